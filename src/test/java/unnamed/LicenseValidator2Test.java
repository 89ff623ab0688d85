/*
 * Tests LicenseValidator2. A project folder with no licence file, or with two of them, leaves the
 * validator unlicensed with no licence info. daysBetween counts days rounding up. The first test
 * needs a display because the validator shows dialogs. The list returned by
 * LicenseDialogTest.answer is expected to hold two entries once both validators have been built.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.GraphicsEnvironment;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LicenseValidator2Test {

    @Test
    void aProjectLicenceIsRefused(@TempDir Path project) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        List<String> shown = LicenseDialogTest.answer("");
        FileEntry entry = FileEntry.open(project, false);
        assertFalse(new LicenseValidator2(null, new AppContext3(), entry).isLicensed());
        Files.writeString(project.resolve("a.lic"), "LICENCE-A");
        Files.writeString(project.resolve("b.lic"), "LICENCE-B");
        LicenseValidator2 v = new LicenseValidator2(null, new AppContext3(), entry);
        assertFalse(v.isLicensed());
        assertNull(v.getLicenseInfo());
        assertEquals(2, shown.size());
    }

    @Test
    void daysAreRoundedUp() {
        LicenseValidator2 v = new LicenseValidator2(null);
        // Two days plus one millisecond rounds up to 3. Going back from two days to half a day is
        // -1.5 days, and rounding toward positive infinity gives -1.
        assertEquals(3, v.daysBetween(new Date(0), new Date(86_400_000L * 2 + 1)));
        assertEquals(-1, v.daysBetween(new Date(86_400_000L * 2), new Date(43_200_000L)));
        // padKey passes null through unchanged.
        assertNull(LicenseValidator2.padKey(null));
    }
}
