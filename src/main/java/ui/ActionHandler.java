package ui;

import java.awt.Graphics2D;

import unnamed.ButtonAction;

/** Runs an overlay button's action on a click and draws its frame in the button's style. */
public class ActionHandler {
    private ButtonAction action;
    private final TextStyle style;

    public ActionHandler(ButtonAction action, TextStyle style) {
        this.action = action;
        this.style = style;
    }

    public void updateAction(ButtonAction action) {
        this.action = action;
    }

    void run() {
        if (action != null) action.perform();
    }

    void paintFrame(Graphics2D g, int width, int height) {
        g.setColor(style.border());
        g.drawRect(0, 0, width - 1, height - 1);
    }
}
