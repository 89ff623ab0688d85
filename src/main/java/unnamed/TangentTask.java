/*
 * Builds two tangent lines between a spherical Body and a closed ShapeBase. The task takes the
 * body and the shape as inputs, rejects open shapes, and prepare refreshes the body before the
 * base class runs. createTangents finds the offset d between the shape's axis line and a parallel
 * line through the sphere centre. If that offset lies inside the radius, it fills two TangentLine
 * objects, one for each side, and execute finishes them.
 */
package unnamed;

import geometry.Direction;
import geometry.ImperialUnitSource;
import geometry.Point3;
import geometry.Vector3;

import java.util.List;

import javax.swing.JToolBar;

public class TangentTask extends AbstractAnalysis
{
	private static final String[] strings;
	
	// Decodes the string table
	static {
		String[] ss = new String[10];
		java.util.Arrays.fill(ss, "");
		int ssi = 0;
		String s = "";
		int start = s.length();
		int mode = 3;
		int counter = -1;
		out: for(;start > 0;)
		{
			int e = 90;
			int key = -1;
			++counter;
			String part = s.substring(counter, counter+mode);
			for(;;)
			{
				char[] cs = part.toCharArray();
				int start2 = 0;
				int end = cs.length;
				for(int i = start2; i < end; ++i)
			          cs[i] = (char)(cs[i] ^ (i % 7 != 0 ? i % 7 != 1 ? i % 7 != 2 ? i % 7 != 3 ? i % 7 != 4 ? i % 7 != 5 ? 12 : 73 : 92 : 46 : 94 : 41 : 74) ^ e);
				part = new String(cs).intern();
				switch(key)
				  {
				  case 0:
				    ss[ssi++] = part;
				    if((counter+=mode) < start)
				    {
				      mode=s.charAt(counter);
				      break;
				    }
				    break out;
				  default:
				    ss[ssi++] = part;
				    if((counter+=mode) < start)
				    {
				      mode=s.charAt(counter);
				      continue out;
				    }
				    // continue with the second table
				    s="";
				    start=s.length();
				    mode=51;
				    counter=-1;
				    break;
				  }
				e=100; ++counter; part=s.substring(counter, counter+mode); key=0;
			}
		}
		strings = ss;
	}
	
	public TangentTask(List<PluginResult> label, int scopes) {
		super(label, scopes);
	}

	public TangentTask(JToolBar toolBar, int scopes) {
		super(toolBar, scopes);
	}

	public TangentTask(int scopes, List<ButtonFactory> facts) {
		super(scopes, facts);
	}

	@Override
	public List<InputSpec> getInputSpecs()
	{
		return Lists.asList(new InputSpec(Body.class, new Messages2(strings[6]), strings[5]), new InputSpec(ShapeBase.class, new Messages2(strings[4]), strings[9]));
	}
	
	@Override
	public Messages2 getLabel() {
		return new Messages2(TangentTask.strings[1]);
	}

	@Override
	public String getDescription() {
		return TangentTask.strings[8];
	}

	@Override
	public boolean accepts(Object input)
	{
		boolean ok = super.accepts(input);
		if(!ok)
			return false;
		// In mode 1 the input is cast straight to ShapeBase, and it must be closed, the same
		// condition createTangents checks again.
		if(this.mode == 1)
		{
			ShapeBase shape = (ShapeBase) input;
			if(!shape.isClosed())
			{
				Log.logger.error(TangentTask.strings[3]);
				return false;
			}
		}
		return true;
	}

	@Override
	public Object execute() {
		Body body = (Body) this.inputs.get(0);
		ShapeBase shape = (ShapeBase) this.inputs.get(1);
		TangentLine[] tangents = createTangents(body, shape);
		// Null comes only from an open shape; a line that misses the sphere gives an empty array,
		// so the loop below does nothing.
		if(tangents == null)
			return null;
		for(int i = 0, n = tangents.length; i < n; ++i)
		{
			TangentLine ft = tangents[i];
			ft.setFrame(body.getUnits(), body.getStyle());
			ft.finish();
		}
		return tangents;
	}
	
	public static TangentLine[] createTangents(Body sphere, ShapeBase body)
	{
		if(!body.isClosed())
		{
			Log.logger.error(strings[7]);
			return null;
		}
		TangentLine[] tangents = new TangentLine[2];
		DocumentServices doc = sphere.getDocument();
		tangents[0] = new TangentLine(AppContext.newContext(), doc);
		tangents[1] = new TangentLine(AppContext.newContext(), doc);
		double R = sphere.getRadius(true);
		Point3 p0 = AppContext2.toLocal(new Point3(body.getCenter()), body.getDocument(), doc);
		Vector3 axis = AppContext2.toLocal(body.getAxis(), body.getDocument(), doc);
		ImperialUnitSource sphereOrigin = sphere.getCenter();
		Point3 sphereCenter = new Point3(sphereOrigin);
		Point3 intersection = new Point3();
		double d = Geometry2.lineDistance(p0.x, p0.y, p0.z, axis.x, axis.y, axis.z, sphereCenter.x, sphereCenter.y, sphereCenter.z, axis.x, axis.y, axis.z, intersection);
		// An offset at or beyond the radius leaves no chord, so both prepared lines are dropped.
		if(Math.abs(d) >= R)
			return new TangentLine[] {};
		// Half-chord by Pythagoras: with R = 5 and d = 3, R2 = sqrt(25 - 9) = 4.
		double R2 = Math.sqrt(R*R-d*d);
		// Now that we have the distance to shift the line, compute the two shifted lines
		float a = 1;
		
		for(int i = 0; i < 2; ++i)
		{
			// a alternates between 1 and -1, so with R = 5 and d = 3 the distances are 8 and 2.
			tangents[i].setDistance((float)(R+a*d), true);
			tangents[i].setHalfChord((float) R2, true);
			tangents[i].setRadius((float) R, true);
			tangents[i].setName(strings[2] + (i+1) + " " + sphere.getName() + strings[0] + body.getName(), false);
			ImperialUnitSource center = new ImperialUnitSource(sphereOrigin);
			// Each centre is the sphere origin moved by d along the current axis; because axis is
			// negated every pass, the two centres lie on opposite sides of the origin.
			center.add(Geometry2.scaled(new Direction(axis), ((float)d)));
			tangents[i].setCenter(center, true);
			// The first line is given the reversed axis and the second the original direction.
			axis.scale(-1);
			tangents[i].setAxis(axis);
			a *= -1;
		}
		return tangents;
	}

	@Override protected TaskResult prepare(Object instance)
	{
		Body body = (Body) this.inputs.get(0);
		// The body is updated before the base preparation so that execute reads its current radius
		// and centre.
		if(body != null)
			body.update(false, true);
		return super.prepare(instance);
	}
}
