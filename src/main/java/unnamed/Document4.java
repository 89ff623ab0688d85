package unnamed;

/** A filter document: the region that it isolates. */
public class Document4 {

    private final IsolationRegion region;

    public Document4(IsolationRegion region) {
        this.region = region;
    }

    public IsolationRegion getRegion() {
        return region;
    }
}
