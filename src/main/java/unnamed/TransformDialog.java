/*
 * Builds a Swing dialog that gathers a transformation for a project and hands it to
 * RequestBuilder, which turns it into a Matrix that Element2.apply executes. The dialog collects a
 * reference position, an optional custom result point, an input vector, uniform, per-axis or
 * unit-conversion scale factors, and source and target coordinate systems. The constructor builds
 * the sections in a fixed order, and refreshFields keeps labels and visibility in step with the
 * radio buttons. Two ConfigMap snapshots are shared by the action methods: currentState follows
 * each applied step, and savedState is the restore point that applyChanges rolls back to and
 * markSaved advances. DialogMode decides modality, which controls are editable and which buttons
 * show, and getState reports whether a save or OK happened.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import geometry.Matrix;
import geometry.Point3;
import org.jogamp.vecmath.Tuple3d;
import geometry.Vector3;
import net.miginfocom.swing.MigLayout;

/**
 * Dialog for applying transformations to the current 3D data.
 */
public class TransformDialog extends JDialog implements KeyHandler {

    private static final long serialVersionUID = -2448291289378697311L;
    /**
     * Editor for the reference position; editable only in FREE mode and read-only otherwise, and
     * refilled by loadPosition.
     */
    private ChartView positionEditor;
    private JRadioButton customRadio;
    private JTextField resultX;
    private JTextField resultY;
    private JTextField resultZ;
    private JLabel resultXLabel;
    private JLabel resultYLabel;
    private JLabel resultZLabel;
    private JTextField inputX;
    private JTextField inputY;
    private JTextField inputZ;
    private JRadioButton keepRadio;
    private JRadioButton scaleRadio;
    private JRadioButton convertRadio;
    private JTextField scaleXField;
    private JTextField scaleYField;
    private JTextField scaleZField;
    private JLabel scaleXLabel;
    private JLabel scaleYLabel;
    private JLabel scaleZLabel;
    private JComboBox<CoordinateSystem> sourceSystemBox;
    private JComboBox<CoordinateSystem> targetSystemBox;
    private JComboBox<LengthUnit> sourceUnitBox;
    private JComboBox<LengthUnit> targetUnitBox;
    /**
     * Starts as CANCEL_OPTION and becomes OK_OPTION on save, markSaved or the OK button; in the
     * modal modes a caller can read it through getState once setVisible(true) returns.
     */
    private int status = JOptionPane.CANCEL_OPTION;
    private JLabel sourceUnitLabel;
    private JLabel targetUnitLabel;
    private Element2 project;
    /**
     * Project state after the most recent apply; it is the base state for save and for the OK
     * button's apply, and it stays null when no project was given.
     */
    private ConfigMap currentState;
    /**
     * Restore point: applyChanges rolls the project back to it and markSaved advances it to
     * currentState.
     */
    private ConfigMap savedState;
    private DocumentServices transformer;
    private DialogMode mode;
    /**
     * Bound to Escape in the constructor; it runs okAction, which reverts to savedState before
     * closing, so Escape discards steps that were not saved.
     */
    ActionListener escListener = (e) -> okAction();
    private JButton applyButton;
    private JButton okButton;

