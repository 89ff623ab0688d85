package unnamed;

/** Reads ids out of text. */
public final class IdParser {

    private IdParser() {
    }

    /** The number that the digits of s make (a class name "Node12" gives 12); 0 if s has none. */
    public static int parse(String s) {
        String digits = s == null ? "" : s.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
