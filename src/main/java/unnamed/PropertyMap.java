package unnamed;

import java.util.LinkedHashMap;

/** Named properties of a node or item, in the order they were put. */
public class PropertyMap extends LinkedHashMap<String, Object> {
}
