/*
 * Builds the tabbed content of a root panel and reads per-tab display settings from a ConfigMap.
 * Panels go through addTab, which creates the JTabbedPane inside root on first use and remembers
 * the last panel added; collapseTabs later replaces a one-tab pane with that panel directly. The
 * static lookups form each key by appending the tab id to a base key, and three of them fall back
 * to a shared key when the tab-specific entry is absent. All key texts come from a table that
 * decodeStrings builds once when the class loads.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class TabbedPanelFactory {
    /**
     * Key and layout texts used throughout; it must be built before the constants below, which
     * index into it.
     */
    private static final String[] strings = decodeStrings();

    /**
     * Base keys; per-tab keys are formed by appending the tab id to these.
     */
    public static final String keyFont = strings[6];
    public static final int defaultRowHeight = 18;
    public static final String keyForeground = strings[21];
    public static final String keyBackground = strings[9];
    public static final String keyTitle = strings[17];
    public static final String keyBorder = strings[19];
    /**
     * Public and not final, so any code can replace this shared colour.
     */
    public static Color highlightColor = new Color(0, 0.5f, 0);

    /**
     * Column headers used when no display name is configured for a tab.
     */
    protected static final String[] defaultHeaders = new String[] { strings[22], strings[15], strings[2] };

    protected JPanel root;
    /**
     * Created lazily by addTab and reset to null by collapseTabs.
     */
    protected JTabbedPane tabs = null;
    /**
     * The panel most recently passed to addTab; collapseTabs puts it into root when the tab pane
     * is removed.
     */
    private JPanel singlePanel = null;

    public TabbedPanelFactory(JPanel root) {
        this.root = root;
    }

    /**
     * Wires the table to the tab owner and its project data, builds a tree panel with headers, and
     * lays out the tree and the scrolled table in one panel that is also added as a tab.
     */
    public JPanel createTablePanel(TableTab owner, ConfigMap cj, org.jdesktop.swingx.JXTable tableSetup) {
        String tabId = owner.getId();

        owner.attachTable(tableSetup);
        tableSetup.setModel(owner.getProject().getTableData());
        tableSetup.setAutoCreateRowSorter(true);

        int mode = RequestBuilder.getCounter();

        tableSetup.setHorizontalScrollEnabled(true);
        // Setting the row filter to null clears any filter, so all model rows are shown.
        tableSetup.setRowFilter(null);

        final String[] headers;
        {
            String[] defaultHeadersNames = defaultHeaders;
            // cj must not be null here, because getDisplayName calls cj.get without a null check.
            String displayName = getDisplayName(cj, tabId);
            // If a display name is configured, the headers come from splitting it; otherwise the
            // default headers are used.
            final String[] settingHeaders = null != displayName ? displayName.split("") : defaultHeaders;
            defaultHeadersNames = settingHeaders;
            headers = defaultHeadersNames;
        }

        ProjectTreePanel projectTree = new ProjectTreePanel(owner.getProject(), headers);
        projectTree.setTable(tableSetup);
        // Layout parameters come from the string table; the two add calls below use table entries
        // as the constraints that place the tree and the table.
        LayoutSpec layout = new LayoutSpec(strings[7], strings[11], strings[5]);
        JPanel panel = new JPanel(layout.createLayout());

        panel.add(projectTree, strings[8]);
        panel.add(new JScrollPane(tableSetup), strings[20]);

        // Registering the panel as a tab also makes it the singlePanel that collapseTabs may
        // promote.
        addTab(panel, owner.getTitle(), owner.getIcon(), owner.getToolTip());

        if (mode == 0) {
            Checks.setFlag(!Checks.isFlagSet());
        }

        return panel;
    }

    public void addTab(JPanel panel, String name, Icon icon, String tip) {
        // The first call creates the tab pane and places it in root; later calls reuse it.
        if (tabs == null) {
            tabs = new JTabbedPane();
            root.add(tabs);
        }

        singlePanel = panel;

        tabs.addTab(name, icon, panel, tip);
    }

    public JPanel createPanel(TabInfo tab) {
        JPanel panel = new JPanel(new BorderLayout());

        addTab(panel, tab.getTitle(), null, tab.getToolTip());

        return panel;
    }

    public void collapseTabs() {
        // Acts only after at least one addTab call and while a tab pane exists.
        if (getSinglePanel() != null && tabs != null) {
            if (tabs.getTabCount() <= 1) {
                // Removing the only tab detaches the panel from the pane before it is added
                // straight to root, so the single page shows without a tab strip; tabs becomes
                // null so a later addTab builds a new pane.
                root.remove(tabs);
                tabs.removeTabAt(0);
                tabs = null;

                root.add(getSinglePanel());
            }
        }
    }

    /**
     * Copies the tab-specific background, font, border and selection-foreground entries from
     * config into settings, parsing font and border and splitting background into a String array.
     * The passed-in settings is changed and returned, or a new map is made when it is null; these
     * values must be Strings or the casts fail.
     */
    public static ConfigMap mergeSettings(ConfigMap config, ConfigMap settings, String tabId) {
        // tabName is the tab id, or empty when Lists.isEmpty reports the id empty, so blank ids
        // fall back to the base keys.
        final String tabName = Lists.isEmpty(tabId) ? "" : new StringBuilder("").append(tabId).toString();
        final String keyBackground = new StringBuilder().append(TabbedPanelFactory.keyBackground).append(tabName).toString();
        final String keySelectionForeground = new StringBuilder().append(strings[12]).append(tabName).toString();
        final String keyFont = new StringBuilder().append(TabbedPanelFactory.keyFont).append(tabName).toString();
        final String keyBorder = new StringBuilder().append(TabbedPanelFactory.keyBorder).append(tabName).toString();
        if (settings == null) {
            settings = new ConfigMap();
        }
        if (config.containsKey(keyBackground)) {
            settings.put(keyBackground, ((String) config.get(keyBackground)).split(""));
        }
        if (config.containsKey(keyFont)) {
            final String config_font = (String) config.get(keyFont);
            // A font entry that is present but null is skipped instead of parsed.
            if (config_font != null) {
                settings.put(keyFont, ConfigParser.parseFont(config_font));
            }
        }
        if (config.containsKey(keyBorder)) {
            settings.put(keyBorder, ConfigParser.parseBorder((String) config.get(keyBorder)));
        }
        if (config.containsKey(keySelectionForeground)) {
            settings.put(keySelectionForeground, (String) config.get(keySelectionForeground));
        }
        return settings;
    }

    /**
     * Returns null when cj is null; otherwise tries the tab-specific headers key, then a shared
     * headers key.
     */
    public static String[] getHeaders(ConfigMap cj, String tabId) {
        if (cj == null) return null;
        final String tabName = Lists.isEmpty(tabId) ? "" : new StringBuilder("").append(tabId).toString();
        String[] headers = (String[]) cj.get(new StringBuilder().append(strings[13]).append(tabName).toString());
        headers = headers == null ? (String[]) cj.get(strings[0]) : headers;
        return headers;
    }

    public static List<ConfigMap> getChildren(ConfigMap cj, String tabId) {
        if (cj == null) return null;
        final String tabName = Lists.isEmpty(tabId) ? "" : new StringBuilder("").append(tabId).toString();
        // Unchecked cast: the stored value must be a List of ConfigMap, or callers fail when they
        // use the elements.
        List<ConfigMap> children = (List<ConfigMap>) cj.get(new StringBuilder().append(strings[3]).append(tabName).toString());
        children = children == null ? (List<ConfigMap>) cj.get(strings[14]) : children;
        return children;
    }

    /**
     * Same lookup order as getHeaders: tab-specific key first, then a shared key; null when cj is
     * null or both are missing.
     */
    public static ConfigMap getSubSettings(ConfigMap cj, String tabId) {
        if (cj == null) return null;
        final String tabName = Lists.isEmpty(tabId) ? "" : new StringBuilder("").append(tabId).toString();String key = new StringBuilder().append(strings[16]).append(tabName).toString();
        ConfigMap settings = (ConfigMap) cj.get(key);
        settings = settings == null ? (ConfigMap) cj.get(strings[1]) : settings;
        return settings;
    }

    public static String getDisplayName(ConfigMap cj, String tabId) {
        final String tabName = Lists.isEmpty(tabId) ? "" : new StringBuilder("").append(tabId).toString();Object temp = cj.get(new StringBuilder().append(strings[23]).append(tabName).toString());
        return (String) temp;
    }

    /**
     * Falls back to 18 when cj is null or the key is absent; a value that is not an integer string
     * makes parseInt throw NumberFormatException.
     */
    public static int getRowHeight(ConfigMap cj, String tabId) {
        if (cj == null) return defaultRowHeight;
        final String tabName = Lists.isEmpty(tabId) ? "" : new StringBuilder("").append(tabId).toString();
        final String keyRowHeight = new StringBuilder().append(strings[4]).append(tabName).toString();
        if (cj.containsKey(keyRowHeight)) {
            int s = Integer.parseInt((String) cj.get(keyRowHeight));
            return s;
        }
        return defaultRowHeight;
    }

    /**
     * A tab counts as hidden only when its hidden key holds the marker text from the table,
     * compared without regard to case; a missing config or key means shown.
     */
    public static boolean isShown(ConfigMap cj, String tabId) {
        if (cj == null) return true;
        final String tabName = Lists.isEmpty(tabId) ? "" : new StringBuilder("").append(tabId).toString();
        final String keyHidden = new StringBuilder().append(strings[24]).append(tabName).toString();
        if (cj.containsKey(keyHidden) && ((String) cj.get(keyHidden)).equalsIgnoreCase(strings[10])) {
            return false;
        }
        return true;
    }

    /**
     * Returns the tab-specific label or null; unlike headers, there is no shared fallback.
     */
    public static String getLabel(ConfigMap cj, String tabId) {
        if (cj == null) return null;
        final String tabName = Lists.isEmpty(tabId) ? "" : new StringBuilder("").append(tabId).toString();
        Object temp = cj.get(new StringBuilder().append(strings[18]).append(tabName).toString());
        return (String) temp;
    }

    public JPanel getSinglePanel() {
        return singlePanel;
    }

    /**
     * Returns the tab pane while one exists, otherwise the single panel, which is null before any
     * addTab call.
     */
    public Component getDisplayComponent() {
        return tabs != null ? tabs : singlePanel;
    }

    // Unpacks the two length-prefixed, XOR-masked string tables
    private static String[] decodeStrings() {
        // Fills 25 slots from two packed tables; the second starts at the index where the first
        // stopped, each with its own first chunk length and key.
        String[] decoded = new String[25];
        java.util.Arrays.fill(decoded, "");
        int count = decodeChunks("", '\t', 112, decoded, 0);
        decodeChunks("", '\u001c', 80, decoded, count);
        return decoded;
    }

    /**
     * Writes chunks into out from index start and returns the next free index. Each character is
     * XORed with key combined with mask(index), where index restarts at 0 for each chunk, and the
     * character after a chunk gives the next chunk's length.
     */
    private static int decodeChunks(String packed, int firstLength, int key, String[] out, int start) {
        int count = start;
        int pos = 0;
        int chunkLength = firstLength;
        while (packed.length() > 0) {
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            for (int index = 0; index < chars.length; index++) {
                chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
            }
            out[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= packed.length()) {
                return count;
            }
            chunkLength = packed.charAt(pos);
            pos++;
        }
        return count;
    }

    /**
     * Mask value for a position within a chunk, repeating every seven characters; it differs from
     * the one in ModalTimeoutTask.
     */
    private static int mask(int index) {
        switch (index % 7) {
            case 0:
                return 21;
            case 1:
                return 60;
            case 2:
                return 82;
            case 3:
                return 62;
            case 4:
                return 99;
            case 5:
                return 66;
            default:
                return 122;
        }
    }
}
