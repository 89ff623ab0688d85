package geometry;

/** A segment of a path, at a scene's start or end. */
public class Segment {
}
