/*
 * A modal Swing dialog lets the user pick a project, a project name, a destination folder and a UI
 * language, then writes those choices back into the settings and the registry. The constructor
 * builds the header, project row, location options and buttons in that order, and only then sets
 * the initialized flag. The flag makes listeners that fire during building return early. Every
 * selection, edit or language change funnels into updateEnabledState, which loads the project,
 * refreshes status labels and path fields, and decides whether OK is enabled. confirmAndCreate
 * stores the result and disposes the dialog; because the dialog is modal, the caller reads
 * getProject, getSelectedName and confirmed after the constructor returns.
 */
package unnamed;

import annotations.NotNull;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.Vector;

import javafx.stage.FileChooser;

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
import javax.swing.border.EtchedBorder;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import net.miginfocom.swing.MigLayout;

/**
 * Implements ModelListener2 only to receive model events, and its handler does nothing. Labels,
 * layout constraints, fonts and icon names all come from stringTable by index.
 */
public class ProjectLocationDialog extends JDialog implements ModelListener2 {

    private static final long serialVersionUID = 1L;
    private final Settings4 settings;
    private final SiteProfile registry;
    /**
     * The project being configured: given by the caller, or replaced whenever loadProject or
     * selectProjectFile opens one. Cancel sets it back to null.
     */
    private FileEntry project = null;
    /**
     * Set to the normalized name by validatePathInput and to the trimmed field text by
     * confirmAndCreate. Cancel sets it to empty.
     */
    private String selectedName = "";
    private String projectLabel = "";
    /**
     * An absolute folder from the chooser, or the stored path of an existing profile. While blank,
     * getSelectedPathText falls back to the settings default location.
     */
    private String selectedPath;
    /**
     * Becomes true only when confirmAndCreate reaches a usable path. Cancel sets it to false, and
     * Escape leaves it unchanged.
     */
    public boolean confirmed = false;
    /**
     * A new random UUID is generated for every dialog instance.
     */
    private UUID sessionId = null;
    /**
     * Guard read by updateVisibility, updateEnabledState, updateControls and the language
     * listener. It is false during construction and while loadProject reorders the combo, so those
     * paths skip validation on incomplete state.
     */
    private boolean initialized = false;

    public FileEntry getProject() {
        return project;
    }

    public String getSelectedName() {
        return selectedName;
    }

    public UUID getSessionId() {
        return sessionId;
    }

    private final JPanel contentPanel = new JPanel();
    private JButton okButton;
    private JButton cancelButton;
    private JComboBox<BuildStep> projectCombo;
    private JTextField pathField;
    private JTextField newPathField;
    private JTextField existingPathField;
    private JRadioButton createNewRadio;
    private JRadioButton useExistingRadio;
    private JLabel projectNameLabel;
    private JLabel projectStatusLabel;
    private JLabel pathStatusLabel;
    private JLabel newStatusLabel;
    private JLabel existingStatusLabel;
    private JLabel projectInfoLabel;
    private JLabel versionLabel;
    private JLabel pathLabel;
    private JButton browseButton;
    private LanguageSelector languageSelector;
    private String languageCode = "";
    public String selectedLanguage = "";
    /**
     * Escape only hides the dialog; it does not reset selectedName, project or confirmed the way
     * Cancel does.
     */
    ActionListener escapeListener = e -> setVisible(false);
    private final ButtonGroup radioGroup = new ButtonGroup();
    private JPanel newPanel;
    private JPanel existingPanel;
    private JPanel comboPanel;
    private JLabel titleLabel;
    private JButton browseFolderButton;
    private JButton browseFileButton;
    /**
     * True only when no initial project was passed. It decides whether the combo is editable,
     * whether the browse buttons are enabled, and whether drop handlers are installed.
     */
    private boolean allowProjectSelection;
    /**
     * Read once at construction. It selects the window icon, the titles and the OK button labels.
     */
    private boolean advancedMode;
    private static final String firstCachedString;
    private static final String secondCachedString;
    /**
     * 120 entries filled by the static initializer. Every index used in this class points into it.
     */
    private static final String[] stringTable;

