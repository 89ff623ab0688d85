/*
 * Viewer tool that, only in manual layout mode, isolates the document around the TargetProvider's
 * current target on each selection. It clears existing isolations and forwards the selection to
 * the controller. If the target's bounds are valid, it halves them and builds an IsolationRegion
 * from them and the target's geometry. It then registers a named IsolationFilter over the scene,
 * and the pending flag is cleared.
 */
package unnamed;

import java.util.Set;

class ManualIsolateTool extends ExtendedViewer
{
	final TargetProvider source;
	
	IsolationFilter isolation;
	
	private static final String ISOLATION_NAME;
	
	// The isolation's name is stored encoded and decoded once when the class loads
	static
	{
		char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length > 0) do
		{
			int key;
			switch (i % 7)
			{
				case 0:
					key = 125;
					break;
				case 1:
					key = 9;
					break;
				case 2:
					key = 47;
					break;
				case 3:
					key = 80;
					break;
				case 4:
					key = 11;
					break;
				case 5:
					key = 81;
					break;
				default:
					key = 108;
					break;
			}
			chars[i] = (char) (chars[i] ^ (19 ^ key));
			i++;
		}
		while (i < chars.length);
		ISOLATION_NAME = new String(chars).intern();
	}
	
	ManualIsolateTool(TargetProvider source, AppContext context, LayoutMode mode, boolean direction, String name)
	{
		super(context, mode, direction, name);
		this.source = source;
	}
	
	@Override
	public void applySelection(Set<Entity> entities, Document3 doc, boolean multi)
	{
		if (layoutMode != LayoutMode.MANUAL)
			return;
		
		controller.getIsolations().forDocument(doc).clear();
		
		controller.select(entities, doc, multi);
		
		
		Entity target = source.getTarget();
		if (target != null)
		{
			Bounds targetBounds = target.getBounds();
			if (Bounds.isValid(targetBounds))
			{
				// The halving acts on the Bounds object getBounds returned, before the region is
				// made from it.
				targetBounds.scale(0.5);
				
				IsolationRegion iso = IsolationRegion.create(targetBounds, target.getGeometry());
				// If no region can be made, nothing is isolated, yet earlier isolations stay
				// cleared.
				if (iso != null)
				{
					isolation = new IsolationFilter(doc.getScene(),
						null, true, ISOLATION_NAME);
					// The result of apply is ignored here, so the filter is registered whenever a
					// region exists.
					isolation.apply(iso, Isolation.ISOLATE);
					
					controller.getIsolations().forDocument(doc).add(isolation, true);
				}
			}
		}
		
		controller.setPending(false);
	}
}
