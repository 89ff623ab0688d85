package unnamed;

import java.awt.GraphicsEnvironment;

import javax.swing.JComboBox;

/** Chooses one of the font families installed. */
public class FontComboBox extends JComboBox<String> {

    public FontComboBox() {
        super(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
    }

    /** Selects the family of that name if it is installed. */
    public void selectFont(String family) {
        for (int i = 0; i < getItemCount(); i++)
            if (getItemAt(i).equals(family))
                setSelectedIndex(i);
    }

    public Object getSelectedFont() {
        return getSelectedItem();
    }
}
