package unnamed;

import javax.swing.JFrame;

/** Starts the shot editor on its own: a new document with one station, open in the editor. */
public class FrameLauncher implements Runnable {
    @Override
    public void run() {
        Context document = new Context();
        Layer station = new Layer(document, 1, "S1");
        document.addLayer(station);
        ShotEditorFrame frame = new ShotEditorFrame(document, station);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }
}
