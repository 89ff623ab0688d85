package unnamed;

/** The coordinate system of a document. */
public class Coordinates {

    private Object reference;

    /** What the system is tied to in the world (e.g. a geodetic reference), or null. */
    public Object getReference() {
        return reference;
    }

    /** The settings that content made in this system is shown with. */
    public Settings3 getSettings() {
        return Settings3.DEFAULT;
    }
}
