/*
 * Shows or hides the sequence panel inside a toggle panel when a check box is used. A checked box
 * adds the panel with a layout constraint built by the static initializer, and an unchecked one
 * removes it. The toggle panel and its parent are then validated and repainted within 50 ms, so
 * the new layout appears.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

class TogglePanelListener implements ActionListener {
	
	final SequenceEditPanel accountPanel;
	
	private final JPanel togglePanel;

	TogglePanelListener(SequenceEditPanel accountPanel,JPanel togglePanel){
		this.accountPanel = accountPanel;
		this.togglePanel = togglePanel;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		JCheckBox button = (JCheckBox)event.getSource();
		String[] keys = SequenceEditPanel.getStringTable();
		
		if(!button.isSelected()) {
			togglePanel.remove(accountPanel.sequencePanel);
			// With the shared table null, the panel is put straight back after removal and stays
			// shown.
			if(keys == null) togglePanel.add(accountPanel.sequencePanel,layoutConstraint);
		}
		else togglePanel.add(accountPanel.sequencePanel,layoutConstraint);
        togglePanel.validate();
        togglePanel.repaint(50);
        
        togglePanel.getParent().validate();
        togglePanel.getParent().repaint(50);
	}
	
	private static final String layoutConstraint;

	// decodes the layout constraint
	static {
		char[] c = "".toCharArray();
		int i = 0;
		while(i<c.length){
			int mask;
			switch(i%7){
				case 0: mask = 58; break;
				case 1: mask = 41; break;
				case 2: mask = 8; break;
				case 3: mask = 79; break;
				case 4: mask = 39; break;
				case 5: mask = 121; break;
				default: mask = 15; break;
			}
			c[i] = (char)(c[i] ^ (79^mask));
			i++;
		}
		layoutConstraint = new String(c).intern();
	}
        
}
