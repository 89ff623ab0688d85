/*
 * Models a closed polygon ring extruded along a direction into a solid. It stores the top
 * vertices, an offset copy as bottom vertices, and per-side quads and frames derived from them.
 * Setters such as setVertices and setDimensions store points and a clamped thickness;
 * rebuildGeometry then rederives the bottom ring, bounds, transformed render points, quads and
 * face frames, and picking, hit tests, painting, mesh building and serialization read those cached
 * lists, so they need a rebuild after each change. Faces are numbered 0 for the cap over
 * topVertices, 1..n for sides and n+1 for the cap over bottomVertices; edges run side edges, then
 * top ring edges, then bottom ring edges. Drag handlers edit points through bI or by resetting
 * vertices and thickness, then clear the cached area, base area and volume.
 */
package unnamed;

import geometry.ClConstants;
import geometry.Direction;
import geometry.ImperialUnitSource;
import geometry.Matrix;
import geometry.Matrix4;
import geometry.Point2;
import geometry.Point3;
import geometry.Vector3;

import annotations.NotNull;
import annotations.Translated;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.DataInputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import javafx.util.Pair;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Geometry;
import org.jogamp.java3d.Shape3D;
import org.jogamp.vecmath.Matrix4f;
import org.jogamp.vecmath.TexCoord2f;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/**
 * Extruded closed ring shape (solid).
 */
public class ExtrudedRing extends ShapeBase
{
	/**
	 * Returned by getTypeId and passed to j(...) by getLocalizedName.
	 */
	public static final int SHAPE_TYPE_ID = 3419;

	public static final int MODE_ONE = 1;

	public static final int MODE_TWO = 2;

	/**
	 * Stored as the given value divided by dT() with its magnitude clamped to at least
	 * FeatureFlags3.as; getThickness(false) multiplies dT() back in.
	 */
	private float thickness = 0f;

	// ring vertices and their extruded counterparts, index-aligned
	private List<ImperialUnitSource> topVertices, bottomVertices;

	// These are topVertices and bottomVertices transformed by cL() used in rendering.
	private List<Point3> topPoints, bottomPoints;

	// side quads, one per edge
	private List<List<ImperialUnitSource>> faceQuads;

	/**
	 * Parallel to faceQuads: the same four corners per side, copied into Point3 and transformed by
	 * the cL() matrix when that matrix is non-null.
	 */
	private List<List<Point3>> faceQuadPoints;

	// per-side frames used for hit testing
	private List<FrameMatrix> faceFrames;

	/**
	 * Filled once by the static initializer below and then read by fixed index for setting keys,
	 * property labels, log text, type names and help lines.
	 */
	private static final String[] db;

	/**
	 * Decodes packed text in chunks: each chunk is XOR-ed character by character, interned and
	 * stored in the next slot, and the character right after a chunk gives the next chunk's
	 * length. After the first packed text runs out, the loop restarts once on a second text with a
	 * different key.
	 */
	static
	{
		// decode the packed string table
		String[] decoded = new String[151];
		// Every slot starts as an empty string rather than null, so slots that decoding does not
		// reach can still be concatenated and compared.
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		// The first chunk's length is fixed here; later lengths are read from the packed text
		// itself.
		char chunkLength = '\n';
		int pos = -1;
		int key = 127;
		boolean secondTable = false;

		// The loop body runs only while the current packed text has characters; it ends through
		// the break once the second text is exhausted.
		while (packedLength > 0)
		{
			pos++;
			// pos is advanced first, so the first chunk starts at index 0 (pos goes from -1 to 0)
			// and every later chunk starts one past its length character.
			char[] chars = packed.substring( pos, pos + chunkLength ).toCharArray();

			int j = 0;
			do
			{
				int mask;
				// The mask cycles with period seven over each chunk's character positions and is
				// combined with the per-table key.
				switch (j % 7)
				{
					case 0:
						mask = 69;
						break;
					case 1:
						mask = 22;
						break;
					case 2:
						mask = 17;
						break;
					case 3:
						mask = 112;
						break;
					case 4:
						mask = 49;
						break;
					case 5:
						mask = 83;
						break;
					default:
						mask = 33;
						break;
				}
				// XOR with (key ^ mask) is its own inverse, so running the same step over the
				// result gives back the packed characters.
				chars[j] = (char)( chars[j] ^ ( key ^ mask ) );
				j++;
			}
			while (j < chars.length);

			decoded[count++] = new String( chars ).intern();

			// Moves past the chunk; if text remains, the character at the new position is the next
			// chunk length and the loop continues.
			if ((pos += chunkLength) < packedLength)
			{
				chunkLength = packed.charAt( pos );
				continue;
			}

			// The second table has been consumed, so decoding ends here.
			if (secondTable)
				break;

			// Switches to the second packed text with its own key and resets the position so the
			// next pass starts at index 0.
			packed = "";
			packedLength = packed.length();
			chunkLength = '\n';
			pos = -1;
			key = 35;
			secondTable = true;
		}

		db = decoded;
	}

	/**
	 * Both constructors call this, so every instance starts with the same inherited flag values.
	 */
	private void initFlags()
	{
		bG = true;
		bE = true;
		bK = true;
		bL = true;

		aD = false;
	}

	/**
	 * This override, and the three below it, refuse edge splitting, vertex merging, reversal and
	 * extrusion for this shape.
	 */
	@Override
	public boolean canSplitEdge()
	{
		return false;
	}

	@Override
	public boolean canMergeVertices()
	{
		return false;
	}

	@Override
	public boolean canReverse()
	{
		return false;
	}

	@Override
	public boolean canExtrude()
	{
		return false;
	}

	/* Extruded shapes are surface shape entities */
	@Override
	public boolean isSurface()
	{
		return true;
	}

	/**
	 * Example with dT() of 2: setVertices(points, 0.5) stores 0.25, so getThickness(true) returns
	 * 0.25 and getThickness(false) returns 0.5.
	 */
	public float getThickness( boolean _useMeters )
	{
		return thickness * ( _useMeters ? 1 : dT() );
	}

	/**
	 * Runs z(), then the full rebuild, then b(true); createOffset calls it right after setVertices
	 * so the derived lists exist before the shape is returned.
	 */
	@Override
	public void initializeGeometry()
	{
		z();
		rebuildGeometry();
		b( true );
	}

	public ExtrudedRing()
	{
		initFlags();
	}

	/**
	 * Passes the context and services to the base class before setting the flags.
	 */
	public ExtrudedRing( AppContext _context, DocumentServices _documentServices )
	{
		super( _context, _documentServices );

		initFlags();
	}

	/**
	 * Sets the ring vertices and the extrusion thickness.
	 *
	 * @param _vertices    Vertices for the top.
	 * @param _thickness   Value for thickness.
	 */
	public void setVertices( List<ImperialUnitSource> _vertices, double _thickness )
	{
		// Passes no offsets and always allows the check in updateVertices to set bF.
		updateVertices( _vertices, null, _thickness, true );
	}

	/**
	 * @param _vertices top vertices of this shape
	 * @param _thickness thickness of the extrusion
	 * @param _checkConvexity whether the vertex check may set the shape's edit flag
	 */
	public void setVerticesChecked( List<ImperialUnitSource> _vertices, double _thickness, boolean _checkConvexity )
	{
		updateVertices( _vertices, null, _thickness, _checkConvexity );
	}

	public void setVerticesAndOffsets( List<ImperialUnitSource> _points, List<VertexOffset> _offsets, double _thickness )
	{
		updateVertices( _points, _offsets, _thickness, true );
	}

	public void updateVertices(	List<ImperialUnitSource> _points,
								List<VertexOffset> _offsets,
								double _thickness,
								boolean _checkConvexity )
	{
		// Returns at once when Lists.a reports the point list, leaving the stored vertices and
		// thickness unchanged.
		if (Lists.a( _points ))
			return;

		List<ImperialUnitSource> tempPoints = _points;

		// A negative thickness sends the points through Polygons.b(points, 0) before storing,
		// while the thickness itself is stored as its absolute value below.
		if (_thickness < 0)
			tempPoints = Polygons.b( _points, 0 );

		super.a( tempPoints, _offsets );

		// bF is only ever set here, never cleared, so a value set by an earlier call stays true.
		if (PointChecks.a( tempPoints, FeatureFlags3.as ) && _checkConvexity)
			bF = true;

		// Clamps and scales: with dT() of 1, a thickness of -0.3 stores 0.3 (when FeatureFlags3.as
		// is smaller), and 0 stores FeatureFlags3.as.
		thickness = (float)Math.max( Math.abs( _thickness ), FeatureFlags3.as ) / dT();
	}

	public void setDimensions( double _w, double _l, double _h )
	{
		// Width and length get the same clamp and scaling as the thickness before going to the
		// base class, so negative sizes become positive and zero becomes the minimum.
		double w = Math.max( Math.abs( _w ), FeatureFlags3.as ) / dT();
		double l = Math.max( Math.abs( _l ), FeatureFlags3.as ) / dT();

		super.a( w, l );

		thickness = (float)Math.max( Math.abs( _h ), FeatureFlags3.as ) / dT();
	}

	/**
	 * Builds a shape whose points are shifted against the polygon normal by the offset and then
	 * extruded by twice the offset, for example offset 0.1 moves each point by -0.1 along the
	 * normal and extrudes 0.2.
	 */
	public static ExtrudedRing createOffset( List<ImperialUnitSource> _pointsIn, double _offset, DocumentServices _documentServices )
	{
		// Null for a missing list or fewer than three points, and below for a polygon with no
		// normal from Polygons.a.
		if (Lists.a( _pointsIn ) || _pointsIn.size() < 3)
			return null;

		Vector3 n = Polygons.a( _pointsIn );

		if (n == null)
			return null;

		List<ImperialUnitSource> points = new ArrayList<>();

		for (ImperialUnitSource pt0 : _pointsIn)
		{
			Point3 pt = Geometry2.a( pt0, n, -_offset );
			ImperialUnitSource pt2 = new ImperialUnitSource( pt );
			points.add( pt2 );
		}

		// Made without an application context; only the document services are passed on.
		ExtrudedRing shape = new ExtrudedRing( null, _documentServices );
		// A negative offset gives a negative thickness here, which updateVertices handles through
		// Polygons.b and stores as a magnitude.
		shape.setVertices( points, 2*_offset );
		shape.initializeGeometry();

		return shape;
	}

