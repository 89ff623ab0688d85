package unnamed;

import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Vector3d;

/** An open document: its folder, its item with the content collections, its coordinate system and its entity. */
public class DocumentServices {

    private final String directory;
    private final ItemRef itemRef;
    private final Item3 item = new Item3();
    final Coordinates coordinates = new Coordinates();

    public DocumentServices(String directory, ItemRef itemRef) {
        this.directory = directory;
        this.itemRef = itemRef;
    }

    public String getDirectory() {
        return directory;
    }

    public ItemRef getItemRef() {
        return itemRef;
    }

    public Item3 getItem() {
        return item;
    }

    /** Ends the current edit: the item's entries are told their content changed. */
    public void commitChanges() {
        refresh();
    }

    /** Tells the tables of the item's entries that the document changed. */
    public void refresh() {
        for (Item3 e : item.entries) {
            e.getTagTable().getDispatcher().fireChange(ChangeType.STRUCTURE_MODIFIED, e, false, null);
        }
    }

    /** The entry of type read from the file at path when it is a readable file of that format; else null. */
    public static <T> T load(java.nio.file.Path path, Class<T> type, String format) {
        if (!java.nio.file.Files.isReadable(path) || !path.toString().endsWith(format) || type != FileEntry.class) {
            return null;
        }
        return type.cast(FileEntry.open(path, false));
    }

    /** The coordinate system the document's coordinates are shown in: the default one. */
    public CoordinateSystem getCoordinateSystem() {
        return Application.getInstance().getDefaultCoordinateSystem();
    }

    /** The document point (x, y, z) in the coordinates of system. */
    public geometry.Point3 toSystem(double x, double y, double z, CoordinateSystem system) {
        geometry.Point3 p = new geometry.Point3(x, y, z);
        geometry.Matrix4 m = system.getMatrix();
        m.invert();
        m.transform(p);
        return p;
    }

    /** The matrix from the document's coordinates to the display's (inverse: back); one scale here. */
    public static Matrix4d toMatrix(DocumentServices format, boolean inverse) {
        Matrix4d m = new Matrix4d();
        m.setIdentity();
        return m;
    }

    /** A document point in display coordinates (inverse: back). */
    public Vector3d toPoint(org.jogamp.vecmath.Tuple3d p, boolean inverse) {
        return new Vector3d(p.x, p.y, p.z);
    }

    /** A display point in document coordinates (inverse: back). */
    public Vector3d fromPoint(float x, float y, float z, boolean inverse) {
        return new Vector3d(x, y, z);
    }
}
