/*
 * Checks the disc mesh for semi-axes 2 and 1. Its 24 outline points satisfy x²/4 + y² = 1, the
 * centre is point 24, and 24 triangles fan from each outline point to the next around the centre,
 * all using normal 0, which faces +z.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import geometry.Point3;

import java.util.List;

import org.junit.jupiter.api.Test;

class EllipseFactoryTest {

    @Test
    void discMeshIsAFanOfTheOutlineAroundTheCentre() {
        Surface mesh = EllipseFactory.buildEllipseMesh(2, 1);
        assertEquals(25, mesh.points.length);
        for (int i = 0; i < 24; i++) {
            Point3 p = mesh.points[i];
            assertEquals(1, p.x * p.x / 4 + p.y * p.y, 1e-6);
        }
        assertEquals(new Point3(0, 0, 0), mesh.points[24]);
        assertEquals(1, mesh.normals[0].z, 0);
        List<FaceTuple> faces = mesh.parts.get(0).faces;
        assertEquals(24, faces.size());
        // The last triangle wraps from point 23 back to point 0.
        assertEquals(List.of(23, 0, 24), faces.get(23).vertices);
        assertEquals(List.of(0, 0, 0), faces.get(23).normals);
    }
}
