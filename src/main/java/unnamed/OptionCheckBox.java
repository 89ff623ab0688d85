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

    // As the progress panel of a task (CaptureDialog).

    public void setLabel(String label) {
        setText(label);
    }

    public void setChecked(boolean checked) {
        setSelected(checked);
    }

    public void setValue(int value) {
        progressBar.setValue(value);
    }

    /** The task's progress in percent. */
    public void setProgress(float percent) {
        progressBar.setValue(Math.round(percent));
    }

    /** Busy: the bar shows work of unknown length. */
    public void setBusy(boolean busy) {
        progressBar.setIndeterminate(busy);
    }
}
