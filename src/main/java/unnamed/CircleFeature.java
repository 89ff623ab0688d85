/*
 * Models a circular feature in two ways: by its parameters, where diameter and depth in the base
 * frame are rebuilt into an axis cylinder and a 32-point control circle, and, once placed, by
 * vertices whose first three fix a circle, its own frame and a 32-point outline. rebuild() derives
 * the parametric geometry from params. updateGeometry() must run after any change to vertices,
 * because rendering, bounds, distance, picking and the value map read the center, radius, frame
 * and outline it caches. Many results pair this feature with the parent from ItemUtils.parentOf,
 * and isReversed() decides which side supplies each point, title or note. Every key, label and
 * message comes from stringTable, which the static initializer fills and which also seeds the
 * alias maps that mapKey() consults.
 */
package unnamed;

import geometry.Direction;

import annotations.Translated;

import geometry.ImperialUnitSource;
import geometry.Matrix4;
import geometry.Point2;
import geometry.Point3;
import geometry.Vector3;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javafx.util.Pair;

import javax.imageio.ImageIO;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

public class CircleFeature extends BaseFeature
{
	/**
	 * Type identifier returned by getTypeId.
	 */
	public static final int TYPE_CODE=3504;
	/**
	 * Button size is this fraction of the fitted radius, so r=20 gives a button size of 3.
	 */
	private static final float SIZE_RATIO=0.15f;
	/**
	 * Point count for both the control circle built in rebuild and the outline built in
	 * updateGeometry.
	 */
	public static final int SEGMENTS=32;
	
	/**
	 * Set by updateGeometry from the fitted frame and radius. It is null when there are fewer than
	 * three vertices or the feature is undefined, so readers test it before use.
	 */
	private List<ImperialUnitSource> outlinePoints=new ArrayList<ImperialUnitSource>();
	/**
	 * Starts as an empty list and is replaced in rebuild by points on the base frame at half the
	 * diameter; render and computeMesh fall back on it.
	 */
	private List<ImperialUnitSource> circlePoints=new ArrayList<ImperialUnitSource>();
	private Shape surfaceShape;
	private Shape baseShape;
	/**
	 * Circle center through the first three vertices; cleared at the start of every
	 * updateGeometry.
	 */
	private ImperialUnitSource c=null;
	/**
	 * Fitted radius. updateGeometry leaves it unchanged when it returns early, so readers pair it
	 * with defined or isPlaced rather than trusting it alone.
	 */
	private double r=0;
	/**
	 * Fitted circle frame, null until updateGeometry finds at least three vertices on a defined
	 * feature.
	 */
	private Camera frame=null;
	private AxisCylinder axisCylinder=null;
	/**
	 * Name read from params in rebuild; getName2 returns it when names is empty.
	 */
	private String fallbackName=null;
	
	public CircleFeature()
	{
		super();
	}
	
	public CircleFeature(AppContext context,DocumentServices services)
	{
		super(context,services);
	}
	
	public List<ImperialUnitSource> getCirclePoints()
	{
		return circlePoints;
	}

	public List<ImperialUnitSource> getOutlinePoints()
	{
		return outlinePoints;
	}

	/**
	 * Returns the fitted frame whatever type is asked for, so the result is null until
	 * updateGeometry has fitted a circle.
	 */
	@Override
	public Camera getFrame(int type)
	{
		return frame;
	}
	
	@Override
	public void setup(AppContext context,DocumentServices services)
	{
		super.setup(context,services);
	}
		
	/**
	 * Runs the superclass rebuild first, then does nothing more when params is null. The local r
	 * shadows the field, so the fitted radius is not touched here.
	 */
	@Override
	public void rebuild(Controller controller)
	{
		super.rebuild(controller);
		if(params==null) return;
		double be=ItemUtils.symbolWidth;
		double bf=ItemUtils.symbolDiameter;
		double r=0.5*diameter;
		axisCylinder=new AxisCylinder(null,coordinates());
		{
			axisCylinder.setTag(stringTable[147],false);
		}
		// The axis runs along base-frame z from z=-depth up to the origin; depth 5 gives local
		// (0,0,-5) to (0,0,0), with radius half the diameter and both caps off.
		Point3 a=baseFrame.toWorld(0,0,-depth);
		Point3 b=baseFrame.toWorld(0,0,0);
		axisCylinder.setColor(Color.YELLOW,false,false);
		axisCylinder.setStyle(stringTable[27]);
		axisCylinder.setAxis(a,b,r);
		axisCylinder.setCaps(new boolean[] {false,false});
		axisCylinder.updateGeometry();
		axisCylinder.setDirty(true);
		
		// The control circle sits in the base frame at half the diameter and is also wrapped as
		// the base shape.
		ImperialUnitSource[] controls=Circles.points(baseFrame,0.5*diameter,SEGMENTS);
		circlePoints=Arrays.asList(controls);
		baseShape=new ShapeList(circlePoints,false);
		
		// Use the stored name when none is set
		String fallbackName2=(String) params.get(stringTable[133]);
		if(getName2()==null || getName2().isEmpty()) {
			setName(fallbackName2,false);
		}
		// fallbackName is stored even when a name was already set, so getName2 can still fall back
		// on it if names later becomes empty.
		fallbackName=fallbackName2;
	}
		
	/**
	 * Adds the basic parameters, then adds offsets only when both this feature's fitted frame and
	 * the parent's frame exist.
	 */
	@Override
	public PropertyMap describe()
	{
		PropertyMap props=new PropertyMap();
		
		int index=-1;
		addBasicParams(props,index,getTypeName(),baseFrame,diameter,offset,frame,coordinates());
		
		BaseFeature parent=ItemUtils.parentOf(this);
		Camera ft=parent!=null?parent.getFrame(1):null;
		if(ft!=null && frame!=null) {
			// isReversed picks the order of the two frame origins and the base frame whose local
			// axes measure their difference; only the absolute x and y of that local difference
			// are stored.
			Point3 p1=isReversed()?
				frame.position():ft.position();
			Point3 p2=isReversed()?
				ft.position():frame.position();
			Camera f2=isReversed()?baseFrame:parent.baseFrame;
			Vector3 d=Geometry2.difference(p1,p2);
			d=f2.toLocalVector(d.x,d.y,d.z);
			double dx=Math.abs(d.x);
			double dy=Math.abs(d.y);
			String key=NameParser.buildKey(stringTable[138],-1,-1,false,false,false,false,false);
			props.put(key, dx);
			key=NameParser.buildKey(stringTable[37],-1,-1,false,false,false,false,false);
			props.put(key, dy);
		}
		return props;
	}
	
	/**
	 * Returns 0 unless the fitted frame, the base frame, a parent and the parent's frame all
	 * exist.
	 */
	@Override
	public double getDepthOffset()
	{
		if(frame==null || baseFrame==null) return 0;
		
		BaseFeature parent=ItemUtils.parentOf(this);
		if(parent==null) return 0;
			
		Camera ft=parent!=null?parent.getFrame(1):null;
		if(ft==null) return 0;
		
		Point3 p1=isReversed()?frame.position():ft.position();
		Point3 p2=isReversed()?ft.position():frame.position();
		Camera f2=isReversed()?baseFrame:parent.baseFrame;
		Vector3 d=Geometry2.difference(p1,p2);
		d=f2.toLocalVector(d.x,d.y,d.z);
		
		// The absolute local z of the origin difference is scaled and then capped: z=-4 with
		// depthScale 0.5 and maxDepth 1.5 gives min(2,1.5)=1.5.
		double h=Math.abs(d.z);
		double k1=ItemUtils.depthScale;
		double k2=ItemUtils.maxDepth;
		h=Math.min(k1*h,k2);
		
		return h;
	}
	
