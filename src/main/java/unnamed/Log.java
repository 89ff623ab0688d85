package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.FileAppender;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.Configurator;
import org.apache.logging.log4j.core.layout.PatternLayout;

/**
 * The program's log: one log4j logger under the names the classes use, and helpers that turn
 * exceptions and durations into log text.
 */
public final class Log {

    public static final Logger logger = LogManager.getLogger("unnamed");
    public static final Logger LOGGER = logger;
    public static final Logger log = logger;

    /** The level saved at start-up, restored once the core services start. */
    public static Level savedLevel;

    /** The folder of the log file set by {@link #configure}, or null before. */
    public static Path location;

    private static final String FILE_APPENDER = "logFile";

    private Log() {
    }

    public static void log(String message) {
        logger.info(message);
    }

    public static void info(String message) {
        logger.info(message);
    }

    public static void trace(String message) {
        logger.trace(message);
    }

    /** The level that the program's logger logs at now. */
    public static Level currentLevel() {
        return logger.getLevel();
    }

    /** Sets the named logger ("" is the root logger) back to the given level. */
    public static void restore(String name, Level level) {
        if (level != null) {
            Configurator.setLevel(name, level);
        }
    }

    /**
     * Writes the log to the given file as well, at the given level, and returns the file's folder.
     * A file set by an earlier call is replaced.
     */
    public static Path configure(Path file, Level level) throws IOException {
        Path dir = file.toAbsolutePath().getParent();
        Files.createDirectories(dir);
        LoggerContext context = (LoggerContext) LogManager.getContext(false);
        Configuration config = context.getConfiguration();
        Appender old = config.getAppender(FILE_APPENDER);
        config.getRootLogger().removeAppender(FILE_APPENDER);
        if (old != null) {
            config.getAppenders().remove(FILE_APPENDER);
            old.stop();
        }
        FileAppender appender = FileAppender.newBuilder()
                .setName(FILE_APPENDER)
                .withFileName(file.toAbsolutePath().toString())
                .setLayout(PatternLayout.newBuilder().withPattern("%d %-5level %msg%n").withConfiguration(config).build())
                .setConfiguration(config)
                .build();
        appender.start();
        config.addAppender(appender);
        config.getRootLogger().addAppender(appender, null, null);
        if (level != null) {
            config.getRootLogger().setLevel(level);
        }
        context.updateLoggers();
        location = dir;
        return dir;
    }

    /** The regular files under dir, at most depth folders down, newest first; none if dir is null or absent. */
    public static File[] findFiles(Path dir, int depth) {
        if (dir == null || !Files.isDirectory(dir)) {
            return new File[0];
        }
        try (Stream<Path> paths = Files.walk(dir, depth)) {
            return paths.filter(Files::isRegularFile).map(Path::toFile)
                    .sorted(Comparator.comparingLong(File::lastModified).reversed())
                    .toArray(File[]::new);
        } catch (IOException e) {
            return new File[0];
        }
    }

    /** The full stack trace of t, as printed by the JVM. */
    public static String stackTrace(Throwable t) {
        if (t == null) {
            return "null";
        }
        StringWriter out = new StringWriter();
        t.printStackTrace(new PrintWriter(out));
        return out.toString();
    }

    public static String stackTraceOf(Throwable t) {
        return stackTrace(t);
    }

    public static String getStackTrace(Throwable t) {
        return stackTrace(t);
    }

    public static String stackTraceText(Throwable t) {
        return stackTrace(t);
    }

    public static String format(Throwable t) {
        return stackTrace(t);
    }

    /** One line: the exception's class and message, with its causes. */
    public static String describe(Throwable t) {
        StringBuilder text = new StringBuilder();
        for (Throwable c = t; c != null; c = c.getCause() == c ? null : c.getCause()) {
            if (text.length() > 0) {
                text.append(" <- ");
            }
            text.append(c);
        }
        return text.length() == 0 ? "null" : text.toString();
    }

    /** A duration in milliseconds as h:mm:ss.mmm (hours only when there are some). */
    public static String formatDuration(long millis) {
        long ms = Math.abs(millis);
        long hours = ms / 3_600_000;
        long minutes = ms / 60_000 % 60;
        long seconds = ms / 1000 % 60;
        String text = hours > 0
                ? String.format("%d:%02d:%02d.%03d", hours, minutes, seconds, ms % 1000)
                : String.format("%d:%02d.%03d", minutes, seconds, ms % 1000);
        return millis < 0 ? "-" + text : text;
    }
}
