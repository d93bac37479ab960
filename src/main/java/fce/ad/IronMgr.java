/*
 * Drives interstitial and rewarded ads through the IronSource LevelPlay SDK and forwards each
 * outcome to AdMgr. init reads the app key from resources, starts the SDK and registers one
 * listener per ad kind. The listeners keep readiness flags and retry counters that the load and
 * show methods read. Loads begin after init reports completion, failed loads retry up to
 * MAX_IRON_RETRY_LOAD_AD times, and both a close and a show failure of an interstitial trigger a
 * reload. Show calls without a ready ad report a close or skip to AdMgr immediately and request a
 * load.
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
import fce.utils.ActivityUtil;

import briralor.snes.nes.emuator.classic.games.R;

public class IronMgr {
    /**
     * With 3, a failure chain makes one initial load plus three retries before stopping; a success
     * resets the count.
     */
    public static final int MAX_IRON_RETRY_LOAD_AD = 3;

    /**
     * Gates loadInterstitial and both readiness checks; false until the SDK's completion callback
     * runs.
     */
    private boolean mInit = false;
    /**
     * Interstitial readiness: set by onAdReady and cleared whenever a new interstitial load
     * starts.
     */
    private boolean mInterstitial = false;
    /**
     * Rewarded readiness: set by onAdAvailable, cleared by onAdUnavailable and by each show.
     */
    private boolean mRewarded = false;
    /**
     * Whether onAdRewarded fired for the current show, so onAdClosed can tell a skip from a
     * reward.
     */
    private boolean mRewardEarned = false;
    private int mInterstitialRetry = 0;
    private int mRewardedRetry = 0;

    public void init() {
        // Reset so that a repeated init blocks interstitial loads until the new completion
        // callback runs.
        mInit = false;

        String appKey = ActivityUtil.getActivity().getResources().getString(R.string.ironsource_id);
        
        AdMgr.Log("Init ");
        IronSource.init(MainActivity.instance, appKey, new InitializationListener() {
            @Override
            public void onInitializationComplete() {
                AdMgr.Log("Init Success");
                mInit = true;

                // load after init
                loadInterstitial();
                loadRewarded();
            }
        });

        // Listeners are registered after IronSource.init is called, while the loads they respond
        // to are issued from the completion callback.
        IronSource.setLevelPlayInterstitialListener(new LevelPlayInterstitialListener() {
            @Override
            public void onAdReady(AdInfo adInfo) {
                AdMgr.Log("Inter-onAdReady " + adInfo.getAdUnit());

                mInterstitial = true;
                mInterstitialRetry = 0;
            }

            @Override
            public void onAdLoadFailed(IronSourceError ironSourceError) {
                AdMgr.Log("Inter-onAdLoadFailed " + ironSourceError.getErrorCode() + "|" + ironSourceError.getErrorMessage());

                // mInterstitial needs no reset here because it was cleared when the load began.
                retryLoadInterstitial();
            }

            @Override
            public void onAdOpened(AdInfo adInfo) {
                AdMgr.Log("Inter-onAdOpened " + adInfo.getAdUnit());
            }

            @Override
            public void onAdShowSucceeded(AdInfo adInfo) {
                AdMgr.Log("Inter-onAdShowSucceeded " + adInfo.getAdUnit());
            }

            @Override
            public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
                AdMgr.Log("Inter-onAdShowFailed " + ironSourceError.getErrorCode() + "|" + ironSourceError.getErrorMessage() + " -> " + adInfo.getAdUnit());

                // A show failure is handled like a close: reload, then let JS continue.
                loadInterstitial();
                AdMgr.instance().onInterstitialClosed();
            }

            @Override
            public void onAdClicked(AdInfo adInfo) {
                AdMgr.Log("Inter-onAdClicked " + adInfo.getAdUnit());
            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
                // Reload first; loadInterstitial clears mInterstitial, so isInterstitial stays
                // false until the next onAdReady.
                loadInterstitial();

                // call js, on close
                AdMgr.instance().onInterstitialClosed();
            }
        });

        IronSource.setLevelPlayRewardedVideoListener(new LevelPlayRewardedVideoListener() {
            @Override
            public void onAdAvailable(AdInfo adInfo) {
                AdMgr.Log("Rewarded-onAdAvailable " + adInfo.getAdUnit());

                mRewarded = true;
                mRewardedRetry = 0;
            }

            @Override
            public void onAdUnavailable() {
                AdMgr.Log("Rewarded-onAdUnavailable ");

                // Clearing the flag keeps showRewarded from calling into the SDK while nothing is
                // available.
                mRewarded = false;
                retryLoadRewarded();
            }

            @Override
            public void onAdOpened(AdInfo adInfo) {
                AdMgr.Log("Rewarded-onAdOpened " + adInfo.getAdUnit());
            }

            @Override
            public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
                AdMgr.Log("Rewarded-onAdShowFailed " + ironSourceError.getErrorMessage() + " -> " + adInfo.getAdUnit());

                // Only a skip is reported; no reload is requested on this path.
                AdMgr.instance().onRewardedSkipped();
            }

            @Override
            public void onAdClicked(Placement placement, AdInfo adInfo) {
                AdMgr.Log("Rewarded-onAdClicked " + placement.getPlacementName() + " -> " + adInfo.getAdUnit());
            }

            @Override
            public void onAdRewarded(Placement placement, AdInfo adInfo) {
                AdMgr.Log("Rewarded-onAdRewarded " + placement.getPlacementName() + " -> " + adInfo.getAdUnit());

                // If this arrives before onAdClosed, the close then sends no skip, so JS gets
                // success alone.
                mRewardEarned = true;
                AdMgr.instance().onRewardedSuccess();
                loadRewarded();
            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
                AdMgr.Log("Rewarded-onAdClosed " + adInfo.getAdUnit());

                // A close without a reward is a skip.
                if (!mRewardEarned) {
                    AdMgr.instance().onRewardedSkipped();
                }
                loadRewarded();
            }
        });
    }

    public void loadInterstitial() {
        AdMgr.Log("loadInterstitial");

        // Before init this only logs and returns; nothing is queued, since the completion callback
        // issues its own load.
        if (!mInit) {
            return;
        }

        mInterstitial = false;
        // Readiness is cleared before the request so a stale true cannot carry over into the new
        // load.
        IronSource.loadInterstitial();
    }

    public void retryLoadInterstitial() {
        mInterstitialRetry++;
        // Counts 1 to 3 reload; count 4 and above return without loading.
        if (mInterstitialRetry > MAX_IRON_RETRY_LOAD_AD) {
            return;
        }

        loadInterstitial();
    }

    public void showInterstitial() {
        AdMgr.Log("showInterstitial");

        if (isInterstitial()) {
            IronSource.showInterstitial();
        } else {
            // No ready interstitial: JS is told it closed so the caller's flow does not wait, then
            // a load is tried.
            AdMgr.instance().onInterstitialClosed();

            loadInterstitial();
        }
    }

    public boolean isInterstitial() {
        return mInit && mInterstitial;
    }

    public void loadRewarded() {
        // Not gated on mInit and leaves mRewarded alone; readiness changes only through the
        // rewarded listener.
        IronSource.loadRewardedVideo();
    }

    public void retryLoadRewarded() {
        mRewardedRetry++;
        if (mRewardedRetry > MAX_IRON_RETRY_LOAD_AD) {
            return;
        }

        loadRewarded();
    }

    public void showRewarded() {
        AdMgr.Log("showRewarded");

        if (isRewarded()) {
            // The shown ad is used up until onAdAvailable reports the next one.
            mRewarded = false;
            mRewardEarned = false;
            IronSource.showRewardedVideo();
        } else {
            // With no ad ready, JS is told the video was skipped and a load is requested.
            AdMgr.instance().onRewardedSkipped();
            loadRewarded();
        }
    }

    public boolean isRewarded() {
        // Requires both finished init and an onAdAvailable since the last show or
        // unavailability.
        return mInit && mRewarded;
    }
}
