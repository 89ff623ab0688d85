/*
 * Checks how the palette builds and caches Java3D appearances per item state. It covers how an
 * item's opacity becomes transparency, and how the application-wide wireframe setting switches
 * polygons to line drawing.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.GraphicsEnvironment;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.PolygonAttributes;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assumptions.assumeFalse;

/** Java3D appearances per item state; Java3D needs a display. */
class ColorPaletteTest {

    @BeforeEach
    void display() {
        // Every test in the class is skipped rather than failed when there is no display.
        assumeFalse(GraphicsEnvironment.isHeadless(), "Java3D needs a display (xvfb-run)");
    }

    @Test
    void appearancesAreCachedPerStateWithOpacityAndWireframeVariants() {
        // The application instance whose settings later hold the wireframe flag.
        AppBase app = new AppBase();
        ColorPalette palette = new ColorPalette();
        Appearance plain = palette.getAppearance(ItemState.UNSELECTED, "wall", "", null, Color.gray, new ShapeStyle(), true);
        // Identical arguments must return the very same object, which shows the appearance is
        // cached.
        assertSame(plain, palette.getAppearance(ItemState.UNSELECTED, "wall", "", null, Color.gray, new ShapeStyle(), true));
        // A different item state gives a different appearance, here with a null shape style.
        assertNotSame(plain, palette.getAppearance(ItemState.SELECTED_VERTEX, "wall", "", null, Color.gray, null, true));
        Appearance faded = palette.selectAppearance("wall", false, false, 0.4f, "x", null, Color.gray, null, true);
        // Transparency is one minus opacity: an opacity of 0.4 gives 0.6.
        assertEquals(0.6f, faded.getTransparencyAttributes().getTransparency(), 1e-6f);
        assertEquals(0f, palette.selectAppearance("wall", false, false, 1f, "x", null, Color.gray, null, true)
                .getTransparencyAttributes().getTransparency(), "a fully opaque item stays visible");
        assertNotSame(plain, faded);
        // selected items keep their appearance; wireframe mode draws polygons as lines
        app.getSettings().put("wireframe", true);
        Appearance wire = palette.selectAppearance("wall", true, false, 0.4f, "x", null, Color.gray, null, true);
        // Removed before the assertion, so a failing check does not leave wireframe mode on for
        // later tests.
        app.getSettings().remove("wireframe");
        assertEquals(PolygonAttributes.POLYGON_LINE, wire.getPolygonAttributes().getPolygonMode());
    }
}
