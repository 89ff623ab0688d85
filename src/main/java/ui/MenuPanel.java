package ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.geom.Rectangle2D;
import java.nio.file.Paths;

import unnamed.Log;
import unnamed.EventType;
import unnamed.Marker;
import unnamed.RectUtil;
import unnamed.ScreenManager;
import unnamed.StreamUtils;

public class MenuPanel extends PanelBase {

	private static final boolean debugEnabled = false;

	public static final int EVENT_MASK = EventType.EVT_TYPE_MOUSE_PRESSED.combine(EventType.EVT_TYPE_MOUSE_RELEASED);

	private float verticalAlign = 0.0f;

	MenuPanel(ScreenManager manager) {
		super(manager);
		pressedFill = Color.DARK_GRAY;
		highlight = Color.DARK_GRAY;
		fill = new Color(0,0,0,150);
	}

	public static ComponentBase createMenu(ScreenManager manager) {
		MenuPanel menu = new MenuPanel(manager);
		menu.verticalAlign = 0.5f;
		Marker[] markers = ComponentBase.getMarkers();
		MenuPanel submenu = new MenuPanel(manager);
		submenu.canDrag(false);
		UiSupport.applyColor(submenu, Color.PINK);
		menu.add(submenu);

		ActionButton button = new ActionButton(15);
		button.setClickListener(e -> Log.log.debug(labels[1]));
		menu.add(button);

		button = new ActionButton(50);
		button.setClickListener(e -> {
			submenu.canDrag(! submenu.isEnabled());
			manager.refresh();
		});
		menu.add(button);

		ImagePaint icon = UiSupport.loadIcon(Paths.get(labels[2]), 40, menu);
		ImagePaint pressedIcon = UiSupport.loadIcon(Paths.get(labels[0]), 40, menu);

		button = new ActionButton(icon,pressedIcon, Color.YELLOW, null);
		button.setClickListener(e -> Log.log.debug(labels[3]));
		menu.add(button);

		button = new ActionButton(50);
		button.setClickListener(e -> Log.log.debug(labels[4]));
		submenu.add(button);
		if (markers != null) Marker.setNames(new String[2]);
		return menu;	
	}


	@Override
	protected int getEventMask() {
		return EVENT_MASK;
	}

	@Override
	protected boolean isHoverable() {
		return false;
	}

	@Override
	public Rectangle2D computeBounds(Dimension boundingBox) {
		int preferredHeight = getHeight();
		int width = getWidth();
		return RectUtil.create(5 + getMaxItemWidth(), (int) (verticalAlign * (boundingBox.height - preferredHeight)), width, preferredHeight);
	}

	private Integer getMaxItemWidth() {
		return StreamUtils.max(children, ComponentBase::getWidth, 0);
	}

	@Override
	public int getHeight() {
		return Math.min(container.getHeight() * 2/3, super.getHeight());
	}

	private static final String [] labels;

	static {
		// Labels are stored masked in two packed blocks; each chunk is prefixed by its length
		String[] decoded = new String[5];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u0017';
		int position = -1;
		int key = 58;
		boolean lastBlock = false;
		while (packedLength > 0) {
			position++;
			char[] chunk = packed.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 61;
						break;
					case 1:
						mask = 22;
						break;
					case 2:
						mask = 21;
						break;
					case 3:
						mask = 14;
						break;
					case 4:
						mask = 65;
						break;
					case 5:
						mask = 7;
						break;
					default:
						mask = 121;
						break;
				}
				chunk[index] = (char) (chunk[index] ^ (key ^ mask));
				index++;
			} while (index < chunk.length);
			decoded[count++] = new String(chunk).intern();
			if ((position += chunkLength) < packedLength) {
				chunkLength = packed.charAt(position);
				continue;
			}
			if (lastBlock) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			chunkLength = '\u0007';
			position = -1;
			key = 49;
			lastBlock = true;
		}
		labels = decoded;
	}

}
