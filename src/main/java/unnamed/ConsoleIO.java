package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

/** Console input without a terminal: lines read from a stream. */
public final class ConsoleIO {

    private ConsoleIO() {
    }

    /** One line of in, without its line end; EOFException at the end of the input. */
    public static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != '\n') {
            if (c == -1) {
                if (line.size() == 0) throw new EOFException();
                break;
            }
            line.write(c);
        }
        return line.toString().replace("\r", "");
    }

    /** Prints message and waits for a line; false if the input has ended. */
    public static boolean confirm(InputStream in, String message, PrintStream out) {
        out.println(message);
        try {
            readLine(in);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
