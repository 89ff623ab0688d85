/*
 * Static Swing actions on a Layer, each going through the frame's Context controller. showEditor
 * and confirmDelete first ask controller.findAll with different flag pairs and, when anything
 * matches, only show an information message; otherwise they open a ShotEditorFrame or ask for
 * confirmation, once or twice, before controller.delete. exportFile picks a target with a
 * FileChooser and streams item.export into it, while showDetails and removeItem act directly.
 * Dialog texts come from the STRINGS table filled by the static initializer through decode.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import lombok.SneakyThrows;

public class DialogHelper {
	// Decodes the string table from two encoded parts with different keys
	static {
		java.lang.String[] s = new java.lang.String[17];
		java.util.Arrays.fill(s, "");
		int count = 0;
		java.lang.String encoded = "";
		int length = "".length();
		char segmentLength = '\u0014';
		int position = -1;
		int key = 94;
		boolean lastPart = false;
		while (length > 0) {
			position++;
			s[count++] = decode(encoded.substring(position, position + segmentLength).toCharArray(), key);
			// Position moves past the segment just read; if text remains, the character there is
			// the next segment's length, and the position++ at the top of the next pass steps over
			// that length character.
			if ((position += segmentLength) < length) {
				segmentLength = encoded.charAt(position);
				continue;
			}
			// The first time a part runs out, the state is reset for the second part with key 113;
			// lastPart makes the second exhaustion end the loop.
			if (lastPart)
				break;
			encoded = "";
			length = "".length();
			segmentLength = 'P';
			position = -1;
			key = 113;
			lastPart = true;
		}
		STRINGS = s;
	}

	public static void showEditor(MainFrame frame, Layer cell) {
		Context controller = frame.getController();

		// Any match for findAll(cell, true, true) blocks editing and shows the message instead of
		// the editor.
		if (controller.findAll(cell, true, true).size() > 0) {
			@SuppressWarnings("unused")
			JOptionPane pane = new JOptionPane();
			JOptionPane.showMessageDialog(frame,
					STRINGS[15],
					STRINGS[7], JOptionPane.INFORMATION_MESSAGE);

		} else {
			ShotEditorFrame editor = new ShotEditorFrame(controller, cell);
			editor.setVisible(true);
			editor.pack();
		}
	}

	public static void showDetails(Context controller, Layer cell) {
		Checks2 checks = new Checks2(controller, cell);
		checks.setVisible(true);
		checks.pack();
	}

	public static void removeItem(Context controller, Layer cell) {
		// The cell is first resolved to the controller's own entry with find, and that result is
		// what gets removed.
		controller.remove(controller.find(cell), true);
	}

	/**
	 * SneakyThrows lets checked exceptions raised outside the inner try escape without a throws
	 * clause.
	 */
	@SneakyThrows
	public static void exportFile(MainFrame frame, final Layer item) {
		FileChooser dialog = new FileChooser();
		dialog.setDialogTitle(Messages.getString(STRINGS[1]));
		dialog.setFileSelectionMode(JFileChooser.FILES_ONLY);

		Checks[] selection = Layer.getChecks();

		// With the accept-all filter off, extensionFilterC is the only filter offered.
		dialog.setAcceptAllFileFilterUsed(false);
		dialog.addChoosableFileFilter(MainFrame.extensionFilterC);
		dialog.setFileFilter(MainFrame.extensionFilterC);

		// getAbsoluteFile resolves the item's name against the working directory, so the chooser
		// opens with that file preselected.
		dialog.setSelectedFile(new File(item.getName()).getAbsoluteFile());

		int result = dialog.showDialog(frame, Messages.getString(STRINGS[2]));

		if (result == JFileChooser.APPROVE_OPTION) {
			// The STRINGS[13] suffix is always appended to the chosen path.
			java.lang.String path = dialog.getSelectedFile().getAbsolutePath()
					+ STRINGS[13];
			// try-with-resources closes the stream even when export throws; the failure is logged,
			// not rethrown.
			try (FileOutputStream stream = new FileOutputStream(path)) {
				item.export(new OutputWrapper(stream),
						STRINGS[3],
						STRINGS[8], null, false, null);
				System.out.println(STRINGS[0]);
			} catch (Exception e) {
				Log.LOGGER.error(STRINGS[11]
						+ Log.stackTrace(e));
			}
			dialog.setVisible(true);
		}
	}

	public static void confirmDelete(MainFrame frame, Layer cell) {
		Context controller = frame.getController();

		// Unlike showEditor, the second flag is false here; any match blocks deletion with an
		// information message only.
		if (controller.findAll(cell, true, false).size() > 0) {
			@SuppressWarnings("unused")
			JOptionPane pane = new JOptionPane();
			JOptionPane.showMessageDialog(frame,
					STRINGS[6],
					STRINGS[10], JOptionPane.INFORMATION_MESSAGE);
		} else {
			int confirm = JOptionPane.showConfirmDialog(frame,
					STRINGS[12],
					STRINGS[16], JOptionPane.YES_NO_OPTION);
			if (confirm == JOptionPane.YES_OPTION) {
				// Further matches need a second confirmation naming the cell; declining it returns
				// without deleting.
				if (controller.findAll(cell, false, false).size() > 0) {
					confirm = JOptionPane.showConfirmDialog(frame,
							STRINGS[4]
									+ cell.getName()
									+ STRINGS[14]
									+ STRINGS[5],
							STRINGS[9], JOptionPane.YES_NO_OPTION);
					if (confirm != JOptionPane.YES_OPTION)
						return;
				}
				controller.delete(cell);
			}
		}
	}

	private static final java.lang.String[] STRINGS;

	/**
	 * Each char is XORed with key XOR a mask that repeats every seven positions; the array is
	 * changed in place and the result is interned.
	 */
	private static java.lang.String decode(char[] chars, int key) {
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 25;
					break;
				case 1:
					mask = 8;
					break;
				case 2:
					mask = 94;
					break;
				case 3:
					mask = 94;
					break;
				case 4:
					mask = 9;
					break;
				case 5:
					mask = 120;
					break;
				default:
					mask = 59;
					break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		return new java.lang.String(chars).intern();
	}
}
