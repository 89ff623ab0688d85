/*
 * Swing action that hands its stored Amount to the static AmountMenu.apply when triggered. The
 * event is ignored, and the owner menu is only kept as a field.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ApplyItemAction
	extends AbstractAction
{
	private static final long serialVersionUID = 1L;
	final AmountMenu owner;

	private final Amount menuItem;

	ApplyItemAction(AmountMenu    owner,
				final String name,
				Amount       menuItem)
	{
		super(name);
		this.menuItem = menuItem;
		this.owner = owner;
	}

	@Override
	public void actionPerformed(@SuppressWarnings("unused") ActionEvent e)
	{
		AmountMenu.apply(menuItem);
	}
}
