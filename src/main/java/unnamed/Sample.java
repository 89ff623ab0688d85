package unnamed;

/** One record of a section: its values by field name. */
public class Sample {
    private final String[] names;
    private final Number[] values;

    Sample(String[] names, Number[] values) {
        this.names = names;
        this.values = values;
    }

    /** The value of the field, or null if the sample has no such field. */
    public Number get(String field) {
        for (int i = 0; i < names.length; i++)
            if (names[i].equals(field))
                return values[i];
        return null;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < names.length; i++)
            sb.append(i == 0 ? "" : " ").append(names[i]).append('=').append(values[i]);
        return sb.toString();
    }
}
