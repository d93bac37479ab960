package com.applovin.mediation.ads;

/*
 * Stand-in for the AppLovin MAX SDK: only the members that ApplovinAd calls. Initialization
 * completes, every load fills, and a show runs its listener through to hidden.
 */
import android.app.Activity;

import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd extends MaxFullscreenAd {
    public MaxInterstitialAd(String adUnitId, Activity activity) {
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }
}
