package app.resource;

import java.io.IOException;
import java.io.UncheckedIOException;

import unnamed.Log;

/** A text resource of a context; its content is read when first needed and kept until unloaded. */
public abstract class Resource implements Holder<String> {

    protected final Context context;
    private String content;

    protected Resource(Context context) {
        this.context = context;
    }

    protected void setContent(String content) {
        this.content = content;
    }

    /** The content, read first if it is not loaded; null if it can not be read. */
    public String getContent() {
        ensureLoaded();
        return content;
    }

    /** Reads the content if it is not loaded; whether it is now. */
    protected boolean ensureLoaded() {
        if (content == null) {
            try {
                prepare();
                content = readContent();
            } catch (IOException e) {
                Log.LOGGER.error(Log.describe(e));
            }
        }
        return content != null;
    }

    /** Drops the content; it is read again when next needed. */
    public synchronized void unload(boolean force) {
        content = null;
    }

    public abstract StorageType getStorage();

    /** Whether other holds the same resource. */
    protected abstract <R> boolean isEqualTo(Holder<R> other);

    protected abstract String readContent() throws IOException;

    /** Readies the resource before its content is read. */
    void prepare() {
    }

    /** The whole text of the input. */
    String readStream(Input input) {
        try (var in = input.openStream()) {
            return new String(in.readAllBytes());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public abstract long getByteLength(boolean compressed);

    /** The length of the stored bytes. */
    public long getEncodedLength() {
        return getByteLength(false);
    }

    public abstract int getLength();

    public abstract boolean hasContent();

    /** The key that names this resource. */
    public abstract Value toValue();
}
