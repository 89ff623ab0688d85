package unnamed;

import javax.swing.JFrame;
import javax.swing.filechooser.FileNameExtensionFilter;

/** The main window of a document: the controller of its stations and objects. */
public class MainFrame extends JFrame {
    private static final long serialVersionUID = 1L;

    /** The files a station is exported to: plain text. */
    public static final FileNameExtensionFilter extensionFilterC = new FileNameExtensionFilter("Text (*.txt)", "txt");

    private final Context controller;

    public MainFrame(Context controller) {
        this.controller = controller;
    }

    public Context getController() {
        return controller;
    }

    /** The files a group is exported to: plain text. */
    public static final FileNameExtensionFilter extensionFilter = extensionFilterC;
    /** Pixels the timeline scrolls per step. */
    public static final int scrollIncrement = 16;

    private final IntervalListener clock = new IntervalListener();
    private final EntryView timeline = new EntryView(this, null);
    private final javax.swing.JScrollPane scrollPane = new javax.swing.JScrollPane(timeline);
    private final javax.swing.JTabbedPane tabbedPane = new javax.swing.JTabbedPane();
    private final java.util.Map<String, Integer> tabIndexes = new java.util.HashMap<>();

    {
        timeline.attachScrollPane(scrollPane);
        tabbedPane.addTab("Timeline", scrollPane);
        tabIndexes.put("timeline", 0);
        setContentPane(tabbedPane);
    }

    public IntervalListener getClock() {
        return clock;
    }

    /** Redraws the timeline after the clock's groups changed. */
    public void refreshClock() {
        timeline.repaint();
    }

    /** The timeline of every group. */
    public EntryView getTimelineView() {
        return timeline;
    }

    public javax.swing.JScrollPane getScrollPane() {
        return scrollPane;
    }

    /** The index of each tab by its key. */
    public java.util.Map<String, Integer> getTabIndexes() {
        return tabIndexes;
    }

    public javax.swing.JTabbedPane getTabbedPane() {
        return tabbedPane;
    }

    /** The text of key. */
    public String getText(String key) {
        return Localizer.get(key);
    }

    /** The description of key. */
    public String getDescription(String key) {
        return Localizer.get(key);
    }
}