	// Parses a settings string into the shape's dimensions; returns false on an unknown key.
	@Override
	@Deprecated
	public boolean parseSettings( String _settings )
	{
		// A null or empty string counts as success and leaves the dimensions untouched; the same
		// holds when Drawer.a yields no map.
		if ((_settings == null) || "".equals( _settings ))
			return true;

		PropertyMap properties = Drawer.a( _settings );

		if (properties == null) {
			return true;
		}

		boolean success = true;
		Set<?> entries = properties.c();
		float w = Float.NEGATIVE_INFINITY;
		float d = Float.NEGATIVE_INFINITY;
		float h = Float.NEGATIVE_INFINITY;

		// Keys are compared lowercased with three table entries; any other key marks the result
		// false but parsing of later entries goes on. A value that Float.parseFloat cannot read
		// throws NumberFormatException out of this method.
		for (Object item : entries) {
			Map.Entry<?, ?> entry = (Map.Entry<?, ?>)item;
			String key = (String)entry.getKey();
			String value = (String)entry.getValue();
			String lowerKey = key.toLowerCase();

			if (lowerKey.equals( db[142] ))
				w = Float.parseFloat( value );
			else if (lowerKey.equals( db[88] ))
				d = Float.parseFloat( value );
			else if (lowerKey.equals( db[40] ))
				h = Float.parseFloat( value );
			else
				success = false;
		}

		// NEGATIVE_INFINITY marks a missing value, so dimensions are applied only when all three
		// keys were present; a literal value of negative infinity also counts as missing.
		if ((w != Float.NEGATIVE_INFINITY) &&
			(d != Float.NEGATIVE_INFINITY) && 
			(h != Float.NEGATIVE_INFINITY))
			setDimensions( w, d, h );

		return success;
	}

	/**
	 * Return the i-th quad as [bottom0, top0, top1, bottom1].
	 *
	 * @param _i            Index of the quad to build.
	 * @param _useMeters    Keep the points in shape coordinates; otherwise copies transformed by i() are returned.
	 */
	private List<ImperialUnitSource> getQuad( int _i, boolean _useMeters )
	{
		// The fields are read into locals once, so the checks and reads below see the same lists.
		List<ImperialUnitSource> topOldVertices = this.topVertices;
		List<ImperialUnitSource> bottomOldVertices = this.bottomVertices;

		// Null when either list is missing or the index is past the end of either list.
		if (topOldVertices == null || _i >= topOldVertices.size())
			return null;

		if (bottomOldVertices == null || _i >= bottomOldVertices.size())
			return null;

		int num = topOldVertices.size();

		// Maps quad i to vertex num-1-i, so quads walk the ring in reverse. With num 4, quad 0
		// uses vertices 3 and 2, and quad 3 uses vertices 0 and 3 because (3+1)%4 wraps to slot 0.
		List<Integer> indices = new ArrayList<>();
		for (int j=0; j<num; j++)
			indices.add( num - 1 - j );

		List<ImperialUnitSource> result = new ArrayList<>();
		result.add( bottomOldVertices.get( indices.get( _i ) ) );
		result.add( topOldVertices.get( indices.get( _i ) ) );
		result.add( topOldVertices.get( indices.get( ( _i + 1 ) % num ) ) );
		result.add( bottomOldVertices.get( indices.get( ( _i + 1) % num ) ) );

		Matrix t = i();

		if (!_useMeters)
		{
			// transform copies so the stored vertices stay untouched
			for (int k = 0; k < result.size(); k++)
			{
				ImperialUnitSource v = new ImperialUnitSource( result.get( k ) );
				t.transform( v );
				result.set( k, v );
			}
		}

		return result;
	}

	/**
	 * Uses the same reversed mapping as getQuad: with 5 vertices, face 1 reads bM.e(3); the result
	 * is scaled by dT() unless _useMeters is true, and is 0 when bM is null.
	 */
	private double getFaceLength( int _i, boolean _useMeters  )
	{
		if (bM == null)
			return 0.0;

		int num = topVertices.size();

		List<Integer> indices = new ArrayList<>();
		for (int j=0; j<num; j++)
			indices.add( num - 1 - j );

		return bM.e( indices.get( _i ) ) * (_useMeters ? 1 : dT());
	}

	/**
	 * Returns the frame stored at position num-1-_i; null when rebuildGeometry has not built the
	 * frames yet.
	 */
	private FrameMatrix getFaceFrame( int _i )
	{
		if (faceFrames == null)
			return null;

		int num = topVertices.size();

		List<Integer> indices = new ArrayList<>();
		for (int j=0; j<num; j++)
			indices.add( num - 1 - j );

		return faceFrames.get( indices.get( _i ) );
	}

	// Returns the reversed vertex order; the i-th side quad's indices are assembled as well.
	private List<Integer> getFaceIndices( int _i )
	{
		if (topVertices == null)
			return null;

		int num = topVertices.size();

		List<Integer> indices = new ArrayList<>();
		for (int j=0; j<num; j++)
			indices.add( num - 1 - j );

		List<Integer> result = new ArrayList<>();
		result.add( num + indices.get( _i ) );
		result.add( indices.get( _i ) );
		result.add( indices.get( ( _i + 1 ) % num  ) );
		result.add( num + indices.get( ( _i + 1 ) % num ) ); 

		return indices;
	}

	/**
	 * Area, base area and volume are always read-only; every other edit type is read-only exactly
	 * when bT() is true.
	 */
	@Override
	public ButtonState getPropertyState( Property _key, Object _value )
	{
		EditType editProperty = _key.a( EditType.class );

		if (editProperty != null)
		{
			switch (editProperty)
			{
				case AREA:
				case AREAUV:
				case VOLUME:
					return ButtonState.READ_ONLY;
				default:
					return bT() ? ButtonState.READ_ONLY : ButtonState.ENABLED;
			}
		}

		return super.getPropertyState( _key, _value );
	}

	@Override
	public Stream<Property> getPropertyKeys()
	{
		// Every EditType constant is appended after the base keys, so the stream has all base keys
		// first.
		return Stream.concat( super.getPropertyKeys(), Stream.of( EditType.values() ) );
	}

	@Override
	public Object getPropertyValue( Property _key )
	{
		// Keys that are not EditType values are answered by the base class.
		EditType editPropertyExtruded = _key.a( EditType.class );

		if (editPropertyExtruded == null)
			return super.getPropertyValue( _key );

		switch (editPropertyExtruded)
		{
			// Reports the stored thickness field, which is the value already divided by dT(),
			// unlike getThickness(false).
			case HEIGHT:
			{
				return new UnitValue<>( LengthUnit.METRE, thickness );
			}

			case AREA:
				return new UnitValue<>(AreaUnit.METRE2, getArea());

			case VOLUME:
				return new UnitValue<>(VolumeUnit.METRE3, getVolumeValue());

			case AREAUV:
				return new UnitValue<>(AreaUnit.METRE2, getBaseArea());

			// Unknown edit types are logged and produce null.
			default:
				Log.logger.error( db[73] + getClass().getSimpleName() + db[64] + _key + "" );
				break;
		}

		return null;
	}

	@Override
	public boolean setPropertyValue( Property _key, Object _value, boolean _refresh )
	{
		EditType editProperty = _key.a( EditType.class );

		if (editProperty == null)
			return super.setPropertyValue( _key, _value, _refresh );

		// Captured before the value changes so a(...) below receives the previous height.
		String transactionId = TransactionContext.i();

		Object oldValue = getPropertyValue( _key );

		switch (editProperty)
		{
			case HEIGHT:
			{
				// Rejects anything that is not a UnitValue of length, leaving the thickness
				// unchanged.
				if (!(_value instanceof UnitValue<?>))
					return false;

				UnitValue<?> height = (UnitValue<?>)_value;

				if (!height.a( Unit.LENGTH ))
					return false;

				// The value is converted to metres first, so any length unit is accepted.
				setThicknessAndRefresh( height.a( LengthUnit.METRE ).doubleValue(), _refresh );

				if (transactionId != null)
					return false;

				a( _key, oldValue, true, _refresh, _refresh );
				return true;
			}

			// Area, volume and base area are derived values and cannot be set.
			case AREA:
			case VOLUME:
				return false;

			case AREAUV:
				return false;

			default:
				Log.logger.error( db[149] + getClass().getSimpleName() + db[101] + _key + "" );
				break;
		}

		return false;
	}

	// Rebuilds the bottom vertices, bounds and per-face data from the current vertices.
	@Override
	public void rebuildGeometry()
	{
		String transactionId = TransactionContext.i();

		// The base rebuild runs first, before the thickness and vertex lists are rederived here.
		super.ab( false );

		// A non-positive thickness is replaced by its magnitude or the minimum
		// FeatureFlags3.as/dT(), so -0.2 becomes 0.2 and 0 becomes the minimum.
		if (thickness <= 0.0f)
			thickness = (float)Math.max( Math.abs( thickness ), FeatureFlags3.as / dT() );

		// Top vertices are fetched from bI on each rebuild; with fewer than three, or with no
		// frame from e(), the method returns and bottomVertices, quads and frames keep what they
		// held before.
		topVertices = bI.a( db[145], (Matrix)null );

		if (topVertices == null || topVertices.size() < 3)
			return;

		Matrix localFrame = e();

		if (localFrame == null)
			return;

		// offset the vertices along the normal to compute the bottom vertices
		bottomVertices = new ArrayList<>();

		// One scratch point is reused for every transform; the untransformed points feed aP and
		// the frame-transformed copies feed aQ.
		ImperialUnitSource tempPoint = new ImperialUnitSource();

		for (ImperialUnitSource vertex: topVertices) {
			ImperialUnitSource topPoint = vertex;

			// update bounds with the top vertex
			aP.a( (ClConstants)topPoint );

			tempPoint.set( topPoint );
			localFrame.transform( tempPoint );

			aQ.a( (ClConstants)tempPoint );

			ImperialUnitSource bottomPoint;

			// Each bottom vertex is its top vertex moved along bJ.j() by the thickness; without bJ
			// the bottom vertex is a copy of the top one.
			if (bJ != null) {
				bottomPoint = Geometry2.a( vertex, bJ.j(), thickness );
			} else {
				bottomPoint = new ImperialUnitSource( vertex );
			}

			bottomVertices.add( bottomPoint );

			// update bounds with bottom vertex
			aP.a( (ClConstants)bottomPoint );

			tempPoint.set( bottomPoint );
			localFrame.transform( tempPoint );

			aQ.a( (ClConstants)tempPoint );
		}

		// create baseframe
		Matrix[] matrices = a( localFrame, aP );

		if (matrices != null) {
			bB = matrices[0];
			bz = matrices[1];
			bA = matrices[2];
		}

		// The same matrix transforms the top points, bottom points and quad points used for
		// painting and rectangle tests.
		Matrix4 m = cL();

		topPoints = a( topVertices, m );
		bottomPoints = a( bottomVertices, m );

		int num = topVertices.size();

		faceQuads = new ArrayList<>( num );
		faceQuadPoints = new ArrayList<>( num );
		faceFrames = new ArrayList<>( num );

		int n = topVertices.size();

		List<Integer> indices = new ArrayList<>();
		for (int j=0; j<n; j++)
			indices.add( n - 1 - j );

		for (int i = 0; i < num; i++)
		{
			int ii = i;

			// Reads untransformed quads and relies on bottomVertices having just been rebuilt
			// above.
			List<ImperialUnitSource> quads = getQuad( ii, true );

			faceQuads.add( quads );

			List<Point3> points = new ArrayList<>();

			for (ImperialUnitSource q: quads) {
				Point3 p = new Point3( q );
				if (m != null)
					m.transform( p );

				points.add( p );
			}

			faceQuadPoints.add( points );

			double d0 = Geometry2.a( quads.get( 1 ), quads.get( 0 ) );
			// Geometry2.e gives a direction from the quad's second and first points; a null
			// direction adds a null frame so faceFrames stays index-aligned with faceQuads.
			Direction d = Geometry2.e( quads.get( 1 ), quads.get( 0 ) );

			if (d == null)
				faceFrames.add( null );

			else
			{
				Direction u = bJ.j();

				FrameMatrix faceFrame = new FrameMatrix();
				// The frame's origin comes from Geometry2.c of opposite corners 0 and 2, and its
				// axes from the side direction and bJ.j().
				faceFrame.a( (Tuple3f)Geometry2.c( quads.get( 0 ), quads.get( 2 ) ) );
				faceFrame.a( d, u, false, false );

				faceFrames.add( faceFrame );
			}
		}

		// eS() runs only after every derived list has been filled.
		eS();
	}

