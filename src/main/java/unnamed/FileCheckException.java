/*
 * Exception whose message explains why a file failed a check. The Path and File constructors pass
 * the file to describeFile, which picks one of four message templates by whether the file is null,
 * missing, not a regular file or a regular file, and fills in the file's name. The templates are
 * unpacked and decoded once at class load into a shared array that every instance reads.
 */
package unnamed;

import java.io.File;
import java.nio.file.Path;

public class FileCheckException extends ToolException {

  private static final String[] messages;

  static {
    String[] unpacked = new String[4];
    // Pre-filling with empty strings keeps every slot non-null even if the packed data yields
    // fewer than four entries.
    java.util.Arrays.fill(unpacked, "");
    int count = unpack("", '+', 60, unpacked, 0);
    // The second call starts writing at the slot after the last one filled by the first call.
    unpack("", '2', 63, unpacked, count);
    messages = unpacked;
  }

  public FileCheckException(Path path) {
    this(describeFile(Lists.mapOr(path, Path::toFile, null)));
  }

  public FileCheckException(File file) {
    this(describeFile(file));
  }

  public FileCheckException(String message) {
    super(message);
  }

  /**
   * Checks run in order: null first, then existence, then whether it is a regular file; so an
   * existing directory gets the template in slot 0 and an existing regular file gets slot 3.
   */
  private static String describeFile(File file) {
    if (file == null)
      return messages[1];
    if (!file.exists())
      return Lists.format(messages[2], new Object[] {file.toString()});
    if (!file.isFile())
      return Lists.format(messages[0], new Object[] {file.toString()});
    return Lists.format(messages[3], new Object[] {file.toString()});
  }

  // Each entry of the packed string is followed by the length of the next one
  private static int unpack(String packed, int length, int key, String[] target, int count) {
    int pos = 0;
    // An empty packed string writes nothing and returns count unchanged.
    while (packed.length() > 0) {
      target[count++] = decode(packed.substring(pos, pos + length), key);
      pos += length;
      if (pos >= packed.length())
        return count;
      // The character read here serves as a numeric length and is skipped, so an entry of length 3
      // followed by a length character of value 2 consumes 3 + 1 + 2 characters.
      length = packed.charAt(pos++);
    }
    return count;
  }

  private static String decode(String encoded, int key) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 7) {
        case 0:
          mask = 39;
          break;
        case 1:
          mask = 43;
          break;
        case 2:
          mask = 108;
          break;
        case 3:
          mask = 7;
          break;
        case 4:
          mask = 52;
          break;
        case 5:
          mask = 16;
          break;
        default:
          mask = 99;
          break;
      }
      // Same position-dependent XOR as the other decoders, but with the caller-supplied key in
      // place of a fixed constant.
      chars[i] = (char) (chars[i] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }

}
