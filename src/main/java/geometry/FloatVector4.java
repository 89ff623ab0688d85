/*
 * A four-component single-precision vector that extends the vecmath Vector4f and mirrors
 * DoubleVector4 through the same Vector4Like accessors. Components are stored as floats, so every
 * double setter and the double-array and Tuple4d constructors narrow their input, while the double
 * getters widen exactly. Length, squared length and normalization come from Vector4f and return
 * floats. normalizeFromFloat first converts a DoubleVector4 argument into a FloatVector4,
 * narrowing each component, so either kind can be normalized into this one.
 */
package geometry;

import org.jogamp.vecmath.Tuple4d;
import org.jogamp.vecmath.Tuple4f;
import org.jogamp.vecmath.Vector4f;

import unnamed.Marker;

public class FloatVector4
extends Vector4f
implements Vector4Like
{
	private static final long serialVersionUID = -7320598015698055669L;

	public FloatVector4() { super(); }

	public FloatVector4(Tuple4f lhs) { super(lhs); }

	public FloatVector4(Tuple4d lhs) { super(lhs); }

	public FloatVector4(float x, float y, float z, float w) { super(x, y, z, w); }

	public FloatVector4(float[] fs) { super(fs[0], fs[1], fs[2], fs[3]); }

	/**
	 * Each element is narrowed to float, so 0.1 becomes the nearest float, and only the first four
	 * elements are read.
	 */
	public FloatVector4(double[] ds) { super((float) ds[0], (float) ds[1], (float) ds[2], (float) ds[3]); }

	@Override
	public double getXDouble() {
		return this.x;
	}

	@Override
	public double getYDouble() {
		return this.y;
	}

	@Override
	public double getZDouble() {
		return this.z;
	}

	@Override
	public double getWDouble() {
		return this.w;
	}

	@Override
	public float getXFloat() {
		return this.x;
	}

	@Override
	public float getYFloat() {
		return this.y;
	}

	@Override
	public float getZFloat() {
		return this.z;
	}

	@Override
	public float getWFloat() {
		return this.w;
	}

	/**
	 * Narrowing cast: values beyond float range become Infinity, and precision beyond about seven
	 * digits is dropped.
	 */
	@Override
	public void setXDouble(double x) {
		this.x = (float) x;
	}

	@Override
	public void setYDouble(double y) {
		this.y = (float) y;
	}

	@Override
	public void setZDouble(double z) {
		this.z = (float) z;
	}

	@Override
	public void setWDouble(double w) {
		this.w = (float) w;
	}

	@Override
	public void setXFloat(float x) {
		this.x = x;
	}

	@Override
	public void setYFloat(float y) {
		this.y = y;
	}

	@Override
	public void setZFloat(float z) {
		this.z = z;
	}

	@Override
	public void setWFloat(float w) {
		this.w = w;
	}

    /**
     * Never accepts any visitor, whatever is passed.
     */
    @Override
    public boolean accepts(Visitor visitor) {
        return false;
    }

    /**
     * For (1, 2, 2, 4) this returns 5.0f, computed in float precision.
     */
    @Override
    public float getLengthFloat() {
        return super.length();
    }

    @Override
    public float getLengthSquaredFloat() {
        return super.lengthSquared();
    }

    @Override
    public void normalizeSelfFloat() {
        super.normalize();
    }

    @Override
    public void normalizeFromFloat(Vector4Like other) {
        Marker[] markers = MarkerState.getMarkers();
        // A DoubleVector4 is not a Vector4f, so it is narrowed into a float copy before
        // normalizing.
        if (other instanceof DoubleVector4) {
            super.normalize(new FloatVector4((DoubleVector4) other));
            return;
        }
        // Any other Vector4Like implementation reaching this cast throws ClassCastException.
        super.normalize((FloatVector4) other);
    }
}
