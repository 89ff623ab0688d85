package unnamed;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/** A document to publish: its properties, state and entries; it notes whether its properties changed. */
public class Document2 {
	private State state = State.DESIGN;
	private String name = "", description = "";
	private Date date;
	private Target target = Target.NONE;
	private Mode mode = Mode.DISABLED;
	private Path path;
	private boolean changed;
	private final List<Object> entries = new ArrayList<>();

	private <T> T change(T old, T value) {
		changed |= !Objects.equals(old, value);
		return value;
	}

	public State getState() {
		return state;
	}

	public void setState(State state) {
		this.state = state;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = change(this.name, name);
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = change(this.description, description);
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = change(this.date, date);
	}

	public Target getTarget() {
		return target;
	}

	public void setTarget(Target target) {
		this.target = change(this.target, target);
	}

	public Mode getMode() {
		return mode;
	}

	public void setMode(Mode mode) {
		this.mode = change(this.mode, mode);
	}

	/** Whether a property changed since the edit began or the changes were reset. */
	public boolean hasChanged() {
		return changed;
	}

	public void beginEdit() {
		changed = false;
	}

	public void endEdit() {
	}

	public void resetChanges() {
		changed = false;
	}

	/** Where the document was published. */
	public void setPath(Path path) {
		this.path = path;
	}

	/** What the document publishes. */
	public List<Object> getEntries() {
		return entries;
	}
}
