package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.AbstractButton;

/** Shows or hides one edition column of an {@link ExportWindow} as its check box is ticked. */
public class ColumnToggleListener implements ActionListener {
	private final ExportWindow window;
	private final int column;

	public ColumnToggleListener(ExportWindow window, int column) {
		this.window = window;
		this.column = column;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		window.updateColumn(column, ((AbstractButton) e.getSource()).isSelected());
	}
}
