package unnamed;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Reads data set files. Layout (little-endian header): the 4 bytes {@code MAGIC}, a byte order flag (0 little-endian,
 * 1 big-endian samples), the offset (long) and length (int) of the UTF-8 XML description; sample sections and
 * embedded images lie where the XML says.
 */
public final class DocumentIo {
    public static final int MAGIC = 0x31534444, HEADER_SIZE = 17;

    private DocumentIo() {
    }

    /** The header of file; IOException when the file is no data set. */
    public static FileHeader readHeader(File file) throws IOException {
        ByteBuffer b = ByteBuffer.wrap(read(file, 0, HEADER_SIZE)).order(ByteOrder.LITTLE_ENDIAN);
        if (b.getInt() != MAGIC)
            throw new IOException("not a data set: " + file);
        ByteOrder order = b.get() == 0 ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN;
        return new FileHeader(order, b.getLong(), b.getInt());
    }

    /** The XML description's bytes. */
    public static byte[] readContent(File file, FileHeader header) throws IOException {
        return read(file, header.contentOffset, header.contentLength);
    }

    /** length bytes of file from offset; IOException when the file is shorter. */
    static byte[] read(File file, long offset, int length) throws IOException {
        try (RandomAccessFile f = new RandomAccessFile(file, "r")) {
            if (offset < 0 || length < 0 || offset + length > f.length())
                throw new IOException("outside the file: " + offset + "+" + length);
            byte[] bytes = new byte[length];
            f.seek(offset);
            f.readFully(bytes);
            return bytes;
        }
    }

    /** The XML document in bytes, or null (logged) when it is not well-formed. */
    public static Document parseXml(byte[] bytes) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(bytes));
        } catch (Exception e) {
            Log.logger.error(Log.describe(e));
            return null;
        }
    }
}
