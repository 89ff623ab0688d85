package unnamed;

import javax.swing.JCheckBox;

/** A check box for one option. */
public class OptionCheckBox extends JCheckBox {

    public OptionCheckBox(boolean selected) {
        super("", selected);
    }

    private final javax.swing.JProgressBar progressBar = new javax.swing.JProgressBar();

    /** An option box, not selected, with a progress bar for the task it starts. */
    public OptionCheckBox() {
        this(false);
    }

    public javax.swing.JProgressBar getProgressBar() {
        return progressBar;
    }
}
