package unnamed;

/** Reads the config blocks that rules store in nodes. */
final class ModeLookup {

    private ModeLookup() {
    }

    /** Flag helper: non-null keeps ModeRule.toText on its normal path. */
    static int[] controlFlags() {
        return new int[0];
    }

    /** The block stored under key in the node (its settings, else its metadata); null if there is none. */
    static ConfigMap getBlock(CompositeNode node, String key) {
        Object text = node.getSettings().containsKey(key) ? node.getSettings().get(key) : node.getMetadata().get(key);
        if (text == null) return null;
        ConfigMap block = new ConfigMap();
        block.load(text.toString());
        return block;
    }
}