	/**
	 * Only the lock state decides; the mode state and style are not consulted.
	 */
	@Override
	public boolean allowsSelection(ModeState modeState,ShapeStyle style)
	{
		if(isLocked()) return false;
		return true;
	}
		
	/**
	 * Returns false with no change when modeState has no selection, in mode 2, or when no handle
	 * is active.
	 */
	@Override
	public boolean pickVertex(ModeState modeState,ShapeStyle style,PointerEvent event,
		int mpx,int mpy,Point3 point,boolean tangent,DbRecord record)
	{
		boolean done=false;
		String trace=Trace.current();
		
		Preferences prefs=new Preferences(style);
		int mode=prefs.mode;
		// A style whose preferences show a frame supplies its own frame for this feature;
		// otherwise the fitted frame is used, which is null before updateGeometry succeeds.
		Camera frame2=prefs.showsFrame()?
			prefs.frameFor(this):frame;
		Ray ray=new Ray(style,new Point2(mpx,mpy),new Point2(event.x,event.y),coordinates());
		Point3 start=ray.getStart();
		Point3 end=ray.getEnd();
		PropertyMap selection=modeState!=null?modeState.getSelection():null;
		if(selection==null) return done;
		switch(mode)
		{
		case 2:
			break;
		default:
		{
			// Retrieve current edit state
			List<ImperialUnitSource> handles=(ArrayList<ImperialUnitSource>) selection.get(stringTable[122]);
			int index=selection.getInt(stringTable[143],-1);
			// With no stored handles, a new handle is made for each vertex and stored, and the
			// active key's index becomes the edit index.
			if(handles==null) {
				Log.logger.debug(stringTable[11]);
				handles=new ArrayList<ImperialUnitSource>();
				selection.put(stringTable[15],handles);
				for(ImperialUnitSource v: vertices) {
					handles.add(new ImperialUnitSource(v));
				}
				index=keyIndex(getActiveKey());
				selection.put(stringTable[40],index);
			}
			// Project ray onto active handle. Modify handle and recompute.
			Point3 localStart=frame2.transformPoint(start);
			Point3 localEnd=frame2.transformPoint(end);
			// The z of the local ray span is dropped, so only its in-plane part is passed to
			// transformVector and applied to the handle.
			Vector3 e=frame2.transformVector(localEnd.x-localStart.x,localEnd.y-localStart.y,0);
			// An index of -1 means no active handle, so nothing moves and done stays false.
			if(index!=-1) {
				ImperialUnitSource handle=handles.get(index);
				Point3 moved=Geometry2.offsetPoint(handle.x,handle.y,handle.z,e.x,e.y,e.z);
				// With snapping on, the moved point goes through moveHandle; otherwise the
				// vertices are replaced by PointSets.rotate of the handles toward the motion
				// direction.
				if(modeState.options!=null && modeState.options.snap) {
					moveHandle(moved,index,record,false,false);
				}
				else {
					vertices=PointSets.rotate(handles,new Direction(e));
				}
				done=true;
			}
		}
		}
		// After any change, invalidate and updateGeometry run so that the frame, center and
		// outline match the new vertices.
		if(done) {
			markModified();
			invalidate();
			updateGeometry(); // regenerate geometry
		}
		return done;
	}
		
	@Override
	public TransformMode[] getHandles(ShapeStyle style)
	{
		return Constants.HANDLE_MODES;
	}
	
	@Override
	public void updateGeometry()
	{
		super.updateGeometry();
		// The cached results are cleared first so stale values never outlive a change; fewer than
		// three vertices or an undefined feature leaves them null.
		c=null;
		frame=null;
		outlinePoints=null;
		surfaceShape=null;
		if(vertices==null || vertices.size()<3 || !defined) return;
			
		// Circle through the first three vertices
		surfaceShape=new ShapeList(vertices,false);
		c=new ImperialUnitSource(Distance.circleCenter(vertices.get(0),vertices.get(1),vertices.get(2)));
		// The radius is the distance from the center to the first vertex. All vertices still feed
		// the surface shape and the normal.
		r=Geometry2.distance(c,vertices.get(0));
		frame=new Camera();
		frame.setOrigin((Tuple3f)c);
		// The vertex normal is crossed with base x to give x, and y becomes normal cross x, so
		// both axes are perpendicular to the normal and span the circle's plane.
		Vector3 y=PointSets.normalOf(vertices);
		Vector3 x=Geometry2.cross(baseFrame.xAxis(),y,false);
		x.normalize();
		y=Geometry2.cross(y,x,false);
		y.normalize();
		frame.setAxes(x,y,false,false);
		outlinePoints=Arrays.asList(Circles.points(frame,r,SEGMENTS));
		
		// The button scales with the radius: r=10 gives 1.5.
		buttonSize=SIZE_RATIO*(float)r;
		updateButton();
	}
	
	/**
	 * Draws with fill, outline, faces and texts on and with shading and exporting off, then draws
	 * the label; the renderScene result is not used.
	 */
	@Override
	public void render(BranchGroup root,ShapeStyle style,RenderContext context)
	{
		boolean fullDetail=ItemUtils.fullDetail;
		boolean ok=renderScene(root,style,fullDetail,true,true,true,false,false,true);
		drawLabel(root,style); // Draw label text
	}
			
	/**
	 * Add appearance and geometry to branch group.
	 * Can also be used when exporting to file.
	 */
	private boolean renderScene(BranchGroup root,ShapeStyle style,boolean fullDetail,boolean fill,
		boolean outline,boolean faces,boolean shading,boolean exporting,boolean displayTexts)
	{
		String trace=Trace.current();
		// A null style is accepted only when exporting, and the language is then empty instead of
		// coming from the style's locale.
		if(style==null && !exporting) return false;
		Color color=null;
		boolean done=false;
		// Shading, which export turns on, disables the hover nudge and the narrow frame.
		boolean nudgeFrame=shading? false:isHovered();
		boolean narrowFrame=shading? false:isNarrow();
		String language=exporting? "":localize(style.getLocale());
		
		Preferences prefs=new Preferences(style);
		// When preferences show the frame, drawFrame draws it and its result is returned at once
		// if Trace.current() is null; otherwise drawing continues below.
		if(prefs.showsFrame()) {
			done=drawFrame(root,outlinePoints,circlePoints,baseFrame,style,fullDetail,fill,
				false,faces,getFrameStyle(),
				language,displayTexts,nudgeFrame,narrowFrame,
				orientationState(true),getLayer(),-1);
			if(trace==null) return done;
		}
		
		// Orientation state 1, state 0 and any other value each select their own colour key,
		// looked up for the unselected state.
		int mode=orientationState(true);
		String key=mode==1?stringTable[150]:
			mode==0?stringTable[107]:
				stringTable[28];
		color=ColorPalette.colorOfVector(ShapeStyle.lookup(ItemState.UNSELECTED,key,null,style));
		// Draw axis, circle and center arrow
		if(fullDetail && axisCylinder!=null) {
			Node3 node=axisCylinder.build(style,this).node;
			if(node!=null) root.addChild(node);

			Drawer.drawPolyline(root,circlePoints,color,stringTable[7],
				true,false,0,false,style,nudgeFrame,narrowFrame,language);
			Camera frame=baseFrame;
			// The arrow length is 30% of the smaller of width and height, so 10 by 4 gives 1.2.
			double cm=Math.min(getWidth(),getHeight());
			double d=0.3*cm;
			int j=1;
			drawArrow(root,style,frame,d,
				j,stringTable[103],getLayer(),nudgeFrame,narrowFrame,localize(style.getLocale()));
			done=true;
		}
		
		// The fitted outline is drawn only when the feature is defined, has at least three points
		// and faces are requested; done tells export whether anything was drawn.
		if(defined && outlinePoints!=null && outlinePoints.size()>=3 && faces) {
			Drawer.drawPolyline(root,outlinePoints,color,key,
				true,false,0,false,style,nudgeFrame,narrowFrame,language);
			done=true;
		}
		
		return done;
	}
			
