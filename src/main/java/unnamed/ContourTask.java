/*
 * Measures crossings between two Feature paths and records each one as a two-point shape,
 * optionally with an annotated picture. execute walks the first input in unit steps of arc length;
 * at each sample it finds the local tangent, intersects that line with the second input, and keeps
 * the nearest hit. Every kept pair becomes a ShapeBase in a new content collection. When the
 * document reference is a curve entity, each pair also gets a rendered view, redrawn with a green
 * chord line, an orange vertical line and length labels, then saved as an image.
 */
package unnamed;

import geometry.Direction;
import geometry.ImperialUnitSource;
import geometry.Point2;
import geometry.Point3;
import geometry.Vector3;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javafx.util.Pair;

import javax.swing.JToolBar;

import org.jogamp.vecmath.Tuple3d;

public class ContourTask extends AbstractAnalysis
{
	/**
	 * Shared lookup table filled once by the static block; its entries serve as labels, log
	 * messages, input names and file-name parts.
	 */
	private static final String[] strings;
	
	// Decodes the string table
	static {
		String[] ss = new String[15];
		// Pre-filling means any slot the loop does not write is still a non-null String.
		java.util.Arrays.fill(ss, "");
		int ssi = 0;
		String s = "";
		int start = s.length();
		int mode = 4;
		int counter = -1;
		// Runs only while start is positive; default-branch entries come from the first table, and
		// after it is used up the loop switches to the second table with key 0, whose end leaves
		// through break out.
		out: for(;start > 0;)
		{
			int e = 78;
			int key = -1;
			++counter;
			String part = s.substring(counter, counter+mode);
			for(;;)
			{
				char[] cs = part.toCharArray();
				int start2 = 0;
				int end = cs.length;
				for(int i = start2; i < end; ++i)
			          cs[i] = (char)(cs[i] ^ (i % 7 != 0 ? i % 7 != 1 ? i % 7 != 2 ? i % 7 != 3 ? i % 7 != 4 ? i % 7 != 5 ? 11 : 77 : 87 : 56 : 109 : 89 : 69) ^ e);
				part = new String(cs).intern();
				switch(key)
				  {
				  case 0:
				    ss[ssi++] = part;
				    if((counter+=mode) < start)
				    {
				      mode=s.charAt(counter);
				      break;
				    }
				    break out;
				  default:
				    ss[ssi++] = part;
				    if((counter+=mode) < start)
				    {
				      mode=s.charAt(counter);
				      continue out;
				    }
				    // continue with the second table
				    s="";
				    start=s.length();
				    mode=12;
				    counter=-1;
				    break;
				  }
				e=83; ++counter; part=s.substring(counter, counter+mode); key=0;
			}
		}
		strings = ss;
	}
	
	public ContourTask(List<PluginResult> label, int scopes) {
		super(label, scopes);
	}

	public ContourTask(JToolBar toolBar, int scopes) {
		super(toolBar, scopes);
	}

	public ContourTask(int scopes, List<ButtonFactory> facts) {
		super(scopes, facts);
	}

	@Override
	public Messages2 getLabel() {
		return new Messages2(ContourTask.strings[8]);
	}

	@Override
	public String getDescription()
	{
		String s = null;
		return s;
	}

	@Override
	public boolean accepts(Object input)
	{
		boolean ok = super.accepts(input);
		if(!ok)
			return false;
		Feature mesh = null;
		if(input instanceof Feature)
		{
			mesh = (Feature) input;
			// At least two points are needed so that execute can always form a segment and a
			// tangent.
			ok = mesh.isValid() && mesh.getCount() >= 2;
		}
		else
			ok = false;
		// Both a non-Feature input and an unusable Feature end here with the same logged error.
		if(!ok)
		{
			Log.logger.error(ContourTask.strings[10]);
			return false;
		}
		return true;
	}

