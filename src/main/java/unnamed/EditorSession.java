package unnamed;

import java.awt.Dialog;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class EditorSession extends JDialog implements ModelListener2 {

	private static final long serialVersionUID = 2627537664082565699L;
	public AppBase controller = null;
	boolean refreshing = false;
	public Application2 importer;
	private Settings4 project;
	private Path file = null;
	private boolean initialized = false;

	private JPanel filePanel;
	private JPanel optionsPanel;
	private JPanel detailsPanel;
	private JTextField fileField;
	private JLabel fileIconLabel;
	private JCheckBox includeIgnoredBox;
	private JCheckBox projectCheck;
	private JCheckBox customNameCheck;
	private JLabel statusLabel;
	private JTextField nameField;
	private JRadioButton addRadio;
	private JRadioButton replaceRadio;
	private JButton importButton;
	private JToggleButton expandToggle;

	private static final String[] strings;

	// Decodes the string table
	static {
		String[] decoded = new String[81];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String data = "";
		int length = data.length();
		char chunkLength = '.';
		int pos = -1;
		int key = 16;
		boolean secondPart = false;
		while (length > 0) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 35;
					break;
				case 1:
					mask = 104;
					break;
				case 2:
					mask = 76;
					break;
				case 3:
					mask = 92;
					break;
				case 4:
					mask = 43;
					break;
				case 5:
					mask = 81;
					break;
				default:
					mask = 53;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < length) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (secondPart) {
				break;
			}
			secondPart = true;
			data = "";
			length = data.length();
			chunkLength = '\u000e';
			pos = -1;
			key = 11;
		}
		strings = decoded;
	}

	private void toggleDetails() {
		if (expandToggle.isSelected()) {
			filePanel.setVisible(false);
			optionsPanel.setVisible(false);
			detailsPanel.setVisible(false);
			setSize(getWidth(),
					getHeight() - (filePanel.getHeight() + optionsPanel.getHeight() + detailsPanel.getHeight()));
		} else {
			filePanel.setVisible(true);
			optionsPanel.setVisible(true);
			detailsPanel.setVisible(true);
			setSize(getWidth(),
					getHeight() + (filePanel.getHeight() + optionsPanel.getHeight() + detailsPanel.getHeight()));
		}
	}

	public EditorSession(final AppBase controller, Settings4 project) {

		super(controller.getFrame(), Dialog.ModalityType.DOCUMENT_MODAL);

		setTitle(Localizer.get(strings[7]));
		this.controller = controller;
		this.importer = Application2.getInstance();
		this.addWindowListener(new WindowCloseListener(this));
		this.addComponentListener(new ResizeListener(this));

		try {
			addWindowFocusListener(new ActivityFocusListener(this));
			addWindowListener(new WindowOpenListener(this));

			this.project = project;

			// ESC KEY CLOSES EDITOR DIALOG
			KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
			this.getRootPane().registerKeyboardAction((event) -> {
				close();
			}, escape, JComponent.WHEN_IN_FOCUSED_WINDOW);

			setSize(883, 486);
			JPanel panel = new JPanel();
			ButtonGroup bg = new ButtonGroup();
			getContentPane().setLayout(new MigLayout(strings[3], strings[17], strings[77]));
			panel.setBorder(new EmptyBorder(5, 5, 5, 5));
			getContentPane().add(panel, strings[54]);
			panel.setLayout(new MigLayout(strings[69], strings[77], strings[78]));

			{
				filePanel = new JPanel();
				panel.add(filePanel, strings[62]);
				filePanel.setLayout(new MigLayout("", strings[45], strings[8]));

				fileIconLabel = new JLabel("");
				fileIconLabel.setIcon(IconLoader.load(strings[58], strings[46], 12));
				filePanel.add(fileIconLabel, strings[79]);

				fileField = new JTextField();
				fileField.setEnabled(false);
				fileField.setEditable(false);
				filePanel.add(fileField, strings[11]);

				JButton chooseFileButton = new JButton("");
				chooseFileButton.addActionListener((event) -> {
					this.controller.getActions().fileActions().get(1).run();
				});
				chooseFileButton.setIcon(IconLoader.load(strings[36], strings[9], 12));
				filePanel.add(chooseFileButton, strings[59]);
			}

			{
				optionsPanel = new JPanel();
				panel.add(optionsPanel, strings[75]);
				optionsPanel.setLayout(new MigLayout(strings[69], strings[67], strings[64]));

				customNameCheck = new JCheckBox(Localizer.get(strings[71]));
				optionsPanel.add(customNameCheck, strings[28]);
				customNameCheck.addActionListener((event) -> {
					nameField.setEnabled(customNameCheck.isSelected());
					addRadio.setEnabled(customNameCheck.isSelected());
					replaceRadio.setEnabled(customNameCheck.isSelected());
					runImport();
				});

				nameField = new JTextField();
				nameField.setHorizontalAlignment(2);
				nameField.setEnabled(false);
				nameField.getDocument().addDocumentListener(new DocumentChangeListener(this));

				addRadio = new JRadioButton(Localizer.get(strings[23]));
				addRadio.setSelected(true);
				addRadio.addActionListener((event) -> {
					runImport();
				});
				bg.add(addRadio);
				optionsPanel.add(addRadio, strings[40]);

				replaceRadio = new JRadioButton(Localizer.get(strings[25]));
				replaceRadio.addActionListener((event) -> {
					runImport();
				});
				bg.add(replaceRadio);
				optionsPanel.add(replaceRadio, strings[72]);

				optionsPanel.add(nameField, strings[73]);
				nameField.setColumns(10);

				projectCheck = new JCheckBox(Localizer.get(strings[55]));
				optionsPanel.add(projectCheck, strings[39]);
				projectCheck.addActionListener((event) -> {
					runImport();
				});
				projectCheck.setSelected(true);
				projectCheck.setVisible(true);
				projectCheck.setHorizontalAlignment(4);
				projectCheck.setFont(new Font(strings[56], Font.PLAIN, 11));

				includeIgnoredBox = new JCheckBox(Localizer.get(strings[74]));
				optionsPanel.add(includeIgnoredBox, strings[30]);
				includeIgnoredBox.addActionListener((event) -> {
					runImport();
				});
				includeIgnoredBox.setSelected(true);
			}

			JPanel previewPanel = new JPanel();
			previewPanel.setBounds(0, 115, 584, 326);
			panel.add(previewPanel, strings[44]);
			previewPanel.setLayout(new MigLayout(strings[69], strings[77], strings[48]));

			{
				JPanel actionsPanel = new JPanel();
				actionsPanel.setBorder(new EtchedBorder(1, null, null));
				previewPanel.add(actionsPanel, strings[63]);
				actionsPanel.setLayout(new MigLayout(strings[69], strings[10], strings[77]));
				JButton btnNone = new JButton("");
				btnNone.setIcon(IconLoader.load(strings[36], strings[49], 16));
				btnNone.addActionListener((event) -> {
					setAllSelected(false);
				});
				actionsPanel.add(btnNone, strings[18]);

				statusLabel = new JLabel(Localizer.get(strings[57]));
				actionsPanel.add(statusLabel, strings[50]);
			}

			{
				detailsPanel = new JPanel();
				detailsPanel.setBorder(new EtchedBorder(1, null, null));
				previewPanel.add(detailsPanel, strings[2]);
				detailsPanel.setLayout(new MigLayout(strings[69], strings[47], strings[76]));

				{
					JPanel behaviorPanel = new JPanel();
					detailsPanel.add(behaviorPanel, strings[60]);
					behaviorPanel.setLayout(new MigLayout(strings[69], strings[66], strings[21]));

					JCheckBox keepTagsBox = new JCheckBox(Localizer.get(strings[70]));
					keepTagsBox.setEnabled(false);
					behaviorPanel.add(keepTagsBox, strings[5]);
				}

				{
					JPanel searchPanel = new JPanel();
					detailsPanel.add(searchPanel, strings[12]);
					searchPanel.setLayout(new MigLayout(strings[41], strings[38], strings[51]));

					JLabel lblExtension = new JLabel(Localizer.get(strings[20]));
					lblExtension.setEnabled(false);
					searchPanel.add(lblExtension, strings[31]);

					JComboBox extensionCombo = new JComboBox();
					extensionCombo.setEnabled(false);
					extensionCombo.setModel(new DefaultComboBoxModel(ItemKind.values()));
					searchPanel.add(extensionCombo, strings[24]);
				}

				{
					JCheckBox libraryFilterCheck = new JCheckBox(Localizer.get(strings[53]));
					libraryFilterCheck.setEnabled(false);
					detailsPanel.add(libraryFilterCheck, strings[22]);
				}
				{
					JPanel codePanel = new JPanel();
					detailsPanel.add(codePanel, strings[15]);
					codePanel.setLayout(new MigLayout(strings[69], strings[34], strings[26]));

					JPanel tagPanel = new JPanel();
					codePanel.add(tagPanel, strings[42]);
					tagPanel.setLayout(new MigLayout(strings[69], strings[68], strings[68]));

					JCheckBox chckbxRemoveUnreferencedTags = new JCheckBox(Localizer.get(strings[61]));
					chckbxRemoveUnreferencedTags.setEnabled(false);
					tagPanel.add(chckbxRemoveUnreferencedTags, strings[80]);
				}
			}

			JScrollPane scrollPane = new JScrollPane();
			previewPanel.add(scrollPane, strings[18]);

			JTable table = importer.table;
			scrollPane.setViewportView(table);

			// Column Visibility
			Application2 app = importer;

			app.hideColumn(ColumnKey.idColumn.index());
			app.hideColumn(ColumnKey.chargeColumn.index());
			app.hideColumn(ColumnKey.projectNameColumn.index());
			app.hideColumn(ColumnKey.projectIdColumn.index());
			app.hideColumn(ColumnKey.initialStateColumn.index());
			app.hideColumn(ColumnKey.originUserColumn.index());
			app.hideColumn(ColumnKey.originDateColumn.index());
			app.hideColumn(ColumnKey.importedIdColumn.index());
			app.hideColumn(ColumnKey.filteredColumn.index());
			app.hideColumn(ColumnKey.refreshColumn.index());
			app.hideColumn(ColumnKey.ignoredColumn.index());

			table.getColumnModel().getColumn(ColumnKey.selectionColumn.index()).setMaxWidth(25);
			table.getColumnModel().getColumn(ColumnKey.stateColumn.index()).setMaxWidth(120);
			table.getColumnModel().getColumn(ColumnKey.fileNameColumn.index()).setPreferredWidth(130);
			table.getColumnModel().getColumn(ColumnKey.nameColumn.index()).setPreferredWidth(130);
			table.getColumnModel().getColumn(ColumnKey.originColumn.index()).setPreferredWidth(100);
			table.getColumnModel().getColumn(ColumnKey.dateColumn.index()).setPreferredWidth(120);

			table.setAutoCreateRowSorter(true);

			JPanel importBar = new JPanel();
			previewPanel.add(importBar, strings[37]);
			importBar.setLayout(new MigLayout(strings[69], strings[68], strings[77]));

			importButton = new JButton(Localizer.get(strings[6]));
			importButton.addActionListener((event) -> {
				requestConfirmation().thenAccept((confirmed) -> {
					if (confirmed) {
						importer.reset();
						setAllSelected(true);
					}
				});
			});

			importButton.setFont(new Font(strings[32], Font.BOLD, 11));
			importButton.setIcon(IconLoader.load(strings[36], strings[33], 16));
			importButton.setFocusPainted(false);
			importBar.add(importButton, strings[16]);

			expandToggle = new JToggleButton("");
			expandToggle.setIcon(IconLoader.load(strings[36], strings[27], 16));
			expandToggle.setSelectedIcon(IconLoader.load(strings[36], strings[4], 16));
			expandToggle.setFocusPainted(false);
			expandToggle.addActionListener((event) -> {
				toggleDetails();
			});
			importBar.add(expandToggle, strings[18]);

			nameField.setEnabled(customNameCheck.isSelected());
			addRadio.setEnabled(customNameCheck.isSelected());
			replaceRadio.setEnabled(customNameCheck.isSelected());

			initialized = true;

			this.setLocationRelativeTo(controller.getFrame());

			loadDefaultFile();

		} catch (Exception e) {
			Log.logger.debug(Log.stackTrace(e));
		}
	}

	@Override
	public void doLayout() {
		importer.table.revalidate();
		super.doLayout();
	}

	public void toggle(JFrame parent, boolean hidden) {
		if (isVisible()) {
			this.setVisible(false);
			return;
		}
		open(parent);
	}

	public void open(JFrame parent) {
		this.runImport();
		this.setLocationRelativeTo(parent);
		this.setVisible(true);
		this.toFront();
	}

	String getFileName() {
		return this.fileField.getText();
	}

	boolean isIncludeIgnored() {
		return this.includeIgnoredBox.isSelected();
	}

	boolean isUseProject() {
		return this.projectCheck.isSelected();
	}

	void runImport() {
		int importable = 1;
		if (!initialized) {
			return;
		}
		if (!refreshing) {
			refreshing = true;

			String projectId = "";
			String name = "";
			if (projectCheck.isSelected()) {
				projectId = project.getProjectId();
			}

			if (customNameCheck.isSelected() && !nameField.getText().equals("")) {
				name = nameField.getText();
				if (addRadio.isSelected()) {
					importer.applyFilter(projectId, name, false);
				} else {
					importer.applyFilter(projectId, name, true);
				}

			} else {
				importer.applyFilter(projectId, name, true);
			}

			importer.refresh();
			updateStatus();
		}
		refreshing = false;
		if (importable == 0) {
			importButton.setEnabled(false);
		} else {
			importButton.setEnabled(true);
		}

	}

	void updateStatus() {
		int[] info = importer.countChanges(this.includeIgnoredBox.isSelected());
		int newFiles = info[DocumentStatus.NEW.index()];
		int refreshedFiles = info[DocumentStatus.OUTDATED.index()];
		int removedFiles = info[DocumentStatus.DELETED.index()];
		if (newFiles + refreshedFiles + removedFiles == 0) {
			statusLabel.setText(Localizer.get(strings[29]));
		} else {
			String s1 = "";
			String s2 = "";
			String s3 = "";
			if (newFiles > 0) {
				s1 = newFiles > 1 ? newFiles + Localizer.get(strings[13]) : newFiles + Localizer.get(strings[35]);
			}
			if (refreshedFiles > 0) {
				s2 = refreshedFiles > 1 ? refreshedFiles + Localizer.get(strings[14])
						: refreshedFiles + Localizer.get(strings[1]);
			}
			if (removedFiles > 0) {
				s3 = removedFiles > 1 ? removedFiles + Localizer.get(strings[0])
						: removedFiles + Localizer.get(strings[19]);
			}
			String result = s1 + s2 + s3;
			result = result.substring(0, result.length() - 2);
			statusLabel.setText(result);
		}
	}

	private void setAllSelected(boolean b) {
		importer.selectAll(b);
	}

	final void loadDefaultFile() {
		refreshing = true;
		if (project.getImportPath().toFile().exists()) {
			file = project.getImportPath();
			fileField.setText(file.toString());
			fileField.setToolTipText(file.toString());
			Log.logger.info((strings[43]) + project.getImportPath());
		} else {
			Log.logger.warn(strings[65] + project.getImportPath());
		}
		refreshing = false;
	}

	public void close() {
		this.setVisible(false);
	}

	public void discardAndClose() {
		importer.reset();
		this.setVisible(false);
	}

	public CompletableFuture<Boolean> requestConfirmation() {
		Log.logger.error(strings[52]);
		return Application2.getInstance().askConfirmation();
	}

	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			controller.dialogShown(this);
		} else {
			controller.dialogHidden(this);
		}
		super.setVisible(visible);
	}

	@Override
	public void onModelChanged(ModelEvent2 event) {
		this.runImport();
		importer.reload();
	}
}
