/*
 * Check-style menu item that mirrors a MenuEntry: its text, selection and check icon come from the
 * entry. A single left-button press sends the inverted selection to onToggle and then reloads
 * them.
 */
package unnamed;

import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

final class ToggleMenuItem extends JMenuItem
{
	final MenuEntry item;
	
	ToggleMenuItem(MenuEntry item)
	{
		this.item = item;
		
		refresh();
	}
	
	private void refresh()
	{
		setText(item.label());
		setSelected(item.isSelected());
		setIcon(MenuEntry.checkIcon(item.isSelected()));
	}
	
	@Override
	protected void processMouseEvent(MouseEvent e)
	{
		int mode = ContextMenu.toggleMode();
		if (e.getID() == MouseEvent.MOUSE_PRESSED &&
			e.getClickCount() == 1 && e.getButton() == MouseEvent.BUTTON1)
		{
			boolean value = !item.isSelected();
			
			if (item.onToggle != null)
				item.onToggle.accept(value);
			
			refresh();
			
			// A non-zero toggle mode consumes the press; mode 0 also passes it to the superclass.
			if (mode != 0)
				return;
		}
		// Releases never reach JMenuItem's listeners, so the default release-triggered activation
		// does not run.
		if (e.getID() != MouseEvent.MOUSE_RELEASED)
			super.processMouseEvent(e);
	}
};
