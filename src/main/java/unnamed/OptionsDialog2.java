/*
 * Builds a tabbed Swing settings dialog whose sliders, radio buttons and combo boxes edit the
 * selected building's settings and display thresholds, and, under some debug flags, global level
 * and gain values. Data moves in two directions: control listeners call onSettingsChanged, which
 * walks the editor's page, state, view and field down to a BuildingSettings and writes converted
 * slider values into it, while loadFromModel and syncSlidersFromModel read configuration and
 * current settings back into the controls. The instance flag updating is shared by both directions
 * and suppresses writes while the controls are being filled from the model. Showing the dialog
 * loads values and registers it with the application context, and hiding or disposing it
 * unregisters it. Labels, tooltips, layout constraints and lookup keys all come from a static
 * string table that is filled once in the static initializer.
 */
package unnamed;

import annotations.NotNull;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.util.Objects;
import java.util.Optional;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

/**
 * Settings dialog with several tabs of options.
 */
public class OptionsDialog2 extends JDialog implements KeyHandler {

    /** Remember which tab was selected across dialog opens. */
    private static int selectedTabIndex = 0;

    private static final long serialVersionUID = 1L;

    /**
     * Editor context passed to the constructor. All model access goes through it, either directly
     * or through getContext, which asks it for the application object.
     */
    @NotNull private EditorContext project;

    /**
     * Content pane with a 5-pixel empty border. It holds only the tab pane, which is placed with a
     * BorderLayout constraint taken from the table.
     */
    private JPanel contentPanel;
    private JTabbedPane tabbedPane;
    private JPanel generalPanel;
    /**
     * These three radio buttons share one ButtonGroup, and buildGeneralTab preselects fixedRadio,
     * so one of them is selected from the start. The selection decides which of fixedPanel and
     * dynamicPanel is visible and which mode flag applySettings turns on for the building.
     */
    private JRadioButton fixedRadio;
    private JRadioButton dynamicRadio;
    private JRadioButton noneRadio;
    private JPanel radioPanel;
    private JPanel dynamicPanel;
    /**
     * Hosts radioPanel, fixedPanel, detailPanel and dynamicPanel. updateVisibility revalidates it
     * after switching which sub-panel is shown.
     */
    private JPanel groupPanel;
    private JPanel sizePanel;
    private JPanel detailPanel;
    private JPanel view3DPanel;
    private JPanel fixedPanel;
    private FontComboBox comboBox;
    private JCheckBox option2Check;
    private JCheckBox option1Check;
    /**
     * Holds two localized entries. The selected index, not the text, is what gets stored with
     * setUnitIndex and what is restored from the document's unit index.
     */
    private JComboBox<Object> unitCombo;
    /**
     * Each slider's integer position has its own unit scale. applySettings converts it to metres
     * and syncSlidersFromModel converts back, so the factor used for a slider must match in both
     * methods.
     */
    private JSlider heightSlider;
    private JSlider depthSlider;
    private JSlider lengthSlider;
    private JSlider widthSlider;
    private JSlider spacingSlider;
    private JSlider floorSlider;
    private JSlider ceilingSlider;
    private JSlider spanSlider;
    private JSlider distanceSlider;
    private JSlider cornerSlider;
    private JSlider edgeSlider;
    private JSlider bevelSlider;
    /**
     * Package-private, unlike most controls, so other classes in this package can reach it.
     * loadFromModel sets it to a configured fraction times 100.
     */
    JSlider scaleSlider;
    private JSlider scaleSlider2;
    private JSlider scaleSlider3;
    /**
     * Package-private like scaleSlider. loadFromModel fills it from a second configured fraction,
     * also scaled by 100.
     */
    JSlider viewScaleSlider;
    /**
     * Its upper bound is SettingsStore.getRangeMax() at build time, and loadFromModel clamps the
     * configured value to that same bound before setting it.
     */
    JSlider minWidthSlider;
    /**
     * Its upper bound is SettingsStore.getRangeMin(), and loadFromModel clamps with the same
     * method, so the configured value never exceeds the slider maximum.
     */
    JSlider minHeightSlider;

    /**
     * Reentrancy guard. While it is true, onSettingsChanged, applySettings and the apply methods
     * do nothing, so filling controls from the model does not write half-updated values back.
     */
    private boolean updating = false;

    /**
     * Bound to the Escape key. Because it calls dispose(), closing this way also unregisters the
     * dialog from the context.
     */
    private ActionListener closeListener = e -> dispose();
    /**
     * Set only when addExperimentalTab builds the experimental tab. It stays null otherwise, which
     * closePopup checks for.
     */
    private PopupPanel popupPanel;
    private JLabel label;
    /**
     * Static and shared by every dialog instance. It is read and written only through the
     * accessors, and the static initializer sets it to null.
     */
    private static String language;
    /**
     * Every label, tooltip, layout constraint and lookup key in this class is an index into this
     * table, so the indexes must stay aligned with the order in which the static initializer fills
     * it.
     */
    private static final String[] strings;

    /**
     * Reapplies a 430 by 450 minimum on every layout pass. That is slightly below the 437 by 500
     * size the constructor sets, so the user can shrink the dialog only a little.
     */
    @Override
    public void doLayout() {
        setMinimumSize(new Dimension(430, 450));
        super.doLayout();
    }

    /**
     * Fetches the application object from the project on every call instead of caching it.
     * Configuration, scale setters, capture sources and registration all go through it.
     */
    @NotNull
    private AppBase getContext() {
        return project.getApp();
    }

    /**
     * The three mode radios and radioPanel are created before buildGeneralTab because that method
     * adds them to radioPanel and groups them. The call order below also fixes the tab positions.
     */
    public OptionsDialog2(JFrame frame, @NotNull EditorContext project) {
        super(frame);

        // Rejects a null project with a NullPointerException whose message is a table entry,
        // before any component is built.
        this.project = Objects.requireNonNull(project, strings[127]);

        // TOOLKIT_EXCLUDE means application-modal and toolkit-modal dialogs do not block this
        // window, so it stays usable while they are open.
        setModalExclusionType(Dialog.ModalExclusionType.TOOLKIT_EXCLUDE);

        // Escape with no modifiers runs closeListener whenever any component of this window has
        // focus.
        final KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        getRootPane().registerKeyboardAction(closeListener, escape,
                JComponent.WHEN_IN_FOCUSED_WINDOW);

        // Any exception while building is logged and swallowed. The constructor then returns a
        // dialog that lacks every part after the failing step, and it may skip the final
        // visibility and model sync.
        try {
            setSize(437, 500);
            setLocationRelativeTo(project.getWindow());
            setTitle(Localizer.get(strings[55]));
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            setResizable(true);
            contentPanel = new JPanel();
            contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
            contentPanel.setLayout(new BorderLayout(0, 0));
            setContentPane(contentPanel);

            tabbedPane = new JTabbedPane(JTabbedPane.TOP);
            tabbedPane.setBorder(null);
            contentPanel.add(tabbedPane, strings[108]);

            fixedRadio = new JRadioButton(Localizer.get(strings[49]));
            dynamicRadio = new JRadioButton(Localizer.get(strings[109]));
            noneRadio = new JRadioButton(Localizer.get(strings[44]));
            radioPanel = new JPanel();
            radioPanel.setBorder(null);

            // The general and display tabs are always added first, so they hold positions 0 and 1.
            // The optional tabs follow, and the view tab is always added last.
            buildGeneralTab();
            buildDisplayTab();

            // In touch-screen mode, the 3D, plugin, cloud and experimental tabs are skipped
            // entirely. Tab positions therefore differ between configurations, and selectTab and
            // selectedTabIndex refer to positions, not to particular tabs.
            if (!DebugFlags.TOUCH_SCREEN.isEnabled()) {
                add3DTab();
                addPluginTab();
                addCloudTab();
                addExperimentalTab();
            }

            addViewTab();

            // The listener is attached only after every tab has been added. The selection changes
            // JTabbedPane fires while tabs are being inserted therefore do not overwrite the
            // remembered static index.
            tabbedPane.addChangeListener(this::onTabChanged);

            // updateVisibility first shows the sub-panel for the preselected radio and reopens the
            // remembered tab. syncSlidersFromModel then overwrites the controls with model values
            // under the updating guard.
            updateVisibility();
            syncSlidersFromModel();

        } catch (Exception e) {
            Log.logger.error(Log.stackTrace(e));
        }
    }

