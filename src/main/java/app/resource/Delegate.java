package app.resource;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

/** A registered stream source: a file on disk under a key, with the listeners that use it. */
public class Delegate {

    private final Object key;
    private final Path file;
    private final Set<Listener<?>> listeners = new HashSet<>();

    public Delegate(Object key, Path file) {
        this.key = key;
        this.file = file;
    }

    public Object getKey() {
        return key;
    }

    /** Adds the listener; answers this source. */
    public Delegate addListener(Listener<?> listener) {
        listeners.add(listener);
        return this;
    }

    public void removeListener(Listener<?> listener) {
        listeners.remove(listener);
    }

    public StorageType getStorage() {
        return StorageType.DISK;
    }

    public Input getInput() {
        return () -> Files.newInputStream(file);
    }

    /** Whether both read the same file. */
    public boolean matches(Delegate other) {
        return file.toAbsolutePath().normalize().equals(other.file.toAbsolutePath().normalize());
    }

    /** The file's size in bytes (as stored; a file is not compressed further). */
    public long getByteLength(boolean compressed) {
        try {
            return Files.size(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public long getEncodedLength() {
        return getByteLength(false);
    }

    public boolean hasContent() {
        return Files.isRegularFile(file);
    }

    @Override
    public String toString() {
        return file.toString();
    }
}
