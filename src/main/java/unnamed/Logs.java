package unnamed;

import org.apache.logging.log4j.Logger;

/** The logger of the scene and resource classes. */
public final class Logs {

    public static final Logger logger = Log.logger;

    private Logs() {
    }
}
