package unnamed;

import java.awt.ComponentOrientation;
import java.awt.Window;
import java.util.Locale;

import javax.swing.JComponent;

/** Switches the language of the user interface. */
public final class LocaleManager {
    private LocaleManager() {
    }

    /** Makes l the default locale of the program and its windows. */
    public static void setLocale(Locale l) {
        Locale.setDefault(l);
        JComponent.setDefaultLocale(l);
        refresh();
    }

    /** Gives the open windows the default locale, lays them out again and tells the observers. */
    public static void refresh() {
        Locale l = Locale.getDefault();
        for (Window w : Window.getWindows()) {
            w.setLocale(l);
            w.applyComponentOrientation(ComponentOrientation.getOrientation(l));
            w.validate();
            w.repaint();
        }
        observers.forEach((k, os) -> os.forEach(o -> o.update(null, k)));
    }

    /** Makes l the default locale and gives it to the open windows. */
    public static void refresh(Locale l) {
        Locale.setDefault(l);
        refresh();
    }

    private static final java.util.Map<String, java.util.List<java.util.Observer>> observers = new java.util.HashMap<>();

    /** Has o told when the unit setting of key or the language changes. */
    public static void addObserver(java.util.Observer o, String key) {
        observers.computeIfAbsent(key, k -> new java.util.ArrayList<>()).add(o);
    }

    /** The number of text (in the language of the user interface) in the unit of type; null if it is none. */
    public static UnitValue<? extends UnitValue.Unit> parse(String text, UnitType type) {
        java.text.ParsePosition pos = new java.text.ParsePosition(0);
        Number n = java.text.NumberFormat.getInstance(unnamed.Localizer.getLocale()).parse(text.trim(), pos);
        if (n == null) return null;
        return type == UnitType.ANGLE ? new UnitValue<>(AngleUnit.DEGREE, n.doubleValue()) : new UnitValue<>(LengthUnit.PIVOT, n.doubleValue());
    }

    /** Has o told when the language changes. */
    public static void addListener(java.util.Observer o) {
        addObserver(o, "locale");
    }
}
