package unnamed;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Properties;

/** Settings by name, with typed reads that fall back to a default. */
public class ConfigMap extends HashMap<String, Object> {

    public boolean contains(String key) {
        return containsKey(key);
    }

    public Object[] keys() {
        return keySet().toArray();
    }

    /** Adds the key=value lines of text. */
    public void load(String text) {
        Properties p = new Properties();
        try {
            p.load(new StringReader(text));
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
        p.forEach((k, v) -> put((String) k, v));
    }

    public String getString(String key, String def) {
        Object v = get(key);
        return v == null ? def : v.toString();
    }

    public int getInt(String key, int def) {
        Object v = get(key);
        return v == null ? def : v instanceof Number n ? n.intValue() : Integer.parseInt(v.toString().trim());
    }

    public float getFloat(String key, float def) {
        return (float) getDouble(key, def);
    }

    public double getDouble(String key, double def) {
        Object v = get(key);
        return v == null ? def : v instanceof Number n ? n.doubleValue() : Double.parseDouble(v.toString().trim());
    }

    public boolean getBoolean(String key, boolean def) {
        Object v = get(key);
        return v == null ? def : Boolean.parseBoolean(v.toString().trim());
    }

    /** The list stored under key, made and stored empty if there is none. */
    @SuppressWarnings("unchecked")
    public <T> java.util.List<T> getList(String key, Class<T> type) {
        return (java.util.List<T>) computeIfAbsent(key, k -> new java.util.ArrayList<T>());
    }

    public java.util.Set<java.util.Map.Entry<String, Object>> entries() {
        return entrySet();
    }

    /** The text stored under key, def if there is none. */
    public String getOrDefault(Object key, String def) {
        Object v = get(key);
        return v == null ? def : v.toString();
    }

    /** The value stored under key, or null. */
    public Object getValue(String key) {
        return get(key);
    }

    /** Adds value under key (a text key). */
    public void addEntry(Object key, Object value) {
        put((String) key, value);
    }
}
