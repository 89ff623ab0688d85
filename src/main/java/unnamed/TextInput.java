/*
 * A text field made with its starting text, whose font can be replaced through applyFont.
 */
package unnamed;

import java.awt.Font;

import javax.swing.JTextField;

/** A one-line text field. */
public class TextInput extends JTextField {
    private static final long serialVersionUID = 1L;

    public TextInput(String text) {
        super(text);
    }

    public void applyFont(Font font) {
        setFont(font);
    }
}
