/*
 * Builds a Swing window for creating or editing one station, a Layer of shot entries, inside a
 * Context project. The constructor lays out a name field, an input row for position, angle, type,
 * duration and notes, a table of the station's entries, and confirm, cancel and toggle buttons;
 * labels and layout constraints are looked up in the static strings table. The add button turns
 * the inputs into a PointEntry, adds it to the station and mirrors it as a table row, so station
 * entries and table rows grow together. The confirm button writes the name back, adds or saves the
 * station through the project, and hides the window.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import geometry.Vector3;
import net.miginfocom.swing.MigLayout;

/// User interface for editing the locations and details of shots at a stationary position

public class ShotEditorFrame
extends JFrame
implements KeyHandler, MouseListener
{
   private JPanel contentPanel;
   private JTextField textField;

   /**
    * Shot table built over tableModel near the end of the constructor and wired to a
    * RecordTableMouseListener for this frame; null until then.
    */
   JTable table;

   /**
    * Project whose layers are the stations; it is refreshed during construction and used to add or
    * save the station on confirm.
    */
   private Context project = null;

   // The current shot locations station
   Layer station = null;

   // Variable: decoded text constants
   private static final String[] strings;


   /**
    * Fills the strings table once, when the class loads, before any constructor or
    * buildDescription reads it by index.
    */
   static
   {
      final String[] decoded = new String[91];
      java.util.Arrays.fill(decoded, "");
      int count = 0;
      String source = "";
      char chunkLength = '>';
      int key = 28;
      boolean lastPart = false;
      int offset = -1;

      // Each pass reads one chunk at offset, XORs it, and then reads the next chunk's length from
      // the single character that follows the chunk.
      while (source.length() > 0)
      {
         offset++;
         // The pre-increment skips the length character read on the previous pass; on the first
         // pass it moves offset from -1 to 0.
         final char[] chunk = source.substring(offset, offset + chunkLength).toCharArray();

         int index = 0;
         do
         {
            // The mask is key XOR maskAt(index), and index restarts at 0 for each chunk, so equal
            // positions in different chunks get the same mask.
            chunk[index] = (char) (chunk[index] ^ (key ^ maskAt(index)));
         }
         while (++index < chunk.length);

         // Decoded texts fill the table in order; slots past the last decoded chunk keep the value
         // given by the fill above.
         decoded[count++] = new String(chunk).intern();

         // After the chunk, offset points at its length character; a position past the end of
         // source means this block is finished.
         offset += chunkLength;
         if (offset < source.length())
         {
            chunkLength = source.charAt(offset);
            continue;
         }

         // The loop stops after the second block; otherwise it switches to the second block's own
         // key and starting length.
         if (lastPart)
         {
            break;
         }

         // Continue with the second encoded block
         lastPart = true;
         source = "";
         chunkLength = 'J';
         key = 83;
         offset = -1;
      }

      strings = decoded;
   }


  /// Mask value for the given character position of an encoded text
  //------------------------------------------------------------------

   private static int maskAt
   (
      final int    index
   )
   {
      // The mask repeats with period 7, so index 8 gives the same value as index 1, 14.
      switch (index % 7)
      {
         case 0:
            return 84;
         case 1:
            return 14;
         case 2:
            return 94;
         case 3:
            return 9;
         case 4:
            return 39;
         case 5:
            return 2;
         default:
            return 116;
      }
   }


  /// Show the shot editor as a stand alone program
  //---------------------------------------------------

   public static void main
   (
      final String[]    argv
   )
   {
      // Builds the window through FrameLauncher on the Swing event thread instead of the main
      // thread.
      EventQueue.invokeLater(new FrameLauncher());
   }


   public Context getProject ()
   {
        return project;
   }

   public void setProject
   (
      final Context    project
   )
   {
      this.project = project;
   }

   public ArrayList<Layer> getStations ()
   {
        // Returns the project's layer list, whose size gives the count used to number a new
        // station.
        return project.getLayers();
   }


  /// Constructor
  /// Creates the actual frame
  //-------------------------------------------------

   public ShotEditorFrame
   (
      final Context    project,
      final Layer station
   )
   {
         // Initial text for every input field of the entry row.
         String ID = "";

      final String[] checks = Checks2.verify();

      this.project = project;
      this.station = station;

      this.setAlwaysOnTop(true);

      // With no station passed, a new Layer is made at once, so the add button and confirm handler
      // always have this.station to work on. It is numbered one past the layer count, e.g. 2
      // existing layers give number 3 and the title suffix 3; a null layer list counts as 0.
      if (this.station == null)
      {
         // Default generated name
         String title = strings[79];
         title += ((this.getStations() != null) ? this.getStations().size() : 0) + 1;

         this.station = new Layer
                        (
                           project, 
                           ((this.getStations() != null) ? this.getStations().size() : 0) + 1,
                           title
                        );
      }

      // This reads the constructor parameter, not the field: the parameter stays null for a new
      // station even after this.station is set, so it selects create or edit wording here, on the
      // OK button and in the confirm handler.
      super.setTitle((station == null ? strings[88] : strings[43]) + strings[38]);
      setBounds(100, 100, 450, 300);

      this.setPreferredSize(new Dimension
      (
         500, 
         700
      ));


      // Create the content panel
      this.contentPanel = new JPanel();

      this.contentPanel.setBorder
      (
         new EmptyBorder(5, 5, 5, 5)
      );


      this.setContentPane(this.contentPanel);
      this.contentPanel.setLayout
      (
         new MigLayout
         (
            "", 
            strings[49],
            strings[9]
         )
      );


      this.addWindowFocusListener
      (
         new WindowFocusHandler(this, project)
      );

      // A null project skips the refresh.
      if (this.project != null)
      {
         this.project.refresh();
      }


      JPanel panel = new JPanel();

      panel.setLayout(new MigLayout
      (
         "", 
         strings[45], 
         strings[10]
      ));
      panel.setBorder
      (
         new TitledBorder
         (
            new EtchedBorder
            (
               EtchedBorder.LOWERED, 
               Color.DARK_GRAY, 
               null
            ), 
            strings[1], 
            TitledBorder.CENTER, 
            TitledBorder.TOP, 
            null, 
            null
         )
      );


      JPanel panel_1 = new JPanel();

      panel_1.setLayout(new MigLayout
      (
         "", 
         strings[45],
         strings[78]
      ));
      panel_1.setBorder(new TitledBorder
      (
         new EtchedBorder
         (
            EtchedBorder.LOWERED, 
            Color.DARK_GRAY, 
            null
         ), 
         strings[30],
         TitledBorder.CENTER, 
         TitledBorder.TOP, 
         null, 
         null
      ));


      contentPanel.add(panel, strings[72]);
      contentPanel.add(panel_1, strings[90]);

      JLabel lblName = new JLabel(strings[13]);

      panel.add
      (
         lblName, 
         strings[65]
      );

      JTextField TextFieldName = new JTextField();

      // The name field is read back only by the confirm handler, so name edits are lost if the
      // window is cancelled.
      TextFieldName.setText(this.station.getName());
      TextFieldName.setColumns(10);

      panel.add
      (
         TextFieldName,
         strings[56]
      );


      JLabel xLabel1 = new JLabel(strings[23]);

      panel_1.add
      (
         xLabel1,
         strings[65]
      );

      JTextField xText = new JTextField();

      xText.setText(ID);
      xText.setColumns(10);

      panel_1.add(xText, strings[17]);


      JTextField yText = new JTextField();

      yText.setText(ID);
      yText.setColumns(10);


      panel_1.add(yText, strings[52]);

      JTextField zText = new JTextField();

      zText.setText(ID);
      zText.setColumns(10);


      panel_1.add(zText, strings[21]);

      JLabel angleLabel = new JLabel(strings[60]);
      panel_1.add(angleLabel, strings[53]);

      JTextField angleText = new JTextField();

      angleText.setText(ID);
      angleText.setColumns(10);

      panel_1.add(angleText, strings[31]);


      final String[] typesOfEntries = new String[]
      {
         "", 
         "", 
         ""
      };


      JComboBox<String> typesCombo = new JComboBox<String>(typesOfEntries);

      panel_1.add(typesCombo, strings[68]);


      JLabel durationLabel = new JLabel(strings[48]);

      panel_1.add(durationLabel, strings[54]);

      JTextField durationText = new JTextField();

      durationText.setText(ID);
      durationText.setColumns(10);

      panel_1.add(durationText, strings[50]);


      JComboBox<DurationUnit> unitsCombo = new JComboBox<DurationUnit>(DurationUnit.values());
      unitsCombo.setSelectedItem(DurationUnit.SECONDS);

      panel_1.add(unitsCombo, strings[57]);


      JLabel notesLabel = new JLabel(strings[71]);
      panel_1.add(notesLabel, strings[69]);

      JTextField notesText = new JTextField();
      notesText.setText(ID);
      notesText.setColumns(10);

      panel_1.add(notesText, strings[4]);


      JButton addButton = new JButton(strings[61]);
      addButton.addActionListener(event -> {
         // Point numbers follow the table rows: with 3 rows already shown, the new point gets 4.
         final int pointID = this.tableModel.getRowCount() + 1;

         // Get Gui data
         if (!IntParser.areNumbers(xText, yText, zText, angleText, durationText)) {
            // Any non-numeric field aborts with a beep, before anything is added to the station or
            // the table.
            Toolkit.getDefaultToolkit().beep();
            return;
         }

         final double IsX = Double.parseDouble(xText.getText());
         final double IsY = Double.parseDouble(yText.getText());
         final double IsZ = Double.parseDouble(zText.getText());

         // The stored entry gets the position converted by fromDisplay, while the table row below
         // shows the values as typed.
         final Vector3 dataPosition = RequestBuilder.fromDisplay(IsX, IsY, IsZ);

         final double dataAngleN = Double.parseDouble(angleText.getText());
         // Angles are typed in degrees and stored in radians, e.g. 90 becomes about 1.5708.
         final float dataAngleR = (float) (dataAngleN * Math.PI / 180.0);

         final String dataTypes = (String)typesCombo.getSelectedItem();

         final double dataDurationN = Double.parseDouble(durationText.getText());
         final DurationUnit durationUnit = (DurationUnit) unitsCombo.getSelectedItem();
         // The duration is converted with the chosen unit and then truncated to a whole long.
         final long dataDuration = (long) DurationUnit.convert(dataDurationN, durationUnit);

         final String dataNotes = notesText.getText();

         // Create actual entry
         final PointEntry newEntry = new PointEntry
         (
            pointID, 
            this.station, 
            (float) dataPosition.x, 
            (float) dataPosition.y, 
            (float) dataPosition.z, 
            dataAngleR,
            dataTypes, 
            dataDuration, 
            dataNotes
         );


         // The entry goes into the station first and the table second; because pointID comes from
         // the row count, table and station must stay in step.
         this.station.addEntry(newEntry);

         // Finally, update the Table Model to reflect the next point
         Object[] tableRow = new Object[]
         {
            pointID, 
            IsX, 
            IsY, 

            IsZ, 
            dataAngleN, 
            dataTypes, 
            Dialogs.format(dataDuration), 
            dataNotes
         };


         this.tableModel.addRow(tableRow);

         // Update input texts
         xText.setText("");
         // The inputs are reset so the next point starts fresh, and the unit returns to seconds.
         yText.setText("");
         zText.setText("");
         angleText.setText("");

         typesCombo.setSelectedItem("");
         durationText.setText("");
         unitsCombo.setSelectedItem(DurationUnit.SECONDS);
         notesText.setText("");
      });

      panel_1.add(addButton, strings[6]);


      // Separator
      JSeparator separator = new JSeparator();

      panel_1.add(separator, strings[24]);


      // Separator
      separator = new JSeparator();

      panel_1.add(separator, strings[63]);


      JPanel tableLayout = new JPanel();
      JScrollPane TableLayout = new JScrollPane();

      tableLayout.setLayout(new MigLayout
      (
         "", 
         strings[45],
         strings[78]
      ));
      tableLayout.setBorder(new TitledBorder
      (
         new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null),
         strings[80],
         TitledBorder.CENTER, 
         TitledBorder.TOP, 
         null, 
         null
      ));


      // The scroll pane stays empty until the table is made its viewport after the table model is
      // filled.
      tableLayout.add(TableLayout, strings[73]);
      contentPanel.add(tableLayout, strings[85]);
      // Create the actual table structure



      Object[] columnNames = new Object[]
      {
         strings[83],
         strings[26],
         strings[81],
         strings[33],
         strings[39],
         strings[25],
         strings[66],
         strings[32],
      };


      if (checks != null)
      {
         Checks.setEnabled(!Checks.isEnabled());
      }

      // columnIndexes maps each column name to its position; if two names were equal, the later
      // index would overwrite the earlier one.
      for (int i = 0 ; i < columnNames.length; ++i)
      {
         // Add column to HashMap
         this.columnIndexes.put
         (
            columnNames[i].toString(),
            i
         );            
      }


      // The add button's handler reads tableModel only when clicked, which is after this
      // assignment, so it sees the built model.
      this.tableModel = new ShotTableModel(this, null, columnNames);


      // Set data already present at the table model
      if (this.station.getEntries().size() > 0)
      {
         // Existing entries are copied into the model in station order, using the inverse
         // conversions of the add button: position through toDisplay and angle from radians back
         // to degrees, e.g. π/2 shows as 90.
         Iterator<PointEntry> foreach = this.station.getEntries().iterator();

         while (foreach.hasNext())
         {
            final PointEntry dataEntry = foreach.next();

            final Vector3 dataPosition = RequestBuilder.toDisplay
            (
               dataEntry.getPosition().x, 
               dataEntry.getPosition().y, 
               dataEntry.getPosition().z
            );

            final String dataTypes = dataEntry.getType();
            final double dataAngle = dataEntry.getAngle();

            Object[] dataObjects = new Object[] 
            {
               dataEntry.getIndex(),
               dataPosition.x,
               dataPosition.y,
               dataPosition.z,
               dataAngle * 180.0 / Math.PI,
               dataTypes,
               Dialogs.format(dataEntry.getDuration()),
               dataEntry.getLabel(),
            };


            tableModel.addRow(dataObjects);
         }
      }



      // The table is built after the model is filled, so it opens with all existing rows.
      table = new ShotTable
      (
         this,
         this.tableModel
      );


      // Set table model and behavior

      TableLayout.setViewportView(table);
      table.addMouseListener(new RecordTableMouseListener(this));


      JPanel panel_3 = new JPanel();
      contentPanel.add(panel_3, strings[75]);


      // Labelled by the constructor parameter, so new and edited stations get different confirm
      // wording.
      JButton ok = new JButton
                   (
                      station == null ? 
                      strings[44] :
                      strings[62]
                   );


      // Command for the confirm button

      ok.addActionListener(event -> {
         // Variable: to hold the checking for shots returned from Checks()
            String[] reTest;

         reTest = Checks2.verify();

         // A station without entries needs confirmation; only an explicit No keeps the window
         // open, while Yes or closing the dialog, which gives CLOSED_OPTION, continues.
         if (this.station.getEntries().size() == 0)
         {
            if 
            (
               JOptionPane.showConfirmDialog 
               (
                  this,
                  // Message text part1
                  strings[47]
                  // Message text part2
                  + (station == null ? strings[22] : strings[11])

                  // Message text part3
                  + strings[58],

                  // Title
                  // Tittle part1
                  (station == null ? strings[70] : strings[7])

                  // Tittle part2
                  + strings[37],

                  // Button type
                  JOptionPane.YES_NO_OPTION
               )
               == JOptionPane.NO_OPTION
            )
            {
               return;
            }
         }


         // The name is written, then update runs, and only afterwards is the station added or
         // saved, so the project receives the final state.
         this.station.setName
         (
            TextFieldName.getText()
         );


         this.station.update();



         // A new station is added only when the project has a layer list, and saved only when the
         // verify result is not null; an edited station is always saved.
         if (station == null)
         {
            // Add new entry to the project
            if (this.getStations() != null)
            {
               project.addLayer(this.station);

               if (reTest != null)
               {
                  this.project.saveLayer(this.station);
               }
            }
         }
         else
         {
            // Update current entry in the project
            this.project.saveLayer(this.station);
         }

         // Close shot parameters editor
         this.setVisible(false);
      });


      panel_3.setLayout(
         new MigLayout
         (
            "", 
            strings[19],
            strings[16]
         )
      );

      panel_3.add(ok, strings[64]);



      // Command for the cancel button

      final JButton cancel = new JButton(strings[5]);
      // Cancel only hides the window; entries already put into this.station by the add button stay
      // there.
      cancel.addActionListener(event -> this.setVisible(false));

      panel_3.add(cancel, strings[14]);

      JButton buttonToggleConnect = null;
      int size = 32;

      String toolTip = strings[74];
      String description = strings[27];

      // The toggle button's message text is the full string from buildDescription.
      final Messages messages
      = new Messages
      (
         null, 
         buildDescription()
      );

      // The same tool-tip text is passed for four of the factory's text arguments, and the button
      // is 32 in size.
      buttonToggleConnect =
         ButtonFactory.createButton(
            null, 
            toolTip, 
            toolTip, 
            toolTip, 
            toolTip, 
            description, 
            (String) null, 
            new CommandListener
            (
               this,
               ""
            ), 
            messages, 
            size
         );   
         

      // The toggle starts unselected.
      buttonToggleConnect.setSelected(false);
         
      panel_3.add(buttonToggleConnect, strings[20]);
   }


   /**
    * Concatenates a fixed sequence of table texts into one description; strings[41] is appended
    * three times at separate points.
    */
   public String buildDescription ()
   {
      final String detail = strings[35];

      // Variable: contains message to user
      String description = strings[40];
      description += strings[15];

      // The detail text is inserted, wrapped between two other table texts, only when it is not
      // null.
      if (detail != null)
      {
         description += strings[82] +
         detail +
         strings[76];
      }


      description += strings[8];
      description += strings[77];
      description += strings[34];
      description += strings[55];
      description += strings[28];
      description += strings[18];

      description += strings[51];
      description += strings[41];
      description += strings[36];
      description += strings[87];
      description += strings[46];
      description += strings[86];
      description += strings[41];
      description += strings[0];
      description += strings[12];
      description += strings[59];
      description += strings[67];
      description += strings[84];
      description += strings[3];
      description += strings[89];
      description += strings[29];
      description += strings[41];
      description += strings[42];
      description += strings[2];


      return description;
   }


  /// Process pressed keys from the keyboard
  /// while the primary shot editor is focused
  //-------------------------------------------

   @Override
   public boolean handleKeyEvent (KeyEvent event)
   {
      // Both branches return true, so every key, Control included, is reported as handled.
      int virtualKey = event.getKeyCode();

      switch (virtualKey)
      {
         // Control
         case KeyEvent.VK_CONTROL:
            return true;

         // Default, process any key
         default:
            return true;

      }

   }


  /// Pass clicked mouse events
  //----------------------------

   @Override
   public void mouseClicked (MouseEvent event)
   {
   }

   /**
    * Like mouseClicked, the other mouse callbacks do nothing; table clicks go to the
    * RecordTableMouseListener.
    */
   @Override
   public void mouseEntered (MouseEvent event)
   {
   }

   @Override
   public void mouseExited (MouseEvent event)
   {
   }

   @Override
   public void mousePressed (MouseEvent event)
   {
   }

   @Override
   public void mouseReleased (MouseEvent event)
   {
   }


   // Variable: Hash map between columns and their indexes
   HashMap<String,Integer> columnIndexes = new HashMap<String,Integer>();


   // Variable: Default table model of the shot vectors table
   DefaultTableModel tableModel;
}
