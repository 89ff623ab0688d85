/*
 * Lets the annotation dialog place and type a text: a mouse press sets the box's top left corner,
 * colours and font size from the dialog, drags move it, and handled keys edit the text. Drawing
 * splits the text into lines and sizes a padded box to the widest line or the least width. The box
 * is filled with the background colour before the lines are drawn over it. The element counts as
 * complete only once it is placed and holds a character.
 */
package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.event.KeyEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/** A text on a box of the background colour, its top left corner where the mouse was pressed; typed in. */
public class TextElement extends DrawingElement {
    private final StringBuilder text = new StringBuilder();
    private Color background;
    private int fontSize, minWidth;

    public TextElement(AnnotationDialog dialog) {
        super(dialog);
    }

    @Override
    public ToolType getToolType() {
        return ToolType.TEXTS;
    }

    /** Sets text, corner and colours at once; the size is the dialog's font size. */
    public void configure(String text, Point2D corner, Color foreground, Color background) {
        this.text.setLength(0);
        this.text.append(text);
        start = end = corner;
        color = foreground;
        this.background = background;
        fontSize = dialog.getFontSize();
    }

    /** The least width of the box. */
    public void setWidth(int width) {
        minWidth = width;
    }

    @Override
    public void start(Point2D p) {
        // Passes the current text back in, so a press after typing moves the text instead of
        // clearing it.
        configure(text.toString(), p, dialog.getColor1(), dialog.getColor2());
    }

    @Override
    public void drag(Point2D p) {
        if (start != null)
            start = end = p;
    }

    @Override
    public boolean isComplete() {
        return start != null && text.length() > 0;
    }

    @Override
    public int getCursorType() {
        return Cursor.TEXT_CURSOR;
    }

    /** Types the key into the text: a character, Enter (new line) or Backspace; false for other keys. */
    public boolean handleKey(KeyEvent e) {
        char c = e.getKeyChar();
        // Until a press has placed the element, no key is taken and the caller sees false.
        if (start == null)
            return false;
        // Backspace on empty text keeps length zero; control characters, DEL (127) and Ctrl
        // combinations fall through to false.
        if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE)
            text.setLength(Math.max(0, text.length() - 1));
        else if (e.getKeyCode() == KeyEvent.VK_ENTER)
            text.append('\n');
        else if (c >= ' ' && c != KeyEvent.CHAR_UNDEFINED && c != 127 && !e.isControlDown())
            text.append(c);
        else
            return false;
        return true;
    }

    @Override
    protected Shape outline(Point2D a, Point2D b) {
        return null;
    }

    @Override
    public void draw(Graphics g, AffineTransform t, boolean active) {
        if (start == null)
            return;
        Graphics2D g2 = (Graphics2D) g.create();
        g2.transform(t);
        g2.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, fontSize));
        FontMetrics m = g2.getFontMetrics();
        // The limit -1 keeps trailing empty lines, so a final Enter already adds a line's height
        // to the box.
        String[] lines = text.toString().split("\n", -1);
        int w = minWidth;
        for (String line : lines)
            w = Math.max(w, m.stringWidth(line));
        Rectangle2D box = new Rectangle2D.Double(start.getX(), start.getY(), w + 8, lines.length * m.getHeight() + 4);
        g2.setColor(background);
        g2.fill(box);
        if (active) {
            g2.setColor(Color.GRAY);
            g2.draw(box);
        }
        g2.setColor(color);
        for (int i = 0; i < lines.length; i++)
            g2.drawString(lines[i], (float) box.getX() + 4, (float) box.getY() + 2 + i * m.getHeight() + m.getAscent());
        g2.dispose();
    }
}
