package unnamed;

/** Splits text in two at a separator. */
public final class StringSplitter {

    private StringSplitter() {
    }

    /** {before, after} the first (last: the last) separator; {s, ""} if there is none. */
    public static String[] split(String s, String sep, boolean last) {
        int i = last ? s.lastIndexOf(sep) : s.indexOf(sep);
        return i < 0 ? new String[] {s, ""} : new String[] {s.substring(0, i), s.substring(i + sep.length())};
    }
}
