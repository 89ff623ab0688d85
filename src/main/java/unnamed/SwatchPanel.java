package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;

/**
 * Tool panel that groups its tool buttons into split menu buttons.
 */
public class SwatchPanel extends ToolPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * Constructs a new SwatchPanel.
	 * @param context The EditorContext that this SwatchPanel is to be a part of
	 */
	public SwatchPanel(EditorContext context, int columns) {
		super(context, columns);
		initialize();
	}

    @Override
	public final boolean initialize() {
		int iconSize = getButtonSize();
		int swatchSide = iconSize+8;
		Dimension SPLIT_DIMENSION = new Dimension(swatchSide+16, swatchSide);
		int[] state = getFlags();
		{
			// each tool registers itself in the list it is given
			ArrayList swatches = new ArrayList<>();
			new PencilTool(iconSize, swatches);
			new BrushTool(iconSize, swatches);
			new AirbrushTool(iconSize, swatches);
			new MarkerTool(iconSize, swatches);
			new CalligraphyTool(iconSize, swatches);
			new SmudgeTool(iconSize, swatches);
			SplitMenuButton menu = new SplitMenuButton(swatches, SPLIT_DIMENSION);
			add(menu);
		}{
			ArrayList swatches = new ArrayList<>();
			new LineTool(iconSize, swatches);
			new RectangleTool(iconSize, swatches);
			new EllipseTool(iconSize, swatches);
			SplitMenuButton menu = new SplitMenuButton(swatches, SPLIT_DIMENSION);
			add(menu);
		}{
			ArrayList swatches = new ArrayList<>();
			new FillTool(iconSize, swatches);
			new EraserTool(iconSize, swatches);
			new ColorPickerTool(iconSize, swatches);
			SplitMenuButton menu = new SplitMenuButton(swatches, SPLIT_DIMENSION);
			add(menu);
		}
		new ColorSwatchButton(this, iconSize);
		if (state == null) {
			Checks.setToggle(!Checks.getToggle());
		}
		return true;
	}
}
