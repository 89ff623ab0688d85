/*
 * Tests OptionsDialog2 by finishing its construction through reflection. open creates the dialog,
 * puts in its three radio buttons and their panel, then calls the private tab builders and sync
 * methods in order. Sliders write to the selected BuildingSettings, to the AppBase config and to
 * the static SettingsStore gain, and a reopened dialog reads the building values back. get and
 * call reach private fields and no-argument methods.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OptionsDialog2Test {
    @TempDir
    Path dir;

    /**
     * Reads a private OptionsDialog2 field by name.
     */
    static Object get(Object o, String name) throws Exception {
        Field f = OptionsDialog2.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Invokes a private no-argument method; an exception thrown inside it arrives wrapped in
     * InvocationTargetException.
     */
    static Object call(Object o, String name) throws Exception {
        Method m = OptionsDialog2.class.getDeclaredMethod(name);
        m.setAccessible(true);
        return m.invoke(o);
    }

    /** The constructor stops at its blank BorderLayout position (line 135); the rest of it is run here. */
    static OptionsDialog2 open(EditorContext ctx) throws Exception {
        OptionsDialog2 d = new OptionsDialog2(null, ctx);
        // The radio buttons and their panel are put in place before any builder runs.
        for (String f : new String[] {"fixedRadio", "dynamicRadio", "noneRadio", "radioPanel"}) {
            Field fl = OptionsDialog2.class.getDeclaredField(f);
            fl.setAccessible(true);
            fl.set(d, f.equals("radioPanel") ? new JPanel() : new JRadioButton());
        }
        // Order: the four tab builders, then updateVisibility, then syncSlidersFromModel, which
        // sets the sliders from the settings.
        for (String m : new String[] {"buildGeneralTab", "buildDisplayTab", "add3DTab", "addViewTab",
                "updateVisibility", "syncSlidersFromModel"})
            call(d, m);
        return d;
    }

    @Test
    void editsApplyToTheSelectedBuildingAndShowAgainOnReopen() throws Exception {
        BuildingSettings b = BuildingSettings.current();
        EditorView view = new EditorView(new FieldSettings(dir, null, b), new DocumentModel(new ColorTable(ColorMode.GRAY), 0));
        EditorContext ctx = new EditorContext(new AppBase(), null, new EditorPage(new EditorState(view)));
        OptionsDialog2 d = open(ctx);
        ((JSlider) get(d, "heightSlider")).setValue(180);
        ((JSlider) get(d, "distanceSlider")).setValue(12);
        ((JSlider) get(d, "floorSlider")).setValue(30);
        // Slider values are scaled: height 180 becomes 1.8, distance 12 stays 12, and floor 30
        // becomes 3.
        assertEquals(1.8f, b.getHeight(), 1e-5);
        assertEquals(12f, b.getOffset(), 1e-5);
        assertEquals(3f, b.getSpacing(), 1e-5);
        assertTrue(b.isNone()); // a new building is of no kind: the none radio is shown
        ((JRadioButton) get(d, "fixedRadio")).doClick();
        assertTrue(b.isFixed() && !b.isNone());
        ((JRadioButton) get(d, "dynamicRadio")).doClick();
        assertTrue(b.isDynamic() && !b.isNone());

        // A second dialog on the same context shows the stored values, including the dynamic kind.
        OptionsDialog2 again = open(ctx);
        assertEquals(180, ((JSlider) get(again, "heightSlider")).getValue());
        assertEquals(12, ((JSlider) get(again, "distanceSlider")).getValue());
        assertEquals(30, ((JSlider) get(again, "floorSlider")).getValue());
        assertTrue(((JRadioButton) get(again, "dynamicRadio")).isSelected());
    }

    @Test
    void displaySlidersSetTheProgramValues() throws Exception {
        AppBase app = new AppBase();
        OptionsDialog2 d = open(new EditorContext(app, null, null));
        d.minWidthSlider.setValue(7);
        d.viewScaleSlider.setValue(40);
        // The minimum-width slider at 7 stores 7.0 under height, and the scale slider at 40 stores
        // 0.4.
        assertEquals(7.0, app.getConfig().get("height"));
        assertEquals(0.4, app.getConfig().get("scale"));
        d.onSettingsChanged(); // no page: nothing to apply, no failure
    }

    @Test
    void imageScaleFollowsTheLargerSideUpTo100() throws Exception {
        OptionsDialog2 d = open(new EditorContext(new AppBase(), null, null));
        ImageIO.write(new BufferedImage(700, 1400, BufferedImage.TYPE_INT_RGB), "png", dir.resolve("a.png").toFile());
        // A 700 by 1400 image gives 20, a missing image gives 14, and an 8000-wide image reaches
        // the cap of 100.
        assertEquals(20, d.computeImageScale(new FieldSettings(dir, new File("a.png"), null)));
        assertEquals(14, d.computeImageScale(new FieldSettings(dir, new File("missing.png"), null)));
        ImageIO.write(new BufferedImage(8000, 10, BufferedImage.TYPE_INT_RGB), "png", dir.resolve("b.png").toFile());
        assertEquals(100, d.computeImageScale(new FieldSettings(dir, new File("b.png"), null)));
    }

    @Test
    void levelsPopupStoresGainsAndResets() throws Exception {
        OptionsDialog2 d = open(new EditorContext(new AppBase(), null, null));
        PopupPanel p = (PopupPanel) call(d, "createPopupPanel");
        // The popup's fourth child is a Box holding the gain chooser, and its seventh child is the
        // reset button.
        ValueChooser gain = (ValueChooser) ((javax.swing.Box) p.getComponent(3)).getComponent(0);
        float before = SettingsStore.gainSecondary;
        // Ten steps above the current gain's index raise the gain by 0.1, so each step is worth
        // 0.01.
        gain.setValue(SettingsStore.valueToIndex(before) + 10);
        assertEquals(before + 0.1f, SettingsStore.gainSecondary, 1e-5);
        ((javax.swing.JButton) p.getComponent(6)).doClick();
        assertEquals(before, SettingsStore.gainSecondary, 1e-5);
    }
}
