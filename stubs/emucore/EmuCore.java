package emucore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.CRC32;

/**
 * Stand-in for a native emulator core (NES, SNES or GBA). It runs no game: it loads the ROM file,
 * keeps the pause, sound and per-player input state, and gives that state as bytes for save slots.
 */
public class EmuCore {
    public static final int PLAYERS = 4;

    private long romCrc = -1;
    private boolean paused;
    private boolean muted;
    private final int[] buttons = new int[PLAYERS];
    private final int[] directions = new int[PLAYERS];

    /**
     * Refuses a missing or empty ROM and keeps the one loaded before.
     */
    public boolean loadRom(String path) {
        File rom = new File(path);
        if (!rom.isFile() || rom.length() == 0) return false;
        try {
            CRC32 crc = new CRC32();
            crc.update(Files.readAllBytes(rom.toPath()));
            romCrc = crc.getValue();
        } catch (IOException e) {
            return false;
        }
        reset();
        paused = false;
        return true;
    }

    public void unload() {
        romCrc = -1;
        reset();
    }

    public boolean isLoaded() {
        return romCrc != -1;
    }

    public void reset() {
        Arrays.fill(buttons, 0);
        Arrays.fill(directions, 0);
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean isMuted() {
        return muted;
    }

    public void pressButton(int key, int player) {
        buttons[player] |= 1 << key;
    }

    public void pressDirection(int key, int player) {
        directions[player] |= 1 << key;
    }

    public int getButtons(int player) {
        return buttons[player];
    }

    public int getDirections(int player) {
        return directions[player];
    }

    /**
     * The state of the loaded game, or null when none is loaded.
     */
    public byte[] saveState() {
        if (!isLoaded()) return null;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeLong(romCrc);
            for (int i = 0; i < PLAYERS; i++) {
                out.writeInt(buttons[i]);
                out.writeInt(directions[i]);
            }
        } catch (IOException e) {
            return null;
        }
        return bytes.toByteArray();
    }

    /**
     * Refuses a state that was saved from another ROM or that is cut short.
     */
    public boolean loadState(byte[] state) {
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(state))) {
            if (in.readLong() != romCrc || !isLoaded()) return false;
            int[] b = new int[PLAYERS];
            int[] d = new int[PLAYERS];
            for (int i = 0; i < PLAYERS; i++) {
                b[i] = in.readInt();
                d[i] = in.readInt();
            }
            System.arraycopy(b, 0, buttons, 0, PLAYERS);
            System.arraycopy(d, 0, directions, 0, PLAYERS);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
