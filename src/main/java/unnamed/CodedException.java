/*
 * Checked exception that pairs a required message with an integer code and renders both through a
 * format string decoded once at class load.
 */
package unnamed;

import annotations.NotNull;

import java.util.Objects;

class CodedException extends Exception {

  protected final int code;

  /**
   * getMessage formats this template with the code as the first argument and the original message
   * as the second.
   */
  private static final String errorFormat = decode("");

  CodedException(@NotNull String message, int code) {
    // A null message is rejected here, so getMessage always has a message to pass into the
    // template.
    super(Objects.requireNonNull(message));
    this.code = code;
  }

  @Override
  public String getMessage() {
    return String.format(errorFormat, Integer.valueOf(code), super.getMessage());
  }

  // Strings are stored encoded with a position-dependent XOR
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 7) {
        case 0:
          mask = 127;
          break;
        case 1:
          mask = 48;
          break;
        case 2:
          mask = 44;
          break;
        case 3:
          mask = 26;
          break;
        case 4:
          mask = 15;
          break;
        case 5:
          mask = 64;
          break;
        default:
          mask = 58;
          break;
      }
      // Each character is XORed with 65 combined with the mask chosen by its index mod 7, so index
      // 8 uses mask 48; running the routine twice restores the input.
      chars[i] = (char) (chars[i] ^ (65 ^ mask));
    }
    // Interning lets equal decoded strings share one instance.
    return new String(chars).intern();
  }

}
