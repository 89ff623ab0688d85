/*
 * Checks that buildTooltipHtml includes an entry's name, category, parent path, note and
 * attributes in the returned HTML.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class YellowToolTipTest {

    @Test
    void tooltipDescribesTheEntry() {
        FileEntry root = new FileEntry(), e = new FileEntry(), kind = new FileEntry();
        root.name = "site";
        kind.name = "scan";
        e.name = "north";
        e.parent = root;
        e.category = kind;
        e.note = "checked";
        e.attributes.put("owner", "ana");
        String html = YellowToolTip.buildTooltipHtml(e);
        // Expected fragments: name followed by category, the parent path with a slash, the name
        // with its note, and each attribute key followed by its value.
        for (String part : new String[] {"northscan", "site/north", "north: checked", "ownerana"}) {
            assertTrue(html.contains(part), part);
        }
    }
}