	@Override
	public BranchGroup createRenderGroup( ShapeStyle _style )
	{
		String transactionId = TransactionContext.i();

		// A null style yields no render group.
		if (_style == null)
			return null;

		C( false );

		ModeState mode = ModeState.p();
		TransformMode transformMode = mode.D;

		boolean isSelected = fe();
		boolean isSubSelected = fd();

		SubSelection subIndex = null;

		// The sub-selection is used only for a selected shape, and only when the mode test passes
		// or the transform mode is DEFAULT.
		if (isSelected && (mode == null || mode.f() || transformMode == TransformMode.DEFAULT))
			subIndex = cI();

		Shape3D shape = null;

		// create the branch group holding the shape's parts
		BranchGroup branchGroup = new BranchGroup();

		List<ImperialUnitSource> oldVertices = this.topVertices;
		List<ImperialUnitSource> oldBottomVertices = this.bottomVertices;

		int num = oldVertices.size();

		// sides
		String category = d( _style.z() );

		// Each vertex draws three lines: its side edge (index i), its top ring edge to the next
		// vertex (i+num) and its bottom ring edge (i+2num). These numbers match getEdgeEndpoints
		// and pickEdge, and the sub-selected edge with that number gets the active marker.
		for (int i = 0; i < num; i++)
		{
			ImperialUnitSource v0 = oldVertices.get( i );
			ImperialUnitSource v1 = oldBottomVertices.get( i );

			String active = subIndex != null && subIndex.a == ElementType.EDGE && subIndex.b != -1 && i == subIndex.b ? db[58] : "";
			shape = Drawer.a( v0.x,v0.y,v0.z, v1.x,v1.y,v1.z, c9(), active, ey(), 0f, true, _style, isSelected, isSubSelected, category );
			if (shape != null)
				branchGroup.addChild( shape );

			v0 = oldVertices.get( i );
			v1 = oldVertices.get( (i + 1) % num );

			active = subIndex != null && subIndex.a == ElementType.EDGE && subIndex.b != -1 && i + num == subIndex.b ? db[11] : "";
			shape = Drawer.a( v0.x,v0.y,v0.z, v1.x,v1.y,v1.z, c9(), active, ey(), 0f, true, _style, isSelected, isSubSelected, category );
			if (shape != null)
				branchGroup.addChild( shape );

			v0 = oldBottomVertices.get( i );
			v1 = oldBottomVertices.get( (i + 1) % num );

			active = subIndex != null && subIndex.a == ElementType.EDGE && subIndex.b != -1 && i + 2*num == subIndex.b ? db[11] : "";
			shape = Drawer.a( v0.x,v0.y,v0.z, v1.x,v1.y,v1.z, c9(), active, ey(), 0f, true, _style, isSelected, isSubSelected, category );
			if (shape != null)
				branchGroup.addChild( shape );
		}

		String style = db[87];

		List<Integer> fixedIndices = null;
		List<Integer> randomFixedIndices = null;

		int numTopVertices = oldVertices.size();
		// -1 means no face is sub-selected, and then both index lists below stay null.
		int selectedFaceIndexLocal = ( subIndex != null && subIndex.a == ElementType.FACE ) ? subIndex.b : -1;

		if (selectedFaceIndexLocal != -1)
		{
			fixedIndices = new ArrayList<>();
			randomFixedIndices = new ArrayList<>();

			// Runs over the two caps plus one face per side. With 4 vertices and face 2 selected,
			// the main shape gets faces 0, 1, 3, 4 and 5 and the highlighted shape gets face 2.
			for (int i = 0; i < 2 + numTopVertices; i++)
			{
				if (i != selectedFaceIndexLocal)
				{
					fixedIndices.add( i );

					if (transactionId != null)
						randomFixedIndices.add( i );
				}
				else
				{
					randomFixedIndices.add( i );
				}
			}
		}

		// The main appearance uses one table style key; the highlighted face below uses another.
		Appearance a = ShapeStyle.a( style, isSelected, isSubSelected, dQ(), category, null, c9(), _style, true );

		shape = new Shape3D();
		Blend.a( shape, buildGeometries( fixedIndices ) );
		shape.setCapability( 12 );
		shape.setCapability( 15 );
		shape.setUserData( this );
		shape.setPickable( ey() );
		shape.setAppearance( a );

		branchGroup.addChild( shape );

		// the selected face gets its own shape
		if (!Lists.a( randomFixedIndices ))
		{
			// Built only when the selected-face list is non-empty, giving that face its own
			// appearance.
			a = ShapeStyle.a( db[90], isSelected, isSubSelected, dQ(), category, null, c9(), _style, true );

			shape = new Shape3D();
			Blend.a( shape, buildGeometries( randomFixedIndices ) );
			shape.setCapability( 12 );
			shape.setCapability( 15 );
			shape.setUserData( this );
			shape.setPickable( ey() );
			shape.setAppearance( a );

			branchGroup.addChild( shape );
		}

		// The inverse of ex() is passed on to ModeState.a along with the group.
		Matrix m = ex(); 
		Matrix m2 = new Matrix( m );
		m2.invert();

		ModeState.a( branchGroup, _style, isSelected, isSubSelected, category, c9(), m2, cn() );

		return branchGroup;
	}

	@Override
	public Object getGeometry()
	{
		// A null index list is handed to buildGeometries unchanged.
		List<Geometry> geometryList = buildGeometries( (List<Integer>) null );

		return geometryList;
	}

	private List<Geometry> buildGeometries( List<Integer> _polygonIndices )
	{
		// Feeds Blend.a with the face-0 points in shape coordinates, ac(true), the stored
		// thickness and the optional face index list.
		return Blend.a( getFaceVertices( 0, true ), ac( true ), getThickness(true), _polygonIndices );
	}

	@Override
	public List<String> getInfoLines()
	{
		List<String> data = super.getInfoLines();
		// Appends the raw stored thickness, not the value scaled by dT().
		data.add( db[24] + thickness );
		return data;
	}

	@Override
	public void loadFromLines( List<String> lines, Formats _format )
	{
		String transactionId = TransactionContext.i();

		super.loadFromLines( lines, _format );

		for (String line: lines)
		{
			// The table entry splits each line; the value is read only when the split gives
			// exactly two parts, otherwise it stays empty.
			String parts[] = line.split( db[76] );
			String key = parts[0];
			String value = "";

			if (parts.length == 2)
				value = parts[1];

			if (transactionId != null)
				value = "";

			// A matching key sets the thickness straight from the text with no clamping; an empty
			// or non-numeric value makes Float.parseFloat throw.
			if (key.equals( db[4] ))
				thickness = Float.parseFloat( value.trim() );
		}

		// Rebuilding after all lines are read applies the loaded thickness, and rebuildGeometry
		// raises a non-positive value to the minimum.
		rebuildGeometry();
	}

	@Override
	public String getTypeName()
	{
		// Picks between two table names depending on whether a(...) finds a value for a table key.
		return a( db[141] ) != null ? db[106] : db[147];
	}

	@Override
	public String getDisplayName()
	{
		return getTypeName();
	}

	@Override
	public @Translated String getLocalizedName()
	{
		return j( getTypeId() );
	}

	@Override
	public double measureDistance( double _x, double _y, double _z )
	{
		// With zero thickness the base class measures the distance.
		if (thickness == 0.0f)
			return super.measureDistance( _x, _y, _z );

		// Missing plane data gives infinity, which never wins a nearest-distance comparison.
		if (bJ == null)
			return Double.POSITIVE_INFINITY;

		if (bM == null)
			return Double.POSITIVE_INFINITY;

		// The world point is mapped into the shape's frame by the matrix from j(), with w = 1 so
		// translation applies.
		Matrix m = j();
		double x = Matrices.a( _x, _y, _z, 1, (Matrix4f)m );
		double y = Matrices.a( _x, _y, _z, 1, m );
		double z = Matrices.b( _x, _y, _z, 1, m );

		double thickness2 = Math.abs(thickness);

		// s is compared with 0 and the thickness; only outside that range is an extra component dt
		// measured, from bottom vertex 0 when s is past the thickness and from top vertex 0 when s
		// is below 0.
		double s = bJ.j( x, y, z );
		double u;

		// distance within the base plane
		u = bM.d( x,y,z );

		double dt = 0;

		if (s < 0 || s > thickness2)
		{
			ImperialUnitSource o = s > thickness2 ? bottomVertices.get( 0 ) : topVertices.get( 0 );
			Direction d = bJ.j();

			dt = Geometry2.c( x, y, z, o.x, o.y, o.z, d.x, d.y, d.z );
		}

		// Combines the two parts as a hypotenuse: u of 3 and dt of 4 give 5, which is then scaled
		// by dT().
		double length = Math.sqrt( u * u + dt * dt );

		return length * dT(); // convert to real world measurement
	}

	@Override
	public Hit pickHit( Point3 w, Vector3 d )
	{
		String transactionId = TransactionContext.i();

		// Hits are gathered with finite geometry, and the one whose point h.l() lies nearest the
		// ray origin wins.
		List<Pair<Integer,Hit>> hits = collectHits( w, d, true );

		if (Lists.a( hits ))
			return null;

		double bestDistance = Double.POSITIVE_INFINITY;
		Hit bestHit = null;

		for (Pair<Integer,Hit> pair: hits) {

			Hit h = pair.getValue();

			if (h == null && transactionId == null)
				continue;

			double distance = Geometry2.a( h.l(), w );

			if (distance < bestDistance)
			{
				bestDistance = distance;
				bestHit = h;
			}
		}

		// The winning hit gets the RGB of c9(), or 0 when c9() is null.
		if (bestHit == null)
			return null;

		// Set generic hit parameters
		bestHit.b( c9() != null ? c9().getRGB() : 0 );

		return bestHit;
	}

