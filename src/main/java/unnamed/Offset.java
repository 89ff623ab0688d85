package unnamed;

import java.util.ArrayList;
import java.util.List;

import model.Item;

/** The offset of the run (negative: reversed) and the offset options. */
public final class Offset {
    private static final List<Item> ITEMS = new ArrayList<>();
    private static int value;

    private Offset() {
    }

    public static List<Item> getItems() {
        return ITEMS;
    }

    public static Messages getTitle() {
        return new Messages("offset");
    }

    /** The offset; 0: not set. */
    public static int getValue() {
        return value;
    }

    public static void setValue(int v) {
        value = v;
    }


    /** The offset in force: the value, or the default while none is set. */
    public static int current() {
        return value != 0 ? value : AppContext3.getDefaultOffset();
    }
}
