package unnamed;

import geometry.Point3;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import javax.swing.JToolBar;

/**
 * Base of the analysis tools. A tool asks for its inputs one by one ({@link #getInputSpecs()}), takes each picked
 * item that it {@link #accepts}, and runs ({@link #execute()}) once the last one is in; the runner
 * ({@link Application#runTool}) gets the result.
 */
public abstract class AbstractAnalysis {

    /** The inputs given so far, in the order of {@link #getInputSpecs()}. */
    protected final List<Object> inputs = new ArrayList<>();
    /** The index of the input asked for now. */
    protected int mode;
    private Point3 origin;
    private Function<Object, ToolResult> callback;
    private boolean done;

    /** A tool offered by plugins, a toolbar or button factories, for the given scopes; the runner needs neither. */
    protected AbstractAnalysis(List<PluginResult> results, int scopes) {
    }

    protected AbstractAnalysis(JToolBar toolBar, int scopes) {
    }

    protected AbstractAnalysis(int scopes, List<ButtonFactory> factories) {
    }

    public abstract List<InputSpec> getInputSpecs();

    public abstract Messages2 getLabel();

    public abstract String getDescription();

    /** Runs the tool on its inputs; the result, or null when there is none. */
    public abstract Object execute();

    /** Whether input is of the type of the input asked for now. */
    public boolean accepts(Object input) {
        List<InputSpec> specs = getInputSpecs();
        return mode < specs.size() && specs.get(mode).type.isInstance(input);
    }

    /** Readies the run; READY once every input is given. */
    protected TaskResult prepare(Object instance) {
        return inputs.size() == getInputSpecs().size() ? TaskResult.READY : TaskResult.INCOMPLETE;
    }

    public int getPointCount() {
        return inputs.size();
    }

    public boolean isDone() {
        return done;
    }

    /** Takes the event's target as the next input if it is accepted; runs the tool when the last one is in. */
    public void handle(ToolEvent event) {
        if (done || !accepts(event.getTarget()))
            return;
        inputs.add(event.getTarget());
        mode++;
        if (prepare(origin) == TaskResult.READY) {
            done = true;
            Object result = execute();
            if (callback != null)
                callback.apply(result);
        }
    }

    /** Ends the run without a result. */
    void cancel() {
        done = true;
        callback = null;
    }

    /** Starts afresh, from origin, reporting to callback. */
    void start(Point3 origin, Function<Object, ToolResult> callback) {
        inputs.clear();
        mode = 0;
        done = false;
        this.origin = origin;
        this.callback = callback;
    }
}
