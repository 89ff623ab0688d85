package unnamed;

import java.util.ArrayList;

import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.table.TableColumnExt;

/** The tree table of a document's structure. */
public class StructureTreeTable extends JXTreeTable {
    private static final long serialVersionUID = 1L;
    final ModelContext context;

    /**
     * Columns get their width from the user's store ("width." + name), their tool tip from toolBarText and
     * their title in the column menu from menuText; at most limit rows show. The cache settings are the
     * caller's (the table keeps no cache).
     */
    public StructureTreeTable(ModelContext context, StructureTreeModel model, ConfigMap userStore, boolean allowCache,
            int limit, ConfigMap toolBarText, ConfigMap menuText, ArrayList<String> neverCache, ConfigMap toolBarIcon) {
        super(model);
        this.context = context;
        setColumnControlVisible(true);
        setVisibleRowCount(Math.max(1, Math.min(limit, 20)));
        for (int i = 0; i < getColumnCount(); i++) {
            TableColumnExt c = getColumnExt(i);
            String name = String.valueOf(c.getHeaderValue());
            c.setToolTipText(toolBarText.getString(name, name));
            c.setTitle(menuText.getString(name, name));
            c.setPreferredWidth(userStore.getInt("width." + name, c.getPreferredWidth()));
        }
    }

    /** Row height ("rowHeight") and grid ("grid") from the display settings. */
    public void applyDisplaySettings(ConfigMap settings) {
        setRowHeight(settings.getInt("rowHeight", getRowHeight()));
        setShowGrid(settings.getBoolean("grid", false));
    }
}
