/*
 * Builds and caches Java 3D appearances and AWT colors for drawing scene items, using named
 * attribute bundles and per-name color tables. The static setup and loadSettings fill shared
 * values: colors, radii, lighting levels, alpha-test settings and axis colors. Each palette
 * instance reads those values when it is built or when it creates an appearance, so settings
 * loaded later reach only later palettes and newly created appearances. The constructor registers
 * copies of line, point, polygon and transparency bundles under entries of a string table filled
 * at class load. getAppearance turns its arguments into a key through AppearanceSpec, builds the
 * appearance on a miss and caches it, and selectAppearance layers per-call opacity and wireframe
 * changes on clones of the cached result.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import geometry.RgbColor;
import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.LineAttributes;
import org.jogamp.java3d.Material;
import org.jogamp.java3d.PointAttributes;
import org.jogamp.java3d.PolygonAttributes;
import org.jogamp.java3d.RenderingAttributes;
import org.jogamp.java3d.TextureAttributes;
import org.jogamp.java3d.TransparencyAttributes;

/**
 * Static members hold shared color tables and settings, while each instance owns its attribute
 * maps, its appearance cache and the base attributes passed to AppearanceSpec.
 */
public class ColorPalette {

    static public Appearance newAppearance() {
        return new Appearance();
    }

    /**
     * Prefers the predefined Color object of a NamedColor whose vector matches exactly; any other
     * vector is converted component by component.
     */
    static public Color colorOfVector(RgbColor vector) {
        for (NamedColor namedColor : NamedColor.values()) {
            // The match is by equals, so a vector that differs from a named one only by rounding
            // falls through to the conversion below.
            if (namedColor.vector().equals(vector)) {
                return namedColor.color();
            }
        }
        // Each component is scaled by 255 and truncated, e.g. (1.0, 0.5, 0.0) gives (255, 127, 0);
        // components outside 0 to 1 give values that java.awt.Color rejects with an
        // IllegalArgumentException.
        return new Color((int) (255 * vector.x), (int) (255 * vector.y), (int) (255 * vector.z));
    }

    // Instance fields
    private LineAttributes baseLineAttributes = null;
    /**
     * Template material whose shininess comes from the static shininess value at construction
     * time.
     */
    private Material baseMaterial = null;

    // Appearance units
    private ColoringAttributes coloringAttributes = null;
    private RenderingAttributes renderingAttributes = null;
    private TextureAttributes textureAttributes = null;

    // White color
    final static public Color whiteColor = NamedColor.COLOR_WHITE.color();
    final static public RgbColor whiteVector = NamedColor.COLOR_WHITE.vector();
    
    // Red color
    final static public Color redColor = NamedColor.COLOR_RED.color();
    final static public RgbColor redVector = NamedColor.COLOR_RED.vector();
    
    // Green 
    final static public Color greenColor = NamedColor.COLOR_GREEN.color();
    final static public RgbColor greenVector = NamedColor.COLOR_GREEN.vector();

    // Blue
    final static public Color blueColor = NamedColor.COLOR_BLUE.color();
    final static public RgbColor blueVector = NamedColor.COLOR_BLUE.vector();

    // Yellow
    final static public Color yellowColor = NamedColor.COLOR_YELLOW.color();
    final static public RgbColor yellowVector = NamedColor.COLOR_YELLOW.vector();

    // Light gray
    final static public Color lightGrayColor = NamedColor.COLOR_LIGHT_GRAY.color();
    final static public RgbColor lightGrayVector = NamedColor.COLOR_LIGHT_GRAY.vector();

    // Dark gray
    final static public Color darkGrayColor = NamedColor.COLOR_DARK_GRAY.color();
    final static public RgbColor darkGrayVector = NamedColor.COLOR_DARK_GRAY.vector();

    // Black
    final static public Color blackColor = NamedColor.COLOR_BLACK.color();
    final static public RgbColor blackVector = NamedColor.COLOR_BLACK.vector();

    /**
     * Attribute bundles keyed by name; each value is a deep clone made by the put helpers, so one
     * local bundle registered under several names yields separate objects per name.
     */
    private Map<String, TransparencyAttributes> transparencyAttributesByName = new HashMap<String, TransparencyAttributes>();
    private Map<String, PolygonAttributes> polygonAttributesByName = new HashMap<String, PolygonAttributes>();
    private Map<String, LineAttributes> lineAttributesByName = new HashMap<String, LineAttributes>();
    private Map<String, PointAttributes> pointAttributesByName = new HashMap<String, PointAttributes>();

    private Map<String, Material> materialsByName = new HashMap<String, Material>();

    // Appearance cache keyed by appearance key
    private Map<String, Appearance> appearanceCache = new HashMap<String, Appearance>();

    // Default appearance
    public Appearance defaultAppearance = null;

    static private final boolean debugFlag = false;

    /**
     * Color and vector used for the SELECTED_VERTEX state; loadSettings can replace both together
     * so they stay in step.
     */
    static public Color selectedVertexColor = whiteColor;

