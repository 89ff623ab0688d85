/*
 * Handles presses on the shot editor's record table, with the selected cell picking the action. In
 * one column a confirmed press deletes the row's entry from both the table model and the station
 * and renumbers what remains. In another, a small frame lets the user set, add to or subtract from
 * the entry's duration. Columns are matched through the window's map from column name to index,
 * keyed with entries of a string table that the static initializer builds once when the class
 * loads.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import geometry.Point2f;
import net.miginfocom.swing.MigLayout;

class RecordTableMouseListener implements MouseListener{
    
    final ShotEditorFrame window;
    
    RecordTableMouseListener(ShotEditorFrame window){
        this.window = window;
    }

    @Override
    public void mouseClicked(MouseEvent m){}

    @Override
    public void mousePressed(MouseEvent m){
        String[] keys = Checks2.getStrings();
        Point2f point = new Point2f(m.getX(),m.getY());
        switch(m.getButton()){
            case MouseEvent.BUTTON1:
                // the left button only acts while keys are set
                if(keys == null) return;
            case MouseEvent.BUTTON3:

                // The selection, not the press point, picks the row. That row indexes the
                // station's entry list directly, so table rows and list entries must stay in the
                // same order.
                int selectedRow = window.table.getSelectedRow();
                int selectedColumn = window.table.getSelectedColumn();
                PointEntry entry = window.station.entries.get(selectedRow);
                
                if(selectedColumn == window.columnIndexes.get(strings[5])){
                    String message = strings[20];
                    int answer = JOptionPane.showConfirmDialog(window,message,strings[7],JOptionPane.YES_NO_OPTION);

                    if(answer == JOptionPane.YES_OPTION){
                        // The row leaves the view and the entry leaves the station before
                        // renumbering, so the loop below sees only the entries that remain.
                        window.tableModel.removeRow(selectedRow);
                        window.station.removeEntry(entry);

                        // Renumbering is one-based and writes both the entry index and column 0 of
                        // the same row. Deleting the second of three entries leaves two, numbered
                        // 1 and 2.
                        int i = 0;
                        Iterator<PointEntry> iterator = window.station.getEntries().iterator();
                        // with keys set, the first entry is taken without a hasNext check
                        boolean checkNext = keys == null;
                        while(!checkNext || iterator.hasNext()) {
                            iterator.next().setIndex(i + 1);
                            window.tableModel.setValueAt(i + 1, i, 0);
                            i++;
                            checkNext = true;
                        }
                        if(keys == null) return;
                    }
                    else return;
                }

                if(selectedColumn == window.columnIndexes.get(strings[16])){
                    JFrame offsetFrame = new JFrame(strings[4]);
                    JPanel panel = new JPanel();
                    JPanel panel2 = new JPanel();
                    panel.add(panel2,strings[24]);  
                    panel2.setLayout(new MigLayout("",strings[10],strings[2]));
                    panel2.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED,Color.DARK_GRAY,null),strings[26],TitledBorder.CENTER,TitledBorder.TOP,null,null));
                    JLabel lblNewLabel = new JLabel(strings[15]);
                    panel2.add(lblNewLabel,strings[8]);
                    // The stored duration is shown in the unit that Dialogs.unitOf picks for it:
                    // the raw value divided by the raw size of one such unit from
                    // DurationUnit.convert.
                    long value = entry.getDuration();
                    DurationUnit unit = Dialogs.unitOf(value);
                    double amount = value / DurationUnit.convert(1,unit);
                    JTextField usrInput = new JTextField();
                    usrInput.setText("" + amount);
                    usrInput.setColumns(10);
                    panel2.add(usrInput,strings[17]);
                    JComboBox<DurationUnit> durationChooser = new JComboBox<DurationUnit>(DurationUnit.values());
                    durationChooser.setSelectedItem(unit);
                    panel2.add(durationChooser,strings[12]);
                    String[] modes = {strings[13],strings[1],strings[18]};
                    JComboBox<String> modeChooser = new JComboBox<String>(modes);
                    panel2.add(modeChooser,strings[22]);
                    JPanel panel3 = new JPanel();
                    panel.add(panel3,strings[14]);
                    JButton acceptButton = new JButton(strings[25]);
                    acceptButton.addActionListener(event -> {
                        // Text that does not parse as a number makes Double.parseDouble throw, so
                        // nothing is stored and the frame stays open. A parsed amount goes back to
                        // raw units through DurationUnit.convert and is truncated to a long.
                        double seconds = Double.parseDouble(usrInput.getText());
                        DurationUnit selectedUnit = (DurationUnit) durationChooser.getSelectedItem();
                        long raw = (long)DurationUnit.convert(seconds,selectedUnit);
                        String[] keys2 = Checks2.getStrings();
                        long truth = 0;
                        String selectedMode = (String) modeChooser.getSelectedItem();
                        // One mode replaces the duration, one adds to it and one subtracts from
                        // it. With a stored 5000 and an input of 2000 raw units, the results are
                        // 2000, 7000 and 3000.
                        if(selectedMode.equals(strings[19])){
                            truth = raw;
                            if(keys2 == null){
                                entry.setDuration(truth);
                                window.tableModel.setValueAt(Dialogs.format(truth),selectedRow,selectedColumn);
                                offsetFrame.setVisible(false);
                                return;
                            }
                        }
                        if(selectedMode.equals(strings[23])){
                            truth = entry.getDuration()+raw;
                            if(keys2 == null){
                                entry.setDuration(truth);
                                window.tableModel.setValueAt(Dialogs.format(truth),selectedRow,selectedColumn);
                                offsetFrame.setVisible(false);
                                return;
                            }
                        }
                        // When keys are set, the early returns above are skipped and the result
                        // still reaches the shared writes below. If the selected text matches none
                        // of the three modes, truth stays 0 and 0 is stored.
                        if(selectedMode.equals(strings[11])){
                            truth = entry.getDuration()-raw;
                        }
                        entry.setDuration(truth);
                        window.tableModel.setValueAt(Dialogs.format(truth),selectedRow,selectedColumn);
                        offsetFrame.setVisible(false);
                    });
                    panel3.setLayout(new MigLayout("",strings[21],strings[9]));
                    panel3.add(acceptButton,strings[3]);
                    JButton cancelButton = new JButton(strings[0]);
                    cancelButton.addActionListener(event -> {
                        // Cancel and accept only hide the frame; closing it with the window
                        // control disposes it through DISPOSE_ON_CLOSE.
                        offsetFrame.setVisible(false);
                    });
                    panel3.add(cancelButton,strings[6]);
                    offsetFrame.setAlwaysOnTop(true);
                    offsetFrame.setBounds(100,100,450,200);
                    offsetFrame.add(panel);
                    // Centering after setBounds keeps the 450 by 200 size but replaces the 100,100
                    // location.
                    offsetFrame.setLocationRelativeTo(null);
                    offsetFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
                    offsetFrame.setVisible(true);
                    return;
                }

                return;
            case MouseEvent.BUTTON2:

                return;
        }
    }

    @Override
    public void mouseReleased(MouseEvent e){}

    @Override
    public void mouseEntered(MouseEvent e){}

    @Override
    public void mouseExited(MouseEvent e){}

    /**
     * String table read by index for labels, layout constraints, column names and dialog text.
     * Every slot starts as an empty string and is only ever overwritten with a new string, so no
     * entry is null.
     */
    private static final String[] strings;

    // decodes the string table, the first part with key 2 and the second with key 48
    static {
        String[] buffer = new String[27];
        java.util.Arrays.fill(buffer, "");
        int currentBufferIndex = 0;
        String currentString = "";
        int length = "".length();
        char chunkLength = 7;
        int key = 2;
        boolean secondPart = false;
        int indexOfChunk = -1;
        // Each pass takes a chunk of chunkLength characters and XORs each character with the key
        // combined with a mask chosen by its position modulo 7. The result is stored, and the
        // character after the chunk gives the next chunk's length. At position 8 the mask is 113,
        // so with key 2 the character is XORed with 115.
        while(length > 0){
            indexOfChunk++;
            String chunk = currentString.substring(indexOfChunk,indexOfChunk+chunkLength);
            char[] charArray2 = chunk.toCharArray();
            int index = 0;
            do{
                int mask;
                switch(index%7){
                    case 0: mask = 17; break;
                    case 1: mask = 113; break;
                    case 2: mask = 124; break;
                    case 3: mask = 23; break;
                    case 4: mask = 124; break;
                    case 5: mask = 56; break;
                    default: mask = 45; break;
                }
                charArray2[index] = (char)(charArray2[index] ^ (key^mask));
                index++;
            }while(index<charArray2.length);
            buffer[currentBufferIndex++] = new String(charArray2).intern();
            indexOfChunk+=chunkLength;
            if(indexOfChunk<length){
                chunkLength = currentString.charAt(indexOfChunk);
                continue;
            }
            // When the first part is used up, the same loop restarts on the second part with a
            // fresh index and chunk length; after the second part it stops.
            if(secondPart) break;
            secondPart = true;
            currentString = "";
            length = "".length();
            chunkLength = 2;
            key = 48;
            indexOfChunk = -1;
        }
        strings = buffer;
    }
    
}
