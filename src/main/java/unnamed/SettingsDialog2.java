/*
 * A modal Swing settings dialog that edits directory paths, session, language, theme and
 * display-mode settings held in the Settings4 object taken from its EditorContext. The constructor
 * builds five tabs, then reloadFields, loadFields and loadLanguage copy stored values into the
 * widgets, while suppressEvents and a false initialized flag keep listeners and refreshState from
 * treating that as an edit. User edits set changed and, for the browse buttons, a per-directory
 * dirty flag; refreshState then validates the path fields and enables the OK button only when
 * something changed and no dirty path failed. OK calls finish(true), which runs the registered
 * validators and writes fields back in saveAll before saving and applying config, while Escape and
 * the cancel button go through requestClose and its save prompt. Every text, icon path and layout
 * constraint is read by index from a static table built in the static initializer.
 */
package unnamed;

import annotations.NotNull;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Callable;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Position;

import net.miginfocom.swing.MigLayout;

/**
 * Receives model change events through onModelChanged, which marks the dialog changed and re-runs
 * validation, and answers every key event through handleKeyEvent.
 */
public class SettingsDialog2 extends JDialog implements ModelListener2, KeyHandler {
	private static final long serialVersionUID = 1L;
	/**
	 * Every label, icon path, message key and layout constraint in this class is read from this
	 * table by numeric index, so an index names a fixed slot filled by the static initializer;
	 * reusing an index reuses the same text or constraint.
	 */
	private static final String[] strings;
	/**
	 * Bound to the Escape key in the constructor; it goes through requestClose, so Escape gets the
	 * same save prompt as the cancel button when there are unsaved changes.
	 */
	ActionListener escapeAction = e -> requestClose();

	/**
	 * The constructor rejects null; used for the frame cursor, display mode, theme rebuilding and
	 * registration with the app context.
	 */
	@NotNull
	private EditorContext context;
	/**
	 * Taken once from the context in the constructor; every load and save in the dialog reads and
	 * writes this object.
	 */
	private Settings4 config;

	/**
	 * Replaces only the context; config keeps the Settings4 obtained from the context given to the
	 * constructor.
	 */
	public void setContext(EditorContext context)
    {
    	this.context = context;
    }

    public EditorContext getContext() { return context; }

	/**
	 * Stays false until the constructor has built every tab and loaded the fields, so refreshState
	 * does nothing and the language box ignores selections during construction.
	 */
	private boolean initialized = false;

	/**
	 * Guard raised while fields are filled from code: while true, markChanged returns early, the
	 * override checkbox and theme list listeners do not set changed, and refreshState skips its
	 * validation block. Whoever raises it must lower it again; reloadFields leaves that to
	 * loadFields.
	 */
	@Deprecated
	boolean suppressEvents = false;

	/**
	 * The three dirty flags decide whether a failed path check in refreshState blocks the OK
	 * button; a directory that fails validation without its flag set still allows saving. The
	 * temp, data and cache browse buttons set them.
	 */
	boolean tempDirDirty = false;
	boolean cacheDirDirty = false;
	boolean dataDirDirty = false;

	/**
	 * Holds the OK button returned by createButtonBar; its enabled state is the dialog's signal
	 * that there is something valid to save.
	 */
	private JButton applyButton;

	/**
	 * Set by edits and cleared by reloadFields, the constructor and finish; requestClose asks
	 * whether to save only when it is true.
	 */
	boolean changed = false;

	/**
	 * Static, so it refers to the list of the most recently built dialog; selectMatch works on
	 * that list and ends in a logged exception while it is still null.
	 */
	protected static JList<?> themeList = null;
	/**
	 * Index of the theme last applied; the list listener compares new selections against it to
	 * skip repeats and restores it when the selection is cleared.
	 */
	protected int selectedListIndex = 0;

	/**
	 * Built in createInterfacePanel and attached to themeList there.
	 */
	protected ListSelectionListener listListener = null;

	/**
	 * Created before the try block in the constructor and placed inside footerPanel; tab positions
	 * follow the order of the addTab calls there.
	 */
	@NotNull
	private final JTabbedPane tabs;
	/**
	 * The instance of JTextField.
	 */
	private JTextField homeField;
	/**
	 * Never editable; refreshState colours it red and gives it a tooltip when no FileEntry service
	 * is found.
	 */
	private JTextField workspaceField;

	/**
	 * The instance of JTextField.
	 */
	private JTextField dataField;

	/**
	 * The instance of JTextField.
	 */
	private JTextField configDirField;
	/**
	 * The instance of JCheckBox.
	 */
	private JCheckBox overrideCheck;

	/**
	 * The instance of JButton.
	 */
	private JButton resetButton;


	/**
	 * The instance of JButton.
	 */
	private JButton browseConfigButton;

	/**
	 * The instance of JTextField.
	 */
	private JTextField dataDirField;

	/**
	 * The instance of JLabel.
	 */
	private JLabel pathLabel;

	/**
	 * The instance of JPanel.
	 */
	private JPanel pathPanel;

	/**
	 * Its action listener switches the locale at once and records the chosen code in
	 * currentLanguage.
	 */
	private LanguageSelector languageBox;

	/**
	 * The instance of String.
	 */
	private String savedValue = "";

	/**
	 * The instance of String.
	 */
	public String currentLanguage = "";

	/**
	 * The instance of JCheckBox.
	 */
	private JCheckBox autoCheck;

	/**
	 * The instance of JLabel.
	 */
	private JLabel autoLabel;

	/**
	 * The instance of JTextField.
	 */
	private JTextField sessionField;

	/**
	 * The instance of JCheckBox.
	 */
	private JCheckBox optionCheckA;

	/**
	 * The instance of JCheckBox.
	 */
	private JCheckBox optionCheckB;

	/**
	 * Static so the last selected tab survives closing the dialog; refreshTabIcons and selectTab
	 * update it and the constructor reopens on it.
	 */
	private static int selectedTab;

	/**
	 * The instance of JCheckBox.
	 */
	private JCheckBox defaultCheck;

	/**
	 * The instance of JLabel.
	 */
	private JLabel infoLabel;

	/**
	 * The instance of JTextField.
	 */
	private JTextField tempDirField;

	/**
	 * The instance of JLabel.
	 */
	private JLabel tempDirLabel;

	/**
	 * The instance of JLabel.
	 */
	private JLabel tempLabel;

	/**
	 * The instance of JTextField.
	 */
	private JTextField cacheDirField;

	/**
	 * The instance of JLabel.
	 */
	private JLabel cacheLabel;

	/**
	 * The instance of JLabel.
	 */
	private JLabel cacheDirLabel;

	/**
	 * Added to the content pane by createFooter and holds the tabbed pane.
	 */
	@NotNull
	private final JPanel footerPanel;

	private JPanel languagePanel;
	/**
	 * Shows the document services directory; it is built disabled and reloadFields sets its value.
	 */
	private FilePathField pathField;
	/**
	 * Theme name written to config by finish; starts as ThemeManager.currentTheme and
	 * refreshLookAndFeel replaces it after each theme change.
	 */
	private String themeValue = ThemeManager.currentTheme;
	/**
	 * Set in finish from AppBase.getMainWindow() so the cache directory can be passed on; stays
	 * null when no AppBase instance exists.
	 */
	private MainWindow storage;
	/**
	 * Created only when the main window reports storage, so it can stay null.
	 */
	private JTextField storageField;

	/**
	 * The instance of JLabel.
	 */
	private JLabel themeLabel;

	/**
	 * The instance of JRadioButton.
	 */
	private JRadioButton radioDefault;

	/**
	 * The instance of JRadioButton.
	 */
	private JRadioButton radioA;

	/**
	 * The instance of JRadioButton.
	 */
	private JRadioButton radioB;

	/**
	 * Validators contributed by tab panels, run in insertion order by runValidators before saveAll
	 * writes anything; createExtensionsPanel adds one.
	 */
	@NotNull
	private List<Callable<Boolean>> callbacks = new ArrayList<>();


	/**
	 * Selects the first theme list entry whose text starts with value, searching from index 0
	 * (JList.getNextMatch matches prefixes ignoring case); when nothing matches the selection is
	 * cleared. With a non-null FlowState.token() a found match is selected and then cleared as
	 * well. Errors, including a null or empty list, are logged rather than thrown.
	 */
	public static void selectMatch(String value) {
		final String flag = FlowState.token();
		try {
			final int found = themeList.getNextMatch(value, 0, Position.Bias.Forward);
			try {
				if (found != -1) {
					themeList.setSelectedIndex(found);
					if (flag == null) {
						return;
					}
				}
			} catch (Exception e) {
				// wrapException returns e itself, so this rethrows the same exception to the outer
				// catch, which logs it.
				throw wrapException(e);
			}
			themeList.clearSelection();
		} catch (Exception e) {
			Log.logger.error(e);
		}
	}

