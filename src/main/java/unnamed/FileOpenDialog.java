package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Objects;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

/**
 * Modal dialog for browsing and selecting projects.
 */
public class FileOpenDialog extends JDialog implements PropertyChangeListener, Refreshable, KeyHandler {
	private static final long serialVersionUID = 1L;
	ActionListener escapeListener = (event) -> closeWithPrompt();
	private boolean dirty = false;
	private final AppBase controller;
	private final ImageResources workspace;
	private final Settings4 preferences;
	private JLabel statusLabel;
	private JLabel projectNameLabel;
	private JLabel pathLabel;
	private JRadioButton compactRadio;
	private JRadioButton normalRadio;
	private JRadioButton largeRadio;
	private @NonNull Path lastPath = DefaultPaths.defaultPath;
	protected FileEntry project = null;
	private RecentProject selectedEntry = null;
	private boolean confirmed = false;
	private ProjectTreePanel treePanel = null;
	private JPanel tableHolder = null;
	private final ButtonGroup radioGroup = new ButtonGroup();
	private  JTextField pathField;
	private @Nullable Context context;

	/**
	 * Creates the dialog.
	 */
	public FileOpenDialog(@Nullable Window owner, @NonNull AppBase controller, 
			@NonNull Settings4 preferences, @NonNull ImageResources workspace, @Nullable Context context) {
		super(owner, Dialog.ModalityType.APPLICATION_MODAL);
		this.workspace = Objects.requireNonNull(workspace);
		this.controller = Objects.requireNonNull(controller);
		this.preferences = Objects.requireNonNull(preferences);
		this.context = context;
		setIconImage(Toolkit.getDefaultToolkit().getImage(FileOpenDialog.class.getResource(strings[67])));
		setTitle(Localizer.translate(strings[21]));
		addWindowListener(new FileOpenDialogWindowListener(this));
		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		JRootPane pane = this.rootPane;
		pane.registerKeyboardAction(escapeListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

		project = controller.getProject();
		try {
			setBounds(100, 100, 700, 600);
			getContentPane().setLayout(new MigLayout(strings[4], strings[35], strings[40]));
			{
				JPanel envrioment = new JPanel();
				getContentPane().add(envrioment, strings[33]);
				{
					envrioment.setLayout(new MigLayout(strings[37], strings[51], strings[65]));
					{
						pathField = new JTextField();
						pathField.setEditable(false);
						envrioment.add(pathField, strings[1]);
					}
					{
						JButton deleteButton = new JButton();
						deleteButton.setIcon(IconLoader.load(strings[23], strings[16], 24));
						deleteButton.setMaximumSize(new Dimension(30, 30));
						deleteButton.addActionListener((event) -> {FileDeleter.delete(getPathFromField());});
						deleteButton.setToolTipText(Messages.format(strings[50]));
						envrioment.add(deleteButton, strings[24]);
					}
				}
			}
			{
				JPanel container = new JPanel();
				container.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
				getContentPane().add(container, strings[47]);
				container.setLayout(new MigLayout("", strings[27], strings[30]));
				{
					JPanel environment = new JPanel();
					container.add(environment, strings[54]);
					environment.setLayout(new MigLayout(strings[37], strings[19], strings[28]));
					{
						treePanel = new ProjectTreePanel(controller, controller.getTreeModel());
						treePanel.setTable(controller.getTable());
						environment.add(treePanel, strings[17]);
					}
				}
				{
					tableHolder = new JPanel();
					container.add(tableHolder,strings[43]);
					tableHolder.setLayout(new MigLayout(strings[37],strings[29],strings[57]));
					{
						JScrollPane tableENV = new JScrollPane(controller.getTable());
						controller.getTable().setHorizontalScrollEnabled(true);
						tableHolder.add(tableENV, strings[54]);
						controller.getTable().addMouseListener(new FileOpenDialogMouseListener(this));
					}
				}
				{
					JPanel panel = new JPanel();
					panel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
					container.add(panel,strings[12]);
					panel.setLayout(new MigLayout(strings[37], strings[57], strings[42]));
					{
						projectNameLabel = new JLabel(strings[60]);
						projectNameLabel.setFont(new Font(strings[44], Font.BOLD, 11));
						panel.add(projectNameLabel, strings[2]);
					}
					{
						pathLabel = new JLabel(strings[20]);
						pathLabel.setFont(new Font(strings[7], Font.ITALIC, 10));
						panel.add(pathLabel,strings[3]);
					}
					{
						statusLabel = new JLabel(Messages.format(strings[8]));
						statusLabel.setHorizontalAlignment(SwingConstants.CENTER);
						panel.add(statusLabel, strings[49]);
					}
					{
						JPanel buttonsBar = new JPanel();
						panel.add(buttonsBar, strings[26]);
						buttonsBar.setLayout(new MigLayout(strings[9], strings[59], strings[63]));
						{
							JButton cancelButton = new JButton(Messages.format(hasContext() ? 
									strings[61] : strings[10]));
							if(hasContext())
								cancelButton.setIcon(new ImageIcon(FileOpenDialog.class.getResource(strings[15])));
							buttonsBar.add(cancelButton, strings[31]);
							cancelButton.addActionListener((event) -> {closeWithPrompt();});
							cancelButton.setActionCommand(strings[32]);
						}
						if(hasContext())
						{
							JButton openButton = new JButton(Messages.format(strings[66]));
							openButton.setIcon(new ImageIcon(FileOpenDialog.class.getResource(strings[39])));
							buttonsBar.add(openButton, strings[48]);
							openButton.addActionListener((event) -> {confirmSelection();});
							openButton.setActionCommand(strings[64]);
							getRootPane().setDefaultButton(openButton);
						}
					}
				}
				{
					JPanel viewMode = new JPanel();
					container.add(viewMode, strings[11]);
					viewMode.setLayout(new MigLayout(strings[18], strings[41], strings[46]));
					{
						JLabel label = new JLabel(Localizer.translate(strings[52]));
						viewMode.add(label, strings[13]);
					}
					{
						compactRadio = new JRadioButton(Localizer.translate(strings[36]));
						compactRadio.addActionListener((event) -> {applyRowHeight();});
						compactRadio.setSelected(true);
						radioGroup.add(compactRadio);
						viewMode.add(compactRadio, strings[58]);
					}
					{
						normalRadio = new JRadioButton(Localizer.translate(strings[6]));
						normalRadio.addActionListener((event) -> {applyRowHeight();});
						radioGroup.add(normalRadio);
						viewMode.add(normalRadio, strings[25]);
					}
					{
						largeRadio = new JRadioButton(Localizer.translate(strings[38]));
						largeRadio.addActionListener((event) -> {applyRowHeight();});
						radioGroup.add(largeRadio);
						viewMode.add(largeRadio, strings[56]);
					}

					if(controller.getTable() != null)
						controller.getTable().addPropertyChangeListener(this);
				}
			}
			showDialog();
		} catch(Exception e) {
			Log.logger.error(strings[62] + e.getMessage());
		}
	}
		/**
	 * Returns true if the dialog has a context.
	 */
	final boolean hasContext() {
		return context == null ? false : true;
	}

	/**
	 * Resets the state, loads the current path and shows the dialog.
	 */
	protected final void showDialog() {
		try {	
			dirty = false;
			confirmed = false;
			refreshState();
			loadPathFromField();
			setLocationRelativeTo(getParent());
			AppContext.getEvents().addListener(this);
			setVisible(true);
			tableHolder.requestFocus();
		} catch(Exception e) {
			Log.logger.error(strings[53] + e.getMessage());
		}
	}

	/**
	 * Checks whether the selection has been confirmed.
	 */
	public boolean isConfirmed() {
		return confirmed;
	}

	/**
	 * Gets the selected entry, or null.
	 */
	public RecentProject getSelectedEntry() {
		return selectedEntry;
	}

	/**
	 * Gets the path in the path field.
	 */
	protected @NonNull Path getPathFromField() {
		return Paths.get(pathField.getText());
	}
	
	/**
	 * Sets the path text.
	 */
	private boolean setPathText(final @Nullable String path) {
		if(path == null)
			return false;
		pathField.setText(path);
		return true;
	}

	/**
	 * Attempts to load a project from the path specified in the field
	 */
	public  boolean loadPathFromField() {
		final Path path = getPathFromField();
		if(path.equals(lastPath))
			return true;
		File file = path.toFile();
		if(file.exists())
			return loadProject(file.toPath());
		else
			return false;
	}

	/**
	 * Loads a project from the specified path.
	 */
	public boolean loadProject(final Path path)
	{
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		controller.loadFile(path);
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		return true;
	}
	
	/**
	 * Restores the saved view mode and applies its row height.
	 */
	private void refreshState() {
		try {
			dirty = false;
			restoreViewMode();
			applyRowHeight();
		} catch(Exception e) {
			Log.logger.error(strings[53] + e.getMessage());
		}
	}

	/**
	 * Returns the selected view mode.
	 */
	private String getViewMode() {
		String lang = OptionsDialog2.getLanguage();
		String retVal = "";
		  
		if(compactRadio.isSelected())
			return strings[5];	
		if(largeRadio.isSelected()) 
			return strings[22];	
		retVal = strings[0];
		return retVal;
	}

	/**
	 * Saves the current view mode to settings.
	 */
	private void saveViewMode() {
		String viewMode = getViewMode();
		preferences.setViewMode(viewMode);
	}

	/**
	 * Sets the table row height according to the selected view mode.
	 */
	 private void applyRowHeight() {
			String lang = OptionsDialog2.getLanguage();
			int rowHeight = 20;
			if(compactRadio.isSelected()) {
				rowHeight = 16;
			}		
			if(largeRadio.isSelected()) {
				rowHeight = 26;
			}
			controller.getTable().setRowHeight(rowHeight + rowHeight / 2);
		}
	
	/**
	 * Restores the path and the view mode.
	 */
	private void restoreViewMode() {
		final AppContext2 session2 = AppContext2.getInstance();
		FileSuffix suffix = session2.getFileSuffix();
		String lang = OptionsDialog2.getLanguage();
		setPathText(preferences.getSuffixFor(suffix));
		String mode = preferences.getSavedMode();
		if(mode.equals(strings[45])) {
			compactRadio.setSelected(true);
			return;	
		}
		if(mode.equals(strings[14])) {
			largeRadio.setSelected(true);
			return;
		}
		normalRadio.setSelected(true);
	}

	/**
	 * Disposes of the dialog.
	 */
	@Override
	public void dispose() {
		AppContext.getEvents().removeListener(this);
		super.dispose();
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public boolean handleKeyEvent(KeyEvent stroke) {
		return true;
	}

	/**
	 * Confirms the selection
	 */
	final void confirmSelection() {
		dirty = false;
		confirmed = true;		
		String viewMode = getViewMode();
		preferences.setViewMode(viewMode);
		FileSuffix suffix = AppContext2.getInstance().getFileSuffix();
		preferences.savePath(suffix);
		dispose();	
		treePanel.commitChanges();
		controller.saveProject();
		updateSelectedInfo();
	}

	/**
	 * Asks for confirmation when there are unsaved changes, then closes the dialog.
	 */
	final void closeWithPrompt() {
		String language = OptionsDialog2.getLanguage();
		int response;
		if(dirty) {
			response = JOptionPane.showConfirmDialog(this, 
					Localizer.translate(strings[55]), 
					Localizer.translate(strings[34]), JOptionPane.OK_CANCEL_OPTION);
		} 
		else {
			response = JOptionPane.OK_OPTION;
		}
		if(response == JOptionPane.OK_OPTION) {
			controller.saveProject();
			dirty = false;
			confirmed = false;
			saveViewMode();
			FileSuffix suffix = AppContext2.getInstance().getFileSuffix();
			preferences.savePath(suffix);
			treePanel.commitChanges();
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dispose();
		} 
		else {
			setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		}	
	}
	
	/**
	 * Updates displays with selected project information.
	 */
	private void updateSelectedInfo() {
		try {		
			FileSuffix suffix = AppContext2.getInstance().getFileSuffix();
			final Path path = preferences.resolvePath(suffix);
			if(Lists.isUnset(lastPath)) 
				lastPath = path;			
			selectedEntry = controller.getSelectedRecent();			
			RecentProject entry = selectedEntry;
			boolean visible = (entry != null);
			projectNameLabel.setVisible(visible);
			pathLabel.setVisible(visible);
			statusLabel.setVisible(visible);			
			if(visible) {
				final Path relativePath = entry.getRelativePath();
				String fullPath = path.resolve(relativePath).toString();
				projectNameLabel.setText(entry.getName());
				pathLabel.setText(relativePath.toString());
				pathLabel.setToolTipText(fullPath);
				statusLabel.setText("");
				statusLabel.setIcon(entry.getIcon());
				statusLabel.setToolTipText(fullPath);
				confirmed = true;
			}
		} catch(Exception e) {
			Log.logger.debug(Log.stackTrace(e));
			confirmed = false;
		} 
	}
	
	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		updateSelectedInfo();
	}

	/**
	 * Model events are not handled by this dialog.
	 */
	@Override
	public void handleEvent(ModelEvent2 evt2) {
	}
	
	private static final String[] strings;
	// Decodes the string table: the first block with seed 14, the second with seed 2.
	static{
		String[] decoded = new String[68];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char segmentLength = '\u0006';
		int seed = 14;
		boolean lastBlock = false;
		int position = -1;
		while (dataLength > 0) {
			position++;
			char[] chars = data.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 13;
						break;
					case 1:
						mask = 51;
						break;
					case 2:
						mask = 92;
						break;
					case 3:
						mask = 23;
						break;
					case 4:
						mask = 96;
						break;
					case 5:
						mask = 13;
						break;
					default:
						mask = 101;
						break;
				}
				chars[index] = (char) (chars[index] ^ (seed ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += segmentLength) < dataLength) {
				segmentLength = data.charAt(position);
				continue;
			}
			if (lastBlock)
				break;
			data = "";
			dataLength = data.length();
			segmentLength = '\u001a';
			position = -1;
			seed = 2;
			lastBlock = true;
		}
		strings = decoded;
	}
}
