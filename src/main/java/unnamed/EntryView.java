/*
 * Paints a timeline where each visible entry is a bar, placed across by its start time relative to
 * the view's calendar and down by its row index. moveTo sets the left-edge time and the
 * milliseconds-per-pixel scale. paintComponent recomputes the visible time extent from the width
 * on every paint, and getHeightPx sizes the panel from the highest row in use. Entries come from
 * one group or, when the group is null, from every group of the frame's controller.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/** A timeline: each entry of a group (null: of every group) as a bar on its row, from its start for its duration. */
public class EntryView extends JPanel {
    private final MainFrame frame;
    private final Group group;
    private final Calendar calendar = Calendar.getInstance();
    private final ViewState viewState = new ViewState();
    private final ViewHolder holder = new ViewHolder();
    private JScrollPane scrollPane;

    public EntryView(MainFrame frame, Group group) {
        this.frame = frame;
        this.group = group;
        // Only a single given group registers a repaint callback; a null group registers none.
        if (group != null)
            group.onChange(this::repaint);
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public ViewState getViewState() {
        return viewState;
    }

    public ViewHolder getSelectedHolder() {
        return holder;
    }

    /** Shows the time of cal plus offset (ms) at the left edge, at scale ms per pixel. */
    public void moveTo(Calendar cal, double scale, double offset) {
        viewState.scale = scale;
        // The offset is cut to whole milliseconds before it is added.
        calendar.setTimeInMillis(cal.getTimeInMillis() + (long) offset);
        repaint();
    }

    public void attachScrollPane(JScrollPane scrollPane) {
        this.scrollPane = scrollPane;
    }

    /** The entries shown. */
    List<Context2> entries() {
        List<Context2> l = new ArrayList<>();
        // Children are cast to Context2 without a check, so every child of a shown group must be
        // one.
        for (Group g : group != null ? List.of(group) : frame.getController().getGroups())
            for (Element3 e : g.getChildren())
                if (((Context2) e).isVisible())
                    l.add((Context2) e);
        return l;
    }

    /** The height of all rows. */
    public int getHeightPx() {
        int rows = 0;
        for (Context2 c : entries())
            rows = Math.max(rows, c.getRowIndex() + 1);
        // Example: a highest row index of 4 gives 5 rows, plus rowOffset rows at the top, times
        // the row height.
        return (rows + ViewConstants.rowOffset) * ViewConstants.ROW_HEIGHT;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        viewState.extent = getWidth() * viewState.scale;
        for (Context2 c : entries()) {
            // Pixels are the millisecond difference divided by the scale. An entry 60000 ms after
            // the left edge at 1000 ms per pixel starts at x = 60, and entries before the left
            // edge get a negative x.
            int x = (int) ((c.getTime().getTimeInMillis() - calendar.getTimeInMillis()) / viewState.scale);
            int y = (c.getRowIndex() + ViewConstants.rowOffset) * ViewConstants.ROW_HEIGHT;
            g.setColor(c == holder.selectedEntry ? Color.ORANGE : Color.BLUE);
            // Bars are at least 2 px wide, so zero or short durations stay visible, and they are
            // inset 2 px at the top and bottom of the row.
            g.fillRect(x, y + 2, Math.max(2, (int) (c.getDuration() / viewState.scale)), ViewConstants.ROW_HEIGHT - 4);
            g.setColor(Color.BLACK);
            g.drawString(c.getName(), x + 2, y + ViewConstants.ROW_HEIGHT - 6);
        }
    }
}
