/*
 * Adds a new titled list row to a launcher panel each time an action fires. The row uses the
 * current application context's settings when a context exists, and null settings otherwise.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddRowListener implements ActionListener {

  final LauncherPanel panel;



  AddRowListener( LauncherPanel panel ) {
    this.panel = panel;
  }

  public void actionPerformed( ActionEvent evt ) {
    AppContext2 current = AppContext2.current();
    TitledListPanel titledPanel = new TitledListPanel( current == null ? null : current.getSettings() );
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.weightx = 1;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    // Index 0 places the row first. validate and repaint then make the layout show the added
    // component.
    this.panel.rowsPanel.add( titledPanel, constraints, 0 );
    this.panel.validate();
    this.panel.repaint();
  }

}
