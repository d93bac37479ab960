package com.applovin.mediation;

/*
 * Stand-in for the AppLovin MAX SDK: only the members that ApplovinAd calls. Initialization
 * completes, every load fills, and a show runs its listener through to hidden.
 */
public interface MaxAdListener {
    void onAdLoaded(MaxAd ad);

    void onAdDisplayed(MaxAd ad);

    void onAdHidden(MaxAd ad);

    void onAdClicked(MaxAd ad);

    void onAdLoadFailed(String adUnitId, MaxError error);

    void onAdDisplayFailed(MaxAd ad, MaxError error);
}
