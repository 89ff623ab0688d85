package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JProgressBar;
import javax.swing.SwingWorker;

/** Imports the queued entries in the background; tells the dialog with the counts when it has finished. */
public class ImportTask extends SwingWorker<ConfigMap, Integer> {
    private final ConfigMap results;
    private final ImportFilesDialog owner;
    private final JProgressBar progress;
    private final AtomicBoolean cancel;
    private final List<ImportEntry> queue = new ArrayList<>();

    /** results: the map the counts go to (a new one if null); cancel: set to stop before the next entry. */
    public ImportTask(ConfigMap results, ImportFilesDialog owner, JProgressBar progress, AtomicBoolean cancel) {
        this.results = results != null ? results : new ConfigMap();
        this.owner = owner;
        this.progress = progress;
        this.cancel = cancel;
    }

    public List<ImportEntry> getQueue() {
        return queue;
    }

    @Override
    protected ConfigMap doInBackground() {
        int done = 0;
        for (ImportEntry entry : queue) {
            if (cancel != null && cancel.get())
                break;
            entry.run();
            publish(++done * 100 / queue.size());
        }
        results.put("imported", done);
        results.put("cancelled", done < queue.size());
        return results;
    }

    @Override
    protected void process(List<Integer> percent) {
        if (progress != null)
            progress.setValue(percent.get(percent.size() - 1));
    }

    @Override
    protected void done() {
        owner.onFinished(results);
    }
}
