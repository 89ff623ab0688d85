/*
 * Holds the settings of an image-tracing tool and provides static helpers that turn a thresholded
 * image into 3D points and fit a sheet frame to them. collectPoints and collectPointsInRadius
 * sample every pixel through PixelSampler, drop samples whose absolute z exceeds the bias, map the
 * rest to world space through the source frame, and filter them in the target frame's local
 * coordinates by a rectangular or circular window. alignToImage hands the kept points to
 * Intersection.intersect and, when the fit is accepted, moves the target frame along the source
 * frame's z onto that plane and rebuilds it with buildFrame, which also rewrites the caller's
 * corner list. copyFrom carries the shareable settings between instances.
 */
package unnamed;

import app.resource.QualityLevel;
import geometry.ImperialUnitSource;
import geometry.Point2;
import geometry.Point3;
import geometry.Vector3;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.Tuple3d;

public class ImageTrace extends BaseTool {

  /**
   * The document services this tool works against, set by the constructor and copied by reference
   * in copyFrom.
   */
  public DocumentServices source;
  public Point3 startPoint = null;
  public Vector3 direction = null;
  public FrameMatrix transform = null;
  public List<Point3> points = null;
  public Vector3 offset = null;
  public Point3 center = null;
  public FrameMatrix baseTransform = null;
  public List<Point3> outline = null;
  public FrameMatrix matrix;
  public double scaleX;
  public double scaleY;
  public double offsetX;
  public double offsetY;
  public double rotation;
  public double thickness;
  public double spacing;
  public double margin;
  public double tolerance;
  public boolean closed;
  public boolean visible;
  public double angle;
  public int segmentCount;
  public boolean selected;
  public boolean locked;
  public boolean hidden;
  public boolean dirty;
  public boolean enabled;
  public DbRecord style;
  public String label;
  public double width;
  public double height;
  public double depth;
  public double weight;
  public int index;
  public double ratio;
  public int columns;
  public int rows;
  public int steps;
  public double step;
  public double jitter;
  public boolean smooth;
  public Path path;
  public String name;
  public boolean flipped;
  public ImageFormat format;
  public Path outputPath;
  public boolean exportEnabled;
  public String prefix;
  public String suffix;
  public double resolution;
  public String comment;
  public boolean reversed;
  public double density;
  public Palette palette;
  public double startAngle;
  public double endAngle;
  public boolean filled;
  public String fontName;
  public boolean bold;
  public String title;
  public boolean underline;
  public String caption;
  public boolean italic;
  public GridSettings gridSettings;
  public double originX;
  public double originY;
  /**
   * Starts as a fresh XmlSource in the constructor and is not copied by copyFrom, so each instance
   * keeps its own.
   */
  public XmlSource history;
  public double zoom;
  public double pan;
  public QualityLevel quality;
  public int level;
  public double tension;
  public double friction;
  public int iterations;
  public boolean converged;
  public boolean debug;
  public boolean verbose;
  public int batch;
  public double gain;
  public int channel;
  public boolean stereo;
  /**
   * Fields from here to the end are set neither by the constructor nor by copyFrom, so they start
   * at Java defaults (0, false or null) and must be assigned directly.
   */
  public double stepX;
  public double stepY;
  public boolean squareCells;
  public boolean freeCells;
  public int interpolationOrder;
  public trace.Alignment alignment;
  public boolean snap;
  public double edgeTolerance;
  public double cornerTolerance;
  public boolean manualMode;
  public double startOffset;

  public ImageTrace(DocumentServices source) {
    super();
    this.matrix = null;
    scaleX = 0.0;
    scaleY = 0.0;
    offsetX = 0.0;
    offsetY = 0.0;
    rotation = 0.0;
    thickness = 0.0;
    spacing = 0.0;
    margin = 0.0;
    tolerance = 0.0;
    closed = false;
    visible = false;
    angle = 0.0;
    segmentCount = 0;
    selected = false;
    locked = false;
    hidden = false;
    dirty = false;
    enabled = false;
    style = null;
    label = null;
    width = 0.0;
    height = 0.0;
    depth = 0.0;
    weight = 0.0;
    index = 0;
    ratio = 0.0;
    columns = 0;
    rows = 0;
    steps = 0;
    step = 0.05;
    jitter = 0.0;
    smooth = false;
    path = null;
    name = "";
    flipped = false;
    format = ImageFormat.PNG;
    outputPath = null;
    exportEnabled = false;
    prefix = null;
    suffix = null;
    resolution = 0.005;
    comment = "";
    reversed = false;
    density = 0.1;
    palette = null;
    startAngle = 0.0;
    endAngle = 0.0;
    filled = false;
    fontName = null;
    bold = false;
    title = null;
    underline = false;
    caption = null;
    italic = false;
    gridSettings = null;
    originX = 0.0;
    originY = 0.0;
    history = new XmlSource();
    quality = QualityLevel.STANDARD;
    level = 1;
    tension = ItemUtils.DEFAULT_TENSION;
    friction = ItemUtils.DEFAULT_FRICTION;
    iterations = ItemUtils.DEFAULT_ITERATIONS;
    converged = ItemUtils.DEFAULT_CONVERGED;
    debug = false;
    verbose = ItemUtils.DEFAULT_VERBOSE;
    batch = ItemUtils.DEFAULT_BATCH;
    gain = ItemUtils.DEFAULT_GAIN;
    channel = ItemUtils.DEFAULT_CHANNEL;
    stereo = ItemUtils.DEFAULT_STEREO;

    this.source = source;
  }

