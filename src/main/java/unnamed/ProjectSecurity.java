/*
 * Holds one project's security settings in a key/value store and fills that store from a
 * line-based settings file. It then answers allow/deny questions and alias lookups by matching
 * wildcard patterns. The constructor stores defaults through setValue, and load runs loadFile at
 * most once: resolvePath picks the file, parseFile turns each line into a setting, an entry, an
 * allow/deny pattern or an alias depending on the current mode, and then two flags are pushed into
 * AlphaCalculator and SettingsStore. setValue keeps a per-key lock flag under the key plus
 * keySeparator, and a locked key keeps its value when a different one arrives. Every text constant
 * comes from the table built once in the static initializer.
 */
package unnamed;

import annotations.NotNull;
import annotations.Nullable;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.FileReader;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Project security settings read from a key/value file: settings, entries,
 * allow and deny patterns and aliases.
 */
public class ProjectSecurity {
    private final static String calculatorKey;
    private final static String keepLegacyKey;
    private final static String optionalFlagKey;
    private final static String secondaryFlagKey;
    private final static String primaryFlagKey;
    private final static String allowByDefaultKey;
    private final static String entriesKey;
    @Deprecated
    private final static String legacyKey;
    private final static String documentPathKey;
    private final static String valueKey;
    private final static String optionKey;
    private final static String sourceSettingKey;
    private final static List<String> allowedClasses;
    public static final String versionKey;
    /**
     * Main settings map. Besides plain settings it holds the lock flags (stored under key +
     * keySeparator) and the list of ConfigEntry objects under entriesKey.
     */
    private ConfigMap store = new ConfigMap();
    /**
     * Patterns collected by parseFile while pattern mode is on. Each key of such a line is the
     * pattern. The size 50 is only the initial capacity.
     */
    private List<String> allowList = new ArrayList<>(50);
    private List<String> denyList = new ArrayList<>(50);
    /**
     * Alias pattern to alias value, filled only while alias mode is on and searched by lookup in
     * its iteration order.
     */
    private ConfigMap aliasStore = new ConfigMap();
    public static final String modeKey;
    public static final String sourceKey;
    /** Value of the last name line read from the file */
    private String lastValue = ProjectSecurity.strings[121];
    /**
     * Supplies the directory used by resolvePath, the trusted flag read by isAllowed, and the base
     * for resolving entry paths.
     */
    private FileSuffix project;
    private boolean loaded;
    /**
     * Null until load runs for the first time. After that it holds the loadFile result, so later
     * load calls never reread the file, even with a different lenient flag.
     */
    private Boolean cachedResult;
    /**
     * Suffix appended to a key to form the key of its lock flag, as read by isFlagSet and written
     * by setValue.
     */
    private static String keySeparator;
    /**
     * Compiled with LITERAL, so its text is matched as-is rather than as a regex. matchPattern
     * splits a wildcard pattern around it.
     */
    static final Pattern wildcardPattern;
    static final Pattern starPattern;
    static final Pattern escapePattern;
    static final Pattern bracketPattern;
    static final String lineSeparatorKey;
    /**
     * Shared by all instances and set to null in the static initializer. Most methods read it once
     * on entry, and many branches end early only while it is null.
     */
    private static String context;
    /**
     * The 125 text constants used as setting keys, default values and message parts. It is filled
     * before any key field is assigned.
     */
    private static final String[] strings;

