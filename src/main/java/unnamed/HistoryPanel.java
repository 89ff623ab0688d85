/*
 * Builds a window that lists an entry as text in a scrolling list. The first line gives the
 * entry's name with its start and end times, then comes one line per schedule row with its times,
 * then one arrow line per linked entry's name.
 */
package unnamed;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;

/** The information of an entry: its span, its schedule rows and its links, one per line. */
public class HistoryPanel extends JFrame {
    final DefaultListModel<String> lines = new DefaultListModel<>();

    public HistoryPanel(String title, MainFrame frame, Context2 entry) {
        super(title);
        // The same minute-precision pattern is used for the entry and for every row, so all lines
        // line up in format.
        String f = "yyyy-MM-dd HH:mm";
        lines.addElement(entry.getName() + ": " + DateFormats.format(entry.getStartTime().getTime(), f) + " - "
                + DateFormats.format(entry.getEndTime().getTime(), f));
        // Schedule rows give their times as numbers, so each is wrapped in a Date before it is
        // formatted.
        for (ScheduleEntry r : entry.getEntries())
            lines.addElement(r.getName() + ": " + DateFormats.format(new java.util.Date(r.getStart()), f) + " - "
                    + DateFormats.format(new java.util.Date(r.getEnd()), f));
        for (Context2 l : entry.getLinks())
            lines.addElement("-> " + l.getName());
        add(new JScrollPane(new JList<>(lines)));
    }
}
