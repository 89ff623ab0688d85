/*
 * A mutable float point in four dimensions that extends the vecmath Point4f and exposes its
 * components through Tuple4Provider accessors in double and float form. Constructors accept float
 * or double arrays and tuples. The three-component tuple constructors set w to 0. The distance and
 * projection methods convert the other provider with toPoint4f and then delegate to the matching
 * Point4f operation, so the metrics are computed over all four components in float precision.
 */
package geometry;

import org.jogamp.vecmath.Point4f;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;
import org.jogamp.vecmath.Tuple4d;
import org.jogamp.vecmath.Tuple4f;

import unnamed.Marker;

public class MutablePoint4f
extends Point4f
implements Tuple4Provider
{
	private static final long serialVersionUID = -4643231239614665871L;

	public MutablePoint4f() {
		super();
	}

	public MutablePoint4f(Tuple4f lhs) {
		super(lhs);
	}

	public MutablePoint4f(Tuple4d lhs) {
		super(lhs);
	}

	public MutablePoint4f(float x, float y, float z, float w) {
		super(x, y, z, w);
	}

	public MutablePoint4f(float[] fs) {
		super(fs[0], fs[1], fs[2], fs[3]);
	}

	/**
	 * Each double is narrowed to float, and only the first four elements are read.
	 */
	public MutablePoint4f(double[] ds) {
		super((float) ds[0], (float) ds[1], (float) ds[2], (float) ds[3]); MarkerState.getMarkers(); { if (Marker.getCurrent() == null) MarkerState.setMarkers(new Marker[2]); };
	}

	/**
	 * The missing fourth component is set to 0, so (1.5, 2, 3) becomes (1.5, 2, 3, 0).
	 */
	public MutablePoint4f(Tuple3d lhs) { super((float) lhs.x, (float) lhs.y, (float) lhs.z, 0.0F); }

	public MutablePoint4f(Tuple3f lhs) { super(lhs.x, lhs.y, lhs.z, 0.0F); }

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
     * Euclidean distance: from (0, 0, 0, 0) to (1, 2, 2, 4) this is 5.
     */
    @Override
    public float distanceTo(Tuple4Provider other) {
        return super.distance(other.toPoint4f());
    }

    /**
     * Sum of absolute component differences: for the same two points this is 1 + 2 + 2 + 4 = 9.
     */
    @Override
    public float distanceL1To(Tuple4Provider other) {
        return super.distanceL1(other.toPoint4f());
    }

    /**
     * Largest absolute component difference: for the same two points this is 4.
     */
    @Override
    public float distanceLinfTo(Tuple4Provider other) {
        return super.distanceLinf(other.toPoint4f());
    }

    /**
     * Avoids the square root, giving 25 for the same two points, which is useful for comparing
     * distances.
     */
    @Override
    public float distanceSquaredTo(Tuple4Provider other) {
        return super.distanceSquared(other.toPoint4f());
    }

    /**
     * Point4f.project divides the other point's x, y and z by its w, stores the result here and
     * sets w to 1: (2, 4, 6, 2) becomes (1, 2, 3, 1).
     */
    @Override
    public void projectOnto(Tuple4Provider other) {
    		super.project(other.toPoint4f());
    }
}
