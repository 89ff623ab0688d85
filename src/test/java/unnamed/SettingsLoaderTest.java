/*
 * Loads a config map whose entry points at a 3 by 2 PNG, then fetches the image by the same key.
 * The image comes back converted to ARGB with its width kept. Pointing the entry at a missing file
 * makes loadSettings throw UncheckedIOException instead of a checked exception.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.UncheckedIOException;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SettingsLoaderTest {

    @Test
    void loadsSettingsImagesAndFailsOnMissingImage(@TempDir Path dir) throws Exception {
        File png = dir.resolve("a.png").toFile();
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        ConfigMap cfg = new ConfigMap();
        cfg.put("", png.getPath());
        SettingsLoader.loadSettings(cfg);
        BufferedImage img = SettingsLoader.loadImage("");
        assertEquals(BufferedImage.TYPE_INT_ARGB, img.getType());
        assertEquals(3, img.getWidth());
        cfg.put("", dir.resolve("missing.png").toString());
        assertThrows(UncheckedIOException.class, () -> SettingsLoader.loadSettings(cfg));
    }
}
