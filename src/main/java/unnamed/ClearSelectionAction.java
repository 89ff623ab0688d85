/*
 * Swing action that, when triggered, casts its Node to CompositeNode and sets that node's
 * selection to null. The handler must therefore be a CompositeNode, or a ClassCastException is
 * thrown.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ClearSelectionAction
	extends AbstractAction
{
	final NodeMenu owner;

	private final Node handler;

	ClearSelectionAction(NodeMenu     owner,
				     String   name,
				     Node       handler)
	{
		super(name);
		this.handler = handler;
		this.owner = owner;
	}

	@Override
	public void actionPerformed(@SuppressWarnings("unused") ActionEvent e)
	{
		((CompositeNode) handler).setSelection((Selectable) null);
	}
}
