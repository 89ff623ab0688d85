/*
 * Checks GlobFilter as a file-type filter: built from a file, it takes the name's extension as its
 * pattern, compares and accepts names case-insensitively, and adds or strips that suffix on names
 * and paths; ExportUtil tells special shape types from standard ones.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class GlobFilterTest {

    @Test
    void aFileTypeIsTheExtensionOfItsName() {
        // The dot in the folder name scans.v2 plays no part; only the file name's extension .LAS
        // becomes the pattern.
        GlobFilter type = new GlobFilter(new File("scans.v2/Site.LAS"));
        assertEquals("*.LAS", type.getPattern());
        assertEquals(new GlobFilter("*.las"), type);
        assertTrue(type.accept(new File("b.las")));
        // A name equal to the extension without its dot does not match.
        assertFalse(type.accept(new File("las")));
    }

    @Test
    void fileNamesGetOrLoseTheSuffix() {
        GlobFilter type = new GlobFilter("*.txt");
        assertEquals("x.txt", type.fileName("x", true));
        // A name already ending in the suffix, in any case, is returned unchanged.
        assertEquals("x.TXT", type.fileName("x.TXT", true));
        assertEquals("x", type.fileName("x.txt", false));
        assertEquals(Path.of("d", "x.txt"), type.resolve(Path.of("d", "x"), true));
    }

    @Test
    void specialShapesAreKnownByTheirFileType() {
        assertTrue(ExportUtil.isSpecialShape(new GlobFilter("d/scan.msz")));
        assertFalse(ExportUtil.isSpecialShape(new GlobFilter("d/scan.txt")));
        assertTrue(ExportUtil.isSpecialType(SpecialTypes.VSZ));
        assertFalse(ExportUtil.isSpecialType(SpecialType.STANDARD));
    }
}
