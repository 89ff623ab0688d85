package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/**
* ActivityFocusListener is responsible for listening for
* window focus changes and properly handling the editor
* state in the event of focus loss or gain for the parent
* EditorSession.
*/
class ActivityFocusListener implements WindowFocusListener
{
  final EditorSession owner;

  ActivityFocusListener(EditorSession owner)
  {
    this.owner = owner;
  }

  public void windowGainedFocus(WindowEvent event)
  {
    owner.controller.onFocusGained();
  }

  public void windowLostFocus(WindowEvent event)
  {
    owner.controller.onFocusLost();
  }
}