	// Hit tests both caps and the side faces with a ray given in world coordinates.
	private List<Pair<Integer, Hit>> collectHits( Point3 _w, Vector3 _d, boolean _useFiniteGeometry )
	{
		String transactionId = TransactionContext.i();

		// No hits are tested when dG() or bE is false or either vertex list is missing.
		if (!dG())
			return null;

		if (!bE)
			return null;

		if (topVertices == null || (bottomVertices == null))
			return null;

		int num = topVertices.size();

		// The ray origin is transformed with w = 1 and the direction with w = 0, so the direction
		// ignores the translation.
		Matrix m = j();

		// Transform the w and d into frame
		double x2 = Matrices.a( _w.x, _w.y, _w.z, 1, (Matrix4f)m );
		double y2 = Matrices.a( _w.x, _w.y, _w.z, 1, m );
		double z2 = Matrices.b( _w.x, _w.y, _w.z, 1, m );

		double dx2 = Matrices.a( _d.x, _d.y, _d.z, 0, (Matrix4f)m );
		double dy2 = Matrices.a( _d.x, _d.y, _d.z, 0, m );
		double dz2 = Matrices.b( _d.x, _d.y, _d.z, 0, m );

		Point3 ray = new Point3( x2, y2, z2 );
		Vector3 d = new Vector3( dx2, dy2, dz2 );

		// Hit keys are face numbers: 0 for this first cap, i+1 for side i, and num+1 for the
		// opposite cap.
		List<Pair<Integer,Hit>> hits = new ArrayList<>();

		// hit test the top cap
		Hit hit = bM.a( ray, d, _useFiniteGeometry, Double.POSITIVE_INFINITY );

		if (hit != null)
		{
			Direction normal = hit.t();

			// flip the normal
			if (normal != null)
			{
				// The cap hit's normal is negated and re-encoded through NormalCodec before the
				// hit is mapped back by i().
				normal.negate();
				hit.a( NormalCodec.a( normal.x, normal.y, normal.z, 10 ) );
			}

			// convert hit values back to world coords
			hit.a( i() );
			// The key 0 marks the cap over topVertices, matching getFaceVertices and dragFace.
			hits.add( new Pair( 0, hit ) );
		}

		for (int i=0; i<num; i++) {

			Point3 ray2 = ray;

			// Each side is tested through its frame, using the face length as radius and the
			// stored thickness as the extent.
			double radius = getFaceLength( i, true );
			FrameMatrix frame = getFaceFrame( i );

			if (frame != null || transactionId != null)
			{
				hit = frame.a( ray2, d, _useFiniteGeometry, radius, thickness );

				if (hit != null)
				{
					// move the hit point to world frame
					hit.a( i() );

					hits.add( new Pair( i + 1, hit ) );
				}
			}
		}

		// The opposite cap reuses the same bM test: the ray is shifted by -thickness along bJ.j(),
		// tested, and the hit point is shifted back by +thickness.
		ray = Geometry2.a( ray, bJ.j(), -thickness );

		hit = bM.a( ray, d, _useFiniteGeometry, Double.POSITIVE_INFINITY );

		if (hit != null)
		{
			// mirror the hit point back to top frame
			hit.a( Geometry2.a( hit.l(), bJ.j(), thickness ) );

			// move the hit point to world frame
			hit.a( i() );

			// The key num+1 marks the cap over bottomVertices.
			hits.add( new Pair( num + 1, hit ) );
		}

		return hits;
	}

	@Override
	public boolean isInsideBounds( Bounds bounds )
	{
		// Zero thickness defers to the base class; otherwise the test needs bJ, bM and aQ with
		// aQ.I() true, and then uses aQ.h(bounds).
		if (thickness == 0.0f)
			return super.isInsideBounds( bounds );

		if (bJ == null)
			return false;

		if (bM == null)
			return false; 

		if (aQ == null || !aQ.I())
			return false;

		return aQ.h( bounds ); 
	}

	// x,y,z are in world coordinates
	@Override
	public boolean containsCoordinate( double x, double y, double z )
	{
		if (thickness == 0.0f)
			return super.containsCoordinate( x,y,z );

		if (bJ == null)
			return false;

		if (bM == null)
			return false; 

		// The magnitude is used so the range test below works for either sign of the stored value.
		double thickness2 = Math.abs( thickness );

		Matrix m = j();
		double localX = Matrices.a( x,y,z, 1, (Matrix4f)m );
		double localY = Matrices.a( x,y,z, 1, m );
		double localZ = Matrices.b( x,y,z, 1, m );

		double s = bJ.j( localX, localY, localZ );

		// A point outside the slab fails at once; with thickness 0.5, s of 0.6 or -0.1 returns
		// false before the in-plane test.
		if (s < 0 || s > thickness2)
			return false;

		return bM.b( localX, localY, localZ );
	}

	public void setThicknessAndRefresh( double _height, boolean _refresh )
	{
		// Needs at least three points from bw().
		if (bw() < 3)
			return;

		// Old height, area, base area and volume are captured before the change so they can be
		// passed to b(...) and a(...) afterwards.
		UnitValue existingHeight = new UnitValue<>( LengthUnit.METRE, thickness );
		UnitValue existingArea = new UnitValue<>( LengthUnit.METRE, getArea() );
		UnitValue existingBaseArea = new UnitValue<>( LengthUnit.METRE, getBaseArea() );
		UnitValue existingVolume = new UnitValue<>( LengthUnit.METRE, getVolumeValue() );

		// Same clamp and scaling as updateVertices: the magnitude is raised to at least
		// FeatureFlags3.as and divided by dT().
		thickness = (float)Math.max( Math.abs( _height ), FeatureFlags3.as ) / dT();

		b( EditType.AREA, existingArea );
		b( EditType.AREAUV, existingBaseArea );
		b( EditType.VOLUME, existingVolume );

		a( EditType.HEIGHT, existingHeight, true, _refresh, _refresh );
	}

	public double getVolumeValue( )
	{
		return getVolume();
	}

	@Override
	public double getVolume( )
	{
		// Example: stored thickness 0.25, dT() of 2 and base area 3 give 2 × 0.25 × 3 = 1.5.
		return dT() * Math.abs( thickness ) * getBaseArea();
	}

	@Override
	public double getArea( )
	{
		return computeArea();
	}

	@Override
	public double computeArea()
	{
		String transactionId = TransactionContext.i();

		// With zero thickness or no vertices the base class area is returned.
		if (thickness == 0.0f || topVertices == null)
			return super.computeArea();

		// top and bottom caps plus the sides
		double area = 2 * getBaseArea();

		// Each side adds height times edge length, both scaled by dT(): a unit square with dT() 1
		// and thickness 2 gives caps 2 × 1 plus sides 4 × 2 × 1, so 10.
		double faceArea = dT() * Math.abs( thickness );

		int count = topVertices.size();

		for (int i=0; i<count; i++) {

			ImperialUnitSource p0 = topVertices.get( i );
			ImperialUnitSource p1 = topVertices.get( (i+1) % count );

			double d = (dT() * Geometry2.a( p0, p1 ));

			area += faceArea * d;
		}

		return area;
	}

	public double getBaseArea()
	{
		// Calls the base class directly; calling computeArea here would recurse, since computeArea
		// calls this method.
		return super.computeArea();
	}

	@Override
	public boolean overlaps( SelectionRect _rectangle2D )
	{
		String transactionId = TransactionContext.i();

		// Zero thickness defers to the base class; otherwise the cached topPoints and bottomPoints
		// from the last rebuild are tested.
		if (thickness == 0.0f)
			return super.overlaps( _rectangle2D );

		// quick test
		if (_rectangle2D.a( topPoints, true ))
			return true;

		// quick test
		if (_rectangle2D.a( bottomPoints, true ))
			return true;

		// test segments since we don't have faces

		int count = topPoints.size();

		// Then each vertical segment from top point i to bottom point i is tested against the
		// rectangle.
		for (int i=0; i<count; i++) {

			Point3 p0 = topPoints.get( i );
			Point3 p1 = bottomPoints.get( i );

			if (_rectangle2D.a( p0, p1 ))
				return true;

		}

		return false;
	}

	@Override
	public Map<Property, String> getPropertyLabels() {
		Map<Property, String> result = super.getPropertyLabels();
		result.put( ShapeProperty.NUM_POINTS, Messages.a( db[89], new Object[0] ) );
		result.put( EditType.HEIGHT, Messages.a( db[115], new Object[0] ) );
		result.put( EditType.AREAUV, Messages.a( db[75], new Object[0] ) );
		result.put( EditType.VOLUME, Messages.a( db[46], new Object[0] ) );
		return result;
	}

	@Override
	public Map<Property, String> getPropertyValues() {
		Map<Property, String> result = super.getPropertyValues();
		ExportUtil.putFormatted( ShapeProperty.NUM_POINTS, bw(), result );
		ExportUtil.putFormatted( EditType.HEIGHT, getThickness(false), result );
		ExportUtil.putFormatted( EditType.AREAUV, getBaseArea(), result );
		ExportUtil.putFormatted( EditType.VOLUME, getVolumeValue(), result );
		return result;
	}

	@Override
	public int getTopEdgeCount()
	{
		// Counts two edges per ring vertex; the face count below uses the same formula.
		int topCount = 2 * bw();

		return topCount;
	}

	@Override
	public int getTotalEdgeCount()
	{
		// Two per vertex plus twice (n - 2): with 5 vertices, 10 + 6 = 16; the face count below
		// uses the same sum.
		int sideCount = 2 * bw();
		int topCount = bw() - 2;

		return sideCount + 2 * topCount;
	}

	@Override
	public int getTopFaceCount()
	{
		int topCount = 2 * bw();

		return topCount;
	}

	@Override
	public int getTotalFaceCount()
	{
		int sideCount = 2 * bw();
		int topCount = bw() - 2;

		return sideCount + 2 * topCount;
	}

	@Override
	public int getTypeId()
	{
		return SHAPE_TYPE_ID;
	}

	@Override
	public int pickVertex( int _dx, int _dy, ShapeStyle _settings, Point3 _w, double _pickSizeModifer)
	{
		// Vertex pairs are transformed by cL() before Hits.a tests them against the screen point.
		List<Pair<Point3, Point3>> pairs = getVertexPairs( cL() );		
		return Hits.a( _dx, _dy, pairs, null, _settings, _pickSizeModifer);
	}

	private List<Pair<Point3,Point3>> getVertexPairs( Matrix4 _transform )
	{
		String transactionId = TransactionContext.i();

		// Lists are built without a transform; transformed copies are then made so the originals
		// are not changed. Null is returned when either list is empty.
		List<Point3> points = a( topVertices, (Matrix4)null );
		List<Point3> points2 = a( bottomVertices, (Matrix4)null );

		if (Lists.a( points ) || Lists.a( points2 ))
			return null;

		int count = points.size();

		List<Pair<Point3,Point3>> vertexPairs = new ArrayList<>();

		for (int i=0; i<count; i++) {

			Point3 w1 = points.get( i );
			Point3 w2 = points2.get( i );

			if (_transform != null)
			{	
				w1 = new Point3( w1 );
				_transform.transform( w1 );

				w2 = new Point3( w2 );
				_transform.transform( w2 );
			}

			Pair<Point3,Point3> pair = new Pair( w1, w2 );

			vertexPairs.add( pair );
		}

		return vertexPairs;
	}

	@Override
	public int pickEdge( int _dx, int _dy, ShapeStyle _settings, Point3 _w, double _pickSizeModifer )
	{
		Matrix4 transform = cL();
		List<Point3> points = a( topVertices, transform );
		List<Point3> points2 = a( bottomVertices, transform );

		if (points == null || (points2 == null))
			return -1;

		int count = points.size();

		if (count == 0)
			return -1;

		// Top ring edges come back offset by count and bottom ring edges by 2*count, so side edges
		// are never returned here. With 4 vertices, top segment 1 returns 5.
		int result = Hits.b( _dx, _dy, points, null, _settings, _pickSizeModifer );

		if (result != -1)
			return count + result;

		result = Hits.b( _dx, _dy, points2, null, _settings, _pickSizeModifer );

		if (result != -1)
			return 2*count + result;

		return -1;
	}

