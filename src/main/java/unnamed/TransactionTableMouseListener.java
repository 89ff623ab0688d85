/*
 * Handles presses on the sequence table in the sequence edit panel, with the selected cell picking
 * the action. Column 0 deletes the named account from the table and the sequence after a yes
 * answer. Columns 2 and 3 open a popup menu for the named item or group, looked up in the item
 * panel. Dialog text comes from a two-entry table built by the static initializer.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JOptionPane;

import geometry.Point2f;

class TransactionTableMouseListener implements MouseListener {

	final SequenceEditPanel accountPanel;
	
	TransactionTableMouseListener(SequenceEditPanel accountPanel){
		this.accountPanel = accountPanel;
	}

	@Override
	public void mouseClicked(MouseEvent e) {}

	@Override
	public void mousePressed(MouseEvent e) {
		String[] keys = SequenceEditPanel.getStringTable();
        Point2f mousePos = new Point2f(e.getX(),e.getY());
        switch(e.getButton()){
        	case MouseEvent.BUTTON1:
        		// the left button only acts while no keys are set
        		if(keys != null) return;
        	case MouseEvent.BUTTON3:
        		// Row and column come from the table selection, not from the press point.
        		int selectedRow = accountPanel.table.getSelectedRow();
        		int selectedColumn = accountPanel.table.getSelectedColumn();
        		if(selectedColumn == 0){
        			String message = strings[0];
        			String title = strings[1];
        			String ID = (String)accountPanel.tableModel.getValueAt(selectedRow,selectedColumn);
        			// The account is looked up before the dialog is shown, and the cell must hold
        			// a String for the cast. A No answer or a closed dialog returns before
        			// anything is removed.
        			Context2 account = accountPanel.sequence.findByName(ID);
        			int answer = JOptionPane.showConfirmDialog(accountPanel,message,title,JOptionPane.YES_NO_OPTION);
        			if(answer != JOptionPane.YES_OPTION){
        				return;
        			}
        			accountPanel.tableModel.removeRow(selectedRow);
        			accountPanel.sequence.remove(account);
        			// With keys unset, control goes on to the column checks below, which cannot
        			// match column 0, so the press ends after the deletion either way.
        			if(keys != null) return;
        		}
        		if(selectedColumn == 2){
        			String objectName = (String)accountPanel.table.getValueAt(selectedRow,selectedColumn);
        			Element2 elem = accountPanel.sequenceItemPanel.getItemsByName().get(objectName);
        			new PopupMenuModel(elem,this).showAt(e.getComponent(), (int)mousePos.x, (int)mousePos.y);
        			if(keys != null) return;
        		}
        		if(selectedColumn == 3){
        			String name = (String)accountPanel.table.getValueAt(selectedRow,selectedColumn);
        			Layer l = accountPanel.sequenceItemPanel.getGroupsByName().get(name);
        			new PopupMenuModel(l,this).showAt(e.getComponent(), (int)mousePos.x, (int)mousePos.y);
        		}
                break;
            case MouseEvent.BUTTON2:

                break;

            default:
                break;
        }
	}

	@Override
	public void mouseReleased(MouseEvent e) {}

	@Override
	public void mouseEntered(MouseEvent e) {}

	@Override
	public void mouseExited(MouseEvent e) {}

	private static final String[] strings;

	// decodes the string table
	static {
		String[] buffer = new String[2];
		java.util.Arrays.fill(buffer, "");
		int count = 0;
		String s = "";
		int length = "".length();
		char chunkLength = '"';
		int indexOfChunk = -1;
		// Chunks of chunkLength characters are XORed with 116 combined with a mask that cycles by
		// position modulo 7, and the character after each chunk sets the next length. At position
		// 3 the mask is 108, giving an XOR with 24.
		while(length > 0){
			indexOfChunk++;
			char[] c = s.substring(indexOfChunk,indexOfChunk+chunkLength).toCharArray();
			int i = 0;
			do{
				int mask;
				switch(i%7){
					case 0: mask = 127; break;
					case 1: mask = 123; break;
					case 2: mask = 64; break;
					case 3: mask = 108; break;
					case 4: mask = 50; break;
					case 5: mask = 124; break;
					default: mask = 104; break;
				}
				c[i] = (char)(c[i] ^ (116^mask));
				i++;
			}while(i<c.length);
			buffer[count++] = new String(c).intern();
			indexOfChunk+=chunkLength;
			if(indexOfChunk>=length) break;
			chunkLength = s.charAt(indexOfChunk);
		}
		strings = buffer;
	}
        
}
