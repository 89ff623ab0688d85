package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/** Reads the samples of a section in order. */
public class SampleReader {
    private final Section2 section;
    private final ByteBuffer data;
    /** How many samples were read so far. */
    public long readCount;

    public SampleReader(File file, Section2 section, ByteOrder format) throws IOException {
        this.section = section;
        data = ByteBuffer.wrap(DocumentIo.read(file, section.offset, Math.toIntExact(section.sampleCount * section.recordSize)))
                .order(format);
    }

    public boolean hasNext() {
        return readCount < section.sampleCount;
    }

    /** The next sample; NoSuchElementException past the last. */
    public Sample nextSample() {
        if (!hasNext())
            throw new java.util.NoSuchElementException();
        Number[] values = new Number[section.names.length];
        for (int f = 0; f < values.length; f++)
            values[f] = section.types[f] == 'd' ? (Number) data.getDouble() : section.types[f] == 'f' ? (Number) data.getFloat() : (Number) data.getInt();
        readCount++;
        return new Sample(section.names, values);
    }

    /** The next samples, at most size of them. */
    public Batch nextBatch(int size) {
        List<Sample> samples = new ArrayList<>();
        while (samples.size() < size && hasNext())
            samples.add(nextSample());
        return new Batch(samples);
    }
}
