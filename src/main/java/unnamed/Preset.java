package unnamed;

/** Brush settings by name: level (opacity in percent), scale and size. */
public interface Preset {
    int getLevel();

    double getScale();

    int getSize();
}
