package fce;

import fce.games.GBAEmulator;
import fce.games.NESEmulator;
import fce.games.SNESEmulator;
import fce.utils.EMAdapter;

/**
 * Static entry points keyed by emulator name. Each call does nothing when EMAdapter.getEmulator
 * returns null for that name.
 */
public class EmuJS {
    /**
     * Hàm load game lên emulator
     */
    public static void loadGame(String path, String emulatorName) {
        if (EMAdapter.getEmulator(emulatorName) != null) {
            EMAdapter.getEmulator(emulatorName).loadGame(path);
        }
    }

    /**
     * Hàm load game có resume
     */
    public static void loadGameSlot(String path, String emulatorName, String slot) {
        if (EMAdapter.getEmulator(emulatorName) != null) {
            EMAdapter.getEmulator(emulatorName).loadGameSlot(path, slot);
        }
    }

    /**
     * Hàm lưu game resume
     */
    public static void saveGameSlot(String path, String emulatorName, String slot) {
        if (EMAdapter.getEmulator(emulatorName) != null) {
            EMAdapter.getEmulator(emulatorName).saveGameSlot(path, slot);
        }
    }

    /**
     * Hàm xóa game resume
     */
    public static void deleteGameSlot(String path, String emulatorName, String slot) {
        if (EMAdapter.getEmulator(emulatorName) != null) {
            EMAdapter.getEmulator(emulatorName).deleteGameSlot(path, slot);
        }
    }

    /**
     * Hàm tiếp tục game khi ở màn hình resume
     */
    public static void resumeContinue(String emulatorName) {
        if (EMAdapter.getEmulator(emulatorName) != null) {
            EMAdapter.getEmulator(emulatorName).resumeContinue();
        }
    }

    /**
     * Reset game ở màn hình chơi game
     */
    public static void resetGame(String emulatorName) {
        if (EMAdapter.getEmulator(emulatorName) != null) {
            EMAdapter.getEmulator(emulatorName).resetGame();
        }
    }

    /**
     * Khi đóng game
     */
    public static void closeGame(String emulatorName) {
        if (EMAdapter.getEmulator(emulatorName) != null) {
            EMAdapter.getEmulator(emulatorName).closeGame();
        }
    }

    /**
     * Khi bật tắt âm thanh
     */
    public static void enableSound(String emulatorName, int value) {
        // The global flag is set before the lookup, so it is kept even when no emulator matches
        // the name.
        EMAdapter.enableSound = (value == 1);
        if (EMAdapter.getEmulator(emulatorName) != null) {
            EMAdapter.getEmulator(emulatorName).enableSound(value == 1);
        }

    }

    /**
     * Tạm dừng / tiếp tục game
     */
    public static void pauseGame(String emulatorName, int state) {
        if (EMAdapter.getEmulator(emulatorName) != null) {
            // Only state 1 passes true; any other value passes false.
            EMAdapter.getEmulator(emulatorName).pauseGame(state == 1);
        }
    }

    //------------------------------------------------------------------//
    /**
     * SNES gamepad
     * @param key: Key index
     */
    public static void snesGamePadPress(int key) {
        // Goes straight to the SNES instance, since no emulator name is taken.
        SNESEmulator.instance().emulatorKeyPress(key);
    }
    /**
     * GBA gamepad
     * @param key: Key index
     * @param player: Player index
     */
    public static void gbaButtonPress(int key, int player) {
        GBAEmulator.instance().emulatorKeyPress(key, player);
    }
    /**
     * Presses key1 then key2 for the same player, in that order.
     */
    public static void gbaButtonPress2(int key1, int key2, int player){
        GBAEmulator.instance().emulatorKeyPress(key1, player);
        GBAEmulator.instance().emulatorKeyPress(key2, player);
    }

    /**
     * Direction keys use the separate move method, not emulatorKeyPress.
     */
    public static void gbaDPadPress(int key, int player) {
        GBAEmulator.instance().emulatorMoveKeyPress(key, player);
    }

    /**
     * NES gamepad
     * @param key: Key index
     * @param player: Player index
     */
    public static void nesButtonPress(int key, int player) {
        NESEmulator.instance().emulatorKeyPress(key, player);
    }
    /**
     * Presses key1 then key2 for the same player, in that order.
     */
    public static void nesButtonPress2(int key1, int key2, int player){
        NESEmulator.instance().emulatorKeyPress(key1, player);
        NESEmulator.instance().emulatorKeyPress(key2, player);
    }
    public static void nesDPadPress(int key, int player) {
        NESEmulator.instance().emulatorMoveKeyPress(key, player);
    }
}
