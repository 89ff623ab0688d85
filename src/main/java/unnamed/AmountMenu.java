package unnamed;

import javax.swing.JMenu;

/** The menu of amounts; the one applied last is the current amount. */
public class AmountMenu extends JMenu {

    private static Amount current;

    public static void apply(Amount amount) {
        current = amount;
    }

    public static Amount getCurrent() {
        return current;
    }
}
