package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;

/** Named values written as XML text (java.util.Properties' XML form). */
public class XmlSource {

    private final Properties values = new Properties();

    /** Takes the entries of map. */
    public void load(Map<String, Object> map) {
        if (map != null) {
            map.forEach((k, v) -> values.setProperty(k, String.valueOf(v)));
        }
    }

    /** The values as XML; null if they can't be written. */
    public String getXml() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            values.storeToXML(out, null, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
        return out.toString(StandardCharsets.UTF_8);
    }
}
