/*
 * Switches the Swing look and feel among a fixed set of JTattoo themes plus Nimbus, and remembers
 * which one is active. A static initializer fills a private string table, from which property
 * keys, look-and-feel class names and log message keys are later read by fixed slot. It also
 * builds two parallel arrays of display names and class names in the same order. setThemeByName
 * finds a name in either array and passes its position to applyThemeIndex, which turns it into a
 * LookAndFeelType for applyTheme. applyTheme installs the look and feel, records it in
 * currentTheme and AppContext3, refreshes each initialized application window and adjusts a few UI
 * defaults.
 */
package unnamed;

import com.jtattoo.plaf.aero.AeroLookAndFeel;
import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;
import com.jtattoo.plaf.fast.FastLookAndFeel;
import com.jtattoo.plaf.graphite.GraphiteLookAndFeel;
import com.jtattoo.plaf.hifi.HiFiLookAndFeel;
import com.jtattoo.plaf.mcwin.McWinLookAndFeel;
import com.jtattoo.plaf.noire.NoireLookAndFeel;
import com.jtattoo.plaf.texture.TextureLookAndFeel;

import java.awt.Color;
import java.util.Properties;
import java.util.function.Consumer;

import javax.swing.BorderFactory;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ColorUIResource;

public class ThemeManager {
    private static final String fallbackLookAndFeel;
    /**
     * Position i must name the same theme that LookAndFeelType.fromIndex(i) returns, since
     * setThemeByName passes positions from here and applyTheme reads back by getIndex.
     */
    public static final String[] themeNames;
    /**
     * Kept in the same order as themeNames, so one index selects the same theme in both arrays.
     */
    public static final String[] themeClassNames;
    /**
     * Display name of the last type that applyTheme reached without an exception; it holds the
     * Aluminium name until then.
     */
    public static String currentTheme;
    /**
     * Takes precedence over currentTheme in getThemeName whenever it is not empty.
     */
    private static String cachedTheme;
    /**
     * Every property key, class name and message key used below is looked up here by a fixed slot.
     */
    private static final String[] strings;

    private static Properties createProperties() {
        return new Properties();
    }

    static {
        // Decode the string table: two blocks, each a run of length-prefixed chunks
        String[] decoded = new String[36];
        // Pre-filling means any slot the loop never reaches reads as an empty string rather than
        // null.
        java.util.Arrays.fill(decoded, "");
        int decodedCount = 0;
        String data = "";
        int dataLength = data.length();
        int chunkLength = 45;
        // Starts at -1 because each pass increments it before cutting the chunk, which also steps
        // over the length character after the previous chunk.
        int position = -1;
        int key = 18;
        boolean lastBlock = false;
        while (dataLength > 0) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int length = chars.length;
            int index = 0;
            do {
                int mask;
                // The mask cycles through seven values by character position and is combined with
                // the block key before being XORed into each char.
                switch (index % 7) {
                    case 0:
                        mask = 24;
                        break;
                    case 1:
                        mask = 64;
                        break;
                    case 2:
                        mask = 126;
                        break;
                    case 3:
                        mask = 122;
                        break;
                    case 4:
                        mask = 91;
                        break;
                    case 5:
                        mask = 75;
                        break;
                    default:
                        mask = 41;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < length);
            decoded[decodedCount++] = new String(chars).intern();
            // After a chunk, position points at the character holding the next chunk's length;
            // while that lies inside the data, its char value becomes the new length.
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            // When the second block's data is exhausted the loop ends; otherwise it moves on to
            // the second block with its own starting length and key.
            if (lastBlock)
                break;
            data = "";
            dataLength = data.length();
            chunkLength = 37;
            position = -1;
            key = 65;
            lastBlock = true;
        }
        strings = decoded;
        fallbackLookAndFeel = strings[15];
        themeNames = new String[]{
                LookAndFeelType.AERO.getThemeName(),
                LookAndFeelType.FAST.getThemeName(),
                LookAndFeelType.MCWIN.getThemeName(),
                LookAndFeelType.ALUMINIUM.getThemeName(),
                LookAndFeelType.GRAPHITE.getThemeName(),
                LookAndFeelType.HIFI.getThemeName(),
                LookAndFeelType.NOIRE.getThemeName(),
                LookAndFeelType.TEXTURE.getThemeName(),
                LookAndFeelType.NIMBUS.getThemeName()
        };
        themeClassNames = new String[]{
                LookAndFeelType.AERO.getThemeClassName(),
                LookAndFeelType.FAST.getThemeClassName(),
                LookAndFeelType.MCWIN.getThemeClassName(),
                LookAndFeelType.ALUMINIUM.getThemeClassName(),
                LookAndFeelType.GRAPHITE.getThemeClassName(),
                LookAndFeelType.HIFI.getThemeClassName(),
                LookAndFeelType.NOIRE.getThemeClassName(),
                LookAndFeelType.TEXTURE.getThemeClassName(),
                LookAndFeelType.NIMBUS.getThemeClassName()
        };
        currentTheme = LookAndFeelType.ALUMINIUM.getThemeName();
        cachedTheme = "";
    }

    /**
     * Returns cachedTheme unless it is empty, in which case the display name in currentTheme is
     * returned.
     */
    public static String getThemeName() {
        if ("".equals(cachedTheme))
            return getDefaultTheme();
        return cachedTheme;
    }

    private static String getDefaultTheme() {
        return currentTheme;
    }

