/*
 * Callback interface for no-argument notifications that something has changed.
 */
package unnamed;

import java.util.EventListener;

public interface ChangeListener2 extends EventListener {

	public void onChange();
	
}
