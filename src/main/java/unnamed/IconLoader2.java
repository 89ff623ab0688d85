package unnamed;

import javax.swing.ImageIcon;

/** Icons from the class path (the same as {@link IconLoader}). */
public final class IconLoader2 {
    private IconLoader2() {
    }

    public static ImageIcon load(String folder, String name, int size) {
        return IconLoader.load(folder, name, size);
    }
}
