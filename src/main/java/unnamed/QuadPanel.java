/*
 * Models a planar four-cornered panel feature whose editable state is the inherited corner list,
 * from which rebuild derives shifted and unshifted point copies, a local frame and a handle size.
 * open takes the name and frame corners from the source data, and updateVertices parses four
 * reference vertices from a parameter string. fitToFrame and fitToFeatureFrame replace the corners
 * with a frame's corners in the best-matching rotation, and applyEdit routes pointer drags into
 * applyOperation, which moves corners and rebuilds. Drawing, hit tests, distances and exports all
 * read the derived state, so rebuild must follow any corner change. read and readSettings restore
 * fields and then call open, rebuild and updateVertices in that order.
 */
package unnamed;

import geometry.Direction;
import geometry.ImperialUnitSource;
import geometry.Matrix4;
import geometry.Point2;
import geometry.Point3;
import geometry.Vector3;

import annotations.NotNull;
import annotations.Translated;

import trace.Alignment;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javafx.util.Pair;

import javax.imageio.ImageIO;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

// rectangular panel defined by four corner points

public class QuadPanel extends BaseFeature
{
	/**
	 * Fraction of the corners' largest local extent that rebuild uses as the handle size; corners
	 * spanning 2.0 by 1.0 with no depth give 0.15 × 2.0 = 0.3.
	 */
	private static final float HANDLE_SCALE=0.15f;
	
	/**
	 * Returned by getTypeCode to identify this feature kind.
	 */
	public static final int TYPE_CODE=3501;
	
	/**
	 * Persisted by write and read; readSettings sets it back to true before scanning the rules.
	 */
	private boolean reversed=true;
	// number of layers, used as multiple of the offset height
	private int layerCount=1;
	
	// corner points shifted along the normal by the offset height
	private List<ImperialUnitSource> offsetPoints=new ArrayList<>();
	
	// unshifted corner points
	private List<ImperialUnitSource> basePoints=new ArrayList<>();
	
	// corners of the feature frame, calculated when the document is opened
	private List<ImperialUnitSource> frameCorners=null;
	
	/**
	 * Rectangle through the first three frame corners, built in open; distanceTo, boundaryDistance
	 * and intersects use it only while the panel is not fitted to a frame.
	 */
	private BoundaryShape boundary;
	
	/**
	 * Name read from the source data in open; getName falls back to it when there are no feature
	 * set names.
	 */
	private String defaultName=null;

	/**
	 * Built by rebuild from the first two corner edges and null until rebuild succeeds; most
	 * callers treat null as "no panel plane yet".
	 */
	private FrameMatrix localFrame=null;
	
	/**
	 * Edge lengths between reference vertices 0→1 and 1→2, set by updateVertices and compared with
	 * width and height in getFitState.
	 */
	private double edgeLength1=0;
	private double edgeLength2=0;
	/**
	 * Four reference vertices parsed by updateVertices; traceImage rewrites them and stores them
	 * back as text.
	 */
	private List<Point3> vertices=null;
	private FrameMatrix vertexFrame=null;
	
	/**
	 * Table of 172 strings used as map keys, type names, labels and messages throughout the class.
	 */
	private static final String[] STRS;
	
	// decodes the string table
	static {
		// Every slot starts as the empty string, so any index the loop does not reach yields ""
		// rather than null.
		String[] strings=new String[172];
		java.util.Arrays.fill(strings, "");
		// The data is a run of chunks, each preceded by a character giving its length; each
		// decoded chunk fills the next slot in order.
		int count=0;
		String data="";
		int dataLength="".length();
		char partLength='\u0012';
		int position=-1;
		// XOR key for the first block; the second block, set up further down, uses a different key
		// and a different first chunk length.
		int key=114;
		boolean lastBlock=false;
		while (dataLength > 0) {
			position++;
			// position was advanced past the length character, so the substring is exactly the
			// chunk body of partLength characters.
			char[] chars=data.substring(position, position+partLength).toCharArray();
			int index=0;
			do {
				int mask;
				// The mask cycles through seven values by position inside the chunk, so index 7
				// uses the same mask as index 0.
				switch (index%7) {
				case 0:
					mask=88;
					break;
				case 1:
					mask=26;
					break;
				case 2:
					mask=118;
					break;
				case 3:
					mask=61;
					break;
				case 4:
					mask=79;
					break;
				case 5:
					mask=45;
					break;
				default:
					mask=8;
					break;
				}
				// Each character is XORed with key^mask; applying the same XOR again would give
				// back the input.
				chars[index]=(char)(chars[index]^(key^mask));
				index++;
			} while (index<chars.length);
			// Interning lets the later equals checks against these strings also succeed by
			// identity.
			strings[count++]=new String(chars).intern();
			position+=partLength;
			// After the chunk, position points at the next length character; the loop's position++
			// then skips it.
			if (position<dataLength) {
				partLength=data.charAt(position);
				continue;
			}
			// The second block is processed once, and the loop ends when it is exhausted.
			if (lastBlock) {
				break;
			}
			// Resets the cursor to read the second block from its start with a new key.
			data="";
			dataLength="".length();
			partLength='\t';
			position=-1;
			key=13;
			lastBlock=true;
		}
		STRS=strings;
	}
	
	/**
	 * Returns the field itself, so callers see null until open has run with a feature frame;
	 * createTraceParameters reads neighbours' corners through it.
	 */
	public List<ImperialUnitSource> getFrameCorners() {
		return frameCorners;
	}
	
	/**
	 * The options argument is ignored; the result is whatever rebuild last computed, possibly
	 * null.
	 */
	@Override
	public FrameMatrix getLocalFrame(int options) {
		return localFrame;
	}
	
	public QuadPanel() {}
	public QuadPanel(AppContext appContext, DocumentServices context) {
		super(appContext, context);
	}
	
	@Override
	public void init(AppContext appContext, DocumentServices context) {
		super.init(appContext, context);
	}
	
	@Override
	public void open(Controller controller) {
		super.open(controller);
		if (sourceData==null) {
			return;
		}
		
		// The stored name is applied only when no name is set yet, but it always becomes the
		// default name.
		String name=(String)sourceData.get(STRS[76]);
		if (getName()==null || getName().isEmpty()) {
			setName(name, false);
		}
		
		defaultName=name;
		
		if (featureFrame != null) {
			// Frame corners span width × height in the feature frame; corners 0, 1 and 2 define
			// the rectangle used for distance and intersection tests.
			frameCorners=featureFrame.corners(0, 0, 0, width, height);
			ImperialUnitSource w00=frameCorners.get(0);
			ImperialUnitSource w10=frameCorners.get(1);
			ImperialUnitSource w11=frameCorners.get(2);
			boundary=new RectangleShape(w00.x, w00.y, w00.z, w10.x, w10.y, w10.z, w11.x, w11.y, w11.z);
			
			// Copies of the frame corners with y forced to 0, kept local to this call.
			List<ImperialUnitSource> floorFrameCorners=new ArrayList<>();
			for (ImperialUnitSource w: frameCorners) {
				floorFrameCorners.add(new ImperialUnitSource(w.x, 0.0f, w.z));
			}
		}
	}
	
	@Override
	public void updateVertices() {
		super.updateVertices();
		edgeLength1=0;
		edgeLength2=0;
		vertices=null;
		vertexFrame=null;
		
		if (!hasVertexData()) {
			return;
		}
		// The text must hold at least twelve numbers separated by single spaces; fewer tokens or
		// doubled spaces make the indexing or parseDouble throw.
		String s=(String)parameters.get(STRS[93]);
		
		vertices=new ArrayList<Point3>();
		String[] t=s.trim().split(" ");
		// negating x
		int tIndex = 0;
		// Each triple (a, b, c) becomes the point (-a, c, b): x is negated and the last two values
		// swap, so "1 2 3" gives (-1, 3, 2); traceImage writes vertices back with the inverse
		// mapping.
		vertices.add(new Point3(-Double.parseDouble(t[tIndex].trim()), Double.parseDouble(t[tIndex+2].trim()), Double.parseDouble(t[tIndex+1].trim())));
		tIndex+=3;
		vertices.add(new Point3(-Double.parseDouble(t[tIndex].trim()), Double.parseDouble(t[tIndex+2].trim()), Double.parseDouble(t[tIndex+1].trim())));
		tIndex+=3;
		vertices.add(new Point3(-Double.parseDouble(t[tIndex].trim()), Double.parseDouble(t[tIndex+2].trim()), Double.parseDouble(t[tIndex+1].trim())));
		tIndex+=3;
		vertices.add(new Point3(-Double.parseDouble(t[tIndex].trim()), Double.parseDouble(t[tIndex+2].trim()), Double.parseDouble(t[tIndex+1].trim())));
		tIndex+=3;
		
		// These lengths feed ShapeChecker in getFitState and ImageTrace.buildFrame in traceImage.
		edgeLength1=Geometry2.distance(vertices.get(0), vertices.get(1));
		edgeLength2=Geometry2.distance(vertices.get(1), vertices.get(2));
		
		// set vertex frame
		vertexFrame=new FrameMatrix();
		// x is the unit direction 0→1 and x1 the unit direction 1→2; (x × x1) × x equals x1 −
		// x(x·x1), the part of x1 at right angles to x, e.g. x=(1,0,0), x1=(0.6,0.8,0) gives
		// (0,0.8,0).
		Vector3 x=new Vector3(vertices.get(1).x-vertices.get(0).x, vertices.get(1).y-vertices.get(0).y, vertices.get(1).z-vertices.get(0).z);
		x.normalize();
		Vector3 x1=new Vector3(vertices.get(2).x-vertices.get(1).x, vertices.get(2).y-vertices.get(1).y, vertices.get(2).z-vertices.get(1).z);
		x1.normalize();
		Vector3 y1=Geometry2.cross(Geometry2.cross(x, x1), x);
		
		vertexFrame.setAxes(x, y1, false, false);
		// The origin is the midpoint of vertices 0 and 2, the centre of the diagonal.
		vertexFrame.setOrigin((Tuple3d)Geometry2.midpoint(new Point3(vertices.get(0)), new Point3(vertices.get(2))));
	}
	
