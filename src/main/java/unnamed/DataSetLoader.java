/*
 * Opens a data set file, reads its header and then its XML document, and turns the document into
 * named Series, an optional primary section, an optional transform and a list of ImageItem
 * entries. A caller uses open, then reads samples through readSamples, forEachSample or
 * forEachBatch, each of which builds a fresh SampleReader from the file, a section and the
 * header's format. Every message and tag name comes from the static strings table, which the
 * static initializer fills before any instance exists. A few static helpers format numbers,
 * convert a quaternion to a matrix and toggle a shared debug flag, and main runs a demo that
 * reads, times and exports the first series.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.ByteOrder;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

import geometry.Matrix3;
import geometry.Quaternion;
import org.apache.commons.io.FilenameUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DataSetLoader {
	static int defaultSampleCount;
	/**
	 * When true and the file holds more than one entry, each entry's non-empty suffix text is
	 * added to its name before duplicate names are numbered; the static initializer sets it to
	 * false.
	 */
	public static boolean strictMode;
	static final ByteOrder byteOrder;
	/**
	 * Instance initializers run after the static block has finished, so the strings table is
	 * already filled when this runs.
	 */
	public String description = strings[17];

	File file = null;
	/**
	 * Set by loadHeader; readContent and every SampleReader depend on it, which is why open calls
	 * loadHeader before readContent.
	 */
	FileHeader header;
	
	/**
	 * Adds up sampleCount over every series; -1 means no series was read, which keeps that case
	 * apart from series that hold zero samples.
	 */
	public long getTotalCount() {
		if (entries != null && entries.size() > 0) {
			Iterator<Series> itor = entries.values().iterator();
			long count = 0;
			while(itor.hasNext()) {
				count += itor.next().sampleCount;
			}
			return count;
		}
		else
			return -1;
	}

	/**
	 * Returns 0 when the text is not a number, so a bad value and a real 0 look alike to the
	 * caller. A warning is logged only when the flag is set: it names the field when the name is
	 * non-empty, and it adds the value when the value is not null.
	 */
	public static float parseFloat(String value, String name, boolean logNullOrEmpty) {
		float val = 0f;
		try {
			val = Float.parseFloat(value);
		} catch (NumberFormatException e) {
			if (logNullOrEmpty) {
				String valueLog = "";
				if (value != null)
					valueLog = strings[47] + value + "";
				if (name == null || name.equals(""))
					Log.logger.warn(strings[0] + valueLog);
				else
					Log.logger.warn(strings[19] + name + valueLog);
			}
		}
		return val;
	}

	/**
	 * Uses the same scheme as parseFloat, at double precision and with its own messages.
	 */
	public static double parseDouble(String value, String name, boolean logNullOrEmpty) {
		double val = 0.0;
		try {
			val = Double.parseDouble(value);
		} catch (NumberFormatException e) {
			if (logNullOrEmpty) {
				String valueLog = "";
				if (value != null)
					valueLog = strings[47] + value + "";
				if (name == null || name.equals(""))
					Log.logger.warn(strings[26] + valueLog);
				else
					Log.logger.warn(strings[55] + name + valueLog);
			}
		}
		return val;
	}

	/**
	 * Uses the same scheme as parseFloat for int values, with its own messages.
	 */
	public static int parseInt(String value, String name, boolean logNullOrEmpty) {
		int val = 0;
		try {
			val = Integer.parseInt(value);
		} catch (NumberFormatException e) {
			if (logNullOrEmpty) {
				String valueLog = "";
				if (value != null)
					valueLog = strings[63] + value + "";
				if (name == null || name.equals(""))
					Log.logger.warn(strings[27] + valueLog);
				else
					Log.logger.warn(strings[4] + name + valueLog);
			}
		}
		return val;
	}

	/**
	 * Uses the same scheme as parseFloat for long values, with its own messages.
	 */
	public static long parseLong(String value, String name, boolean logNullOrEmpty) {
		long val = 0L;
		try {
			val = Long.parseLong(value);
		} catch (NumberFormatException e) {
			if (logNullOrEmpty) {
				String valueLog = "";
				if (value != null)
					valueLog = strings[47] + value + "";
				if (name == null || name.equals(""))
					Log.logger.warn(strings[60] + valueLog);
				else
					Log.logger.warn(strings[53] + name + valueLog);
			}
		}
		return val;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	/**
	 * Holds at most one section, taken from the primary element and stored under a single fixed
	 * key.
	 */
	private Map<String, Section2> primaryEntries = new TreeMap<String, Section2>();
	/**
	 * A TreeMap keeps the keys sorted, so getEntries iterates by name rather than in file order;
	 * firstEntry keeps the first series in file order.
	 */
	private Map<String, Series> entries = new TreeMap<String, Series>();
	private Series firstEntry;
	/**
	 * Stays null when the document has no images element.
	 */
	private List<ImageItem> imageItems;
	
	private Transform3 transform;

	public Collection<Series> getEntries() {
		return entries.values();
	}

	/**
	 * An unknown name falls back to the first series read, which is null when no series was read.
	 */
	public Series getEntry(String entryName) {
		if (entries.containsKey(entryName))
			return entries.get(entryName);
		else
			return firstEntry;
	}

	/**
	 * Private, so instances come only from open, which loads the header and the content before
	 * handing the loader out.
	 */
	private DataSetLoader(File file) {
		setFile(file);
	}

	/**
	 * Sets the lowest bitCount bits, so bitCount 3 gives binary 111, which is 7; a bitCount of 0
	 * gives 0.
	 */
	private static long lowBitsMask(int bitCount) {
		long mask = 0;
		for (int q = 0; q < bitCount; q++) {
			mask |= (1 << q);
		}
		return mask;
	}

	/** Loads the file header */
	private void loadHeader() throws FileNotFoundException, IOException {
		// readContent uses the header to find the document bytes, and SampleReader uses it for the
		// sample format.
		header = DocumentIo.readHeader(getFile());
	}

	/**
	 * Reads the XML document from the file; samples are not loaded
	 */
	private String readContent(boolean dump) throws FileNotFoundException, IOException {
		// With dump set, the same bytes are also written as text to a sibling file named from the
		// input's base name; a failure there is only logged, so parsing still goes on.
		byte[] bytes = DocumentIo.readContent(getFile(), header);
		if (dump) {
			String s = new String(bytes);
			String baseName = FilenameUtils.getBaseName(file.getName());
			String fileName = baseName + strings[22];
			File f = file.toPath().resolveSibling(fileName).toFile();
			try {
				if (!f.exists())
					f.createNewFile();
			} catch (IOException e) {
				Log.logger.debug(Log.stackTrace(e));
			}

			try (PrintWriter pw = new PrintWriter(f)) {
				pw.println(s);
			} catch (FileNotFoundException e) {
				Log.logger.debug(Log.stackTrace(e));
			}
		}
		// A null parse result ends loading with no entries, and open still returns the loader
		// because it ignores this return value.
		Document doc = DocumentIo.parseXml(bytes);
		if (doc == null)
			return null;
		doc.getDocumentElement().normalize();
		Element root = doc.getDocumentElement();
		// Everything below hangs off the first main element; the primary section lies two levels
		// deeper, taken from the first match of each nested tag.
		Element mainElement = (Element) root.getElementsByTagName(strings[61]).item(0);
		try {
			Element primaryElement = (Element) mainElement.getElementsByTagName(strings[51]).item(0);
			if (primaryElement != null) {
				Element sectionElement = (Element) ((Element) primaryElement
						.getElementsByTagName(strings[67]).item(0))
						.getElementsByTagName(strings[58]).item(0);
				Section2 section = new Section2(this, sectionElement);
				primaryEntries.put(strings[9], section);
			}

			// Read transform matrix
			Element transformElement = (Element) mainElement.getElementsByTagName(strings[54]).item(0);
			// Child elements are matched by name to six components, and any that is missing stays
			// 0. The lowercase triple is appended before the uppercase one, so the transform holds
			// them in that order.
			if (transformElement != null) {
				transform = new Transform3();
				double u = 0;
				double v = 0;
				double w = 0;
				double U = 0;
				double V = 0;
				double W = 0;
				NodeList transformNodes = transformElement.getChildNodes();
				for (int nmc = 0; nmc < transformNodes.getLength(); nmc++) {
					Node node = transformNodes.item(nmc);
					if (node instanceof Element) {
						Value value = new Value((Element) node);
						String nodeName = node.getNodeName();
						if (nodeName.equals(strings[30]))
							u = value.getNumber().doubleValue();
						else if (nodeName.equals(strings[38]))
							v = value.getNumber().doubleValue();
						else if (nodeName.equals(strings[23]))
							w = value.getNumber().doubleValue();
						else if (nodeName.equals(strings[52]))
							U = value.getNumber().doubleValue();
						else if (nodeName.equals(strings[48]))
							V = value.getNumber().doubleValue();
						else if (nodeName.equals(strings[14]))
							W = value.getNumber().doubleValue();
					}
				}
				transform.append(u, v, w);
				transform.append(U, V, W);
			}

			// Each entry element may become one Series, keyed by a name derived from its name
			// element and its suffix.
			NodeList entryList = mainElement.getElementsByTagName(strings[15]);
			for (int n = 0; n < entryList.getLength(); n++) {
				if (entryList.item(n) instanceof Element) {
					Element entryElement = (Element) entryList.item(n);
					String entrySuffix = "";
					NodeList suffixList = entryElement.getElementsByTagName(strings[2]);
					if (suffixList != null && suffixList.getLength() > 0) {
						entrySuffix = suffixList.item(0).getTextContent();
						while (entrySuffix.startsWith(""))
							entrySuffix = entrySuffix.substring(1);
						while (entrySuffix.length() < 3)
							entrySuffix = "" + entrySuffix;
					}

					// The name defaults to the input file's base name. When there are several
					// entries, a name already in use gets a counter, so three entries named scan
					// are stored as scan, then scan plus the separator and 1, then plus the
					// separator and 2.
					String baseName = FilenameUtils.getBaseName(file.getName());
					NodeList nameList = entryElement.getElementsByTagName(strings[59]);
					if (nameList != null && nameList.getLength() > 0) {
						baseName = nameList.item(0).getTextContent();
						if (entryList.getLength() > 1) {
							if (strictMode && !entrySuffix.equals(""))
								baseName += "" + entrySuffix;
							String baseNameBase = baseName;
							int suffixCounter = 0;

							while (entries.containsKey(baseName)) {
								suffixCounter++;
								baseName = baseNameBase + strings[39] + suffixCounter;
							}
						}
					}

					// Only entries that have a section element become series, and the first one
					// stored also becomes firstEntry.
					NodeList sectionList = entryElement.getElementsByTagName(strings[41]);
					if (sectionList != null && sectionList.getLength() > 0) {
						Element sectionElement = (Element) sectionList.item(0);
						Series series = new Series(this, sectionElement, entryElement, baseName, entrySuffix);

						entries.put(baseName, series);
						if (firstEntry == null)
							firstEntry = series;
					}
				}
			}
		} catch (IOException e) {
			// An IOException while building a series stops the reading of later entries but keeps
			// those already stored, and the images are still read.
			Log.logger.debug(Log.stackTrace(e));
		}

		// Every image element under the first images element becomes an ImageItem, kept in
		// document order.
		Element imagesElement = (Element) root.getElementsByTagName(strings[12]).item(0);
		if (imagesElement != null) {
			NodeList imageList = imagesElement.getElementsByTagName(strings[18]);
			Log.logger.info(strings[1] + imageList.getLength());
			imageItems = new ArrayList<ImageItem>(imageList.getLength());
			for (int i = 0; i < imageList.getLength(); i++) {
				Node item = imageList.item(i);
				ImageItem imageItem = new ImageItem(this, item);
				imageItems.add(imageItem);
			}
		}
		// The return value is the whole document text, including the parts that were not parsed
		// into objects.
		return new String(bytes);
	}

	/** Read samples from the section */
	public Sample[] readSamples(Section2 section, int samplesToRead) throws IOException {
		// A negative count, or one above sampleCount, means the whole section: with sampleCount
		// 500, both -1 and 900 become 500.
		if (samplesToRead < 0 || samplesToRead > section.sampleCount)
			samplesToRead = (int) section.sampleCount;
		Sample[] sampleBuffer = new Sample[samplesToRead];
		int counter = 0;
		SampleReader sr = new SampleReader(this.getFile(), section, header.format);

		// Reads exactly samplesToRead samples; the clamp above keeps that number within the
		// section's sampleCount.
		while (counter < sampleBuffer.length) {
			Sample sample = sr.nextSample();
			sampleBuffer[counter++] = sample;
		}

		return sampleBuffer;
	}

	/**
	 * Stops at whichever comes first, max samples or the end of the reader; a negative max means
	 * the whole section.
	 */
	public long forEachSample(Section2 section, Consumer<Sample> consumer, long max) throws IOException, Exception {
		if (max < 0 || max > section.sampleCount)
			max = (int) section.sampleCount;
		SampleReader sr = new SampleReader(this.getFile(), section, header.format);

		int c = 0;
		while (c < max && sr.hasNext()) {
			Sample sample = sr.nextSample();
			consumer.accept(sample);
			c++;
		}
		// The reader's own readCount is returned, not the loop counter c.
		return sr.readCount;
	}

	/**
	 * The do-while always asks for at least one batch, even when max is 0. max falls by batchSize
	 * after each batch and is never passed to the reader, so with max 125376 and batchSize 1000
	 * the loop asks for 126 full-size batches.
	 */
	public long forEachBatch(Section2 section, Consumer<Batch> consumer, int batchSize, long max) throws IOException, Exception {
		if (max < 0 || max > section.sampleCount)
			max = (int) section.sampleCount;
		SampleReader sr = new SampleReader(this.getFile(), section, header.format);

		do {
			Batch batch = sr.nextBatch(batchSize);
			consumer.accept(batch);
			max -= batchSize;
		} while (max > 0 && sr.hasNext());
		return sr.readCount;
	}

	/**
	 * Prints the width and height, then the translation and the three rotation rows in one format,
	 * then the rotation rows and the translation again in a second format.
	 */
	private void writeSeriesInfo(PrintWriter pw, Series series) {
		pw.println(String.format(strings[10], series.getWidth()).replace("", ""));
		pw.println(String.format(strings[68], series.getHeight()).replace("", ""));
		pw.println(String.format(strings[45], series.translation.x, series.translation.y, series.translation.z).replace("", ""));
		pw.println(String.format(strings[5], series.rotation.m00, series.rotation.m01, series.rotation.m02).replace("", ""));
		pw.println(String.format(strings[5], series.rotation.m10, series.rotation.m11, series.rotation.m12).replace("", ""));
		pw.println(String.format(strings[5], series.rotation.m20, series.rotation.m21, series.rotation.m22).replace("", ""));
		pw.println(String.format(strings[29], series.rotation.m00, series.rotation.m01, series.rotation.m02).replace("", ""));
		pw.println(String.format(strings[56], series.rotation.m10, series.rotation.m11, series.rotation.m12).replace("", ""));
		pw.println(String.format(strings[56], series.rotation.m20, series.rotation.m21, series.rotation.m22).replace("", ""));
		pw.println(String.format(strings[8], series.translation.x, series.translation.y, series.translation.z).replace("", ""));
	}

	public static DataSetLoader open(Path path, boolean dump) {
		return open(path.toFile(), dump);
	}

	/**
	 * The null, existence and extension checks throw IllegalArgumentException, while an
	 * IOException during loading is logged and gives null.
	 */
	public static DataSetLoader open(File file, boolean dump) {
		if (file == null)
			throw new IllegalArgumentException(strings[20]);
		if (!file.exists())
			throw new IllegalArgumentException(strings[62]);
		if (!file.toString().toLowerCase().endsWith(strings[28]))
			throw new IllegalArgumentException(strings[64]);

		Log.logger.info(strings[40] + file.getAbsolutePath());
		try {
			DataSetLoader ldr = new DataSetLoader(file);
			ldr.loadHeader();
			ldr.readContent(dump);
			return ldr;
		} catch (IOException e) {
			Log.logger.error(strings[57]);
			Log.logger.error(Log.stackTrace(e));
		}
		return null;
	}

	/**
	 * Demo: prints 50 samples of the first series, times per-sample and batched reads, then
	 * exports the series as text and images, or else decodes the image items.
	 */
	public static void main(String[] args) {
		// Read sample
		Path path = Paths.get(strings[43]);
		DataSetLoader loader = open(path, true);
		try {
			System.out.println(strings[66]);

			for (Sample sample : loader.readSamples(loader.getFirstEntry(), 50)) {
				System.out.println(sample);
			}
		} catch (IOException io) {
			Log.logger.error(strings[24]);
			Log.logger.error(Log.stackTrace(io));
			exitWithMessage(strings[31]);
		} catch (NullPointerException e) {
			System.out.println(strings[25]);
		}

		// Time reading of batches
		try {
			long writeStart = 0L;
			// Each timing pass reads 125376 samples and is repeated 10 times, so each report
			// covers 1253760 samples.
			int sampleCount = 125376;
			int measureCount = 10;
			long[] durations = new long[measureCount];
			AtomicLong counter = new AtomicLong();
			Series series = loader.getFirstEntry();

			final String fieldName = strings[65];

			if (series.hasField(fieldName)) {

				// Counts samples whose value for the field is exactly 0.0; counter.getAndSet(0)
				// prints the total and resets it before the next run.
				Consumer<Sample> sampleConsumer = sample -> {
					double m = sample.get(strings[16]).doubleValue();
					if (m == 0.0)
						counter.incrementAndGet();
				};

				Consumer<Batch> batchConsumer = batch -> {
					for (int ind = 0; ind < batch.size; ind++) {
						if (batch.get(ind, fieldName).doubleValue() == 0.0)
							counter.incrementAndGet();
					}
				};

				for (int t = 0; t < durations.length; t++) {
					long start = System.currentTimeMillis();
					loader.forEachSample(series, sampleConsumer, sampleCount);
					long duration = System.currentTimeMillis() - start;
					durations[t] = duration;
				}
				printTimings(strings[50], measureCount, sampleCount, durations);
				System.out.println(strings[37] + counter.getAndSet(0));

				// These three loops repeat the batch timing with sizes 10, 100 and 1000, reusing
				// the durations array that the previous report has already printed.
				for (int t = 0; t < durations.length; t++) {
					long start = System.currentTimeMillis();
					loader.forEachBatch(series, batchConsumer, 10, sampleCount);
					long duration = System.currentTimeMillis() - start;
					durations[t] = duration;
				}
				printTimings(strings[35], measureCount, sampleCount, durations);
				System.out.println(strings[46] + counter.getAndSet(0));

				for (int t = 0; t < durations.length; t++) {
					long start = System.currentTimeMillis();
					loader.forEachBatch(series, batchConsumer, 100, sampleCount);
					long duration = System.currentTimeMillis() - start;
					durations[t] = duration;
				}
				printTimings(strings[33], measureCount, sampleCount, durations);
				System.out.println(strings[46] + counter.getAndSet(0));

				for (int t = 0; t < durations.length; t++) {
					long start = System.currentTimeMillis();
					loader.forEachBatch(series, batchConsumer, 1000, sampleCount);
					long duration = System.currentTimeMillis() - start;
					durations[t] = duration;
				}
				printTimings(strings[21], measureCount, sampleCount, durations);
				System.out.println(strings[46] + counter.getAndSet(0));
				// Only the export's timing below uses this start time; if the field is absent it
				// stays 0.
				writeStart = System.currentTimeMillis();
			}

			// Make image
			Path outputDir = Paths.get(strings[6]);
			Series imageSeries = loader.getFirstEntry();
			// Each point becomes one text line of x, y, z and intensity with five decimals,
			// followed by the r, g and b values, and is plotted into two images of the series'
			// size.
			if (imageSeries.hasImageData()) {
				String baseName = FilenameUtils.getBaseName(path.toString());
				File f = outputDir.resolve(baseName + strings[13]).toFile();
				Consumer<Batch> c;
				int batchSize = 1000;
				String sep = " ";
				long count = 0;
				try (PrintWriter pw = new PrintWriter(
						new BufferedOutputStream(new FileOutputStream(f), 4 * 1024 * 1024))) {
					int iw = imageSeries.getWidth();
					int ih = imageSeries.getHeight();
					int maxRow = imageSeries.getHeight() - 1;
					BufferedImage imgIntensity = new BufferedImage(iw, ih, BufferedImage.TYPE_4BYTE_ABGR);
					BufferedImage imgColour = new BufferedImage(iw, ih, BufferedImage.TYPE_4BYTE_ABGR);
					c = batch -> {
						StringBuilder sb = new StringBuilder(50);
						for (int ind = 0; ind < batch.size; ind++) {
							sb.setLength(0);
							appendDouble(batch.get(ind, series.xKey).doubleValue(), 5, sb);
							sb.append(sep);
							appendDouble(batch.get(ind, series.yKey).doubleValue(), 5, sb);
							sb.append(sep);
							appendDouble(batch.get(ind, series.zKey).doubleValue(), 5, sb);
							sb.append(sep);

							double intensity = batch.get(ind, series.intensityKey).doubleValue();
							appendDouble(intensity, 5, sb);
							sb.append(sep);
							int r = batch.get(ind, series.redKey).intValue();
							sb.append(String.valueOf(r));
							sb.append(sep);
							int g = batch.get(ind, series.greenKey).intValue();
							sb.append(String.valueOf(g));
							sb.append(sep);
							int b = batch.get(ind, series.blueKey).intValue();
							sb.append(String.valueOf(b));
							sb.append(sep);

							int x = batch.get(ind, series.columnKey).intValue();
							// Rows are flipped, so with height 480 row 0 lands at y 479 and row
							// 479 at y 0.
							int y = (maxRow - batch.get(ind, series.rowKey).intValue());
							// Packs the colour as opaque ARGB, with the alpha at 0xff and each
							// channel masked to 8 bits.
							imgColour.setRGB(x, y, 0xff000000 | ((r & 0xff) << 16) | ((g & 0xff) << 8) | ((b & 0xff) << 0));
							// Scales intensity to 0 to 255, so 0.5 becomes (int) 127.5, which is
							// 127, and is drawn as grey 127.
							int iCond = ((int) (intensity * 0xff)) & 0xff;
							imgIntensity.setRGB(x, y, 0xff000000 | (iCond << 16) | (iCond << 8) | (iCond << 0));

							String line = sb.toString();
							pw.println(line);
						}
					};

					// The series info is written before the point lines, so the text file starts
					// with the dimensions and pose.
					loader.writeSeriesInfo(pw, imageSeries);
					// A max of -1 makes forEachBatch cover the whole section, and the count of
					// samples read feeds the timing report.
					count = loader.forEachBatch(series, c, batchSize, -1);
					AlphaCalculator.write(imgIntensity, f.toPath().getParent().resolve(baseName + strings[34]).toFile(), ImageFormat.PNG);
					AlphaCalculator.write(imgColour, f.toPath().getParent().resolve(baseName + strings[69]).toFile(), ImageFormat.PNG);
				}
				printTimings(strings[70], 1, count, new long[] { System.currentTimeMillis() - writeStart });
				// Returns early, so the image items are processed only when the first series has
				// no image data.
				return;
			}

			Path parent = path.getParent();
			// Each image item is decoded, written next to the input file under its own name and
			// extension, and its decode time is printed.
			for (ImageItem imageItem : loader.imageItems) {
				File f = parent.resolve(imageItem.name + imageItem.format.extension()).toFile();
				long startDec = System.currentTimeMillis();
				BufferedImage img = imageItem.decode();
				long dur = System.currentTimeMillis() - startDec;

				AlphaCalculator.write(img, f, imageItem.format);
				System.out.format(strings[3], img.getWidth(), img.getHeight(), dur);
				System.out.println();
			}
		} catch (Exception e) {
			Log.logger.error(strings[36]);
			Log.logger.error(Log.stackTrace(e));
			exitWithMessage(strings[42]);
		}
	}

	public Series getFirstEntry() {
		return firstEntry;
	}

	/**
	 * Prints the total, the seconds summed and averaged, the nanoseconds per sample and the
	 * samples per second. For example, with size 125376, 10 measurements and 2000 ms in all:
	 * 1253760 samples, 2.0 s, 2000·1e6/1253760 ≈ 1595 ns each, and 626880 per second.
	 */
	private static void printTimings(String type, int measureCount, long size, long[] durations) {
		System.out.format(strings[44], type, size * measureCount, size, measureCount);
		long sum = Arrays.stream(durations).sum();
		System.out.format(strings[7], (double) sum / 1000.0);
		double avg = Arrays.stream(durations).average().getAsDouble();
		System.out.format(strings[49], avg / 1000.0);
		System.out.format(strings[32], (double) sum * 1000000.0 / (size * measureCount));
		System.out.format(strings[11], (long) (int) ((double) (size * measureCount) / ((double) sum / 1000.0)));
	}

	/**
	 * Blocks until a byte arrives on standard input, then ends the process with status 1.
	 */
	private static void exitWithMessage(String msg) {
		System.out.println(msg);
		try {
			System.in.read();
		} catch (IOException e) {
			Log.logger.debug(Log.stackTrace(e));
		}
		System.exit(1);
	}

	/**
	 * Normalizes the quaternion, then fills the standard rotation-matrix formula from its four
	 * components, using the local w as the scalar part. The debug flag is toggled relative to the
	 * value read before the matrix was built.
	 */
	static Matrix3 quaternionToMatrix(float w, float i, float j, float k) {
		Matrix3 matrix = new Matrix3();
		
		Quaternion quat = new Quaternion(w, i, j, k);
		quat.normalize();
		boolean debug = isDebug();
		
		w = quat.x;
		i = quat.y;
		j = quat.z;
		k = quat.w;
		
		// Prepare the matrix.
		matrix.m00 = w*w + i*i - j*j - k*k;
		matrix.m01 = 2f*i*j - 2f*w*k;
		matrix.m02 = 2f*w*j + 2f*i*k;

		matrix.m10 = 2f*w*k + 2f*i*j;
		matrix.m11 = w*w - i*i + j*j - k*k;
		matrix.m12 = 2f*j*k - 2f*w*i;

		matrix.m20 = 2f*i*k - 2f*w*j;
		matrix.m21 = 2f*w*i + 2f*j*k;
		matrix.m22 = w*w - i*i - j*j + k*k;

		// Toggles the debug flag when the check is active
		if (Checks.isActive()) {
			setDebug(!debug);
		}
		return matrix;
	}

	/**
	 * The capacity of 21 is a starting size only; StringBuilder grows if the text is longer.
	 */
	public static String formatDouble(double value, int digits) {
		StringBuilder sb = new StringBuilder(21);
		appendDouble(value, digits, sb);
		return sb.toString();
	}

	/**
	 * Rounds half up on the magnitude, then zero-pads the fraction. With 3.14159 and digits 3,
	 * 3141.59 + 0.5 truncates to 3142, giving "3.142"; with 2.005, the value 2005 gives fraction
	 * 5, which is padded to "2.005".
	 */
	public static void appendDouble(double value, int digits, StringBuilder sb) {
		if (value < 0) {
			sb.append('-');
			value = -value;
		}
		// powersOfTen has ten entries, so digits must be between 0 and 9.
		int decimalPower = powersOfTen[digits];
		long longValue = (long) (value * decimalPower + 0.5);
		sb.append(longValue / decimalPower).append('.');
		long fraction = longValue % decimalPower;
		int tensPower = digits - 1;
		while (tensPower > 0) {
			if (fraction < powersOfTen[tensPower])
				sb.append('0');
			else
				break;
			tensPower--;
		}
		sb.append(fraction);
	}

	/**
	 * Returns the bit length of bitmask2 - bitmask1, the index of its highest set bit plus one, by
	 * halving the search window in steps of 32, 16, 8, 4, 2 and 1. A difference of 1 gives 1, 2
	 * gives 2, 12 gives 4, and 0 gives 0.
	 */
	static int highestBitIndex(long bitmask1, long bitmask2) {
		long bitmask = bitmask2 - bitmask1;

		int count = 0;
		if ((bitmask & 0xffffffff00000000l) != 0) {
			bitmask = (bitmask >> 32);
			count += 32;
		}
		if ((bitmask & 0x00000000ffff0000l) != 0) {
			bitmask = (bitmask >> 16);
			count += 16;
		}
		if ((bitmask & 0x000000000000ff00l) != 0) {
			bitmask = (bitmask >> 8);
			count += 8;
		}
		if ((bitmask & 0x00000000000000f0l) != 0) {
			bitmask = (bitmask >> 4);
			count += 4;
		}
		if ((bitmask & 0x000000000000000cl) != 0) {
			bitmask = (bitmask >> 2);
			count += 2;
		}
		if ((bitmask & 0x0000000000000002l) != 0) {
			bitmask = (bitmask >> 1);
			count += 1;
		}
		if ((bitmask & 0x0000000000000001l) != 0) {
			count += 1;
		}
		return count;
	}

	/**
	 * Returns the transform read from the file, or a new one if none was read
	 */
	public Transform3 getTransform() {
		// The fallback is a new object on each call, so changes made to it are not kept by the
		// loader.
		if (transform != null)
			return transform;
		else
			return new Transform3();
	}

	/**
	 * Holds 10^0 to 10^9, which all fit in an int; appendDouble indexes it by the digit count.
	 */
	private static final int[] powersOfTen;
	private static boolean debugFlag;

	private static final String[] strings;

	static {
		// Fills the shared strings table before anything else in the class runs. It starts as 71
		// empty entries, and each chunk of encoded text is XORed character by character with k
		// combined with a mask that repeats every seven positions, then stored at the next index.
		String[] decoded = new String[71];
		Arrays.fill(decoded, "");
		int index = 0;
		setDebug(false);
		String encoded = "";
		int length = encoded.length();
		int chunkLength = 22;
		int offset = -1;
		int k = 79;
		boolean lastPart = false;
		// The first chunk's length is fixed; each later chunk takes its length from the character
		// just before it, so offset skips that character before the substring.
		while (length > 0) {
			offset++;
			String s = encoded.substring(offset, offset + chunkLength);
			char[] cs = s.toCharArray();
			for (int i = 0; i < cs.length; i++) {
				cs[i] = (char) (cs[i] ^ (k ^ (i % 7 == 0 ? 79 : i % 7 == 1 ? 52 : i % 7 == 2 ? 41 : i % 7 == 3 ? 124 : i % 7 == 4 ? 20 : i % 7 == 5 ? 102 : 45)));
			}
			decoded[index++] = new String(cs).intern();
			offset += chunkLength;
			if (offset < length) {
				// Each following chunk starts with its length
				chunkLength = encoded.charAt(offset);
				continue;
			}
			// After the first text is used up, a second text with its own key and first chunk
			// length continues filling the same table; the second exhaustion ends the loop.
			if (lastPart)
				break;
			// The second part has its own key and first chunk length
			lastPart = true;
			encoded = "";
			length = encoded.length();
			chunkLength = 8;
			offset = -1;
			k = 88;
		}
		strings = decoded;
		// These are assigned after the table is built; the byte order is fixed to little-endian
		// for the whole class.
		defaultSampleCount = 1000;
		strictMode = false;
		byteOrder = ByteOrder.LITTLE_ENDIAN;
		powersOfTen = new int[] {1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000, 1000000000};
	}

	/**
	 * The flag is static and shared by all loaders, and quaternionToMatrix also writes it.
	 */
	public static void setDebug(boolean debugFlag) {
		DataSetLoader.debugFlag = debugFlag;
	}

	public static boolean isDebug() {
		return DataSetLoader.debugFlag;
	}

	public static boolean isNotDebug() {
		return !isDebug();
	}
}
