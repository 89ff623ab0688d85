package unnamed;

import java.io.IOException;

import org.w3c.dom.Element;

/**
 * A section of samples in a data set file: {@code count} records from byte {@code offset}, each holding the
 * {@code fields} in order (space-separated {@code name:type}, type d = double, f = float, i = int).
 */
public class Section2 {
    public final long sampleCount;
    final long offset;
    final String[] names;
    final char[] types;
    final int recordSize;

    /** IOException when the section lies outside the loader's file. */
    public Section2(DataSetLoader loader, Element element) throws IOException {
        offset = Long.parseLong(element.getAttribute("offset"));
        sampleCount = Long.parseLong(element.getAttribute("count"));
        String[] fields = element.getAttribute("fields").trim().split("\\s+");
        names = new String[fields.length];
        types = new char[fields.length];
        int size = 0;
        for (int f = 0; f < fields.length; f++) {
            String[] nt = fields[f].split(":");
            names[f] = nt[0];
            types[f] = nt[1].charAt(0);
            size += types[f] == 'd' ? 8 : 4;
        }
        recordSize = size;
        if (offset < 0 || offset + sampleCount * recordSize > loader.getFile().length())
            throw new IOException("section outside the file: " + offset + "+" + sampleCount + "x" + recordSize);
    }

    public boolean hasField(String name) {
        return java.util.Arrays.asList(names).contains(name);
    }
}
