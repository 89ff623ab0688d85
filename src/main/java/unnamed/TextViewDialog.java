/*
 * Shows a block of text in a modal, read-only dialog with a bold message line above it, a
 * scrollable wrapping text area and a row of buttons below it. The constructor builds the header
 * panel and text area, then calls buildButtons, then scrolls to the top and sizes and places the
 * window next to its parent. Labels, layout constraints and resource names are read by index from
 * a static string table that is built when the class loads. Escape and the Close button both hide
 * the dialog rather than dispose of it.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

import net.miginfocom.swing.MigLayout;

/**
 * Show text in a read-only window with the ability to copy text.
 */
public class TextViewDialog extends JDialog {
  private JTextArea textArea;
  private JScrollPane scrollPane;
  /**
   * Registered on the root pane for the Escape key, and hides the dialog through close().
   */
  private ActionListener escapeListener = event -> {
    close();
  };
  /**
   * Filled once by the static initializer before any constructor runs, so every lookup by index
   * sees the finished table.
   */
  private final static String[] strings;
  
  static {
    // All 28 slots are filled in advance, so indexes 0 to 27 used below never read null, even if
    // the loop writes fewer entries.
    final String[] decoded = new String[28];
    java.util.Arrays.fill(decoded, "");
    int count = 0;
    String encoded = "";
    int length = encoded.length();
    int chunkLength = 14;
    int pos = -1;
    int salt = 111;
    boolean secondPart = false;
    while (length > 0) {
      // The pre-increment skips the length character that comes before each chunk. For example,
      // with pos at -1 and chunkLength 14, this reads substring(0, 14) and leaves pos at 14, where
      // charAt(14) holds the next chunk's length. The next chunk then starts at 15.
      char[] chars = encoded.substring(++pos, pos += chunkLength).toCharArray();
      int h = 0;
      // each chunk is XORed with the salt and a mask repeating every 7 characters
      do {
        int mask;
        switch (h % 7) {
        case 0:
          mask = 96;
          break;
        case 1:
          mask = 13;
          break;
        case 2:
          mask = 38;
          break;
        case 3:
          mask = 41;
          break;
        case 4:
          mask = 72;
          break;
        case 5:
          mask = 84;
          break;
        default:
          mask = 54;
          break;
        }
        // The key is salt ^ mask. For the first chunk, salt 111 with mask 96 gives 15.
        chars[h] = (char) (chars[h] ^ (salt ^ mask));
      } while (++h < chars.length);
      decoded[count++] = new String(chars).intern();
      // the character after a chunk holds the length of the next one
      if (pos < length) {
        chunkLength = encoded.charAt(pos);
        continue;
      }
      // Stops after the second source has been read. Otherwise the loop switches to the second
      // source, with chunk length 13 and salt 79.
      if (secondPart)
        break;
      encoded = "";
      length = encoded.length();
      chunkLength = 13;
      pos = -1;
      salt = 79;
      secondPart = true;
    }
    strings = decoded;
  }
  
  private final static String resourceKey = strings[27];
  
  /**
   * Create the dialog.
   */
  public TextViewDialog(Window parent, String title, String message, String text) {
    super(parent, ModalityType.APPLICATION_MODAL);
    boolean flagState = FeatureFlags.getEnabled();
    // Excluding the dialog from application modality keeps it usable while other application-modal
    // dialogs are open.
    setModalExclusionType(ModalExclusionType.APPLICATION_EXCLUDE);
    if (Lists.isEmpty(title))
      title = strings[23];
    setTitle(title);
    KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
    // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever child component has the focus.
    getRootPane().registerKeyboardAction(escapeListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
    setIconImage(Toolkit.getDefaultToolkit().getImage(KeyEntryDialog.class.getResource(strings[17])));
    getContentPane().setLayout(new MigLayout(strings[6], strings[2], strings[5]));
    {
      JPanel panel = new JPanel();
      getContentPane().add(panel, strings[26]);
      panel.setLayout(new MigLayout("", strings[16], strings[15]));
      {
        JLabel lblConfirm = new JLabel(strings[4]);
        lblConfirm.setFont(new Font(strings[3], Font.BOLD, 12));
        // Replaces the text given at construction, so the label shows a prefix followed by the
        // message.
        lblConfirm.setText(strings[21] + message);
        panel.add(lblConfirm, strings[11]);
      }
    }
    scrollPane = new JScrollPane();
    getContentPane().add(scrollPane, strings[1]);
    {
      textArea = new JTextArea();
      // The text is not editable but can still be selected, so parts of it can be copied by hand.
      textArea.setLineWrap(true);
      textArea.setEditable(false);
      textArea.setText(text);
      scrollPane.setViewportView(textArea);
    }
    buildButtons(text);
    // Runs after setText so the view opens at the first line.
    scrollToTop();
    // The minimum width of 800 is larger than the preferred width of 100, so the dialog is never
    // narrower than 800 by 600.
    setMinimumSize(new Dimension(800, 600));
    setPreferredSize(new Dimension(100, 800));
    setLocationRelativeTo(parent);
    if (!Checks.isActive())
      FeatureFlags.setEnabled(!flagState);
  }
  
  private void buildButtons(String text) {
    JPanel panel = new JPanel();
    getContentPane().add(panel, strings[22]);
    boolean flagState = FeatureFlags.getEnabled();
    panel.setLayout(new MigLayout(strings[20], strings[24], strings[14]));
    {
      JButton btnCopy = new JButton(Messages.get(strings[25]));
      panel.add(btnCopy, strings[18]);
      btnCopy.setToolTipText(strings[10]);
      // Copies the whole text passed in, not the selection. A clipboard failure is only logged.
      btnCopy.addActionListener(event -> {
        try {
          StringSelection ss = new StringSelection(text);
          Toolkit.getDefaultToolkit().getSystemClipboard().setContents(ss, null);
        } catch (Exception ex) {
          Log.logger.error(strings[9]);
        }
      });
    }
    {
      JButton btnDeleteLogFile = new JButton(Messages.get(strings[8]));
      panel.add(btnDeleteLogFile, strings[12]);
      JButton btnOpenLogFolder = new JButton(Messages.get(strings[19]));
      panel.add(btnOpenLogFolder, strings[7]);
      {
        // When no log file is found, both log buttons are disabled.
        File[] files = Log.findFiles(Log.location, 1);
        if (files.length == 0) {
          btnDeleteLogFile.setEnabled(false);
          btnOpenLogFolder.setEnabled(false);
        }
        if (files.length != 0 || !flagState) {
          // Both listeners act on the first file found; the second one opens that file's parent
          // folder.
          btnDeleteLogFile.addActionListener(event -> FileDeleter.open(files[0]));
          btnOpenLogFolder.addActionListener(event -> FileDeleter.open(files[0].getParentFile()));
        }
      }
    }
    {
      JButton btnClose = new JButton(Messages.get(strings[13]));
      panel.add(btnClose, strings[0]);
      // Hides the dialog instead of disposing of it, so the same instance can be shown again.
      btnClose.addActionListener(event -> setVisible(false));
    }
  }
  
  public void scrollToTop() {
    {
      textArea.setCaretPosition(0);
    }
  }
  
  private void close() {
    setVisible(false);
  }
  
  public static void main(String[] args) {
  }
  
  private static final long serialVersionUID = 1L;
}
