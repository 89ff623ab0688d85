/*
 * Property change listener bound to a ChangeHandler kept as owner; its propertyChange takes no
 * action on events.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ThemeChangeListener implements PropertyChangeListener {
    ThemeChangeListener(ChangeHandler handler) {
        this.owner = handler;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {

    }

    final ChangeHandler owner;
}
