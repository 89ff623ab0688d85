package unnamed;

import javax.swing.JFrame;

/** Opens a window with a SettingsPanel4; closing it ends the program. */
public class MainWindowTask implements Runnable {

    @Override
    public void run() {
        JFrame frame = new JFrame();
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(new SettingsPanel4());
        frame.pack();
        frame.setVisible(true);
    }
}
