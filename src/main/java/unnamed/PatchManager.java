package unnamed;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/** Keeps the patch settings per mode: stored by the tool dialog, then applied. */
public class PatchManager {

    private static PatchManager instance;

    /** Whether the contrast is locked. */
    public static boolean locked;

    final Map<Mode, PatchSettings> stored = new EnumMap<>(Mode.class);
    private final Map<Mode, PatchSettings> applied = new EnumMap<>(Mode.class);

    public static synchronized PatchManager getInstance() {
        if (instance == null) instance = new PatchManager();
        return instance;
    }

    /** Whether stored settings are applied at once (no: they wait for applyChanges). */
    public boolean isAutoApply() {
        return false;
    }

    public boolean isReadOnly() {
        return false;
    }

    /** The data stay the original ones: patches are only settings here. */
    public PatchStatus getStatus() {
        return PatchStatus.ORIG;
    }

    public static String describeStatus(PatchStatus status) {
        return status == null ? null : status.name();
    }

    /** Stores a copy of the settings under their mode; applies them too if asked. */
    public void store(PatchSettings settings, boolean apply) {
        stored.put(settings.mode, new PatchSettings(settings));
        if (apply) applyChanges();
    }

    public void applyChanges() {
        applied.putAll(stored);
    }

    /** Drops stored settings that were not applied. */
    public void reload() {
        stored.clear();
        stored.putAll(applied);
    }

    /** The stored settings of the mode (null: any) with at least that intensity. */
    public List<PatchSettings> findPatches(Mode mode, float minIntensity) {
        return stored.values().stream().filter(s -> (mode == null || s.mode == mode) && s.getIntensity() >= minIntensity).toList();
    }

    private final java.util.Set<Document2> pending = new java.util.LinkedHashSet<>();
    private Document2 current;
    private java.util.concurrent.CompletableFuture<Result> task;
    private volatile boolean busy;
    private boolean batchMode;
    private java.nio.file.Path compileDir, publishedPath;

    /** The models changed: they wait to be compiled and the first becomes current; removed ones leave. */
    public synchronized void modelsChanged(List<Document2> models, boolean removed) {
        if (removed) {
            pending.removeAll(models);
            if (models.contains(current)) current = null;
        } else {
            pending.addAll(models);
            if (!models.isEmpty()) current = models.get(0);
        }
    }

    public synchronized java.util.Set<Document2> getPendingModels() {
        return pending;
    }

    public Document2 getCurrentModel() {
        return current;
    }

    /** Drops from the pending models those no longer in design. */
    public synchronized void refresh() {
        pending.removeIf(d -> d.getState() != State.DESIGN);
    }

    /**
     * Compiles the models (null: the pending ones) in the background: the entries of each, one a line, go to a
     * file named after it in the compile folder. SKIPPED when there is none.
     */
    public synchronized java.util.concurrent.CompletableFuture<Result> compile(java.util.Set<?> models) {
        List<?> todo = List.copyOf(models == null ? pending : models);
        java.util.concurrent.atomic.AtomicReference<java.util.concurrent.CompletableFuture<Result>> self = new java.util.concurrent.atomic.AtomicReference<>();
        task = java.util.concurrent.CompletableFuture.supplyAsync(() -> {
            if (todo.isEmpty()) return Result.SKIPPED;
            busy = true;
            try {
                java.nio.file.Path dir = getCompileDirectory();
                for (Object o : todo) {
                    if (self.get() != null && self.get().isCancelled()) break;
                    java.nio.file.Files.write(dir.resolve(((Document2) o).getName()), ((Document2) o).getEntries().stream().map(String::valueOf).toList());
                }
                return Result.SUCCESS;
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            } finally {
                busy = false;
            }
        });
        self.set(task);
        return task;
    }

    /** The folder that compiles write to; a new temporary one after a reset. */
    public synchronized java.nio.file.Path getCompileDirectory() {
        try {
            if (compileDir == null) compileDir = java.nio.file.Files.createTempDirectory("compile");
            return compileDir;
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    public boolean isRunning() {
        return task != null && !task.isDone();
    }

    /** Whether a compile is writing its files. */
    public boolean isBusy() {
        return busy;
    }

    public void cancel() {
        if (task != null) task.cancel(true);
    }

    /** Stops the running compile (interrupt: its thread too) and, unless quiet, says so over parent. */
    public void abort(boolean interrupt, boolean quiet, java.awt.Component parent) {
        if (task != null) task.cancel(interrupt);
        if (!quiet) javax.swing.JOptionPane.showMessageDialog(parent, "The compilation was stopped.");
    }

    /** Forgets the last compile. */
    public void reset() {
        task = null;
        busy = false;
    }

    /** The settings changed: stops a compile and starts the next one in a new folder. */
    public synchronized void resetCompilation() {
        cancel();
        compileDir = null;
    }

    public boolean isBatchMode() {
        return batchMode;
    }

    public void setBatchMode(boolean batchMode) {
        this.batchMode = batchMode;
    }

    /** Where the last compile was published. */
    public void setPublishedPath(java.nio.file.Path path) {
        publishedPath = path;
    }

    private final List<TypeProvider> providers = new java.util.ArrayList<>();

    /** The providers that type rules look their types up in, by index. */
    public List<TypeProvider> getProviders() {
        return providers;
    }
}
