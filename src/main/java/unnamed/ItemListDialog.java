/*
 * Shows a list of the entries returned by Application.getEntries(true) and lets the user open,
 * remove or, for SavedItem entries, overwrite them from a right-click menu. The constructor builds
 * the list, attaches a renderer, selection handler and mouse handler that each receive this
 * dialog, then fills it through reloadItems. reloadItems keeps the user's selection across
 * reloads, or else selects the registry's currently selected entry. When the selection changes,
 * showDetail swaps in a detail panel built for that entry. Layout constraints and menu texts come
 * from the string table built once in the static initializer.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

public class ItemListDialog extends JDialog implements KeyHandler {
   private static final long serialVersionUID = 1L;
   /**
    * Its model is replaced as a whole by reloadItems on every reload, not edited in place.
    */
   JList<CoordinateSystem> itemList;
   /**
    * Paired with selectedEntry: together they cache the detail panel shown for the entry it was
    * built from, so showDetail can skip rebuilding when the selection has not changed.
    */
   private JComponent detailPanel;
   private ListEntry selectedEntry;
   /**
    * Filled once by the static initializer and read by fixed index in the constructor,
    * showContextMenu and showDetail, so the order of its entries matters.
    */
   private static final String[] strings;

   // Decodes the packed string table
   static {
      // Every slot is pre-filled with an empty string, so any index the decoding loop does not
      // reach reads as "" rather than null.
      String[] table = new String[10];
      java.util.Arrays.fill(table, "");
      int count = 0;
      String packed = "";
      int packedLength = ""
            .length();
      // The first chunk's length is this character's code (17). Each later length is read from the
      // packed text itself, at the character just after the previous chunk.
      char chunkLength = '\u0011';
      int offset = -1;
      outer: while (packedLength > 0) {
         int key = 104;
         offset++;
         // offset starts at -1, so this first step lands on 0 and takes characters 0 to 16. After
         // decoding, offset += 17 points at the next length character, and the next pass's
         // offset++ steps past it to the start of the following chunk.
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
                     // pass -1 takes the default branch, which restarts the outer loop with key
                     // 104 while chunks remain. When the first source is used up, it switches to a
                     // second source with key 34 and pass 0. In the case 0 branch, reaching that
                     // source's end leaves the outer loop.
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
                     key = 34;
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
                  // The salt cycles with period seven. For example, position 8 gives 8 % 7 = 1 and
                  // so salt 45, the same salt as position 1.
                  switch (position % 7) {
                     case 0:
                        salt = 27;
                        break;
                     case 1:
                        salt = 45;
                        break;
                     case 2:
                        salt = 48;
                        break;
                     case 3:
                        salt = 109;
                        break;
                     case 4:
                        salt = 17;
                        break;
                     case 5:
                        salt = 101;
                        break;
                     default:
                        salt = 20;
                        break;
                  }
                  // XOR is its own inverse, so applying the same key and salt a second time would
                  // restore the original character.
                  target[targetIndex] = (char) (original ^ (xorKey ^ salt));
                  position++;
                  // The key here is always 104 or 34, both non-zero, so exactly one character is
                  // transformed before control returns to the end-of-chunk check.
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

   public ItemListDialog(Frame owner, String title, boolean modal) {
      super(owner, title, modal);
      Container contentPane = this.getContentPane();
      String[] texts = strings;
      contentPane.setLayout(new MigLayout("", texts[3], texts[2]));
      // Must exist before reloadItems runs, because reloadItems reads and sets its selection.
      this.itemList = new JList();
      JScrollPane pane = new JScrollPane(this.itemList);
      this.getContentPane().add(pane, texts[7]);
      this.itemList.setCellRenderer(new ItemCellRenderer());
      // These listeners receive the dialog itself, so they can call back into its package-visible
      // methods.
      this.itemList.addListSelectionListener(new ItemSelectionHandler(this));
      this.itemList.addMouseListener(new ItemMouseHandler(this));
      this.setPreferredSize(new Dimension(600, 600));
      // Fills the list before the dialog is shown, so it opens populated and with an entry already
      // highlighted.
      this.reloadItems();
      this.setLocationRelativeTo(owner);
   }

   /**
    * The menu is built from the current selection, not from the clicked point. The item is
    * captured once, so every action runs on the entry that was selected when the menu opened, even
    * if the selection later changes. It always reports the event as handled.
    */
   protected final boolean showContextMenu(MouseEvent event) {
      CoordinateSystem item = this.itemList.getSelectedValue();
      String[] texts = strings;
      Messages openLabel = new Messages(texts[5]);
      MenuEntry openItemEntry = new MenuEntry(openLabel, false, texts[4], () -> this.openItem(item));
      Messages removeLabel = new Messages(texts[1]);
      MenuEntry removeItemEntry = new MenuEntry(removeLabel, true, texts[6], () -> this.removeItem(item));
      List<MenuEntry> mEntries = new ArrayList();
      mEntries.add(openItemEntry);
      mEntries.add(removeItemEntry);
      SavedItem overwriteItem;
      // The overwrite entry is offered only for SavedItem entries. For example, a Settings entry
      // gets a two-entry menu.
      if (item instanceof SavedItem) {
         overwriteItem = (SavedItem)item;
         Messages overwriteLabel = new Messages(texts[8]);
         MenuEntry overwriteItemEntry = new MenuEntry(overwriteLabel, false, texts[9], () -> {
            AppContext.getDialogs().overwrite(overwriteItem);
         });
         mEntries.add(overwriteItemEntry);
      }

      PopupMenuModel popup = new PopupMenuModel(mEntries);
      Component parent = event.getComponent();
      popup.show(parent, event.getX(), event.getY());
      return true;
   }

   /**
    * A SavedItem is loaded into the active application's content together with its own data. When
    * marker is null, it then removes the selection and returns. Otherwise it falls through to the
    * Settings check as well. The final removal acts on the list's current selection, not
    * necessarily on match, and an entry of neither type is only removed.
    */
   protected void openItem(CoordinateSystem match) {
      String marker = OptionsDialog2.getLanguage();
      Amount application = Application.getActive();
      DocumentContent book = application.getContent();
      if (match instanceof SavedItem) {
         SavedItem saved = (SavedItem)match;
         Item3.load(saved, book, saved.getData());
         if (marker == null) {
            this.removeSelected();
            return;
         }
      }

      if (match instanceof Settings) {
         Settings equipment = (Settings)match;
         SavedItem.load(equipment, book);
      }

      this.removeSelected();
   }

   /**
    * If the dialog was built modal, setVisible blocks until the user closes it, so dialogClosed is
    * reported only after the dialog is gone.
    */
   public void showDialog() {
      AppContext.getDialogs().dialogOpened(this);
      this.setVisible(true);
      AppContext.getDialogs().dialogClosed(this);
   }

   /**
    * Remembers the selected value, rebuilds the model from a fresh copy of the entries, and then
    * restores that selection. If nothing was selected, it selects the entry equal to the
    * registry's selected one.
    */
   void reloadItems() {
      String marker = OptionsDialog2.getLanguage();
      CoordinateSystem group = null;
      if (!this.itemList.isSelectionEmpty()) {
         group = this.itemList.getSelectedValue();
      }

      Settings model = Application.getRegistry().getSelected();
      CoordinateSystem[] groups = Application.getEntries(true);
      DefaultListModel<CoordinateSystem> itemsModel = new DefaultListModel();
      CoordinateSystem[] entries = groups;
      int count = groups.length;
      boolean checkBounds = true;
      if (marker != null) {
         checkBounds = false;
      }

      int index = 0;
      // Each turn of the loop either checks the bounds or adds one entry, switching between the
      // two. With marker null this behaves like a plain for loop: for 3 entries it adds indices 0,
      // 1 and 2, then stops.
      while(true) {
         if (checkBounds) {
            if (index >= count) {
               break;
            }

            checkBounds = false;
         } else {
            itemsModel.addElement(entries[index]);
            ++index;
            checkBounds = true;
         }
      }

      this.itemList.setModel(itemsModel);
      if (group == null) {
         index = 0;
         checkBounds = true;
         if (marker != null) {
            checkBounds = false;
         }

         // Uses the same alternating pattern. With marker null it stops at the first equal entry.
         // Otherwise it keeps scanning, so the last equal entry ends up selected.
         while(true) {
            if (checkBounds) {
               if (index >= this.itemList.getModel().getSize()) {
                  break;
               }

               checkBounds = false;
            } else {
               CoordinateSystem candidate = this.itemList.getModel().getElementAt(index);
               if (model.equals(candidate)) {
                  this.itemList.setSelectedIndex(index);
                  if (marker == null) {
                     break;
                  }
               }

               ++index;
               checkBounds = true;
            }
         }
      } else {
         // setModel cleared the old selection, so if the remembered entry is not in the new model,
         // the list is left with nothing selected. Passing false means the list does not scroll to
         // it.
         this.itemList.setSelectedValue(group, false);
      }

   }

   /**
    * The panel is rebuilt only when the selected entry is a different object and is not null.
    * Clearing the selection therefore leaves the previous panel in place. The old panel is removed
    * before the new one is added, so at most one detail panel is shown.
    */
   private void showDetail() {
      ListEntry target = (ListEntry)this.itemList.getSelectedValue();
      if (this.selectedEntry != target) {
         if (target != null) {
            Container pane = this.getContentPane();
            if (this.detailPanel != null) {
               pane.remove(this.detailPanel);
            }

            this.selectedEntry = target;
            this.detailPanel = DetailPanels.create(this.selectedEntry);
            pane.add(this.detailPanel, strings[0]);
            this.pack();
            pane.validate();
            pane.repaint();
         }

      }
   }

   final void removeSelected() {
      CoordinateSystem item = this.itemList.getSelectedValue();
      this.removeItem(item);
   }

   /**
    * Passes the item to the registry's select call and redraws the list. The list model itself is
    * not changed here.
    */
   private void removeItem(CoordinateSystem item) {
      Application.getRegistry().select(item);
      this.itemList.updateUI();
   }

   final void updateDetail() {
      this.showDetail();
   }

   @Override
   public boolean handleKeyEvent(KeyEvent event) {
      // Reports every key event as not handled.
      return false;
   }

   /**
    * The reload runs first, so the detail panel reflects the selection that reloadItems restored.
    */
   public void refresh() {
      this.reloadItems();
      this.updateDetail();
   }
}
