package app.resource;

import java.io.IOException;
import java.io.InputStream;

/** Opens a new stream of a source's bytes. */
public interface Input {
    InputStream openStream() throws IOException;
}
