/*
 * Prints the canonical path of each entry in one directory that passes a name filter. Each path
 * has a prefix that depends on whether the entry is a directory and on a static enabled flag. The
 * filter shares that flag and may flip it while listing runs, so main reads it once beforehand.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

public class DirectoryLister {

  private static boolean enabled;

  private static final String[] texts = new String[] { ( "" ), ( "" ), ( "" ) };



  public static void setEnabled( boolean enabled ) {
    DirectoryLister.enabled = enabled;
  }

  public static boolean isEnabled() {
    return enabled;
  }

  public static boolean isDisabled() {
    return !isEnabled();
  }


  public static void main( String[] args ) throws IOException {
    // Captured before listFiles, because the filter can toggle the shared flag during the listing.
    boolean enabled = isEnabled();

    File currentDirectory = new File( texts[ 1 ] ); 
    FilenameFilter filter = new NameFilter();
    // The path must name a readable directory; listFiles returns null otherwise.
    File[] files = currentDirectory.listFiles( filter );

    if( enabled ) {
      Checks.check( Checks.isRestricted() == false );
    }

    for( File file : files ) {
      if( file.isDirectory() ) {
        System.out.print( texts[ 0 ] );
        // when enabled, directories also get the file prefix
        if( enabled ) {
          System.out.print( texts[ 2 ] );
        }
      } else {
        System.out.print( texts[ 2 ] );
      }
      System.out.println( file.getCanonicalPath() );
    }
  }

}