    /**
     * Creates a transform dialog for {@code project}.
     *
     * @param parent parent window
     * @param project associated project, may be {@code null}
     * @param transformer transformer providing edit and translation services
     * @param mode dialog behaviour
     */
    public TransformDialog(Window parent, Element2 project,
            DocumentServices transformer, DialogMode mode) {
        // FREE mode is modeless so the user can keep working beside the dialog; the other modes
        // block the application until the dialog closes.
        super(parent,
                mode == DialogMode.FREE ? ModalityType.MODELESS
                        : ModalityType.APPLICATION_MODAL);
        this.mode = mode;
        if (this.mode == DialogMode.FREE) {
            setType(Type.UTILITY);
        }

        // transformer is dereferenced with no null check in createSystemPanel, loadPosition and
        // computeScale, so a null transformer makes construction throw.
        this.transformer = transformer;
        // Without a project both snapshots stay null, and the apply steps in save, applyChanges
        // and the OK button are all skipped by their project null checks.
        if (project != null) {
            this.project = project;
            // Both snapshots come from getState at the same moment, so the dialog starts with
            // nothing to revert.
            this.currentState = project.getState();
            this.savedState = project.getState();
        }
        // WHEN_IN_FOCUSED_WINDOW lets Escape fire while any child of the dialog has focus, not
        // only the root pane.
        KeyStroke escapeStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        this.rootPane.registerKeyboardAction(escListener, escapeStroke,
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        String title = ""; //$NON-NLS-1$
        // The project name prefixes the title only when both the project and its name are
        // non-null.
        if (this.project != null && this.project.getName() != null)
            title += this.project.getName() + strings[50];
        title += Messages.format(strings[85]);
        setTitle(title);
        setResizable(false);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        addWindowListener(new WindowCloser2(this));

        // --- build sections ------------------------------------------------
        JPanel contentPanel = new JPanel();
        getContentPane().setLayout(new BorderLayout());
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(contentPanel,
                strings[89]);
        contentPanel.setLayout(new MigLayout("", strings[42], strings[7])); //$NON-NLS-1$

        // The sections must be created in this order: createScalePanel can call refreshFields,
        // which reads customRadio from the mode panel built just before it.
        contentPanel.add(createPositionPanel(),
                strings[51]);
        contentPanel.add(createModePanel(), strings[75]);
        contentPanel.add(createInputPanel(),
                strings[13]);
        contentPanel.add(createScalePanel(), strings[72]);
        contentPanel.add(createSystemPanel(), strings[23]);

        // --- create OK/Cancel buttons ---------------------------------------
        JPanel buttonPanel = createButtonPanel();
        getContentPane().add(buttonPanel, strings[76]);
        // Syncs labels and visibility with the initial radio selections before pack, so the packed
        // size matches the controls actually shown.
        refreshFields();
        pack();
    }

    /**
     * Builds the coordinate-system section; EXPORT locks the source combo, IMPORT locks the target
     * combo, and both start at the transformer's system.
     */
    private JPanel createSystemPanel() {
        // ---------------------------------------------------------------------------
        // System Panel
        // ---------------------------------------------------------------------------
        JPanel systemPanel = new JPanel();
        JLabel systemPanelTitle = new JLabel(strings[37]);
        systemPanelTitle.setOpaque(true);
        systemPanel.setBorder(new TitledBorderPanel(systemPanelTitle, systemPanel,
                BorderFactory.createEtchedBorder()));
        systemPanel.setLayout(new MigLayout("", //$NON-NLS-1$
                strings[78], strings[15]));
        // source system
        {
            JLabel lblCoordinateSystemFile = new JLabel(Messages.format(strings[91]));
            systemPanel.add(lblCoordinateSystemFile, strings[61]);
        }

        boolean disableSource = false;
        boolean disableTarget = false;
        if (mode == DialogMode.EXPORT)
            disableSource = true;
        if (mode == DialogMode.IMPORT)
            disableTarget = true;

        sourceSystemBox = ImportFilesDialog.createDefaultFormatCombo();
        sourceSystemBox.setEnabled(!disableSource);
        systemPanel.add(sourceSystemBox, strings[11]);

        // target system
        {
            JLabel lblCoordinateSystemFile = new JLabel(Messages.format(strings[74]));
            systemPanel.add(lblCoordinateSystemFile, strings[18]);
        }

        targetSystemBox = ImportFilesDialog.createDefaultFormatCombo();
        targetSystemBox.setEnabled(!disableTarget);
        systemPanel.add(targetSystemBox, strings[48]);

        // This check runs after the mode-based enabling, so a null system overrides it and leaves
        // both combos disabled in every mode.
        CoordinateSystem cs = transformer.getCoordinateSystem();
        if (cs != null) {
            setSourceSystem(cs);
            setTargetSystem(cs);
        } else {
            sourceSystemBox.setEnabled(false);
            targetSystemBox.setEnabled(false);
        }
        return systemPanel;
    }

    /**
     * Builds the button row; which buttons show and what they say depend on mode, and each
     * button's work goes through the shared state helpers below.
     */
    private JPanel createButtonPanel() {
        // ---------------------------------------------------------------------------
        // OK/Cancel button panel
        // ---------------------------------------------------------------------------
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new MigLayout("", strings[70], strings[12])); //$NON-NLS-1$

        // In FREE mode this button has no icon, in the other modes it gets one; either way it runs
        // okAction, reverting to savedState before disposing.
        JButton dismissButton = new JButton(
                Messages.format(mode == DialogMode.FREE ? strings[39]
                        : strings[2]));
        if (mode != DialogMode.FREE) {
            dismissButton.setIcon(
                    IconLoader.load(strings[40], strings[52], 16));
        }
        dismissButton.addActionListener((e) -> okAction());
        buttonPanel.add(dismissButton, strings[41]);

        // Apply rolls the project back to savedState through applyChanges; it is visible only in
        // FREE mode.
        applyButton = new JButton(Messages.format(strings[46]));
        applyButton.setIcon(IconLoader.load(
                strings[29], strings[68], 16));
        applyButton.addActionListener((e) -> applyChanges());
        applyButton.setVisible(mode == DialogMode.FREE);
        buttonPanel.add(applyButton, strings[64]);

        // Runs save(true), which applies the built matrix and then enables Apply and OK; visible
        // only in FREE mode.
        JButton confirmButton = new JButton(Messages.format(strings[8]));
        confirmButton.setIcon(IconLoader.load(
                strings[29], strings[49], 24));
        confirmButton.addActionListener((e) -> confirm());
        buttonPanel.add(confirmButton, strings[32]);
        confirmButton.setVisible(mode == DialogMode.FREE);

        this.okButton = new JButton(Messages.format(
                mode == DialogMode.FREE ? strings[60] : strings[25]));
        this.okButton.setIcon(IconLoader.load(
                strings[29], strings[73], 16));
        // OK marks the dialog accepted and, in FREE mode with a project, applies an identity
        // matrix on currentState with the last flag false; an exception only prints its message to
        // standard error, and the dialog is disposed either way.
        this.okButton.addActionListener((e) -> {
            try {
                status = JOptionPane.OK_OPTION;
                if (mode == DialogMode.FREE && project != null) {
                    try {
                        project.apply(new Matrix(),
                                currentState, true, false,
                                true, false);
                    } catch (Exception ex) {
                        throw wrapException(ex);
                    }
                }
            } catch (Exception e1) {
                System.err.println(e1.getMessage());
            }
            dispose();
        });
        buttonPanel.add(this.okButton, strings[17]);
        // Enter triggers OK because it is the default button.
        getRootPane().setDefaultButton(this.okButton);

        // Apply starts disabled, and in FREE mode OK does too, until confirm enables them.
        setButtonsEnabled(false);
        return buttonPanel;
    }

