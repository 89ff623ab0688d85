package unnamed;

/** Starts the schedule editor on a new entry of a new group. */
public class MainLauncher2 implements Runnable {
    @Override
    public void run() {
        Context document = new Context();
        Group group = new Group("Group", new Group("", null));
        document.getGroups().add(group);
        ScheduleEditorFrame f = new ScheduleEditorFrame("Schedule", new MainFrame(document),
                new Context2("1", "Entry", group));
        f.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
        f.buildLayout();
        f.pack();
        f.setVisible(true);
    }
}
