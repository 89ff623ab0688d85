package unnamed;

import geometry.ImperialUnitSource;

import java.awt.Color;

/** A sphere of a document. */
public class Body extends Entity {

    private final DocumentServices document;
    private final String name;
    private final ImperialUnitSource center;
    private final double radius;
    private final Color style;

    public Body(DocumentServices document, String name, ImperialUnitSource center, double radius, Color style) {
        this.document = document;
        this.name = name;
        this.center = center;
        this.radius = radius;
        this.style = style;
    }

    /** The radius, in document units (the flag asks for them; a body keeps no other). */
    public double getRadius(boolean documentUnits) {
        return radius;
    }

    public ImperialUnitSource getCenter() {
        return center;
    }

    public DocumentServices getDocument() {
        return document;
    }

    public String getName() {
        return name;
    }

    public Coordinates getUnits() {
        return document.coordinates;
    }

    public Color getStyle() {
        return style;
    }

    /** Brings derived data up to date; a sphere given by centre and radius has none. */
    public void update(boolean notify, boolean deep) {
    }
}
