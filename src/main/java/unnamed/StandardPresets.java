package unnamed;

/** The brush presets the program offers. */
public enum StandardPresets implements Preset {
    SMALL(50, 1, 5), MEDIUM(75, 2.5, 15), POWERFUL(100, 5, 40);

    private final int level, size;
    private final double scale;

    StandardPresets(int level, double scale, int size) {
        this.level = level;
        this.scale = scale;
        this.size = size;
    }

    @Override
    public int getLevel() {
        return level;
    }

    @Override
    public double getScale() {
        return scale;
    }

    @Override
    public int getSize() {
        return size;
    }
}
