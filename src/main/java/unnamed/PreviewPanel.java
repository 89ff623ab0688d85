package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/** Shows an image scaled to the panel's width, with the markers of its layers on top; text while there is none. */
public class PreviewPanel extends JPanel {
    private static final long serialVersionUID = 1L;
    private final String text;
    private Image image;
    private final List<PreviewController> layers = new ArrayList<>();

    /** placeholder: shown until an image is set (may be null). */
    public PreviewPanel(Image placeholder, String text, String name, Color background) {
        image = placeholder;
        this.text = text;
        setName(name);
        setBackground(background);
    }

    public void setImage(BufferedImage image) {
        this.image = image;
        repaint();
    }

    /** Removes the layers. */
    public void clear() {
        layers.clear();
        repaint();
    }

    /** Adds a layer at index (visible: on top of the others, else below). */
    public void addLayer(int index, PreviewController layer, boolean visible) {
        layers.add(visible ? layers.size() : Math.min(index, layers.size()), layer);
        repaint();
    }

    /** Panel pixels per image pixel. */
    double scale() {
        return image == null ? 1 : (double) getWidth() / image.getWidth(null);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (image == null) {
            g.drawString(text, 10, 20);
            return;
        }
        double s = scale();
        g.drawImage(image, 0, 0, getWidth(), (int) (image.getHeight(null) * s), null);
        for (PreviewController layer : layers)
            layer.paint((Graphics2D) g, s);
    }
}
