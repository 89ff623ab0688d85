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
}
