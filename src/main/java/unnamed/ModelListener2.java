package unnamed;

import java.util.EventListener;

/** Told when a model changes. */
public interface ModelListener2 extends EventListener {

    void onModelChanged(ModelEvent2 event);
}
