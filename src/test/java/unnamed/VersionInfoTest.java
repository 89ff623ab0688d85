/*
 * Checks how VersionInfo reads build data. parseManifest turns a manifest's sections into text and
 * keeps its static state when a manifest has no sections. loadBuildInfo throws
 * NumberFormatException unless its second and third Properties hold numeric parts.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Properties;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import org.junit.jupiter.api.Test;

class VersionInfoTest {

    @Test
    void parseManifestListsTheSectionsAttributesSorted() {
        Attributes section = new Attributes();
        section.putValue("Built-By", "ci");
        section.putValue("Build-Date", "2024");
        Manifest manifest = new Manifest();
        manifest.getEntries().put("", section); // the section's name is hidden, so it is ""
        VersionInfo.parseManifest(manifest);
        // Attribute names are sorted, and each name is joined directly to its value, one per line.
        // "Build-Date" sorts before "Built-By" because after "Buil" 'd' comes before 't'.
        assertEquals("Build-Date2024\nBuilt-Byci", VersionInfo.getManifestText());
        assertEquals("", VersionInfo.getVersionString()); // its format is hidden

        VersionInfo.parseManifest(new Manifest()); // no section: nothing changes
        assertEquals("Build-Date2024\nBuilt-Byci", VersionInfo.getManifestText());
    }

    @Test
    void loadBuildInfoNeedsNumericVersionParts() {
        Properties numbers = new Properties();
        numbers.setProperty("", "7"); // every hidden key reads as ""
        assertDoesNotThrow(() -> VersionInfo.loadBuildInfo(new Properties(), numbers, numbers));

        Properties text = new Properties();
        text.setProperty("", "x");
        // A non-numeric "x" in the second argument fails to parse.
        assertThrows(NumberFormatException.class, () -> VersionInfo.loadBuildInfo(new Properties(), text, numbers));
        // An empty third Properties also throws NumberFormatException.
        assertThrows(NumberFormatException.class, () -> VersionInfo.loadBuildInfo(new Properties(), numbers, new Properties()));
    }
}
