/*
 * Declares getters and setters for four coordinates in both double and float form, several
 * distance measures and a projection taken against another provider, and a Visitor hook.
 */
package geometry;

import org.jogamp.vecmath.Point4f;

/** A 4D point read and written in double or float precision, with distances and projection. */
public interface Tuple4Provider {
	double getXDouble();
	double getYDouble();
	double getZDouble();
	double getWDouble();
	float getXFloat();
	float getYFloat();
	float getZFloat();
	float getWFloat();
	void setXDouble(double x);
	void setYDouble(double y);
	void setZDouble(double z);
	void setWDouble(double w);
	void setXFloat(float x);
	void setYFloat(float y);
	void setZFloat(float z);
	void setWFloat(float w);
	boolean accepts(Visitor visitor);
	float distanceTo(Tuple4Provider other);
	float distanceL1To(Tuple4Provider other);
	float distanceLinfTo(Tuple4Provider other);
	float distanceSquaredTo(Tuple4Provider other);
	void projectOnto(Tuple4Provider other);

	/**
	 * Reads the four float getters into a new Point4f on each call.
	 */
	default Point4f toPoint4f() { return new Point4f(getXFloat(), getYFloat(), getZFloat(), getWFloat()); }
}
