/*
 * Checked exception with no message or state of its own; callers must catch or declare it.
 */
package unnamed;

public final class AbortException extends Exception {
  private static final long serialVersionUID = 1L;
}
