package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import org.junit.jupiter.api.Test;

class HeaderFileTest {
	/** Little-endian bytes of the parts: Integer as 4 bytes, String as NUL-terminated ANSI, char[] as NUL-terminated UTF-16LE. */
	static ByteBuffer link(Object... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Object p : parts) {
			byte[] b = p instanceof Integer i ? ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(i).array()
					: p instanceof String s ? (s + "\0").getBytes(StandardCharsets.ISO_8859_1)
					: (new String((char[]) p) + "\0").getBytes(StandardCharsets.UTF_16LE);
			out.writeBytes(b);
		}
		return ByteBuffer.wrap(out.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
	}

	@Test
	void resolvesLocalTargetWithUnicodeNames() {
		// header 0x24, VolumeID and local base path; the VolumeID block (17 bytes with its label) is stepped over
		ByteBuffer b = link(0, 0x24, 1, 0x24, 0x35, 0, 0x40, 0x41, 0x59, 17, 3, 7, 16, "", "/old/a.txt", "", "/data/a.txt".toCharArray(), new char[0]);
		assertEquals(Paths.get("/data/a.txt"), new HeaderFile(null, b).resolvePath());
		assertFalse(b.hasRemaining());
	}

	@Test
	void resolvesNetworkTargetAfterTheUnicodeOffsets() {
		// network link only: the unicode base-path offset (0) is there too, so the network block is read in place
		ByteBuffer b = link(0, 0x24, 2, 0, 0, 0x24, 0x40, 0, 0x42, 0x14, 3, 0x14, 0x1c, 0x20000, "//srv/share", "Z:", "docs/x.txt",
				"docs/y.txt".toCharArray());
		assertEquals(Paths.get("Z:", "docs/y.txt").toAbsolutePath().normalize(), new HeaderFile(null, b).resolvePath());
	}

	@Test
	void rejectsOffsetsWithoutTheirFlag() {
		assertThrows(IllegalStateException.class, () -> new HeaderFile(null, link(0, 0x1c, 0, 0x1c, 0, 0, 0x1c, "")));
		assertThrows(IllegalStateException.class, () -> new HeaderFile(null, link(0, 0x1c, 2, 0, 0, 0x1c, 0x30, 0x14, 0, 0x14, 8, 0, "s", "d", "")));
	}
}
