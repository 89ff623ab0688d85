/*
 * Tests the four-component float and double vectors and points: conversion between precisions,
 * lengths, normalising, distances in several norms, projection, and matrix copies; the second test
 * repeats the normalising with and without a preceding MutablePoint4f construction.
 */
package geometry;

import static org.junit.jupiter.api.Assertions.*;

import org.jogamp.vecmath.Point3d;
import org.junit.jupiter.api.Test;

class Vector4Test {

	@Test
	void convertsNormalisesMeasuresAndProjects() {
		FloatVector4 f = new FloatVector4(new double[] {3, 0, 4, 0});
		DoubleVector4 d = new DoubleVector4(f);
		// (3, 0, 4, 0) has length 5 and squared length 25.
		assertEquals(5, d.getLengthDouble(), 1e-9);
		assertEquals(25, f.getLengthSquaredFloat(), 1e-6);
		d.normalizeFromDouble(f);
		// Normalised, the components are 3/5 = 0.6 and 4/5 = 0.8.
		assertEquals(0.6, d.getXDouble(), 1e-6);
		assertEquals(0.8, d.getZDouble(), 1e-6);
		f.normalizeSelfFloat();
		assertEquals(1, f.getLengthFloat(), 1e-6);

		MutablePoint4f p = new MutablePoint4f(new Point3d(1, 2, 3));
		MutablePoint4f q = new MutablePoint4f(new float[] {4, 6, 3, 0});
		// The differences 3, 4 and 0 give Euclidean 5, squared 25, sum 7 and largest 4.
		assertEquals(5, p.distanceTo(q), 1e-6);
		assertEquals(25, p.distanceSquaredTo(q), 1e-6);
		assertEquals(7, p.distanceL1To(q), 1e-6);
		assertEquals(4, p.distanceLinfTo(q), 1e-6);
		// The projection comes out as exactly half of (2, 4, 6, 2).
		p.projectOnto(new MutablePoint4f(2, 4, 6, 2));
		assertEquals(new MutablePoint4f(1, 2, 3, 1), p);

		Matrix4Holder h = new Matrix4Holder();
		h.rotZ(Math.PI / 2);
		// A matrix rotated about Z is unchanged after copying through two NamedMatrix4d wrappers.
		assertEquals(h, new NamedMatrix4d(new NamedMatrix4d(h)));
	}

	@Test
	void normaliseFromOtherPrecisionWorksWithOrWithoutMarkers() {
		for (boolean none : new boolean[] {true, false}) {
			// Markers are cleared on each pass; on the second, a MutablePoint4f is built from
			// doubles before normalising, so both states are checked.
			MarkerState.setMarkers(null);
			if (!none) new MutablePoint4f(new double[] {0, 0, 0, 0});
			DoubleVector4 d = new DoubleVector4();
			// Each source, in either precision, is scaled to unit length along its single non-zero
			// axis.
			d.normalizeFromDouble(new FloatVector4(0, 2, 0, 0));
			assertEquals(new DoubleVector4(0, 1, 0, 0), d);
			FloatVector4 f = new FloatVector4();
			f.normalizeFromFloat(new DoubleVector4(0, 0, 0, 3));
			assertEquals(new FloatVector4(0, 0, 0, 1), f);
			f.normalizeFromFloat(new FloatVector4(2, 0, 0, 0));
			assertEquals(new FloatVector4(1, 0, 0, 0), f);
		}
	}
}
