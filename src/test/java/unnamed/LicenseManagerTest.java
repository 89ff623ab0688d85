/*
 * Tests LicenseManager and Edition. Writing a licence file puts an edition header before the
 * licence text, and Edition.fromHeader reads that header back. Once a licence has been applied, a
 * write reports success but creates no file. The second test sets the licence state back to
 * UNDEFINED at its end, so the edition read through EditionCheck does not carry over into other
 * tests.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LicenseManagerTest {

    @Test
    void aLicenceFileCarriesItsEditionHeader(@TempDir Path dir) throws Exception {
        LicenseManager m = new LicenseManager(SurveyProduct.MYSURVEYADMIN);
        File f = dir.resolve("a.lic").toFile();
        assertTrue(m.writeLicenseFile(f, Edition.EDFAVANCEE.getLabel(), "TEXT"));
        String content = Files.readString(f.toPath());
        assertTrue(content.endsWith("TEXT"));
        assertEquals(Edition.EDFAVANCEE, Edition.fromHeader(content));
        // A header naming no known edition parses to UNDEFINED, and neither UNDEFINED nor null
        // counts as a valid edition.
        assertEquals(Edition.UNDEFINED, Edition.fromHeader("no edition\nEXPERT"));
        assertFalse(Edition.isValid(Edition.UNDEFINED) || Edition.isValid(null));
    }

    @Test
    void anAppliedLicenceIsNotWrittenAgain(@TempDir Path dir) {
        LicenseManager m = new LicenseManager(SurveyProduct.MYSURVEYAPPLICATION);
        m.applyLicense(null, Edition.EDFSTANDARD);
        File f = dir.resolve("b.lic").toFile();
        assertTrue(m.writeLicenseFile(f, "EDFSTANDARD", "TEXT"));
        // The write returns true even though no file appears, because this manager already has a
        // licence applied.
        assertFalse(f.exists());
        assertEquals(Edition.EDFSTANDARD, EditionCheck.getEdition());
        m.setLicenseState(Edition.UNDEFINED);
    }
}
