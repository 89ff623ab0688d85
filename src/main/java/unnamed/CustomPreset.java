package unnamed;

/** Brush settings the user set; the standard preset with the same level and size stands for them. */
public class CustomPreset implements Preset {
    private int level = 100, size = 10;
    private boolean linked;

    public CustomPreset() {
    }

    public CustomPreset(double size, int level, boolean linked) {
        this.size = (int) Math.round(size);
        this.level = level;
        this.linked = linked;
    }

    /** The standard preset with this level and size, else these settings. */
    public Preset toPreset() {
        for (StandardPresets p : StandardPresets.values())
            if (p.getLevel() == level && p.getSize() == size)
                return p;
        return this;
    }

    @Override
    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public double getScale() {
        return 1;
    }

    @Override
    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setLinked(boolean linked) {
        this.linked = linked;
    }
}
