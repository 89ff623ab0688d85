/*
 * Provides a small modal dialog for choosing the interface language. Choosing an entry in the
 * combo applies that locale at once to both Localizer and LocaleManager and relabels the dialog,
 * while initialLocale is kept so that cancelling can restore it. The close button or Enter saves
 * the choice to the host's settings and marks the dialog confirmed. Escape runs cancel, which asks
 * for confirmation only when dirty and otherwise reverts straight away. Both paths hide the dialog
 * and refresh the host's main view when a host exists.
 */
package unnamed;

import java.awt.Frame;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class LocaleDialog extends JDialog {
   private static final long serialVersionUID = 2689925427179519182L;
   /**
    * Bound to the Escape key in the constructor.
    */
   ActionListener cancelListener = (event) -> cancel();
   JFrame owner;
   /**
    * When present, supplies the owner frame and the settings object; without it, nothing is
    * persisted or refreshed.
    */
   EditorContext host;
   private Settings4 prefs;
   private  LanguageSelector languageBox;
   /**
    * Stays false until the constructor ends, so combo events fired while the dialog is being built
    * do not change the locale.
    */
   private boolean ready = false;
   private JDialog dialog;
   private JButton closeButton;
   /**
    * cancel asks for confirmation only while this is true. Within this class it is only ever reset
    * to false.
    */
   boolean dirty = false;
   private JCheckBox optionCheckBox;
   /**
    * Kept unchanged while the combo moves currentLocale, so that cancel can restore it.
    */
   private String initialLocale = "";
   public String currentLocale = "";
   public boolean confirmed = false;
   private static final String[] strings;

   // Decodes the packed string table
   static {
      String[] table = new String[17];
      java.util.Arrays.fill(table, "");
      int count = 0;
      String packed = "";
      int packedLength = ""
            .length();
      // The first chunk is 27 characters long. The keys differ from ItemListDialog's (124, then
      // 103), as do the seven salts.
      char chunkLength = '\u001b';
      int offset = -1;
      outer: while (packedLength > 0) {
         int key = 124;
         offset++;
         String chunk = packed.substring(offset, offset + chunkLength);
         int pass = -1;
         while (true) {
            int currentPass = pass;
            char[] chars = chunk.toCharArray();
            int charCount = chars.length;
            int position = 0;
            int end = charCount;
            char[] buffer = chars;
            int mask = key;
            int checking;
            if (charCount <= 1) {
               checking = 0;
            } else {
               checking = 1;
            }
            while (true) {
               if (checking != 0) {
                  if (end <= position) {
                     String value = new String(buffer).intern();
                     switch (currentPass) {
                        case 0:
                           table[count++] = value;
                           if ((offset += chunkLength) < packedLength) {
                              chunkLength = packed.charAt(offset);
                              break;
                           }
                           break outer;
                        default:
                           table[count++] = value;
                           if ((offset += chunkLength) < packedLength) {
                              chunkLength = packed.charAt(offset);
                              continue outer;
                           }
                           packed = "";
                           packedLength = ""
                                 .length();
                           chunkLength = '%';
                           offset = -1;
                           break;
                     }
                     key = 103;
                     offset++;
                     chunk = packed.substring(offset, offset + chunkLength);
                     pass = 0;
                     break;
                  }
                  checking = 0;
                  continue;
               }
               int xorKey = mask;
               char[] target = buffer;
               int targetIndex = position;
               while (true) {
                  char original = target[targetIndex];
                  int salt;
                  // For example, position 10 gives 10 % 7 = 3 and so salt 23.
                  switch (position % 7) {
                     case 0:
                        salt = 107;
                        break;
                     case 1:
                        salt = 61;
                        break;
                     case 2:
                        salt = 9;
                        break;
                     case 3:
                        salt = 23;
                        break;
                     case 4:
                        salt = 45;
                        break;
                     case 5:
                        salt = 104;
                        break;
                     default:
                        salt = 60;
                        break;
                  }
                  target[targetIndex] = (char) (original ^ (xorKey ^ salt));
                  position++;
                  if (mask != 0) {
                     checking = 1;
                     break;
                  }
                  xorKey = mask;
                  target = buffer;
                  targetIndex = mask;
               }
            }
         }
      }
      strings = table;
   }

   public LocaleDialog(EditorContext host, Frame frame, String currentLocale) {
      // Application-modal, so setVisible blocks input to every other window of the application
      // until the dialog is hidden.
      super(frame, ModalityType.APPLICATION_MODAL);
      this.setType(Type.UTILITY);
      this.setResizable(false);
      this.dialog = this;
      this.setSize(278, 175);
      this.host = host;
      if (this.host != null) {
         this.owner = this.host.getFrame();
      }

      // A non-null frame argument takes precedence over the host's frame. The cast requires that
      // frame to be a JFrame.
      if (frame != null) {
         this.owner = (JFrame)frame;
      }

      this.initialLocale = currentLocale;
      this.currentLocale = this.initialLocale;
      this.addWindowListener(new LocaleDialogWindowHandler(this));
      this.addComponentListener(new LocaleDialogComponentHandler(this));
      this.addWindowFocusListener(new LocaleDialogFocusHandler(this));
      // Key code 27 is Escape, and condition 2 is WHEN_IN_FOCUSED_WINDOW, so Escape triggers
      // cancel from any component in the dialog.
      KeyStroke stroke = KeyStroke.getKeyStroke(27, 0);
      this.rootPane.registerKeyboardAction(this.cancelListener, stroke, 2);
      if (this.host != null) {
         this.prefs = this.host.getSettings();
      }

      String[] texts = strings;
      this.setTitle(Localizer.translate(texts[13]));
      this.getContentPane().setLayout(new MigLayout("", texts[10], texts[2]));
      this.languageBox = new LanguageSelector();
      this.languageBox.addActionListener((event) -> {
         if (this.ready) {
            // Index 2 of each combo item is used as the language tag for the new Locale, and both
            // localization services are switched together.
            this.currentLocale = ((String[])this.languageBox.getSelectedItem())[2];
            Locale locale = new Locale(this.currentLocale);
            Localizer.setLocale(locale);
            LocaleManager.setLocale(locale);
            this.refreshTexts();
         }

      });
      this.getContentPane().add(this.languageBox, texts[3]);
      this.optionCheckBox = new JCheckBox(Localizer.translate(texts[6]));
      this.getContentPane().add(this.optionCheckBox, texts[5]);
      // The checkbox starts checked. Its state is not read anywhere in this class.
      this.optionCheckBox.setSelected(true);
      this.closeButton = new JButton(Localizer.translate(texts[9]));
      this.getContentPane().add(this.closeButton, texts[11]);
      this.closeButton.addActionListener((event) -> {
         this.saveAndClose();
      });
      this.closeButton.setIcon(IconLoader.load(texts[1], texts[16], 12));
      this.closeButton.setActionCommand(texts[7]);
      Border outside = this.closeButton.getBorder();
      EmptyBorder inside = new EmptyBorder(2, 20, 2, 20);
      this.closeButton.setBorder(inside);
      // Replaces the plain empty border set just above with a compound border that keeps the
      // button's original border outside and adds 20 pixels of horizontal padding inside.
      this.closeButton.setBorder(new CompoundBorder(outside, inside));
      this.getRootPane().setDefaultButton(this.closeButton);
      // Set last, so only changes the user makes after construction are applied.
      this.ready = true;
   }

   /**
    * Relabels the title, checkbox and button in the newly set locale. The fixed window size is not
    * recomputed.
    */
   private void refreshTexts() {
      String[] texts = strings;
      String title = Localizer.translate(texts[15]);
      this.dialog.setTitle(title);
      this.optionCheckBox.setText(Localizer.translate(texts[8]));
      this.closeButton.setText(Localizer.translate(texts[12]));
   }

   /**
    * Persists the language only when settings exist, that is, when a host was given. The dialog is
    * hidden, not disposed, so the caller can still read confirmed and currentLocale.
    */
   private void saveAndClose() {
      this.onDispose();
      if (this.prefs != null) {
         Settings4.setLanguage(this.currentLocale);
         this.prefs.flush();
      }

      this.dirty = false;
      this.confirmed = true;
      this.setVisible(false);
      if (this.host != null) {
         this.host.getMainView().refresh();
      }

   }

   final void cancel() {
      String marker = OptionsDialog2.getLanguage();
      int result = 0;
      if (this.dirty) {
         String[] texts = strings;
         String message = Localizer.translate(texts[14]);
         // Option type 2 is OK_CANCEL_OPTION. If the user closes the prompt instead, the result is
         // -1, which matches neither branch below, so nothing changes.
         result = JOptionPane.showConfirmDialog(this.dialog, message, Localizer.translate(texts[0]), 2);
      }

      // 2 is CANCEL_OPTION: the close operation becomes DO_NOTHING_ON_CLOSE, so the window stays
      // open.
      if (result == 2) {
         this.setDefaultCloseOperation(0);
         if (marker == null) {
            return;
         }
      }

      // 0 is OK_OPTION, which is also the result when the dialog is not dirty. In that case it
      // reverts to initialLocale without any prompt and sets the close operation to
      // DISPOSE_ON_CLOSE.
      if (result == 0) {
         this.setDefaultCloseOperation(2);
         this.dirty = false;
         this.currentLocale = this.initialLocale;
         Locale locale = new Locale(this.initialLocale);
         Localizer.setLocale(locale);
         LocaleManager.setLocale(locale);
         this.confirmed = false;
         this.setVisible(false);
         if (this.host != null) {
            this.host.getMainView().refresh();
         }
      }

   }

   private void onDispose() {
   }

   /**
    * An empty initial locale is replaced by a fallback from the string table before the combo is
    * set, so the combo always receives a value from the table or the caller.
    */
   final void applyLanguage() {
      if (this.initialLocale.equals("")) {
         this.initialLocale = strings[4];
      }

      this.languageBox.setLanguage(this.initialLocale);
   }
}