    /**
     * Builds the position section around a ChartView editor that is editable in FREE mode and
     * read-only otherwise, and fills it through loadPosition before adding it.
     */
    private JPanel createPositionPanel() {
        // ---------------------------------------------------------------------------
        // Position Panel
        // ---------------------------------------------------------------------------
        JPanel positionPanel = new JPanel();
        String s0 = strings[24];
        String title = Messages.format(s0);
        JLabel positionPanelTitle = new JLabel(title);
        positionPanelTitle.setOpaque(true);

        positionPanel.setToolTipText(Messages.format(s0 + strings[87]));

        positionPanel.setLayout(new MigLayout(strings[79],
                strings[14], strings[27]));
        ButtonState state;
        if (mode == DialogMode.FREE)
            state = ButtonState.ENABLED;
        else
            state = ButtonState.READ_ONLY;
        positionEditor = new ChartView(new Messages(s0), true,
                FieldKind.POSITION3, state, null);

        // Must run after positionEditor is assigned, because loadPosition writes into it.
        loadPosition();
        positionPanel.add(positionEditor, strings[53]);
        return positionPanel;
    }

    /**
     * In FREE mode shows the project's position, or the origin when there is no project, converted
     * by the transformer into the application's default coordinate system; the other modes always
     * show the origin. save calls this again after a custom transform so the editor follows the
     * moved project.
     */
    private void loadPosition() {
        if (mode == DialogMode.FREE) {
            Point3 sarPoint = project == null ? new Point3() : project.getPosition();
            Point3 qarPoint = transformer.toSystem(sarPoint.x, sarPoint.y,
                    sarPoint.z, Application.getInstance().getDefaultCoordinateSystem());
            positionEditor.setPosition((Tuple3d) qarPoint);
        } else
            positionEditor.setPosition((Tuple3d) new Point3());
    }

