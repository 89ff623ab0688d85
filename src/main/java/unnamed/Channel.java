package unnamed;

/** The channel a page shows of its document: in colour or grey, flagged or not. Immutable. */
public class Channel {
    /** In colour, not flagged. */
    public static final Channel DEFAULT = new Channel(ColorType.COLOR, false);

    private final ColorType colorType;
    private final boolean flagged;

    public Channel(ColorType colorType, boolean flagged) {
        this.colorType = colorType;
        this.flagged = flagged;
    }

    public ColorType getColorType() {
        return colorType;
    }

    public boolean isFlagged() {
        return flagged;
    }

    /** This channel with the flag the other way. */
    public Channel toggleFlag() {
        return new Channel(colorType, !flagged);
    }

    /** This channel in grey if it is in colour, else in colour. */
    public Channel toggleColor() {
        return new Channel(colorType == ColorType.COLOR ? ColorType.GRAY : ColorType.COLOR, flagged);
    }

    /** As a schedule channel: its name, range, tick spacing and value; shown only when controlling and enabled. */
    public String name;
    public double min, max, tickSpacing, value;
    public boolean controlling, enabled;
}
