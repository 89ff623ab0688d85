/*
 * Drives AnnotationDialog on a white 200 by 100 image with synthetic mouse and key events. It
 * covers drawing with the tools and saving as PNG and JPEG. It also covers how tool switches,
 * Escape and Delete drop or keep shapes on the drawables stack.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JButton;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AnnotationDialogTest {

    /**
     * fillRect with the graphics' default colour leaves the image white, which the save test
     * relies on at 100,50.
     */
    private static AnnotationDialog dialog() {
        BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
        image.getGraphics().fillRect(0, 0, 200, 100);
        return new AnnotationDialog(null, image, new AppBase(), 1);
    }

    /** The dialog's buttons: 4 tools, 2 colours, save, in that order. */
    private static List<AbstractButton> buttons(Container c, List<AbstractButton> out) {
        for (Component k : c.getComponents()) {
            // Only the exact JButton class counts, which picks the save button. Containers that
            // match nothing are searched recursively, but matched buttons are not.
            if (k instanceof ToolButton || k instanceof ColorButton || k.getClass() == JButton.class) out.add((AbstractButton) k);
            else if (k instanceof Container in) buttons(in, out);
        }
        return out;
    }

    private static AbstractButton button(AnnotationDialog d, int i) {
        return buttons(d.getContentPane(), new ArrayList<>()).get(i);
    }

    /**
     * One left-button gesture: a press at the start, a single drag to the end, and a release
     * there.
     */
    private static void drag(AnnotationDialog d, int x1, int y1, int x2, int y2) {
        for (int[] e : new int[][] {{MouseEvent.MOUSE_PRESSED, x1, y1}, {MouseEvent.MOUSE_DRAGGED, x2, y2}, {MouseEvent.MOUSE_RELEASED, x2, y2}})
            d.canvas.dispatchEvent(new MouseEvent(d.canvas, e[0], 0, MouseEvent.BUTTON1_DOWN_MASK, e[1], e[2], 1, false, MouseEvent.BUTTON1));
    }

    /**
     * Key presses go straight to handleKeyEvent, not through the event queue.
     */
    private static void key(AnnotationDialog d, int code, char c) {
        d.handleKeyEvent(new KeyEvent(d, KeyEvent.KEY_PRESSED, 0, 0, code, c));
    }

    @Test
    void drawsShapesAndSavesThemAsPngAndJpg(@TempDir Path dir) throws Exception {
        AnnotationDialog d = dialog();
        // The save button writes to this path, and the format follows the extension, as the PNG
        // and JPG checks show.
        d.startTask("caption", dir.resolve("a.png"), null);
        // With the starting tool, this stroke must leave red at its end point 120,50 but white at
        // its start 100,50.
        drag(d, 100, 50, 120, 50);
        // Button 1 is the tool that the second test shows pushing a RectangleElement.
        button(d, 1).doClick();
        // The rectangle from 10,60 to 60,90 has its left edge at x 10, so 10,75 lies on it.
        drag(d, 10, 60, 60, 90);
        button(d, 6).doClick();
        BufferedImage png = ImageIO.read(dir.resolve("a.png").toFile());
        assertEquals(Color.RED.getRGB(), png.getRGB(120, 50));
        assertEquals(Color.RED.getRGB(), png.getRGB(10, 75));
        assertEquals(Color.WHITE.getRGB(), png.getRGB(100, 50));

        d.startTask("caption", dir.resolve("a.jpg"), null);
        button(d, 6).doClick();
        // JPEG is lossy, so the colour is checked within a range rather than exactly.
        Color jpg = new Color(ImageIO.read(dir.resolve("a.jpg").toFile()).getRGB(10, 75));
        assertTrue(jpg.getRed() > 200 && jpg.getGreen() < 80, jpg.toString());
    }

    @Test
    void switchingToolsEscapeAndDeleteDropUnfinishedOrCurrentShapes() {
        AnnotationDialog d = dialog();
        // Selecting a tool pushes a new empty shape; after the switch only the rectangle remains,
        // so the earlier one was dropped.
        button(d, 0).doClick();
        button(d, 1).doClick();
        assertEquals(1, d.drawables.size());
        assertInstanceOf(RectangleElement.class, d.drawables.peek());
        // A zero-size drag leaves the rectangle incomplete.
        drag(d, 5, 5, 5, 5);
        assertFalse(d.drawables.peek().isComplete());
        key(d, KeyEvent.VK_ESCAPE, (char) 27);
        assertTrue(d.drawables.isEmpty());
        assertEquals(ToolType.NOTHING, d.getToolType());

        button(d, 1).doClick();
        // A real drag completes the shape, and Delete then removes the current, completed one.
        drag(d, 5, 5, 50, 50);
        assertTrue(d.drawables.peek().isComplete());
        key(d, KeyEvent.VK_DELETE, (char) 127);
        assertTrue(d.drawables.isEmpty());
    }

    @Test
    void textIsTypedAndKeptByEscape() {
        AnnotationDialog d = dialog();
        // Tool 3 is text: a click places it, still incomplete, to wait for typed keys.
        button(d, 3).doClick();
        drag(d, 10, 10, 10, 10);
        assertFalse(d.drawables.peek().isComplete());
        for (char c : "hi".toCharArray())
            key(d, KeyEvent.getExtendedKeyCodeForChar(c), c);
        // Unlike the unfinished rectangle, text is completed and kept by Escape.
        key(d, KeyEvent.VK_ESCAPE, (char) 27);
        assertEquals(1, d.drawables.size());
        assertTrue(d.drawables.peek().isComplete());
    }
}
