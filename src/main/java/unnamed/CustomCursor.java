/*
 * Wraps an AWT cursor with a name: either a standard cursor chosen by type or a custom cursor
 * built from an image and hot spot. The static initializer fills the message array through unpack
 * and decode, then creates the shared instance, so log messages exist before any constructor can
 * use them. The URL constructor loads the image through loadImage, which logs and returns null on
 * failure; the image constructor then only logs, leaving the cursor null.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.net.URL;

public class CustomCursor {

    private String name = "";
    private Cursor cursor = null;

    public static CustomCursor instance;

    private static final String[] messages;

    static {
        String[] strings = new String[4];
        java.util.Arrays.fill(strings, "");
        setEntries(new Checks[1]);
        // The first call returns the next free slot, and the second call starts writing there so
        // its segments follow the first ones.
        int count = unpack("", 10, 18, strings, 0);
        unpack("", 6, 67, strings, count);
        messages = strings;
        instance = new CustomCursor(0);
    }

    /** Splits a packed string of length-prefixed segments and decodes each segment into the target array */
    private static int unpack(String packed, int firstLength, int key, String[] target, int count) {
        int length = firstLength;
        int index = -1;
        // Index starts at -1 so the first increment lands on 0; later increments skip the
        // character that held the segment length.
        while (packed.length() > 0) {
            index++;
            target[count++] = decode(packed.substring(index, index + length), key);
            index += length;
            if (index >= packed.length()) {
                return count;
            }
            // The character right after each segment gives the length of the next segment.
            length = packed.charAt(index);
        }
        return count;
    }

    private static String decode(String segment, int key) {
        int[] table = {113, 40, 32, 88, 98, 107, 55};
        char[] chars = segment.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // The key mask cycles every 7 characters because the table has 7 entries.
            chars[i] = (char) (chars[i] ^ (key ^ table[i % 7]));
        }
        return new String(chars).intern();
    }

    public void setName(String name) { this.name = name; }

    public String getName() { return name; }

    public Cursor getCursor() { return cursor; }

    public CustomCursor(int cursorType) {
        this.cursor = new Cursor(cursorType);
    }

    public CustomCursor(URL imageFile, Point cursorHotSpot, String name) {
        this(loadImage(imageFile), cursorHotSpot, name);
    }

    /** Loads the cursor image from a URL */
    private static Image loadImage(URL imageFile) {
        try {
            return Toolkit.getDefaultToolkit().getImage(imageFile);
        } catch (Exception e) {
            Log.logger.error(messages[3] + imageFile + "");
            Log.logger.error(Log.stackTrace(e));
            return null;
        }
    }

    public CustomCursor(Image customCursorImage, Point cursorHotSpot, String name) {
        if (customCursorImage != null) {
            this.cursor = Toolkit.getDefaultToolkit().createCustomCursor(customCursorImage, cursorHotSpot, messages[2]);
            this.name = name;
        } else {
            Log.logger.error(messages[0] + name + messages[1]);
        }
    }

    private static Checks[] entries;

    public static void setEntries(Checks[] entryArray) {
        CustomCursor.entries = entryArray;
    }

    
    public static Checks[] getEntries() {
        return entries;
    }

}
