package unnamed;

/** The options that SettingsDialog edits. */
public class Settings2 implements Cloneable {

    public boolean keepMetadata, keepHistory, ignoreErrors, useCache, compress, skipEmpty, encrypt, limit, trim,
            useText, ignoreCase, sync, backup, archive, split, enableAll, strict, log, verifyChecksum, locked;
    public String text = "";
    public int maxSize = 512, bufferLimit = 8192, retry = 74, maxChar = 255, bufferSize = 4096, depth;
    /** Rotation in radians. */
    public double angle;

    /** A copy of these values. */
    public Settings2 copy() {
        try {
            return (Settings2) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Flag helper: the entries are never null (the normal path). */
    public static String[] getEntries() {
        return new String[0];
    }

    /** Images this wide (pixels) or wider need a licence to scan. */
    public static int getLimit() {
        return 8192;
    }
}
