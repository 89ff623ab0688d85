package unnamed;

import geometry.Direction;
import geometry.Point3;

import java.util.List;

/** A polygon mesh: points, normals and parts made of faces that index them. */
public class Surface {

    public Point3[] points;
    public Direction[] normals;
    public List<Part> parts;
    private final String name;

    public Surface(String name) {
        this.name = name;
    }

    /** Ends the build: every face must give one normal per vertex, and every index must point into the arrays. */
    public void finish() {
        for (Part part : parts) {
            for (FaceTuple f : part.faces) {
                if (f.vertices.size() != f.normals.size())
                    throw new IllegalStateException("face of " + name + " has " + f.vertices.size() + " vertices but " + f.normals.size() + " normals");
                for (int i = 0; i < f.vertices.size(); i++)
                    if (f.vertices.get(i) >= points.length || f.normals.get(i) >= normals.length)
                        throw new IllegalStateException("face of " + name + " points past the mesh arrays");
            }
        }
    }
}
