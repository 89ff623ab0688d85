package unnamed;

import javax.swing.JPanel;

/** The panel of a sequence editor that holds the position fields and the type choice. */
public class TransformFieldsPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    public TransformFieldsPanel(SequenceEditPanel editor) {
    }
}