	/**
	 * Guides are painted in every case. Vertex points are painted only when there are at least two
	 * vertices, a base frame exists, and either the frame is shown or the feature is hovered.
	 */
	@Override
	public void paintVertices(ShapeStyle style,Graphics2D g2d)
	{
		Display.prepare();
		String trace=Trace.current();
		Color textColor=ShapeStyle.colorFor(
			ItemState.SELECTED_VERTEX,"",getLayer(),null,style);
		ModeState.reset();
		List<Point3> wcv=project(vertices);
		if(!Lists.isEmpty(wcv) && baseFrame!=null && getVertexCount()>1) {
			Preferences attributes=new Preferences(style);
			if(attributes.showsFrame() || isHovered()) { // Show vertices as points
				for(int index=0; index<wcv.size(); index++) {
					// The selected vertex is drawn at size 12 with the selected composite; the
					// others are drawn at size 6 with the normal composite.
					int size=index==getSelectedIndex()? (6+6):6;
					Composite averageColor=index==getSelectedIndex()? ColorPalette.selectedComposite:ColorPalette.normalComposite;
					Painter.paintPoint(wcv.get(index),size,style,g2d,
						getLayer(),textColor,true,true,averageColor,false);
				}
			}
			paintGuides(style,g2d);
		}
		else {
			paintGuides(style,g2d);
		}
	}

	@Override
	public List<String> getInfoLines()
	{
		return super.getInfoLines();
	}
	
	/**
	 * The order matters: rebuild needs the params restored by reload, and updateGeometry reads the
	 * restored vertices and base frame before refresh.
	 */
	@Override
	public void reload(List<String> inputLines,Formats format)
	{
		super.reload(inputLines,format);
		rebuild((Controller)null);
		updateGeometry();
		refresh();
	}
	
	@Override
	public int getTypeId()
	{
		return TYPE_CODE;
	}
		
	/**
	 * Uses the fitted frame and radius when defined, otherwise the base frame and half the
	 * diameter, and measures in local x/y against a circle at the origin.
	 */
	@Override
	public double distanceTo(double x, double y, double z)
	{
		Camera frame=defined?this.frame:baseFrame;
		double r=defined?this.r:0.5*diameter;
		double h=Distance.toCircle(frame.localX(x,y,z),frame.localY(x,y,z),0,0,r);
		if(axisCylinder!=null) {
			double h2=axisCylinder.distanceTo(x, y, z);
			// The cylinder distance wins when it is smaller in magnitude: a circle distance of 3
			// and a cylinder distance of -1 give -1.
			if(Math.abs(h2)<Math.abs(h)) h=h2;
		}
		return h;
	}
	
	/**
	 * Union of the cylinder bounds and the outline hull; an empty Bounds comes back when neither
	 * exists.
	 */
	@Override
	public Bounds getBounds()
	{
		Bounds b=new Bounds();
		if(axisCylinder!=null) {
			b.add(axisCylinder.getBounds());
		}
		if(!Lists.isEmpty(outlinePoints)) {
			b.add(Hull.boundsOf(outlinePoints));
		}
		return b;
	}
	
	@Override
	public List<Point3> getSnapPoints(Point3 point)
	{
		return null;
	}
			
	/**
	 * A present attribute becomes a one-element list; the labels are built from the base frame
	 * origin and z axis, so baseFrame must be set.
	 */
	@Override
	public ArrayList<String> getValueLabels(int row,Controller controller)
	{
		Formats format=getFormat();
		ArrayList<String> thicknesses=null;
		String labels=(String) getAttribute(stringTable[184]);
		if(labels!=null) {
			thicknesses=new ArrayList<String>();
			thicknesses.add(labels);
		}
		ImperialUnitSource b=baseFrame.origin();
		return ItemUtils.valueLabels(getCode(),b,baseFrame.zAxis(),
			thicknesses,row,format,controller);
	}
			
	/**
	 * Any size difference, or any name in changes that is not in names, counts as changed; null
	 * changes or a missing list give false.
	 */
	@Override
	public boolean hasChanged(PropertyMap changes)
	{
		String trace=Trace.current();
		List<String> series;
		boolean changed=false;
		
		if(changes==null) return changed;
		series=(ArrayList<String>)changes.get(stringTable[12]);
		if(series==null) return false;
		if(names==null || names.size()!=series.size()) {
			changed=true;
			// When Trace.current() is null the method stops at the first difference; otherwise it
			// keeps scanning, with the same result.
			if(trace==null) return changed;
		}
		// Only membership is tested, so names [a,b] and series [a,a] have the same size and
		// compare as unchanged.
		for(String name: series) {
			if(!names.contains(name)) {changed=true;
			if(trace==null) break;}
		}
		
		return changed;
	}
	
	/**
	 * The given default is not consulted; the answer always comes from getName2.
	 */
	@Override
	public String resolveName(String defaultName)
	{
		return getName2();
	}
			
	/**
	 * Returns the first entry of names, else fallbackName, else the empty string, so the result is
	 * never null.
	 */
	@Override
	public String getName2()
	{
		if(Lists.isEmpty(names)) {
			String name=fallbackName!=null?fallbackName:"";
			return name;
		}
		return names.get(0);
	}
			
	/**
	 * Stores the whole label list and, when it is nonempty, its first entry under a second key.
	 */
	@Override
	public PropertyMap describeAt(int pos,String label,Controller controller)
	{
		PropertyMap props=new PropertyMap();
		
		List<String> labels=getValueLabels(pos,controller);
		props.put(stringTable[14],labels);
		if(labels!=null && labels.size()>0) {
			props.put(stringTable[104],labels.get(0));
		}
		
		return props;
	}
				
	/**
	 * Returns false once both the fitted frame and the base frame exist, that is, after a
	 * successful updateGeometry.
	 */
	@Override
	public boolean canCreate(String inputText)
	{
		if(frame!=null && baseFrame!=null) return false;
		return true;
	}
	