	/**
	 * Re-validates the path fields and sets the OK button: it ends enabled only when changed is
	 * true and no dirty directory failed its check. Nothing happens before initialized is set, and
	 * a wait cursor is shown on both the dialog and the main frame while the checks run.
	 */
	public void refreshState() {
		final String flag = FlowState.token();
		boolean validFiles = true;
		boolean b = false;

		if ( initialized )
		{
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			context.getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			final String[] strings = SettingsDialog2.strings;
			Log.trace(strings[171]);
            // Skips every check when the guard is already up; validFiles then stays true, so the
            // OK button follows changed alone. Raising the guard keeps markChanged and the
            // override checkbox listener quiet while the checks run.
            if ( ! suppressEvents )
            {
                suppressEvents = true;

                workspace: {
                    // compares references, so any text read from the field passes
                    if (workspaceField.getText().trim() != "") {
                        // The FileEntry service decides the status row: when present its name and
                        // version are shown and b becomes true, which later allows the config and
                        // data directory checks; when absent the path label and workspace field
                        // turn red with an explanatory tooltip.
                        final FileEntry file = AppContext2.getInstance().getService(FileEntry.class);

                        final JLabel l = new JLabel();
                        final JLabel tipLabel = new JLabel();

                        if (file != null) {
                            l.setIcon(IconLoader.load(strings[42], strings[86], 14));
                            l.setToolTipText(Localizer.translate(strings[68]));
                            pathLabel.setText(file.getName() + strings[113] + file.getVersion());
                            pathLabel.setToolTipText(null);
                            workspaceField.setToolTipText(null);
                            b = true;
                            tipLabel.setVisible(true);
                            tipLabel.setToolTipText(YellowToolTip.buildTooltipHtml(file));
                            // With a null token the success path leaves the block here; otherwise
                            // it falls through and the error styling is applied as well.
                            if (flag == null) {
                                break workspace;
                            }
                        }
                        l.setIcon(IconLoader.load(strings[42], strings[102], 14));
                        l.setToolTipText(Localizer.translate(strings[159]));
                        pathLabel.setForeground(Color.RED);
                        pathLabel.setToolTipText(Localizer.translate(strings[125]));
                        workspaceField.setForeground(Color.RED);
                        workspaceField.setToolTipText(Localizer.translate(strings[125]));
                        tipLabel.setVisible(false);
                    }
                }

                // The override and data directory checks run only when the home name is non-blank
                // and a FileEntry service was found; the temp and cache checks below always run.
                final boolean hasHome = !homeField.getText().trim().equals("");
                Boolean result = false;
                final JLabel d = new JLabel();
                final JLabel tip = new JLabel();
                if ( hasHome && b )
                {
                    override: {
                        // With override selected, the config directory controls are enabled and
                        // the field is checked; validatePath returning null counts as a failure.
                        // When unselected, or with a non-null token after a failed check, the
                        // controls are disabled again.
                        if (this.overrideCheck.isSelected()) {
                            resetButton.setEnabled(true);
                            configDirField.setEnabled(true);
                            browseConfigButton.setEnabled(true);
                            d.setVisible(true);

                            result = FilePathField.validatePath(configDirField, d, "", "", false);
                            if (result != null) {
                                break override;
                            }
                            validFiles = false;
                            if (flag == null) {
                                break override;
                            }
                        }
                        d.setVisible(false);
                        resetButton.setEnabled(false);
                        configDirField.setEnabled(false);
                        browseConfigButton.setEnabled(false);
                    }

					tip.setVisible(true);

					// A failed data directory check blocks OK only while dataDirDirty is set.
					result = FilePathField.validatePath(dataDirField, tip, "", "", false);
                    if ( dataDirDirty && result == null )
					{
						validFiles = false;
					}
				}

				// Example: tempDirDirty false and an invalid temp path gives a marked field while
				// validFiles stays true, so OK can still be pressed.
				result = FilePathField.validatePath(tempDirField, tempDirLabel, "", "", false);
                if ( tempDirDirty && result == null )
				{
					validFiles = false;
				}
				// Same rule for the cache directory, gated by cacheDirDirty; this is the only
				// check that passes true as validatePath's last argument.
				result = FilePathField.validatePath(cacheDirField, cacheLabel, "", "", true);

                if ( cacheDirDirty && result == null )
                {
                	validFiles = false;
                }
                suppressEvents = false;
            }

			// Disabled first, then re-enabled only when both changed and validFiles hold; changed
			// true with a dirty temp directory that failed leaves OK disabled.
			applyButton.setEnabled(false);
			if (changed) {
				if (validFiles) {
					applyButton.setEnabled(true);
				}
			}

			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			context.getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		} // end if
	} // end refresh

	/**
	 * Stores the current tab in the static selectedTab and reloads every tab icon at size 24: the
	 * selected tab's icon comes from the strings[32] folder and the others from strings[9], while
	 * a non-null token gives every tab strings[32]. Tabs for which SettingsTab.fromIndex returns
	 * null keep their icon.
	 */
	public void refreshTabIcons() {
		selectedTab = tabs.getSelectedIndex();
		final String flag = FlowState.token();
		// with the flag set, the first tab is handled before the bound is checked
		for (int index = 0; (flag != null && index == 0) || index < tabs.getTabCount(); ++index) {
			String path = strings[32];
			if (index != selectedTab) {
				path = strings[9];
				if (flag != null) {
					path = strings[32];
				}
			}
			final SettingsTab tab = SettingsTab.fromIndex(index);
			if (tab != null) {
				final ImageIcon icon = IconLoader.load(strings[42] + path, tab.getIconName(), 24);

				tabs.setIconAt(index, icon);

			}
		}
		tabs.repaint();
	}

	/**
	 * Select tab.
	 *
	 * @param index the index
	 * @return this dialog
	 */
	@NotNull
	public SettingsDialog2 selectTab(final int index) {
		// Out-of-range indexes are ignored, so with five tabs selectTab(5) or selectTab(-1) leaves
		// both the selection and the remembered selectedTab unchanged; the dialog is returned for
		// chaining.
		int maxTab = tabs.getTabCount();
		if ((index > -1) && (index < maxTab)) {
			selectedTab = index;
			tabs.setSelectedIndex(selectedTab);
		}

		return this;
	}

	/**
	 * Create the dialog.
	 *
	 * @param parent         the owner window
	 * @param editorContext2 the editor context
	 */
	public SettingsDialog2(final Window parent, @NotNull final EditorContext editorContext2) {
		// Builds the application-modal dialog; the widget work runs inside a try block, so a
		// failure is logged and leaves initialized false, which keeps refreshState inert.
		super(parent, ModalityType.APPLICATION_MODAL);


		this.addWindowListener(new WindowCloser(this));
		// The locale listener is registered with the global LocaleManager, separately from the
		// register and unregister calls made in setVisible and dispose.
		LocaleManager.addListener(new LocaleListener(this));
		getContentPane().setLayout(new MigLayout("", strings[39], strings[77]));

		// The footer and tabs are created before the try block because both fields are final and
		// must be assigned on every path through the constructor.
		footerPanel = createFooter();
		tabs = new JTabbedPane(JTabbedPane.TOP);

		try {
			KeyStroke k = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
			this.getRootPane().registerKeyboardAction(escapeAction, k, JComponent.WHEN_IN_FOCUSED_WINDOW);
			// A null context throws NullPointerException here, which the catch below logs; config
			// is read right after and must be set before the panels are built, since they query it
			// for fixed paths.
			context = Objects.requireNonNull(editorContext2, strings[119]);
			config = editorContext2.getSettings();

			setSize(650, 720);
			setResizable(true);
	    	Log.logger.debug(strings[163]);

			footerPanel.add(tabs);
			tabs.setFocusable(false);


			tabs.addChangeListener(new TabChangeListener(this));

			// The OK button must exist before reloadFields runs, because reloadFields disables it
			// directly.
			applyButton = createButtonBar(strings[76]);


			// Tabs are added in this order and refreshTabIcons maps each position back through
			// SettingsTab.fromIndex; the sharing panel copies dataDirField's border, so the
			// general panel has to be built first.
			tabs.addTab(SettingsTab.GENERAL.getTitle(), SettingsTab.GENERAL.getIcon(), createGeneralPanel(strings[76]), null);


			tabs.addTab(SettingsTab.SHARING.getTitle(), SettingsTab.SHARING.getIcon(), createSharingPanel(strings[76]), null);

			tabs.addTab(SettingsTab.BINDINGS.getTitle(), SettingsTab.BINDINGS.getIcon(), createExtensionsPanel(), null);

			tabs.addTab(SettingsTab.INTERFACE.getTitle(), SettingsTab.INTERFACE.getIcon(), createInterfacePanel(strings[76]), null);

			tabs.addTab(SettingsTab.SYSTEM.getTitle(), SettingsTab.SYSTEM.getIcon(), createSystemPanel(), null);

			// reloadFields ends with its own loadFields call; every refreshState reached in this
			// sequence returns at once because initialized is still false.
			reloadFields();
			loadFields();
			loadLanguage();

			// Setting initialized and then clearing changed discards any change flag raised while
			// loading, so a freshly opened dialog starts with nothing to save.
			initialized = true;
			changed = false;
			// Reopens the tab selected when a dialog was last used.
			selectTab(selectedTab);
			setLocationRelativeTo(parent);
		} catch (Exception e) {
	    	Log.logger.error(Localizer.translate(strings[61]) + e.getMessage());
	    	Log.logger.error(Log.describe(e));
		}
	}
	