    public ProjectLocationDialog(Settings4 settings, SiteProfile registry,
            FileEntry initialProject) {
        // Created without an owner; the modality is switched to application-modal later in the
        // constructor, before the dialog is shown.
        super(null, Dialog.ModalityType.TOOLKIT_MODAL);
        this.settings = settings;
        this.registry = registry;
        // The lookup falls back to false, so the cast to boolean always receives a value.
        this.advancedMode = (boolean) AppContext.lookup(AppContext::advancedEnabled, false);
        // A supplied project fixes the choice: the combo then shows only that project's page and
        // the browse buttons stay disabled.
        if (initialProject != null) {
            this.project = initialProject;
            this.allowProjectSelection = false;
        } else {
            // If no initial project, allow selection
            this.allowProjectSelection = true;
        }
        // Set up escape key handling
        KeyStroke escapeStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // Registered on the root pane with WHEN_IN_FOCUSED_WINDOW, so Escape works whichever child
        // has focus.
        this.getRootPane().registerKeyboardAction(
                escapeListener,
                escapeStroke,
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        // Set application icon
        this.setResizable(false);
        Toolkit kit = Toolkit.getDefaultToolkit();
        Image icon = kit.getImage(
                ImageResources.resolve(advancedMode
                        ? stringTable[60]
                        : stringTable[84]));
        this.setIconImage(icon);
        // Initialize project label from file suffix or current project
        if (allowProjectSelection) {
            // Picks the initial label in priority order: the workspace file suffix as prefix,
            // separator, suffix; otherwise the first sorted page's name and version; otherwise a
            // localized fallback text.
            final List<BuildStep> pages =
                    this.registry.sortedPages();
            ProjectInfo fileSuffix = 
                    Workspace.current().getFileSuffix();
            if (fileSuffix != null) {
                this.projectLabel = fileSuffix.getPrefix()
                        + stringTable[38]
                        + fileSuffix.getSuffix();
            } else {
                if (!Lists.isEmpty(pages)) {
                     BuildStep firstProject = pages.get(0);
                        this.projectLabel = firstProject.getName()
                                + stringTable[38]
                                + firstProject.getVersion();
                } else {
                    this.projectLabel = Localizer
                            .get(stringTable[7]);
                }
            }
        } else {
            // A fixed project is labelled with its own name and version, using the same separator.
            this.projectLabel = this.project.getName()
                    + stringTable[38]
                    + this.project.getVersion();
        }
        this.sessionId = UUID.randomUUID();
        this.setModalityType(ModalityType.APPLICATION_MODAL);
        final String title = advancedMode
                ? Localizer.get(stringTable[58])
                : Localizer.get(stringTable[62]);
        this.setTitle(title);
        // The window is 747 by 439 and is then centred. On a 1920x1080 screen, x = (1920-747)/2 =
        // 586 and y = (1080-439)/2 = 320, using integer division.
        this.setBounds(100, 100, 747, 439);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int x = (screenSize.width - this.getWidth()) / 2;
        int y = (screenSize.height - this.getHeight()) / 2;
        this.setLocation(x, y);
        getContentPane().setLayout(new BorderLayout());
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(contentPanel, stringTable[39]);
        this.contentPanel.setLayout(new MigLayout("",
                stringTable[1], stringTable[24]));
        // The build order matters. buildProjectRow creates comboPanel and the combo,
        // buildLocationOptions creates the fields that validation reads, and buildButtons creates
        // okButton, which updateControls needs.
        buildHeader();
        buildProjectRow();
        buildLocationOptions();
        buildButtons();
        this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Must be set before updateVisibility and applyLocale, since both return early while it is
        // false.
        initialized = true;
        updateVisibility();
        // applyLocale finishes with updateEnabledState, which runs the first full validation, so
        // the OK state reflects the initial project.
        applyLocale();
        // Syncs the selector with the language code that applyLocale just computed.
        languageSelector.setLanguage(languageCode);
        // Because the dialog is modal, this call blocks until the dialog is hidden or disposed.
        this.setVisible(true);
    }

    public ProjectLocationDialog(Settings4 settings,
            SiteProfile registry) {
        // Passing no initial project turns on project selection.
        this(settings, registry, null);
    }

    /**
     * The header shows the logo, a title label and a version label. The title text is filled in
     * later by applyLocale.
     */
    private void buildHeader() {
        JPanel headerPanel = new JPanel();
        contentPanel.add(headerPanel, stringTable[92]);
        headerPanel.setLayout(new MigLayout(
                Localizer
                        .get(stringTable[12]),
                stringTable[45], stringTable[76]));
        JLabel titleIcon = new JLabel("");
        titleIcon.setHorizontalAlignment(SwingConstants.CENTER);
        titleIcon.setIcon(ImageResources.logo(true));
        headerPanel.add(titleIcon, stringTable[49]);
        titleLabel = new JLabel("");
        titleLabel.setFont(new java.awt.Font(stringTable[90],
                Font.ITALIC, 9));
        titleLabel.setHorizontalAlignment(SwingConstants.LEFT);
        headerPanel.add(titleLabel, stringTable[34]);
        versionLabel = new JLabel("");
        // Builds the prefix, the version string, a space, the build date and a trailing space.
        versionLabel.setText(new StringBuilder()
                .append(stringTable[25])
                .append(VersionInfo.getVersionString())
                .append(" ")
                .append(VersionInfo.getBuildDate())
                .append(" ")
                .toString());
        versionLabel.setToolTipText(Localizer
                .get(stringTable[78])
                + settings.getHome());
        versionLabel.setFont(new java.awt.Font(stringTable[90],
                Font.ITALIC, 9));
        versionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        headerPanel.add(versionLabel, stringTable[30]);
    }

    /**
     * Builds the project row: info icon, name label, status icon, combo, folder browse button and,
     * in advanced mode, a file browse button.
     */
    private void buildProjectRow() {
            comboPanel = new JPanel();
            contentPanel.add(comboPanel, stringTable[105]);
            comboPanel
                    .setLayout(new MigLayout(
                            "",
                            stringTable[71],
                            stringTable[43]));
            projectInfoLabel = new JLabel("");
            comboPanel.add(projectInfoLabel, stringTable[61]);
            projectInfoLabel.addMouseListener(new LabelMouseListener(this));
            projectInfoLabel.setIcon(IconLoader.load(stringTable[113],
                    stringTable[109], 16));
            // This is only the initial text; updateStatus replaces it with the project name or an
            // error text.
            projectNameLabel = new JLabel(stringTable[85] + projectLabel);
            comboPanel.add(projectNameLabel, stringTable[17]);
            projectNameLabel.setAlignmentX(4.0F);
            projectNameLabel.setHorizontalTextPosition(SwingConstants.LEADING);
            projectNameLabel.setFont(new java.awt.Font(stringTable[90],
                    Font.BOLD, 12));
            projectStatusLabel = new JLabel("");
            comboPanel.add(projectStatusLabel, stringTable[80]);
            projectStatusLabel.setIcon(IconLoader
                    .load(stringTable[113], stringTable[0], 12));
            // Must run after comboPanel exists, because the combo is added to it and the drop
            // handlers attach to it.
            buildProjectCombo();
            browseFolderButton = new JButton("");
            browseFolderButton.setIcon(IconLoader
                    .load(stringTable[113],
                            stringTable[81], 16));
            browseFolderButton
                    .addActionListener(
                            e -> browseFolder());
            comboPanel.add(browseFolderButton,
                    stringTable[35]);
            browseFolderButton.setEnabled(allowProjectSelection);
            // In non-advanced mode the method returns here, so browseFileButton stays null;
            // applyLocale checks for that.
            if (!advancedMode)
                return;
            browseFileButton = new JButton("");
            browseFileButton.setIcon(IconLoader
                    .load(stringTable[113],
                            stringTable[103], 16));
            browseFileButton
                    .addActionListener(
                            e -> {
                                    // An error is shown when the chooser is cancelled or the
                                    // chosen file does not load as a FileEntry.
                                    if (!browseProjectFile())
                                        showError();
                            });
            browseFileButton.setEnabled(allowProjectSelection);
            // The button is created and wired in every advanced-mode run, but it is added to the
            // panel only when the debug flag is enabled.
            if (DebugFlags.MSCREATOR.isEnabled())
                comboPanel.add(browseFileButton,
                        stringTable[112]);
    }

    /**
     * Logs the localized message and shows it in an error dialog owned by this window.
     */
    private void showError() {
        String message = Localizer
                .get(stringTable[2]);
        Log.logger.error(
                message);
        JOptionPane.showMessageDialog(
                this,
                message,
                stringTable[119],
                JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Builds the name row, the language row, and two panels whose radio buttons share one
     * ButtonGroup, so at most one of "create new" or "use existing" is selected. "Use existing" is
     * the default.
     */
    private void buildLocationOptions() {
        JPanel optionsPanel = new JPanel();
        optionsPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        contentPanel.add(optionsPanel, stringTable[14]);
        optionsPanel
                .setLayout(new MigLayout("", stringTable[108],
                        stringTable[19]));
        buildPathRow(optionsPanel);
        buildLanguageRow(optionsPanel);
        newPanel = new JPanel();
        optionsPanel.add(newPanel, stringTable[54]);
        newPanel.setLayout(new MigLayout(stringTable[18],
                stringTable[50], stringTable[65]));
        createNewRadio = new JRadioButton(
                Localizer.get(stringTable[57]));
        newPanel.add(createNewRadio, stringTable[48]);
        radioGroup.add(createNewRadio);
        // Switching to "create new" enables its path field and re-runs updateControls with enabled
        // set to true.
        createNewRadio
                .addActionListener(e -> { 
                    newPathField.setEnabled(createNewRadio.isSelected());
                    updateControls(true);});
        createNewRadio.setFont(new java.awt.Font(
                stringTable[90], Font.ITALIC, 11));
        createNewRadio.setVerticalAlignment(SwingConstants.TOP);
        // The text passed to the constructor is replaced here, and applyLocale sets it again
        // whenever the language changes.
        createNewRadio.setText(
                Localizer.get(stringTable[63]));
        newStatusLabel = new JLabel("");
        newPanel.add(newStatusLabel, stringTable[82]);
        newStatusLabel.setIcon(IconLoader
                .load(stringTable[113], stringTable[0], 12));
        newPathField = new JTextField("");
        // styleTextField makes this field a read-only, borderless display of the resolved default
        // path.
        styleTextField(newPathField, stringTable[46]);
        newPanel.add(newPathField, stringTable[102]);
        existingPanel = new JPanel();
        optionsPanel.add(existingPanel, stringTable[93]);
        existingPanel.setLayout(new MigLayout(stringTable[42],
                stringTable[28], stringTable[75]));
        useExistingRadio = new JRadioButton(
                Localizer
                        .get(stringTable[117]));
        existingPanel.add(useExistingRadio, stringTable[67]);
        useExistingRadio
                .addActionListener(e -> 
                    {existingPathField.setEnabled(useExistingRadio.isSelected());
                    updateControls(true);});
        // Selected before it joins the group, so it is the initial choice.
        useExistingRadio.setSelected(true);
        radioGroup.add(useExistingRadio);
        useExistingRadio.setFont(new java.awt.Font(
                stringTable[90], Font.ITALIC, 11));
        useExistingRadio.setVerticalAlignment(SwingConstants.TOP);
        existingStatusLabel = new JLabel("");
        existingStatusLabel.setIcon(IconLoader
                .load(stringTable[113], stringTable[0], 12));
        existingPanel.add(existingStatusLabel, stringTable[80]);
        existingPathField = new JTextField("");
        styleTextField(existingPathField, stringTable[99]);
        existingPanel.add(existingPathField, stringTable[27]);
        browseButton = new JButton("");
        browseButton.setIcon(IconLoader
                .load(stringTable[113],
                        stringTable[22], 16));
        existingPanel.add(browseButton, stringTable[94]);
        browseButton.setToolTipText(Localizer
                .get(stringTable[86]));
        browseButton
                .addActionListener(e -> chooseFolder());
        pathStatusLabel = new JLabel("");
        pathStatusLabel.setIcon(IconLoader
                .load(stringTable[113], stringTable[0], 12));
        optionsPanel.add(pathStatusLabel, stringTable[56]);
    }

    /**
     * Opens a directory-only chooser starting at the displayed existing path. When the user
     * approves, the absolute path is stored, both path fields are refreshed and the controls are
     * revalidated. Cancel leaves selectedPath unchanged.
     */
    private void chooseFolder() {
        String currentPath = existingPathField.getText();
        File currentDir = new File(
                currentPath);
        FolderChooser fileChooser = new FolderChooser(
                currentDir);
        fileChooser.setDialogTitle(Localizer
                .get(stringTable[74]));
        fileChooser
                .setFileSelectionMode(javax.swing.JFileChooser.DIRECTORIES_ONLY);
        fileChooser.setAcceptAllFileFilterUsed(false);
        int returnValue = fileChooser.showOpenDialog(this);
        File selectedFolder = null;
        if (returnValue == javax.swing.JFileChooser.APPROVE_OPTION)
            selectedFolder = fileChooser.getSelectedFile();
        if (selectedFolder != null) {
            selectedPath = selectedFolder.getAbsolutePath();
            refreshPathFields();
            updateControls(true);
        }
    }

    /**
     * The project-name row. A non-empty name in the registry is shown read-only; otherwise the
     * settings start path is shown and can be edited.
     */
    private void buildPathRow(JPanel optionsPanel) {
        pathField = new JTextField("");
        pathField.setHorizontalAlignment(SwingConstants.CENTER);
        pathField.setToolTipText(Localizer.get(stringTable[97]));
        pathField.addKeyListener(new FieldKeyListener(this));
        pathLabel = new JLabel(Localizer.get(stringTable[15]));
        pathLabel.setFont(new java.awt.Font(stringTable[90],
                Font.BOLD, 12));
        optionsPanel.add(pathLabel,
                stringTable[11]);

        if (!registry.getNormalizedName().equals("")) {
            pathField.setText(registry.getNormalizedName());
            pathField.setEditable(false);
        } else {
            pathField.setText(settings.getStartPath());
            pathField.setEditable(true);
        }
        pathField.setFont(new java.awt.Font(stringTable[90],
                Font.BOLD, 14));
        pathField.setColumns(10);
        optionsPanel.add(pathField, stringTable[36]);
    }

    /**
     * The language row. After construction, a change sets the new Locale in both Localizer and
     * LocaleManager and then re-labels everything through applyLocale.
     */
    private void buildLanguageRow(JPanel optionsPanel) {
        languageSelector = new LanguageSelector();
        languageSelector.setVisible(true);
        languageSelector.addActionListener(e -> { if (initialized) {
            selectedLanguage = languageSelector.getSelectedCode();
            // The locale is built from the language code alone, with no country.
            Locale newLocale = new Locale(selectedLanguage);
            Localizer.setLocale(newLocale);
            LocaleManager.setLocale(newLocale);
            applyLocale();}});
        optionsPanel.add(languageSelector,
                stringTable[55]);
    }

    /**
     * Turns a text field into a read-only, borderless, transparent label-like display in plain
     * 11-point type. The tooltip is looked up through Localizer using the given key.
     */
    private void styleTextField(JTextField textField,
            String tooltipKey) {
        textField.setEditable(false);
        textField.setBorder(null);
        textField.setBackground(null);
        textField.setOpaque(false);
        textField.setFont(new java.awt.Font(
                stringTable[90], Font.PLAIN, 11));
        textField.setColumns(10);
        textField.setToolTipText(Localizer.get(tooltipKey));
    }

    /**
     * Builds the Cancel and OK buttons. OK starts disabled and is the default button, so Enter
     * triggers it only after validation enables it.
     */
    private void buildButtons() {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        getContentPane().add(buttonPanel, stringTable[114]);
        
            cancelButton = new JButton(Localizer
                    .get(stringTable[3]),
                    IconLoader.load(stringTable[113],
                            stringTable[101], 12));
            // Clears the name, the project and the confirmed flag before disposing, so the caller
            // sees that nothing was chosen.
            cancelButton.addActionListener(e -> {
                selectedName = "";
                project = null;
                confirmed = false;
                setVisible(false);
                dispose();
            });
            cancelButton.setFont(new java.awt.Font(
                    stringTable[69], Font.PLAIN, 14));
            cancelButton
                    .setActionCommand(stringTable[20]);
            buttonPanel.add(cancelButton);

        okButton = new JButton(
                advancedMode
                        ? Localizer.get(stringTable[53])
                        : Localizer.get(stringTable[116]),
                IconLoader.load(stringTable[113], stringTable[0],
                        12));
        okButton.addActionListener(e -> confirmAndCreate());
        okButton.setFont(new java.awt.Font(stringTable[90], Font.BOLD,
                14));
        okButton.setEnabled(false);
        okButton.setActionCommand(stringTable[73]);
        buttonPanel.add(okButton);
        // Enter in any field triggers confirmAndCreate, but only while OK is enabled.
        getRootPane().setDefaultButton(okButton);
    }

    /**
     * The combo is editable and enabled only in selection mode, where the user can type a path
     * into it.
     */
    private void buildProjectCombo() {
        projectCombo = new JComboBox<>();
        projectCombo.setEditable(allowProjectSelection);
        projectCombo.setEnabled(allowProjectSelection);
        comboPanel.add(projectCombo, stringTable[10]);
        populateCombo();
    }

    /**
     * Fills the combo. In selection mode it installs the renderer, the editor, the validation
     * listener, the drop handlers and the sorted pages (a null list adds nothing). Otherwise it
     * adds only the page for the given project. The first entry is selected if there is one.
     */
    private void populateCombo() {
         Vector<BuildStep> comboModel =
                new Vector<>();
         final List<BuildStep> pages;
        if (allowProjectSelection) {
            projectCombo
                    .setRenderer(new BasicComboBoxRenderer());
            projectCombo.setEditor(new PathComboEditor());
            // Every selection or edit in the combo runs the full validation pipeline.
            projectCombo.addActionListener(e -> 
                    updateEnabledState());
            // The handler objects are kept only in locals that are never read again, which is why
            // the warnings are suppressed. A dropped file goes to selectProjectFile.
            @SuppressWarnings("unused")
            FileDropHandler dropHandler = new FileDropHandler(
                    comboPanel,
                    (FileDropListener) this::selectProjectFile);
            @SuppressWarnings("unused")
            FileDropHandler comboDropHandler = new FileDropHandler(
                    projectCombo,
                    (FileDropListener) this::selectProjectFile);
            pages = registry.sortedPages();
            if (pages != null) {
                for (BuildStep page : pages)
                    comboModel.add(page);
            }
        } else {
             // In fixed mode the only entry is the page the registry finds or creates for the
             // settings and the project.
             BuildStep currentProfile = registry
                    .getOrCreatePage(settings, project);
            if (currentProfile != null) {
                comboModel.add(currentProfile);
            }}
            DefaultComboBoxModel<BuildStep> model =
                    new DefaultComboBoxModel<>(comboModel);
            projectCombo.setModel(model);
            if (!comboModel.isEmpty()) {
                projectCombo.setSelectedIndex(0);
            }
    }

    /**
     * Blank text is ignored; any other text is turned into a Path and loaded.
     */
    private void setProjectFromText(String path) {
        if (Lists.isBlank(path))
            return;
        Path p = Paths.get(path);
        loadProject(p);
    }

    /**
     * Opens the project at the path, makes sure the registry has a page for it, and points the
     * page's target at the project location. If the page already existed, its stored path and
     * create-new choice are restored into the dialog. The page is then moved to the top of the
     * combo and selected.
     */
    private void loadProject(Path path) {
            project = FileEntry.open(path, false);
             // The lookup must happen before getOrCreatePage, which would otherwise create the
             // page and hide the fact that it was new.
             boolean needsNewProfile = registry
                    .findPage(settings.getRoot(),
                            project) == null;
         BuildStep currentProfile = registry
                .getOrCreatePage(settings, project);
            currentProfile.setTarget(project.getLocationPath());
            // Only a page that already existed has a stored path and radio choice worth restoring.
            if (!needsNewProfile) {
                selectedPath = String.valueOf(currentProfile.getPath());
                createNewRadio.setSelected(currentProfile.isCreateNew());
                useExistingRadio
                        .setSelected(!currentProfile.isCreateNew());
            }
            // removeItem and insertItemAt fire combo events. The flag makes updateEnabledState
            // ignore them, and finally restores it even if the combo throws.
            initialized = false;
            try {
                projectCombo
                        .removeItem(currentProfile);
                projectCombo
                        .insertItemAt(currentProfile, 0);
            } finally {
                initialized = true;
            }
            projectCombo.setSelectedIndex(0);
    }

    /**
     * Opens a single-file chooser at currentPath. It returns false when the user cancels or when
     * the file cannot be loaded as a FileEntry; otherwise it selects the normalized file and
     * returns true.
     */
    private boolean browseProjectFile() {
        Path currentPath = currentPath();
        File file = FileDialogs.openFile(
                FileDialogMode.OPEN_ONE,
                currentPath.toFile(),
                new Messages(stringTable[6]));
        if (file == null)
            return false;
        if (DocumentServices.load(
                file.toPath(),
                FileEntry.class,
                FileEntry.FORMAT) != null) {
            selectProjectFile(
                    FileUtils2.normalize(file,
                            false));
            return true;
        } else
            return false;
    }

    /**
     * Opens the file as a project, writes its parent folder into the combo editor, loads the
     * project from that folder, saves the project and refreshes the path fields. A null file is
     * ignored.
     */
    private void selectProjectFile(File file) {
        if (file == null)
            return;
        project= FileEntry.open(file.toPath(), true);
        Path path = file.toPath();
        Path directory = path.getParent();
        projectCombo.getEditor().setItem(directory.toString());
        // loadProject reassigns project from the folder, so the saveChanges call that follows acts
        // on that newly opened entry.
        loadProject(directory);
        project.saveChanges();
        refreshPathFields();
    }

    /**
     * Opens a chooser with a single extension filter. Cancel returns false. A chosen directory is
     * normalized first, then the result goes to selectProjectFile, which uses its parent folder.
     */
    private boolean browseFolder() {
         Path currentPath = currentPath();
        List<FileChooser.ExtensionFilter> filters = new ArrayList<>();
        filters.add(new FileChooser.ExtensionFilter(Localizer
                .get(stringTable[51]),
                new String[]{stringTable[88]}));
        FileDialogResult result = FileDialogs.openFileWithFilter(
                FileDialogMode.OPEN_ONE,
                currentPath.toFile(), "",
                filters,
                null, new Messages(stringTable[107]));
        if (!result.isApproved()) {
            return false;
        }
        File file = result.getFile();
        if (file.isDirectory()) {
            file = FileUtils2.normalize(file, false);
        }
        selectProjectFile(file);
        return true;
    }

    /**
     * True only for a present path that is a directory and whose normalized form is non-null and
     * exists.
     */
    private boolean isProjectDirectory(Path path) {
        if (Lists.isMissing(path))
            return false;
         File dir = path.toFile();
        if (!dir.isDirectory())
            return false;
        File dirFile = FileUtils2.normalize(dir, false);
          return dirFile != null && dirFile.exists();
    }
     /**
      * Loads, saves and refreshes only when currentPath is a project directory. Its return value
      * is the hasValidProject flag used by updateEnabledState.
      */
     private boolean tryUseDirectory() {
        Path candidate = currentPath();
         boolean isProject = isProjectDirectory(
                candidate);
        if (!isProject)
            return false;
        loadProject(candidate);
        project.saveChanges();
        refreshPathFields();
        return true;
    }

    /**
     * Resolution order: the text in the combo editor if that path is present, then the selected
     * page's base path, then the fallback path. This makes a typed path win over the list
     * selection.
     */
    @NotNull
    private Path currentPath() {
        BuildStep selectedItem = selectedProjectItem();
        Object editorItem = projectCombo
                .getEditor().getItem();
        Path candidate = Paths.get(editorItem.toString());
        if (!Lists.isMissing(candidate)) {
            return candidate;
        }
        if (selectedItem != null) {
            return selectedItem.getBasePath();
        }
        return DefaultPaths.fallback;
    }

    private BuildStep selectedProjectItem() {
        Object selected = projectCombo.getSelectedItem();
        // Returns null when the combo holds typed text instead of a BuildStep.
        if (!(selected instanceof BuildStep)) {
            return null;
        }
        return (BuildStep) selected;
    }

    /**
     * With a project, shows a black name and version, the OK icon and the info tooltip. Without
     * one, shows red error text and hides the info label. The same tooltip and colour go to the
     * status label, the name label and the combo.
     */
    private void updateStatus(boolean hasProject) {
        String tooltip = "";
        Color color = Color.BLACK;
        if (hasProject) {
            tooltip = Localizer.get(stringTable[118]);
            color = Color.BLACK;
            projectStatusLabel
                    .setIcon(IconLoader
                            .load(stringTable[113],
                                    stringTable[0], 12));
            projectLabel = project.getName()
                    + stringTable[5]
                    + project.getVersion();
            projectInfoLabel.setVisible(true);
            projectInfoLabel
                    .setToolTipText(YellowToolTip
                            .buildTooltipHtml(project));
        } else {
            tooltip = Localizer.get(stringTable[95]);
            color = Color.RED;
            projectStatusLabel
                    .setIcon(IconLoader
                            .load(stringTable[113],
                                    stringTable[110], 12));
            projectLabel = Localizer.get(stringTable[96]);
            projectInfoLabel.setVisible(false);
        }
        projectStatusLabel.setToolTipText(tooltip);
        projectNameLabel.setForeground(color);
        projectNameLabel.setText(projectLabel);
        projectNameLabel.setToolTipText(tooltip);
        projectCombo.setForeground(color);
        projectCombo.setToolTipText(tooltip);
    }


    /**
     * Applies the settings: the name field is locked when the path is locked, the radio is set
     * from settings.usesExisting, and when settings.isHidden is true the panel for the unselected
     * option is hidden.
     */
    private void updateVisibility() {
        if (!initialized)
            return;
        boolean locked = settings.isPathLocked();
        pathField.setEditable(!locked);
        boolean useNew = settings.usesExisting(project);
        createNewRadio.setSelected(useNew);
        if (useNew) {
            existingPanel.setVisible(!settings.isHidden());
        } else {
            newPanel.setVisible(!settings.isHidden());
        }
    }

    /**
     * Shows the resolved paths for both options, so either one can be compared before choosing.
     */
    private void refreshPathFields() {
        existingPathField.setText(getSelectedPath().toString());
        newPathField.setText(getDefaultPath().toString());
    }

    /**
     * Main validation pipeline: field enablement, trying the current path as a project (this may
     * load and save it), project status, path display, name validation, then the mode controls. OK
     * is enabled only when all three checks pass; for example, a loaded project, a non-blank name
     * and an existing writable folder give true.
     */
    private void updateEnabledState() {
        if (!initialized)
            return;
        newPathField.setEnabled(createNewRadio.isSelected());
        existingPathField.setEnabled(useExistingRadio.isSelected());
        browseButton.setEnabled(useExistingRadio.isSelected());
        boolean hasValidProject = tryUseDirectory();
        updateStatus(hasValidProject);
        refreshPathFields();
        boolean isPathValid = validatePathInput();
        boolean controlsValid = updateControls(
                hasValidProject && isPathValid);
        okButton.setEnabled(
                hasValidProject && isPathValid && controlsValid);
    }

    /**
     * A lighter check than updateEnabledState. It never calls tryUseDirectory, so it does not load
     * or save a project.
     */
    final void refreshValidity() {
        boolean enabled = validatePathInput()
                && isProjectDirectory(currentPath());
        updateControls(enabled);
    }

    /**
     * Returns false before initialization or when enabled is false; in that case every mode
     * control is disabled and the status labels are hidden. Otherwise it shows the status label of
     * the selected mode, disables the other mode's inputs, and returns the result of
     * updateLabelStatus for the selected folder.
     */
    private boolean updateControls(boolean enabled) {
        if (!initialized)
            return false;
        newPathField.setEnabled(
                createNewRadio.isSelected());
        existingPathField.setEnabled(
                useExistingRadio.isSelected());
        browseButton.setEnabled(
                useExistingRadio.isSelected());
        boolean okEnabled = false;
        if (enabled) {
            createNewRadio.setEnabled(true);
            useExistingRadio.setEnabled(true);
            boolean hasNew = createNewRadio.isSelected();
            newStatusLabel.setVisible(hasNew);
            existingStatusLabel.setVisible(!hasNew);
            // "Use existing" (hasNew false) disables the new-path inputs; "create new" disables
            // the existing-path field, its browse button and its status label.
            setInputsDisabled(!hasNew);
            if (hasNew) {
                okEnabled = updateLabelStatus(hasNew, newStatusLabel);
            } else {
                okEnabled = updateLabelStatus(hasNew, existingStatusLabel);
            }
            okButton.setEnabled(okEnabled);
        } else {
            createNewRadio.setEnabled(false);
            newPathField.setEnabled(false);
            newStatusLabel.setVisible(false);
            useExistingRadio.setEnabled(false);
            existingPathField
                    .setEnabled(false);
            browseButton.setEnabled(false);
            existingStatusLabel
                    .setVisible(false);
            okButton.setEnabled(false);
        }
        return okEnabled;
   }

    private void setInputsDisabled(boolean disable) {
        if (disable) {
            newPathField.setEnabled(false);
            newStatusLabel.setVisible(false);
        } else {
            existingPathField.setEnabled(false);
            browseButton.setEnabled(false);
            existingStatusLabel.setVisible(false);
        }
    }

    /**
     * Checks the target folder for the mode. An existing folder is accepted only if it is
     * writable. A missing folder is accepted because confirmAndCreate creates it with mkdirs. For
     * example, an existing read-only folder gives canWrite false, so the label gets the error icon
     * and tooltip and the method returns false.
     */
    private boolean updateLabelStatus(boolean newMode,
            JLabel label) {
        boolean success = false;
        File targetDir = null;
        if (newMode) {
            targetDir = getDefaultPath().toFile();
        } else {
            targetDir = getSelectedPath().toFile();
        }
        if (targetDir != null) {
            okButton.setText(advancedMode
                    ? Localizer
                            .get(stringTable[66])
                    : Localizer
                            .get(stringTable[31]));
            if (targetDir.exists()) {
                label.setIcon(IconLoader
                        .load(stringTable[113],
                                stringTable[0], 12));
                label.setToolTipText(Localizer
                        .get(stringTable[70]));
                okButton.setIcon(
                        IconLoader.load(stringTable[113],
                                stringTable[0], 12));
                success = targetDir.canWrite();
            } else {
                label.setIcon(IconLoader
                        .load(stringTable[113],
                                stringTable[111], 12));
                label.setToolTipText(Localizer
                        .get(stringTable[32]));
                okButton.setIcon(
                        IconLoader.load(stringTable[113],
                                stringTable[111], 12));
                success = true;
            }
        }
        if (!success) {
            label.setIcon(IconLoader
                    .load(stringTable[113],
                            stringTable[110], 12));
            label.setToolTipText(Localizer
                    .get(stringTable[59]));
        }
        return success;
    }

    /**
     * Blank text sets an error icon and returns false. Any other text is normalized, stored in the
     * settings and written back into the field. The icon and tooltip then show whether a file for
     * the project's suffix already exists under the source and target roots. Non-blank text always
     * returns true.
     */
    private boolean validatePathInput() {
        String name = pathField.getText();
        if (name.trim().equals("")) {
                pathStatusLabel
                        .setIcon(IconLoader
                                .load(stringTable[115],
                                        stringTable[44], 12));
                pathStatusLabel
                        .setToolTipText(Localizer
                                .get(stringTable[72]));
                return false;
        }
        selectedName = ProjectNames.normalize(name);
        settings.setProjectName(selectedName);
         // This replaces the user's text with its normalized form on each validation.
         pathField.setText(selectedName);
        if (project != null
                && SiteProfile.fileExists(
                        settings.getSourceRoot(),
                        settings.getTargetRoot(),
                        project.getFileSuffix())) {
            pathStatusLabel
                    .setIcon(IconLoader
                            .load(stringTable[113],
                                    stringTable[40], 12));
            pathStatusLabel
                    .setToolTipText(Localizer
                            .get(stringTable[8]) + selectedName
                            + Localizer
                                    .get(stringTable[100]));
        } else {
            pathStatusLabel.setIcon(IconLoader
                    .load(stringTable[113],
                            stringTable[83], 12));
            pathStatusLabel
                    .setToolTipText(Localizer
                            .get(stringTable[37]) + selectedName
                            + Localizer
                                    .get(stringTable[47]));
     
        }
        refreshPathFields();
        return true;
    }

    /**
     * Uses the fallback path when there is no project; otherwise it resolves the project's own
     * location through the settings.
     */
    private Path getDefaultPath() {

         Path path = project == null ? DefaultPaths.fallback
                : settings.resolve(project, false,
                        project.getLocation().toString());
        return path;
    }

    /**
     * Resolves the chosen or default folder text against the project through the settings.
     */
    private Path getSelectedPath() {
        String path = getSelectedPathText();
        Path path1 = settings.resolve(project, false, path);
        return path1;
    }

    /**
     * An explicitly chosen path wins; otherwise the settings default location is used.
     */
    private String getSelectedPathText() {
        if (!Lists.isBlank(selectedPath)) {
            return selectedPath;
        }
        return settings.getDefaultLocation();
    }

    /**
     * Takes the language from the dialog's locale, substitutes a table default when that is empty,
     * re-applies every localized text and tooltip, and revalidates.
     */
    private void applyLocale() {
        languageCode = getLocale().getLanguage();
        if (languageCode.equals(""))
            languageCode = stringTable[29];
        selectedLanguage = languageCode;
        final String title = advancedMode
                ? Localizer.get(stringTable[4])
                : Localizer.get(stringTable[16]);
        setTitle(title);
        String str = Localizer
                .get(stringTable[41]);
        // The title pattern receives the edition label when feature flags exist, or a fixed label
        // when they do not, in both cases followed by a space.
        FeatureFlags2 features = settings.getFeatureFlags();
        String extension = features == null
                ? Messages.format(stringTable[104])
                        + " "
                : Messages.format(
                        features.getEdition()
                                .getLabel())
                        + " ";
        str = String.format(str, extension);
        titleLabel.setText(str);
        versionLabel
                .setToolTipText(Localizer
                        .get(stringTable[87])
                        + settings
                                .getHome());
        browseFolderButton.setToolTipText(
                Localizer.get(stringTable[13]));
        // browseFileButton exists only in advanced mode.
        if (browseFileButton != null)
            browseFileButton.setToolTipText(
                    Localizer
                            .get(stringTable[98]));
        pathField
                .setToolTipText(Localizer.get(stringTable[23]));
        pathLabel.setText(
                Localizer.get(stringTable[21]));
        newPathField.setToolTipText(
                Localizer.get(stringTable[89]));
        browseButton.setToolTipText(
                Localizer.get(stringTable[33]));
        existingPathField
                .setToolTipText(Localizer
                        .get(stringTable[64]));
        cancelButton.setText(
                Localizer.get(stringTable[91]));
        okButton.setText(
                Localizer.get(stringTable[26]));
        createNewRadio.setText(
                Localizer.get(stringTable[106]));
        useExistingRadio.setText(
                Localizer.get(stringTable[79]));
        updateEnabledState();
    }

    /**
     * Saves the chosen language and the settings, and stores the trimmed name in the registry. It
     * creates the selected folder if it is missing, and asks before using a non-empty one when the
     * settings require confirmation. If the final path is present, the profile records the
     * destination and mode, and the dialog is confirmed and disposed; otherwise the dialog stays
     * open.
     */
    private void confirmAndCreate() {
        try {
            if (!selectedLanguage.equals(""))
                Settings4.setLanguage(selectedLanguage);
            settings.flush();
            selectedName = pathField.getText().trim();
            registry.setNormalizedName(
                    selectedName);
            Path path = createNewRadio.isSelected()
                    ? getDefaultPath()
                    : getSelectedPath();
            File file = path.toFile();
            if (!file.exists()) {
                file.mkdirs();
            } else if (file.list().length > 0) {
                // Breaking out of the labelled block skips the prompt when the settings do not
                // require overwrite confirmation, and the chosen path is kept.
                proceed: {
                    if (!settings.confirmOverwrite())
                        break proceed;
                    String message = Localizer
                            .get(stringTable[68])
                            + "\n"
                            + path
                            + "\n"
                            + Localizer.get(stringTable[52]);
                    System.out.println(message);
                    int proceedValue = JOptionPane
                            .showConfirmDialog(
                                    this,
                                    message,
                                    Localizer
                                            .get(stringTable[77]),
                                    JOptionPane.OK_CANCEL_OPTION);
                    // Declining replaces the path with the fallback, and the presence check below
                    // then decides whether to finish.
                    if (proceedValue != JOptionPane.OK_OPTION) {
                        path = DefaultPaths.fallback;
                    }
                }
            }
            if (!Lists.isMissing(path)) {
                registry.setNormalizedName(
                        selectedName);
                 BuildStep profile = registry
                        .getOrCreatePage(settings, project);
                    profile.setDestination(path);
                    profile.setCreateNew(
                            createNewRadio.isSelected());
                    // In create-new mode the last path is set to a fixed table entry. In existing
                    // mode the chosen text is stored both as the last path and on the profile.
                    if (createNewRadio.isSelected())
                        settings.setLastPath(
                                stringTable[9]);
                    else {
                        String path1 = getSelectedPathText();
                        settings.setLastPath(path1);
                        profile.setDestinationText(path1);
                   }
                confirmed = true;
                setVisible(false);
                dispose();
            }
        } catch (HeadlessException ex) {
            setVisible(false);
            Log.logger.debug(Log.stackTrace(ex));
            System.exit(-1);
        }
    }

    @Override
    public void onModelChanged(ModelEvent2 event) {
    }

    static {
        // Every slot is prefilled with an empty string, so any index the decoder does not reach
        // yields an empty string rather than null.
        String[] table = new String[120];
        java.util.Arrays.fill(table, "");
        int count = 0;
        String dataBlock = "";
        int blockSize = "".length();
        // The first entry's length is given here. Each later entry is preceded in the block by one
        // character holding its length.
        char dataLength = '\f';
        int offset = -1;
        // The first block uses key 7; the second block resets with key 32 and its own initial
        // length.
        int key = 7;
        boolean secondBlock = false;
        while (blockSize > 0) {
            offset++;
            char[] charArray = dataBlock.substring(offset, offset + dataLength).toCharArray();
            int index = 0;
            // Each character is xored with the block key and a mask repeating every seven characters
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 59;
                        break;
                    case 1:
                        mask = 70;
                        break;
                    case 2:
                        mask = 56;
                        break;
                    case 3:
                        mask = 85;
                        break;
                    case 4:
                        mask = 111;
                        break;
                    case 5:
                        mask = 38;
                        break;
                    default:
                        mask = 123;
                        break;
                }
                // Key and mask are combined before the XOR. For example, at index 8, 8 % 7 = 1
                // gives mask 70, and 7 ^ 70 = 65 is XORed into that character in the first block.
                charArray[index] = (char) (charArray[index] ^ (key ^ mask));
                index++;
            } while (index < charArray.length);
            // Entries are stored in the order they are decoded, so their positions fix the indices
            // used throughout the class.
            table[count++] = new String(charArray).intern();
            offset += dataLength;
            // If the block still has data, the character at offset is the next entry's length, and
            // the loop's offset++ then skips past it.
            if (offset < blockSize) {
                dataLength = dataBlock.charAt(offset);
                continue;
            }
            // The loop ends after the second block is exhausted.
            if (secondBlock) {
                break;
            }
            dataBlock = "";
            blockSize = "".length();
            dataLength = '\031';
            offset = -1;
            key = 32;
            secondBlock = true;
        }
        // Both cached fields copy entries used elsewhere: the first argument given to every
        // IconLoader.load call, and the font family name.
        stringTable = table;
        firstCachedString = stringTable[113];
        secondCachedString = stringTable[90];
    }
}
