/*
 * A four-component double-precision vector that extends the vecmath Vector4d and exposes x, y, z
 * and w through the Vector4Like accessors in both double and float form. The float getters narrow
 * each component with a cast, and the float setters widen it, so a float written and read back is
 * exact, but a double read as float can lose precision. Length, squared length and normalization
 * are delegated to Vector4d. normalizeFromDouble first copies a FloatVector4 argument into a
 * DoubleVector4, so either vector kind can be normalized into this one.
 */
package geometry;

import org.jogamp.vecmath.Tuple4d;
import org.jogamp.vecmath.Tuple4f;
import org.jogamp.vecmath.Vector4d;

import unnamed.Marker;

public class DoubleVector4
extends Vector4d
implements Vector4Like
{
	private static final long serialVersionUID = 6612732478829683039L;

	public DoubleVector4() { super(); }

	public DoubleVector4(Tuple4f lhs) { super(lhs); }

	public DoubleVector4(Tuple4d lhs) { super(lhs); }

	public DoubleVector4(double x, double y, double z, double w) { super(x, y, z, w); }

	/**
	 * Only indexes 0 to 3 are read: extra elements are ignored, and an array shorter than four
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public DoubleVector4(float[] fs) { super(fs[0], fs[1], fs[2], fs[3]); { if (MarkerState.getMarkers() == null) Marker.setNames(new String[3]); }; }

	public DoubleVector4(double[] ds) { super(ds[0], ds[1], ds[2], ds[3]); }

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

	/**
	 * The cast rounds to the nearest float, so a component beyond float range, such as 1e40, reads
	 * back as Infinity.
	 */
	@Override
	public float getXFloat() {
		return (float) this.x;
	}

	@Override
	public float getYFloat() {
		return (float) this.y;
	}

	@Override
	public float getZFloat() {
		return (float) this.z;
	}

	@Override
	public float getWFloat() {
		return (float) this.w;
	}

	@Override
	public void setXDouble(double x) {
		this.x = x;
	}

	@Override
	public void setYDouble(double y) {
		this.y = y;
	}

	@Override
	public void setZDouble(double z) {
		this.z = z;
	}

	@Override
	public void setWDouble(double w) {
		this.w = w;
	}

	/**
	 * Widening float to double is exact, so getXFloat returns the same value afterwards.
	 */
	@Override
	public void setXFloat(float f) {
		this.x = f;
	}

	@Override
	public void setYFloat(float f) {
		this.y = f;
	}

	@Override
	public void setZFloat(float f) {
		this.z = f;
	}

	@Override
	public void setWFloat(float f) {
		this.w = f;
	}

    /**
     * Never accepts any visitor, whatever is passed.
     */
    @Override
    public boolean accepts(Visitor visitor) {
        return false;
    }

    /**
     * Euclidean length over all four components: (1, 2, 2, 4) gives sqrt(1 + 4 + 4 + 16) = 5.
     */
    @Override
    public double getLengthDouble() {
        return super.length();
    }

    @Override
    public double getLengthSquaredDouble() {
        return super.lengthSquared();
    }

    @Override
    public void normalizeSelfDouble() {
        super.normalize();
    }

    /**
     * Sets this vector to the unit-length version of other and leaves other unchanged.
     */
    @Override
    public void normalizeFromDouble(Vector4Like other) {
        Marker[] markers = MarkerState.getMarkers();
        // A FloatVector4 is not a Vector4d, so it is copied through the Tuple4f constructor before
        // normalizing.
        if (other instanceof FloatVector4) {
            super.normalize(new DoubleVector4((FloatVector4) other));
            return;
        }
        // Any other Vector4Like implementation reaching this cast throws ClassCastException.
        super.normalize((DoubleVector4) other);
    }
}
