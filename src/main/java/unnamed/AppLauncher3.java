/*
 * Starts the program by scheduling the window-building task on the AWT event thread.
 */
package unnamed;

import java.awt.EventQueue;

public class AppLauncher3 {

  public static void main( String[] args ) {
    new AppLauncher3();
  }



  public AppLauncher3() {
    Runnable task = new WindowTask( this );
    EventQueue.invokeLater( task );
  }

}
