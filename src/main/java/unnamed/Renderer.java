package unnamed;

import geometry.Point3;

import java.awt.image.BufferedImage;
import java.nio.file.Paths;
import java.util.List;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.Background;
import org.jogamp.java3d.BoundingSphere;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Canvas3D;
import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.ImageComponent;
import org.jogamp.java3d.ImageComponent2D;
import org.jogamp.java3d.LineAttributes;
import org.jogamp.java3d.LineStripArray;
import org.jogamp.java3d.Screen3D;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.Transform3D;
import org.jogamp.java3d.View;
import org.jogamp.java3d.utils.universe.SimpleUniverse;
import org.jogamp.vecmath.Color3f;
import org.jogamp.vecmath.Point3d;

/** Renders side views of a document off screen (Java3D; needs a display, e.g. Xvfb). */
public final class Renderer {

    /** The key of the rendered image in the map that {@link #render} answers. */
    public static final String IMAGE = "image";

    private Renderer() {
    }

    /**
     * Renders what doc's content collections hold, but the entities in without, as seen through frame: width x height
     * around its origin at rez a pixel, keeping what lies within padding of the frame's plane, on white. Saves the
     * image as dir/name+ext and answers a map with it under {@link #IMAGE}. The labels flag, layer, settings, overlay
     * and keep flag are for the program's other views; a side view takes none of them.
     */
    public static PropertyMap render(FrameMatrix frame, double width, double height, float padding, double rez,
            List<Entity> without, boolean labels, int layer, DocumentServices doc, String dir, String name,
            ImageFormat ext, Settings3 settings, Object overlay, boolean keep) {
        int w = (int) (width / rez), h = (int) (height / rez);
        Canvas3D canvas = new Canvas3D(SimpleUniverse.getPreferredConfiguration(), true);
        Screen3D screen = canvas.getScreen3D();
        screen.setSize(w, h);
        screen.setPhysicalScreenWidth(width);
        screen.setPhysicalScreenHeight(height);
        canvas.setOffScreenBuffer(new ImageComponent2D(ImageComponent.FORMAT_RGB, new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)));
        SimpleUniverse universe = new SimpleUniverse(canvas);
        try {
            View view = canvas.getView();
            view.setCompatibilityModeEnable(true);
            Transform3D t = new Transform3D();
            t.ortho(-width / 2, width / 2, -height / 2, height / 2, 1, 1 + 2 * padding);
            view.setLeftProjection(t);
            Point3d eye = new Point3d(frame.z);
            eye.scaleAdd(1 + padding, frame.origin);
            t.lookAt(eye, frame.origin, frame.y);
            view.setVpcToEc(t);
            BranchGroup scene = new BranchGroup();
            Background background = new Background(new Color3f(1, 1, 1));
            background.setApplicationBounds(new BoundingSphere(new Point3d(), Double.MAX_VALUE));
            scene.addChild(background);
            Appearance look = new Appearance();
            look.setLineAttributes(new LineAttributes(2, LineAttributes.PATTERN_SOLID, false));
            for (DocumentContent content : doc.getItem().contents) {
                for (ShapeBase shape : content.getContentRoot().shapes) {
                    List<Point3> pts = shape.getPoints();
                    if (without.contains(shape) || pts.size() < 2)
                        continue;
                    LineStripArray line = new LineStripArray(pts.size(), GeometryArray.COORDINATES | GeometryArray.COLOR_3, new int[] {pts.size()});
                    Color3f c = new Color3f((shape.color != null ? shape.color : content.getContentRoot().color).getRGBColorComponents(null));
                    for (int i = 0; i < pts.size(); i++) {
                        line.setCoordinate(i, pts.get(i));
                        line.setColor(i, c);
                    }
                    scene.addChild(new Shape3D(line, look));
                }
            }
            universe.addBranchGraph(scene);
            canvas.renderOffScreenBuffer();
            canvas.waitForOffScreenRendering();
            BufferedImage image = canvas.getOffScreenBuffer().getImage();
            AlphaCalculator.saveImage(image, Paths.get(dir, name + ext.extension()).toString(), ext);
            PropertyMap map = new PropertyMap();
            map.put(IMAGE, image);
            return map;
        } finally {
            universe.cleanup();
        }
    }
}