	/**
	 * Returns -1 when the feature is not placed.
	 */
	@Override
	public int getPriority()
	{
		String trace=Trace.current();
		if(!isPlaced()) return -1;
		BaseFeature parent=ItemUtils.parentOf(this);
		boolean disabled=parent!=null?parent.isSuppressed():false;
		List<String> labels=ItemUtils.labelsFor(getLabel());
		// Each label's key index is checked: 0 returns 0 at once, and -1 with a suppressed parent
		// sets the result to -1. Indices [1,-1] with a suppressed parent give -1, while [-1,0]
		// gives 0.
		if(labels!=null) {
			int result=1;
			for(String label: labels) {
				int w;
				w=keyIndex(NameParser.qualifyName(label));
				if(w==0) return w;
				if(w==-1 && disabled) {
					result=-1;
				}
			}
			return result;
		}
		// Without labels, seven keys are checked in fixed order and the first index other than 1
		// is returned; if every key gives 1, the result is 1.
		int w;
		w=keyIndex(NameParser.qualifyName(stringTable[70]));
		if(w!=1) return w;
		w=keyIndex(NameParser.qualifyName(stringTable[32]));
		if(w!=1) return w;
		w=keyIndex(NameParser.qualifyName(stringTable[46]));
		if(w!=1) return w;
		w=keyIndex(NameParser.qualifyName(stringTable[117]));
		if(w!=1) return w;
		w=keyIndex(NameParser.qualifyName(stringTable[141]));
		if(w!=1) return w;
		w=keyIndex(NameParser.qualifyName(stringTable[111]));
		if(w!=1) return w;
		w=keyIndex(NameParser.qualifyName(stringTable[60]));
		if(w!=1) return w;
		return 1;
	}

	@Override
	public String getDescriptor()
	{
		return super.getDescriptor();
	}
			
	/**
	 * The type name is replaced by a fixed table entry when the stage text matches another entry,
	 * ignoring case.
	 */
	@Override
	@Deprecated
	public String getLabel()
	{
		String label=getTypeName();
		String stage=getText(stringTable[36]);
		if(stage!=null) {
			if(stringTable[6].equalsIgnoreCase(stage)) {
				label=stringTable[19];
			}
		}
		return label;
	}
	
	/**
	 * The current time is returned as the start only when the feature is placed and reversed, and
	 * as the end, below, only when placed and not reversed; otherwise null.
	 */
	@Override
	public Date getStartTime()
	{
		return isPlaced() && isReversed()? new Date() : null;
	}

	@Override
	public Date getEndTime()
	{
		return isPlaced() && !isReversed()? new Date() : null;
	}
	
	/**
	 * Reversal depends only on the path's suffix, so getPath must not return null.
	 */
	public boolean isReversed()
	{
		return getPath().endsWith(stringTable[165]);
	}
	
	/**
	 * Orientation keys return the orientation state, distance keys are remapped and then indexed,
	 * and any other key gives -1.
	 */
	@Override
	public int getValueIndex(String key)
	{
		NameParser remapper=new NameParser(key);
		BaseFeature parent=ItemUtils.parentOf(this);
		if(remapper.orientation) return orientationState(false);
		if(remapper.distance) {
			remapper=mapKey(remapper);
			if(remapper==null) return -1;
			return keyIndex(remapper.name);
		}
		return -1;
	}
	
	/**
	 * A key whose alias is in aliases is rewritten to the mapped alias when not reversed and
	 * dropped when reversed. An alias in reverseAliases passes unchanged only when reversed, and
	 * any other key passes unchanged.
	 */
	private NameParser mapKey(NameParser remapper)
	{
		if(remapper==null) return null;
		boolean reversed=isReversed();
		String reversedKey=aliases.get(remapper.alias);
		NameParser remapper2=null;
		if(reversedKey!=null) {
			// With an entry A mapped to B and the feature not reversed, the name has A replaced by
			// B and is parsed again; when reversed the result is null.
			remapper2=reversed?null:
				new NameParser(remapper.name.replace(remapper.alias,reversedKey));
		}
		else if(reverseAliases.containsKey(remapper.alias)) {
			remapper2=reversed?remapper:null;
		}
		else {
			remapper2=remapper;
		}
		if(remapper2==null) return null;
		return remapper2;
	}
			
	/**
	 * For orientation keys, state 0 gives its compact or full text and state -1 gives empty text.
	 * Other states give empty text in compact form and a fixed entry otherwise.
	 */
	@Override
	public Object lookupValue(String key)
	{
		NameParser remapper=new NameParser(key);
		if(remapper.orientation) {
			int index=orientationState(false);
			if(index==0) {
				return remapper.compact? stringTable[115]:stringTable[71];
			}
			else if(index==-1) {
				return remapper.compact? "":"";
			}
			return remapper.compact? "":stringTable[109];
		}
		// Non-orientation keys are read through getValue after remapping; null when mapKey drops
		// the key.
		remapper=mapKey(remapper);
		if(remapper==null) return null;
		return getValue(remapper.name);
	}
		
	/**
	 * Joins this short name and the parent's with a table separator; joinStrings puts the parent
	 * first unless the feature is reversed.
	 */
	@Override
	public String getTitle()
	{
		BaseFeature parent=ItemUtils.parentOf(this);
		String a=getShortName();
		String b=parent!=null?parent.getShortName():null;
		boolean reversed=isReversed();
		return joinStrings(a,b,reversed,stringTable[58]);
	}
	
	/**
	 * When reversed, this title comes first and the parent's second; otherwise the order is
	 * swapped.
	 */
	@Override
	public String getDescription()
	{
		boolean reversed=isReversed();
		String a=null;
		String b=null;
		String trace=Trace.current();

		BaseFeature other=ItemUtils.parentOf(this);
		if(reversed) {
			a=getTitle1();
			b=other!=null? other.getTitle1() : null;
		}
		else {
			a=other!=null? other.getTitle1() : null;
			b=getTitle1();
		}
		// Both null gives null and both empty gives "". Otherwise blank parts are dropped and
		// nonblank ones are joined by a newline, so "X" with " " gives "X".
		if(a==null && b==null) return null;
		if("".equals(a) && "".equals(b)) return "";
		String c=!Lists.isBlank(a)? a:"";
		if(!Lists.isBlank(b)) {
			c=!Lists.isBlank(c)? c+"\n"+b:b;
		}
		return c;
	}
	
	/**
	 * Uses the same ordering as getTitle, joined with no separator.
	 */
	@Override
	public String getNotes()
	{
		String a=getRemark();
		BaseFeature other=ItemUtils.parentOf(this);
		String b=other!=null? other.getRemark() : null;
		String sep="";
		boolean reversed=isReversed();
		return joinStrings(a,b,reversed,sep);
	}
	
	/**
	 * When not reversed, a and b are swapped so the second argument comes first.
	 */
	private static String joinStrings(String a,String b,boolean reversed,String sep)
	{
		String c=null;
		if(!reversed) {
			c=a;
			a=b;
			b=c;
		}
		// Both null gives null and both empty gives "". Otherwise blank parts become "" but the
		// separator stays: a="X", b=null, sep="-", not reversed gives "-X".
		if(a==null && b==null) return null;
		if("".equals(a) && "".equals(b)) return "";
		a=Lists.isBlank(a)? "":a;
		b=Lists.isBlank(b)? "":b;
		c=a+sep+b;
		return c;
	}
		
