/*
 * Holds one scanned page image and the two corner pairs that tie image pixels to world positions.
 * From those corners it derives a rotation, uniform-scale and translation matrix and its inverse,
 * used to convert between world x/z and image coordinates. Pages are read from an XML element by
 * load and written back by write, with attribute names taken from a static string table built in
 * the static initializer. After any change to the corners, computeMatrix(true) must run so that
 * toImage, toWorld and getScale match them; initCornersForSize, applySavedCorners and load do
 * this, load only when its corners parse. A static mode shared by every instance is set to 0 at
 * class load, changed by the no-argument constructor, and read through getModeFlag during parsing,
 * corner reading and matrix building.
 */
package unnamed;

import geometry.ImperialUnitSource;
import geometry.Matrix3;
import geometry.Matrix4;
import geometry.Point2;
import geometry.Point2f;
import geometry.Point3;
import geometry.Quad;
import geometry.Transform;

import annotations.NotNull;
import annotations.Nullable;

import java.awt.Dimension;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Objects;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** Represents page scan data. */
public class Page
{
    /**
     * Attribute names used when writing a page element. All are assigned in the static initializer
     * from fixed slots of STRINGS, so that table must be filled first.
     */
    private static final String sourceKey;
    private static final String offsetKey;
    private static final String pixel1Key;
    private static final String position1Key;
    private static final String pixel0Key;
    private static final String position0Key;
    private static final String fileKey;
    private static final String tagKey;
    private static final String rangeMaxKey;
    private static final String rangeMinKey;
    private static final String elevationKey;
    private static final String typeKey;
    private static final String nameKey;
    private static final String indexKey;
    public static final String pathKey;
    public static final String statusKey;
    public static final String idKey;
    public static final String elementTag;
    public static final String typeValue;
    public static final int SIZE = 512;
    /**
     * Page size in user units at ten pixels per unit: 512 / 10 = 51.2. getWidth and getHeight
     * return it whatever the real image size is.
     */
    public static final float EXTENT = SIZE / 10.f;
    private static final double MIN_RANGE = 0.;
    /**
     * Upper end of the default range that the constructor sets up.
     */
    private static final double MAX_RANGE = 5.;

    /** Orientation of the image. */
    private boolean flipped = true;

    /** Is the scan valid? If not, then it can not be used. */
    private boolean valid = true;

    /** Name of the page. */
    private String name = null;

    /** Title of the page. */
    private String title = null;

    /** Additional label text of the page. */
    private String label = "";

    /** Transformation matrix. */
    @Nullable
    private Matrix3 matrix = null;

    /** Inverse of the transformation matrix. */
    @Nullable
    private Matrix3 inverseMatrix = null;

    /** Image path. */
    @Nullable
    private Path path = null;

    /** Image path in the project file. */
    @Nullable
    private String sourceName = null;

    /** 2D rotation component of the image transformation matrix. */
    @SuppressWarnings("DeprecatedIsStillUsed")
    @Deprecated
    @Nullable
    private Transform rotation = null;

    /** 2D scale component of the image transformation matrix. */
    @SuppressWarnings("DeprecatedIsStillUsed")
    @Deprecated
    private double scale = 1.0d;

    /** 2D offset component of the image transformation matrix. */
    @SuppressWarnings("DeprecatedIsStillUsed")
    @Deprecated
    private Point2f offset = new Point2f(0.0f, 0.0f);

    /** 3D origins for the page 4 corners. */
    @NotNull
    private PageCorners corners = new PageCorners();

    /** Saved 3D origins for the page 4 corners. */
    @NotNull
    private PageCorners savedCorners = new PageCorners();

    /** The elevation of the page. */
    private double elevation;
    /**
     * The constructor sets this to 0..MAX_RANGE. load replaces it only when both ends read from
     * the XML are finite.
     */
    private Range range;
    /**
     * True only after load has read a finite minimum and maximum; the constructor's default range
     * leaves it false.
     */
    private boolean hasRange = false;

    /**
     * Read from the XML by load. write emits its pageIndex argument instead of this field.
     */
    private int index = 0;

    /**
     * Decides how getImagePath resolves the path, whether deleteImage touches the file, and
     * whether write emits a status attribute.
     */
    @NotNull
    private PageStatus status;

    public void setStatus(PageStatus value) { status = value; }

