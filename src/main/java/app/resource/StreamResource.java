package app.resource;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.logging.log4j.util.Strings;

import annotations.NotNull;
import unnamed.Log;

public class StreamResource extends Resource implements Listener<Input> 	 {
	
	@NotNull
	private final Delegate source;

	private static final String[] MESSAGES;

	static {
		String[] messages = new String[5];
		java.util.Arrays.fill(messages, "");
		int count = decode("", '\u0005', 75, messages, 0);
		decode("", '%', 50, messages, count);
		MESSAGES = messages;
	}
	
	protected StreamResource(Value path, Context context) {
		super(context);
		
		if (path.isSingle())
			throw new IllegalArgumentException(MESSAGES[2]);
		
		Listener
		lock = Listener.of(new Integer(1));
		source = Context.REGISTRY.lookup(path).addListener(lock);
		Objects.requireNonNull(source, new StringBuilder(MESSAGES[3]).append(path.toString()).toString());
		source.addListener((Listener) this);
		source.removeListener(lock); 
	}
	
	@Override
	public StorageType getStorage() {
		return source.getStorage();
	}
	
	@Override
	protected String readContent() throws IOException {
		return readStream(source.getInput());
	}
	
	@Override
	String readStream(Input input) {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(input.openStream()))) {
			return reader.lines().collect(Collectors.joining(Strings.LINE_SEPARATOR));
		} catch (IOException e) {
			Log.LOGGER.error(Log.describe(e));
			return null;
		}
	}
	
	@Override
	protected <R> boolean isEqualTo(Holder<R> other) {
		return other instanceof StreamResource ? source.matches(((StreamResource) other).source) : false;
	}
	
	/**Returns the length of the byte sequence.*/
	@Override
	public long getByteLength(boolean compressed) {
		return source.getByteLength(compressed);
	}
	
	@Override
	public long getEncodedLength() {
		return source.getEncodedLength();
	}
	
	@Override public String toString() {return new StringBuilder(MESSAGES[4]).append(super.toString()).append(MESSAGES[1]).append(source == null ? MESSAGES[0] : source.toString()).toString();}
	@Override public boolean hasContent() {return source.hasContent();}
	
	@Override
	public boolean isAvailable(Holder<? extends Input> holder) {
		return ensureLoaded();
	}
	
	/**The length of the content in characters (not code points).*/
	@Override
	public int getLength() {return getContent() == null ? 0 : getContent().length();}

	@Override public Value toValue() {return Value.of(source.getKey());}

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
				chars[i] ^= key ^ mask(i);
				i++;
			} while (i < chars.length);
			target[index++] = new String(chars).intern();
			position += length;
			if (position >= block.length())
				return index;
			length = block.charAt(position);
			position++;
		}
		return index;
	}

	private static int mask(int position) {
		switch (position % 7) {
			case 0:
				return 79;
			case 1:
				return 3;
			case 2:
				return 76;
			case 3:
				return 45;
			case 4:
				return 73;
			case 5:
				return 11;
			default:
				return 34;
		}
	}
	
}