    static public RgbColor selectedVertexVector = whiteVector;
    /**
     * Returned by resolveVectorForState when no override applies and the caller passes no fallback
     * color.
     */
    static public RgbColor fallbackVector = blueVector;

    /**
     * Lighting levels filled in a cascade by loadSettings, where a broader setting seeds the
     * narrower ones before they are read themselves.
     */
    static private float ambientLevel = 1f;
    static private float diffuseLevel = 1f;
    static private float specularLevel = 1f;
    static private float emissiveLevel = 1f;

    /**
     * Radii passed to AppearanceSpec.buildAppearance each time an appearance is created, so
     * changes made by loadSettings affect appearances created afterwards.
     */
    static private float baseRadius = 1.0f;
    static private float shaftRadius = 1.0f;
    static private float tipRadius = 1.0f;

    // Configurable alpha test
    static private int alphaTestFunction = 2;
    /**
     * Alpha-test function and value are copied into renderingAttributes by the constructor, so
     * only palettes built after loadSettings see loaded values.
     */
    static private float alphaTestValue = 1.0f;
    static private float shininess = 64;  // default

    static public float vertexScale = 1.0f;
    static public float edgeScale = 2.0f;

    static public float labelScale = 5f;  

    /**
     * Filled at the end of the static initializer, after the string table exists, because the font
     * family is read from it.
     */
    final static public Hashtable<TextAttribute, Object> labelFontAttributes = new Hashtable<TextAttribute, Object>();

    final static public int textureMode = 5;

    // Maps
    static public Map<String, RgbColor> selectionVectors = new HashMap<>();

    /**
     * Per-name base colors consulted by resolveBaseVector after any material color; filled only
     * through putKeyedVector.
     */
    static public Map<String, RgbColor> keyedVectors = new HashMap<>();


    /**
     * Replaces any earlier vector stored under the same name.
     */
    private static void putSelectionVector(RgbColor vector, String className) {
        selectionVectors.put(className, vector);
    }

    /**
     * Public entry for registering a base color for a name; a later call with the same name
     * replaces the earlier vector.
     */
    static public void putKeyedVector(RgbColor vector, String className) {
        keyedVectors.put(className, vector);
    }

    /**
     * Resolves a base color in order of precedence: the diffuse color of the appearance's material
     * when both exist, then the vector registered for the name, then the fallback color scaled
     * from 0 to 255 down to 0 to 1.
     */
    static public RgbColor resolveBaseVector(ItemState itemState, String className, Color fallback, Appearance appearance) {
        if (appearance != null) {
            Material material = appearance.getMaterial();
            if (material != null) {
                RgbColor out = new RgbColor();
                material.getDiffuseColor(out);
                return out;
            }
        }
        RgbColor vector = null;
        // containsKey followed by get still yields null when a name was registered with a null
        // vector, which the check below treats like a missing name.
        if (keyedVectors.containsKey(className)) {
            vector = keyedVectors.get(className);
        }
        if (vector != null) {
            return vector;
        } else {
            // Reached only when no material and no registered vector exist; a null fallback then
            // raises a NullPointerException. Example: Color(255, 0, 51) becomes (1.0, 0.0, 0.2).
            return new RgbColor(fallback.getRed() / 255f, fallback.getGreen() / 255f, fallback.getBlue() / 255f);
        }
    }

    /**
     * Same precedence as resolveBaseVector but reads selectionVectors, and a SELECTED_VERTEX state
     * returns the shared selected-vertex vector before the appearance is even looked at.
     */
    static public RgbColor resolveSelectionVector(ItemState itemState, String className, Color fallback, Appearance appearance) {
        if (itemState == ItemState.SELECTED_VERTEX) {
            return selectedVertexVector;
        }
        RgbColor vector = null;
        if (appearance != null) {
            Material material = appearance.getMaterial();
            if (material != null) {
                RgbColor out = new RgbColor();
                material.getDiffuseColor(out);
                return out;
            }
        }
        // selectionVectors is filled by the constructor through putSelectionVector, so before any
        // palette exists this lookup finds nothing.
        if (selectionVectors.containsKey(className)) {
            vector = selectionVectors.get(className);
        }
        if (vector != null) {
            return vector;
        } else {
            return new RgbColor(fallback.getRed() / 255f, fallback.getGreen() / 255f, fallback.getBlue() / 255f);
        }
    }

    /**
     * Color counterpart of resolveSelectionVector: the material's diffuse color and registered
     * vectors pass through colorOfVector, so a vector equal to a named one returns that named
     * Color object.
     */
    static public Color resolveSelectionColor(ItemState itemState, String className, Color fallback, Appearance appearance) {
        if (itemState == ItemState.SELECTED_VERTEX) {
            return selectedVertexColor;
        }
        RgbColor vector = null;
        if (appearance != null) {
            Material material = appearance.getMaterial();
            if (material != null) {
                RgbColor out = new RgbColor();
                material.getDiffuseColor(out);
                return colorOfVector(out);
            }
        }
        if (selectionVectors.containsKey(className)) {
            vector = selectionVectors.get(className);
        }
        if (vector != null) {
            return colorOfVector(vector);
        } else {
            // The fallback Color is returned unchanged, so a null fallback gives a null result
            // here rather than an exception.
            return fallback;
        }
    }

