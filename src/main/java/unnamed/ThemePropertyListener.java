/*
 * Property change listener holding a ChangeHandler as owner; propertyChange takes no action on any
 * received event.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ThemePropertyListener implements PropertyChangeListener {
    ThemePropertyListener(ChangeHandler handler) {
        this.owner = handler;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {

    }

    final ChangeHandler owner;
}
