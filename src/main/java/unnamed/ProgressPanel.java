package unnamed;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;

/** The progress of a long task: a title, a bar and a message; shown by its owner. */
public class ProgressPanel extends JPanel {
    private static final long serialVersionUID = 1L;
    final MenuOwner owner;
    final JLabel title = new JLabel();
    final JProgressBar bar = new JProgressBar(0, 100);
    final JLabel message = new JLabel(" ");
    JWindow window;

    public ProgressPanel(MenuOwner owner) {
        super(new BorderLayout());
        this.owner = owner;
        add(title, BorderLayout.NORTH);
        add(bar, BorderLayout.CENTER);
        add(message, BorderLayout.SOUTH);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /** The share done, 0 to 1. */
    public void setProgress(float share) {
        bar.setValue(Math.round(share * 100));
    }

    public void setMessage(String text) {
        message.setText(text);
    }

    /** Sets the bar back to the start. */
    public void start() {
        bar.setValue(0);
    }
}
