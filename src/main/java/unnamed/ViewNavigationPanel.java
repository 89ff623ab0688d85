/*
 * Builds a strip of navigation buttons for a viewer and switches between that strip and a small
 * collapsed panel. The constructor calls createToolbar and createCollapsedPanel, which create
 * every button through ButtonFactory with labels and icon names taken from the static strings
 * table. Each button is wired to a handler object that receives this panel. updateButtonStates
 * then reads AppContext3 and the viewer to set the selection, enabled state and tool tips of the
 * perspective, link and snap buttons. setCollapsed toggles visibility between this container and
 * the collapsed panel, and refreshes the button states whenever the expanded state is shown.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The listener methods at the end of the class have empty bodies; button clicks are handled by the
 * separate handler objects attached in createToolbar and createCollapsedPanel.
 */
public class ViewNavigationPanel extends Container implements MouseListener, MouseMotionListener, MouseWheelListener, KeyListener, ComponentListener, ItemListener, ActionListener {
    /**
     * In a non-3D viewer orthographicButton is never created, so this call has no effect;
     * otherwise the button is selected only for ORTHOGRAPHIC.
     */
    public void setProjection(Projection projection) {
        if (orthographicButton != null) {
            orthographicButton.setSelected(projection == Projection.ORTHOGRAPHIC);
        }
    }

    /**
     * Passed straight to the toolbar's BoxLayout, so it must be a BoxLayout axis constant such as
     * X_AXIS or Y_AXIS.
     */
    private int orientation = BoxLayout.X_AXIS;

    private AppContext viewState;
    CaptureSource viewer;
    /**
     * Used as the square preferred size of every button and of this container, and passed to
     * ButtonFactory for each button.
     */
    private int buttonSize = 30;
    /**
     * Incremented once per button created in createToolbar, which gives 7 in a non-3D view and 14
     * in the 3D view.
     */
    private int buttonCount = 0;
    private JPanel mainPanel;
    private JPanel collapsedPanel;
    /**
     * Starts true even though the constructor shows the main toolbar; the value only changes
     * through setCollapsed.
     */
    private boolean collapsed = true;
    JButton perspectiveButton;
    private JButton orthographicButton;
    private JButton linkButton;
    private Selection selection;
    private JButton snapButton;
    private Transform3 overlay;
    /**
     * Filled once by the static initializer; fixed indices pick layout constraints, icon names and
     * message keys throughout the class.
     */
    private static final String[] strings;

    public int getButtonSize() {
        return buttonSize;
    }

    public JPanel getCollapsedPanel() {
        return collapsedPanel;
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public Component getViewer() {
        return viewer;
    }

    /**
     * The viewer must already be set before createToolbar and createCollapsedPanel run, because
     * both read its view mode and border color.
     */
    public ViewNavigationPanel(int orientation, AppContext viewState, CaptureSource viewer) {
        super();
        this.orientation = orientation;
        this.viewState = viewState;
        this.viewer = viewer;
        this.setLayout(new BorderLayout());
        this.mainPanel = createToolbar();
        this.collapsedPanel = createCollapsedPanel();
        // Only the toolbar is added here; the collapsed panel is created but left to the caller,
        // who can reach it through getCollapsedPanel.
        this.add(mainPanel, strings[33]);
        this.setBackground(null);
        // The preferred size stays one button square whatever the number of buttons or the
        // orientation.
        this.setPreferredSize(new Dimension(buttonSize, buttonSize));
        this.setVisible(true);
    }

    public JPanel createToolbar() {
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel, orientation));
        JButton b1;
        JButton b2;
        JButton b3;
        JButton b4;
        JButton b5;
        JButton b6;
        JButton b7;
        JButton b8;
        JButton b9;
        JButton b11;
        JButton b12;
        // This fill value is shared by every toolbar button except the snap button, which gets its
        // own value from the table.
        String BUTTON_FILL = strings[31];

