package unnamed;

import java.awt.Color;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.resource.Context;
import app.resource.ImageSource;
import app.resource.ImageType;
import app.resource.ResourceBase;
import org.apache.commons.io.FileUtils;
import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.LineAttributes;
import org.jogamp.java3d.Material;
import org.jogamp.java3d.PointAttributes;
import org.jogamp.java3d.PolygonAttributes;
import org.jogamp.java3d.RenderingAttributes;
import org.jogamp.java3d.TexCoordGeneration;
import org.jogamp.java3d.Texture;
import org.jogamp.java3d.TransparencyAttributes;
import org.jogamp.vecmath.Color3f;

/**
 * Serializable description of a Java3D {@link Appearance} style definition.
 *
 * <p>
 * This class supports round-tripping between:
 * <ul>
 *     <li>structured key/value specification text</li>
 *     <li>runtime Java3D appearance objects</li>
 * </ul>
 *
 * <p>
 * Malformed lines are ignored while parsing.
 */
public class AppearanceSpec {

    /**
     * Optional descriptive name associated with the appearance.
     */
    private String name;

    /** Indicates presence of line attributes. */
    private boolean hasLineAttributes;

    /** Serialized line specification. */
    private String lineSpec;

    /** Line width. */
    private float lineWidth;

    /** Indicates presence of point rendering attributes. */
    private boolean hasPointAttributes;

    /** Serialized point rendering specification. */
    private String pointSpec;

    /** Rendered vertex point size. */
    private float pointSize;

    /** Indicates presence of polygon rasterization attributes. */
    private boolean hasPolygonAttributes;

    /** Serialized polygon attribute descriptor. */
    private String polygonSpec;

    /**
     * Determines whether backface normals are reversed.
     *
     * <p>
     * {@code true} values are serialized as integer {@code 1}, while
     * {@code false} values are serialized as integer {@code 0}.
     * </p>
     */
    private boolean backFaceNormalFlip;

    /** Face culling mode enumeration (CULL_NONE default). */
    private int cullFace = PolygonAttributes.CULL_NONE;

    /** Polygon fill mode enumeration (FILL default). */
    private int polygonMode = PolygonAttributes.POLYGON_FILL;

    /** Indicates presence of transparency configuration. */
    private boolean hasTransparency;

    /** Serialized transparency descriptor. */
    private String transparencySpec;

    /**
     * Numeric transparency value.
     *
     * <p>
     * Typically interpreted by Java3D as:
     * <ul>
     *     <li>0.0 = fully opaque</li>
     *     <li>1.0 = fully transparent</li>
     * </ul>
     * </p>
     */
    private float transparency;

    /** Serialized material descriptor; replaces the color definition when set. */
    private String label;

    /** Ambient component of the Java3D {@code Material}. */
    private Color ambientColor = new Color(0x33, 0x33, 0x33);

    /** Emissive component of the Java3D {@code Material}. */
    private Color emissiveColor = new Color(0, 0, 0);

    /** Diffuse component of the Java3D {@code Material}. */
    private Color diffuseColor = new Color(0xFF, 0xFF, 0xFF);

    /** Specular component of the Java3D {@code Material}. */
    private Color specularColor = new Color(0xFF, 0xFF, 0xFF);

    /**
     * Specular highlight exponent.
     *
     * <p>
     * Higher values create tighter specular highlights.
     * </p>
     */
    private float shininess = 64.0f;

    /** Indicates whether texture metadata is present. */
    private boolean hasTexture;

    /** Serialized texture specification text block. */
    private String textureSpec;

    /** Optional logical texture identifier. */
    private String textureName;

    /** File-system path to source texture image. */
    private Path texturePath;

    /** Texture file resolved relative to the base path. */
    private Path textureFile;

    /** Enables automatic texture coordinate generation when true. */
    private boolean texCoordGeneration;

    /**
     * Optional lighting level indicator.
     *
     * <p>
     * Values less than or equal to 1 cause specular highlighting to be
     * suppressed in the constructed Java3D material; values below 1
     * disable lighting.
     * </p>
     */
    private Integer lightingLevel;

    // Key strings taken from the string table

    private static final String keyLabel;

    public static final String keyColor;

    public static final String keyTexture;

    public static final String keyDiffuse;

    public static final String keyOpacity;

    public static final String keyEmissive;

    public static final String keyName;

    public static final String keyShininess;

    /** Lookup keys mapped to empty values. */
    private static final Map<String, String> knownKeys;

    /** Decoded string table. */
    private static final String[] tokens;

