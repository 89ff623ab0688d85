package unnamed;

/** Flag helper of the rules. */
final class Session {

    private Session() {
    }

    /** null keeps FilterRule.apply on its normal path (a new node's attribute is only put). */
    static String controlFlag() {
        return null;
    }
}