  /**
   * Scans columns in the outer loop and rows in the inner one, so kept points come out ordered by
   * x, then by y.
   */
  public static List<Point3> collectPoints(BufferedImage image, double threshold, FrameMatrix frame,
      double bias, FrameMatrix targetFrame, Point2 rangeMax, Point2 rangeMin) {
    List<Point3> result = new ArrayList<>();
    int width = image.getWidth();
    int height = image.getHeight();
    int count = 0;
    for (int x = 0; x < width; x++) {
      for (int y = 0; y < height; y++) {
        // A null sample skips the pixel; samples whose absolute z exceeds bias are dropped too, so
        // a bias of 0 keeps only samples with z exactly 0.
        Point3 pt = PixelSampler.sample(image, null, threshold, x, y);
        if (pt == null || Math.abs(pt.z) > bias)
          continue;
        Point3 transformed = frame.toWorld(pt.x, pt.y, pt.z);
        if (transformed == null)
          continue;
        // Without a target frame, pt keeps the sampler's own coordinates, so the window tests
        // below are applied to those raw values instead of target-local ones.
        if (targetFrame != null)
          pt = targetFrame.toLocal(transformed);
        // keep points inside rangeMax and outside rangeMin, per axis
        if (rangeMax != null && (Math.abs(pt.x) > rangeMax.x || Math.abs(pt.y) > rangeMax.y))
          continue;
        // With rangeMax (2, 2) and rangeMin (1, 1), a point at local (1.5, 0.5) is dropped because
        // its y is below 1, while (1.5, 1.5) is kept.
        if (rangeMin != null && (Math.abs(pt.x) < rangeMin.x || Math.abs(pt.y) < rangeMin.y))
          continue;
        // The world-space point is stored, not the local one used for the window tests.
        result.add(transformed);
        count++;
      }
    }
    return result;
  }

  public static List<Point3> collectPointsInRadius(BufferedImage image, double threshold, FrameMatrix frame,
      double bias, FrameMatrix targetFrame, double radiusMax, double radiusMin) {
    List<Point3> result = new ArrayList<>();
    int width = image.getWidth();
    int height = image.getHeight();
    // Radii are squared once so the loop can compare squared distances without a square root; a
    // negative radius becomes -1, which turns that bound off. With radiusMax 3 the bound is 9, so
    // a point at local (2, 2), with squared distance 8, is kept.
    double rMax = radiusMax >= 0 ? radiusMax * radiusMax : -1;
    double rMin = radiusMin >= 0 ? radiusMin * radiusMin : -1;
    int count = 0;
    for (int x = 0; x < width; x++) {
      for (int y = 0; y < height; y++) {
        Point3 pt = PixelSampler.sample(image, null, threshold, x, y);
        if (pt == null || Math.abs(pt.z) > bias)
          continue;
        Point3 transformed = frame.toWorld(pt.x, pt.y, pt.z);
        if (transformed == null)
          continue;
        if (targetFrame != null)
          pt = targetFrame.toLocal(transformed);
        // Distance is measured in the local xy plane only; z plays no part.
        double dist2 = pt.x * pt.x + pt.y * pt.y;
        if (rMax >= 0 && dist2 > rMax)
          continue;
        if (rMin >= 0 && dist2 < rMin)
          continue;
        result.add(transformed);
        count++;
      }
    }
    return result;
  }

  /**
   * Moves the target frame onto the plane fitted to the image points; returns
   * false when the fit is too poor.
   */
  public static boolean alignToImage(
      BufferedImage image,
      double threshold,
      FrameMatrix frame,
      double bias,
      FrameMatrix targetFrame,
      List<ImperialUnitSource> corners,
      double width,
      double height,
      Point2 rangeMax,
      Point2 rangeMin) {
    // Passing targetFrame means the window filtering happens in its local coordinates before the
    // fit.
    List<Point3> points = collectPoints(image, threshold, frame, bias, targetFrame, rangeMax, rangeMin);
    Intersection result = Intersection.intersect(points, Settings3.DEFAULT, true);
    // The fit is accepted only when distance is not greater than 1e-05; otherwise false is
    // returned and targetFrame and corners are left untouched.
    if (!(result.distance > 1e-05)) {
      // Apply to sheet and rebuild frame
      double planeZ = frame.toLocal(result.point).z;
      Point3 targetPos = targetFrame.origin();
      double targetDepth = frame.toLocal(targetPos).z;
      Vector3 move = new Vector3(0.0, 0.0, planeZ - targetDepth);
      targetPos = Geometry2.sum(targetPos, frame.toWorldVector(move.x, move.y, move.z));
      // buildFrame also replaces the contents of corners, so after a successful call the caller's
      // list holds the new corner positions.
      targetFrame.applyFrame(
          buildFrame(
              result.normal,
              targetPos,
              frame.normal(),
              corners,
              width,
              height));
      return true;
    }
    return false;
  }

