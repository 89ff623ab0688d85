package unnamed;

/** The details of a preset layer: the layer's detail window, its point table (Checks2). */
public class DetailDialog extends Checks2 {
    private static final long serialVersionUID = 1L;

    public DetailDialog(Context session, Layer layer) {
        super(session, layer);
    }
}
