package unnamed;

/** An entry answering as base does; with no base, an entry with no type name and no values. */
public class DefaultProvider implements Entry {
    private final Entry base;

    public DefaultProvider(Entry base) {
        this.base = base;
    }

    @Override
    public String getTypeName() {
        return base == null ? "" : base.getTypeName();
    }

    @Override
    public Object getField(Object key) {
        return base == null ? null : base.getField(key);
    }
}