    // Maps
    static public Map<String, RgbColor> overrideVectors = new HashMap<>();

    /**
     * Overrides take precedence over the state and fallback in resolveVectorForState; a repeated
     * name keeps the last vector.
     */
    private static void putOverrideVector(RgbColor vector, String className) {
        overrideVectors.put(className, vector);
    }

    /**
     * Same conversion as the last step of colorOfVector but without the named-color lookup, so it
     * always creates a new Color.
     */
    static public Color vectorToColor(RgbColor vector) {
        return new Color((int) (255 * vector.x), (int) (255 * vector.y), (int) (255 * vector.z));
    }

    /**
     * Inverse of vectorToColor up to rounding: Color(255, 128, 0) gives (1.0, about 0.502, 0.0),
     * and converting back yields (255, 128, 0).
     */
    static public RgbColor colorToVector(Color color) {
        return new RgbColor(color.getRed() / 255f, color.getGreen() / 255f, color.getBlue() / 255f);
    }

    /**
     * Set by loadSettings and read by the constructor when it registers override vectors, so their
     * values at construction time are what the override map holds.
     */
    static private RgbColor redAxisVector;
    static private RgbColor greenAxisVector;
    static private RgbColor blueAxisVector;

    /**
     * Integer components from 0 to 255 are scaled to 0 to 1, e.g. (255, 0, 0) gives a pure red
     * diffuse color.
     */
    public static Material createMaterial(int red, int green, int blue, float shininess) {
        RgbColor rgb = new RgbColor(red / 255f, green / 255f, blue / 255f);
        Material material = new Material(); {
            // Java 3D allows reading and changing a material's components after it is live or
            // compiled only when these capabilities are set beforehand.
            material.setCapability(Material.ALLOW_COMPONENT_READ);
            material.setCapability(Material.ALLOW_COMPONENT_WRITE);
            material.setLightingEnable(true);
            material.setShininess(shininess);
            material.setDiffuseColor(rgb);
            // Black ambient and mid-gray specular are fixed here, so only the diffuse color and
            // shininess vary between materials made by this method.
            material.setAmbientColor(new RgbColor(0f, 0f, 0f));
            material.setSpecularColor(new RgbColor(0.5f, 0.5f, 0.5f));
        }
        return material;
    }

    /**
     * Copies settings into the shared static fields; the casts need Double values for the float
     * settings and an Integer for the alpha-test function, otherwise a ClassCastException ends the
     * load partway, leaving earlier fields already changed.
     */
    static public void loadSettings(AppContext ctx) {
        // A null context is replaced by a new ConfigMap so the reads below still have a map to
        // query.
        ConfigMap settings = ctx == null ? new ConfigMap() : ctx.getSettings();
        // Shininess
        if (settings.contains(stringTable[104])) {
            float shininess = (float) ((Double) settings.get(stringTable[7])).doubleValue();
            ColorPalette.shininess = shininess;
        }
        // Vector and color are updated together so resolveSelectionVector and
        // resolveSelectionColor keep agreeing for selected vertices.
        if (settings.contains(stringTable[63])) {
            RgbColor selectedColor = (RgbColor) settings.get(stringTable[95]);
            selectedVertexVector = selectedColor;
            selectedVertexColor = colorOfVector(selectedColor);
        }
        // The base radius seeds tip and shaft, which later settings may override one by one.
        if (settings.contains(stringTable[72])) {
            baseRadius = (float) ((Double) settings.get(stringTable[70])).doubleValue();
            tipRadius = baseRadius;
            shaftRadius = baseRadius;
        }
        // A tip setting also seeds the shaft radius, which a shaft setting can still replace
        // below.
        if (settings.contains(stringTable[39])) {
            tipRadius = (float) ((Double) settings.get(stringTable[5])).doubleValue();
            shaftRadius = tipRadius;
        }
        // The shaft setting is applied last among the radius settings, so it wins over both
        // earlier seeds.
        if (settings.contains(stringTable[6])) {
            shaftRadius = (float) ((Double) settings.get(stringTable[42])).doubleValue();
        }
        // Without a tip setting the tip radius is derived from the shaft: base 0.5 alone gives
        // shaft 0.5 and tip 1.0, and base 0.5 with shaft 0.2 gives tip 0.4.
        if (!settings.contains(stringTable[39])) tipRadius = 2 * shaftRadius;

        // The ambient setting seeds all four levels; the specular setting below reseeds specular,
        // diffuse and emissive, and the last two settings set one level each.
        if (settings.contains(stringTable[84])) {
            ambientLevel = (float) ((Double) settings.get(stringTable[3])).doubleValue();
            specularLevel = ambientLevel;
            diffuseLevel = ambientLevel;
            emissiveLevel = ambientLevel;
        }

        if (settings.contains(stringTable[64])) {
            specularLevel = (float) ((Double) settings.get(stringTable[14])).doubleValue();
            diffuseLevel = specularLevel;
            emissiveLevel = specularLevel;
        }

        if (settings.contains(stringTable[27])) {
            diffuseLevel = (float) ((Double) settings.get(stringTable[2])).doubleValue();
        }

        if (settings.contains(stringTable[75])) {
            emissiveLevel = (float) ((Double) settings.get(stringTable[0])).doubleValue();
        }

        // The function is stored as the Integer read from the settings, and the value as a float.
        if (settings.contains(stringTable[20])) {
            alphaTestFunction = (Integer) settings.get(stringTable[47]);
        }
        if (settings.contains(stringTable[8])) {
            alphaTestValue = (float) ((Double) settings.get(stringTable[17])).doubleValue();
        }

        // Axis vectors are reread on every call, so a missing setting resets them to the standard
        // colors below.
        redAxisVector = (RgbColor) settings.get(stringTable[99]);
        greenAxisVector = (RgbColor) settings.get(stringTable[91]);
        blueAxisVector = (RgbColor) settings.get(stringTable[55]);

        // Each missing axis vector is built from the matching java.awt.Color constant: pure red,
        // green or blue.
        if (redAxisVector == null) {
            redAxisVector = new RgbColor(Color.red);
        }
        if (greenAxisVector == null) {
            greenAxisVector = new RgbColor(Color.green);
        }
        if (blueAxisVector == null) {
            blueAxisVector = new RgbColor(Color.blue);
        }
    }

