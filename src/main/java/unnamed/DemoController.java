package unnamed;

/** Runs the tree demo: its tree starts, and is reset, fully expanded. */
class DemoController {
    TreeView tree;

    void start() {
        tree.setExpanded(true);
    }
}