	/**
	 * Adds the panel to the content pane itself, so the caller only keeps the reference.
	 */
	private JPanel createFooter() {
		JPanel footerPanel = new JPanel();
		footerPanel.setLayout(new BorderLayout(0, 0));
		getContentPane().add(footerPanel, strings[64]);
		return footerPanel;
	}

	/**
	 * Create Extension Binding UI.
	 *
	 * @return the panel
	 */
	private SettingsPanel3 createExtensionsPanel() {
		// The panel gets markChanged as its change callback and contributes validateAndSave, so
		// its own checks run, and can veto the save, before saveAll writes any field.
		SettingsPanel3 bindings = new SettingsPanel3(getContext(), this::markChanged);
		callbacks.add(bindings::validateAndSave);
		return bindings;
	}

	/**
	 * Executes registered callbacks to validate settings.
	 *
	 * @return true if all validations succeed; false otherwise
	 */
	public boolean runValidators() {
		// Calls each validator in order and stops at the first that returns false, returns null or
		// throws, logging the exception. Example: for callbacks returning true then false, the
		// second makes this return false and any later ones never run; an empty list with a null
		// token gives true.
		final String flag = FlowState.token();
		final Iterator<Callable<Boolean>> iterator = callbacks.iterator();
		// with the flag set, the first callback is taken without checking hasNext
		boolean first = flag != null;
		while (first || iterator.hasNext()) {
			first = false;
			Callable<Boolean> callback = iterator.next();
			try {
				// Boolean.TRUE.equals treats a null result as a failure without unboxing it.
				if (!Boolean.TRUE.equals(callback.call())) return false;
			} catch (Exception e) {
				Log.logger.error(Log.describe(e));
				return false;
			}
		}
		return true;
	}

