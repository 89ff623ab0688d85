package unnamed;

/** The edit preferences of a style: what a drag does and how sections show. */
public class StylePreferences {

    /** 1: drag corners and edges; 2: drag the whole feature. */
    public final int dragOperation;
    public final int sectionDisplay;
    public final int sectionType;
    private final boolean localFrame;

    public StylePreferences(ShapeStyle style) {
        dragOperation = style.dragOperation;
        sectionDisplay = style.sectionDisplay;
        sectionType = style.sectionType;
        localFrame = style.localFrame;
    }

    /** Whether edits work in the feature's own frame. */
    public boolean hasLocalFrame() {
        return localFrame;
    }

    public FrameMatrix frameFor(BaseFeature f) {
        return f.getLocalFrame(1);
    }
}
