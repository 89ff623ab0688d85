/*
 * Draws each list entry as one centered text field inside a vertical box panel. The same panel is
 * returned for every cell and refilled with the value's display text, plus an optional matte
 * border in the value's color.
 */
package unnamed;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;

class MenuItemRenderer extends JPanel implements ListCellRenderer
{
	private static final long serialVersionUID = 1L;
	private JTextField textField;
	private boolean showBorder;
	final ToolbarOwner menu;
	
	public MenuItemRenderer(ToolbarOwner owner, boolean _showBorder)
	{
		super();
		menu = owner;
		showBorder = _showBorder;
		textField = new JTextField();
		textField.setHorizontalAlignment(JTextField.CENTER);
		setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
		add(textField);
	}
	
	@Override
	public Component getListCellRendererComponent(JList list,
										   Object value,
										   int index,
										   boolean isSelected,
										   boolean cellHasFocus) {
			
		
			if(value instanceof Amount)
			{
				Amount gButton = (Amount) value;
				if(gButton!=null)
				{
					if(showBorder)
					{
						int paddingHeight = 2;
						
						int paddingLeft = 2;
						if(isSelected)
							paddingLeft = 10;
						
						// Right matches left, so a selected row gets borders of 2, 10, 2, 10 (top,
						// left, bottom, right), and other rows get 2 all round.
						int paddingWidth = paddingLeft;
						textField.setBorder(BorderFactory.createMatteBorder(
								paddingHeight,paddingLeft, paddingHeight, paddingWidth,
								gButton.getColor()));
					}
					
					textField.setText(gButton.getDisplayText());
				}
			}
			
			// Values that are not Amount leave the previous cell's text and border in place.
			return this;
		
	}
}
