package unnamed;

/** Records the edit operations done on features (in the log). */
public final class OperationRegistry {

    private OperationRegistry() {
    }

    public static void record(BaseFeature f, String id, ShapeStyle style, int x0, int y0, int x1, int y1) {
        Log.logger.debug("edit " + f.getIdentifier() + " " + id + " (" + x0 + "," + y0 + ")->(" + x1 + "," + y1 + ")");
    }
}
