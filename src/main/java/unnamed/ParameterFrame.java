/*
 * A Swing window that lets the user move a session's element through sliders. The constructor
 * builds nested panels and adds one slider per channel that is controlling and enabled, plus a
 * time slider when the session has a schedule. It then calls resetSliders, which centres every
 * slider and calls applyTransform. applyTransform builds a matrix from the shared offset, angle
 * and origin fields, writes it to the target element and passes it down the session's child
 * contexts through applyToChildren. The change listeners are given this frame.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import math3d.Matrix;
import math3d.Matrix4;
import math3d.Point3;
import math3d.Vector3;

import net.miginfocom.swing.MigLayout;

public class ParameterFrame extends JFrame
{
	private JPanel rootPanel;
	private JPanel contentPanel;
	private JPanel buttonPanel = null;
	/**
	 * Holds the label and slider pairs that createParamSlider adds, so it must exist before those
	 * calls.
	 */
	private JPanel paramPanel;
	/**
	 * Receives the widgets from createTimeSlider, so it is created before that call.
	 */
	private JPanel timePanel;
	
	/**
	 * Element taken from the session, whose matrix the apply button and applyTransform overwrite.
	 */
	Element2 target = null;
	Context app = null;
	Context2 session = null;
	
	/**
	 * These fields are package-private, so other classes in this package, including the listeners
	 * given this frame, can reach them. resetSliders sets both to zero, and applyTransform reads
	 * them.
	 */
	Vector3 offset = new Vector3();
	/**
	 * Each field holds the slider midpoint of the channel whose name matches, set in
	 * createParamSlider.
	 */
	double initialA = 0, initialB = 0, initialC = 0; 
	/**
	 * Pivot point captured once at construction and passed to buildMatrix on every transform.
	 */
	Vector3 origin = Geometry2.getCenter();
	double angle = 0;
	double initialD = 0, initialE = 0, initialF = 0; 
	private JSlider aSlider;
	private JSlider bSlider;
	private JSlider cSlider;
	private JSlider dSlider;
	private JSlider eSlider;
	private JSlider fSlider;
	private JSlider timeSlider;
	/**
	 * Labels, layout constraints and channel names, read by fixed index throughout the class.
	 */
	private static final String[] strings;

	//	decodes the packed string table
	static
	{
		// Pre-filling the slots keeps any index that the loop never writes non-null.
		String[] decoded = new String[33];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		// The first segment length comes from this literal. Each later length is read from the
		// packed text itself.
		char partLength = '\r';
		int index = -1;
		int salt = 8;
		boolean secondPart = false;
		while (packedLength > 0)
		{
			index++;
			char[] chars = packed.substring(index, index + partLength).toCharArray();
			int pos = 0;
			do
			{
				int key;
				// The key cycles through seven constants by position. For example, pos 9 gives 9 %
				// 7 = 2 and selects the third constant, which is then XORed with the current salt.
				switch (pos % 7)
				{
					case 0:
						key = 104;
						break;
					case 1:
						key = 112;
						break;
					case 2:
						key = 43;
						break;
					case 3:
						key = 7;
						break;
					case 4:
						key = 60;
						break;
					case 5:
						key = 69;
						break;
					default:
						key = 94;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ (salt ^ key));
				pos++;
			}
			while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			// This moves past the segment. If text remains, the character at index is the next
			// length, and the index++ at the top of the loop skips it.
			if ((index += partLength) < packedLength)
			{
				partLength = packed.charAt(index);
				continue;
			}
			// Once the first packed text runs out, the loop starts a second pass with its own text
			// and a salt of 22. After that second pass it breaks.
			if (secondPart)
				break;
			secondPart = true;
			packed = "";
			packedLength = "".length();
			partLength = '\r';
			index = -1;
			salt = 22;
		}
		strings = decoded;
	}
	

	/**
	 * Constructor
	 */
	public ParameterFrame( MainFrame app_, Context2 session_ ) 
	{
		// With no session the frame stays unconfigured and has no panels.
		if( session_ == null ) return;
			
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 700, 300);
		setPreferredSize(new Dimension(700, 700));
		rootPanel = new JPanel();
		rootPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(rootPanel);
		rootPanel.setLayout(new MigLayout("", strings[24], strings[19]));
		setAlwaysOnTop(true);
		
		// The controller's tree is what the apply button edits.
		app = app_.getController();
		session = session_;
		
		target = session.getElement();
		
		// Without an element no panels or sliders are built, and resetSliders never runs.
		if (target==null){
			return;
		}
		
		if (session == null) return; 
		
		contentPanel = new JPanel();
		contentPanel.setLayout(new MigLayout( "", strings[32], strings[6]));
		rootPanel.add(contentPanel, strings[31]);
		
		//	button panel
		buttonPanel = new JPanel();
		buttonPanel.setLayout(new MigLayout( "", strings[32], strings[14]));
		buttonPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null ), strings[8], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		contentPanel.add(buttonPanel, strings[31]);
		
		JLabel label = new JLabel(strings[23]);
		buttonPanel.add(label, strings[28]);
		
		JLabel name = new JLabel(target.getName());
		buttonPanel.add(name, strings[13]);
		
		JButton apply = new JButton(strings[7]);
		// Sets the target's matrix to identity using the target's own config. A CompositeNode is
		// then removed and re-inserted under the tree selection. Without a selection the handler
		// stops after the matrix change. In test mode a composite also goes on to the Amount
		// check.
		apply.addActionListener(event -> {
			
			boolean testMode = ScheduleEditorFrame.isTestMode();
			
			Matrix4 m = new Matrix4();
			m.setIdentity();
			target.setMatrix(m, target.getConfig(), true, true, true, true);
			
			if (target instanceof CompositeNode)
			{
				if(app.getTree().getSelection() == null)
					return;
				
				app.getTree().remove((Item)target);
				app.getTree().insert((CompositeNode)target, app.getTree().getSelection(), null);
				if(!testMode) 
					return;
			}
			
			// An Amount is inserted under the selection without first being removed.
			if (target instanceof Amount)
			{ 
				if(app.getTree().getSelection() != null)
					app.getTree().insert((Amount)target, app.getTree().getSelection());
			}
		});
		buttonPanel.add(apply, strings[25]);
		
		JButton reset = new JButton(strings[22]);
		reset.addActionListener(event -> resetSliders());
		buttonPanel.add(reset, strings[5]);
		
		//		parameter panel
		paramPanel = new JPanel();
		paramPanel.setLayout(new MigLayout( "", strings[32], strings[14]));
		paramPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null ), strings[27], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		contentPanel.add(paramPanel, strings[4]);
		
		Channel a = session.getChannels().channelA;
		Channel b = session.getChannels().channelB;
		Channel c = session.getChannels().channelC;
		
		Channel d = session.getChannels().channelD;
		Channel e = session.getChannels().channelE;
		Channel f = session.getChannels().channelF;
		
		// The counter is shared across the six calls so that each visible slider gets its own row.
		// Channels that are skipped do not advance it.
		Counter cnt = new Counter(0);
		
		aSlider = createParamSlider(a, cnt);
		bSlider = createParamSlider(b, cnt);
		cSlider = createParamSlider(c, cnt);
		
		dSlider = createParamSlider(d, cnt);
		eSlider = createParamSlider(e, cnt);
		fSlider = createParamSlider(f, cnt);
		
		timePanel = new JPanel();
		timePanel.setLayout(new MigLayout( "", strings[32], strings[14])); 
		timePanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null ), strings[15], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		contentPanel.add(timePanel, strings[9]);
		
		ConfigMap map = null; 

		// Only a scheduled session gets a time slider, and its config is switched to the base
		// config before the slider is built.
		if(session.getSchedule() != null)
		{	
			map = session.getBaseConfig();
			session.setConfig(map);
			timeSlider = createTimeSlider();
		}

		session.update();

		if(session.getSchedule() != null)
		{	
			session.updateSchedule();
		}

		// This applies the starting transform once, with reset and allPoints both true.
		resetSliders();
	}

	//	reset sliders and apply transform
	private void resetSliders() 
	{
		offset.set(0.0F, 0.0F, 0.0F);
		angle = 0;

		// The integer midpoint truncates toward zero. For example, min 0 and max 5 give 2, and min
		// -7 and max 0 give -3.
		if(aSlider != null) aSlider.setValue( ( aSlider.getMaximum() + aSlider.getMinimum() ) / 2);
		if(bSlider != null) bSlider.setValue( ( bSlider.getMaximum() + bSlider.getMinimum() ) / 2);
		if(cSlider != null) cSlider.setValue( ( cSlider.getMaximum() + cSlider.getMinimum() ) / 2);

		if(dSlider != null) dSlider.setValue( ( dSlider.getMaximum() + dSlider.getMinimum() ) / 2);
		if(eSlider != null) eSlider.setValue( ( eSlider.getMaximum() + eSlider.getMinimum() ) / 2);
		if(fSlider != null) fSlider.setValue( ( fSlider.getMaximum() + fSlider.getMinimum() ) / 2);

		// Zero is the start of the schedule.
		if(timeSlider != null) timeSlider.setValue( 0 );

		applyTransform(true, true);
	}

	private JSlider createTimeSlider()
	{
		JSlider slider = null;
		
		JLabel timeLabel = new JLabel( strings[20] );
		timePanel.add(timeLabel, strings[30]);
		
		long start = session.getStartTime().getTimeInMillis();
		
		long end = session.getEndTime().getTimeInMillis();
		// The length is in whole seconds. For example, 90,500 ms gives a maximum of 90 and ticks
		// every 9. A span under 10 seconds gives a tick spacing of 0.
		long timeLength = (end - start)/1000;
		
		slider = new JSlider(0, 0, (int)timeLength, 0);
		// The listener receives the start time in milliseconds along with the frame.
		slider.addChangeListener( new TimeChangeListener( this , start));
		slider.setMajorTickSpacing( (int)timeLength/10 );
		slider.setPaintTicks(true);
		slider.setPaintLabels(true);
		timePanel.add( slider, strings[11] );
		
		return slider;
	}
	
	private JSlider createParamSlider( Channel channel, Counter count ) 
	{
		boolean live = ScheduleEditorFrame.isLive();

		JSlider slider = null;

		//	true if set to be controlling, and enabled
		if (channel.controlling && channel.enabled )
		{
			JLabel label = new JLabel(channel.name);
			// The row number from the counter is spliced between two constraint fragments.
			paramPanel.add(label, strings[10] + count.getValue() + strings[17]);

			// The cast applies to the sum before the division. For example, min -10.5 and max 3.0
			// give a sum of -7.5, which becomes -7 and then -3.
			int midVal = (int) (channel.min + channel.max) / 2;
			slider = new JSlider(0, (int)channel.min, (int)channel.max, midVal);
			
			// The channel name is compared with six names in turn. A match stores midVal in the
			// corresponding initial field. In live mode the block exits after the first match;
			// otherwise the later comparisons still run.
			assign:
			{
				if (channel.name.equals( strings[26])){
					initialA = midVal;
					if(live)
						break assign;
				}
				
				if (channel.name.equals( strings[0]))
				{
					initialB = midVal;
					if(live)
						break assign;
				}
				
				if (channel.name.equals( strings[1]))
				{
					initialC = midVal;
					if(live)
						break assign;
				}
				
				if (channel.name.equals( strings[2]))
				{
					initialD = midVal;
					if(live)
						break assign;
				}
				
				if (channel.name.equals( strings[18]))
				{
					initialE = midVal;
					if(live)
						break assign;
				}
				
				if (channel.name.equals( strings[12]))
				{
					initialF = midVal;
				}
			}
	
			slider.addChangeListener(new ParamChangeListener( this, midVal, channel ) );
			slider.setMajorTickSpacing((int)channel.tickSpacing);
			slider.setPaintTicks(true);
			slider.setPaintLabels(true);
			paramPanel.add(slider, strings[29] + count.getValue() + strings[16]);
			// The counter advances only when a slider was added, and channels that fail the check
			// return null.
			count.setValue( count.getValue() + 1 );

		}
		return slider;
	}
   
	//	apply changes to element matrix
	void applyTransform(boolean reset, boolean allPoints) {
		// The offset is converted through the application's adapter before it becomes the
		// translation.
		TransformationAdapter converter = Application.getInstance().getTransformationAdapter();
	    Vector3 xlat = converter.convert(offset, true);

	    Vector3 axis = converter.convert(new Vector3(1.0, 1.0, 1.0), true);
	    // Taking absolute values keeps every axis component non-negative. For example, (-1, 1, 1)
	    // becomes (1, 1, 1).
	    axis.x = Math.abs(axis.x);
	    axis.y = Math.abs(axis.y);
	    axis.z = Math.abs(axis.z);

	    Matrix xform = new Matrix();
	    xform.setIdentity();

	    Context2 parent = session;

	    Matrix4 m = AngleConverter.buildMatrix(xlat.x, xlat.y, xlat.z, angle, origin.x, origin.y, origin.z, xform.m03, xform.m13, xform.m23, axis.x, axis.y, axis.z);

	    // allPoints selects the session's base config; otherwise the target's own config is used.
	    ConfigMap config = (allPoints ? session.getBaseConfig() : target.getConfig());

	    target.setMatrix(m, config, true, true, reset, true);
	    // The matrix is read back after the write and serves as the base for the whole child
	    // cascade.
	    Matrix4 original = new Matrix4(Dialogs.getMatrix(config, target));
	    applyToChildren(parent, m, original, reset);	    	
	}
	
	//	Recursively applies transform operations to child elements of the parent
	private void applyToChildren(Context2 ctx, Matrix4 m, Matrix4 original, boolean reset) {

		 // Index into each child's flag list.
		 final int RESULT_CHILDREN = 0;
		 boolean testMode = ScheduleEditorFrame.isTestMode();
		    ArrayList children = ctx.getChildren();
		    // A context without children ends the recursion.
		    if (children == null || children.size() <= 0)
		    {
		    	return;
		    }

		    // Parent transform, used to measure each child's distance from it.
		    Transform3 pt = ctx.getElement().getTransform();

		    Matrix4 matrix = new Matrix4();
		    Iterator itr = children.iterator();
		    boolean skipCheck = testMode;
		    while(skipCheck || itr.hasNext()) 
		    {
		    	skipCheck = false;

		    	Context2 child = (Context2)itr.next();

		    	ChildFlags flag = child.getFlags().get(RESULT_CHILDREN);
		    	boolean updateBoulder = flag.isModified();
		    	Element2 element = child.getElement();

		    	// check to see if we need to cascade, if not skip
		    	if(updateBoulder)
		    	{
		    		Point3 p = element.getTransform().getPosition();
		    		double delta = pt.distanceTo(p.x, p.y, p.z);
		    		if (!testMode && delta > 0.1)
		    			continue ;

		    		if(flag.isModified()){
		    			if(JOptionPane.showConfirmDialog(this, strings[3], strings[21], JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION){
		    				flag.setModified(false);
		    			}
		    		}        		
		    	}

		    	// matrix becomes original × m × inverse(original), which expresses m in the frame
		    	// of the top-level matrix.
		    	Matrix4 transform = new Matrix4(m);
		    	matrix.setIdentity();

		    	ConfigMap config = element.getConfig();
		    	Matrix4 orig = new Matrix4(Dialogs.getMatrix(config, element));

		    	matrix.mul(original);
		    	matrix.mul(transform);

		    	Matrix4 inv = new Matrix4(original);
		    	inv.invert();


		    	Matrix4 itransform = inv;  

		    	if (itransform != null) {
		    		matrix.mul(itransform);
		    	}

		    	// The recursion passes the same top-level original, and the children receive the
		    	// matrix before it is combined with this child's own matrix.
		    	applyToChildren(child, matrix, original, reset);
		    	// Post-multiplying by the child's stored matrix gives its new placement, written
		    	// with the child's own config.
		    	matrix.mul(orig);

		    	element.setMatrix(matrix, config, false, true, reset, true);
		    }
	}
	
	
   
}