    /**
     * Builds the base attributes, registers deep copies of the attribute bundles and override
     * vectors under string-table names, then creates defaultAppearance directly through
     * createAppearance, so that appearance is not placed in appearanceCache.
     */
    public ColorPalette() {
        // Width 1, solid and antialiased; handed to AppearanceSpec.buildAppearance with every
        // appearance this palette creates.
        baseLineAttributes = new LineAttributes(1.0f, LineAttributes.PATTERN_SOLID, true); {
            baseLineAttributes.setLineAntialiasingEnable(true);
            baseLineAttributes.setCapability(1);
        }
        baseMaterial = new Material(); {
            baseMaterial.setCapability(Material.ALLOW_COMPONENT_READ);
            baseMaterial.setCapability(Material.ALLOW_COMPONENT_WRITE);
            baseMaterial.setLightingEnable(true);
            // Reads the static shininess at construction time, so a later loadSettings does not
            // change this material.
            baseMaterial.setShininess(shininess);
        }
        coloringAttributes = new ColoringAttributes(); {
            coloringAttributes.setShadeModel(ColoringAttributes.NICEST);
        }

        // Capabilities are set before the attributes can go live, since Java 3D allows them to be
        // set only then.
        renderingAttributes = new RenderingAttributes(); {
            renderingAttributes.setCapability(3);
            renderingAttributes.setCapability(11);
            renderingAttributes.setCapability(1);
            renderingAttributes.setCapability(13);
            renderingAttributes.setCapability(10);
            // Alpha-test settings come from the static fields as they stand now, so values loaded
            // later do not reach this palette.
            renderingAttributes.setAlphaTestFunction(alphaTestFunction);
            renderingAttributes.setAlphaTestValue(alphaTestValue);
        }

        // The texture mode comes from the fixed textureMode constant.
        textureAttributes = new TextureAttributes();
        textureAttributes.setTextureMode(textureMode);

        // Generate attribute bundles and save for later
        PointAttributes pointAttributes = new PointAttributes(); {
            pointAttributes.setPointSize(20.0f);
            pointAttributes.setPointAntialiasingEnable(false);
        }
        // The put helpers store a deep clone, so the local bundle can be changed or reused after
        // registration without touching the stored copy.
        putPointAttributes(pointAttributes, stringTable[45]);
        // Writes into the static selectionVectors, so every new palette re-registers this entry
        // for all callers.
        putSelectionVector(redVector, stringTable[22]);

        // Dotted, wide, antialiased line
        LineAttributes dottedLineAttributes = new LineAttributes(); {
            dottedLineAttributes.setLineAntialiasingEnable(true);
            dottedLineAttributes.setLineWidth(2);
            dottedLineAttributes.setLinePattern(LineAttributes.PATTERN_DOT);
        }
        putLineAttributes(dottedLineAttributes, stringTable[73]);

        // Solid, thin, antialiased line
        LineAttributes lineAttributes = new LineAttributes(); {
            lineAttributes.setLineAntialiasingEnable(true);
            lineAttributes.setLineWidth(1.5f);
        }
        // One local bundle registered under several names gives each name its own clone, and later
        // changes, such as those made by setAllTransparency, apply to each copy separately.
        putLineAttributes(lineAttributes, stringTable[97]);
        putLineAttributes(lineAttributes, stringTable[18]);
        putLineAttributes(lineAttributes, stringTable[28]);

LineAttributes referenceLineAttributes = new LineAttributes(); {
    referenceLineAttributes.setLineAntialiasingEnable(true);
    referenceLineAttributes.setLineWidth(1);
    referenceLineAttributes.setLinePattern(LineAttributes.PATTERN_SOLID);
}
putLineAttributes(referenceLineAttributes, stringTable[50]);
        putLineAttributes(referenceLineAttributes, stringTable[32]);
        putLineAttributes(referenceLineAttributes, stringTable[88]);
        putLineAttributes(referenceLineAttributes, stringTable[102]);
        
        LineAttributes wideLineAttributes = new LineAttributes();
        wideLineAttributes.setLineAntialiasingEnable(true);
        wideLineAttributes.setLineWidth(2);
        wideLineAttributes.setLinePattern(LineAttributes.PATTERN_SOLID);
        putLineAttributes(wideLineAttributes, stringTable[11]);

        // Dotted, wide, antialiased line
        LineAttributes lineAttribute2 = new LineAttributes(); {
            lineAttribute2.setLineAntialiasingEnable(true);
            lineAttribute2.setLineWidth(2);
            lineAttribute2.setLinePattern(LineAttributes.PATTERN_DOT);
        }

        putLineAttributes(lineAttribute2, stringTable[10]);
        putLineAttributes(lineAttribute2, stringTable[9]);

 LineAttributes lineAttributes2 =new LineAttributes();
            lineAttributes2.setLineAntialiasingEnable(true);
            lineAttributes2.setLineWidth(1);
            lineAttributes2.setLinePattern(LineAttributes.PATTERN_DOT);

        putLineAttributes(lineAttributes2, stringTable[98]);
        putLineAttributes(lineAttributes2, stringTable[89]);

        LineAttributes lineAttributes3 = new LineAttributes(); {
            lineAttributes3.setLineAntialiasingEnable(true);
            lineAttributes3.setLineWidth(1);

        }
        putLineAttributes(lineAttributes3, stringTable[26]);
        putLineAttributes(lineAttributes3, stringTable[48]);
        putLineAttributes(lineAttributes3, stringTable[34]);
        putLineAttributes(lineAttributes3, stringTable[46]);

        LineAttributes lineAttributes4 =new LineAttributes(); {
            lineAttributes4.setLineAntialiasingEnable(true);
            lineAttributes4.setLineWidth(3);

        }
        putLineAttributes(lineAttributes4, stringTable[68]);
        putLineAttributes(lineAttributes4, stringTable[51]);
        putLineAttributes(lineAttributes4, stringTable[35]);
        putLineAttributes(lineAttributes4, stringTable[66]);

        LineAttributes lineAttributes5 = new LineAttributes(); {
            lineAttributes5.setLineAntialiasingEnable(true);
            lineAttributes5.setLineWidth(2);

        }
        putLineAttributes(lineAttributes5, stringTable[44]);

        LineAttributes lineAttribute6 = new LineAttributes(); {
            lineAttribute6.setLineAntialiasingEnable(true);
            lineAttribute6.setLineWidth(6);
        }
        putLineAttributes(lineAttribute6, stringTable[58]);

        LineAttributes lineAttribute7 =new LineAttributes();
            lineAttribute7.setLineAntialiasingEnable(true);
            lineAttribute7.setLineWidth(2);

        putLineAttributes(lineAttribute7, stringTable[85]);
        putLineAttributes(lineAttribute7, stringTable[77]);

// Fill mode without culling and with back-face normals flipped, so surfaces are drawn and lit from
// both sides.
PolygonAttributes polygonAttributes = new PolygonAttributes(); {

            polygonAttributes.setPolygonMode(PolygonAttributes.POLYGON_FILL);
            polygonAttributes.setCullFace(PolygonAttributes.CULL_NONE);
            polygonAttributes.setBackFaceNormalFlip(true);
        }
        putPolygonAttributes(polygonAttributes, stringTable[29]);
        putPolygonAttributes(polygonAttributes, stringTable[82]);
        putPolygonAttributes(polygonAttributes, stringTable[15]);
        putPolygonAttributes(polygonAttributes, stringTable[40]);
        putPolygonAttributes(polygonAttributes, stringTable[30]);
        putPolygonAttributes(polygonAttributes, stringTable[83]);
        putPolygonAttributes(polygonAttributes, stringTable[52]);
        putPolygonAttributes(polygonAttributes, stringTable[4]);

PolygonAttributes polygonAttributes2 =new PolygonAttributes();
            polygonAttributes2.setPolygonMode(PolygonAttributes.POLYGON_FILL);
            polygonAttributes2.setCullFace(PolygonAttributes.CULL_BACK);
        putPolygonAttributes(polygonAttributes2, stringTable[92]);
        putPolygonAttributes(polygonAttributes2, stringTable[90]);
        putPolygonAttributes(polygonAttributes2, stringTable[74]);

PolygonAttributes polygonAttributes3 = new PolygonAttributes(); {
            polygonAttributes3.setPolygonMode(PolygonAttributes.POLYGON_LINE);
            polygonAttributes3.setCullFace(PolygonAttributes.CULL_NONE);

        }
        putPolygonAttributes(polygonAttributes3, stringTable[19]);

// Transparency values from 0.1 up to fully transparent 1.0; setAllTransparency can later overwrite
// all the stored copies at once.
TransparencyAttributes transparencyAttributes = new TransparencyAttributes(); {

            transparencyAttributes.setTransparencyMode(TransparencyAttributes.FASTEST);
            transparencyAttributes.setTransparency(0.1f);
        }
        putTransparencyAttributes(transparencyAttributes, stringTable[59]);
        TransparencyAttributes transparencyAttributes2 = new TransparencyAttributes(); {
            transparencyAttributes2.setTransparencyMode(TransparencyAttributes.FASTEST);
            transparencyAttributes2.setTransparency(0.3f);
        }

        putTransparencyAttributes(transparencyAttributes2, stringTable[56]);
        putTransparencyAttributes(transparencyAttributes2, stringTable[23]);
        putTransparencyAttributes(transparencyAttributes2, stringTable[61]);
        putTransparencyAttributes(transparencyAttributes2, stringTable[62]);
        putTransparencyAttributes(transparencyAttributes2, stringTable[31]);
        putTransparencyAttributes(transparencyAttributes2, stringTable[67]);
        putTransparencyAttributes(transparencyAttributes2, stringTable[53]);
        putTransparencyAttributes(transparencyAttributes2, stringTable[57]);
        putTransparencyAttributes(transparencyAttributes2, stringTable[40]);
        putTransparencyAttributes(transparencyAttributes2, stringTable[30]);
        putTransparencyAttributes(transparencyAttributes2, stringTable[83]);
        putTransparencyAttributes(transparencyAttributes2, stringTable[69]);
        putTransparencyAttributes(transparencyAttributes2, stringTable[103]);
        putTransparencyAttributes(transparencyAttributes2, stringTable[36]);
        putTransparencyAttributes(transparencyAttributes2, stringTable[54]);
        putTransparencyAttributes(transparencyAttributes2, stringTable[13]);
        putTransparencyAttributes(transparencyAttributes2, stringTable[80]);
        putTransparencyAttributes(transparencyAttributes2, stringTable[38]);
        putTransparencyAttributes(transparencyAttributes2, stringTable[1]);
        putTransparencyAttributes(transparencyAttributes2, stringTable[21]);
        putTransparencyAttributes(transparencyAttributes2, stringTable[65]);
        putTransparencyAttributes(transparencyAttributes2, stringTable[60]);

TransparencyAttributes transparencyAttributes3 = new TransparencyAttributes(); {

            transparencyAttributes3.setTransparencyMode(TransparencyAttributes.FASTEST);
            transparencyAttributes3.setTransparency(0.7f);
        }
        putTransparencyAttributes(transparencyAttributes3, stringTable[93]);
TransparencyAttributes transparencyAttributes4 = new TransparencyAttributes(); {

            transparencyAttributes4.setTransparencyMode(TransparencyAttributes.FASTEST);
            transparencyAttributes4.setTransparency(1.0f);
        }

        putTransparencyAttributes(transparencyAttributes4, stringTable[37]);
        putTransparencyAttributes(transparencyAttributes4, stringTable[82]);
        putTransparencyAttributes(transparencyAttributes4, stringTable[96]);
        putTransparencyAttributes(transparencyAttributes4, stringTable[24]);

        // Overrides are written to the static map, so building any palette replaces these entries
        // for all palettes and for static callers of resolveVectorForState.
        putOverrideVector(whiteVector, stringTable[59]);
        putOverrideVector(whiteVector, stringTable[25]);
        putOverrideVector(whiteVector, stringTable[79]);
        // Stores the axis vectors as loadSettings left them; if loadSettings has not run, these
        // entries hold null and resolveVectorForState treats the names as having no override.
        putOverrideVector(redAxisVector, stringTable[33]);
        putOverrideVector(greenAxisVector, stringTable[76]);
        putOverrideVector(blueAxisVector, stringTable[12]);
        putOverrideVector(redVector, stringTable[78]);
        putOverrideVector(blueVector, stringTable[49]);
        putOverrideVector(greenVector, stringTable[43]);
        putOverrideVector(redVector, stringTable[41]);
        putOverrideVector(yellowVector, stringTable[87]);
        putOverrideVector(yellowVector, stringTable[81]);
        putOverrideVector(yellowVector, stringTable[82]);

        putOverrideVector(greenVector, stringTable[40]);
        putOverrideVector(greenVector, stringTable[30]);
        putOverrideVector(redVector, stringTable[83]);
        putOverrideVector(whiteVector, stringTable[101]);
        putOverrideVector(redVector, stringTable[71]);

        // Starting appearance
        defaultAppearance = createAppearance(buildAppearanceKey(ItemState.UNSELECTED, stringTable[86], "", "", yellowColor, null, false));

    }

