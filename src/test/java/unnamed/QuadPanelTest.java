/*
 * Tests the rectangular panel feature through its lifecycle. Setup opens the panel from a config
 * map holding a frame, a width and a height, then fits it to the feature frame. Each test then
 * checks one area: the fitted corners and local frame, hit testing and painting on screen,
 * dragging, the binary round trip, tracing onto a depth image, or the Java3D geometry. The hit and
 * drag tests use the screen mapping given by the shared style, so changing the style's scale or
 * centre changes their expected pixels.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Color;
import java.awt.GraphicsEnvironment;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import geometry.ImperialUnitSource;
import geometry.Point3;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.Shape3D;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The rectangular panel: a 2 m x 1 m feature frame at (1, 0, 2). The type key is a hidden string (blank), so the
 * panel's type name is stored under "" and is "" itself.
 */
class QuadPanelTest {

    @TempDir
    Path dir;
    FrameMatrix frame = new FrameMatrix();
    QuadPanel panel = new QuadPanel();
    /**
     * Built in setup from the frame, a scale of 100 and the screen point (200, 200). The asserts
     * below expect corner 0 at local (0, -0.5) to land on pixel (100, 250).
     */
    ShapeStyle style;

    @BeforeEach
    void openAndFit() {
        new AppBase();
        frame.setOrigin(new Point3(1, 0, 2));
        style = new ShapeStyle(frame, 100, new Point2D.Double(200, 200), null);
        panel.attributes.put("", "");
        panel.sourceData = new ConfigMap();
        panel.sourceData.put("frame", frame);
        panel.sourceData.put("width", 2.0);
        panel.sourceData.put("height", 1.0);
        panel.open(null);
        // Setup fails here unless the fit succeeds, and every corner checked below comes from this
        // fit.
        assertTrue(panel.fitToFeatureFrame());
    }

    @Test
    void opensFitsAndReportsItsSize() {
        // A 2 m by 1 m panel centred on the origin (1, 0, 2) spans x 0..2 and y -0.5..0.5 at z 2,
        // so corners 0 and 2 are opposite each other.
        assertEquals(new ImperialUnitSource(0, -0.5f, 2), panel.cornerPoints.get(0));
        assertEquals(new ImperialUnitSource(2, 0.5f, 2), panel.cornerPoints.get(2));
        assertEquals(new Point3(1, 0, 2), panel.getLocalFrame(1).origin());
        assertEquals(0.3f, panel.getHandleSize(), 1e-6);
        assertEquals(2.0, panel.getDimensions().get("width"));
        assertEquals("2.0", panel.getPropertyValues().get(FrameProperty.WIDTH));
        // CENTER_X is reported as text and equals the frame origin's x.
        assertEquals("1.0", panel.getPropertyValues().get(CenterKey.CENTER_X));
        // (1, 0.2, 2) lies inside the panel, so its distance is 0. (1, 0, 2.5) sits 0.5 off the
        // panel's plane along z.
        assertEquals(0, panel.distanceTo(1, 0.2, 2), 1e-6);
        assertEquals(0.5, panel.distanceTo(1, 0, 2.5), 1e-6);
    }

    @Test
    void rebuildsCornersWithoutAnAreaWithoutFailing() {
        // Four points on one line enclose no area. Rebuild must accept them and leave no local
        // frame.
        panel.cornerPoints = new ArrayList<>(List.of(new ImperialUnitSource(0, 0, 2), new ImperialUnitSource(1, 0, 2),
                new ImperialUnitSource(2, 0, 2), new ImperialUnitSource(3, 0, 2)));
        panel.rebuild();
        assertNull(panel.getLocalFrame(1));
    }

    @Test
    void dragMovesTheCornersUnlessLocked() {
        style.dragOperation = 2;
        // At 100 pixels per metre, a 10 pixel drag to the right moves corner 0 from x 0 to 0.1.
        assertTrue(panel.applyEdit(true, style, new PointerEvent(200, 200), 210, 200, null, false, false));
        assertEquals(0.1f, panel.cornerPoints.get(0).x, 1e-5);
        // Clears the shared mode state left by the first edit, so the locked edit starts from the
        // same empty state.
        ModeState.getInstance().getState().clear();
        panel.locked = true;
        // A locked panel refuses the 50 pixel drag, which would otherwise have moved the corner by
        // 0.5. The corner keeps its earlier 0.1.
        assertFalse(panel.applyEdit(true, style, new PointerEvent(200, 200), 250, 200, null, false, false));
        assertEquals(0.1f, panel.cornerPoints.get(0).x, 1e-5);
    }

