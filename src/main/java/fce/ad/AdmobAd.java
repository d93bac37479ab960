/*
 * Implements BaseAd with AdMob interstitial and rewarded ads. setAdConfig may swap in new IDs,
 * then init starts MobileAds, whose completion calls initSuccess. setupAd then loads one ad of
 * each kind. Each of mInterstitialAd and mRewardedAd holds at most one loaded ad and is null when
 * none is ready, so isInterstitial and isRewarded simply test it. A show call either displays the
 * ready ad and clears the reference when it closes or fails, or reports a close at once and
 * requests a load. Loads and shows are posted to the UI thread, and failed loads go to BaseAd's
 * retry methods.
 */
package fce.ad;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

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

import fce.utils.ActivityUtil;
import fce.utils.RetroLog;

public class AdmobAd extends BaseAd {
    public static final boolean ENABLE_ADMOB_TEST = false;

    /**
     * Used as a plain substring test: any ID containing this text is accepted as a real AdMob ID.
     */
    public static final String PREFIX_ADMOB = "ca-app-pub";

    public static final String ADMOB_ID_METADATA_KEY = "com.google.android.gms.ads.APPLICATION_ID";

    private InterstitialAd mInterstitialAd;
    private RewardedAd mRewardedAd;

    /**
     * Default app and unit IDs, used until setAdConfig replaces them.
     */
    public AdmobAd() {
        mAppID = "ca-app-pub-0000000000000000~0000000000";
        mInterstitialID = "ca-app-pub-0000000000000000/0000000000";
        mRewardedID = "ca-app-pub-0000000000000000/1111111111";
    }

    public void setAdConfig(String appID, String interstitialID, String rewardedID) {
        // Unit IDs are replaced only when the app ID passes the prefix test and changeAppID
        // succeeds, and each unit ID must pass the test itself; init runs in every case.
        if (appID.indexOf(PREFIX_ADMOB) > -1) {// real ads
            if (changeAppID(appID)) {// change app ID
                if (interstitialID.indexOf(PREFIX_ADMOB) > -1) mInterstitialID = interstitialID;
                if (rewardedID.indexOf(PREFIX_ADMOB) > -1) mRewardedID = rewardedID;
            }
        }

        init();
    }

