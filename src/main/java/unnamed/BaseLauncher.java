package unnamed;

/** A program start: creates the controller, runs the start on it and handles the result. */
public abstract class BaseLauncher {

    protected abstract AppBase createController(String[] args);

    protected abstract LaunchResult runMain(AppContext c, String[] args);

    protected void handleResult(LaunchResult result) {
    }

    public static void launch(BaseLauncher launcher, String[] args) {
        launcher.handleResult(launcher.runMain(launcher.createController(args), args));
    }
}
