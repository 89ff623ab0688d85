/*
 * Copies a changed "selected" property onto the check box and ignores every other property.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JCheckBox;

/** Keeps a check box selected as its action is. */
class CheckBoxSync implements PropertyChangeListener {
    private final JCheckBox box;

    CheckBoxSync(TableDemo demo, JCheckBox box) {
        this.box = box;
    }

    public void propertyChange(PropertyChangeEvent e) {
        // Only Boolean.TRUE selects the box, so a null or non-Boolean new value clears it.
        if ("selected".equals(e.getPropertyName()))
            box.setSelected(Boolean.TRUE.equals(e.getNewValue()));
    }
}
