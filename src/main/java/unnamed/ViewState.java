package unnamed;

/** The zoom of a timeline: ms per pixel and the visible span in ms. */
public class ViewState {
    public double scale = 1000, extent;
}