	@Override
	public ConfigMap getDimensions() {
		ConfigMap map=new ConfigMap();
		
		addDimensions(map,
			-1,
			getTypeName(),
			featureFrame,
			width,
			height,
			localFrame,
			getUnits());
				
		if (localFrame != null) {
			localFrame.xAxis();
			localFrame.yAxis();
			
			// measure the local width and height vectors in the feature frame
			Vector3 v=localFrame.toWorldVector(width, 0, 0);
			Vector3 w=localFrame.toWorldVector(0, height, 0);
			double scaledWidth=featureFrame.localLength(v.x, v.y, v.z);
			double scaledHeight=featureFrame.localLength(w.x, w.y, w.z);
			
			map.put(NameParser.buildKey(STRS[151], -1, -1, false, false, false, false, false), Double.valueOf(scaledWidth));
			map.put(NameParser.buildKey(STRS[134], -1, -1, false, false, false, false, false), Double.valueOf(scaledHeight));
		}
		
		if (STRS[24].equals(getTypeName())) {
			// A pair counts only if it is also a QuadPanel of the STRS[24] type; a null merge
			// result adds nothing.
			BaseFeature offsetPair=ItemUtils.findPair(this);
			
			if (offsetPair != null && (offsetPair instanceof QuadPanel) && STRS[24].equals(offsetPair.getTypeName())) {
				QuadPanel crown=(QuadPanel)offsetPair;
				ConfigMap crownMap=ItemMerger.merge(featureFrame,
					crown.getFrame(),
					localFrame,
					crown.getLocalFrame(1),
					width,
					height,
					crown.getFrameWidth(),
					crown.getFrameDepth(),
					getUnits());
				
				if (crownMap != null) {
					map.putAll(crownMap);
				}
			}
		}
		return map;
	}
	
	@Override
	public int getFitState() {
		if (!isRegularFrame()) {
			if (getGableCount()==0) {
				return 1;
			}
			return -1;
		}
		
		if (!ShapeChecker.fits(width, height, edgeLength1, edgeLength2, ItemUtils.sizeTolerance, null)) {
			return 0;
		}
		
		return 1;
	}
	
	@Override
	public void fitToFrame(FrameMatrix frame,
		double width,
		double depth,
		DbRecord dbRecord) {
		if (frameCorners.size() != 4) {
			return;
		}
		
		double w=getFrameWidth();
		double h=getFrameDepth();
		List<ImperialUnitSource> corners=frame.corners(
			0,
			0,
			0,
			w,
			h);
		
		int best=0;
		// For a square frame all four cyclic shifts keep the shape, so each is scored by the mean
		// squared corner distance and the lowest wins; on ties the earlier shift stays.
		if (w==h) {
			double[] deviation=new double[4];
			
			// find shift pattern for corners (rotate or rotate+reflect)
			for (int rotationCount=0; rotationCount<4; rotationCount++) {
				deviation[rotationCount]=0;
				for (int i=0; i<4; i++) {
					double dist=Geometry2.vertexDistance(corners.get( (i+rotationCount)%4), frameCorners.get(i));
					deviation[rotationCount]+=dist*dist;
				}
				deviation[rotationCount]/=4;
			}
			for (int rotationCount=1; rotationCount<4; rotationCount++) {
				if (deviation[rotationCount]<deviation[best]) {
					best=rotationCount;
				}
			}
		} else {
			// For a non-square frame only shifts of 0 and 2 keep the long side on the same edge;
			// deviations [4.0, 1.0] choose a shift of 2, so corners are taken in order 2, 3, 0, 1.
			double[] deviation=new double[2];
			
			// find shift pattern for corners (rotate or rotate+reflect)
			for (int trialCount=0; trialCount<2; trialCount++) {
				deviation[trialCount]=0;
				for (int i=0; i<4; i++) {
					double dist=Geometry2.vertexDistance(corners.get( (i+2*trialCount)%4), frameCorners.get(i));
					deviation[trialCount]+=dist*dist;
				}
				deviation[trialCount]/=4;
			}
			best=0;
			if (deviation[1]<deviation[0]) {
				best=2;
			}
		}
		
		// save new points and build frame/shape
		cornerPoints=new ArrayList<ImperialUnitSource>();
		for (int i=0; i<4; i++) {
			ImperialUnitSource w0=corners.get( (i+best)%4);
			cornerPoints.add(w0);
		}
		
		// One layer means the offset points in rebuild shift by one offset height; setting
		// editCount to savedEditCount afterwards matches the check applyEdit makes before
		// rebuilding.
		layerCount=1;
		rebuild();
		editCount=savedEditCount;
		// From here on distance, bounds, outline and intersection tests use the base class instead
		// of the stored boundary.
		fittedToFrame=true;
		setModified(true);
	}
	
	@Override
	public boolean acceptsEdit(ModeState modeState, ShapeStyle prefs) {
		if (isLocked()) {
			return false;
		}
		return true;
	}
	
	@Override
	public boolean applyEdit(boolean undoStrategy, ShapeStyle style, PointerEvent lastGraphicsDevice, int last2d_x, int last2d_y, Point3 last3d_w, boolean addMode, boolean useSignificantDigits) { 
		// Counting edits here affects the editCount == savedEditCount check further down.
		if (undoStrategy) {
			editCount++;
		}
		// Theme and record may each be missing; dbRecord stays null then and is passed on as null.
		Theme theme=null;
		if (style != null) {
			theme=style.getTheme();
		}
		DbRecord dbRecord=null;
		if (theme != null) {
			dbRecord=theme.getRecord();
		}
		ModeState modeState=ModeState.getInstance();
		boolean tryOK=acceptsEdit(modeState, style);
		
		TransformMode editMode=TransformMode.DEFAULT;
		if (modeState != null) {
			editMode=modeState.transformMode;
		}
		
		// A missing mode state, tracing, or the default transform mode all take the
		// selection-based path, so the switch below only sees a non-null mode state.
		if ( (modeState==null) ||
			modeState.isTracing() ||
			(editMode==TransformMode.DEFAULT)) {
			
			// A locked panel is left unchanged unless the step is in add mode.
			if ( (!addMode) && !tryOK) {
				return tryOK;
			}
			setModifiedDate(new Date());
			
			// Selection is checked in order vertex, edge, face, and only then is the whole feature
			// edited.
			if (getSelection().vertexIndex() != -1) {
				applyOperation(STRS[169], modeState, style, lastGraphicsDevice, last2d_x, last2d_y, last3d_w, dbRecord);
			}
			else if (getSelection().edgeIndex() != -1) {
				applyOperation(STRS[124], modeState, style, lastGraphicsDevice, last2d_x, last2d_y, last3d_w, dbRecord);
			}
			else if (getSelection().faceIndex() != -1) {
				applyOperation(STRS[33], modeState, style, lastGraphicsDevice, last2d_x, last2d_y, last3d_w, dbRecord);
			}
			else {
				boolean hasGlobal=isGlobalEdit();
				setSignificantDigits(useSignificantDigits);
				
				if (hasGlobal) {
					applyOperation(STRS[142], modeState, style, lastGraphicsDevice, last2d_x, last2d_y, last3d_w, dbRecord);
				} else {
					applyOperation(STRS[54], modeState, style, lastGraphicsDevice, last2d_x, last2d_y, last3d_w, dbRecord);
				}
				
				// The whole-feature edit rebuilds only when the edit count equals the saved count,
				// e.g. right after a fit.
				if (editCount==savedEditCount) {
					rebuild();
					setModified(true);
				}
			}
			
			notifyChange(ChangeType.STRUCTURE_MODIFIED, true);
			return tryOK;
		}
		
		// TRANSLATE and ROTATE apply their operations; any other mode leaves the panel alone.
		switch (editMode) {
		case TRANSLATE:
			applyOperation(STRS[120], modeState, style, lastGraphicsDevice, last2d_x, last2d_y, last3d_w, dbRecord);
			notifyChange(ChangeType.STRUCTURE_MODIFIED, true);
			return tryOK;
		case ROTATE:
			applyOperation(STRS[147], modeState, style, lastGraphicsDevice, last2d_x, last2d_y, last3d_w, dbRecord);
			notifyChange(ChangeType.STRUCTURE_MODIFIED, true);
			return tryOK;
		default:
			return tryOK;
		}
	}
	
