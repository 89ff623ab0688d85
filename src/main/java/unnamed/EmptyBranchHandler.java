/*
 * Viewer tied to a ChangeHandler that takes no part in capture: it rejects every CaptureSource and
 * attaches no branch, returning null instead.
 */
package unnamed;

import org.jogamp.java3d.BranchGroup;

class EmptyBranchHandler extends ExtendedViewer
{
	final ChangeHandler handler;
	
	EmptyBranchHandler(ChangeHandler handler, AppContext context, LayoutMode mode, boolean direction, String name)
	{
		super(context, mode, direction, name);
		this.handler = handler;
	}
	
	@Override
	public boolean accept(CaptureSource source)
	{
		return false;
	}
	
	@Override
	public BranchGroup attach(CaptureSource source, BranchGroup branch)
	{
		return null;
	}
}
