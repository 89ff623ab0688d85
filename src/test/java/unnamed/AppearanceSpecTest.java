/*
 * Checks that an appearance spec carries its diffuse colour, transparency and texture into a
 * Java3D appearance. It also checks that textures can be copied into a cache folder, and that
 * copying a missing file gives null.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.jogamp.java3d.Appearance;
import org.jogamp.vecmath.Color3f;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** An appearance spec built into a Java3D appearance (needs a display), textures copied to a cache. */
class AppearanceSpecTest {

    @TempDir
    Path dir;

    @Test
    void specBuildsMaterialTransparencyAndTexture() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "Java3D needs a display (xvfb-run)");
        AppearanceSpec spec = new AppearanceSpec();
        spec.setDiffuseColor(0.2f, 0.4f, 0.6f);
        spec.setTransparency(0.5f);
        Appearance a = spec.toAppearance(null, null);
        Color3f c = new Color3f();
        a.getMaterial().getDiffuseColor(c);
        // Only the green component is compared, with a tolerance of 0.01 because the colour is
        // stored as floats.
        assertEquals(0.4f, c.y, 0.01);
        assertEquals(0.5f, a.getTransparencyAttributes().getTransparency());

        Path png = dir.resolve("t.png");
        // An 8 by 8 PNG written to disk, so create() and copyTexture() have a real texture file to
        // read.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png.toFile());
        assertNotNull(AppearanceSpec.create("t", true, png.toString()).toAppearance(null, null).getTexture());
        // The target folder cache/a does not exist yet; the returned path must point at a file
        // that now exists.
        assertTrue(Files.exists(AppearanceSpec.copyTexture(png.toString(), dir.resolve("cache/a"))));
        // A missing source file gives null rather than an exception.
        assertNull(AppearanceSpec.copyTexture(dir.resolve("none.png").toString(), dir.resolve("cache")));
    }
}
