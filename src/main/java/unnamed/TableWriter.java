/*
 * Buffers text written to a table file through a FileWriter, which overwrites the file's existing
 * content.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/** Writes a table file. */
public class TableWriter extends BufferedWriter {

    public TableWriter(File file) throws IOException {
        super(new FileWriter(file));
    }
}
