/*
 * Writes a diagnostic report into a log file placed in a profile's page directory, and can collect
 * filtered output of an external command. writeReport first points the logger at the page
 * directory through Log.configure, then logs header lines, version data, physical and JVM memory,
 * system properties, one environment variable, settings and the details of the given file entry.
 * Every literal text comes from the STRINGS table, which the static initializer fills at class
 * load before either method can run. Within this class captureProcessOutput is reached only from a
 * branch of writeReport that never runs, so the two methods share only the string table.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.logging.log4j.Level;

public class SystemReport {
    /**
     * Holds 98 texts; every message, format pattern, property key and command argument below is
     * looked up here by fixed index, so reordering the table changes what each call logs.
     */
    private static final String[] STRINGS;

    // Decodes the string table: two encoded blocks of length-prefixed chunks, each XORed with its own key.
    static {
        String[] decoded = new String[98];
        // Pre-filling with empty strings means any slot the blocks do not reach reads as "" rather
        // than null, so the concatenations below never print "null" for a table entry.
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String data = "";
        int dataLength = data.length();
        // A char used as a number: each chunk's length is the character just before it in the
        // data, and the first chunk's length is seeded here.
        char chunkLength = '1';
        int index = -1;
        int key = 83;
        boolean secondBlock = false;
        while (dataLength > 0) {
            index++;
            char[] chars = data.substring(index, index + chunkLength).toCharArray();
            int position = 0;
            do {
                int mask;
                // The mask repeats with period seven along the chunk, so position 7 uses the same
                // mask as position 0; it is combined with the block key before the XOR.
                switch (position % 7) {
                    case 0:
                        mask = 124;
                        break;
                    case 1:
                        mask = 102;
                        break;
                    case 2:
                        mask = 118;
                        break;
                    case 3:
                        mask = 120;
                        break;
                    case 4:
                        mask = 3;
                        break;
                    case 5:
                        mask = 127;
                        break;
                    default:
                        mask = 56;
                        break;
                }
                // XOR undoes itself, so applying key ^ mask to the encoded char yields the decoded
                // one, and applying it again would restore the encoded form.
                chars[position] = (char) (chars[position] ^ (key ^ mask));
                position++;
            } while (position < chars.length);
            decoded[count++] = new String(chars).intern();
            // Steps past the chunk; if data remains, the char there is the next chunk's length and
            // the loop's index++ steps over it. Example: starting at index 0 with length 5, the
            // chunk is 0..4, index becomes 5, charAt(5) gives the next length and the next chunk
            // starts at 6.
            if ((index += chunkLength) < dataLength) {
                chunkLength = data.charAt(index);
                continue;
            }
            // After the second block the loop ends; after the first, the state is reset so the
            // second block decodes with its own key and seed length.
            if (secondBlock) {
                break;
            }
            data = "";
            dataLength = data.length();
            chunkLength = '\u0011';
            index = -1;
            key = 123;
            secondBlock = true;
        }
        STRINGS = decoded;
    }

    /**
     * Only static members exist; the private constructor prevents instances.
     */
    private SystemReport() {}

    /**
     * Configures the log file in the page directory of the given profile and writes a system
     * report to it: version, memory, system properties, settings and the given file entry.
     *
     * @param profile         The profile for which the report is being generated.
     * @param settings        The application settings.
     * @param targetFileEntry The specific file entry related to the report (can be null).
     * @param level           The level for the configured log.
     * @return The configured log path, or the default log path if writing the report failed early.
     */
    public static Path writeReport(final SiteProfile profile, final Settings4 settings,
                                           final FileEntry targetFileEntry, final Level level) {
        // Returned unchanged if anything throws before Log.configure returns, so callers still get
        // a log location.
        Path targetLogFileDir = DefaultPaths.logDir;

        final boolean debugFlag = FeatureFlags.isDisabled();

        final Path targetPageDir = profile.findPage(settings.getName(), targetFileEntry).toPath();

        final String versionString = VersionInfo.getVersionString();
        final String buildDate     = VersionInfo.getBuildDate();
        final String versionId     = VersionInfo.getPlaceholder();

        try {
            final Date now = new Date();
            // Formats the current time with the table's pattern; it is logged in the header, not
            // used in the file name.
            final String logPostfixTs = new SimpleDateFormat(STRINGS[32]).format(now).replace("", "").replace("", "");

            final String logFileName = STRINGS[11];

            // Configure the logger to write to a file in the page directory.
            Path path2 = targetPageDir.resolve(logFileName);
            // The configured path replaces the default, so even if a later logging step throws,
            // the caller receives this path.
            targetLogFileDir = Log.configure(path2, level);

            Log.logger.info(STRINGS[0]);
            Log.logger.info(STRINGS[35] + logPostfixTs);
            Log.logger.info(STRINGS[90] + versionString + STRINGS[64] + buildDate);
            Log.logger.info(STRINGS[89] + versionId);
            Log.logger.info(STRINGS[52]);
            Log.logger.info(STRINGS[93]);

            long totalPhysicalMemory = MemoryMonitor.getTotalPhysicalMemory();
            Log.logger.info(STRINGS[13] + MemoryMonitor.formatMemory(totalPhysicalMemory) + STRINGS[4]);
            long freePhysicalMemory = MemoryMonitor.getFreePhysicalMemory();
            Log.logger.info(STRINGS[23] + MemoryMonitor.formatMemory(freePhysicalMemory) + STRINGS[54]);

            // Runtime reports bytes; integer division by 1024 * 1024 gives whole mebibytes, e.g.
            // 536870912 bytes logs as 512 and anything under 1 MiB as 0.
            Log.logger.info(STRINGS[87] + STRINGS[40] + Runtime.getRuntime().freeMemory() / (1024 * 1024) + STRINGS[88]
                    + (Runtime.getRuntime().maxMemory() / (1024 * 1024) == Long.MAX_VALUE ? STRINGS[61] : Runtime.getRuntime().maxMemory() / (1024 * 1024))
                    + STRINGS[83] + (Runtime.getRuntime().totalMemory() / (1024 * 1024)));

            Log.logger.info(STRINGS[25]);
            Log.logger.info(STRINGS[21]);

            // Each line pairs a label with a JVM system property; getProperty returns null for an
            // unset key, which concatenation prints as "null".
            Log.logger.info(STRINGS[37] + System.getProperty(STRINGS[56]));
            Log.logger.info(STRINGS[33] + System.getProperty(STRINGS[15]));
            Log.logger.info(STRINGS[28] + System.getProperty(STRINGS[72]));
            Log.logger.info(STRINGS[24] + System.getProperty(STRINGS[57]));
            Log.logger.info(STRINGS[8]  + System.getProperty(STRINGS[67]));
            Log.logger.info(STRINGS[10] + System.getProperty(STRINGS[59]));
            Log.logger.info(STRINGS[48] + System.getProperty(STRINGS[47]));
            Log.logger.info(STRINGS[19] + System.getProperty(STRINGS[45]));
            Log.logger.info(STRINGS[66] + System.getProperty(STRINGS[55]));
            Log.logger.info(STRINGS[20] + System.getProperty(STRINGS[41]));
            // getenv likewise yields null when the variable is unset.
            Log.logger.info(STRINGS[68] + System.getenv(STRINGS[77]));
            Log.logger.info(STRINGS[78] + settings.getName());

            Log.logger.info(STRINGS[25]);
            Log.logger.info(STRINGS[94]);

            Log.logger.info(STRINGS[60] + System.getProperty(STRINGS[50]));
            Log.logger.info(STRINGS[14] + System.getProperty(STRINGS[95]));
            Log.logger.info(STRINGS[63] + System.getProperty(STRINGS[76]));
            Log.logger.info(STRINGS[86] + System.getProperty(STRINGS[92]));
            Log.logger.info(STRINGS[29] + System.getProperty(STRINGS[69]));
            Log.logger.info(STRINGS[70] + System.getProperty(STRINGS[85]));
            Log.logger.info(STRINGS[34] + System.getProperty(STRINGS[16]));
            Log.logger.info(STRINGS[53] + System.getProperty(STRINGS[96]));
            Log.logger.info(STRINGS[46] + System.getProperty(STRINGS[91]));
            Log.logger.info(STRINGS[42] + System.getProperty(STRINGS[81]));

            // The process listing is switched off.
            if (false) {
                String processOutput = SystemReport.captureProcessOutput();
                Log.logger.info(STRINGS[25]);
                Log.logger.info(STRINGS[31]);
                Log.logger.info(STRINGS[73]);
                Log.logger.info(processOutput);
                Log.logger.info(STRINGS[25]);
            }

            try {
                if (settings.isVerbose()) {
                    Log.logger.info(STRINGS[25]);
                    Log.logger.info(STRINGS[9]);
                    Log.logger.info(STRINGS[30]);
                    Log.logger.info(STRINGS[38]);
                }
            } catch (Exception e) {
                throw e;
            }

            // Without an entry there is no target file, and the next block logs "null" for its
            // path.
            File targetFile = targetFileEntry == null ? null : FileUtils2.resolve(settings.getOutputDir(), profile.getFileName(targetFileEntry.getFileSuffix()));

            try {
                Log.logger.info(STRINGS[25]);
                Log.logger.info(STRINGS[5]);
                Log.logger.info(STRINGS[27] + (targetFile == null ? null : targetFile.getAbsolutePath()));
                // The label is chosen by isLinkable and is followed by the normalized and base
                // names.
                Log.logger.info((profile.isLinkable() ? STRINGS[49] : STRINGS[7]) + profile.getNormalizedName() + STRINGS[22] + profile.getBaseName() + "");
                if (targetFileEntry != null) {
                    Log.logger.info(STRINGS[26]
                            + targetFileEntry.getPath());
                    Log.logger.info(STRINGS[75]
                            + targetFileEntry.getModified());
                    Log.logger.info(STRINGS[39]
                            + targetFileEntry.getOwner());
                    Log.logger.info(STRINGS[1]
                            + targetFileEntry.getType());
                    Log.logger.info(STRINGS[62]
                            + targetFileEntry.getChecksum());
                    Log.logger.info(STRINGS[58]
                            + targetFileEntry.getMode());
                    Log.logger.info(STRINGS[51]
                            + targetFileEntry.getCreated());
                    Log.logger.info(STRINGS[43]
                            + targetFileEntry.getAccessed());
                    Log.logger.info(STRINGS[44]
                            + targetFileEntry.getLength());
                    Log.logger.info(STRINGS[80]
                            + targetFileEntry.getStatus());

                    // debugFlag comes from FeatureFlags.isDisabled(); with an entry this closing
                    // line is added only when that is true, without an entry it is always logged.
                    if (debugFlag) {
                        Log.logger.info(STRINGS[84]);
                    }
                } else {
                    Log.logger.info(STRINGS[84]);
                }
            } catch (Exception e1) {
                throw e1;
            }

            Log.logger.info(STRINGS[25]);
            Log.logger.info(STRINGS[3]);
        } catch (final Exception e) {
            // Any failure while writing the report is logged as a stack trace instead of
            // propagating; lines already written stay in the file.
            Log.logger.error(Log.stackTrace(e));
        }
        return targetLogFileDir;
    }

    /**
     * Runs an external command that writes its output to a file, then collects selected
     * sections of that file.
     *
     * @return The collected lines, or null if running the command or reading its output failed.
     */
    public static String captureProcessOutput() {
        // Read once; decides below whether the line read after a section's second line is kept.
        final boolean flag             = FeatureFlags.isDisabled();
        final String outputFile        = STRINGS[74];
        // The command and its four arguments come from the table; the last argument is the file
        // the command writes, which is read back afterwards.
        final ProcessBuilder processBuilder = new ProcessBuilder(STRINGS[18], STRINGS[65], STRINGS[17], STRINGS[2], outputFile);

        try {
            System.out.println(STRINGS[6]);
            Process process = processBuilder.start();
            // waitFor blocks until the process exits, so the file is complete before it is opened;
            // the exit status is not inspected.
            process.waitFor();
        } catch (InterruptedException e) {
            // Restores the interrupt status that InterruptedException cleared so callers can still
            // see the interruption.
            Thread.currentThread().interrupt();
            return null;
        } catch (IOException ex) {
            Log.logger.debug(Log.stackTrace(ex));
            return null;
        }

        // Try-with-resources closes the reader on every path, including the IOException branch.
        try (final BufferedReader reader = new BufferedReader(new FileReader(outputFile))) {

            System.out.println(String.format(STRINGS[82], outputFile));

            StringBuilder formattedOutput = new StringBuilder();
            String line;

            while ((line = reader.readLine()) != null) {
                // A section starts at a line whose trimmed form begins with this marker; it and
                // the following line are always kept.
                if (line.trim().startsWith(STRINGS[79])) {
                    formattedOutput.append(line).append("\n".intern());
                    line = reader.readLine();
                    formattedOutput.append(line).append("\n".intern());
                    line = reader.readLine();
                    // When the flag is set, the line just read is handled before the next one is read.
                    boolean processCurrent = flag;
                    // Keeps reading until a line starting with STRINGS[36] or end of file; that
                    // closing line is consumed but not appended. Example: marker, A, B, C, D, end
                    // keeps marker, A, C, D when the flag is false (B is read and dropped) and
                    // also B when it is true.
                    while (processCurrent || ((line = reader.readLine()) != null && !line.trim().startsWith(STRINGS[36]))) {
                        processCurrent = false;
                        // Within a section, lines starting with either of these two prefixes are
                        // dropped.
                        if (!line.trim().startsWith(STRINGS[97]) && !line.trim().startsWith(STRINGS[12])) {
                            formattedOutput.append(line).append("\n".intern());
                        }
                    }
                    System.out.println(STRINGS[71]);
                }
            }
            // Lines outside any section never reach the builder; with no marker in the file the
            // result is an empty string, not null.
            return formattedOutput.toString();
        } catch (IOException ex) {
            Log.logger.debug(Log.stackTrace(ex));
        }
        // Reached only when opening or reading the output file failed.
        return null;
    }
}
