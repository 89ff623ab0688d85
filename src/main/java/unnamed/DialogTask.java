/*
 * Builds and shows an options dialog when run, after switching to the system look and feel. Any
 * exception during setup is printed rather than passed on, so a failed look and feel also leaves
 * the dialog unshown.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JDialog;
import javax.swing.UIManager;

class DialogTask implements Runnable {

  private static final String constraint = ( "" );



  public void run() {
    try {
      String className = UIManager.getSystemLookAndFeelClassName();
      UIManager.setLookAndFeel( className );
      JDialog dialog = new JDialog();
      Container dialogContentPane = dialog.getContentPane();
      dialogContentPane.setLayout( new BorderLayout() );
      OptionsPanel panel = new OptionsPanel();
      dialogContentPane.add( panel, constraint );
      // The close listener gets this task, and disposing on close frees the dialog's resources
      // when it is shut.
      dialog.addWindowListener( new DialogCloseListener( this ) );
      dialog.setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE );
      dialog.pack();
      dialog.setLocationRelativeTo( null );
      dialog.setVisible( true );
    } catch( Exception exception ) {
      exception.printStackTrace();
    }
  }

}
