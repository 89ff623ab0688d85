/*
 * Shows one feature of a list at a time below a ViewToolBar and carries out the toolbar's
 * commands. execute changes the current index or the wrap, rotation, mirror and zoom state, or
 * copies, prints or saves, then repaints. The toolbar reads the layout and the current feature
 * back through the PanelListener methods.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.image.BufferedImage;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

/** Shows features one at a time (PREVIOUS and NEXT turn to the others), with its toolbar {@link ViewToolBar} on top. */
public class PageViewer extends JPanel implements PanelListener {
    private static final long serialVersionUID = 1L;
    private final List<BaseFeature> features;
    /**
     * index points into features and stays 0 for an empty list; mode, pane and offset start at 1,
     * 1 and 2 until setViewLayout changes them.
     */
    int index, mode = 1, pane = 1, offset = 2, rotation;
    boolean wrap, mirrored;
    ViewCommand zoom = ViewCommand.FIT_PAGE;
    final ViewToolBar toolBar;

    public PageViewer(List<BaseFeature> features) {
        super(new BorderLayout());
        this.features = features;
        toolBar = new ViewToolBar(this);
        add(toolBar.getToolBar(), BorderLayout.NORTH);
        toolBar.refresh();
    }

    @Override
    public void addPanel(JPanel panel) {
        add(panel, BorderLayout.CENTER);
        revalidate();
    }

    @Override
    public int getDisplayMode() {
        return mode;
    }

    @Override
    public boolean isWrapEnabled() {
        return wrap;
    }

    @Override
    public BaseFeature getCurrentFeature() {
        // Null for an empty list, so commands on it must allow for no current feature.
        return features.isEmpty() ? null : features.get(index);
    }

    @Override
    public int getMode() {
        return mode;
    }

    @Override
    public int getPane() {
        return pane;
    }

    @Override
    public int getOffset() {
        return offset;
    }

    @Override
    public void setViewLayout(int mode, int pane, int offset) {
        this.mode = mode;
        this.pane = pane;
        this.offset = offset;
        repaint();
    }

    @Override
    public void execute(ViewCommand command) {
        BaseFeature f = getCurrentFeature();
        switch (command) {
        case WRAP -> wrap = !wrap;
        // Adds a quarter turn modulo 360, so 270 goes back to 0.
        case ROTATE -> rotation = (rotation + 90) % 360;
        case MIRROR -> mirrored = !mirrored;
        case PREVIOUS -> index = Math.max(0, index - 1);
        // Clamps to the last feature; with no features min gives -1 and max lifts it to 0.
        case NEXT -> index = Math.max(0, Math.min(features.size() - 1, index + 1));
        case COPY -> {
            if (f != null)
                Toolkit.getDefaultToolkit().getSystemClipboard()
                        .setContents(new StringSelection(f.getName() + " " + f.getPageInfo()), null);
        }
        case PRINT -> print();
        case SAVE -> save();
        // Any other command is taken as the zoom setting, such as the initial FIT_PAGE.
        default -> zoom = command;
        }
        repaint();
    }

    private void print() {
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintable((g, format, page) -> {
            // Prints a single page, index 0.
            if (page > 0)
                return Printable.NO_SUCH_PAGE;
            // Moves the origin to the printable area so the panel is not clipped by the margins.
            g.translate((int) format.getImageableX(), (int) format.getImageableY());
            printAll(g);
            return Printable.PAGE_EXISTS;
        });
        try {
            if (job.printDialog())
                job.print();
        } catch (PrinterException e) {
            Log.logger.error(e.getMessage());
        }
    }

    /** Saves a picture of the view as a PNG file the user chooses. */
    private void save() {
        JFileChooser chooser = new JFileChooser();
        if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
            return;
        // At least 1x1 pixel, since BufferedImage rejects a zero width or height, as before the
        // panel is laid out.
        BufferedImage image = new BufferedImage(Math.max(1, getWidth()), Math.max(1, getHeight()), BufferedImage.TYPE_INT_RGB);
        paint(image.getGraphics());
        try {
            ImageIO.write(image, "png", chooser.getSelectedFile());
        } catch (IOException e) {
            Log.logger.error(e.getMessage());
        }
    }
}
