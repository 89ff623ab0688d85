package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/** Strings stored in binary buffers. */
public class BufferStrings {
	/** Reads a NUL-terminated string at the buffer's position: UTF-16LE when unicode, else one byte per char. */
	public static String readString(ByteBuffer buffer, boolean unicode) {
		int start = buffer.position(), step = unicode ? 2 : 1;
		while ((unicode ? buffer.getShort() : buffer.get()) != 0) {}
		byte[] bytes = new byte[buffer.position() - start - step];
		buffer.get(start, bytes);
		return new String(bytes, unicode ? StandardCharsets.UTF_16LE : StandardCharsets.ISO_8859_1);
	}

	private final java.util.Properties values = new java.util.Properties();
	private java.nio.file.Path parent;
	private java.nio.file.Path source;

	/** The key=value file, read. */
	public static BufferStrings open(java.io.File file) throws java.io.IOException {
		BufferStrings b = new BufferStrings();
		try (java.io.InputStream in = new java.io.FileInputStream(file)) {
			b.values.load(in);
		}
		return b;
	}

	/** The key=value file at path, read; null if there is none. */
	public static BufferStrings load(java.nio.file.Path path) throws java.io.IOException {
		return java.nio.file.Files.isRegularFile(path) ? open(path.toFile()) : null;
	}

	/** The folder the values' relative paths are taken in. */
	public void setParent(java.nio.file.Path parent) {
		this.parent = parent;
	}

	public void set(String key, String value) {
		values.setProperty(key, value);
	}

	/** The file the values were read from. */
	public void setSource(java.nio.file.Path source) {
		this.source = source;
	}

	/** The name of the file a saved copy was made from. */
	public String getTitle() {
		return values.getProperty("title");
	}

	/** The program version that saved the copy. */
	public String getVersion() {
		return values.getProperty("version");
	}

	/** Writes the values, with the source's name and this program's version, to path; false if that fails. */
	public boolean save(java.nio.file.Path path) {
		if (source != null) values.setProperty("title", source.getFileName().toString());
		values.setProperty("version", VersionInfo.getVersionString());
		try (java.io.OutputStream out = java.nio.file.Files.newOutputStream(path)) {
			values.store(out, parent == null ? null : parent.toString());
			return true;
		} catch (java.io.IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return false;
		}
	}
}
