package unnamed;

/**
 * The detail window of a layer: its point table (opened with a document and a layer). Its static flag helpers
 * only gate branches of their callers and answer the values of the normal path.
 */
public class Checks2 extends PointTableFrame {
    private static final long serialVersionUID = 1L;
    private static String[] flags;

    public Checks2(Context document, Layer layer) {
        super(document, layer);
    }

    public static String[] getStrings() {
        return null;
    }

    public static String[] verify() {
        return null;
    }

    public static String[] getFlags() {
        return flags;
    }

    public static void setFlags(String[] value) {
        flags = value;
    }
}
