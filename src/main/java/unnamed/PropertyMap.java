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
}
