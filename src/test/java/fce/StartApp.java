package fce;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import fce.games.MainActivity;
import jsengine.JSEngine;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: Robolectric builds MainActivity through its lifecycle, then this plays the
 * JS game's part on the ROM at -Drom.url (of type -Drom.type, "nes" unless given) and prints each
 * call that the JS engine receives. It is run only by name, not with the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private int printed;

    @Test
    public void run() throws Exception {
        String url = System.getProperty("rom.url");
        String type = System.getProperty("rom.type", "nes");
        if (url == null) throw new IllegalArgumentException("give the ROM's address as -Drom.url=...");

        Robolectric.buildActivity(MainActivity.class).setup();
        System.out.println("MainActivity started, version " + UtilJS.getVersionString());
        RomMgr.setDownloaderCallback("rom.onStart", "rom.onProgress", "rom.onSuccess", "rom.onFail");
        RomMgr.setOpenRomSuccess("game.onRomOpened");
        RomMgr.setGetSaveFilesCallback("game.onSaveFiles");
        AdMgr.setCallback("ads.onInterClosed", "ads.onVideoSkip", "ads.onVideoEarned");

        step("RomMgr.downloadGame(\"1\", " + url + ", " + type + ")");
        RomMgr.downloadGame("1", url, type);
        long end = System.currentTimeMillis() + 60000;
        while (RomMgr.instance().downloads.containsKey(type + "_1") && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        idle();
        if (RomMgr.checkGameCanPlay("1", type) == 0) throw new IllegalStateException("the ROM was not downloaded");
        String path = new File(RomMgr.getStorageFolder(type), fce.utils.EMAdapter.getFileName("1", type)).getPath();

        step("EmuJS.loadGame(" + path + ", " + type + ")");
        EmuJS.loadGame(path, type);
        step("EmuJS.saveGameSlot(.., \"1\") and RomMgr.getSaveGameFiles(\"1\", " + type + ")");
        EmuJS.saveGameSlot(path, type, "1");
        RomMgr.getSaveGameFiles("1", type);
        step("AdMgr.setNetwork(\"0:1,1:1,2:1\", 0), initNetwork() and showInter()");
        AdMgr.setNetwork("0:1,1:1,2:1", AdMgr.MODE_PRIORITY);
        AdMgr.initNetwork();
        AdMgr.showInter();
        idle();
        step("AdMgr.showRewarded()");
        AdMgr.showRewarded();
        idle();
        step("done");
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Prints the JS calls received since the last step, then names the next one. */
    private void step(String next) {
        while (printed < JSEngine.received.size()) {
            System.out.println("  JS <- " + JSEngine.received.get(printed++));
        }
        System.out.println(next);
    }
}
