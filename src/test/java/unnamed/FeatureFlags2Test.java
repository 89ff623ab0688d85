/*
 * Shows that FeatureFlags2 accepts no licence here. A licence file in the licence directory, an
 * applied key and an edition mode all leave it invalid, inactive, unlicensed and at
 * Edition.UNDEFINED, each with a failure message. A blank key and a missing file are reported, and
 * LicenseParser gives null for empty input.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FeatureFlags2Test {

    @Test
    void aKeyOrALicenceFileNeverPassesTheCheck(@TempDir Path home) throws Exception {
        Settings4 s = Settings4.getInstance();
        s.setHome(home.toString());
        Files.createDirectories(s.getLicenseDirectory());
        Files.writeString(s.getLicenseDirectory().resolve(s.getBrandName()), "EXPERT\nSIGNED-TEXT");
        FeatureFlags2 licence = new FeatureFlags2(s, SurveyProduct.MYSURVEYAPPLICATION, null);
        // setActive(true) does not survive the failed check: the next line finds the licence
        // inactive.
        licence.setActive(true);
        assertFalse(licence.isValid() || licence.isActive() || licence.isLicensed());
        assertEquals(Edition.UNDEFINED, licence.getEdition());
        assertFalse(licence.applyKey("AAAA-BBBB-CCCC"));
        assertTrue(licence.getFailureMessage().contains("LICENSE_INVALID"));
        licence.applyMode(Edition.EXPERT);
        assertEquals(Edition.UNDEFINED, licence.getEdition());
    }

    @Test
    void aBlankKeyOrMissingFileIsReported(@TempDir Path home) {
        Settings4.getInstance().setHome(home.toString());
        FeatureFlags2 licence = new FeatureFlags2(Settings4.getInstance(), "  ");
        assertFalse(licence.hasLicense());
        assertEquals("No licence was found.", licence.getFailureMessage());
        // Once a file is set, the message names it.
        licence.setLicenseFile(home.resolve("none.lic").toFile());
        assertTrue(licence.getFailureMessage().contains("none.lic"));
        assertNull(new LicenseParser("", SurveyProduct.MYSURVEYPROJECT).parse());
    }
}
