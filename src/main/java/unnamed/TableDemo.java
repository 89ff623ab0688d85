package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXFrame;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.action.AbstractActionExt;
import org.jdesktop.swingx.decorator.ColorHighlighter;
import org.jdesktop.swingx.decorator.HighlightPredicate;
import org.jdesktop.swingx.decorator.HighlighterFactory;
import org.jdesktop.swingx.sort.RowFilters;
import org.jdesktop.swingx.table.ColumnFactory;

/**
*
* Demo of a JXTable with a custom TableModel and a custom ColumnFactory.
*
*/
public class TableDemo
{

  private JComponent buildContent()
  {
    JComponent demoPanel = new JPanel(new BorderLayout());
    // create and configure the table
    JXTable table = createTable();
    configureTable(table);
    // wrap the table in a scrollpane for scrolling and add to demoPanel
    JScrollPane scrollPane = new JScrollPane(table);
    demoPanel.add(scrollPane, strings[22]);
    // create some ui controls for the table and add to a control panel
    JPanel optionsPanel = createOptionsPanel(table);
    demoPanel.add(optionsPanel, strings[3]);
    return demoPanel;
  }

  private JXTable createTable()
  {
    JXTable table = new JXTable();
    table.setSelectionMode(
    ListSelectionModel.SINGLE_SELECTION
    );
    //Create and set the model.
    DemoTableModel model = new DemoTableModel(this);
    table.setModel(model);
    model.loadData();
    return table;
  }

  private void configureTable(JXTable table)
  {
    table.setVisibleRowCount(30);
    table.setVisibleColumnCount(8);
    table.setHorizontalScrollEnabled(true);
    table.setColumnControlVisible(true);
    table.getColumnExt(strings[18]).setVisible(false);
    table.getColumnExt(strings[20]).setVisible(false);
    table.getColumnExt(strings[8]).setVisible(false);
    table.getColumnExt(strings[24]).setVisible(false);
    table.getColumnExt(strings[12]).setVisible(false);
    table.getColumnExt(strings[14]).setVisible(false);
    table.getColumnExt(strings[7]).setVisible(false);
    table.getColumnExt(strings[9]).setVisible(false);
    table.getColumnExt(strings[15]).setVisible(false);
    table.getColumnExt(strings[19]).setVisible(false);
    table.getColumnExt(strings[17]).setVisible(true);
    NumericStringComparator comparator = new NumericStringComparator(this);
    table.getColumnExt(strings[0]).setComparator(comparator);
    table.getColumnExt(strings[2]).setComparator(comparator);            
    table.setHighlighters(
    HighlighterFactory.createSimpleStriping()
    );
    table.addHighlighter(new ColorHighlighter(HighlightPredicate.ROLLOVER_ROW, Color.BLACK, Color.WHITE));
    int idx = table.getColumn(strings[16]).getModelIndex();
    table.setRowFilter(RowFilters.regexFilter(0, strings[1],
    idx));
    table.packTable(5);
    table.packColumn(
    table.convertColumnIndexToView(
    table.getColumnExt(strings[6]).getModelIndex()
    ), 10, -1);
  }

  private JPanel createOptionsPanel(JXTable table)
  {
    // create the panel
    JPanel optionsPanel = new JPanel();
    // layout it with left aligned flow layout -
    // so that they are nicely layed out on resize
    FlowLayout layout = (FlowLayout)optionsPanel.getLayout();
    layout.setAlignment(FlowLayout.LEFT);
    layout.setHgap(30);
    // add controls
    // toggle visibility of column control
    JCheckBox control = new JCheckBox();
    control.setSelected(table.isColumnControlVisible());
    control.setAction(new ColumnControlAction(this, strings[4], table, control));
    // toggle sortable
    JCheckBox sortable = new JCheckBox();
    sortable.setSelected(table.isSortable());
    sortable.setAction(new SortableAction(this, strings[21], table, sortable));
    // check box bound to an action from the table's action map
    JCheckBox mappedActionBox = new JCheckBox();
    AbstractActionExt mappedAction =
      (AbstractActionExt) table.getActionMap()
        .get(strings[11]);
    mappedAction.addPropertyChangeListener(
      new CheckBoxSync(this, mappedActionBox));
    mappedActionBox.addItemListener(mappedAction);
    mappedActionBox.setAction(mappedAction);
    // combine into panel
    optionsPanel.add(control);
    optionsPanel.add(sortable);
    optionsPanel.add(mappedActionBox);
    return optionsPanel;
  }

  private JPanel createSearchPanel(JXTable table)
  {
    // create the panel
    JPanel optionsPanel = new JPanel();
    // add controls
    JButton control = new JButton(strings[23]);
    JButton sortable = new JButton(strings[13]);
    JTextField searchPattern = new JTextField("");
    searchPattern.setColumns(30);
    control.setAction(new FilterAction(this, strings[5],
    searchPattern, table));
    // combine into panel
    optionsPanel.add(searchPattern);
    optionsPanel.add(control);
    optionsPanel.add(sortable);
    return optionsPanel;
  }

  private static void installColumnFactory()
  {
    ColumnFactory factory = createColumnFactory();
    // set the single, static instance
    ColumnFactory.setInstance(factory);
  }

  private static ColumnFactory createColumnFactory()
  {
    DemoColumnFactory columnFactory = new DemoColumnFactory();
    return columnFactory;
  }

  /**
  * Launches this demo.
  */
  static void showWindow()
  {
    // set the default column factory
    installColumnFactory();
    JFrame.setDefaultLookAndFeelDecorated(true);
    JXFrame frame = new JXFrame(strings[10], true);
    JComponent content = new TableDemo().buildContent();
    content.setOpaque(true);
    frame.setContentPane(content);
    frame.pack();
    frame.setLocationRelativeTo(null);
    frame.setVisible(true);
  }

  public static void main(final String[] args)
  {
    SwingUtilities.invokeLater(new GarbageCollectTask());
  }

  public static void setColumnSpecs(Checks[] columnSpecs2)
  {
    TableDemo.columnSpecs = columnSpecs2;
  }

  public static Checks[] getColumnSpecs()
  {
    return TableDemo.columnSpecs;
  }

  private static Checks[] columnSpecs;
  private static final String[] strings;
  static
  {
    // decodes two blocks, each a run of segments preceded by their length
    String[] decoded = new String[25];
    java.util.Arrays.fill(decoded, "");
    int count = 0;
    String encoded = "";
    int length = encoded.length();
    setColumnSpecs((Checks[]) null);
    char segmentLength = '\t';
    int key = 94;
    boolean lastBlock = false;
    int pos = -1;
    while (length > 0)
    {
      pos++;
      char[] chars = encoded.substring(pos, pos + segmentLength).toCharArray();
      int j = 0;
      do
      {
        int mask;
        switch (j % 7)
        {
          case 0: mask = 35; break;
          case 1: mask = 65; break;
          case 2: mask = 123; break;
          case 3: mask = 32; break;
          case 4: mask = 54; break;
          case 5: mask = 58; break;
          default: mask = 12; break;
        }
        chars[j] = (char) (chars[j] ^ (key ^ mask));
        j++;
      }
      while (j < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((pos += segmentLength) < length)
      {
        segmentLength = encoded.charAt(pos);
        continue;
      }
      if (lastBlock)
      {
        break;
      }
      encoded = "";
      length = encoded.length();
      segmentLength = '\u0004';
      pos = -1;
      key = 24;
      lastBlock = true;
    }
    strings = decoded;
  }
}
