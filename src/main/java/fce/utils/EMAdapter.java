package fce.utils;

import fce.games.Emulator;
import fce.games.GBAEmulator;
import fce.games.NESEmulator;
import fce.games.SNESEmulator;

import java.io.File;

/**
 * Maps the emulator names that JS passes ("nes", "snes", "gba", also used as the ROM type) to the
 * emulators and their storage.
 */
public class EMAdapter {
    public static final String[] EMU = {"nes", "snes", "gba"};
    private static final String[] ROM_EXTENSION = {".nes", ".smc", ".gba"};
    private static final String[] SAVE_EXTENSION = {".fcs", ".frz", ".sgm"};

    /**
     * Sound setting that a game loaded later starts with.
     */
    public static boolean enableSound = true;

    /**
     * Null for an unknown name.
     */
    public static Emulator getEmulator(String name) {
        switch (indexOf(name)) {
            case 0:
                return NESEmulator.instance();
            case 1:
                return SNESEmulator.instance();
            case 2:
                return GBAEmulator.instance();
        }
        return null;
    }

    private static int indexOf(String type) {
        for (int i = 0; i < EMU.length; i++) {
            if (EMU[i].equals(type)) return i;
        }
        return -1;
    }

    public static String getStorageFolder(String type) {
        return new File(ActivityUtil.getContext().getFilesDir(), type).getAbsolutePath();
    }

    /**
     * Example: id "42" and type "snes" give "42.smc".
     */
    public static String getFileName(String id, String type) {
        return id + ROM_EXTENSION[indexOf(type)];
    }

    public static boolean isGameExist(String id, String type) {
        return new File(getStorageFolder(type), getFileName(id, type)).exists();
    }

    public static String getFileSaveExtension(String type) {
        return SAVE_EXTENSION[indexOf(type)];
    }

    public static void deleteGame(String id, String type) {
        new File(getStorageFolder(type), getFileName(id, type)).delete();
    }
}
