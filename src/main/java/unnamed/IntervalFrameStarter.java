package unnamed;

/** Starts the clock interval settings on a clock of its own. */
public class IntervalFrameStarter implements Runnable {
    @Override
    public void run() {
        IntervalSettingsFrame f = new IntervalSettingsFrame(new IntervalListener(), new MainFrame(new Context()),
                "Clock");
        f.pack();
        f.setVisible(true);
    }
}
