/*
 * Wraps an entry and reads its id, name, parent, element and times straight through to it, adding
 * a modified flag of its own.
 */
package unnamed;

/** The record of an entry as its group lists it, with its modified flag. */
public class ChildFlags {
    private final Context2 entry;
    /**
     * Starts false and changes only through setModified, apart from any state the entry keeps.
     */
    private boolean modified;

    public ChildFlags(Context2 entry) {
        this.entry = entry;
    }

    public String getId() {
        return entry.getId();
    }

    public String getLabel() {
        return entry.getName();
    }

    public Group getOwner() {
        return entry.getParent();
    }

    public Element2 getSource() {
        return entry.getElement();
    }

    public long getStartTime() {
        // Converted with getTimeInMillis, so a null start time throws here; the same holds for the
        // end time below.
        return entry.getStartTime().getTimeInMillis();
    }

    public long getEndTime() {
        return entry.getEndTime().getTimeInMillis();
    }

    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }
}
