package unnamed;

/** The coordinate system of a document. */
public class Coordinates {

    /** The settings that content made in this system is shown with. */
    public Settings3 getSettings() {
        return Settings3.DEFAULT;
    }
}
