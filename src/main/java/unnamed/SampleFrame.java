package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

class SampleFrame implements Runnable
{
  /**
  * Reference to the handling controller; initialized
  * using a constructor parameter.
  */
  private final DemoController owner;

  SampleFrame(DemoController owner)
  {
    this.owner = owner;
  }

  /**
  * Creates and displays the view.
  */
  public void run()
  {
    try
    {
      final String[] nodes = new String[]{
        strings[1], strings[7], strings[6]
      };

      PropertyMap node = new PropertyMap();
      JButton button = new JButton(strings[2]);
      button.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          System.out.println(strings[9]);
        }
      });
      button.setEnabled(true);
      node.putButton(strings[3], button);

      TreeView tree = new TreeView(null, nodes, node);
      tree.setController(owner);
    
      ExpandAction expandAll = new ExpandAction(this, strings[4], owner);
      CollapseAction collapseAll = new CollapseAction(this, strings[11], owner);
      ResetAction restoreFull = new ResetAction(this, strings[0], owner);
    
      JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
      buttons.add(new JButton(expandAll));
      buttons.add(new JButton(collapseAll));
      buttons.add(new JButton(restoreFull));

      JPanel content = new JPanel(new BorderLayout(8, 8));
      content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
      content.add(new JScrollPane(tree.getView()), strings[5]);
      content.add(buttons, strings[8]);

      JFrame frame = new JFrame(strings[10]);
      frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      frame.add(content);
      frame.pack();
      frame.setLocationByPlatform(true);
      frame.setVisible(true);
      owner.start();
    }
    catch (Exception error)
    {
      Log.logger.debug(Log.describe(error));
    }
  }

  private static final String[] strings;
  static
  {
    // decodes two blocks, each a run of segments preceded by their length
    String[] decoded = new String[12];
    java.util.Arrays.fill(decoded, "");
    int count = 0;
    String encoded = "";
    int length = encoded.length();
    char segmentLength = '\u0004';
    int key = 33;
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
          case 0: mask = 73; break;
          case 1: mask = 7; break;
          case 2: mask = 113; break;
          case 3: mask = 28; break;
          case 4: mask = 15; break;
          case 5: mask = 11; break;
          default: mask = 87; break;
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
      key = 53;
      lastBlock = true;
    }
    strings = decoded;
  }
}
