package unnamed;

/** The object a snapshot node stands for. */
public class Collector {
    final Object source;

    public Collector(Object source) {
        this.source = source;
    }
}
