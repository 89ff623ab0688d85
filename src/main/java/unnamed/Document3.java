package unnamed;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** A document file and the scene of entities it holds. */
public class Document3 {

    private final Path path;
    private final List<Entity> scene = new ArrayList<>();

    public Document3(Path path) {
        this.path = path;
    }

    public List<Entity> getScene() {
        return scene;
    }

    /** The name of the file the document was read from. */
    public String getOriginalName() {
        return path.getFileName().toString();
    }
}