    public PageStatus getStatus() { return status; }

    /** Sets the flipped status of the page surface.<br>
     * If not set, page surface is assumed to be facing the top */
    public void setFlipped(boolean value) {
        flipped = value;
    }

    /** Is page surface facing up? */
    public boolean isFlipped() { return flipped; }

    /** Stores the page source name. */
    public void setSourceName(String value) {
        sourceName = value;
    }

    /** Is the scan valid? If not, then it can not be used. */
    public boolean isValid() { return valid; }

    /** Checks whether the page is invalid or incomplete. */
    public boolean needsRendering() {
        // write uses this to emit page details even when there is no path, so INCOMPLETE pages and
        // pages whose corners failed to parse are still saved.
        return (!isValid() || getStatus() == PageStatus.INCOMPLETE);
    }
    /** Checks if the scan is raw. */
    public boolean isRaw() { return (getStatus() == PageStatus.RAW); }
    /** Checks if the scan has been published. */
    public boolean isPublished() { return (getStatus() == PageStatus.PUBLISHED); }

    /** Gets the scaling factor applied to the image. */
    public double getScale() {
        // scaleOf dereferences the matrix, so this throws NullPointerException if no matrix has
        // been computed or copied in.
        return scaleOf(matrix);
    }

    /** Gets the size of the image in user coordinates. */
    public double getWidth() { return EXTENT; }
    /** Gets the size of the image in user coordinates. */
    public double getHeight() { return EXTENT; }

    /** 3D corner origins of the page */
    public ImperialUnitSource getPosition0() { return corners.position0; }
    /**
     * These getters return the live corner objects, not copies. Changing a returned point alters
     * the corners but not the matrix until computeMatrix(true) runs.
     */
    public Point2f getPixel0() { return corners.pixel0; }

    public ImperialUnitSource getPosition1() { return corners.position1; }
    public Point2f getPixel1() { return corners.pixel1; }

    /**
     * The saved corners are a staging area: fill them through the setters below, then
     * applySavedCorners moves them into the live corners, or resetSavedCorners discards them.
     */
    public ImperialUnitSource getSavedPosition0() { return savedCorners.position0; }
    public ImperialUnitSource getSavedPosition1() { return savedCorners.position1; }
    public Point2f getSavedPixel0() { return savedCorners.pixel0; }
    public Point2f getSavedPixel1() { return savedCorners.pixel1; }

    /**
     * Each saved-corner setter delegates to PageCorners and does not touch the matrix.
     */
    public void setSavedPosition0(ImperialUnitSource value) {
        savedCorners.setPosition0(value);
    }

    public void setSavedPosition1(ImperialUnitSource value) {
        savedCorners.setPosition1(value);
    }

    public void setSavedPixel0(Point2f value) {
        savedCorners.setPixel0(value);
    }

    public void setSavedPixel1(Point2f value) {
        savedCorners.setPixel1(value);
    }

    /** Does the page have a path to an image file? */
    public boolean hasPath() { return (path != null); }

    /** Gets the name of the page. */
    public String getName() { return name; }

    /** Gets the title of the page. */
    public String getTitle() { return title; }

    /**
     * Gets the image path in the project file.
     * Returns null if not defined.
     */
    public String getSourceName() { return sourceName; }

    /**
     * With null settings, initCorners returns false at once, so the corners and matrix keep their
     * current values.
     */
    public void setPath(Path path) {
        updatePath(path, null);
    }

    /** Sets the path to the image file. */
    public void updatePath(Path path, FieldSettings fl) {
        // The path is stored before initCorners runs because initCorners reads it back through
        // getImagePath.
        this.path = path;
        initCorners(fl);
    }

    /** Gets the path to the image file. */
    public Path getPath() {
        return path;
    }

    /** Gets the path to the image file - may be relative. */
    @SuppressWarnings("ConstantConditions")
    @Nullable
    public Path getImagePath(@Nullable FieldSettings fl) {
        // INCOMPLETE returns the stored path unchanged. RAW and PUBLISHED need the settings to
        // resolve it and give null without them. Any other status gives null, and a null status
        // makes the switch throw.
        switch (status) {
            case INCOMPLETE -> {
                return getPath();
            }
            case RAW, PUBLISHED -> { return (fl == null) ? null : fl.resolvePath(getPath(), status); }
            default -> { return null; }
        }
    }

