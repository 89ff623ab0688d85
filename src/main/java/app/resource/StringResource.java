/*
 * Holds a string taken directly from a single-valued key and keeps it in RAM for its whole life.
 * The constructor sets the content once; the other methods report on that stored string and never
 * load it from anywhere.
 */
package app.resource;

import java.io.IOException;

import unnamed.Log;

class StringResource extends Resource {

	private static final String[] MESSAGES;

	static {
		String[] messages = new String[6];
		java.util.Arrays.fill(messages, "");
		int count = decode("", '+', 124, messages, 0);
		decode("", '-', 98, messages, count);
		MESSAGES = messages;
	}

	public StringResource(Value key, Context context) {
		super(context);
		// The key must hold exactly one value, and that value must be a String; anything else is
		// rejected with an IllegalArgumentException.
		if (key.isSingle() && key.value instanceof String)
			setContent((String) key.value);
		else
			throw new IllegalArgumentException(MESSAGES[4]);
	}

	@Override
	public synchronized void unload(boolean force) {
		// Nothing is released, because the content could not be loaded again; a forced unload only
		// logs a warning.
		if (force)
			Log.LOGGER.warn(MESSAGES[1]);
	}
	
	@Override
	public StorageType getStorage() {
		return StorageType.RAM;
	}

	/** Two string resources are equal only if they hold the very same content instance. */
	@Override
	protected <R> boolean isEqualTo(Holder<R> other) {
		return other instanceof StringResource && getContent() == ((StringResource) other).getContent();
	}

	@Override
	protected String readContent() throws IOException {
		// No source backs this content, since it is always set by the constructor.
		throw new UnsupportedOperationException(MESSAGES[0]);
	}

	@Override
	public long getByteLength(boolean compressed) {
		// Counts bytes with the platform default charset and ignores the compressed flag; for
		// example, "é" is 2 bytes under UTF-8.
		return (getContent() != null) ? getContent().getBytes().length : 0;
	}

	@Override
	public String toString() {
		return new StringBuilder(MESSAGES[3]).append(super.toString()).append(getContent() != null ? new StringBuilder(MESSAGES[5]).append(getContent()).toString() : MESSAGES[2]).toString();
	}

	@Override
	public int getLength() {
		return getContent().length();
	}

	@Override
	void prepare() {}

	@Override
	public boolean hasContent() {
		return getContent() != null;
	}

	@Override
	public Value toValue() {
		return new Value(getContent());
	}

	/**
	 * Decodes the length-prefixed chunks of an encoded block into {@code target}, starting at {@code index}.
	 * Returns the index after the last decoded entry.
	 */
	private static int decode(String block, int firstLength, int key, String[] target, int index) {
		int length = firstLength;
		int position = 0;
		while (block.length() > 0) {
			char[] chars = block.substring(position, position + length).toCharArray();
			int i = 0;
			do {
				// Each char is XORed with the key and with a mask that repeats every 7 positions.
				chars[i] ^= key ^ mask(i);
				i++;
			} while (i < chars.length);
			target[index++] = new String(chars).intern();
			position += length;
			if (position >= block.length())
				return index;
			// The char right after each chunk gives the length of the next chunk.
			length = block.charAt(position);
			position++;
		}
		return index;
	}

	private static int mask(int position) {
		switch (position % 7) {
			case 0:
				return 21;
			case 1:
				return 87;
			case 2:
				return 67;
			case 3:
				return 44;
			case 4:
				return 27;
			case 5:
				return 114;
			default:
				return 80;
		}
	}
	
}