	/**
	 * Create GENERAL panel tab UI.
	 *
	 * @param style the font name
	 * @return the panel
	 */
	private JPanel createGeneralPanel(final String style) {
		// Builds the general tab: a bordered paths group (data path, config override, data
		// directory), a status row for the workspace, a home row and an options group, with style
		// as the font family throughout. It assigns fields that refreshState, reloadFields and
		// saveAll later read, so it must run before them.
		final JPanel general = new JPanel();
		pathPanel = new JPanel();
		pathPanel.setPreferredSize(new Dimension(503, 90));
		JLabel label = new JLabel(Localizer.translate(strings[59]));
		label.setOpaque(true);
		label.setFont(label.getFont().deriveFont(Font.ITALIC | Font.BOLD));
		general.setLayout(new MigLayout("", strings[174], strings[176]));
		// The title label is drawn by the border object, which also needs the panel it decorates.
		TitledBorderPanel pnTemp = new TitledBorderPanel(label, pathPanel, BorderFactory.createEtchedBorder());
		pathPanel.setBorder(pnTemp);
		general.add(pathPanel, strings[82]);
		pathPanel.setLayout(new MigLayout("", strings[153], strings[155]));




		label = new JLabel(Localizer.translate(strings[170]));
		label.setToolTipText(Localizer.translate(strings[15]));
		pathPanel.add(label, strings[85]);
		label.setFont(new Font(style, Font.ITALIC, 11));



		// Display only: disabled and non-editable, filled by loadFields from config.getDataPath.
		dataField = new JTextField();
		pathPanel.add(dataField, strings[158]);
		dataField.setEnabled(false);
		dataField.setEditable(false);
		dataField.setToolTipText(Localizer.translate(strings[36]));
		dataField.setFont(new Font(style, Font.PLAIN, 11));
		dataField.setColumns(10);
		dataField.setBorder(BorderFactory.createCompoundBorder(dataField.getBorder(),
				  		BorderFactory.createEmptyBorder(0, 5, 0, 0)));


		// Clicking it marks the dialog changed and reruns refreshState, which enables or disables
		// the config directory controls to match the new state.
		overrideCheck = new JCheckBox(Localizer.translate(strings[135]));
		overrideCheck.setEnabled(false);
		pathPanel.add(overrideCheck, strings[49]);
		overrideCheck.addActionListener(e -> {
			if (!suppressEvents) {
				changed = true;
				refreshState();
			}
		});
		String toolTip = Localizer.translate(strings[130]);
		overrideCheck.setToolTipText(strings[12] + toolTip + strings[148]);
		overrideCheck.setFont(new Font(style, Font.PLAIN, 11));

		configDirField = new JTextField();
		configDirField.setToolTipText(Localizer.translate(strings[14]));
		configDirField.addKeyListener(new PathKeyListener(this));


		pathPanel.add(configDirField, strings[120]);
		configDirField.setEnabled(false);
		configDirField.setFont(new Font(style, Font.PLAIN, 11));
		configDirField.setColumns(10);
		configDirField.setBorder(BorderFactory.createCompoundBorder(configDirField.getBorder(),
				BorderFactory.createEmptyBorder(0, 5, 0, 0)));



		// Browse handler for the config directory: the chooser opens at the field's current path,
		// and a chosen path that does not exist is replaced by its parent, so a new name /data/new
		// inside /data yields /data. It sets changed without calling refreshState.
		browseConfigButton = new JButton("");
		browseConfigButton.setIcon(IconLoader.load(strings[42], strings[136], 24));
		pathPanel.add(browseConfigButton, strings[57]);
		browseConfigButton.addActionListener( (ActionEvent e) ->
		{
				File directory = new File(configDirField.getText());

				FileChooser chooser = new FileChooser();
				chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
				chooser.setCurrentDirectory(directory.getAbsoluteFile());
				chooser.setSelectedFile(directory.getAbsoluteFile());

				String toolTip13 = Localizer.translate(strings[122]);
				chooser.setDialogTitle(toolTip13);
				chooser.setApproveButtonText(Localizer.translate(strings[112]));
				File selectedFile;

				int returnVal = chooser.showOpenDialog((Component) this);
				// Returns focus to the dialog after the modal chooser closes.
				requestFocus();

				// Only an approved choice changes anything; cancelling or an error leaves the
				// field as it was.
				switch (returnVal) {
					case JFileChooser.APPROVE_OPTION:
						if (chooser.getSelectedFile() != null) {
							if (chooser.getSelectedFile().exists()) {
								selectedFile = chooser.getSelectedFile();
							} else {
								selectedFile = new File(chooser.getSelectedFile().getParent());
							}
							changed = true;

							configDirField.setText(selectedFile.getAbsolutePath());
							configDirField.setToolTipText(configDirField.getText());
						}
						break;
				}

				chooser.removeAll();
		});
		browseConfigButton.setEnabled(false);

		dataDirField = new JTextField();
		dataDirField.addKeyListener(new DataDirKeyListener(this));
		label = new JLabel(Localizer.translate(strings[124]));
		pathPanel.add(label, strings[28]);
		label.setToolTipText(null);
		label.setFont(new Font(style, Font.ITALIC, 11));

		pathPanel.add(dataDirField, strings[105]);
		dataDirField.setToolTipText(Localizer.translate(strings[151]));
		dataDirField.setFont(new Font(style, Font.PLAIN, 11));
		dataDirField.setColumns(10);
		dataDirField.setBorder(BorderFactory.createCompoundBorder(dataDirField.getBorder(),
									   BorderFactory.createEmptyBorder(0, 5, 0, 0)));

		JLabel dataLabel = new JLabel("");
		dataLabel.setIcon(IconLoader.load(strings[42], strings[86], 14));
		dataLabel.setHorizontalAlignment(SwingConstants.CENTER);
		dataLabel.setFont(new Font(style, Font.PLAIN, 11));
		pathPanel.add(dataLabel, strings[62]);

		JLabel iconLabel = new JLabel("");
		iconLabel.setIcon(IconLoader.load(strings[42], strings[86], 14));
		iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
		iconLabel.setFont(new Font(style, Font.PLAIN, 11));
		pathPanel.add(iconLabel, strings[111]);

		JLabel markerLabel = new JLabel("");
		markerLabel.setIcon(IconLoader.load(strings[42], strings[86], 14));
		markerLabel.setHorizontalAlignment(SwingConstants.CENTER);
		markerLabel.setFont(new Font(style, Font.PLAIN, 11));
		pathPanel.add(markerLabel, strings[51]);

		JButton browseDataButton = new JButton();
		browseDataButton.setIcon(IconLoader.load(strings[42], strings[136], 24));
		browseDataButton.setMaximumSize(new Dimension(30, 30));
		// Enabled only when config does not fix the data directory; loadFields applies the same
		// rule to dataDirField itself.
		browseDataButton.setEnabled(!config.isDataDirFixed());
		pathPanel.add(browseDataButton, strings[3]);

		resetButton = new JButton(Localizer.translate(strings[45]));
		pathPanel.add(resetButton, strings[70]);
		resetButton.setEnabled(false);
		// Same choose-or-parent rule as the config browser, but it also sets dataDirDirty, so a
		// failing data path blocks OK at the next refreshState.
		browseDataButton.addActionListener( (final ActionEvent e) ->
		{
			File file = new File(dataDirField.getText());
			FileChooser chooser = new FileChooser();
			chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
			chooser.setCurrentDirectory(file.getAbsoluteFile());
			chooser.setSelectedFile(file.getAbsoluteFile());
			String toolTip1 = Localizer.translate(strings[146]);
			chooser.setDialogTitle(toolTip1);
			chooser.setApproveButtonText(Localizer.translate(strings[22]));

			int returnVal = chooser.showOpenDialog((Component) SettingsDialog2.this);
			requestFocus();
			File f;
			switch (returnVal) {
				case JFileChooser.APPROVE_OPTION:
					if (chooser.getSelectedFile() != null) {
						if (chooser.getSelectedFile().exists()) {
							f = chooser.getSelectedFile();
						} else {
							f = new File(chooser.getSelectedFile().getParent());
						}
						changed = true;
						dataDirDirty = true;
						dataDirField.setText(f.getAbsolutePath());
						dataDirField.setToolTipText(dataDirField.getText());
					}
					break;
			}

			chooser.removeAll();
		});

		// Status row: an icon, pathLabel (name and version set by refreshState), workspaceField
		// and a disabled FilePathField.
		JPanel statusPanel = new JPanel();
		statusPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		general.add(statusPanel, strings[51]);
		statusPanel.setLayout(new MigLayout("", strings[143], strings[8]));

		iconLabel = new JLabel("");
		statusPanel.add(iconLabel, strings[19]);
		iconLabel.setIcon(IconLoader.load(strings[42], strings[20],
								 24));
		iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
		iconLabel.setFont(new Font(style, Font.PLAIN, 11));

		pathLabel = new JLabel(strings[84]);
		statusPanel.add(pathLabel, strings[67]);
		pathLabel.setFont(new Font(style, Font.BOLD, 11));
		markerLabel = new JLabel("");
		statusPanel.add(markerLabel, strings[40]);
		markerLabel.setIcon(IconLoader.load(strings[42], strings[86],
				14));
		markerLabel.setHorizontalAlignment(SwingConstants.CENTER);
		markerLabel.setFont(new Font(style, Font.PLAIN, 11));
		workspaceField = new JTextField("");
		statusPanel.add(workspaceField, strings[107]);
		workspaceField.setEnabled(false);
		workspaceField.setEditable(false);
		workspaceField.setFont(new Font(style, Font.PLAIN, 11));
		workspaceField.setColumns(10);
		workspaceField.setBorder(BorderFactory.createCompoundBorder(workspaceField.getBorder(),
				BorderFactory.createEmptyBorder(0, 5, 0, 0)));
		final FileSuffix suffix = AppContext2.getInstance().getFileSuffix();
		final String pathTitle = Messages.format(strings[87], new Object[0]);
		// Built from the stored workspace and the file suffix directory, then disabled with all
		// its children, so it only displays the value reloadFields sets.
		pathField = new FilePathField(this, config.getWorkspace(), suffix.getDirectory(), pathTitle, "", strings[93], true, true, false);
		statusPanel.add(pathField, strings[46]);
		ComponentUtil.setEnabledRecursive(pathField, false);
		JPanel homePanel = new JPanel();
		homePanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		general.add(homePanel, strings[64]);
		homePanel.setLayout(new MigLayout("", strings[101], strings[37]));
		infoLabel = new JLabel("");
		homePanel.add(infoLabel, strings[97]);
		infoLabel.setFont(new Font(style, Font.PLAIN, 11));
		JLabel homeLabel = new JLabel(Localizer.translate(strings[43]));
		homePanel.add(homeLabel, strings[144]);
		homeLabel.setFont(new Font(style, Font.PLAIN, 11));
		// Non-editable; its non-blank text is one of the two conditions that let refreshState
		// check the config and data directories.
		homeField = new JTextField();
		homePanel.add(homeField, strings[18]);
		homeField.setEditable(false);
		homeField.setToolTipText(Localizer.translate(strings[29]));
		homeField.setFont(new Font(style, Font.BOLD, 14));
		homeField.setColumns(10);
		JTextField extraField = new JTextField();
		homePanel.add(extraField, strings[123]);
		extraField.setEditable(false);
		extraField.setEnabled(false);
		extraField.setColumns(10);

		// Both checkboxes start disabled; clicks call markChanged, saveAll copies their state into
		// the app context as primary and secondary options, and reloadFields clears both.
		JPanel optionsPanel = new JPanel();
		optionsPanel.setBorder(new TitledBorder(UIManager.getBorder(strings[71]), Localizer.translate(strings[137]), TitledBorder.LEADING, TitledBorder.TOP, null));
		optionsPanel.setLayout(new MigLayout(strings[0], strings[145], strings[60]));
		optionCheckA = new JCheckBox(Localizer.translate(strings[73]));
		optionCheckA.setEnabled(false);
		optionCheckA.addActionListener(e -> {  markChanged();   });

		optionsPanel.add(optionCheckA, strings[78]);

		optionCheckB = new JCheckBox(Localizer.translate(strings[47]));
		optionCheckB.setEnabled(false);
		optionCheckB.addActionListener(e -> {   markChanged();  });
		optionCheckB.setSelected(false);

		optionsPanel.add(optionCheckB, strings[149]);

		general.add(optionsPanel, strings[52]);

		return general;
	}

