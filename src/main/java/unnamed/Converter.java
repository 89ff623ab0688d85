package unnamed;

import java.io.IOException;

/** Runs the external converter program. */
public final class Converter {

    private Converter() {
    }

    /** Runs program on input, writing output; its exit code, or -1 if it could not run. */
    public static int run(String program, String input, String output) {
        try {
            return new ProcessBuilder(program, input, output).inheritIO().start().waitFor();
        } catch (IOException e) {
            Log.logger.error(Log.stackTrace(e));
            return -1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return -1;
        }
    }
}
