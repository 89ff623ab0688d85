package unnamed;

import javax.swing.JTextField;

/** A text field for a number. */
public class NumberField extends JTextField {
}