    /** Gets the file name of the image. */
    @Nullable
    public String getFileName() {
        return hasPath() ? path.getFileName().toString() : null;
    }

    /** Gets the display name derived from the image file name. */
    @Nullable
    public String getDisplayName() {
        // Passes the file name and a fixed slot of STRINGS to DefaultPaths.strip.
        return hasPath() ? DefaultPaths.strip(path.getFileName().toString(), STRINGS[23]) : null;
    }

    /** Initializes a page with default values. */
    public Page() {
        // The local mode is getModeFlag(), read before anything else, so the final setMode stores
        // flag + 1. Traced: shared mode 0 gives flag 76 and sets 77; the next construction sees
        // 77, gets flag 0 and sets 1, and later ones keep setting 1.
        int mode = getModeFlag();
        status = PageStatus.INCOMPLETE;
        name = "";
        title = STRINGS[10];
        rotation = new Transform(1.0f,0.0f);
        index = 0;
        hasRange = false;
        // The range and elevation must be set before initDefaultCorners, because the default
        // corners take their y from elevation, which here is the range minimum 0.
        range = new Range(0., MAX_RANGE);
        elevation = range.getMin();
        // With the 512 default, pixel1 is (511, 511) and position1 is (-51.2, 0, -51.2).
        initDefaultCorners();
        // The shared mode changes only while Checks reports inactive.
        if (!Checks.isActive()) {
            setMode(mode + 1);
        }
    }

    /** Initializes the page 3D origins with default values. */
    private boolean initDefaultCorners() {
        return initCornersForSize(SIZE, SIZE);
    }

    /** Initializes the page 3D origins using image or 512 size if fails. */
    @SuppressWarnings("UnusedReturnValue")
    public boolean initCorners(@Nullable FieldSettings fl) {
        // Returns false without changing the corners when there are no settings or the resolved
        // image path is missing.
        if (fl == null)
            return false;
        Path p = getImagePath(fl);
        if (Lists.isMissing(p))
            return false;

        // The image is read only for its size. If the size cannot be read, the corners fall back
        // to the 512 by 512 default.
        Dimension s = AlphaCalculator.readImageSize(p.toFile());
        // If can not read the image, use default size:
        if (s == null)
            return initDefaultCorners();
        else
            return this.initCornersForSize(s.width, s.height);
    }

    /** Initializes the page 3D origins from the page dimensions. */
    private boolean initCornersForSize(int width, int height) {
        // A non-positive size is logged and leaves the corners and matrix untouched.
        if (width <=0 || height <= 0) {
            Log.logger.error(String.format(STRINGS[29],width,height));
            return false;
        }
        // Traced for a 1000 by 600 image: heightImp = 100 and widthImp = 60, giving pixel1 (999,
        // 599) and position1 (-100, elevation, -60). The world x comes from the width and the z
        // from the height, both negative.
        float mPerPixel = 10;
        float heightImp = (width  / mPerPixel);
        float widthImp = (height / mPerPixel);
        corners.pixel0 = new Point2f(0.0f, 0.0f);
        corners.position0 = new ImperialUnitSource(0.0f, (float)elevation, 0.0f);
        corners.pixel1 = new Point2f(width - 1.0f, height - 1.0f);
        corners.position1 = new ImperialUnitSource(-heightImp , (float)elevation, -widthImp);
        // Forced, so the matrix always matches the corners just set.
        computeMatrix(true);
        return true;
    }

    /** Creates a copy of another page. */
    public Page(Page other) {
        // Field initializers run here but the no-argument constructor body does not, so the shared
        // mode is left alone. copyOf, which goes through new Page(), does change it.
        copyFrom(other);
    }

    public static Page copyOf(Page other) {
        Page p = new Page();
        p.copyFrom(other);
        return p;
    }

    /** Clones object's data from another */
    public void copyFrom(Page other) {
        name = other.name;
        title = other.title;
        path = other.path;
        sourceName = other.sourceName;
        // Rotation, offset, corners and range are built as new objects from the other page's
        // values, so later setters on one page do not replace the other's fields.
        rotation = new Transform(other.rotation);
        offset = new Point2f(other.offset);
        corners = new PageCorners(other.corners);
        savedCorners = new PageCorners(other.savedCorners);
        range = new Range(other.range);
        flipped = other.flipped;
        valid = other.valid;
        scale = other.scale;
        elevation = other.elevation;
        index = other.index;
        hasRange = other.hasRange;
        status = other.status;
        // Both matrices are cloned only when present, so a page copied before any matrix exists
        // keeps null until computeMatrix runs.
        matrix = other.matrix == null ? null : (Matrix3) other.matrix.clone();
        inverseMatrix = other.inverseMatrix == null ? null : (Matrix3) other.inverseMatrix.clone();
    }

