package unnamed;

import geometry.Point3;

import java.util.List;

/** Picks two points in the scene; the result is the vector from the first to the second. */
public class TwoPointTool extends AbstractAnalysis {

    public TwoPointTool() {
        super(0, null);
    }

    @Override
    public List<InputSpec> getInputSpecs() {
        return List.of(new InputSpec(Point3.class, new Messages2("tool.firstPoint"), null),
                new InputSpec(Point3.class, new Messages2("tool.secondPoint"), null));
    }

    @Override
    public Messages2 getLabel() {
        return new Messages2("tool.twoPoints");
    }

    @Override
    public String getDescription() {
        return getLabel().key;
    }

    /** The i-th point picked. */
    public Point3 getPoint(int i) {
        return (Point3) inputs.get(i);
    }

    @Override
    public Object execute() {
        return Geometry2.vectorBetween(getPoint(0), getPoint(1));
    }
}
