/*
 * Links its visibility to a MainWindow2 owner. Showing the frame rebuilds the owner's toolbar,
 * registers the owner with AppContext and raises the owner's frame. Hiding it saves the window
 * size, clears owner.frame and unregisters the owner.
 */
package unnamed;

import java.awt.HeadlessException;

import javax.swing.JFrame;

class VisibilityFrame extends JFrame 
{
	private static final long serialVersionUID = 1L;
	final MainWindow2 owner;
	VisibilityFrame(MainWindow2 mainWindow2) throws HeadlessException 
	{
		super();
		owner = mainWindow2;
	}
	@Override
	public void setVisible(final boolean isVisible)
	{
		super.setVisible(isVisible);
		if(isVisible)
		{
			owner.rebuildToolBar();
			AppContext.getInstance().addWindow(owner);
			owner.frame.toFront();
		}
		else {
			MainWindow2.windowSize = getSize();
			owner.frame = null;
			AppContext.getInstance().removeWindow(owner);
		}
	}
}
