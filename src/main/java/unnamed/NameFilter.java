/*
 * Accepts names whose lowercase form ends in a fixed suffix. Rejected names may toggle the
 * lister's shared enabled flag.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

class NameFilter implements FilenameFilter {

  public boolean accept( File dir, String name ) {
    boolean enabled = DirectoryLister.isEnabled();

    if( name.toLowerCase().endsWith( ( "" ) ) ) {
      return true;
    }

    if( Checks.isActive() ) {
      DirectoryLister.setEnabled( !enabled );
    }

    return false;
  }

}
