/*
 * Keeps one profile's metadata (base and normalized names, summary, keywords, category, footer,
 * flags, edition, UUID) together with a map of BuildStep pages, and writes those pages out as XML.
 * Pages enter the map through addPage, either from loadPagesFrom, which lists matching files and
 * parses each one, or from getOrCreatePage, which builds a page from an AppContext6. writeXml then
 * builds a DOM document holding either the single page that findPage returns or every page in
 * sortedPages order, and writes it to a file named by buildFileName. Element names, attribute
 * names and file-name parts all come from stringTable, which the static block fills before
 * anything else can read it.
 */
package unnamed;

import geometry.Guard;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public final class SiteProfile implements ProfileLike {
    /**
     * Orders pages by BuildStep.getSortKey in descending order; it is built in the static block
     * after stringTable.
     */
    private static final Comparator<BuildStep> pageOrder;
    /**
     * Keys are the upper-cased page key, so a second page with the same key replaces the first.
     */
    private Map<String, BuildStep> pagesByName;

    /**
     * Copies the values into a new list, so sorting never reorders or changes the map itself.
     */
    public List<BuildStep> sortedPages() {
        List result = new ArrayList(this.pagesByName.values());
        result.sort(
                pageOrder);
        return result;
    }

    /**
     * Starts false and changes only through setEnabled.
     */
    private boolean enabled;
    /**
     * Each constructor assigns a fresh random UUID; setUuid can replace it afterwards.
     */
    private UUID uuid;
    private String baseName;
    /**
     * Always stored after passing through AppContext6.normalizeName; loadPageFile overwrites it
     * with the profile name of the first parsed page.
     */
    private String normalizedName;
    private String summary;
    private String keywords;
    private String category;
    private String footer;
    private boolean published;
    private Edition kind;
    private boolean linkable;
    private boolean exportable;
    /**
     * Glob filter that loadPagesFrom uses to pick which files in the source directory are parsed.
     */
    public static final FileFilter2
            defaultFilter;
    /**
     * Holds 52 entries indexed directly by the XML writer, the file-name builder and the default
     * profiles.
     */
    private static final String[] stringTable;

    static {
        // Every slot starts as a non-null string, so an index the loop below never reaches still
        // holds a usable value.
        String[] table = new String[52];
        java.util.Arrays.fill(table, "");
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = 6;
        int offset = -1;
        // Key for the first part; each char is XORed with key ^ mask, where mask cycles through
        // seven values by its position in the chunk.
        int key = 92;
        boolean lastPart = false;

        // Entries are XOR-masked chunks; after each chunk the next char holds the following chunk's length.
        while (packedLength > 0) {
            // offset starts at -1, so the first chunk begins at 0; later, offset points at the
            // length char and this increment steps past it, so a length read at 6 makes the next
            // chunk start at 7.
            ++offset;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 53;
                        break;
                    case 1:
                        mask = 14;
                        break;
                    case 2:
                        mask = 114;
                        break;
                    case 3:
                        mask = 94;
                        break;
                    case 4:
                        mask = 106;
                        break;
                    case 5:
                        mask = 29;
                        break;
                    default:
                        mask = 71;
                        break;
                }
                // XOR with the same value reverses itself, so a masked char comes back to its
                // plain value.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                ++index;
            } while (index < chars.length);

            // Interning lets equal table entries share one instance.
            table[count++] = new String(chars).intern();
            // When data remains, the char after the chunk gives the next chunk's length; otherwise
            // the loop moves on to the second part or stops.
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }

            if (lastPart) {
                break;
            }

            // Second part: new data, a first chunk length of 3 and key 27; lastPart makes the next
            // time the data runs out end the loop.
            packed = "";
            packedLength = packed.length();
            chunkLength = 3;
            offset = -1;
            key = 27;
            lastPart = true;
        }

        // Must be assigned before defaultFilter, which reads entry 42 of the table.
        stringTable = table;
        pageOrder = Comparator.comparing(BuildStep::getSortKey).reversed();
        defaultFilter = new GlobFilter(stringTable[42]);
    }

    /**
     * Builds preset profiles from table entries with empty category and footer; the 7-argument
     * constructor reuses each base name as the name to normalize.
     */
    private static SiteProfile[] createDefaults() {
        String[] p = stringTable;
        return new SiteProfile[]{
                new SiteProfile(p[8], p[33], p[38], "", "", false, Edition.EDFSTANDARD),
                new SiteProfile(p[32], p[6], p[14], "", "", false, Edition.EDFSTANDARD),
                new SiteProfile(p[37], p[22], p[3], "", "", true, Edition.EDFAVANCEE),
                new SiteProfile(p[35], p[11], p[21], "", "", false, Edition.EDFAVANCEE),
                new SiteProfile(p[0], p[29], p[40], "", "", false, Edition.EDFSTANDARD),
                new SiteProfile(p[7], p[34], p[26], "", "", false, Edition.EDFSTANDARD),
                new SiteProfile(p[27], p[13], p[47], "", "", false, Edition.EDFSTANDARD),
                new SiteProfile(p[51], p[15], p[28], "", "", true, Edition.EDFAVANCEE),
                new SiteProfile(p[4], p[31], p[30], "", "", false, Edition.EDFAVANCEE),
                new SiteProfile(p[25], p[18], p[9], "", "", false, Edition.EDFSTANDARD),
                new SiteProfile(p[7], p[34], p[26], "", "", false, Edition.EDFSTANDARD),
                new SiteProfile(p[27], p[13], p[47], "", "", false, Edition.EDFSTANDARD),
                new SiteProfile(p[51], p[15], p[28], "", "", true, Edition.EDFAVANCEE),
                new SiteProfile(p[4], p[31], p[30], "", "", false, Edition.EDFAVANCEE),
                new SiteProfile(p[25], p[18], p[9], "", "", false, Edition.EDFSTANDARD),};
    }

    /**
     * The name fills both the normalized name and the summary, and keywords, category and footer
     * are empty; kind is UNDEFINED and published is false.
     */
    public SiteProfile(String baseName, String name) {
        this(baseName, name, name, "", "", "", false, Edition.UNDEFINED);
    }

    /**
     * Passes baseName twice, so the normalized name is derived from the base name.
     */
    private SiteProfile(String baseName, String summary, String keywords, String category, String footer, boolean published, Edition kind) {
        this(baseName, baseName, summary, keywords, category, footer, published, kind);
    }

    private SiteProfile(String baseName, String name, String summary, String keywords, String category, String footer, boolean published, Edition kind) {
        // Fields are first reset to defaults and then set through the setters, so the name
        // normalization in setNormalizedName also applies during construction.
        this.enabled = false;
        this.uuid = null;
        this.baseName = "";
        this.normalizedName = "";
        this.summary = "";
        this.keywords = "";
        this.category = "";
        this.footer = "";
        this.published = false;
        this.setNormalizedName(name);
        this.setBaseName(baseName);
        this.setSummary(summary);
        this.setKeywords(keywords);
        this.setCategory(category);
        this.setFooter(footer);
        this.setPublished(published);
        this.setKind(kind);
        this.uuid = UUID.randomUUID();
        // The page map is created last and starts empty; none of the setters above touch it.
        this.pagesByName = new HashMap();
    }

    public void setLinkable(boolean flag) {
        this.linkable = flag;
    }

    public boolean isLinkable() {
        return this.linkable;
    }

    public void setExportable(boolean flag) {
        this.exportable = flag;
    }

    public boolean isExportable() {
        return this.exportable;
    }

    public String getBaseName() {
        return this.baseName;
    }

    public void setBaseName(String name) {
        this.baseName = name;
    }

    public String getNormalizedName() {
        return this.normalizedName;
    }

    public void setNormalizedName(String name) {
        this.normalizedName = AppContext6.normalizeName(name);
    }

    public String getSummary() {
        return this.summary;
    }

    public void setSummary(String text) {
        this.summary = text;
    }

    public String getKeywords() {
        return this.keywords;
    }

    public void setKeywords(String text) {
        this.keywords = text;
    }

    public String getCategory() {
        return this.category;
    }

    public void setCategory(String text) {
        this.category = text;
    }

    public String getFooter() {
        return this.footer;
    }

    public void setFooter(String text) {
        this.footer = text;
    }

    public boolean isPublished() {
        return this.published;
    }

    public void setPublished(boolean visible) {
        this.published = visible;
    }

    public Edition getKind() {
        return this.kind;
    }

    public void setKind(Edition kind) {
        this.kind = kind;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean on) {
        this.enabled = on;
    }

    public UUID getUuid() {
        return this.uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    /**
     * Uses the stored base name, which buildFileName normalizes again.
     */
    public String getFileName(FileSuffix suffix) {
        return buildFileName(this.baseName, suffix);
    }

    public static String buildFileName(String baseName, FileSuffix suffix) {
        String normalized = AppContext6.normalizeName(baseName);
        // The result is the normalized base name, then the suffix from getSuffix(true), then table
        // entry 10.
        return String.valueOf(normalized) + "" + suffix.getSuffix(true) + stringTable[10];
    }

    /**
     * Resolves the built name against path and checks only whether that file exists on disk.
     */
    public static boolean fileExists(Path path, String baseName, FileSuffix suffix) {
        String fileName = buildFileName(baseName, suffix);
        Path filePath = path.resolve(fileName);
        return filePath.toFile().exists();
    }

    /**
     * A suffixed key wins over the plain one: for name "Home" and an entry whose getSuffix(true)
     * is "_a", it returns the page stored under "HOME_A", otherwise the one under "HOME",
     * otherwise null; without an entry both lookups use "HOME".
     */
    public BuildStep findPage(String name, FileEntry entry) {
        String key = name.toUpperCase();
        if (entry != null) {
            key = (String.valueOf(name) + "" + entry.getSuffix(true)).toUpperCase();
        }

        BuildStep page = this.pagesByName.get(name.toUpperCase());
        return this.pagesByName.getOrDefault(key, page);
    }

    /**
     * On a miss it builds a page from the context's page name and the entry's location, modified
     * time and size, and stores it under that page's own key through addPage.
     */
    public BuildStep getOrCreatePage(AppContext6 context, FileEntry entry) {
        BuildStep result = this.findPage(context.getPageName(), entry);
        if (result == null) {
            String variantName = context.getPageName();
            result = new BuildStep(variantName, entry);
            result.setLocation(context.getLocation(entry, true));
            result.setModified(context.getModified(entry));
            result.setName(variantName);
            result.setSize(context.getSize(entry));
            result = this.addPage(result);
        }

        return result;
    }

    /**
     * Returns the page passed in, not any page it replaced under the same key.
     */
    public BuildStep addPage(BuildStep page) {
        String key = page.getKey().toUpperCase();
        BuildStep previous = this.pagesByName.put(key, page);
        return page;
    }

    public void loadPages(AppContext6 context) {
        Path sourceDir = context.getSourceDir();
        this.loadPagesFrom(sourceDir, false);
    }

    /**
     * Does nothing when Lists.isMissing reports the directory missing; preserveTimestamp is passed
     * straight to DefaultPaths.listFiles.
     */
    public void loadPagesFrom(Path sourceDir, boolean preserveTimestamp) {
        if (!Lists.isMissing(sourceDir)) {
            File sourceRoot = sourceDir.toFile();
            Iterator pageFiles = DefaultPaths
                    .listFiles(sourceRoot, defaultFilter, preserveTimestamp).iterator();

            while (pageFiles.hasNext()) {
                File pageFile = (File) pageFiles.next();
                this.loadFile(pageFile);
            }
        }
    }

    /**
     * Loads pages with no FileEntry, so each loaded page gets a null entry.
     */
    public void loadFile(File file) {
        this.loadPageFile(file, null);
    }

    public void loadPageFile(File file, FileEntry entry) {
        List pages = null;

        // Parse, I/O and parser-setup failures are only logged at debug level; pages stays null
        // and the profile is left unchanged.
        try {
            pages = BuildStep.parse(file, null);
        } catch (SAXException e) {
            Log.logger.debug(Log.describe(e));
        } catch (IOException e) {
            Log.logger.debug(Log.describe(e));
        } catch (ParserConfigurationException e) {
            Log.logger.debug(Log.describe(e));
        }

        // The profile takes its normalized name from the first parsed page before any page is
        // added.
        if (!Lists.isEmpty(pages)) {
            this.setNormalizedName(((BuildStep) pages.get(0)).getProfileName());
        }

        if (pages == null) {
            return;
        }

        Iterator pageIterator = pages.iterator();

        while (pageIterator.hasNext()) {
            BuildStep page = (BuildStep) pageIterator.next();
            // Every parsed page is tied to the given entry before it is stored, so it replaces any
            // page with the same key.
            page.setEntry(entry);
            this.addPage(page);
        }
    }

    /**
     * With allPages false, only the page that findPage returns for pageName and entry is written;
     * if there is none, an error goes to the logger (or to stderr if there is no logger) and the
     * method returns false without writing a file. entry is used for the output file name in both
     * modes.
     */
    public boolean writeXml(FileEntry entry, boolean allPages, String pageName,
                         Path destinationDir) {
        try {
            DocumentBuilderFactory builderFactory = DocumentBuilderFactory
                    .newInstance();
            DocumentBuilder builder = builderFactory.newDocumentBuilder();
            Document document = builder.newDocument();
            Element root = document.createElement(stringTable[46]);
            document.appendChild(root);
            // The root element carries the version string and build date as attributes.
            root.setAttribute(stringTable[44], VersionInfo.getVersionString());
            root.setAttribute(stringTable[1], VersionInfo.getBuildDate());
            if (!allPages) {
                BuildStep selectedPage = this.findPage(pageName, entry);
                if (selectedPage != null) {
                    this.appendPageElement(document, root, selectedPage, "");
                } else if (Log.logger != null) {
                    Log.logger.error(stringTable[39] + entry.getSuffix(true)
                            + stringTable[2]);
                } else {
                    PrintStream errorStream = System.err;
                    String prefix = stringTable[48];
                    errorStream.println(prefix + entry.getSuffix(true) + stringTable[23]);
                }
                if (selectedPage == null) return false;
            } else {
                Iterator pageIterator = this.sortedPages().iterator();

                while (pageIterator.hasNext()) {
                    BuildStep page = (BuildStep) pageIterator.next();
                    this.appendPageElement(document, root, page, "");
                }
            }

            // Output properties take their names and values from table entries 49, 50 and 5.
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            String property = stringTable[49];
            transformer.setOutputProperty(property,
                    stringTable[50]);
            property = stringTable[5];
            transformer.setOutputProperty(property, "");
            DOMSource source = new DOMSource(document);
            // The file goes into destinationDir under the profile's base name combined with the
            // entry's file suffix, as built by buildFileName.
            File outputFile = FileUtils2.resolveFile(destinationDir, this.getFileName(entry.getFileSuffix()));
            StreamResult result = new StreamResult(outputFile);
            transformer.transform(source, result);
            // Returns true only after the transform has finished; transformer and parser-setup
            // failures are logged at debug level and return false.
            return true;
        } catch (TransformerException e) {
            Log.logger.debug(Log.describe(e));
            return false;
        } catch (ParserConfigurationException e) {
            Log.logger.debug(Log.describe(e));
            return false;
        }
    }

    /**
     * Adds one child element holding a single text node with the given content.
     */
    private void appendTextElement(Document doc, Element parent,
                                   String tag, String content) {
        Element child = doc.createElement(tag);
        child.appendChild(doc.createTextNode(content));
        parent.appendChild(child);
    }

    /**
     * Writes one page element with id and type attributes, then child elements in a fixed order:
     * profile name, title, location, size, modified time, description and type.
     */
    protected void appendPageElement(Document doc, Element parent, BuildStep page,
                                     String type) {
        Element pageElement = doc.createElement(stringTable[36]);
        parent.appendChild(pageElement);
        pageElement.setAttribute(stringTable[16], page.getId());
        pageElement.setAttribute(stringTable[41], page.getType());
        this.appendTextElement(doc, pageElement, stringTable[24],
                this.getNormalizedName());
        this.appendTextElement(doc, pageElement, stringTable[19],
                page.getTitle());
        // Location and modified time are turned into strings with toString, so a page must have
        // both set before it is written.
        this.appendTextElement(doc, pageElement, stringTable[17],
                page.getLocation().toString());
        this.appendTextElement(doc, pageElement, stringTable[45],
                String.valueOf(page.getSize()));
        this.appendTextElement(doc, pageElement, stringTable[12],
                page.getModified().toString());
        this.appendTextElement(doc, pageElement, stringTable[43],
                page.getDescription());

        String pageType = type;
        // A null or empty type falls back to the application's default type; writeXml always
        // passes "", so its output always uses that default.
        if (type == null || type.equals("")) {
            pageType = AppContext6.getInstance().getDefaultType();
        }

        this.appendTextElement(doc, pageElement, stringTable[20], pageType);
        if (Checks.isActive()) {
            Guard.setChecks(new Checks[2]);
        }
    }
}
