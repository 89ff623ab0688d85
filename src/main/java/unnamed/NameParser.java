/*
 * Parses a raw name into marker flags, a variant, an index and two cleaned names, and builds
 * config keys from such parts. The constructor runs the static helpers on the raw name: parseIndex
 * reads the number, while cleanName and stripDecorations remove marker substrings. buildKey
 * assembles one key from name, variant, index and flags; lookupValue tries up to three keys of
 * falling detail in a ConfigMap, and classifyAngle reads a value that way and tests it against a
 * range. All marker text comes from the static strings array, filled once at class load, and a set
 * stringTable changes how variant 1 is written.
 */
package unnamed;

import geometry.Point2;

/**
 * Splits a raw config key into its parts and builds the lookup keys used to
 * read values for it.
 */
public class NameParser {

    public String rawName;
    public String baseName;     // fully cleaned name, for config search
    public String displayName;  // lightly cleaned name, markers kept

    public boolean hasMarkerOne;
    public boolean hasMarkerTwo;
    public boolean hasMarkerThree;

    /**
     * When both variant markers occur the second check wins, so variant is 2.
     */
    public int variant;  // 1 or 2 by marker, -1 when neither
    public int index;    // parsed index, -1 when absent

    public boolean hasMarkerFour;
    public boolean hasMarkerFive;
    public boolean hasMarkerSix;

    private static String[] stringTable;
    /**
     * Initialized after stringTable; decodeStrings resets stringTable to null while the class
     * loads.
     */
    private static final String[] strings = decodeStrings();

    public NameParser(String raw) {
        this.rawName = raw;

        this.hasMarkerOne = this.rawName.contains(strings[1]);
        this.hasMarkerTwo = this.rawName.contains(strings[7]);
        this.hasMarkerThree = this.rawName.contains(strings[30]);

        this.variant = -1;
        if (this.rawName.contains(strings[16]))
            this.variant = 1;
        if (this.rawName.contains(strings[31]))
            this.variant = 2;

        // If the index marker is present but no number follows, parseIndex throws instead of
        // returning -1.
        this.index = parseIndex(this.rawName);

        this.hasMarkerFour = this.rawName.contains(strings[22]);
        this.hasMarkerFive = this.rawName.contains(strings[15]);
        // baseName drops every known marker and the index section; displayName keeps the marks
        // that stripDecorations removes only when keepMarks is false.
        this.baseName = cleanName(this.rawName);
        this.displayName = stripDecorations(this.rawName, true, false);
        this.hasMarkerSix = this.rawName.contains(strings[19]);
    }

    /**
     * Reads the number between the index markers of a raw name.
     *
     * @param key a raw name
     * @return the index, or -1
     */
    public static int parseIndex(String key) {
        int n = -1;
        String s = "";
        if (key.contains(strings[17])) {
            // Splits on strings[32], not on the marker tested above, and takes the text between
            // the first split and strings[33]; a marker with nothing after it makes arr[1] out of
            // bounds.
            String[] arr = key.split(strings[32]);
            String base = strings[17];
            String num = arr[1].split(strings[33])[0];
            // Throws NumberFormatException when the cut text is not a plain integer.
            n = Integer.parseInt(num);
            s = base + num + "";
        }
        return n;
    }

    /**
     * Returns the index marker together with the text that follows it up to
     * the closing marker, or an empty string when the name has no index.
     */
    public static String extractBaseName(String i) {
        String s = "";
        if (i.contains(strings[17])) {
            String[] arr = i.split(strings[10]);
            String key = strings[17];
            // Replaces the marker with the text after the first strings[10] up to strings[21]; the
            // next line puts the marker back in front.
            key = arr[1].split(strings[21])[0];
            key = strings[17] + key;
            key += "";
            s = key;
        }
        return s;
    }

    /** Removes decorations from a raw name; the flags keep some of them */
    public static String stripDecorations(String i, boolean keepMarks, boolean stripTiers) {
        String stripped = "";

        // These two removals happen whatever the flags say.
        stripped = i.replace(strings[25], "")
                            .replace(strings[23], "");

        if (!keepMarks) {
            stripped = stripped
                                .replace(strings[18], "")
                                .replace(strings[27], "");
        }
        // With stripTiers false the index section from extractBaseName is removed; with true it
        // stays in the result.
        if (!stripTiers) {
            stripped = stripped
                                .replace(extractBaseName(i), "");
        }

        return stripped;
    }