    /**
     * Builds the mode section: a two-button group that chooses coordinate-based or custom
     * transformation, plus the result X/Y/Z fields read by getResult.
     */
    private JPanel createModePanel() {
        // ---------------------------------------------------------------------------
        // Mode
        // ---------------------------------------------------------------------------
        JPanel modePanel = new JPanel();
        JLabel modePanelTitle = new JLabel(
                Messages.format(strings[83]));
        modePanelTitle.setOpaque(true);
        modePanel.setBorder(new TitledBorderPanel(modePanelTitle, modePanel,
                BorderFactory.createEtchedBorder()));
        modePanel.setLayout(new MigLayout("", //$NON-NLS-1$
                strings[33], strings[86]));

        JRadioButton coordinateBox = new JRadioButton(Messages.format(strings[4]));
        coordinateBox.addActionListener((e) -> refreshFields());
        ButtonGroup group = new ButtonGroup();
        group.add(coordinateBox);
        // Coordinate mode is preselected; because customRadio is enabled only in FREE mode, the
        // other modes stay on coordinate mode.
        coordinateBox.setSelected(true);
        modePanel.add(coordinateBox, strings[43]);

        customRadio = new JRadioButton(
                Messages.format(strings[34]));
        customRadio.addActionListener((e) -> refreshFields());
        customRadio.setEnabled(mode == DialogMode.FREE);
        group.add(customRadio);
        customRadio.setSelected(false);
        modePanel.add(customRadio, strings[58]);

        // The result labels start empty and get their text from refreshFields.
        resultXLabel = new JLabel(""); //$NON-NLS-1$
        modePanel.add(resultXLabel, strings[18]);

        resultX = new JTextField(""); //$NON-NLS-1$
        modePanel.add(resultX, strings[26]);

        resultYLabel = new JLabel(""); //$NON-NLS-1$
        modePanel.add(resultYLabel, strings[77]);

        resultY = new JTextField(""); //$NON-NLS-1$
        modePanel.add(resultY, strings[55]);

        resultZLabel = new JLabel(""); //$NON-NLS-1$
        modePanel.add(resultZLabel, strings[5]);

        resultZ = new JTextField(""); //$NON-NLS-1$
        modePanel.add(resultZ, strings[56]);
        return modePanel;
    }

    /**
     * Builds the input vector section with three fields read back by getInput; in EXPORT mode the
     * whole panel, title included, is disabled recursively.
     */
    private JPanel createInputPanel() {
        // ---------------------------------------------------------------------------
        // Input
        // ---------------------------------------------------------------------------
        JPanel inputPanel = new JPanel();
        JLabel inputPanelTitle = new JLabel(Messages.format(strings[67]));
        inputPanelTitle.setOpaque(true);
        inputPanel.setBorder(new TitledBorderPanel(inputPanelTitle, inputPanel,
                BorderFactory.createEtchedBorder()));
        inputPanel.setLayout(new MigLayout("", strings[90], strings[9])); //$NON-NLS-1$
        JLabel lbl3 = new JLabel(Messages.format(strings[44]));
        lbl3.setHorizontalAlignment(SwingConstants.CENTER);
        inputPanel.add(lbl3, strings[0]);

        JLabel lblX = new JLabel(strings[38]);
        lblX.setHorizontalAlignment(SwingConstants.CENTER);
        inputPanel.add(lblX, strings[57]);

        inputPanel.add(new JLabel(""), strings[54]); //$NON-NLS-1$
        inputX = new JTextField();
        inputX.setText(""); //$NON-NLS-1$
        inputPanel.add(inputX, strings[31]);

        inputPanel.add(new JLabel(""), strings[35]); //$NON-NLS-1$
        inputY = new JTextField();
        inputY.setText(""); //$NON-NLS-1$
        inputPanel.add(inputY, strings[19]);

        inputPanel.add(new JLabel(""), strings[65]); //$NON-NLS-1$
        inputZ = new JTextField();
        inputZ.setText(""); //$NON-NLS-1$
        inputPanel.add(inputZ, strings[45]);

        if (mode == DialogMode.EXPORT) {
            inputPanelTitle.setEnabled(false);
            ComponentUtil.setEnabledRecursive(inputPanel, false);
        }
        return inputPanel;
    }

