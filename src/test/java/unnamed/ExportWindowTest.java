/*
 * Tests ExportWindow both as a command-line writer of a CSV matrix of debug flags against editions
 * and as a window showing that matrix in a table. writeCsv rejects any name that is not an
 * edition. In the window, each edition has a checkbox that collapses its column to width 0 and
 * restores it to 100.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JCheckBox;
import org.jdesktop.swingx.JXTable;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExportWindowTest {
	@TempDir
	Path dir;

	/** Command line: the mode word (hidden, so "") and the file, then editions in any case; a repeat is dropped. */
	@Test
	void writesMatrixOfChosenEditions() throws Exception {
		Path out = dir.resolve("m.csv");
		ExportWindow.main(new String[] { "", out.toString(), "expert", "Standard", "EXPERT" });
		List<String> lines = Files.readAllLines(out);
		// separators and marks are hidden strings (""), so cells run together
		assertEquals("EXPERTSTANDARD", lines.get(0));
		// A header line plus one line per DebugFlags value.
		assertEquals(DebugFlags.values().length + 1, lines.size());
		// A flag row begins with the flag name run together with its description.
		assertEquals("ExportFormat_STEP" + DebugFlags.ExportFormat_STEP.getDescription(), lines.get(2));
	}

	@Test
	void refusesUnknownEdition() {
		String file = dir.resolve("x.csv").toString();
		// GOLD is not an Edition, so the call fails even though STANDARD is valid.
		assertThrows(IllegalArgumentException.class, () -> ExportWindow.writeCsv(file, new ArrayList<>(List.of("STANDARD", "GOLD"))));
	}

	/** The window: one row per flag, one column per edition; unticking an edition's box hides its column. */
	@Test
	void showsTableAndTogglesColumns() throws Exception {
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
		EventQueue.invokeAndWait(() -> {
			ExportWindow w = new ExportWindow();
			w.populateTable();
			JXTable table = find(w, JXTable.class);
			assertEquals(DebugFlags.values().length, table.getRowCount());
			// Two leading columns come before one column per edition, so EXPERT sits at 2 plus its
			// ordinal.
			assertEquals(Edition.values().length + 2, table.getColumnCount());
			int col = 2 + Edition.EXPERT.ordinal();
			JCheckBox box = find(w, JCheckBox.class, Edition.EXPERT.getLabel());
			assertTrue(box.isSelected());
			box.doClick();
			// Unticking collapses the column through its maximum width; ticking again restores a
			// maximum of 100.
			assertEquals(0, table.getColumnModel().getColumn(col).getMaxWidth());
			box.doClick();
			assertEquals(100, table.getColumnModel().getColumn(col).getMaxWidth());
			w.dispose();
		});
	}

	/**
	 * Depth-first search for the first component of the given type; when a text is given the match
	 * is cast to JCheckBox, so text may only be used with JCheckBox.
	 */
	static <T> T find(java.awt.Container c, Class<T> type, String... text) {
		for (java.awt.Component k : c.getComponents()) {
			if (type.isInstance(k) && (text.length == 0 || text[0].equals(((JCheckBox) k).getText()))) return type.cast(k);
			if (k instanceof java.awt.Container sub) {
				T t = find(sub, type, text);
				if (t != null) return t;
			}
		}
		return null;
	}
}
