/*
 * Picks which of three ad network wrappers shows an interstitial or rewarded ad, and reports
 * outcomes to script code through ActivityUtil.callJS. The static wrappers at the bottom forward
 * to one lazily made instance. setNetwork parses a config string that enables networks and sets
 * their priority order, and the mode passed with it decides whether getInterstitial and
 * getRewarded pick by that order, round-robin from a shared cursor, or in shuffled order. Networks
 * that are checked but not ready are told to load. The show methods preload first, then show an
 * ad, or fire the skip or closed callback when nothing is ready. initNetwork inits only networks
 * enabled at that moment, so setNetwork must come first for its flags to count.
 */
package fce;

import fce.ad.AdmobAd;
import fce.ad.ApplovinAd;
import fce.ad.BaseAd;
import fce.ad.IronAd;
import fce.utils.ActivityUtil;
import fce.utils.RetroLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AdMgr {
    /**
     * Names passed to ActivityUtil.callJS for each outcome; these defaults hold until
     * setAdCallback replaces them.
     */
    private String cbInterstitialClosed = "adMgr.onInterstitialClosed";
    private String cbVideoSuccess = "adMgr.onRewardedVideoEarned";
    private String cbVideoClose = "adMgr.onRewardedVideoSkip";

    /*
     * mạng quảng cáo
     */
    public static final int AD_ADMOB = 0;
    /**
     * Network ids double as indices into arNetwork, arConfig and getAd, so they must match the
     * constructor's add order.
     */
    public static final int AD_IRON_SOURCE = 1;
    public static final int AD_APPLOVIN = 2;

    /*
     * cơ chế ưu tiên mạng quảng cáo
     */
    public static final int MODE_PRIORITY = 0; // cơ chế ưu tiên theo tứ tự
    public static final int MODE_SEQUENCE = 1; // cơ chế sử dụng tuần tự
    public static final int MODE_RANDOM = 2;

    /**
     * Starts at 0, MODE_PRIORITY, until setupNetwork assigns a mode; any value other than the
     * three modes makes both getters return null.
     */
    private int modeNetwork;
    /**
     * Index where the next sequence-mode scan starts; interstitial and rewarded picks share it, so
     * showing one kind moves the start for the other.
     */
    private int nSequence;

    /**
     * Network ids in the order priority mode tries them; arConfig keeps each network's raw config
     * value and is only logged.
     */
    private ArrayList<Integer> arPriority = new ArrayList<>();
    private ArrayList<Integer> arConfig = new ArrayList<>();
    private ArrayList<BaseAd> arNetwork = new ArrayList<>();

    public AdMgr() {
        arNetwork.add(new AdmobAd());   // 0
        arNetwork.add(new IronAd());    // 1
        arNetwork.add(new ApplovinAd());// 2

        // Prefilled with one entry per network because setupNetwork updates it with set, which
        // needs the index to exist already.
        arConfig.add(1);
        arConfig.add(1);
        arConfig.add(1);

        arPriority.add(AD_ADMOB);
        arPriority.add(AD_IRON_SOURCE);
        arPriority.add(AD_APPLOVIN);
    }

    /**
     * Returns null for a disabled network; an id outside 0 to 2 throws instead.
     */
    public BaseAd getAd(int adName) {
        BaseAd ad = arNetwork.get(adName);
        if (ad.isEnable()) {
            return ad;
        }
        return null;
    }

    /**
     * Each comma pair is id:value, and pair position i becomes priority slot i. For example,
     * "2:1,0:1,1:0" enables 2 and 0, disables 1, and gives priority [2, 0, 1]. Only value 1
     * enables. A bad pair or more than three pairs throws; earlier pairs stay applied, but mode
     * and nSequence are then left unchanged. Fewer than three pairs leave later priority slots as
     * they were, so "2:1" after the defaults gives [2, 1, 2].
     */
    public void setupNetwork(String config, int mode) {
        try {
            // "0:1,1:1,2:1"
            String[] pairs = config.split(",");
            for (int i = 0; i < pairs.length; i++) {
                String[] items = pairs[i].split(":");
                int adName = Integer.parseInt(items[0]);
                int value = Integer.parseInt(items[1]);
                arNetwork.get(adName).setEnable(value == 1);
                arConfig.set(adName, value);
                arPriority.set(i, adName);
            }
            modeNetwork = mode;
            nSequence = 0;

        } catch (Exception ex) {
            RetroLog.log("SetupNetwork Error: " + ex.getMessage());
            ex.printStackTrace();
        }
        RetroLog.log("Network Config: " + arConfig.toString());
        RetroLog.log("Network Priority: " + arPriority.toString());
    }

    public void setupAdmob(String appID, String inter, String video) {
        arNetwork.get(AD_ADMOB).setAppID(appID);
        arNetwork.get(AD_ADMOB).setAdUnit(inter, video);
    }

    public void setupIronSource(String appID) {
        arNetwork.get(AD_IRON_SOURCE).setAppID(appID);
    }

    public void setAdCallback(String inter, String videoClose, String videoSucess) {
        cbInterstitialClosed = inter;
        cbVideoClose = videoClose;
        cbVideoSuccess = videoSucess;
    }

    /**
     * Calls init only on networks enabled at this moment; a network enabled later through
     * setupNetwork is not initialised unless this runs again.
     */
    public void startAdNetwork() {
        for (BaseAd ad : arNetwork) {
            if (ad.isEnable()) {
                ad.init();
            }
        }
    }

    /**
     * Preloading first starts a load on every enabled network without a ready ad; when none is
     * ready the closed callback fires at once, so script code still gets an answer.
     */
    public void showInterstitial() {
        preloadInterstitial();
        BaseAd ad = getInterstitial();
        if (ad != null) {
            ad.showInterstitial();
        } else {
            onInterstitialClosed();
        }
    }

    public void showVideoRewarded() {
        preloadRewarded();
        BaseAd ad = getRewarded();
        if (ad != null) {
            ad.showRewarded();
        } else {
            onRewardedSkipped();
        }
    }

    /**
     * Not a pure check: getRewarded loads networks that are not ready and, in sequence mode,
     * advances nSequence.
     */
    public boolean isVideoRewarded() {
        return getRewarded() != null;
    }

    /**
     * Each enabled network that is checked but not ready gets loadInterstitial, so a miss still
     * starts loads; in priority mode the first ready network in arPriority wins.
     */
    public BaseAd getInterstitial() {
        switch (modeNetwork) {
            case MODE_PRIORITY:
                for (Integer i : arPriority) {
                    BaseAd ad = getAd(i);
                    if (ad != null) {
                        if (ad.isInterstitial()) {
                            return ad;
                        }else {
                            ad.loadInterstitial();
                        }
                    }
                }
                break;

            case MODE_SEQUENCE:
                // Scans every network once, from nSequence on, wrapping past the last. For example,
                // with nSequence 1, 1 not ready and 2 ready, it returns 2 and the index wraps 3
                // to 0.
                for(int k = 0; k < arNetwork.size(); k++) {
                    int i = (nSequence + k) % arNetwork.size();
                    BaseAd ad = getAd(i);
                    if (ad != null) {
                        if (ad.isInterstitial()) {
                            nSequence = i+1;
                            if (nSequence >= arNetwork.size()) {
                                nSequence = 0;
                            }
                            return ad;
                        }else {
                            ad.loadInterstitial();
                        }
                    }
                }
                break;
            case MODE_RANDOM:
                // A fresh list is made on each call; shuffle only swaps elements, which the
                // fixed-size list from Arrays.asList allows.
                List<Integer> list = Arrays.asList(AD_ADMOB, AD_IRON_SOURCE, AD_APPLOVIN);
                Collections.shuffle(list);
                for (Integer i : list) {
                    BaseAd ad = getAd(i);
                    if (ad != null) {
                        if (ad.isInterstitial()) {
                            return ad;
                        }else{
                            ad.loadInterstitial();
                        }
                    }
                }
                break;
        }
        return null;
    }

    /**
     * Same selection as getInterstitial, using isRewarded and loadRewarded, and the same nSequence
     * cursor.
     */
    public BaseAd getRewarded() {
        switch (modeNetwork) {
            case MODE_PRIORITY:
                for (Integer i : arPriority) {
                    BaseAd ad = getAd(i);
                    if (ad != null) {
                        if (ad.isRewarded()) {
                            return ad;
                        }else {
                            ad.loadRewarded();
                        }
                    }
                }
                break;

            case MODE_SEQUENCE:
                for(int k = 0; k < arNetwork.size(); k++) {
                    int i = (nSequence + k) % arNetwork.size();
                    BaseAd ad = getAd(i);
                    if (ad != null) {
                        if (ad.isRewarded()) {
                            nSequence = i+1;
                            if (nSequence >= arNetwork.size()) {
                                nSequence = 0;
                            }
                            return ad;
                        }else {
                            ad.loadRewarded();
                        }
                    }
                }
                break;
            case MODE_RANDOM:
                List<Integer> list = Arrays.asList(AD_ADMOB, AD_IRON_SOURCE, AD_APPLOVIN);
                Collections.shuffle(list);
                for (Integer i : list) {
                    BaseAd ad = getAd(i);
                    if (ad != null) {
                        if (ad.isRewarded()) {
                            return ad;
                        }else{
                            ad.loadRewarded();
                        }
                    }
                }
                break;
        }
        return null;
    }

    /**
     * Skips disabled networks and those already holding an interstitial, so repeated calls only
     * reload networks that are not ready.
     */
    public void preloadInterstitial() {
        for (BaseAd ad : arNetwork) {
            if (ad.isEnable() && !ad.isInterstitial()) {
                ad.loadInterstitial();
            }
        }
    }

    public void preloadRewarded() {
        for (BaseAd ad : arNetwork) {
            if (ad.isEnable() && !ad.isRewarded()) {
                ad.loadRewarded();
            }
        }
    }

    public void onInterstitialClosed() {
        ActivityUtil.callJS(cbInterstitialClosed);
    }

    public void onRewardedSkipped() {
        ActivityUtil.callJS(cbVideoClose);
    }

    public void onRewardedSuccess() {
        ActivityUtil.callJS(cbVideoSuccess);
    }

    //-------------------------------------------------------------------//
    public static AdMgr _ist;

    public static AdMgr instance() {
        if (_ist == null) {
            _ist = new AdMgr();
        }
        return _ist;
    }

    public static void setCallback(String inter, String videoClose, String videoSuccess) {
        instance().setAdCallback(inter, videoClose, videoSuccess);
    }

    public static void setNetwork(String config, int mode) {
        instance().setupNetwork(config, mode);
    }

    public static void setAdmob(String appID, String inter, String video) {
        instance().setupAdmob(appID, inter, video);
    }

    public static void setIronSource(String appID) {
        instance().setupIronSource(appID);
    }

    public static void initNetwork() {
        instance().startAdNetwork();
    }

    public static void showInter() {
        instance().showInterstitial();
    }

    public static void showRewarded() { instance().showVideoRewarded(); }

    /**
     * Returns 1 or 0 rather than a boolean, with the same load and cursor side effects as
     * isVideoRewarded.
     */
    public static int isRewarded() {
        return instance().isVideoRewarded() ?1 : 0;
    }
}
