/*
 * Tests DeviceManager against a real OpenCL device: building programs from source files, running a
 * kernel with scalar, buffer and local arguments, the null results of failed builds and unknown
 * kernels, and device selection on the shared instance.
 */
package bench;

import static org.junit.jupiter.api.Assertions.*;

import com.jogamp.opencl.CLMemory.Mem;

import java.nio.IntBuffer;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DeviceManagerTest {

    @TempDir
    Path dir;

    /**
     * The manager takes source file paths, so the text is written to a temp file named by its hash
     * code and that path is returned.
     */
    private String source(String text) throws Exception {
        return Files.writeString(dir.resolve(text.hashCode() + ".cl"), text).toString();
    }

    @Test
    void buildsAndRunsAKernelOnTheDevice() throws Exception {
        DeviceManager cl = DeviceManager.create();
        // init must succeed first; the second test shows buildProgram gives null without it.
        assertTrue(cl.init(), "PoCL device");
        cl.addSource(source("__kernel void add(int n, __global int* a, __global uchar* b, __local int* l)"
                + " { int i = get_global_id(0); a[i] += n + STEP + b[4 * i]; }"));
        // The kernel uses STEP, so this included definition reaches the compiler ahead of the
        // source added before it.
        cl.includeSource(source("#define STEP 100"));
        cl.addDefine("UNUSED", "");
        assertNotNull(cl.buildProgram("add"));
        ClKernel k = cl.getKernel("add");
        // Rounds the 10 items up to a size the kernel's work group accepts, so n may exceed 10.
        int n = cl.alignToKernel(k, 10);
        assertTrue(n >= 10);
        ClBuffer a = cl.createBuffer(n, ClConstants.CL_INT, 1, Mem.READ_WRITE);
        // b holds 4 uchars per item, and the kernel reads b[4 * i], one byte per item.
        ClBuffer b = cl.createBuffer(n, ClConstants.CL_UCHAR, 4, Mem.READ_ONLY);
        a.putInts(new int[] {1, 2});
        b.putInts(new int[] {7, 8});
        k.resetArgs();
        // Arguments follow the kernel's parameter order: n, a, b, then the local buffer of size
        // 16.
        k.addInt(10).addBuffer(a).addBuffer(b).addLocal(16);
        // Both buffers go to the device before run, and a is read back after it.
        cl.writeBuffer(a, true);
        cl.writeBuffer(b, true);
        k.run(0, n, 0);
        cl.readBuffer(a, true);
        IntBuffer out = (IntBuffer) a.getBuffer();
        // Each element is a + n + STEP + b[4i]: 1+10+100+7 = 118, 2+10+100+8 = 120, and element 2,
        // never set, 0+10+100+0 = 110.
        assertEquals(118, out.get(0));
        assertEquals(120, out.get(1));
        assertEquals(110, out.get(2));
        k.setInt(0, 0);
        cl.cleanup();
        cl.shutdown();
    }

    @Test
    void failedBuildsAndUnknownKernelsGiveNull() throws Exception {
        DeviceManager cl = DeviceManager.create();
        cl.addSource(source("__kernel void k(__global int* a) { a[0] = 1; }"));
        // Without init there is no context, so the build gives null.
        assertNull(cl.buildProgram("no context"));
        assertTrue(cl.init());
        assertNotNull(cl.buildProgram("k"));
        assertNull(cl.getKernel("missing"));
        cl.reset();
        cl.addSource(source("__kernel void k( { }"));
        assertNull(cl.buildProgram("syntax error"));
        cl.reset();
        cl.addSource(dir.resolve("absent.cl").toString());
        cl.addSource(source("__kernel void k(__global int* a) { a[0] = 2; }"));
        // An unreadable source file fails the whole build even though the other source is valid.
        assertNull(cl.buildProgram("missing source"));
        // After the failed build, k from the earlier program is not found either.
        assertNull(cl.getKernel("k"));
        cl.shutdown();
        // roundUp gives the smallest multiple of 32 not below the value: 33 becomes 64, and 32
        // stays 32.
        assertEquals(64, cl.roundUp(32, 33));
        assertEquals(32, cl.roundUp(32, 32));
    }

    @Test
    void listsTheDevicesAndSelectsOne() {
        // The shared manager; getDevices returns the same list object on each call.
        DeviceManager cl = DeviceManager.getInstance();
        assertTrue(cl.isAvailable());
        assertSame(cl.getDevices(), cl.getDevices());
        assertTrue(cl.select(cl.getDevices().get(0)));
        assertSame(cl.getDevices().get(0), cl.getSelectedDevice());
        assertNotNull(cl.getQueue());
        // Releasing through current() empties the queue seen through cl, so both act on the same
        // state.
        DeviceManager.current().release();
        assertNull(cl.getQueue());
    }
}
