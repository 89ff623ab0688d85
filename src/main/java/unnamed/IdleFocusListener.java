package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/**
* IdleFocusListener is a window focus listener
* attached to a FileEntryDialog; it ignores
* focus changes.
*/
class IdleFocusListener implements WindowFocusListener
{
  final FileEntryDialog target;

  IdleFocusListener(FileEntryDialog target)
  {
    this.target = target;
  }

  public void windowGainedFocus(WindowEvent event)
  {
  }

  public void windowLostFocus(WindowEvent event)
  {
  }
}
