package bench;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OpenClBenchmarkTest {

    /** main opens the device and runs the chosen set; the hidden kernel sources and names stop every build. */
    @Test
    void mainRunsAndEachBenchmarkStopsAtTheHiddenSources() {
        OpenClBenchmark.main(new String[0]);
        assertEquals(-2, OpenClBenchmark.timeBufferKernel("k"));
        assertEquals(-2, OpenClBenchmark.renderImageKernel("k"));
        assertEquals(-1, OpenClBenchmark.runReductionKernel("k"));
        assertEquals(-2, OpenClBenchmark.runHistogramKernel("k"));
        assertEquals(0, OpenClBenchmark.unavailable("k"));
        assertEquals(2.5f, OpenClBenchmark.average(new long[] {2, 3}));
    }

    /** With a program built, the buffer benchmark's element count (a multiple of 32) fits the work group size. */
    @Test
    void theBufferBenchmarkRunsABuiltKernel(@TempDir Path dir) throws Exception {
        OpenClBenchmark.main(new String[0]);
        Field f = OpenClBenchmark.class.getDeclaredField("cl");
        f.setAccessible(true);
        DeviceManager cl = (DeviceManager) f.get(null);
        assertTrue(cl.init());
        cl.reset();
        cl.addSource(Files.writeString(dir.resolve("copy.cl"), "__kernel void copy(int n, int t, __global int* a,"
                + " __global int* b) { int i = get_global_id(0); b[i] = a[i]; }").toString());
        assertNotNull(cl.buildProgram("copy"));
        assertTrue(OpenClBenchmark.timeBufferKernel("copy") >= 0);
    }
}