	/**
	 * Create sharing panel tab UI.
	 *
	 * @param style the font name
	 * @return the component
	 */
	private Component createSharingPanel(final String style) {
		// Builds the sharing tab: a temp directory group with an auto checkbox and session name,
		// and a cache directory group that also shows the storage location when the main window
		// has storage.
		final JPanel sharingPanel = new JPanel();
		sharingPanel.setLayout(new MigLayout("", strings[16], strings[11]));

		final JPanel tempPanel = new JPanel();
		tempPanel.setPreferredSize(new Dimension(503, 90));
		tempPanel.setBounds(3, 339, 581, 119);
		JLabel label = new JLabel(Localizer.translate(strings[26]));
		label.setOpaque(true);
		label.setFont(label.getFont().deriveFont(Font.ITALIC | Font.BOLD));
		tempPanel.setBorder(new TitledBorderPanel(label, tempPanel, BorderFactory.createEtchedBorder()));
		sharingPanel.add(tempPanel, strings[131]);
		tempPanel.setLayout(new MigLayout(strings[166], strings[141], strings[154]));

		tempLabel = new JLabel(Localizer.translate(strings[100]));
		tempLabel.setToolTipText(null);
		tempLabel.setFont(new Font(style, Font.ITALIC, 11));
		tempPanel.add(tempLabel, strings[121]);
		tempDirLabel = new JLabel("");
		tempDirLabel.setIcon(IconLoader.load(strings[165], strings[31], 14));
		tempDirLabel.setHorizontalAlignment(SwingConstants.CENTER);
		tempDirLabel.setFont(new Font(style, Font.PLAIN, 11));
		tempPanel.add(tempDirLabel, strings[175]);
		tempDirField = new JTextField();
		tempDirField.addKeyListener(new TempDirKeyListener(this));
		tempDirField.setFont(new Font(style, Font.PLAIN, 11));
		tempDirField.setColumns(10);
		// Copies dataDirField's border, so createGeneralPanel must have run first or this throws
		// NullPointerException.
		tempDirField.setBorder(BorderFactory.createCompoundBorder(dataDirField.getBorder(),
				BorderFactory.createEmptyBorder(0, 5, 0, 0)));
		tempPanel.add(tempDirField, strings[157]);
		JButton browseTempButton = new JButton("");
		tempPanel.add(browseTempButton, strings[25]);
		browseTempButton.setMaximumSize(new Dimension(30, 30));
		browseTempButton.setIcon(IconLoader.load(strings[42], strings[173],
								 24));
		// Enabled unless config fixes the temp directory.
		browseTempButton.setEnabled(!config.isTempDirFixed());
		// Prepares the app's file dialog first, then follows the same choose-or-parent rule as the
		// other browsers; it sets tempDirDirty and calls refreshState at once, so an invalid
		// choice disables OK immediately.
		browseTempButton.addActionListener(e -> {

			context.getAppContext().prepareFileDialog();

			File file = new File(tempDirField.getText());
			FileChooser chooser = new FileChooser();
			chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
			chooser.setCurrentDirectory(file.getAbsoluteFile());
			chooser.setSelectedFile(file.getAbsoluteFile());
			String toolTip12 = Localizer.translate(strings[98]);
			chooser.setDialogTitle(toolTip12);
			chooser.setApproveButtonText(Localizer.translate(strings[7]));

			int returnVal = chooser.showOpenDialog(SettingsDialog2.this);
			requestFocus();
			switch (returnVal) {
				case JFileChooser.APPROVE_OPTION:
					if (chooser.getSelectedFile() != null) {
						File f;
						if (chooser.getSelectedFile().exists()) {
							f = chooser.getSelectedFile();
						} else {
							f = new File(chooser.getSelectedFile().getParent());
						}
						tempDirField.setText(f.getAbsolutePath());
						changed = true;
						tempDirDirty = true;
						refreshState();
					}
					break;
			}

			chooser.removeAll();
		});

		JPanel autoPanel = new JPanel();
		tempPanel.add(autoPanel, strings[114]);
		autoPanel.setLayout(new MigLayout(strings[0], strings[23], strings[33]));
		// Starts disabled; saveAll still writes its state as the auto setting.
		autoCheck = new JCheckBox(Localizer.translate(strings[38]));
		autoCheck.setEnabled(false);
		autoPanel.add(autoCheck, strings[81]);

		autoLabel = new JLabel(Localizer.translate(strings[169]));
		autoPanel.add(autoLabel, strings[167]);
		// saveAll writes this text only when the session name is not fixed, and loadFields
		// disables the field in that case.
		sessionField = new JTextField();
		sessionField.addKeyListener(new SessionKeyListener(this));
		autoPanel.add(sessionField, strings[63]);
		sessionField.setColumns(10);

		final JPanel cachePanel = new JPanel();
		cachePanel.setPreferredSize(new Dimension(503, 90));
		cachePanel.setBounds(3, 339, 581, 119);
		label = new JLabel(Localizer.translate(strings[142]));
		label.setOpaque(true);
		label.setFont(label.getFont().deriveFont(Font.ITALIC | Font.BOLD));
		cachePanel.setBorder(new TitledBorderPanel(label, cachePanel, BorderFactory.createEtchedBorder()));
		sharingPanel.add(cachePanel, strings[117]);

		cachePanel.setLayout(new MigLayout(strings[0], strings[95], strings[24]));

		cacheDirLabel = new JLabel(Localizer.translate(strings[92]));
		cacheDirLabel.setToolTipText(null);
		cacheDirLabel.setFont(new Font(style, Font.ITALIC, 11));
		cachePanel.add(cacheDirLabel, strings[128]);
		cacheLabel = new JLabel("");
		cacheLabel.setIcon(IconLoader.load(strings[42], strings[86], 14));
		cacheLabel.setHorizontalAlignment(SwingConstants.CENTER);
		cacheLabel.setFont(new Font(style, Font.PLAIN, 11));
		cachePanel.add(cacheLabel, strings[90]);
		cacheDirField = new JTextField();
		cacheDirField.addKeyListener(new CacheKeyListener(this));
		cacheDirField.setFont(new Font(style, Font.PLAIN, 11));
		cacheDirField.setColumns(10);
		cacheDirField.setBorder(BorderFactory.createCompoundBorder(dataDirField.getBorder(),
				BorderFactory.createEmptyBorder(0, 5, 0, 0)));

		cachePanel.add(cacheDirField, strings[123]);
		JButton browseCacheButton = new JButton("");
		cachePanel.add(browseCacheButton, strings[133]);
		browseCacheButton.setMaximumSize(new Dimension(30, 30));
		browseCacheButton.setIcon(IconLoader.load(strings[42], strings[136],
								 24));
		browseCacheButton.setEnabled(!config.isCacheDirFixed());



		AppBase.getInstance();
		// The storage row is added only when the main window reports a storage object, and
		// storageField is created only then.
		if (AppBase.getMainWindow().getStorage() != null) {
			cachePanel.add(new JLabel(Localizer.translate(strings[44])), strings[147]);
			storageField = new JTextField();
			storageField.setEditable(false);
			storageField.setText(AppBase.getMainWindow().getStorage().getLocation()
						 .toString());
			cachePanel.add(storageField, strings[10]);
			storageField.setColumns(10);
		}


		// Same flow as the temp browser, marking cacheDirDirty and refreshing at once so the OK
		// button reflects the new cache path.
		browseCacheButton.addActionListener(e -> {
			context.getAppContext().prepareFileDialog();
			File file = new File(cacheDirField.getText());
			FileChooser chooser = new FileChooser(file.getAbsoluteFile());
			chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
			chooser.setCurrentDirectory(file.getAbsoluteFile());
			chooser.setSelectedFile(file.getAbsoluteFile());
			String toolTip = Localizer.translate(strings[48]);
			chooser.setDialogTitle(toolTip);
			chooser.setApproveButtonText(Localizer.translate(strings[6]));
			File selectedFile = null;
			int returnVal = chooser.showOpenDialog(SettingsDialog2.this);
			requestFocus();
			switch (returnVal) {
				case JFileChooser.APPROVE_OPTION:
					if (chooser.getSelectedFile() != null) {
						if (chooser.getSelectedFile().exists()) {
							selectedFile = chooser.getSelectedFile();
						} else {
							selectedFile = new File(chooser.getSelectedFile().getParent());
						}
						cacheDirField.setText(selectedFile.getAbsolutePath());
						changed = true;
						cacheDirDirty = true;
						refreshState();
					}
					break;
			}

			chooser.removeAll();
		});
		return sharingPanel;
	}

