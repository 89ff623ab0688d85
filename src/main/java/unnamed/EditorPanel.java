package unnamed;

import javax.swing.JPanel;

/** The tab of the editor's 3D view options. */
public class EditorPanel extends JPanel {

    public EditorPanel(EditorContext context) {
    }
}
