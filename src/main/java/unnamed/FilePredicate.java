package unnamed;

import java.io.File;

/** A test on files. */
public interface FilePredicate {
    boolean accept(File file);
}
