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

    /** Gives the open windows the default locale and lays them out again. */
    public static void refresh() {
        Locale l = Locale.getDefault();
        for (Window w : Window.getWindows()) {
            w.setLocale(l);
            w.applyComponentOrientation(ComponentOrientation.getOrientation(l));
            w.validate();
            w.repaint();
        }
    }

    /** Makes l the default locale and gives it to the open windows. */
    public static void refresh(Locale l) {
        Locale.setDefault(l);
        refresh();
    }
}
