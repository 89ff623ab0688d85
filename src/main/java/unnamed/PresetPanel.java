package unnamed;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;

/** The preset controls of a pose: use a preset, its layer and a details button. */
public class PresetPanel {
    public JCheckBox checkBox;
    public JComboBox<String> comboBox;
    public JButton button;
    public Layer selectedLayer;
}
