package unnamed;

import java.io.File;

/** Takes a file dropped on a component. */
public interface FileDropListener {
    void fileDropped(File file);
}
