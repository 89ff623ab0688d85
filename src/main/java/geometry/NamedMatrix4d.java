/*
 * A 4x4 double matrix built on the vecmath Matrix4d, with a name held in a static field, so one
 * name is shared by the class and every instance.
 */
package geometry;

import org.jogamp.vecmath.Matrix4d;

public class NamedMatrix4d
extends Matrix4d
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Static, so a change here is seen through getName from any caller.
	 */
	public static void setName(String name) {
		NamedMatrix4d.name = name;
	}
	
	public static String getName() {
		return name;
	}
	
	public NamedMatrix4d() {
		super();
	}
	
	public NamedMatrix4d(NamedMatrix4d other) { super(other); }
	
	public NamedMatrix4d(Matrix4Holder holder) { super(holder); }
	
	private static String name;
	
	/**
	 * Matrix4d reads the array as sixteen values in row-major order.
	 */
	public NamedMatrix4d(double[] values) { super(values); }

	static { if (getName() == null) setName(""); }
}
