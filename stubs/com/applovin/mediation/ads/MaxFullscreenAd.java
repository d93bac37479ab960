package com.applovin.mediation.ads;

/*
 * Stand-in for the AppLovin MAX SDK: only the members that ApplovinAd calls. Initialization
 * completes, every load fills, and a show runs its listener through to hidden.
 */
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

/**
 * What both formats share: one ad, ready after a load until it is shown.
 */
class MaxFullscreenAd {
    final MaxAd ad = new MaxAd() {
    };
    MaxAdListener listener;
    private boolean ready;

    public void loadAd() {
        ready = true;
        listener.onAdLoaded(ad);
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        ready = false;
        listener.onAdDisplayed(ad);
        onShown();
        listener.onAdHidden(ad);
    }

    void onShown() {
    }
}