	/**
	 * Create Interface panel tab UI.
	 *
	 * @param extThemeFile the font name
	 * @return the component
	 */
	private Component createInterfacePanel(final String extThemeFile) {
		// Builds the interface tab: language selector, theme list, tooltip switch and display-mode
		// radios; the parameter serves only as the theme list's font family.
		final JPanel interfacePanel = new JPanel();

		// Ignores events while the selection is still adjusting. A new index is recorded and the
		// look-and-feel refresh is posted with invokeLater, so it runs after this listener
		// returns. Example: with selectedListIndex 0, picking entry 3 records 3 and queues the
		// refresh; picking 3 again returns early. A cleared selection (-1) is put back to
		// selectedListIndex, which fires this listener again and ends at the equal-index return.
		listListener = event -> {
			final String flag = FlowState.token();
			if (event.getValueIsAdjusting()) {
				return;
			}
			if (!suppressEvents) {
				changed = true;
			}


			if (themeList.getSelectedIndex() != -1) {
				if (selectedListIndex == themeList.getSelectedIndex()) {
					return;
				}
				else {
					markChanged();
					selectedListIndex = themeList.getSelectedIndex();

					SwingUtilities.invokeLater(() -> refreshLookAndFeel());
				}

				if (flag == null) {
					return;
				}
			}

			themeList.setSelectedIndex(selectedListIndex);
		};
		interfacePanel.setLayout(new MigLayout("", strings[5], strings[138]));
		JPanel languageSelectorPanel = new JPanel();
		languagePanel = languageSelectorPanel;
		interfacePanel.add(languageSelectorPanel, strings[64]);
		languageSelectorPanel.setLayout(new MigLayout("", strings[139], strings[161]));
		JLabel label = new JLabel(Localizer.translate(strings[79]));
		languageSelectorPanel.add(label, strings[21]);
		languageBox = new LanguageSelector();
		languageSelectorPanel.add(languageBox, strings[179]);
		// Read once here and used for the display-mode choice at the end of this method.
		final String flag = FlowState.token();
		// Ignored before initialized. Otherwise the chosen code becomes currentLanguage and is
		// applied to Localizer and LocaleManager right away, before OK; finish stores it only if
		// it differs from savedValue. An information message is shown, then loadLanguage resyncs
		// the box.
		languageBox.addActionListener(event -> {
			final boolean boo1 = initialized;
			if (!boo1) {
				return;
			}
			final String toolTip1 = languageBox.getSelectedCode();
			currentLanguage = toolTip1;
			Locale localee = new Locale(toolTip1);
			Localizer.setLocale(localee);
			LocaleManager.setLocale(localee);
			JOptionPane.showMessageDialog(SettingsDialog2.this, Localizer.translate(strings[74]),
										  Localizer.translate(strings[88]), JOptionPane.INFORMATION_MESSAGE);
			markChanged();

			loadLanguage();
		});
		JLabel themeListLabel = new JLabel(Localizer.translate(strings[80]));

		languageSelectorPanel.add(themeListLabel, strings[17]);
		// Selecting index 0 before the listener is attached means this first selection fires
		// nothing.
		themeList = new JList<Object>(ThemeManager.themeClassNames);

		languageSelectorPanel.add(themeList, strings[103]);
		themeList.setFont(new Font(extThemeFile, Font.PLAIN, 12));
		themeList.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		themeList.setSelectedIndex(0);
		themeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		themeList.addListSelectionListener(listListener);

		defaultCheck = new JCheckBox(Localizer.translate(strings[1]));
		defaultCheck.setEnabled(false);
		languageSelectorPanel.add(defaultCheck, strings[109]);
		defaultCheck.setSelected(true);

		JCheckBox showTipsCheck = new JCheckBox(Localizer.translate(strings[35]));
		languageSelectorPanel.add(showTipsCheck, strings[116]);
		// Switches tooltips for the whole application immediately; saveAll does not store this
		// choice.
		showTipsCheck.addActionListener(e -> {
			markChanged();   ToolTipManager.sharedInstance().setEnabled(showTipsCheck.isSelected());
		});
		showTipsCheck.setSelected(true);

		themeLabel = new JLabel(Localizer.translate(strings[13]));
		languageSelectorPanel.add(themeLabel, strings[152]);
		ButtonGroup group = new ButtonGroup();
		radioDefault = new JRadioButton(Localizer.translate(strings[129]));
		languageSelectorPanel.add(radioDefault, strings[50]);
		radioA = new JRadioButton(Localizer.translate(strings[30]));
		languageSelectorPanel.add(radioA, strings[41]);
		radioB = new JRadioButton(Localizer.translate(strings[56]));
		languageSelectorPanel.add(radioB, strings[65]);

		group.add(radioDefault);
		group.add(radioA);
		group.add(radioB);

		// All three radios share one handler, which reads the group's selection to decide the
		// mode.
		radioDefault.addActionListener(this::onDisplayModeChanged);

		radioA.addActionListener(this::onDisplayModeChanged);

		radioB.addActionListener(this::onDisplayModeChanged);

		// Initial radio from the context's display mode: 16 selects radioDefault, 48 radioB,
		// anything else radioA. setSelected fires no ActionEvent, so this does not call
		// onDisplayModeChanged; with a non-null token the code falls through and radioA ends
		// selected.
		if (context.getDisplayMode() == 16) {
			radioDefault.setSelected(true);
			if (flag == null) {
				return interfacePanel;
			}
		}
		if (context.getDisplayMode() == 48) {
			radioB.setSelected(true);
			if (flag == null) {
				return interfacePanel;
			}
		}
		radioA.setSelected(true);

		return interfacePanel;
	}

	/**
	 * Create button bar JButton.
	 *
	 * @param style the font name
	 * @return the JButton
	 */
	private JButton createButtonBar(final String style) {
		// Builds the bottom button row and returns the OK button, which the constructor keeps as
		// applyButton. OK saves through finish(true) and cancel goes through requestClose like
		// Escape; OK is the root pane's default button, so Enter inside the dialog triggers it.
		final JPanel buttonPanel = new JPanel();
		buttonPanel.setBorder(null);
		buttonPanel.setBounds(0, 513, 589, 37);
		final JButton okButton = new JButton(Localizer.translate(strings[164]));
		okButton.setIcon(IconLoader.load(strings[42], strings[86],
								 24));
		okButton.setFont(new Font(style, Font.BOLD, 11));
		okButton.addActionListener(e -> finish(true));
		final JButton cancelButton = new JButton(Localizer.translate(strings[156]));
		cancelButton.addActionListener(e -> requestClose());

		buttonPanel.setLayout(new MigLayout("", strings[110], strings[134]));

		cancelButton.setIcon(IconLoader.load(strings[42], strings[106], 24));
		cancelButton.setActionCommand(strings[72]);
		buttonPanel.add(cancelButton, strings[64]);
		okButton.setActionCommand(strings[160]);
		buttonPanel.add(okButton, strings[34]);
		getRootPane().setDefaultButton(okButton);
		getContentPane().add(buttonPanel, strings[51]);
		return okButton;
	}



	/**
	 * Create System panel tab UI.
	 *
	 * @return the JPanel
	 */
	private JPanel createSystemPanel() {
		// Builds a display-only system tab: one selected radio, one disabled radio, three disabled
		// empty fields and a disabled checkbox; saveAll reads none of these controls.
		final JPanel systemPanel = new JPanel();
		systemPanel.setBorder(new TitledBorder(UIManager.getBorder(strings[96]), Localizer.translate(strings[69]),
				TitledBorder.LEADING, TitledBorder.TOP, null));
		systemPanel.setLayout(new LayoutSpec()
				.columns(strings[4])
				.rows(strings[127]).build());
		JRadioButton selectedRadio = new JRadioButton(Localizer.translate(strings[177]));
		selectedRadio.setSelected(true);
		systemPanel.add(selectedRadio, strings[108]);
		JRadioButton disabledRadio = new JRadioButton(Localizer.translate(strings[83]));
		disabledRadio.setEnabled(false);
		systemPanel.add(disabledRadio, strings[75]);

		systemPanel.add(new JLabel(Localizer.translate(strings[89])), strings[66]);
		systemPanel.add(new JLabel(strings[104]), strings[94]);

		JTextField firstField = new JTextField();
		firstField.setEnabled(false);
		firstField.setText("");
		firstField.setHorizontalAlignment(SwingConstants.RIGHT);
		firstField.setColumns(10);
		systemPanel.add(firstField, strings[99]);

		systemPanel.add(new JLabel(strings[132]), strings[91]);
		JTextField secondField = new JTextField();
		secondField.setEnabled(false);
		secondField.setText("");
		secondField.setHorizontalAlignment(SwingConstants.RIGHT);
		secondField.setColumns(10);
		systemPanel.add(secondField, strings[54]);
		systemPanel.add(new JLabel(strings[178]), strings[53]);
		JTextField thirdField = new JTextField();
		thirdField.setEnabled(false);
		thirdField.setText("");
		thirdField.setHorizontalAlignment(SwingConstants.RIGHT);
		thirdField.setColumns(10);
		systemPanel.add(thirdField, strings[150]);

		JCheckBox systemCheck = new JCheckBox(Localizer.translate(strings[55]));
		systemCheck.setEnabled(false);
		systemPanel.add(systemCheck, strings[2]);

		systemPanel.add(new EmptyPanel(), strings[168]);
		return systemPanel;
	}



    /**
     * Maps the radio selection to a display mode (radioB 48, radioDefault 16, otherwise 32) and
     * returns early when the context already has that mode. A real change is stored with
     * Settings4.storeDisplayMode and applied at once. Example: mode 32 and the user picks radioB,
     * so 48 is set, the block is left with a null token, and 48 is stored.
     */
    public void onDisplayModeChanged(ActionEvent event )
	{
		final String flag = FlowState.token();
		mode:
		{
			if ( radioB.isSelected() )
			{
				if ( context.getDisplayMode() == 48 )
				{
					return;
				}
				this.context.setDisplayMode(48);
				if ( flag == null )
				{
					break mode;
				}
			}
			if ( radioDefault.isSelected() )
			{
				if ( context.getDisplayMode() == 16 )
				{
					return;
				}

				this.context.setDisplayMode(16);
				if ( flag == null )
				{
					break mode;
				}
			}
			if ( context.getDisplayMode() == 32 )
			{
				return;
			}
			this.context.setDisplayMode(32);
		}


		Settings4.storeDisplayMode(context.getDisplayMode());

		context.resetTheme();
		context.rebuild();

		// Switching to entry 8 of themeNames and back to the saved name makes ThemeManager apply
		// the current theme again after the rebuild.
		final String toolTip1 = ThemeManager.getThemeName();

		ThemeManager.setThemeByName(ThemeManager.themeNames[8]);

		ThemeManager.setThemeByName(toolTip1);

		context.refreshView();

		SwingUtilities.updateComponentTreeUI(context.getFrame());
		markChanged();
	} // end mode

