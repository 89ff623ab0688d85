package unnamed;

/** A node that node commands act on. */
public interface Node {
}
