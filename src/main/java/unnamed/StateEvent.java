/*
 * Carries a state change from a source feature with its context to listeners; value stays null
 * until setValue is called.
 */
package unnamed;

public class StateEvent {
    private BaseFeature source;
    private Object value = null;
    private Context context;

    public StateEvent(BaseFeature source, Context context) {
        this.source = source;
        this.context = context;
    }

    public BaseFeature getSource() {
        return source;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public Context getContext() {
        return context;
    }
}
