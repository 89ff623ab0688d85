/*
 * Builds a frame that shows one report: a message area with a file-name label, a scrolling list
 * with one group per item category, and a close button. The constructor lays everything out and
 * fills the list through addSection and addGroup. It then sizes the frame to a third of the screen
 * width and two thirds of its height, and show brings the frame forward later. Only items that
 * aren't hidden are listed. Each category group joins runs of equal keys with their counts.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import net.miginfocom.swing.MigLayout;

import org.apache.logging.log4j.util.Strings;

public class ReportWindow implements Supplier<JFrame> {

  final JFrame frame;
  private JPanel contentPanel;
  private JLabel messageLabel;
  private JLabel pathLabel;

  private static final String[] strings = new String[] { ( "" ), ( "" ), ( "" ), ( "" ), ( "" ), ( "" ), ( "" ), ( "" ), ( "" ), ( "" ), ( "" ), ( "" ), ( "" ), ( "" ), ( "" ), ( "" ), ( "" ), ( "" ), ( "" ) };



  public ReportWindow( Component owner, Report report ) {
    this.frame = new JFrame( ( strings[ 7 ] ) + ( report.getName() ) + ( strings[ 10 ] ) );
    this.contentPanel = new JPanel();
    this.frame.setContentPane( this.contentPanel );
    this.contentPanel.setBorder( new EmptyBorder( 5, 5, 5, 5 ) );
    this.contentPanel.setLayout( new MigLayout( ( "" ), ( strings[ 5 ] ), ( strings[ 3 ] ) ) );
    Toolkit toolkit = Toolkit.getDefaultToolkit();
    Dimension screenSize = toolkit.getScreenSize();


    JPanel messagePanel = new JPanel();
    messagePanel.setLayout( new MigLayout( ( "" ), ( strings[ 9 ] ), ( strings[ 18 ] ) ) );
    this.contentPanel.add( messagePanel, ( strings[ 17 ] ) );
    this.messageLabel = new JLabel( ( strings[ 6 ] ) );
    messagePanel.add( this.messageLabel, ( strings[ 15 ] ) );

    Path fileName = report.getPath().getFileName();
    String labelText = ( strings[ 11 ] ) + fileName + ( strings[ 8 ] ) + ( strings[ 1 ] );
    this.pathLabel = new JLabel( labelText );
    // The label shows only the last name element, while the tooltip carries the full path.
    this.pathLabel.setToolTipText( report.getPath().toString() );
    messagePanel.add( this.pathLabel, ( strings[ 2 ] ) );
    // Mouse events on the label go to a listener that holds both this window and the report.
    this.pathLabel.addMouseListener( new PathLabelListener( this, report ) );


    JPanel scrollContentPanel = new JPanel();
    JScrollPane scrollPane = new JScrollPane( scrollContentPanel );
    scrollPane.setViewportBorder( new LineBorder( new Color( 0, 0, 0 ) ) );
    scrollPane.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
    JScrollBar scrollBar = scrollPane.getVerticalScrollBar();
    // Scrolls ten times the default unit per step, e.g. a unit of 1 pixel becomes 10.
    scrollBar.setUnitIncrement( 10 * scrollBar.getUnitIncrement() );

    scrollContentPanel.setLayout( new BoxLayout( scrollContentPanel, BoxLayout.Y_AXIS ) );
    // addLine replaces the message text rather than appending, so the label holds only this line
    // until it is set again.
    addLine( ( strings[ 0 ] ) + report.getName() );
    addSection( report.getCatalog(), scrollContentPanel );
    // Glue after the groups takes spare height, which keeps the groups packed at the top of the
    // box.
    scrollContentPanel.add( Box.createVerticalGlue() );
    Container contentPane = this.contentPanel;
    contentPane.add( scrollPane, ( strings[ 16 ] ) );

    JLabel scrollPaneHeader = new JLabel( ( strings[ 12 ] ) );
    scrollPaneHeader.setHorizontalAlignment( SwingConstants.CENTER );
    scrollPane.setColumnHeaderView( scrollPaneHeader );


    String currentPath = MainWindow2.getCurrentPath();


    JPanel buttonsPanel = new JPanel();
    contentPane = this.contentPanel;
    contentPane.add( buttonsPanel, ( strings[ 13 ] ) );
    buttonsPanel.setLayout( new BoxLayout( buttonsPanel, BoxLayout.X_AXIS ) );

    Component buttonsBox = Box.createHorizontalGlue();
    buttonsPanel.add( buttonsBox );

    JButton closeButton = new JButton( Messages.format( ( strings[ 4 ] ) ) );
    String path = currentPath;

    // Close only hides the frame. It stays built, so show can display it again.
    closeButton.addActionListener( event -> this.frame.setVisible( false ) );
    buttonsPanel.add( closeButton );

    // Packing first lets the layout settle and places the frame by its packed size. setSize below
    // then changes the size without moving the frame's top-left corner.
    this.frame.pack();
    this.frame.setLocationRelativeTo( owner );

    // On a 1920 by 1080 screen this gives 640 by 720.
    int preferredWidth = screenSize.width / 3;
    int preferredHeight = 2 * screenSize.height / 3;
    Dimension preferredSize = new Dimension( preferredWidth, preferredHeight );
    this.frame.setSize( preferredSize );

    if( Checks.isActive() ) {
      MainWindow2.setCurrentPath( "" );
    }
  }

  public void show() {
    this.frame.setVisible( true );
    this.frame.toFront();
    this.frame.repaint();
    this.frame.requestFocus();
  }

  /**
   * Walks every category in declaration order and adds a group for each one that has at least one
   * visible item.
   */
  private void addSection( ItemCatalog section, JPanel contentPanel ) {
    String currentPath = MainWindow2.getCurrentPath();
    ItemCategory[] categories = ItemCategory.values();
    for( ItemCategory category : categories ) {
      if( section == null ) {
        Log.logger.error( ( strings[ 14 ] ) );
        // a missing catalog ends the listing
        if( currentPath != null ) {
          return;
        }
      }

      // Items are taken as the catalog returns them. Hidden ones are dropped below, so totalCount
      // ends equal to the list size.
      List<Item4> nonHiddenItems = section.getItems( category );
      List<Item4> list = new ArrayList<>();
      int totalCount = 0;
      for( Item4 item : nonHiddenItems ) {
        if( !item.isHidden() ) {
          totalCount++;
          list.add( item );
        }
      }
      // Categories with no items, or only hidden ones, get no group.
      if( totalCount != 0 ) {
        addGroup( contentPanel, category, totalCount, list );
      }
    }
  }

  /**
   * Builds one label: first an index part from the count, then, for each run of consecutive items
   * sharing a key, that key followed by the list of their counts.
   */
  private void addGroup( JPanel contentPanel, ItemCategory category, int count, List<Item4> items ) {
    String currentPath = MainWindow2.getCurrentPath();
    CategoryPanel group = new CategoryPanel( category );
    StringBuilder label = new StringBuilder();
    List<Integer> list = new ArrayList<>();
    String path = currentPath;
    label.append( CategoryPanel.indexLabel( count ) );
    String key = ( "" );

    // consecutive items with the same key are listed together
    for( Item4 item : items ) {
      String itemKey = item.getKey();
      // Example: keys A, A, B with counts 1, 2, 3 emit A with [1, 2] when B arrives, and B with
      // [3] after the loop. The first item never triggers a flush because key starts empty.
      if( !Strings.isEmpty( key ) && !key.equals( itemKey ) ) {
        if( Strings.isNotEmpty( key ) ) {
          label.append( CategoryPanel.keyLabel( key ) );
          label.append( CategoryPanel.listLabel( list ) );
        }
        list.clear();
      }
      list.add( Integer.valueOf( item.getCount() ) );
      key = itemKey;
    }

    // Flushes the final run. addSection calls this only with a non-empty list, so there is always
    // one run left here.
    label.append( CategoryPanel.keyLabel( key ) );
    label.append( CategoryPanel.listLabel( list ) );
    group.setLabel( label.toString() );

    contentPanel.add( group );
  }

  /**
   * Replaces the message with the single given line.
   */
  public void addLine( String text ) {
    setLines( new String[] { text } );
  }

  /**
   * Returns the label text as last set, including its trailing newlines.
   */
  public String getMessage() {
    return this.messageLabel.getText();
  }

  /**
   * Each line, including a null one written as null, ends with a newline. The label's text is
   * replaced, not extended.
   */
  public void setLines( String[] lines ) {
    StringBuilder text = new StringBuilder( ( "" ) );
    String currentPath = MainWindow2.getCurrentPath();
    for( String line : lines ) {
      text.append( String.valueOf( line ) + "\n" );
    }
    this.messageLabel.setText( text.toString() );
    this.messageLabel.repaint();
  }

  /**
   * Supplies the same frame built in the constructor, so callers can position or show it
   * themselves.
   */
  @Override
  public JFrame get() {
    return this.frame;
  }

}
