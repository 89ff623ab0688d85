package unnamed;

/** Starts the group settings on a new group with one child entry. */
public class ImportPanelLauncher implements Runnable {
    @Override
    public void run() {
        Context document = new Context();
        Group root = new Group("", null);
        Context2 group = new Context2("1", "Group", root);
        group.getChildren().add(new Context2("2", "Entry", null));
        ClContext.getContexts().add(group);
        ImportPanel p = new ImportPanel("Group settings", new MainFrame(document), group);
        p.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
        p.pack();
        p.setVisible(true);
    }
}
