/*
 * Exception reporting that a file could not be loaded; its message is a template decoded once at
 * class load, filled with the file's name and the pattern of a GlobFilter built for that file.
 */
package unnamed;

import java.io.File;

public class FileLoadException extends ToolException {

  /**
   * Decoded once when the class loads and shared by every instance.
   */
  private static final String messageFormat = decode("");

  public FileLoadException(File file) {
    super(buildMessage(file));
  }

  private static String buildMessage(File file) {
    // The filter is built here only so its pattern can be placed in the message.
    GlobFilter filter = new GlobFilter(file);
    return Lists.format(messageFormat, new Object[] {file.toString(), filter.getPattern()});
  }

  // Strings are stored encoded with a position-dependent XOR
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 7) {
        case 0:
          mask = 63;
          break;
        case 1:
          mask = 62;
          break;
        case 2:
          mask = 113;
          break;
        case 3:
          mask = 17;
          break;
        case 4:
          mask = 69;
          break;
        case 5:
          mask = 16;
          break;
        default:
          mask = 44;
          break;
      }
      // Each character is XORed with 43 combined with the mask chosen by its index mod 7; running
      // the routine twice restores the input.
      chars[i] = (char) (chars[i] ^ (43 ^ mask));
    }
    return new String(chars).intern();
  }

}