    public boolean hasRange() { return hasRange; }

    public Range getRange() { return range; }

    public int getIndex() { return index; }

    /**
     * Splits a coordinate attribute into tokens. Here the local mode is getModeFlag(), so it is 0
     * exactly when the shared mode is nonzero. When the text has a tab and the flag is nonzero,
     * the tab-separated parts are returned; otherwise the text is split on single spaces.
     */
    private String[] splitValues(String text) {
        text = text.trim();
        int mode = getModeFlag();
        text = text.replaceAll("", "");
        if (mode == 0)
            text = text.replaceAll(STRINGS[24], " ");
        while (text.contains(STRINGS[9]))
            text = text.replaceAll(STRINGS[24], " ");
        if (text.contains("\t")) {
            String[] parts = text.split("\t");
            if (mode != 0)
                return parts;
        }
        return text.split(" ");
    }

    /**
     * Reads one page from its XML element. setPath passes null settings, so the image is not
     * opened here and the corners come only from readCorners.
     */
    public void load(Element pageElement) {
        name = XmlAttributes.getString(pageElement,STRINGS[47]);
        title = XmlAttributes.getString(pageElement, STRINGS[28]);
        index = XmlAttributes.getInt(pageElement,STRINGS[50]);
        String pathString = XmlAttributes.getString(pageElement, STRINGS[1]);
        String status = XmlAttributes.getString(pageElement, STRINGS[26]);
        // A missing or unrecognised status falls back to PUBLISHED through the default argument of
        // Lists.toEnum. This matches write, which omits the status when it is PUBLISHED.
        this.status = Lists.toEnum(PageStatus.class, status, PageStatus.PUBLISHED);

        if (!Lists.isEmpty(pathString))
            setPath(Paths.get(pathString));

        String searchPath = null;
        // The label is set only when the first matching child element has the expected attributes
        // and value; otherwise the label keeps its previous text.
        Element searchPathElement = (Element) pageElement.getElementsByTagName(STRINGS[2]).item(0);
        if (searchPathElement != null) {
            if (searchPathElement.hasAttribute(STRINGS[25]) &&
                searchPathElement.getAttribute(STRINGS[22]).equals(STRINGS[17])) {
                if (searchPathElement.hasAttribute(STRINGS[8])) {
                    searchPath = searchPathElement.getAttribute(STRINGS[48]);
                    setLabel(searchPath);
                }
            }
        }

        valid = false;
        // The matrix is rebuilt only when all four corners parsed. On failure it keeps the matrix
        // from earlier corners, even though some corners may already have been overwritten.
        valid = readCorners(pageElement);
        if (valid)
            updateMatrix();

        // Each range end is read from a primary attribute and then an alternate one, with NaN when
        // both are absent.
        double min = XmlAttributes.getDouble(pageElement, STRINGS[40], Double.NaN);
        if (Double.isNaN(min))
            min = XmlAttributes.getDouble(pageElement, STRINGS[31], Double.NaN);

        double max = XmlAttributes.getDouble(pageElement, STRINGS[14], Double.NaN);
        if (Double.isNaN(max))
            max = XmlAttributes.getDouble(pageElement, STRINGS[32], Double.NaN);

        hasRange = false;
        // If either end is missing or not finite, the previous range stays (the constructor
        // default 0..5) and hasRange stays false.
        if (Double.isFinite(min) && Double.isFinite(max)) {
            range = new Range(min, max);
            hasRange = true;
        }

        // Elevation is read after the corners, so it does not change the y already parsed into
        // them. When absent, it falls back to the range minimum.
        elevation = XmlAttributes.getDouble(pageElement, STRINGS[4], Double.NaN);
        if (Double.isNaN(elevation) && (range != null)) {
            elevation = range.getMin();
        }

        String sn = XmlAttributes.getString(pageElement, STRINGS[12]);
        if (sn != null) {
            setSourceName(sn);
        }
    }

