package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Records a view to a file: a zip of numbered PNG frames taken ten times a second. The frames are written in the
 * background; when finishing, the progress (in percent, 100 when the file is complete) goes to the listener on the
 * event thread.
 */
public class Recorder {
    private CaptureSource source;
    private final Consumer<Float> progress;
    private final Timer timer = new Timer(100, e -> capture());
    private ExecutorService writer;
    private volatile ZipOutputStream out;
    private volatile int taken;
    private int written;

    public Recorder(CaptureSource source, Consumer<Float> progress) {
        this.source = source;
        this.progress = progress;
    }

    public CaptureSource getSource() {
        return source;
    }

    public void setSource(CaptureSource source) {
        this.source = source;
    }

    /** Starts recording into file; false if already started or the file can't be made. */
    public boolean start(Path file) {
        if (out != null) return false;
        try {
            out = new ZipOutputStream(Files.newOutputStream(file));
        } catch (IOException e) {
            Log.logger.error(Log.stackTrace(e));
            return false;
        }
        writer = Executors.newSingleThreadExecutor();
        capture();
        timer.start();
        return true;
    }

    /** Takes a frame of the source (on the event thread) and has it written. */
    private void capture() {
        java.awt.image.BufferedImage image = source.getCapture().getImage();
        String name = String.format("frame-%05d.png", taken++);
        ZipOutputStream zip = out;
        writer.execute(() -> {
            try {
                zip.putNextEntry(new ZipEntry(name));
                ImageIO.write(image, "png", (OutputStream) zip);
                zip.closeEntry();
            } catch (IOException e) {
                Log.logger.error(Log.stackTrace(e));
            }
            written++;
            if (out == null) report(written * 99f / taken);
        });
    }

    /** Stops taking frames and completes the file in the background; false if not recording. */
    public boolean finish() {
        if (out == null) return false;
        timer.stop();
        ZipOutputStream zip = out;
        out = null;
        writer.execute(() -> {
            try {
                zip.close();
            } catch (IOException e) {
                Log.logger.error(Log.stackTrace(e));
            }
            report(100f);
        });
        writer.shutdown();
        return true;
    }

    private void report(float percent) {
        SwingUtilities.invokeLater(() -> progress.accept(percent));
    }
}
