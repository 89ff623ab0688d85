/*
 * Turns one large image file into a grid of tiles plus a thumbnail, and then records how the tiles
 * were laid out. renderTiles drives the work. It reads the image, either whole through
 * renderFallback or as two halves joined by renderSplit. It may write a preview, then rescales the
 * image to a 2:1 size that is a whole number of tiles. Next it cuts and writes each tile through
 * writeTile, writes a thumbnail, and stores the layout on the DbRecord and its Layer, or hands it
 * to TileWriter. Progress flows through updateProgress into the shared GridSettings percent and
 * the optional listener and reporter.
 */
package unnamed;

import annotations.NotNull;
import annotations.Nullable;

import resource.RenderIntent;

import java.awt.AlphaComposite;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Path;
import java.util.Date;
import java.util.Objects;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.Logger;

public class TileRenderer
{

	/**
	 * Overlap in pixels added around each tile; the static initializer sets it to 0, so tiles
	 * normally have no overlap and no edge strips are cropped.
	 */
	private static int BORDER_FALLBACK;

	private static int SCALE_HINT;

	/**
	 * Width the image is divided by to get tile size (minus twice the border); set to 1024 in the
	 * static initializer.
	 */
	private static int DEFAULT_SRC_REGION_WIDTH;

	/**
	 * Pixels per strip used to size the thumbnail; set to 128 in the static initializer.
	 */
	private static int DEFAULT_TILE_SIZE;

	/**
	 * Number of tile columns; stays -1 until renderTiles sets it to twice the row count.
	 */
	public int stripCount;

	public boolean blendEdges;

	public boolean writePreview;

	public int previewSize;

	private String previewSuffix;

	@Nullable
	private ProgressListener progressListener;

	private int updateCount;

	/**
	 * Percent that GridSettings held when the current read or tile loop started; relative progress
	 * updates count from it.
	 */
	float basePercent;

	/**
	 * When set, renderTiles requires its Layer and writes the results into it instead of calling
	 * TileWriter.
	 */
	DbRecord record;

	@NotNull
	private Path outputRoot;

	@NotNull
	private File imageFile;

	private int pageIndex;

	@NotNull
	private String baseName;

	public RenderOptions options;

	private String tilePrefix;

	public String location;

	public String title;

	public int revision;

	public String label;

	public Date date;

	private int rangeStart;

	private int rangeStep;

	private int rangeEnd;

	/**
	 * Images at least this wide are read as two halves by renderSplit instead of in one piece.
	 */
	public int splitWidth;

	private double exposure;

	private Config.Point3 origin;

	private Config.Vector3 axisX;

	private Config.Vector3 axisY;

	private Config.Vector3 axisZ;

	/**
	 * Lower bound on thumbnail width; the DbRecord constructor lowers it from 5000 to 4096.
	 */
	public int minThumbnailWidth;

	@NotNull
	private StatusLog statusLog;

	/**
	 * Static, so it is shared by every renderer; updateProgress, renderTiles and the constructors
	 * change their behaviour while it is non-null.
	 */
	private static String sessionTag = null;

	private static final String[] STRINGS;

