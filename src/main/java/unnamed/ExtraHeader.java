package unnamed;

import java.nio.ByteBuffer;

/** The VolumeID block of a shortcut's link info; its fields are not used, so it is stepped over by its size. */
public class ExtraHeader {
	public ExtraHeader(BufferStrings strings, ByteBuffer buffer) {
		buffer.position(buffer.position() + buffer.getInt(buffer.position()));
	}
}
