package unnamed;

/** Number parsing. */
public final class IntParser {

    private IntParser() {
    }

    /** The number in text; NumberFormatException if it is none or outside min..max. */
    public static Number parseRange(String text, double min, double max) {
        double v = Double.parseDouble(text.trim());
        if (v < min || v > max) throw new NumberFormatException(v + " not in " + min + ".." + max);
        return v;
    }

    /** Whether each field's text is a number, as Double.parseDouble and Float.parseFloat read it. */
    public static boolean areNumbers(javax.swing.JTextField... fields) {
        try {
            for (javax.swing.JTextField field : fields)
                Double.parseDouble(field.getText());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** The whole number in text, or def if it is none. */
    public static int parse(String text, int def) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Stores value as the element's attribute key. */
    public static void writeValue(org.w3c.dom.Document document, org.w3c.dom.Element element, String key, String value) {
        element.setAttribute(key, value);
    }

    /** Adds a child element key holding the path (none for no path). */
    public static void writePath(org.w3c.dom.Document document, org.w3c.dom.Element element, String key, java.nio.file.Path path) {
        if (path == null) return;
        org.w3c.dom.Element e = document.createElement(key);
        e.setTextContent(path.toString());
        element.appendChild(e);
    }

    /** The number in text ('.' or ',' as decimal mark), or def if it is none. */
    public static Number parseOrDefault(String text, double def) {
        try {
            return Lists.parseDouble(text);
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** The number in text, or NaN if it is none. */
    public static Number parse(String text) {
        return parseOrDefault(text, Double.NaN);
    }
}
