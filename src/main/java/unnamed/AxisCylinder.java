package unnamed;

/** A joint part of an imported assembly: a cylinder along an axis. */
public class AxisCylinder {
}
