package unnamed;

import annotations.Nullable;

public class ElapsedTimer {
    protected long startTime = System.currentTimeMillis();
    private static final String[] messages;

    // Decodes the message table.
    static {
        String[] decoded = new String[2];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u000e';
        int offset = -1;
        while (dataLength > 0) {
            offset++;
            char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 127;
                        break;
                    case 1:
                        mask = 5;
                        break;
                    case 2:
                        mask = 5;
                        break;
                    case 3:
                        mask = 66;
                        break;
                    case 4:
                        mask = 2;
                        break;
                    case 5:
                        mask = 19;
                        break;
                    default:
                        mask = 97;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (84 ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset >= dataLength)
                break;
            chunkLength = data.charAt(offset);
        }
        messages = decoded;
    }

    public long lap(final @Nullable String name) {
        return checkpoint(name, 0L);
    }

    public long checkpoint(final @Nullable String name, final long maxNanos) {
        final long now = System.currentTimeMillis();
        final long elapsed = now - startTime;
        if (elapsed >= maxNanos)
            report(elapsed, name);
        return now;
    }

    public long mark(@Nullable String name) {
        return this.restart(name, 0L);
    }

    public long restart(@Nullable String name, long maxNanos) {
        startTime = this.checkpoint(name, maxNanos);
        return startTime;
    }

    protected void report(long elapsed, @Nullable String name) {
        if (name == null) {
            name = messages[0];
        }

        Log.logger.debug(name + messages[1] + Log.formatDuration(elapsed));
    }


}
