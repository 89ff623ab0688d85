package unnamed;

import java.util.LinkedHashMap;

/** Named properties of a node or item, in the order they were put. */
public class PropertyMap extends LinkedHashMap<String, Object> {

    /** The properties as key=value lines, in order. */
    public String toText() {
        StringBuilder text = new StringBuilder();
        forEach((k, v) -> text.append(k).append('=').append(v).append('\n'));
        return text.toString();
    }

    /** Puts a button among the properties, under key. */
    public void putButton(String key, javax.swing.JButton button) {
        put(key, button);
    }

    /** The value of key as text, or def when there is none. */
    public String getString(Object key, String def) {
        Object v = get(key);
        return v == null ? def : v.toString();
    }
}
