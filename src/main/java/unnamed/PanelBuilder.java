package unnamed;

import java.util.List;

import javax.swing.JComponent;

/** Builds the property panel of an entry: its items, their component and their text. */
public interface PanelBuilder {

    JComponent createComponent(Entry entry);

    PanelItem[] createItems(Entry entry);

    /** The entry's full info as lines of text. */
    String describe(Entry entry);

    ItemGroup buildRoot(Entry entry);

    List<PanelItem> createSubItems(Entry entry);

    PanelItem createFooter(Entry entry);
}
