/*
 * Drives interstitial and rewarded ads through the Google Mobile Ads SDK and reports their
 * outcomes to the JS side through callbacks held by AdMgr. init starts the SDK, and once it
 * completes, initSuccess preloads one ad of each kind. Each kind keeps one loaded ad in a field
 * plus a retry counter. A failed load retries up to MAX_RETRY_LOAD_AD times, and a successful load
 * resets the counter. A show call with no ad loaded reports a close or skip at once and starts a
 * load; otherwise it shows the ad on the UI thread and reports the result from the full-screen
 * callbacks.
 */
package fce.ad;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import fce.AdMgr;
import fce.utils.ActivityUtil;

public class AdmobMgr {
    /**
     * Counted after failed loads: with 3, a failure chain makes one initial load plus three
     * retries, so four attempts in a row before it stops, until a success resets the counter.
     */
    public static final int MAX_RETRY_LOAD_AD = 3;
    /**
     * Set true when SDK initialization completes and not cleared by this class.
     */
    public boolean isInit = false;

    // interstitial
    private InterstitialAd mInterstitialAd;
    /**
     * Ad unit ID passed to InterstitialAd.load.
     */
    private String mInterstitialID = "YOUR_ADMOB_INTERSTITIAL_ID";
    /**
     * Consecutive failed interstitial loads; reset only on a successful load, not when a new load
     * is started explicitly.
     */
    private int mInterstitialRetry = 0;

    // rewarded
    private RewardedAd mRewardedAd;
    private String mRewardedID = "YOUR_ADMOB_REWARDED_ID";
    private int mRewardedRetry = 0;
    /**
     * Whether onUserEarnedReward fired for the ad now being shown; reset before each show and read
     * on dismissal to choose between success and skip.
     */
    private boolean mRewardEarned = false;