    public double getElevation() { return elevation; }

    public void updateMatrix() { computeMatrix(true); }

    /**
     * Reads position0, pixel0, position1 and pixel1 in that order and stops at the first failure.
     * Each value is stored before its check, so corners parsed before a failure remain set.
     */
    private boolean readCorners(Element pageElement) {
        int mode = getModeFlag();
        ImperialUnitSource s = parsePosition(XmlAttributes.getString(pageElement, STRINGS[36]));
        if (s != null)
            corners.position0 = s;
        // The local mode is getModeFlag(); when it is 0 the method logs and returns false right
        // after storing position0.
        if (s == null || mode == 0) {
            Log.logger.error(STRINGS[33] + name + STRINGS[7]);
            return false;
        }
        Point2f c = parsePixel(XmlAttributes.getString(pageElement, STRINGS[35]));
        if (c != null)
            corners.pixel0 = c;
        if (c == null || mode == 0) {
            Log.logger.error(STRINGS[21] + name + STRINGS[15]);
            return false;
        }
        s = parsePosition(XmlAttributes.getString(pageElement, STRINGS[0]));
        if (s != null)
            corners.position1 = s;
        if (s == null || mode == 0) {
            Log.logger.error(STRINGS[21] + name + STRINGS[44]);
            return false;
        }
        c = parsePixel(XmlAttributes.getString(pageElement, STRINGS[39]));
        if (c != null)
            corners.pixel1 = c;
        if (c == null || mode == 0) {
            Log.logger.error(STRINGS[21] + name + STRINGS[42]);
            return false;
        }
        return true;
    }

    /**
     * A null attribute or no tokens gives null. Traced: "1.5 2 3" yields x 1.5, y 2, z 3, which
     * are then passed through RequestBuilder.normalize.
     */
    private ImperialUnitSource parsePosition(String s) {
        String[] parts = null;
        if (s != null)
            parts = splitValues(s);
        if (Lists.isEmpty(parts))
            return null;
        ImperialUnitSource result = new ImperialUnitSource();
        result.x = Float.parseFloat(parts[0].trim());
        result.y = Float.parseFloat(parts[1].trim());
        // With only two tokens, z keeps the value set by the no-argument ImperialUnitSource
        // constructor.
        if (parts.length > 2)
            result.z = Float.parseFloat(parts[2].trim());
        return RequestBuilder.normalize(result);
    }

    /**
     * At least two tokens are required and any beyond the second are ignored; "10 20 30" yields
     * (10, 20).
     */
    private Point2f parsePixel(String s) {
        String[] parts = null;
        if (s != null)
            parts = splitValues(s);
        if ((parts == null) || (parts.length <= 1))
            return null;
        Point2f result = new Point2f();
        result.x = Float.parseFloat(parts[0].trim());
        result.y = Float.parseFloat(parts[1].trim());
        return result;
    }