	@Override
	public ImperialUnitSource getVertex( int _index, boolean _useMeters )
	{
		String transactionId = TransactionContext.i();

		// Indices below count read top vertices; higher indices read bottom vertex index-count, so
		// with 4 vertices index 6 gives bottom vertex 2.
		if (topVertices == null || topVertices == null)
			return null;

		int count = topVertices.size();

		if (count == 0)
			return null;

		ImperialUnitSource point = new ImperialUnitSource();

		if (_index < count)
		{
			point.set( topVertices.get( _index ) );

			if (transactionId != null)
				point.set( bottomVertices.get( _index - count ) );
		}
		else {
			point.set( bottomVertices.get( _index - count ) );
		}

		// Without _useMeters the copy is transformed by e(); the stored vertex is not touched.
		if (!_useMeters)
		{
			Matrix t = e();
			t.transform( point );
		}

		return point;
	}

	@Override
	public int pickClosestPoint( int _dx, int _dy, ShapeStyle _settings, Point3 _w, double _pickSizeModifer)
	{
		String transactionId = TransactionContext.i();

		// The pick ray is built from the screen point; the nearest hit's face key is returned, or
		// -1 when nothing is hit.
		Ray ray = new Ray( _settings, null, new Point2( _dx, _dy ), cn() );

		Point3 w = ray.a;

		List<Pair<Integer, Hit>> hits = collectHits( w, ray.c, true );

		if (Lists.a( hits ))
			return -1;

		int closestFace = -1;
		double bestDistance = Double.POSITIVE_INFINITY;

		for (Pair<Integer,Hit> pair: hits) {

			int faceIndex = pair.getKey();
			Hit hit = pair.getValue();

			if (hit == null && transactionId == null)
				continue;

			double distance = Geometry2.a( (Tuple3d)w, (Tuple3d)hit.m() );

			if (distance < bestDistance)
			{
				bestDistance = distance;
				closestFace = faceIndex;
			}
		}

		return closestFace;
	}

	@Override
	public boolean selectVertex( ModeState _mode, ShapeStyle _settings, PointerEvent _event, int _dx, int _dy, Point3 _w, boolean _closestHit, DbRecord _record )
	{
		// The undo record is taken before any change so clearCachedValues can receive it on
		// success.
		UndoState record = ad( false );

		SubSelection interfaceId = cI();

		// Only a SCENE vertex sub-selection with a valid index is dragged.
		if (interfaceId == null || interfaceId.a != ElementType.VERTEX || interfaceId.c != SelectionSpace.SCENE || interfaceId.b == -1)
			return false;

		int index = interfaceId.b;

		TransformMode mode = _mode.D;
		// Prepares Engine.d() for this shape and mode, then reads the drag properties from it.
		Engine.d().a( mode, null, this, _mode.r );
		Props props = Engine.d().b();

		Ray ray = new Ray( _settings, new Point2( _dx, _dy ), new Point2( _event.d, _event.e ), cn() );

		boolean result = dragVertex( index, props, ray.a, ray.c, ray.d );

		if (result)
			clearCachedValues( record );

		return result;
	}

	@Override
	protected void clearCachedValues( UndoState<ImperialUnitSource> _undo )
	{
		// After the base clearing, the cached area, base area and volume entries are set to null.
		super.clearCachedValues( _undo );

		b( (Property)EditType.AREA, (Object)null );
		b( (Property)EditType.AREAUV, (Object)null );
		b( (Property)EditType.VOLUME, (Object)null );
	}

	@Override
	public boolean selectEdge( ModeState _mode, ShapeStyle _settings, PointerEvent _event, int _dx, int _dy, Point3 _w, boolean _closestHit, DbRecord _record )
	{
		UndoState record = ad( false );

		SubSelection interfaceId = cI();

		if (interfaceId == null || interfaceId.a != ElementType.EDGE || interfaceId.c != SelectionSpace.SCENE || interfaceId.b == -1)
			return false;

		int index = interfaceId.b;

		if (index == -1)
			return false;

		TransformMode mode = _mode.D;
		Engine.d().a( mode, null, this, _mode.r );
		Props props = Engine.d().b();

		Ray ray = new Ray( _settings, new Point2( _dx, _dy ), new Point2( _event.d, _event.e ), cn() );

		// The edge index goes straight to dragVertexData, which moves a single vertex for indices
		// below the vertex count and otherwise moves the edge's two endpoints.
		boolean result = dragVertexData( index, props, ray.a, ray.c, ray.d );

		if (result)
			clearCachedValues( record );

		return result;
	}

	@Override
	public boolean selectFace( ModeState _mode, ShapeStyle _settings, PointerEvent _event, int _dx, int _dy, Point3 _w, boolean _closestHit, DbRecord _record )
	{
		UndoState record = ad( false );

		SubSelection interfaceId = cI();

		if (interfaceId == null || interfaceId.a != ElementType.FACE || interfaceId.c != SelectionSpace.SCENE || interfaceId.b == -1)
			return false;

		int index = interfaceId.b;

		if (index == -1)
			return false;

		TransformMode mode = _mode.D;
		Engine.d().a( mode, null, this, _mode.r );
		// Face drags read their data through Engine.d().f() as a PropertyMap, unlike vertex and
		// edge drags.
		PropertyMap props = Engine.d().f();

		Ray ray = new Ray( _settings, new Point2( _dx, _dy ), new Point2( _event.d, _event.e ), cn() );

		boolean result = dragFace( index, props, ray.a, ray.c, ray.d );

		if (result)
			clearCachedValues( record );

		return result;
	}

	private boolean dragVertex( int _index, Props _props, Point3 _w, Vector3 _cPcW, Vector3 _dragVector )
	{
		if (_index == -1 || _props == null)
			return false;

		if (topVertices == null)
			return false;

		int count = topVertices.size();

		// Folds the index by the vertex count so a bottom vertex maps to its top counterpart: with
		// 4 vertices, index 6 drags vertex 2.
		return dragVertexData( (int)( _index % count ), _props, _w, _cPcW, _dragVector );
	}

	@Override
	public void removeVertex( ModeState  _mode, int _dragIndex, boolean _useMeters )
	{
		// Refused while bF or bD is set, and when three or fewer vertices remain, so at least a
		// triangle is kept.
		if (bF || bD)
			return;

		if (topVertices == null)
			return;

		int count = topVertices.size();

		if (count <= 3)
			return;

		UndoState record = ad( false );
		List<ImperialUnitSource> pointsList0 = new ArrayList<>();

		// Total number of top vertices
		int numTopVertices = topVertices.size();

		// Index of the top vertex to remove
		int removeIndex = _dragIndex % numTopVertices;

		// The removal uses the index folded by the vertex count, so a bottom-vertex index removes
		// its top counterpart.
		pointsList0.addAll( topVertices );
		pointsList0.remove( removeIndex );

		// Resets vertices with the current offsets from ac(true) and the stored thickness value.
		setVerticesAndOffsets( pointsList0, ac( true ), thickness );

		// Records the vertex table change with the undo state taken before the edit.
		a( ShapeProperty.VERTEX_TABLE, record, true, false, false );
	}

	@Override
	public void tryRemoveVertex( ModeState _mode, int _dragIndex, boolean _useMeters )
	{
		if (bF || bD)
			return;

		if (topVertices == null)
			return;

		int count = topVertices.size();

		if (count <= 3)
			return;

		// Only top-vertex indices are removed; higher indices are ignored.
		if (_dragIndex < count)
			removeVertex( _mode, _dragIndex, _useMeters );
	}

	private boolean dragVertexData( int _dragIndex, Props _props, Point3 _w, Vector3 _cPcW, Vector3 _dragVector )
	{
		String transactionId = TransactionContext.i();

		if (_dragIndex == -1 || _props == null)
			return false;

		if (_dragVector == null || _cPcW == null || (_w == null))
			return false;

		// The vertex list, normal and two matrices come from table keys in the drag properties;
		// any missing one ends the drag with false.
		List<ImperialUnitSource> pointsList0 = (List<ImperialUnitSource>)_props.a( db[49] );

		if (pointsList0 == null)
			return false;

		int n0 = pointsList0.size();

		// Fewer than three vertices, or bE false, also ends the drag.
		if (!bE || (pointsList0.size() < 3))
			return false;

		Vector3 normal = (Vector3)_props.a( db[44] );

		if (normal == null)
			return false;

		// Copies the normal so the Direction-based Geometry2 calls below take it in place of the
		// Vector3.
		Direction sticky = new Direction( normal );
		Matrix g = (Matrix)_props.a( db[97] );
		if (g == null) {
			return false;
		}

		Matrix cPcW = (Matrix)_props.a( db[129] );
		if (cPcW == null) {
			return false;
		}

		// bring the ray into the shape's frame
		ImperialUnitSource w = new ImperialUnitSource( _w );
		// The ray origin, ray direction and drag vector are all mapped by cPcW before any
		// closest-point work.
		cPcW.transform( w );

		Direction cPcW_d = new Direction( _cPcW );
		cPcW.transform( cPcW_d );

		Direction normal0 = new Direction( _dragVector );
		cPcW.transform( normal0 );

		ImperialUnitSource closestPoint = null;

		// get closest ray intersection point between the active vertex and the selected pick ray.
		if (_dragIndex < n0)
		{
			// A single vertex moves along the normal: Geometry2.a first finds a point from the
			// drag line and the line through the vertex, then refines it against the pick ray.
			ImperialUnitSource p = pointsList0.get( _dragIndex );

			Direction partialU = new Direction( sticky );

			ImperialUnitSource closestPoint2 = Geometry2.a( w, normal0,  p, partialU, false );	

			closestPoint = Geometry2.a( closestPoint2, partialU, w, cPcW_d );

			// The vectors don't intersect
			if ((closestPoint2 == null) || (closestPoint == null))
				return false;

			// PointWork.a returns a map from vertex index to new point; entries with index -1 or a
			// null point are skipped.
			PropertyMap returnedProperties = PointWork.a( pointsList0, _dragIndex, new Point3(closestPoint), bF, bE, partialU, null );

			if (returnedProperties == null)
				return false;

			List<ImperialUnitSource> pointsList1 = new ArrayList<>();
			pointsList1.addAll( pointsList0 );

			// apply the returned point updates
			for (Object item : returnedProperties.c()) {

				// Updates go into a copy so the polygon normal can be compared before and after.
				Map.Entry<?, ?> entry = (Map.Entry<?, ?>)item;
				int i0 = (Integer)entry.getKey();
				ImperialUnitSource u = (ImperialUnitSource)entry.getValue();

				if (i0 != -1 && u != null) {
					pointsList1.set( i0, u );
				}
			}

			// Can't create zero area
			Vector3 n1 = Polygons.a( pointsList0 );
			// The drag is rejected when either normal is missing or Geometry2.b of the two normals
			// is not positive.
			Vector3 n2 = Polygons.a( pointsList1 );

			if (n1 == null || n2 == null || !(Geometry2.b( n1,n2 ) > 0))
				return false;

			// transform the new point with the stored matrix
			ImperialUnitSource p2 = new ImperialUnitSource( closestPoint );

			// The new point is transformed by g before bI.a stores it at the dragged index.
			g.transform( p2 );

			this.bI.a( _dragIndex, new Point3(p2), e(), g(), bD, bF, bE, bJ );

			if (transactionId == null)
				return true;
		}

		// handle whole-face movement

		// get the indices of the two adjacent points
		int i0 = (int)( ( _dragIndex ) % n0 );
		// Edge indices fold into two adjacent vertices: with 4 vertices, index 6 gives vertices 2
		// and 3, and index 3 wraps to vertices 3 and 0.
		int i1 = (int)( ( _dragIndex + 1 ) % n0 );

		ImperialUnitSource p0 = pointsList0.get( i0 );
		ImperialUnitSource p1 = pointsList0.get( i1 );

		// compute the cross product to get the offset direction
		Direction u = Geometry2.a( sticky,Geometry2.e( p0,p1 ) );

		// u, from Geometry2.a of the normal and the edge direction, is the direction the edge
		// moves in; dt below is the offset along u between the edge's current point and the ray's
		// closest point.
		ImperialUnitSource current = Geometry2.a( p0, u, w, normal0 );
		ImperialUnitSource closestPoint2 = Geometry2.a( w, cPcW_d, current, u, false );	

		// this should be the difference along u
		double dt = Geometry2.b( Geometry2.d( current, closestPoint2 ), u );

		// compute new points here
		bI.a( i0, db[30], (ImperialUnitSource)null, (Matrix)null, (String)null );
		// Each endpoint gets two bI.a calls with table keys, the second carrying the point moved
		// by dt along u.
		ImperialUnitSource pNew = Geometry2.a( p0, u, dt );
		bI.a( i0, db[139], pNew, null, null );

		bI.a( i1, db[30], (ImperialUnitSource)null, (Matrix)null, (String)null );
		pNew = Geometry2.a( p1, u, dt );
		bI.a( i1, db[139], pNew, null, null );

		// z() runs after both endpoints are updated.
		z();

		return true;
	}