  /**
   * Needs at least four entries in corners; only the first four are read before the list is
   * cleared and refilled with exactly four.
   */
  public static FrameMatrix buildFrame(
      Vector3 normal,
      Point3 origin,
      Vector3 previousNormal,
      List<ImperialUnitSource> corners,
      double width,
      double height) {
    // Each corner is passed with previousNormal and the new plane's origin and normal to
    // Geometry2.intersectLine; the first and second results span the new x axis, and the second
    // and third span the y axis.
    Point3 topLeft = Geometry2.intersectLine(origin, normal, corners.get(0), previousNormal);
    Point3 topRight = Geometry2.intersectLine(origin, normal, corners.get(1), previousNormal);
    Point3 bottomRight = Geometry2.intersectLine(origin, normal, corners.get(2), previousNormal);
    Point3 bottomLeft = Geometry2.intersectLine(origin, normal, corners.get(3), previousNormal);
    Vector3 axisX = Geometry2.vectorBetween(topLeft, topRight);
    Vector3 axisY = Geometry2.vectorBetween(topRight, bottomRight);

    FrameMatrix frame = new FrameMatrix();
    frame.setAxes(axisX, axisY, true, true);
    frame.setOrigin((Tuple3d) origin);

    // The list is refilled with the corners of a width by height rectangle centered on the new
    // origin: width 4 and height 2 give local (-2, -1), (2, -1), (2, 1) and (-2, 1) before mapping
    // to world.
    corners.clear();
    corners.add(new ImperialUnitSource(frame.toWorld(-0.5 * width, -0.5 * height, 0.0)));
    corners.add(new ImperialUnitSource(frame.toWorld(0.5 * width, -0.5 * height, 0.0)));
    corners.add(new ImperialUnitSource(frame.toWorld(0.5 * width, 0.5 * height, 0.0)));
    corners.add(new ImperialUnitSource(frame.toWorld(-0.5 * width, 0.5 * height, 0.0)));
    return frame;
  }

  /**
   * Copies settings field by field, with object fields copied by reference; the geometry fields,
   * matrix, scale, offset and rotation, the selection flags, style, label, comment, palette,
   * gridSettings, history, stereo and the fields declared after it keep this instance's values.
   */
  public void copyFrom(ImageTrace source) {
    this.source = source.source;
    this.thickness = source.thickness;
    this.spacing = source.spacing;
    this.margin = source.margin;
    this.tolerance = source.tolerance;
    this.closed = source.closed;
    this.visible = source.visible;
    this.angle = source.angle;
    this.segmentCount = source.segmentCount;
    this.width = source.width;
    this.height = source.height;
    this.depth = source.depth;
    this.weight = source.weight;
    this.index = source.index;
    this.ratio = source.ratio;
    this.columns = source.columns;
    this.rows = source.rows;
    this.steps = source.steps;
    this.step = source.step;
    this.jitter = source.jitter;
    this.smooth = source.smooth;
    this.path = source.path;
    this.name = source.name;
    this.flipped = source.flipped;
    this.format = source.format;
    this.outputPath = source.outputPath;
    this.exportEnabled = source.exportEnabled;
    this.prefix = source.prefix;
    this.suffix = source.suffix;
    this.resolution = source.resolution;
    this.reversed = source.reversed;
    this.density = source.density;
    this.startAngle = source.startAngle;
    this.endAngle = source.endAngle;
    this.filled = source.filled;
    this.fontName = source.fontName;
    this.bold = source.bold;
    this.title = source.title;
    this.underline = source.underline;
    this.caption = source.caption;
    this.italic = source.italic;
    this.originX = source.originX;
    this.originY = source.originY;
    this.zoom = source.zoom;
    this.pan = source.pan;
    this.quality = source.quality;
    this.level = source.level;
    this.tension = source.tension;
    this.friction = source.friction;
    this.iterations = source.iterations;
    this.converged = source.converged;
    this.debug = source.debug;
    this.verbose = source.verbose;
    this.batch = source.batch;
    this.gain = source.gain;
    this.channel = source.channel;
    // state is inherited from BaseTool and is carried over along with the settings.
    this.state = source.state;
  }

}
