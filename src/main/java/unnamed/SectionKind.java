package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** The kinds of extra-data block of a link file, each with its signature. */
public enum SectionKind {
    ENVIRONMENT_PROPS(0xA0000001);

    private final int signature;

    SectionKind(int signature) {
        this.signature = signature;
    }

    /** Writes a block of this kind: its size, signature and data (little-endian). */
    public void write(ByteBuffer buffer, byte[] data) {
        buffer.order(ByteOrder.LITTLE_ENDIAN).putInt(data.length + 8).putInt(signature).put(data);
    }
}
