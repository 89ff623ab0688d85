package unnamed;

/** The formats the program reads and writes, as the edition in use allows them. */
public class Formats {

    /** The edition the program runs in. */
    public Edition getEdition() {
        return EditionCheck.getEdition();
    }

    /** The point as "x y z". */
    public static String format(geometry.ImperialUnitSource p) {
        return p.x + " " + p.y + " " + p.z;
    }

    /** The frame of the open document; the identity without one. */
    public FileSuffix getSuffix() {
        AppContext2 doc = AppContext2.current();
        return doc != null && doc.getFileSuffix() != null ? doc.getFileSuffix() : new FileSuffix(new geometry.Matrix());
    }
}
