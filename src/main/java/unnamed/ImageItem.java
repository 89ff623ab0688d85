package unnamed;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** An image embedded in a data set file: attributes {@code name}, {@code format} (png, jpg), {@code offset}, {@code length}. */
public class ImageItem {
    private final DataSetLoader loader;
    public final String name;
    public final ImageFormat format;
    private final long offset;
    private final int length;

    public ImageItem(DataSetLoader loader, Node node) {
        Element e = (Element) node;
        this.loader = loader;
        name = e.getAttribute("name");
        format = Lists.toEnum(ImageFormat.class, e.getAttribute("format"), ImageFormat.PNG);
        offset = DataSetLoader.parseLong(e.getAttribute("offset"), "offset", true);
        length = DataSetLoader.parseInt(e.getAttribute("length"), "length", true);
    }

    /** The image; IOException when its bytes can't be read or are no image. */
    public BufferedImage decode() throws IOException {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(DocumentIo.read(loader.getFile(), offset, length)));
        if (image == null)
            throw new IOException("not an image: " + name);
        return image;
    }
}
