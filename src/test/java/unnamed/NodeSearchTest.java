package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class NodeSearchTest {

    @Test
    void findsTheNearestMatchBreadthFirstThroughCycles() {
        Node2<String> a = new Node2<>("a"), b = new Node2<>("b"), c = new Node2<>("c"), x1 = new Node2<>("x1"),
                x2 = new Node2<>("x2");
        a.b().add(b);
        a.b().add(c);
        b.b().add(x2);
        b.b().add(a);
        c.b().add(x1);
        x2.b().add(a);
        assertSame(x2, NodeSearch.findBreadthFirst(a, n -> n.c().toString().startsWith("x")));
        assertNull(NodeSearch.findBreadthFirst(a, n -> n.c().equals("y")));
        assertSame(c, NodeSearch.findDepthFirst(a, n -> n.c().equals("c")));
    }
}
