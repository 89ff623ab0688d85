package unnamed;

import annotations.Nullable;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;

/** A class that performs searches over nodes */
public class NodeSearch {

    private NodeSearch() {}

    /** Find a node based on a predicate, visiting nodes in queue order without tracking visited nodes */
    @Nullable
    public static Node2<?> findDepthFirst(Node2<?> startNode, Predicate<Node2<?>> matchTest) {
        Deque<Node2<?>> deque = new ArrayDeque<>();
        deque.add(startNode);
        while (!deque.isEmpty()) {
            /* Remove the first element of the queue */
            Node2<?> current = deque.pollFirst();
            /* If we have found our node */
            if (matchTest.test(current)) {
                return current;
            }
            /* Append all children to the end of the queue */
            deque.addAll(current.getLinks());
        }
        return null;
    }

    private static final String logPrefix = decode("MMM+ ");

    /** Decodes a string stored in encoded form */
    private static String decode(String encoded) {
        int[] table = {103, 99, 118, 121, 104, 59, 94};
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ (104 ^ table[i % 7]));
        }
        return new String(chars).intern();
    }

    /** Find a node (breadth-first) based on a predicate */
    @Nullable
    @SuppressWarnings({"Duplicates", "SameParameterValue"})
    public static Node2<?> findBreadthFirst(Node2<?> startNode, Predicate<Node2<?>> nodePredicate) {
        Set<Node2<?>> searched = new HashSet();
        Deque<Node2<?>> queue = new ArrayDeque<>();
        /* Mark the start node as visited */
        searched.add(startNode);
        queue.add(startNode);
        while (!queue.isEmpty()) {
            /* Remove the first element of the queue */
            Node2<?> current = queue.pollFirst();
            Log.logger.debug(logPrefix + current.getValue());
            /* If we have found our node */
            if (nodePredicate.test(current)) {
                return current;
            }
            /* Loop through the neighbours */
            for (Node2<?> neighbour : current.getLinks()) {
                /* If the neighbour has already been visited */
                if (searched.contains(neighbour)) {
                    continue;
                }
                /* Mark as visited */
                searched.add(neighbour);
                /* Add node to queue */
                queue.addLast(neighbour);
            }
        }
        /* None has been found */
        return null;
    }
}