        b1 = ButtonFactory.createButton(Messages2.DEFAULT,
                ButtonFactory.loadIcons(strings[32]),
                BUTTON_FILL, "", null, new Messages2(strings[13]), buttonSize);
        // The count goes up before each button is added, so it also counts buttons that are later
        // left off the panel.
        buttonCount++;
        b1.setPreferredSize(new Dimension(buttonSize, buttonSize));
        mainPanel.add(b1);
        // The first button collapses the panel through its action listener and also gets a mouse
        // handler.
        b1.addActionListener(event -> setCollapsed(true));
        b1.addMouseListener(new PanelMouseHandler(this));

        b2 = ButtonFactory.createButton(Messages2.DEFAULT,
                ButtonFactory.loadIcons(strings[29]),
                BUTTON_FILL, "", null, new Messages2(strings[4]), buttonSize);
        buttonCount++;
        b2.setPreferredSize(new Dimension(buttonSize, buttonSize));
        mainPanel.add(b2);
        // The six move buttons differ only in icon, message and the MoveDirection given to their
        // handler.
        b2.addMouseListener(createMoveListener(MoveDirection.MOVE_LEFT));
        b3 = ButtonFactory.createButton(Messages2.DEFAULT,
                ButtonFactory.loadIcons(strings[20]),
                BUTTON_FILL, "", null, new Messages2(strings[24]), buttonSize);
        buttonCount++;
        b3.setPreferredSize(new Dimension(buttonSize, buttonSize));
        mainPanel.add(b3);
        b3.addMouseListener(createMoveListener(MoveDirection.MOVE_UP));
        b4 = ButtonFactory.createButton(Messages2.DEFAULT,
                ButtonFactory.loadIcons(strings[2]),
                BUTTON_FILL, "", null, new Messages2(strings[15]), buttonSize);
        buttonCount++;
        b4.setPreferredSize(new Dimension(buttonSize, buttonSize));
        mainPanel.add(b4);
        b4.addMouseListener(createMoveListener(MoveDirection.MOVE_DOWN));
        b5 = ButtonFactory.createButton(Messages2.DEFAULT,
                ButtonFactory.loadIcons(strings[7]),
                BUTTON_FILL, "", null, new Messages2(strings[14]), buttonSize);
        buttonCount++;
        b5.setPreferredSize(new Dimension(buttonSize, buttonSize));
        mainPanel.add(b5);
        b5.addMouseListener(createMoveListener(MoveDirection.MOVE_RIGHT));
        b6 = ButtonFactory.createButton(Messages2.DEFAULT,
                ButtonFactory.loadIcons(strings[0]),
                BUTTON_FILL, "", null, new Messages2(strings[18]), buttonSize);
        buttonCount++;
        b6.setPreferredSize(new Dimension(buttonSize, buttonSize));
        mainPanel.add(b6);
        b6.addMouseListener(createMoveListener(MoveDirection.MOVE_FORWARD));
        b7 = ButtonFactory.createButton(Messages2.DEFAULT,
                ButtonFactory.loadIcons(strings[35]),
                BUTTON_FILL, "", null, new Messages2(strings[40]), buttonSize);
        buttonCount++;
        b7.setPreferredSize(new Dimension(buttonSize, buttonSize));
        mainPanel.add(b7);
        b7.addMouseListener(createMoveListener(MoveDirection.MOVE_BACKWARD));
        // view direction, projection and snap buttons exist only in the 3D view
        if (viewer.getViewMode() == ViewMode.VIEW3D) {
            b8 = ButtonFactory.createButton(Messages2.DEFAULT,
                    ButtonFactory.loadIcons(strings[5]),
                    BUTTON_FILL, "", null, new Messages2(strings[25]), buttonSize);
            buttonCount++;
            b8.setPreferredSize(new Dimension(buttonSize, buttonSize));
            mainPanel.add(b8);
            // This button gets a handler bound to the panel rather than to a fixed direction; the
            // next three buttons set the FRONT, RIGHT and UP view directions.
            b8.addMouseListener(new ViewModeMouseHandler(this));
            b9 = ButtonFactory.createButton(Messages2.DEFAULT,
                    ButtonFactory.loadIcons(strings[6]),
                    BUTTON_FILL, "", null, new Messages2(strings[26]), buttonSize);
            buttonCount++;
            b9.setPreferredSize(new Dimension(buttonSize, buttonSize));
            mainPanel.add(b9);
            b9.addMouseListener(createViewListener(ViewDirection.FRONT));
            b11 = ButtonFactory.createButton(Messages2.DEFAULT,
                    ButtonFactory.loadIcons(strings[30]),
                    BUTTON_FILL, "", null, new Messages2(strings[36]), buttonSize);
            buttonCount++;
            b11.setPreferredSize(new Dimension(buttonSize, buttonSize));
            mainPanel.add(b11);
            b11.addMouseListener(createViewListener(ViewDirection.RIGHT));
            b12 = ButtonFactory.createButton(Messages2.DEFAULT,
                    ButtonFactory.loadIcons(strings[10]),
                    BUTTON_FILL, "", null, new Messages2(strings[16]), buttonSize);
            buttonCount++;
            b12.setPreferredSize(new Dimension(buttonSize, buttonSize));
            mainPanel.add(b12);
            b12.addMouseListener(createViewListener(ViewDirection.UP));
            orthographicButton = ButtonFactory.createButton(Messages2.DEFAULT,
                    ButtonFactory.loadIcons(strings[28]),
                    BUTTON_FILL, "", null, new Messages2(strings[12]), buttonSize);
            buttonCount++;
            orthographicButton.setPreferredSize(new Dimension(buttonSize, buttonSize));
            mainPanel.add(orthographicButton);
            orthographicButton.addMouseListener(new OrthographicMouseHandler(this));
            // This button and the snap button are built with two icon names each, while the others
            // use one.
            perspectiveButton = ButtonFactory.createButton(Messages2.DEFAULT,
                    ButtonFactory.loadIcons(strings[8], strings[1]),
                    BUTTON_FILL, "", null, new Messages2(strings[21]), buttonSize);
            perspectiveButton.setPreferredSize(new Dimension(buttonSize, buttonSize));
            buttonCount++;
            // viewer is declared as CaptureSource, so this check only fails when viewer is null;
            // the button is still counted in that case.
            if (viewer instanceof CaptureSource) {
                final CaptureSource capture = viewer;
                final AppContext3 appContext3 = AppContext3.getInstance();
                // The handler receives the same enablePerspective value read here, so it keeps the
                // value from toolbar creation rather than a later one.
                final boolean enablePerspective = appContext3.isEnabled(false);
                perspectiveButton.setSelected(enablePerspective && capture.isPerspective());

                mainPanel.add(perspectiveButton);
                perspectiveButton.addMouseListener(new PerspectiveMouseHandler(this, appContext3, capture, enablePerspective));
            }

            snapButton = new JButton();
            snapButton = ButtonFactory.createButton(Messages2.DEFAULT,
                    ButtonFactory.loadIcons(strings[38], strings[3]),
                    strings[27], "", null, new Messages2(strings[34]), buttonSize);
            // Counted even when the viewer is not an ExtendedViewer and the button is therefore
            // never added to the panel or given a handler.
            buttonCount++;
            snapButton.setPreferredSize(new Dimension(buttonSize, buttonSize));
            if (viewer instanceof ExtendedViewer) {
                ExtendedViewer extendedViewer = (ExtendedViewer) viewer;
                mainPanel.add(snapButton);

                snapButton.addMouseListener(new SnapMouseHandler(this, extendedViewer));
            }
        }
        // Sets the initial selection and tool tips once every button reference is assigned.
        updateButtonStates();