	/**
	 * Builds a pointer ray from the current and start screen positions; only the STRS[125] id
	 * moves corners, and every id is recorded unless that branch stops early for a missing state.
	 */
	protected void applyOperation(String id, ModeState modeState, ShapeStyle style, PointerEvent lastGraphicsDevice, 
								  int last2d_x, int last2d_y, Point3 last3d_w, DbRecord dbRecord) {
		if (style==null) {
			return;
		}
		
		StylePreferences prefs=new StylePreferences(style);
		int dragOperation=prefs.dragOperation;
		// Drags are measured in the style's frame for this feature when it has one, otherwise in
		// the panel's own local frame.
		FrameMatrix actionFrame=prefs.hasLocalFrame() ? prefs.frameFor(this) : localFrame;
		
		Ray mouseRay=new Ray(style, new Point2(last2d_x, last2d_y), new Point2(lastGraphicsDevice.startX, lastGraphicsDevice.startY), getUnits());
		Point3 a=mouseRay.start();
		Point3 b=mouseRay.end();
		
		if (id.equals(STRS[125])) {
			boolean cornersChanged=false;
			ConfigMap state=null;
			if (modeState != null) {
				state=modeState.getState();
			}
			if (state==null) {
				return;
			}
			// Both ray ends go into the action frame; their x and y difference, with z dropped, is
			// mapped back to a world vector, so local ends (1,2,5) and (4,6,0) give an in-plane
			// offset of (3,4,0).
			Point3 transformedA=actionFrame.toLocal(a);
			Point3 transformedB=actionFrame.toLocal(b);
			Vector3 offset=actionFrame.toWorldVector(
				transformedB.x-transformedA.x,
				transformedB.y-transformedA.y,
				0.0);
				
			@SuppressWarnings("unchecked")
			List<ImperialUnitSource> originalCorners=(ArrayList<ImperialUnitSource>)state.get(STRS[109]);
			
			// keep a copy of the corners from the start of the drag
			if (originalCorners==null) {
				originalCorners=new ArrayList<ImperialUnitSource>();
				state.put(STRS[78], originalCorners);
				for (ImperialUnitSource w: cornerPoints) {
					originalCorners.add(new ImperialUnitSource(w));
				}
			}
			
			List<ImperialUnitSource> offsetCorners;
			switch (dragOperation) {
			// Drag operation 2 moves all corners by the offset.
			case 2:
				offsetCorners=PointLists.translate(originalCorners, offset);
				if (offsetCorners != null) {
					cornerPoints=offsetCorners;
					cornersChanged=true;
				}
				break;
			default:
				if (modeState.options != null && modeState.options.edgeDrag) {
					// Edge dragging needs a selected corner; it passes that index and the one two
					// places further on modulo 4, e.g. 3 and 1.
					int startedEdge=getSelectedCorner();
					if (startedEdge==-1) {
						break;
					}
					offsetCorners=PointLists.translateEdge(originalCorners, startedEdge, (startedEdge+2)%4, offset);
					if (offsetCorners==null) {
						break;
					}
					cornerPoints=offsetCorners;
					cornersChanged=true;
				}
				else {
					offsetCorners=PointLists.translate(originalCorners, offset);
					if (offsetCorners != null) {
						cornerPoints=offsetCorners;
						cornersChanged=true;
					}
				}
			}
			// Handles are updated before the cached shape is invalidated and rebuilt from the new
			// corners.
			if (cornersChanged) {
				updateHandles();
				invalidate();
				rebuild();
			}
		}
		
		OperationRegistry.record(this, id, style, lastGraphicsDevice.startX, lastGraphicsDevice.startY, last2d_x, last2d_y);
	}
		
	@Override
	public void rebuild() {
		super.rebuild();
		offsetPoints.clear();
		basePoints.clear();
		localFrame=null;
		
		double offsetHeight=getOffsetHeight();
		
		// Fewer than four corners cannot form the panel, so nothing is derived.
		if (cornerPoints==null || cornerPoints.size()<=3) {
			return;
		}
		
		List<ImperialUnitSource> plane=new ArrayList<>();
		plane.add(vertexAt(0));
		plane.add(vertexAt(1));
		plane.add(vertexAt(2));
		// The normal comes from the first three vertices; if they give no normal, rebuilding
		// stops.
		Vector3 accumulatedNormal=PointLists.normal(plane);
		Direction normal=accumulatedNormal != null ? new Direction(accumulatedNormal) : null;
		if (normal==null) {
			return;
		}
		
		// The normal is flipped when it points against the feature frame's z axis, so the offset
		// below always moves to the same side relative to that frame.
		float dot=Geometry2.dot(normal, featureFrame.zAxis());
		
		if (dot<0) {
			normal.negate();
		}
		
		Direction directionX=Geometry2.direction(vertexAt(0), vertexAt(1));
		Direction directionY=Geometry2.direction(vertexAt(1), vertexAt(2));
		
		// The shift grows with the layer count: an offset height of 0.02 with three layers moves
		// each corner 0.06 against the normal.
		double shiftDistance=offsetHeight*layerCount;
		// shift corners along the normal by the offset height
		for (int i=0; i<4; i++) {
			offsetPoints.add(new ImperialUnitSource( (float) (vertexAt(i).x-shiftDistance*normal.x),
				(float) (vertexAt(i).y-shiftDistance*normal.y),
				(float) (vertexAt(i).z-shiftDistance*normal.z)));
		}
		for (int i=0; i<4; i++) {
			basePoints.add(new ImperialUnitSource(vertexAt(i).x, vertexAt(i).y, vertexAt(i).z));
		}
		
		localFrame=null;
		if (directionX != null && directionY != null) {
			// keep the panel axes pointing the same way as the feature frame axes
			Direction normalUp=featureFrame.xAxis();
			Direction normalRight=featureFrame.yAxis();
			// Both axes are negated together when either disagrees with the feature frame;
			// flipping both keeps x × y, and so the panel's normal, unchanged.
			if (Geometry2.dot(directionX, normalUp) < 0 || Geometry2.dot(directionY, normalRight) < 0) {
				directionX.negate();
				directionY.negate();
			}
			localFrame=new FrameMatrix();
			localFrame.setAxes(directionX, directionY, false, false);
			// The origin is the midpoint of vertices 0 and 2, the centre of the panel.
			localFrame.setOrigin((Tuple3f)Geometry2.vertexMidpoint(vertexAt(0), vertexAt(2)));
		}
		
		// extent of the corners in the local frame
		double minX=Double.POSITIVE_INFINITY;
		double minY=Double.POSITIVE_INFINITY;
		double minZ=Double.POSITIVE_INFINITY;
		double maxX=Double.NEGATIVE_INFINITY;
		double maxY=Double.NEGATIVE_INFINITY;
		double maxZ=Double.NEGATIVE_INFINITY;
		
		for (ImperialUnitSource w: cornerPoints) {
			ImperialUnitSource transformedVertex=localFrame.toLocalVertex(w);
			if (transformedVertex.x<minX) {
				minX=transformedVertex.x;
			}
			if (transformedVertex.y<minY) {
				minY=transformedVertex.y;
			}
			if (transformedVertex.z<minZ) {
				minZ=transformedVertex.z;
			}
			
			if (transformedVertex.x>maxX) {
				maxX=transformedVertex.x;
			}
			if (transformedVertex.y>maxY) {
				maxY=transformedVertex.y;
			}
			if (transformedVertex.z>maxZ) {
				maxZ=transformedVertex.z;
			}
		}
		// Handle size follows the largest local extent; corners spanning 2.0 × 1.0 × 0 give 0.15 ×
		// 2.0 = 0.3.
		handleSize=HANDLE_SCALE*(float)Math.max(maxX-minX,
			Math.max(
				maxY-minY,
				maxZ-minZ));
		refreshDisplay();
	}
	
	@Override
	public void buildGeometry(BranchGroup group, ShapeStyle prefs, ProgressDisplay progressBar) {
		addGeometry(group,
			prefs,
			ItemUtils.showFrames,
			true,
			true,
			true,
			false,
			false, true);
		addHandles(group, prefs);
	}
	
	/**
	 * Builds the panel shape into the group through addShape; a null style is allowed only in test
	 * mode, which export uses.
	 */
	private boolean addGeometry(BranchGroup group, ShapeStyle style,
		boolean useTransparency,
		boolean doTranslate,
		boolean doScale,
		boolean showTranslatingWall,
		boolean hideDecorations,
		boolean testFitToFrame,
		boolean doCutArc) {
		
		if (style==null && !testFitToFrame) {
			return false;
		}
		
		// Hiding decorations turns off both the frame and the decorations; otherwise the frame
		// appears for hidden panels and decorations for walls.
		boolean doFrame=hideDecorations ? false : isHidden();
		
		boolean doDecorations=hideDecorations ? false : isWall();
		
		// In test mode the handle text is empty because the style may be null.
		String arcHandleText=testFitToFrame ? "" : getHandleText(style.getScale());
		
		return addShape(group,
			featureFrame,
			localFrame,
			width,
			height,
			thickness,
			width,
			height,
			thickness,
			style,
			useTransparency,
			doTranslate,
			doScale,
			showTranslatingWall,
			getMaterial(),
			arcHandleText,
			doCutArc,
			doFrame,
			doDecorations,
			getLayerMode(true),
			getPartCode(),
			getSelectedCorner(),
			getTypeName(),
			layerCount);
	}
	
