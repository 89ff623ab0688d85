package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A node of a graph: a value and the nodes it links to. */
public class Node2<T> {

    private final T value;
    private final List<Node2<?>> links = new ArrayList<>();

    public Node2(T value) {
        this.value = value;
    }

    /** The linked nodes (children in a tree, neighbours in a graph). */
    public List<Node2<?>> getLinks() {
        return links;
    }

    /** The value. */
    public T getValue() {
        return value;
    }
}
