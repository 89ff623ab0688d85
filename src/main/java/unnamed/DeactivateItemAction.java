/*
 * Swing action that mirrors ActivateItemAction: when triggered, it passes its stored item to
 * handler.deactivate. The event is ignored, and owner is only kept as a field for code that reads
 * it.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DeactivateItemAction
	extends AbstractAction
{
	private static final long     serialVersionUID = 1L;
	final ItemPopupMenu owner;
	
	private final ItemController     handler;
	private final Item    item;

	DeactivateItemAction(ItemPopupMenu        owner,
				     String      name,
				     ItemController          handler,
				     Item         item)
	{
		super(name);
		this.handler = handler;
		this.item = item;
		this.owner = owner;
	}

	@Override
	public void actionPerformed(@SuppressWarnings("unused") ActionEvent e)
	{
		handler.deactivate(item);
	}
}