	@Override
	public void buildOutline(BranchGroup group, ShapeStyle style, int depth, int areaNumberOfSection) {
		super.buildOutline(group, style, depth, areaNumberOfSection);
		
		if (style==null) {
			return;
		}
		
		String drawMode=STRS [43];
		// Layer mode 1 switches the polygon to the STRS[117] draw mode.
		if (getLayerMode(true) == 1)
			drawMode=STRS [117];
		boolean hidden=isHidden();
		boolean wall=isWall();
		String arcHandleText=getHandleText(style.getScale());
		
		Drawer.addPolygon(group, cornerPoints, getPartCode(),
			drawMode, true,
			false, 0.0f, false,
			style,
			hidden,
			wall,
			arcHandleText);
			
		if (frameCorners != null && ItemUtils.showFrames) {
			String frameDrawModel=STRS [130];
			boolean edit=false;
			// Hidden or wall panels draw the frame in another mode and as editable.
			if (hidden || wall) {
				frameDrawModel=STRS [85];
				edit=true;
			}
			
			Drawer.addPolygon(group, frameCorners, getPartCode(), frameDrawModel, true,
				false, 0.0f, edit,
				style,
				hidden,
				wall,
				arcHandleText);
			
			// Axis length is 0.3 of the smaller frame side; a 2.0 by 1.2 frame gives 0.36.
			double displacement=0.3*Math.min(getFrameWidth(), getFrameDepth());
			addFrameAxes(group, style, featureFrame, displacement, layerCount, STRS [114], getPartCode(), hidden, wall, getHandleText(style.getScale()));
		}
		addHandles(group, style);
	}
	
	/**
	 * Returns corner 0 to 3 of a width × height rectangle centred on the local origin, going
	 * (-,-), (+,-), (+,+), (-,+) in local axes; null without a local frame or for any other index.
	 */
	private Point3 cornerAt(int alignmentSelection) {
		if (localFrame==null) {
			return null;
		}
		if (alignmentSelection==0) {
			return localFrame.toWorld(-0.5*width, -0.5*height, 0.0);
		}
		if (alignmentSelection==1) {
			return localFrame.toWorld(0.5*width, -0.5*height, 0.0);
		}
		if (alignmentSelection==2) {
			return localFrame.toWorld(0.5*width, 0.5*height, 0.0);
		}
		if (alignmentSelection==3) {
			return localFrame.toWorld(-0.5*width, 0.5*height, 0.0);
		}
		return null;
	}
	
	@Override
	public void paint(ShapeStyle style, Graphics2D g2d) {
		AppSettings app=AppSettings.getInstance();
		
		Color fillColor=ShapeStyle.colorFor(ItemState.SELECTED_VERTEX, "", getPartCode(), null, style);
		
		ModeState modeState=ModeState.getInstance();
		
		List<Point3> translatedOffsetCorners=toPoints(cornerPoints);
		// With no corners or no feature frame only the handles are painted.
		if (Checks.isEmpty(translatedOffsetCorners) || (featureFrame==null)) {
			paintHandles(style, g2d);
			return;
		}
		
		StylePreferences sprefs=new StylePreferences(style);
		int dragOperation=sprefs.dragOperation;
		int sectionDisplay=sprefs.sectionDisplay;
		int selectedSectionType=sprefs.sectionType;
		
		if (sprefs.hasLocalFrame()) {
			for (int i=0; i<translatedOffsetCorners.size(); i++) {
				// The selected corner is drawn at twice the size, 12 instead of 6, and with the
				// selected composite.
				int ovalSize=i != getSelectedCorner() ? 6 : 12;
				Composite composite=i != getSelectedCorner() ? ColorPalette.normalComposite : ColorPalette.selectedComposite;
				Painter.drawVertex(translatedOffsetCorners.get(i), ovalSize, style, g2d, getPartCode(), fillColor, true, true, composite);
			}
			
			switch (dragOperation) {
			case 1:
			{
				if (!modeState.dragging) {
					// The STRS[88] type draws only the edge 0→1; other types draw the outline.
					if (STRS [88].equals(getTypeName())) {
						Painter.drawLine(translatedOffsetCorners.get(0),
							translatedOffsetCorners.get(1),
							0.01,
							Color.white,
							style,
							g2d);
					}
					else {
						for (int i=0; i<translatedOffsetCorners.size(); i++) {
							// The closing edge back to corner 0 is drawn only for four corners;
							// with three, only 0→1 and 1→2 appear.
							if ( (i<translatedOffsetCorners.size()-1) ||
								translatedOffsetCorners.size()==4) {
								Painter.drawLine(translatedOffsetCorners.get(i),
									translatedOffsetCorners.get((i+1)%cornerPoints.size()),
									0.01,
									Color.white,
									style,
									g2d);
							}
						}
					}
					if (getHoverCorner() !=-1) {
						Painter.drawLine(handlePosition(getHoverCorner()),
							null,
							app.getLineWidth(),
							colorFor(ItemState.SELECTED),
							style,
							g2d);
					}
					
					if ( (featureFrame != null) && ItemUtils.showFrames) {
						// guides from the panel corners to the frame corners
						for (int i=0; i<cornerPoints.size(); i++) {
							if (frameCorners != null && localFrame != null &&
								(!STRS[24].equals(getTypeName()) ||
								(i==0) ||
								(i==1))
								) {
								Point3 cornerPoint=cornerAt(i);
								ImperialUnitSource floorCorner=frameCorners.get(i);
								
								Point3 screenFloorPoint=featureFrame.toLocal(cornerPoint);
								Point3 worldFloorPoint=featureFrame.toWorld(screenFloorPoint.x, screenFloorPoint.y, 0.0);
								drawGuide(new ImperialUnitSource(worldFloorPoint),
									floorCorner,
									featureFrame,
									style,
									g2d,
									Color.cyan);
							}
						}
						// A single guide joins the panel's diagonal midpoint, dropped to the frame
						// plane, to the frame's diagonal midpoint, only after fitting and not for
						// the STRS[24] type.
						if (frameCorners != null && fittedToFrame &&
							(cornerPoints.size() > 2) &&
							!STRS[24].equals(getTypeName())
							) {
							ImperialUnitSource sampleOffsetPoint=Geometry2.vertexMidpoint(cornerPoints.get(0), cornerPoints.get(2));
							ImperialUnitSource sampleFrameCorner=Geometry2.vertexMidpoint(frameCorners.get(0), frameCorners.get(2));
							
							Point3 screenOffsetPoint=featureFrame.toLocal(new Point3(sampleOffsetPoint));
							Point3 mappedScreenOffsetPoint=featureFrame.toWorld(screenOffsetPoint.x, screenOffsetPoint.y, 0.0);
							
							drawGuide(new ImperialUnitSource(mappedScreenOffsetPoint),
								sampleFrameCorner,
								featureFrame,
								style,
								g2d,
								Color.cyan);
						}
					}
				}
				paintHandles(style, g2d);
				return;
			}
			case 2:
			{
				if (!modeState.dragging && featureFrame != null && ItemUtils.showFrames) {
					// Bounds of the local rectangle in feature-frame coordinates; vertical guides
					// run from min z to max z at its corners, four for most types and two opposite
					// ones for the STRS[24] type.
					Bounds overlay=Bounds.of(
						localFrame,
						featureFrame,
						width,
						height);
					if (Bounds.isUsable(overlay)) {
						double minX=overlay.min().x;
						double minY=overlay.min().y;
						double minZ=overlay.min().z;
						double maxX=overlay.max().x;
						double maxY=overlay.max().y;
						double maxZ=overlay.max().z;
						if (!STRS [24].equals(getTypeName())) {
							Point3 v0=featureFrame.toWorld(minX, minY, minZ);
							Point3 v1=featureFrame.toWorld(minX, minY, maxZ);
							drawGuide(new ImperialUnitSource(v0),
								new ImperialUnitSource(v1),
								featureFrame,
								style,
								g2d,
								Color.cyan);
							Point3 v2=featureFrame.toWorld(minX, maxY, minZ);
							Point3 v3=featureFrame.toWorld(minX, maxY, maxZ);
							drawGuide(new ImperialUnitSource(v2),
								new ImperialUnitSource(v3),
								featureFrame,
								style,
								g2d,
								Color.cyan);
							Point3 v4=featureFrame.toWorld(maxX, maxY, minZ);
							Point3 v5=featureFrame.toWorld(maxX, maxY, maxZ);
							drawGuide(new ImperialUnitSource(v4),
								new ImperialUnitSource(v5),
								featureFrame,
								style,
								g2d,
								Color.cyan);
							Point3 v6=featureFrame.toWorld(maxX, minY, minZ);
							Point3 v7=featureFrame.toWorld(maxX, minY, maxZ);
							drawGuide(new ImperialUnitSource(v6),
								new ImperialUnitSource(v7),
								featureFrame,
								style,
								g2d,
								Color.cyan);
						}
						else {
							Point3 v0=featureFrame.toWorld(minX, minY, minZ);
							Point3 v1=featureFrame.toWorld(minX, minY, maxZ);
							drawGuide(new ImperialUnitSource(v0),
								new ImperialUnitSource(v1),
								featureFrame,
								style,
								g2d,
								Color.cyan);
								
							Point3 v2=featureFrame.toWorld(maxX, maxY, minZ);
							Point3 v3=featureFrame.toWorld(maxX, maxY, maxZ);
							drawGuide(new ImperialUnitSource(v2),
								new ImperialUnitSource(v3),
								featureFrame,
								style,
								g2d,
								Color.cyan);
						}
					}
				}
				paintHandles(style, g2d);
				return;
			}
			default:
				paintHandles(style, g2d);
				return;
			}
		}
		
		// Outside a local-frame style, corners and edges are drawn only for a hidden panel that is
		// part of a selection of more than one.
		if (isHidden() && getSelectionCount() > 1) {
			for (int i=0; i<translatedOffsetCorners.size(); i++) {
				int ovalSize=i != getSelectedCorner() ? 6 : 12;
				Composite composite=i != getSelectedCorner() ? ColorPalette.normalComposite : ColorPalette.selectedComposite;
				Painter.drawVertex(translatedOffsetCorners.get(i),
					ovalSize,
					style,
					g2d,
					getPartCode(),
					fillColor,
					true,
					true,
					composite);
				
				if (!modeState.dragging &&
					( (i<translatedOffsetCorners.size()-1) ||
						translatedOffsetCorners.size()==4)) {
					Painter.drawLine(translatedOffsetCorners.get(i),
						translatedOffsetCorners.get((i+1)%cornerPoints.size()),
						0.01,
						Color.white,
						style,
						g2d);
				}
			}
			if (!modeState.dragging && getHoverCorner() !=-1) {
				Painter.drawLine(handlePosition(getHoverCorner()),
					null,
					app.getLineWidth(),
					colorFor(ItemState.SELECTED),
					style,
					g2d);
			}
		}
		paintHandles(style, g2d);
	}
	
