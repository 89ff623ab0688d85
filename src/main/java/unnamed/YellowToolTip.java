/*
 * Builds a yellow tooltip bound to one component, and assembles the text it shows from a fixed
 * table of string pieces. A static initializer fills that table once, when the class loads, by
 * unpacking two packed blobs. Every other member only reads the table by fixed index. formatRow
 * wraps one label, value and style in the pieces around them, and buildTooltipHtml joins a header,
 * six fixed rows, one row per file attribute and a footer; buildStyleSheet concatenates a fixed
 * run of pieces.
 */
package unnamed;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JToolTip;

/**
 * A tooltip with a yellow background.
 */

public class YellowToolTip extends JToolTip {

    private static final long serialVersionUID = 1L;

    /**
     * Holds 64 slots, indexed 0 to 63 by the builders below; a slot the unpacking never reaches
     * keeps the filler value from Arrays.fill, so no lookup returns null.
     */
    private static final String[] scrambledStrings;

    // Decodes the string table from two packed blobs; every chunk after the first is preceded by its length.
    static {
        // The array size caps the table at 64 pieces, and count is not checked against it, so a
        // blob holding more chunks would throw ArrayIndexOutOfBoundsException.
        String[] decoded = new String[64];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0019';
        // Position starts one before the blob because the loop increments it before each read;
        // after a chunk, position lands on the next length character, and that increment steps
        // past it.
        int position = -1;
        int key = 5;
        boolean secondBlob = false;
        while (packedLength > 0) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles through seven values by index, so characters 0, 7, 14 and so on
                // share one mask.
                switch (index % 7) {
                    case 0:
                        mask = 116;
                        break;
                    case 1:
                        mask = 1;
                        break;
                    case 2:
                        mask = 59;
                        break;
                    case 3:
                        mask = 22;
                        break;
                    case 4:
                        mask = 122;
                        break;
                    case 5:
                        mask = 14;
                        break;
                    default:
                        mask = 34;
                        break;
                }
                // Each character is XORed with key ^ mask. With the first blob's key 5 and mask
                // 116 the combined value is 113, and with the second blob's key 69 the same mask
                // gives 49; applying the same XOR again restores the input.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interning lets equal pieces share one String instance.
            decoded[count++] = new String(chars).intern();
            // If the chunk end still lies inside the blob, the character there gives the next
            // chunk's length.
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            // After the second blob the loop stops; after the first it resets position, length and
            // key and moves to the second blob, whose pieces continue from the current count.
            if (secondBlob) {
                break;
            }
            packed = "";
            packedLength = ""
                    .length();
            chunkLength = '\u0019';
            position = -1;
            key = 69;
            secondBlob = true;
        }
        scrambledStrings = decoded;
    }

    /**
     * setComponent links the tooltip to the component it describes, and each instance starts with
     * a yellow background.
     */
    public YellowToolTip(final JComponent owner) {
        super();
        setComponent(owner);
        setBackground(Color.yellow);
    }

    /**
     * Returns one row built as piece 58, the style, piece 50, the label, piece 29, the value, then
     * pieces 48 and 27; StringBuilder appends a null argument as the text null.
     */
    private static String formatRow(final String label, final String value, final String valueStyle) {
        StringBuilder row = new StringBuilder(YellowToolTip.scrambledStrings[58]);
        row.append(valueStyle);
        row.append(YellowToolTip.scrambledStrings[50]);
        row.append(label);
        row.append(YellowToolTip.scrambledStrings[29]);
        row.append(value);
        row.append(YellowToolTip.scrambledStrings[48]);
        row.append(YellowToolTip.scrambledStrings[27]);
        return row.toString();
    }

    /**
     * Output order is fixed: fourteen header pieces, then rows for name with type, path, created
     * with modified, size, count against total, and the describe(true) text, then one row per
     * attribute, then five closing pieces. The first four labels are looked up through
     * Messages.get; the last two are used as they stand.
     */
    public static String buildTooltipHtml(final FileEntry file) {
        StringBuilder html = new StringBuilder();
        html.append(YellowToolTip.scrambledStrings[40]);
        html.append(YellowToolTip.scrambledStrings[49]);
        html.append(YellowToolTip.scrambledStrings[7]);
        html.append(YellowToolTip.scrambledStrings[12]);
        html.append(YellowToolTip.scrambledStrings[61]);
        html.append(YellowToolTip.scrambledStrings[33]);
        html.append(YellowToolTip.scrambledStrings[43]);
        html.append(YellowToolTip.scrambledStrings[1]);
        html.append(YellowToolTip.scrambledStrings[42]);
        html.append(YellowToolTip.scrambledStrings[52]);
        html.append(YellowToolTip.scrambledStrings[28]);
        html.append(YellowToolTip.scrambledStrings[18]);
        html.append(YellowToolTip.scrambledStrings[17]);
        html.append(YellowToolTip.scrambledStrings[19]);
        html.append(formatRow(Messages.get(YellowToolTip.scrambledStrings[36]), file.getName() + YellowToolTip.scrambledStrings[13] + file.getType(), YellowToolTip.scrambledStrings[54]));
        html.append(formatRow(Messages.get(YellowToolTip.scrambledStrings[0]), file.getPath(), YellowToolTip.scrambledStrings[2]));
        html.append(formatRow(Messages.get(YellowToolTip.scrambledStrings[62]), file.getCreated() + YellowToolTip.scrambledStrings[59] + file.getModified(), YellowToolTip.scrambledStrings[35]));
        html.append(formatRow(Messages.get(YellowToolTip.scrambledStrings[32]), String.valueOf(file.getSize()), YellowToolTip.scrambledStrings[5]));
        html.append(formatRow(YellowToolTip.scrambledStrings[47], file.getCount() + YellowToolTip.scrambledStrings[39] + file.getTotal() + YellowToolTip.scrambledStrings[9], YellowToolTip.scrambledStrings[35]));
        html.append(formatRow(YellowToolTip.scrambledStrings[53], file.describe(true), YellowToolTip.scrambledStrings[5]));
        // Attribute rows follow the map's own iteration order; each key is prefixed with piece 44,
        // and each row is followed by separator piece 20, so an empty map adds no rows.
        file.getAttributes().forEach((key, value) -> {
            html.append(formatRow(YellowToolTip.scrambledStrings[44] + key, value, YellowToolTip.scrambledStrings[35]));
            html.append(YellowToolTip.scrambledStrings[20]);
        });
        html.append(YellowToolTip.scrambledStrings[24]);
        html.append(YellowToolTip.scrambledStrings[56]);
        html.append(YellowToolTip.scrambledStrings[15]);
        html.append(YellowToolTip.scrambledStrings[21]);
        html.append(YellowToolTip.scrambledStrings[25]);
        return html.toString();
    }

    /**
     * Concatenates twenty-one table pieces in a fixed order and returns them.
     */
    public static String buildStyleSheet(final String sizeStyle) {
        String css = "" + YellowToolTip.scrambledStrings[55];
        css += YellowToolTip.scrambledStrings[22];
        css += YellowToolTip.scrambledStrings[26];
        Checks[] checks = DefaultPaths.getChecks();
        css += YellowToolTip.scrambledStrings[41];
        css += YellowToolTip.scrambledStrings[6];
        css += YellowToolTip.scrambledStrings[8];
        css += YellowToolTip.scrambledStrings[11];
        css += YellowToolTip.scrambledStrings[46];
        css += YellowToolTip.scrambledStrings[51];
        css += YellowToolTip.scrambledStrings[31];
        css += YellowToolTip.scrambledStrings[30];
        css += YellowToolTip.scrambledStrings[23];
        css += YellowToolTip.scrambledStrings[34];
        css += YellowToolTip.scrambledStrings[10];
        css += YellowToolTip.scrambledStrings[60];
        css += YellowToolTip.scrambledStrings[14];
        css += YellowToolTip.scrambledStrings[37];
        css += YellowToolTip.scrambledStrings[63];
        css += YellowToolTip.scrambledStrings[57];
        css += YellowToolTip.scrambledStrings[3];
        css += YellowToolTip.scrambledStrings[16];
        css += YellowToolTip.scrambledStrings[4];
        css += YellowToolTip.scrambledStrings[45];
        css += YellowToolTip.scrambledStrings[38];
        if (checks == null) {
            Checks.setActive(!Checks.isActive());
        }
        return css;
    }

}
