/*
 * Calls its listeners straight away on the caller's thread: init completes, a load reports ready
 * only when a listener is set, and a show runs opened through closed in one call.
 */
package com.ironsource.mediationsdk;

/*
 * Stand-in for the ironSource LevelPlay SDK: only the members that IronAd calls. Initialization
 * completes, every load fills, and a show runs its listener through to closed.
 */
import android.app.Activity;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

public class IronSource {
    private static final AdInfo INTERSTITIAL = new AdInfo("interstitial");
    private static final AdInfo REWARDED = new AdInfo("rewarded_video");

    private static LevelPlayInterstitialListener interstitialListener;
    private static LevelPlayRewardedVideoListener rewardedListener;

    public static void init(Activity activity, String appKey, InitializationListener listener) {
        listener.onInitializationComplete();
    }

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setLevelPlayRewardedVideoListener(LevelPlayRewardedVideoListener listener) {
        rewardedListener = listener;
    }

    public static void loadInterstitial() {
        if (interstitialListener != null) interstitialListener.onAdReady(INTERSTITIAL);
    }

    public static void showInterstitial() {
        interstitialListener.onAdOpened(INTERSTITIAL);
        interstitialListener.onAdShowSucceeded(INTERSTITIAL);
        interstitialListener.onAdClosed(INTERSTITIAL);
    }

    public static void loadRewardedVideo() {
        if (rewardedListener != null) rewardedListener.onAdAvailable(REWARDED);
    }

    public static void showRewardedVideo() {
        rewardedListener.onAdOpened(REWARDED);
        rewardedListener.onAdRewarded(new Placement("DefaultRewardedVideo"), REWARDED);
        rewardedListener.onAdClosed(REWARDED);
    }
}
