package bench;

import com.jogamp.opencl.CLKernel;

/** A kernel of the built program: its arguments, and runs on the manager's queue. */
public class ClKernel {

    private final DeviceManager manager;
    final CLKernel kernel;

    ClKernel(DeviceManager manager, CLKernel kernel) {
        this.manager = manager;
        this.kernel = kernel;
    }

    /** The next addX sets the first argument again. */
    public void resetArgs() {
        kernel.rewind();
    }

    public ClKernel addInt(int value) {
        kernel.putArg(value);
        return this;
    }

    public ClKernel addBuffer(ClBuffer buffer) {
        kernel.putArg(buffer.buffer);
        return this;
    }

    /** A local memory argument of that many bytes. */
    public ClKernel addLocal(int bytes) {
        kernel.putNullArg(bytes);
        return this;
    }

    public void setInt(int index, int value) {
        kernel.setArg(index, value);
    }

    public void setBuffer(int index, ClBuffer buffer) {
        kernel.setArg(index, buffer.buffer);
    }

    /** Enqueues a 1D run; local 0 lets OpenCL choose the group size. */
    public void run(int offset, int global, int local) {
        manager.getQueue().put1DRangeKernel(kernel, offset, global, local);
    }
}
