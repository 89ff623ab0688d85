/*
 * Exercises the contour tool. Features are handed to the tool one by one: the first with more than
 * one point becomes the mesh, and the next is a section. The tool then adds one line shape per
 * step along the mesh, from the mesh to a point on the section, and passes the mesh to the result
 * callback. The second test does the same with a section curve in the document. The third renders
 * a side view and checks that a blue line appears where the frame projects it.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import geometry.ImperialUnitSource;
import geometry.Point3;

import java.awt.Color;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ContourTaskTest {

    @TempDir
    Path dir;

    /**
     * Builds a feature from flat x, y, z triples; the value count must be a multiple of three. The
     * first colour, red, is the one the shapes are later expected to carry.
     */
    Feature line(DocumentServices doc, float... xyz) {
        List<ImperialUnitSource> pts = new ArrayList<>();
        for (int i = 0; i < xyz.length; i += 3)
            pts.add(new ImperialUnitSource(xyz[i], xyz[i + 1], xyz[i + 2]));
        return new Feature(doc, "c", pts, Color.RED, Color.BLUE, Color.BLACK);
    }

    @Test
    void oneLineToTheNearestCrossingPerStep() {
        DocumentServices doc = new DocumentServices(dir.toString(), null);
        Feature mesh = line(doc, 0, 0, 0, 3, 0, 0);
        ContourTask task = new ContourTask(List.of(), 0);
        List<Object> results = new ArrayList<>();
        // Collects every result the tool reports, and answers each with SUCCESS.
        Application.getInstance().runTool(task, null, r -> { results.add(r); return ToolResult.SUCCESS; });
        // A one-point feature is not taken as the mesh, so the point count stays 0.
        task.handle(new ToolEvent(line(doc, 0, 0, 0)));
        assertEquals(0, task.getPointCount());
        task.handle(new ToolEvent(mesh));
        // A four-point section with its first edge from (5,1,-2) to (5,1,2), which crosses z 0 at
        // (5,1,0).
        task.handle(new ToolEvent(line(doc, 5, 1, -2, 5, 1, 2, 7, 2, 2, 7, 2, -2)));
        // The callback receives the mesh feature itself.
        assertSame(mesh, results.get(0));
        List<ShapeBase> shapes = doc.getItem().contents.get(0).getContentRoot().shapes;
        // The 3-unit mesh gives three lines, one each for x 0, 1 and 2; each runs from (i,0,0) to
        // (5,1,0).
        assertEquals(3, shapes.size());
        for (int i = 0; i < 3; i++)
            assertEquals(List.of(new Point3(i, 0, 0), new Point3(5, 1, 0)), shapes.get(i).getPoints());
        assertEquals(Color.RED, shapes.get(0).color);
    }

    @Test
    void aSectionCurveStillGivesALinePerStepWithoutARenderedImage() {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (xvfb-run)");
        // The document's item holds a curve entity with no points, so the section is matched
        // without a rendered image.
        DocumentServices doc = new DocumentServices(dir.toString(), new ItemRef(new CurveEntity(new Curve(List.of()))));
        Feature mesh = line(doc, 0, 0, 0, 1, 0, 0);
        ContourTask task = new ContourTask(List.of(), 0);
        List<Object> results = new ArrayList<>();
        Application.getInstance().runTool(task, null, r -> { results.add(r); return ToolResult.SUCCESS; });
        task.handle(new ToolEvent(mesh));
        task.handle(new ToolEvent(line(doc, 5, 1, -2, 5, 1, 2, 7, 2, 2, 7, 2, -2)));
        assertSame(mesh, results.get(0));
        // The 1-unit mesh gives a single line.
        assertEquals(1, doc.getItem().contents.get(0).getContentRoot().shapes.size());
    }

    @Test
    void sideViewShowsALineWhereTheFrameProjectsIt() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (xvfb-run)");
        DocumentServices doc = new DocumentServices(dir.toString(), null);
        ShapeBase s = new ShapeBase(null, doc);
        // A blue line at x 0.5 running from y -1 to y 1, lying in the plane z 0.
        s.setPoints(List.of(new Point3(0.5, -1, 0), new Point3(0.5, 1, 0)));
        s.applyContent(doc.getItem().createContent("", Settings3.DEFAULT).getContentRoot(), null, Color.BLUE, null, null, true);
        FrameMatrix frame = new FrameMatrix();
        frame.setOrigin(new Point3(0, 0, 0));
        // The frame looks along negative z, so the line should appear vertical in the image.
        frame.setView(new Point3(0, 0, -1), Geometry2.upVector(), false, false);
        PropertyMap map = Renderer.render(frame, 3, 2, 0.5f, 0.01, List.of(), false, 0, doc, dir.toString(), "v", ImageFormat.PNG, Settings3.DEFAULT, null, false);
        BufferedImage img = (BufferedImage) map.get(Renderer.IMAGE);
        assertEquals(300, img.getWidth());
        // The column is the projected x, shifted by half the 3-unit width and scaled by 100 pixels
        // per unit; a projected x of 0.5 gives column 200.
        int u = (int) ((frame.projectX(new Point3(0.5, 0, 0)) + 1.5) * 100);
        // OR-ing in full alpha makes the comparison ignore the pixel's alpha.
        assertEquals(Color.BLUE.getRGB(), img.getRGB(u, 100) | 0xff000000);
        // Twenty pixels to the left lies background, expected white.
        assertEquals(Color.WHITE.getRGB(), img.getRGB(u - 20, 100) | 0xff000000);
        // The rendered image is also written into the folder as v.png, from the name v and the PNG
        // format.
        assertTrue(Files.exists(dir.resolve("v.png")));
    }
}
