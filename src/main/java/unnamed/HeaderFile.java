package unnamed;

import java.nio.ByteBuffer;
import java.nio.file.Path;
import java.nio.file.Paths;

public class HeaderFile 
{
    private int version;
    private int headerLength;
    private boolean hasExtension;
    private boolean hasLinks;
    private ExtraHeader extension;
    private String basePath;
    private String relativePath;
	private String primaryName, secondaryName;
	final BufferStrings source;

    public HeaderFile(final BufferStrings bufferStrings, final ByteBuffer buffer)
    {
        source = bufferStrings;

        version = buffer.getInt();
        headerLength = buffer.getInt();

        final var flags = buffer.getInt();

        hasExtension = (flags & 1) == 1;
        hasLinks = (flags & 2) == 2;

		final var offset1 = buffer.getInt();
		final var offset2 = buffer.getInt();
		final var offset3 = buffer.getInt();
		final var offset4 = buffer.getInt();
        final var offset5 = headerLength >= 36 ? buffer.getInt() : -1;
        final var offset6 = headerLength >= 36 ? buffer.getInt() : -1;


        final var offsets = new int[] { offset1, offset2, offset3, offset4, offset5, offset6 };

        if (!hasExtension && (offsets[0] + offsets[1] + offsets[4]) > 0)
            throw new IllegalStateException(strings[1]);

        if (!hasLinks && offsets[2] > 0)
            throw new IllegalStateException(strings[2]);

        if (hasExtension)
        {
            this.extension = new ExtraHeader(bufferStrings, buffer);

            basePath = BufferStrings.readString(buffer, false);
        }

        if (hasLinks)
            readLinks(buffer);

        relativePath = BufferStrings.readString(buffer, false);

        if (hasExtension && headerLength >= 36)
            basePath = BufferStrings.readString(buffer, true);

        if (headerLength >= 36)
            relativePath = BufferStrings.readString(buffer, true);
    }

    public Path resolvePath()
    {
        if (hasLinks) {
            // Prefer the secondary name, falling back to the primary one
            var dir = secondaryName == null ? primaryName : secondaryName;

            if (dir != null && relativePath != null) {
                return Paths.get(dir, relativePath).toAbsolutePath().normalize();
            }
        }

        // Fall back to the base path
        return getBasePath();
    }

    public Path getBasePath() {
        return Paths.get(basePath).toAbsolutePath().normalize();
    }

    private void readLinks(final ByteBuffer buffer)
    {
        final var startPosition = buffer.position();
        final var reserved = buffer.getInt();
        final var flags = buffer.getInt();
        final var hasFirst = (flags & 1) == 1;
        final var hasSecond = (flags & 2) == 2;
        final var size = buffer.getInt();
        final var scratchOffset = buffer.getInt();

        if (!hasFirst && scratchOffset > 0)
            throw new IllegalStateException(strings[0]);

        final var typeMaybe = buffer.getInt();
		final var type = hasSecond ? ReadPolicy.fromId(typeMaybe) : ReadPolicy.IGNORE;

        final var offset1 = size > 20 ? buffer.getInt() : -1;
        final var offset2 = size > 20 ? buffer.getInt() : -1;

		final var scratchPosition = buffer.position();

        primaryName = BufferStrings.readString(buffer, false);

        if (hasFirst)
            secondaryName = BufferStrings.readString(buffer, false);

        if (offset1 != -1)
            primaryName = BufferStrings.readString(buffer, true);

        if (offset2 != -1)
            secondaryName = BufferStrings.readString(buffer, true);
    }
	
	private static final String[] strings;

	// Decodes the packed message table
	static {
		final var decoded = new String[3];
		java.util.Arrays.fill(decoded, "");
		var count = 0;
		final var encoded = "";
		final var length = encoded.length();
		int chunkLength = '3';
		var index = -1;
		while (length > 0) {
			index++;
			final var chars = encoded.substring(index, index + chunkLength).toCharArray();
			var pos = 0;
			do {
				int key;
				switch (pos % 7) {
					case 0:
						key = 86;
						break;
					case 1:
						key = 79;
						break;
					case 2:
						key = 4;
						break;
					case 3:
						key = 3;
						break;
					case 4:
						key = 1;
						break;
					case 5:
						key = 25;
						break;
					default:
						key = 47;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ (47 ^ key));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((index += chunkLength) < length) {
				chunkLength = encoded.charAt(index);
				continue;
			}
			break;
		}
		strings = decoded;
	}
}
