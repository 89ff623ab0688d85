/*
 * Tests ObjectPropertiesPanel, the form that shows and edits one Context2 item inside a
 * SequenceEditPanel. Each test gets a new Context with two elements and a layer, a MainFrame, and
 * a group whose transform is shifted by 10 on x. Swing objects are built on the event thread
 * through edt, and every open window is disposed after each test. The panel's private components
 * are read by name through SequenceEditPanelTest.field.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;
import static unnamed.SequenceEditPanelTest.edt;
import static unnamed.SequenceEditPanelTest.field;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import org.jogamp.vecmath.Matrix4f;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ObjectPropertiesPanelTest {
    Context doc = new Context();
    Element2 drill = new Element2("drill"), saw = new Element2("saw");
    Layer top = new Layer(doc, 1, "top");
    MainFrame frame = new MainFrame(doc);
    /**
     * Group S has an unnamed parent; its x translation is set to 10 in the constructor, and the
     * panel's x field adds that offset.
     */
    Group seq = new Group("S", new Group("", null));
    SequenceEditPanel editor;

    ObjectPropertiesPanelTest() throws Exception {
        doc.getElements().addAll(List.of(drill, saw));
        doc.getLayers().add(top);
        seq.getTransform().m03 = 10;
        // Swing components are built on the event dispatch thread.
        edt(() -> editor = new SequenceEditPanel("", frame, seq));
    }

    @AfterEach
    void close() {
        for (Window w : Window.getWindows())
            w.dispose();
    }

    static String text(Object panel, String name) throws Exception {
        return ((JTextField) field(panel, name)).getText();
    }

    @Test
    void showsAndAppliesTheItemsProperties() throws Exception {
        int windows = Window.getWindows().length;
        // Running main with no arguments leaves the window count unchanged once the queued events
        // have run; the empty edt call waits for that queue.
        ObjectPropertiesPanel.main(new String[0]);
        edt(() -> { });
        assertEquals(windows, Window.getWindows().length);
        // A panel for a null item builds without failure.
        edt(() -> new ObjectPropertiesPanel(editor, null));
        Context2 item = new Context2(seq, doc);
        item.setElement(saw);
        item.setDuration(90000);
        item.setTransform(new Matrix4f());
        item.getTransform().setIdentity();
        item.getTransform().m03 = 2;
        ObjectPropertiesPanel[] p = {null};
        edt(() -> p[0] = new ObjectPropertiesPanel(editor, item));
        // x shows 12, the item's own 2 plus the group's 10. A duration of 90000 shows as 1.5
        // minutes, which treats it as milliseconds.
        assertEquals("12", text(p[0], "xField"));
        assertEquals("1.5", text(p[0], "valueField"));
        assertEquals(DurationUnit.MINUTES, ((JComboBox<?>) field(p[0], "unitCombo")).getSelectedItem());
        edt(() -> {
            ((JCheckBox) field(p[0], "groupActiveCheckBox")).doClick();
            ((JTextField) field(p[0], "xField")).setText("15");
            ((JTextField) field(p[0], "nameField")).setText("cut");
        });
        // Ticking the group check box places groupPanel inside the panel.
        assertSame(p[0], p[0].groupPanel.getParent());
        // Applying writes the typed values back to the item.
        edt(p[0]::applyChanges);
        assertEquals("cut", item.getName());
        // The typed 15 minus the group's offset of 10 is stored as 5.
        assertEquals(5, item.getTransform().m03);
        assertEquals(top, item.getLayer());
        assertEquals(seq, doc.getSelectedGroup());
    }

    @Test
    void keepsTheNameOfAnItemWithAnElement() throws Exception {
        Context2 item = new Context2("1", "my cut", seq);
        item.setElement(saw);
        ObjectPropertiesPanel[] p = {null};
        edt(() -> p[0] = new ObjectPropertiesPanel(editor, item));
        // An item built with a name and then given an element keeps that name in the form.
        assertEquals("my cut", text(p[0], "nameField"));
    }

    @Test
    void addingATreeNodeWithoutASelectionKeepsItInTheTree() throws Exception {
        CompositeNode node = new DialogLauncher.ItemProfile(), parent = new DialogLauncher.ItemProfile();
        // The node is inserted under parent in the document tree, and the test later checks that
        // it stays there.
        doc.getTree().insert(node, parent, null);
        doc.getElements().add(node);
        edt(() -> editor = new SequenceEditPanel("", frame, seq));
        Context2 item = new Context2("1", "cut", seq);
        item.setElement(node);
        ObjectPropertiesPanel[] p = {null};
        edt(() -> p[0] = new ObjectPropertiesPanel(editor, item));
        List<JButton> buttons = ScheduleEditorFrameTest.all((JPanel) field(p[0], "itemPanel"), JButton.class);
        // The first button of itemPanel is clicked with nothing selected in the tree.
        edt(() -> buttons.get(0).doClick());
        assertSame(parent, doc.getTree().getParent(node));
    }

    @Test
    void linksTheEntriesChosenInTheLinkPicker() throws Exception {
        Context2 item = new Context2("1", "main", seq), kept = new Context2("2", "a", seq),
                dropped = new Context2("3", "b", seq), added = new Context2("4", "c", seq);
        for (Context2 c : List.of(kept, dropped, added))
            c.setItem(new Amount() {
                public Key getKey() {
                    return new Key(c.getName());
                }

                public String getLabel() {
                    return c.getName();
                }
            });
        item.addChild(kept);
        item.addChild(dropped);
        ObjectPropertiesPanel[] p = {null};
        edt(() -> p[0] = new ObjectPropertiesPanel(editor, item));
        // The link picker's entry list is edited directly: dropped is removed and added is
        // appended before applyTo runs.
        ArrayList<Context2> chosen = ((LinkPickerFrame) field(p[0], "groupDialog")).getEntries();
        chosen.remove(dropped);
        chosen.add(added);
        edt(() -> p[0].applyTo(item));
        // applyTo sets the children to the picker's entries in order and links the new entry back
        // to item.
        assertEquals(List.of(kept, added), item.getChildren());
        assertEquals(List.of(item), added.getLinks());
    }

    @Test
    void listsTheOptionsOfTheChangedComposite() throws Exception {
        DialogLauncher.ItemProfile profile = new DialogLauncher.ItemProfile();
        Item2 tip = new Item2();
        tip.name = "tip";
        doc.getElements().add(0, profile);
        edt(() -> editor = new SequenceEditPanel("", frame, seq));
        profile.getItems().add(tip);
        // A SPECIFIC_DATA_MODIFIED event on the profile lists its items' names in the option
        // combo; an event with a null source empties the combo.
        editor.changeSupport.fireModelEvent(new ModelEvent(ChangeType.SPECIFIC_DATA_MODIFIED, profile));
        assertEquals(1, editor.sequenceItemPanel.optionCombo.getItemCount());
        assertEquals("tip", editor.sequenceItemPanel.optionCombo.getItemAt(0));
        editor.changeSupport.fireModelEvent(new ModelEvent(ChangeType.SPECIFIC_DATA_MODIFIED, null));
        assertEquals(0, editor.sequenceItemPanel.optionCombo.getItemCount());
    }
}
