package unnamed;

/** Makes the buttons of toolbars and panels. */
public class ButtonFactory {

    /** An action that runs r. */
    public static javax.swing.Action toAction(Runnable r) {
        return new javax.swing.AbstractAction() {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                r.run();
            }
        };
    }

    /**
     * A toolbar button named name: icon, rollover and pressed icons from iconSet at size, the tool tip
     * (else tip's text) and action; the texts come from bundle (null: the program's messages).
     */
    public static javax.swing.JButton createButton(Messages bundle, String name, String icon, String rollover,
            String pressed, String iconSet, String toolTip, javax.swing.Action action, Messages tip, int size) {
        return setUp(new javax.swing.JButton(), bundle, name, icon, rollover, pressed, iconSet, toolTip, action, tip, size);
    }

    /** A toggle button made as {@link #createButton}. */
    public static javax.swing.JRadioButton createToggleButton(Messages bundle, String name, String icon, String rollover,
            String pressed, String iconSet, String toolTip, javax.swing.Action action, Messages tip, int size) {
        return setUp(new javax.swing.JRadioButton(), bundle, name, icon, rollover, pressed, iconSet, toolTip, action, tip, size);
    }

    private static <B extends javax.swing.AbstractButton> B setUp(B b, Messages bundle, String name, String icon,
            String rollover, String pressed, String iconSet, String toolTip, javax.swing.Action action, Messages tip,
            int size) {
        if (action != null) {
            b.setAction(action);
        }
        b.setName(name);
        b.setIcon(IconLoader.load(iconSet, icon, size));
        b.setRolloverIcon(IconLoader.load(iconSet, rollover, size));
        b.setPressedIcon(IconLoader.load(iconSet, pressed, size));
        b.setToolTipText(toolTip != null ? toolTip : tip == null ? null : tip.toString());
        return b;
    }
}