    @Test
    void hitTestsFindCornersAndEdgesOnTheScreen() {
        // Corner 0 falls on pixel (100, 250), within the 5 pixel tolerance. The point (150, 250)
        // is 50 pixels from it, so no vertex is hit.
        assertEquals(0, panel.hitVertex(100, 250, style, null, 5));
        assertEquals(-1, panel.hitVertex(150, 250, style, null, 5));
        // (200, 250) lies on the bottom edge at y -0.5, between corner 0 and the opposite end of
        // that edge.
        assertEquals(0, panel.hitEdge(200, 250, style, null, 5));
        BufferedImage img = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
        panel.paint(style, img.createGraphics());
        // Masks off the alpha byte. On the black image, any nonzero colour at the corner pixel
        // means the paint reached it.
        assertNotEquals(0, img.getRGB(100, 250) & 0xFFFFFF);
    }

    @Test
    void paintsWithoutALocalFrame() {
        panel.cornerPoints = new ArrayList<>(List.of(new ImperialUnitSource(0, 0, 2), new ImperialUnitSource(1, 0, 2),
                new ImperialUnitSource(2, 0, 2), new ImperialUnitSource(3, 0, 2)));
        panel.rebuild();
        // Passes only if painting a panel with no local frame throws nothing.
        panel.paint(style, new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB).createGraphics());
    }

    @Test
    void savesAndLoadsItsBinaryData() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        panel.write(new DataWriter(bytes));
        QuadPanel copy = new QuadPanel();
        // The copy needs the same attribute entry as the panel before it can read the panel's
        // data.
        copy.attributes.put("", "");
        assertTrue(copy.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), "v", "1"));
        assertEquals(panel.cornerPoints, copy.cornerPoints);
        assertEquals(new Point3(1, 0, 2), copy.getLocalFrame(1).origin());
        assertNull(copy.getFrameCorners()); // never opened: it paints without frame corners
        copy.paint(style, new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB).createGraphics());
        // Three zero bytes are too short for a panel record, so read reports failure instead of
        // throwing.
        assertFalse(new QuadPanel().read(new DataInputStream(new ByteArrayInputStream(new byte[3])), "v", "1"));
    }

    @Test
    void tracesOntoThePlaneOfItsDepthImage() throws Exception {
        // With no depth images attached, there is nothing to trace onto.
        assertFalse(panel.traceImage());
        // a 3 m x 2 m depth image lying in the frame, 10 grey levels (0.1 m) nearer
        BufferedImage img = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
        var g = img.createGraphics();
        g.setColor(new Color(138, 138, 138));
        g.fillRect(0, 0, 300, 200);
        ImageIO.write(img, "png", dir.resolve("d.png").toFile());
        for (int i = 0; i < 2; i++)
            panel.images.add(new ImageLayer(dir.resolve("d.png").toString(), 3.0, frame));
        // Tracing moves every corner onto the image plane, 0.1 m past z 2. Their x values stay
        // where the fit put them.
        assertTrue(panel.traceImage());
        for (ImperialUnitSource c : panel.cornerPoints)
            assertEquals(2.1, c.z, 1e-5);
        assertEquals(0.0, panel.cornerPoints.get(0).x, 1e-5);
    }

    @Test
    void buildsAndExportsItsGeometry() {
        // Skipped rather than failed where no display is available.
        assumeFalse(GraphicsEnvironment.isHeadless(), "Java3D needs a display (xvfb-run)");
        panel.thickness = 0.25;
        BranchGroup group = new BranchGroup();
        panel.buildGeometry(group, style, null);
        assertEquals(2, group.numChildren());
        // a solid of the panel's thickness: six faces, drawn transparent while the frames show
        Shape3D solid = (Shape3D) group.getChild(0);
        GeometryArray faces = (GeometryArray) solid.getGeometry();
        // Six faces of four vertices each give 24.
        assertEquals(24, faces.getValidVertexCount());
        float[] z = new float[3 * 24];
        faces.getCoordinates(0, z);
        float low = Float.MAX_VALUE, high = -Float.MAX_VALUE;
        // Coordinates are stored as x, y, z triples, so starting at index 2 and stepping by 3
        // reads only the z values.
        for (int i = 2; i < z.length; i += 3) {
            low = Math.min(low, z[i]);
            high = Math.max(high, z[i]);
        }
        // The z extent of the solid equals the thickness set above.
        assertEquals(0.25, high - low, 1e-5);
        assertEquals(BaseFeature.PANEL_TRANSPARENCY, solid.getAppearance().getTransparencyAttributes().getTransparency());
        panel.selectionCount = 1; // a selected panel takes the palette's selected appearance, not made transparent
        BranchGroup selected = new BranchGroup();
        panel.buildGeometry(selected, style, null);
        // assertSame requires the palette to return the identical appearance object for the same
        // arguments, not just an equal one.
        assertSame(BaseFeature.palette().selectAppearance(panel.getMaterial(), true, false, -1f, null, null, Color.yellow, style, true),
                ((Shape3D) selected.getChild(0)).getAppearance());
        List<BranchGroup> exported = new ArrayList<>();
        // The export callback collects each group it is given. The exported group holds one child
        // where buildGeometry produced two.
        panel.export((g, m) -> exported.add(g), null);
        assertEquals(1, exported.get(0).numChildren());
    }
}