    public void write(Document document, Element element, int pageIndex) {
        // The main attributes are written only for pages with a path or needing rendering. The
        // source name below is written in either case.
        if (path != null || needsRendering()) {
            IntParser.writeValue(document, element, indexKey, String.valueOf(pageIndex));
            if (!Lists.isEmpty(name)) {
                IntParser.writeValue(document, element, nameKey, name);
            }
            IntParser.writeValue(document, element, typeKey, typeValue);
            IntParser.writePath(document, element, pathKey, getPath());
            // PUBLISHED is left implicit because load falls back to it when the status attribute
            // is absent.
            if (status != PageStatus.PUBLISHED)
                IntParser.writeValue(document, element, statusKey, status.name());
            // Non-finite elevation and range ends are omitted, and load then reads them back as
            // NaN and falls back as described there.
            if (Double.isFinite(elevation)) {
                IntParser.writeValue(document, element, elevationKey, String.valueOf(elevation));
            }
            if ((range != null) && (Double.isFinite(getRange().getMin()))) {
                IntParser.writeValue(document, element, rangeMinKey, String.valueOf(getRange().getMin()));
            }
            if ((range != null) && (Double.isFinite(getRange().getMax()))) {
                IntParser.writeValue(document, element, rangeMaxKey, String.valueOf(getRange().getMax()));
            }
            // Corners and offset are written only when there is no source name, so a page with a
            // source name saves that name instead of its geometry.
            if (sourceName == null) {
                int digits = 3;
                String formatted = Formats.format(getPosition0());
                IntParser.writeValue(document, element, position0Key, formatted);
                // Pixels are rounded to three decimals and then truncated by the int cast. Traced:
                // 12.7 becomes 12700 / 1000 = 12.7 and is written as 12, while 999.9996 rounds to
                // 1000.0 and is written as 1000.
                float x = (float) (Math.round(getPixel0().x * Math.pow(10, digits)) / Math.pow(10, digits));
                float y = (float) (Math.round(getPixel0().y * Math.pow(10, digits)) / Math.pow(10, digits));
                formatted = (int) x + " " + (int) y;
                IntParser.writeValue(document, element, pixel0Key, formatted);
                formatted = Formats.format(getPosition1());
                IntParser.writeValue(document, element, position1Key, formatted);
                x = (float) (Math.round(getPixel1().x * Math.pow(10, digits)) / Math.pow(10, digits));
                y = (float) (Math.round(getPixel1().y * Math.pow(10, digits)) / Math.pow(10, digits));
                formatted = (int) x + " " + (int) y;
                IntParser.writeValue(document, element, pixel1Key, formatted);
                document.createElement(STRINGS[30]);
                // The offset is truncated to whole numbers in the same way.
                formatted = (int) offset.x + " " + (int) offset.y;
                IntParser.writeValue(document, element, offsetKey, formatted);
            }
        }
        if (sourceName != null)
            IntParser.writeValue(document, element, sourceKey, sourceName);
    }

    public void setLabel(String s) {
        this.label = s;
    }

    public String getLabel() { return this.label; }

    /**
     * Uses the absolute value of y, so (x, y) and (x, -y) give the same angle. For example, x 0
     * with y -1 gives atan2(1, 0) = pi/2.
     */
    public double getRotationAngle() {
        double a;
        if (rotation.y > 0)
            a = Math.atan2(rotation.y, rotation.x);
        else
            a = Math.atan2(-rotation.y, rotation.x);
        return a;
    }

    public void resetSavedCorners() {
        savedCorners.reset();
    }

    public void applySavedCorners() {
        // The copy must happen before resetSavedCorners, which clears the values being applied.
        // The matrix is then rebuilt from the new corners.
        corners.set(savedCorners);

        resetSavedCorners();

        computeMatrix(true);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same class, so a subclass instance never equals a Page.
        if (o == null || getClass() != o.getClass()) return false;
        return contentEquals((Page)o);
    }

    public boolean contentEquals(Page other) {
        if (other == null)
            return false;
        // Status, label, hasRange and the matrices are not compared. The matrices derive from the
        // corners, which are compared.
        return (Lists.areEqual(flipped, other.flipped) &&
                Lists.areEqual(valid, other.valid) &&
                Lists.areEqual(offset, other.offset) &&
                Lists.areEqual((Object) name, (Object) other.name) &&
                Lists.areEqual((Object) title, (Object) other.title) &&
                Lists.areEqual(path, other.path) &&
                Lists.areEqual((Object) sourceName, (Object) other.sourceName) &&
                Lists.areEqual(rotation, other.rotation) &&
                Lists.areEqual(scale, other.scale) &&
                Lists.areEqual(corners, other.corners) &&
                Lists.areEqual(savedCorners, other.savedCorners) &&
                Lists.areEqual(elevation,other.elevation) &&
                Lists.areEqual(range,other.range) &&
                Lists.areEqual(index,other.index) );
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that contentEquals compares, so equal pages hash alike.
        return Objects.hash(flipped, valid, offset, name, title, path, sourceName, rotation, scale, corners, savedCorners, elevation, range, index);
    }

    /** Gets the path to the image file. */
    public Path getAbsolutePath(FieldSettings fl) {
        Path p = getImagePath(fl);
        if (Lists.isMissing(p))
            return null;
        // A relative image path is resolved against the settings' base directory.
        if (p.isAbsolute()) {
            return p;
        } else
            return fl.getBaseDir().resolve(p);
    }

