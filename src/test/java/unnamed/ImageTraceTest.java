package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import geometry.ImperialUnitSource;
import geometry.Point2;
import geometry.Point3;
import geometry.Vector3;
import org.junit.jupiter.api.Test;

/** Image trace: points in a ring of a depth image, a frame built from traced corners. */
class ImageTraceTest {

    @Test
    void ringKeepsPointsBetweenItsBounds() {
        BufferedImage img = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB);
        img.setRGB(5, 5, 0xFF808080);
        img.setRGB(9, 5, 0xFF808080);
        img.setRGB(0, 0, 0x00808080);
        FrameMatrix frame = new FrameMatrix();
        // one unit per pixel: (5,5) is the centre, (9,5) lies 4 to the right; transparent pixels hold no data
        assertEquals(2, ImageTrace.collectPoints(img, 1, frame, 1, null, null, null).size());
        assertEquals(List.of(new Point3(4, 0, 0)), ImageTrace.collectPoints(img, 1, frame, 1, frame, new Point2(5, 5), new Point2(1, 0)));
        assertEquals(1, ImageTrace.collectPointsInRadius(img, 1, frame, 1, frame, 1, -1).size());
    }

    @Test
    void frameFromCornersLiesOnThePlane() {
        List<ImperialUnitSource> corners = new ArrayList<>(List.of(new ImperialUnitSource(0, 0, 5),
                new ImperialUnitSource(2, 0, 5), new ImperialUnitSource(2, 1, 5), new ImperialUnitSource(0, 1, 5)));
        FrameMatrix f = ImageTrace.buildFrame(new Vector3(0, 0, 1), new Point3(1, 0.5, 1), new Vector3(0, 0, 1), corners, 2, 1);
        assertEquals(new Point3(1, 0.5, 1), f.origin());
        assertEquals(new ImperialUnitSource(0, 0, 1), corners.get(0));
        assertEquals(new ImperialUnitSource(2, 1, 1), corners.get(2));
        // too few points for a plane: not aligned
        assertFalse(ImageTrace.alignToImage(new BufferedImage(2, 2, BufferedImage.TYPE_INT_ARGB), 1, new FrameMatrix(), 1,
                new FrameMatrix(), corners, 2, 1, null, null));
    }
}