    /**
     * Builds the scale section: keep, per-axis scale or unit conversion, with X/Y/Z factor fields
     * and source and target unit combos whose visibility refreshFields toggles.
     */
    private JPanel createScalePanel() {
        // ---------------------------------------------------------------------------
        // Scale panel
        // ---------------------------------------------------------------------------
        JPanel scalePanel = new JPanel();
        JLabel scalePanelTitle = new JLabel(Messages.format(strings[81]));
        scalePanelTitle.setOpaque(true);
        scalePanel.setBorder(new TitledBorderPanel(scalePanelTitle, scalePanel,
                BorderFactory.createEtchedBorder()));
        scalePanel.setLayout(new MigLayout("", //$NON-NLS-1$
                strings[28], strings[86]));

        ButtonGroup group = new ButtonGroup();
        keepRadio = new JRadioButton(Messages.format(strings[16]));
        keepRadio.addActionListener((e) -> refreshFields());
        keepRadio.setSelected(true);
        scalePanel.add(keepRadio, strings[21]);
        group.add(keepRadio);

        scaleRadio = new JRadioButton(Messages.format(strings[82]));
        scaleRadio.addActionListener((e) -> refreshFields());
        scalePanel.add(scaleRadio, strings[80]);
        group.add(scaleRadio);

        convertRadio = new JRadioButton(Messages.format(strings[6]));
        convertRadio.addActionListener((e) -> refreshFields());
        scalePanel.add(convertRadio, strings[80]);
        group.add(convertRadio);

        scaleXLabel = new JLabel(Messages.format(strings[47], "")); //$NON-NLS-1$
        scalePanel.add(scaleXLabel, strings[84]);

        scaleXField = new JTextField(strings[36]);
        scalePanel.add(scaleXField, strings[63]);

        scaleYLabel = new JLabel(Messages.format(strings[47], "")); //$NON-NLS-1$
        scalePanel.add(scaleYLabel, strings[20]);
        scaleYField = new JTextField(strings[10]);
        scalePanel.add(scaleYField, strings[3]);

        scaleZLabel = new JLabel(Messages.format(strings[47], "")); //$NON-NLS-1$
        scalePanel.add(scaleZLabel, strings[62]);

        scaleZField = new JTextField(strings[10]);
        scalePanel.add(scaleZField, strings[30]);

        sourceUnitLabel = new JLabel(Messages.format(strings[59]));
        scalePanel.add(sourceUnitLabel, strings[88]);

        // Both unit combos list every LengthUnit and start at METRE; the listener is attached
        // after the preset, so the initial selection does not call updateFactor.
        sourceUnitBox = new JComboBox<>();
        sourceUnitBox.setModel(new DefaultComboBoxModel<>(LengthUnit.values()));
        sourceUnitBox.setSelectedItem(LengthUnit.METRE);
        sourceUnitBox.addActionListener((e) -> updateFactor());
        scalePanel.add(sourceUnitBox, strings[69]);

        targetUnitLabel = new JLabel(Messages.format(strings[1]));
        scalePanel.add(targetUnitLabel, strings[66]);

        targetUnitBox = new JComboBox<>();
        targetUnitBox.setModel(new DefaultComboBoxModel<>(LengthUnit.values()));
        targetUnitBox.setSelectedItem(LengthUnit.METRE);
        targetUnitBox.addActionListener((e) -> updateFactor());

        // Matching the system combos, EXPORT locks the source unit and IMPORT locks the target
        // unit.
        sourceUnitLabel.setEnabled(mode != DialogMode.EXPORT);
        sourceUnitBox.setEnabled(mode != DialogMode.EXPORT);
        targetUnitLabel.setEnabled(mode != DialogMode.IMPORT);
        targetUnitBox.setEnabled(mode != DialogMode.IMPORT);

        scalePanel.add(targetUnitBox, strings[22]);
        // Outside FREE mode conversion is forced: the other two radios are disabled so the
        // selection cannot leave convert, and refreshFields runs now to show the unit combos.
        // customRadio already exists at this point because the mode panel is built first.
        if (mode != DialogMode.FREE) {
            keepRadio.setEnabled(false);
            scaleRadio.setEnabled(false);
            convertRadio.setSelected(true);
            refreshFields();
        }
        return scalePanel;
    }

    /**
     * Writes the size of one source unit expressed in the target unit into the X factor field; if
     * converting 1 source unit gives 1000 target units, the field reads 1000.0. In convert mode
     * the X field is disabled and Y and Z are hidden, so computeScale uses this one value for all
     * three axes.
     */
    private void updateFactor() {
        LengthUnit srcUnit = (LengthUnit) sourceUnitBox.getSelectedItem();
        LengthUnit dstUnit = (LengthUnit) targetUnitBox.getSelectedItem();
        UnitValue<LengthUnit> unitValue = new UnitValue<>(srcUnit, 1.0);
        unitValue = unitValue.to(dstUnit);
        scaleXField.setText(Double.toString(unitValue.doubleValue()));
    }

