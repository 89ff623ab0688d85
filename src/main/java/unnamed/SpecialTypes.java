package unnamed;

import java.util.Locale;

/** The special kinds; each one's files carry its name as their extension. */
public enum SpecialTypes implements SpecialType {
    MSZ, VSZ;

    private final GlobFilter type = new GlobFilter("." + name().toLowerCase(Locale.ROOT));

    @Override
    public boolean matches(FileFilter2 filter) {
        return type.equals(filter);
    }
}
