/*
 * Adapts a Swing Action to Runnable: each run calls the action with a new ACTION_PERFORMED event
 * whose source is this runnable.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Action;

class ActionRunnable implements Runnable {
    private final Action action;

    ActionRunnable(Action action) {
        this.action = action;
    }

    @Override
    public void run() {
        final ForwardedActionEvent newEvent = new ForwardedActionEvent(this, this, ActionEvent.ACTION_PERFORMED, null);
        action.actionPerformed(newEvent);
    }
}
