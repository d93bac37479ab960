/*
 * Holds the single NES emulator, created on first use, whose type "nes" picks its storage folder
 * and save extension.
 */
package fce.games;

public class NESEmulator extends Emulator {
    private static NESEmulator _inst;

    public static NESEmulator instance() {
        if (_inst == null) {
            _inst = new NESEmulator();
        }
        return _inst;
    }

    private NESEmulator() {
        super("nes");
    }
}
