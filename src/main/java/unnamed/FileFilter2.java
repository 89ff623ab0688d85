package unnamed;

import java.io.FileFilter;

/** A filter that accepts the files of one kind. */
public interface FileFilter2 extends FileFilter, FilePredicate {
}