    /** Deletes the actual image file of the scan. */
    public boolean deleteImage(FieldSettings fl) {
        // An INCOMPLETE page reports success without deleting anything. A missing path gives
        // false, and an IOException is logged and gives false.
        if (getStatus() == PageStatus.INCOMPLETE)
            return true;
        Path path = getImagePath(fl);
        if (Lists.isMissing(path))
            return false;
        try {
            Files.delete(path);
            return true;
        } catch (IOException e) {
            Log.logger.error(Log.describe(e));
            return false;
        }
    }

    /** Calculates the image transformation matrix. */
    @NotNull
    public void computeMatrix(boolean force) {
        // Without force the matrix is built only once. toWorldPlane relies on this lazy path,
        // while corner changes pass true.
        if (force || matrix == null) {
            matrix = createMatrix(getPixel0(), getPixel1(), getPosition0(), getPosition1());
            inverseMatrix = AngleConverter.invert3(matrix);
        }
    }

    /** Calculates the image transformation matrix from two opposing corners. */
    @NotNull
    protected static Matrix3 createMatrix(Point2f uv0, Point2f uv1, ImperialUnitSource xyz0, ImperialUnitSource xyz1)
    {
        // Solves for a, b, tx and ty such that u = a*x - b*z + tx and v = b*x + a*z + ty at both
        // corners. Each world corner fills two rows, [x, -z, 1, 0] and [z, x, 0, 1]. The system
        // has a determinant of dx squared plus dz squared, so it has no unique solution when both
        // corners share x and z.
        Matrix4 invWorld = new Matrix4();
        invWorld.m00 = xyz0.getX();
        int mode = getModeFlag();
        invWorld.m01 = -xyz0.getZ();
        invWorld.m02 = 1.;
        invWorld.m10 = xyz0.getZ();
        invWorld.m11 = xyz0.getX();
        invWorld.m13 = 1.;
        invWorld.m20 = xyz1.getX();
        invWorld.m21 = -xyz1.getZ();
        invWorld.m22 = 1.;
        invWorld.m30 = xyz1.getZ();
        invWorld.m31 = xyz1.getX();
        invWorld.m33 = 1.;
        // Inverting the coefficient matrix and applying it to the pixel vector (u0, v0, u1, v1)
        // gives (a, b, tx, ty).
        invWorld = AngleConverter.invert4(invWorld);
        Quad w0 = new Quad(uv0.getX(), uv0.getY(), uv1.getX(), uv1.getY());
        Quad wClone = new Quad(w0);
        invWorld.transform(wClone);
        Matrix3 result = new Matrix3();
        // Traced with the default corners, pixel (0,0) at world (0,0) and (511,511) at
        // (-51.2,-51.2): tx = ty = 0, b = 0 and a = -511 / 51.2, about -9.98. So the scale is
        // about 9.98 pixels per unit.
        result.m00 = wClone.x;
        result.m01 = -wClone.y;
        result.m02 = wClone.z;
        result.m10 = wClone.y;
        result.m11 = wClone.x;
        result.m12 = wClone.w;
        result.m22 = 1.;
        // The local mode is getModeFlag(); while it is 0, each call flips the Checks toggle.
        if (mode == 0)
            Checks.setToggle(!Checks.getToggle());
        return result;
    }

    /** Calculates the image scaling factor. */
    public double computeScale() {
        return scaleOf(matrix);
    }

    /** Calculates the image scaling factor from a matrix. */
    private static double scaleOf(Matrix3 p) {
        // The matrix has the form [a -b; b a], so sqrt(a^2 + b^2) is its uniform scale; for the
        // default corners this is |-9.98|, about 9.98.
        double direction = p.m00;
        final double velY = p.m10;
        return Math.sqrt(direction*direction + velY*velY);
    }

    /** Gets the untransformed coordinate of an image point.
     * @param x image x coordinate
     * @param y image y coordinate
     * @return untransformed coordinates of the image point;
     *         if there is no inverse matrix, will return new Point3()
     */
    @NotNull
    public Point3 toWorldPlane(double x, double y) {
        // This check runs before computeMatrix, so a page with no inverse yet gets the zero point
        // rather than a lazily built matrix.
        if (inverseMatrix == null)
            return new Point3();
        Point3 point = new Point3(x, y, 1.);
        computeMatrix(false);
        inverseMatrix.transform(point);
        // The inverse yields (x, z, 1). It is returned with y set to 0, not to the page elevation.
        return new Point3(point.x, 0., point.y);
    }

