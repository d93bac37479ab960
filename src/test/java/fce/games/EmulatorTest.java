/*
 * Calls EmuJS and RomMgr the way the JS game does, then checks the JS callbacks and each
 * emulator's core through its package-private core field. Setup registers callback names, turns
 * sound back on and clears received calls, because EMAdapter.enableSound and the emulator
 * singletons outlive a single test. writeRom puts a short byte array where RomMgr keeps stored
 * ROMs, and the cores here load it as a ROM.
 */
package fce.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fce.EmuJS;
import fce.RomMgr;
import fce.utils.EMAdapter;
import jsengine.JSEngine;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmulatorTest {
    @Before
    public void start() {
        Robolectric.buildActivity(MainActivity.class).setup();
        RomMgr.setOpenRomSuccess("game.onRomOpened");
        RomMgr.setGetSaveFilesCallback("game.onSaveFiles");
        EMAdapter.enableSound = true;
        JSEngine.received.clear();
    }

    private String writeRom(String id, String type) throws Exception {
        File rom = new File(RomMgr.getStorageFolder(type), EMAdapter.getFileName(id, type));
        Files.write(rom.toPath(), new byte[] {0x4e, 0x45, 0x53, 0x1a, 1, 2, 3});
        return rom.getAbsolutePath();
    }

    @Test
    public void loadGameOpensTheRomOnEachEmulator() throws Exception {
        for (String type : EMAdapter.EMU) {
            EmuJS.loadGame(writeRom("7", type), type);
        }
        // Each of the three types sends one open callback.
        assertEquals(Collections.nCopies(3, "game.onRomOpened()"), JSEngine.received);
        assertTrue(SNESEmulator.instance().core.isLoaded());

        JSEngine.received.clear();
        // The unknown type "n64" finds no emulator, the missing file and the empty file fail to
        // load, and none of the three sends a callback.
        EmuJS.loadGame(writeRom("7", "nes"), "n64");
        EmuJS.loadGame(new File(RomMgr.getStorageFolder("gba"), "none.gba").getPath(), "gba");
        File empty = new File(writeRom("8", "snes"));
        Files.write(empty.toPath(), new byte[0]);
        EmuJS.loadGame(empty.getPath(), "snes");
        assertEquals(Collections.emptyList(), JSEngine.received);
    }

    @Test
    public void saveSlotsAreListedRestoredAndDeleted() throws Exception {
        String rom = writeRom("12", "gba");
        EmuJS.loadGame(rom, "gba");
        // Button 3 of player 1 is pressed before both saves, so both slots hold it.
        EmuJS.gbaButtonPress(3, 1);
        EmuJS.saveGameSlot(rom, "gba", "1");
        EmuJS.saveGameSlot(rom, "gba", "2");
        // The reset clears the buttons, so the later restore shows in the core.
        EmuJS.resetGame("gba");
        assertEquals(0, GBAEmulator.instance().core.getButtons(1));

        JSEngine.received.clear();
        // The slot list comes back as JSON text in game.onSaveFiles, with the ROM's id, its type
        // and a saves array.
        RomMgr.getSaveGameFiles("12", "gba");
        JSONObject saves = lastCall("game.onSaveFiles");
        assertEquals("12", saves.getString("id"));
        assertEquals("gba", saves.getString("type"));
        assertEquals(Arrays.asList("1", "2"), slots(saves.getJSONArray("saves")));

        EmuJS.loadGameSlot(rom, "gba", "2");
        // Restoring slot 2 brings back bit 3 (value 8) for player 1 and ends with the open
        // callback.
        assertEquals(1 << 3, GBAEmulator.instance().core.getButtons(1));
        assertEquals("game.onRomOpened()", JSEngine.received.get(JSEngine.received.size() - 1));

        EmuJS.deleteGameSlot(rom, "gba", "1");
        RomMgr.getSaveGameFiles("12", "gba");
        assertEquals(Arrays.asList("2"), slots(lastCall("game.onSaveFiles").getJSONArray("saves")));
    }

    private JSONObject lastCall(String function) throws Exception {
        String js = JSEngine.received.get(JSEngine.received.size() - 1);
        assertTrue(js, js.startsWith(function + "(\""));
        // The argument is one JS string literal. Wrapping it in brackets lets JSONArray unescape
        // it, and the resulting text is parsed as the object.
        return new JSONObject(new JSONArray("[" + js.substring(function.length() + 1, js.length() - 1) + "]").getString(0));
    }

    private static java.util.List<String> slots(JSONArray saves) throws Exception {
        String[] slots = new String[saves.length()];
        for (int i = 0; i < slots.length; i++) slots[i] = saves.getJSONObject(i).getString("slot");
        // Sorting makes the check independent of the order the saves are listed in.
        Arrays.sort(slots);
        return Arrays.asList(slots);
    }

    @Test
    public void gameControlChangesTheCore() throws Exception {
        EmuJS.loadGame(writeRom("3", "nes"), "nes");
        NESEmulator nes = NESEmulator.instance();
        EmuJS.pauseGame("nes", 1);
        assertTrue(nes.core.isPaused());
        EmuJS.resumeContinue("nes");
        assertFalse(nes.core.isPaused());
        // A pause value of 2 leaves the core running, while 1 pauses it.
        EmuJS.pauseGame("nes", 2);
        assertFalse(nes.core.isPaused());

        EmuJS.nesButtonPress(0, 0);
        // The reset clears the button just pressed.
        EmuJS.resetGame("nes");
        assertEquals(0, nes.core.getButtons(0));

        EmuJS.enableSound("nes", 0);
        assertTrue(nes.core.isMuted());
        EmuJS.enableSound("nes", 1);
        assertFalse(nes.core.isMuted());
        // An unknown type still turns the global sound flag off, so the SNES game loaded next
        // starts muted.
        EmuJS.enableSound("unknown", 0);
        assertFalse(EMAdapter.enableSound);
        EmuJS.loadGame(writeRom("3", "snes"), "snes");
        assertTrue(SNESEmulator.instance().core.isMuted());

        EmuJS.closeGame("nes");
        assertFalse(nes.core.isLoaded());
    }

    @Test
    public void gamepadKeysReachTheRightCoreAndPlayer() throws Exception {
        for (String type : EMAdapter.EMU) EmuJS.loadGame(writeRom("5", type), type);
        // Keys set bit positions in a per-player mask. The SNES single-argument press goes to
        // player 0, so key 4 gives 1 << 4.
        EmuJS.snesGamePadPress(4);
        EmuJS.gbaButtonPress(0, 1);
        // The two-key presses set both bits for one player: keys 1 and 2 give 0b110, and NES keys
        // 0 and 3 give 0b1001.
        EmuJS.gbaButtonPress2(1, 2, 0);
        EmuJS.gbaDPadPress(3, 1);
        EmuJS.nesButtonPress(1, 1);
        EmuJS.nesButtonPress2(0, 3, 0);
        EmuJS.nesDPadPress(2, 0);

        assertEquals(1 << 4, SNESEmulator.instance().core.getButtons(0));
        GBAEmulator gba = GBAEmulator.instance();
        assertEquals(1, gba.core.getButtons(1));
        assertEquals(0b110, gba.core.getButtons(0));
        assertEquals(1 << 3, gba.core.getDirections(1));
        assertEquals(0, gba.core.getDirections(0));
        NESEmulator nes = NESEmulator.instance();
        assertEquals(0b10, nes.core.getButtons(1));
        assertEquals(0b1001, nes.core.getButtons(0));
        assertEquals(1 << 2, nes.core.getDirections(0));
    }

    @Test
    public void storedRomsCanBeCheckedAndDeleted() throws Exception {
        // A type's storage folder is its name under the app's files directory.
        assertEquals(new File(MainActivity.instance.getFilesDir(), "snes").getAbsolutePath(), RomMgr.getStorageFolder("snes"));
        assertEquals(0, RomMgr.checkGameCanPlay("9", "snes"));
        writeRom("9", "snes");
        assertEquals(1, RomMgr.checkGameCanPlay("9", "snes"));
        // Deleting the stored ROM makes it unplayable again.
        RomMgr.deleteGame("9", "snes");
        assertEquals(0, RomMgr.checkGameCanPlay("9", "snes"));
    }
}
