package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;

/**
 * The import of the files of the import folder: its preview table compares them with the files imported before
 * (new, changed since, or gone).
 */
public class Application2 {
	private static Application2 instance;

	/** A file of the import folder, or one imported before that is gone. */
	static final class Doc {
		Path file;
		String projectId, name;
		DocumentStatus status;
		Date date;
		boolean selected = true, ignored;
	}

	private final List<Doc> docs = new ArrayList<>();
	private final List<Doc> shown = new ArrayList<>();
	/** The files imported so far, with the time each one was last changed when imported. */
	final Map<Path, Long> imported = new HashMap<>();
	private final AbstractTableModel model = new AbstractTableModel() {
		public int getRowCount() {
			return shown.size();
		}

		public int getColumnCount() {
			return ColumnKey.values().length;
		}

		@Override
		public String getColumnName(int c) {
			return Localizer.get(ColumnKey.values()[c].name());
		}

		@Override
		public Class<?> getColumnClass(int c) {
			return c == ColumnKey.selectionColumn.index() ? Boolean.class : Object.class;
		}

		@Override
		public boolean isCellEditable(int r, int c) {
			return c == ColumnKey.selectionColumn.index();
		}

		@Override
		public void setValueAt(Object v, int r, int c) {
			shown.get(r).selected = (Boolean) v;
		}

		public Object getValueAt(int r, int c) {
			Doc d = shown.get(r);
			return switch (ColumnKey.values()[c]) {
			case selectionColumn -> d.selected;
			case stateColumn, initialStateColumn -> d.status;
			case fileNameColumn -> d.file.getFileName().toString();
			case nameColumn -> d.name;
			case originColumn -> d.file.getParent();
			case dateColumn, originDateColumn -> d.date;
			case projectIdColumn, projectNameColumn -> d.projectId;
			case refreshColumn -> d.status == DocumentStatus.OUTDATED;
			case ignoredColumn -> d.ignored;
			default -> r;
			};
		}
	};
	/** The preview table. */
	public final JTable table = new JTable(model);

	public static Application2 getInstance() {
		if (instance == null) {
			instance = new Application2();
			instance.reload();
		}
		return instance;
	}

	/** Takes the column of the model index off the table's view. */
	public void hideColumn(int index) {
		TableColumnModel m = table.getColumnModel();
		for (int i = m.getColumnCount() - 1; i >= 0; i--)
			if (m.getColumn(i).getModelIndex() == index) m.removeColumn(m.getColumn(i));
	}

	/** Reads the import folder again; every file is selected. */
	public void reload() {
		Path root = Settings4.getInstance().getImportPath();
		docs.clear();
		Map<Path, Long> gone = new HashMap<>(imported);
		if (Files.isDirectory(root)) try (Stream<Path> s = Files.walk(root)) {
			s.filter(Files::isRegularFile).sorted().forEach(p -> {
				long t = p.toFile().lastModified();
				Long before = gone.remove(p);
				add(root, p, before == null ? DocumentStatus.NEW : t > before ? DocumentStatus.OUTDATED : DocumentStatus.UP_TO_DATE, t);
			});
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		gone.forEach((p, t) -> add(root, p, DocumentStatus.DELETED, t));
		applyFilter("", "", true);
		refresh();
	}

	private void add(Path root, Path p, DocumentStatus status, long time) {
		Doc d = new Doc();
		d.file = p;
		Path rel = root.relativize(p);
		d.projectId = rel.getNameCount() > 1 ? rel.getName(0).toString() : "";
		d.status = status;
		d.date = new Date(time);
		d.ignored = p.getFileName().toString().startsWith(".");
		docs.add(d);
	}

	/**
	 * Shows the files of the project (all for ""), named by name: in place of their file names if replace, else
	 * before them; the file names for a blank name.
	 */
	public void applyFilter(String projectId, String name, boolean replace) {
		shown.clear();
		for (Doc d : docs) {
			String base = DefaultPaths.stripExtension(d.file.getFileName().toString());
			d.name = name.isEmpty() ? base : replace ? name : name + base;
			if (projectId.isEmpty() || projectId.equals(d.projectId)) shown.add(d);
		}
	}

	public void refresh() {
		model.fireTableDataChanged();
	}

	/** How many shown files are new, changed and gone (by DocumentStatus index); ignored ones only if asked. */
	public int[] countChanges(boolean includeIgnored) {
		int[] n = new int[DocumentStatus.values().length];
		for (Doc d : shown) if (includeIgnored || !d.ignored) n[d.status.index()]++;
		return n;
	}

	public void selectAll(boolean selected) {
		for (Doc d : shown) d.selected = selected;
		refresh();
	}

	/** Drops the choices made in the preview: reads the import folder afresh. */
	public void reset() {
		reload();
	}

	/** Asks the user to import the selected files; on yes records them as imported (forgets the gone ones). */
	public CompletableFuture<Boolean> askConfirmation() {
		CompletableFuture<Boolean> answer = new CompletableFuture<>();
		SwingUtilities.invokeLater(() -> {
			boolean yes = JOptionPane.showConfirmDialog(table, "Import the selected files?", "Import",
					JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
			if (yes) for (Doc d : shown) if (d.selected) {
				if (d.status == DocumentStatus.DELETED) imported.remove(d.file);
				else imported.put(d.file, d.date.getTime());
			}
			answer.complete(yes);
		});
		return answer;
	}

	// The document entries (FileEntryDialog), by the path of their file.
	private final Map<Path, Document3> documents = new java.util.concurrent.ConcurrentHashMap<>();

	/** The entry of that file: one added in this run, else the one stored there; null if none. */
	public Document3 findDocument(Path file) {
		return documents.computeIfAbsent(file, f -> Files.isRegularFile(f) ? Document3.read(f) : null);
	}

	public void addDocument(Document3 document) {
		documents.put(java.nio.file.Paths.get(document.getPath()), document);
	}

	/** Adds the entry and writes its file. */
	public void saveDocument(Document3 document) {
		addDocument(document);
		document.write();
	}

	/** Flag helpers of the entry dialog: not a debug run; the program is active. */
	public static boolean isDebug() {
		return false;
	}

	public static boolean isActive() {
		return true;
	}
}
