package unnamed;

import org.apache.logging.log4j.Logger;

/** The program's log under the names some classes use (see {@link Log}). */
public final class LogUtil {

    public static final Logger logger = Log.logger;

    private LogUtil() {
    }

    public static String formatException(Throwable t) {
        return Log.stackTrace(t);
    }
}
