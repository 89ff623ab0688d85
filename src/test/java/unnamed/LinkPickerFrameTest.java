/*
 * Tests LinkPickerFrame. The current entry's children fill the table, and the combo box offers the
 * other members of the same group. Add appends the chosen member to the entries, and OK links the
 * current entry with the members added in the frame.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

class LinkPickerFrameTest {

    /**
     * Builds an entry named "e" plus id in group g. Its item is an anonymous Amount keyed and
     * labelled by id, holding v as the number the table shows in its third column.
     */
    static Context2 entry(String id, Group g, double v) {
        Context2 e = new Context2(id, "e" + id, g);
        e.setItem(new Amount() {
            {
                // The instance initializer sets the Amount's inherited value field, because an
                // anonymous class cannot take constructor arguments.
                value = v;
            }

            @Override
            public Key getKey() {
                return new Key(id);
            }

            @Override
            public String getLabel() {
                return id;
            }
        });
        return e;
    }

    @Test
    void addsSiblingsToTheListAndLinksTheChosenOne() {
        Group g = new Group("G", null);
        Context2 cur = entry("1", g, 1), a = entry("2", g, 2), b = entry("3", g, 3);
        cur.getChildren().add(a);
        LinkPickerFrame f = new LinkPickerFrame("", new Context(), cur);
        // At the start only the existing child a is listed, with its value 2 in column 2.
        assertEquals(1, f.rowModel.getRowCount());
        assertEquals(2.0, f.rowModel.getValueAt(0, 2));
        JComboBox<?> combo = ScheduleEditorFrameTest.all(f.getContentPane(), JComboBox.class).get(0);
        List<JButton> bs = ScheduleEditorFrameTest.all(f.getContentPane(), JButton.class);
        // Buttons are picked by their order in the component tree: the second is Add and the third
        // is OK.
        JButton add = bs.get(1), ok = bs.get(2);
        assertEquals(2, combo.getItemCount(), "the other members of the group");
        combo.setSelectedIndex(-1);
        add.doClick();
        assertEquals(1, f.getEntries().size(), "nothing chosen: nothing added");
        combo.setSelectedItem("e3");
        add.doClick();
        assertEquals(List.of(a, b), f.getEntries());
        assertEquals("e3", f.rowModel.getValueAt(1, 1));
        ok.doClick();
        // Only b, the member added in the frame, gets linked, and the link goes both ways; a was
        // already a child and gains no link.
        assertEquals(List.of(b), cur.getLinks());
        assertEquals(List.of(cur), b.getLinks());
        f.dispose();
    }
}
