package ui;

import java.awt.Color;
import java.awt.Font;

/** Colours and font of an overlay button's face. */
public record TextStyle(Color background, Color foreground, Color border, Font font) {
}
