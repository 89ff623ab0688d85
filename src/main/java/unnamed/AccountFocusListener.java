/*
 * Keeps the shared focus tracker in step with the account frame. The frame is added to the
 * tracker, reached through the context, when it gains window focus and removed when it loses it.
 */
package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

class AccountFocusListener implements WindowFocusListener{
    
    final PointTableFrame accountFrame;
    
    private final Context focusHub;

    AccountFocusListener(PointTableFrame accountFrame,Context focusHub){
        this.accountFrame = accountFrame;
        this.focusHub = focusHub;
    }

    @Override
    public void windowLostFocus(WindowEvent e){
        focusHub.getFocusTracker().removeWindow(accountFrame);
    }

    @Override
    public void windowGainedFocus(WindowEvent e){
        focusHub.getFocusTracker().addWindow(accountFrame);
    }
    
}
