/*
 * Holds the single SNES emulator of type "snes", created on first use, and adds a one-argument key
 * press that always goes to player 0.
 */
package fce.games;

public class SNESEmulator extends Emulator {
    private static SNESEmulator _inst;

    public static SNESEmulator instance() {
        if (_inst == null) {
            _inst = new SNESEmulator();
        }
        return _inst;
    }

    private SNESEmulator() {
        super("snes");
    }

    /**
     * The SNES pad has one player.
     */
    public void emulatorKeyPress(int key) {
        emulatorKeyPress(key, 0);
    }
}