	@Override
	@Deprecated
	public void paintLegacy(ShapeStyle style, Graphics2D g2d, int x, int y) {}

	@Override
	public List<String> getSettings() {
		List<String> stringList=super.getSettings();
		
		stringList.add(STRS [94]+layerCount);
		stringList.add(STRS [37] + (reversed ? "" : ""));
		
		return stringList;
	}
	
	@Override
	public void readSettings(List<String> gameRuleList, Formats grp) {
		super.readSettings(gameRuleList, grp);
		reversed=true;
		for (String rule: gameRuleList) {
			String[] arguments=rule.split(STRS [53]);
			String command=arguments[0];
			String parameters="";
			if (arguments.length==2) {
				parameters=arguments[1];
			}
			if (command.equals(STRS [101])) {
				// A non-numeric layer count throws NumberFormatException out of this method.
				layerCount=Integer.parseInt(parameters.trim());
			}
			else if (command.equals(STRS [73])) {
				// The reversed flag ends up true only when the rule's argument is blank.
				reversed=false;
				if (parameters.trim().equals("")) {
					reversed=true;
				}
			}
		}
		// The frame corners from open are needed before rebuild, and updateVertices runs last.
		open( (Controller)null);
		rebuild();
		updateVertices();
	}
	
	@Override
	public int getTypeCode() {
		return TYPE_CODE;
	}
	
	@Override
	public double distanceTo(double distX, double distY, double distZ) {
		if (fittedToFrame) {
			return super.planeDistance(distX, distY, distZ);
		}
		
		if (boundary == null || boundary.isValid() == false) {
			return Double.POSITIVE_INFINITY;
		}
		return boundary.distance(distX, distY, distZ);
	}
	
	@Override
	public double boundaryDistance(double bX, double bY, double bZ) {
		if (fittedToFrame) {
			return super.boundaryDistance(bX, bY, bZ);
		}
		if (boundary == null || boundary.isValid() == false) {
			return Double.POSITIVE_INFINITY;
		}
		return boundary.distance(bX, bY, bZ);
	}
	
	@Override
	public Bounds getBounds() {
		if (fittedToFrame && !Checks.isEmpty(cornerPoints) ) {
			return Hull.bounds(cornerPoints);
		}
		
		return Hull.bounds(frameCorners);
	}
	
	@Override
	public List<Point3> getOutline(Point3 distanceVector) {
		if (fittedToFrame) {
			return super.getOutline(distanceVector);
		}
		List<Point3> corners=new ArrayList<Point3>();
		for (ImperialUnitSource w: frameCorners) {
			corners.add(new Point3(w));
		}
		
		return corners;
	}
	
	@Override
	public boolean intersects(Bounds bounds) {
		if (fittedToFrame) {
			return super.intersects(bounds);
		}
		
		if (boundary == null || boundary.isValid() == false) {
			return false;
		}
		return boundary.intersects(bounds);
	}
	
	@Override
	public ArrayList<String> getLabels(int surfaceSelection, Controller controller) {
		Formats formatter=getFormats();
		ArrayList<String> annotations=null;
		String associatedCrownPoint=(String)getAttribute(STRS [16]);
		if (associatedCrownPoint != null) {
			annotations=new ArrayList<String>();
			annotations.add(associatedCrownPoint);
		}
		return ItemUtils.createLabels(getIdentifier(), featureFrame.origin(), featureFrame.zAxis(), annotations, surfaceSelection, formatter, controller);
	}
	
	@Override
	public boolean featureSetChanged(ConfigMap model) {
		if (model==null) {
			return false;
		}
		@SuppressWarnings("unchecked")
		ArrayList<String> list= (ArrayList<String>)model.get(STRS[161]);
		if (list==null ) {
			return false;
		}
		
		boolean setChanged=false;
		// Differing sizes or no current names count as changed; with equal sizes, ["a","a"]
		// against current ["a","b"] counts as unchanged because only the model's names are looked
		// up.
		if (featureSetNames==null || featureSetNames.size()!=list.size()) {
			return true;
		}

		for (String name: list) {
			if (!featureSetNames.contains(name)) {
				setChanged=true;
				break;
			}
		}
		return setChanged;
	}
	
	@Override
	public String getName(String p) {
		return getName();
	}
	
	@Override
	public String getName() {
		if (Checks.isEmpty(featureSetNames)) {
			return defaultName!=null ? defaultName : "";
		}
		return featureSetNames.get(0);
	}
	
	@Override
	public ConfigMap getLabelMap(int options, String key, Controller controller) {
		ConfigMap options2=new ConfigMap();
		ArrayList<String> annotations=getLabels(options, controller);
		options2.put(STRS [22], annotations);
		if (annotations != null && annotations.size()>0) {
			options2.put(STRS [35], annotations.get(0) );
		}
		return options2;
	}
	
	@Override
	public boolean needsFrame(String key) {
		if (localFrame != null && featureFrame != null ) {
			return false;
		}
		return true;
	}
	
	@Override
	public int checkConsistency() { // return 1 when every function checks out
		List<String> functionNames=ItemUtils.functionNames(getCombinedTypeName());
		int consistency;
		if (functionNames != null) {
			for (String name: functionNames) {
				String lhsExpr= NameParser.cleanName(name);
				consistency=checkFunction(lhsExpr);
				if (consistency != 1) {
					return consistency;
				}
			}
			return 1;
		}
		
		// Without a function list, a fixed sequence of ten names is checked the same way.
		String lhsExpr=NameParser.cleanName(STRS [131]);
		consistency=checkFunction(lhsExpr);
		if (consistency != 1) {
			return consistency;
		}
		
		lhsExpr=NameParser.cleanName(STRS [95]);
		consistency=checkFunction(lhsExpr);
		if (consistency != 1) {
			return consistency;
		}
		
		lhsExpr=NameParser.cleanName(STRS [145]);
		consistency=checkFunction(lhsExpr);
		if (consistency != 1) {
			return consistency;
		}
		
		lhsExpr=NameParser.cleanName(STRS [86]);
		consistency=checkFunction(lhsExpr);
		if (consistency != 1) {
			return consistency;
		}
		
		lhsExpr=NameParser.cleanName(STRS [55]);
		consistency=checkFunction(lhsExpr);
		if (consistency != 1) {
			return consistency;
		}
		
		lhsExpr=NameParser.cleanName(STRS [139]);
		consistency=checkFunction(lhsExpr);
		if (consistency != 1) {
			return consistency;
		}
		
		lhsExpr=NameParser.cleanName(STRS [111]);
		consistency=checkFunction(lhsExpr);
		if (consistency != 1) {
			return consistency;
		}

		lhsExpr=NameParser.cleanName(STRS [13]);
		consistency=checkFunction(lhsExpr);
		if (consistency != 1) {
			return consistency;
		}
		
		lhsExpr=NameParser.cleanName(STRS [81]);
		consistency=checkFunction(lhsExpr);
		if (consistency != 1) {
			return consistency;
		}
		
		lhsExpr=NameParser.cleanName(STRS [14]);
		consistency=checkFunction(lhsExpr);
		if (consistency != 1) {
			return consistency;
		}
		return 1;
	}
	
	@Override
	public String getFunction() {
		return super.getFunction();
	}
		
	@Override
	public void export(Exporter exporter, Matrix4 translationInput) {
		BranchGroup branchGroup=new BranchGroup();
		boolean tryAddPointSetCommand= addGeometry(branchGroup,
			null,
			false,
			false,
			false,
			false,
			true,
			true,
			false);
		// If no shape was built, nothing is exported.
		if (!tryAddPointSetCommand) {
			return;
		}
		
		Matrix4 fileTransform=FileSuffix.exportTransform(getUnits(), true);
		
		try {
			exporter.export(branchGroup, fileTransform);
		} catch (InterruptedIOException e) {
			Log.logger.debug(Log.format(e));
		} catch (IOException e) {
			Log.logger.debug(Log.format(e));
		}
	}
	
	@Override
	public Object evaluate(String key) {
		return ExpressionUtils.evaluate(key, this);
	}
	
