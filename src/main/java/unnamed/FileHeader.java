package unnamed;

import java.nio.ByteOrder;

/** The header of a data set file: the byte order of its samples and where its XML description lies. */
public class FileHeader {
    /** The byte order of the sample sections. */
    public final ByteOrder format;
    public final long contentOffset;
    public final int contentLength;

    public FileHeader(ByteOrder format, long contentOffset, int contentLength) {
        this.format = format;
        this.contentOffset = contentOffset;
        this.contentLength = contentLength;
    }
}
