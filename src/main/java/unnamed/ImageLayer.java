package unnamed;

/** An image attached to a feature: its file, its real width (metres) and the frame it lies in. */
public class ImageLayer {

    public final String path;
    public final double realWidth;
    final FrameMatrix frame;

    public ImageLayer(String path, double realWidth, FrameMatrix frame) {
        this.path = path;
        this.realWidth = realWidth;
        this.frame = frame;
    }
}
