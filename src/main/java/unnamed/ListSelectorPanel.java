/*
 * Builds a bordered panel with a header, a vertically scrolling list area, and a footer that holds
 * a combo box and an add button. MigLayout arranges these parts using constraint strings from a
 * static table. The static initializer fills that table through unpack and decrypt before any
 * instance exists. It also seeds the shared Checks array that NotificationPanel reads through
 * getShared. Callers reach the inner components through the getters and call applySize to fix the
 * panel's size.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class ListSelectorPanel extends JPanel {
	private JButton addButton;
	private JComboBox comboBox;
	private JPanel listPanel;
	private JPanel headerPanel;
	private JPanel footerPanel;
	private JScrollPane scrollPane;
	/**
	 * Static array read by NotificationPanel through getShared; whether it is null selects
	 * branches there.
	 */
	private static Checks[] shared;
	/**
	 * Table of layout constraints and label text that the constructor indexes; it is filled once
	 * in the static initializer.
	 */
	private final static String[] strings;
	
	static {
		setShared(new Checks[1]);
		String[] values = new String[11];
		java.util.Arrays.fill(values, "");
		int count = unpack(values, 0, "", 30, 42);
		// The second unpack call starts writing at the index the first call returned, so the two
		// batches fill consecutive slots.
		unpack(values, count, "", 2, 52);
		strings = values;
	}
	
	public ListSelectorPanel() {
		setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
		setLayout(new MigLayout("", strings[3], strings[2]));
		
		headerPanel = new JPanel();
		headerPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		add(headerPanel, strings[4]);
		
		scrollPane = new JScrollPane();
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		add(scrollPane, strings[6]);
		
		listPanel = new JPanel();
		scrollPane.setViewportView(listPanel);
		// BoxLayout on Y_AXIS stacks entries added through getListPanel from top to bottom inside
		// the scroll viewport.
		listPanel.setLayout(new BoxLayout(listPanel, BoxLayout.Y_AXIS));
		
		footerPanel = new JPanel();
		add(footerPanel, strings[5]);
		footerPanel.setLayout(new MigLayout("", strings[10], strings[9]));
		
		comboBox = new JComboBox();
		footerPanel.add(comboBox,  strings[7]);
		
		addButton = new JButton(Messages.get(strings[0], new Object[0]));
		footerPanel.add(addButton, strings[1]);
		
		JLabel lblTest = new JLabel(strings[8]);
		headerPanel.add(lblTest);
	}

	/**
	 * Sets the preferred and maximum size to the given dimension. The scroll pane is capped to
	 * that width with unbounded height. Returns this panel so the call can be used where a
	 * Component is expected.
	 */
	public Component applySize(Dimension r_dimension) {
		setPreferredSize(r_dimension);
		setMaximumSize(r_dimension);
		scrollPane.setMaximumSize(new Dimension((int) r_dimension.getWidth(), Integer.MAX_VALUE));
		// Uses the viewport width from the last layout pass, so before the first layout it can be
		// zero.
		listPanel.setMaximumSize(new Dimension(scrollPane.getViewport().getWidth(), Integer.MAX_VALUE));
		listPanel.getPreferredSize();
		getPreferredSize();
		revalidate();
		repaint();
		
		return this;
	}
	
	public JButton getAddButton() {
		return addButton;
	}
	
	public JComboBox<String> getComboBox() {
		return comboBox;
	}
	
	public JPanel getListPanel() {
		return listPanel;
	}
	
	public JScrollPane getScrollPane() {
		return scrollPane;
	}
	
	// Reads length-prefixed chunks from the packed data, decoding each one into the table
	private static int unpack(String[] values, int count, String data, int chunkLength, int key) {
		// Starting at -1 lets the pre-increment read the first chunk from index 0; after each
		// chunk, pos rests on its length char, which the next increment skips.
		int pos = -1;
		while (data.length() > 0) {
			pos++;
			values[count++] = decrypt(data.substring(pos, pos + chunkLength), key);
			pos += chunkLength;
			// Example: data of length 8 with a first length of 3 gives a chunk at 0..2, a length
			// char at 3 and a chunk at 4..7. Then pos is 8 and the next free index is returned.
			if (pos >= data.length())
				return count;
			chunkLength = data.charAt(pos);
		}
		return count;
	}
	
	/**
	 * Expects at least one char, since the do-while reads index 0 before checking the length; each
	 * char is XORed with key XOR a mask that cycles through seven values by position.
	 */
	private static String decrypt(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 83;
				break;
			case 1:
				mask = 112;
				break;
			case 2:
				mask = 46;
				break;
			case 3:
				mask = 10;
				break;
			case 4:
				mask = 15;
				break;
			case 5:
				mask = 103;
				break;
			default:
				mask = 88;
				break;
			}
			// XOR is its own inverse, so applying the same key and mask again restores the input
			// char.
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
	
	/**
	 * Replaces the array seen by every instance of both panels; passing null switches
	 * NotificationPanel to its null-shared branches.
	 */
	public static void setShared(Checks[] shared) {
		ListSelectorPanel.shared = shared;
	}
	
	public static Checks[] getShared() {
		return shared;
	}
}