    /** Full clean, for config key search */
    public static String cleanName(String i) {
        String incstripped = "", baseName = "";
        // The index section is computed from the untouched input, before the other removals below.
        baseName = extractBaseName(i);

        incstripped = i
                            .replace(strings[25], "")
                            .replace(strings[23], "")
                            .replace(strings[18], "")
                            .replace(strings[27], "")
                            .replace(strings[20], "")
                            .replace(strings[9], "")
                            .replace(strings[24], "")
                            .replace(strings[28], "")
                            .replace(strings[11], "")
                            .replace(baseName, "");
        return incstripped;
    }

    /**
     * Builds the config key for an item name from its variant, index and
     * marker flags.
     */
    public static String buildKey(String itemName, int variant, int index, boolean inverse,
            boolean exitMarker, boolean avgMarker, boolean allowMarker, boolean canMarker) {
        String[] st = getStringTable();
        // Every key begins with strings[5]; one of three shapes follows.
        String key = strings[5];
        // The special item name gets strings[3] plus only variant and index; the remaining flags
        // and the name itself are ignored.
        if (strings[8].equals(itemName)) {
            key = key + strings[3];
            switch (variant) {
            case 1:
                key = key + strings[18];
                if (st != null)
                    key = key + strings[27];
                break;
            case 2:
                key = key + strings[27];
                break;
            }
            if (index != -1)
                key = key + strings[17] + String.valueOf(index) + "";
            return key;
        }
        // The avgMarker shape also leaves out the item name but honours allowMarker.
        if (avgMarker) {
            key = key + strings[4];
            switch (variant) {
            case 1:
                key = key + strings[18];
                if (st != null)
                    key = key + strings[27];
                break;
            case 2:
                key = key + strings[27];
                break;
            }
            if (index != -1)
                key = key + strings[17] + String.valueOf(index) + "";
            if (allowMarker)
                key = key + strings[25];
            return key;
        }
        if (exitMarker)
            key = key + strings[12];
        key = key + "" + itemName;
        // The inverse or plain suffix is added only for non-exit keys whose lowercased name
        // contains neither strings[13] nor strings[14].
        if (!exitMarker && !itemName.toLowerCase().contains(strings[13]) && !itemName.toLowerCase().contains(strings[14])) {
            key = key + (inverse ? strings[28] : strings[2]);
        }
        // Variant 1 appends strings[18], plus strings[27] when a string table has been set;
        // variant 2 appends strings[27]; any other value, such as -1, adds nothing, which is how
        // lookupValue drops the variant.
        switch (variant) {
        case 1:
            key = key + strings[18];
            if (st != null)
                key = key + strings[27];
            break;
        case 2:
            key = key + strings[27];
            break;
        }
        // An index of -1 adds nothing, so the index part can be dropped the same way.
        if (index != -1)
            key = key + strings[17] + String.valueOf(index) + "";
        if (allowMarker)
            key = key + strings[25];
        // canMarker has no effect on exit keys.
        if (!exitMarker && canMarker)
            key = key + strings[23];
        return key;
    }

    /**
     * Builds the qualified lookup name for an item from its variant and index.
     */
    public static String buildLookupName(String itemName, int variant, int index) {
        String[] st = getStringTable();
        String key = qualifyName(itemName);
        switch (variant) {
        case 1:
            key = key + strings[18];
            if (st != null)
                key = key + strings[27];
            break;
        case 2:
            key = key + strings[27];
            break;
        }
        // Unlike buildKey, the index here is preceded by strings[26].
        if (index != -1)
            key = key + strings[26] + String.valueOf(index) + "";
        return key;
    }

    /** Prefixes an item name, or maps one special name to a fixed result */
    public static String qualifyName(String itemName) {
        // The special name matches regardless of case and replaces the whole result, so no prefix
        // is added.
        if (strings[0].equalsIgnoreCase(itemName))
            return strings[6];
        return strings[29] + strings[12] + "" + itemName;
    }

    /**
     * Looks a value up with a fallback chain: the full key first, then the
     * key without variant, then without variant and index.
     */
    public static Object lookupValue(ConfigMap sm, String itemName, int variant, int index, boolean inverse,
            boolean exitMarker, boolean avgMarker, boolean allowMarker, boolean canMarker) {

        // The first key found wins; each step builds its key twice, once to test and once to read.
        // Example: variant 2, index 3 tries (2,3), then (-1,3), then (-1,-1); with variant already
        // -1 the first two keys are the same.
        if (sm.containsKey(buildKey(itemName, variant, index, inverse, exitMarker, avgMarker, allowMarker, canMarker)))
            return sm.get(buildKey(itemName, variant, index, inverse, exitMarker, avgMarker, allowMarker, canMarker));

        if (sm.containsKey(buildKey(itemName, -1, index, inverse, exitMarker, avgMarker, allowMarker, canMarker)))
            return sm.get(buildKey(itemName, -1, index, inverse, exitMarker, avgMarker, allowMarker, canMarker));

        if (sm.containsKey(buildKey(itemName, -1, -1, inverse, exitMarker, avgMarker, allowMarker, canMarker)))
            return sm.get(buildKey(itemName, -1, -1, inverse, exitMarker, avgMarker, allowMarker, canMarker));

        // Null means none of the three keys is present.
        return null;
    }

