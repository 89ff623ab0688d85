package bench;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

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
}
