/*
 * Popup menu item that runs a given Runnable when activated, through its own ActionListener or a
 * direct call to run(); with a null action, activation does nothing.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JMenuItem;

public class PopupRunnableItem extends JMenuItem
	implements ActionListener, Runnable
{
	private Runnable action;
	
	private PopupPanel palette = null;
	
	final PopupPanel owner;
	
	public PopupRunnableItem(PopupPanel owner, String label, Icon icon, Runnable action, PopupPanel palette)
	{
		super(label, icon);
		this.owner = owner;
		
		this.action = action;
		this.palette = palette;
		
		setFont(owner.font);
		addActionListener(this);
	}
	
	@Override
	public void paint(Graphics g)
	{
		int mode = RuntimeFlags.mode();
		
		// Non-opaque, so the item does not fill its own background.
		setOpaque(false);
		
		// An item without an action is never drawn armed, and gets the shared foreground only when
		// RuntimeFlags.mode() is non-zero.
		if (action == null)
		{
			setArmed(false);
			if (mode != 0)
				setForeground(ComponentUtil.foreground());
		}
		else
			setForeground(ComponentUtil.foreground());
		
		super.paint(g);
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		run();
	}
	
	@Override
	public void run()
	{
		if (action != null)
			action.run();
	}
}
