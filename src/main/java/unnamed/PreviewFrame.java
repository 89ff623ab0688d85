package unnamed;

/** A preview of the group's schedule beside its settings. */
public class PreviewFrame extends ScheduleEditorFrame {
    public PreviewFrame(ImportPanel owner, String title, MainFrame host, Context2 group) {
        super(title, host, group);
    }
}
