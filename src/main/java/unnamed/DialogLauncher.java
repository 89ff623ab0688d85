package unnamed;

import java.io.Writer;
import java.util.List;

import geometry.Matrix;

/** Starts the item dialog on a new, empty profile (the start of ItemEditDialog's main). */
public class DialogLauncher implements Runnable {

    /** A profile that holds items only; it writes no files. */
    static class ItemProfile extends CompositeNode {
        @Override public String getName() { return getClass().getSimpleName(); }
        @Override public String getLabel() { return getName(); }
        @Override public List<String> getColumnHeaders() { return List.of(); }
        @Override public boolean writesGroupFile() { return false; }
        @Override public boolean writesGroupListFile() { return false; }
        @Override public void writeRow(Writer out) { }
        @Override public void writeListRow(Writer out) { }
        @Override public void writeTo(TableWriter out, Matrix transform) { }
    }

    ItemEditDialog dialog;

    @Override
    public void run() {
        dialog = new ItemEditDialog(new ItemProfile(), null);
        dialog.setVisible(true);
        dialog.dispose();
    }
}
