package unnamed;

import java.util.ArrayList;

/** Reads nested settings text: a map is key=value pairs split by ';', a list is maps split by '|'. */
public final class ConfigParser {

    private ConfigParser() {
    }

    public static ConfigMap parseMap(String text) {
        ConfigMap map = new ConfigMap();
        map.load(text.replace(';', '\n'));
        return map;
    }

    public static ArrayList<ConfigMap> parseList(String text) {
        ArrayList<ConfigMap> list = new ArrayList<>();
        for (String part : text.split("\\|")) {
            if (!part.isBlank()) {
                list.add(parseMap(part));
            }
        }
        return list;
    }

    /** The tool tip of each structure column, by its name: the name in the user's language. */
    public static ConfigMap parseToolBarText(String[] columns) {
        return localized(columns);
    }

    /** The column-menu title of each structure column, by its name: the name in the user's language. */
    public static ConfigMap parseMenuText(String[] columns) {
        return localized(columns);
    }

    /** The font of text such as "Dialog-BOLD-12" ({@link java.awt.Font#decode}). */
    public static java.awt.Font parseFont(String text) {
        return java.awt.Font.decode(text);
    }

    /** An empty border of the widths in text: one for all sides, or top, left, bottom and right. */
    public static javax.swing.border.Border parseBorder(String text) {
        String[] w = text.trim().split("\\s*[ ,]\\s*");
        int t = Integer.parseInt(w[0]);
        return w.length < 4 ? new javax.swing.border.EmptyBorder(t, t, t, t)
                : new javax.swing.border.EmptyBorder(t, Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
    }

    private static ConfigMap localized(String[] columns) {
        ConfigMap map = new ConfigMap();
        for (String c : columns) {
            map.put(c, Localizer.get(c));
        }
        return map;
    }
}
