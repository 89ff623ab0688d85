package unnamed;

import java.util.Calendar;

/** An entry of the timeline: its row, start time and duration (ms). */
public interface Element3 {
    int getRowIndex();

    Calendar getTime();

    long getDuration();

    /** Makes parent (null: none) the entry whose child this one is. */
    void setParent(Context2 parent);
}
