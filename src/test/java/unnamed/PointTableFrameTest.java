/*
 * Opens the point table (Checks2) through DialogHelper.showDetails and drives it by its text
 * fields, combo boxes and buttons, each picked by position. The tests check how points, durations
 * and new layers are recorded, and how the document's focus tracker and the active layer are used.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import geometry.Point3;

class PointTableFrameTest {

    /**
     * showDetails hands back no window, so the helper scans all windows and returns the last
     * showing Checks2, or null if none is showing.
     */
    static Checks2 open(Context doc, Layer layer) {
        DialogHelper.showDetails(doc, layer);
        Checks2 shown = null;
        for (Window w : Window.getWindows())
            if (w instanceof Checks2 c && c.isShowing()) shown = c;
        return shown;
    }

    @Test
    void recordsPointsRelativeToTheTemplateAndSavesTheLayer() {
        Context doc = new Context();
        Layer s = new Layer(doc, 1, "S");
        s.addEntry(new PointEntry(1, s, 0, 0, 0, (float) (Math.PI / 2), "", 1000, "old"));
        doc.addLayer(s);
        Element2 a = new Element2("a");
        a.apply(new Point3(1, 1, 0));
        doc.getElements().add(a);
        Checks2 f = open(doc, s);
        // The entry was stored with PI/2 radians, which column 4 shows as 90 degrees.
        assertEquals(90.0, (double) f.table.getValueAt(0, 4), 1e-4, "a reloaded angle is shown in degrees");
        List<JTextField> tf = ShotEditorFrameTest.all(f.getContentPane(), JTextField.class);
        List<JButton> bs = ShotEditorFrameTest.all(f.getContentPane(), JButton.class);
        List<JComboBox> cb = ShotEditorFrameTest.all(f.getContentPane(), JComboBox.class);
        cb.get(0).setSelectedItem("a");
        // The template moves after it is chosen, and the expected point is (3,4,1) - (1,1,0) =
        // (2,3,1).
        a.apply(new Point3(3, 4, 1));
        tf.get(1).setText("2");
        cb.get(2).setSelectedItem(DurationUnit.MINUTES);
        tf.get(2).setText("p");
        bs.get(2).doClick();
        PointEntry p = s.getEntries().get(1);
        // The new entry takes index 2, after the existing entry 1.
        assertEquals(2, p.getIndex());
        assertEquals(new org.jogamp.vecmath.Point3f(2, 3, 1), p.getPosition());
        // Two minutes is 2 * 60 * 1000 = 120000 milliseconds.
        assertEquals(120000, p.getDuration());
        assertEquals("2 MINUTES", f.table.getValueAt(1, 6));
        // Gaining focus must add the frame to the document's focus tracker, and losing focus must
        // remove it again.
        f.getWindowFocusListeners()[0].windowGainedFocus(null);
        assertTrue(doc.getFocusTracker().contains(f));
        f.getWindowFocusListeners()[0].windowLostFocus(null);
        assertTrue(doc.getFocusTracker().isEmpty());
        bs.get(3).doClick();
        assertFalse(f.isVisible());
        assertEquals(new Point3(1, 1, 0), a.getPosition(), "OK puts the objects back where they were");
        f.dispose();
    }

    @Test
    void addRefusesAValueThatIsNoNumber() {
        Context doc = new Context();
        Layer s = new Layer(doc, 1, "S");
        doc.addLayer(s);
        doc.getElements().add(new Element2("a"));
        Checks2 f = open(doc, s);
        List<JTextField> tf = ShotEditorFrameTest.all(f.getContentPane(), JTextField.class);
        // "x" is no number, so Add must leave both the layer and the table empty.
        tf.get(1).setText("x");
        ShotEditorFrameTest.all(f.getContentPane(), JButton.class).get(2).doClick();
        assertTrue(s.getEntries().isEmpty());
        assertEquals(0, f.table.getRowCount());
        f.dispose();
    }

    @Test
    void namesANewLayerAfterTheCountAndAlignsToTheActiveLayer() {
        Context doc = new Context();
        doc.addLayer(new Layer(doc, 1, "A"));
        doc.addLayer(new Layer(doc, 2, "B"));
        // A minimal Amount with key and label "m", which is the document's only element.
        Amount m = new Amount() {
            public Key getKey() { return new Key("m"); }
            public String getLabel() { return "m"; }
        };
        doc.getElements().add(m);
        Checks2 f = open(doc, null);
        List<JTextField> tf = ShotEditorFrameTest.all(f.getContentPane(), JTextField.class);
        List<JButton> bs = ShotEditorFrameTest.all(f.getContentPane(), JButton.class);
        assertTrue(tf.get(0).getText().endsWith("3"), "count 2 + 1, not 2 then 1");
        new AppBase().setActiveLayer(null);
        bs.get(0).doClick();
        assertEquals(new Point3(), m.getPosition(), "no reference frame: nothing to align to");
        Layer ref = new Layer(doc, 9, "R");
        ref.getFrame().setOrigin(new Point3(7, 8, 9));
        // Once a layer whose frame origin is (7,8,9) is active, the first button must move m onto
        // that origin.
        AppContext.getInstance().setActiveLayer(ref);
        bs.get(0).doClick();
        assertEquals(new Point3(7, 8, 9), m.getPosition());
        bs.get(3).doClick();
        // The fourth button adds the new layer to the two already there.
        assertEquals(3, doc.getLayers().size());
        f.dispose();
    }

    @Test
    void rightPressOnALayerCellOpensItsDetailsWithNoRowSelected() {
        Context doc = new Context();
        Layer s = new Layer(doc, 1, "S");
        s.addEntry(new PointEntry(1, s, 0, 0, 0, 0, "", 1000, "p"));
        doc.addLayer(s);
        Checks2 f = open(doc, s);
        f.table.clearSelection();
        Rectangle cell = f.table.getCellRect(0, 2, true);
        // A right-button press one pixel inside row 0, column 2, while no row is selected.
        f.table.dispatchEvent(new MouseEvent(f.table, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK,
                cell.x + 1, cell.y + 1, 1, true, MouseEvent.BUTTON3));
        long shown = Arrays.stream(Window.getWindows()).filter(w -> w instanceof Checks2 && w.isShowing()).count();
        // Every Checks2 is disposed before the assertion, so no window outlives the test if it
        // fails.
        for (Window w : Window.getWindows())
            if (w instanceof Checks2) w.dispose();
        assertEquals(2, shown, "the pressed row's layer details open beside the table");
    }
}