    /**
     * Initialization is asynchronous and ads load only after the listener runs, so show calls made
     * before that find no ad and report a close or skip.
     */
    public void init(){
        MobileAds.initialize(ActivityUtil.getActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                initSuccess();
            }
        });
    }

    // call when success initialize
    public void initSuccess(){
        isInit = true;

        // Both preload requests go out right after init so that an ad may be ready by the first
        // show.
        loadInterstitial();
        loadRewarded();
    }

    // ----------------------------- interstitial ------------------------------------
    public void loadInterstitial(){
        // The request is built and issued on the UI thread, and the callbacks below update the
        // shared ad field and retry counter.
        ActivityUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogAD("load interstitial");

                AdRequest adRequest  = new AdRequest.Builder().build();

                InterstitialAd.load(ActivityUtil.getActivity(), mInterstitialID, adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        // A success clears the failure count, so a later failure gets the full set
                        // of retries again.
                        mInterstitialRetry = 0;

                        LogAD("onAdLoaded");
                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        LogAD("onAdFailed " + loadAdError.toString());

                        // Handle the error
                        mInterstitialAd = null;

                        // Each failure counts one retry; retryLoadInterstitial applies the cap.
                        retryLoadInterstitial();
                    }
                });
            }
        });
    }

    public void showInterstitial(){
        // With no ad loaded, JS is still told the interstitial closed so its flow continues, and a
        // load is requested for the next call.
        if(mInterstitialAd == null){
            onInterstitialClosed();

            loadInterstitial();
        }else {
            ActivityUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogAD( "show interstitial");

                    // The callback is attached before show so that dismissal and show failure
                    // reach JS.
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdClicked() {
                            // Called when a click is recorded for an ad.
                            LogAD("Ad was clicked.");
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when ad is dismissed.
                            // Set the ad reference to null so you don't show the ad a second time.
                            LogAD("Ad dismissed fullscreen content.");

                            // Clearing the field before reloading keeps the used ad from being
                            // shown again; the reload's onAdLoaded fills it with a fresh one.
                            mInterstitialAd = null;
                            loadInterstitial();

                            // call to JS
                            onInterstitialClosed();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when ad fails to show.
                            LogAD("Ad failed to show fullscreen content.");

                            // The field is cleared and JS is told the ad closed; no load is
                            // requested here, so the next showInterstitial takes the no-ad branch
                            // and loads from there.
                            mInterstitialAd = null;

                            // call to JS
                            onInterstitialClosed();
                        }

                        @Override
                        public void onAdImpression() {
                            // Called when an impression is recorded for an ad.
                            LogAD("Ad recorded an impression.");
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when ad is shown.
                            LogAD("Ad showed fullscreen content.");
                        }
                    });
                    mInterstitialAd.show(ActivityUtil.getActivity());
                }
            });
        }
    }

    /**
     * Increments before checking: with MAX_RETRY_LOAD_AD of 3, counts 1 to 3 reload and count 4
     * returns without loading.
     */
    public void retryLoadInterstitial(){
        mInterstitialRetry ++;
        if(mInterstitialRetry > MAX_RETRY_LOAD_AD){
            return;
        }

        loadInterstitial();
    }

    /**
     * Passes AdMgr's interstitial-closed callback to ActivityUtil.callJS; also used when no ad was
     * available to show.
     */
    public void onInterstitialClosed(){
        ActivityUtil.callJS(AdMgr.instance().cbInterstitialClosed);
    }

    // ----------------------------- rewarded ------------------------------------
    public void loadRewarded(){
        // Same pattern as loadInterstitial, with its own ad field and retry counter.
        ActivityUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdRequest adRequest = new AdRequest.Builder().build();

                RewardedAd.load(ActivityUtil.getActivity(), mRewardedID,
                        adRequest, new RewardedAdLoadCallback() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                // Handle the error.
                                LogAD(loadAdError.toString());

                                mRewardedAd = null;

                                retryLoadRewarded();
                            }

                            @Override
                            public void onAdLoaded(RewardedAd rewardedAd) {
                                mRewardedAd = rewardedAd;
                                mRewardedRetry = 0;

                                LogAD("Ad was loaded.");
                            }
                        });
            }
        });
    }

    public void showRewarded(){
        if(mRewardedAd == null){
            // With no ad loaded, JS gets the skip callback at once and a load is started for the
            // next attempt.
            onRewardedSkipped();

            loadRewarded();
        }else {
            ActivityUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdClicked() {
                            // Called when a click is recorded for an ad.
                            LogAD("Ad was clicked.");
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when ad is dismissed.
                            // Set the ad reference to null so you don't show the ad a second time.
                            LogAD("Ad dismissed fullscreen content.");

                            // Success reaches JS only through onUserEarnedReward; a dismissal
                            // without a reward is a skip.
                            mRewardedAd = null;
                            loadRewarded();
                            if (!mRewardEarned) {
                                onRewardedSkipped();
                            }
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when ad fails to show.
                            LogAD("Ad failed to show fullscreen content.");

                            // A failed show reloads and is reported to JS as a skip.
                            mRewardedAd = null;
                            loadRewarded();
                            onRewardedSkipped();
                        }

                        @Override
                        public void onAdImpression() {
                            // Called when an impression is recorded for an ad.
                            LogAD("Ad recorded an impression.");
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when ad is shown.
                            LogAD("Ad showed fullscreen content.");
                        }
                    });
                    // Cleared just before show so that a reward from an earlier ad cannot suppress
                    // this ad's skip. For example, ad A rewards and sets the flag, then ad B is
                    // closed early; without this reset, B's dismissal would send nothing.
                    mRewardEarned = false;
                    mRewardedAd.show(ActivityUtil.getActivity(), new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(RewardItem rewardItem) {
                            // Set before onRewardedSuccess so that the later dismissal sees it and
                            // does not also send a skip.
                            mRewardEarned = true;
                            // call to JS
                            onRewardedSuccess();
                        }
                    });
                }
            });
        }
    }

    /**
     * Same cap as retryLoadInterstitial, counted on mRewardedRetry.
     */
    public void retryLoadRewarded(){
        mRewardedRetry ++;
        if(mRewardedRetry > MAX_RETRY_LOAD_AD){
            return;
        }

        loadRewarded();
    }

    public void onRewardedSkipped(){
        ActivityUtil.callJS(AdMgr.instance().cbVideoClose);
    }

    public void onRewardedSuccess(){
        ActivityUtil.callJS(AdMgr.instance().cbVideoSuccess);
    }

    /**
     * True from a successful load until dismissal or a failed show clears the field.
     */
    public boolean isRewardedVideo(){
        return mRewardedAd != null;
    }

    /**
     * Logs at info level under a fixed tag, with an "AdMgr " prefix on the message.
     */
    public static void LogAD(String msg) {
        Log.i("cocos2d-x", "AdMgr " + msg);
    }
}
