package unnamed;

/** The states of the draw row's controls of a property panel. */
public class DrawState {
    public final ButtonState localize, color, drawn, drawnInMap, drawn3d, name;

    public DrawState(ButtonState localize, ButtonState color, ButtonState drawn, ButtonState drawnInMap,
            ButtonState drawn3d, ButtonState name) {
        this.localize = localize;
        this.color = color;
        this.drawn = drawn;
        this.drawnInMap = drawnInMap;
        this.drawn3d = drawn3d;
        this.name = name;
    }
}
