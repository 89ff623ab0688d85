package unnamed;

import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;

import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.text.Style;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;
import org.jdesktop.swingx.JXTable;

public class ExportWindow
  extends JFrame
{
  private static final long      serialVersionUID = -1385175209613859822L;
  public Style                   headerStyle;
  public Style                   rowStyle;
  public Style                   footerStyle;
  private OptionsPanel           optionsPanel;
  private JPanel                 buttonPanel;
  private JPanel                 checkBoxPanel;
  private JButton                exportButton;
  /**
   * get the result of the export dialog, OK or CANCEL
   */
  public int                     result       = JOptionPane.CANCEL_OPTION;
  public String                  exportPath   = "";
  /***
   * ESC key listener
   */
  ActionListener                 escapeAction = event -> hideWindow();
  private JXTable                table;
  private JScrollPane            tableScroll;
  private ExportWindow           frame;
  private JCheckBox[]            columnBoxes;
  private final int              cancelOption = JOptionPane.CANCEL_OPTION;
  private static final String[ ] strings;

  static {
    /**
     * the strings are stored as packed blocks of length-prefixed chunks,
     * each chunk XOR-encoded with the block key and a rotating mask
     */
    String[ ] decoded = new String[60];
    java.util.Arrays.fill( decoded, "" );
    int count = 0;
    String[ ] blocks = { "", "" };
    int[ ] keys = { 24, 57 };
    char[ ] firstLengths = { '\u001c', '\r' };
    for( int block = 0; block < blocks.length; block++ ) {
      String packed = blocks[block];
      int packedLength = packed.length();
      int chunkLength = firstLengths[block];
      int pos = -1;
      while( packedLength > 0 ) {
        pos++;
        char[ ] chars = packed.substring( pos, pos + chunkLength ).toCharArray();
        int index = 0;
        do {
          int mask;
          switch( index % 7 ) {
            case 0:
              mask = 31;
              break;
            case 1:
              mask = 34;
              break;
            case 2:
              mask = 92;
              break;
            case 3:
              mask = 111;
              break;
            case 4:
              mask = 49;
              break;
            case 5:
              mask = 18;
              break;
            default:
              mask = 5;
              break;
          }
          chars[index] = (char) ( chars[index] ^ ( keys[block] ^ mask ) );
          index++;
        } while( index < chars.length );
        decoded[count++] = new String( chars ).intern();
        if( ( pos += chunkLength ) >= packedLength )
        {
          break;
        }
        chunkLength = packed.charAt( pos );
      }
    }
    strings = decoded;
  }

  public ExportWindow() {
    /**
     * set-up the Dialog box parameters
     */
    setDefaultCloseOperation( JFrame.DISPOSE_ON_CLOSE );
    frame = this;
    KeyStroke keyStroke = KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 );
    rootPane.registerKeyboardAction( escapeAction, keyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW );
    Toolkit kit = Toolkit.getDefaultToolkit(); // Get the current toolkit
    Image image = kit.getImage( ExportWindow.class.getResource( strings[28] ) ); // Load an image object
    this.setIconImage( image ); // set this to be the ICON
    addWindowListener( new WindowCloser( this ) );
    setTitle( strings[59] );
    setSize( 888, 795 );
    /**
     * use Mig Layout
     */
    getContentPane().setLayout( new MigLayout( "", strings[13], strings[21] ) );

    /**
     * Options Panel
     */
    optionsPanel = new OptionsPanel();
    getContentPane().add( optionsPanel, strings[44] );

    /**
     * create a pane for the column visibility check-boxes
     */
    checkBoxPanel = new JPanel();
    checkBoxPanel.setBorder( new EtchedBorder( EtchedBorder.LOWERED, null, null ) );
    getContentPane().add( checkBoxPanel, strings[47] );
    checkBoxPanel.setLayout( new FlowLayout( FlowLayout.CENTER, 5, 5 ) );

    /**
     * contains the table with all edition data
     */
    tableScroll = new JScrollPane();
    getContentPane().add( tableScroll, strings[48] );
    {
      table = new JXTable();
      tableScroll.setViewportView( table );
    }


    /**
     * Button panel
     */
    buttonPanel = new JPanel();
    buttonPanel.setBorder( null );
    getContentPane().add( buttonPanel, strings[0] );
    buttonPanel.setLayout( new MigLayout( strings[42], strings[25], strings[29] ) );
    {
      JPanel panel = new JPanel();
      buttonPanel.add( panel, strings[16] );
      panel.setLayout( new MigLayout( strings[52], strings[37], strings[55] ) );
      {
        JButton cancelButton = new JButton( strings[6] );
        cancelButton.setActionCommand( strings[46] );
        cancelButton.setIcon( IconLoader.load( strings[33], strings[50], 16 ) );
        cancelButton.addActionListener( ( ActionEvent ae ) -> this.hideWindow() );
        panel.add( cancelButton, strings[35] );
      }
      {
        exportButton = new JButton( strings[12] );
        exportButton.setFont( new Font( strings[31], Font.BOLD, 11 ) );
        exportButton.setActionCommand( strings[19] );
        exportButton.setIcon( IconLoader.load( strings[2], strings[22], 16 ) );
        exportButton.addActionListener( ( ActionEvent ae ) -> this.exportTable() );
        this.getRootPane().setDefaultButton( exportButton );
        panel.add( exportButton, strings[58] );
      }
    }

  } // ctor

  final void populateTable() {
    // first of all, set up table headings based on the editions
    DefaultTableModel model = new DefaultTableModel( 0, 0 );
    FastSecurity.isEnabled();
    columnBoxes = new JCheckBox[Edition.values().length + 2];
    {
      int col = 0; // current column
      model.addColumn( strings[7] );
      col++;
      model.addColumn( strings[20] );
      // column numbers for edition data start at col=2

      Edition[ ] editionList = { Edition.DISCOVERPLUS, Edition.STANDARD, Edition.EXPERT, Edition.EDFAVANCEE };
      // set up a column to click on for each edition!
      for( Edition edition : Edition.values() ) {
        boolean selected = false;
        col++;
        // editions from the list above start out selected
        for( Edition e : editionList ) {
          if( edition.equals( e ) ) {
            selected = true;
          }
        }
        columnBoxes[col] = new JCheckBox( edition.getLabel() );
        columnBoxes[col].setSelected( selected );
        columnBoxes[col].addActionListener( new ColumnToggleListener( this, col ) );
        checkBoxPanel.add( columnBoxes[col] ); // place them on the panel
        model.addColumn( edition.getLabel() );
      } // for
    }


    String[ ] rowdata = new String[Edition.values().length + 2]; // 2 = no. of non-editions columns
    int col;
    for( DebugFlags flag: DebugFlags.values() ) {
      col = 0;
      rowdata[col] = flag.getShortName();
      col++;
      rowdata[col] = flag.getDescription();

      for( Edition df1 : Edition.values() ) {
        EditionCheck.setEdition( df1 );
        if( df1.equals( Edition.EXPERT ) )
        {
          if( flag ==
              DebugFlags.ExportFormat_STEP )
          {
            System.out.println( true );
          }
        }
        col++;
        rowdata[col] = flag.isSet() ? strings[30] : "";
      }

      model.addRow( rowdata );

    }
    /////////////////////////////////////////////////
    table.setModel( model );
    /////////////////////////////////////////////////

    // set-up column widths
    int colw = 0; // column0 is always shown
    TableColumn column = table.getColumnModel().getColumn( colw );
    column.setMinWidth( 100 );
    column.setMaxWidth( 200 );
    column.setPreferredWidth( 150 );
    colw++;
    column = table.getColumnModel().getColumn( colw );
    column.setMinWidth( 150 );
    column.setMaxWidth( 250 );
    column.setPreferredWidth( 200 );
    // set-up all the edition columns..
    for( colw = 2; colw < Edition.values().length + 2; colw++ ) {
      setColumnWidths( colw, 70, 100 );
    }
    this.exportButton.setEnabled( true );
    frame.validate();
    frame.toFront();
  }

  /***
   * set a column to the specified width, or hide it when its check-box is not selected
   */
  private void setColumnWidths( int in, int minW, int maxW ) {
    /**
     * column must be in range..
     */
    if( columnBoxes[in] == null )
    {
      System.err.println( strings[11] + in );
      return;
    }
    if( in >= table.getColumnModel().getColumnCount() )
    {
      System.err.println( strings[36] + in );
      return;
    }
    // set-up column widths
    TableColumn column = table.getColumnModel().getColumn( in );
    /**
     * if the column is NOT selected, set widths to zero..
     */
    if( columnBoxes[in].isSelected() == false )
    {
      minW = 0;
      maxW = 0;
    }
    column.setMinWidth( minW );
    column.setMaxWidth( maxW );
    column.setPreferredWidth( minW );
    frame.validate();
  }
  void updateColumn( int col, boolean value ) {
    setColumnWidths( col, 70, 100 );
    columnBoxes[col].isSelected();
    frame.validate();
  }
  private void exportTable() {
    onExportClickedImpl();
  }

  final void hideWindow() {
    this.result = cancelOption;
    this.setVisible( false );
  } // hideWindow()

  /***
   * write the export table to a file
   * @throws FileNotFoundException
   */
  public static void writeCsv(
      String filePath,
      ArrayList<String> exportlist )
      throws FileNotFoundException,
      IllegalArgumentException
  {

    File fp = new File( filePath );
    PrintWriter writer;
    boolean fastSec = FastSecurity.isEnabled();
    writer = new PrintWriter( fp );
    try {
      /***
       * work out if the columns are correct
       */
      int colw = 0;
      int count = 0;
      Edition[ ] readEditions = new Edition[Edition.values().length];
      if( !exportlist.isEmpty() )
      { // 'exportlist' is just a list of strings corresponding to Edition names
        for( String s : exportlist ) {
          for( Edition ed : Edition.values() ) {
            if( s.equals( ed.getLabel() ) )
            {
              readEditions[colw] = ed;
              colw++;
              if( fastSec )
              {
                break;
              }
            }
          }
          // every name must have matched an edition
          if( ++count != colw )
          {
            throw new IllegalArgumentException( s + strings[54] );
          }
        }
        if( !fastSec )
        {
          readEditions = Edition.values();
        }
      }
      else
      { // otherwise, all columns will be written out
        readEditions = Edition.values();
      }

      String line = strings[34], sep = "";
      for( Edition e: readEditions ) {
        if( e == null )
        {
          if( fastSec )
          {
            break;
          }
        }
        line += sep + e.getLabel();
      }
      line += sep;
      writer.println( line ); // write the top line
      for( DebugFlags df: DebugFlags.values() )
      {
        line = "";
        line = df.getShortName() + sep + df.getDescription();
        for( Edition e: readEditions )
        {
          String par = "";
          if( e == null )
          {
            if( fastSec )
            {
              break;
            }
          }
          EditionCheck.setEdition( e );
          par = df.isSet() ?
              strings[9]:
              "";
          line += sep + par;
        }
        line += sep;
        writer.println( line ); // write the row
      }
    }
    finally {
      if( writer != null )
      {
        writer.close();
      }
    }
  }

  /****
   * execute this dialog as a separate, static program!
   */
  public static void main( String[ ] args ) {
    /**
     * Standalone mode, take the first two arguments and then
     * process any remaining arguments as Edition names
     */
    boolean fastSec = FastSecurity.isActive();
    if( args.length > 0 && args[0].equals( strings[8] ) )
    {
      if( args.length < 2 )
      {
        throw new IllegalArgumentException( strings[15] );
      }
      String outFile = args[1];
      ArrayList<String> exportList = new ArrayList<String>();
      for( int cols = 0; cols + 2 < args.length; cols++ ) {
        // first two arguments are the mode and target file name
        if( !exportList.contains( args[cols + 2].toUpperCase() ) ) // dont allow duplicates
        {
          exportList.add( args[cols + 2].toUpperCase() ); // should convert to uppercase
        }
      }
      // write to the file
      try {
        writeCsv( outFile, exportList );
        System.out.println( strings[45] + outFile );
        return;
      }
      catch( FileNotFoundException e1 )
      {
        System.err.println( strings[17] + outFile );
        return;
      }
      catch( IllegalArgumentException f )
      {
        System.err.println( f.getMessage() );
        if( !fastSec )
        {
          return;
        }
      }
    }
    /**
     * otherwise, just load the dialog
     */
    Properties props = new Properties();

    /**
     * set theme from here
     */
    props.put( strings[56], "" );
    props.put( strings[24], strings[14] );
    props.put( strings[32], strings[26] );
    props.put( strings[3], strings[26] );
    props.put( strings[49], strings[4] );
    props.put( strings[23], strings[43] );
    props.put( strings[10], strings[5] );
    try {
      AluminiumLookAndFeel.setTheme( props );
      UIManager.setLookAndFeel( strings[40] );

    }
    catch( Exception e )
    {
      Log.logger.debug( Log.format( e ) );
    }
    EventQueue.invokeLater( new MainLauncher() );

  }

  /***
   * show the user a dialog to choose the file to write the export data to
   * @return the selected file, or null if none was chosen
   */
  private File chooseFile(
      Path goodName,
      String fileName,
      String fileExtension )
  {

    File chosenPath = goodName.resolve( fileName + fileExtension ).toFile();
    /***
     * open a dialog box to select the file
     */
    FileChooser  chooser = new FileChooser( goodName.toFile() );
    chooser.setDialogTitle( Messages.getString( strings[57] ) );
    chooser.setMultiSelectionEnabled( false );
    chooser.setAcceptAllFileFilterUsed( false );
    chooser.setFileSelectionMode( JFileChooser.FILES_ONLY );
    chooser.setDialogType( JFileChooser.SAVE_DIALOG );
    chooser.setSelectedFile( chosenPath );
    File out = null;
    // show the open dialog
    if( chooser.showSaveDialog( this ) == JFileChooser.APPROVE_OPTION )
    {
      out = chooser.getSelectedFile();
      if( !FilenameUtils.getExtension( out.getName() ).equalsIgnoreCase( fileExtension ) )
      {
        out = new File( out + fileExtension );
      }
    }
    return out;
  }

  /***
   * Writes the export data table to a file chosen by the user
   */
  private boolean onExportClickedImpl() {
    boolean status = false;
    Path goodName = Paths.get( System.getProperty( strings[39] ) );
    String fileName =  strings[53];
    FastSecurity.isEnabled();
    File file = chooseFile( goodName, fileName, strings[18] );
    if( file == null )
    {
      return false;
    }
    boolean reallyDelete = true;
    if( file.exists() )
    {
      int result = javax.swing.JOptionPane.showConfirmDialog( this,
          strings[27],
          strings[38],
          JOptionPane.OK_CANCEL_OPTION );
      if( result != javax.swing.JOptionPane.OK_OPTION )
      {
        return false;
      }
      try {
        reallyDelete = file.delete();
      }
      catch( Exception e )
      {
        reallyDelete = false;
      }
    }
    if( !reallyDelete )
    {
      JOptionPane.showMessageDialog(
          this,
          strings[51] + file + strings[1],
          strings[41],
          JOptionPane.ERROR_MESSAGE );
      return false;
    }
    try {
      final FileWriter fw = new FileWriter( file, false );
      final PrintWriter pw = new PrintWriter( fw );
      String sep = "";
      int rowCount = table.getRowCount();
      int colCount = table.getColumnCount();
      Object[ ] colNames = new Object[table.getColumnCount()];
      Object[ ] rows = new Object[table.getRowCount()];
      // construct the first row (containing column headers)
      StringBuilder line = new StringBuilder();
      for( int i = 0; i < colCount; i++ ) {
        // get a list of column headings
        String colName = table.getColumnName( i );
        line.append( colName + sep );
      }
      pw.println( line ); // write it all out to a line

      /**
       * now process all of the data rows..
       */
      for( int l = 0; l < table.getRowCount(); l++ ) {
        line = new StringBuilder();
        for( int j = 0; j < colCount; j++ ) {
          String str = (String) table.getValueAt( l, j );
          line.append( str + sep );
        }
        pw.println( line );
      }

      pw.close();
      fw.close();

      // by this point the file is created,
      return true;
    }
    catch( final IOException ioException ) {
      Log.logger.debug( Log.format( ioException ) );
    }
    return status;

  }

} // dialog class