    /**
     * Returns a chooser whose preview is an empty panel. It removes every built-in chooser panel
     * whose display name exactly equals one of five table entries; those names come from the look
     * and feel and can vary with locale.
     */
    public static JColorChooser createColorChooser() {
        JColorChooser chooser = new JColorChooser();
        JPanel preview = new JPanel();
        chooser.setPreviewPanel(preview);

        for (AbstractColorChooserPanel panel : chooser.getChooserPanels()) {
            String name = panel.getDisplayName();

            if (name.equals(strings[19])
                    || name.equals(strings[23])
                    || name.equals(strings[110])
                    || name.equals(strings[131])
                    || name.equals(strings[92])) {
                chooser.removeChooserPanel(panel);
            }
        }

        return chooser;
    }

    /**
     * Builds the first tab: a titled group holding the mode radios and three sub-panels (fixed,
     * detail, dynamic), then a titled size group. Each slider receives a listener object
     * constructed with this dialog, plus tick labels produced by a lambda that turns a slider
     * value into text.
     */
    private void buildGeneralTab() {
        generalPanel = new JPanel();
        generalPanel.setBorder(null);
        tabbedPane.addTab(Localizer.get(strings[128]), null, generalPanel, null);
        generalPanel.setLayout(new MigLayout(strings[86], strings[124], strings[0]));

        groupPanel = new JPanel();
        groupPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, null, null),
                Localizer.get(strings[144]), TitledBorder.LEADING,
                TitledBorder.TOP, null));
        generalPanel.add(groupPanel, strings[5]);
        groupPanel.setLayout(new MigLayout("", strings[42], strings[56]));
        groupPanel.add(radioPanel, strings[125]);

        // The ButtonGroup makes the three mode radios mutually exclusive. fixedRadio is
        // preselected so that a mode is chosen before any model value is read.
        ButtonGroup radioGroup2 = new ButtonGroup();
        radioPanel.setLayout(new MigLayout(strings[14],
                strings[119], strings[64]));
        radioPanel.add(fixedRadio, strings[122]);
        fixedRadio.setSelected(true);
        radioGroup2.add(fixedRadio);
        radioPanel.add(dynamicRadio, strings[105]);
        radioGroup2.add(dynamicRadio);
        radioPanel.add(noneRadio, strings[27]);
        radioGroup2.add(noneRadio);
        fixedPanel = new JPanel();
        groupPanel.add(fixedPanel, strings[159]);
        fixedPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        fixedPanel.setLayout(new MigLayout("", strings[93], strings[166]));

        JLabel heightLabel = new JLabel(Localizer.get(strings[13]));
        fixedPanel.add(heightLabel, strings[30]);
        heightLabel.setToolTipText(Localizer.get(strings[162]));

        // Positions are centimetres from 20 to 250, and the tick labels show the raw value as cm.
        // applySettings converts to metres, so 175 becomes a height of 1.75.
        heightSlider = new JSlider(20, 250);
        heightSlider.addChangeListener(new HeightListener(this));

        SliderLabels.attach(heightSlider, v -> new UnitValue<>(LengthUnit.CENTIMETER, v).format(0));

        fixedPanel.add(heightSlider, strings[62]);

        JLabel depth_label = new JLabel(Localizer.get(strings[160]));
        fixedPanel.add(depth_label, strings[58]);
        depth_label.setToolTipText(Localizer.get(strings[59]));

        // Positions run from 0 to 30. applySettings multiplies by 0.01, so 15 becomes a depth of
        // 0.15, and syncSlidersFromModel rounds metres times 100 back, so 0.15 returns to 15.
        depthSlider = new JSlider(0, 30);
        depthSlider.addChangeListener(new DepthListener(this));

        // The tick label appends a table suffix to the raw number instead of formatting a
        // UnitValue like the other length sliders.
        SliderLabels.attach(depthSlider, v -> v + strings[163]);

        fixedPanel.add(depthSlider, strings[172]);
        JLabel unitLabel = new JLabel(Localizer.get(strings[114]));
        fixedPanel.add(unitLabel, strings[98]);

        unitCombo = new JComboBox<>();
        fixedPanel.add(unitCombo, strings[83]);
        unitCombo.addItem(Localizer.get(strings[45]));
        unitCombo.addItem(Localizer.get(strings[43]));
        // The items are added before this listener is attached, so filling the list does not
        // trigger onSettingsChanged.
        unitCombo.addActionListener(e -> onSettingsChanged());

        detailPanel = new JPanel();
        groupPanel.add(detailPanel, strings[151]);
        detailPanel.setBorder(null);
        detailPanel.setLayout(new MigLayout("", strings[161],
                strings[84]));

        JCheckBox checkBox1 = new JCheckBox(Localizer.get(strings[137]));
        checkBox1.setEnabled(false);
        detailPanel.add(checkBox1, strings[81]);

        // This toggle bypasses onSettingsChanged. Its state is read from and written directly to
        // ExtendedViewer's static setting, so it does not depend on the selected building.
        JCheckBox displayToggle = new JCheckBox(Localizer.get(strings[15]));
        displayToggle.setEnabled(true);
        displayToggle.setSelected(ExtendedViewer.isDisplayToggled());
        detailPanel.add(displayToggle, strings[130]);

        displayToggle.addActionListener(e -> ExtendedViewer.setDisplayToggled(displayToggle.isSelected()));

        JLabel spanLabel = new JLabel(Localizer.get(strings[8]));
        spanLabel.setToolTipText(Localizer.get(strings[104]));
        detailPanel.add(spanLabel, strings[33]);

        // Positions are decimetres from 10 to 300, and the label multiplies by 0.1 to show metres.
        // applySettings converts dm to m, so 25 is stored as a length of 2.5.
        spanSlider = new JSlider(10, 300);
        spanSlider.addChangeListener(new LengthListener(this));

        SliderLabels.attach(spanSlider, v -> new UnitValue<>(LengthUnit.METRE, v * 0.1f).format(1));

        detailPanel.add(spanSlider, strings[24]);

        JLabel distanceLabel = new JLabel(Localizer.get(strings[82]));
        distanceLabel.setToolTipText(Localizer.get(strings[37]));
        detailPanel.add(distanceLabel, strings[97]);

        // Positions are whole metres from 0 to 40. The value is stored unchanged as the building's
        // offset and rounded back on sync.
        distanceSlider = new JSlider(0, 40);
        distanceSlider.addChangeListener(new WidthListener(this));

        SliderLabels.attach(distanceSlider, v -> new UnitValue<>(LengthUnit.METRE, v).format(1));

        detailPanel.add(distanceSlider, strings[51]);

        dynamicPanel = new JPanel();
        dynamicPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        groupPanel.add(dynamicPanel, strings[2]);
        dynamicPanel.setLayout(new MigLayout("",
                strings[6], strings[85]));

        JLabel fontLabel = new JLabel(Localizer.get(strings[138]));
        fontLabel.setToolTipText(Localizer.get(strings[111]));
        dynamicPanel.add(fontLabel, strings[120]);

        // The box starts at index 0 and then selects the table's default font by name. Its action
        // listener is added last, so neither initial selection triggers onSettingsChanged.
        comboBox = new FontComboBox();
        comboBox.setEditable(false);
        comboBox.setSelectedIndex(0);
        comboBox.selectFont(strings[46]);
        comboBox.setFont(new Font(strings[16], Font.BOLD, 12));
        comboBox.addActionListener(e -> onSettingsChanged());

        dynamicPanel.add(comboBox, strings[156]);
        option1Check = new JCheckBox(Localizer.get(strings[91]));
        // The two option checkboxes feed applySettings' flag bits: option1 adds 1 and option2 adds
        // 2.
        option1Check.addChangeListener(new Option1Listener(this));

        dynamicPanel.add(option1Check, strings[121]);
        option2Check = new JCheckBox(Localizer.get(strings[153]));
        option2Check.setHorizontalAlignment(SwingConstants.TRAILING);
        option2Check.addChangeListener(new Option2Listener(this));
        dynamicPanel.add(option2Check, strings[100]);

        JCheckBox checkBox3 = new JCheckBox(Localizer.get(strings[39]));
        dynamicPanel.add(checkBox3, strings[78]);
        checkBox3.setVisible(false);

        JLabel lblFloor = new JLabel(Localizer.get(strings[147]));
        lblFloor.setToolTipText(Localizer.get(strings[52]));
        dynamicPanel.add(lblFloor, strings[87]);

        // Positions count steps of 10 cm, from 1 to 100. Labels and applySettings multiply by 10,
        // so 30 means 300 cm, stored as a spacing of 3.0 metres.
        floorSlider = new JSlider(1, 100);
        floorSlider.addChangeListener(new FloorListener(this));

        SliderLabels.attach(floorSlider, v -> new UnitValue<>(LengthUnit.CENTIMETER, v * 10).format(0));
        dynamicPanel.add(floorSlider, strings[65]);

        // Positions 1 to 30 are stored unchanged as the building's floor. Sync truncates the
        // stored float to int, so 4.9 would read back as 4.
        ceilingSlider = new JSlider(1, 30);
        ceilingSlider.addChangeListener(new CeilingListener(this));

        SliderLabels.attach(ceilingSlider, v -> {
            return v + strings[142];
        });

        dynamicPanel.add(ceilingSlider, strings[21]);


        JSlider dynSlider = new JSlider(1, 10);
        SliderLabels.attach(dynSlider);

        dynamicPanel.add(dynSlider, strings[40]);
        dynSlider.setVisible(false);

        // Radio buttons - toggle visibility
        noneRadio.addActionListener(e -> {
            // Visibility is updated before the settings are written. The panel switch therefore
            // still happens when onSettingsChanged returns early because no building is selected.
            updateVisibility();
            onSettingsChanged();
        });
        dynamicRadio.addActionListener(e -> {
            updateVisibility();
            onSettingsChanged();
        });
        fixedRadio.addActionListener(e -> {
            updateVisibility();
            onSettingsChanged();
        });

        sizePanel = new JPanel();
        sizePanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED,
                null, null), Localizer.get(strings[139]),
                TitledBorder.LEADING, TitledBorder.TOP, null));
        generalPanel.add(sizePanel, strings[102]);
        sizePanel.setLayout(new MigLayout("", strings[126],
                strings[74]));

        JLabel islandLabel = new JLabel(Localizer.get(strings[167]));
        islandLabel.setToolTipText(Localizer.get(strings[145]));
        sizePanel.add(islandLabel, strings[87]);

        JLabel lblLength = new JLabel(Localizer.get(strings[75]));
        lblLength.setHorizontalAlignment(SwingConstants.LEFT);
        sizePanel.add(lblLength, strings[47]);
        lblLength.setToolTipText(Localizer.get(strings[132]));

        // Positions are centimetres from 20 to 250, stored as the building's margin in metres, so
        // 120 becomes 1.2.
        lengthSlider = new JSlider(20, 250);

        SliderLabels.attach(lengthSlider, v -> new UnitValue<>(LengthUnit.CENTIMETER, v).format(0));
        sizePanel.add(lengthSlider, strings[3]);
        lengthSlider.addChangeListener(new LengthSliderListener(this));

        // Positions 1 to 10 are treated as centimetres for the floor height, so 5 is stored as
        // 0.05 metres.
        widthSlider = new JSlider(1, 10);
        SliderLabels.attach(widthSlider);

        sizePanel.add(widthSlider, strings[89]);
        widthSlider.addChangeListener(new WidthListener2(this));

        JLabel lblShift = new JLabel(Localizer.get(strings[25]));
        lblShift.setToolTipText(Localizer.get(strings[38]));
        sizePanel.add(lblShift, strings[120]);

        // Each position stands for 200 cm of ceiling height: 3 means 600 cm, stored as 6.0 metres.
        // Sync divides by 200 with integer division, so 7 metres (700 cm) reads back as 3.
        spacingSlider = new JSlider(1, 10);
        SliderLabels.attach(spacingSlider);
        spacingSlider.addChangeListener(new SpacingListener(this));
        sizePanel.add(spacingSlider, strings[26]);
        generalPanel.setBounds(0, 0, 425, 500);
    }

    /**
     * Builds the second tab: a titled minimum-size group, a display-mode radio group, a hidden
     * text-options panel and a view-options panel. The last two use absolute positioning instead
     * of MigLayout.
     */
    private void buildDisplayTab() {
        JPanel displayPanel = new JPanel();
        tabbedPane.addTab(Localizer.get(strings[63]), null, displayPanel, null);
        displayPanel.setLayout(new MigLayout(strings[80],
                strings[41], strings[96]));

        JPanel spacerPanel = new JPanel();
        displayPanel.add(spacerPanel, strings[141]);

        JPanel minSizePanel = new JPanel();
        minSizePanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED,
                null, null), Localizer.get(strings[140]),
                TitledBorder.LEADING, TitledBorder.TOP, null));
        displayPanel.add(minSizePanel, strings[155]);
        minSizePanel.setLayout(new MigLayout("", strings[72], strings[57]));

        JLabel textLabel = new JLabel(Localizer.get(strings[164]));
        textLabel.setToolTipText(Localizer.get(strings[112]));
        minSizePanel.add(textLabel, strings[87]);

        JLabel widthLabel = new JLabel(Localizer.get(strings[90]));
        widthLabel.setToolTipText(Localizer.get(strings[7]));
        widthLabel.setHorizontalAlignment(SwingConstants.LEFT);
        minSizePanel.add(widthLabel, strings[47]);

        // Both minimum sliders are labelled in whole metres. Their upper bounds come from
        // SettingsStore when this tab is built and are not updated later.
        minWidthSlider = new JSlider(1, SettingsStore.getRangeMax());
        SliderLabels.attach(minWidthSlider, v -> new UnitValue<>(LengthUnit.METRE, v).format(0));

        minWidthSlider.addChangeListener(new MinWidthListener(this));
        minSizePanel.add(minWidthSlider, strings[3]);

        minHeightSlider = new JSlider(1, SettingsStore.getRangeMin());
        SliderLabels.attach(minHeightSlider, v -> new UnitValue<>(LengthUnit.METRE, v).format(0));
        minHeightSlider.addChangeListener(new MinHeightListener(this));
        minSizePanel.add(minHeightSlider, strings[34]);

        JPanel modePanel = new JPanel();
        displayPanel.add(modePanel, strings[107]);
        modePanel.setLayout(new MigLayout("", strings[1],
                strings[69]));

        // The mode stays DEFAULT when there is no configuration. Otherwise the stored string under
        // a table key is parsed, and a missing entry falls back to DEFAULT's own string form.
        ConfigMap config = getContext().getConfig();
        DisplayMode mode = DisplayMode.DEFAULT;

        if (config != null) {
            String modeStr = config.getOrDefault((Object) strings[169], DisplayMode.DEFAULT.toString());
            mode = CaptureSource.parseMode(modeStr);
        }

        // The edition counts as active only when Formats reports an edition and that edition says
        // it is active. A missing edition counts as inactive.
        boolean edition = false;
        Formats formats = Application.getFormats();

        if (formats.getEdition() != null) {
            edition = formats.getEdition().isActive();
        }

        // Without an active edition, the two site-local-area modes fall back to DEFAULT. Below,
        // the third and fourth radio buttons are also disabled and the label text is replaced.
        if (!edition) {
            if (mode == DisplayMode.DISPLAY_ATTACHED_SITE_LOCAL_AREAS
                    || mode == DisplayMode.DISPLAY_NEAREST_SITE_LOCAL_AREAS) {
                mode = DisplayMode.DEFAULT;
            }
        }

        JLabel modeLabel = new JLabel(Localizer.get(strings[106]));
        modePanel.add(modeLabel, strings[115]);
        if (!edition) modeLabel.setText(Localizer.get(strings[165]));

        JRadioButton[] radioButtons = new JRadioButton[4];
        JRadioButton radio;

        radio = new JRadioButton(Localizer.get(strings[136]));
        modePanel.add(radio, strings[168]);
        radio.setEnabled(true);
        radioButtons[0] = radio;

        radio = new JRadioButton(Localizer.get(strings[146]));
        modePanel.add(radio, strings[170]);
        radio.setEnabled(true);
        radioButtons[1] = radio;

        radio = new JRadioButton(Localizer.get(strings[68]));
        modePanel.add(radio, strings[50]);
        radio.setEnabled(edition);
        radioButtons[2] = radio;

        radio = new JRadioButton(Localizer.get(strings[35]));
        modePanel.add(radio, strings[79]);
        radio.setEnabled(edition);
        radioButtons[3] = radio;

        ButtonGroup modeGroup = new ButtonGroup();
        modeGroup.add(radioButtons[0]);
        modeGroup.add(radioButtons[1]);
        modeGroup.add(radioButtons[2]);
        modeGroup.add(radioButtons[3]);

        // Mode index 0 selects no button. Index n from 1 upward selects radioButtons[n - 1], so
        // index 2 selects the second button.
        if (mode.getIndex() > 0) {
            radioButtons[mode.getIndex() - 1].setSelected(true);
        }

        // A null layout means every child needs explicit bounds. The panel is hidden right after
        // being added, so it takes no visible space.
        JPanel textOptionsPanel = new JPanel();
        textOptionsPanel.setLayout(null);
        textOptionsPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED,
                null, null), Localizer.get(strings[22]), TitledBorder.LEADING, TitledBorder.TOP, null));
        displayPanel.add(textOptionsPanel, strings[32]);

        textOptionsPanel.setVisible(false);

        JLabel lblFont = new JLabel(Localizer.get(strings[9]));
        lblFont.setToolTipText(Localizer.get(strings[99]));
        lblFont.setBounds(10, 77, 64, 14);
        textOptionsPanel.add(lblFont);

        FontComboBox optionsFont = new FontComboBox();
        optionsFont.setSelectedIndex(0);
        optionsFont.selectFont(strings[53]);
        optionsFont.setFont(new Font(strings[149], Font.BOLD, 12));
        optionsFont.setEditable(false);
        optionsFont.setBounds(10, 20, 218, 20);
        textOptionsPanel.add(optionsFont);

        JCheckBox boldCheck = new JCheckBox(Localizer.get(strings[54]));
        boldCheck.setBounds(253, 20, 58, 23);
        textOptionsPanel.add(boldCheck);

        JCheckBox italicCheck = new JCheckBox(Localizer.get(strings[95]));
        italicCheck.setHorizontalAlignment(SwingConstants.TRAILING);
        italicCheck.setBounds(313, 20, 70, 23);
        textOptionsPanel.add(italicCheck);

        JLabel lblCorner = new JLabel(Localizer.get(strings[171]));
        lblCorner.setToolTipText(Localizer.get(strings[94]));
        lblCorner.setBounds(10, 54, 55, 14);
        textOptionsPanel.add(lblCorner);

        cornerSlider = new JSlider(1, 100);
        cornerSlider.setBounds(70, 51, 330, 20);
        SliderLabels.attach(cornerSlider);
        textOptionsPanel.add(cornerSlider);

        edgeSlider = new JSlider(1, 30);
        edgeSlider.setBounds(70, 74, 330, 20);
        SliderLabels.attach(edgeSlider);
        textOptionsPanel.add(edgeSlider);

        bevelSlider = new JSlider(1, 10);
        bevelSlider.setBounds(70, 97, 330, 20);
        SliderLabels.attach(bevelSlider);
        textOptionsPanel.add(bevelSlider);

        JLabel lblEdge = new JLabel(Localizer.get(strings[101]));
        lblEdge.setToolTipText(Localizer.get(strings[123]));
        lblEdge.setBounds(10, 100, 64, 14);
        textOptionsPanel.add(lblEdge);

        JSlider shiftSlider = new JSlider(1, 100);
        shiftSlider.setBounds(70, 120, 330, 20);
        textOptionsPanel.add(shiftSlider);
        SliderLabels.attach(shiftSlider);

        JLabel lblShift2 = new JLabel(Localizer.get(strings[117]));
        lblShift2.setBounds(10, 123, 64, 14);
        textOptionsPanel.add(lblShift2);
        lblShift2.setToolTipText(Localizer.get(strings[20]));

        // Also uses absolute layout. Its sliders are 330 pixels wide and start at x = 70, to the
        // right of labels that are at most 58 pixels wide.
        JPanel viewOptionsPanel = new JPanel();
        viewOptionsPanel.setLayout(null);
        viewOptionsPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED,
                null, null), Localizer.get(strings[129]), TitledBorder.LEADING,
                TitledBorder.TOP, null));
        displayPanel.add(viewOptionsPanel, strings[61]);

        JLabel lblSize = new JLabel(Localizer.get(strings[12]));
        lblSize.setToolTipText(Localizer.get(strings[113]));
        lblSize.setHorizontalAlignment(SwingConstants.LEFT);
        lblSize.setBounds(10, 53, 58, 14);
        viewOptionsPanel.add(lblSize);

        // Positions run from 1 to 100 and the change listener receives this dialog. loadFromModel
        // writes a configured fraction times 100 into it under the updating guard.
        scaleSlider = new JSlider(1, 100);
        scaleSlider.setBounds(70, 50, 330, 20);
        SliderLabels.attach(scaleSlider);

        viewOptionsPanel.add(scaleSlider);
        scaleSlider.addChangeListener(new ScaleListener(this));

        scaleSlider2 = new JSlider(1, 10);
        scaleSlider2.setEnabled(false);
        scaleSlider2.setVisible(true);
        scaleSlider2.setBounds(70, 73, 330, 20);
        SliderLabels.attach(scaleSlider2);

        viewOptionsPanel.add(scaleSlider2);
        scaleSlider2.setVisible(false);

        scaleSlider3 = new JSlider(1, 10);
        scaleSlider3.setEnabled(false);
        scaleSlider3.setVisible(true);
        scaleSlider3.setBounds(70, 96, 330, 20);
        SliderLabels.attach(scaleSlider3);

        viewOptionsPanel.add(scaleSlider3);
        scaleSlider3.setVisible(false);

        JLabel lblZoom = new JLabel(Localizer.get(strings[10]));
        lblZoom.setToolTipText(Localizer.get(strings[134]));
        lblZoom.setHorizontalAlignment(SwingConstants.LEFT);
        lblZoom.setBounds(10, 30, 58, 14);
        viewOptionsPanel.add(lblZoom);

        // Works like scaleSlider, filled by loadFromModel from its own configuration key, and sits
        // in the top row of the view-options panel.
        viewScaleSlider = new JSlider(1, 100);
        viewScaleSlider.setVisible(true);
        SliderLabels.attach(viewScaleSlider);
        viewScaleSlider.setBounds(70, 27, 330, 20);
        viewOptionsPanel.add(viewScaleSlider);
        viewScaleSlider.addChangeListener(new ViewScaleListener(this));
    }

    /**
     * Adds the 3D settings tab only when the 3D view is available and
     * FeatureLevel.VERY_LOW.isAtLeast reports false for the context's level.
     */
    private void add3DTab() {
        if (DebugFlags.view3D.isAvailable()) {
            AppBase context = getContext();

            if (!FeatureLevel.VERY_LOW.isAtLeast(context.getLevel())) {
                Settings3 render = new Settings3(project);
                tabbedPane.addTab(Localizer.get(strings[143]), null, render, null);
            }
        }
    }

    /**
     * Always the last tab. Its panel is kept in view3DPanel.
     */
    private void addViewTab() {
        view3DPanel = createView3DPanel();
        tabbedPane.addTab(Localizer.get(strings[133]), null, view3DPanel, null);
    }

    /**
     * Added when either of two flags is on. If constructing the panel throws, the error is logged
     * and the tab is omitted, and every later tab moves down one position.
     */
    private void addPluginTab() {
        if (DebugFlags.DEMOL_VIEW.isEnabled() || DebugFlags.CloudSegmentation.isEnabled()) {
            try {
                OpenClPanel openclConfig = new OpenClPanel();
                // The title is used as a raw table entry, not passed through Localizer, and the
                // panel is wrapped so it scrolls only vertically.
                tabbedPane.addTab(strings[77], null, wrapInScrollPane(openclConfig), null);
            } catch (Exception e) {
                Log.logger.error(Log.stackTrace(e));
            }
        }
    }

    /**
     * Added when any of three flags is on. If the factory returns null, the tab is still added,
     * holding an empty outer panel.
     */
    private void addCloudTab() {
        if (DebugFlags.isAnyEnabled(DebugFlags.ObjectConstruction, DebugFlags.DebugMode, DebugFlags.AutoDetection)) {
            try {
                JComponent buildingPanel = ComponentFactory.create(new ConstructionModel(getContext()));
                JPanel outerPanel = new JPanel();
                outerPanel.setLayout(new MigLayout(strings[158],
                        strings[31], strings[116]));
                if (buildingPanel != null) {
                    outerPanel.add(buildingPanel);
                }
                tabbedPane.addTab(strings[150], null, outerPanel, null);
            } catch (Exception e) {
                Log.logger.error(Log.stackTrace(e));
            }
        }
    }

    /**
     * Added when either flag is on. The panel is stored in popupPanel so closePopup can reach it
     * later.
     */
    private void addExperimentalTab() {
        boolean test = DebugFlags.POCFeatures.isEnabled() || DebugFlags.DebugMode.isEnabled();

        if (test) {
            popupPanel = createPopupPanel();
            tabbedPane.addTab(Localizer.get(strings[148]), null, popupPanel, null);
        }
    }

    private void addHelpTab() {
        SettingsPanel5 helpPanel = new SettingsPanel5();
        tabbedPane.addTab(Localizer.get(strings[67]), null, wrapInScrollPane(helpPanel), null);
    }

    /**
     * Stores the selected position in the static field shared by all dialogs, which
     * updateVisibility restores, so a later dialog reopens on the same position. The shown
     * component is validated so its layout is current, and the null check covers an empty tab
     * pane.
     */
    private void onTabChanged(ChangeEvent e) {
        Component selected = tabbedPane.getSelectedComponent();
        selectedTabIndex = tabbedPane.getSelectedIndex();

        if (selected != null) {
            selected.validate();
        }
    }

    /**
     * The scroll pane never shows a horizontal bar and shows a vertical bar only when the content
     * is taller than the viewport.
     */
    private JScrollPane wrapInScrollPane(Component component) {
        JScrollPane scrollPane = new JScrollPane(component);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        return scrollPane;
    }

    /**
     * Keeps two value sets. With surfaceRadio selected, the choosers show level set B (read-only)
     * and the primary gain, ratio and tertiary factor. With depthRadio selected, they show level
     * set A (editable) and the secondary gain and ratio, with the factor disabled.
     */
    private PopupPanel createPopupPanel() {
        /*
         * Builds the panel for editing the global level, gain, ratio and
         * factor values; the reset button restores the stored defaults.
         */
        final StateHolder isDepthField = new StateHolder(this);

        // Both level choosers span 0 to 255 and start from set A. refreshFromModel reloads them
        // from whichever set the radio selection picks.
        ValueChooser minChooser = new ValueChooser(Localizer.get(strings[66]), 0, 255, SettingsStore.minLevelA);
        ValueChooser maxChooser = new ValueChooser(Localizer.get(strings[28]), 0, 255, SettingsStore.maxLevelA);

        // Sets locked to false on every capture source of the context. It runs after each gain or
        // ratio edit, after the reset, and through the scheduler after level edits.
        Runnable lockViews = () -> {
            for (CaptureSource captureSource : getContext().getCaptureSources()) {
                captureSource.setLocked(false);
            }
        };

        // The menu-item radios are grouped, but only surfaceRadio gets a change listener. Choosing
        // depthRadio still fires it, because the group deselects surfaceRadio.
        JRadioButtonMenuItem surfaceRadio = new JRadioButtonMenuItem(Localizer.get(strings[48]));
        JRadioButtonMenuItem depthRadio = new JRadioButtonMenuItem(Localizer.get(strings[118]));
        ButtonGroup fieldGroup = new ButtonGroup();
        fieldGroup.add(surfaceRadio);
        fieldGroup.add(depthRadio);

        // Writes the two level choosers into set B when surfaceRadio is selected and into set A
        // otherwise. It then hands lockViews to the Scheduler with two numeric arguments instead
        // of running it immediately.
        ActionListener applyLevels = e -> {
            if (surfaceRadio.isSelected()) {
                SettingsStore.maxLevelB = maxChooser.getValue();
                SettingsStore.minLevelB = minChooser.getValue();
            } else {
                SettingsStore.minLevelA = minChooser.getValue();
                SettingsStore.maxLevelA = maxChooser.getValue();
            }

            Scheduler.schedule(lockViews, 500000000L, 50L);
        };

        minChooser.setEnabled(true);
        maxChooser.setEnabled(true);
        minChooser.addActionListener(applyLevels);
        maxChooser.addActionListener(applyLevels);

        // The gain, ratio and factor choosers show indexes from -100 to 100. SettingsStore
        // converts each stored float to an index here and back in applyGainRatio, so the two
        // conversions must be inverses.
        int gainPrimaryIndex = SettingsStore.valueToIndex(SettingsStore.gainPrimary);
        ValueChooser gainPrimaryChooser = new ValueChooser(Localizer.get(strings[11]), -100, 100, gainPrimaryIndex);

        int dgGammaIndex = SettingsStore.ratioToIndex(SettingsStore.ratioPrimary);
        ValueChooser dgGammaChooser = new ValueChooser(Localizer.get(strings[73]), -100, 100, dgGammaIndex);

        int sgGammaIndex = SettingsStore.factorToIndex(SettingsStore.factorTertiary);
        ValueChooser sgGammaChooser = new ValueChooser(Localizer.get(strings[60]), -100, 100, sgGammaIndex);

        // Reloads all five choosers from the chosen set. factorTertiary is shown in both branches
        // but is editable only for surface, and the min/max choosers are editable only for depth.
        ChangeListener fieldTypeChanged = e -> {
            if (surfaceRadio.isSelected()) {
                gainPrimaryChooser.setValue(SettingsStore.valueToIndex(SettingsStore.gainPrimary));
                dgGammaChooser.setValue(SettingsStore.ratioToIndex(SettingsStore.ratioPrimary));
                sgGammaChooser.setValue(SettingsStore.factorToIndex(SettingsStore.factorTertiary));
                minChooser.setValue(SettingsStore.minLevelB);
                maxChooser.setValue(SettingsStore.maxLevelB);
                minChooser.setEnabled(false);
                maxChooser.setEnabled(false);
                sgGammaChooser.setEnabled(true);
            }
            else {
                gainPrimaryChooser.setValue(SettingsStore.valueToIndex(SettingsStore.gainSecondary));
                dgGammaChooser.setValue(SettingsStore.ratioToIndex(SettingsStore.ratioSecondary));
                sgGammaChooser.setValue(SettingsStore.factorToIndex(SettingsStore.factorTertiary));
                minChooser.setValue(SettingsStore.minLevelA);
                maxChooser.setValue(SettingsStore.maxLevelA);
                minChooser.setEnabled(true);
                maxChooser.setEnabled(true);
                sgGammaChooser.setEnabled(false);
            }
        };

        // Decides which radio should be selected. It uses the holder's value when that is not
        // null; otherwise it is true when a document exists and its color table mode is not GRAY,
        // and false when no document exists.
        Runnable refreshFromModel = () -> {
            boolean depthField = false; 

            if (isDepthField.value != null) {
                depthField = isDepthField.value;
            }
            else {
                final DocumentModel document = DocumentModel.getInstance();

                if (document != null) {
                    final ColorTable colorTable = document.getColorTable();
                    final ColorMode colorMode = colorTable.getMode();
                    depthField = colorMode != ColorMode.GRAY;
                }
            }

            // If the selection must change, setting surfaceRadio fires fieldTypeChanged through
            // its listener; otherwise the listener is called directly with a null event, which it
            // ignores. Either way the choosers are reloaded exactly once.
            if (surfaceRadio.isSelected() != depthField) {
                surfaceRadio.setSelected(depthField);
                depthRadio.setSelected(!depthField);
            } else {
                fieldTypeChanged.stateChanged(null);
            }
        };

        // The panel receives refreshFromModel. The focus and component handlers receive lockViews
        // and refreshFromModel, and the component handler also receives both radios and the
        // holder.
        final PopupPanel panel = new PopupPanel(this, 1, refreshFromModel);
        panel.addFocusListener(new FocusHandler(this, lockViews, refreshFromModel
        ));
        panel.addComponentListener(new ComponentHandler(this, lockViews, refreshFromModel, surfaceRadio,
                depthRadio, isDepthField
        ));

        // Converts the three indexes back to floats. Surface writes primary gain, primary ratio
        // and the tertiary factor, while depth writes only the secondary gain and ratio. Unlike
        // applyLevels, it runs lockViews immediately.
        ActionListener applyGainRatio = e -> {
            float gain = SettingsStore.indexToValue(gainPrimaryChooser.getValue());
            float ratio = SettingsStore.indexToRatio(dgGammaChooser.getValue());
            float factor = SettingsStore.indexToFactor(sgGammaChooser.getValue());

            if (surfaceRadio.isSelected()) {
                SettingsStore.gainPrimary = gain;
                SettingsStore.ratioPrimary = ratio;
                SettingsStore.factorTertiary = factor;
            } else {
                SettingsStore.gainSecondary = gain;
                SettingsStore.ratioSecondary = ratio;
            }

            lockViews.run();
        };

        // Listeners are attached only after every chooser has its starting value, so building the
        // panel writes nothing into SettingsStore.
        surfaceRadio.addChangeListener(fieldTypeChanged);
        gainPrimaryChooser.addActionListener(applyGainRatio);
        dgGammaChooser.addActionListener(applyGainRatio);
        sgGammaChooser.addActionListener(applyGainRatio);

        Box fieldModeBox = Box.createHorizontalBox();
        fieldModeBox.add(surfaceRadio);
        fieldModeBox.add(depthRadio);
        panel.add(fieldModeBox);

        Box levelBox = Box.createHorizontalBox();
        levelBox.add(minChooser);
        levelBox.add(maxChooser);
        panel.add(levelBox);

        panel.add(new JSeparator(SwingConstants.HORIZONTAL));

        Box gainRatioBox = Box.createHorizontalBox();
        gainRatioBox.add(gainPrimaryChooser);
        gainRatioBox.add(dgGammaChooser);
        panel.add(gainRatioBox);

        panel.add(sgGammaChooser);
        // Lets the factor chooser grow as wide as the dialog's maximum width while keeping its own
        // maximum height.
        sgGammaChooser.setMaximumSize(new Dimension(
                getMaximumSize().width,
                sgGammaChooser.getMaximumSize().height
        ));

        panel.add(new JSeparator(SwingConstants.HORIZONTAL));

        // The button text is a raw table entry, not localized like the other labels.
        JButton resetButton = new JButton(strings[154]);

        // The order matters: defaults are restored first, the capture sources are unlocked, and
        // only then does refreshFromModel push the restored values into the choosers.
        resetButton.addActionListener(e -> {
            SettingsStore.restoreDefaults();
            lockViews.run();
            refreshFromModel.run();
        });

        panel.add(resetButton);
        return panel;
    }


    /**
     * Refreshes the experimental panel only when it exists and is showing. It does nothing
     * otherwise, including when the experimental tab was never built.
     */
    public void closePopup() {
        if (popupPanel != null && popupPanel.isVisible()) {
            popupPanel.refresh();
        }
    }

    /**
     * Returns a new EditorPanel for the project. addViewTab keeps it in view3DPanel.
     */
    private JPanel createView3DPanel() {
        return new EditorPanel(project);
    }

    /**
     * Switches to the tab at the given index if it exists.
     */
    public void selectTab(int index) {
        // Selecting through setSelectedIndex also fires onTabChanged, which records the index.
        // Invalidating the selected component marks its layout stale so it is recomputed on the
        // next validation.
        if (index < tabbedPane.getTabCount()) {
            tabbedPane.setSelectedIndex(index);
            tabbedPane.getSelectedComponent().invalidate();
        }
    }

    /**
     * A fixed selection shows only fixedPanel, dynamic shows only dynamicPanel, and none hides
     * both. It then reselects the remembered static tab, which is how a newly built dialog reopens
     * on the last tab.
     */
    private void updateVisibility() {
        if (fixedRadio.isSelected()) {
            fixedPanel.setVisible(true);
            dynamicPanel.setVisible(false);
        }
        if (dynamicRadio.isSelected()) {
            fixedPanel.setVisible(false);
            dynamicPanel.setVisible(true);
        }
        if (noneRadio.isSelected()) {
            fixedPanel.setVisible(false);
            dynamicPanel.setVisible(false);
        }

        fixedPanel.revalidate();
        dynamicPanel.revalidate();
        groupPanel.revalidate();

        tabbedPane.setSelectedIndex(selectedTabIndex);
        revalidate();
    }

    /**
     * Always returns false, whatever arguments it is given.
     */
    public static boolean checkArgs(String[] args) {
        return false;
    }

    /**
     * Holds the updating flag around the context call, so any onSettingsChanged or nested apply
     * call made meanwhile returns early. A call arriving while the flag is already set is dropped,
     * not queued.
     */
    void applyScale(final double displayScale,
            final boolean developer) {

        if (!updating) {
            updating = true;
            getContext().setScale(displayScale, developer);
            updating = false;
        }
    }

    /**
     * Same guard pattern as applyScale, forwarding figure height and unit choice to the context.
     */
    final void applyHeight(final double figureHeight,
            final boolean metric) {

        if (!updating) {
            updating = true;
            getContext().setHeight(figureHeight, metric);
            updating = false;
        }
    }

    /**
     * Same guard pattern as applyScale, forwarding shape area and unit choice to the context.
     */
    final void applyArea(final double shapeArea, final boolean metric) {

        if (!updating) {
            updating = true;
            getContext().setArea(shapeArea, metric);
            updating = false;
        }
    }

    /**
     * Forwards to the context's setRatio unless an update is already in progress.
     */
    final void applyRatio(final double ratio, final boolean metric) {
        if (!updating) {
            getContext().setRatio(ratio, metric);
        }
    }

    /**
     * Applies the current control values to the selected building's settings.
     */
    final void onSettingsChanged() {
        // Returns at the first missing link in the page, state, view, field and building chain,
        // and also while controls are being filled from the model. Only a complete chain reaches
        // applySettings.
        if (updating || project == null) {
            return;
        }

        EditorPage page = project.getPage();
        EditorState state = page != null ? page.getState() : null;

        if (state == null) {
            return;
        }

        EditorView view = state.getView();

        if (view == null) {
            return;
        }

        FieldSettings field = view.getField();

        if (field == null) {
            return;
        }

        BuildingSettings building = field.getBuilding();

        if (building == null) {
            return;
        }

        applySettings(field, building);
    }

    /**
     * Writes every control value into the building, converting slider units to metres, then
     * refreshes the views showing the field. An exception is logged at debug level, and the fields
     * after the failing step are left unchanged.
     */
    private void applySettings(FieldSettings field, BuildingSettings building) {
    	if (updating) {
    	    return;
    	}

    	try {
    	    if (building == null) {
    	        return;
    	    }

    	    // Exactly one of the three mode flags ends up true, following the selected radio. Each
    	    // setter is called only when its current value differs.
    	    if (fixedRadio.isSelected()) {
    	        if (!building.isFixed()) {
    	            building.setFixed(true);
    	        }
    	        if (building.isDynamic()) {
    	            building.setDynamic(false);
    	        }
    	        if (building.isNone()) {
    	            building.setNone(false);
    	        }
    	    }
    	    else if (dynamicRadio.isSelected()) {
    	        if (building.isFixed()) {
    	            building.setFixed(false);
    	        }
    	        if (!building.isDynamic()) {
    	            building.setDynamic(true);
    	        }
    	        if (building.isNone()) {
    	            building.setNone(false);
    	        }
    	    }
    	    else {
    	        if (building.isFixed()) {
    	            building.setFixed(false);
    	        }
    	        if (building.isDynamic()) {
    	            building.setDynamic(false);
    	        }
    	        if (!building.isNone()) {
    	            building.setNone(true);
    	        }
    	    }

    	    // Stores the combo's position (0 or 1), matching what syncSlidersFromModel reads back
    	    // from the document.
    	    building.setUnitIndex(unitCombo.getSelectedIndex());

    	    // For example, slider 175 is 175 cm, converted to 1.75 metres for the height.
    	    float heightCm = heightSlider.getValue();
    	    float heightToTop = new UnitValue<>(LengthUnit.CENTIMETER, heightCm).convertTo(LengthUnit.METRE).floatValue();
    	    building.setHeight(heightToTop);

    	    // For example, slider 15 times 0.01 gives a depth of 0.15.
    	    float depth = 0.01f * depthSlider.getValue();
    	    building.setDepth(depth);

    	    // Slider 25 is 25 dm, converted to a length of 2.5 metres.
    	    float buildingSpan = spanSlider.getValue();
    	    float spanInMetres = new UnitValue<>(LengthUnit.DECIMETER, buildingSpan).convertTo(LengthUnit.METRE).floatValue();
    	    building.setLength(spanInMetres);

    	    float distance = distanceSlider.getValue();
    	    // A metre value read back as metres, so the slider value is stored unchanged as the
    	    // offset.
    	    float distanceFirst = new UnitValue<>(LengthUnit.METRE, distance).floatValue();
    	    building.setOffset(distanceFirst);

    	    // Slider 30 times 10 is 300 cm, stored as a spacing of 3.0 metres.
    	    float floorSpacingCm = floorSlider.getValue() * 10;
    	    float floorSpacingMetres = new UnitValue<>(LengthUnit.CENTIMETER, floorSpacingCm).convertTo(LengthUnit.METRE).floatValue();
    	    building.setSpacing(floorSpacingMetres);

    	    int dynamicFloor = ceilingSlider.getValue();
    	    building.setFloor(dynamicFloor);

    	    // The scale is reset to 1.0 on every write, and the slider's centimetres are stored as
    	    // the margin in metres.
    	    float fixedFloor = lengthSlider.getValue();
    	    building.setScale(1.0f);
    	    building.setMargin(new UnitValue<>(LengthUnit.CENTIMETER, fixedFloor).convertTo(LengthUnit.METRE).floatValue());

    	    float fixedCeiling = widthSlider.getValue();
    	    building.setFloorHeight(new UnitValue<>(LengthUnit.CENTIMETER, fixedCeiling).convertTo(LengthUnit.METRE).floatValue());

    	    // Slider 3 times 200 is 600 cm, stored as a ceiling height of 6.0 metres.
    	    float fixedFacade = spacingSlider.getValue() * 200;
    	    building.setCeilingHeight(new UnitValue<>(LengthUnit.CENTIMETER, fixedFacade).convertTo(LengthUnit.METRE).floatValue());

    	    String fontName = (String) comboBox.getSelectedFont();
    	    building.setName(fontName);

    	    // Bit 1 is option1 and bit 2 is option2, so the stored value is 0, 1, 2, or 3 when
    	    // both are checked.
    	    int flagsBits = 0;
    	    if (option1Check.isSelected()) {
    	        flagsBits += 1;
    	    }
    	    if (option2Check.isSelected()) {
    	        flagsBits += 2;
    	    }
    	    building.setFlags(flagsBits);

    	    refreshOtherViews();
    	}
    	catch (Exception ex) {
    	    Log.logger.debug(Log.stackTrace(ex));
    	}
    }


    /**
     * Repeats the chain walk but refreshes only when the page's current view is also the state's
     * active view. It then refreshes each capture source's view that shows the same field object,
     * compared by identity.
     */
    private void refreshOtherViews() {
        if (project == null) {
            return;
        }
        EditorPage page = project.getPage();
        EditorState state = page != null ? page.getState() : null;

        if (state == null) {
            return;
        }

        EditorView view = state.getView();
        FieldSettings field = view.getField();

        if (field == null) {
            return;
        }

        if (view == state.getActive()) {
            view.refresh();

            for (CaptureSource fieldGen : getContext().getCaptureSources()) {
                ViewItem viewItem = fieldGen.getRenderer();

                if (viewItem != null) {
                    EditorView otherView = viewItem.getView();

                    if (otherView.getField() == field) {
                        otherView.refresh();
                    }
                }
            }
        }
    }

    /**
     * Computes a scale value from the size of the field's source image, at most 100.
     */
    public int computeImageScale(FieldSettings field) {
        // Without a ready field and source, the boundary stays 1000, giving 1000 / 70 = 14.
        // Otherwise the larger image side is used: a 2800 by 2100 image gives 40, 8000 pixels
        // would give 114 and is capped at 100, and images under 70 pixels give 0.
        float boundarySize = 1000f;

        if (field.isReady() && (field.getSource() != null)) {
            String path = field.getSource().getPath();
            Path absolute = field.getBaseDir().resolve(path);
            Dimension size = AlphaCalculator.measure(absolute.toFile());

            if (size.height > size.width) {
                boundarySize = size.height;
            }
            else {
                boundarySize = size.width;
            }
        }

        int scale = (int) (boundarySize / 70);

        if (scale > 100) {
            scale = 100;
        }

        return scale;
    }

    /**
     * Compares the key with table entries, and the first match wins. Five keys halve the scale
     * with integer division (15 gives 7), one triples it (15 gives 45), and any other key returns
     * it unchanged. The key must not be null.
     */
    public int scaleForKey(String key, int scale) {
        int decreased = scale / 2;

        if (key.equals(strings[18])) {
            return scale;
        }
        if (key.equals(strings[4])
                || key.equals(strings[29])
                || key.equals(strings[70])
                || key.equals(strings[71])
                || key.equals(strings[103])) {
            return decreased;
        }
        if (key.equals(strings[135])) {
            return scale * 3;
        }
        if (key.equals(strings[36])) {
            return scale;
        }
        return scale;
    }


    /**
     * Fills five controls from configuration under the updating guard. Each value must be a
     * Double; a missing key or another type throws at its cast, skips the remaining values, and is
     * logged at debug level. The finally block always clears the flag.
     */
    public void loadFromModel() {
        try {
            updating = true;
            double scaleFactor = 1.0;

            // Passes the configured factor to the context's setValue with false before the sliders
            // are filled.
            scaleFactor = (Double) getContext().getConfig().get(strings[152]);
            getContext().setValue(scaleFactor, false);

            // A fraction becomes a slider position: 0.75 gives 75, and truncation turns 0.759 into
            // 75 as well.
            double scaleFactorPercent = 100 * (Double) getContext().getConfig().get(strings[157]);
            scaleSlider.setValue((int) scaleFactorPercent);

            scaleFactorPercent = 100 * (Double) getContext().getConfig().get(strings[76]);
            viewScaleSlider.setValue((int) scaleFactorPercent);

            // Clamps to the slider's own maximum: a configured 500 with a range minimum of 200
            // sets 200.
            double minIslandSize = Math.min((Double) getContext().getConfig().get(strings[17]), SettingsStore.getRangeMin());
            minHeightSlider.setValue((int) minIslandSize);

            double minPeakHeight = Math.min((Double) getContext().getConfig().get(strings[88]), SettingsStore.getRangeMax());
            minWidthSlider.setValue((int) minPeakHeight);

        } catch (Exception e) {
            Log.logger.debug(Log.stackTrace(e));
        } finally {
            updating = false;
        }

        // Runs after the finally block has cleared the flag, because syncSlidersFromModel returns
        // immediately when updating is set.
        syncSlidersFromModel();
    }


    @Override
    public void dispose() {
        // Unregisters from the context before the window resources are released.
        getContext().unregister(this);
        super.dispose();
    }

    @Override
    public void setVisible(boolean visible) {
        // Values are loaded and the dialog registered before super.setVisible, so the first
        // painted frame already shows model values.
        if (visible) {
            loadFromModel();
            getContext().register(this);
        } else {
            getContext().unregister(this);
        }

        super.setVisible(visible);
    }

    /**
     * Skips entirely when a sync or write is already in progress. Otherwise it holds the flag, so
     * any onSettingsChanged call triggered by these setters returns early. Slider values come from
     * BuildingSettings.current(), and the radio selection comes from the selected building.
     */
    private void syncSlidersFromModel() {
        if (updating) return;
        updating = true;
        try {
            // Falls back to the first unit when there is no current state or its view has no
            // document.
            int unitIndex = 0;
            EditorState state = getContext().getCurrentState();

            if (state != null && state.getView().getDocument() != null) {
                unitIndex = state.getView().getDocument().getUnitIndex();
            }

            unitCombo.setSelectedIndex(unitIndex);

            float heightMetres = BuildingSettings.current().getHeight();
            // The inverse of applySettings: a height of 1.75 metres becomes 175 cm and sets the
            // slider to 175.
            int heightCm = Math.round(new UnitValue<>(LengthUnit.METRE, heightMetres).convertTo(LengthUnit.CENTIMETER).floatValue());
            heightSlider.setValue(heightCm);

            float depthMetres = BuildingSettings.current().getDepth();
            int depthCm = Math.round(new UnitValue<>(LengthUnit.METRE, depthMetres).convertTo(LengthUnit.CENTIMETER).floatValue());
            depthSlider.setValue(depthCm);

            float spanMetres = BuildingSettings.current().getLength();
            int spanDm = Math.round(new UnitValue<>(LengthUnit.METRE, spanMetres).convertTo(LengthUnit.DECIMETER).floatValue());
            spanSlider.setValue(spanDm);

            float distanceMetres = BuildingSettings.current().getOffset();
            int distanceInt = Math.round(new UnitValue<>(LengthUnit.METRE, distanceMetres).floatValue());
            distanceSlider.setValue(distanceInt);

            float lengthMetres = BuildingSettings.current().getMargin();
            int lengthCm = Math.round(new UnitValue<>(LengthUnit.METRE, lengthMetres).convertTo(LengthUnit.CENTIMETER).floatValue());
            lengthSlider.setValue(lengthCm);
            float widthMetres = BuildingSettings.current().getFloorHeight();
            int widthCm = Math.round(new UnitValue<>(LengthUnit.METRE, widthMetres).convertTo(LengthUnit.CENTIMETER).floatValue());
            widthSlider.setValue(widthCm);
            float spacingMetres = BuildingSettings.current().getCeilingHeight();
            int spacingCm = Math.round(new UnitValue<>(LengthUnit.METRE, spacingMetres).convertTo(LengthUnit.CENTIMETER).floatValue());
            // A ceiling height of 6 metres gives 600 cm, divided by 200 to set the slider to 3.
            spacingSlider.setValue(spacingCm / 200);
            float floorHeightMetres = BuildingSettings.current().getSpacing();
            int floorCm = Math.round(new UnitValue<>(LengthUnit.METRE, floorHeightMetres).convertTo(LengthUnit.CENTIMETER).floatValue());
            // A spacing of 3 metres gives 300 cm, divided by 10 to set the slider to 30.
            floorSlider.setValue(floorCm / 10);
            float floorFloat = BuildingSettings.current().getFloor();
            ceilingSlider.setValue((int) floorFloat);

            // Touches the radios only when the full chain reaches a building. A building with
            // neither fixed nor dynamic set selects noneRadio.
            findSelectedBuilding().ifPresent(currentBuild -> {
                boolean fixed = currentBuild.isFixed();
                boolean dynamic = currentBuild.isDynamic();


                if (fixed) {
                    fixedRadio.setSelected(true);
                } else if (dynamic) {
                    dynamicRadio.setSelected(true);
                } else {
                    noneRadio.setSelected(true);
                }

            });
        }
        finally {
            updating = false;
        }
    }

    /**
     * Find the BuildingSettings for the currently selected building in the project.
     */
    private Optional<BuildingSettings> findSelectedBuilding() {
        // Follows the same path as onSettingsChanged and yields empty at the first null link
        // instead of returning early.
        return Optional.ofNullable(project.getPage())
                .map(EditorPage::getState)
                .map(EditorState::getView)
                .map(EditorView::getField)
                .map(FieldSettings::getBuilding);
    }


    @Override
    public boolean handleKeyEvent(KeyEvent e) {
        // Reports whether this dialog is the active window and does not inspect the event.
        return isActive();
    }


    public static void setLanguage(String language) {
        OptionsDialog2.language = language;
    }

    public static String getLanguage() {
        return language;
    }

    // Decodes the string table used by this class.
    static {
        // Holds 173 slots, prefilled so any slot the loop does not reach is still non-null.
        String[] decoded = new String[173];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String data = "";
        int dataLength = "".length();
        setLanguage(null);
        // The first segment has a fixed length of 4. position starts at -1 because each pass
        // increments it before cutting the segment.
        int segmentLength = 4;
        int position = -1;
        int key = 86;
        boolean lastBlock = false;
        while (dataLength > 0) {
            position++;
            char[] chars = data.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // Picks one of seven mask values by character index modulo 7. Each character is
                // XORed with the current key combined with that mask.
                switch (index % 7) {
                    case 0:
                        mask = 36;
                        break;
                    case 1:
                        mask = 91;
                        break;
                    case 2:
                        mask = 31;
                        break;
                    case 3:
                        mask = 79;
                        break;
                    case 4:
                        mask = 9;
                        break;
                    case 5:
                        mask = 115;
                        break;
                    default:
                        mask = 49;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interns the result and stores it in the next slot in order, which is why indexes
            // elsewhere depend on this order.
            decoded[count++] = new String(chars).intern();
            position += segmentLength;
            // The character after a segment gives the next segment's length. When the data runs
            // out, a second block is read once with a new key and a starting length, and the loop
            // ends when that block is exhausted.
            if (position < dataLength) {
                segmentLength = data.charAt(position);
            } else if (lastBlock) {
                break;
            } else {
                data = "";
                dataLength = "".length();
                segmentLength = '$';
                position = -1;
                key = 18;
                lastBlock = true;
            }
        }
        // Publishes the filled table to the final static field that every member of the class
        // reads from.
        strings = decoded;
    }
}
