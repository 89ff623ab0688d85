/*
 * Mutable bundle of public settings fields that start disabled, null or zero, for callers to fill
 * in directly.
 */
package unnamed;

import geometry.Point2;
import geometry.Segment;

import java.util.List;

public class SceneSettings {

  public boolean enabled = false;
  public List<Integer> indices = null;
  public List<Integer> ids = null;
  public List<Point2> points = null;
  public List<Point2> controlPoints = null;
  public double minValue = 0.0;
  public double maxValue = 0.0;
  public Point2 anchor = null;
  public Segment startSegment = null;
  public Segment endSegment = null;
  public double weight = 0.0;
  public double offset = 0.0;

}