    /**
     * Resolves a color in order: override for the name, then the selected-vertex vector for that
     * state, then the fallback color, then fallbackVector when the fallback is null.
     */
    static public RgbColor resolveVectorForState(ItemState itemState, String className, Color fallback) {
        RgbColor vector = null;
        // containsKey followed by get still yields null for a name stored with a null vector, and
        // the check below falls through in that case.
        if (overrideVectors.containsKey(className)) {
            vector = overrideVectors.get(className);
        }
        if (vector != null) {
            return vector;
        } else {
            // The switch on the state runs only when no override exists; a null state raises a
            // NullPointerException here, and states other than SELECTED_VERTEX fall through to the
            // fallback.
            switch (itemState) {
                case SELECTED_VERTEX:
                    return selectedVertexVector;
            }
        }
        // Example: state HOVERED, no override and fallback Color(0, 255, 0) gives (0.0, 1.0, 0.0);
        // with a null fallback the result is fallbackVector.
        if (fallback == null) {
            return fallbackVector;
        } else {
            return new RgbColor(fallback.getRed() / 255f, fallback.getGreen() / 255f, fallback.getBlue() / 255f);
        }
    }

    /**
     * Fixed segment counts for other code that builds geometry.
     */
    static public final int labelSegments = 12;
    static public final int ringSegments = 6;
    static public final int pointSegments = 4;
    static public final int cylinderSegments = 12;