    /**
     * Transforms a 3D point into image coordinates.
     * @param point 3D point
     * @return image coordinates of the point
     */
    public Point2 toImage(Point3 point) {
        // Without a matrix, the plane coordinates from RequestBuilder.toPlane are returned
        // unchanged.
        Point3 w2 = RequestBuilder.toPlane(point);
        if (matrix != null)
            matrix.transform(w2);
        return new Point2(w2.x, w2.y);
    }

    /**
     * Transforms image coordinates back into a 3D point.
     * @param scanPoint 2D page coordinates
     * @return untransformed coordinates of this scan point
     */
    public Point3 toWorld(Point2 scanPoint) {
        Point3 point = new Point3(scanPoint.x, scanPoint.y, 1.);
        // Without an inverse, the point (x, y, 1) goes to RequestBuilder.fromPlane untransformed.
        if (inverseMatrix != null)
            inverseMatrix.transform(point);
        return RequestBuilder.fromPlane(point);
    }

    /**
     * Shared by all pages. The static initializer sets it to 0, and each no-argument constructor
     * sets it while Checks is inactive.
     */
    private static int mode;

    public static void setMode(int mode) {
        Page.mode = mode;
    }

    public static int getMode() {
        return Page.mode;
    }

    /** Returns 76 while the mode is 0, else 0. */
    public static int getModeFlag() {
        // Callers keep this value in locals named mode and compare it with 0, so their zero case
        // means the shared mode is nonzero.
        return getMode() == 0 ? 76 : 0;
    }

    /**
     * Lookup table for attribute names, log messages and other fixed text, indexed by slot number
     * throughout the class.
     */
    private static final String[] STRINGS;
    static {
        // Every one of the 51 slots is filled first so that no slot is ever null.
        String[] strings = new String[51];
        java.util.Arrays.fill(strings, "");
        int index = 0;
        String encoded = "";
        int npairs = encoded.length();
        // Sets the shared mode before any Page can be built, so the first constructor call sees
        // mode 0.
        setMode(0);
        int n1 = 12;
        int p1 = -1;
        int p2 = 65;
        boolean secondPart = false;
        // Each pass takes a chunk of n1 characters, XORs each one with p2 combined with a
        // seven-entry repeating key, and interns the result into the next slot. The character
        // after a chunk gives the next chunk's length.
        while (npairs > 0) {
            p1++;
            char[] chars = encoded.substring(p1, p1 + n1).toCharArray();
            int i = 0;
            do {
                int primaryKey;
                switch (i % 7) {
                    case 0:
                        primaryKey = 107;
                        break;
                    case 1:
                        primaryKey = 2;
                        break;
                    case 2:
                        primaryKey = 59;
                        break;
                    case 3:
                        primaryKey = 89;
                        break;
                    case 4:
                        primaryKey = 24;
                        break;
                    case 5:
                        primaryKey = 119;
                        break;
                    default:
                        primaryKey = 116;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (p2 ^ primaryKey));
                i++;
            } while (i < chars.length);
            strings[index++] = new String(chars).intern();
            p1 += n1;
            // More data in the current block means another chunk; otherwise the loop moves to the
            // second block once and stops after it.
            if (p1 < npairs) {
                n1 = encoded.charAt(p1);
                continue;
            }
            if (secondPart)
                break;
            // switch to the second encoded block
            secondPart = true;
            encoded = "";
            npairs = encoded.length();
            n1 = 14;
            p1 = -1;
            p2 = 49;
        }
        STRINGS = strings;
        // The key fields are assigned only after STRINGS is complete, since each one reads a fixed
        // slot from it.
        tagKey = STRINGS[37];
        pixel0Key = STRINGS[38];
        sourceKey = STRINGS[34];
        indexKey = STRINGS[5];
        fileKey = STRINGS[20];
        offsetKey = STRINGS[18];
        nameKey = STRINGS[3];
        typeKey = STRINGS[45];
        statusKey = STRINGS[43];
        pathKey = STRINGS[2];
        elevationKey = STRINGS[46];
        position1Key = STRINGS[41];
        position0Key = STRINGS[11];
        rangeMinKey = STRINGS[49];
        pixel1Key = STRINGS[27];
        typeValue = STRINGS[16];
        elementTag = STRINGS[13];
        idKey = STRINGS[6];
        rangeMaxKey = STRINGS[19];
    }
}
