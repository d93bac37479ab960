/*
 * Connects the ad layer to the AppLovin MAX SDK for one interstitial and one rewarded unit. init
 * starts the SDK, and its completion callback reaches initSuccess in BaseAd. That marks the
 * network ready and calls setupAd, which builds both ad objects, attaches listeners and starts the
 * first loads. Every load, show and ready method passes checkInit first, so the ad objects are
 * never touched before setupAd has run. Listeners turn SDK events into BaseAd calls: loads reset
 * or spend retries, and closes and display failures are reported to AdMgr and followed by a
 * reload.
 */
package fce.ad;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import fce.utils.ActivityUtil;
import fce.utils.RetroLog;

public class ApplovinAd extends BaseAd
{
    private MaxInterstitialAd   interstitialAd;
    private MaxRewardedAd       rewardedAd;

    public ApplovinAd()
    {
        // mAppID is the mediation provider name passed to setMediationProvider. The unit IDs stay
        // as set here unless setAdUnit gives non-empty ones before setupAd builds the ads.
        mAppID                      = "max";
        mInterstitialID             = "YOUR_INTERSTITIAL_AD_UNIT_ID";
        mRewardedID                 = "YOUR_REWARDED_AD_UNIT_ID";
    }

    @Override
    public void init()
    {
        super.init();
        AppLovinSdk.getInstance(ActivityUtil.getActivity()).setMediationProvider(mAppID);
        AppLovinSdk.initializeSdk(ActivityUtil.getActivity(), new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration config)
            {
                // This callback is the only route to initSuccess and so to setupAd; until it
                // fires, checkInit is false.
                initSuccess();
            }
        });
    }

    @Override
    public void setupAd()
    {
        RetroLog.log("AppLovin setupAd");
        interstitialAd = new MaxInterstitialAd(mInterstitialID, ActivityUtil.getActivity());
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad)
            {
                // A successful load clears the retry count, so a later failure again gets the full
                // set of retries.
                setInterstitialRetry(0);
            }

            @Override
            public void onAdDisplayed(MaxAd ad)
            {
            }

            @Override
            public void onAdHidden(MaxAd ad)
            {
                // The close goes to AdMgr first, then the next ad starts loading for the following
                // show.
                onInterstitialClose();
                loadInterstitial();
            }

            @Override
            public void onAdClicked(MaxAd ad)
            {
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error)
            {
                // Starting from a count of 0, the first three failures each trigger a reload; the
                // fourth stops retrying until a load succeeds.
                retryLoadInterstitial();
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error)
            {
                // A failed display is answered as a close, so AdMgr still gets its close event.
                onInterstitialClose();
                loadInterstitial();
            }
        });

        rewardedAd = MaxRewardedAd.getInstance(mRewardedID, ActivityUtil.getActivity());
        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward)
            {
                onRewardedSuccess();
            }

            @Override
            public void onAdLoaded(MaxAd ad)
            {
                setRewardedRetry(0);
            }

            @Override
            public void onAdDisplayed(MaxAd ad)
            {
                // The next rewarded ad starts loading as soon as this one is displayed, not after
                // it closes.
                loadRewarded();
            }

            @Override
            public void onAdHidden(MaxAd ad)
            {
                // A skip is reported only when onUserRewarded did not fire during this show; the
                // reload follows either way.
                onRewardedHidden();
                loadRewarded();
            }

            @Override
            public void onAdClicked(MaxAd ad)
            {
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error)
            {
                retryLoadRewarded();
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error)
            {
                // A display failure is reported to AdMgr as a skip.
                onRewardedClose();
                loadRewarded();
            }

            @Override
            public void onRewardedVideoStarted(MaxAd ad)
            {
            }

            @Override
            public void onRewardedVideoCompleted(MaxAd ad)
            {
            }
        });

        loadInterstitial();
        loadRewarded();
    }

    @Override
    public void loadInterstitial()
    {
        // Before init succeeds, the ad objects have not been created.
        if (!checkInit()) {
            return;
        }
        ActivityUtil.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                RetroLog.log("AppLovin::load interstitial");
                interstitialAd.loadAd();
            }
        });
    }

    @Override
    public void showInterstitial()
    {
        if (!checkInit()) {
            onInterstitialClose();
            return;
        }
        RetroLog.log("AppLovin::show interstitial " + interstitialAd.isReady());
        // isReady is checked on the calling thread, and only showAd runs in the Runnable. With no
        // ready ad, the caller gets a close at once and a new load starts.
        if (interstitialAd.isReady()) {
            ActivityUtil.runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    RetroLog.log("AppLovin::show interstitial success");
                    interstitialAd.showAd();
                }
            });
        } else {
            onInterstitialClose();
            loadInterstitial();
        }
    }

    @Override
    public boolean isInterstitial()
    {
        // False until setupAd has created interstitialAd.
        return checkInit() && interstitialAd.isReady();
    }

    @Override
    public void loadRewarded()
    {
        if (!checkInit()) {
            return;
        }
        ActivityUtil.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                rewardedAd.loadAd();
            }
        });
    }

    @Override
    public void showRewarded()
    {
        if (!checkInit()) {
            onRewardedClose();
            return;
        }
        if (rewardedAd.isReady()) {
            ActivityUtil.runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    RetroLog.log("AppLovin::show rewarded");
                    // The reward flag is cleared before showAd, so a reward from an earlier show
                    // cannot hide this show's skip.
                    onRewardedShow();
                    rewardedAd.showAd();
                }
            });
        } else {
            onRewardedClose();
            loadRewarded();
        }
    }

    @Override
    public boolean isRewarded()
    {
        return checkInit() && rewardedAd.isReady();
    }
}
