package unnamed;

/** A kind of quantity the user enters, with the key its unit setting is kept under. */
public enum UnitType {
    LENGTH, ANGLE;

    public String getKey() {
        return name().toLowerCase() + "Unit";
    }
}