	private boolean dragFace( int _index, PropertyMap _properties, Point3 w, Vector3 _cPcW, Vector3 _dragVector )
	{
		String transactionId = TransactionContext.i();

		// An index of -1 or missing properties ends the drag at once.
		if (_index == -1 || _properties == null)
			return false;

		// Vertices, normal, current thickness and two matrices come from table keys; the thickness
		// defaults to 0.0 when absent.
		List<ImperialUnitSource> oldVertices = (List<ImperialUnitSource>)_properties.b( db[49] );

		if (oldVertices == null || !bE || (oldVertices.size() < 3))
			return false;

		Vector3 normal = (Vector3)_properties.b( db[44] );

		if (normal == null)
			return false;

		Direction sticky = new Direction( normal );

		// current thickness stored in the properties
		double radius = _properties.a( db[27], 0.0 );

		Matrix m = (Matrix)_properties.b( db[22] );

		if (m == null) {
			return false;
		}

		Matrix mATw = (Matrix)_properties.b( db[140] );

		if (mATw == null) {
			return false;
		}

		// bring the ray into the shape's frame
		ImperialUnitSource transformedW = new ImperialUnitSource( w );
		// The ray origin, direction and drag vector are mapped by mATw into the shape's frame.
		mATw.transform( transformedW );

		Direction cPcW_d = new Direction( _cPcW );
		mATw.transform( cPcW_d );

		Direction dragVector = new Direction( _dragVector );
		mATw.transform( dragVector );

		// get the normal slope of the face to drag
		int count = oldVertices.size();

		// The face plane is chosen by index: face 0 uses the normal and vertex 0, face count+1
		// uses vertex 0 moved by the thickness along the normal, and a side face uses the
		// normalized normal of its four points from getFaceVertices.
		ImperialUnitSource p0 = null;
		Direction normal0 = null;

		if (_index == 0)
		{
			normal0 = sticky;
			p0 = oldVertices.get( 0 );
		}
		else if (_index == count + 1)
		{
			normal0 = sticky;
			p0 = Geometry2.a( oldVertices.get( 0 ), sticky, radius );
		}
		else
		{
			List<ImperialUnitSource> faceVertices = getFaceVertices( _index, true );
			Vector3 normal1 = Polygons.a( faceVertices );

			if (normal1 == null)
				return false;

			normal0 = new Direction( normal1 );
			normal0.normalize();

			p0 = faceVertices.get( 0 );
		}

		ImperialUnitSource closestPoint2 = Geometry2.a( p0, normal0, transformedW, dragVector );
		ImperialUnitSource closestPoint = Geometry2.a( transformedW, cPcW_d, closestPoint2, normal0, false );

		// The vectors don't intersect
		if (closestPoint2 == null || closestPoint == null)
			return false;

		// The drag distance is Geometry2.b of the difference between the two closest points and
		// the face normal.
		double deltaRadius = Geometry2.b( Geometry2.d( closestPoint2, closestPoint ), normal0 );
		
		// Handle bottom face
		if (_index == 0)
		{
			// Face 0 moves every vertex by the drag distance and shrinks the thickness by the same
			// amount. Example: thickness 0.5, drag 0.2 gives 0.3 with vertices shifted 0.2.
			double newRadius = radius - deltaRadius;
			// The clamp also cuts the vertex shift: with thickness 0.5, a drag of 0.6 and a
			// minimum of 0.01, the thickness becomes 0.01 and the shift 0.49.
			if (newRadius < FeatureFlags3.as) {
				newRadius = FeatureFlags3.as;
				deltaRadius = radius - newRadius;
			}
			List<ImperialUnitSource> pointsList0 = new ArrayList<>();
			for (int i2 = 0; i2 < count; i2++)
				pointsList0.add( Geometry2.a( oldVertices.get(i2), sticky, deltaRadius ) );
			setVerticesAndOffsets( pointsList0, ac( true ), newRadius );

			if (transactionId == null)
				return true;
		}

		// Handle top face
		if (_index == count + 1)
		{
			// Face count+1 keeps the vertices and only grows or shrinks the thickness, clamped to
			// the same minimum.
			double newRadius = radius + deltaRadius;
			if (newRadius < FeatureFlags3.as) {
				newRadius = FeatureFlags3.as;
			}
			setVerticesAndOffsets( oldVertices, ac( true ), newRadius );

			if (transactionId == null)
				return true;
		}
			
		// Handle middle face
		int i1 = _index - 1;
		// A side face maps to two vertices through the same reversed order as getQuad: with 4
		// vertices, face 1 moves vertices 3 and 2.
		int computedCount = count;
		List<Integer> faceIndices = new ArrayList<>();

		for (int i2 = 0; i2 < computedCount; i2++)
			faceIndices.add( computedCount - 1 - i2 );

		int i2 = (int)( (faceIndices.get( i1 )) );
		int i3 = (int)( ((faceIndices.get( (i1 + 1) % computedCount )) ));

		ImperialUnitSource p1 = oldVertices.get( i2 );
		ImperialUnitSource p2 = oldVertices.get( i3 );

		// Both vertices move by the drag distance along the side's normal.
		ImperialUnitSource newP1 = Geometry2.a( p1, normal0, deltaRadius );
		ImperialUnitSource newP2 = Geometry2.a( p2, normal0, deltaRadius );

		// test on a temp list to validate the points are not collinear
		List<ImperialUnitSource> pointsList0 = new ArrayList<>();
		// The move is tried on a copy first, and the polygon normal is compared before and after.
		pointsList0.addAll( oldVertices );
		pointsList0.set( i2, newP1 );
		pointsList0.set( i3, newP2 );
		Vector3 normal1 = Polygons.a( oldVertices );
		Vector3 normal2 = Polygons.a( pointsList0 );

		// Only when Geometry2.b of the old and new normals is positive are the points written
		// through bI and z() run.
		if (normal1 != null && normal2 != null &&
			Geometry2.b( normal1,normal2 ) > 0)
		{
			bI.a( i2, db[3], (ImperialUnitSource)null, (Matrix)null, (String)null );
			bI.a( i2, db[139], newP1, null, null );

			bI.a( i3, db[30], (ImperialUnitSource)null, (Matrix)null, (String)null );
			bI.a( i3, db[139], newP2, null, null );

			z();

			return true;
		}

		return false;
	}

	/*
	Adds the ring's vertices, normal and thickness to the base properties.
	 */
	@Override
	public PropertyMap getProperties()
	{
		String transactionId = TransactionContext.i();

		PropertyMap properties = super.getProperties();

		List<ImperialUnitSource> oldTopVertices = this.topVertices;
		List<ImperialUnitSource> oldBottomVertices = this.bottomVertices;

		// With either list empty, only the base properties are returned.
		if (Lists.a(oldTopVertices) || Lists.a(oldBottomVertices))
			return properties;

		// bJ is read here without a check for null.
		Vector3 normal = new Vector3(bJ.j());

		int n = oldTopVertices.size();

		List<ImperialUnitSource> points = new ArrayList<>();
		List<ImperialUnitSource> points2 = new ArrayList<>();

		// New ImperialUnitSource objects are built from each vertex, so the stored lists
		// themselves are not put in the map.
		for (int i=0; i<n; i++) {

			points.add( new ImperialUnitSource( (Tuple3f)oldTopVertices.get( i ) ) );
			points2.add( new ImperialUnitSource( (Tuple3f)oldBottomVertices.get( i ) ) );
		}

		properties.a( db[77], points );
		properties.a( db[36], points2 );
		properties.a( db[7], normal );
		// The stored thickness is added as a positive Float, without the dT() factor.
		properties.a( db[69], Float.valueOf(Math.abs(thickness)) );

		return properties;
	}

	// Returns the two end points of an edge: side edges first, then top ring edges, then bottom ring edges.
	@Override
	public ImperialUnitSource[] getEdgeEndpoints( int _index, boolean _useMeters )
	{
		String transactionId = TransactionContext.i();

		// -1, a missing list or an empty ring gives null.
		if (_index == -1)
			return null;

		if (topVertices == null || bottomVertices == null)
			return null;

		int count = topVertices.size();

		if (count == 0)
			return null;

		ImperialUnitSource[] vertices = new ImperialUnitSource[2];

		vertices[0] = new ImperialUnitSource();
		vertices[1] = new ImperialUnitSource();

		// With 4 vertices: index 2 joins top 2 to bottom 2, index 5 joins top 1 to top 2, and
		// index 11 joins bottom 3 to bottom 0 because (11 - 8 + 1) % 4 wraps.
		if (_index < count)
		{
			vertices[0].set( topVertices.get( _index ) );
			vertices[1].set( bottomVertices.get( _index ) );
		}

		if (_index >= count || transactionId != null)
		{
			if (_index < 2*count)
			{
				vertices[0].set( topVertices.get( _index - count ) );
				vertices[1].set( topVertices.get( (_index - count + 1) % count ) );

				if (transactionId != null)
				{
					vertices[0].set( bottomVertices.get( _index - 2*count ) );
					vertices[1].set( bottomVertices.get( (_index - 2*count + 1) % count ) );
				}
			}
			else
			{
				vertices[0].set( bottomVertices.get( _index - 2*count ) );
				vertices[1].set( bottomVertices.get( (_index - 2*count + 1) % count ) );
			}
		}

		// transform by the local frame unless shape coordinates were requested
		if (!_useMeters)
		{
			Matrix localFrame = e();

			localFrame.transform( vertices[0] );
			localFrame.transform( vertices[1] );
		}

		return vertices;
	}

