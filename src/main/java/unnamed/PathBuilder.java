package unnamed;

import java.nio.file.Path;
import java.nio.file.Paths;

/** Makes a path from config text: its ${name} places filled and, if relative, under the project's folder. */
public class PathBuilder {
    private String text;
    private ProjectLayer layer;

    public PathBuilder(String text, Class<Path> type) {
        this.text = text;
    }

    public PathBuilder resolve(PropertyStore settings, ProjectLayer layer) {
        this.layer = layer;
        text = PathResolver.resolveTextForLayer(settings, false, layer, text);
        return this;
    }

    public Path build() {
        Path p = Paths.get(text);
        return !p.isAbsolute() && layer != null && layer.getDirectory() != null ? layer.getDirectory().resolve(p) : p;
    }
}