	/**
	 * Renders with no style and the export flags, writes nothing when nothing was drawn, and uses
	 * the transform of coordinates(); I/O failures, interruption included, are only logged.
	 */
	@Override
	public void export(Exporter exporter,Matrix4 nWo)
	{
		BranchGroup root=new BranchGroup();
		boolean ok=renderScene(root,null,false,
			false,false,false,true,true,false);
		if(!ok) return;
		Matrix4 w=Coordinates.transformOf(coordinates(),true);
		try {
			exporter.write(root,w);
		}
		catch(InterruptedIOException exception) {
			Log.logger.debug(Log.describe(exception));
		}
		catch(IOException exception) {
			Log.logger.debug(Log.describe(exception));
		}
	}

	@Override
	public Object evaluate(String expression)
	{
		return Expressions.evaluate(expression,this);
	}
			
	@Override
	public String evaluateText(String expression)
	{
		// A null result becomes the empty string.
		Object ans=evaluate(expression);
		if(ans==null) return "";
		return ans.toString();
	}
	
	@Override
	public String getTypeName()
	{
		return (String) getAttribute(stringTable[110]);
	}
	
	/**
	 * Builds a flat record of the node: ids, class name, project folder, level, names, version,
	 * user, dates as java.sql.Date and Timestamp, code, boolean flags as 1 or 0, titles, notes,
	 * owner and type id.
	 */
	public static PropertyMap describeEntity(CompositeNode n)
	{
		PropertyMap props=new PropertyMap();
		String trace=Trace.current();
		props.put(stringTable[156],(int)n.getId());
		props.putEntry(stringTable[74],n.getClass().getName());
		Coordinates coords=AppContext2.coordinatesOf(n);
		// A node without coordinates gives null and an error log.
		if(coords==null) {
			Log.logger.error(stringTable[140]+n.getCode()+stringTable[169]);
			return null;
		}
		props.put(stringTable[72],coords.getProject().getFolderId());
		props.put(stringTable[44],-1);
		props.put(stringTable[101],(int)n.getLevel());
		props.put(stringTable[53],0);
		props.putEntry(stringTable[66],n.getName2());
		props.put(stringTable[97],n.getVersion());
		props.putEntry(stringTable[106],n.getUser());
		props.put(stringTable[77],new java.sql.Date(n.getCreated().getTime()));
		// Without an update time, the creation time is stored under a different key than an update
		// time would use, so readers find one of two keys. getCreated must not be null.
		if(n.getUpdated()==null) props.put(stringTable[69],new java.sql.Date(n.getCreated().getTime()));
		else props.put(stringTable[61],new java.sql.Date(n.getUpdated().getTime()));
		props.putEntry(stringTable[127],n.getCode());
		props.put(stringTable[149],n.isStart()?1:0);
		props.put(stringTable[95],n.isEnd()?1:0);
		props.put(stringTable[93],n.isEvent()?1:0);
		props.put(stringTable[181],n.isDerived()?1:0);
		props.put(stringTable[55],n.isDisabled()?1:0);
		props.putEntry(stringTable[90],n.getTitle1());
		props.putEntry(stringTable[25],n.getTitle2());
		props.put(stringTable[80],n.isFlipped()?1:0);
		props.putEntry(stringTable[136],n.getNotes1());
		props.putEntry(stringTable[108],n.getNotes2());
		props.putEntry(stringTable[88],n.getAltName());
		props.put(stringTable[126],new Timestamp(n.getCreated().getTime()));
		if(n.getUpdated()==null) props.put(stringTable[48],new Timestamp(n.getCreated().getTime()));
		else props.put(stringTable[183],new Timestamp(n.getUpdated().getTime()));
		// getOwner must not be null; a null owner name is stored as "".
		String user=n.getOwner().getName();
		if(user==null) user="";
		props.putEntry(stringTable[76],user);
		props.put(stringTable[102],n.getTypeId());
		return props;
	}
			
	@Override
	@Translated
	public String getComponentType() { return stringTable[163]; }

	@Override
	@Translated
	public String getHelpText()
	{
		return Messages.text(stringTable[13]);
	}
	
	/**
	 * Three outcomes: the flag-based message takes precedence, then the defined message, then the
	 * undefined one.
	 */
	@Override
	@Translated
	public String getStatusText()
	{
		if(flags!=null && 
				flags.containsKey(stringTable[9]) && 
				flags.get(stringTable[113]).equals("")) {
				return stringTable[3];
		}
		if(defined) return stringTable[128];
		
		return stringTable[56];
	}
			
	@Override
	@Translated
	public String getCategory()
	{
		return super.getCategory();
	}
		
	/**
	 * Returns null without a base frame; otherwise fills the ImageTrace found in the superclass
	 * result.
	 */
	@Override
	public PropertyMap buildPreview(String knownType,PropertyMap param)
	{
		if(baseFrame==null) return null;
		
		PropertyMap emptyProps=super.buildPreview(knownType,param);
		ImageTrace preview=(ImageTrace) emptyProps.get(stringTable[139]);
		
		preview.closed=true;
		preview.enabled=false;
		
		// Output goes to a folder in the temp directory named by this feature's id, with the file
		// named by its code.
		Path folder=Paths.get(MainActivity.instance().getTempDir(),Long.toString(getId()) );
		preview.path=folder;
		preview.name=getCode();
		preview.prefix=stringTable[155];
		preview.suffix=stringTable[178];
		preview.outputPath=folder;
		
		Camera ft=new Camera(baseFrame);
		// The trace frame is the base frame moved to mid-depth: depth 8 puts its origin at local
		// z=-4, and the trace starts there and runs along its z axis.
		ft.setPosition((Tuple3d) baseFrame.toWorld(0,0,-0.5*depth));
		preview.transform=ft;
		
		preview.startPoint=new Point3(ft.origin());
		preview.direction=new Vector3(ft.zAxis());
		preview.thickness=ItemUtils.previewThickness;
		preview.spacing=ItemUtils.previewSpacing;
		preview.margin=ItemUtils.previewMargin;
		preview.tolerance=ItemUtils.previewTolerance;
		preview.debug=true;
		// Verbose output follows ItemUtils only when debugging; debug is always on and the level
		// is fixed at 2.
		preview.verbose=isDebug()? ItemUtils.verbose:false;
		preview.batch=ItemUtils.batch;
		preview.gain=ItemUtils.gain;
		preview.channel=ItemUtils.channel;
		preview.level=2;
		
		return emptyProps;
	}

