/*
 * Builds panorama images and angle logs from stored camera records, with main choosing one task by
 * comparing a mode string. One task rescales a single image to 2048 and writes it as PNG. Another
 * resamples a record's color layer into an equirectangular image and marks candidate points on it.
 * A third draws a path polyline on a 1000x500 canvas. logResult and logAngles only compute and
 * log. The methods share only the strings table, which the static initializer fills once with
 * every path, message, mode name and map key used here.
 */
package unnamed;

import app.resource.Filter;
import app.resource.ImageProcessor;
import app.resource.LoadMode;
import geometry.Matrix4;
import geometry.Point2;
import geometry.Point3;
import geometry.Result;
import geometry.Vector3;
import geometry.PixelPoint;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.Tuple3d;

public abstract class Panorama
{
	/**
	 * Read by fixed index everywhere below, so each index must match the position at which the
	 * static initializer stores that entry.
	 */
	private static final String[] strings;

	public static void main (String args[])
		throws IOException
	{
		Checks.flags ();

		Log.log (strings[25]);

		// When the mode matches none of the three entries, main writes nothing beyond the opening
		// log line.
		String mode = strings[18];
		if (mode.equals (strings[12]))
		{
			BufferedImage img = ImageFiles.read (Paths.get (strings[16]).toFile ());
			// When ImageFiles.read gives null, no file is written.
			if (img != null)
			{
				ImageProcessor ip = ImageProcessor.create (img, Filter.DEFAULT);
				// The scaled processor replaces ip, because the image written next is taken from
				// it.
				ip = ip.scale (2048, false);
				File f = Paths.get (strings[26]).toFile ();
				ImageFiles.write (ip.getImage (), f, ImageFormat.PNG);
			}
		}
		else if (mode.equals (strings[22]))
		{
			renderPanorama ();
		}
		else if (mode.equals (strings[7]))
		{
			drawPath ();
		}
	}

