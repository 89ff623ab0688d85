package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

/** The isolation manager of a viewer: the selected entities, and the isolation filters of each document. */
public class SelectionController {

    /** The isolation filters of one document. */
    public static class IsolationSet extends ArrayList<IsolationFilter> {
        /** Adds the filter; unique drops the filters of its name first. */
        public void add(IsolationFilter f, boolean unique) {
            if (unique) removeIf(g -> g.name.equals(f.name));
            add(f);
        }
    }

    /** The isolation filters by document. */
    public static class Isolations extends HashMap<Document3, IsolationSet> {
        public IsolationSet forDocument(Document3 doc) {
            return computeIfAbsent(doc, d -> new IsolationSet());
        }
    }

    private final Isolations isolations = new Isolations();
    private final Set<Entity> selection = new LinkedHashSet<>();
    private Document3 document;
    private boolean pending;

    public Isolations getIsolations() {
        return isolations;
    }

    /** Selects entities of doc: multi adds them to the selection in the same document, else they replace it. */
    public void select(Set<Entity> entities, Document3 doc, boolean multi) {
        if (!multi || doc != document) selection.clear();
        document = doc;
        selection.addAll(entities);
        pending = true;
    }

    public Set<Entity> getSelection() {
        return selection;
    }

    /** Whether the view waits to show changes. */
    public void setPending(boolean pending) {
        this.pending = pending;
    }
}