	/**
	 * Needs a base frame and a placement frame; otherwise returns false with no change.
	 */
	@Override
	public boolean placeDefault()
	{
		if(baseFrame==null) return false;
		Camera frame2=getPlacementFrame();
		if(frame2==null) return false;
		
		double diameter=getWidth();
		getLength();
		double r=0.5*diameter;
		double h=0;
		vertices=new ArrayList<ImperialUnitSource>();
		
		// Three points evenly spaced on the circle
		int segments=3;
		double step=2.0*Math.PI/segments;
		double alpha;
		
		alpha=0.0*step;
		ImperialUnitSource p1Local=new ImperialUnitSource(frame2.toWorld(
			r*Math.cos(alpha),r*Math.sin(alpha),h));
		vertices.add(p1Local);
		alpha=1.0*step;
		ImperialUnitSource p2Local=new ImperialUnitSource(frame2.toWorld(
			r*Math.cos(alpha),r*Math.sin(alpha),h));
		vertices.add(p2Local);
		alpha=2.0*step;
		ImperialUnitSource p3Local=new ImperialUnitSource(frame2.toWorld(
			r*Math.cos(alpha),r*Math.sin(alpha),h));
		vertices.add(p3Local);
		
		// defined must be true before updateGeometry, which otherwise clears the results and
		// returns.
		defined=true;
		// The first updateGeometry creates the frame that fitToImage requires, and the second
		// follows any vertices it projected. If fitting fails, the seeded circle stays.
		this.updateGeometry();
		this.fitToImage();
		this.updateGeometry();
		state=readyState;
		
		defined=true;
		this.setDirty(true);
		return true;
	}
		
	/**
	 * Needs placement, a fitted frame, a picture at key 1 and a file ImageIO can read; otherwise
	 * returns false with no change.
	 */
	@Override
	public boolean fitToImage()
	{
		String trace=Trace.current();
		if(!isPlaced()) return false;
		if(frame==null) return false;
		
		int key=1;
		Picture image=getPicture(key);
		if(image==null) return false;
		Camera frame=getPictureFrame(key);
		BufferedImage bimg=null;
		String filename=image.path;
		if(filename!=null) {
			try {
				bimg = ImageIO.read(new File(filename));
			} catch (IOException e) {
				Log.logger.error(stringTable[21]+filename);
			}
		}
		if(bimg==null) return false;
		
		int w=bimg.getWidth();
		// The pixel size is the picture width divided by the pixel width; the trace also receives
		// 2.5 and 1.5 times half the diameter.
		double px=image.width/w;
		double dim=0.5*diameter;
		Intersection info=Intersection.fit(ImageTrace.trace(bimg,px,frame,ItemUtils.traceLevel,null,
			2.5*dim,1.5*dim),Settings3.fitMode,true);
		// A residual above 1e-5 or a missing normal rejects the fit.
		if(info.residual>0.00001 || info.normal==null) return false;
		
		// Project the vertices onto the fitted plane
		List<ImperialUnitSource> locals=new ArrayList<ImperialUnitSource>();
		Point3 pWorld;
		for(ImperialUnitSource p: vertices) {
			pWorld=Geometry2.projectOntoPlane(info.center,info.normal,p,info.normal);
			if(pWorld==null) return false;
			locals.add(new ImperialUnitSource(pWorld));
		}
		// locals is filled completely before being assigned, so a failed projection leaves the
		// vertices untouched.
		vertices=locals;
		updateGeometry();

		state=readyState;
		defined=true;
		this.setDirty(true);
		invalidate();
		return true;
	}
	
	/**
	 * Returns -1 with no vertices; otherwise Hits.nearest chooses among the projected vertices
	 * using h.
	 */
	@Override
	public int hitTestVertex(int mpx,int mpy,ShapeStyle style,Point3 point,double h)
	{
		if(Lists.isEmpty(vertices)) return -1;
		return Hits.nearest(mpx,mpy,project(vertices),null,style,h);
	}
		
	@Override
	public boolean isResizable()
	{
		return false;
	}
	
	/**
	 * The object from Engine.instance() is cleared before the superclass releases its own state.
	 */
	@Override
	public void release()
	{
		Engine.instance().clear();
		
		super.release();
	}
		
	/**
	 * Each vertex is wrapped in a new ImperialUnitSource for the saved list, and vertices must not
	 * be null. The label position index is added only when a label node exists.
	 */
	@Override
	public PropertyMap save()
	{
		PropertyMap props=super.save();
		String trace=Trace.current();
		List<ImperialUnitSource> points=new ArrayList<ImperialUnitSource>(vertices.size());
		
		for(ImperialUnitSource pl: vertices) {
			points.add(new ImperialUnitSource(pl));
		}
		props.put(stringTable[68],points);
		Label label=getLabelNode();
		if(label!=null) {
			props.put(stringTable[179],labelIndex(label.getPosition()));
		}
		
		return props;
	}
	
	/**
	 * The value is set by updateGeometry from the fitted radius.
	 */
	@Override
	public float getButtonSize()
	{
		return buttonSize;
	}
	
	@Override
	public boolean canAccept(TransformMode mode,int direction)
	{
		// All modes allowed
		return true;
	}

	@Override
	public ImperialUnitSource[] getAnchors(int side,boolean selected) {return null;}
	
	@Override
	public ArrayList<ImperialUnitSource> getAnchorList(int side,boolean selected) {return null;}
	
	/**
	 * Needs a matrix, a handle list and a target; the index defaults to -1, and edits push unless
	 * Alt is held.
	 */
	@Override
	public void applyChange(Props input,Matrix4 b)
	{
		if(b==null || input==null) return;
		List<ImperialUnitSource> handles=(ArrayList<ImperialUnitSource>) input.get(stringTable[99]);
		if(handles==null) return;
		
		int index=input.getInt(stringTable[120],-1);
		PointerEvent d=input.getEvent();
		if(input.getTarget()==null) return;
		int side=-1;
		boolean push=!d.altDown;
		boolean ok=Editor.apply(
			handles,b,index,side,push,null,vertices);
		// On success the same invalidate, updateGeometry and markModified sequence as pickVertex
		// keeps the cached geometry in step with the vertices.
		if(ok) {
			invalidate();
			updateGeometry(); // Regenerate geometry
			markModified();
		}
	}
	
	@Override
	public boolean hasFrame()
	{
		if(baseFrame!=null) return true;
		return false;
	}
		
	@Override
	public Camera getShape()
	{
		return baseFrame;
	}
	
	/**
	 * Uses the same rebuild, updateGeometry and refresh order as reload; any exception from them
	 * is logged and gives false.
	 */
	@Override
	public boolean readFrom(DataInputStream dis,String version,String idRemapType)
	{
		super.readFrom(dis,version,idRemapType);
		if(version==null) version=stringTable[134];
		version.trim().toLowerCase();
		try {
			rebuild((Controller)null);
			updateGeometry();
			refresh();
		}
		catch(Exception exception) {
			Log.logger.debug(Log.describe(exception));
			return false;
		}

		return true;
	}
	
	/**
	 * Without a fitted frame the distance is positive infinity, so any finite distance compares
	 * smaller.
	 */
	@Override
	public double distanceAt(Point3 w, int part)
	{
		if(frame==null) return Double.POSITIVE_INFINITY;
		return frame.planeDistance(w.x,w.y,w.z);
	}
			
