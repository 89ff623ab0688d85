package unnamed;

import java.net.URL;
import javax.swing.ImageIcon;

/** Icons from the class path. */
public final class IconLoader {
	private IconLoader() {
	}

	/** The icon /folder/size/name.png, or null when there is none. */
	public static ImageIcon load(String folder, String name, int size) {
		URL url = IconLoader.class.getResource("/" + folder + "/" + size + "/" + name + ".png");
		return url == null ? null : new ImageIcon(url);
	}

	public static ImageIcon loadIcon(String folder, String name, int size) {
		return load(folder, name, size);
	}

	/** The image of the resource path, or null when there is none. */
	public static java.awt.image.BufferedImage load(String path) {
		try {
			URL url = IconLoader.class.getResource("/" + path);
			return url == null ? null : javax.imageio.ImageIO.read(url);
		} catch (java.io.IOException e) {
			return null;
		}
	}

	public static java.awt.image.BufferedImage loadImage(String path) {
		return load(path);
	}
}