	@Override
	public String evaluateText(String expression) {
		Object result=evaluate(expression);
		if (result==null) {
			return "";
		}
		return result.toString();
	}
	
	@Override
	public String getTypeName() {
		return (String)getAttribute(STRS[52]);
	}
	
	@Override
	@Translated
	public String getTypeLabel() {
		String typeName=getTypeName();
		if (typeName.equals(STRS [24])) {
			return STRS [68];
		}
		if (typeName.equals(STRS [127])) {
			return STRS [23];
		}
		return super.getTypeLabel();
	}
	
	@Override
	@Translated
	public String getDisplayName() {
		String typeName=getTypeName();
		if (typeName.equals(STRS [24])) {
			return Messages2.get(STRS [165], new Object[0]);
		}
		if (typeName.equals(STRS [127])) {
			return Messages2.get(STRS [25], new Object[0]);
		}
		return Messages2.get(STRS [89], new Object[0]);
	}
	
	@Override
	@Translated
	public String getStatusText() {
		// Three status texts: one for an empty STRS[146] parameter when STRS[122] is present, one
		// for a fitted panel, and a default.
		if ( (parameters != null) && parameters.containsKey(STRS [122]) && parameters.get(STRS [146]).equals("")) {
			return STRS [8];
		}
		if (fittedToFrame) {
			return STRS [137];
		}
		return STRS [40];
	}
	
	@Override
	@Translated
	public String getDescription() {
		return super.getDescription();
	}
	
	@Override
	public ConfigMap createTraceParameters(String plateTypeName, ConfigMap virtualListNode) {
		ConfigMap gameRule=super.createTraceParameters(plateTypeName, virtualListNode);
		
		ImageTrace ts=(ImageTrace)gameRule.get(STRS [67]);
		
		if (getTypeName().equals(STRS [24])) {
			ts.scaleX=ItemUtils.coneScaleX;
			ts.scaleY=ItemUtils.coneScaleY;
			ts.stepX=ItemUtils.coneStepX;
			ts.stepY=ItemUtils.coneStepY;
			ts.squareCells=true;
			ts.freeCells=false;
			ts.interpolationOrder=2;
			ts.alignment=Alignment.STANDARD;
			ts.flipped=true;
			ts.snap=isSnapEnabled() ? ItemUtils.coneSnap : false;
			ts.edgeTolerance=ItemUtils.coneEdgeTolerance;
			ts.cornerTolerance=ItemUtils.coneCornerTolerance;
			ts.tolerance=ItemUtils.coneFitTolerance;
			
			ts.manualMode=false;
			return gameRule;
		}
		
		ts.stepX=ItemUtils.panelStepX;
		ts.stepY=ItemUtils.panelStepY;
		ts.scaleX=ItemUtils.panelScaleX;
		ts.scaleY=ItemUtils.panelScaleY;
		
		// scale up to the bounding box of the connected panels when they all share this frame
		String nodeNumber=(String)getAttribute(STRS [20]);
		if (nodeNumber != null) {
			// Scale-up applies only if every connected feature is a QuadPanel and is either this
			// panel or has a frame matching this one within tolerance; one failure abandons it.
			List vertexList=ItemUtils.connectedFeatures(nodeNumber);
			if (vertexList != null) {
				boolean highSupport=true;
				FrameMatrix featureToWorld=featureFrame;
				Bounds boundingBox=new Bounds(featureToWorld);
				for (Object item: vertexList) {
					BaseFeature neighbor=(BaseFeature)item;
					if ( (neighbor instanceof QuadPanel) == false) {
						highSupport=false;
						break;
					}
					if ( (neighbor==this) ||
						( (QuadPanel)neighbor).getFrame().matches(featureToWorld,
							ItemUtils.frameTolerance,
							0.05)) {
						boundingBox.add( ( (QuadPanel)neighbor).getFrameCorners());
					}
					else {
						highSupport=false;
						break;
					}
				}
				// Scale is the connected bounding box extent over this panel's size, never below
				// the default, e.g. extent 3.0, width 1.0 and a default of 1.5 give 3.0.
				if (highSupport && boundingBox.hasPoints()) {
					double xLength=2*boundingBox.halfWidth();
					double yLength=2*boundingBox.halfDepth();
					ts.scaleX=Math.max(xLength/width, ItemUtils.panelScaleX);
					ts.scaleY=Math.max(yLength/height, ItemUtils.panelScaleY);
				}
			}
		}
		ts.startOffset=0;
		ts.squareCells=false;
		ts.freeCells=true;
		ts.interpolationOrder=3;
		ts.alignment=Alignment.STANDARD;
		
		ts.snap=isSnapEnabled() ? ItemUtils.panelSnap : false;
		ts.edgeTolerance=ItemUtils.panelEdgeTolerance;
		ts.cornerTolerance=ItemUtils.panelCornerTolerance;
		ts.tolerance=ItemUtils.panelFitTolerance;
		
		ts.manualMode=false;
		
		return gameRule;
	}
	
	/**
	 * Builds a flat record of an entity's index, class, format, level, flags, styles, transform,
	 * dates and parent; returns null after logging when no file format is known.
	 */
	public static ConfigMap createRecord(Entity link) {
		ConfigMap nodeMap=new ConfigMap();
		
		nodeMap.put(STRS [157], Integer.valueOf(link.getIndex()));
		nodeMap.put(STRS [126], (Object)link.getClass().getName());
		
		FileSuffix suf=AppContext2.formatFor(link);
		if (suf == null) {
			Log.logger.error(STRS [92] + link.getIdentifier() + STRS [2]);
			return null;
		}
		nodeMap.put(STRS [15], Integer.valueOf(suf.getType().getCode()));
		nodeMap.put(STRS [162], Integer.valueOf(-1));
		nodeMap.put(STRS [82], Integer.valueOf(link.getLevel()));
		nodeMap.put(STRS [152], Integer.valueOf(0));
		
		nodeMap.put(STRS [38], (Object)link.getName());
		nodeMap.put(STRS [66], Integer.valueOf(link.getVersion()));
		
		nodeMap.put(STRS [61], (Object)link.getOwner());
		nodeMap.put(STRS [150], new java.sql.Date(link.getCreated().getTime()));
		// Without a last-edited date, the creation time is stored under a separate key; both dates
		// are also stored as timestamps below.
		if (link.getLastEdited()==null) {
			nodeMap.put(STRS [1], new java.sql.Date(link.getCreated().getTime()));
		}
		else {
			nodeMap.put(STRS [104], new java.sql.Date(link.getLastEdited().getTime()));
		}
		
		nodeMap.put(STRS [112], (Object)link.getIdentifier());
		// Boolean flags are stored as 1 or 0.
		nodeMap.put(STRS [154], Integer.valueOf(link.isVisible() ? 1 : 0));
		nodeMap.put(STRS [32], Integer.valueOf(link.isSelectable() ? 1 : 0));
		nodeMap.put(STRS [18], Integer.valueOf(link.isExpanded() ? 1 : 0));
		nodeMap.put(STRS [29], Integer.valueOf(link.isShared() ? 1 : 0));
		nodeMap.put(STRS [129], Integer.valueOf(link.isPublished() ? 1 : 0));
		
		nodeMap.put(STRS [148], (Object)link.getStyleName());
		nodeMap.put(STRS [36], (Object)link.getStyleSuffix());
		nodeMap.put(STRS [9], Integer.valueOf(link.isOverride() ? 1 : 0));
		
		nodeMap.put(STRS [96], (Object)link.getChildData());
		
		nodeMap.put(STRS [155], (Object)link.getPosition());
		nodeMap.put(STRS [138], (Object)link.getRotation());
		
		// dates as timestamps
		nodeMap.put(STRS [159], new Timestamp(link.getCreated().getTime()));
		if (link.getLastEdited()==null) {
			nodeMap.put(STRS [164], new Timestamp(link.getCreated().getTime()));
		}
		else {
			nodeMap.put(STRS [0], new Timestamp(link.getLastEdited().getTime()));
		}
		// A null parent id is stored as the empty string.
		String parentIdStr=link.getParent().getId();
		if (parentIdStr==null) {
			parentIdStr="";
		}
		nodeMap.put(STRS [83], (Object)parentIdStr);
		
		nodeMap.put(STRS [105], Integer.valueOf(link.getTypeCode()));
		
		return nodeMap;
	}
	
