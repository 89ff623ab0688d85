package unnamed;

import javax.swing.JFrame;

import bibliothek.gui.DockStation;
import bibliothek.gui.dock.SplitDockStation;
import bibliothek.gui.dock.common.CControl;

/** The context of the page viewer: its frame, whose dock (a DockingFrames control) holds the pages, and its properties. */
public class AppContext4 extends AppBase {
    private final JFrame frame = new JFrame();
    private final SplitDockStation station = new SplitDockStation();
    private final PropertyMap properties = new PropertyMap();

    public AppContext4() {
        new CControl(frame).getController().add(station);
        frame.add(station.getComponent());
    }

    @Override
    public JFrame getFrame() {
        return frame;
    }

    /** The dock the pages are put in. */
    public DockStation getStation() {
        return station;
    }

    /** The viewer's settings, by name. */
    public PropertyMap getProperties() {
        return properties;
    }

    /** Opens the document in the viewer: with show the frame shows, with toFront it comes to the front. */
    public void openDocument(Document2 doc, boolean show, boolean toFront) {
        Log.logger.info("Open " + doc.getName());
        if (show)
            frame.setVisible(true);
        if (toFront)
            frame.toFront();
    }

    /** Tells the program of an action of source. */
    public void fireAction(ActionType type, Object source) {
        onStateChanged(type, source);
    }
}