        return mainPanel;
    }

    /**
     * Wraps the handler construction so that each move button gets its own handler instance.
     */
    private MouseAdapter createMoveListener(MoveDirection direction) {
        return new MoveMouseHandler(this, direction);
    }

    private MouseAdapter createViewListener(ViewDirection direction) {
        return new ViewMouseHandler(this, direction);
    }

    /* refreshes selection, enabled state and tool tips of the
    *  perspective, link and snap buttons */
    public void updateButtonStates() {
        // The token is read before the null check so it can decide, further down, whether the
        // disabling block after the viewer branch runs.
        String stateToken = CaptureSource.getStateToken();
        if (viewState == null) return;
        final AppContext3 state = AppContext3.getInstance();
        Coordinates coordinateType = state.getCoordinates();
        // When perspective is disabled, the perspective button is shown both unselected and
        // disabled, whatever the viewer reports.
        final boolean enablePerspective = state.isEnabled(false);
        if (viewer instanceof ExtendedViewer && perspectiveButton != null) {
            ExtendedViewer extendedViewer = (ExtendedViewer) viewer;
            final boolean perspectiveView = extendedViewer.isPerspective();
            // Selection requires both the global flag and the viewer's own perspective state; for
            // example enabled true with a non-perspective view gives an unselected button.
            perspectiveButton.setSelected(enablePerspective && perspectiveView);
            perspectiveButton.setEnabled(enablePerspective);
            String perspectiveToolTip;
            perspectiveToolTip = perspectiveView ? strings[37] : strings[22];
            // A missing coordinate reference overrides both perspective tool tips, so with a null
            // reference the tool tip is the same for either view.
            if (coordinateType.getReference() == null) perspectiveToolTip = strings[19];
            perspectiveButton.setToolTipText(Messages2.get(perspectiveToolTip, new Object[0]));
            if (linkButton != null) {
                // The link button shows as selected when either a selection or an overlay is
                // present.
                linkButton.setSelected(selection != null || overlay != null);
                linkButton.setEnabled(true);
            }
            final boolean snap = extendedViewer.isSnapEnabled();
            snapButton.setSelected(snap);
            String snapTip;
            snapTip = snap ? strings[23] : strings[11];
            snapButton.setToolTipText(Messages2.get(snapTip, new Object[0]));
            // Only returns early with a non-null token; without one the link and snap buttons are
            // disabled and deselected below, after they were just updated.
            if (stateToken != null) return;
        }
        // This block also runs for viewers that are not ExtendedViewer or have no perspective
        // button, whenever a link button exists.
        if (linkButton != null) {
            linkButton.setEnabled(false);
            snapButton.setSelected(false);
        }
    }

    /**
     * Builds a panel containing a single expand button; both the panel and the button get their
     * own mouse handlers bound to this panel.
     */
    private JPanel createCollapsedPanel() {
        JPanel collapsedPanel = new JPanel();
        final String iconName = strings[9];
        collapsedPanel.addMouseListener(new CollapsePanelMouseHandler(this));
        collapsedPanel.setLayout(new BorderLayout());
        // The 4-pixel matte border on every side uses the viewer's border color, so viewer must be
        // non-null here.
        collapsedPanel.setBorder(BorderFactory.createMatteBorder(4, 4, 4, 4, (viewer.getBorderColor())));
        // Unlike the toolbar buttons, the icon list here is loaded from an explicit one-element
        // array.
        List icons = ButtonFactory.loadIcons(new String[]{strings[39]});
        JButton expandButton = ButtonFactory.createButton(Messages2.DEFAULT,
                icons, iconName, "", null,
                new Messages2(strings[17]), buttonSize);
        collapsedPanel.add(expandButton);
        collapsedPanel.setVisible(true);
        expandButton.addMouseListener(new ExpandButtonMouseHandler(this));
        return collapsedPanel;
    }

    /**
     * The flag is stored first so that isCollapsed reports the new value even if the code then
     * falls through to the expanded state.
     */
    public void setCollapsed(boolean collapsed) {
        String stateToken = CaptureSource.getStateToken();
        this.collapsed = collapsed;
        if (this.collapsed) {
            // Collapsing hides this whole container, toolbar included, and shows the separate
            // collapsed panel.
            this.setVisible(false);
            collapsedPanel.setVisible(true);
            // without a state token the panel falls through to the expanded state
            if (stateToken != null) return;
        }
        this.setVisible(true);
        collapsedPanel.setVisible(false);
        // The buttons are refreshed on every expand, since the viewer or global state may have
        // changed while the panel was collapsed.
        updateButtonStates();
    }

    /**
     * Reflects the buttons created, which can exceed the buttons placed on the panel; see
     * createToolbar.
     */
    public int getButtonCount() {
        return this.buttonCount;
    }

    public int getOrientation() {
        return this.orientation;
    }

    /**
     * Like the other listener methods below, this has an empty body; nothing in this class
     * registers the panel as a listener.
     */
    @Override
    public void actionPerformed(ActionEvent event) {}

    @Override
    public void itemStateChanged(ItemEvent event) {}

    @Override
    public void componentHidden(ComponentEvent event) {}

    @Override
    public void componentMoved(ComponentEvent event) {}

    @Override
    public void componentResized(ComponentEvent event) {}

    @Override
    public void componentShown(ComponentEvent event) {}

    @Override
    public void keyPressed(KeyEvent event) {}

    @Override
    public void keyReleased(KeyEvent event) {}

    @Override
    public void keyTyped(KeyEvent event) {}

    @Override
    public void mouseWheelMoved(MouseWheelEvent event) {}

    @Override
    public void mouseDragged(MouseEvent event) {}

    @Override
    public void mouseMoved(MouseEvent event) {}

    @Override
    public void mouseClicked(MouseEvent event) {}

    @Override
    public void mouseEntered(MouseEvent event) {}

    @Override
    public void mouseExited(MouseEvent event) {}

    @Override
    public void mousePressed(MouseEvent event) {}

    @Override
    public void mouseReleased(MouseEvent event) {}

    // decodes the string table from two encoded parts
    static {
        // 41 slots match the highest index used, 40; slots left unfilled by the loop keep the
        // empty-string fill from the next line rather than null.
        String[] decoded = new String[41];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        // The first chunk length of each part is a fixed constant; after that, each chunk's length
        // is read from the character that follows it in the data.
        int chunkLength = '\b';
        int position = -1;
        int key = 117;
        boolean lastPart = false;
        // Two parts are processed in turn, each with its own data, first chunk length and key, and
        // lastPart ends the loop after the second.
        while (dataLength > 0) {
            position++;
            // Starting position at -1 and incrementing first makes the first chunk begin at 0 and
            // lets later chunks skip the length character in front of them.
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles through seven values by position in the chunk; for example
                // character index 8 gives 8 % 7 = 1 and is XORed with key ^ 90.
                switch (index % 7) {
                    case 0:
                        mask = 2;
                        break;
                    case 1:
                        mask = 90;
                        break;
                    case 2:
                        mask = 50;
                        break;
                    case 3:
                        mask = 28;
                        break;
                    case 4:
                        mask = 29;
                        break;
                    case 5:
                        mask = 42;
                        break;
                    default:
                        mask = 8;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interning lets equal table entries share one String instance.
            decoded[count++] = new String(chars).intern();
            // Once the chunk end reaches the data length, the current part is finished and the
            // loop either stops or switches to the second part.
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            // Resets every cursor for the second part and sets lastPart, so the next time this
            // part runs out the loop breaks.
            data = "";
            dataLength = ""
                    .length();
            chunkLength = '\u0011';
            position = -1;
            key = 62;
            lastPart = true;
        }
        // Assigned only after the whole table is built, so the final static field is set exactly
        // once.
        strings = decoded;
    }
}
