/*
 * A borderless panel that holds one inner panel containing one OptionCheckBox, each placed with
 * MigLayout constraints taken from the texts table. Callers reach the check box through
 * getOptionBox.
 */
package unnamed;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class SettingsPanel extends JPanel {
   private static final long serialVersionUID = 1L;

   private AppBase owner;

   // GUI components
   private OptionCheckBox optionBox = null;

   private JPanel innerPanel = null;
   private static final String[] texts;

   static {
      // Slots are prefilled so that any index the loop does not write reads as an empty string
      // instead of null.
      String[] decoded = new String[8];
      java.util.Arrays.fill(decoded, "");
      int count = 0;
      String blob = "";
      int blobLength = blob.length();
      int chunkLength = 36;
      int pos = -1;
      int key = 74;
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
               mask = 38;
               break;
            case 1:
               mask = 7;
               break;
            case 2:
               mask = 7;
               break;
            case 3:
               mask = 51;
               break;
            case 4:
               mask = 87;
               break;
            case 5:
               mask = 124;
               break;
            default:
               mask = 113;
               break;
            }
            // Each character is combined with the current key and a mask picked by its position
            // modulo seven.
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
         } while (index < chars.length);
         decoded[count++] = new String(chars).intern();

         pos += chunkLength;
         if (pos < blobLength) {
            chunkLength = blob.charAt(pos);
            continue;
         }
         if (lastBlob) {
            break;
         }
         // After the first blob runs out, decoding switches once to a second blob with its own key
         // and chunk length, and lastBlob stops the loop after it.
         blob = "";
         blobLength = blob.length();
         chunkLength = 2;
         pos = -1;
         key = 44;
         lastBlob = true;
      }

      texts = decoded;
   }

   /**
    * Replaces the owner given to the constructor; the layout and check box are not touched.
    */
   public void setOwner(AppBase pOwner) {
        owner = pOwner;
   }


   public OptionCheckBox getOptionBox() {
      return this.optionBox;
   }

   /**
    * Builds from the outside in: layout for this panel, then the inner panel added and given its
    * own layout, then the check box added to the inner panel.
    */
   public SettingsPanel(AppBase pOwner) {
      this.setBorder(null);
        owner = pOwner;
      this.setLayout(new MigLayout(texts[1], texts[2], texts[5]));
      this.innerPanel = new JPanel();
      this.add(this.innerPanel, texts[0]);
      this.innerPanel.setLayout(new MigLayout(texts[7], texts[3], texts[6]));
      // Created once here and never replaced, so getOptionBox always returns this same instance.
      this.optionBox = new OptionCheckBox(false);
      this.innerPanel.add(this.optionBox, texts[4]);
   }
}
