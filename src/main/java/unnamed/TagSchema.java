package unnamed;

/** The schemas of tagged entries: each names its entry key and label. */
public enum TagSchema {
    TagElements("tags", "Tags");

    private final String key;
    private final String label;

    TagSchema(String key, String label) {
        this.key = key;
        this.label = label;
    }

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }
}
