/*
 * Menu item that flips its MenuEntry's selection on a single left-button press, passing the new
 * value to the entry's onToggle callback and then reloading icon, check state and text from the
 * entry.
 */
package unnamed;

import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

final class ActionMenuItem extends JMenuItem
{
	final MenuEntry item;
	
	ActionMenuItem(MenuEntry item)
	{
		this.item = item;
		setIcon(item.icon());
		setText(item.label());
	}
	
	@Override
	protected void processMouseEvent(MouseEvent e)
	{
		int mode = ContextMenu.actionMode();
		if (e.getID() == MouseEvent.MOUSE_PRESSED &&
			e.getClickCount() == 1 && e.getButton() == MouseEvent.BUTTON1)
		{
			boolean value = !item.isSelected();
			
			if (item.onToggle != null)
				item.onToggle.accept(value);
			
			setIcon(item.icon());
			setSelected(item.isSelected());
			setText(item.label());
			
			// With action mode 0 the press stops here; any other mode also hands it to the
			// superclass.
			if (mode == 0)
				return;
		}
		// Releases never reach JMenuItem's listeners, so the usual release-triggered activation
		// does not run.
		if (e.getID() != MouseEvent.MOUSE_RELEASED)
			super.processMouseEvent(e);
	}

};
