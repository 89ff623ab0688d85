package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/** A page of a site profile: a project folder of a user, built into the list of its files. */
public class BuildStep {

    private String name;
    private String profileName = "";
    private String title = "";
    private String description = "";
    private String type = "";
    private FileEntry entry;
    private Path location;
    private Date modified = new Date(0);
    private long size;
    private Path target;
    private List<Path> output = new ArrayList<>();

    public BuildStep(String name, FileEntry entry) {
        this.name = name;
        this.entry = entry;
    }

    /**
     * The pages of a page file: each element under the root is one, its child elements giving in turn the
     * profile name, title, location, size, modified time (ms), description and type.
     */
    public static List<BuildStep> parse(File file, FileEntry entry) throws SAXException, IOException, ParserConfigurationException {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
        List<BuildStep> pages = new ArrayList<>();
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element)) continue;
            List<String> v = new ArrayList<>();
            for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling())
                if (c instanceof Element) v.add(c.getTextContent().trim());
            while (v.size() < 7) v.add("");
            BuildStep page = new BuildStep(v.get(1), entry);
            page.profileName = v.get(0);
            page.title = v.get(1);
            page.location = Paths.get(v.get(2));
            page.size = v.get(3).isEmpty() ? 0 : Long.parseLong(v.get(3));
            page.modified = new Date(v.get(4).isEmpty() ? 0 : Long.parseLong(v.get(4)));
            page.description = v.get(5);
            page.type = v.get(6);
            pages.add(page);
        }
        return pages;
    }

    /** The page's name, with the suffix of its project's file when it has one. */
    public String getKey() {
        return entry == null ? name : name + entry.getSuffix(true);
    }

    public String getId() {
        return getKey();
    }

    /** Pages sort by their last change. */
    public Date getSortKey() {
        return modified;
    }

    public String getProfileName() {
        return profileName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        this.title = name;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public void setEntry(FileEntry entry) {
        this.entry = entry;
    }

    public Path getLocation() {
        return location;
    }

    public void setLocation(Path location) {
        this.location = location;
    }

    /** Where the page's project is. */
    public Path getPath() {
        return location;
    }

    public Path toPath() {
        return location;
    }

    public Date getModified() {
        return modified;
    }

    public void setModified(Date modified) {
        this.modified = modified;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /** The project folder or file to build. */
    public void setTarget(Path target) {
        this.target = target;
    }

    /** Lists the target's files; the page takes their total size and latest change. */
    public void build() {
        output = new ArrayList<>();
        try (Stream<Path> files = Files.walk(target)) {
            files.filter(Files::isRegularFile).sorted().forEach(output::add);
        } catch (IOException e) {
            Log.logger.error(Log.stackTrace(e));
        }
        size = 0;
        for (Path p : output) {
            File f = p.toFile();
            size += f.length();
            if (f.lastModified() > modified.getTime()) modified = new Date(f.lastModified());
        }
    }

    /** The files found by the last build. */
    public List<Path> getOutput() {
        return output;
    }

    private boolean createNew;
    private Path destination;
    private String destinationText;

    /** The version of the page's project; "" without one. */
    public String getVersion() {
        return entry == null ? "" : entry.getVersion();
    }

    /** The folder of the page's project; null without one. */
    public Path getBasePath() {
        return location == null ? null : location.toFile().isDirectory() ? location : location.getParent();
    }

    /** Whether the output goes to a new folder (not an existing one). */
    public boolean isCreateNew() {
        return createNew;
    }

    public void setCreateNew(boolean createNew) {
        this.createNew = createNew;
    }

    /** The folder the project's output goes to. */
    public void setDestination(Path destination) {
        this.destination = destination;
    }

    /** The output folder as the user typed it. */
    public void setDestinationText(String text) {
        destinationText = text;
    }
}
