/*
 * Viewer tool that, only in manual layout mode, rebuilds a document's isolations on each
 * selection. It clears the document's isolation list and forwards the selection to the controller.
 * When the ViewSettings2 source has a Document4, it builds an IsolationFilter over the scene and
 * registers it only if it applies to that document's region. The pending flag is cleared
 * afterwards.
 */
package unnamed;

import java.util.Set;

class ManualFilterTool extends ExtendedViewer
{
	final ViewSettings2 source;
	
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
					key = 47;
					break;
				case 1:
					key = 68;
					break;
				case 2:
					key = 117;
					break;
				case 3:
					key = 36;
					break;
				case 4:
					key = 12;
					break;
				case 5:
					key = 85;
					break;
				default:
					key = 90;
					break;
			}
			chars[i] = (char) (chars[i] ^ (55 ^ key));
			i++;
		}
		while (i < chars.length);
		ISOLATION_NAME = new String(chars).intern();
	}
	
	ManualFilterTool(ViewSettings2 source, AppContext context, LayoutMode mode, boolean direction, String name)
	{
		super(context, mode, direction, name);
		this.source = source;
	}
	
	@Override
	public void applySelection(Set<Entity> entities, Document3 doc, boolean multi)
	{
		if (layoutMode != LayoutMode.MANUAL)
			return;
		
		// Clearing first drops earlier isolations even when no new filter is added below.
		controller.getIsolations().forDocument(doc).clear();
		
		controller.select(entities, doc, multi);
		
		
		Document4 filters = source.getDocument();
		if (filters != null)
		{
			isolation = new IsolationFilter(doc.getScene(),
				null, true, ISOLATION_NAME);
			
			// On a failed apply the new filter stays in the isolation field but is not registered.
			if (isolation.apply(filters.getRegion(), Isolation.ISOLATE))
				controller.getIsolations().forDocument(doc).add(isolation, true);
		}
		
		// Runs on every manual-mode call, whether or not a filter was added.
		controller.setPending(false);
	}
}
