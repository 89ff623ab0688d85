package unnamed;

/** A mouse drag: where it started on the screen. */
public class PointerEvent {

    public final int startX, startY;

    public PointerEvent(int startX, int startY) {
        this.startX = startX;
        this.startY = startY;
    }
}
