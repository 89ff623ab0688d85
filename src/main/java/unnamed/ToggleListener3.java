/*
 * Shows one of two option components depending on the checkbox: the primary one when checked and
 * the alternate otherwise. Exactly one is visible after each action.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleListener3 implements ActionListener {

  final OptionsPanel panel;



  ToggleListener3( OptionsPanel panel ) {
    this.panel = panel;
  }

  public void actionPerformed( ActionEvent evt ) {
    boolean selected = this.panel.checkBox.isSelected();
    this.panel.primary.setVisible( selected );
    this.panel.alternate.setVisible( !selected );
  }

}
