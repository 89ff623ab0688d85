/*
 * Checks that a Section writes its block as a little-endian int size, the expected signature
 * value, then the raw bytes. The size counts the two 4-byte header ints, so the 7 data bytes give
 * 15.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.jupiter.api.Test;

class SectionTest {

    @Test
    void writesItsBlockBackWithSizeAndSignature() {
        byte[] data = "PATH=x\0".getBytes();
        Section s = new Section(SectionKind.ENVIRONMENT_PROPS, data, data.length);
        ByteBuffer out = ByteBuffer.allocate(64);
        s.writeTo(out);
        out.flip().order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(data.length + 8, out.getInt());
        assertEquals(0xA0000001, out.getInt());
        byte[] back = new byte[data.length];
        out.get(back);
        assertArrayEquals(data, back);
    }
}