	@Override
	public List<ImperialUnitSource> getFaceVertices( int _index, boolean _useMeters )
	{
		String transactionId = TransactionContext.i();

		// Null when bE is false or either ring has fewer than three vertices.
		if (!bE)
			return null;

		if (topVertices == null || (topVertices.size() < 3))
			return null;

		if (bottomVertices == null || (bottomVertices.size() < 3))
			return null;

		int count = topVertices.size();

		// Valid indices run from 0 to count+1: two caps plus one face per side.
		if (_index < 0 || _index > count + 1)
			return null;

		Matrix localFrame = e();

		// side faces come from the quads
		if (_index != 0 && _index != count + 1)
			return getQuad( _index - 1, _useMeters );

		// Side faces are returned by getQuad and transformed there by i(); caps are built here
		// from new copies and transformed by e() when _useMeters is false.
		List<ImperialUnitSource> oldVertices = _index == 0 ? topVertices : bottomVertices;

		List<ImperialUnitSource> points = new ArrayList<>();

		for (ImperialUnitSource vertex : oldVertices) {

			// copy vertex so we don't accidentally corrupt the input list
			ImperialUnitSource newVertex = new ImperialUnitSource(vertex);

			if (!_useMeters)
			{
				localFrame.transform( newVertex );
			}
			points.add( newVertex );
		}

		return points;
	}

	// Paints the vertex handles and edge highlights.
	@Override
	public void paintHandles( ShapeStyle _settings, Graphics2D _graphics2D )
	{
		String transactionId = TransactionContext.i();

		// Falls back to the base painter when either ring is empty; otherwise the base handles are
		// painted last, after everything below.
		if (Lists.a( topVertices ) || Lists.a(bottomVertices))
		{
			super.paintHandles( _settings, _graphics2D );
			return;
		}

		Application app = Application.a();

		// When the interior is shaded, the fill takes c9() and the outline takes the
		// selected-vertex colour.
		boolean shadeInterior = a( _settings.z(), false, true );
		Color vertexColor = ShapeStyle.c( ItemState.SELECTED_VERTEX, "", c9(), null, _settings );

		Color color0 = Color.DARK_GRAY;
		Color fillColor = Color.WHITE;
		if (shadeInterior) {
			fillColor = c9();
			color0 = vertexColor;
		}

		// Top handles use indices 0..count-1 and bottom handles count..2*count-1; the dragged
		// handle is drawn at size 12, the others at size 6.
		int dragIndex = F();

		int count = topVertices.size();
		Point3 p0 = new Point3();
		Point3 p1 = new Point3();

		ModeState mode = ModeState.p();

		// Handles are painted only when w() is true and bw() exceeds 1; mode.v suppresses the
		// vertex handles alone.
		if (w()) 
		{
			if (bw() > 1)
			{
				// vertex handles
				if (!mode.v)
				{
					for (int i = 0; i < count; i++)
					{
						Point3 point = topPoints.get( i );

						if (i == dragIndex)
						{
							Painter.a( point, 12, _settings, _graphics2D, fillColor, color0, true, true, ColorPalette.v );
						}
						else
						{
							Painter.a( point, 6, _settings, _graphics2D, fillColor, color0, true, true, ColorPalette.u );

							if (transactionId != null)
								Painter.a( point, 12, _settings, _graphics2D, fillColor, color0, true, true, ColorPalette.v );
						}
					}

					for (int i = 0; i < count; i++)
					{
						Point3 point = bottomPoints.get( i );

						if (i + count == dragIndex )
							Painter.a( point, 12, _settings, _graphics2D, fillColor, color0, true, true, ColorPalette.v );

						else
						{
							Painter.a( point, 6, _settings, _graphics2D, fillColor, color0, true, true, ColorPalette.u );

							if (transactionId != null)
								Painter.a( point, 12, _settings, _graphics2D, fillColor, color0, true, true, ColorPalette.v );
						}
					}
				}

				boolean paintSegments = !bF;

				if (bF) {

					// With bF set and exactly four vertices, the top vertex nearest the camera has
					// its two ring edges highlighted: closest index 0 draws edges to vertices 1
					// and 3, since (0 + 3) % 4 is the previous vertex.
					if (count == 4)
					{
						// Find closest vertex to the camera
						Point3 cameraPosition = _settings.c( null );
						double closestDistance = Double.POSITIVE_INFINITY;
						int closestIndex = -1;
						
						for (int i=0; i<count; i++)
						{
							double distance = Geometry2.a( cameraPosition, (Tuple3d)topPoints.get( i ) );
							if ( distance < closestDistance) {
								closestDistance = distance;
								closestIndex = i;
							}
						}
						
						// highlight the edges at the closest top vertex
						Point3 p = topPoints.get( closestIndex );
						
						Painter.a( p, topPoints.get( (closestIndex + 1) % count ), 0.01, Color.white, _settings, _graphics2D );

						Painter.a( p, topPoints.get( (closestIndex + 3) % count ), 0.01, Color.white, _settings, _graphics2D );
						
						// Find closest bottom vertex to the camera position
						closestDistance = Double.POSITIVE_INFINITY;
						// The bottom vertex nearest the camera then gets its connecting edge to
						// the top ring drawn in cyan.
						closestIndex = -1;

						for (int i=0; i<count; i++)
						{
							double distance = Geometry2.a( cameraPosition, (Tuple3d)bottomPoints.get( i ) );
							if ( distance < closestDistance) {
								closestDistance = distance;
								closestIndex = i;
							}
						}
						
						// Highlight the connecting segment
						if (closestIndex != -1)
						{
							Painter.a( topPoints.get(closestIndex), bottomPoints.get(closestIndex), 0.01, Color.cyan, _settings, _graphics2D );

							if (transactionId != null)
								paintSegments = true;
						}
					}
				}

				if (paintSegments)
				{
					// Draws from each top point to the next bottom point for all but the last
					// vertex; the top ring's closing segment is drawn only when bG is set.
					for (int i=0; i<count-1; i++) {
						Painter.a( topPoints.get( i ), bottomPoints.get( (i + 1) % count ), 0.01, Color.white, _settings, _graphics2D );
					}
					if (bG)
						Painter.a( topPoints.get( count - 1 ), topPoints.get( 0 ), 0.01, Color.white, _settings, _graphics2D );
				}

				// F() of -1 means no vertex is dragged, so the extra marker is skipped.
				if (F() != -1)
				{
					Painter.a( c( F() ), null, app.h(), a( ItemState.SELECTED ), _settings, _graphics2D );
				}
			}
		}

		// paint the base handles
		super.d( _settings, _graphics2D );
	}

	@Override
	public int getHandleType()
	{
		// -1 without bE, 11 when bF is clear, 2 otherwise.
		if (!bE)
			return -1;

		if (!bF)
			return 11;

		return 2;
	}

	// get the transform for the marker if any
	@Override
	public Matrix getLocalTransform()
	{
		if (!bE)
			return null;

		// Without bF the local frame from e() is used directly; otherwise a frame is built from bJ
		// and the base point of m(), or null when there is none.
		if (!bF)
			return e();

		FrameMatrix worldFrame = new FrameMatrix();

		Point3 basePoint = m().F();

		if (basePoint == null)
			return null;

		worldFrame.a( bJ );
		worldFrame.a( (Tuple3d)basePoint );

		return worldFrame.n();
	}

	@Override
	public List<String> getInfoLinesDetailed()
	{
		String transactionId = TransactionContext.i();

		if (!bE)
			return null;

		List<String> lines = new ArrayList<>();

		if (bF)
		{
			// Width, depth and height are multiplied by 1000 before formatting, so a height of
			// 0.25 prints as 250.
			double w = X(false) * 1000;
			double d = Y(false) * 1000;
			double h = getThickness(false) * 1000;

			// Locale.US fixes a point as the decimal separator whatever the default locale.
			lines.add( db[82] + String.format( Locale.US, db[70], w ) + db[41] + String.format( Locale.US, db[50], d ) + db[63] + String.format( Locale.US, db[50], h ) );

			if (transactionId == null)
				return lines;
		}

		// Without bF the lines come from fs(), or stay as the empty list when it returns null.
		ViewConfig viewConfig = fs();

		if (viewConfig != null)
			lines = viewConfig.eE();

		return lines;
	}

	@Override
	public void writeSettings( @NotNull DataOutputHandle _output )
	{
		super.writeSettings( _output );

		try
		{
			// After the base settings a true flag and the stored thickness are written;
			// readSettings reads them in the same order. Write errors are logged, not thrown.
			_output.a().writeBoolean( true );
			_output.a().writeFloat( thickness );
		}
		catch (Exception e)
		{
			Log.logger.error( Log.a( e ) );
		}
	}

	@Override
	public boolean readSettings( DataInputStream _input, String _fileName, String _filePath )
	{
		super.readSettings( _input, _fileName, _filePath );

		try
		{
			// Reset first so a false flag leaves zero, which rebuildGeometry then raises to the
			// minimum thickness.
			thickness = 0;

			boolean b = _input.readBoolean();

			try
			{
				if (b)
				{
					thickness = _input.readFloat();
				}
			}
			catch (Exception e)
			{
				// Rethrown to the outer handler, which logs it and returns false.
				throw e;
			}

			// The base result is ignored; success depends only on reading the flag, the thickness
			// and the rebuild.
			rebuildGeometry();
		}
		catch (Exception e)
		{
			Log.logger.debug( Log.a( e ) );
			return false;
		}

		return true;
	}