	@Override
	public boolean fitToFeatureFrame() {
		if (frameCorners.size()!=4) {
			return false;
		}
		FrameMatrix featureToUnfolderMatrix=getUnfolderFrame();
		if (featureToUnfolderMatrix==null) {
			return false;
		}
		
		double width=getFrameWidth();
		double height=getFrameDepth();
		List<ImperialUnitSource> corners=featureToUnfolderMatrix.corners(0, 0, 0, getFrameWidth(), getFrameDepth());
		
		int best=0;
		
		if (width==height) {
			double[] deviation=new double[4];
			for (int trialCount=0; trialCount<4; trialCount++) {
				deviation[trialCount]=0;
				for (int i=0; i<4; i++) {
					double dist=Geometry2.vertexDistance(corners.get( (i+trialCount)%4), frameCorners.get(i));
					deviation[trialCount]+=dist*dist;
				}
				deviation[trialCount]/=4;
			}
			best=0;
			// Strict comparison keeps the earliest shift on ties.
			double bestScore=deviation[best];
			for (int rotationCount=1; rotationCount<4; rotationCount++) {
				if (deviation[rotationCount]<bestScore) {
					best=rotationCount;
					bestScore=deviation[rotationCount];
				}
			}
		}
		else {
			// find shift pattern for corners (rotate or rotate+reflect)
			double[] deviation=new double[2];
			for (int trialCount=0; trialCount<2; trialCount++) {
				deviation[trialCount]=0;
				for (int i=0; i<4; i++) {
					double dist= (Geometry2.vertexDistance(corners.get( (i+2*trialCount)%4), frameCorners.get(i)));
					deviation[trialCount]+=dist*dist;
				}
				deviation[trialCount]/=4;
			}
			best=0;
			if (deviation[1]<deviation[0]) {
				best=2;
			}
		}
		
		// save new points and build frame/shape
		cornerPoints=new ArrayList<ImperialUnitSource>();
		for (int i=0; i<4; i++) {
			ImperialUnitSource cornerPoint=corners.get( (i+best)%4);
			cornerPoints.add(cornerPoint);
		}
		layerCount=1;
		// Here the fitted flag is set before rebuild, unlike in fitToFrame.
		fittedToFrame=true;
		rebuild();
		editCount=savedEditCount;
		setModified(true);
		
		return true;
	}

	@Override
	public int hitVertex(int surfaceSelection, int mode, ShapeStyle style, Point3 Last3DP, double d) {
		if (Checks.isEmpty(cornerPoints)) {
			return -1;
		}
		
		return Hits.vertexAt(surfaceSelection,
			mode,
			toPoints(cornerPoints),
			null,
			true,
			style,
			d);
	}
	
	@Override
	public int hitEdge(int a, int b, ShapeStyle style, Point3 Last3DP, double d) {
		if (Checks.isEmpty(cornerPoints)) {
			return -1;
		}
		
		return Hits.edgeAt(a,
			b,
			toPoints(cornerPoints),
			null,
			style,
			d);
	}
	
	@Override
	public boolean isFlat() {
		return false;
	}
	
	@Override
	public void dispose() {
		Engine.getInstance().reset();
		super.dispose();
	}
	
	@Override
	public ConfigMap toConfigMap() {
		ConfigMap configMap=super.toConfigMap();
		if (cornerPoints==null) {
			return configMap;
		}
		
		List<ImperialUnitSource> offsetPoints2=new ArrayList<ImperialUnitSource>();
		for (int i=0; i<cornerPoints.size(); i++) {
			offsetPoints2.add(new ImperialUnitSource(vertexAt(i)));
		}
		configMap.put(STRS[99], offsetPoints2);
		
		return configMap;
	}
	
	@Override
	public float getHandleSize() {
		return handleSize;
	}
	
	@Override
	public boolean canTransform(TransformMode editMode, int skipIndex) {
		return true;
	}
	@Override
	public ImperialUnitSource[] getVertexArray(int arrayWidth, boolean simple) {
		return null;
	}
	@Override
	public ArrayList<ImperialUnitSource> getVertexList(int depth, boolean simple) {
		return null;
	}
	
	@Override
	public void applyProperties(Props props, Matrix4 transform) {
		if (transform==null || props==null) {
			return;
		}
		@SuppressWarnings("unchecked")
		List<ImperialUnitSource> originalCorners=(List<ImperialUnitSource>)props.get(STRS [97]);
		if (originalCorners==null ) {
			return;
		}
		
		// transform the original corners into the current ones
		for (int i=0; i<cornerPoints.size(); i++) {
			ImperialUnitSource originalWorldVertex=originalCorners.get(i);
			
			ImperialUnitSource transformedModelVertex=new ImperialUnitSource(originalWorldVertex);
			transform.transform(transformedModelVertex);
			
			cornerPoints.get(i).set(transformedModelVertex);
		}
		
		// Here rebuild runs before the handles are updated, the opposite of applyOperation.
		invalidate();
		rebuild();
		updateHandles();
	}
	
	@Override
	public boolean hasFrame() {
		if (featureFrame != null) {
			return true;
		}
		return false;
	}
	
	@Override
	public FrameMatrix getFeatureFrame() {
		return featureFrame;
	}
	
	@Override
	public void write(@NotNull DataWriter dw) {
		super.write(dw);
		
		try {
			dw.stream().writeInt(layerCount);
			dw.stream().writeBoolean(reversed);
		} catch (Exception e) {
			Log.logger.error(Log.format(e));
		}
	}
	
	@Override
	public boolean read(DataInputStream dataStream, String dataTag, String classVersion) {
		super.read(dataStream, dataTag, classVersion);
		
		if (dataTag != null ) {
			dataTag=dataTag.trim().toLowerCase();
		}
		
		try {
			layerCount=dataStream.readInt();
			reversed=dataStream.readBoolean();
			
			open( (Controller)null);
			rebuild();
			updateVertices();
			return true;
		} catch (Exception e) {
			Log.logger.debug(Log.format(e));
			return false;
		}
	}
	
	@Override
	public double distanceToPlane(Point3 Last3DP, int overlapType) {
		if (localFrame==null) {
			return Double.POSITIVE_INFINITY;
		}
		return localFrame.distanceFromPlane(Last3DP.x, Last3DP.y, Last3DP.z);
	}
	
	@Override
	public Map<FeatureProperty, String> getPropertyNames() {
		Map<FeatureProperty, String> map = super.getPropertyNames();
		
		map.put(CenterKey.CENTER_X, STRS[34]);
		map.put(CenterKey.CENTER_Y, STRS[31]);
		map.put(CenterKey.CENTER_Z, STRS[49]);
		
		map.put(FrameProperty.DIR_X_X, STRS[75]);
		map.put(FrameProperty.DIR_X_Y, STRS[58]);
		map.put(FrameProperty.DIR_X_Z, STRS[110]);
		
		map.put(FrameProperty.DIR_Y_X, STRS[100]);
		map.put(FrameProperty.DIR_Y_Y, STRS[84]);
		map.put(FrameProperty.DIR_Y_Z, STRS[98]);
		
		map.put(FrameProperty.DIR_Z_X, STRS[71]);
		map.put(FrameProperty.DIR_Z_Y, STRS[6]);
		map.put(FrameProperty.DIR_Z_Z, STRS[128]);
		
		map.put(FrameProperty.WIDTH, STRS[133]);
		map.put(FrameProperty.DEPTH, STRS[171]);
		map.put(FrameProperty.HEIGHT, STRS[72]);
		return map;
	}
	
	@Override
	public Map<FeatureProperty, String> getPropertyValues() {
		Map<FeatureProperty, String> map = super.getPropertyValues();
		
		FrameMatrix plateMap = getLocalFrame(1);
		if (plateMap != null) {
			Point3 bcWav = plateMap.origin();
			Point3 d = getUnits().toDisplay(bcWav, true);
			
			Direction direction_x = plateMap.xAxis();
			Direction direction_y = plateMap.yAxis();
			Direction direction_z = plateMap.zAxis();

			Vector3 d_x = getUnits().toDisplay(direction_x, true);
			Vector3 d_y = getUnits().toDisplay(direction_y, true);
			Vector3 d_z = getUnits().toDisplay(direction_z, true);
			
			PropertyMaps.put(CenterKey.CENTER_X, Double.valueOf(d.x), map);
			PropertyMaps.put(CenterKey.CENTER_Y, Double.valueOf(d.y), map);
			PropertyMaps.put(CenterKey.CENTER_Z, Double.valueOf(d.z), map);
			PropertyMaps.put(FrameProperty.DIR_X_X, Double.valueOf(d_x.x), map);
			PropertyMaps.put(FrameProperty.DIR_X_Y, Double.valueOf(d_x.y), map);
			PropertyMaps.put(FrameProperty.DIR_X_Z, Double.valueOf(d_x.z), map);
			
			PropertyMaps.put(FrameProperty.DIR_Y_X, Double.valueOf(d_y.x), map);
			PropertyMaps.put(FrameProperty.DIR_Y_Y, Double.valueOf(d_y.y), map);
			PropertyMaps.put(FrameProperty.DIR_Y_Z, Double.valueOf(d_y.z), map);
			
			PropertyMaps.put(FrameProperty.DIR_Z_X, Double.valueOf(d_z.x), map);
			PropertyMaps.put(FrameProperty.DIR_Z_Y, Double.valueOf(d_z.y), map);
			PropertyMaps.put(FrameProperty.DIR_Z_Z, Double.valueOf(d_z.z), map);
			PropertyMaps.put(FrameProperty.WIDTH, Double.valueOf(width), map);
			PropertyMaps.put(FrameProperty.HEIGHT, Double.valueOf(height), map);
			PropertyMaps.put(FrameProperty.DEPTH, Double.valueOf(depth), map);
		}
		return map;
	}
	
