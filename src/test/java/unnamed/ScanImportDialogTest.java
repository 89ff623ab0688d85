/*
 * Drives ScanSettings directly for two sources. The first scans an in-memory 2:1 panorama into a
 * named project; the second scans a PNG file that has no project, so its document lands in the
 * application's project. A second test covers the refusal paths: a portrait image, a name
 * containing a slash, and a missing file, each leaving the status SKIPPED. A last check converts a
 * point into a y-up coordinate system and back.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import geometry.Matrix4;
import geometry.Point3;

/**
 * The dialog can't load (its static image filter has blank extensions); its scan is run here through ScanSettings as
 * startScan and the view button call it.
 */
class ScanImportDialogTest {
    @TempDir
    Path dir;

    @Test
    void scansPanoramaAndProfileImageIntoTheProject() throws Exception {
        Project project = new Project("site");
        Matrix4 pose = AngleConverter.identity();
        // Rotating the identity by pi about z puts cos(pi) = -1 into m00, which the result
        // transform is expected to keep.
        pose.rotZ(Math.PI);
        ScanSettings hall = ScanSettings.create(project, pose, RenderOptions.PANO, "hall", false);
        hall.setAutoMode(true);
        hall.setDescription("north").setDirectory(dir.toString());
        // join blocks until the asynchronous scan finishes, so the status and result can be read
        // right after it.
        hall.scan(new BufferedImage(6000, 3000, BufferedImage.TYPE_INT_RGB), null, null, true, ProgressFactory.create("scan")).join();
        assertEquals(Result.SUCCESS, hall.getResultStatus());
        // The 6000 by 3000 source yields a preview 2048 pixels high.
        assertEquals(2048, hall.getResult().getPreview().getBufferedImage().getHeight());
        assertEquals(-1, hall.getResult().getTransform().m00, 1e-9);
        Document2 doc = project.getDocuments().get(0);
        assertEquals("north", doc.getDescription());
        assertEquals(dir.resolve("hall.png"), hall.getOutputPath());

        File source = dir.resolve("yard.png").toFile();
        ImageIO.write(new BufferedImage(300, 100, BufferedImage.TYPE_INT_RGB), "png", source);
        // With no project given, the document is expected in the application's current project,
        // and it becomes the last entry of that list.
        ScanSettings yard = ScanSettings.create(source, null, RenderOptions.POI, "yard-scan", true);
        yard.scanAsync().join();
        assertEquals(0, yard.getStatus());
        assertEquals(300, yard.getResult().getPreview().getBufferedImage().getWidth());
        var docs = Application.getInstance().getProject().getDocuments();
        assertEquals("yard-scan", docs.get(docs.size() - 1).getName());
    }

    @Test
    void refusesPortraitImagesBadNamesAndMissingFiles() {
        // An image taller than it is wide, here 100 by 300, is refused.
        assertFalse(ScanSettings.isValidImage(new BufferedImage(100, 300, BufferedImage.TYPE_INT_RGB)));
        ScanSettings s = ScanSettings.create(new Project("p"), null, RenderOptions.PANO, "a/b", false);
        // The slash in the name stops the scan before it starts: no future is returned and the
        // status is SKIPPED.
        assertNull(s.scan(new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB), null, null, true, null));
        assertEquals(Result.SKIPPED, s.getResultStatus());
        s.setName("ok");
        s.scan(null, dir.resolve("gone.png").toFile(), null, true, null).join();
        assertEquals(Result.SKIPPED, s.getResultStatus());
        assertNull(s.getResult());
        // The missing path is recorded as ignored. A null path is never reported as ignored.
        assertTrue(Lists.isIgnored(dir.resolve("gone.png")));
        assertFalse(Lists.isIgnored(null));
    }

    @Test
    void positionShownInASystemGoesBackUnchanged() {
        CoordinateSystem yUp = Application.getCoordinateSystems(true)[1];
        Point3 p = new Point3(1, 2, 3);
        Point3 shown = FileSuffix.transform(p, (FileSuffix) null, yUp);
        assertNotEquals(p, shown);
        // Converting back from the y-up system must return the original point to within 1e-9.
        assertTrue(p.epsilonEquals(FileSuffix.transform(shown, yUp, (FileSuffix) null), 1e-9));
    }
}
