package unnamed;

import geometry.Point3;

import java.util.function.Function;

/** The application: runs one tool at a time. */
public class Application {

    private static final Application instance = new Application();
    private AbstractAnalysis activeTool;

    public static Application getInstance() {
        return instance;
    }

    /** The tool running now, or null. */
    public AbstractAnalysis getActiveTool() {
        return activeTool;
    }

    /** Makes tool the active tool, started from origin; callback gets its result when it has run. */
    public void runTool(AbstractAnalysis tool, Point3 origin, Function<Object, ToolResult> callback) {
        activeTool = tool;
        tool.start(origin, result -> {
            if (activeTool == tool)
                activeTool = null;
            return callback.apply(result);
        });
    }

    private static DocumentServices documentServices;
    private final java.util.List<Object> views = new java.util.ArrayList<>();

    /** The services of the open document, or null before one opens. */
    public static DocumentServices getDocumentServices() {
        return documentServices;
    }

    /** Makes services those of the open document. */
    public static void setDocumentServices(DocumentServices services) {
        documentServices = services;
    }

    /** The registry of the document's views. */
    public static Application getViewRegistry() {
        return instance;
    }

    public void addView(Object view) {
        views.add(view);
    }

    private static final Formats formats = new Formats();

    /** The formats the program reads and writes. */
    public static Formats getFormats() {
        return formats;
    }

    private static Item selectedItem;

    /** The item selected in the views, or null. */
    public static Item getSelectedItem() {
        return selectedItem;
    }

    public static void setSelectedItem(Item item) {
        selectedItem = item;
    }

    /** The window of the open document, or null. */
    public static javax.swing.JFrame getActiveDocument() {
        return AppContext.getInstance() == null ? null : AppContext.getInstance().getFrame();
    }

    private static final CoordinateSystem[] systems = {new CoordinateSystem("Z up", null),
            new CoordinateSystem("Y up", Transforms.IMPORT_ROTATION)};

    /** The coordinate system documents are kept in: z up. */
    public CoordinateSystem getDefaultCoordinateSystem() {
        return systems[0];
    }

    /** The coordinate systems files can be in; all of them, or only the default one. */
    public static CoordinateSystem[] getCoordinateSystems(boolean all) {
        return all ? systems.clone() : new CoordinateSystem[] {systems[0]};
    }

    /** The project of the current session. */
    public Project getProject() {
        return AppContext3.getInstance().getProject();
    }

    /** The object the user is moving or rotating now, or null. */
    static Object movingObject;

    public static Object getMovingObject() {
        return movingObject;
    }

    /** Stops the active tool, if any; cancel: the tool also ends, taking no more input and giving no result. */
    public void stopActiveTool(boolean cancel) {
        AbstractAnalysis tool = activeTool;
        activeTool = null;
        if (cancel && tool != null && !tool.isDone())
            tool.cancel();
    }

    /** The application of the open document. */
    public static Application getCurrent() {
        return instance;
    }

    /** Converts display values to world coordinates. */
    public TransformationAdapter getTransformationAdapter() {
        return new TransformationAdapter();
    }

    /** The format of the open document. */
    public DocumentServices getDocumentFormat() {
        return getDocumentServices();
    }

    // The coordinate systems the user can put in use: the built-in ones, then those saved; the first in use at start.
    private static final java.util.List<Settings> userSystems = new java.util.ArrayList<>(java.util.Arrays.stream(systems)
            .map(c -> new Settings(c, null, FormatKind.USER_DEFINED, c.toString(), null)).toList());
    private static Settings selectedSystem = userSystems.get(0);

    /** The keeper of the user's coordinate systems. */
    public static Application getRegistry() {
        return instance;
    }

    /** The user's coordinate system in use. */
    public Settings getSelected() {
        return selectedSystem;
    }

    /** Puts system in use, if it is one of the user's. */
    public void select(CoordinateSystem system) {
        if (system instanceof Settings s)
            selectedSystem = s;
    }

    /** Adds system to the coordinate systems the user can put in use. */
    void add(Settings system) {
        userSystems.add(system);
    }

    /** The coordinate systems the user can put in use; all of them, or only the default one. */
    public static CoordinateSystem[] getEntries(boolean all) {
        return (all ? userSystems : userSystems.subList(0, 1)).toArray(new CoordinateSystem[0]);
    }

    /** The group new content of the open document goes to, or null without one. */
    public static Amount getActive() {
        return documentServices == null ? null : documentServices.getItem().getDefaultCategory();
    }

    /** The items of the open document's active group (none without one); all: with the items below them. */
    public static Item[] getItems(boolean all) {
        java.util.List<Item> l = new java.util.ArrayList<>();
        Amount group = getActive();
        if (group != null) {
            if (all)
                group.forEachDescendant(l::add);
            else
                group.forEachChild(l::add);
        }
        return l.toArray(new Item[0]);
    }

    /** The item the tools work on: the selected one. */
    public Item getCurrentItem() {
        return selectedItem;
    }
}
