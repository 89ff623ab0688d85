/*
 * Panel that, after each layout pass, has its owning ScanImportDialog resize itself to fit.
 */
package unnamed;

import javax.swing.JPanel;

class LayoutPanel extends JPanel
{
	private static final long serialVersionUID = 5440857040241790466L;
	
	final ScanImportDialog owner;
	
	LayoutPanel(ScanImportDialog owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void doLayout()
	{
		// The superclass lays out the children first, so the dialog resizes against the new
		// layout.
		super.doLayout();
		owner.resizeToFit();
	}
}
