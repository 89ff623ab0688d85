package unnamed;

public class NodeEvent
{
  private PropertyMap node = null;

  public NodeEvent(PropertyMap node)
  {
    this.node = node;
  }

  /** An event whose values are put one by one. */
  public NodeEvent()
  {
    this(new PropertyMap());
  }

  public void put(String key, Object value)
  {
    node.put(key, value);
  }

  public PropertyMap getNode()
  {
    return node;
  }
}
