/*
 * Adds the detail dialog to the context's focus tracker when the dialog gains window focus and
 * removes it when focus is lost, so the dialog's presence there matches its focus state.
 */
package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

class DetailFocusListener implements WindowFocusListener{

    final Checks2 detailDialog;
    
    private final Context focusHub;

    DetailFocusListener(Checks2 detailDialog,Context focusHub){
        this.detailDialog = detailDialog;
        this.focusHub = focusHub;
    }

    @Override
    public void windowLostFocus(WindowEvent e){
        focusHub.getFocusTracker().removeWindow(detailDialog);
    }

    @Override
    public void windowGainedFocus(WindowEvent e){
        focusHub.getFocusTracker().addWindow(detailDialog);
    }

}
