package unnamed;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import geometry.Matrix;

/** A node of the document tree with a row of column values, written to group and list files. */
public abstract class CompositeNode extends Item {

    /** The name of an unnamed node at the given index. */
    public static String key(int index) {
        return Integer.toString(index);
    }

    public abstract String getName();

    public abstract List<String> getColumnHeaders();

    public abstract boolean writesGroupFile();

    public abstract boolean writesGroupListFile();

    public abstract void writeRow(Writer out) throws IOException;

    public abstract void writeListRow(Writer out) throws IOException;

    public abstract void writeTo(TableWriter out, Matrix transform) throws IOException;
}
