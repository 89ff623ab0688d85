/*
 * Tool that wraps one ShapeCore, built from the three constructor arguments and exposed through a
 * public field.
 */
package unnamed;

public class BoundedShape extends BaseTool {

  public ShapeCore shape;

  public BoundedShape(boolean selectionOnly, double thickArc, double wsCapHeight) {
    this.shape = new ShapeCore(selectionOnly, thickArc, wsCapHeight);
  }

}
