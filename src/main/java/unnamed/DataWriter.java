package unnamed;

import java.io.DataOutputStream;
import java.io.OutputStream;

/** Where a document's binary data is written. */
public class DataWriter {

    private final DataOutputStream out;

    public DataWriter(OutputStream out) {
        this.out = new DataOutputStream(out);
    }

    public DataOutputStream stream() {
        return out;
    }
}
