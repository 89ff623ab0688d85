package unnamed;

import java.util.Locale;

import javax.swing.Icon;

/** The tabs of the settings dialog, in their order, each with its title key and icon name. */
public enum SettingsTab {
    GENERAL, SHARING, BINDINGS, INTERFACE, SYSTEM;

    /** The tab at index, or null. */
    public static SettingsTab fromIndex(int index) {
        return index >= 0 && index < values().length ? values()[index] : null;
    }

    public String getTitle() {
        return Localizer.translate("settings.tab." + name().toLowerCase(Locale.ROOT));
    }

    public String getIconName() {
        return name().toLowerCase(Locale.ROOT);
    }

    public Icon getIcon() {
        return IconLoader.load("icons", getIconName(), 24);
    }
}
