/*
 * Drives AdMgr through its static JS-facing calls under Robolectric and checks which interstitials
 * the networks log and which JS callbacks come back. Before each test the activity is built, the
 * singleton is dropped, and the callback names and network keys are set. setup then applies a
 * config and mode, starts the networks, drains the main looper and clears the received calls. A
 * config such as "2:1,0:1,1:0" pairs each network number with an on or off flag, listed in
 * priority order.
 */
package fce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import fce.games.MainActivity;
import fce.utils.RetroLog;
import jsengine.JSEngine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdMgrTest {
    private static final List<String> SHOWN = Arrays.asList(
            "show interstitial", "showInterstitial", "AppLovin::show interstitial success");

    @Before
    public void start() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Nulling _ist makes each test start without the AdMgr instance left by the test before.
        AdMgr._ist = null;
        AdMgr.setCallback("ads.inter", "ads.skip", "ads.earned");
        AdMgr.setAdmob("ca-app-pub-1~2", "ca-app-pub-1/3", "ca-app-pub-1/4");
        AdMgr.setIronSource("iron-key");
    }

    private void setup(String config, int mode) {
        AdMgr.setNetwork(config, mode);
        AdMgr.initNetwork();
        // Running the main looper here lets anything initNetwork queued finish, and the clear then
        // drops whatever callbacks that produced.
        shadowOf(Looper.getMainLooper()).idle();
        JSEngine.received.clear();
    }

    /** The interstitials shown so far, each named by the network's own log line. */
    private static List<String> shown() {
        List<String> shown = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(RetroLog.TAG)) {
            // Only the three known show lines count, so other RetroLog output is ignored.
            if (SHOWN.contains(item.msg)) shown.add(item.msg);
        }
        return shown;
    }

    @Test
    public void setupInitializesEnabledNetworksAndKeepsConfigOnBadInput() {
        setup("2:1,0:1,1:0", AdMgr.MODE_PRIORITY);
        assertTrue(AdMgr.instance().getAd(AdMgr.AD_ADMOB).checkInit());
        assertTrue(AdMgr.instance().getAd(AdMgr.AD_APPLOVIN).checkInit());
        assertNull(AdMgr.instance().getAd(AdMgr.AD_IRON_SOURCE));

        // Neither the config nor the mode changes on the bad string "x". In sequence mode the
        // second show would move off AppLovin, yet both shows stay on it.
        AdMgr.setNetwork("x", AdMgr.MODE_SEQUENCE);
        AdMgr.showInter();
        AdMgr.showInter();
        assertEquals(Collections.nCopies(2, "AppLovin::show interstitial success"), shown());
        // AppLovin's close callback arrives without any looper idle.
        assertEquals(Collections.nCopies(2, "ads.inter()"), JSEngine.received);
    }

    @Test
    public void interstitialWithNoNetworkClosesAtOnce() {
        setup("0:0,1:0,2:0", AdMgr.MODE_PRIORITY);
        AdMgr.showInter();
        // With every network off, the close callback fires straight away and nothing is shown.
        assertEquals(Arrays.asList("ads.inter()"), JSEngine.received);
        assertEquals(Collections.emptyList(), shown());
    }

    @Test
    public void interstitialShowsFirstReadyNetworkAndClosesAfterIt() {
        setup("0:1,1:1,2:1", AdMgr.MODE_PRIORITY);
        AdMgr.showInter();
        assertEquals(Arrays.asList("show interstitial"), shown());
        // The first network's close callback waits on the main looper, so it appears only after
        // the idle.
        assertEquals(Collections.emptyList(), JSEngine.received);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("ads.inter()"), JSEngine.received);
    }

    @Test
    public void sequenceModeMovesOnToTheNextNetwork() {
        setup("0:1,1:1,2:1", AdMgr.MODE_SEQUENCE);
        for (int i = 0; i < 4; i++) {
            AdMgr.showInter();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Sequence mode moves one network forward per show and wraps from the third back to the
        // first on the fourth call.
        assertEquals(Arrays.asList("show interstitial", "showInterstitial",
                "AppLovin::show interstitial success", "show interstitial"), shown());
        assertEquals(Collections.nCopies(4, "ads.inter()"), JSEngine.received);
    }

    @Test
    public void sequenceModeWrapsPastADisabledLastNetwork() {
        setup("0:1,1:1,2:0", AdMgr.MODE_SEQUENCE);
        for (int i = 0; i < 3; i++) {
            AdMgr.showInter();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The disabled third network is skipped, so the third show wraps straight to the first.
        assertEquals(Arrays.asList("show interstitial", "showInterstitial", "show interstitial"), shown());
        // Asking for rewarded readiness twice in a row gives 1 both times.
        assertEquals(1, AdMgr.isRewarded());
        assertEquals(1, AdMgr.isRewarded());
    }

    @Test
    public void rewardedEarnsWhenReadyAndSkipsWhenNone() {
        // With network 1 first in priority order, a rewarded ad is ready and its earned callback
        // comes once the looper runs.
        setup("1:1,0:1,2:1", AdMgr.MODE_PRIORITY);
        assertEquals(1, AdMgr.isRewarded());
        AdMgr.showRewarded();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("ads.earned()"), JSEngine.received);

        // Running setup again with every network off drops readiness to 0, and showRewarded
        // answers at once with the skip callback.
        setup("0:0,1:0,2:0", AdMgr.MODE_PRIORITY);
        assertEquals(0, AdMgr.isRewarded());
        AdMgr.showRewarded();
        assertEquals(Arrays.asList("ads.skip()"), JSEngine.received);
    }

    @Test
    public void rewardedSkipsBeforeANetworkHasStartedOrLoaded() {
        // setNetwork without initNetwork leaves even the enabled network unstarted, so readiness
        // is 0 and showing skips.
        AdMgr.setNetwork("0:0,1:0,2:1", AdMgr.MODE_PRIORITY);
        JSEngine.received.clear();
        assertEquals(0, AdMgr.isRewarded());
        AdMgr.showRewarded();
        assertEquals(Arrays.asList("ads.skip()"), JSEngine.received);

        setup("0:0,1:1,2:0", AdMgr.MODE_PRIORITY);
        // Iron Source is started but has no ad loaded, so calling its showRewarded directly still
        // sends the skip callback.
        AdMgr.instance().getAd(AdMgr.AD_IRON_SOURCE).showRewarded();
        assertEquals(Arrays.asList("ads.skip()"), JSEngine.received);
    }
}
