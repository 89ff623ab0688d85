package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.PolygonAttributes;
import org.jogamp.vecmath.Color3f;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assumptions.assumeFalse;

/** Java3D appearances per item state (ColorPalette) and appearance specs (AppearanceSpec); Java3D needs a display. */
class ColorPaletteTest {

    @TempDir
    Path dir;

    @BeforeEach
    void display() {
        assumeFalse(GraphicsEnvironment.isHeadless(), "Java3D needs a display (xvfb-run)");
    }

    @Test
    void appearancesAreCachedPerStateWithOpacityAndWireframeVariants() {
        AppBase app = new AppBase();
        ColorPalette palette = new ColorPalette();
        Appearance plain = palette.getAppearance(ItemState.UNSELECTED, "wall", "", null, Color.gray, new ShapeStyle(), true);
        assertSame(plain, palette.getAppearance(ItemState.UNSELECTED, "wall", "", null, Color.gray, new ShapeStyle(), true));
        assertNotSame(plain, palette.getAppearance(ItemState.SELECTED_VERTEX, "wall", "", null, Color.gray, null, true));
        Appearance faded = palette.selectAppearance("wall", false, false, 0.4f, "x", null, Color.gray, null, true);
        assertEquals(0.4f, faded.getTransparencyAttributes().getTransparency());
        assertNotSame(plain, faded);
        // selected items keep their appearance; wireframe mode draws polygons as lines
        app.getSettings().put("wireframe", true);
        Appearance wire = palette.selectAppearance("wall", true, false, 0.4f, "x", null, Color.gray, null, true);
        app.getSettings().remove("wireframe");
        assertEquals(PolygonAttributes.POLYGON_LINE, wire.getPolygonAttributes().getPolygonMode());
    }

    @Test
    void specBuildsMaterialTransparencyAndTexture() throws Exception {
        AppearanceSpec spec = new AppearanceSpec();
        spec.setDiffuseColor(0.2f, 0.4f, 0.6f);
        spec.setTransparency(0.5f);
        Appearance a = spec.toAppearance(null, null);
        Color3f c = new Color3f();
        a.getMaterial().getDiffuseColor(c);
        assertEquals(0.4f, c.y, 0.01);
        assertEquals(0.5f, a.getTransparencyAttributes().getTransparency());

        Path png = dir.resolve("t.png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png.toFile());
        assertNotNull(AppearanceSpec.create("t", true, png.toString()).toAppearance(null, null).getTexture());
        assertTrue(Files.exists(AppearanceSpec.copyTexture(png.toString(), dir.resolve("cache/a"))));
        assertNull(AppearanceSpec.copyTexture(dir.resolve("none.png").toString(), dir.resolve("cache")));
    }
}
