/*
 * Callback contract through which a tree model tells listeners that nodes were added, removed,
 * loaded or changed.
 */
package unnamed;

import java.util.EventListener;

public interface TreeListener extends EventListener {
	public void onNodeRemoved(NodeEvent e);

	public void onSubtreeRemoved(NodeEvent e);

	public void onNodeAdded(NodeEvent e);

	public void onLoaded(NodeEvent e);

	public void onChanged(NodeEvent e);
}
