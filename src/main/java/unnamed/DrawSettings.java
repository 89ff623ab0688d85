package unnamed;

import java.awt.Color;

/** The settings the annotation tools draw with; the dialog keeps them between uses. */
public class DrawSettings {
    /** Line width in pixels, 1 to 60. */
    public int lineWidth = 3;
    /** Font size in points, 8 to 79. */
    public int fontSize = 16;
    /** Colour of lines and text. */
    public Color color1 = Color.RED;
    /** Background colour of texts. */
    public Color color2 = Color.WHITE;
}
