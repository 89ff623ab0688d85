/*
 * Declares seven callbacks for node selection, expansion, collapse, insertion, removal, change and
 * renaming, each receiving a NodeEvent wrapping a PropertyMap.
 */
package unnamed;

import java.util.EventListener;

public interface NodeListener extends EventListener
{
  public void nodeSelected(NodeEvent event);
  public void nodeExpanded(NodeEvent event);
  public void nodeCollapsed(NodeEvent event);
  public void nodeInserted(NodeEvent event);
  public void nodeRemoved(NodeEvent event);
  public void nodeChanged(NodeEvent event);
  public void nodeRenamed(NodeEvent event);
}
