/*
 * Gives one EmuCore per emulator type and turns the JS bridge's calls into core operations.
 * Loading goes through openGame, which loads the ROM and applies the global sound setting before
 * RomMgr hears of success. loadGameSlot also restores a slot file if one exists. Saving, loading
 * and deleting slots all find the file through getSlotFile, so the name layout lives in one place,
 * in the same per-type storage folder that EMAdapter uses for ROMs.
 */
package fce.games;

import emucore.EmuCore;
import fce.RomMgr;
import fce.utils.EMAdapter;
import fce.utils.RetroLog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * One emulator core and what EmuJS asks of it. Save slots live in the type's storage folder as
 * "<id>_<slot><save extension>", where id is the ROM file's name without its extension.
 */
public class Emulator {
    final String type;
    final EmuCore core = new EmuCore();

    Emulator(String type) {
        this.type = type;
    }

    /**
     * On a failed load it returns false before touching the mute flag, so callers skip the success
     * callback.
     */
    private boolean openGame(String path) {
        if (!core.loadRom(path)) {
            RetroLog.log("loadGame failed " + path);
            return false;
        }
        core.setMuted(!EMAdapter.enableSound);
        return true;
    }

    public void loadGame(String path) {
        if (openGame(path)) {
            RomMgr.instance().onRomSuccess();
        }
    }

    public void loadGameSlot(String path, String slot) {
        if (!openGame(path)) return;
        File save = getSlotFile(path, slot);
        try {
            // A missing slot file is not an error, so the ROM just starts fresh. A read failure is
            // only logged, and the success callback below still fires in both cases.
            if (save.exists()) core.loadState(Files.readAllBytes(save.toPath()));
        } catch (IOException e) {
            RetroLog.log("loadGameSlot Error " + e.getMessage());
        }
        RomMgr.instance().onRomSuccess();
    }

    public void saveGameSlot(String path, String slot) {
        byte[] state = core.saveState();
        // A null state writes nothing, so an existing slot file stays as it was.
        if (state == null) return;
        try {
            Files.write(getSlotFile(path, slot).toPath(), state);
        } catch (IOException e) {
            RetroLog.log("saveGameSlot Error " + e.getMessage());
        }
    }

    public void deleteGameSlot(String path, String slot) {
        getSlotFile(path, slot).delete();
    }

    private File getSlotFile(String path, String slot) {
        String id = new File(path).getName();
        // Only a dot after the first character strips an extension, so "12.gba" gives "12" while
        // ".hidden" stays whole.
        if (id.lastIndexOf('.') > 0) id = id.substring(0, id.lastIndexOf('.'));
        // Example: path "/x/12.gba", slot "2" and type "gba" give "12_2.sgm" in the gba storage
        // folder.
        return new File(EMAdapter.getStorageFolder(type), id + "_" + slot + EMAdapter.getFileSaveExtension(type));
    }

    public void resumeContinue() {
        core.setPaused(false);
    }

    public void resetGame() {
        core.reset();
    }

    public void closeGame() {
        core.unload();
    }

    public void enableSound(boolean enable) {
        core.setMuted(!enable);
    }

    public void pauseGame(boolean pause) {
        core.setPaused(pause);
    }

    public void emulatorKeyPress(int key, int player) {
        core.pressButton(key, player);
    }

    /**
     * Direction keys of the D-pad.
     */
    public void emulatorMoveKeyPress(int key, int player) {
        core.pressDirection(key, player);
    }
}
