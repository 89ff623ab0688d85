/*
 * A Swing panel for entering a file path, made of a prompt label, a status icon label, a text
 * field and a browse button that opens a file chooser, all inside an inner body panel with a
 * right-click menu. The browse action and setValue write the field and then call refreshState.
 * refreshState runs the static validatePath to recolour the field and set the status icon and
 * tooltip, derives value from the field text plus suffix, and notifies each registered
 * ModelListener2. The ready flag keeps refreshState inert until the constructor has built the
 * components, and the validating flag stops a nested call from validating again while listeners
 * run.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.EventListenerList;

import net.miginfocom.swing.MigLayout;

public class FilePathField extends JPanel {
    private static final long serialVersionUID = 1L;
    private JPanel bodyPanel;
    private AppBase owner;
    private Settings4 settings;

    /**
     * Stays false until the constructor has created its components, so refreshState does nothing
     * before then.
     */
    private boolean ready;
    /**
     * Set while refreshState runs; a call that arrives while it is set returns at once and clears
     * it instead of validating again.
     */
    private boolean validating;

    private JTextField pathField;
    private JButton browseButton;
    /**
     * Field text captured at the start of the latest refreshState and used to build value.
     */
    private String  currentText;
    private JLabel  statusLabel;
    /**
     * When true, validation requires the typed path itself to exist; otherwise a writable
     * directory is enough to avoid the red unwritable state.
     */
    private boolean mustExist;
    /**
     * Derived by refreshState as field text plus suffix, or left empty when validation does not
     * pass and resource strings are available.
     */
    private String        value;
    /**
     * Appended to the field text when value is built; it is never shown in the field itself.
     */
    private String      suffix;
    private String       title;
    private String     tooltip;

    private final EventListenerList listeners;

    private JLabel label;
    private JPopupMenu popupMenu;
    private JMenuItem pasteItem;
    private JMenuItem copyItem;
    private JMenuItem cutItem;
    private static final String[] texts;

    static {
        // Slots are prefilled so that an index the loop never writes still reads as an empty
        // string instead of null.
        String[] decoded = new String[31];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String blob = "";
        int blobLength = blob.length();
        int chunkLength = 13;
        int pos = -1;
        int key = 37;
        boolean lastBlob = false;

        // the texts are stored as length-prefixed chunks, each one xor-encoded
        while (blobLength > 0) {
            pos++;
            char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 15;
                        break;
                    case 1:
                        mask = 100;
                        break;
                    case 2:
                        mask = 36;
                        break;
                    case 3:
                        mask = 47;
                        break;
                    case 4:
                        mask = 126;
                        break;
                    case 5:
                        mask = 11;
                        break;
                    default:
                        mask = 21;
                        break;
                }
                // Each character is combined with the current key and a mask picked by its
                // position modulo seven.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();

            pos += chunkLength;
            if (pos < blobLength) {
                // The character after a chunk gives the length of the next chunk.
                chunkLength = blob.charAt(pos);
                continue;
            }
            if (lastBlob) {
                break;
            }
            // After the first blob runs out, decoding switches once to a second blob with its own
            // key and first chunk length; lastBlob ends the loop after that.
            blob = "";
            blobLength = blob.length();
            chunkLength = 10;
            pos = -1;
            key = 105;
            lastBlob = true;
        }

        texts = decoded;
    }
    public String getValue() {
        return value;
    }

    /**
     * The argument only lasts until refreshState gets past its guards and rebuilds value from the
     * field text; with suffix ".x", setValue("/a/b") leaves getValue returning "/a/b.x" when
     * validation passes.
     */
    public void setValue(String pPath) {
        value = pPath;
        this.pathField.setText(value);
        this.refreshState();
    }

    public FilePathField(final JDialog parentDialog, final AppBase owner, final Settings4 settings,
            String title, String suffix, String tooltip, boolean mustExist) {
        super();
        // Defaults are set before the try, so a build that fails partway still leaves non-null
        // strings and a listener list.
        this.ready = false;
        this.validating = false;
        this.value = "";
        this.suffix = "";
        this.title = "";
        this.tooltip = "";
        this.listeners = new EventListenerList();

        // Any exception while building is logged and swallowed, so the constructor returns a
        // partly built panel rather than throwing.
        try {
            bodyPanel = new JPanel();
            this.settings = settings;
            this.owner = owner;
            this.suffix = suffix;
            this.title = title;
            this.tooltip = tooltip;
            this.mustExist = mustExist;

            this.setLayout(new MigLayout(texts[12], texts[24], texts[26]));
            this.setPreferredSize(new Dimension(425, 57));
            // A titled border is drawn only for a non-empty title.
            if (!this.title.equals("")) {
                this.bodyPanel.setBorder(
                        new TitledBorder(null, this.title, TitledBorder.LEADING, TitledBorder.TOP, null, null));
            }

            // Create popup menu
            popupMenu = new JPopupMenu();
            FilePathField.attachPopupMenu(bodyPanel, popupMenu);

            pasteItem = new JMenuItem(texts[2]);
            popupMenu.add(pasteItem);

            copyItem = new JMenuItem(texts[21]);
            popupMenu.add(copyItem);

            cutItem = new JMenuItem(texts[11]);
            popupMenu.add(cutItem);

            bodyPanel.setLayout(new MigLayout("", texts[29], texts[15]));
            this.add(bodyPanel, texts[14]);

            this.label = new JLabel(texts[28]);
            this.bodyPanel.add(this.label, texts[8]);

            statusLabel = new JLabel(texts[16]);
            this.bodyPanel.add(statusLabel, texts[0]);

            pathField = new JTextField();
            this.bodyPanel.add(pathField, texts[1]);

            pathField.setColumns(10);
            pathField.addKeyListener(new PathKeyListener(this));

            pathField.setToolTipText(this.tooltip);
            pathField.setFont(new Font(texts[17], Font.PLAIN, 11));
            pathField.setColumns(10);

            browseButton = new JButton();
            browseButton.setIcon(IconLoader.load(texts[10], texts[3], 16));
            browseButton.setMaximumSize(new Dimension(30, 30));
            browseButton.setFocusPainted(false);
            this.bodyPanel.add(browseButton, texts[19]);
            // The chooser opens in the location of the current field text with that file
            // preselected, and it lets the user pick only files.
            browseButton.addActionListener(event -> {
                this.owner.prepareFileDialog();
                final JDialog dialog = parentDialog;
                FileChooser fc;
                File selectFile = new File(pathField.getText());
                fc = new FileChooser();
                fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
                fc.setCurrentDirectory(selectFile.getAbsoluteFile());
                fc.setSelectedFile(selectFile.getAbsoluteFile());
                fc.setDialogTitle(Localizer.translate(texts[9]));
                fc.setApproveButtonText(Localizer.translate(texts[13]));
                // showOpenDialog blocks until the chooser closes; focus is then handed back to the
                // parent dialog.
                int returnVal = fc.showOpenDialog(dialog);
                dialog.requestFocus();
                switch (returnVal) {
                    // Case 0 is JFileChooser.APPROVE_OPTION; cancelling or an error leaves the
                    // field text unchanged.
                    case 0 : // approved
                        if (fc.getSelectedFile() != null) {
                            if (fc.getSelectedFile().exists()) {
                                selectFile = fc.getSelectedFile();
                            }
                            else {
                                // A chosen name that does not exist yet is replaced by its parent
                                // directory, so the field ends up holding that directory.
                                selectFile = new File(fc.getSelectedFile().getParent());
                            }
                            pathField.setText(selectFile.getAbsolutePath());
                        }
                    default :
                }
                fc.removeAll();
                // Runs after every close, cancel included, so the status icon and listeners match
                // the current text.
                this.refreshState();
            });

            // Set just before the first refreshState, so validation and notification start only
            // once all components exist.
            this.ready = true;

            ComponentUtil.addPopupMenu(bodyPanel, popupMenu);

            this.refreshState();

        }
        catch (Exception ex) {
            Log.logger.error(ex);
        }
    }

    /**
     * A path field in parentDialog that starts at the folder directory of workspace, with the title and tool tip;
     * editable: the path can be typed, browsable: the browse button shows.
     */
    public FilePathField(final JDialog parentDialog, String workspace, java.nio.file.Path directory, String title,
            String suffix, String tooltip, boolean mustExist, boolean editable, boolean browsable) {
        this(parentDialog, AppBase.getInstance(), Settings4.getInstance(), title, suffix, tooltip, mustExist);
        // With a null workspace the field keeps its empty initial value; otherwise directory is
        // resolved against the workspace, and an absolute directory replaces the workspace
        // entirely, as Path.resolve does.
        if (workspace != null)
            setValue(java.nio.file.Paths.get(workspace).resolve(directory).toString());
        pathField.setEditable(editable);
        browseButton.setVisible(browsable);
    }

    /** The path in the field. */
    public java.nio.file.Path getPath() {
        // Paths.get throws InvalidPathException for text the file system cannot parse.
        return java.nio.file.Paths.get(pathField.getText());
    }

    /** The text before the field. */
    public void setPrompt(String prompt) {
        label.setText(prompt);
    }

    /**
     * Returns true when the check passes and false when it fails; it returns null when mustExist
     * is false and the derived directory is not writable, or when an exception was logged. It also
     * sets the field colour and the status icon and tooltip.
     */
    public static Boolean validatePath(JTextField pathField, JLabel statusLabel, String pChangedText,
            String pSuffix, boolean mustExist) {
        String[] strings = ResourceUtil.strings();
        Boolean result = null;
        try {
            String text = pChangedText;
            boolean checkSuffix = true;
            // An empty changed text falls back to the field text; a trailing separator is
            // stripped, and the suffix check then runs only when resource strings are unavailable.
            if (text.equals("")) {
                text = pathField.getText();
                if (!text.endsWith(File.separator)) {
                    checkSuffix = false;
                }
                else {
                    text = text.substring(0, text.lastIndexOf(File.separator));
                    checkSuffix = strings == null;
                }
            }
            // A missing path that ends in pSuffix is cut back to its parent directory, so
            // writability is judged for the folder that would hold it; with the empty pSuffix that
            // refreshState passes, every missing path matches, turning "/out/run.log" into "/out".
            if (checkSuffix) {
                File test = new File(text);
                if (!test.exists() && text.endsWith(pSuffix)) {
                    text = test.getAbsoluteFile().getParent();
                }
            }
            String tooltip = "";
            String icon = "";

            File test = new File(text);
            statusLabel.setText("");
            // The existence check here uses the full field text, not the trimmed text.
            if (mustExist) {
                if (new File(pathField.getText()).exists()) {
                    icon = texts[23];
                    tooltip = Localizer.translate(texts[22]);
                    pathField.setForeground(Color.BLACK);
                    result = true;
                }
                else {
                    icon = texts[4];
                    tooltip = Localizer.translate(texts[18]);
                    pathField.setForeground(Color.RED);
                    result = false;
                }
            }
            else if (test.canWrite()) {
                if (new File(pathField.getText()).exists()) {
                    icon = texts[25];
                    tooltip = Localizer.translate(texts[6]);
                    pathField.setForeground(Color.BLACK);
                    result = true;
                }
                else {
                    icon = texts[7];
                    tooltip = Localizer.translate(texts[30]);
                    pathField.setForeground(ColorUtil.invalid);
                    result = false;
                }
            }
            else {
                // An unwritable location leaves result null.
                icon = texts[5];
                tooltip = Localizer.translate(texts[27]);
                pathField.setForeground(Color.RED);
            }

            statusLabel.setIcon(IconLoader.load("", icon, 16));
            statusLabel.setToolTipText(tooltip);
        }
        catch (Exception ex) {
            Log.logger.error(Log.describe(ex));
        }
        return result;
    }

    /**
     * Only a true result keeps the text; false or null clears value unless resource strings are
     * missing. With text "/data/run" and suffix ".cfg", a passing check gives "/data/run.cfg".
     */
    final void refreshState() {
        String[] strings = ResourceUtil.strings();
        try {
            // Skips work when no settings were given, during construction, or on a nested call,
            // and resets the flag on the way out.
            if (settings == null || !ready || this.validating) {
                this.validating = false;
                return;
            }
            this.validating = true;
            boolean exists = false;
            currentText = pathField.getText();

            Boolean exists_ = validatePath(pathField, statusLabel, currentText, "", mustExist);
            if (exists_ == null || !exists_) {
                this.value = "";
                if (strings == null) {
                    this.value = this.currentText + this.suffix;
                }
            }
            else {
                this.value = this.currentText + this.suffix;
            }

            pathField.setToolTipText(pathField.getText());

            // The event is built only when the first listener is reached and is then shared by all
            // of them; getListeners returns a snapshot array, so listeners added or removed during
            // notification only matter for later calls.
            ModelEvent2 event = null;
            for ( ModelListener2 listener : this.getPathChangeListeners() ) {
                if (event == null) {
                    event = new ModelEvent2(this);
                }
                listener.onModelChanged(event);
            }
            this.validating = false;
        }
        catch (Exception ex) {
            Log.logger.error(texts[20] + ex.getMessage());
        }
        // Cleared again after the catch, so an exception in validation or in a listener does not
        // leave later calls locked out.
        this.validating = false;
    }

    public void addPathChangeListener(ModelListener2 listener) {
        this.listeners.add(ModelListener2.class, listener);
    }

    public void removePathChangeListener(ModelListener2 listener) {
        this.listeners.remove(ModelListener2.class, listener);
    }

    public ModelListener2[] getPathChangeListeners() {
        return this.listeners.getListeners(ModelListener2.class);
    }

    /**
     * The listener shows the menu for mouse events on c.
     */
    private static void attachPopupMenu(Component c, JPopupMenu menu) {
        c.addMouseListener(new PopupListener(menu));
    }
}
