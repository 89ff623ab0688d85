package unnamed;

import java.util.ArrayList;
import java.util.List;

import model.Item;

/** The pulse settings of the run: mode, value (negative: reversed) and scale, and the pulse options. */
public final class Pulse {
    private static final List<Item> ITEMS = new ArrayList<>();
    private static PulseMode mode = PulseMode.MANUAL;
    private static double value, scale = 1;

    private Pulse() {
    }

    public static List<Item> getItems() {
        return ITEMS;
    }

    public static Messages getTitle() {
        return new Messages("pulse");
    }

    public static PulseMode getMode() {
        return mode;
    }

    public static void setMode(PulseMode m) {
        mode = m;
    }

    /** The value; 0: not set. */
    public static double getValue() {
        return value;
    }

    public static void setValue(int v) {
        value = v;
    }

    public static void setScale(double s) {
        scale = s;
    }


    /** The pulse now: its value times its scale. */
    public static double current() {
        return value * scale;
    }

    /** Pulses per second: in smooth mode the value, else none. */
    public static double rate() {
        return mode == PulseMode.SMOOTH ? Math.abs(value) : 0;
    }
}
