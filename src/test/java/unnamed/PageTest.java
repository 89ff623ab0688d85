/*
 * Checks how Page maps image pixels to world coordinates and back, how it reads its corner pixels
 * from an image file on disk, and which defaults it keeps when the image or the XML corners are
 * absent. Each test builds its own Page, so no state passes between them.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import geometry.Point2;
import geometry.Point3;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PageTest {

    @Test
    void mapsImageToWorldAndBack() {
        Page page = new Page();
        // A default page puts world (-51.2, 0, -51.2) at pixel (511, 511), and 255.5, half of 511,
        // maps back to -25.6, half of -51.2.
        Point2 px = page.toImage(new Point3(-51.2, 0, -51.2));
        assertEquals(511, px.x, 1e-3);
        assertEquals(511, px.y, 1e-3);
        Point3 w = page.toWorld(new Point2(255.5, 0));
        assertEquals(-25.6, w.x, 1e-4);
        assertEquals(0, w.z, 1e-4);
        assertEquals(511 / 51.2, page.getScale(), 1e-6);
        assertEquals(page.getScale(), new Page(page).getScale());
    }

    @Test
    void takesCornersFromTheImageAndKeepsDefaultsWithoutOne(@TempDir Path dir) throws Exception {
        ImageIO.write(new BufferedImage(201, 101, BufferedImage.TYPE_INT_RGB), "png", dir.resolve("a.png").toFile());
        FieldSettings fl = new FieldSettings(dir, null, null);
        Page page = new Page();
        page.setStatus(PageStatus.RAW);
        page.updatePath(Path.of("a.png"), fl);
        // The image is 201 pixels wide, so the expected far corner pixel is its last column, 200.
        assertEquals(200, page.getPixel1().x);
        assertEquals(-20.1, page.getPosition1().x, 1e-5);
        assertEquals(dir.resolve("a.png"), page.getAbsolutePath(fl));
        assertTrue(page.deleteImage(fl));
        assertFalse(Files.exists(dir.resolve("a.png")));

        Page missing = new Page();
        missing.setStatus(PageStatus.RAW);
        // No file exists for this page, so initCorners reports false and the default corner 511
        // stays.
        assertFalse(missing.initCorners(fl));
        assertEquals(511, missing.getPixel1().x);
    }

    @Test
    void loadsAPageElementWithoutCornersAsInvalid() throws Exception {
        var doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Page page = new Page();
        page.load(doc.createElement("page"));
        assertFalse(page.isValid());
        assertTrue(page.isPublished());
        assertTrue(page.needsRendering());
    }
}
