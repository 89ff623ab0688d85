package bench;

import com.jogamp.opencl.CLBuffer;
import com.jogamp.opencl.CLCommandQueue;
import com.jogamp.opencl.CLContext;
import com.jogamp.opencl.CLDevice;
import com.jogamp.opencl.CLMemory;
import com.jogamp.opencl.CLPlatform;
import com.jogamp.opencl.CLProgram;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import unnamed.Log;

/** Owns the OpenCL devices (JOCL), the context and queue on the chosen one, its program and buffers. */
public class DeviceManager {

    private static DeviceManager instance;

    private List<CLDevice> devices;
    private CLDevice device;
    private CLContext context;
    private CLCommandQueue queue;
    private CLProgram program;
    private final List<String> sources = new ArrayList<>();
    private final StringBuilder options = new StringBuilder();
    private final List<ClBuffer> buffers = new ArrayList<>();
    private boolean sourceMissing;

    /** The program's shared manager. */
    public static synchronized DeviceManager getInstance() {
        if (instance == null) instance = new DeviceManager();
        return instance;
    }

    public static DeviceManager current() {
        return getInstance();
    }

    /** A manager of its own. */
    public static DeviceManager create() {
        return new DeviceManager();
    }

    /** Whether an OpenCL runtime reports at least one device. */
    public boolean isAvailable() {
        return !getDevices().isEmpty();
    }

    /** Every device of every OpenCL platform, always the same objects. */
    public synchronized List<CLDevice> getDevices() {
        if (devices == null) {
            devices = new ArrayList<>();
            try {
                if (CLPlatform.isAvailable())
                    for (CLPlatform p : CLPlatform.listCLPlatforms()) devices.addAll(List.of(p.listCLDevices()));
            } catch (RuntimeException | LinkageError e) {
                Log.logger.warn("No OpenCL platform: " + e);
            }
        }
        return devices;
    }

    /** The device in use, or null before one is chosen. */
    public CLDevice getSelectedDevice() {
        return device;
    }

    /** Opens a context and queue on the device, in place of the current ones; false if it fails. */
    public synchronized boolean select(CLDevice d) {
        release();
        try {
            context = CLContext.create(d);
            queue = context.getDevices()[0].createCommandQueue();
            device = d;
            return true;
        } catch (RuntimeException e) {
            Log.logger.error("OpenCL device " + d.getName() + " failed: " + e.getMessage());
            release();
            return false;
        }
    }

    /** Opens the chosen device, else the first one; false without OpenCL. */
    public boolean init() {
        if (context != null) return true;
        if (!isAvailable()) {
            Log.logger.error("No OpenCL device");
            return false;
        }
        return select(device != null ? device : devices.get(0));
    }

    /** Frees the context with its queue, program and buffers. */
    public synchronized void release() {
        if (context != null) context.release();
        context = null;
        queue = null;
        program = null;
        buffers.clear();
    }

    public void shutdown() {
        release();
    }

    /** Frees the buffers still held. */
    public void cleanup() {
        for (ClBuffer b : new ArrayList<>(buffers)) releaseBuffer(b);
    }

    /** Drops the program, its sources and defines. */
    public void reset() {
        if (program != null) program.release();
        program = null;
        sources.clear();
        options.setLength(0);
        sourceMissing = false;
    }

    public CLProgram getProgram() {
        return program;
    }

    /** Appends the text of a kernel source file. */
    public void addSource(String file) {
        load(sources.size(), file);
    }

    /** Puts the text of a source file (a header) before the others. */
    public void includeSource(String file) {
        load(0, file);
    }

    private void load(int at, String file) {
        try {
            sources.add(at, Files.readString(Path.of(file)));
        } catch (Exception e) {
            Log.logger.error("Kernel source not readable: " + file);
            sourceMissing = true;
        }
    }

    /** A preprocessor define for the build; an empty value defines the bare name. */
    public void addDefine(String name, String value) {
        options.append(" -D ").append(name).append(value.isEmpty() ? "" : "=" + value);
    }

    /** Builds the sources into the program; null, with the log written, if it fails. */
    public CLProgram buildProgram(String name) {
        if (context == null || sourceMissing || sources.isEmpty()) {
            Log.logger.error("Program " + name + " not built: no context or source");
            return null;
        }
        CLProgram p = context.createProgram(String.join("\n", sources));
        try {
            program = p.build(options.toString());
        } catch (RuntimeException e) {
            Log.logger.error("Program " + name + " failed: " + e.getMessage() + "\n" + p.getBuildLog());
            p.release();
            return null;
        }
        return program;
    }

    /** The kernel of that name in the program, or null. */
    public ClKernel getKernel(String name) {
        if (program == null) return null;
        try {
            return new ClKernel(this, program.createCLKernel(name));
        } catch (RuntimeException e) {
            Log.logger.error("No kernel " + name + ": " + e.getMessage());
            return null;
        }
    }

    /** A buffer of n items of components elements of the type, read as ints, floats or bytes. */
    public ClBuffer createBuffer(int n, int type, int components, CLMemory.Mem mem) {
        if (type == ClConstants.CL_INT) return add(context.createIntBuffer(n * components, mem));
        return type == ClConstants.CL_FLOAT ? createFloatBuffer(n, type, components, mem) : createByteBuffer(n, type, components, mem);
    }

    public ClBuffer createFloatBuffer(int n, int type, int components, CLMemory.Mem mem) {
        return add(context.createFloatBuffer(n * components, mem));
    }

    public ClBuffer createByteBuffer(int n, int type, int components, CLMemory.Mem mem) {
        return add(context.createByteBuffer(n * components * (type == ClConstants.CL_UCHAR ? 1 : 4), mem));
    }

    /** A byte buffer of n structs of structSize bytes. */
    public ClBuffer createStructBuffer(int n, int structSize, CLMemory.Mem mem) {
        return add(context.createByteBuffer(n * structSize, mem));
    }

    private ClBuffer add(CLBuffer<?> b) {
        ClBuffer buffer = new ClBuffer(b);
        buffers.add(buffer);
        return buffer;
    }

    public void releaseBuffer(ClBuffer b) {
        if (buffers.remove(b)) b.buffer.release();
    }

    public void writeBuffer(ClBuffer b, boolean blocking) {
        queue.putWriteBuffer(b.buffer, blocking);
    }

    public void readBuffer(ClBuffer b, boolean blocking) {
        queue.putReadBuffer(b.buffer, blocking);
    }

    public void finish() {
        queue.finish();
    }

    public CLCommandQueue getQueue() {
        return queue;
    }

    /** The work group size the benchmarks divide their counts by: the largest power of two up to 32 the device allows. */
    public int workGroupSize() {
        return Integer.highestOneBit(Math.min(32, device.getMaxWorkGroupSize()));
    }

    /** n rounded up to a multiple of size. */
    public int roundUp(int size, int n) {
        return (n + size - 1) / size * size;
    }

    /** n rounded up to a multiple of the kernel's work group size on the device. */
    public int alignToKernel(ClKernel kernel, int n) {
        return roundUp((int) kernel.kernel.getWorkGroupSize(device), n);
    }
}
