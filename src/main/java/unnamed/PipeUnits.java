package unnamed;

/** Quantities shown in a chosen length unit. */
public enum PipeUnits {
    PIPE_DIAM;

    private LengthUnit unit = LengthUnit.METRE;

    public void setUnit(LengthUnit unit, boolean notify) {
        this.unit = unit;
    }
}