	public static void renderPanorama ()
	{
		Checks.flags ();
		DbRecord rec = new DbRecord (Paths.get (strings[5]), null);
		Layer layer = rec.getLayer ();
		// Both images and the downsampling factor come from the layer, so the method logs an error
		// and stops when there is none.
		if (layer == null)
		{
			Log.logger.error (strings[21] + rec.getName ());
			return;
		}
		BufferedImage imgColor = layer.load (PageState.COLOR, LoadMode.PRELOAD).getBufferedImage ();
		BufferedImage imgDepth = layer.load (PageState.DEPTH, LoadMode.PRELOAD).getBufferedImage ();
		int downsampling = layer.getDownsampling ();
		Matrix4 matrix = rec.getMatrix ();
		// The inverse maps the world-space corners built below into the record's frame before they
		// go to findCandidates.
		Matrix4 matrixInv = new Matrix4 (matrix);
		matrixInv.invert ();
		Camera camera = new Camera ();
		camera.setPosition ((Tuple3d) rec.getPosition ());
		camera.setOrientation (rec.getHeading (), rec.getPitch (), false, false);
		double transformationX = 0;
		double transformationY = 0;
		double transformationZ = 2;
		double width = 1;
		double height = 1;
		// The corners of a 1x1 square centred on the view axis at depth 2 are taken into world
		// space, for example topLeft at camera (-0.5, -0.5, 2). The list keeps the order top-left,
		// top-right, bottom-right, bottom-left.
		Point3 topLeft = camera.toWorld ((-0.5)*width + transformationX,
			(-0.5)*height + transformationY,
			transformationZ);
		Point3 topRight = camera.toWorld ((0.5)*width + transformationX,
			(-0.5)*height + transformationY,
			transformationZ);
		Point3 bottomRight = camera.toWorld ((0.5)*width + transformationX,
			(0.5)*height + transformationY,
			transformationZ);
		Point3 bottomLeft = camera.toWorld ((-0.5)*width + transformationX,
			(0.5)*height + transformationY,
			transformationZ);
		List<Point3> cp = new ArrayList<> ();
		cp.add (topLeft);
		cp.add (topRight);
		cp.add (bottomRight);
		cp.add (bottomLeft);
		Log.logger.debug (strings[10]);
		ImageProcessor ip = ImageProcessor.create (imgColor, Filter.DEFAULT);
		if (ip == null)
		{
			Log.logger.error (strings[19]);
			return;
		}
		Log.logger.debug (strings[8]);
		List<Point3> transformedPoints = new ArrayList<> ();
		// transform's return value is unused, so it acts on p, which is built from each corner and
		// then collected.
		for (Point3 point:cp)
		{
			Point3 p = new Point3 (point);
			matrixInv.transform (p);
			transformedPoints.add (p);
		}
		List<Candidate> candidates = ip.findCandidates (imgDepth,
			downsampling, null, null, transformedPoints, 1, true, strings[14], null);
		Log.logger.debug (strings[6]);
		int width2 = imgColor.getWidth ();
		int height2 = imgColor.getHeight ();
		// The height is half the width, 2000x1000, so the image spans 360 degrees of longitude and
		// 180 of latitude.
		int outputWidth = 2000;
		int outputHeight = outputWidth/2;
		BufferedImage output = new BufferedImage (outputWidth, outputHeight, BufferedImage.TYPE_INT_RGB);
		Vector3 lineDirection = new Vector3 ();
		Point3 inters = new Point3 ();
		for (int x = 0; x < outputWidth; ++x)
		{
			for (int h = 0; h < outputHeight; ++h)
			{
				// Both angles are snapped to a source pixel before conversion. With width2 = 4000,
				// x = 0 gives lon = 2π and x = 1000 gives π. With height2 = 2000, h = 0 gives lat
				// = π/2 and h = 500 gives 0.
				double lon = 2*Math.PI*(int)((double)(outputWidth - x)*width2/outputWidth)/width2;
				double lat = Math.PI*((int)((double)(outputHeight - h)*height2/outputHeight) - height2/2.0)/height2;
				Matrices.fromSpherical (lon, lat, inters);
				// The spherical point's axes are reordered and x is negated to form the direction
				// that sampleColor looks up.
				lineDirection.set (-inters.x, inters.z, inters.y);
				int rgb = Geometry3.sampleColor (lineDirection, imgColor, downsampling, null).getRGB ();
				output.setRGB (x%outputWidth, h%outputHeight, rgb);
			}
		}
		Graphics2D g = output.createGraphics ();
		g.setRenderingHint (RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
		// A null candidate list leaves the panorama without markers.
		if (candidates != null)
		{
			for (Candidate c:candidates)
			{
				Point2 pic = Geometry3.toImagePoint (c.getX (), c.getY (), c.getZ (), width2, height2);
				int picX = (int)pic.x;
				int picY = (int)pic.y;
				// This scales source pixels to panorama pixels: picX = 1000 with width2 = 4000 and
				// outputWidth = 2000 gives panoX = 500.
				int panoX = (int)((double)picX*outputWidth/width2);
				int panoY = (int)((double)picY*outputHeight/height2);
				Color color = new Color (c.getColor ());
				// Each candidate gets one pixel whose red is forced to 255 while green and blue
				// keep the candidate's color.
				output.setRGB (panoX%outputWidth, panoY%outputHeight, ColorUtils.toRgb (255,
					color.getGreen (),
					color.getBlue ()));
			}
		}
		g.dispose ();
		ImageFiles.write (output, strings[2], ImageFormat.JPG);
		Log.logger.debug (strings[20]);
	}

	public static void drawPath ()
	{
		Matrix4 matrix = new Matrix4 ();
		Checks.flags ();
		matrix.setIdentity ();
		// The rotation angle is 0 degrees, and the two points sit at x = ±100, mirrored about the
		// y-z plane.
		Vector3 microtranslation = new Vector3 (0, 1, 0);
		double angle = 0 * Math.PI/180;
		Vector3 angleAxis = new Vector3 (1, 0, 0);
		Matrix4 rotations = Matrices.rotation (microtranslation, angle, angleAxis, new Vector3 (0, 1, 0), new Vector3 (0, 0, 1));
		Point3 topLeft = new Point3 (100, -10, 0.5);
		Point3 topRight = new Point3 (-100, -10, 0.5);
		rotations.transform (topLeft);
		rotations.transform (topRight);
		int width = 1000;
		int height = 500;
		Matrix4 matrixInv = new Matrix4 (matrix);
		matrixInv.invert ();
		// The values come back in a PropertyMap and are read by key and cast. Each entry of angles
		// is used below with x as longitude and y as latitude.
		PropertyMap resultMap = Geometry3.computeAngles (width, height, matrix, matrixInv, topLeft, topRight);
		double aV = (Double)resultMap.get (strings[31])*180/Math.PI;
		double aH = (Double)resultMap.get (strings[24])*180/Math.PI;
		Point2[] angles = (Point2[])resultMap.get (strings[32]);
		Point3 target = (Point3)resultMap.get (strings[34]);
		ArrayList<Point2> path = (ArrayList<Point2>)resultMap.get (strings[11]);
		// longitude
		double longitudeLeft = angles[0].x;
		double longitudeRight = angles[1].x;
		// latitude
		double latitudeTop = angles[0].y;
		double latitudeBottom = angles[1].y;
		// pixel coords
		PixelPoint pl = Geometry3.toPixel (angles[0], width, height);
		PixelPoint pr = Geometry3.toPixel (angles[1], width, height);
		int xTopLeft = pr.x;
		int xTopRight = pl.x;
		// This handles longitude wrap: with pl.x = 100 and pr.x = 900 at width 1000, xTopRight
		// becomes 1100.
		if (pl.x < pr.x)
		{
			xTopRight += width;
		}
		int yTopLeft = 0;
		BufferedImage output = new BufferedImage (width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = output.createGraphics ();
		g.setRenderingHint (RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
		g.setColor (Color.WHITE);
		// A path of n points gives n - 1 segments, so a path with zero or one point draws nothing.
		// Every segment is shifted left by xTopLeft.
		for (int i = 0; i < path.size () - 1; ++i)
		{
			Point2 p1 = path.get (i);
			Point2 p2 = path.get (i + 1);
			PixelPoint pp1 = Geometry3.toPixel (p1, width, height);
			int x1 = pp1.x;
			int y1 = pp1.y;
			PixelPoint pp2 = Geometry3.toPixel (p2, width, height);
			int x2 = pp2.x;
			int y2 = pp2.y;
			Line2D line = new Line2D.Double (x1 - xTopLeft, y1 - yTopLeft, x2 - xTopLeft, y2 - yTopLeft);
			g.draw (line);
		}
		g.dispose ();
		ImageFiles.write (output, strings[37], ImageFormat.JPG);
		target = null;
	}

	/**
	 * Rotates the corners of a rectangle at depth 1, passes them to computeBounds for a 10000x5000
	 * panorama with identity matrices, and logs the result's x, z, y and w in that order.
	 */
	public static void logResult ()
	{
		Matrix4 matrix = new Matrix4 ();
		matrix.setIdentity ();
		Vector3 microtranslation = new Vector3 (0, 1, 0);
		double angle = -0.9599310885968813;
		Vector3 angleAxis = new Vector3 (1, 0, 0);
		Matrix4 rotations = Matrices.rotation (microtranslation, angle, angleAxis, new Vector3 (0, 1, 0), new Vector3 (0, 0, 1));
		Point3 topLeft = new Point3 (-1, 0, 1);
		Point3 topRight = new Point3 (1, 0, 1);
		Point3 bottomRight = new Point3 (1, 1, 1);
		Point3 bottomLeft = new Point3 (-1, 1, 1);
		rotations.transform (topLeft);
		rotations.transform (topRight);
		rotations.transform (bottomRight);
		rotations.transform (bottomLeft);
		List<Point3> cp = new ArrayList<> ();
		cp.add (topLeft);
		cp.add (topRight);
		cp.add (bottomRight);
		cp.add (bottomLeft);
		int width = 10000;
		int height = 5000;
		Matrix4 matrixInv = new Matrix4 (matrix);
		matrixInv.invert ();
		Result result = Geometry3.computeBounds (width, height,
			matrix, matrixInv, cp);
		Log.logger.debug (strings[0] + result.x);
		Log.logger.debug (strings[28] + result.z);
		Log.logger.debug (strings[3] + result.y);
		Log.logger.debug (strings[4] + result.w);
	}

	/**
	 * Rotates two points that share x = -1 by 1 degree, then logs in degrees the two angle pairs
	 * and the two angles that computeAngles returns.
	 */
	public static void logAngles ()
	{
		Matrix4 matrix = new Matrix4 ();
		matrix.setIdentity ();
		int width = 10000;
		int height = 5000;
		Matrix4 matrixInv = new Matrix4 (matrix);
		matrixInv.invert ();
		Vector3 microtranslation = new Vector3 (0, 1, 0);
		double angle = 1 * Math.PI/180;
		Vector3 angleAxis = new Vector3 (1, 0, 0);
		Matrix4 rotations = Matrices.rotation (microtranslation, angle, angleAxis, new Vector3 (0, 1, 0), new Vector3 (0, 0, 1));
		Point3 topLeft = new Point3 (-1, 1, 1);
		Point3 bottomLeft = new Point3 (-1, -1, 1);
		rotations.transform (topLeft);
		Checks.flags ();
		rotations.transform (bottomLeft);
		PropertyMap resultMap = Geometry3.computeAngles (width, height, matrix, matrixInv, topLeft, bottomLeft);
		double angleH = (Double)resultMap.get (strings[29]);
		double angleV = (Double)resultMap.get (strings[27]);
		Point2[] angles = (Point2[])resultMap.get (strings[33]);
		Point3 target = (Point3)resultMap.get (strings[30]);
		Log.logger.debug (strings[13] + angles[0].x*180/Math.PI);
		Log.logger.debug (strings[17] + angles[1].x*180/Math.PI);
		Log.logger.debug (strings[9] + angles[0].y*180/Math.PI);
		Log.logger.debug (strings[1] + angles[1].y*180/Math.PI);
		Log.logger.debug (strings[35] + angleH*180/Math.PI);
		Log.logger.debug (strings[23] + angleV*180/Math.PI);
		// This is a reference comparison, so it reports whether the map's target is the very
		// topLeft object passed in.
		if (target == topLeft)
		{
			Log.logger.debug (strings[36]);
		}
		else
		{
			Log.logger.debug (strings[15] );
		}
	}

	/**
	 * Returns its argument unchanged.
	 */
	private static IOException passThrough (IOException e)
	{
		return e;
	}

	// decodes the string table from two encoded chunk lists
	static
	{
		// All 38 slots start as empty strings, so an index the decoding loops never reach reads as
		// "" rather than null.
		String[] decoded = new String[38];
		java.util.Arrays.fill(decoded, "");
		int index = 0;
		String string = "";
		int marker0 = string.length ();
		int marker1 = 9;
		int counter = -1;

		// Each pass takes a chunk of marker1 characters that begins after counter. The character
		// just past the chunk gives the next chunk's length, starting at 9 here and 19 in the
		// second list. The loop ends once counter reaches the end of the text.
		while (marker0 > 0)
		{
			++counter;

			char[] buffer = string.substring (counter, counter + marker1).toCharArray ();

			int z = 0;
			do
			{
				int key0;
				switch (z%7)
				{
					case 0: key0 = 77; break;
					case 1: key0 = 116; break;
					case 2: key0 = 51; break;
					case 3: key0 = 10; break;
					case 4: key0 = 80; break;
					case 5: key0 = 94; break;
					default: key0 = 69;
				}

				// Each character is XORed with a seven-value key that repeats by position,
				// combined with 96 for this list and with 120 for the second.
				buffer[z] = (char)(buffer[z]^(96^key0));
				++z;
			}
			while (z < buffer.length);

			// index carries over from the first list, so the second list's entries follow the
			// first's in the table.
			decoded[index++] = new String (buffer).intern ();

			counter += marker1;

			if (counter >= marker0)
			{
				break;
			}
			marker1 = string.charAt (counter);
		}

		string = "";
		marker0 = string.length ();
		marker1 = 19;
		counter = -1;

		while (marker0 > 0)
		{
			++counter;

			char[] buffer = string.substring (counter, counter + marker1).toCharArray ();

			int z = 0;
			do
			{
				int key0;
				switch (z%7)
				{
					case 0: key0 = 77; break;
					case 1: key0 = 116; break;
					case 2: key0 = 51; break;
					case 3: key0 = 10; break;
					case 4: key0 = 80; break;
					case 5: key0 = 94; break;
					default: key0 = 69;
				}

				buffer[z] = (char)(buffer[z]^(120^key0));
				++z;
			}
			while (z < buffer.length);

			decoded[index++] = new String (buffer).intern ();

			counter += marker1;

			if (counter >= marker0)
			{
				break;
			}
			marker1 = string.charAt (counter);
		}

		// The table is published only after both lists are processed.
		strings = decoded;
	}
}
