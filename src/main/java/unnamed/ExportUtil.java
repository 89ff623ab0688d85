/*
 * Static helpers that turn an item tree into export files: an XML skeleton, plain-text reports
 * with an optional per-face detail file, tab-separated group tables and list files, and formatted
 * values for property maps. Most literal text (tags, headings, file suffixes, format patterns, log
 * messages) comes from one string table that is built when the class loads, and every public
 * constant is read from it. Report writers collect lines in memory, join them with "\n" and write
 * the file in one call. Grouping by node name feeds the per-group writers. Value formatting
 * converts unit-bearing quantities to a fixed base unit before printing.
 */
package unnamed;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.jogamp.vecmath.Tuple3f;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import geometry.Matrix;
import geometry.Point3;
import unnamed.Profile;

/**
 * Holds only static members; the private constructor below stops instances from being made.
 */
public class ExportUtil {

    /**
     * Must stay the first static field: static initializers run in source order, so every constant
     * below that indexes this array would see null if it were declared after them.
     */
    private static final String[] STRINGS = decodeStrings();

    public static final String textW = STRINGS[6];
    public static final String footerText = STRINGS[11];
    public static final String headerText = STRINGS[76];
    public static final String textV = STRINGS[27];
    public static final String textU = STRINGS[59];
    public static final String textX = STRINGS[88];
    public static final String textT = STRINGS[52];

    /**
     * The French locale gives property values a decimal comma. Point and length text below passes
     * Locale.US instead, so those always use a dot.
     */
    private static final Locale FORMAT_LOCALE = Locale.FRENCH;
    private static final int FORMAT_PRECISION = 5;

    public static final Messages unitCategoryC = new Messages(STRINGS[107]);
    public static final Messages unitCategoryD = new Messages(STRINGS[66]);
    public static final Messages unitCategoryE = new Messages(STRINGS[45]);
    public static final Messages unitCategoryF = new Messages(STRINGS[21]);
    public static final Messages unitCategoryG = new Messages(STRINGS[71]);
    public static final Messages unitCategoryH = new Messages(STRINGS[73]);
    public static final Messages unitCategoryI = new Messages(STRINGS[50]);
    public static final Messages unitCategoryJ = new Messages(STRINGS[93]);
    public static final Messages unitCategoryK = new Messages(STRINGS[74]);
    public static final Messages unitCategoryL = new Messages(STRINGS[97]);
    public static final Messages unitCategoryM = new Messages(STRINGS[110]);
    public static final Messages unitCategoryN = new Messages(STRINGS[33]);
    public static final Messages unitCategoryO = new Messages(STRINGS[23]);
    public static final Messages unitCategoryP = new Messages(STRINGS[113]);
    public static final Messages unitCategoryQ = new Messages(STRINGS[25]);
    public static final Messages unitCategoryR = new Messages(STRINGS[14]);
    public static final Messages unitCategoryS = new Messages(STRINGS[114]);

    public static final String empty = "";
    public static final String blank = "";
    public static final String none = "";
    public static final String newline = "\n";
    public static final String lineSeparator = System.lineSeparator();
    public static final String tab = "\t";

