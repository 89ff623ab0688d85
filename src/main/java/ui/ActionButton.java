/*
 * A clickable UI component, sized either as a square of a given edge or from an icon's dimensions,
 * that reacts to the mouse event types folded into its event mask. handleEvent passes an
 * unconsumed MOUSE_CLICKED event to the click listener and marks the button clicked.
 * clearClickState then moves that flag into wasClicked, so isClicked still reports true for one
 * more cycle after the clear. While clicked is set, getFillPaint returns the pressed paint. A
 * ButtonAction, when given, is wrapped in an ActionHandler that uses the shared default text
 * style.
 */
package ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.Paint;
import java.awt.event.KeyEvent;
import java.util.function.Consumer;

import unnamed.ButtonAction;
import unnamed.EventKind;
import unnamed.EventMasks;
import unnamed.EventType;
import unnamed.InteractiveElement;
import unnamed.Marker;
import unnamed.UiEvent;

public class ActionButton extends ComponentBase implements InteractiveElement {

	private int eventMask;
	
	private boolean clicked; 
	
	private int width, height;
	
	private Consumer<Boolean> selectionListener;
	
	protected Consumer<UiEvent> clickListener;
	
	private boolean wasClicked;

	private boolean pressed;
	
	private static final TextStyle defaultStyle;

	static {
		// The font name is stored masked and unmasked here
		char[] fontName = "".toCharArray();
		// Each char is XORed with 27 ^ mask, where mask cycles through seven values by index
		// modulo 7.
		int index = 0;
		while (index < fontName.length) {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 109;
					break;
				case 1:
					mask = 75;
					break;
				case 2:
					mask = 115;
					break;
				case 3:
					mask = 20;
					break;
				case 4:
					mask = 116;
					break;
				case 5:
					mask = 72;
					break;
				default:
					mask = 31;
					break;
			}
			fontName[index] = (char) (fontName[index] ^ (27 ^ mask));
			index++;
		}
		// Style 0 is Font.PLAIN, with a point size of 15, and the result is shared by every
		// button's handler.
		defaultStyle = new TextStyle(Color.LIGHT_GRAY, Color.BLACK, Color.BLACK, new Font(new String(fontName).intern(), 0, 15));
	}

	/**
	 * The single size is used for both width and height, and no action handler is created.
	 */
	public ActionButton(int size) {
		this(size, null);
	}
	
	/**
	 * Defaults to reacting to mouse pressed and mouse released events.
	 */
	public ActionButton(int size, ButtonAction action) {
		this(size, action, EventType.EVT_TYPE_MOUSE_PRESSED, EventType.EVT_TYPE_MOUSE_RELEASED);
	}
	
	public ActionButton(int size, ButtonAction action, EventType...eventTypes) {
		super();
		this.eventMask = EventMasks.maskOf(eventTypes);
		this.width = this.height = size;
		// A null action leaves handler unset, so setAction must supply one later if it is needed.
		if (action != null) {
			handler = new ActionHandler(action, defaultStyle); 
		}
	}
	
	/**
	 * Width and height come from the normal icon, so a null icon throws NullPointerException here,
	 * and the pressed icon is assumed to be the same size.
	 */
	public ActionButton(ImagePaint icon, ImagePaint pressedIcon, Paint paint, ButtonAction action, EventType ...eventTypes) {
		ComponentBase.getMarkers();
		this.eventMask = EventMasks.maskOf(eventTypes);
		this.fill = icon;
		this.width = icon.getIconWidth();
		this.height = icon.getIconHeight();
		this.pressedFill = pressedIcon;
		this.highlight = paint;
		if (action != null) {
			handler = new ActionHandler(action, defaultStyle);
		}
		if (Marker.getCurrent() == null) ComponentBase.setMarkers(new Marker[1]);
	}
	
	@Deprecated
	public void setSelectionListener(Consumer<Boolean> listener) {
		this.selectionListener = listener;
	}
	
	public void setClickListener(Consumer<UiEvent> listener) {
		this.clickListener = listener;
	}
	
	@Override
	protected boolean isHoverable() {
		return true;
	}

	@Override
	Paint getFillPaint() {
		return this.clicked ? super.getPressedFillPaint() : super.getFillPaint();
	}

	@Override
	protected int getEventMask() {
		return this.eventMask;
	}

	/**
	 * Keeping the previous flag in wasClicked lets isClicked report a click for one more cycle
	 * after it is cleared.
	 */
	@Override
	protected void clearClickState() {
		this.wasClicked = this.clicked;
		this.clicked = false;
	}

	@Override
	public int getHeight() {
		return this.height;
	}

	@Override
	public int getWidth() {
		return this.width;
	}

	@Override
	public boolean canDrag(boolean allowOutside) {
		return false;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public boolean handleKeyEvent(KeyEvent e) {
		return false;
	}

	@Override
	boolean isClicked() {
		return this.clicked || this.wasClicked;
	}
	
	/**
	 * A consumed event is ignored and returns false. A MOUSE_CLICKED event with no listener leaves
	 * clicked unchanged. The listener runs before clicked is set.
	 */
	@Override
	public boolean handleEvent(UiEvent e) {
		if (e.isConsumed()) return false;
		if (e.kind == EventKind.MOUSE_CLICKED && this.clickListener != null) {
			this.clickListener.accept(e);
			this.clicked = true;
		}
		return e.isHandled();
	}

	
	/**
	 * Hook to allow dynamically replacing the action on the button
	 */
	public void setAction(ButtonAction action) {
		Marker[] markers = ComponentBase.getMarkers();
		// An existing handler has its action swapped in place, keeping its style.
		if (this.handler != null) {
			this.handler.updateAction(action);
			if (markers == null) return;
		}
		// When no handler exists yet, a new one is built with the default style.
		this.handler = new ActionHandler(action, defaultStyle);
	}
	
}