	/**
	 * Removes the dialog from the app context before the window is released, matching the
	 * registration done in setVisible.
	 */
	@Override
	public void dispose()
	{
    	context.getAppContext().unregister(this);

    	super.dispose();
	}

	@Override
	public void setVisible(final boolean visible)
	{
		// Showing registers the dialog with the app context and hiding unregisters it; a non-null
		// token undoes the registration at once. The registry call comes before super.setVisible,
		// which blocks on show because the dialog is modal.
		final String flag = FlowState.token();
		if ( visible )
		{
			context.getAppContext().register(this);
			if ( flag != null )
			{
				context.getAppContext().unregister(this);
			}
		}
		else
		{
			context.getAppContext().unregister(this);
		}
		super.setVisible(visible);
	}

	/**
	 * Mark as changed.
	 */
	public void markChanged()
	{
		// Ignored while suppressEvents is set. It enables OK directly, without the path checks
		// refreshState applies, and the null check lets it run before the button bar exists.
		if ( suppressEvents )
		{
			return;
		}
		changed = true;
		if ( applyButton != null )
		{
			applyButton.setEnabled(true);
		}
	}

	/**
	 * Reload fields.
	 */
	public void reloadFields() {
		// Copies stored settings back into the fields and clears the change state. savedValue is
		// read from Settings4 only while it is still empty, and currentLanguage is reset to it. A
		// blank session name falls back to the home name. Failures are logged, and loadFields runs
		// afterwards in every case, which is also what lowers suppressEvents.
		suppressEvents = true;
		try {
			DocumentServices services;
			final FileSuffix fileSuffix = AppContext2.getInstance().getFileSuffix();
			try {
				changed = false;
				tempDirDirty = false;
				dataDirDirty = false;
				applyButton.setEnabled(false);
				if (savedValue.isEmpty()) {
					savedValue = Settings4.getLanguage();
				}
			} catch (Exception e) {
				// Rethrows the same exception, which the outer catch logs.
				throw wrapException(e);
			}
			currentLanguage = savedValue;
			configDirField.setText(config.getConfigDir(fileSuffix));
			configDirField.setToolTipText(configDirField.getText());
			overrideCheck.setSelected(config.isOverrideEnabled());
			dataDirField.setText(config.getDataDir(fileSuffix)
						  .toString());
			dataDirField.setToolTipText(dataDirField.getText());
			services = Application.getDocumentServices();
			pathField.setValue(services.getDirectory()
						.toString());
			String session = config.getSessionName();
			if (session.equals(""))
				session = config.getHomeName();
			sessionField.setText(session);
			optionCheckA.setSelected(false);

			optionCheckB.setSelected(false);
		} catch (Exception e) {
			Log.logger.error(Log.describe(e));
		}
		loadFields();
	}

