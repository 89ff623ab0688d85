/*
 * Tests AbstractPanelBuilder through an empty anonymous subclass. It covers the text description
 * of an entry, built from the items of registered candidates, and which rows the button states
 * hide. It also checks the transparency row and a live panel. That panel's last button copies the
 * description to the clipboard, and folding a section carries over to a new panel.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

class AbstractPanelBuilderTest {

    /**
     * Map-backed Entry: a type name plus field lookup by key, with null for absent keys through
     * Map.get.
     */
    record Thing(String type, Map<Object, Object> values) implements Entry {
        public String getTypeName() {
            return type;
        }

        public Object getField(Object key) {
            return values.get(key);
        }
    }

    /**
     * An Entry that is also an Amount, whose only non-null field is a transparency of 50%.
     */
    static class Layer extends Amount implements Entry {
        public Key getKey() {
            return new Key("layer");
        }

        public String getLabel() {
            return "layer";
        }

        public String getTypeName() {
            return "Layer";
        }

        public Object getField(Object key) {
            return key == PropertyKey.TRANPARENCY ? "50%" : null;
        }
    }

    /**
     * Empty anonymous subclass, so only the base class's behaviour is exercised.
     */
    static final AbstractPanelBuilder builder = new AbstractPanelBuilder() {
    };
    /**
     * Extra item key, shown only for Road entries by the candidate registered below.
     */
    static final ItemKey LEN = new ItemKey("len", new Messages("length"));
    /**
     * A Road with name, creator, creation date, colour, drawn flag and len value; each is expected
     * in the text as ": value".
     */
    static final Thing road = new Thing("Road", Map.of(ItemField.NAME, "A1", ItemField.CREATOR, "ann",
            ItemField.DATE_CREATED, "2024-05-01", DrawType.COLOR, "red", DrawType.DRAWN, true, LEN, "12 km"));

    static {
        // Registered once when the class loads, in the shared ActionRegistry; the Lake candidate
        // must match neither Road nor River.
        ActionRegistry.getInstance().register(new BaseCandidate(LEN,
                e -> e.getTypeName().equals("Road")));
        ActionRegistry.getInstance().register(new BaseCandidate(new ItemKey("area", new Messages("area")),
                e -> e.getTypeName().equals("Lake")));
    }

    @Test
    void describesEntryWithItemsOfItsCandidates() {
        String text = builder.describe(road);
        for (String s : new String[] {"Road", ": red", ": true", ": A1", ": ann", ": 2024-05-01", ": 12 km"})
            assertTrue(text.contains(s), s);
        // The area item belongs to the Lake candidate only, so Road's text lacks it.
        assertFalse(text.contains("area"));
        List<PanelItem> lake = new ArrayList<>();
        // River matches no candidate: collectItems returns false and adds nothing.
        assertFalse(builder.collectItems(lake, new Thing("River", Map.of())));
        assertTrue(lake.isEmpty());
    }

    @Test
    void hiddenAndMissingControlsLeaveNoLine() {
        List<String> info = new ArrayList<>();
        builder.buildRow(road, null, null, null).appendInfo(info, 0);
        assertEquals(1, info.size()); // only export
        info.clear();
        // Only the fourth state is ENABLED, and the single line left is the drawn flag's ": true",
        // so that position governs the drawn row.
        builder.buildItemList(road, ButtonState.HIDDEN, ButtonState.HIDDEN, ButtonState.HIDDEN, ButtonState.ENABLED,
                ButtonState.HIDDEN, ButtonState.HIDDEN, ButtonState.HIDDEN, ButtonState.HIDDEN)
                .forEach(i -> i.appendInfo(info, 0));
        assertEquals(List.of(": true"), info.stream().map(String::trim).toList());
    }

    @Test
    void transparencyRowOfAnAmount() {
        List<String> info = new ArrayList<>();
        // The first and seventh states are enabled; the Layer's TRANPARENCY field supplies the
        // line ending ": 50%".
        builder.buildItemList(new Layer(), ButtonState.ENABLED, ButtonState.HIDDEN, ButtonState.HIDDEN,
                ButtonState.HIDDEN, ButtonState.HIDDEN, ButtonState.HIDDEN, ButtonState.ENABLED, ButtonState.HIDDEN)
                .forEach(i -> i.appendInfo(info, 0));
        assertTrue(info.stream().anyMatch(s -> s.endsWith(": 50%")));
    }

    @Test
    void transparencyShownForAnEntryThatIsNoAmount() {
        List<String> info = new ArrayList<>();
        // With only the seventh state enabled, a Road, which is no Amount, yields no line at all.
        builder.buildItemList(road, ButtonState.HIDDEN, ButtonState.HIDDEN, ButtonState.HIDDEN,
                ButtonState.HIDDEN, ButtonState.HIDDEN, ButtonState.HIDDEN, ButtonState.ENABLED, ButtonState.HIDDEN)
                .forEach(i -> i.appendInfo(info, 0));
        assertTrue(info.isEmpty());
    }

    /**
     * Collects every component of the given type in c's tree, depth-first in component order, also
     * recursing into matches that are containers.
     */
    static <T> List<T> find(Container c, Class<T> type, List<T> out) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k))
                out.add(type.cast(k));
            if (k instanceof Container in)
                find(in, type, out);
        }
        return out;
    }

    @Test
    void panelInWindowExportsAndFoldsSections() throws Exception {
        JFrame f = new JFrame();
        // invokeAndWait builds and shows the panel on the event thread and blocks until it is
        // done, so the lookups below see the finished tree.
        SwingUtilities.invokeAndWait(() -> {
            f.add(builder.createComponent(road));
            f.pack();
            f.setVisible(true);
        });
        List<AbstractButton> buttons = find(f.getContentPane(), AbstractButton.class, new ArrayList<>());
        List<JTextComponent> fields = find(f.getContentPane(), JTextComponent.class, new ArrayList<>());
        // Text fields come in tree order, and the first one holds the name.
        assertEquals("A1", fields.get(0).getText());
        assertTrue(fields.get(0).isEditable());
        assertFalse(fields.get(1).isEditable()); // creator is read-only
        // The last button in tree order copies describe(road) to the system clipboard.
        SwingUtilities.invokeAndWait(() -> buttons.get(buttons.size() - 1).doClick());
        assertEquals(builder.describe(road),
                Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
        assertTrue(buttons.stream().anyMatch(b -> b instanceof JToggleButton && b.isSelected())); // drawn
        // the sub items' section: folded in one panel, it opens folded in the next one
        JToggleButton sub = (JToggleButton) buttons.stream()
                .filter(b -> b.getParent().getComponent(0) == b && b.isSelected()).findFirst().orElseThrow();
        // The section's toggle is the first child of its panel and the body is the second;
        // clicking the selected toggle hides the body.
        SwingUtilities.invokeAndWait(sub::doClick);
        assertFalse(sub.getParent().getComponent(1).isVisible());
        // The second child of a fresh component, then its first child, is the same section panel
        // in the new layout.
        Container next = (Container) ((Container) builder.createComponent(road).getComponent(1)).getComponent(0);
        assertFalse(next.getComponent(1).isVisible());
        // Clicking the toggle again reopens the section before the window is disposed, so the fold
        // state is left open.
        SwingUtilities.invokeAndWait(() -> {
            sub.doClick();
            f.dispose();
        });
    }
}
