package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A named group of faces of a {@link Surface}. */
public class Part {

    public final String name;
    public final List<FaceTuple> faces = new ArrayList<>();

    public Part(String name) {
        this.name = name;
    }

    public void add(FaceTuple face) {
        faces.add(face);
    }
}
