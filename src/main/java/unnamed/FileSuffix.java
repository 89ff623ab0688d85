package unnamed;

import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Vector3d;

import geometry.Matrix;
import geometry.Point3;

/** The coordinate frame of a document: maps its coordinates to output coordinates. */
public class FileSuffix {

    private final Matrix matrix;

    public FileSuffix(Matrix matrix) {
        this.matrix = matrix;
    }

    /** A copy of the frame's matrix, or of its inverse. */
    public Matrix getMatrix(boolean inverse) {
        Matrix m = new Matrix(matrix);
        if (inverse) {
            m.invert();
        }
        return m;
    }

    /** p mapped by the frame: as a point, or as a direction (without translation). */
    public Point3 transform(Point3 p, boolean asPoint) {
        if (asPoint) {
            return RequestBuilder.transform(p, matrix);
        }
        Vector3d v = new Vector3d(p);
        new Matrix4d(matrix).transform(v);
        return new Point3(v);
    }

    /** An id or code that names a stored row's owner (its descriptor) or type. */
    public record Ref(int code) {
        public int getId() { return code; }
        public int getCode() { return code; }
    }

    private Ref owner = new Ref(0);
    private Ref type = new Ref(0);

    /** A frame that also names the owner and the type of the rows stored under it. */
    public FileSuffix(Matrix matrix, Ref owner, Ref type) {
        this(matrix);
        this.owner = owner;
        this.type = type;
    }

    public Ref getOwner() {
        return owner;
    }

    public Ref getType() {
        return type;
    }

    /** The document's file or folder; null for a frame alone. */
    private java.nio.file.Path file;

    /** The descriptor of the document in file, in the identity frame. */
    public FileSuffix(java.nio.file.Path file) {
        this(new Matrix());
        this.file = file;
    }

    /** The extension of the document's file name, with or without its dot; "" for none. */
    public String getSuffix(boolean withDot) {
        String name = getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(withDot ? dot : dot + 1);
    }

    public String getName() {
        return file == null || file.getFileName() == null ? "" : file.getFileName().toString();
    }

    /** The document's folder: the file itself if it is one, else its parent. */
    public java.nio.file.Path getDirectory() {
        return file == null || java.nio.file.Files.isDirectory(file) ? file : file.toAbsolutePath().getParent();
    }

    /** Trusted documents skip the project security rules; none is. */
    public boolean isTrusted() {
        return false;
    }

    /** The document's full path. */
    public Object getDetails() {
        return file == null ? "" : file.toAbsolutePath();
    }

    /** Whether the document's file is there. */
    public boolean isActive() {
        return file != null && file.toFile().exists();
    }

    /** The file the document's scenario comes from (its own file); null for a frame alone. */
    public java.nio.file.Path getScenarioSource() {
        return file;
    }

    private final Item3 metadata = new Item3();

    /** The record of the document's content. */
    public Item3 getMetadata() {
        return metadata;
    }

    /** The scale factors v, given along the axes of system, along the document's axes. */
    public static geometry.Vector3 toDocument(geometry.Vector3 v, CoordinateSystem system, DocumentServices doc) {
        geometry.Vector3 r = new geometry.Vector3(v.x, v.y, v.z);
        system.getMatrix().transform(r);
        return r;
    }

    /** Document to export file coordinates: scaled to units; swapped, the file's z up (x mirrored). */
    public static geometry.Matrix4 exportTransform(LengthUnit units, boolean swapAxes) {
        geometry.Matrix4 m = new geometry.Matrix4();
        double f = 1 / units.getFactor();
        if (swapAxes) {
            m.m00 = -f;
            m.m12 = f;
            m.m21 = f;
        } else {
            m.m00 = m.m11 = m.m22 = f;
        }
        m.m33 = 1;
        return m;
    }

    /** p in the document frame from (null: the document's own) given in the system to (null: the default one). */
    public static Point3 transform(Point3 p, FileSuffix from, CoordinateSystem to) {
        Point3 r = from == null ? new Point3(p) : from.transform(p, true);
        if (to != null) {
            geometry.Matrix4 m = to.getMatrix();
            m.invert();
            m.transform(r);
        }
        return r;
    }

    /** The reverse: p given in the system from, in the document frame to. */
    public static Point3 transform(Point3 p, CoordinateSystem from, FileSuffix to) {
        Point3 r = new Point3(p);
        if (from != null)
            from.getMatrix().transform(r);
        return to == null ? r : RequestBuilder.transform(r, to.getMatrix(true));
    }

    /** The frame of the application's document: from its coordinate system to the document (local), or back; at origin if given. */
    public static geometry.Matrix4 transform(Point3 origin, Application app, boolean local) {
        DocumentServices doc = Application.getDocumentServices();
        geometry.Matrix4 m = doc == null ? app.getDefaultCoordinateSystem().getMatrix() : doc.getCoordinateSystem().getMatrix();
        if (origin != null)
            m.setTranslation(new geometry.Vector3(origin));
        if (!local)
            m.invert();
        return m;
    }

    /** The document point (x, y, z) in world coordinates, as a point or as a direction. */
    public Vector3d toWorld(double x, double y, double z, boolean asPoint) {
        return new Vector3d(transform(new Point3(x, y, z), asPoint));
    }

    /** The world point (x, y, z) in document coordinates, as a point or as a direction. */
    public Vector3d toLocal(double x, double y, double z, boolean asPoint) {
        return new Vector3d(new FileSuffix(getMatrix(true)).transform(new Point3(x, y, z), asPoint));
    }

    /** As toWorld, as a point. */
    public Point3 toDisplayUnits(double x, double y, double z, boolean asPoint) {
        return new Point3(toWorld(x, y, z, asPoint));
    }
}
