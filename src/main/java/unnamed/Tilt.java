/*
 * Holds one shared, initially empty list of tilt items and builds a new title message keyed "tilt"
 * on each call.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import model.Item;

/** The tilt options. */
public final class Tilt {
    private static final List<Item> ITEMS = new ArrayList<>();

    private Tilt() {
    }

    public static List<Item> getItems() {
        return ITEMS;
    }

    public static Messages getTitle() {
        return new Messages("tilt");
    }
}