    public static final GlobFilter unitG = new GlobFilter(STRINGS[103]);
    public static final GlobFilter unitH = new GlobFilter(STRINGS[41]);
    public static final GlobFilter unitI = new GlobFilter(STRINGS[5]);
    public static final GlobFilter unitJ = new GlobFilter(STRINGS[31]);
    public static final GlobFilter unitK = new GlobFilter(STRINGS[102]);
    public static final GlobFilter unitL = new GlobFilter(STRINGS[101]);
    public static final GlobFilter unitM = new GlobFilter(STRINGS[115]);
    public static final GlobFilter unitN = new GlobFilter(STRINGS[47]);
    public static final GlobFilter unitO = new GlobFilter(STRINGS[8]);
    public static final GlobFilter unitP = new GlobFilter(STRINGS[16]);
    public static final GlobFilter unitQ = new GlobFilter(STRINGS[17]);
    public static final GlobFilter unitR = new GlobFilter(STRINGS[87]);
    public static final GlobFilter unitS = new GlobFilter(STRINGS[79]);
    public static final GlobFilter unitT = new GlobFilter(STRINGS[78]);
    public static final GlobFilter unitU = new GlobFilter(STRINGS[84]);
    public static final GlobFilter unitV = new GlobFilter(STRINGS[24]);
    public static final GlobFilter unitW = new GlobFilter(STRINGS[9]);
    public static final GlobFilter unitX = new GlobFilter(STRINGS[46]);
    public static final GlobFilter unitY = new GlobFilter(STRINGS[92]);
    public static final GlobFilter unitZ = new GlobFilter(STRINGS[83]);
    public static final GlobFilter unitAa = new GlobFilter(STRINGS[57]);
    public static final GlobFilter unitAb = new GlobFilter(STRINGS[1]);
    public static final GlobFilter unitAc = new GlobFilter(STRINGS[61]);
    public static final GlobFilter unitAd = new GlobFilter(STRINGS[60]);
    public static final GlobFilter unitAe = new GlobFilter(STRINGS[32]);
    public static final GlobFilter unitAf = new GlobFilter(STRINGS[82]);

    /**
     * Holds a single entry, STANDARD.
     */
    public static final SpecialType[] outputTypes = {
        SpecialType.STANDARD
    };

    /**
     * Cache for getUnitOrdinals. It is volatile so another thread sees a fully built array. Two
     * threads may both build it at once, but each builds identical contents, so either result can
     * be kept.
     */
    private static volatile int[] unitOrdinals;

    private ExportUtil() {
    }

    // Decodes the string table: two encoded blocks, each a run of length-prefixed parts.
    private static String[] decodeStrings() {
        // Has 120 slots, each pre-filled with "". Any index that no decoded part reaches stays
        // blank rather than null.
        String[] decoded = new String[120];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String[] blocks = {"", ""};
        // Gives the length of each block's first part. Every later part is preceded by one char
        // whose code is its length.
        char[] firstLengths = {'\u0010', '\u001b'};
        int[] keys = {55, 109};
        for (int block = 0; block < blocks.length; block++) {
            String encoded = blocks[block];
            int length = encoded.length();
            char partLength = firstLengths[block];
            // Starts at -1 so that the increment at the top of the loop lands on 0 for the first
            // part. On later passes the same increment steps past the length char that was just
            // read.
            int position = -1;
            while (length > 0) {
                position++;
                decoded[count++] = decode(encoded.substring(position, position + partLength), keys[block]);
                position += partLength;
                // Stops when the part just taken ends exactly at the block's end. Otherwise the
                // char at position is the next part's length prefix.
                if (position >= length) {
                    break;
                }
                partLength = encoded.charAt(position);
            }
        }
        return decoded;
    }

