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
}
