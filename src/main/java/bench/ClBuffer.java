package bench;

import com.jogamp.opencl.CLBuffer;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

/** An OpenCL buffer with its host copy (an Int-, Float- or ByteBuffer). */
public class ClBuffer {

    final CLBuffer<?> buffer;

    ClBuffer(CLBuffer<?> buffer) {
        this.buffer = buffer;
    }

    public Buffer getBuffer() {
        return buffer.getBuffer();
    }

    /** Writes the ints at the start of the host copy. */
    public void putInts(int[] values) {
        Buffer b = getBuffer().rewind();
        (b instanceof IntBuffer i ? i : ((ByteBuffer) b).asIntBuffer()).put(values);
        b.rewind();
    }

    /** Writes the floats at the start of the host copy. */
    public void putFloats(float[] values) {
        Buffer b = getBuffer().rewind();
        (b instanceof FloatBuffer f ? f : ((ByteBuffer) b).asFloatBuffer()).put(values);
        b.rewind();
    }
}
