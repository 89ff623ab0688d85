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

    private Messages label, toolTip;
    private String icon;
    private int size;
    private ButtonState state;
    private boolean rollover;
    private Class<? extends javax.swing.AbstractButton> type;
    private javax.swing.Action action;

    /**
     * A factory of buttons of type with label, tool tip and the icon of that name and size, in state; rollover:
     * the button shows when the mouse is over it.
     */
    public ButtonFactory(Messages label, Messages toolTip, String icon, int size, ButtonState state, boolean rollover,
            Class<? extends javax.swing.AbstractButton> type) {
        this.label = label;
        this.toolTip = toolTip;
        this.icon = icon;
        this.size = size;
        this.state = state;
        this.rollover = rollover;
        this.type = type;
    }

    private java.util.List<String> icons;
    private String style;

    /** A factory as the other one, with icons: the names of the normal, rollover and pressed icons. */
    public ButtonFactory(Messages label, Messages toolTip, java.util.List<String> icons, int size, ButtonState state,
            boolean rollover, Class<? extends javax.swing.AbstractButton> type) {
        this(label, toolTip, icons.get(0), size, state, rollover, type);
        this.icons = icons;
    }

    /** Gives the buttons a look of the look and feel (its JButton.buttonType, e.g. toolBarButton). */
    public ButtonFactory withStyle(String style) {
        this.style = style;
        return this;
    }

    /** A Swing action from a lambda. */
    public static javax.swing.Action createAction(SimpleAction action) {
        return action;
    }

    public ButtonFactory withAction(javax.swing.Action action) {
        this.action = action;
        return this;
    }

    /** Runs the factory's action, if it has one. */
    public java.awt.event.ActionListener getListener() {
        return e -> {
            if (action != null) action.actionPerformed(e);
        };
    }

    /** A new button made as the factory says; hidden or read-only as its state says. */
    public javax.swing.AbstractButton createButton() {
        try {
            javax.swing.AbstractButton b = type.getDeclaredConstructor().newInstance();
            b.setText(label.toString());
            String tip = toolTip.toString();
            b.setToolTipText(tip.isEmpty() ? null : tip);
            b.setIcon(IconLoader.load("icons", icon, size));
            if (icons != null && icons.size() > 1)
                b.setRolloverIcon(IconLoader.load("icons", icons.get(1), size));
            if (icons != null && icons.size() > 2)
                b.setPressedIcon(IconLoader.load("icons", icons.get(2), size));
            if (style != null)
                b.putClientProperty("JButton.buttonType", style);
            b.setRolloverEnabled(rollover);
            b.setVisible(state != ButtonState.HIDDEN);
            b.setEnabled(state == ButtonState.ENABLED);
            b.addActionListener(getListener());
            return b;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A menu item for action, with the factory's label and icon. */
    public javax.swing.JMenuItem createMenuItem(javax.swing.Action action) {
        javax.swing.JMenuItem item = new javax.swing.JMenuItem(action);
        item.setText(label.toString());
        item.setIcon(IconLoader.load("icons", icon, size));
        return item;
    }

    /** The names of a button's icons: normal, rollover, pressed and, for toggles, selected. */
    public static java.util.List<String> loadIcons(String... names) {
        return java.util.Arrays.asList(names);
    }

    /** A toggle button with label (null: none) and the icons named in icons from iconSet at size, as {@link #createButton}. */
    public static javax.swing.JToggleButton createToggleButton(Messages label, java.util.List<String> icons,
            String iconSet, String toolTip, javax.swing.Action action, Messages tip, int size) {
        javax.swing.JToggleButton b = withIcons(new javax.swing.JToggleButton(), label, icons, iconSet, toolTip, action,
                tip, size);
        if (icons.size() > 3)
            b.setSelectedIcon(IconLoader.load(iconSet, icons.get(3), size));
        return b;
    }

    /** b with label (null: none), the first three icons of icons (normal, rollover, pressed) and its tool tip. */
    private static <B extends javax.swing.AbstractButton> B withIcons(B b, Messages label, java.util.List<String> icons,
            String iconSet, String toolTip, javax.swing.Action action, Messages tip, int size) {
        setUp(b, null, null, icons.get(0), icons.size() > 1 ? icons.get(1) : null, icons.size() > 2 ? icons.get(2) : null,
                iconSet, toolTip == null || toolTip.isEmpty() ? null : toolTip, action, tip, size);
        if (label != null)
            b.setText(label.toString());
        return b;
    }

    /** A radio button of command with label, the icons named in icons from iconSet at size and help as tool tip. */
    public static javax.swing.JRadioButton createRadioButton(Messages label, java.util.List<String> icons, int size,
            String command, javax.swing.Action action, Messages help, String iconSet) {
        javax.swing.JRadioButton b = withIcons(new javax.swing.JRadioButton(), label, icons, iconSet, null, action, help,
                size);
        b.setActionCommand(command);
        return b;
    }

    /** The names of a toggle's icons: normal, rollover and selected. */
    public static String[] createIcons(String normal, String rollover, String selected) {
        return new String[] {normal, rollover, selected};
    }

    /** A radio button with the icons named in icons (normal, rollover, selected) from iconSet at size, as {@link #createButton}. */
    public static javax.swing.JRadioButton createToggleButton(Messages label, String[] icons, String iconSet,
            String toolTip, javax.swing.Action action, Messages tip, int size) {
        javax.swing.JRadioButton b = setUp(new javax.swing.JRadioButton(), null, null, icons[0], icons[1], null, iconSet,
                toolTip, action, tip, size);
        b.setSelectedIcon(IconLoader.load(iconSet, icons[2], size));
        if (label != null)
            b.setText(label.toString());
        return b;
    }

    /** A button as the one of Messages, with labels of Messages2 (null keys: none). */
    public static javax.swing.JButton createButton(Messages2 label, java.util.List<String> icons, String iconSet,
            String toolTip, javax.swing.Action action, Messages2 tip, int size) {
        return createButton(label.key == null ? null : new Messages(label.key), icons, iconSet, toolTip, action,
                tip.key == null ? null : new Messages(tip.key), size);
    }

    /** A button made as {@link #createToggleButton(Messages, java.util.List, String, String, javax.swing.Action, Messages, int)}. */
    public static javax.swing.JButton createButton(Messages label, java.util.List<String> icons, String iconSet,
            String toolTip, javax.swing.Action action, Messages tip, int size) {
        return withIcons(new javax.swing.JButton(), label, icons, iconSet, toolTip, action, tip, size);
    }

    /** As {@link #createButton(Messages, String, String, String, String, String, String, javax.swing.Action, Messages, int)}, the tip named by a label key. */
    public static javax.swing.JButton createButton(Messages bundle, String name, String icon, String rollover,
            String pressed, String iconSet, String toolTip, javax.swing.Action action, Messages2 tip, int size) {
        return createButton(bundle, name, icon, rollover, pressed, iconSet, toolTip, action,
                tip == null ? null : new Messages(tip.key), size);
    }

    /** A toggle button as the one above, with no tool tip text or action; rollover: it shows its rollover icon. */
    public static javax.swing.JToggleButton createToggleButton(Messages label, java.util.List<String> icons,
            String iconSet, Messages tip, int size, boolean rollover) {
        javax.swing.JToggleButton b = createToggleButton(label, icons, iconSet, null, null, tip, size);
        b.setRolloverEnabled(rollover);
        return b;
    }

    /**
     * A factory as the others, with icons (null: icon, rolloverIcon and pressedIcon) and handler as its action.
     */
    public ButtonFactory(Messages label, Messages toolTip, String icon, java.util.List<String> icons, int size,
            ButtonState state, boolean rollover, Class<? extends javax.swing.AbstractButton> type, String rolloverIcon,
            String pressedIcon, javax.swing.Action handler) {
        this(label, toolTip, icons != null ? icons : loadIcons(icon, rolloverIcon, pressedIcon), size, state, rollover,
                type);
        this.action = handler;
    }

    public ButtonFactory(Messages label, Messages toolTip, String icon, int size, ButtonState state, boolean rollover,
            Class<? extends javax.swing.AbstractButton> type, String rolloverIcon, String pressedIcon,
            javax.swing.Action handler) {
        this(label, toolTip, icon, null, size, state, rollover, type, rolloverIcon, pressedIcon, handler);
    }
}
