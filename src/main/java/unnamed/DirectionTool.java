package unnamed;

import geometry.Direction;

/** Picks a direction as the line through two points of the scene: the unit direction from the first. */
public class DirectionTool extends TwoPointTool {

    @Override
    public Messages2 getLabel() {
        return new Messages2("tool.direction");
    }

    @Override
    public Object execute() {
        Direction d = new Direction(Geometry2.vectorBetween(getPoint(0), getPoint(1)));
        d.normalize();
        return d;
    }
}
