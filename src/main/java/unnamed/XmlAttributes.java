package unnamed;

import org.w3c.dom.Element;

/** Reads typed attributes of XML elements. */
public final class XmlAttributes {

    private XmlAttributes() {
    }

    /** The attribute's text, or null if the element has none. */
    public static String getString(Element element, String key) {
        return element.hasAttribute(key) ? element.getAttribute(key) : null;
    }

    /** The attribute as a whole number; 0 if it is missing or no number. */
    public static int getInt(Element element, String key) {
        return (int) getDouble(element, key, 0);
    }

    /** The attribute as a number; def if it is missing or no number. */
    public static double getDouble(Element element, String key, double def) {
        try {
            String s = getString(element, key);
            return s == null ? def : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