	@Override
	public Surface buildMesh( boolean withCaps,
							  boolean withSides,
							  double sides,
							  int numSmoothness,
							  double gridSize,
							  boolean createHole,
							  boolean flipNormals )
	{
		String transactionId = TransactionContext.i();

		List<ImperialUnitSource> oldTopVertices = this.topVertices;
		List<ImperialUnitSource> oldBottomVertices = this.bottomVertices;

		// Null when either ring has fewer than three vertices or bJ is missing, since the cap
		// normals come from bJ.
		if (oldTopVertices == null || (oldTopVertices.size() < 3))
			return null;

		if (oldBottomVertices == null || (oldBottomVertices.size() < 3))
			return null;

		// We need the bJ for the normal direction.
		if (bJ == null)
			return null;			

		String surfaceName = cm() != null ? cm().g() : "";
		List vertexShader = AppContext2.B();
		boolean hasFaceColors = false;

		int n = oldTopVertices.size();

		Surface surface = new Surface( null );

		// 2 rings of points in the surface.
		surface.s = new Point3[2*n];
		// Points go top ring in slots 0..n-1 and bottom ring in n..2n-1; normals are one per side,
		// then slot n for one cap and slot n+1 for its negation.
		surface.u = new Direction[n + 2];

		// Threaded through each surface.a call below and updated from its return.
		int vertexIndex = 0;

		if (withCaps)
			surface.t = new TexCoord2f[2*n + n*4];

		// Apply transform at the top
		Matrix localFrame = i();
		// The local-to-world matrix from i() is set on the surface before any points are added.
		surface.a( new Matrix4( localFrame ) );

		for (int i = 0; i < n; i++)
		{
			surface.s[i] = new Point3( (Tuple3f)oldTopVertices.get( i ) );
			surface.s[n + i] = new Point3( (Tuple3f)oldBottomVertices.get( i ) );
		}

		List<ImperialUnitSource> quads;

		// Each side normal comes from Polygons.a over top i, top i+1, bottom i+1 and bottom i, in
		// the same order as the side tuples below.
		for (int i = 0; i < n; i++)
		{
			quads = new ArrayList<>();
			quads.add( oldTopVertices.get( i ) );
			quads.add( oldTopVertices.get( (i + 1) % n ) );
			quads.add( oldBottomVertices.get( (i + 1) % n ) );
			quads.add( oldBottomVertices.get( i ) );

			Vector3 faceNormal = Polygons.a( quads );
			surface.u[i] = new Direction( faceNormal );
		}

		// Caps normals
		surface.u[n] = bJ.j();
		// A separate Direction is made before negating so slot n is left unchanged.
		surface.u[n+1] = new Direction( bJ.j() );
		surface.u[n+1].negate();

		surface.r = new ArrayList<>();
		FaceGroup polygon = new FaceGroup(  "" );
		surface.r.add( polygon );

		// sides of ring
		for (int i = n-1; i >= 0; i--)
		{
			// Sides are added from the last vertex down; with n 4 and i 3 the tuple lists points
			// 3, 0, 7, 4, all with normal 3.
			FaceTuple tuple = new FaceTuple();
			polygon.a( tuple );
			tuple.a( i );
			tuple.b( i );
			tuple.a( (i + 1) % n );
			tuple.b( i );
			tuple.a( n + (i + 1) % n );
			tuple.b( i );
			tuple.a( n + i );
			tuple.b( i );
		}

		// cap over the offset vertices
		FaceTuple tuple = new FaceTuple();
		// This cap lists bottom points n..2n-1 in order with normal n.
		polygon.a( tuple );

		for (int i=0; i<n; i++)
		{
			tuple.a( n + i );
			tuple.b( n );
		}

		// cap over the base vertices
		tuple = new FaceTuple();
		// This cap lists top points in reverse, for n 3 the points 2, 1, 0, with normal n+1.
		polygon.a( tuple );

		for (int i=0; i<n; i++)
		{
			tuple.a( n - 1 - i );
			tuple.b( n+1 );
		}

		// Tuples are sent through surface.a only when withSides is set; each call gets a group
		// name made from a table prefix and Log.d().
		if (withSides)
		{
			Iterator<FaceTuple> it = polygon.c.iterator();

			while (it.hasNext()) {
				FaceTuple tuple2 = it.next();

				String groupName = db[110] + String.valueOf( Log.d() );

				vertexIndex = surface.a( tuple2, cn(), surfaceName, groupName,
										 vertexIndex, vertexShader, withSides, sides, gridSize, numSmoothness, hasFaceColors, null );
			}
		}

		// surface.l() is called after all faces are added, whether or not withSides was set.
		surface.l();

		return surface;
	}

	@Override
	public boolean isClosedShape()
	{
		// Closed, two-sided and solid are all reported true.
		return true;
	}

	@Override
	public boolean isTwoSided()
	{
		return true;
	}

	@Override
	public boolean isSolid()
	{
		return true;
	}

	@Override
	public int getDataSize()
	{
		List<ImperialUnitSource> oldTopVertices = this.topVertices;

		if (Lists.a( oldTopVertices ))
			return 0;

		// 1 + 2 × (17 + 7n) + 45n bytes; with 4 vertices that is 1 + 90 + 180 = 271. An empty ring
		// gives 0.
		int numTopVertices = oldTopVertices.size();

		// serialized size in bytes
		return 1 + 2 * ( 17 + 7 * numTopVertices ) + numTopVertices * 45;
	}

	@Override
	public boolean writeToBuffer( ByteBuffer buffer )
	{
		List<ImperialUnitSource> oldTopVertices = this.topVertices;
		String transactionId = TransactionContext.i();

		int numTopVertices = oldTopVertices.size();

		ShapeList shapeList = new ShapeList( oldTopVertices, false );

		// When ShapeList.c rejects the top ring, false is returned before anything is written.
		if (!shapeList.c())
			return false;

		// thickness
		buffer.putFloat( Math.abs(thickness) );

		// Written in order: the thickness magnitude, the top ring, the bottom ring, then each side
		// quad in getQuad order.
		ShapeList.a( buffer, oldTopVertices );
		ShapeList.a( buffer, bottomVertices );

		for (int i = 0; i < numTopVertices; i++)
			ShapeList.a( buffer, getQuad( i, true ));

		return true;
	}

	public static String buildHelpText()
	{
		List<String> lines = new ArrayList<>();

		// The help lines come first, then a fixed list of table lines; the three trailing empty
		// entries end the joined text with three newlines.
		lines.addAll( ExtrudedRing.getHelpLines() );

		lines.add( db[13] );

		lines.add( "" );

		lines.add( db[67] );
		lines.add( db[25] );
		lines.add( db[32] );
		lines.add( db[130] );
		lines.add( db[98] );
		lines.add( db[26] );
		lines.add( db[99] );
		lines.add( db[143] );

		lines.add( "" );
		lines.add( "" );
		lines.add( "" );

		return String.join( "\n", lines );
	}

	public static List<String> getHelpLines() {

		List<String> data = new ArrayList<>();

		// Table lines are added in a fixed order; some entries appear more than once.
		data.add( db[94] );
		data.add( "" );
		data.add( db[137] );
		data.add( db[18] );
		data.add( db[100] );
		data.add( db[107] );
		data.add( db[19] );
		data.add( db[135] );
		data.add( db[114] );
		data.add( db[62] );
		data.add( db[150] );
		data.add( db[84] );
		data.add( db[83] );
		data.add( db[53] );
		data.add( db[74] );
		data.add( db[111] );

		String transactionId = TransactionContext.i();

		data.add( db[47] );
		data.add( db[102] );
		data.add( db[119] );
		data.add( db[103] );
		data.add( db[81] );
		data.add( db[15] );
		data.add( db[136] );
		data.add( db[29] );
		data.add( db[8] );
		data.add( db[92] );
		data.add( db[80] );
		data.add( db[91] );
		data.add( db[15] );
		data.add( db[127] );
		data.add( db[131] );
		data.add( db[21] );
		data.add( db[37] );
		data.add( db[123] );
		data.add( db[65] );
		data.add( db[1] );
		data.add( db[2] );
		data.add( db[78] );
		data.add( db[124] );
		data.add( db[72] );
		data.add( db[86] );
		data.add( db[104] );
		data.add( db[117] );
		data.add( db[55] );
		data.add( db[66] );
		data.add( db[14] );
		data.add( db[16] );
		data.add( db[71] );
		data.add( db[96] );
		data.add( db[125] );
		data.add( db[35] );
		data.add( db[146] );
		data.add( db[54] );
		data.add( db[23] );
		data.add( db[108] );
		data.add( db[121] );
		data.add( db[33] );
		data.add( db[39] );
		data.add( db[109] );
		data.add( db[133] );
		data.add( db[12] );
		data.add( db[105] );
		data.add( db[6] );
		data.add( db[42] );
		data.add( db[9] );
		data.add( db[118] );
		data.add( db[116] );
		data.add( db[128] );
		data.add( db[9] );
		data.add( db[126] );
		data.add( "" );

		if (transactionId != null)
			ToggleState.p( !ToggleState.bR() );

		return data;
	}

	public static List<String> getExampleLines() {
		
		// Example lines also come from the string table, in fixed order, ending with an empty
		// line.
		List<String> exampleLines = new ArrayList<>();

		exampleLines.add( db[28] );
		exampleLines.add( "" );
		exampleLines.add( db[95] );
		exampleLines.add( db[45] );
		exampleLines.add( db[144] );
		exampleLines.add( db[132] );
		exampleLines.add( db[134] );
		exampleLines.add( db[122] );
		exampleLines.add( db[56] );
		exampleLines.add( db[112] );
		exampleLines.add( db[20] );
		exampleLines.add( db[5] );
		exampleLines.add( db[79] );
		exampleLines.add( db[34] );
		exampleLines.add( db[59] );
		exampleLines.add( db[38] );
		exampleLines.add( db[85] );
		exampleLines.add( db[17] );
		exampleLines.add( db[113] );
		exampleLines.add( db[116] );
		exampleLines.add( db[138] );
		exampleLines.add( db[68] );
		exampleLines.add( db[48] );
		exampleLines.add( db[42] );
		exampleLines.add( db[9] );
		exampleLines.add( db[57] );
		exampleLines.add( db[51] );
		exampleLines.add( db[60] );
		exampleLines.add( db[116] );
		exampleLines.add( db[148] );
		exampleLines.add( db[61] );
		exampleLines.add( db[68] );
		exampleLines.add( db[52] );
		exampleLines.add( db[0] );
		exampleLines.add( db[93] );
		exampleLines.add( db[10] );
		exampleLines.add( db[42] );
		exampleLines.add( db[31] );
		exampleLines.add( db[120] );
		exampleLines.add( db[9] );
		exampleLines.add( db[43] );
		exampleLines.add( "" );

		return exampleLines;
	}

	@Override
	public List<Point2> getProjectedOutline()
	{
		String transactionId = TransactionContext.i();

		List<Point2> outlinePoints = new ArrayList<>();

		Matrix localTransform = e();

		// Copies of top then bottom vertices are transformed by e() and projected onto x and z,
		// dropping y, before Lines.c builds the outline.
		for (ImperialUnitSource p: topVertices) {

			p = new ImperialUnitSource( p );

			localTransform.transform( p );
			outlinePoints.add( new Point2( p.x, p.z ) );
		}

		for (ImperialUnitSource p: bottomVertices) {

			p = new ImperialUnitSource( p );

			localTransform.transform( p );
			outlinePoints.add( new Point2( p.x, p.z ) );
		}

		return Lines.c( outlinePoints );
	}

	@Override
	public Matrix getTransform()
	{
		// Returns the matrix set from a(localFrame, aP) during rebuildGeometry.
		return bz;
	}

	@Override
	public void setTransform( Matrix _globalToLocal )
	{
		// Writes into the existing bz and bA objects, keeping bA as the inverse of bz.
		bz.set( _globalToLocal );
		bA.set( bz );
		bA.invert();

		// The product bz × bB is handed to b(...); bz itself is left unchanged by the multiply.
		Matrix localToWorld = new Matrix( bz );
		localToWorld.mul( bB );

		b( localToWorld );
	}

	@Override
	public boolean supportsSnapping()
	{
		// Snapping is switched off for this shape.
		return false;
	}

}
