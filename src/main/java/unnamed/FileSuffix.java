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
}
