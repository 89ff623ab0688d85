package unnamed;

/** The root of a scene: it holds every point. */
public class RootNode implements Selector {

    @Override
    public boolean containsPoint(double x, double y, double z, FileSuffix scope) {
        return true;
    }
}
