package unnamed;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JPanel;

/** A swatch of the paint colour, added to panel; a click lets the user choose another colour. */
public class ColorSwatchButton extends JButton {
    private static final long serialVersionUID = 1L;

    public ColorSwatchButton(JPanel panel, int iconSize) {
        setPreferredSize(new Dimension(iconSize + 8, iconSize + 8));
        setBackground(Color.BLACK);
        setOpaque(true);
        addActionListener(e -> {
            Color c = JColorChooser.showDialog(this, null, getBackground());
            if (c != null)
                setBackground(c);
        });
        panel.add(this);
    }
}
