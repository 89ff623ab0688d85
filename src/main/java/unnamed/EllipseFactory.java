/*
 * Builds a flat ellipse as a triangle-fan mesh: ellipsePoints samples the outline at evenly spaced
 * angles, and buildEllipseMesh turns 24 of those samples plus a center vertex into a Surface with
 * one shared normal and a single part.
 */
package unnamed;

import geometry.Direction;
import geometry.Point2f;
import geometry.Point3;

import java.util.ArrayList;
import java.util.List;

public class EllipseFactory {

  public static List<Point2f> ellipsePoints(double rx, double ry, int segments) {
    List<Point2f> points = new ArrayList<>();
    double fullCircle = 2 * Math.PI;
    for (int i = 0; i < segments; i++) {
      // Angles run from 0 up to but not including 2π, so the last point does not repeat the first;
      // with 4 segments the angles are 0, π/2, π and 3π/2, and zero or negative segments give an
      // empty list.
      double angle = fullCircle * i / segments;
      float x = (float) (rx * Math.cos(angle));
      float y = (float) (ry * Math.sin(angle));
      points.add(new Point2f(x, y));
    }
    return points;
  }

  public static Surface buildEllipseMesh(double rx, double ry) {
    Surface mesh = new Surface(null);
    List<Point2f> outline = ellipsePoints(rx, ry, 24);

    int n = outline.size();
    int pointIndex = 0;
    // create vertices
    mesh.points = new Point3[n + 1];
    for (Point2f p : outline) {
      mesh.points[pointIndex++] = new Point3(p.x, p.y, 0.0);
    }
    // The center is stored last, at index n, which is where centerIndex looks for it below.
    mesh.points[pointIndex++] = new Point3(0.0, 0.0, 0.0);

    // one flat normal is enough for a disk
    mesh.normals = new Direction[1];
    mesh.normals[0] = new Direction(0.0F, 0.0F, 1.0F);
    mesh.parts = new ArrayList<>();

    // create parts and faces (triangular fan)
    Part part = new Part("");
    mesh.parts.add(part);
    int centerIndex = mesh.points.length - 1;
    for (int i = 0; i < n; i++) {
      FaceTuple face = new FaceTuple();
      part.add(face);
      face.addVertex(i);
      // The modulo closes the fan: with 24 outline points the last face joins vertex 23 back to
      // vertex 0.
      face.addVertex((i + 1) % n);
      face.addVertex(centerIndex);
      // All three corners of every face use normal index 0, the single +Z normal.
      face.addNormal(0);
      face.addNormal(0);
      face.addNormal(0);
    }

    mesh.finish();
    return mesh;
  }
}
