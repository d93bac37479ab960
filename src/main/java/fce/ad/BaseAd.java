/*
 * Holds the state shared by the ad network subclasses: the IDs, the init flag, a retry counter for
 * each ad type, and whether the current rewarded show has earned its reward. Subclasses override
 * the load, show and ready methods and call initSuccess when their SDK is ready. They report
 * listener events through the retry and rewarded helpers, which forward results to AdMgr.
 */
package fce.ad;

import fce.AdMgr;
import fce.utils.RetroLog;

public class BaseAd
{
    private static int MAX_LOAD_AD_FAILED    = 10;
    private static int MAX_RETRY_LOAD_AD     = 3;

    protected String mAppID                 = "";
    protected String mInterstitialID        = "";
    protected String mRewardedID            = "";

    private boolean mInit            = false;
    private boolean isEnable         = false;

    private int mInterstitialFailed     = 0;
    private int mRewardedFailed         = 0;
    private int mInterstitialRetry      = 0;
    private int mRewardedRetry          = 0;
    private boolean mRewardEarned       = false;

    public void init()
    {
        mInit = false;
        RetroLog.log("AdNetwork init " + mAppID);
    }

    /**
     * Subclasses call this from their SDK's init callback. Setting mInit before setupAd lets the
     * loads started inside setupAd pass checkInit.
     */
    public void initSuccess()
    {
        mInit = true;
        RetroLog.log("AdNetwork initSuccess " + mAppID);
        setupAd();
    }

    public void setupAd()
    {

    }

    public boolean checkInit()
    {
        if (mInit) {
            return true;
        }
        return false;
    }

    public void setEnable(boolean enable)
    {
        isEnable = enable;
    }

    public boolean isEnable()
    {
        return isEnable;
    }

    public void setAppID(String appID)
    {
        // An empty string keeps the current value; a null argument throws NullPointerException
        // from equals.
        if (appID.equals("")) {
            return;
        }
        mAppID = appID;
    }

    public void setAdUnit(String inter, String rewarded)
    {
        if (!inter.equals("")) {
            mInterstitialID = inter;
        }
        if (!rewarded.equals("")) {
            mRewardedID = rewarded;
        }
    }

    public void loadInterstitial()
    {

    }

    public void showInterstitial()
    {

    }

    public boolean isInterstitial()
    {
        return true;
    }

    public void retryLoadInterstitial()
    {
        // The counter is incremented before the test. Starting from 0, the first three failures
        // reload, and the fourth and later ones do nothing until setInterstitialRetry resets it.
        if (++mInterstitialRetry > MAX_RETRY_LOAD_AD) {
            return;
        }
        loadInterstitial();
    }

    public void onInterstitialClose()
    {
        AdMgr.instance().onInterstitialClosed();
    }

    public void setInterstitialRetry(int retry)
    {
        mInterstitialRetry = retry;
    }

    /***
     *
     * ---- Rewarded Ads
     *
     */

    public void loadRewarded()
    {

    }

    public void showRewarded()
    {

    }

    public boolean isRewarded()
    {
        return true;
    }

    public void retryLoadRewarded()
    {
        // This uses the same cap as the interstitial counter but is kept separately, so failures
        // of one ad type do not use up the other's retries.
        if (++mRewardedRetry > MAX_RETRY_LOAD_AD) {
            return;
        }
        loadRewarded();
    }

    public void onRewardedShow()
    {
        // Each show starts without a reward.
        mRewardEarned = false;
    }

    public void onRewardedSuccess()
    {
        mRewardEarned = true;
        AdMgr.instance().onRewardedSuccess();
    }

    public void onRewardedHidden()
    {
        // A shown ad that closes before its reward ends as a skip.
        if (!mRewardEarned) {
            onRewardedClose();
        }
    }

    public void onRewardedClose()
    {
        AdMgr.instance().onRewardedSkipped();
    }

    public void setRewardedRetry(int retry)
    {
        mRewardedRetry = retry;
    }
}
