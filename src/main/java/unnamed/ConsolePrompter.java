/*
 * Reports start-up progress on standard output, printing each status text and each progress
 * fraction as a line; hiding the window does nothing.
 */
package unnamed;

/** Shows the progress of a start on the console. */
public class ConsolePrompter implements Handler {

    private final ConsoleApp app;

    public ConsolePrompter(ConsoleApp app) {
        this.app = app;
    }

    @Override
    public void setStatus(String text) {
        System.out.println(text);
    }

    @Override
    public void setProgress(double fraction) {
        // The fraction is scaled and rounded, so 0.456 prints "46%".
        System.out.println(Math.round(fraction * 100) + "%");
    }

    @Override
    public void hideWindow() {
    }
}
