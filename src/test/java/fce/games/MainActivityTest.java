/*
 * Starts MainActivity under Robolectric and checks that it is kept as MainActivity.instance with a
 * storage folder for each EMAdapter.EMU type, that UtilJS.vibrate reaches the system vibrator, and
 * that the back key calls the JS function stored by UtilJS.setBackPress.
 */
package fce.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.view.KeyEvent;

import fce.UtilJS;
import fce.utils.EMAdapter;
import jsengine.JSEngine;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // JSEngine.received is static and outlives each test, so it is emptied after setup:
        // strings the activity sent while starting are dropped, and each test sees only its own.
        JSEngine.received.clear();
    }

    @Test
    public void startKeepsInstanceAndMakesEachStorageFolder() {
        assertSame(activity, MainActivity.instance);
        for (String type : EMAdapter.EMU) {
            assertTrue(type, new File(EMAdapter.getStorageFolder(type)).isDirectory());
        }
    }

    @Test
    public void vibrateReachesTheVibrator() {
        UtilJS.vibrate(120);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(120, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void backKeyCallsTheStoredJSFunction() {
        UtilJS.setBackPress("game.onBack");
        // Both the down and the up event are sent, yet exactly one string is expected, so the pair
        // must give one call that appends "()" to the stored name.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(Arrays.asList("game.onBack()"), JSEngine.received);
    }
}
