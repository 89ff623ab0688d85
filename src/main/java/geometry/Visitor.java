package geometry;

/** A visitor that geometry values may accept. */
public interface Visitor {
}
