/*
 * Reads a station file and checks the name taken from its file name, one property per line, the
 * conversion from degrees to radians and the starting position. A missing file gives an empty
 * property list.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigFileTest {

    @Test
    void readsFileNameLinesAndAngle(@TempDir Path dir) throws Exception {
        File f = dir.resolve("station1.cfg").toFile();
        Files.writeString(f.toPath(), "xy\nzw\n");
        ConfigFile c = new ConfigFile(f);
        // The name is the file name without its extension, upper-cased: station1.cfg becomes
        // STATION1.
        assertEquals("STATION1", c.getName());
        // The two lines xy and zw give two properties.
        assertEquals(2, c.getProperties().size());
        c.setAngleDegrees(90.0);
        // 90 degrees is stored as pi / 2 radians.
        assertEquals(Math.PI / 2, c.getAngle(), 1e-12);
        assertEquals(0.0, c.getPos().distance(new geometry.Point3(0, 0, 0)));
        // A missing file gives an empty property list rather than an exception.
        assertTrue(new ConfigFile(dir.resolve("none").toFile()).getProperties().isEmpty());
    }
}