	@Override
	public Object execute()
	{
		// Input order follows getInputSpecs: the first Feature is the path that is sampled, the
		// second is the one intersected.
		Feature mesh = (Feature) this.inputs.get(0);
		Feature body = (Feature) this.inputs.get(1);
		DocumentServices doc = mesh.getDocument();
		Item3 item = doc.getItem();
		boolean found = false;
		ItemRef ref = doc.getItemRef();
		// Rendering depends on this chain: only a CurveEntity with a curve yields a non-null cd,
		// and cd being non-null is the sole test for making images.
		Entity plane = ref != null ? ref.getEntity() : null;
		CurveEntity p2 = plane instanceof CurveEntity ? (CurveEntity)plane : null;
		Curve c = p2 != null ? p2.getCurve() : null;
		CurveDescriptor cd = c != null ? new CurveDescriptor(c, null, true, strings[11]) : null;
		List<ImperialUnitSource> points = mesh.getPoints(false);
		double len = mesh.getLength();
		int n = points.size();
		List<ImperialUnitSource> bodyPoints = body.getPoints(false);
		// Sampling runs from d = 0 in steps of 1.0 until d reaches len; with len 3.5 the samples
		// are 0, 1, 2 and 3, and d = 4 ends the loop.
		double step = 1.0;
		double d = 0.0;
		boolean done = false;
		int segCount = 0;
		DocumentContent collection = item.createContent(mesh.getDisplayName() + strings[9], mesh.getUnits().getSettings());
		collection.getContentRoot().setColor(ColorPalette.whiteColor);
		List<Entity> without = Lists.asList(plane);
		Path tmp = Paths.get(doc.getDirectory(), strings[7], mesh.getDisplayName() + strings[3]);
		DefaultPaths.prepare(tmp, true);
		String dir = tmp.toString();
		double rez = 0.003;
		ImageFormat ext = ImageFormat.PNG;
		for(;;)
		{
			if(!done)
			{
				// Counted before the segment lookup, so labels and file names number samples, not
				// found crossings, and can skip values.
				++segCount;
				// The pair gives the index i of the segment containing distance d and the offset x
				// along that segment.
				Pair<Integer, Double> seg = Hull.findSegment(points, d);
				if(seg != null)
				{
					int i = seg.getKey();
					double x = seg.getValue();
					ImperialUnitSource frontPoint = points.get(i);
					// Reading points.get(i+1) relies on findSegment returning an index below the
					// last point.
					Direction frontTangent = Geometry2.direction(frontPoint, points.get(i+1));
					frontPoint = Geometry2.pointAlong(frontPoint, frontTangent, x);
					
					// Find out where this curve crosses to the other side
					List<Point3> otherIntersections = Hull.intersectAll(bodyPoints, false, new Point3(frontPoint), new Vector3(frontTangent));
					if(!Lists.isEmpty(otherIntersections))
					{
						// Extra crossings are logged, but processing continues with the nearest
						// one.
						if(otherIntersections.size() > 1)
							// more than one crossing found
							Log.logger.error(strings[14]);
						Point3 backPoint = null;
						// Strict less-than keeps the first of equally distant hits.
						double distBest = Double.POSITIVE_INFINITY;
						for(Point3 point : otherIntersections)
						{
							double dist2 = Geometry2.distance(frontPoint, point);
							if(dist2 < distBest)
							{
								backPoint = point;
								distBest = dist2;
							}
						}
						if(backPoint != null)
						{
							ShapeBase shape = new ShapeBase(null, doc);
							shape.setLabel(strings[12] + segCount, false);
							List<Point3> bodyPoints2 = new ArrayList<Point3>();
							bodyPoints2.add(new Point3(frontPoint));
							bodyPoints2.add(new Point3(backPoint));
							shape.setPoints(bodyPoints2);
							if(cd != null)
							{
								Vector3 view = Geometry2.vectorBetween(bodyPoints2.get(0), bodyPoints2.get(1));
								// Dropping the y component makes the camera look horizontally
								// along the chord's plan direction, with upVector as up.
								Vector3 viewn = new Vector3(view.x, 0, view.z);
								viewn.normalize();
								FrameMatrix frame = new FrameMatrix();
								frame.setOrigin((Tuple3d) Geometry2.midpoint(bodyPoints2.get(0), bodyPoints2.get(1)));
								frame.setView(viewn, Geometry2.upVector(), false, false);
								double height = 1.0;
								double width = 1.5;
								float padding = 0.5f;
								// The doubled extents give a 3 by 2 view centred on the chord
								// midpoint.
								width *= 2;
								height *= 2;
								// Render the view into an image so we can add stuff to it
								PropertyMap map = Renderer.render(frame, width, height, padding, rez, without, false, 0, doc, dir, mesh.getDisplayName() + strings[1] + segCount, ext, Settings3.DEFAULT, null, false);
								BufferedImage img = map != null ? (BufferedImage) map.get(strings[6]) : null;
								if(img != null)
								{
									// Pixel size follows from rez units per pixel: 3 / 0.003 =
									// 1000 wide and 2 / 0.003 = 666.67, truncated to 666 high.
									int W = (int) (width/rez);
									int H = (int) (height/rez);
									BufferedImage img2 = new BufferedImage(W, H, img.getType());
									Graphics2D g2 = img2.createGraphics();
									g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
									g2.drawImage(img, 0, 0, W, H, null);
								
									// Add some lines
									Point3 v0 = bodyPoints2.get(0);
									Point3 v1 = bodyPoints2.get(1);
									// Maps frame coordinates, centred at the origin, to pixels: x
									// = 0 lands at u = (0 + 1.5) * 1000 / 3 = 500; y is negated
									// because image rows grow downward.
									double u0 = (+frame.projectX(v0)+0.5*width)*W/width;
									double v0b = (-frame.projectY(v0)+0.5*height)*H/height;
									double u1 = (+frame.projectX(v1)+0.5*width)*W/width;
									double v1b = (-frame.projectY(v1)+0.5*height)*H/height;
									Painter.drawLine(g2, new Point2(u0, v0b), new Point2(u1, v1b), Color.GREEN, new BasicStroke((float)2.0), null);
									String label = Lists.formatLength(Geometry2.distance(v0, v1), 3, 0);
									double labelX = 0.5*(u0+u1);
									double labelY = 0.5*(v0b+v1b);
									Painter.drawLabel(labelX, labelY, label, true, true, Color.GRAY, Color.GREEN, 0, 0, 10, ColorPalette.labelFontAttributes, g2, true);
								
									// The orange line stays at column u0 and spans from the front
									// point's row to the back point's row, labelled with their y
									// difference.
									Painter.drawLine(g2, new Point2(u0, v0b), new Point2(u0, v1b), Color.ORANGE, new BasicStroke((float)2.0), null);
									label = Lists.formatLength(v0.y-v1.y, 3, 0);
									labelX = u0;
									labelY = 0.5*(v0b+v1b);
									Painter.drawLabel(labelX, labelY, label, true, true, Color.GRAY, Color.GREEN, 0, 0, 10, ColorPalette.labelFontAttributes, g2, true);
								
									g2.dispose();
									// Built from the same base name given to Renderer.render,
									// followed by the format's extension.
									String fileName = dir + "" + mesh.getDisplayName() + strings[1] + segCount + ext.extension();
									AlphaCalculator.saveImage(img2, fileName, ext);
								}
							}
							// The shape is added to the collection whether or not an image was
							// made.
							shape.applyContent(collection.getContentRoot(), null, mesh.getStyleA(), mesh.getStyleB(), mesh.getStyleC(), true);
							found = true;
						}
					}
				}
				d += step;
				if(d >= len)
					done = true;
			}
			else
				break;
		}
		Log.logger.error(strings[0]);
		// The first input is returned only if at least one crossing produced a shape.
		return found ? mesh : null;
	}

	@Override
	public List<InputSpec> getInputSpecs()
	{
		return Lists.asList(new InputSpec(Feature.class, new Messages2(strings[4]), strings[13]), new InputSpec(Feature.class, new Messages2(strings[2]), strings[5]));
	}
}
