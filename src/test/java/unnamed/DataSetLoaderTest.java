/*
 * Writes a small binary data-set file by hand: a header, three samples, a PNG and an XML index. It
 * reads the file back through the loader, using reflection to reach its private constructor and
 * loadHeader. Other tests check fixed-decimal number formatting, a dump written beside a file
 * named by its bare name, and the refusal of missing, plain-text and truncated files.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

/** open() stops at the hidden XML tag names; the reading is run through the loader's own methods on a file made here. */
class DataSetLoaderTest {
    @TempDir
    Path dir;

    /** Header, 3 samples, a 3x2 PNG, then the XML (little-endian). */
    private File dataSet(int count) throws IOException {
        // The PNG is encoded into memory first, so its size is known before the offsets are worked
        // out.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        // Each sample is 48 bytes, three doubles (24), a float (4) and five ints (20), so the
        // three samples take 144 bytes.
        ByteBuffer s = ByteBuffer.allocate(3 * 48).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < 3; i++)
            s.putDouble(i).putDouble(i * 2).putDouble(-i).putFloat(i / 4f).putInt(10 * i).putInt(20).putInt(30).putInt(i / 2).putInt(i % 2);
        // The header is 17 bytes: 4 for the int, 1 for the byte, 8 for the long and 4 for the
        // length. The samples start at 17, the image at 161, and the XML right after the image.
        int imageAt = 17 + s.capacity(), xmlAt = imageAt + png.size();
        // A quaternion with qw and qz both about 0.7071 is a 90 degree turn about z, so the
        // rotation matrix has m01 -1; the translation is (1,2,3).
        byte[] xml = ("<data><entry width='2' height='2' tx='1' ty='2' tz='3' qw='0.7071068' qx='0' qy='0' qz='0.7071068'>"
                + "<section offset='17' count='" + count + "' fields='x:d y:d z:d intensity:f red:i green:i blue:i row:i column:i'/>"
                + "</entry><image name='thumb' format='png' offset='" + imageAt + "' length='" + png.size() + "'/></data>")
                .getBytes(StandardCharsets.UTF_8);
        ByteBuffer h = ByteBuffer.allocate(17).order(ByteOrder.LITTLE_ENDIAN).putInt(DocumentIo.MAGIC).put((byte) 0)
                .putLong(xmlAt).putInt(xml.length);
        Path f = dir.resolve("scan.e57");
        // Written in the same order the offsets assume: header, samples, image, XML.
        try (var out = Files.newOutputStream(f)) {
            out.write(h.array());
            out.write(s.array());
            png.writeTo(out);
            out.write(xml);
        }
        return f.toFile();
    }

    /** The loader open() makes, up to its header (its private constructor and loadHeader). */
    private static DataSetLoader loader(File f) throws Exception {
        Constructor<DataSetLoader> c = DataSetLoader.class.getDeclaredConstructor(File.class);
        c.setAccessible(true);
        DataSetLoader l = c.newInstance(f);
        Method m = DataSetLoader.class.getDeclaredMethod("loadHeader");
        m.setAccessible(true);
        m.invoke(l);
        return l;
    }

    private static Element first(File f, String tag) throws IOException {
        // Parses the XML through DocumentIo and returns the first element with the tag.
        return (Element) DocumentIo.parseXml(DocumentIo.readContent(f, DocumentIo.readHeader(f))).getElementsByTagName(tag).item(0);
    }

    @Test
    void readsEntrySamplesBatchesAndImages() throws Exception {
        File f = dataSet(3);
        assertThrows(IllegalArgumentException.class, () -> DataSetLoader.main(new String[0]));
        assertThrows(NullPointerException.class, () -> DataSetLoader.open(f.toPath(), false));
        DataSetLoader l = loader(f);
        Series series = new Series(l, first(f, "section"), first(f, "entry"), "scan", "");
        assertTrue(series.hasImageData());
        assertEquals(-1, series.rotation.m01, 1e-5);
        assertEquals(3, series.translation.z);

        // Asking for 5 samples from a 3-sample section gives only 3.
        Sample[] samples = l.readSamples(series, 5);
        assertEquals(3, samples.length);
        assertEquals("x=2.0 y=4.0 z=-2.0 intensity=0.5 red=20 green=20 blue=30 row=1 column=0", samples[2].toString());
        List<Number> reds = new ArrayList<>();
        // A limit of 2 visits two samples, whose red values are 0 and 10.
        assertEquals(2, l.forEachSample(series, s -> reds.add(s.get(series.redKey)), 2));
        assertEquals(List.of(0, 10), reds);
        List<Integer> sizes = new ArrayList<>();
        // A batch size of 2 over 3 samples gives batches of 2 and 1, and the call returns the
        // total of 3.
        assertEquals(3, l.forEachBatch(series, b -> sizes.add(b.size), 2, -1));
        assertEquals(List.of(2, 1), sizes);
        assertEquals(3, new ImageItem(l, first(f, "image")).decode().getWidth());
    }

    @Test
    void dumpsTheContentBesideAFileGivenByItsBareName() throws Exception {
        // Relative names, so both files sit in the working directory; the dump is named after the
        // data file without its .e57 extension.
        File f = new File("dump-check.e57"), dump = new File("dump-check");
        Files.copy(dataSet(3).toPath(), f.toPath());
        try {
            // open() still throws here, but only after the dump has been written.
            assertThrows(NullPointerException.class, () -> DataSetLoader.open(f.toPath(), true));
            assertTrue(dump.exists());
        } finally {
            Files.deleteIfExists(f.toPath());
            Files.deleteIfExists(dump.toPath());
        }
    }

    @Test
    void formatsDoublesWithFixedDecimals() {
        // Zeros are padded to the requested decimals: -1.05 with 3 gives -1.050.
        assertEquals("-1.050", DataSetLoader.formatDouble(-1.05, 3));
        // 2.000009 rounded to 5 decimals gives 2.00001.
        assertEquals("2.00001", DataSetLoader.formatDouble(2.000009, 5));
        // For 2 to the power 61 the result is 62, one more than the zero-based bit position.
        assertEquals(62, DataSetLoader.highestBitIndex(0, 1L << 61));
    }

    @Test
    void refusesMissingForeignAndTruncatedFiles() throws Exception {
        assertThrows(IllegalArgumentException.class, () -> DataSetLoader.open((File) null, false));
        assertThrows(IllegalArgumentException.class, () -> DataSetLoader.open(dir.resolve("none.e57"), false));
        Path text = Files.writeString(dir.resolve("notes.e57"), "no data set here");
        // A file that is not a data set gives null rather than an exception.
        assertNull(DataSetLoader.open(text, false));
        File f = dataSet(1000);
        // The section claims 1000 samples, 48000 bytes, which the file does not hold, so building
        // the series throws.
        assertThrows(IOException.class, () -> new Series(loader(f), first(f, "section"), first(f, "entry"), "scan", ""));
    }
}