	/**
	 * Save everything.
	 *
	 * @return true, if successful
	 */
	private boolean saveAll() {
		// Writes the dialog's fields into config and returns true only when every validator passed
		// and no directory error was collected. Validators run first, and a single failure leaves
		// config untouched; later steps write values as they go, so after the error dialog some
		// settings are already changed in config without config.save having run.
		try {
			final String flag = FlowState.token();
			try {
				if (!runValidators()) {
					return false;
				}
			} catch (Exception e) {
				throw wrapException(e);
			}
			String spacer = Messages.format(strings[27], new Object[0]), error = "";
			// Missing config and data directories are created; only an exception from mkdirs adds
			// a line to error, a false return is not recorded.
			File file = new File(configDirField.getText());
			if (!file.exists())

				try {
					file.mkdirs();
				} catch (Exception e) {
					error += "\n" + spacer + file.getAbsolutePath();
					Log.logger.error(error);
				}
			File f2 = new File(dataDirField.getText());
			if (!f2.exists())

				try {
					f2.mkdirs();
				} catch (Exception e) {
					error += "\n" + spacer + f2.getAbsolutePath();
					Log.logger.error(error);
				}
			if (!f2.exists())

				try {
					f2.mkdirs();
				} catch (Exception e) {
					error += "\n" + spacer + f2.getAbsolutePath();
					Log.logger.error(error);
				}
			try {
				config.setConfigDir(configDirField.getText());
				// Booleans are stored in their string form, such as "true".
				config.setOverrideEnabled(String.valueOf(overrideCheck.isSelected()));
				if (!config.isDataDirFixed())
					config.setDataDir(dataDirField.getText());
			} catch (Exception e) {
				throw wrapException(e);
			}
			try {
				// The temp directory is written only when the text differs from the stored path
				// ignoring case: stored /tmp/Work and field /TMP/work count as unchanged. A
				// missing directory is created first; if that throws, the error is recorded and,
				// with a null token, the old value is kept.
				tempDir:
				if (!tempDirField.getText()
					.equalsIgnoreCase(config.getTempDir()
									  .toString())) {
					file = new File(tempDirField.getText());
					if (!file.exists()) {
						try {
							file.mkdirs();
							config.setTempDir(tempDirField.getText());
							break tempDir;
						} catch (Exception e) {
							error += "\n" + spacer + "\n" + file.getAbsolutePath();
							Log.logger.error(error);
							if (flag == null)
								break tempDir;
						}
					}
					config.setTempDir(tempDirField.getText());
				}
			} catch (Exception e) {
				throw wrapException(e);
			}
			try {
				config.setAutoEnabled(String.valueOf(autoCheck.isSelected()));
				if (!config.isSessionFixed())
					config.setSessionName(sessionField.getText());
			} catch (Exception e1) {
				throw wrapException(e1);
			}
			try {
				// A changed cache path that does not exist is not created: it adds an error and,
				// with a null token, the stored cache directory stays as it was; an existing path
				// is written.
				cacheDir:
				if (!cacheDirField.getText()
					.equalsIgnoreCase(config.getCacheDir()
									  .toString())) {
					file = new File(cacheDirField.getText());
					if (!file.exists()) {
						error += "\n" + Messages.format(strings[162], new Object[0]) + "\n" + file.getAbsolutePath();
						Log.logger.error(error);
						if (flag == null)
							break cacheDir;
					}
					config.setCacheDir(cacheDirField.getText());
				}
			} catch (Exception e1) {
				throw wrapException(e1);
			}
			AppContext appContext = getContext().getAppContext();
			try {
				appContext.setPrimaryOption(optionCheckA.isSelected());
				appContext.setSecondaryOption(optionCheckB.isSelected());
				// savedValue is refreshed from Settings4 so finish compares currentLanguage
				// against the stored language.
				savedValue = Settings4.getLanguage();
				if (error.isEmpty())
					return true;
			} catch (Exception e) {
				throw wrapException(e);
			}
			// Any collected error is shown in one message and makes the save fail, so finish keeps
			// the dialog open.
			JOptionPane.showMessageDialog(this, error, strings[140], JOptionPane.ERROR_MESSAGE);
			return false;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Finish Dialog.
	 *
	 * @param saveChanges the save
	 */
	private void finish(final boolean saveChanges) {
		// Ends the dialog. When saving, a failed saveAll keeps it open with closing disabled;
		// otherwise language, theme and the AppContext3 values are applied, the main window's
		// cache directory is updated, and config is saved and then applied with the file suffix.
		// When discarding, the context is reloaded and the fields refilled from config. Either way
		// changed is cleared and the dialog disposed.
		final String flag = FlowState.token();
		if (saveChanges) {
			if (!saveAll()) {
				setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
				return;
			}
			// Only a language that differs from the stored one is written.
			if (!currentLanguage.equals(savedValue))
				Settings4.setLanguage(currentLanguage);
			if (themeValue != null) {
				config.setTheme(themeValue);
			}
			// Called in this order: values from Pulse and Offset first, then the context's
			// lengths, extent, pulse and offset; applyPulse, applyOffset and applyLength are each
			// called twice with different sources.
			AppContext3.applyPulse(Pulse.current());
			AppContext3.applyRate((int) Pulse.rate());
			AppContext3.applyOffset(Offset.current());
			AppContext3.applyLength(context.primaryLength);
			AppContext3.applyExtent(context.extent);
			AppContext3.applyPulse(context.pulse);
			AppContext3.applyOffset(context.offset);

			AppContext3.applyLength(context.secondaryLength);

			final FileSuffix suffix = AppContext2.getInstance().getFileSuffix();
			
			// Read back from config after saveAll, so it is whatever cache directory saveAll left
			// there.
			File storageCache =  config.getCacheDir().toFile();
			AppBase appBase;


			appBase = AppBase.getInstance();
			storage = null;
			if (appBase != null) {
				storage = AppBase.getMainWindow();
			}
			if (storage != null) {
				storage.setDirectory(MainWindow.CACHE, storageCache);
			}
			config.save();
			config.apply(suffix);


			if (flag != null) {
				context.reload();
				reloadFields();
			}
		} else {
			context.reload();
			reloadFields();
		}
		changed = false;
		dispose();
	}

	/**
	 * Request close.
	 */
	final void requestClose() {
		// With nothing changed the answer defaults to NO_OPTION and the dialog closes without
		// saving. Otherwise a yes/no/cancel prompt decides: yes saves through finish(true), no
		// discards through finish(false), cancel keeps the dialog open and stops the window from
		// closing, and dismissing the prompt gives CLOSED_OPTION, which hits default and also
		// keeps it open.
		final String flag = FlowState.token();
		int returnValue = JOptionPane.NO_OPTION;

		if (changed) {
			returnValue = JOptionPane.showConfirmDialog(
					this, Localizer.translate(strings[126]),
					Localizer.translate(strings[118]), JOptionPane.YES_NO_CANCEL_OPTION);
		}
		switch (returnValue) {
			case JOptionPane.YES_OPTION:
				break;
			case JOptionPane.NO_OPTION:
				finish(false);
				return;
			case JOptionPane.CANCEL_OPTION:
				setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

				if (flag != null) {
					break;
				}
				return;
			default:
				return;
		}
		finish(true);
		if (flag != null) {
			finish(false);
		}
	}

	/**
	 * Refresh Look and Feel.
	 */
	public void refreshLookAndFeel() {
		// Applies the theme at selectedListIndex after first switching to entry 8 of themeNames,
		// records the resulting name for finish, rebuilds the context's view, updates every
		// displayable window, then packs the dialog and marks it changed. Exceptions are logged at
		// debug level and leave in place whatever part already ran.
		final String flag = FlowState.token();
		try {
			ThemeManager.setThemeByName(ThemeManager.themeNames[8]);
			ThemeManager.applyThemeIndex(selectedListIndex);
			themeValue = ThemeManager.getThemeName();
			context.resetTheme();
			context.rebuild();
			context.refreshView();
			SwingUtilities.updateComponentTreeUI(context.getFrame());
			Window[] windows = Window.getWindows();
			// with the flag set, the first window is handled before the bound is checked
			for (int index = 0; (flag != null && index == 0) || index < windows.length; index++) {
				Window win = windows[index];
				if (win.isDisplayable()) {
					SwingUtilities.updateComponentTreeUI(win);
				}
			}
			pack();
			markChanged();
			return;
		} catch (Exception exception) {
			Log.logger.debug(Log.describe(exception));
		}
	} // end refresh

	/**
	 * @param list JList
	 */
	public void scrollToLeadItem(JList<?> list) {
		// Scrolls the list so the lead selection is visible; with no lead (-1) getCellBounds
		// returns null and nothing moves.
		int leadIndex = list.getLeadSelectionIndex();
		Rectangle bounds = list.getCellBounds(leadIndex, leadIndex);
		if (bounds != null) {
			list.scrollRectToVisible(bounds);
		}
	}

	/**
	 * Any model event counts as an edit: changed is set and the paths revalidated, which may
	 * enable OK.
	 */
	@Override
	public void onModelChanged(ModelEvent2 ev)
	{
		changed = true;
		refreshState();
	}

	/**
	 * Load fields.
	 */
	private void loadFields() {
		// Fills the title, info text and every path, session and auto field from config, disabling
		// each field that config marks as fixed and mirroring path text into tooltips. It ends by
		// lowering suppressEvents and calling refreshState, so callers that raised the guard rely
		// on this to lower it.
		final String[] lastString = strings;
		setTitle(Localizer.translate(lastString[58]));

		infoLabel.setText(Localizer.translate(lastString[115]));
		final FileSuffix fileSuffix = AppContext2.getInstance().getFileSuffix();

		homeField.setText(config.getHomeName());
		dataField.setText(config.getDataPath(fileSuffix, false).toString());
		configDirField.setText(config.getConfigDir(fileSuffix));
		overrideCheck.setSelected(config.isOverrideEnabled());
		dataDirField.setText(config.getDataDir(fileSuffix).toString());
		dataDirField.setEnabled(!config.isDataDirFixed());
		tempDirField.setText(config.getTempDir().toString());

		tempDirField.setEnabled(!config.isTempDirFixed());
		tempDirField.setToolTipText(tempDirField.getText());
		autoCheck.setSelected(config.isAutoEnabled());
		sessionField.setText(config.getSessionName());
		sessionField.setEnabled(!config.isSessionFixed());
		cacheDirField.setText(config.getCacheDir().toString());
		cacheDirField.setEnabled(!config.isCacheDirFixed());

		cacheDirField.setToolTipText(cacheDirField.getText());
		suppressEvents = false;
		refreshState();
	}

	/**
	 * Load language.
	 */
	private void loadLanguage() {
		// Selects the current Localizer language in the box, falling back to the table's default
		// code when the locale has no language. refreshState runs while the guard is up, so it
		// only sets the OK button from changed.
		suppressEvents = true;
		String language1 = Localizer.getLocale().getLanguage();
		if (language1.equals("")) {
			language1 = strings[172];
		}
		languageBox.setLanguage(language1);
		refreshState();
		suppressEvents = false;
	}

	/**
	 * Show and focus.
	 */
	public void showAndFocus() {
		// Goes through setVisible, so the dialog is registered with the app context when shown.
		setVisible(true);
		this.toFront();
	}

	/**
	 * Answers true for every key event without looking at it.
	 */
	@Override
	public boolean handleKeyEvent(KeyEvent ev)
	{
		return true;
	}

	/**
	 * Returns its argument unchanged; throw wrapException(e) therefore rethrows the original
	 * exception with its type and stack trace.
	 */
	private static Exception wrapException(Exception e) {
		return e;
	}

	/**
	 * The cast to T is erased, so any Throwable, checked exceptions included, leaves without being
	 * declared. It never returns normally; the RuntimeException return type lets callers write
	 * throw sneakyThrow(t) so the compiler sees the branch end.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	// Decodes the packed string table in two passes.
	static {
		// 180 slots, each filled up front so an index the decoder never reaches is not null.
		String[] decoded = new String[180];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		// First pass: chunks start at length 5 with key 47; the second pass uses length 3 and key
		// 44.
		int chunkLength = 5;
		int position = -1;
		int key = 47;
		boolean lastPass = false;
		while (packedLength > 0) {
			// Skips the character holding the chunk length: position starts at -1, so the first
			// chunk covers 0 to 4, the next length sits at 5 and that chunk starts at 6.
			position++;
			char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				// Each character is XORed with key combined with one of seven masks chosen by its
				// position in the chunk, the cycle repeating every seven characters.
				switch (index % 7) {
					case 0:
						mask = 30;
						break;
					case 1:
						mask = 55;
						break;
					case 2:
						mask = 101;
						break;
					case 3:
						mask = 98;
						break;
					case 4:
						mask = 108;
						break;
					case 5:
						mask = 111;
						break;
					default:
						mask = 105;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			// Entries are interned and stored in order, so the decode order fixes every index used
			// elsewhere in the class.
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			// The character right after a chunk gives the next chunk's length as its numeric char
			// value.
			if (position < packedLength) {
				chunkLength = packed.charAt(position);
				continue;
			}
			// When the first source runs out the loop resets for the second one; when the second
			// runs out it stops.
			if (lastPass) {
				break;
			}
			packed = "";
			packedLength = "".length();
			chunkLength = 3;
			position = -1;
			key = 44;
			lastPass = true;
		}
		// Publishes the table and resets the shared static state: no theme list yet and the first
		// tab selected.
		strings = decoded;
		themeList = null;
		selectedTab = 0;
	}
}
