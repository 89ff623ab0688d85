/*
 * Tests the registry's two key kinds: a single string opens an in-memory literal resource, while a
 * list key opens the file registered for it through a Delegate.
 */
package app.resource;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ResourceTest {

    @Test
    void aSingleKeyIsALiteralText() {
        Resource r = Context.REGISTRY.open(Value.of("héllo"));
        assertEquals("héllo", r.getContent());
        assertEquals(5, r.getLength());
        // é takes two bytes in UTF-8, so 5 characters give 6 bytes.
        assertEquals(6, r.getByteLength(false));
        assertEquals(StorageType.RAM, r.getStorage());
        // Unloading a RAM resource still leaves its content available.
        r.unload(true);
        assertTrue(r.hasContent());
        assertEquals(Value.of("héllo"), r.toValue());
        assertTrue(r.isEqualTo(r));
        // The same text in a new String object does not count as equal.
        assertFalse(r.isEqualTo(Context.REGISTRY.open(Value.of(new String("héllo")))));
        assertThrows(IllegalArgumentException.class, () -> Context.REGISTRY.open(Value.of(42)));
    }

    @Test
    void aPathKeyReadsItsRegisteredSource(@TempDir Path dir) throws Exception {
        Path file = Files.writeString(dir.resolve("a.txt"), "one\ntwo\n");
        List<String> key = List.of("docs", "a");
        Context.REGISTRY.register(new Delegate(key, file));
        Resource r = Context.REGISTRY.open(Value.of(key));
        // Lines are rejoined with the platform separator and the trailing newline is dropped.
        assertEquals("one" + System.lineSeparator() + "two", r.getContent());
        // The raw file "one\ntwo\n" is 3+1+3+1 = 8 bytes.
        assertEquals(8, r.getByteLength(true));
        assertEquals(StorageType.DISK, r.getStorage());
        assertEquals(Value.of(key), r.toValue());
        assertTrue(r.isEqualTo(Context.REGISTRY.open(Value.of(key))));
        // An unregistered list key throws instead of giving null.
        assertThrows(NullPointerException.class, () -> Context.REGISTRY.open(Value.of(List.of("nothing"))));
    }
}
