package unnamed;

import javax.swing.Icon;

/** The controller of starts without a screen, or with the command-line switch: messages go to the console. */
public class CommandLineApp extends AppBase {

    /** Whether args ask for the command-line controller: with its switch, or when there is no screen. */
    public static boolean wantsConsole(String[] args) {
        return CommandLineFlag.isEnabled() || Environment.isHeadless();
    }

    @Override
    public boolean isHeadless() {
        return true;
    }

    @Override
    public void showMessage(Messages message, Messages detail, LogLevel level, Icon icon) {
        System.err.println(level + ": " + message + " " + detail);
    }

    /** Nobody answers on the command line: no. */
    @Override
    public boolean handleAnswer(Messages message, Messages detail, LogLevel level) {
        showMessage(message, detail, level, null);
        return false;
    }

    @Override
    public boolean isInteractive() {
        return false;
    }
}
