/*
 * Shows a modal, non-resizable dialog that lists one EntryPanel per item name, each built from
 * alias.getEntry(name) and followed by a separator, inside a scroll pane with a Close button that
 * disposes the dialog. The constructor stores the list before initialize runs, because
 * createScrollPane iterates it twice: once to build the row constraint and once to add the rows.
 * The SessionState depth is read at construction, read again in createScrollPane to choose a size
 * cap, and raised by one after the dialog is built unless Checks.isNested() is true. Titles and
 * layout constraints come from the strings table filled by the static block.
 */
package unnamed;

import java.awt.Dialog;
import java.awt.Dimension;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;

import net.miginfocom.swing.MigLayout;

public class EntryListDialog extends JDialog {
	
	private static final long serialVersionUID = 1L;
	private List<String> items;
	
	/**
	 * Arrays.asList gives a fixed-size list backed by the varargs array, so items must not be
	 * resized through this dialog.
	 */
	public EntryListDialog(JFrame owner, FeatureFlags2 alias, String... items) {
		this(owner, alias, Arrays.asList(items));
	}
	
	public EntryListDialog(JFrame owner, FeatureFlags2 alias, List<String> items) {
		super(owner, Dialog.ModalityType.APPLICATION_MODAL);
		// The depth is captured before initialize, so the value written back is the pre-build
		// depth plus one, whatever createScrollPane saw in between.
		int mode = SessionState.getDepth();
		this.items = items;
		initialize(alias);
		boolean isRecursive = Checks.isNested();
		if (!isRecursive) {
			mode++;
			SessionState.setDepth(mode);
		}
	}

	private void initialize(FeatureFlags2 alias) {
		int level = SessionState.getLevel();
		
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setTitle(EntryListDialog.strings[10]);
		getContentPane().setLayout(new MigLayout("", EntryListDialog.strings[8], EntryListDialog.strings[7]));
		
		setResizable(false);
		if (getParent() != null) {
			// With a parent, the dialog starts at the parent's top-left corner and its maximum is
			// half the parent's size; for example, an 800x600 parent caps it at 400x300.
			setBounds(getParent().getX(), getParent().getY(), 356, 356);
			setMaximumSize(new Dimension(getParent().getWidth()/2, getParent().getHeight()/2));
		}
		// the default size also applies with a parent when the level is 0
		if (getParent() == null || level == 0) {
			setBounds(100, 100, 356, 356);			
			setMaximumSize(new Dimension(512, 512));
		}
		JScrollPane sp = createScrollPane(alias);
		getContentPane().add(sp, EntryListDialog.strings[1]);
		
		JButton btnClose = new JButton(EntryListDialog.strings[4]);
		btnClose.addActionListener(e -> dispose());
		getContentPane().add(btnClose, EntryListDialog.strings[9]);
		// pack resizes the dialog to its contents' preferred size, replacing the 356x356 given to
		// setBounds above.
		pack();
	}

	private JScrollPane createScrollPane(FeatureFlags2 alias) {
		int mode = SessionState.getDepth();
		
		// The row constraint is the strings[0] prefix plus one strings[6] segment per item, so
		// three items give the prefix followed by three segments, matching the rows added below.
		StringBuilder sb = new StringBuilder();
		sb.append(EntryListDialog.strings[0]);
		// a non-zero depth adds the first row, when there is one, without checking the item count again
		boolean skipCheck = mode != 0 && !items.isEmpty();
		for (int ii = 0; skipCheck || ii < items.size(); ii++) {
			skipCheck = false;
			sb.append(EntryListDialog.strings[6]);
		}
		JPanel tmp = new JPanel();
		tmp.setLayout(new MigLayout("", EntryListDialog.strings[2], sb.toString()));
		// counter rises by two per item, so each entry panel is formatted with an even cell value
		// and its separator with the next odd value: 0 and 1 for the first item, 2 and 3 for the
		// second.
		int counter = 0;
		Iterator<String> iterator = items.iterator();
		skipCheck = mode != 0 && iterator.hasNext();
		while (skipCheck || iterator.hasNext()) {
			skipCheck = false;
			String alt = iterator.next();
			EntryPanel pwd = new EntryPanel(alias.getEntry(alt));
			tmp.add(pwd, String.format(EntryListDialog.strings[3], counter++));
			tmp.add(new JSeparator(), String.format(EntryListDialog.strings[5], counter++));
		}
		JScrollPane js = new JScrollPane(tmp);
		js.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		js.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		// Without a parent the scroll pane is capped at 356x356. With a parent it is capped at the
		// parent's full width and half its height, and a non-zero depth then replaces that with
		// 356x356.
		if (getParent() == null) {
			js.setMaximumSize(new Dimension(356, 356));		
		} else {
			js.setMaximumSize(new Dimension(getParent().getWidth(), getParent().getHeight() / 2));
			if (mode != 0) {
				js.setMaximumSize(new Dimension(356, 356));
			}
		}
		return js;
	}

	private static final String[] strings;

	// Decodes the string table: two encoded parts of length-prefixed chunks, each char XORed with a salt and a 7-step mask
	static {
		// Slots are prefilled with "" so any slot the loop does not reach holds an empty string
		// rather than null.
		String[] decoded = new String[11];
		Arrays.fill(decoded, "");
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		int chunkLength = 2;
		int salt = 98;
		boolean lastPart = false;
		// position starts at -1, so the first chunk begins at index 0 and uses the initial
		// chunkLength. After each chunk, the character that follows gives the next chunk's length,
		// and position++ steps past it.
		int position = -1;
		while (encodedLength > 0) {
			position++;
			char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 49;
					break;
				case 1:
					mask = 103;
					break;
				case 2:
					mask = 73;
					break;
				case 3:
					mask = 2;
					break;
				case 4:
					mask = 95;
					break;
				case 5:
					mask = 84;
					break;
				default:
					mask = 104;
					break;
				}
				// XOR is its own inverse, and the key changes with the index inside the chunk,
				// repeating every seven characters.
				chars[index] = (char) (chars[index] ^ (salt ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < encodedLength) {
				chunkLength = encoded.charAt(position);
				continue;
			}
			if (lastPart) {
				break;
			}
			// When the first part runs out, decoding moves to the second part with its own
			// starting length and salt, and count keeps filling later slots. The end of the second
			// part breaks out of the loop.
			lastPart = true;
			encoded = "";
			encodedLength = encoded.length();
			chunkLength = 8;
			salt = 52;
			position = -1;
		}
		strings = decoded;
	}
}
