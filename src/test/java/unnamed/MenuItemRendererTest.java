/*
 * Tests the cell renderer on the JList that ToolbarOwner holds as its first component. Each Amount
 * is drawn as a text field showing its label, with a matte border in the Amount's colour. The
 * border's left edge is 10 pixels when the cell is selected and 2 otherwise. The field helper
 * calls the renderer directly and takes the first child of the container it returns.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.util.List;

import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.border.MatteBorder;

import org.junit.jupiter.api.Test;

class MenuItemRendererTest {
    @Test
    void drawsAmountsInTheirColourWithAWiderEdgeWhenSelected() {
        Amount red = amount("red", Color.RED), blue = amount("blue", Color.BLUE);
        JList<?> list = (JList<?>) new ToolbarOwner(List.of(red, blue)).getComponent(0);
        JTextField shown = field(list, red, true);
        assertEquals("red", shown.getText());
        MatteBorder b = (MatteBorder) shown.getBorder();
        assertEquals(Color.RED, b.getMatteColor());
        assertEquals(10, b.getBorderInsets().left);
        assertEquals(2, ((MatteBorder) field(list, blue, false).getBorder()).getBorderInsets().left);
        // A value that is not an Amount still renders without error; the field then reads blue.
        assertEquals("blue", field(list, "no amount", false).getText());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static JTextField field(JList list, Object value, boolean selected) {
        return (JTextField) ((java.awt.Container) list.getCellRenderer()
                .getListCellRendererComponent(list, value, 0, selected, false)).getComponent(0);
    }

    private static Amount amount(String label, Color color) {
        Amount a = new Amount() {
            public Key getKey() {
                return new Key(label);
            }

            public String getLabel() {
                return label;
            }
        };
        // The colour is a plain field set on the Amount after it is built.
        a.color = color;
        return a;
    }
}