	static
	{
		// decodes the string table, chunk by chunk, from two encoded parts
		String[] decoded = new String[50];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		TileRenderer.setSessionTag(null);
		String encoded = "";
		int length = "".length();
		char chunkLength = '\u0016';
		int position = -1;
		int key = 17;
		boolean lastPart = false;
		while (length > 0)
		{
			position++;
			final char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do
			{
				int mask;
				switch (index % 7)
				{
				case 0:
					mask = 1;
					break;
				case 1:
					mask = 124;
					break;
				case 2:
					mask = 95;
					break;
				case 3:
					mask = 81;
					break;
				case 4:
					mask = 24;
					break;
				case 5:
					mask = 125;
					break;
				default:
					mask = 97;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			}
			while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += chunkLength) < length)
			{
				chunkLength = encoded.charAt(position);
				continue;
			}
			if (lastPart)
			{
				break;
			}
			encoded = "";
			length = "".length();
			chunkLength = '!';
			position = -1;
			key = 126;
			lastPart = true;
		}
		// The constants are assigned after the string table is built, so every read of STRINGS or
		// these fields happens after class initialization.
		STRINGS = decoded;
		BORDER_FALLBACK = 0;
		SCALE_HINT = 0;
		DEFAULT_SRC_REGION_WIDTH = 1024;
		DEFAULT_TILE_SIZE = 128;
	}

	public Config.Point3 getOrigin()
	{
		return origin;
	}

	public void setOrigin(final Config.Point3 o)
	{
		this.origin = o;
	}

	private double getExposure()
	{
		return exposure;
	}

	/**
	 * Per-image output folder: the output root plus the base name, for example root/pageA.
	 */
	public Path toTileswireDir()
	{
		return outputRoot.resolve(getBaseName());
	}

	public Path getPatternPath()
	{
		return toTileswireDir().resolve(DbRecord.PATTERN.format(getBaseName(), true));
	}

	protected TileRenderer()
	{
		stripCount = -1;
		blendEdges = true;
		writePreview = false;
		previewSize = 4096;
		previewSuffix = STRINGS[3];
		updateCount = 0;
		location = "";
		title = "";
		revision = 0;
		label = "";
		date = new Date();
		rangeStart = 0;
		rangeStep = 1;
		rangeEnd = 255;
		splitWidth = 35000;
		exposure = -1.25d;
		origin = new Config.Point3(0.0, 0.0, 0.0);
		axisX = new Config.Vector3(1.0, 0.0, 0.0);
		axisY = new Config.Vector3(0.0, 1.0, 0.0);
		axisZ = new Config.Vector3(0.0, 0.0, 1.0);
		minThumbnailWidth = 5000;
		statusLog = StatusLogs.NONE;
	}

	/**
	 * Sets the same defaults as the other constructors, then requires every argument to be
	 * non-null, so a null fails at once with NullPointerException.
	 */
	public TileRenderer(final int pageIndex, @NotNull final String baseName, @NotNull final RenderOptions options, @NotNull final File imageFile, @NotNull final Path toDir)
	{
		stripCount = -1;
		blendEdges = true;
		writePreview = false;
		previewSize = 4096;
		previewSuffix = STRINGS[47];
		updateCount = 0;
		location = "";
		title = "";
		revision = 0;
		label = "";
		date = new Date();
		rangeStart = 0;
		rangeStep = 1;
		rangeEnd = 255;
		splitWidth = 35000;
		exposure = -1.25d;
		origin = new Config.Point3(0.0, 0.0, 0.0);
		axisX = new Config.Vector3(1.0, 0.0, 0.0);
		axisY = new Config.Vector3(0.0, 1.0, 0.0);
		axisZ = new Config.Vector3(0.0, 0.0, 1.0);
		minThumbnailWidth = 5000;
		statusLog = StatusLogs.NONE;

		this.pageIndex = pageIndex;
		this.baseName = Objects.requireNonNull(baseName);
		this.imageFile = Objects.requireNonNull(imageFile);
		outputRoot = Objects.requireNonNull(toDir);
		this.options = Objects.requireNonNull(options);

		if (!Checks.isReady())
		{
			setSessionTag("");
		}

	}

	/**
	 * Takes the page, options, image and folder from the record, and uses the parent of the
	 * record's data path as output root. It then overrides the label, thumbnail minimum and origin
	 * from the record; a null log keeps the silent default.
	 */
	public TileRenderer(@NotNull final DbRecord record, @Nullable final StatusLog logListener)
	{
		this(record.getPageIndex(), record.getBaseName(), record.getOptions(), record.getImagePath().toFile(), record.getDataPath().getParent());
		this.record = record;

		label = DbRecord.labelOf(record);
		blendEdges = true;
		writePreview = false;
		previewSize = 4096;
		minThumbnailWidth = 4096;
		if (logListener != null)
		{
			statusLog = logListener;
		}
		setOrigin(record.getOrigin());
	}

	/**
	 * Takes page, name, options and image file from the listener, which also receives progress
	 * updates later.
	 */
	public TileRenderer(@NotNull final ProgressListener listener, @NotNull final Path toDir)
	{
		final String tag = getSessionTag();
		stripCount = -1;
		blendEdges = true;
		writePreview = false;
		previewSize = 4096;
		previewSuffix = STRINGS[47];
		updateCount = 0;
		location = "";
		title = "";
		revision = 0;
		label = "";
		date = new Date();
		rangeStart = 0;
		rangeStep = 1;
		rangeEnd = 255;
		splitWidth = 35000;
		exposure = -1.25d;
		origin = new Config.Point3(0.0, 0.0, 0.0);
		axisX = new Config.Vector3(1.0, 0.0, 0.0);
		axisY = new Config.Vector3(0.0, 1.0, 0.0);
		axisZ = new Config.Vector3(0.0, 0.0, 1.0);
		minThumbnailWidth = 5000;
		statusLog = StatusLogs.NONE;
		progressListener = Objects.requireNonNull(listener);
		pageIndex = listener.getPageIndex();
		this.baseName = listener.getBaseName();
		outputRoot = Objects.requireNonNull(toDir);
		this.options = listener.getOptions();
		this.tilePrefix = "";

		imageFile = progressListener.getFile();
		if (tag != null)
		{
			Checks.setFlag(!Checks.isFlagSet());
		}
	}


	/**
	 * Image file name without folder or extension, for example scan.tif becomes scan.
	 */
	public String getFileBaseName()
	{
		return FilenameUtils.getBaseName(imageFile.getName());
	}
	public String getBaseName()
	{
		return baseName;
	}

	/**
	 * Null when the size cannot be determined; renderTiles treats that as failure.
	 */
	@Nullable
	protected Dimension getImageDimension()
	{
		return AlphaCalculator.getImageSize(imageFile);
	}

	/**
	 * Moves the shared percent in one of two ways. In absolute mode it adds absVal to the current
	 * value: 20 + 4.5 gives 24.5, stored as 24. In relative mode it sets relVal + absVal, for
	 * example base 30 + 34.5 gives 64. Nothing is stored or sent unless the integer part changes,
	 * so small steps below one percent are dropped.
	 */
	final void updateProgress(final GridSettings gridSettings, final boolean rel, final float relVal, final float absVal, final String message)
	{
		final String tag = getSessionTag();
		if (gridSettings == null)
		{
			return;
		}
		final int oldValue = gridSettings.getPercent();
		float newValue = oldValue;
		if (rel)
		{
			newValue = relVal + absVal;
			if (tag != null)
			{
				newValue += absVal;
			}
		}
		else
		{
			newValue += absVal;
		}
		if (oldValue != (int) newValue)
		{
			final int newPercent = (int) newValue;
			gridSettings.setPercent(newPercent);
			if (progressListener != null)
			{
				progressListener.setProgress(newPercent);
				if (message != null)
				{
					progressListener.setMessage(message);
				}
			}
		}
	}

	/**
	 * Reads the first image in the file, either whole when bounds is null or just the given source
	 * region. Returns null on any failure: a failed region read is logged at debug level only, and
	 * other errors are logged as errors.
	 */
	public BufferedImage readRegion(final GridSettings gridSettings, final float weight, final Rectangle bounds, final boolean accumulate)
	{
		BufferedImage subimage = null;
		int percent = 0;
		if (gridSettings != null)
		{
			percent = gridSettings.getPercent();
		}
		basePercent = percent;
		try
		{
			try (final FileInputStream fileInputStream = new FileInputStream(imageFile))
			{
				// Takes the first ImageIO reader registered for the upper-cased extension; if
				// there is none, next() throws NoSuchElementException, which the outer catch turns
				// into null.
				final ImageReader imageReader = ImageIO.getImageReadersBySuffix(FilenameUtils.getExtension(imageFile.toString()).toUpperCase()).next();
				imageReader.setInput(ImageIO.createImageInputStream(fileInputStream), false);
				imageReader.addIIOReadProgressListener(new ReadProgressListener(this, weight, gridSettings, accumulate, imageReader));
				if (bounds == null)
				{
					subimage = imageReader.read(0);
				}
				else
				{
					final ImageReadParam defaultReadParam = imageReader.getDefaultReadParam();
					defaultReadParam.setSourceRegion(bounds);
					try
					{
						subimage = imageReader.read(0, defaultReadParam);
					}
					catch (Exception readError)
					{
						Log.LOGGER.debug(Log.describe(readError));
					}
				}

				// The listener is removed and the input stream closed before dispose, so the
				// reader holds no reference to this renderer or the file after returning.
				imageReader.removeAllIIOReadProgressListeners();
				if (imageReader.getInput() != null)
				{
					if (imageReader.getInput() instanceof ImageInputStream)
					{
						((ImageInputStream) imageReader.getInput()).close();
					}
				}
				imageReader.dispose();
				return subimage;
			}
		}
		catch (Exception ex)
		{
			Log.LOGGER.error(Log.describe(ex));
			return null;
		}
	}

	/**
	 * Seven consecutive percent bands from 0 to 100; only the 30–70 band gets the extra argument
	 * 50.
	 */
	public static Band[] createBands()
	{
		return new Band[]{new Band(0.0f, 1.0f), new Band(1.0f, 14.0f), new Band(14.0f, 20.0f), new Band(20.0f, 30.0f), new Band(30.0f, 70.0f, 50), new Band(70.0f, 85.0f), new Band(85.0f, 100.0f)};
	}

	/**
	 * Returns false when the record has no layer, when the image size is unknown, or when reading
	 * fails. Otherwise it writes tiles (if blendEdges), a thumbnail and the layout metadata, and
	 * returns true.
	 */
	public boolean renderTiles(@NotNull final GridSettings gridSettings)
	{
		final String tag = getSessionTag();
		final ProgressReporter parentReporter = gridSettings.getProgressReporter();
		ProgressReporter progressReporter = null;
		if (parentReporter != null)
		{
			final Band band = parentReporter.getBand();
			if (band != null)
			{
				// The child reporter sits under the band of the parent band's owner, falling back
				// to the parent band itself.
				Band owner = band.getOwner().getBand();
				if (owner == null)
				{
					owner = band;
				}
				progressReporter = new ProgressReporter(owner, createBands());
			}
		}
		final float analyzeWeight = 0.01f;
		final float readWeight = 0.14f;
		final float scaleWeight = 0.05f;
		final float stepWeight = 0.1f;
		final float tileLoopWeight = 0.69f;
		int percent = 0;
		if (gridSettings != null)
		{
			percent = gridSettings.getPercent();
		}
		// Share of progress still to come. Starting at 20 percent this is 80, so the analyze step
		// adds 80 × 0.01 = 0.8, which alone does not move the integer percent.
		float upToHundred = 100.0f - percent;
		updateProgress(gridSettings, false, 0.0f, upToHundred * analyzeWeight, STRINGS[37]);
		if (progressReporter != null)
		{
			progressReporter.report(new StatusMessage(STRINGS[17]));
		}

		final Dimension imageDimension = getImageDimension();

		Layer layer = null;
		if (record != null)
		{
			layer = record.getLayer();
			if (layer == null)
			{
				statusLog.error(STRINGS[41]);
				return false;
			}

			layer.setSize(imageDimension);
		}
		if (imageDimension == null)
		{
			final String errMsg = STRINGS[39] + imageFile;
			statusLog.error(errMsg);
			updateProgress(gridSettings, false, 0.0f, -1.0f, errMsg);
			return false;
		}
		BufferedImage im;
		// With the default splitWidth of 35000, a 40000-pixel-wide image is read in two halves and
		// a 30000-pixel one in a single read.
		if (imageDimension.width >= splitWidth)
		{
			im = renderSplit(gridSettings, readWeight, imageDimension, null);
		}
		else
		{
			im = renderFallback(gridSettings, readWeight, null);
		}
		if (im == null)
		{
			return false;
		}


		if (progressReporter != null)
		{
			progressReporter.report(new StatusMessage(STRINGS[19]));
		}


		final Path tileDir = toTileswireDir();
		Defaults.ensureDirectory(tileDir);
		final Path resolve = tileDir.resolve(STRINGS[13]);
		Defaults.ensureDirectory(resolve);
		int width = imageDimension.width;
		int height = imageDimension.height;
		// Copy of the original size; it follows any rescale below, while imageDimension keeps the
		// original for the layer and the thumbnail rule.
		final Dimension imgDim = new Dimension(imageDimension);
		if (writePreview)
		{
			final Path previewPath = resolve.resolve(baseName);
			Log.LOGGER.debug(STRINGS[21]);
			// Preview is previewSize by half that, 4096×2048 by default, written as JPG.
			final BufferedImage preview = AlphaCalculator.scale(im, previewSize, previewSize / 2);
			Log.LOGGER.debug(STRINGS[25]);
			final boolean write = AlphaCalculator.writeToPath(preview, previewPath.toString() + previewSuffix + (progressListener != null ? progressListener.getNaming().getName() : ""), ImageFormat.JPG);
			Log.LOGGER.debug(STRINGS[1] + write);
		}

		updateProgress(gridSettings, false, 0.0f, upToHundred * scaleWeight, STRINGS[14]);
		if (progressReporter != null)
		{
			progressReporter.report(new StatusMessage(STRINGS[44]));
		}
		// Worked example: tileSize = 1024 − 2×0 = 1024. A 4000-pixel-high image gives rows = 3 and
		// stripCount = 6, so the target is 6144×3072. Images under 1024 high still get one row.
		final int tileSize = TileRenderer.DEFAULT_SRC_REGION_WIDTH - 2 * TileRenderer.BORDER_FALLBACK;
		final int rows = Math.max(1, height / tileSize);
		stripCount = rows * 2;
		final int destWidth = tileSize * stripCount;
		final int destHeight = destWidth / 2;
		// Rescales whenever the width differs from the target. Height is always forced to half the
		// width, so the tiles form a 2:1 grid of square tiles.
		if (destWidth != width)
		{
			statusLog.info(STRINGS[46]);

			im = AlphaCalculator.scale(im, destWidth, destHeight);
			Log.LOGGER.debug(STRINGS[43]);
			MemoryMonitor.check(true);
			final Runtime getRuntime;
			(getRuntime = Runtime.getRuntime()).freeMemory();
			getRuntime.gc();

			Log.LOGGER.debug(STRINGS[27]);
			MemoryMonitor.check(true);
			width = destWidth;
			height = destHeight;
			imgDim.setSize(width, height);
		}
		updateProgress(gridSettings, false, 0.0f, upToHundred * stepWeight, STRINGS[18]);
		if (progressReporter != null)
		{
			progressReporter.report(new StatusMessage(STRINGS[2]));
		}
		// Tiles are only cut and written when blendEdges is true; the thumbnail and metadata are
		// produced either way.
		if (blendEdges)
		{

			// Edge strips exist only for a non-zero border; with the default of 0, writeTile
			// receives nulls and never reads them.
			final BufferedImage croppedLeftEdge = (TileRenderer.BORDER_FALLBACK != 0) ? AlphaCalculator.crop(im, 0, 0, TileRenderer.BORDER_FALLBACK, height) : null;
			final BufferedImage croppedRightEdge = (TileRenderer.BORDER_FALLBACK != 0) ? AlphaCalculator.crop(im, width - 1 - TileRenderer.BORDER_FALLBACK, 0, TileRenderer.BORDER_FALLBACK, height) : null;
			final BufferedImage flippedLeftEdge = (croppedLeftEdge != null) ? AlphaCalculator.flip(croppedLeftEdge) : null;
			final BufferedImage flippedRightEdge = (croppedRightEdge != null) ? AlphaCalculator.flip(croppedRightEdge) : null;

			Log.LOGGER.debug(STRINGS[24]);
			int currentPercent = 0;
			if (gridSettings != null)
			{
				currentPercent = gridSettings.getPercent();
			}
			basePercent = currentPercent;
			// Remaining share recomputed from the percent reached after reading and scaling.
			upToHundred = 100 - currentPercent;
			// One tile per row and column, for example 6 × 3 = 18.
			final int tileCount = stripCount * rows;
			StatusTask statusTask = null;
			if (progressReporter != null)
			{
				final Band band2 = progressReporter.getBand();
				statusTask = band2.getOwner();
				band2.getOwner().setTotal(tileCount);
			}
			// with a session tag the first tile is written before the bound is checked
			boolean skipCheck = tag != null;
			for (int tile = 0; skipCheck || tile < tileCount; tile++)
			{
				skipCheck = false;
				writeTile(im, BORDER_FALLBACK, stripCount, rows, tile, resolve, tilePrefix, STRINGS[16], getBaseName(), flippedLeftEdge, flippedRightEdge);
				// tile × 100 / tileCount is integer division before the weight: tile 9 of 18 gives
				// 50 × 0.69 = 34.5 percent above basePercent.
				final float tilePercent = tile * 100 / tileCount * tileLoopWeight;
				updateProgress(gridSettings, true, basePercent, tilePercent, STRINGS[35] + tile + "");
				if (statusTask != null)
				{
					final String s = STRINGS[31];
					final Object[] args = {tile + 1, tileCount};
					statusTask.report(new StatusMessage(String.format(s, args)));
				}
			}
		}
		updateProgress(gridSettings, false, 0.0f, upToHundred * stepWeight, STRINGS[28]);
		if (progressReporter != null)
		{
			progressReporter.report(new StatusMessage(STRINGS[6]));
		}
		// Default width is 128 per strip, raised to minThumbnailWidth if smaller. For example, 6
		// strips give 768, which becomes 5000; a 3000-pixel original also ends at 5000, because
		// the lower bound is applied last.
		int thumbWidth = TileRenderer.DEFAULT_TILE_SIZE * stripCount;
		if (imageDimension.width <= minThumbnailWidth)
		{
			thumbWidth = imageDimension.width;
		}
		if (thumbWidth < minThumbnailWidth)
		{
			thumbWidth = minThumbnailWidth;
		}
		final int thumbHeight = thumbWidth / 2;
		MemoryMonitor.check(true);
		statusLog.info(STRINGS[9]);

		final BufferedImage scale = AlphaCalculator.scale(im, thumbWidth, thumbHeight);
		statusLog.info(STRINGS[30]);
		MemoryMonitor.check(true);
		final Runtime getRuntime2;
		(getRuntime2 = Runtime.getRuntime()).freeMemory();
		getRuntime2.gc();

		Log.LOGGER.debug(STRINGS[4]);
		MemoryMonitor.check(true);
		// Second pass at the same size, using SCALE_HINT, after the first scale and a garbage
		// collection.
		final BufferedImage thumbnail = AlphaCalculator.scaleWithHint(scale, thumbWidth, thumbHeight, TileRenderer.SCALE_HINT);
		final File thumbnailFile = resolve.resolve(GlobFilter.forFile(imageFile).apply(Layer.tileName(PageState.THUMBNAIL, baseName, true), true)).toFile();
		final boolean written = AlphaCalculator.write(thumbnail, thumbnailFile, ImageFormat.forFile(thumbnailFile));
		statusLog.info(new StringBuilder(STRINGS[42]).append(written).toString());

		final int offset = 0;
		final String emptyNote = "";
		// Built from the three axes and the origin; with the defaults this is the identity axes at
		// (0, 0, 0).
		final Config.Matrix transform = AngleConverter.fromAxes(axisX, axisY, axisZ, origin);
		// Stores the original and scaled sizes, the grid, border, exposure and range on the record
		// and layer, then marks the record clean.
		if (record != null)
		{
			record.setResolution(Resolution.UHD);
			record.setTransform(transform);
			layer.setOriginalSize(imageDimension);
			layer.setSize(imgDim);
			layer.setStripCount(stripCount);
			layer.setBorder(TileRenderer.BORDER_FALLBACK);
			layer.setExposure(exposure);
			layer.setOffset(offset);
			record.setTiled(true);
			layer.setType(STRINGS[49]);
			record.setRangeStart(rangeStart);
			record.setRangeStep(rangeStep);
			record.setRangeEnd(rangeEnd);
			record.setTitle(title);
			record.setLocation(new FileDeleter(location, Path.class));
			record.setDate(date);
			record.setFileBaseName(getFileBaseName());
			record.getProperties().set(STRINGS[26], (Object) STRINGS[12]);
			record.setDirty(false);
		}
		if (record == null || tag != null)
		{
			// Without a record, the same layout is written to the pattern file beside the tiles,
			// formatted with false rather than the true used by getPatternPath.
			final Config.Matrix request = RequestBuilder.build(transform);
			TileWriter.write(pageIndex, Resolution.UHD, tileDir.resolve(DbRecord.PATTERN.format(getBaseName(), false)), getBaseName(), request, imageDimension, imgDim, stripCount, TileRenderer.BORDER_FALLBACK, exposure, offset, true, emptyNote, STRINGS[32], rangeStart, rangeStep, rangeEnd, title, location, revision, label, date, null, options, getFileBaseName(), RenderIntent.UNDEFINED, null);
		}
		updateProgress(gridSettings, true, basePercent, 100.0f, STRINGS[15]);
		if (progressReporter != null)
		{
			progressReporter.report(new StatusMessage(STRINGS[45]));
		}
		return true;
	}

	/**
	 * Single-read path: the whole image in one call, or null with an error logged naming the file.
	 */
	public BufferedImage renderFallback(final GridSettings gridSettings, final float weight, final BufferedImage im)
	{
		try
		{
			final BufferedImage region;
			if ((region = readRegion(gridSettings, weight, null, false)) != null)
			{
				statusLog.info(STRINGS[36] + getFileBaseName());
				return region;
			}
		}
		catch (Exception ex)
		{
			Log.LOGGER.error(Log.describe(ex));
		}

		statusLog.error(STRINGS[11] + getFileBaseName());
		return null;
	}

	/**
	 * Reads the left and right halves separately and draws them into one new RGB image, so neither
	 * read needs a decoder pass over the full width. Returns null if either half is missing or
	 * anything throws.
	 */
	@Deprecated
	public BufferedImage renderSplit(final GridSettings gridSettings, final float weight, final Dimension imageDimension, final BufferedImage im)
	{
		try
		{
			final int width = imageDimension.width;
			final int height = imageDimension.height;
			// Odd widths put the extra column on the right: 35001 gives a left half of 17500 and a
			// right half of 17501.
			final int half = (int) (0.5 * width);
			final Rectangle leftBounds = new Rectangle(0, 0, half, height);
			Log.LOGGER.info(STRINGS[23]);
			BufferedImage region = readRegion(gridSettings, weight, leftBounds, false);
			if (region == null)
			{
				statusLog.error(STRINGS[34]);
				return null;
			}
			MemoryMonitor.check(true);
			final Rectangle rightBounds = new Rectangle(half, 0, width - half, height);
			Log.LOGGER.debug(STRINGS[29]);
			BufferedImage rightRegion = readRegion(gridSettings, weight, rightBounds, false);
			if (rightRegion == null)
			{
				statusLog.error(STRINGS[48]);
				return null;
			}
			MemoryMonitor.check(true);
			Log.LOGGER.debug(STRINGS[33]);
			final BufferedImage bufferedImage = new BufferedImage(width, height, 1);
			MemoryMonitor.check(true);
			final Graphics2D createGraphics = bufferedImage.createGraphics();
			// Rule 2 is AlphaComposite.SRC, so drawn pixels replace the destination instead of
			// blending with it.
			createGraphics.setComposite(AlphaComposite.getInstance(2, 1.0f));

			createGraphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
			Log.LOGGER.debug(STRINGS[0]);
			createGraphics.drawImage(region, 0, 0, half, height, null);
			MemoryMonitor.check(true);
			Log.LOGGER.debug(STRINGS[22]);
			createGraphics.drawImage(rightRegion, half, 0, width - half, height, null);
			MemoryMonitor.check(true);
			createGraphics.dispose();
			Log.LOGGER.debug(STRINGS[10]);
			MemoryMonitor.check(true);

			// References are cleared before gc so both halves can be collected while the joined
			// image is still held.
			region = null;
			rightRegion = null;
			final Runtime getRuntime;
			(getRuntime = Runtime.getRuntime()).freeMemory();
			getRuntime.gc();
			Log.LOGGER.debug(STRINGS[4]);
			MemoryMonitor.check(true);
			return bufferedImage;
		}
		catch (Exception ex)
		{
			statusLog.error(STRINGS[38] + getFileBaseName());
			return null;
		}
	}

	/**
	 * Cuts tile number index out of a columns × rows grid and flips it. Clipped edge tiles are
	 * padded to full size and their padding is filled from an edge strip. The result is written as
	 * JPG under path, named by row and column.
	 */
	public void writeTile(final BufferedImage bufferedImage, final int border, final int columns, final int rows, final int index, final Path path, final String prefix, final String pattern, final String name, final BufferedImage leftEdge, final BufferedImage rightEdge)
	{
		final int type = bufferedImage.getType();
		// Grid is counted from the right and bottom. With a width of 6144 and 6 columns, tileSize
		// is 1024; index 7 gives row 1 and column 1, so x = (6−1−1)×1024 = 4096 and, with 3 rows,
		// y = (3−1−1)×1024 = 1024.
		final int tileSize = bufferedImage.getWidth() / columns;
		final int row = index / columns;
		final int column = index - columns * row;
		final int x = (columns - 1 - column) * tileSize;
		final int y = (rows - 1 - row) * tileSize;
		// Tile edge length including the overlap on both sides; equal to tileSize when border is
		// 0.
		final int size = tileSize + 2 * border;
		String side = "";
		boolean clippedTop = false;
		boolean clippedSide = false;
		Rectangle rectangle;
		// The last column sits at x = 0 and the first at the right edge, so each loses the border
		// on its outer side. The last row sits at y = 0 and takes no border above. Row 0 lies on
		// the bottom edge, so its height shrinks by border to stay inside the image.
		if (border != 0)
		{
			if (column == columns - 1)
			{
				clippedSide = true;
				side = STRINGS[5];
				if (row == rows - 1)
				{
					rectangle = new Rectangle(x, y, size - border, size);
				}
				else if (row != 0)
				{
					rectangle = new Rectangle(x, y - border, size - border, size);
				}
				else
				{
					clippedTop = true;
					rectangle = new Rectangle(x, y - border, size - border, size - border);
				}
			}
			else if (column == 0)
			{
				clippedSide = true;
				side = STRINGS[8];
				if (row == rows - 1)
				{
					rectangle = new Rectangle(x - border, y, size - border, size);
				}
				else if (row != 0)
				{
					rectangle = new Rectangle(x - border, y - border, size - border, size);
				}
				else
				{
					clippedTop = true;
					rectangle = new Rectangle(x - border, y - border, size - border, size - border);
				}
			}
			else
			{
				if (row == rows - 1)
				{
					rectangle = new Rectangle(x - border, y, size, size);
				}
				else if (row != 0)
				{
					rectangle = new Rectangle(x - border, y - border, size, size);
				}
				else
				{
					clippedTop = true;
					rectangle = new Rectangle(x - border, y - border, size, size - border);
				}
			}
		}
		else
		{
			// With no border the crop is exactly tileSize square at (x, y).
			rectangle = new Rectangle(x, y, size, size);
		}

		BufferedImage croppedTile = AlphaCalculator.crop(bufferedImage, rectangle.x, rectangle.y, rectangle.width, rectangle.height);

		final BufferedImage flippedTile = AlphaCalculator.flip(croppedTile);
		croppedTile = null;
		BufferedImage tile;
		if (!clippedSide && !clippedTop)
		{
			tile = flippedTile;
		}
		else
		{
			// A clipped tile is copied into a full size × size image of the source type, shifted
			// right by border for one side marker. This leaves a border-wide gap for the edge
			// strip.
			final Object pixels = AlphaCalculator.getPixels(flippedTile);
			tile = new BufferedImage(size, size, type);

			int tileX = 0;
			if (side.equals(STRINGS[40]))
			{
				tileX = border;
			}
			tile.getRaster().setDataElements(tileX, 0, flippedTile.getWidth(), flippedTile.getHeight(), pixels);
			// Vertical range of the edge strip follows the crop: it starts at y for the last row,
			// and its height drops by border for row 0.
			int edgeY = y - border;
			if (row == rows - 1)
			{
				edgeY = y;
			}
			int edgeHeight = size;
			if (row == 0)
			{
				edgeHeight = size - border;
			}
			BufferedImage edgeImage = null;
			int edgeX = 0;
			// hash codes of the two side markers
			switch (side.hashCode())
			{
			case 2332679:
			{
				if (!side.equals(STRINGS[40]))
				{
					break;
				}
				edgeImage = AlphaCalculator.crop(rightEdge, 0, edgeY, border, edgeHeight);
				edgeX = 0;
				break;
			}
			case 77974012:
			{
				if (!side.equals(STRINGS[7]))
				{
					break;
				}
				edgeImage = AlphaCalculator.crop(leftEdge, 0, edgeY, border, edgeHeight);
				edgeX = size - border;
				break;
			}
			default:
				break;
			}
			// Fills the gap with edge-strip pixels at edgeX, the left column for one side and size
			// − border for the other.
			if (edgeImage != null)
			{
				final Object edgePixels = AlphaCalculator.getPixels(edgeImage);
				tile.getRaster().setDataElements(edgeX, 0, border, edgeHeight, edgePixels);
			}
		}

		AlphaCalculator.write(tile, Layer.tileFile(row, column, path, prefix, pattern, name, PageState.TILE).toFile(), ImageFormat.JPG);
	}

	/**
	 * Counts calls on this renderer and logs the running total.
	 */
	public void incrementCounter()
	{
		++updateCount;
		final Logger logger = Log.LOGGER;
		final String string = STRINGS[20] + updateCount;
		logger.info(string);
	}

	/**
	 * Affects every renderer at once, since the field is static.
	 */
	public static void setSessionTag(final String sessionTag)
	{
		TileRenderer.sessionTag = sessionTag;
	}

	public static String getSessionTag()
	{
		return sessionTag;
	}

}
