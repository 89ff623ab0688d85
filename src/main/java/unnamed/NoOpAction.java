/*
 * Gives Action no-op defaults so that only actionPerformed stays abstract and a lambda can serve
 * as an Action: values are never stored, getValue always returns null, the enabled state is fixed
 * at true, and listeners are ignored.
 */
package unnamed;

import java.beans.PropertyChangeListener;

import javax.swing.Action;

@FunctionalInterface
interface NoOpAction extends Action {
    @Override
    public default Object getValue(String key) {
        return null;
    }

    @Override
    public default void putValue(String key, Object value) {
    }

    @Override
    public default void setEnabled(boolean b) {
    }

    @Override
    public default boolean isEnabled() {
        return true;
    }

    @Override
    public default void addPropertyChangeListener(PropertyChangeListener pcl) {
    }

    @Override
    public default void removePropertyChangeListener(PropertyChangeListener pcl) {
    }
}