    static {
        // Every slot starts as an empty string, so a slot the loop does not write still reads as a
        // string rather than null.
        String[] decoded = new String[125];
        Arrays.fill(decoded, "");
        // Index of the next table slot to fill; each decoded chunk takes one slot in order.
        int count = 0;
        setContext(null);
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '\n';
        int position = -1;
        int key = 61;
        boolean lastPart = false;
        // Each chunk is prefixed by its length and xor-encoded
        while (dataLength > 0) {
            // Takes chunkLength characters starting just after the current length character.
            String chunk = data.substring(++position, position + chunkLength);
            char[] chars = chunk.toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles with period 7 over the chunk's character index and is combined
                // with the current key before each character is xor-ed.
                switch (index % 7) {
                    case 0:
                        mask = 37;
                        break;
                    case 1:
                        mask = 75;
                        break;
                    case 2:
                        mask = 106;
                        break;
                    case 3:
                        mask = 75;
                        break;
                    case 4:
                        mask = 75;
                        break;
                    case 5:
                        mask = 7;
                        break;
                    default:
                        mask = 43;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interned, so equal texts share one String instance.
            decoded[count++] = new String(chars).intern();
            // Moves past the chunk. If data remains, the character there gives the length of the
            // next chunk.
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            // lastPart allows exactly two passes: the first block, then the second block with its
            // own key and starting length.
            if (lastPart) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = '\f';
            position = -1;
            key = 64;
            lastPart = true;
        }
        // Published before the key fields below, since each of them reads a slot from the table.
        strings = decoded;
        allowByDefaultKey = strings[120];
        versionKey = strings[9];
        keepLegacyKey = strings[27];
        entriesKey = strings[54];
        optionKey = strings[32];
        calculatorKey = strings[65];
        valueKey = strings[67];
        legacyKey = strings[101];
        sourceKey = strings[61];
        sourceSettingKey = strings[31];
        lineSeparatorKey = strings[7];
        secondaryFlagKey = strings[15];
        primaryFlagKey = strings[93];
        optionalFlagKey = strings[107];
        documentPathKey = strings[1];
        modeKey = strings[123];
        // A one-element list; parseFile logs keys found in it at info level.
        allowedClasses = Arrays.asList(strings[13]);
        keySeparator = strings[22];
        wildcardPattern = Pattern.compile("", Pattern.LITERAL | Pattern.MULTILINE);
        starPattern = Pattern.compile(strings[85]);
        escapePattern = Pattern.compile(strings[64]);
        bracketPattern = Pattern.compile(strings[19]);
    }

    /** If the lock flag stored for this key is true, other values are ignored */
    public boolean isFlagSet(String key) {
        boolean result = false;
        // Boolean.valueOf returns true only for the text "true", ignoring case. An absent flag or
        // any other text leaves the key unlocked.
        String flagValue = (String) store.get(key + keySeparator);
        if (flagValue != null) {
            boolean flag = Boolean.valueOf(flagValue);
            result = flag;
        }
        return result;
    }

    /**
     * Set value with object key
     */
    public void setValue(Object key, Object value, boolean isList) {
        // When isList is false and the key is locked, a new value whose string form equals the
        // stored one is accepted without change. A different value is reported, to the logger if
        // one exists and otherwise to stderr, and is dropped while context is null.
        String context = getContext();
        String s = key.toString();
        if (!isList && isFlagSet(s.toString())) {
            // Compares string forms, so a stored Boolean true and an incoming "true" count as
            // equal.
            if (ConfigResolver.getAsString(store, s).equals(value.toString())) {
                return;
            }
            if (Log.logger != null) {
                Log.logger.error(new StringBuilder(strings[89]).append(s.toString()).append(strings[58]).append(value.toString()).append("").toString());
                if (context == null) {
                    return;
                }
            }
            System.err.println(new StringBuilder(strings[70]).append(s.toString()).append(strings[84]).append(value.toString()).append("").toString());
            if (context == null) {
                return;
            }
        }
        // A marked value also locks the key
        if (value.toString().startsWith("")) {
            // Writes the lock flag under key + keySeparator, so later non-list calls for this key
            // go through the check above.
            store.put(s + keySeparator, strings[36]);
            // Drops the one-character marker, so the stored value is the plain text.
            value = value.toString().substring(1, value.toString().length());
        }
        // Unmarked values are stored as the given object, such as a Boolean or a List, not as
        // text. Readers such as getList and getBoolean convert them.
        store.put(s, value);
    }

    /** Constructor with a filesuffix */
    public ProjectSecurity(FileSuffix project) {
        this.project = project;
        loadDefaults();
    }

    /** Stores the default settings */
    public void loadDefaults() {
        // Each default goes through setValue with isList false, so a key that is already locked
        // keeps its value.
        setValue(strings[17], strings[74], false);
        setValue(strings[24], strings[103], false);
        setValue(strings[57], strings[103], false);
        // Entries start as an empty list that parseFile and addEntry append to through getList.
        setValue(strings[54], new ArrayList(), false);
        setValue(strings[31], strings[86], false);
        setValue(strings[32], strings[83], false);
        setValue(strings[67], strings[76], false);
        setValue(strings[81], strings[102], false);
        setValue(strings[1], "", false);
        setValue(strings[93], true, false);
        setValue(strings[15], true, false);
        setValue(strings[107], false, false);
    }

    /** Loads the settings file once and caches the result */
    public boolean load(boolean lenient) {
        // The lenient flag only matters on the first call, because the cached result is kept for
        // the life of the instance.
        if (cachedResult == null) {
            cachedResult = loadFile(project, lenient);
        }
        return Lists.isTrue(cachedResult);
    }

    private boolean loadFile(FileSuffix file, boolean lenient) {
        // get config file
        Path xmlFile = null;
        // If path resolution throws, an error dialog is shown (parented to the app frame when an
        // AppContext exists) and the message is logged. xmlFile then stays null and parsing treats
        // it as missing.
        try {
            xmlFile = resolvePath(file, lenient);
        } catch (Exception e) {
            String message = Messages.get(strings[78], new Object[0]) + file;
            String title = Messages.get(strings[110], new Object[0]);
            JFrame frame;
            if (AppContext.getInstance() == null) {
                frame = null;
            } else {
                frame = AppContext.getInstance().getFrame();
            }
            JOptionPane.showMessageDialog(frame, message, title, JOptionPane.ERROR_MESSAGE);
            if (Log.logger != null) {
                Log.logger.error(message);
            }
        }
        // A parse failure returns false before the two global flags below are touched.
        if (!parseFile(lenient, xmlFile)) return false;
        boolean calculatorEnabled = Boolean.parseBoolean(store.getString(calculatorKey, strings[103]));
        // Global side effect: each first load of any instance overwrites this static calculator
        // switch and the keepLegacy flag below.
        AlphaCalculator.setEnabled(calculatorEnabled);
        // Inject keep legacy setting
        boolean keepLegacy = Boolean.parseBoolean(store.getString(keepLegacyKey, strings[103]));
        SettingsStore.keepLegacy = keepLegacy;
        // Once parsing succeeded, the result depends only on whether a settings file path was
        // found.
        return !Lists.isMissing(xmlFile);
    }

    private boolean parseFile(boolean lenient, Path xmlFile) {
        String context = getContext();
        String line = null;
        int lineNumber = 0;
        // check availability
        if (Lists.isMissing(xmlFile)) return true;
        // The reader is closed by try-with-resources. Any exception from reading, splitting or
        // resolving lands in the catch, with lineNumber and line still describing the failing
        // line.
        try (BufferedReader xmlReader = new BufferedReader(new FileReader(xmlFile.toFile()))) {
            // Mode in which lines are allow/deny patterns
            boolean xmlDetected = false;
            // Mode in which lines are aliases
            boolean xmlKeyDetected = false;
            while ((line = xmlReader.readLine()) != null) {
                // Counted before blank and comment lines are skipped, so reported numbers match
                // the physical lines of the file.
                lineNumber++;
                line = line.trim();
                if (line.isEmpty()) continue;
                if (line.startsWith("") && context == null) continue;
                // Parse (key=value) line
                String[] keyValue = line.split(strings[106]);
                if (keyValue.length == 0 && context == null) continue;
                String key = keyValue[0].trim();
                String value;
                // A line holding only a key gets an empty value.
                if (keyValue.length == 1 && context == null) {
                    value = "";
                } else {
                    // When the second element of the TextUtil.split result is non-empty it
                    // replaces the raw value text. Otherwise the raw text is kept.
                    String[] values = TextUtil.split(keyValue[1], strings[116], true);
                    if (! values[1].isEmpty()) {
                        keyValue[1] = values[1];
                    }
                    value = keyValue[1].trim();
                }
                // Handler codes: 0 starts a mode, 1 ends a mode, 2 adds an entry, 3 is a group of
                // plain setting keys, 4 is the name line, 5 is the list setting, and 6 covers
                // every other key. While context is null, each case ends the line with continue.
                int handler;
                if (key.equals(strings[111])) {
                    handler = 0;
                } else if (key.equals(strings[34])) {
                    handler = 1;
                } else if (key.equals(strings[54])) {
                    handler = 2;
                } else if (key.equals(strings[16]) || key.equals(strings[104]) || key.equals(strings[67])
                        || key.equals(strings[32]) || key.equals(strings[21])) {
                    handler = 3;
                } else if (key.equals(strings[71])) {
                    handler = 4;
                } else if (key.equals(strings[69])) {
                    handler = 5;
                } else {
                    handler = 6;
                }
                switch (handler) {
                    case 0:
                        // Start of a mode
                        if (value.equals(strings[62]) && !xmlKeyDetected) {
                            xmlDetected = true;
                            if (context == null) continue;
                        }
                        if (value.equals(strings[73]) && !xmlDetected) {
                            xmlKeyDetected = true;
                            if (context == null) continue;
                        }
                        if (Log.logger == null) continue;
                        Log.logger.error(strings[100]);
                        if (context == null) continue;
                    case 1:
                        // End of a mode
                        if (value.equals(strings[113]) && !xmlKeyDetected) {
                            xmlDetected = false;
                            if (context == null) continue;
                        }
                        if (value.equals(strings[38]) && !xmlDetected) {
                            xmlKeyDetected = false;
                            if (context == null) continue;
                        }
                        if (Log.logger == null) continue;
                        Log.logger.error(strings[59]);
                        if (context == null) continue;
                    case 2: {
                        // Entries, plain settings, the name line and the list setting are all
                        // refused inside a mode, with an error log, and the line is skipped.
                        if (xmlDetected || xmlKeyDetected) {
                            if (Log.logger == null) continue;
                            Log.logger.error(strings[56]);
                            if (context == null) continue;
                        }
                        ConfigMap entryStore = this.store;
                        List<ConfigEntry> entries = entryStore.getList(key, ConfigEntry.class);
                        // The value text is turned into a Path by FileDeleter, resolved against
                        // the store and the project.
                        Path path = new FileDeleter(value, Path.class).resolve(entryStore, project).get();
                        String name;
                        // A third field, when present, becomes the entry's flags; without it the
                        // flags are null.
                        if (keyValue.length >= 3) {
                            name = keyValue[2].trim();
                        } else {
                            name = null;
                        }
                        ConfigEntry e = createEntry(path, name);
                        entries.add(e);
                        if (context == null) continue;
                    }
                    case 3:
                        if (xmlDetected || xmlKeyDetected) {
                            if (Log.logger == null) continue;
                            Log.logger.error(new StringBuilder(String.valueOf(key)).append(strings[68]).toString());
                            if (context == null) continue;
                        }
                        value = value.replaceAll("", "");
                        // lenient is passed as isList, so a lenient load skips the lock check and
                        // can overwrite locked keys.
                        setValue(key, value, lenient);
                        if (context == null) continue;
                    case 4:
                        if (xmlDetected || xmlKeyDetected) {
                            if (Log.logger == null) continue;
                            Log.logger.error(strings[97]);
                            if (context == null) continue;
                        }
                        // Remembered so that getValue returns the value of the most recent name
                        // line.
                        this.lastValue = value;
                        setValue(key, value, lenient);
                        if (context == null) continue;
                    case 5:
                        if (xmlDetected || xmlKeyDetected) {
                            if (Log.logger == null) continue;
                            Log.logger.error(strings[82]);
                            if (context == null) continue;
                        }
                        // Stored under one fixed key whatever the line's key was; getList reads it
                        // back.
                        setValue(strings[50], value, lenient);
                        if (context == null) continue;
                    default: {
                        allowDeny: {
                            // In pattern mode the key is the pattern. A value whose first token,
                            // trimmed and lower-cased, equals the allow word goes to allowList;
                            // every other value goes to denyList.
                            if (!xmlDetected) break allowDeny;
                            String[] split = value.split("");
                            if (split.length <= 0) continue;
                            if (split[0].trim().toLowerCase().equals(strings[3])) {
                                allowList.add(key);
                                if (context == null) continue;
                            }
                            denyList.add(key);
                            if (context == null) continue;
                        }
                        alias: {
                            // In alias mode only values whose first token equals the alias word
                            // are kept, stored whole under the key pattern. Other alias lines are
                            // dropped.
                            if (!xmlKeyDetected) break alias;
                            String[] split = value.split("");
                            if (split.length <= 0) continue;
                            if (split[0].trim().toLowerCase().equals(strings[0])) {
                                aliasStore.put(key, value);
                                if (context != null) break alias;
                            }
                            continue;
                        }
                        check: {
                            // Outside any mode a key with the marker prefix loses its first
                            // character before it is checked and stored.
                            if (key.startsWith("")) {
                                key = key.substring(1, key.length());
                                if (context == null) break check;
                            }
                            // Keys in allowedClasses are logged at info. Keys not already in the
                            // store only get a warning and are still stored below.
                            if (allowedClasses.contains(key)) {
                                if (Log.logger == null) break check;
                                Log.logger.info(strings[5] + key + strings[6] + value);
                                if (context == null) break check;
                            }
                            if (! store.containsKey(key)) {
                                // If not defined
                                if (Log.logger != null) Log.logger.warn(strings[51] + key + strings[48] + value);
                            }
                        }
                        setValue(key, value, lenient);
                        continue;
                    }
                }
            }
        } catch (Exception e) {
            // The dialog and the log both name the file, the line number and the line text.
            // Returning false makes loadFile skip the flag injection.
            String message = Messages.get(strings[66], new Object[0]) + xmlFile + "\n" + strings[28] + lineNumber
                    + strings[60] + line + "";
            String title = Messages.get(strings[122], new Object[0]);
            // Uses the app frame as dialog parent when an AppContext exists, otherwise null.
            Component parent = AppContext.withInstance(AppContext::getFrame, null);
            JOptionPane.showMessageDialog(parent, message, title, JOptionPane.ERROR_MESSAGE);
            if (Log.logger != null)
                Log.logger.error(strings[109] + xmlFile + strings[14] + lineNumber + strings[96] + line + "");
            return false;
        }
        return true;
    }

    /**
     * Builds an enabled entry whose id comes from ConfigEntry.toId applied to the path's string
     * form. The flags may be null, as addEntry and flagless entry lines pass.
     */
    @NotNull
    private static ConfigEntry createEntry(@NotNull Path path, @Nullable String flagString) {
        ConfigEntry e = new ConfigEntry();
        e.setPath(path);
        e.setFlags(flagString);
        e.id = ConfigEntry.toId(e.getPath().toString());
        e.setEnabled(true);
        return e;
    }

    /**
     * Writes only to the project-local path from a non-lenient resolve. When that file does not
     * exist, resolvePath returns null and nothing is written.
     */
    public boolean writeValue(@Nullable String content) {
        if (content == null) {
            return false;
        }
        Path path = resolvePath(project, false);
        if (path == null) {
            return false;
        }
        DefaultPaths.write(path, content, true);
        return true;
    }

    /**
     * Non-lenient mode looks only for the project directory's file: if it exists it is returned,
     * with an info log when a logger exists; otherwise an error is logged and null is returned
     * while context is null. Lenient mode uses the file in the settings directory, or null when it
     * is absent.
     */
    @Nullable
    private Path resolvePath(@Nullable FileSuffix file, boolean lenient) {
        String context = getContext();
        if (file == null) {
            return null;
        }
        Path noFile = null;
        Path xmlFile;
        if (!lenient) {
            // Directory of the project
            Path directory = file.getDirectory();
            // A project without a usable directory yields no file instead of falling back to the
            // settings directory.
            if (Lists.isMissing(directory)) {
                return noFile;
            }
            // Attempt to load local configuration file
            xmlFile = directory.resolve(strings[33]);
            if (xmlFile.toFile().exists()) {
                if (Log.logger == null) {
                    return xmlFile;
                }
                Log.logger.info(strings[25] + xmlFile);
                if (context == null) {
                    return xmlFile;
                }
            }
            if (Log.logger != null) Log.logger.error(strings[40] + xmlFile);
            xmlFile = null;
            if (context == null) {
                return xmlFile;
            }
        }
        // Else, use the file in the settings directory
        String settingsDir = ConfigResolver.getInstance().getSettingsDirectory();
        xmlFile = Paths.get(settingsDir, strings[95]);
        if (xmlFile.toFile().exists()) {
            System.out.println(new StringBuilder(strings[47]).append(xmlFile).toString());
            if (context == null) {
                return xmlFile;
            }
        }
        xmlFile = null;
        return xmlFile;
    }

    /**
     * Whether the key is allowed: deny patterns win over allow patterns,
     * otherwise the stored default applies
     */
    public boolean isAllowed(String key) {
        // Trusted projects bypass every pattern and the default.
        if (project.isTrusted()) {
            return true;
        }
        // If the default setting was never stored, unmatched keys are allowed.
        boolean allowByDefault = true;
        String flagKey = strings[120];
        if (store.containsKey(flagKey)) {
            allowByDefault = Boolean.parseBoolean(store.getString(flagKey, strings[18]));
        }
        // Deny is checked first, so a key matching both lists is refused. For example, with the
        // default false, a key matching only an allow pattern returns true and a key matching
        // nothing returns false.
        if (matchAny(key, denyList)) return false;
        if (matchAny(key, allowList)) return true;
        return allowByDefault;
    }

    /**
     * Returns true at the first pattern, in list order, that matches the key; an empty list gives
     * false. It serves both the allow and the deny list despite the parameter name.
     */
    private static boolean matchAny(String key, Iterable<String> allowList) {
        String context = getContext();
        Iterator<String> iterator = allowList.iterator();
        boolean execute = context == null;
        while(true) {
            if(execute) {
                if(iterator.hasNext()) execute = false;
                else break;
            } else {
                if( matchPattern(iterator.next(), key) ) return true;
                execute = true;
            }
        }
        return false;
    }

    private static boolean matchPattern(String pattern, String key) {
        String context = getContext();
        if ("".equals(pattern)) {
            return true;
        }
        // A pattern without any wildcard marker must equal the key exactly.
        if (hasWildcard(pattern)) {
            // A marker at both ends makes a contains test on the inner text. If the inner text
            // still holds wildcards, it recurses on that text instead.
            if (pattern.startsWith("") && pattern.endsWith("")) {
                String contained = pattern.substring(1, pattern.length() - 1);
                if (hasWildcard(contained)) return matchPattern(contained, key);
                return key.contains(contained);
            }
            // Match start / end by default
            if (pattern.startsWith("")) {
                String endsWith = pattern.substring(1, pattern.length());
                if (hasWildcard(endsWith)) return matchPattern(endsWith, key);
                return key.endsWith(endsWith);
            } else if (pattern.endsWith("")) {
                String startsWith = pattern.substring(0, pattern.length() - 1);
                if (hasWildcard(startsWith)) return matchPattern(startsWith, key);
                return key.startsWith(startsWith);
            }
            if (pattern.contains("")) {
                // For an inner marker with two parts, such as "ab" and "cd", the pattern must be
                // no longer than the key. Then the key's first 2 characters are matched against
                // "ab" and its last 2 against "cd". More than two parts only logs a warning and
                // falls through to the character test.
                String[] parts = wildcardPattern.split(pattern);
                switch(parts.length) {
                    case 1:
                        if (pattern.startsWith(parts[0]) && key.startsWith(parts[0])) {
                            return true;
                        } else if (pattern.endsWith(parts[0]) && key.endsWith(parts[0])) {
                            return true;
                        } else {
                            return false;
                        }
                    case 2:
                        if (pattern.length() <= key.length()) {
                            return matchPattern(parts[0], key.substring(0, parts[0].length())) &&
                                    matchPattern(parts[1], key.substring(key.length() - parts[1].length()));
                        }
                        return false;
                    default:
                        Log.logger.warn(new StringBuilder(strings[42]).append(pattern).append(strings[2]).toString());
                }
            }
            // Simple length & char matching
            if (key.length() != pattern.length()) return false;
            boolean execute = context == null;
            for (int i = 0; !execute || i < key.length(); i++, execute = true) {
                char patternChar = pattern.charAt(i);
                char keyChar = key.charAt(i);
                switch (patternChar) {
                    case '+':
                    case '?':
                        // '?' accepts any character
                        if (patternChar == '?' && context == null) {
                            break;
                        }
                        if (keyChar < '0' || keyChar > '9') {
                            return false;
                        }
                        break;
                    default:
                        if (keyChar != patternChar) {
                            return false;
                        }
                }
            }
            return true;
        } else {
            return key.equals(pattern);
        }
    }

    /**
     * Builds a regex by applying the escapePattern, bracketPattern and starPattern replacements in
     * that order, then wrapping the result in fixed prefix and suffix text. Only main uses it, to
     * display patterns.
     */
    private static Pattern toPattern(String key) {
        return Pattern.compile(new StringBuilder(strings[117]).append(starPattern.matcher(bracketPattern
                .matcher(escapePattern.matcher(key).replaceAll(strings[8])).replaceAll(strings[52])).replaceAll(strings[98])).append(strings[10])
                .toString(), Pattern.MULTILINE);
    }

    /**
     * True when the pattern holds any of the three wildcard markers. Only such patterns get the
     * wildcard handling in matchPattern.
     */
    private static boolean hasWildcard(String pattern) {
        if (pattern.contains("") || pattern.contains("") || pattern.contains("")) {
            return true;
        } else return false;
    }

    /**
     * Treats each alias key as a pattern and returns the value of the first one, in iteration
     * order, that matches the name. When none matches it returns a fixed default text.
     */
    public String lookup(String name) {
        String context = getContext();
        Iterator<?> iterator = aliasStore.entries().iterator();
        boolean execute = context == null;
        while(true) {
            if (execute) {
                if (iterator.hasNext()) execute = false;
                else return strings[26];
            } else {
                Map.Entry<?, ?> object = (Map.Entry<?, ?>) iterator.next();
                if (matchPattern(object.getKey().toString(), name)) {
                    return object.getValue().toString();
                }
                execute = true;
            }
        }
    }

    /**
     * Every stored entry is handed to ConfigResolver.addResolved, which decides what goes into the
     * new list. The returned list is separate from the one in the store.
     */
    public List<ConfigEntry> getEntries() {
        String context = getContext();
        List<ConfigEntry> values = store.getList(entriesKey, ConfigEntry.class);
        List<ConfigEntry> filteredEntries = new ArrayList<>();
        Iterator<ConfigEntry> iterator = values.iterator();
        boolean execute = context == null;
        while (true) {
            if (execute) {
                if (!iterator.hasNext()) return filteredEntries;
                execute = false;
            } else {
                ConfigResolver.addResolved(filteredEntries, iterator.next(), store, project);
                execute = true;
            }
        }
    }

    @Nullable
    public Path getFirstPath() {
        // Returns null when no entries are stored; otherwise the path of the entry added first.
        List<ConfigEntry> entries = store.getList(entriesKey, ConfigEntry.class);
        if (entries.isEmpty()) return null;
        Object o = entries.get(0);
        ConfigEntry e = (ConfigEntry) o;
        return e.getPath();
    }

    /**
     * The new entry gets null flags. When a default name is given it is written to the project's
     * settings file, and the result reports that write. Without a name the result is true.
     */
    public boolean addEntry(Path file, @Nullable String defaultName) {
        List<ConfigEntry> list = store.getList(strings[45], ConfigEntry.class);
        ConfigEntry e = createEntry(file, null);
        list.add(e);
        boolean writeOk = defaultName == null || writeValue(defaultName);
        return writeOk;
    }

    /**
     * The value of the most recent name line, or the table default if the file had none.
     */
    public Object getValue() {
        return this.lastValue;
    }

    public Path resolveDocumentPath(DocumentServices docServices) {
        // Returns null unless the DEMOL_VIEW debug flag is on.
        if (!DebugFlags.DEMOL_VIEW.isEnabled()) {
            return null;
        }
        return ConfigResolver.resolvePath(store, versionKey, false, docServices);
    }

    public String getStringFor(DocumentServices docServices) {
        // Falls back to a fixed default source when none is stored, then lets ConfigResolver
        // resolve it against the store.
        String source = store.getString(strings[31], strings[77]);
        String result = ConfigResolver.resolveString(store, false, docServices, source);
        return result;
    }

    public String getTitle() {
        return store.getString(strings[23], strings[11]);
    }

    public String getDescription() {
        return store.getString(strings[80], strings[94]);
    }

    public Path getPathFor(DocumentServices docServices) {
        Path path = ConfigResolver.resolvePath(store, documentPathKey, false, docServices);
        return path;
    }

    public boolean isEnabled() {
        // isEnabled and isDebug default to true when unset, while isStrict defaults to false.
        return store.getBoolean(strings[90], true);
    }

    public boolean isDebug() {
        return store.getBoolean(strings[35], true);
    }

    public boolean isStrict() {
        return store.getBoolean(strings[88], false);
    }

    public List<String> getList() {
        // The stored list setting is returned as one unsplit element in a read-only list.
        String line = store.getString(strings[50], "");
        return Collections.unmodifiableList(Arrays.asList(new String[]{line}));
    }

    /**
     * Prints each pattern with its regex form, then the match result for every key and pattern
     * pair, first grouped by key and then by pattern.
     */
    public static void main(String[] args) {
        String[] prefix = {strings[43], strings[44], strings[49], strings[72], strings[114],
                strings[30], strings[105],
                strings[91], strings[115], strings[63], strings[99], strings[12], strings[37], ""
        };
        String[] match = {strings[4], strings[112], strings[41], strings[46], strings[55],
                strings[79],
                strings[92], strings[108], strings[75], strings[87], strings[124], strings[29],
                ""};
        for (String pattern : prefix) {
            System.out.println(MessageFormat.format(strings[53], pattern, toPattern(pattern)));
        }
        System.out.println(strings[119]);
        for (String key : match) {
            for (String pattern : prefix) {
                System.out.println(MessageFormat.format(strings[118], key, pattern, String.valueOf(matchPattern(pattern, key))));
                matchPattern(pattern, key);
            }
            System.out.println(strings[39]);
        }
        System.out.println();
        System.out.println(strings[39]);
        System.out.println(strings[39]);
        System.out.println();
        for (String pattern : prefix) {
            for (String key : match) {
                System.out.println(MessageFormat.format(strings[20], key, pattern,
                        String.valueOf(matchPattern(pattern, key))));
                matchPattern(pattern, key);
            }
            System.out.println(strings[39]);
        }
        // After this, context is non-null for the rest of the process, which changes the early
        // exits in every method that reads it.
        if (Checks.isActive()) {
            setContext("");
        }
    }

    public String getSetting(String key) {
        return ConfigResolver.resolveSetting(store, true, project, key);
    }

    /**
     * Static, so a value set here affects all instances and every static matching helper.
     */
    public static void setContext(String context) {
        ProjectSecurity.context = context;
    }

    public static String getContext() {
        return context;
    }

    private static Exception wrapException(Exception e) {
        return e;
    }
}
