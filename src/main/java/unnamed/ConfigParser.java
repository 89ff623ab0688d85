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

    private static ConfigMap localized(String[] columns) {
        ConfigMap map = new ConfigMap();
        for (String c : columns) {
            map.put(c, Localizer.get(c));
        }
        return map;
    }
}