    public boolean changeAppID(String ID) {
        // mAppID is set before the try block, so it holds the new value even when this method
        // returns false.
        mAppID = ID;
        try {
            ApplicationInfo ai = ActivityUtil.getActivity().getPackageManager()
                    .getApplicationInfo(ActivityUtil.getActivity().getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = ai.metaData;
            RetroLog.log("Before: " + metaData.getString(ADMOB_ID_METADATA_KEY));
            // Writes into the metaData bundle of the ApplicationInfo just fetched; a null bundle
            // or failed lookup throws and returns false.
            ai.metaData.putString(ADMOB_ID_METADATA_KEY, mAppID);
            RetroLog.log("After: " + metaData.getString(ADMOB_ID_METADATA_KEY));
            return true;
        } catch (Exception e) {
            RetroLog.log("Error " + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void init() {
        // BaseAd's init runs before the MobileAds call, and initSuccess waits for AdMob to report
        // completion.
        super.init();
        MobileAds.initialize(ActivityUtil.getActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                initSuccess();
            }
        });
    }

    @Override
    public void setupAd() {
        // Both ad kinds are requested at once, and each load runs on its own.
        loadInterstitial();
        loadRewarded();
    }

    @Override
    public void loadInterstitial() {
        ActivityUtil.runOnUiThread(new Runnable() {
            public void run() {
                RetroLog.log("load interstitial");
                AdRequest adRequest = new AdRequest.Builder().build();

                InterstitialAd.load(ActivityUtil.getActivity(), mInterstitialID, adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(InterstitialAd interstitialAd) {
                                // The mInterstitialAd reference will be null until
                                // an ad is loaded.
                                RetroLog.log("onAdLoaded");
                                mInterstitialAd = interstitialAd;
                                // A successful load stores the ad and passes 0 to
                                // setInterstitialRetry; a failed load clears the reference and
                                // hands over to retryLoadInterstitial.
                                setInterstitialRetry(0);
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                // Handle the error
                                RetroLog.log("onAdFailed " + loadAdError.toString());
                                mInterstitialAd = null;
                                retryLoadInterstitial();
                            }
                        });
            }
        });
    }

    @Override
    public void showInterstitial() {
        if (!checkInit()) {
            // Before initialization finishes, the caller still receives a close so its flow can
            // continue without an ad.
            onInterstitialClose();
            return;
        }

        if (isInterstitial()) {
            ActivityUtil.runOnUiThread(new Runnable() {
                public void run() {
                    RetroLog.log("show interstitial");
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdClicked() {
                            // Called when a click is recorded for an ad.
                            RetroLog.log("Ad was clicked.");
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when ad is dismissed.
                            RetroLog.log("Ad dismissed fullscreen content.");
                            mInterstitialAd = null;
                            // The dismissed ad is dropped and a new one is requested before the
                            // close is reported.
                            loadInterstitial();
                            onInterstitialClose();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when ad fails to show.
                            RetroLog.log("Ad failed to show fullscreen content.");
                            // Unlike dismissal, no reload starts here; the next showInterstitial
                            // call reaches the else branch, which starts one.
                            mInterstitialAd = null;
                            onInterstitialClose();
                        }

                        @Override
                        public void onAdImpression() {
                            // Called when an impression is recorded for an ad.
                            RetroLog.log("Ad recorded an impression.");
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when ad is shown.
                            RetroLog.log("Ad showed fullscreen content.");
                        }
                    });
                    mInterstitialAd.show(ActivityUtil.getActivity());
                }
            });
        } else {
            // With no ad ready, the close is reported first and a load is then started for the
            // next call.
            onInterstitialClose();
            loadInterstitial();
        }
    }

    @Override
    public boolean isInterstitial() {
        // True only between a successful load and the ad's dismissal or failed show.
        return mInterstitialAd != null;
    }

    @Override
    public void loadRewarded() {
        ActivityUtil.runOnUiThread(new Runnable() {
            public void run() {
                AdRequest adRequest = new AdRequest.Builder().build();
                RewardedAd.load(ActivityUtil.getActivity(), mRewardedID,
                        adRequest, new RewardedAdLoadCallback() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                // Handle the error.
                                RetroLog.log(loadAdError.toString());
                                mRewardedAd = null;
                                retryLoadRewarded();
                            }

                            @Override
                            public void onAdLoaded(RewardedAd rewardedAd) {
                                // A loaded ad is stored and its retry count reset to 0; a failed
                                // load clears the reference and calls retryLoadRewarded.
                                mRewardedAd = rewardedAd;
                                setRewardedRetry(0);
                                RetroLog.log("Ad was loaded.");
                            }
                        });
            }
        });
    }

    @Override
    public void showRewarded() {
        if (!checkInit()) {
            // Before initialization, the request ends at once as a close.
            onRewardedClose();
            return;
        }

        if (isRewarded()) {
            ActivityUtil.runOnUiThread(new Runnable() {
                public void run() {
                    mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdClicked() {
                            // Called when a click is recorded for an ad.
                            RetroLog.log("Ad was clicked.");
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when ad is dismissed.
                            // Set the ad reference to null so you don't show the ad a second time.
                            RetroLog.log("Ad dismissed fullscreen content.");
                            // Cleared so the same ad is never shown twice, then a fresh one is
                            // requested for the next call. A close without a reward is a skip.
                            mRewardedAd = null;
                            loadRewarded();
                            // Dismissal reports onRewardedHidden, which is separate from
                            // onRewardedSuccess; the reward itself arrives only through the
                            // earned-reward listener below.
                            onRewardedHidden();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when ad fails to show.
                            RetroLog.log("Ad failed to show fullscreen content.");
                            // A failed show also discards this ad, loads a replacement and is
                            // reported as a skip.
                            mRewardedAd = null;
                            loadRewarded();
                            onRewardedClose();
                        }

                        @Override
                        public void onAdImpression() {
                            // Called when an impression is recorded for an ad.
                            RetroLog.log("Ad recorded an impression.");
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when ad is shown.
                            RetroLog.log("Ad showed fullscreen content.");
                        }
                    });
                    // onRewardedShow is reported before show is called, so it runs even if the ad
                    // then fails to display.
                    onRewardedShow();
                    mRewardedAd.show(ActivityUtil.getActivity(), new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(RewardItem rewardItem) {
                            // Handle the reward.
                            onRewardedSuccess();
                        }
                    });
                }
            });
        } else {
            // With no rewarded ad loaded, the request ends as a close and a new load begins.
            onRewardedClose();
            loadRewarded();
        }
    }

    @Override
    public boolean isRewarded() {
        // True only while a loaded rewarded ad has not yet been dismissed or failed to show.
        return mRewardedAd != null;
    }
}
