package unnamed;

/** The user session; the one created last is the current one. */
public class AppContext3 {

    private static AppContext3 current;

    protected AppContext3() {
        current = this;
    }

    /** The current session, or null. */
    public static AppContext3 current() {
        return current;
    }

    /** The account the program runs under. */
    public static String defaultUser() {
        return System.getProperty("user.name");
    }

    public String getUser() {
        return defaultUser();
    }

    /** The user's domain (USERDOMAIN), or "". */
    public String getDomain() {
        String domain = System.getenv("USERDOMAIN");
        return domain == null ? "" : domain;
    }

    /** The current session; a new one if none is. */
    public static AppContext3 getInstance() {
        return current != null ? current : new AppContext3();
    }

    private final Coordinates coordinates = new Coordinates();

    /** The coordinate system of the session's documents. */
    public Coordinates getCoordinates() {
        return coordinates;
    }

    /** Whether perspective views (false) or linked views (true) are allowed: both are. */
    public boolean isEnabled(boolean linked) {
        return true;
    }

    /** The patch settings last stored for the mode, else its defaults. */
    public PatchSettings lookup(Mode mode) {
        PatchSettings s = PatchManager.getInstance().stored.get(mode);
        return s != null ? s : new PatchSettings(mode);
    }

    private static String themeName;

    /** The size of toolbar icons the user chose (iconSize), 0 for the default. */
    public static int getIconSize() {
        return AppSettings.userStore.getInt("iconSize", 0);
    }

    public static void setThemeName(String name) {
        themeName = name;
    }

    /** The language the user chose, as stored in the settings; "" before a choice. */
    public static String getLocaleTag() {
        return Settings4.getLocaleTag();
    }

    public static void setLocale(String tag) {
        Settings4.getInstance().setLocaleTag(tag);
    }

    public static void setLocale(java.util.Locale locale) {
        setLocale(locale.getLanguage());
    }

    /** The pulse and offset values used while none is set (the settings panel's spinners start there too). */
    public static double getDefaultScale() {
        return 1;
    }

    public static double getDefaultRatio() {
        return 1;
    }

    public static int getDefaultPulseValue() {
        return 5;
    }

    public static int getDefaultOffset() {
        return 5;
    }

    public static int getDefaultLimit() {
        return 5;
    }

    public static int getDefaultDelay() {
        return 5;
    }

    private final Project project = new Project(String.valueOf(Workspace.current().getDirectory().getFileName()));
    private int handedOut;

    /** The project of the session, named after the workspace folder. */
    public Project getProject() {
        return project;
    }

    /** The project's document after the one handed out last (at first the first), null past the last; with take it counts as handed out. */
    public Document2 nextDocument(boolean take) {
        java.util.List<Document2> docs = project.getDocuments();
        if (handedOut >= docs.size())
            return null;
        return take ? docs.get(handedOut++) : docs.get(handedOut);
    }

    /** Pages show their document's number in the project. */
    public static boolean isIndexingEnabled() {
        return true;
    }

    /** The entry of doc in the project's index: its number there, from 1 (0 if it is not there). */
    public static Index getIndex(Document2 doc) {
        return new Index(String.valueOf(getInstance().project.getDocuments().indexOf(doc) + 1));
    }

    /** An entry of the project's index. */
    public record Index(String getId) {
    }

    /** The pulse, rate, offset, length and extent in force for the device, as last applied. */
    private static double appliedPulse, appliedLength, appliedExtent;
    private static int appliedRate, appliedOffset;

    public static void applyPulse(double pulse) {
        appliedPulse = pulse;
    }

    public static void applyRate(int rate) {
        appliedRate = rate;
    }

    public static void applyOffset(int offset) {
        appliedOffset = offset;
    }

    public static void applyLength(double length) {
        appliedLength = length;
    }

    public static void applyExtent(double extent) {
        appliedExtent = extent;
    }

    /** The folder the user's files of the document go to: the document's folder, else the user's home. */
    public java.nio.file.Path getDirectory(FileSuffix document) {
        return Settings4.getInstance().getDefaultPath(document, false);
    }
}