    /** Convenience overload, takes name and flags from a parsed name */
    public static Object lookupFor(ConfigMap sm, NameParser np) {
        // The flags map across: hasMarkerThree becomes inverse, hasMarkerOne exitMarker,
        // hasMarkerTwo avgMarker; allowMarker and canMarker are always false.
        return lookupValue(sm, np.baseName, np.variant, np.index,
                np.hasMarkerThree, np.hasMarkerOne, np.hasMarkerTwo, false, false);
    }

    /**
     * Checks whether the configured angle lies strictly inside the range
     * (also shifted by pi for symmetric keys).
     *
     * @return 1 inside, 0 outside, -1 when an argument or the value is missing
     */
    public static int classifyAngle(ConfigMap sm, String itemName, int variant, int index, Point2 range) {
        String[] st = getStringTable();
        if (sm == null || itemName == null || range == null)
            return -1;

        Object value = lookupValue(sm, itemName, variant, index, false, false, false, false, false);
        if (value == null)
            return -1;
        // A stored value that is not a Double makes this cast throw.
        double angle = (Double) value;

        // For symmetric keys the angle is folded into a range no greater than pi and tested both
        // as is and shifted down by pi.
        if (ItemUtils.isSymmetric(buildKey(itemName, variant, index, false, false, false, false, false))) {
            double normalized = angle;
            boolean flag = true;
            // A negative angle is raised by pi; when a string table is set the flag undoes that on
            // the first loop pass. Example without a table: -1.0 becomes 2.14, and 2.14 and -1.0
            // are tested.
            if (normalized < 0) {
                normalized += 3.141592653589793;
                if (st != null)
                    flag = false;
            }
            // Each pass above pi subtracts pi once. Example: 4.0 becomes 0.858, so 0.858 and -2.28
            // are tested against the range.
            while (true) {
                if (!flag) {
                    normalized -= 3.141592653589793;
                    flag = true;
                } else if (normalized > 3.141592653589793) {
                    flag = false;
                } else {
                    // Both bounds are exclusive, so an angle equal to range.x or range.y gives 0.
                    if (normalized > range.x && normalized < range.y)
                        return 1;
                    if (normalized - 3.141592653589793 > range.x
                            && normalized - 3.141592653589793 < range.y)
                        return 1;
                    return 0;
                }
            }
        } else if (angle > range.x && angle < range.y) {
            return 1;
        }
        return 0;
    }

    public static void setStringTable(String[] st) {
        stringTable = st;
    }

    public static String[] getStringTable() {
        return stringTable;
    }

    // Decodes two packed blocks of length-prefixed chunks into the string table.
    private static String[] decodeStrings() {
        // Every slot is prefilled, so indexes that no chunk reaches keep the fill value instead of
        // null.
        String[] decoded = new String[34];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String packed = "";
        // Runs during class initialization, so stringTable stays null until setStringTable is
        // called from outside.
        setStringTable(null);
        int chunkLength = 16;
        int key = 23;
        int pos = -1;
        boolean lastBlock = false;
        // Each pass takes chunkLength chars after pos, XORs each with key combined with one of
        // seven masks chosen by position, and stores the interned result in the next slot.
        while (packed.length() > 0) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                case 0:
                    mask = 117;
                    break;
                case 1:
                    mask = 65;
                    break;
                case 2:
                    mask = 51;
                    break;
                case 3:
                    mask = 95;
                    break;
                case 4:
                    mask = 37;
                    break;
                case 5:
                    mask = 124;
                    break;
                default:
                    mask = 94;
                    break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < packed.length()) {
                // The char that follows a chunk holds the length of the next chunk.
                chunkLength = packed.charAt(pos);
                continue;
            }
            // After the second block has been read, the method returns; the first exhaustion
            // instead resets length, key and position for that block.
            if (lastBlock)
                return decoded;
            packed = "";
            chunkLength = 7;
            key = 82;
            pos = -1;
            lastBlock = true;
        }
        return decoded;
    }
}
