/*
 * Swing dialog that lets the user pick files through the inherited file chooser, choose a length
 * unit and coordinate system, and set the copy, delete, recurse and tag options, then queues one
 * ImportEntry per path on an ImportTask shown under a modal progress dialog. The constructor
 * builds the rows once. display() runs the chooser and, on success, calls buildUi() again, which
 * rebuilds only the checkboxes, and then refreshSelection(), which fills the path field, labels
 * and format combo from the selection. startImport() reads those controls back, builds each entry
 * through importFile() and handleFileType(), runs the task, shows a summary and disposes the
 * dialog. The accepted file and chosen filter live in static fields, so they carry over to the
 * next dialog.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import geometry.Matrix4;
import geometry.Vector3;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import javafx.stage.FileChooser.ExtensionFilter;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import net.miginfocom.swing.MigLayout;

/**
 * Dialog to import files
 */
public class ImportFilesDialog extends FileChooserDialog implements KeyHandler
{
	private static final boolean DEBUG = false;

	/**
	 * Filled once by the static initializer below; labels, keys and layout constraints are looked
	 * up in it by fixed index, so each index must keep matching its slot.
	 */
	private static final String[] STRINGS;

	// Decodes the packed string table
	static
	{
		// Holds 78 slots, so every index used in this class (the highest is 77) must stay below
		// that size.
		String[] strings = new String[78];
		java.util.Arrays.fill(strings, "");
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int partLength = '!';
		int position = -1;
		int key = 44;
		boolean lastBlock = false;
		// Reads length-prefixed blocks: position starts one before the length character and is
		// advanced past it before each substring, so every block is read starting right after its
		// length character.
		while (dataLength > 0)
		{
			position++;
			strings[count++] = decode(data.substring(position, position + partLength), key);
			position += partLength;
			if (position < dataLength)
			{
				// The character right after a block gives the length of the next block.
				partLength = data.charAt(position);
			} else if (lastBlock)
			{
				break;
			} else
			{
				// The first run is used up: the second run is read with its own key and start
				// position, and lastBlock makes the next exhaustion end the loop.
				data = "";
				dataLength = data.length();
				partLength = 2;
				position = -1;
				key = 12;
				lastBlock = true;
			}
		}
		STRINGS = strings;
	}

	/** User-defined coordinate system option */
	public static final Settings userDefinedType = new Settings(null, null, FormatKind.USER_DEFINED, STRINGS[9], null);
	/**
	 * Static switch shared by all instances: it sets whether the copy checkbox is enabled and, in
	 * handleFileType, whether a copy may be requested.
	 */
	private static boolean canCopyFiles = true;
	private static final long serialVersionUID = 1L;
	// Instance
	public @Nullable ProgressDialog progressDialog = null;
	/**
	 * Set by startImport; its queue receives the entry built for each path.
	 */
	ImportTask importTask = null;
	private JButton okButton;
	private JButton cancelButton;
	private JTextField pathField;
	private JLabel infoLabel;
	private JCheckBox recurseCheckBox;
	private JCheckBox copyCheckBox;
	private JCheckBox deleteCheckBox;
	private @Nullable JCheckBox tagCheckBox;
	private JComboBox<LengthUnit> unitCombo;
	private JComboBox<CoordinateSystem> formatCombo;
	@SuppressWarnings("unused")
	private JCheckBox lockedCheckBox;
	private Settings4 settings;
	private AppBase context;
	private JPanel settingsPanel = null;
	private JPanel checkBoxPanel = null;
	/**
	 * Bound to Escape in the constructor; closing goes through the overridden dispose(), which
	 * also clears the busy state and unregisters the dialog.
	 */
	ActionListener escapeAction = e -> {
		dispose();
	};
	/**
	 * Set in refreshSelection from hasImportableFiles().
	 */
	private boolean allFilesValid = false;
	/**
	 * Both start as zero vectors and are replaced only when the TransformDialog in
	 * openImportSettings is confirmed.
	 */
	private Vector3 offset;
	private Vector3 scale;
	/**
	 * Static, so the last accepted file and the chosen filter become the starting point of the
	 * next dialog.
	 */
	protected static @Nullable File initialFile = null;
	protected static @Nullable ExtensionFilter selectedFilter = null;