    /**
     * Needs a non-empty part: the do-while writes chars[0] before any length check. Each char is
     * XORed with key ^ mask, and mask cycles through seven values by index mod 7. For example,
     * index 8 uses the index-1 mask, 13. The result is interned, so equal strings share one
     * instance.
     */
    private static String decode(String part, int key) {
        char[] chars = part.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 102;
                    break;
                case 1:
                    mask = 13;
                    break;
                case 2:
                    mask = 45;
                    break;
                case 3:
                    mask = 81;
                    break;
                case 4:
                    mask = 122;
                    break;
                case 5:
                    mask = 120;
                    break;
                default:
                    mask = 126;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    /**
     * Maps each Quantity ordinal to the case number used by formatQuantity: LENGTH 1, SURFACE 2,
     * VOLUME 3, ANGLE 4, TIME 5, NONE 6. Any constant not listed keeps 0 and, like 6, falls to the
     * default branch there. Each NoSuchFieldError catch lets the table still build when the
     * Quantity class loaded at run time lacks that constant.
     */
    static int[] getUnitOrdinals() {
        if (unitOrdinals != null) return unitOrdinals;
        int[] m = new int[Quantity.values().length];

        try {
            m[Quantity.ANGLE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }

        try {
            m[Quantity.LENGTH.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }

        try {
            m[Quantity.NONE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }

        try {
            m[Quantity.SURFACE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }

        try {
            m[Quantity.TIME.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }

        try {
            m[Quantity.VOLUME.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        unitOrdinals = m;
        return m;
    }

    /**
     * Creates a document with one root element. It appends one empty child element per child:
     * named by label through forEachChild when the item is an Amount, then named by getName for
     * each entry returned by Amount.childrenOf. The DOM is serialized to outputFile with two
     * output properties taken from the string table. A child name that is not a legal XML name
     * raises DOMException. That exception, like parser and transformer errors, is logged at debug
     * level and reported as false.
     */
    public static boolean writeXml(File outputFile, Item list, Matrix transform) {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element rootElement = doc.createElement(STRINGS[37]);
            doc.appendChild(rootElement);

            if (list instanceof Amount) {
                ((Amount) list).forEachChild(a -> {
                    Element element = doc.createElement(a.getLabel());
                    rootElement.appendChild(element);
                });
            }
            for (CompositeNode cn : Amount.childrenOf(list)) {
                Element element = doc.createElement(cn.getName());
                rootElement.appendChild(element);
            }

            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            transformer.setOutputProperty(STRINGS[18], STRINGS[64]);
            transformer.setOutputProperty(STRINGS[94], "");
            transformer.transform(new DOMSource(doc), new StreamResult(outputFile));
            return true;
        } catch (ParserConfigurationException | TransformerException | DOMException e) {
            Log.logger.debug(Log.stackTrace(e));
            return false;
        }
    }

    /**
     * Looks the charset up by name on every call. An unknown name would throw from
     * Charset.forName, which is unchecked, rather than surface as the IOException the callers
     * declare.
     */
    private static Charset charset() {
        return Charset.forName(STRINGS[35]);
    }

    /**
     * Both openWriter and openReader first map the path through the unitH filter with
     * resolve(path, true). readLines, by contrast, reads the given path as is.
     */
    public static BufferedWriter openWriter(Path path) throws IOException {
        return new BufferedWriter(new FileWriter(resolveFile(path), charset()));
    }

    private static File resolveFile(Path path) {
        return unitH.resolve(path, true).toFile();
    }

    public static BufferedReader openReader(Path path) throws IOException {
        return new BufferedReader(new FileReader(resolveFile(path), charset()));
    }

    public static List<String> readLines(Path path) throws IOException {
        return Files.readAllLines(path, charset());
    }

    /**
     * Writes one group per map entry, logging each category first, and stops at the first failed
     * write. Groups written before the failure are not rolled back. With a HashMap from
     * groupByName, the order in which groups are written is not defined.
     */
    public static boolean writeGroups(Path source, Map<String, List<CompositeNode>> sorted) {
        for (Map.Entry<String, List<CompositeNode>> entry : sorted.entrySet()) {
            String category = entry.getKey();
            List<CompositeNode> group = entry.getValue();
            Log.logger.info(STRINGS[63], category);
            if (!GroupWriter.write(source, category, group, WriteMode.DEFAULT)) {
                Log.logger.error(STRINGS[55], category);
                return false;
            }
        }
        return true;
    }

    /**
     * A null value formats to null, and that null is what gets stored under the property.
     */
    public static void putFormatted(Property property, Object t, Map<Property, String> properties) {
        String str = format2(t, FORMAT_LOCALE, FORMAT_PRECISION);
        properties.put(property, str);
    }

    /**
     * The order of the checks matters. Unit values are converted before the generic Number branch.
     * Whole numbers print through toString with no locale, so 3 stays "3", while 2.5 goes through
     * formatNumber with the given precision and locale. Strings, booleans, paths and enum
     * constants return early and skip cleanString. Any other type is logged as an error but still
     * formatted through toString and cleaned.
     */
    public static String format2(final Object t, final Locale locale, final int precision) {
        if (t == null) {
            return null;
        }
        String str1;
        if (t instanceof UnitValue) {
            str1 = formatQuantity((UnitValue<?>) t, locale, precision);
        } else if (t instanceof Color) {
            str1 = Numbers.colorToHex((Color) t);
        } else if (t instanceof Number) {
            final Number num = (Number) t;
            if (Numbers.isInteger(num)) {
                str1 = num.toString();
            } else {
                str1 = DateFormatter.formatNumber(num, precision, 1, locale);
            }
        } else if (t instanceof FileDeleter) {
            str1 = ((FileDeleter) t).toString();
        } else if (t instanceof String) {
            return (String) t;
        } else if (t instanceof Boolean || t instanceof Path || t.getClass().isEnum()) {
            return t.toString();
        } else {
            Log.logger.error(STRINGS[111], t);
            str1 = t.toString();
        }
        return Lists.cleanString(str1);
    }

    /**
     * Prints the quantity in a base unit chosen by its kind, for example a length in metres or an
     * angle in radians. Kinds that map to 0 or 6 are printed in their own unit, without
     * conversion.
     */
    private static String formatQuantity(UnitValue<?> value, Locale locale, int precision) {
        String str;
        Quantity quantity = value.getQuantity();
        switch (getUnitOrdinals()[quantity.ordinal()]) {
            case 1:
                str = value.to(LengthUnit.METRE).format(precision, locale);
                break;
            case 2:
                str = value.to(SurfaceUnit.METRE2).format(precision, locale);
                break;
            case 3:
                str = value.to(VolumeUnit.METRE3).format(precision, locale);
                break;
            case 4:
                str = value.to(AngleUnit.RADIAN).format(precision, locale);
                break;
            case 5:
                str = value.to(DurationUnit.SECONDS).format(precision, locale);
                break;
            default:
                str = value.format(precision, locale);
                break;
        }
        return str;
    }

    public static Map<String, List<CompositeNode>> groupItems(Item parent) {
        List<CompositeNode> children = Amount.childrenOf(parent);
        return groupByName(children);
    }

    /**
     * Groups children into lists keyed by getName, keeping each list in input order. A null list
     * gives an empty map. The map is a HashMap, so a null name forms its own group and iteration
     * order over the groups is unspecified.
     */
    public static Map<String, List<CompositeNode>> groupByName(List<CompositeNode> children) {
        Map<String, List<CompositeNode>> groups = new HashMap<>();
        if (children != null) {
            for (CompositeNode child : children) {
                String name = child.getName();
                List<CompositeNode> group = groups.get(name);
                if (group == null) {
                    group = new ArrayList<>();
                    groups.put(name, group);
                }
                group.add(child);
            }
        }
        return groups;
    }

    /**
     * Builds the whole report in memory: a title line with the application name and version, a
     * blank line, the current date, fixed header lines, the root label and then the lines added by
     * the root. It closes with fixed footer lines and a trailing blank entry, so the joined text
     * ends in "\n". The file is written with the platform default charset, not charset(). A write
     * failure is logged and returned as false.
     */
    public static boolean writeColoredReport(File file, Item root, ArrayList<Color> colors, Matrix transform) {
        List<String> lines = new ArrayList<>();

        AppContext appCtx = AppContext.current();

        String title = STRINGS[86] + appCtx.getName() + STRINGS[7] + appCtx.getVersion() + "";

        lines.add(title);
        lines.add("");

        SimpleDateFormat dateFormat = new SimpleDateFormat(STRINGS[106]);
        String date = dateFormat.format(new Date());

        lines.add(date);
        lines.add(STRINGS[42]);
        lines.add(STRINGS[69]);
        lines.add(STRINGS[40]);
        lines.add(STRINGS[72]);
        lines.add(STRINGS[77]);

        String rootLabel = "" + root.getLabel();

        lines.add(rootLabel);
        root.appendColoredLines(lines, 0, root, colors, transform);

        lines.add(STRINGS[119]);
        lines.add(STRINGS[90]);

        lines.add("");
        String content = String.join(newline, lines);

        try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
            writer.write(content);
            return true;
        } catch (IOException e) {
            String error = STRINGS[67] + Log.stackTrace(e);
            Log.logger.error(error);
            return false;
        }
    }

    public static boolean isSpecialType(SpecialType type) {
        return SpecialTypes.MSZ.equals(type) || SpecialTypes.VSZ.equals(type);
    }

    public static boolean isSpecialShape(FileFilter2 shape) {
        return SpecialTypes.MSZ.matches(shape) || SpecialTypes.VSZ.matches(shape);
    }

    /**
     * Starts the colour list with one null entry before handing it to writeColoredReport. The
     * initial capacity of 64 only presizes the list.
     */
    public static boolean writeSimpleReport(File file, Item root, Matrix transform) {
        ArrayList<Color> colors = new ArrayList<>(64);
        colors.add(null);
        return writeColoredReport(file, root, colors, transform);
    }

    /**
     * Runs the compact variant and drops its success flag.
     */
    public static void writeReportQuiet(File file, Item root, Matrix transform, boolean showTotals) {
        writeReportFile(file, root, transform, showTotals, true);
    }

    /**
     * Writes the main report first and then, separately, a details file of face segments next to
     * it. The details file shares the report's path minus its extension, plus a suffix from the
     * string table. The result is true only if both writes succeed; the details file counts as
     * succeeding when it is not needed. The user name defaults to AppContext3.defaultUser(), and
     * when a current context exists it becomes the context user followed by its domain.
     */
    public static boolean writeReportFile(File file, Item root, Matrix transform, boolean showTotals, boolean compact) {
        SimpleDateFormat tsFmt = new SimpleDateFormat(STRINGS[19]);
        List<String> lines = new ArrayList<>();

        String userName = AppContext3.defaultUser();

        AppContext3 ctx = AppContext3.current();
        if (ctx != null) {
            userName = String.valueOf(ctx.getUser()) + "" + ctx.getDomain();
        }

        lines.add(STRINGS[108]);
        lines.add(STRINGS[26] + AppContext.current().getName());
        lines.add(STRINGS[53]);
        lines.add(STRINGS[116]);
        lines.add(STRINGS[49] + tsFmt.format(new Date()));
        lines.add(STRINGS[56] + userName);
        lines.add(STRINGS[58]);
        // The extra header line appears only in the full layout. The compact layout instead gets a
        // closing line after the body.
        if (!compact) {
            lines.add(STRINGS[0]);
        }

        root.appendReportLines(lines, 0, root, transform, STRINGS[109], showTotals, compact);

        if (compact) {
            lines.add(STRINGS[80]);
        }

        boolean rootGroupOK = false;
        String content = String.join(newline, lines);

        try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
            writer.write(content);
            rootGroupOK = true;
        } catch (IOException e) {
            String err = STRINGS[12] + Log.stackTrace(e);
            Log.logger.error(err);
        }

        boolean detailsOK = true;

        // Gathers the faces to detail. A Face root contributes only itself, measured against its
        // own amount. An Amount root contributes every Face found among its descendants, measured
        // against the root. Any other root leaves the list empty, so no details file is written.
        Amount parentAmount = null;
        List<Face> faces = new ArrayList<>();
        if (root instanceof Face) {
            Face face = (Face) root;
            parentAmount = face.getAmount();
            faces.add(face);
        } else {
            if (root instanceof Amount) {
                Amount amount = (Amount) root;
                amount.forEachDescendant(item -> {
                    if (item instanceof Face) {
                        faces.add((Face) item);
                    }
                });
                parentAmount = amount;
            }
        }

        if (!Lists.isEmpty(faces) && parentAmount != null) {
            String COL = "\t", SEP = "";

            boolean hasArea = false;
            List<String> areaLines = new ArrayList<>();
            areaLines.add(STRINGS[89]);
            areaLines.add(STRINGS[85] + AppContext.current().getName());
            areaLines.add(STRINGS[96]);
            areaLines.add(STRINGS[95]);
            areaLines.add(STRINGS[48] + tsFmt.format(new Date()));
            areaLines.add(STRINGS[22] + userName);
            areaLines.add(STRINGS[98]);

            // Inactive faces and faces with fewer than two points are skipped. The details file is
            // written only if at least one face passed, which is tracked by hasArea. partID is the
            // face's amount key relative to the parent amount's key, and spaces are stripped from
            // the face label.
            for (Face surface : faces) {
                if (!surface.isActive()) continue;
                List<Tuple3f> pts = surface.getPoints(false);
                if (!Lists.isEmpty(pts) && pts.size() >= 2) {
                    hasArea = true;
                    String partID = surface.getAmount().getKey().diff(parentAmount.getKey());
                    String surfaceID = surface.getLabel().replaceAll(" ", "");
                    String areaLine = STRINGS[51] + "" + surfaceID + COL + STRINGS[39]
                            + SEP + partID + SEP;
                    String note = cleanText(surface.getNotes());
                    if (!Lists.isBlank(note)) {
                        String noteCleaned = note.replace(SEP, "");
                        areaLine += COL + STRINGS[4] + SEP + noteCleaned + SEP;
                    }
                    areaLines.add(areaLine);

                    // The loop emits pointCount - 1 segment lines. With 4 points an open face
                    // gives 0→1, 1→2 and 2→3. A closed face gets a fifth count, and its last
                    // segment 3→0 wraps around through the modulo. Each line repeats the same
                    // face-wide value, twice getArea(false), scaled by formatScaled.
                    int pointCount = pts.size() + (surface.isClosed() ? 1 : 0);
                    for (int j = 0; j < pointCount - 1; j++) {
                        Point3 curr = new Point3(pts.get(j));
                        Point3 next = new Point3(pts.get((j + 1) % pts.size()));
                        String areaLineEntry = STRINGS[105] + COL + STRINGS[28]
                                + formatPoint(curr, surface.getSuffix(), transform, null)
                                + COL + STRINGS[68] + formatPoint(next, surface.getSuffix(), transform, null)
                                + COL + STRINGS[70] +
                                SEP + formatScaled(2.0f * surface.getArea(false), transform) + SEP;
                        areaLines.add(areaLineEntry);
                    }
                }
            }
            if (hasArea) {
                String areaFilePath = DefaultPaths.stripExtension(file.getAbsolutePath()) + STRINGS[20];
                File areaFile = new File(areaFilePath);
                String areaContent = String.join(newline, areaLines);
                try (BufferedWriter writer = new BufferedWriter(new FileWriter(areaFile))) {
                    writer.write(areaContent);
                } catch (IOException e) {
                    String err = STRINGS[10] + Log.stackTrace(e);
                    Log.logger.error(err);
                    detailsOK = false;
                }
            }
        }
        return rootGroupOK && detailsOK;
    }

    /**
     * A blank name is replaced by the key for its index, then trimmed. When includeIndex is set
     * and the parent is an Amount, the parent's prefix is put in front. Only ASCII spaces are
     * removed at the end; tabs and other whitespace stay.
     */
    public static String formatName(String name, int index, Item parent, boolean includeIndex) {
        if (Lists.isBlank(name)) name = CompositeNode.key(index);

        name = "" + Lists.trimmed(name);
        if (includeIndex && parent instanceof Amount) {
            Amount parentAmount = (Amount) parent;
            String byIndex = parentAmount.prefixFor(parent, includeIndex);
            name = byIndex + name;
        }

        String formatted = name.replaceAll(" ", "");
        return formatted;
    }

    /**
     * Null becomes "". Only '\n' is removed before trimming, so a '\r' from CRLF text sits at the
     * former line break.
     */
    public static String cleanText(String p) {
        return p != null ? Lists.trimmed(p.replace("\n", "")) : "";
    }

    /**
     * Works on a copy so the caller's point is untouched. It applies tBase first and the
     * orientation second, then multiplies each coordinate by 1000. For example, x = 0.25 after
     * both transforms prints from 250.0 using the pattern in the string table. A blank or null
     * label adds no tag.
     */
    public static String formatPoint(Point3 pointInput, FileSuffix zOrient, Matrix tBase, String label) {
        Point3 pointInputCopy = new Point3(pointInput);
        Point3 pNewT = RequestBuilder.transform(pointInputCopy, tBase);
        Point3 pointOutput = zOrient.transform(pNewT, true);
        float x = (float) pointOutput.x;
        float y = (float) pointOutput.y;
        float z = (float) pointOutput.z;
        final float MM = 1000f;
        x *= MM;
        y *= MM;
        z *= MM;
        String xStr = String.format(Locale.US, STRINGS[62], x);
        String yStr = String.format(Locale.US, STRINGS[3], y);
        String zStr = String.format(Locale.US, STRINGS[3], z);
        String tag = !Lists.isBlank(label) ? STRINGS[38] + label : "";
        String resultStr = STRINGS[54] + xStr + STRINGS[13] + STRINGS[36] + yStr
                + STRINGS[44] + STRINGS[65] + zStr + STRINGS[100] + tag;
        return resultStr;
    }

    /**
     * Joins the local matrix with the segment into one transform and puts the orientation matrix
     * in front of it. It then describes a new Profile built from that product.
     */
    public static String formatSegment(Profile seg, Matrix tLocal, FileSuffix zOrient) {
        Matrix tSeg = AngleConverter.combine(new Object[]{tLocal, seg});
        Matrix tBase = zOrient.getMatrix(false);
        Matrix t = AngleConverter.multiply(new Matrix[]{tBase, tSeg});
        Profile combined = new Profile(t);
        boolean show = true;
        String msg1 = RequestBuilder.describe(combined, show, false);
        return msg1;
    }

    /**
     * Rounds through Geometry2.roundTo before formatting, so the printed value is the rounded one.
     */
    public static String formatMeters(double v) {
        double meters = Geometry2.roundTo(v);
        String msg = String.format(Locale.US, STRINGS[3], meters) + STRINGS[43];
        return msg;
    }

    /**
     * A null matrix counts as scale 1. For example, v = 0.5 with scale 2 gives 2 * 0.5 * 1000 =
     * 1000 before formatting and the unit suffix.
     */
    public static String formatScaled(double v, Matrix tBase) {
        final float MM = 1000f;
        double factor = (tBase != null) ? tBase.getScale() : 1.0;
        double value = factor * v * MM;
        String msg = String.format(Locale.US, STRINGS[3], value) + STRINGS[117];
        return msg;
    }

    /**
     * Upper-cases the input before comparing, so matching ignores case. Anything that matches
     * neither known name falls back to a third label. A null unit throws on toUpperCase.
     */
    public static String normalizeUnit(String unit) {
        String cu = unit.toUpperCase();
        String label;
        if (cu.equals(STRINGS[2])) {
            label = STRINGS[109];
        } else if (cu.equals(STRINGS[104])) {
            label = STRINGS[112];
        } else {
            label = STRINGS[30];
        }
        return label;
    }

    /**
     * Both loops stop at the first group whose file fails, leaving the files already written in
     * place.
     */
    public static boolean writeGroupFiles(Path path, Map<String, List<CompositeNode>> groups) {
        for (Map.Entry<String, List<CompositeNode>> entry : groups.entrySet()) {
            if (!writeGroupFile(path, entry.getKey(), entry.getValue())) {
                return false;
            }
        }
        return true;
    }

    public static boolean writeGroupListFiles(Path path, Map<String, List<CompositeNode>> groups) {
        for (Map.Entry<String, List<CompositeNode>> entry : groups.entrySet()) {
            if (!writeGroupListFile(path, entry.getKey(), entry.getValue())) {
                return false;
            }
        }
        return true;
    }

    /**
     * The target directory is the "file" path with a fixed child name resolved under it. The
     * conversion runs only if the source path is set and exists and the target could be prepared.
     * Success means the converter returned exit code 0; a missing source is logged with the path.
     */
    public static boolean runConversion(File file, Path path) {
        Path target = file.toPath().resolve(STRINGS[34]);
        if (!Lists.isUnset(path) && path.toFile().exists()) {
            if (!DefaultPaths.prepare(target, true)) {
                return false;
            }
            return Converter.run(path.toString(), file.toString(), target.toString()) == 0;
        }
        Log.logger.error(STRINGS[15] + path);
        return false;
    }

    /**
     * An empty group, or one whose first node does not write group files, counts as done without
     * creating a file. The first node also supplies the column headers for every row. The file
     * gets two comment lines, a version line and a tab-joined header line, followed by one row per
     * node.
     */
    public static boolean writeGroupFile(Path path, String name, List<CompositeNode> group) {
        if (group.isEmpty()) {
            return true;
        }
        CompositeNode first = group.get(0);
        if (!first.writesGroupFile()) {
            return true;
        }
        File file = path.resolve(unitG.fileName(name, true)).toFile();
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
            writer.write(String.valueOf(TableFormat.INSTANCE.commentPrefix()) + STRINGS[29] + BuildInfo.version() + "\n");
            writer.write(String.valueOf(TableFormat.INSTANCE.commentPrefix()) + Lists.join("\t", first.getColumnHeaders())
                    + STRINGS[91]);
            for (CompositeNode node : group) {
                node.writeRow(writer);
            }
            return true;
        } catch (IOException e) {
            Log.logger.error(STRINGS[75] + Log.stackTrace(e));
            return false;
        }
    }

    /**
     * Follows the same skip rules as writeGroupFile, but checks writesGroupListFile on the first
     * node. It writes a version comment and a blank line, then one list row per node.
     */
    public static boolean writeGroupListFile(Path path, String name, List<CompositeNode> group) {
        if (group.isEmpty()) {
            return true;
        }
        CompositeNode first = group.get(0);
        if (!first.writesGroupListFile()) {
            return true;
        }
        File file = path.resolve(unitI.fileName(name, true)).toFile();
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
            writer.write(String.valueOf(ListFormat.INSTANCE.commentPrefix())
                    + ListFormat.INSTANCE.format(STRINGS[81], BuildInfo.version()) + "\n");
            writer.write("\n");
            for (CompositeNode node : group) {
                node.writeListRow(writer);
            }
            return true;
        } catch (IOException e) {
            Log.logger.error(STRINGS[118] + Log.stackTrace(e));
            return false;
        }
    }

    /**
     * The try-with-resources closes the table writer even when a node throws IOException. A null
     * child list writes an empty table and still reports true.
     */
    public static boolean writeTable(File file, Item root, Matrix transform) {
        try (TableWriter writer = new TableWriter(file)) {
            List<CompositeNode> nodes = Amount.childrenOf(root);
            if (nodes != null) {
                for (CompositeNode node : nodes) {
                    node.writeTo(writer, transform);
                }
            }
            return true;
        } catch (IOException e) {
            Log.logger.debug(Log.stackTrace(e));
            return false;
        }
    }

    /**
     * Runs the full, non-compact report with totals turned off.
     */
    public static boolean writeReport(File file, Item root, Matrix transform) {
        return writeReportFile(file, root, transform, false, false);
    }

    public static boolean writeUnsupported(File file, Item root, Matrix transform) {
        return false;
    }

    /** Whether files of that kind are already z up, as the document is (OBJ files are y up). */
    public static boolean keepsOrientation(FileInfo info) {
        return info != ImportFileType.OBJ;
    }
}