    public static void setThemeByName(String themeName) {
        // The language is read before matching and is only consulted in the logging branches after
        // a successful apply.
        String currentLanguage = OptionsDialog2.getLanguage();
        int idx = 0;
        // Display names are tried first and the first equal entry wins; a null themeName never
        // matches because equals is called on the array entry.
        for (String name : themeNames) {
            if (name.equals(themeName)) {
                if (applyThemeIndex(idx)) {
                    if (Log.logger == null)
                        return;
                    Log.logger.info(new StringBuilder(String.valueOf(Messages3.getMessage(strings[8]))).append(themeName).toString());
                    if (currentLanguage == null)
                        return;
                }
                if (Log.logger != null)
                    Log.logger.error(new StringBuilder(String.valueOf(Messages3.getMessage(strings[25]))).append(themeName).toString());
                return;
            }
            idx++;
        }

        // Only reached when no display name matched; the same lookup runs over class names, so
        // either form selects a theme, and a name found in neither changes nothing.
        idx = 0;
        for (String name : themeClassNames) {
            if (name.equals(themeName)) {
                if (applyThemeIndex(idx)) {
                    if (Log.logger != null) {
                        Log.logger.info(new StringBuilder(String.valueOf(Messages3.getMessage(strings[14]))).append(themeName).toString());
                        if (currentLanguage == null)
                            return;
                    }
                    if (Log.logger != null)
                        Log.logger.error(new StringBuilder(String.valueOf(Messages3.getMessage(strings[24]))).append(themeName).toString());
                }
                return;
            }
            idx++;
        }
    }

    /**
     * index is a position in themeNames or themeClassNames; turning it into a type is left to
     * LookAndFeelType.fromIndex.
     */
    public static boolean applyThemeIndex(int index) {
        return applyTheme(LookAndFeelType.fromIndex(index));
    }

    public static boolean applyTheme(LookAndFeelType type) {
        boolean success;
        success = true;
        try {
            Properties properties = createProperties();
            // These properties are handed to the chosen JTattoo class's setTheme before that look
            // and feel is installed.
            properties.put(strings[26], strings[30]);
            properties.put(strings[32], "");
            properties.put(strings[1], strings[21]);
            properties.put(strings[17], strings[35]);
            properties.put(strings[29], strings[35]);
            properties.put(strings[2], strings[11]);
            properties.put(strings[4], strings[23]);
            properties.put(strings[16], strings[35]);
            properties.put(strings[7], strings[6]);
            properties.put(strings[13], strings[31]);
            properties.put(strings[20], strings[6]);
            // Each case leaves the labelled block with break applied, skipping success = false;
            // only the default path reaches it, and it still goes on to record and refresh below.
            applied:
            {
                switch (type) {
                    case AERO:
                        AeroLookAndFeel.setTheme(properties);
                        UIManager.setLookAndFeel(strings[34]);
                        break applied;
                    case ALUMINIUM:
                        AluminiumLookAndFeel.setTheme(properties);
                        UIManager.setLookAndFeel(strings[18]);
                        break applied;
                    case FAST:
                        FastLookAndFeel.setTheme(properties);
                        UIManager.setLookAndFeel(strings[28]);
                        break applied;
                    case GRAPHITE:
                        GraphiteLookAndFeel.setTheme(properties);
                        UIManager.setLookAndFeel(strings[0]);
                        break applied;
                    case HIFI:
                        HiFiLookAndFeel.setTheme(properties);
                        UIManager.setLookAndFeel(strings[27]);
                        break applied;
                    case MCWIN:
                        McWinLookAndFeel.setTheme(properties);
                        UIManager.setLookAndFeel(strings[22]);
                        break applied;
                    case NOIRE:
                        NoireLookAndFeel.setTheme(properties);
                        UIManager.setLookAndFeel(strings[33]);
                        break applied;
                    case TEXTURE:
                        TextureLookAndFeel.setTheme(properties);
                        UIManager.setLookAndFeel(strings[19]);
                        break applied;
                    // Nimbus is not a JTattoo theme, so the properties are not passed to it.
                    case NIMBUS:
                        UIManager.setLookAndFeel(strings[3]);
                        break applied;
                    default:
                        break;
                }
                success = false;
            }
            AppContext3.setThemeName(type.toString());
            // Taken from themeNames at the type's index, so getIndex must agree with the array
            // order.
            currentTheme = themeNames[type.getIndex()];
            // Windows already shown keep their old UI delegates until updateComponentTreeUI
            // reinstalls them; instances not yet INITIALIZED are skipped.
            AppBase.forEachInstance((Consumer<AppBase>) app -> {
                if (app.getState().includes(AppState.INITIALIZED) && app instanceof AppBase)
                    SwingUtilities.updateComponentTreeUI(app.getWindow().getComponent());
            });
            UIDefaults defaults = UIManager.getDefaults();
            defaults.put(strings[12], strings[9]);
            // A ColorUIResource, unlike a plain Color, marks the value as supplied by the look and
            // feel, so a later switch may replace it.
            UIManager.put(strings[10], new ColorUIResource(255, 247, 200));
            Border b = BorderFactory.createLineBorder(new Color(76, 79, 83));
            UIManager.put(strings[5], b);
            // 15000 ms keeps each tooltip visible for fifteen seconds.
            ToolTipManager.sharedInstance().setDismissDelay(15000);
        } catch (Exception e) {
            Log.logger.error(e.getMessage());
            Log.logger.debug(Log.stackTraceText(e));
            success = false;
        }
        return success;
    }
}
