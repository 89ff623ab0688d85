/*
 * Holds the parameters of one patch operation for one mode: defaults come from the field
 * initialisers, and a copy constructor duplicates every field. PatchManager keeps such objects in
 * maps keyed by mode and filters them by intensity; the accessors are plain reads and writes with
 * no range checks.
 */
package unnamed;

import java.awt.Color;

/** The settings of one patch operation: type, colours, values, tone and intensity. */
public class PatchSettings {

    /**
     * Final, and the key under which PatchManager.store files its copy, so there is at most one
     * stored entry per mode.
     */
    final Mode mode;
    private byte type;
    private Color primaryColor = Color.WHITE;
    private Color secondaryColor = Color.BLACK;
    private float value1 = 50;
    private float value2 = 0.5f;
    private float contrast;
    private float gamma = 1;
    private float saturation = 1;
    private byte modeValue = 1;
    private byte intensity = 32;

    /** The defaults of the mode. */
    public PatchSettings(Mode mode) {
        this.mode = mode;
    }

    /** A copy. */
    public PatchSettings(PatchSettings s) {
        // Copies each field so later edits to the source don't reach this copy; the Color objects
        // are shared, which does no harm since Color is immutable.
        this(s.mode);
        type = s.type;
        primaryColor = s.primaryColor;
        secondaryColor = s.secondaryColor;
        value1 = s.value1;
        value2 = s.value2;
        contrast = s.contrast;
        gamma = s.gamma;
        saturation = s.saturation;
        modeValue = s.modeValue;
        intensity = s.intensity;
    }

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public Color getPrimaryColor() {
        return primaryColor;
    }

    public void setPrimaryColor(Color c) {
        primaryColor = c;
    }

    public Color getSecondaryColor() {
        return secondaryColor;
    }

    public void setSecondaryColor(Color c) {
        secondaryColor = c;
    }

    public float getValue1() {
        return value1;
    }

    public void setValue1(float v) {
        value1 = v;
    }

    public float getValue2() {
        return value2;
    }

    public void setValue2(float v) {
        value2 = v;
    }

    public float getContrast() {
        return contrast;
    }

    public void setContrast(float v) {
        contrast = v;
    }

    public float getGamma() {
        return gamma;
    }

    public void setGamma(float v) {
        gamma = v;
    }

    public float getSaturation() {
        return saturation;
    }

    public void setSaturation(float v) {
        saturation = v;
    }

    public byte getModeValue() {
        return modeValue;
    }

    public void setModeValue(byte v) {
        modeValue = v;
    }

    /** 1..255: the byte is read unsigned, so 128 stays 128. */
    public int getIntensity() {
        return Byte.toUnsignedInt(intensity);
    }

    /**
     * The raw byte is stored; getIntensity reads it unsigned, so setIntensity((byte) -56) reads
     * back as 200, and that is the value findPatches compares with its minimum.
     */
    public void setIntensity(byte v) {
        intensity = v;
    }
}
