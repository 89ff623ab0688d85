/*
 * Keeps one static Marker array, null until setMarkers stores it by reference.
 */
package geometry;

import unnamed.Marker;

/** The global marker array. */
public class MarkerState {
	private static Marker[] markers;

	public static Marker[] getMarkers() { return markers; }

	public static void setMarkers(Marker[] m) { markers = m; }
}
