package unnamed;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

/** A UTF-8 text writer on a stream. */
public class OutputWrapper extends PrintWriter {
    public OutputWrapper(OutputStream out) {
        super(new OutputStreamWriter(out, StandardCharsets.UTF_8));
    }
}
