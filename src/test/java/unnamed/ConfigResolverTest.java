/*
 * Checks that placeholders in a path template are filled from a config map, with a relative result
 * resolved against the folder of the project file. Also checks how TextUtil.split behaves with and
 * without its separator.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class ConfigResolverTest {

    @Test
    void placesAreFilledAndRelativePathsTakenInTheProject() {
        ConfigMap store = new ConfigMap();
        store.put("dir", "out");
        FileSuffix project = new FileSuffix(Path.of("/p/proj/doc.prj"));
        // ${dir} becomes out, giving out/x, which is taken inside /p/proj.
        assertEquals(Path.of("/p/proj/out/x"), new FileDeleter("${dir}/x", Path.class).resolve(store, project).get());
        // An absolute template stays absolute, and a placeholder with no value in the map becomes
        // empty: /abs/${none}y gives /abs/y.
        assertEquals(Path.of("/abs/y"), new FileDeleter("/abs/${none}y", Path.class).resolve(store, project).get());
        // Splits at the first separator only and trims both parts: a = b = c gives a and b = c.
        assertArrayEquals(new String[] {"a", "b = c"}, TextUtil.split("a = b = c", "=", true));
        // With no separator in the text, the second part is empty.
        assertArrayEquals(new String[] {"a", ""}, TextUtil.split("a", "#", false));
    }
}
