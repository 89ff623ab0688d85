package unnamed;

import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class InfoPanel2
  extends JPanel
{
  private static final long serialVersionUID = 1L;
  private OptionCheckBox navigator = null;
  private AppBase host = null;
  private JPanel innerPanel;
  private TextInput inputField;
  
  public OptionCheckBox getNavigator() { return this.navigator; }
  
  public TextInput getInputField() {
    return this.inputField;
  }
  
  public void setInputText(String text) {
    this.inputField.setText(text);
  }
  
  public void setHost(AppBase host) {
    this.host = host;
  }
  
  public InfoPanel2(AppBase host)
  {
    this.host = host;
    setLayout(new MigLayout(labels[7], labels[10], labels[6]));
    
    this.innerPanel = new JPanel();
    add(this.innerPanel, labels[3]);
    this.innerPanel.setLayout(new MigLayout(labels[12], labels[2], labels[0]));
    
    this.inputField = new TextInput("");
    this.inputField.applyFont(new Font(labels[11], 0, 11));
    this.innerPanel.add(this.inputField, labels[9]);
    
    String[] sharedStrings = ToggleStatusPanel.getSharedStrings();
    

    // Hidden, disabled placeholder button
    JButton button = new JButton("");
    button.setEnabled(false);
    button.setVisible(false);
    button.setSize(30, 50);
    button.setIcon(IconLoader.loadIcon(labels[5], labels[1], 12));
    this.innerPanel.add(button, labels[4]);
    
    button.addActionListener(event -> {});
    if (sharedStrings == null) {
      Checks.setActive(!Checks.isActive());
    }
  }
  
  private static final String title;
  private static final int fontSize = 11;
  private static final String[] labels;
  
  static
  {
    // Labels are stored packed and XOR-encoded; every segment after the
    // first one of a part is prefixed by its length
    String[] decoded = new String[13];
    java.util.Arrays.fill(decoded, "");
    int count = 0;
    String packed = "";
    char segmentLength = '\b';
    int key = 19;
    boolean lastPart = false;
    int pos = 0;
    while (packed.length() > 0) {
      char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
        case 0:
          mask = 55;
          break;
        case 1:
          mask = 42;
          break;
        case 2:
          mask = 14;
          break;
        case 3:
          mask = 87;
          break;
        case 4:
          mask = 37;
          break;
        case 5:
          mask = 76;
          break;
        default:
          mask = 1;
          break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      pos += segmentLength;
      if (pos < packed.length()) {
        segmentLength = packed.charAt(pos);
        pos++;
        continue;
      }
      if (lastPart) {
        break;
      }
      lastPart = true;
      packed = "";
      segmentLength = '\u0006';
      key = 56;
      pos = 0;
    }
    labels = decoded;
    title = labels[8];
  }
}
