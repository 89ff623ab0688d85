package unnamed;

/** The properties that an entry of a tag schema is created with. */
public final class SchemaConfig {
    private SchemaConfig() {
    }

    public static ConfigMap forSchema(TagSchema schema) {
        ConfigMap m = new ConfigMap();
        m.put("schema", schema.name());
        m.put("key", schema.getKey());
        return m;
    }
}
