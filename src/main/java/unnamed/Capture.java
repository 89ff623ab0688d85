package unnamed;

import java.awt.image.BufferedImage;

/** A picture taken of a view. */
public record Capture(BufferedImage getImage) {
}