    private ConfigMap properties = new ConfigMap();

    /**
     * Builds the cache key with AppearanceSpec from the state, the names, the fallback color, the
     * style, the lighting flag and this palette's attribute maps; equal arguments over unchanged
     * maps give the same key and so the same cached appearance.
     */
    private String buildAppearanceKey(
            ItemState itemState,
            String className,
            String s,
            String extraClassName,
            Color fallbackColor,
            ShapeStyle shapeStyle,
            boolean useLightingEnable) {
        return AppearanceSpec.buildSpecString(
                itemState, className, s, extraClassName, fallbackColor, shapeStyle, useLightingEnable,
                transparencyAttributesByName,
                polygonAttributesByName, lineAttributesByName,
                pointAttributesByName, materialsByName);
    }

    /**
     * Builds a new appearance from a key string with this palette's maps and base attributes,
     * passing the static radii and shininess as they stand at the time of the call.
     */
    private Appearance createAppearance(String name) {
        return AppearanceSpec.buildAppearance(
                name, transparencyAttributesByName,
                polygonAttributesByName, lineAttributesByName,
                pointAttributesByName, materialsByName,
                baseLineAttributes,
                renderingAttributes,
                baseRadius, shaftRadius, tipRadius, shininess);
    }

    /**
     * Stores a deep clone under the name, replacing any earlier entry.
     */
    private void putMaterial(Material material, String className) {
        materialsByName.put(className, (Material) material.cloneNodeComponent(true));
    }

