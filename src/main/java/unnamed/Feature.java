package unnamed;

import geometry.ImperialUnitSource;

import java.awt.Color;
import java.util.List;

/** A named line of points in a document, with its line, point and label colours. */
public class Feature {

    private final DocumentServices document;
    private final String name;
    private final List<ImperialUnitSource> points;
    private final Color[] styles;

    public Feature(DocumentServices document, String name, List<ImperialUnitSource> points, Color line, Color point, Color label) {
        this.document = document;
        this.name = name;
        this.points = points;
        this.styles = new Color[] {line, point, label};
    }

    /** Whether every coordinate is a finite number. */
    public boolean isValid() {
        for (ImperialUnitSource p : points)
            if (!Float.isFinite(p.x) || !Float.isFinite(p.y) || !Float.isFinite(p.z))
                return false;
        return true;
    }

    public int getCount() {
        return points.size();
    }

    /** The points; kept in world coordinates, so the same with or without transform. */
    public List<ImperialUnitSource> getPoints(boolean transformed) {
        return points;
    }

    public double getLength() {
        double len = 0;
        for (int i = 1; i < points.size(); i++)
            len += points.get(i - 1).distance(points.get(i));
        return len;
    }

    public String getDisplayName() {
        return name;
    }

    public DocumentServices getDocument() {
        return document;
    }

    public Coordinates getUnits() {
        return document.coordinates;
    }

    public Color getStyleA() {
        return styles[0];
    }

    public Color getStyleB() {
        return styles[1];
    }

    public Color getStyleC() {
        return styles[2];
    }
}
