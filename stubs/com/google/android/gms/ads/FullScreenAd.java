package com.google.android.gms.ads;

/*
 * Stand-in for the Google Mobile Ads SDK: only the members that AdmobAd calls. Initialization
 * completes, every load fills, and a show runs its callbacks through to dismissed.
 */
import android.os.Handler;
import android.os.Looper;

/**
 * What both full-screen formats share: a show posts its callbacks to the main looper, so they
 * come after show returns, as the SDK's do.
 */
public class FullScreenAd {
    private FullScreenContentCallback callback = new FullScreenContentCallback() {
    };

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    protected void present(final Runnable reward) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdShowedFullScreenContent();
                callback.onAdImpression();
                if (reward != null) reward.run();
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