	/**
	 * XORs each character with key ^ mask, where mask cycles through seven values by position;
	 * with key 44 the character at index 8 uses mask 59, so it is XORed with 44 ^ 59 = 23. The
	 * result is interned so equal entries share one instance.
	 */
	private static String decode(String part, int key)
	{
		char[] chars = part.toCharArray();
		int index = 0;
		do
		{
			int mask;
			switch (index % 7)
			{
				case 0 :
					mask = 63;
					break;
				case 1 :
					mask = 59;
					break;
				case 2 :
					mask = 112;
					break;
				case 3 :
					mask = 23;
					break;
				case 4 :
					mask = 23;
					break;
				case 5 :
					mask = 67;
					break;
				default :
					mask = 114;
					break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	/**
	 * Show import dialog
	 *
	 * @param configuration - parent window
	 * @param context
	 * @param settings
	 */
	public static void show(ApplicationWindow configuration, AppBase context, Settings4 settings)
	{
		// The cast requires the application window's component to be a Window; the dialog opens
		// with the chooser first and with a cleared path field.
		ImportFilesDialog importFilesDialog = new ImportFilesDialog((Window) configuration.getComponent(), context, settings);
		importFilesDialog.show(true, true);
	}

	/**
	 * Constructor to set title and icon
	 *
	 * @param parentWindow
	 * @param context
	 * @param settings
	 */
	public ImportFilesDialog(Window parentWindow, AppBase context, Settings4 settings)
	{
		super(parentWindow, context);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setResizable(true);

		// Set the icon
		setIconImage(Toolkit.getDefaultToolkit().getImage(ImageResources.find(STRINGS[42])));
		setTitle(Localizer.translate(STRINGS[17]));
		this.settings = settings;
		this.context = context;

		// Init
		offset = new Vector3(0.0, 0.0, 0.0);
		scale = new Vector3(0.0, 0.0, 0.0);

		// Define the key handler
		KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		rootPane.registerKeyboardAction(escapeAction, keyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

		// Create layout
		getContentPane().setLayout(new MigLayout(STRINGS[20], STRINGS[1], STRINGS[41]));
		// Builds the rows before any file is chosen; display() calls buildUi() again after the
		// chooser, and then only the checkbox panel is rebuilt.
		buildUi();

		// Paired with unregister in dispose().
		this.context.register(this);
	}

	/**
	 * Build components of the UI after the file chooser has been closed
	 */
	public void buildUi()
	{
		buildFileRow();
		buildUnitRow();
		buildOptionCheckboxes();
		buildButtons();
		// pack() runs last so the window is sized to the rows just added.
		pack();
	}

	/**
	 * Detects the file types of the selected files
	 *
	 * @return Set of file types
	 */
	protected Set<ImportFileType> detectFileTypes()
	{
		// Each file is tested against every ImportFileType, so a file matching several types adds
		// all of them, and the set holds each type once.
		Set<ImportFileType> result = new HashSet<>();
		for (File file : getSelectedFiles())
		{
			for (ImportFileType fileType : ImportFileType.values())
			{
				if (fileType.matches(file))
				{
					result.add(fileType);
				}
			}
		}
		return result;
	}

	/**
	 * Build the UI components of the file row
	 */
	private void buildFileRow()
	{
		// Do not create over and over again
		if (infoLabel != null)
		{
			return;
		}
		JPanel filePanel = new JPanel();
		filePanel.setBorder(null);
		getContentPane().add(filePanel, STRINGS[23]);
		filePanel.setLayout(new MigLayout("", STRINGS[50], STRINGS[49]));

		infoLabel = new JLabel();
		filePanel.add(infoLabel, STRINGS[28]);
		pathField = new JTextField();
		pathField.addKeyListener(new PathKeyListener(this));
		filePanel.add(pathField, STRINGS[63]);
		pathField.setEditable(false);

		JButton fileChooserButton = new JButton();
		// Runs the chooser again; on success display() rebuilds the options and refreshes the
		// selection for the new files.
		fileChooserButton.addActionListener(e -> {
			display(this, false);
		});
		fileChooserButton.setIcon(IconLoader.load(STRINGS[32], STRINGS[57], 16));
		fileChooserButton.setMaximumSize(new Dimension(30, 30));
		fileChooserButton.setFocusPainted(false);
		filePanel.add(fileChooserButton, STRINGS[12]);
		filePanel.revalidate();
	}

	/**
	 * Build the UI components of the unit panel
	 */
	private void buildUnitRow()
	{
		// Do not create over and over again
		if (settingsPanel != null)
		{
			return;
		}

		settingsPanel = new JPanel();
		getContentPane().add(settingsPanel, STRINGS[51]);
		settingsPanel.setLayout(new MigLayout("", STRINGS[72], STRINGS[22]));

		// Select unit of the file
		JLabel label = new JLabel(Localizer.translate(STRINGS[71]));
		settingsPanel.add(label, STRINGS[19]);
		unitCombo = new JComboBox<>();
		unitCombo.setModel(new DefaultComboBoxModel<>(LengthUnit.values()));
		// Metres is preselected, so getUnitFactor uses its factor unless the user or the transform
		// dialog changes it.
		unitCombo.setSelectedItem(LengthUnit.METRE);
		settingsPanel.add(unitCombo, STRINGS[21]);

		// Select the coordinate system (if any)
		JLabel formatLabel = new JLabel(Messages.format(STRINGS[34], new Object[0]));
		settingsPanel.add(formatLabel, STRINGS[36]);
		formatLabel.setToolTipText(Messages.format(STRINGS[18], new Object[0]));
		// Null creates a plain combo here, filled only when the feature flag is off;
		// refreshSelection later refills it from the selected files.
		this.refreshFormatCombo((Boolean) null);
		settingsPanel.add(formatCombo, STRINGS[13]);
	}

	/**
	 * Only TRUE puts userDefinedType ahead of the available systems; null and FALSE pass an empty
	 * array. A missing combo is created once, for null as a plain JComboBox that is filled only
	 * when the feature flag is off, otherwise through createFormatCombo; an existing combo has its
	 * model replaced. The default coordinate system is selected when no extra entry exists,
	 * otherwise userDefinedType.
	 */
	private void refreshFormatCombo(@Nullable Boolean showCustomFormat)
	{
		boolean enabled = FeatureFlags.getEnabled();
		CoordinateSystem[] formats = new CoordinateSystem[]{ userDefinedType };
		if (!Boolean.TRUE.equals(showCustomFormat))
		{
			formats = new CoordinateSystem[0];
		}
		if (formatCombo == null)
		{
			this.formatCombo = showCustomFormat == null ? new JComboBox<>() : createFormatCombo(formats);
			if (!enabled)
			{
				fillFormatCombo(this.formatCombo, formats);
			}
		} else
		{
			fillFormatCombo(this.formatCombo, formats);
		}
		formatCombo.setSelectedItem(formats.length == 0 ? Application.getInstance().getDefaultCoordinateSystem() : formats[0]);
	}

	/**
	 * Checks if all files are of the given file type
	 *
	 * @param fileType
	 *            to check
	 * @return true if all are of this type, otherwise false
	 */
	protected boolean allFilesOfType(ImportFileType fileType)
	{
		Set<ImportFileType> allTypes = detectFileTypes();

		// True only when the selection yields exactly one type and it is fileType; an empty
		// selection, or a file that also matches another type, gives false.
		if ((allTypes.size() == 1) && allTypes.contains(fileType))
		{
			return true;
		}

		return false;
	}

	/**
	 * Opens a dialog to allow the user to configure the axis transformation.
	 */
	private void openImportSettings()
	{
		final JFrame parent = AppContext.getInstance().getFrame();
		final DocumentServices fileRegistry = Application.getDocumentServices();
		// The dialog is seeded with the current offset, scale, coordinate system and unit, so the
		// user edits the values already in use.
		final TransformDialog dialog = new TransformDialog(parent, null, fileRegistry, DialogMode.IMPORT);
		dialog.setResult(offset);
		dialog.setScale(scale);
		dialog.setSourceSystem((CoordinateSystem) formatCombo.getSelectedItem());
		dialog.setSourceUnit((LengthUnit) unitCombo.getSelectedItem());

		// Show modal dialog
		dialog.setVisible(true);

		// A state of 2 leaves every field and selection as it was.
		if (dialog.getState() == 2)
		{
			return;
		}

		// Update the settings for the file chooser
		offset = dialog.getResult();
		scale = dialog.getInput();
		formatCombo.setSelectedItem(dialog.getSourceSystem());
		unitCombo.setSelectedItem(dialog.getSourceUnit());
	}

	/**
	 * Returns the offset for the import
	 *
	 * @return Input offset
	 */
	public Vector3 getOffset()
	{
		return offset;
	}

	/**
	 * Returns the scale for the import
	 *
	 * @return Input scale
	 */
	public Vector3 getScale()
	{
		return scale;
	}

	public static JComboBox<CoordinateSystem> createDefaultFormatCombo()
	{
		// An empty array lists only the systems from Application.getCoordinateSystems(true).
		return createFormatCombo(new CoordinateSystem[0]);
	}

	public static JComboBox<CoordinateSystem> createFormatCombo(CoordinateSystem[] formats)
	{
		final JComboBox<CoordinateSystem> formatCombo = new JComboBox<>();
		fillFormatCombo(formatCombo, formats);
		return formatCombo;
	}

	public static CoordinateSystem[] filterFormats(CoordinateSystem[] formats)
	{
		// A null array returns the available systems alone; otherwise Lists.concat combines the
		// given entries with them.
		CoordinateSystem[] available = Application.getCoordinateSystems(true);
		if (formats == null)
		{
			return available;
		} else
		{
			return Lists.concat(formats, available);
		}
	}

	public static void fillFormatCombo(JComboBox<CoordinateSystem> formatCombo, CoordinateSystem[] formats)
	{
		// Replaces both renderer and model, so any earlier selection is lost and the caller must
		// select again, as refreshFormatCombo does.
		formatCombo.setRenderer(new ColorCellRenderer());
		formatCombo.setModel(new DefaultComboBoxModel<>(filterFormats(formats)));
	}

	/**
	 * Create the UI component for user visible checkboxes
	 */
	private void buildOptionCheckboxes()
	{
		// Unlike the other builders, this one rebuilds its checkboxes on every call: an existing
		// panel is emptied and refilled, so the tag checkbox follows the current selection, and
		// the panel is added to the content pane again.
		boolean enabled = FeatureFlags.getEnabled();
		if (this.checkBoxPanel == null)
		{
			this.checkBoxPanel = new JPanel();
			if (!enabled)
			{
				this.checkBoxPanel.removeAll();
			}
		}
		else
		{
			this.checkBoxPanel.removeAll();
		}

		getContentPane().add(this.checkBoxPanel, STRINGS[54]);
		this.checkBoxPanel.setLayout(new MigLayout(STRINGS[55], STRINGS[15], ""));

		// Create the recurse checkbox
		recurseCheckBox = new JCheckBox(Localizer.translate(STRINGS[61]));
		checkBoxPanel.add(recurseCheckBox);

		// Always checked and disabled, so it only informs the user.
		lockedCheckBox = new JCheckBox(Localizer.translate(STRINGS[62]));
		lockedCheckBox.setSelected(true);
		lockedCheckBox.setEnabled(false);
		checkBoxPanel.add(lockedCheckBox);

		// Define whether to copy files during import
		copyCheckBox = new JCheckBox(Localizer.translate(STRINGS[35]));
		this.checkBoxPanel.add(copyCheckBox);
		copyCheckBox.setSelected(true);
		// Copy is preselected but usable only while canCopyFiles holds; refreshSelection later
		// overrides its enabled and visible state.
		copyCheckBox.setEnabled(canCopyFiles);

		// Define whether to delete files after import
		deleteCheckBox = new JCheckBox(Localizer.translate(STRINGS[38]));
		deleteCheckBox.setSelected(true);
		this.checkBoxPanel.add(deleteCheckBox);

		// Add tag checkbox if any selected file matches
		if (anyFileMatches(ExportUtil.unitZ))
		{
			// Created only when at least one selected file passes ExportUtil.unitZ; each click
			// writes its state to Preferences.tagByDefault, which refreshSelection reads back.
			tagCheckBox = new JCheckBox(Localizer.translate(STRINGS[10]));
			tagCheckBox.addActionListener(e -> Preferences.tagByDefault = tagCheckBox.isSelected());
			tagCheckBox.setToolTipText(Localizer.translate(STRINGS[48]));
			this.checkBoxPanel.add(tagCheckBox);
		}
	}

	/**
	 * Build the UI component for buttons
	 */
	private void buildButtons()
	{
		// Do not create comps over an over again
		if (cancelButton != null)
		{
			return;
		}

		JPanel buttonPanel = new JPanel();
		buttonPanel.setBorder(null);
		getContentPane().add(buttonPanel, STRINGS[74]);
		buttonPanel.setLayout(new MigLayout("", STRINGS[11], STRINGS[24]));

		cancelButton = new JButton(Localizer.translate(STRINGS[26]));
		cancelButton.setIcon(IconLoader.load(STRINGS[43], STRINGS[5], 12));
		buttonPanel.add(cancelButton, STRINGS[33]);
		cancelButton.addActionListener(e -> dispose());
		cancelButton.setActionCommand(STRINGS[75]);

		okButton = new JButton(Localizer.translate(STRINGS[16]));
		okButton.setIcon(IconLoader.load(STRINGS[53], STRINGS[30], 16));
		buttonPanel.add(okButton, STRINGS[70]);
		okButton.addActionListener(e -> startImport());
		okButton.setActionCommand(STRINGS[60]);

		// Enter anywhere in the dialog fires OK and so starts the import.
		getRootPane().setDefaultButton(okButton);
	}

	/**
	 * Enables and disables the OK button
	 */
	final void updateOkButton()
	{
		// Enable the OK button if we have a valid path
		String file = pathField.getText().trim();
		String[] files = pathField.getText().trim().split("");
		if ((files != null) && (files.length > 0))
		{
			file = files[0];
		}
		// OK is enabled only when File.exists() holds for the candidate string taken from the path
		// field.
		okButton.setEnabled(new File(file).exists());
	}

	public void show(boolean showChooserDialog, boolean clearImportFilePath)
	{
		if (clearImportFilePath)
		{
			pathField.setText("");
		}

		if (showChooserDialog)
		{
			// The dialog's owner window is used as the parent for positioning.
			display(getParent(), true);
		}
	}

	private void display(Component parent, boolean showChooserDialog)
	{
		final FileSuffix project = AppContext2.getInstance().getFileSuffix();

		JFrame f = context.getFrame();
		// Resets the main frame's cursor before the chooser opens.
		f.setCursor(Cursor.getDefaultCursor());

		if (parent == null)
		{
			// Without a parent, the main frame is used for positioning.
			parent = f;
		}
		// resolveFile receives the previously accepted file, so the chooser can start from it.
		initialFile = resolveFile(initialFile, settings, project);

		// Show the dialog for the import file
		if (!showChooser())
		{
			// A chooser that returns false closes the dialog, which releases its busy state and
			// registration.
			dispose();
		} else
		{
			// Order matters: buildUi rebuilds the checkbox panel, and refreshSelection then sets
			// those new checkboxes from the chosen files before the dialog is shown.
			buildUi();
			refreshSelection();
			setLocationRelativeTo(parent);
			setVisible(true);
		}
	}

	/**
	 * Updates the controls for the selected files
	 */
	public void refreshSelection()
	{
		boolean xordisable = FeatureFlags.isDisabled();

		// Disable the checkbox and set disabled
		copyCheckBox.setEnabled(false);
		deleteCheckBox.setEnabled(false);
		recurseCheckBox.setEnabled(false);

		StringBuilder importFiles = new StringBuilder();
		boolean assemblyAllowed = true;
		boolean recurseAllowed = true;
		boolean deleteAllowed = true;
		boolean copyAllowed = true;
		boolean formatAllowed = true;
		// formatAllowed is ANDed over all files, so one file without coordinate-system support
		// removes the custom entry. Recurse, assembly and copy take the value of the last file
		// whose detection returns a FileInfo, and stay true if none does.
		for (File file : getSelectedFiles())
		{
			GlobFilter filter = new GlobFilter(file);
			Object demoImport = FilterMode.GROUP.detect(filter);
			if (demoImport instanceof FileInfo)
			{
				FileInfo fileInfo = (FileInfo) demoImport;
				recurseAllowed = fileInfo.supportsRecursion();
				formatAllowed = formatAllowed && fileInfo.supportsCoordinateSystem(file);
				assemblyAllowed = fileInfo.supportsAssembly();
				copyAllowed = fileInfo.supportsCopy();
			}
			importFiles.append(file.getPath());
			// Each path is appended with a separator entry from the table after it.
			importFiles.append(STRINGS[68]);
		}
		recurseCheckBox.setEnabled(recurseAllowed);
		copyCheckBox.setVisible(copyAllowed);
		copyCheckBox.setEnabled(copyAllowed);
		deleteCheckBox.setEnabled(deleteAllowed);

		pathField.setText(importFiles.toString());
		refreshFormatCombo(Boolean.valueOf(formatAllowed));
		int files = getSelectedFiles().size();

		// Set info label
		String infoKey = files == 1 ? STRINGS[6] : STRINGS[14];
		infoLabel.setText(Localizer.translate(infoKey));

		// Set import button text
		String importKey = files == 1 ? STRINGS[8] : STRINGS[58];
		okButton.setText(String.format(Localizer.translate(importKey), Integer.valueOf(files)));

		// With importable files, delete starts unchecked and disabled unless
		// FeatureFlags.isDisabled() is true; without any, it is checked and enabled. Its final
		// state decides noCopyFile in startImport.
		allFilesValid = hasImportableFiles();
		if (allFilesValid)
		{
			deleteCheckBox.setSelected(false);
			deleteCheckBox.setEnabled(false);
			if (xordisable)
			{
				deleteCheckBox.setSelected(true);
				deleteCheckBox.setEnabled(true);
			}

		} else
		{
			deleteCheckBox.setSelected(true);
			deleteCheckBox.setEnabled(true);
		}

		// Enable or disable the settings
		ComponentUtil.setEnabledRecursive(this.settingsPanel, assemblyAllowed);

		if (tagCheckBox != null)
		{
			// Restores the tag checkbox from the preference that its click handler writes.
			tagCheckBox.setSelected(Preferences.tagByDefault);
		}

		// Set the OK button state
		okButton.requestFocus();
		// OK ends up enabled here whatever updateOkButton's file check would give.
		okButton.setEnabled(true);
	}

	private boolean hasImportableFiles()
	{
		// Counts path entries that ExportUtil.isSpecialShape accepts and FileProbe reports as
		// importable; an IOException is logged and that entry skipped, so the result is true when
		// at least one entry passes.
		int nFiles = 0;
		for (String path : pathField.getText().trim().split(""))
		{
			path = path.trim();
			if (ExportUtil.isSpecialShape(new GlobFilter(path)))
			{
				try
				{
					if (FileProbe.isImportable(path))
					{
						nFiles++;
					}
				} catch (IOException ex)
				{
					Log.logger.error(STRINGS[39] + path + STRINGS[27] + ex.getMessage());
				}
			}
		}

		return (nFiles > 0) ? true : false;
	}

	/**
	 * Called when the import has been finished
	 */
	public void onFinished(ConfigMap args)
	{
		// Expects startImport to have created progressDialog; it is only hidden here, not
		// disposed.
		progressDialog.setVisible(false);
		Log.logger.info(STRINGS[45]);
	}

	/**
	 * Function called when the import should start
	 */
	private void startImport()
	{
		// Marks the application busy for this dialog; dispose() at the end of this method clears
		// it.
		context.setBusy((Object) this);
		Thread.yield();

		// Disable the okay button
		okButton.setEnabled(false);
		cancelButton.setEnabled(false);
		// The label change is queued on the event thread, so it runs after the current handler
		// returns.
		SwingUtilities.invokeLater(() -> {
			okButton.setText(STRINGS[4]);
		});
		Thread.yield();

		// Get the path information
		String filesToOpen = pathField.getText().trim();
		String[] pathArray = filesToOpen.split("");
		FileSuffix defaultRegistry = AppContext2.getInstance().getFileSuffix();
		Item3 metadata = defaultRegistry.getMetadata();
		// Two content targets: the ImportedFiles category and the default category; noCopyFile
		// chooses the one that every entry gets.
		Amount importSceneUi = metadata.getCategory(Categories.ImportedFiles);
		Amount alwaysCopyDocuments = metadata.getDefaultCategory();

		List<ImportEntry> list = new ArrayList<>();

		// Show progress dialog
		JFrame parentFrame = context.getFrame();
		String dialogTitle = STRINGS[66];
		String smart_import_cancelled = STRINGS[37];
		// Application-modal, so setVisible(true) below blocks until the dialog is hidden.
		progressDialog = new ProgressDialog(parentFrame, Dialog.ModalityType.APPLICATION_MODAL, dialogTitle, true,
				true, smart_import_cancelled);
		progressDialog.setLocationRelativeTo(context.getFrame());

		// Now, process each of the files that have been selected
		int selectedCount = pathArray.length;
		int fileNum = 0;

		// The task shares the progress model and the cancel monitor of the progress dialog.
		this.importTask = new ImportTask(null, this, progressDialog.getProgress(), progressDialog.getCancelMonitor());
		List<ImportEntry> queue = importTask.getQueue();

		// Skip copying unless the delete option is enabled and selected
		boolean noCopyFile = !deleteCheckBox.isEnabled() || !deleteCheckBox.isSelected();
		// noCopyFile is true when delete is disabled or unchecked; entries then use the default
		// category content and do not copy the file.
		DocumentContent contentRegistry = (noCopyFile ? alwaysCopyDocuments : importSceneUi).getContent();

		for (String filePath : pathArray)
		{
			filePath = filePath.trim();

			fileNum++;
			// Every path adds one queue entry; only RVM entries are also added to list, which
			// drives the summary.
			queue.add(importFile(defaultRegistry, list, noCopyFile, contentRegistry, filePath));
			Log.logger.info(STRINGS[73], filePath);
		}
		if (list.isEmpty() && queue.isEmpty())
		{
			Log.logger.error(STRINGS[67]);
		}
		if (!importTask.getQueue().isEmpty())
		{
			Log.logger.info(STRINGS[29], Integer.valueOf(importTask.getQueue().size()));
			progressDialog.setMessage(STRINGS[47] + importTask.getQueue().size() + STRINGS[56]);
			// After the loop fileNum equals the path count, so the bar is set to 100, e.g. 3 * 100
			// / 3.
			progressDialog.getProgress().setValue((int) (fileNum * 100.0F / selectedCount));
			importTask.execute();
			// Because the dialog is modal, showSummary runs only after it is hidden, e.g. by
			// onFinished.
			progressDialog.setVisible(true);
		}

		showSummary(list);
		okButton.setEnabled(true);
		cancelButton.setEnabled(true);
		// dispose() also clears the busy state set at the start.
		dispose();
	}

	/**
	 * Builds one entry with fixed flags (create document, add to scene, show errors, no auto-tag,
	 * never replace or open) and copy flags from noCopyFile and the copy checkbox, then applies
	 * type handling and a transform built from the file info, the chosen coordinate system and the
	 * unit factor. When progressDialog is null the entry gets no progress model.
	 */
	public ImportEntry importFile(FileSuffix defaultRegistry, List<ImportEntry> list, boolean noCopyFile,
			DocumentContent contentRegistry, String filePath)
	{
		String fileName = new File(filePath).getName();
		ImportEntry importEntry = new ImportEntry(context, new File(filePath));
		importEntry.setNoCopy(noCopyFile);
		importEntry.setOpenAfterImport(false);
		importEntry.setAssemblyOptions(false, false, false);
		importEntry.setReplaceExisting(false);
		importEntry.setCreateDocument(true);
		importEntry.setAddToScene(true);
		importEntry.setCopyFile(!noCopyFile);
		importEntry.setShowErrors(true);
		importEntry.setContent(contentRegistry);
		importEntry.setAutoTag(false);
		importEntry.setProgress(progressDialog != null ? progressDialog.getProgress() : null);
		importEntry.setSilent(false);
		importEntry.setCopyToProject(copyCheckBox.isSelected());

		FileInfo fileInfo = (FileInfo) importEntry.getFileInfo();
		Log.logger.info(STRINGS[64], filePath);
		// Only file infos that are ImportFileType values get the per-type handling.
		if (fileInfo instanceof ImportFileType)
		{
			ImportFileType fileType = (ImportFileType) fileInfo;
			handleFileType(list, fileName, importEntry, fileType);
		}

		double unitFactor = getUnitFactor();
		Matrix4 transform = TransformBuilder.build(fileInfo, importEntry.getFile().toPath(),
				(CoordinateSystem) formatCombo.getSelectedItem(), unitFactor, defaultRegistry);

		Matrix4 vectorSet = null;
		// IMPORT_ROTATION is appended after the built transform unless the file keeps its
		// orientation or the recurse box is checked.
		if (ExportUtil.keepsOrientation(fileInfo) || recurseCheckBox.isSelected())
		{
			vectorSet = transform;
		} else
		{
			vectorSet = AngleConverter.combine(new Matrix4[] { transform, Transforms.IMPORT_ROTATION });
		}
		importEntry.setTransform(vectorSet);
		return importEntry;
	}

	/**
	 * MSZ only gets a duplicate check. OBJ and RVM go on to the copy step; RVM is first scheduled
	 * and added to the summary list, and stops early when the feature flag is on. Any other type
	 * returns untouched. The copy step runs only with the copy box checked and canCopyFiles true,
	 * and it adds a duplicate check unless the flag is on.
	 */
	private void handleFileType(List<ImportEntry> list, String fileName, ImportEntry importEntry, ImportFileType fileType)
	{
		boolean odt = FeatureFlags.getEnabled();
		switch (fileType)
		{
			case MSZ :
			{
				markDuplicate(importEntry);
				return;
			}
			case OBJ :
			{
				break;
			}
			case RVM :
			{
				scheduleFileCheck(fileName, importEntry);
				list.add(importEntry);
				if (odt)
				{
					return;
				}
				break;
			}
			default :
			{
				return;
			}
		}
		if (!copyCheckBox.isSelected() || !canCopyFiles)
		{
			return;
		}
		importEntry.setCopyRequested(Boolean.TRUE);
		if (odt)
		{
			return;
		}
		markDuplicate(importEntry);
	}

	/**
	 * An entry is a duplicate when the stored original name differs from the file name, ignoring
	 * case; with no readable document the lowercased file name is compared with itself, so it is
	 * never a duplicate. For example, original "A.rvm" against file "a.RVM" gives false.
	 */
	private void markDuplicate(ImportEntry entry)
	{
		String fileName = entry.getFile().getName();
		Document3 document = DocumentUtils.read(entry.getFile().toPath());
		boolean isDuplicate = true;
		String originalUri = document != null ? document.getOriginalName() : fileName.toLowerCase();
		if (originalUri.equalsIgnoreCase(fileName))
		{
			isDuplicate = false;
		}
		entry.setDuplicate(isDuplicate);
	}

	/**
	 * Builds a post-import action that counts nodes that are both AxisCylinder and ViewConfig,
	 * logs the count and shows the entry's report text centred on the screen.
	 */
	private void scheduleFileCheck(String fileName, ImportEntry importEntry)
	{
		// The action is only created here, it is not run
		Consumer<Amount> postImportAction = importedAmount -> {
			// A one-element array lets the lambda below increment the count, since captured locals
			// must be effectively final.
			int[] componentCountArray = { 0 };

			importedAmount.forEachNode(node -> {
				if (node instanceof AxisCylinder && node instanceof ViewConfig)
				{
					componentCountArray[0]++;
				}
			});

			Log.logger.debug(String.format(STRINGS[59], componentCountArray[0], fileName, componentCountArray));

			String title = String.format(STRINGS[65], STRINGS[46], STRINGS[76]);

			TextViewDialog wizard = new TextViewDialog(ImportFilesDialog.this, STRINGS[69],
					title, importEntry.getReport().getText());

			wizard.setVisible(true);

			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			// The location is set after setVisible and uses the shown window's size to centre it:
			// a 1920-wide screen and a 600-wide dialog give x = 960 - 300 = 660.
			wizard.setLocation(screenSize.width / 2 - wizard.getSize().width / 2,
					screenSize.height / 2 - wizard.getSize().height / 2);
		};
	}

	/**
	 * Shows nothing for an empty list. For each entry it appends the absolute path and report
	 * text, and it sums mate counts, joint counts and the number of LINKED report messages; the
	 * title names the file when there is only one, and a different message key is used once any
	 * linked message exists.
	 */
	private void showSummary(List<ImportEntry> list)
	{
		int fileCount = list.size();
		if (fileCount > 0)
		{
			String errorMessage = "";
			int mateCount = 0;
			int jointCount = 0;
			int linkageCount = 0;

			for (ImportEntry importEntry : list)
			{
				mateCount += importEntry.getMateCount();
				jointCount += importEntry.getJointCount();

				errorMessage += "\n" + Localizer.translate(STRINGS[77]);
				errorMessage += importEntry.getFile().getAbsolutePath();
				errorMessage += STRINGS[2];

				errorMessage += importEntry.getReport().getText();
				errorMessage += STRINGS[7];

				errorMessage += STRINGS[31];
				List<?> infoList = importEntry.getReport().getMessages(Controller.LINKED);

				if (!Lists.isEmpty(infoList))
				{
					linkageCount += infoList.size();
				}
			}
			Messages dialogTitle;
			if (fileCount == 1)
			{
				String fileName = list.get(0).getFile().getName();
				dialogTitle = new Messages(STRINGS[25], fileName);
			} else
			{
				dialogTitle = new Messages(STRINGS[3]);
			}

			String options = (linkageCount > 0) ? STRINGS[52] : STRINGS[40];
			Messages errorTitle = new Messages(options, fileCount, dialogTitle, mateCount,
					jointCount, linkageCount);

			Messages ok = new Messages(STRINGS[44]);
			context.showMessage(this, ok, errorTitle, errorMessage);
		}
	}

	// *************Helper functions*************//
	private double getUnitFactor()
	{
		// Factor of the chosen unit, passed to TransformBuilder; the combo starts at METRE.
		LengthUnit unit = (LengthUnit) unitCombo.getSelectedItem();
		return unit.getFactor();
	}

	@Override
	public void dispose()
	{
		// Undoes setBusy from startImport and register from the constructor before the window is
		// released; this runs for Escape, Cancel, a refused chooser and after an import.
		context.clearBusy((Object) this);
		context.unregister(this);
		super.dispose();
	}

	@Override
	public boolean handleKeyEvent(KeyEvent event)
	{
		// Reports every key event as handled.
		return true;
	}

	/**
	 * Checks if any of the selected files matches the predicate
	 *
	 * @param predicate
	 *            to check
	 * @return true if at least one file matches
	 */
	protected boolean anyFileMatches(@NonNull FilePredicate predicate)
	{
		for (File file : getSelectedFiles())
		{
			if (predicate.accept(file))
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public List<ExtensionFilter> getExtensionFilters()
	{
		// Offers the extension filters of FilterMode.GROUP, the same mode refreshSelection uses to
		// detect each file.
		return FilterMode.GROUP.getExtensionFilters(false, false);
	}

	@Override
	public FileDialogMode getDialogOptions()
	{
		// Several files may be chosen, matching the per-file loops elsewhere.
		return FileDialogMode.OPEN_MULTIPLE;
	}

	@Override
	public File getInitialFile()
	{
		return initialFile;
	}

	@Override
	public boolean acceptsFile(File file)
	{
		// Every file is accepted, and the last one is remembered statically as the next start
		// file.
		initialFile = file;
		return true;
	}

	@Override
	public ExtensionFilter getSelectedFilter()
	{
		return selectedFilter;
	}

	@Override
	protected boolean selectFilter(ExtensionFilter filter)
	{
		// Stores the filter statically so the next dialog preselects it; every filter is accepted.
		selectedFilter = filter;
		return true;
	}

	@Override
	protected Messages getExtraOptions()
	{
		return new Messages(STRINGS[0]);
	}
}