	/**
	 * Adds labels for the center, the diameter and the nine direction components to the superclass
	 * map.
	 */
	@Override
	public Map<Property,String> getLabelMap()
	{
		Map<Property,String> map=super.getLabelMap();
		map.put(Param.CENTER_X,stringTable[1]);
		map.put(Param.CENTER_Y,stringTable[0]);
		map.put(Param.CENTER_Z,stringTable[49]);
		map.put(Param.DIAMETER,stringTable[57]);
		map.put(Param.DIR_X_X,stringTable[78]);
		map.put(Param.DIR_X_Y,stringTable[151]);
		map.put(Param.DIR_X_Z,stringTable[124]);
		map.put(Param.DIR_Y_X,stringTable[161]);
		map.put(Param.DIR_Y_Y,stringTable[142]);
		map.put(Param.DIR_Y_Z,stringTable[112]);
		map.put(Param.DIR_Z_X,stringTable[35]);
		map.put(Param.DIR_Z_Y,stringTable[50]);
		map.put(Param.DIR_Z_Z,stringTable[148]);
		return map;
	}
	
	/**
	 * getFrame(1) is the fitted frame, so nothing is added before fitting. After fitting, the
	 * center and axes are converted to external coordinates and the diameter is 2r.
	 */
	@Override
	public Map<Property,String> getValueMap()
	{
		Map<Property,String> map=super.getValueMap();
		Camera f=null;
		Point3 c=null;
		Direction b=null;
		Direction h=null;
		Direction v=null;
		Vector3 t=null;
		Vector3 t2=null;
		Vector3 t3=null;
		
		Coordinates target=coordinates();
		f=getFrame(1);
		if(f!=null) {
			c=target.toExternalPoint(f.origin(),true);					
			b=f.xAxis();
			h=f.yAxis();
			v=f.zAxis();
			t=target.toExternalVector(b,true);
			t2=target.toExternalVector(h,true);
			t3=target.toExternalVector(v,true);
		
			ExportUtil.putValue(CenterKey.CENTER_X,c.x,map);
			ExportUtil.putValue(CenterKey.CENTER_Y,c.y,map);
			ExportUtil.putValue(CenterKey.CENTER_Z,c.z,map);
			ExportUtil.putValue(Param.DIAMETER,2.0*r,map);
			ExportUtil.putValue(Param.DIR_X_X,t.x,map);
			ExportUtil.putValue(Param.DIR_X_Y,t.y,map);
			ExportUtil.putValue(Param.DIR_X_Z,t.z,map);
			ExportUtil.putValue(Param.DIR_Y_X,t2.x,map);
			ExportUtil.putValue(Param.DIR_Y_Y,t2.y,map);
			ExportUtil.putValue(Param.DIR_Y_Z,t2.z,map);
			ExportUtil.putValue(Param.DIR_Z_X,t3.x,map);
			ExportUtil.putValue(Param.DIR_Z_Y,t3.y,map);
			ExportUtil.putValue(Param.DIR_Z_Z,t3.z,map);
		}
		
		return map;
	}
	
	/**
	 * The normal is classified by its y component: above 0.9999, below -0.9999, or otherwise.
	 * y=0.99995 counts as the first case, and no normal gives "".
	 */
	@Override
	public String getOrientation()
	{
		Vector3 direction=getNormal();
		if(direction==null) return "";
		return direction.y>0.9999? stringTable[86]:
			direction.y<-0.9999? stringTable[131]:
				stringTable[41];
	}
	
	@Override
	public Stream<Property> propertyKeys()
	{
		// The superclass keys come first, followed by every Param value.
		return Stream.concat(super.propertyKeys(),
			Stream.of(Param.values()));
	}
			
	/**
	 * Non-Param keys go to the superclass; every Param value, listed or not, reaches the default
	 * branch, which logs an error and returns null.
	 */
	@Override
	public Object getProperty(Property key)
	{
		Param property=key.as(Param.class);
		if(property==null) return super.getProperty(key);
		switch(property)
		{
		case CENTER_X: // Fall through
		case CENTER_Y:
		case CENTER_Z:
		case DIAMETER:
		case DIR_X_X:
		case DIR_X_Y:
		case DIR_X_Z:
		case DIR_Y_X:
		case DIR_Y_Y:
		case DIR_Y_Z:
		case DIR_Z_X:
		case DIR_Z_Y:
		case DIR_Z_Z:
		default:
			Log.logger.error(stringTable[82]+getClass().getSimpleName()
				+stringTable[39]+key+"");
			return null;
		}
	}
	
	/**
	 * Non-Param keys go to the superclass; every Param value reaches the default branch, which
	 * logs an error and returns false.
	 */
	@Override
	public boolean setProperty(Property key,Object value,boolean forTable)
	{
		Param property=key.as(Param.class);
		if(property==null) return super.setProperty(key,value,forTable);
		switch(property)
		{
		case CENTER_X: // Fall through
		case CENTER_Y:
		case CENTER_Z:
		case DIAMETER:
		case DIR_X_X:
		case DIR_X_Y:
		case DIR_X_Z:
		case DIR_Y_X:
		case DIR_Y_Y:
		case DIR_Y_Z:
		case DIR_Z_X:
		case DIR_Z_Y:
		case DIR_Z_Z:
		default:
			Log.logger.error(stringTable[153]+getClass().getSimpleName()
				+stringTable[168]+key+"");
			return false;
		}
	}
	
	/**
	 * Builds the surface from the fitted outline when present, otherwise from the control circle.
	 */
	@Override
	public Surface computeMesh(boolean extend,boolean positive,double thickness,int tolerance,double offset,boolean cap,boolean cap2)
	{
		return Blend.fromOutline(outlinePoints!=null? outlinePoints:circlePoints,null);
	}
	
	/**
	 * Returns null unless the parent is also a CircleFeature. Each side uses its fitted frame if
	 * any, else its base frame, and the two are blended with 32 segments.
	 */
	public Surface buildBlend()
	{
		BaseFeature other=ItemUtils.parentOf(this);
		if(!(other instanceof CircleFeature)) return null;
		// Fall back to the base frame when no frame is set
		Camera ft1=new Camera(frame!=null? frame:baseFrame);
		Camera ft2=new Camera(((CircleFeature)other).frame!=null?
			((CircleFeature)other).frame:((CircleFeature)other).baseFrame);
		// Only the parent's frame is flipped before blending; this one is not.
		ft2.flip();
		
		List<Camera> fs=new ArrayList<Camera>();
		fs.add(ft1);
		fs.add(ft2);
		
		// The radius is the fitted one when placed, else half the diameter.
		double r1=isPlaced()?
				r : 0.5*diameter;
		double r2=((CircleFeature)other).isPlaced()?
			 ((CircleFeature)other).r : 
			 0.5*((CircleFeature)other).diameter;
		List<Double> radii=new ArrayList<Double>();
		radii.add(r1);
		radii.add(r2);
		return Blend.between(fs,radii,32,false);
	}
	
	/**
	 * Chooses by defined, as distanceTo does, whereas buildBlend chooses by isPlaced.
	 */
	public double getEffectiveRadius()
	{
		return defined?r  :0.5*diameter;
	}
	
