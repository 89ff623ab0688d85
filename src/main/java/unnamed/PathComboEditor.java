package unnamed;

import javax.swing.plaf.basic.BasicComboBoxEditor;

/** Edits a combo's item as a path: a page shows its path; the text typed is the item. */
public class PathComboEditor extends BasicComboBoxEditor {
    @Override
    public void setItem(Object item) {
        super.setItem(item instanceof BuildStep step ? step.getPath() : item);
    }
}