    static {
        String[] strings = new String[62];
        Arrays.fill(strings, "");
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = 3;
        int position = -1;
        boolean lastPart = false;

        // Each chunk is preceded by its length and decoded by a rotating xor key
        while (dataLength > 0) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int charIndex = 0;

            do {
                int key;

                switch (charIndex % 7) {
                    case 0:
                        key = 72;
                        break;
                    case 1:
                        key = 46;
                        break;
                    case 2:
                        key = 15;
                        break;
                    case 3:
                        key = 7;
                        break;
                    case 4:
                        key = 68;
                        break;
                    case 5:
                        key = 35;
                        break;
                    default:
                        key = 59;
                        break;
                }

                chars[charIndex] = (char) (chars[charIndex] ^ (17 ^ key));
                charIndex++;
            } while (charIndex < chars.length);

            strings[count++] = new String(chars).intern();
            position += chunkLength;

            if (position < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }

            if (lastPart) {
                break;
            }

            lastPart = true;
            data = "";
            dataLength = "".length();
            chunkLength = 3;
            position = -1;
        }

        tokens = strings;
        keyLabel = tokens[1];
        keyColor = tokens[9];
        keyDiffuse = tokens[32];
        keyTexture = tokens[15];
        keyOpacity = tokens[29];
        keyEmissive = tokens[2];
        keyName = tokens[30];
        keyShininess = tokens[31];
        knownKeys = new HashMap<>();
        knownKeys.put(tokens[16], "");
        knownKeys.put(tokens[37], "");
        knownKeys.put(tokens[54], "");
        knownKeys.put(tokens[18], "");
        knownKeys.put(tokens[33], "");
        knownKeys.put(tokens[47], "");
        knownKeys.put(tokens[3], "");
    }

    /**
     * Indicates whether texture information is defined.
     *
     * @return true if texture metadata exists
     */
    public boolean hasTexture() {
        return hasTexture;
    }

    /**
     * Enables or disables texture coordinate generation.
     *
     * @param texCoordGeneration enable flag
     */
    public void setTexCoordGeneration(boolean texCoordGeneration) {
        this.texCoordGeneration = texCoordGeneration;
    }

    /**
     * Gets texture coordinate generation state.
     *
     * @return true if enabled
     */
    public boolean isTexCoordGeneration() {
        return texCoordGeneration;
    }

    /**
     * Sets lighting level metadata.
     *
     * @param lightingLevel numeric lighting indicator
     */
    public void setLightingLevel(int lightingLevel) {
        this.lightingLevel = lightingLevel;
    }

    /**
     * Indicates presence of lighting metadata.
     *
     * @return true if defined
     */
    public boolean hasLightingLevel() {
        return lightingLevel != null;
    }

    /**
     * Gets configured lighting level.
     *
     * @return numeric lighting level (caller must verify presence)
     */
    public int getLightingLevel() {
        return lightingLevel;
    }

    /** Specification setters */

    public void setLineSpec(String lineSpec) {
        this.hasLineAttributes = true;
        this.lineSpec = lineSpec;
    }

    public void setPointSpec(String pointSpec) {
        this.hasPointAttributes = true;
        this.pointSpec = pointSpec;
    }

    public void setPolygonSpec(String polygonSpec) {
        this.hasPolygonAttributes = true;
        this.polygonSpec = polygonSpec;
    }

    public void setTransparencySpec(String transparencySpec) {
        this.hasTransparency = true;
        this.transparencySpec = transparencySpec;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTextureSpec(String textureSpec) {
        this.hasTexture = true;
        this.textureSpec = textureSpec;
    }

    /**
     * Creates an empty specification instance.
     */
    public AppearanceSpec() {
    }

    /**
     * Constructs from a delimited text specification.
     *
     * @param spec raw multi-line textual specification
     * @param includeTexture whether texture entries are read
     * @param lineDelim delimiter used to separate logical lines
     */
    public AppearanceSpec(String spec, boolean includeTexture, String lineDelim) {
        if ((spec == null) || (lineDelim == null)) {
            return;
        }

        String[] lines = spec.split(lineDelim);
        parseArray(lines, includeTexture);
    }

    /**
     * Parses specification lines into structured appearance attributes.
     *
     * @param lines raw lines
     * @param includeTexture whether texture entries are read
     */
    private void parseLines(List<String> lines, boolean includeTexture) {
        if (Lists.isEmpty(lines)) {
            return;
        }

        for (String entry : lines) {
            String line = entry.trim();

            if (line == null || !line.contains(tokens[20])) {
                continue;
            }

            String[] pair = line.split(tokens[1]);

            if (pair.length != 2) {
                continue;
            }

            String key = pair[0].trim();
            String value = pair[1].trim();
            String values[] = value.split("");

            if (values == null || values.length == 0) {
                continue;
            }

            // Flags for the attribute groups present
            switch (key.hashCode()) {
                case 73:
                    if (key.equals("") && includeTexture) {
                        hasTexture = true;
                    }
                    break;
                case 76:
                    if (key.equals("")) {
                        hasLineAttributes = true;
                    }
                    break;
                case 80:
                    if (key.equals("")) {
                        hasPointAttributes = true;
                    }
                    break;
                case 83:
                    if (key.equals("")) {
                        hasPolygonAttributes = true;
                    }
                    break;
                case 84:
                    if (key.equals("")) {
                        hasTransparency = true;
                    }
                    break;
                case 3373707:
                    if (key.equals(tokens[59])) {
                        name = value;
                    }
                    break;
                default:
                    break;
            }

            if (values.length == 1 && !values[0].contains("")) {
                String attr = values[0];

                switch (key.hashCode()) {
                    case 73:
                        if (key.equals("") && includeTexture) {
                            textureSpec = attr;
                        }
                        break;
                    case 76:
                        if (key.equals("")) {
                            lineSpec = attr;
                        }
                        break;
                    case 77:
                        if (key.equals("")) {
                            label = attr;
                        }
                        break;
                    case 80:
                        if (key.equals("")) {
                            pointSpec = attr;
                        }
                        break;
                    case 83:
                        if (key.equals("")) {
                            polygonSpec = attr;
                        }
                        break;
                    case 84:
                        if (key.equals("")) {
                            transparencySpec = attr;
                        }
                        break;
                    default:
                        break;
                }

                continue;
            }

            for (int j = 0; j < values.length; j++) {

                String[] pairs = values[j].trim().split("");

                if (pairs == null || pairs.length != 2) {
                    continue;
                }

                key = pairs[0].trim();
                value = pairs[1].trim();

                switch (key.hashCode()) {
                    case 97:
                        if (key.equals("")) {
                            String[] rgb = value.split(" ");
                            if (rgb != null && rgb.length == 3) {
                                this.ambientColor =
                                        new Color(Integer.parseInt(rgb[0].trim()),
                                                Integer.parseInt(rgb[1].trim()),
                                                Integer.parseInt(rgb[2].trim()));
                            }
                        }
                        break;
                    case 99:
                        if (key.equals("")) {
                            this.cullFace = Integer.parseInt(value);
                        }
                        break;
                    case 100:
                        if (key.equals("")) {
                            String[] rgb = value.split(" ");
                            if (rgb != null && rgb.length == 3) {
                                this.diffuseColor =
                                        new Color(Integer.parseInt(rgb[0].trim()),
                                                Integer.parseInt(rgb[1].trim()),
                                                Integer.parseInt(rgb[2].trim()));
                            }
                        }
                        break;
                    case 101:
                        if (key.equals("")) {
                            String[] rgb = value.split(" ");
                            if (rgb != null && rgb.length == 3) {
                                this.emissiveColor =
                                        new Color(Integer.parseInt(rgb[0].trim()),
                                                Integer.parseInt(rgb[1].trim()),
                                                Integer.parseInt(rgb[2].trim()));
                            }
                        }
                        break;
                    case 102:
                        if (key.equals("") && includeTexture) {
                            this.texturePath = Paths.get(value);
                        }
                        break;
                    case 109:
                        if (key.equals("")) {
                            this.polygonMode = Integer.parseInt(value);
                        }
                        break;
                    case 110:
                        if (key.equals("") && includeTexture) {
                            this.textureName = value;
                        }
                        break;
                    case 115:
                        if (key.equals("")) {
                            this.pointSize = Float.parseFloat(value);
                        }
                        break;
                    case 116:
                        if (key.equals("")) {
                            this.transparency = Float.parseFloat(value);
                        }
                        break;
                    case 119:
                        if (key.equals("")) {
                            this.lineWidth = Float.parseFloat(value);
                        }
                        break;
                    case 3284:
                        if (key.equals(tokens[25]) && includeTexture) {
                            this.textureFile = Paths.get(value);
                        }
                        break;
                    case 3363:
                        if (key.equals(tokens[48])) {
                            this.lightingLevel = Integer.parseInt(value);
                        }
                        break;
                    case 3512:
                        if (key.equals(tokens[21])) {
                            this.backFaceNormalFlip = (Integer.parseInt(value) == 1);
                        }
                        break;
                    case 3669:
                        if (key.equals(tokens[45])) {
                            this.shininess = Float.parseFloat(value);
                        }
                        break;
                    case 3677:
                        if (key.equals(tokens[49])) {
                            String[] rgb = value.split(" ");
                            if (rgb != null && rgb.length == 3) {
                                this.specularColor =
                                        new Color(Integer.parseInt(rgb[0].trim()),
                                                Integer.parseInt(rgb[1].trim()),
                                                Integer.parseInt(rgb[2].trim()));
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void parseArray(String[] lines, boolean includeTexture) {
        if (Lists.isEmpty(lines)) {
            return;
        }

        parseLines(Arrays.asList(lines), includeTexture);
    }

    /**
     * Sets optional descriptive name.
     *
     * @param label descriptive label
     */
    public void setName(String label) {
        this.name = label;
    }

    /**
     * Updates polygon attribute parameters.
     *
     * @param backFaceNormalFlip reverse normals
     * @param cullFace face culling mode
     * @param polygonMode polygon rasterization mode
     */
    public void setPolygonAttributes(boolean backFaceNormalFlip, int cullFace, int polygonMode) {
        this.hasPolygonAttributes = true;
        polygonSpec = null;
        this.backFaceNormalFlip = backFaceNormalFlip;
        this.cullFace = cullFace;
        this.polygonMode = polygonMode;
    }

    /**
     * Sets transparency intensity.
     *
     * @param transparency Transparency amount (0 = opaque, 1 = fully transparent)
     */
    public void setTransparency(float transparency) {
        this.hasTransparency = true;
        transparencySpec = null;
        this.transparency = transparency;
    }

    /**
     * Configures ambient color.
     *
     * @param r red component (0.0–1.0)
     * @param g green component (0.0–1.0)
     * @param b blue component (0.0–1.0)
     */
    public void setAmbientColor(float r, float g, float b) {
        ambientColor = new Color(r, g, b);
    }

    /**
     * Configures diffuse color.
     *
     * @param r red component (0.0–1.0)
     * @param g green component (0.0–1.0)
     * @param b blue component (0.0–1.0)
     */
    public void setDiffuseColor(float r, float g, float b) {
        diffuseColor = new Color(r, g, b);
    }

    /**
     * Configures specular color.
     *
     * @param r red component (0.0–1.0)
     * @param g green component (0.0–1.0)
     * @param b blue component (0.0–1.0)
     */
    public void setSpecularColor(float r, float g, float b) {
        specularColor = new Color(r, g, b);
    }

    /**
     * Sets shininess exponent.
     *
     * @param shininess specular exponent
     */
    public void setShininess(float shininess) {
        this.shininess = shininess;
    }

    /**
     * Registers texture definition.
     *
     * @param textureName logical texture identifier
     * @param texturePath path to image file
     * @param textureFile texture file relative to the base path
     */
    public void setTexture(String textureName, Path texturePath, Path textureFile) {
        this.hasTexture = true;
        this.textureName = textureName;
        this.texturePath = texturePath;
        this.textureFile = textureFile;
    }

    /**
     * Converts state into serialized specification lines.
     *
     * @return list of specification strings
     */
    public List<String> toSpecLines() {
        List<String> lines = new ArrayList<>();

        lines.add(tokens[13] + (name != null ? name : ""));

        if (hasLineAttributes) {

            if (!Lists.isEmpty(lineSpec)) {
                lines.add(tokens[36] + lineSpec);
            } else {
                lines.add(tokens[57] + Lists.formatFloat(lineWidth));
            }
        }

        if (hasPointAttributes) {

            if (!Lists.isEmpty(pointSpec)) {
                lines.add(tokens[55]
                        + pointSpec);
            } else {
                lines.add(tokens[22] + Lists.formatFloat(pointSize));
            }
        }

        if (hasPolygonAttributes) {

            if (!Lists.isEmpty(polygonSpec)) {
                lines.add(tokens[60]
                        + polygonSpec);
            } else {
                lines.add(tokens[53] + (backFaceNormalFlip ? 1 : 0) + tokens[6] + cullFace + tokens[52] + polygonMode);
            }
        }

        if (hasTransparency) {

            if (!Lists.isEmpty(transparencySpec)) {
                lines.add(tokens[58]
                        + transparencySpec);
            } else {
                lines.add(tokens[34] + Lists.formatFloat(transparency));
            }
        }

        if (hasTexture) {

            if (!Lists.isEmpty(textureSpec)) {
                lines.add(tokens[27] + textureSpec);
            } else {
                String textureMeta = tokens[11];
                boolean hasAttr1 = false;

                if (textureName != null) {
                    textureMeta += (hasAttr1 ? "" : "") + tokens[61] + textureName;
                    hasAttr1 = true;
                }

                if (texturePath != null) {
                    textureMeta += (hasAttr1 ? "" : "") + tokens[44] + texturePath.toString();
                    hasAttr1 = true;
                }

                if (textureFile != null) {
                    textureMeta += (hasAttr1 ? "" : "") + tokens[38] + textureFile.toString();
                    hasAttr1 = true;
                }

                lines.add(textureMeta);
            }
        }

        if (label != null) {
            lines.add(tokens[24] + label);
            return lines;
        }

        String materialDef = tokens[14];
        materialDef += tokens[8]
                + ambientColor.getRed() + " " + ambientColor.getGreen() + " " + ambientColor.getBlue();
        materialDef += tokens[10]
                + diffuseColor.getRed() + " " + diffuseColor.getGreen() + " " + diffuseColor.getBlue();
        materialDef += tokens[0]
                + emissiveColor.getRed() + " " + emissiveColor.getGreen() + " " + emissiveColor.getBlue();
        materialDef += tokens[12]
                + specularColor.getRed() + " " + specularColor.getGreen() + " " + specularColor.getBlue();
        materialDef += tokens[40] + Lists.formatFloat(shininess);

        if (lightingLevel != null) {
            materialDef += tokens[43] + lightingLevel;
        }

        lines.add(materialDef);

        return lines;
    }

    /**
     * Produces a joined multi-line specification string.
     *
     * @param delim delimiter placed between lines
     * @return delimited specification text or {@code null} if empty
     */
    public String joinSpec(String delim) {
        List<String> lines = toSpecLines();

        if (Lists.isEmpty(lines)) {
            return null;
        }

        return String.join(delim, lines);
    }

    /**
     * Creates a fully configured Java3D appearance.
     *
     * <p>Multiple Java3D appearance domains are configured:
     * <ul>
     *     <li>{@code Material} – Lighting and surface color properties</li>
     *     <li>{@code TransparencyAttributes} – Blending / opacity behavior</li>
     *     <li>{@code PolygonAttributes} – Rasterization and culling rules</li>
     *     <li>{@code PointAttributes} – Vertex rendering configuration</li>
     *     <li>{@code LineAttributes} – Wireframe line rendering</li>
     *     <li>{@code Texture} – Surface texture mapping</li>
     * </ul>
     *
     *
     * @param shapeStyle shape style hints
     * @param basePath path used to resolve texture file
     * @return configured Java3D {@code Appearance}
     */
    public Appearance toAppearance(ShapeStyle shapeStyle, Path basePath) {

        Appearance appearance = new Appearance();
        // Read/write capabilities for the attribute components
        appearance.setCapability(0);
        appearance.setCapability(1);
        appearance.setCapability(14);
        appearance.setCapability(15);
        appearance.setCapability(8);
        appearance.setCapability(9);
        appearance.setCapability(16);
        appearance.setCapability(17);
        appearance.setCapability(18);
        appearance.setCapability(19);
        appearance.setCapability(12);
        appearance.setCapability(13);
        appearance.setCapability(10);
        appearance.setCapability(11);
        appearance.setCapability(6);
        appearance.setCapability(7);
        appearance.setCapability(2);
        appearance.setCapability(3);

        if (name != null) {
            appearance.setName(name);
        }

        if (hasLineAttributes) {
            LineAttributes lineAttributes = new LineAttributes();
            lineAttributes.setLineWidth(lineWidth);
            appearance.setLineAttributes(lineAttributes);
        }

        if (hasPointAttributes) {
            PointAttributes pointAttributes = new PointAttributes();
            pointAttributes.setPointSize(pointSize);
            appearance.setPointAttributes(pointAttributes);
        }

        if (hasPolygonAttributes) {
            PolygonAttributes polygonAttributes = new PolygonAttributes();
            polygonAttributes.setBackFaceNormalFlip(backFaceNormalFlip);
            polygonAttributes.setCullFace(cullFace);
            polygonAttributes.setPolygonMode(polygonMode);
            appearance.setPolygonAttributes(polygonAttributes);
        }

        if (hasTransparency) {
            TransparencyAttributes transparencyAttributes = new TransparencyAttributes();
            transparencyAttributes.setTransparencyMode(TransparencyAttributes.FASTEST);
            transparencyAttributes.setTransparency(transparency);
            appearance.setTransparencyAttributes(transparencyAttributes);
        }

        if (hasTexture && texturePath != null) {
            ImageSource src = null;

            if (textureFile != null) {
                // texture file relative to the base path
                src = ImageSource.create(new ResourceBase(basePath), textureFile);
            } else {
                src = ImageSource.create(ImageType.GENERIC, texturePath);
            }

            Log.logger.warn(tokens[42]);
            Texture txr = Context.imageLoader.load(src).toTexture();

            if (txr != null) {

                if (texCoordGeneration) {
                    appearance.setTexCoordGeneration(new TexCoordGeneration());
                }

                if (textureName != null) {
                    txr.setName(textureName);
                }

                appearance.setTexture(txr);
            }
        }

        if (lightingLevel != null) {

            /** Suppresses specular highlights */
            if (lightingLevel <= 1) {
                setSpecularColor(0, 0, 0);
                setShininess(1);
            }
        }

        Material material = new Material();
        material.setAmbientColor(ColorPalette.colorToVector(ambientColor));
        material.setEmissiveColor(ColorPalette.colorToVector(emissiveColor));
        material.setDiffuseColor(ColorPalette.colorToVector(diffuseColor));
        material.setSpecularColor(ColorPalette.colorToVector(specularColor));
        material.setShininess(shininess);
        material.setLightingEnable(
                lightingLevel == null
                        || lightingLevel >= 1);

        appearance.setMaterial(material);

        return appearance;
    }

    /**
     * Sets filesystem locations associated with texture resources.
     *
     * @param texturePath image location
     * @param textureFile texture file relative to the base path
     */
    public void setTexturePaths(Path texturePath, Path textureFile) {
        this.texturePath = texturePath;
        this.textureFile = textureFile;
    }

    /**
     * Copies a texture asset into the provided cache dir.
     *
     * @param textureSourcePath source file system path
     * @param cacheDir destination texture directory
     * @return path of the copied file, or {@code null} on failure
     */
    public static Path copyTexture(String textureSourcePath, Path cacheDir) {
        if (Lists.isEmpty(textureSourcePath) || cacheDir == null) {
            return null;
        }

        File textureSource = new File(textureSourcePath);

        if (!textureSource.exists()) {
            return null;
        }

        Path textureFilePath = cacheDir.resolve(textureSource.getName());

        try {
            Defaults.ensureDirectory(cacheDir);

            FileUtils.copyFile(new File(textureSourcePath), textureFilePath.toFile());
        } catch (Exception e) {
            Log.logger.error(tokens[5] + textureSourcePath
                    + tokens[28] + textureFilePath);
            return null;

        }
        return textureFilePath;
    }

    /**
     * Resolves a map value by key.
     *
     * @param key lookup key
     * @param map source map
     * @return mapped value or {@code null}
     */
    private static Object lookupValue(String key, Map<String, ?> map) {
        return map.get(key);
    }

    /**
     * Returns the first available value from a list of candidate keys.
     *
     * @param keys ordered fallback keys
     * @param map lookup source
     * @return first matching value or {@code null}
     */
    private static Object lookupFirstValue(String[] keys, Map<String, ?> map) {
        for (int i = 0; i < keys.length; i++) {

            if (map.containsKey(keys[i])) {
                return map.get(keys[i]);
            }
        }
        return null;
    }

    /**
     * Determines the first available key from a fallback chain.
     *
     * @param keys ordered candidate keys
     * @param map lookup source
     * @return resolved key or {@code null}
     */
    private static String findFirstKey(String[] keys, Map<String, ?> map) {
        for (int i = 0; i < keys.length; i++) {

            if (map.containsKey(keys[i])) {
                return keys[i];
            }
        }

        return null;
    }

    /**
     * Constructs a Java3D appearance from structured specification content.
     *
     * <p>This method resolves:
     * <ul>
     *   <li>Line attributes</li>
     *   <li>Point attributes</li>
     *   <li>Polygon rendering modes</li>
     *   <li>Rendering attributes</li>
     *   <li>Transparency settings</li>
     *   <li>Material definitions</li>
     * </ul>
     *
     * @param spec specification text
     * @param transparencies transparency attribute cache
     * @param polygons polygon attribute cache
     * @param lines line attribute cache
     * @param points point attribute cache
     * @param materials material cache
     * @param baseLineAttributes prototype line attributes
     * @param baseRenderingAttributes rendering defaults
     * @param GeodesicLineWidth default line width
     * @param GeodesicSelectionLineWidth selected line width
     * @param vertexPointSize alternative line width
     * @param lightingLevel value passed on to materials built from inline colors
     * @return constructed {@code Appearance}
     */
    public static Appearance buildAppearance(String spec,
                                             Map<String, TransparencyAttributes> transparencies,
                                             Map<String, PolygonAttributes> polygons,
                                             Map<String, LineAttributes> lines,
                                             Map<String, PointAttributes> points,
                                             Map<String, Material> materials,
                                             LineAttributes baseLineAttributes,
                                             RenderingAttributes baseRenderingAttributes,
                                             float GeodesicLineWidth,
                                             float GeodesicSelectionLineWidth,
                                             float vertexPointSize,
                                             float lightingLevel) {
        Appearance appearance = new Appearance();

        // Read/write capabilities for the attribute components
        appearance.setCapability(0);
        appearance.setCapability(1);
        appearance.setCapability(14);
        appearance.setCapability(15);
        appearance.setCapability(8);
        appearance.setCapability(9);
        appearance.setCapability(16);
        appearance.setCapability(17);
        appearance.setCapability(18);
        appearance.setCapability(19);
        appearance.setCapability(12);
        appearance.setCapability(13);
        appearance.setCapability(10);
        appearance.setCapability(11);
        appearance.setCapability(6);
        appearance.setCapability(7);
        appearance.setCapability(2);
        appearance.setCapability(3);

        String[] styles = spec.split("\n");

        for (int i = 0; i < styles.length; i++) {
            String[] pair = styles[i].trim().split(tokens[1]);

            if (pair == null || pair.length < 2) {
                continue;
            }

            String key = pair[0].trim();
            String val = pair[1].trim();

            switch (key.hashCode()) {
                case 84: {
                    if (!key.equals("")) {
                        break;
                    }

                    TransparencyAttributes transparencyA = (TransparencyAttributes) lookupValue(val, transparencies);

                    if (val.hashCode() == 110 && val.equals("")) {

                        if (transparencyA != null
                                && (transparencyA.getTransparency() == 0f
                                || transparencyA.getTransparency() == 1f)) {
                            appearance.setTransparencyAttributes(transparencyA);
                        }

                        break;
                    }

                    appearance.setTransparencyAttributes(transparencyA);
                    break;
                }
                case 83:
                    if (!key.equals("")) {
                        break;
                    }

                    if (val.hashCode() == 110 && val.equals("")) {
                        break;
                    }

                    appearance.setPolygonAttributes((PolygonAttributes) lookupValue(val, polygons));
                    break;
                case 76: {
                    if (!key.equals("")) {
                        break;
                    }

                    boolean fromBase = false;

                    switch (val.hashCode()) {
                        case 100:
                            fromBase = val.equals("");
                            break;
                        case 110:
                            if (val.equals("")) {
                                continue;
                            }
                            break;
                        case 3172:
                            fromBase = val.equals(tokens[19]);
                            break;
                        case 3183:
                            fromBase = val.equals(tokens[26]);
                            break;
                        default:
                            break;
                    }

                    if (fromBase) {
                        LineAttributes lla = (LineAttributes) baseLineAttributes.cloneNodeComponent(true);

                        switch (val.hashCode()) {
                            case 3172:
                                lla.setLineWidth(val.equals(tokens[19])
                                        ? GeodesicSelectionLineWidth : GeodesicLineWidth);
                                break;
                            case 3183:
                                lla.setLineWidth(val.equals(tokens[26])
                                        ? vertexPointSize : GeodesicLineWidth);
                                break;
                            default:
                                lla.setLineWidth(GeodesicLineWidth);
                        }

                        appearance.setLineAttributes(lla);
                        break;
                    }

                    LineAttributes lineA = (LineAttributes) lookupValue(val, lines);

                    if (lineA != null) {
                        appearance.setLineAttributes(lineA);
                    }

                    break;
                }
                case 80: {
                    if (!key.equals("")) {
                        break;
                    }

                    boolean reserved;

                    switch (val.hashCode()) {
                        case 100:
                        case 110:
                            reserved = val.equals("");
                            break;
                        case 3172:
                            reserved = val.equals(tokens[19]);
                            break;
                        case 3183:
                            reserved = val.equals(tokens[26]);
                            break;
                        case 98759:
                            reserved = val.equals(tokens[50]);
                            break;
                        default:
                            reserved = false;
                    }

                    if (!reserved) {
                        appearance.setPointAttributes((PointAttributes) lookupValue(val, points));
                    }

                    break;
                }
                case 82:
                    if (!key.equals("")) {
                        break;
                    }

                    if (val.hashCode() == 110 && val.equals("")) {
                        break;
                    }

                    appearance.setRenderingAttributes(baseRenderingAttributes);
                    break;
                case 77:
                    if (!key.equals("")) {
                        break;
                    }

                    if (val.startsWith(tokens[39])) {
                        /** Material built from an inline RGB value */
                        String selRGB = val.substring(tokens[41].length()).trim();
                        String rgb[] = selRGB.split("");
                        Material localMaterial =
                                ColorPalette.createMaterial(Integer.parseInt(rgb[0].trim()),
                                        Integer.parseInt(rgb[1].trim()),
                                        Integer.parseInt(rgb[2].trim()),
                                        lightingLevel);
                        appearance.setMaterial(localMaterial);
                        break;
                    }

                    appearance.setMaterial((Material) lookupValue(val, materials));
                    break;
                default:
                    break;
            }
        }

        return appearance;
    }

    /**
     * Builds a serialized specification string from the style caches.
     *
     * <p>
     * Each attribute group is resolved from the caches using keys built from
     * the base key, the {@link ItemState} and the selection key; missing
     * entries fall back to state-dependent defaults.
     *
     * @param state item interaction state
     * @param mode base key of the style lookup
     * @param resolvedSelectionKey selection key
     * @param shapeKey not used
     * @param schemeColor scheme base color
     * @param style active shape style hints
     * @param projectionFlag projection hint
     * @param transparencies transparency cache
     * @param polygons polygon cache
     * @param lines line cache
     * @param points point cache
     * @param materials material cache
     * @return generated serialized specification
     */
    public static String buildSpecString(ItemState state,
                                         String mode,
                                         String resolvedSelectionKey,
                                         String shapeKey,
                                         Color schemeColor,
                                         ShapeStyle style,
                                         boolean projectionFlag,
                                         Map<String, TransparencyAttributes> transparencies,
                                         Map<String, PolygonAttributes> polygons,
                                         Map<String, LineAttributes> lines,
                                         Map<String, PointAttributes> points,
                                         Map<String, Material> materials) {

        /** Candidate lookup keys, most specific first */
        String keys[] = new String[4];
        keys[0] = mode + "" + AppContext.stateKey(state) + "" + resolvedSelectionKey;
        keys[1] = mode + "" + resolvedSelectionKey;
        keys[2] = mode + "" + AppContext.stateKey(state);
        keys[3] = mode;
        String l = null;

        AppearanceSpec spec = new AppearanceSpec();

        if ((l = findFirstKey(keys, lines)) == null) {

            switch (state) {
                case SELECTED_VERTEX:
                    l = tokens[26];
                    break;
                case SELECTED:
                    l = tokens[17];
                    break;
                case HOVERED:
                    l = tokens[23];
                    break;
                case UNSELECTED:
                default:
                    l = "";
            }
        }

        spec.setLineSpec(l);

        String p = null;

        if ((p = findFirstKey(keys, points)) == null) {

            switch (state) {
                case SELECTED_VERTEX:
                    p = tokens[4];
                    break;
                case SELECTED:
                    p = tokens[26];
                    break;
                case HOVERED:
                    p = tokens[19];
                    break;
                case UNSELECTED:
                default:
                    p = "";
            }
        }

        spec.setPointSpec(p);

        String x;

        x = findFirstKey(keys, polygons);
        x = x == null ? "" : x;
        spec.setPolygonSpec(x);

        String t = null;

        if (tokens[56].equals(resolvedSelectionKey)) {

            if (state == ItemState.UNSELECTED) {
                t = tokens[46];
            } else {
                t = AppearanceSpec.tokens[35];
            }

        } else {
            t = findFirstKey(keys, transparencies);
        }

        if (style != null && !style.hasFlag(AppearanceSpec.tokens[51]) && !projectionFlag) {
            TransparencyAttributes a = (TransparencyAttributes) lookupFirstValue(keys, transparencies);

            if (a != null && a.getTransparency() != 1) {
                t = "";
            }
        }

        t = t == null ? "" : t;
        spec.setTransparencySpec(t);

        String M;

        if ((M  = findFirstKey(keys, materials)) == null
                || state == ItemState.SELECTED_VERTEX) {
            Color3f rgb = ColorPalette.resolveVectorForState(state, mode, schemeColor);
            int r255 = (int) (255.f * rgb.x);
            int g255 = (int) (255.f * rgb.y);
            int b255 = (int) (255.f * rgb.z);
            M = tokens[7] + r255 + "" + g255 + "" + b255;
        }

        spec.setLabel(M);
        spec.setTextureSpec("");

        return spec.joinSpec("\n");
    }

    /**
     * Returns the texture file system path.
     *
     * @return texture path
     */
    public Path getTexturePath() {
        return texturePath;
    }

    /**
     * Convenience factory constructing a simplified texture-based appearance spec.
     *
     * @param name appearance name
     * @param textureFileTransparent sets full transparency when true
     * @param textureFilePath texture file reference
     * @return configured {@code AppearanceSpec}
     */
    public static AppearanceSpec create(String name,
                                        boolean textureFileTransparent,
                                        String textureFilePath) {

        AppearanceSpec spec = new AppearanceSpec();

        if (textureFileTransparent) {
            spec.setTransparency(1);
        }

        spec.setPolygonAttributes(true, PolygonAttributes.CULL_NONE, PolygonAttributes.POLYGON_FILL);
        spec.setName(name);

        Path path = Paths.get(textureFilePath);
        spec.setTexture(path.toString(), path, null);

        return spec;
    }
}
