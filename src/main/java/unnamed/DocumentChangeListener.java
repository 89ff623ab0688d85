package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
* DocumentChangeListener is a DocumentListener
* implementation that notifies the parent
* EditorSession anytime the underlying document
* is modified.
*
* @see     DocumentListener
*/
class DocumentChangeListener implements DocumentListener
{
  final EditorSession owner;

  DocumentChangeListener(EditorSession owner)
  {
    this.owner = owner;
  }

  public void changedUpdate(DocumentEvent event)
  {
    owner.runImport();
  }

  public void insertUpdate(DocumentEvent event)
  {
    owner.runImport();
  }

  public void removeUpdate(DocumentEvent event)
  {
    owner.runImport();
  }
}
