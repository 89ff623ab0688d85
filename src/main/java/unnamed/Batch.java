package unnamed;

import java.util.List;

/** Samples read together. */
public class Batch {
    public final int size;
    private final List<Sample> samples;

    Batch(List<Sample> samples) {
        this.samples = samples;
        size = samples.size();
    }

    /** The field's value in the index-th sample. */
    public Number get(int index, String field) {
        return samples.get(index).get(field);
    }
}
