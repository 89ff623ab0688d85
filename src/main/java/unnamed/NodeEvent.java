package unnamed;

public class NodeEvent
{
  private PropertyMap node = null;

  public NodeEvent(PropertyMap node)
  {
    this.node = node;
  }

  public PropertyMap getNode()
  {
    return node;
  }
}
