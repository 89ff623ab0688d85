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

	private final java.util.Map<DocumentProperty, Object> properties = new java.util.EnumMap<>(DocumentProperty.class);
	private boolean gray;

	/** The session the document belongs to: the current one. */
	public AppContext3 getOwner() {
		return AppContext3.getInstance();
	}

	/** The value of the property, or null. */
	public Object getProperty(DocumentProperty property) {
		return properties.get(property);
	}

	public void setProperty(DocumentProperty property, Object value) {
		properties.put(property, value);
	}

	/** Whether it has the data of the channel: of a grey one always, of a colour one unless it is grey only. */
	public boolean supports(Channel channel) {
		return !gray || channel.getColorType() == ColorType.GRAY;
	}

	/** Makes it a document of grey data only, or not. */
	public void setGray(boolean gray) {
		this.gray = gray;
	}
}