    private void putPointAttributes(PointAttributes pointAttributes, String className) {
        pointAttributesByName.put(className, (PointAttributes) pointAttributes.cloneNodeComponent(true));
    }

    /**
     * Stores a deep clone of the line bundle; a name registered twice keeps the later bundle.
     */
    private void putLineAttributes(LineAttributes lineAttributes, String className) {
        lineAttributesByName.put(className, (LineAttributes) lineAttributes.cloneNodeComponent(true));
    }

    private void putTransparencyAttributes(TransparencyAttributes transparencyAttributes, String className) {
        transparencyAttributesByName.put(className, (TransparencyAttributes) transparencyAttributes.cloneNodeComponent(true));
    }

    private void putPolygonAttributes(PolygonAttributes polygonAttributes, String className) {
        polygonAttributesByName.put(className, (PolygonAttributes) polygonAttributes.cloneNodeComponent(true));
    }

    /**
     * Changes every stored transparency bundle to the same value; null entries are skipped.
     * Appearances already cached keep whatever attributes AppearanceSpec gave them.
     */
    private void setAllTransparency(float value) {
        Iterator<Map.Entry<String, TransparencyAttributes>> tates = transparencyAttributesByName.entrySet().iterator();
        while (tates.hasNext()) {
            Map.Entry<String, TransparencyAttributes> tate = tates.next();
            TransparencyAttributes transparencyAttributes = tate.getValue();
            if (transparencyAttributes != null) {
                transparencyAttributes.setTransparency(value);
            }
        }
    }

