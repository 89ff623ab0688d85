package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class ToggleStatusPanel
  extends JPanel
{
  private static final long serialVersionUID = 1L;
  private static final Color colorRed = Color.RED;
  private static final Color colorGreen = Color.GREEN;
  private static final Color colorBlue = Color.BLUE;
  private static final Color colorGray = Color.GRAY;
  private static final Border outlineBorder;
  private static final Border emptyBorder;
  private static final Font normalFont;
  private static final Font boldFont;
  private AppBase host = null;
  private ThemeConfig controller = Settings4.getThemeConfig();
  private JToggleButton firstToggle;
  private JToggleButton secondToggle;
  private JToggleButton thirdToggle;
  JComboBox<Item> comboBox;
  private JButton actionButton;
  private JPanel innerPanel;
  private JTextField firstField;
  private JTextField secondField;
  private JTextField thirdField;
  private JPanel togglePanel;
  private ItemListDialog dialog;

  public ThemeConfig getController()
  {
    return this.controller;
  }

  public void setController(ThemeConfig controller) {
    this.controller = controller;
  }
  
  public JToggleButton getFirstToggle() { return this.firstToggle; }
  
  public JToggleButton getSecondToggle() {
    return this.secondToggle;
  }
  
  public JToggleButton getThirdToggle() { return this.thirdToggle; }
  
  public void setHost(AppBase host) {
    this.host = host;
  }
  

  public JTextField getFirstField()
  {
    return this.firstField;
  }
  
  public JTextField getSecondField() { return this.secondField; }
  
  public JTextField getThirdField() {
    return this.thirdField;
  }
  
  public void toggleFirst()
  {
    if (this.firstToggle.isEnabled()) {
      this.firstToggle.setSelected(!this.firstToggle.isSelected());
    }
  }
  
  public void toggleSecond()
  {
    if (this.secondToggle.isEnabled()) {
      this.secondToggle.setSelected(!this.secondToggle.isSelected());
    }
  }
  
  public void toggleThird()
  {
    if (this.thirdToggle.isEnabled()) {
      this.thirdToggle.setSelected(!this.thirdToggle.isSelected());
    }
  }
  
  public void setFirstToggleText(String text) {
    this.firstToggle.setText(text);
  }
  
  public void setSecondToggleText(String text) {
    this.secondToggle.setText(text);
  }
  
  public void setThirdToggleText(String text) {
    this.thirdToggle.setText(text);
  }
  
  public ToggleStatusPanel(AppBase host)
  {
    this.host = host;
    try
    {
      setLayout(new MigLayout(labels[28], labels[3], labels[24]));
      setPreferredSize(new Dimension(465, 48));
      

      this.togglePanel = new JPanel();
      this.togglePanel.setLayout(new MigLayout(labels[12], labels[25], labels[17]));
      

      String toggleStyle = labels[13];
      

      List firstIcons = ButtonFactory.loadIcons(labels[19], labels[6]);
      Messages firstLabel = new Messages(labels[29], "");
      this.firstToggle = ButtonFactory.createToggleButton(Messages.DEFAULT, firstIcons, toggleStyle, firstLabel, 20, true);
      
      this.firstToggle.addActionListener(event -> onToggleChanged(this.firstToggle));
      this.togglePanel.add(this.firstToggle, labels[30]);
      

      List secondIcons = ButtonFactory.loadIcons(labels[21], labels[0]);
      Messages secondLabel = new Messages(labels[33], "");
      this.secondToggle = ButtonFactory.createToggleButton(Messages.DEFAULT, secondIcons, toggleStyle, secondLabel, 20, true);
      
      this.secondToggle.addActionListener(event -> onToggleChanged(this.secondToggle));
      this.togglePanel.add(this.secondToggle, labels[14]);
      

      List thirdIcons = ButtonFactory.loadIcons(labels[22], labels[9]);
      Messages thirdLabel = new Messages(labels[33], "");
      this.thirdToggle = ButtonFactory.createToggleButton(Messages.DEFAULT, thirdIcons, toggleStyle, thirdLabel, 20, true);
      
      this.thirdToggle.addActionListener(event -> onToggleChanged(this.thirdToggle));
      this.togglePanel.add(this.thirdToggle, labels[7]);
      


      this.innerPanel = new JPanel();
      add(this.innerPanel, labels[32]);
      this.innerPanel.setLayout(new MigLayout("", labels[26], labels[15]));
      


      String iconName = labels[27];
      

      this.actionButton = new JButton();
      this.actionButton.addActionListener(event -> showDialog());
      this.actionButton.setIcon(IconLoader.loadIcon(iconName, labels[4], 20));
      this.actionButton.setSelectedIcon(IconLoader.loadIcon(iconName, labels[11], 20));
      this.actionButton.setRolloverIcon(IconLoader.loadIcon(iconName, labels[20], 20));
      this.innerPanel.add(this.actionButton, labels[31]);
      


      comboBox = new JComboBox<>();
      comboBox.setEditable(false);
      this.innerPanel.add(comboBox, labels[34]);
      

      this.comboBox.setRenderer(new ColorCellRenderer());
      


      String fieldText = labels[16];
      
      this.firstField = new JTextField(fieldText);
      styleField(this.firstField);
      this.togglePanel.add(this.firstField, labels[8]);
      
      this.secondField = new JTextField(fieldText);
      styleField(this.secondField);
      this.togglePanel.add(this.secondField, labels[2]);
      
      this.thirdField = new JTextField(fieldText);
      styleField(this.thirdField);
      this.togglePanel.add(this.thirdField, labels[1]);
      

      this.firstField.setEditable(false);
      this.secondField.setEditable(false);
      this.thirdField.setEditable(false);
      
      add(this.togglePanel, labels[23]);
    } catch (Exception e) {
      Log.LOGGER.error(e);
    }
  }
  
  private void showDialog()
  {
    java.awt.Frame window = this.host.getMainView().getWindow();
    this.dialog = new ItemListDialog(window, 
      Messages.format(labels[18], new Object[0]), true);
    this.dialog.showDialog();
    this.dialog = null;
  }
  

  private void styleField(JTextField field)
  {
    field.setFont(normalFont);
    field.setHorizontalAlignment(4);
    
    field.setMargin(new Insets(20, 0, 0, 30));
    field.setBorder(new CompoundBorder(emptyBorder, outlineBorder));
  }
  

  public void refresh()
  {
    if (this.host == null) {
      return;
    }
    
    ModeState state = ModeState.getInstance();
    if (state.isLocked()) {
      this.firstToggle.setSelected(false);
      this.secondToggle.setSelected(false);
      this.thirdToggle.setSelected(false);
      this.firstToggle.setEnabled(false);
      this.secondToggle.setEnabled(false);
      this.thirdToggle.setEnabled(false);
      return;
    }
    this.firstToggle.setSelected(state.isFirstActive());
    this.secondToggle.setSelected(state.isSecondActive());
    this.thirdToggle.setSelected(state.isThirdActive());
    
    decorateField(this.firstField, this.firstToggle.isSelected(), colorRed);
    decorateField(this.secondField, this.secondToggle.isSelected(), colorGreen);
    decorateField(this.thirdField, this.thirdToggle.isSelected(), colorBlue);
    
    // At most two of the three toggles can be selected at once
    this.firstToggle.setEnabled((!this.secondToggle.isSelected()) || (!this.thirdToggle.isSelected()));
    this.secondToggle.setEnabled((!this.firstToggle.isSelected()) || (!this.thirdToggle.isSelected()));
    this.thirdToggle.setEnabled((!this.firstToggle.isSelected()) || (!this.secondToggle.isSelected()));
  }
  
  private void onToggleChanged(JToggleButton button)
  {
    String[] sharedStrings = getSharedStrings();
    
    if (this.host == null) {
      return;
    }
    ModeState state = ModeState.getInstance();
    
    if (state.isLocked())
    {
      this.firstToggle.setSelected(false);
      this.secondToggle.setSelected(false);
      this.thirdToggle.setSelected(false);
      this.firstToggle.setEnabled(false);
      this.secondToggle.setEnabled(false);
      this.thirdToggle.setEnabled(false);
      
      state.setFirstActive(false);
      state.setSecondActive(false);
      state.setThirdActive(false);
      
      return;
    }
    
    if (button == this.firstToggle) {
      this.thirdToggle.setEnabled((!this.firstToggle.isSelected()) || (!this.secondToggle.isSelected()));
      this.secondToggle.setEnabled((!this.firstToggle.isSelected()) || (!this.thirdToggle.isSelected()));
      
      state.setFirstActive(this.firstToggle.isSelected());
      decorateField(this.firstField, this.firstToggle.isSelected(), colorRed); if (sharedStrings != null) {
        return;
      }
    }
    if (button == this.secondToggle) {
      this.thirdToggle.setEnabled((!this.secondToggle.isSelected()) || (!this.firstToggle.isSelected()));
      this.firstToggle.setEnabled((!this.secondToggle.isSelected()) || (!this.thirdToggle.isSelected()));
      
      state.setSecondActive(this.secondToggle.isSelected());
      decorateField(this.secondField, this.secondToggle.isSelected(), colorGreen); if (sharedStrings != null) {
        return;
      }
    }
    if (button == this.thirdToggle) {
      this.firstToggle.setEnabled((!this.thirdToggle.isSelected()) || (!this.secondToggle.isSelected()));
      this.secondToggle.setEnabled((!this.thirdToggle.isSelected()) || (!this.firstToggle.isSelected()));
      
      state.setThirdActive(this.thirdToggle.isSelected());
      decorateField(this.thirdField, this.thirdToggle.isSelected(), colorBlue);
    }
  }
  
  private void decorateField(JTextField field, boolean selected, Color color) {
    String[] sharedStrings = getSharedStrings();
    
    if (selected) {
      field.setFont(boldFont);
      field.setBorder(new CompoundBorder(
        emptyBorder, BorderFactory.createMatteBorder(2, 2, 2, 2, color)));
      if (sharedStrings != null) {
        return;
      }
    }
    field.setFont(normalFont);
    field.setBorder(new CompoundBorder(emptyBorder, outlineBorder));
  }
  
  public void setup(AppContext context) {
    this.comboBox.addActionListener(new ComboListener(this));
    Item[] items = Application.getItems(true);
    this.comboBox.setModel(new DefaultComboBoxModel<>(items));
    this.comboBox.setSelectedIndex(0);
  }
  
  public void reloadItems() {
    Item[] items = Application.getItems(true);
    this.comboBox.setModel(new DefaultComboBoxModel<>(items));
    if (this.dialog != null) {
      this.dialog.refresh();
    }
    selectFirstAvailable();
  }
  
  public void selectFirstAvailable() {
    String[] sharedStrings = getSharedStrings();
    Item currentItem = Application.getInstance().getCurrentItem();
    int selectedIndex = this.comboBox.getSelectedIndex();
    int index = 0;
    // Without shared strings the first entry is checked before the bounds
    boolean checkBounds = sharedStrings != null;
    for (;;) {
      if (checkBounds && index >= this.comboBox.getItemCount()) {
        break;
      }
      checkBounds = true;
      Item item = this.comboBox.getItemAt(index);
      if (currentItem.matches(item)) {
        if (selectedIndex == index) {
          break;
        }
        this.comboBox.setSelectedIndex(index);
        if (sharedStrings != null) {
          break;
        }
      }
      index++;
    }
  }
  
  private static String[] sharedStrings;
  
  private static final String[] labels;
  
  static
  {
    // Labels are stored packed and XOR-encoded; every segment after the
    // first one of a part is prefixed by its length
    String[] decoded = new String[35];
    java.util.Arrays.fill(decoded, "");
    int count = 0;
    setSharedStrings(new String[2]);
    String packed = "";
    char segmentLength = '\u000b';
    int key = 98;
    boolean lastPart = false;
    int pos = 0;
    while (packed.length() > 0) {
      char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
        case 0:
          mask = 72;
          break;
        case 1:
          mask = 39;
          break;
        case 2:
          mask = 78;
          break;
        case 3:
          mask = 91;
          break;
        case 4:
          mask = 8;
          break;
        case 5:
          mask = 74;
          break;
        default:
          mask = 51;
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
      segmentLength = '\u001d';
      key = 40;
      pos = 0;
    }
    labels = decoded;
    outlineBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, colorGray);
    emptyBorder = new EmptyBorder(0, 0, 0, 0);
    normalFont = new Font(labels[10], 0, 11);
    boldFont = new Font(labels[5], 1, 11);
  }
  
  public static void setSharedStrings(String[] strings)
  {
    sharedStrings = strings;
  }
  
  public static String[] getSharedStrings() {
    return sharedStrings;
  }
}