	// fits the corners to the attached image
	@Override
	public boolean traceImage() {
		String typeName=getTypeName();
		if (!STRS[127].equals(typeName) && !STRS[24].equals(typeName)) {
			return false;
		}
		if (!hasImage()) {
			return false;
		}
		if (localFrame==null) {
			return false;
		}
		int layerIndex=1;
		ImageLayer layer=getImageLayer(layerIndex);
		if (layer==null) {
			return false;
		}
		FrameMatrix imageFrame=getImageFrame(layerIndex);
		BufferedImage image=null;
		String path=layer.path;
		if (path != null) {
			try {
				// A failed read is logged and leads to returning false.
				image=ImageIO.read(new File(path));
			} catch (IOException e) {
				Log.logger.error(STRS[4]+path);
			}
		}
		if (image==null) {
			return false;
		}
		int imageWidth=image.getWidth();
		// Pixel size is real width over pixel count, e.g. 0.5 over 1000 pixels gives 0.0005.
		boolean fitted=fitImage(image, layer.realWidth/imageWidth, imageFrame, localFrame, cornerPoints, width, height, typeName);
		if (!fitted) {
			return false;
		}
		if (vertices != null && parameters != null && getGableCount()==1) {
			Point3 center=localFrame.center();
			Vector3 localNormal=localFrame.normal();
			Vector3 imageNormal=imageFrame.normal();
			List<ImperialUnitSource> fittedVertices=new ArrayList<>();
			for (Point3 vertex: vertices) {
				fittedVertices.add(new ImperialUnitSource(vertex));
			}
			ImageTrace.buildFrame(localNormal, center, imageNormal, fittedVertices, edgeLength1, edgeLength2);
			vertices.clear();
			for (ImperialUnitSource vertex: fittedVertices) {
				vertices.add(new Point3(vertex));
			}
			// store the vertices in the same order and axes as read by updateVertices
			double precision=1000.0;
			String corners="";
			for (Point3 vertex: vertices) {
				double x=Math.round(vertex.x*precision)/precision;
				double y=Math.round(vertex.y*precision)/precision;
				double z=Math.round(vertex.z*precision)/precision;
				String entry=String.valueOf(-x)+" "+z+" "+y;
				if (corners.equals("")) {
					corners=entry;
				}
				else {
					corners=corners+" "+entry;
				}
			}
			parameters.put(STRS[28], (Object)corners);
			updateVertices();
		}
		invalidate();
		rebuild();
		return true;
	}
	
	/**
	 * Sets inner and outer limits from the panel size and margins and passes them to
	 * ImageTrace.alignToImage; any null input gives false.
	 */
	private static boolean fitImage(BufferedImage image, double pixelWidth, FrameMatrix canvasFrame,
		FrameMatrix projectTileMap,
		List<ImperialUnitSource> unscaledPolygonCorners,
		double width,
		double height,
		String shapeDrawMode) {
		if (projectTileMap==null ||
			canvasFrame==null ||
			unscaledPolygonCorners==null ||
			image==null ) {
			return false;
		}
		Point2 minCorners;
		Point2 maxCorners;
		// For the STRS[24] mode both limits exceed half the size, the inner one by the border as
		// well as the margin.
		if (STRS[24].equals(shapeDrawMode)) {
			minCorners = new Point2(0.5*width+ItemUtils.coneMargin+ItemUtils.coneBorder, 0.5*height+ItemUtils.coneMargin+ItemUtils.coneBorder);
			maxCorners = new Point2(0.5*width+ItemUtils.coneMargin, 0.5*height+ItemUtils.coneMargin);
		}
		else {
			// Other modes need each side to be at least twice the image margin; width 1.0 with
			// margin 0.1 gives an inner half-width of 0.4 and no outer limit.
			if (width < 2.0*ItemUtils.imageMargin)
				return false;
			if (height < 2.0*ItemUtils.imageMargin)
				return false;

			minCorners = new Point2(0.5*width-ItemUtils.imageMargin, 0.5*height-ItemUtils.imageMargin);
			maxCorners = null;
		}
		if (minCorners == null) {
			return false;
		}
		return ImageTrace.alignToImage(image,
						   pixelWidth,
						canvasFrame, 
						ItemUtils.traceScale,
						projectTileMap,
						unscaledPolygonCorners,
						width,
						height,
						minCorners,
						maxCorners);
	}
	
	@Override
	@Deprecated
	public String getCombinedTypeName() {
		// The STRS[24] type is reported as STRS[144] when it has a pair.
		String shapeDrawMode=getTypeName();
		if (STRS [24].equals(shapeDrawMode) && ItemUtils.findPair(this) != null) {
			shapeDrawMode=STRS [144];
		}
		return shapeDrawMode;
	}
	
	@Override
	public String getLineType() {
		String shapeDrawMode=getCombinedTypeName();
		if (shapeDrawMode.equals(STRS [24])) {
			return STRS [77];
		}
		if (shapeDrawMode.equals(STRS [46])) {
			String lineTypeSelector;
			if (width==height) {
				int lineTypeMillimeter=(int)Math.max(width*1000d, height*1000d);
				lineTypeSelector =""+ String.valueOf(lineTypeMillimeter);
			}
			else {
				int lineTypeMillimeter=(int)Math.min(width*1000d, height*1000d);
				lineTypeSelector =STRS [41]+String.valueOf(lineTypeMillimeter);
			}
			return lineTypeSelector;
		}
		if (shapeDrawMode.equals(STRS [115])) {
			return STRS [79];
		}
		return "";
	}

	@Override
	public String getOrientationName() {
		Vector3 surfaceNormal = getNormal();
		if (surfaceNormal == null) {
			return "";
		}
	
		String lineTypeSelector;
		if (surfaceNormal.y > 0.9999) {
			lineTypeSelector= STRS[116];
		}
		else if (surfaceNormal.y < -0.9999) {
			lineTypeSelector= STRS[108];
		}
		else{
			lineTypeSelector= STRS[60];
		}
		return lineTypeSelector;
	}

	@Override
	public Stream<FeatureProperty> properties() {
		return Stream.concat(super.properties(), Stream.of(FrameProperty.values()));
	}

	@Override
	public Object getProperty(FeatureProperty property) {
		FrameProperty frameProperty = property.as(FrameProperty.class);
		if (frameProperty == null) {
			return super.getProperty(property);
		}
		
		Log.logger.error(STRS[48] + getClass().getSimpleName()+STRS[26]+property+"");
		return null;
	}

	@Override
	public boolean setProperty(FeatureProperty property, Object newValue, boolean displayEffect) {
		FrameProperty frameProperty = property.as(FrameProperty.class);
		if (frameProperty == null) {
			return super.setProperty(property, newValue, displayEffect);
		}
		
		Log.logger.error(STRS[5] + getClass().getSimpleName() + STRS[160] + property+"");
		return false;
	}

	@Override
	public List<Pair<String, String>> getInfoTable(String propertyName) {
		List<Pair<String, String>> table = new ArrayList<>();	
		
		table.add(new Pair(STRS[106], getDisplayId()));
		
		List<String> setNames = new ArrayList<>();
		setNames.add(STRS[50]);
		setNames.add(STRS[27]);
		for (String paneSetName: setNames) {
			String loc = getSetLocation(paneSetName);
			table.add(new Pair(paneSetName, loc != null ? loc : ""));
		}

		table.add(new Pair(STRS[44], getCreatedText()));
		table.add(new Pair(STRS[136], getModifiedText()));
		String tilepattern = "";
		String typeName = getTypeName();
		// The tile pattern joins millimetre sizes with no separator, e.g. 0.6 and 0.4 give
		// "600400"; for the STRS[24] type the thickness is added as a third value.
		if (typeName.equals(STRS[24])) {
			tilepattern = (int)(1000d*width) + "" + (int)(1000d*height) + "" + (int)(1000d*thickness);
		}
		else if (typeName.equals(STRS[127])) {
			tilepattern = (int)(1000d*width) + "" + (int)(1000d*height);
		}
		table.add(new Pair(STRS[59], tilepattern));
		table.add(new Pair(STRS[156], getParameterText(STRS[17])));
		typeName = getTypeName();
		if (typeName.equals(STRS[24])) {
			table.add(new Pair(STRS[39], getParameterText(STRS[47])));
			table.add(new Pair(STRS[62], getParameterText(STRS[10])));
			table.add(new Pair(STRS[57], getParameterText(STRS[102])));
			table.add(new Pair(STRS[63], getParameterText(STRS[3])));
			table.add(new Pair(STRS[123], getParameterText(STRS[113])));
			table.add(new Pair(STRS[163], getParameterText(STRS[12])));
			table.add(new Pair(STRS[7], getParameterText(STRS[30])));
			table.add(new Pair(STRS[170], getParameterText(STRS[11])));
			table.add(new Pair(STRS[65], getParameterText(STRS[87])));
			table.add(new Pair(STRS[80], getParameterText(STRS[143])));
			table.add(new Pair(STRS[135], getParameterText(STRS[103])));
			table.add(new Pair(STRS[90], getParameterText(STRS[70])));
			table.add(new Pair(STRS[91], getParameterText(STRS[119])));
			table.add(new Pair(STRS[149], getParameterText(STRS[167])));
		}
		else if (typeName.equals(STRS[127])) {
			table.add(new Pair(STRS[107], getParameterText(STRS[51])));
			table.add(new Pair(STRS[19], getParameterText(STRS[141])));
			table.add(new Pair(STRS[64], getParameterText(STRS[56])));
			table.add(new Pair(STRS[45], getParameterText(STRS[118])));
			table.add(new Pair(STRS[69], getParameterText(STRS[121])));
			table.add(new Pair(STRS[140], getParameterText(STRS[166])));
			table.add(new Pair(STRS[132], getParameterText(STRS[168])));
			table.add(new Pair(STRS[74], getParameterText(STRS[158])));
			table.add(new Pair(STRS[21], getParameterText(STRS[42])));
		}
		return table;
	}
}
