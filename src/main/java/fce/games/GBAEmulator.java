/*
 * Holds the single GBA emulator, created on first use, whose type "gba" picks its storage folder
 * and save extension.
 */
package fce.games;

public class GBAEmulator extends Emulator {
    private static GBAEmulator _inst;

    public static GBAEmulator instance() {
        if (_inst == null) {
            _inst = new GBAEmulator();
        }
        return _inst;
    }

    private GBAEmulator() {
        super("gba");
    }
}
