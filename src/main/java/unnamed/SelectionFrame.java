package unnamed;

/** The schedule of the group opened from its settings for the kinds of data chosen (all: each flag on); this editor shows every kind. */
public class SelectionFrame extends ScheduleEditorFrame {
    public SelectionFrame(ImportPanel owner, String title, MainFrame host, Context2 group, boolean membership,
            boolean other, boolean permissions, boolean schedule, boolean databases, boolean modified) {
        super(title, host, group);
    }
}
