package unnamed;

/** An object that evaluates a named value itself, given as a path of names. */
public interface ExpressionEvaluator {
    Object evaluate(String expression, String[] path);
}
