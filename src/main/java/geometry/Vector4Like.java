/*
 * Declares a 4D vector whose components are read and written as double or float, with a visitor
 * hook. Length, squared length and both normalise operations exist in each precision, and each
 * default hands off to its twin in the other precision.
 */
package geometry;

/** A 4D vector read and written in double or float precision; each precision's length and normalise default to the other's. */
public interface Vector4Like {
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

	/**
	 * Each double default calls its float twin and each float default calls the double one back,
	 * so an implementation must override at least one of each pair or the call recurses until the
	 * stack overflows.
	 */
	default double getLengthDouble() { return getLengthFloat(); }
	default double getLengthSquaredDouble() { return getLengthSquaredFloat(); }
	default void normalizeSelfDouble() { normalizeSelfFloat(); }
	default void normalizeFromDouble(Vector4Like other) { normalizeFromFloat(other); }
	/**
	 * The float defaults narrow the double result with a cast, so a length of 1e40 becomes
	 * Infinity.
	 */
	default float getLengthFloat() { return (float) getLengthDouble(); }
	default float getLengthSquaredFloat() { return (float) getLengthSquaredDouble(); }
	default void normalizeSelfFloat() { normalizeSelfDouble(); }
	default void normalizeFromFloat(Vector4Like other) { normalizeFromDouble(other); }
}