    /**
     * AWT composites for 2D drawing, each source-over with a fixed alpha: 0.5 selected, 0.2
     * hovered, 1.0 normal, 0.1 faint.
     */
    static final public Composite selectedComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f);
    static final public Composite hoverComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.2f);
    static final public Composite normalComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f);
    static final public Composite faintComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.1f);
    static final public int zeroLevel = 0;

    /**
     * Returns the cached appearance for the item's state, replaced by a modified clone when an
     * opacity or wireframe change applies; the clones are not cached, so each call that needs one
     * builds a new copy.
     */
    public Appearance selectAppearance(String className, boolean selected, boolean hovered, float opacity, String lineClassName, String extraClassName, Color fallbackColor, ShapeStyle shapeStyle, boolean useLightingEnable) {
        // Selection takes priority over hover, so an item that is both selected and hovered uses
        // SELECTED.
        ItemState itemState = ItemState.UNSELECTED;
        if (selected) {
            itemState = ItemState.SELECTED;
        } else if (hovered) {
            itemState = ItemState.HOVERED;
        }

        // The line class name goes in as the key's third part and no extra class name is passed.
        Appearance appearance = getAppearance(itemState, className, lineClassName, null, fallbackColor, shapeStyle, useLightingEnable);
        // The opacity change applies only to items neither selected nor hovered, when opacity is
        // not the -1.0 sentinel and the line class name differs from that table entry.
        if (!(ColorPalette.stringTable[100].equals(lineClassName)) && !selected && !hovered && opacity != -1.0f) {
            // Cloning keeps the cached appearance unchanged for other callers that share its key.
            Appearance modApp = (Appearance) appearance.cloneNodeComponent(true);
            TransparencyAttributes transparencyAttributes = new TransparencyAttributes(); {
                transparencyAttributes.setTransparencyMode(TransparencyAttributes.FASTEST);
                // Java 3D transparency is the complement of opacity: opacity 0.25 gives
                // transparency 0.75, and opacity 1.0 gives 0.
                transparencyAttributes.setTransparency(1.0f - opacity);
            }
            modApp.setTransparencyAttributes(transparencyAttributes);
            appearance = modApp;
        }
        // Applied after the opacity step, so a wireframe clone keeps any opacity change made
        // above.
        if (AppContext.getInstance() != null && AppContext.getInstance().isWireframe()) {
            Appearance modApp = (Appearance) appearance.cloneNodeComponent(true);
            PolygonAttributes polygonAttributes = new PolygonAttributes();
            polygonAttributes.setPolygonMode(PolygonAttributes.POLYGON_LINE);
            modApp.setPolygonAttributes(polygonAttributes);
            appearance = modApp;
        }
        return appearance;
    }

    /**
     * Returns the cached appearance for the given key parts, creating and caching it when absent.
     */
    public Appearance getAppearance(ItemState itemState, String className, String lineClassName, String extraClassName, Color fallbackColor, ShapeStyle shapeStyle, boolean useLightingEnable) {
        // Reuses an appearance whenever the same key has been built before on this palette.
        Appearance appearance = null;
        String key = buildAppearanceKey(itemState, className, lineClassName, extraClassName, fallbackColor, shapeStyle, useLightingEnable);
        appearance = appearanceCache.get(key);
        // A miss builds the appearance once and keeps it; nothing in this class removes cache
        // entries.
        if (appearance == null) {
            appearance = createAppearance(key);
            appearanceCache.put(key, appearance);
            // Logs the cache size each time it reaches a multiple of ten, e.g. at 10, 20 and 30
            // entries.
            if (appearanceCache.size() % 10 == 0) {
                Log.logger.debug(ColorPalette.stringTable[94] + appearanceCache.size());
            }
        }
        return appearance;
    }

    /**
     * Name strings used as keys for the attribute maps, the color maps and the settings, all read
     * by index.
     */
    private static final String[] stringTable;

    // String table
    static {
        // All 105 slots start as empty strings, so any slot the loop below does not fill still
        // holds a non-null string.
        String[] table = new String[105];
        java.util.Arrays.fill(table, "");
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int chunkLength = 31;
        int position = -1;
        int key = 53;
        boolean secondBlock = false;
        // Each pass reads one chunk of data, turns it into the next table entry and finds the next
        // chunk's length in the character that follows it.
        while (dataLength > 0) {
            position++;
            // position is one past the previous length character here, since it starts at -1 and
            // the increment above runs first.
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            // Each character is XORed with the key combined with one of seven masks, chosen by its
            // index within the chunk modulo 7.
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 19;
                        break;
                    case 1:
                        mask = 56;
                        break;
                    case 2:
                        mask = 75;
                        break;
                    case 3:
                        mask = 68;
                        break;
                    case 4:
                        mask = 40;
                        break;
                    case 5:
                        mask = 24;
                        break;
                    default:
                        mask = 1;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Entries are interned and stored in the next free slot in order, so their table index
            // depends on the order of chunks in the data.
            table[count++] = new String(chars).intern();
            // position now points at the character holding the next chunk's length, if any
            // remains.
            position += chunkLength;
            if (position < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            // After the second block runs out the loop stops; after the first it switches to the
            // second block, with its own key and first chunk length.
            if (secondBlock) {
                break;
            }
            // Switch to the second encoded block
            data = "";
            dataLength = data.length();
            chunkLength = 26;
            position = -1;
            key = 87;
            secondBlock = true;
        }
        // Assigned only after both blocks are read, so every later use sees the finished table.
        stringTable = table;

        // Labeling
        labelFontAttributes.put(TextAttribute.FAMILY, stringTable[16]);
        // White label text at size 15, set once when the class loads.
        labelFontAttributes.put(TextAttribute.FOREGROUND, Color.WHITE);
        labelFontAttributes.put(TextAttribute.SIZE, new Float(15));
    }
}