	@Override
	public List<Pair<String, String>> getInfoRows(String mode)
	{
		BaseFeature parent=ItemUtils.parentOf(this);
		String code=getLabel();
		List<Pair<String,String>> data=new ArrayList<Pair<String,String>>();
		String trace=Trace.current();
		String s="";
		data.add(new Pair<String,String>(stringTable[5],getDisplayTitle()));
		s=getText(stringTable[59]);
		data.add(new Pair<String,String>(stringTable[59],s));
		s=getText(stringTable[34]);
		data.add(new Pair<String,String>(stringTable[34],s));
		data.add(new Pair<String,String>(stringTable[8],getDescription()));
		// The size text is the depth and diameter in thousandths, truncated and joined with no
		// separator: depth 0.5 and diameter 0.25 give "500250".
		int px=(int) (1000*depth);
		int py=(int) (1000*diameter);
		s=""+px+""+py;
		data.add(new Pair<String,String>(stringTable[16],s));
		s=formatValue(stringTable[26]);
		// && binds tighter than ||: the value is blanked when undefined with an empty mode, or
		// when the parent is unplaced and the mode matches a table entry.
		if(!defined && mode.equals("") || parent!=null && !parent.isPlaced() && mode.equals(stringTable[89])) {
			s="";
		}
		data.add(new Pair<String,String>(stringTable[22],s));
		
		// Rows depend on the mode's hash code, and each case checks equals before adding, so a
		// colliding mode adds nothing. Parent rows show "" when there is no parent.
		switch (mode.hashCode()) {
		case 80:
		{
			if(!mode.equals("")) break;
			data.add(new Pair<String,String>(stringTable[98],getShortName()));
			data.add(new Pair<String,String>(stringTable[100],formatValue(stringTable[18])));
			data.add(new Pair<String,String>(stringTable[23],formatValue(stringTable[47])));
			data.add(new Pair<String,String>(stringTable[54],formatValue(stringTable[130])));
			data.add(new Pair<String,String>(stringTable[175],formatValue(stringTable[24])));
			data.add(new Pair<String,String>(stringTable[91],formatValue(stringTable[116])));
			data.add(new Pair<String,String>(stringTable[17],formatValue(stringTable[144])));
			break;
		}
		case 2622:
			if(!mode.equals(stringTable[170])) break;
			data.add(new Pair<String,String>(stringTable[125],parent!=null? parent.getShortName() : ""));
			data.add(new Pair<String,String>(stringTable[73],parent!=null? parent.formatValue(stringTable[43]) : ""));
			data.add(new Pair<String,String>(stringTable[45],parent!=null?
				parent.formatValue(stringTable[167]) : ""));
			data.add(new Pair<String,String>(stringTable[75],parent!=null?
				parent.formatValue(stringTable[176]) : ""));
			data.add(new Pair<String,String>(stringTable[29],parent!=null?
				parent.formatValue(stringTable[173]) : ""));
			data.add(new Pair<String,String>(stringTable[20],parent!=null?
				parent.formatValue(stringTable[10]) : ""));
			data.add(new Pair<String,String>(stringTable[135],parent!=null?
				parent.formatValue(stringTable[146]) : ""));
			break;
		case 2044322:
			if(!mode.equals(stringTable[119])) break;
			// The third case adds rows only when the label code matches a table entry.
			if(stringTable[94].equals(code)) {
				data.add(new Pair<String,String>(stringTable[125],getTitle()));
				data.add(new Pair<String,String>(stringTable[52],formatValue(stringTable[64])));
				data.add(new Pair<String,String>(stringTable[182],formatValue(stringTable[137])));
			}
			break;
		default:
			break;
		}
		return data;
	}
	
	/**
	 * Only the axis cylinder is hit-tested; an invisible feature or one without a cylinder gives
	 * null.
	 */
	@Override
	public Hit intersect(Point3 center,Vector3 direction)
	{
		if(!isVisible()) return null;
		Hit info=null;
		if(axisCylinder!=null) {
			info=axisCylinder.intersect(center,direction);
		}
		return info;
	}
	
	/**
	 * Holds every key, label and message used above, found by fixed index and filled once by the
	 * static block.
	 */
	private static final String[] stringTable;

	/**
	 * Keys are aliases that mapKey lets through only when the feature is reversed.
	 */
	private static final Map<String,String> reverseAliases;
	/**
	 * Maps an alias to the name used in its place when the feature is not reversed.
	 */
	private static final Map<String,String> aliases;
	private static final String defaultTitle;
	private static final String defaultName;
	
	static {
		// 185 slots, filled in order through slotIndex.
		stringTable=new String[185];
		int slotIndex=0;
		String builder="";
		int length="".length();
		char current='\b';
		int i=-1;
		int mask=70;
		int shiftKey=-1;
		// current holds the length of the next piece of builder, and after each piece the
		// character that follows gives the next length.
		fillStringTable: while(true)
		{
			i++;
			String part=builder.substring(i,i+current);
			char[] letters=part.toCharArray();
			int index=0;
			// Each character is xor-ed with the batch key and a position-dependent value
			do
			{
				char c=letters[index];
				// The position constant repeats every 7 characters, so characters 0 and 7 use the
				// same one.
				switch(index%7)
				{
				case 0: c^=mask^33;
					break;
				case 1: c^=mask^93;
					break;
				case 2: c^=mask^83;
					break;
				case 3: c^=mask^85;
					break;
				case 4: c^=mask^1;
					break;
				case 5: c^=mask^67;
					break;
				default: c^=mask^100;
				}
				letters[index]=c;
				index++;
			}
			while(index<letters.length);
			// Each entry is interned, so equal entries share one instance.
			stringTable[slotIndex++]=new String(letters).intern();
			if((i+=current)<length) {
				current=builder.charAt(i);
				continue fillStringTable;
			}
			// There are two batches: after the first, the state resets with mask 118 and starting
			// length 18, and shiftKey=0 marks the final batch.
			if(shiftKey==0) break fillStringTable;
			builder="";
			length="".length();
			current=(char)18;
			i=-1;
			mask=118;
			shiftKey=0;
		}
		defaultName=stringTable[180];
		defaultTitle=stringTable[172];
		// The alias maps are built after the table because their keys and values are table
		// entries.
		reverseAliases=new HashMap<String,String>();
		reverseAliases.put(stringTable[154],stringTable[85]);
		reverseAliases.put(stringTable[166],stringTable[105]);
		reverseAliases.put(stringTable[87],stringTable[162]);
		reverseAliases.put(stringTable[171],stringTable[30]);
		reverseAliases.put(stringTable[31],stringTable[92]);
		reverseAliases.put(stringTable[123],stringTable[51]);
		reverseAliases.put(stringTable[96],stringTable[62]);
		reverseAliases.put(stringTable[79],stringTable[114]);
		reverseAliases.put(stringTable[164],stringTable[84]);
		reverseAliases.put(stringTable[81],stringTable[158]);
		aliases=new HashMap<String,String>();
		aliases.put(stringTable[159],stringTable[132]);
		aliases.put(stringTable[4],stringTable[38]);
		aliases.put(stringTable[67],stringTable[174]);
		aliases.put(stringTable[83],stringTable[42]);
		aliases.put(stringTable[152],stringTable[129]);
		aliases.put(stringTable[177],stringTable[160]);
		aliases.put(stringTable[145],stringTable[121]);
		aliases.put(stringTable[33],stringTable[157]);
		aliases.put(stringTable[118],stringTable[2]);
		aliases.put(stringTable[63],stringTable[65]);
	}
}
