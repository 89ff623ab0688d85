package unnamed;

import org.w3c.dom.Element;

/** The number an XML element holds as its text. */
public class Value {
    private final Element element;

    public Value(Element element) {
        this.element = element;
    }

    /** The text as a number; 0 (logged) when it is none. */
    public Number getNumber() {
        return DataSetLoader.parseDouble(element.getTextContent().trim(), element.getNodeName(), true);
    }
}
