/*
 * Tests NodeSearch on a small graph with links that lead back to a. Breadth-first search returns
 * the match closest to the start, and it returns null when no node matches.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class NodeSearchTest {

    @Test
    void findsTheNearestMatchBreadthFirstThroughCycles() {
        Node2<String> a = new Node2<>("a"), b = new Node2<>("b"), c = new Node2<>("c"), x1 = new Node2<>("x1"),
                x2 = new Node2<>("x2");
        a.getLinks().add(b);
        a.getLinks().add(c);
        b.getLinks().add(x2);
        b.getLinks().add(a);
        c.getLinks().add(x1);
        x2.getLinks().add(a);
        // x1 and x2 are both two steps from a. b's links are visited before c's because b was
        // linked first, so x2 is found first. The links back to a must not be followed again.
        assertSame(x2, NodeSearch.findBreadthFirst(a, n -> n.getValue().toString().startsWith("x")));
        assertNull(NodeSearch.findBreadthFirst(a, n -> n.getValue().equals("y")));
        assertSame(c, NodeSearch.findDepthFirst(a, n -> n.getValue().equals("c")));
    }
}
