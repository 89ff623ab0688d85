package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import geometry.Point2f;

/** A click on a panorama preview turns the scan: the clicked column becomes the heading (0 to 2 pi, left to right). */
public class ImageMouseAdapter extends MouseAdapter {
    private final ScanImportDialog owner;
    private final BufferedImage image;

    public ImageMouseAdapter(ScanImportDialog owner, BufferedImage image) {
        this.owner = owner;
        this.image = image;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        double s = ((PreviewPanel) e.getComponent()).scale();
        float x = (float) Math.max(0, Math.min(image.getWidth(), e.getX() / s));
        owner.rotationAngle = 2 * Math.PI * x / image.getWidth();
        if (owner.previewController != null)
            owner.previewController.setCenter(new Point2f(x, (float) (e.getY() / s)));
        e.getComponent().repaint();
    }
}
