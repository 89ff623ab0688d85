/*
 * Builds and shows the launcher's main frame when run on the event thread. A failed look-and-feel
 * switch is only logged, so the frame still appears with the default look.
 */
package unnamed;

import java.awt.Container;

import javax.swing.JFrame;
import javax.swing.UIManager;

class WindowTask implements Runnable {

  final AppLauncher3 owner;

  private static final String title = "";



  WindowTask( AppLauncher3 owner ) {
    this.owner = owner;
  }

  public void run() {
    try {
      String className = UIManager.getSystemLookAndFeelClassName();
      UIManager.setLookAndFeel( className );
    } catch( Exception e ) {
      Log.logger.debug( Log.describe( e ) );
    }

    JFrame frame = new JFrame( title );
    // Closing this frame ends the whole program.
    frame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
    Container frameContentPane = frame.getContentPane();
    LauncherPanel panel = new LauncherPanel( this.owner );
    frameContentPane.add( panel );
    frame.setSize( 500, 300 );
    // The 500 by 300 size becomes the minimum before pack, so the frame is never smaller than
    // that, even after packing.
    frame.setMinimumSize( frame.getSize() );
    frame.pack();
    frame.setLocationRelativeTo( null );
    frame.setVisible( true );
  }

}
