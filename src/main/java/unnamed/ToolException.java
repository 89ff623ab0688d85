/*
 * Checked exception carrying only a message; FileCheckException and FileLoadException extend it.
 */
package unnamed;

public class ToolException extends Exception {

  public ToolException(String message) {
    super(message);
  }

}
