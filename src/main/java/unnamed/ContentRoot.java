package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/** The top node of a content collection: the shapes put in it and their common colour. */
public class ContentRoot {

    public Color color;
    public final List<ShapeBase> shapes = new ArrayList<>();

    public void setColor(Color color) {
        this.color = color;
    }
}
