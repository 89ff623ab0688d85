package app.resource;

/** The resource services of the program. */
public final class Context {

    /** Reads images for textures. */
    public static final ImageLoader imageLoader = new ImageLoader();

    private Context() {
    }

    /** The registry of stream sources by key; it also makes the resource that a key names. */
    public static final Context REGISTRY = new Context();

    private final java.util.Map<Object, Delegate> sources = new java.util.HashMap<>();

    public void register(Delegate source) {
        sources.put(source.getKey(), source);
    }

    /** The source registered under the key's value, or null. */
    public Delegate lookup(Value key) {
        return sources.get(key.value);
    }

    /** The resource of a key: a single one is a literal text, a path reads its registered source. */
    public Resource open(Value key) {
        return key.isSingle() ? new StringResource(key, this) : new StreamResource(key, this);
    }
}
