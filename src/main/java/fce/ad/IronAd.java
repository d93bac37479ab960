/*
 * Connects the ad layer to the IronSource LevelPlay SDK, which is driven here through static calls
 * for one interstitial and one rewarded video. init starts the SDK with the app key, and
 * completion reaches initSuccess in BaseAd. setupAd then only registers listeners, so ads load
 * when loadInterstitial or loadRewarded is called. Two flags, mInterstitial and mRewarded, record
 * whether an ad is ready: listener callbacks set and clear them, and the show and ready methods
 * read them instead of asking the SDK. Closes, failures and rewards are passed on to BaseAd and
 * AdMgr.
 */
package fce.ad;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

import fce.AdMgr;
import fce.games.MainActivity;
import fce.utils.RetroLog;

public class IronAd extends BaseAd
{
    private boolean mInterstitial               = false;
    private boolean mRewarded                   = false;
    public IronAd() {
        // The key is passed to IronSource.init; setAppID can replace it if it is called before
        // init.
        mAppID                      = "YOUR_IRONSOURCE_APP_KEY";
    }

    @Override
    public void init()
    {
        super.init();
        IronSource.init(MainActivity.instance, mAppID, new InitializationListener() {
            @Override
            public void onInitializationComplete()
            {
                initSuccess();
            }
        });
    }

    public void setupAd()
    {
        IronSource.setLevelPlayInterstitialListener(new LevelPlayInterstitialListener() {
            @Override
            public void onAdReady(AdInfo adInfo) {
                RetroLog.log("Inter-onAdReady " + adInfo.getAdUnit());
                // This flag is the readiness signal read by isInterstitial and showInterstitial; a
                // successful load also resets the retry count.
                mInterstitial = true;
                setInterstitialRetry(0);
            }

            @Override
            public void onAdLoadFailed(IronSourceError ironSourceError) {
                RetroLog.log("Inter-onAdLoadFailed " + ironSourceError.getErrorCode() + "|" + ironSourceError.getErrorMessage());
                // Retries go through BaseAd's cap. mInterstitial stays false because
                // loadInterstitial cleared it when the load began.
                retryLoadInterstitial();
            }

            @Override
            public void onAdOpened(AdInfo adInfo) {
                RetroLog.log("Inter-onAdOpened " + adInfo.getAdUnit());
            }

            @Override
            public void onAdShowSucceeded(AdInfo adInfo) {
                RetroLog.log("Inter-onAdShowSucceeded " + adInfo.getAdUnit());
            }

            @Override
            public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
                RetroLog.log("Inter-onAdShowFailed " + ironSourceError.getErrorCode() + "|" + ironSourceError.getErrorMessage() + " -> " + adInfo.getAdUnit());
                // A failed show is answered like a close, after a new load is requested.
                loadInterstitial();
                onInterstitialClose();
            }

            @Override
            public void onAdClicked(AdInfo adInfo) {
                RetroLog.log("Inter-onAdClicked " + adInfo.getAdUnit());
            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
                // The next interstitial starts loading before AdMgr hears of the close.
                loadInterstitial();
                AdMgr.instance().onInterstitialClosed();
            }
        });

        IronSource.setLevelPlayRewardedVideoListener(new LevelPlayRewardedVideoListener() {
            @Override
            public void onAdAvailable(AdInfo adInfo)
            {
                RetroLog.log("Rewarded-onAdAvailable " + adInfo.getAdUnit());
                mRewarded = true;
                setRewardedRetry(0);
            }

            @Override
            public void onAdUnavailable() {
                RetroLog.log("Rewarded-onAdUnavailable ");
                // Clearing the flag stops showRewarded from using an ad the SDK no longer offers;
                // the reload goes through the retry cap.
                mRewarded = false;
                retryLoadRewarded();
            }

            @Override
            public void onAdOpened(AdInfo adInfo) {
                RetroLog.log("Rewarded-onAdOpened " + adInfo.getAdUnit());
            }

            @Override
            public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
                RetroLog.log("Rewarded-onAdShowFailed " + ironSourceError.getErrorMessage() + " -> " + adInfo.getAdUnit());
                // A failed show counts as a skip; mRewarded was already cleared in showRewarded.
                onRewardedClose();
            }

            @Override
            public void onAdClicked(Placement placement, AdInfo adInfo) {
                RetroLog.log("Rewarded-onAdClicked " + placement.getPlacementName() + " -> " + adInfo.getAdUnit());
            }

            @Override
            public void onAdRewarded(Placement placement, AdInfo adInfo) {
                RetroLog.log("Rewarded-onAdRewarded " + placement.getPlacementName() + " -> " + adInfo.getAdUnit());
                // The reward is reported to AdMgr here. onAdClosed starts a reload and reports a
                // skip only when no reward came.
                onRewardedSuccess();
                loadRewarded();
            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
                RetroLog.log("Rewarded-onAdClosed " + adInfo.getAdUnit());
                onRewardedHidden();
                loadRewarded();
            }
        });
    }

    public void loadInterstitial()
    {
        RetroLog.log("loadInterstitial");
        // Before init, a load request is also answered with a close report to AdMgr, the same as a
        // show would be.
        if (!checkInit()) {
            onInterstitialClose();
            return;
        }
        // The ready flag stays cleared while the load runs, so isInterstitial returns false until
        // onAdReady fires again.
        mInterstitial = false;
        IronSource.loadInterstitial();
    }

    public void showInterstitial()
    {
        if (!checkInit()) {
            onInterstitialClose();
            return;
        }
        RetroLog.log("showInterstitial");
        // Readiness comes from the flag, not from the SDK. When the flag is false, the caller gets
        // a close report and a load is started.
        if (mInterstitial) {
            IronSource.showInterstitial();
        } else {
            AdMgr.instance().onInterstitialClosed();
            loadInterstitial();
        }
    }

    public boolean isInterstitial()
    {
        return mInterstitial;
    }

    public void loadRewarded()
    {
        // mRewarded is left unchanged here; it follows onAdAvailable and onAdUnavailable and is
        // cleared when an ad is shown.
        IronSource.loadRewardedVideo();
    }

    public void showRewarded()
    {
        if (!checkInit()) {
            onRewardedClose();
            return;
        }
        RetroLog.log("showRewarded " + isRewarded());
        if (isRewarded()) {
            // The shown ad is used up until onAdAvailable reports the next one.
            mRewarded = false;
            onRewardedShow();
            IronSource.showRewardedVideo();
        } else {
            // With no ad ready, AdMgr gets a skip and a load is requested.
            onRewardedClose();
            loadRewarded();
        }
    }

    public boolean isRewarded()
    {
        return mRewarded;
    }

}
