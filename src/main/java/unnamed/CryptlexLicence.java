package unnamed;

import java.awt.Component;

/**
 * Licence activation through Cryptlex. Its LexActivator native library is served by no registry and is not
 * part of this build, so activation never succeeds.
 */
public final class CryptlexLicence {

    private CryptlexLicence() {
    }

    public static boolean activate(Component parent, Settings4 settings) {
        Log.logger.warn("Cryptlex activation is not available");
        return false;
    }

    /** Opens the licence window and waits until the user closes it. */
    public static void showDialog(java.awt.Window parent, Settings4 settings) {
        LicenseDialog d = new LicenseDialog(parent, settings);
        d.refresh();
        d.showCentered(null);
    }
}
