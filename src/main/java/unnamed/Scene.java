package unnamed;

/** The 3D scene the engine shows. */
public class Scene extends ToolEvent {

    public Scene() {
        super(null);
    }

    /** As an event to a tool: the point picked in the scene by a mouse event of kind. */
    public Scene(geometry.Point3 picked, EventKind kind) {
        super(picked);
    }
}
