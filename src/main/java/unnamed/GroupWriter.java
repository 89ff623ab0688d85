package unnamed;

import java.nio.file.Path;
import java.util.List;

/** Writes the file of one group of nodes. */
public final class GroupWriter {

    private GroupWriter() {
    }

    /** Writes the group's table file in dir; whether it worked. */
    public static boolean write(Path dir, String name, List<CompositeNode> group, WriteMode mode) {
        return ExportUtil.writeGroupFile(dir, name, group);
    }
}