    /**
     * Listener of every radio button and also run at construction; it reads fields from both the
     * mode and the scale panels, so both must exist before it runs.
     */
    private void refreshFields() {
        boolean enableXYZ = customRadio.isSelected();
        String suffix = enableXYZ ? "" : ""; //$NON-NLS-1$ //$NON-NLS-2$
        resultXLabel.setText(suffix + ""); //$NON-NLS-1$
        resultYLabel.setText(suffix + ""); //$NON-NLS-1$
        resultZLabel.setText(suffix + ""); //$NON-NLS-1$

        // Per-axis mode shows the Y and Z fields. Convert mode disables the X field, shows the
        // unit combos and recomputes the factor. Keep mode leaves only the editable X field, which
        // acts as one uniform factor.
        boolean scale3D = scaleRadio.isSelected();
        boolean convert = convertRadio.isSelected();
        scaleXField.setEnabled(!convert);
        scaleXLabel.setEnabled(!convert);

        scaleYField.setVisible(scale3D);
        scaleYLabel.setVisible(scale3D);

        scaleZField.setVisible(scale3D);
        scaleZLabel.setVisible(scale3D);

        sourceUnitLabel.setVisible(convert);
        sourceUnitBox.setVisible(convert);
        targetUnitLabel.setVisible(convert);
        targetUnitBox.setVisible(convert);

        if (convert)
            updateFactor();

        // The X label switches between the uniform-factor caption and the per-axis caption.
        if (!scale3D)
            scaleXLabel.setText(Messages.format(strings[71], "")); //$NON-NLS-1$
        else
            scaleXLabel.setText(Messages.format(strings[47], "")); //$NON-NLS-1$
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            AppBase.getInstance().register(this);
            this.setLocationRelativeTo(AppBase.getInstance().getFrame());
        } else
            AppBase.getInstance().unregister(this);
        super.setVisible(visible);
    }

    /**
     * Returns the closure state.
     *
     * @return {@link JOptionPane#OK_OPTION} once the dialog was confirmed,
     *         otherwise {@link JOptionPane#CANCEL_OPTION}
     */
    public int getState() {
        return status;
    }

    /**
     * Applies the built request as a mutating step; afterwards Apply and OK are enabled, so the
     * step can be reverted or accepted.
     */
    protected void confirm() {
        save(true);
    }

    /**
     * Rolls back by applying an identity matrix with savedState as base and the last flag true,
     * then makes savedState current and disables the buttons. On an exception only its message is
     * printed, and the buttons keep their state.
     */
    protected void applyChanges() {
        try {
            // revert the project to the saved state
            Matrix m = new Matrix();
            try {
                m.setIdentity();
                if (project != null) {
                    project.apply(m,
                            savedState, true, false, true, true);
                    currentState = savedState;
                }
            } catch (Exception e) {
                throw wrapException(e);
            }
            setButtonsEnabled(false);
        } catch (Exception e1) {
            System.err.println(e1.getMessage());
        }
    }

    /**
     * Apply always follows the flag, but OK follows it only in FREE mode, so in the other modes OK
     * stays enabled.
     */
    private void setButtonsEnabled(boolean ok) {
        applyButton.setEnabled(ok);
        if (mode == DialogMode.FREE)
            okButton.setEnabled(ok);
    }

    /**
     * Reverts the project to the saved state and closes the dialog.
     */
    protected void okAction() {
        applyChanges();
        dispose();
    }

    /**
     * Applies the request as a non-mutating step, which inside save also advances savedState
     * through markSaved, then closes.
     */
    protected void cancelAction() {
        save(false);
        dispose();
    }

    /**
     * Sets status to OK first, so even with no project the dialog counts as accepted. With a
     * project, it applies buildRequest's matrix on currentState with mutate as the last flag and
     * reads back the new state. A mutating call from confirm enables Apply and OK; a non-mutating
     * call from cancelAction disables them through markSaved, which also makes the new state the
     * restore point.
     */
    private void save(boolean mutate) {
        try {
            this.status = JOptionPane.OK_OPTION;
            if (project == null) {
                return;
            }
            Matrix request = buildRequest();
            try {
                project.apply(request,
                        currentState, true, false, true, mutate);
                currentState = project.getState();
                setButtonsEnabled(mutate);
                if (!mutate)
                    markSaved();
            } catch (Exception e) {
                throw wrapException(e);
            }
            // In custom mode the project's position may have moved, so the editor is refreshed
            // from it.
            if (customRadio.isSelected()) {
                loadPosition();
            }
        } catch (Exception e1) {
            System.err.println(e1.getMessage());
        }
    }

    /**
     * Makes currentState the new restore point, so a later applyChanges reverts only back to here.
     */
    protected void markSaved() {
        this.savedState = this.currentState;
        this.status = JOptionPane.OK_OPTION;
        setButtonsEnabled(false);
    }

    /**
     * Gathers every form value into one RequestBuilder.build call; the target system is passed
     * before the source system.
     */
    protected Matrix buildRequest() {
        return RequestBuilder.build(customRadio.isSelected(), getPosition(), getResult(),
                getInput(), computeScale(), transformer,
                getTargetSystem(), getSourceSystem());
    }

    /**
     * Returns the current position values.
     *
     * @return the position vector selected by the user
     */
    protected Point3 getPosition() {
        return positionEditor.getPosition();
    }

    /**
     * Populates the result fields from explicit values.
     *
     * @param customResult explicit result vector
     */
    public void setResult(Vector3 customResult) {
        resultX.setText(Double.toString(customResult.x));
        resultY.setText(Double.toString(customResult.y));
        resultZ.setText(Double.toString(customResult.z));
    }

    /**
     * Returns the custom result vector.
     *
     * @return the result vector entered by the user
     */
    public Vector3 getResult() {
        // Any field for which LengthUnit.parse returns null counts as 0, so a blank result
        // component means zero.
        Vector3 customResult = new Vector3();
        Double tmp = LengthUnit.parse(resultX.getText());
        customResult.x = tmp == null ? 0 : tmp;
        tmp = LengthUnit.parse(resultY.getText());
        customResult.y = tmp == null ? 0 : tmp;
        tmp = LengthUnit.parse(resultZ.getText());
        customResult.z = tmp == null ? 0 : tmp;
        return customResult;
    }

    /**
     * Sets the input vector fields.
     *
     * @param inputXYZ source position
     */
    public void setInput(Vector3 inputXYZ) {
        inputX.setText(Double.toString(inputXYZ.x));
        inputY.setText(Double.toString(inputXYZ.y));
        inputZ.setText(Double.toString(inputXYZ.z));
    }

    /**
     * Returns the input vector.
     *
     * @return the current input vector
     */
    public Vector3 getInput() {
        // Same rule as getResult: a null parse gives 0 for that component.
        Vector3 inputXYZ = new Vector3();
        Double tmp = LengthUnit.parse(inputX.getText());
        inputXYZ.x = tmp == null ? 0 : tmp;
        tmp = LengthUnit.parse(inputY.getText());
        inputXYZ.y = tmp == null ? 0 : tmp;
        tmp = LengthUnit.parse(inputZ.getText());
        inputXYZ.z = tmp == null ? 0 : tmp;
        return inputXYZ;
    }

    /**
     * Returns the selected source coordinate system.
     *
     * @return the source system
     */
    public CoordinateSystem getSourceSystem() {
        return (CoordinateSystem) sourceSystemBox.getSelectedItem();
    }

    /**
     * Returns the selected target coordinate system.
     *
     * @return the target system
     */
    public CoordinateSystem getTargetSystem() {
        return (CoordinateSystem) targetSystemBox.getSelectedItem();
    }

    /**
     * Sets the source coordinate system selection.
     *
     * @param cs coordinate system to select
     */
    public void setSourceSystem(CoordinateSystem cs) {
        sourceSystemBox.setSelectedItem(cs);
    }

    /**
     * Sets the target coordinate system selection.
     *
     * @param cs coordinate system to select
     */
    public void setTargetSystem(CoordinateSystem cs) {
        targetSystemBox.setSelectedItem(cs);
    }

    /**
     * Returns the source unit.
     *
     * @return source unit
     */
    public LengthUnit getSourceUnit() {
        return (LengthUnit) sourceUnitBox.getSelectedItem();
    }

    /**
     * Returns the target unit.
     *
     * @return target unit
     */
    public LengthUnit getTargetUnit() {
        return (LengthUnit) targetUnitBox.getSelectedItem();
    }

    /**
     * Sets the source unit.
     *
     * @param unit source unit
     */
    public void setSourceUnit(LengthUnit unit) {
        sourceUnitBox.setSelectedItem(unit);
    }

    /**
     * Sets the target unit.
     *
     * @param unit target unit
     */
    public void setTargetUnit(LengthUnit unit) {
        targetUnitBox.setSelectedItem(unit);
    }

    /**
     * Sets the scale fields.
     *
     * @param scale scale along x, y and z
     */
    public void setScale(Vector3 scale) {
        // computeScale reads the Y and Z fields only in per-axis mode; otherwise they are ignored.
        scaleXField.setText(Double.toString(scale.x));
        scaleYField.setText(Double.toString(scale.y));
        scaleZField.setText(Double.toString(scale.z));
    }

    private Vector3 computeScale() {
        Double scaleX = LengthUnit.parse(scaleXField.getText());
        if (scaleX == null)
            scaleX = 1.0;
        Double scaleY = !scaleRadio.isSelected() ? scaleX
                : LengthUnit.parse(scaleYField.getText());
        if (scaleY == null)
            scaleY = 1.0;
        Double scaleZ = !scaleRadio.isSelected() ? scaleX
                : LengthUnit.parse(scaleZField.getText());

        if (scaleZ == null)
            scaleZ = 1.0;
        CoordinateSystem p = Application.getInstance().getDefaultCoordinateSystem();
        Vector3 factor = FileSuffix.toDocument(new Vector3(scaleX, scaleY, scaleZ),
                p, transformer);
        factor.x = Math.abs(factor.x);
        factor.y = Math.abs(factor.y);
        factor.z = Math.abs(factor.z);
        return factor;
    }

    @Override
    public boolean handleKeyEvent(KeyEvent evt) {
        // Reports true only while this dialog is the active window, without otherwise acting on
        // the event.
        return this.isActive();
    }


   // **** string constants ****

    private static final String[] strings;
    private static final String fallbackLabel;
    static {
        // Texts looked up by index throughout the class, 92 slots; prefilling each slot with an
        // empty string keeps any slot the loop below does not fill non-null.
        String[] table = new String[92];
        java.util.Arrays.fill(table, "");
        int tableIndex = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkSize = '\b';
        int pos = -1;

        // Walks the encoded text in chunks; the length of each next chunk is read from the
        // character right after the current one. Each chunk's characters are XORed, stored in the
        // next table slot after interning, and the mode value decides whether the walk ends or
        // moves on to the next text.
        done:
        while (encodedLength > 0) {
            int seed = 14;
            pos++;
            String chunk = encoded.substring(pos, pos + chunkSize);
            int state = -1;

            while (true) {
                int mode = state;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int i = 0;
                int key = seed;
                // chunks longer than one character are checked for completion first
                boolean checkDone = charCount > 1;
                while (true) {
                    if (checkDone) {
                        if (charCount <= i) {
                            String segment = new String(chars).intern();
                            switch (mode) {
                                case 0:
                                    table[tableIndex++] = segment;
                                    if ((pos += chunkSize) < encodedLength) {
                                        chunkSize = encoded.charAt(pos);
                                        break;
                                    }
                                    break done;
                                default:
                                    table[tableIndex++] = segment;
                                    if ((pos += chunkSize) < encodedLength) {
                                        chunkSize = encoded.charAt(pos);
                                        continue done;
                                    }
                                    encoded = "";
                                    encodedLength = "".length();
                                    chunkSize = '\u0017';
                                    pos = -1;
                                    break;
                            }
                            seed = 4;
                            pos++;
                            chunk = encoded.substring(pos, pos + chunkSize);
                            state = 0;
                            break;
                        }
                        checkDone = false;
                        continue;
                    }
                    // Each character is combined with the seed XOR a value picked from a
                    // seven-step cycle by its index.
                    int xorSeed = key;
                    int target = i;
                    while (true) {
                        char ch = chars[target];
                        int xorKey;
                        switch (i % 7) {
                            case 0:
                                xorKey = 39;
                                break;
                            case 1:
                                xorKey = 84;
                                break;
                            case 2:
                                xorKey = 12;
                                break;
                            case 3:
                                xorKey = 83;
                                break;
                            case 4:
                                xorKey = 37;
                                break;
                            case 5:
                                xorKey = 125;
                                break;
                            default:
                                xorKey = 126;
                                break;
                        }
                        chars[target] = (char) (ch ^ (xorSeed ^ xorKey));
                        i++;
                        if (key != 0) {
                            checkDone = true;
                            break;
                        }
                        xorSeed = key;
                        target = key;
                    }
                }
            }
        }
        strings = table;
        // Keeps entry 47, the same text the scale-axis labels are formatted from.
        fallbackLabel = strings[47];
    }

    /**
     * Returns its argument unchanged, so each throw wrapException(e) rethrows the original
     * exception to the enclosing catch, which prints only its message to standard error.
     */
    private static Exception wrapException(Exception e) {
        return e;
    }
}
