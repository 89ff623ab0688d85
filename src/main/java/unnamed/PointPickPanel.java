/*
 * Lets the user set a direction field (FieldKey.DIR3) in three ways: by picking two points in the
 * scene, by running a direction tool, or by flipping the current direction. Buttons start the two
 * tools or reverse the direction. Scene clicks go to the running tool through onClick. After the
 * first point, pointer moves preview the direction through handleMove. Each tool's result callback
 * passes a usable result to applyDirection and then calls toolFinished. The shared `tool` field is
 * non-null while a tool started here is running, and reset clears it along with the application's
 * active tool.
 */
package unnamed;

import annotations.NotNull;
import annotations.Nullable;

import geometry.Direction;
import geometry.Point3;
import geometry.Vector3;

import java.util.function.Function;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;

public class PointPickPanel extends ChartView {

	/**
	 * Handed to callback.onTarget when a running tool records its first clicked point; set from
	 * outside through setTarget.
	 */
	protected PickTarget target;

	private AbstractButton firstButton;
	private AbstractButton secondButton;
	private AbstractButton thirdButton;
	private AbstractButton fourthButton;

	/**
	 * Each button is built only when its state is not HIDDEN, so the matching field can stay null;
	 * updateEnabled checks for that. A null buttonsExt makes the panel itself the button
	 * container.
	 */
	private void createButtons(JPanel buttonsExt, ButtonState firstState, ButtonState secondState,
			ButtonState thirdState, ButtonState fourthState) {

		if(buttonsExt == null) buttonsExt = this;
		String buttonStyle = strings[1];

		if(firstState == ButtonState.HIDDEN) {
		}
		else {
			firstButton = new ButtonFactory(Messages.DEFAULT,
					new Messages(strings[6]),
					ButtonFactory.loadIcons(strings[2],strings[8],strings[9]),
					16, firstState, true, JButton.class)
					.withStyle(buttonStyle)
					.withAction(new PanelAction(this,""))
					.createButton();
			buttonsExt.add(firstButton);
		}

		if(secondState == ButtonState.HIDDEN) {
		}
		else {
			secondButton =  new ButtonFactory(Messages.DEFAULT,
					new Messages(strings[5]),
					ButtonFactory.loadIcons(strings[10]),
					16, secondState, true, JButton.class)
					.withStyle(buttonStyle)
					.withAction(ButtonFactory.toAction(this::startTool))
					.createButton();

			buttonsExt.add(secondButton);
		}

		if(thirdState == ButtonState.HIDDEN) {
		}
		else {
			thirdButton = new ButtonFactory(Messages.DEFAULT,
					new Messages(strings[16]),
					ButtonFactory.loadIcons(strings[12]),
					16, thirdState, true, JButton.class)
					.withStyle(buttonStyle)
					.withAction(ButtonFactory.toAction(this::startSecondTool))
					.createButton();

			buttonsExt.add(thirdButton);
		}

		if(fourthState == ButtonState.HIDDEN) {
		}
		else {
			fourthButton = new ButtonFactory(Messages.DEFAULT,
					new Messages(strings[13]),
					ButtonFactory.loadIcons(strings[11]),
					16, fourthState, true, JButton.class)
					.withStyle(buttonStyle)
					.withAction(ButtonFactory.toAction(this::reverseDirection))
					.createButton();

			buttonsExt.add(fourthButton);
		}
	}

	@Override
	protected void createControls() {
		super.createControls();
		createButtons(buttonsPanel, ButtonState.ENABLED, ButtonState.ENABLED, ButtonState.ENABLED, ButtonState.ENABLED);
	}

	@Override
	public void updateEnabled() {
		super.updateEnabled();

		// Buttons follow the panel's current state rather than the state they were created with:
		// any state other than ENABLED disables every button that exists.
		boolean enabled = (state == ButtonState.ENABLED);

		if(firstButton != null) {
			firstButton.setEnabled(enabled);
		}

		if(secondButton != null) {
			secondButton.setEnabled(enabled);
		}

		if(thirdButton != null) {
			thirdButton.setEnabled(enabled);
		}

		if(fourthButton != null) {
			fourthButton.setEnabled(enabled);
		}
	}

	/**
	 * Non-null while a tool started by this panel runs; isToolActive reports it, and handleMove
	 * and onClick refuse input without it.
	 */
	protected @Nullable AbstractAnalysis tool;
	/**
	 * Given to runTool as the starting point of the two-point tool; reset clears it.
	 */
	protected Point3 origin;
	protected PickCallback callback;

	public void setCallback(PickCallback callback) {
		this.callback = callback;
	}

	@Override
	public boolean isToolActive() {
		return tool != null;
	}

	public PickTarget getTarget() {
		return target;
	}

	public void setTarget(PickTarget target) {
		this.target = target;
	}

	@Override
	protected synchronized void reset(boolean propagate) {
		super.reset(propagate);
		origin = null;
		Application.getInstance().stopActiveTool(propagate);
		tool = null;

		if(callback != null) {
			callback.onReset();
		}
	}

	@Override
	protected void buildLayout() {
		StringBuilder layoutOrder = new StringBuilder();
		// strings[0] is a format that takes the integer percentage width of one column; with
		// columns = 3 each column gets 100 / 3 = 33, repeated three times, so integer division can
		// leave the total below 100.
		String order = String.format(strings[0], 100 / columns);

		for(int i = 0; i < columns; ++i)
			layoutOrder.append(order);

		layoutSpec = new LayoutSpec(
				strings[7],
				layoutOrder.toString(),
				strings[14]);
		setLayout(layoutSpec.createLayout());
	}

	public PointPickPanel(@NotNull Messages messages,
			boolean multilineFields, boolean directionsOnly, FieldKind kind, ButtonState state, JPanel buttonsExt) {
		// The superclass gets both the state and a flag that is true only when that state is
		// ENABLED.
		super(messages, state == ButtonState.ENABLED,
				kind, state, buttonsExt);
	}

	@Override
	protected boolean handleMove(@Nullable PickInput document) {

		if(tool == null) {
			Log.LOGGER.error(strings[15]);
			return false;
		}

		if (tool.getPointCount() == 1) {
			if (document != null && document.getHit() != null) {

				Point3 tmp = ((TwoPointTool) tool).getPoint(0);
				Point3 pos = document.getHit().getPoint();

				if(callback != null) {
					callback.onMove(pos);
				}

				Vector3 dirNorm = Geometry2.vectorBetween(tmp, pos);
				applyDirection(dirNorm);

				return true;
			}
			else {
				return false;
			}
		}
		else {
			return false;
		}
	}

	private static final String[] strings;
	// Decodes the string table.
	static {
		// Each part's characters are XORed with key ^ mask, where mask cycles through seven values
		// by index % 7. After a part, the character at pos gives the next part's length. When one
		// data string runs out, a second one with its own key and first length is read once, and
		// lastPart then ends the loop. Slots that are never filled keep the empty string from
		// Arrays.fill.
		String[] decoded = new String[19];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String data = "";
		int length = data.length();
		int partLength = 27;
		int pos = -1;
		int key = 56;
		boolean lastPart = false;
		while (length > 0) {
			pos++;
			char[] chars = data.substring(pos, pos + partLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 53;
					break;
				case 1:
					mask = 43;
					break;
				case 2:
					mask = 25;
					break;
				case 3:
					mask = 41;
					break;
				case 4:
					mask = 120;
					break;
				case 5:
					mask = 110;
					break;
				default:
					mask = 39;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();

			// pos now points at the length character of the next part; the pos++ at the top of the
			// loop steps past it before reading.
			if ((pos += partLength) < length) {
				partLength = data.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			data = "";
			length = data.length();
			partLength = 4;
			pos = -1;
			key = 110;
			lastPart = true;
		}
		strings = decoded;
	}
	
	@Override
	protected void startTool() {

		stopTool(false);

		super.startTool();

		tool = new TwoPointTool();
		Function<Object,ToolResult> callback = (result) -> {

			if(result instanceof Vector3) {
				Vector3 dir = (Vector3)result;
				applyDirection(dir);
			} else {
				Log.LOGGER.error(strings[18] + ((result == null) ? strings[17] : result.getClass().getSimpleName()));
				toolFinished();
				return ToolResult.FAILED;
			}

			toolFinished();
			return ToolResult.SUCCESS;

		};

		Application.getInstance().runTool(tool, origin, callback);
	}

	/**
	 * Same flow as startTool with a DirectionTool, except that super.startTool is not called and
	 * no origin is passed. A Direction result is converted to a Vector3 before it is applied.
	 */
	protected void startSecondTool() {

		stopTool(false);

		tool = new DirectionTool();
		Function<Object,ToolResult> callback = (result) -> {

			if(result instanceof Direction) {
				applyDirection(new Vector3((Direction)result));
			} else {
				Log.LOGGER.error(strings[3] + ((result == null) ? strings[17] : result.getClass().getSimpleName()));
				toolFinished();
				return ToolResult.FAILED;
			}

			toolFinished();
			return ToolResult.SUCCESS;
		};

		Application.getInstance().runTool(tool, null, callback);
	}

	protected void applyDirection(Vector3 dirNorm) {
		// A zero vector has no direction to normalize. For example, hovering exactly on the first
		// point gives (0,0,0) and leaves the field unchanged.
		if(dirNorm.lengthSquared() == .0) {
			return;
		}

		Vector3 tmp = new Vector3(dirNorm);
		RequestBuilder.adjust(tmp);
		// Normalizing after RequestBuilder.adjust means the field always receives a unit-length
		// vector, however far apart the picked points were.
		tmp.normalize();
		setFieldValue(FieldKey.DIR3, tmp,
				true);
	}

	protected void reverseDirection() {
		// Flips the current direction and writes it back, so (0,1,0) becomes (0,-1,0).
		Point3 tmp = new Point3(direction);
		tmp.negate();

		setFieldValue(FieldKey.DIR3, tmp,
				true);
	}

	/**
	 * When this panel owns a tool, it ends it with propagate and stops the application's active
	 * tool. Otherwise it still stops any active tool registered elsewhere, so a new tool never
	 * starts alongside another.
	 */
	protected void stopTool(boolean propagate) {
		Application registry = Application.getInstance();

		if(tool != null) {
			endTool(propagate);
			registry.stopActiveTool(true);
		} else {
			if(registry.getActiveTool() != null) {
				registry.stopActiveTool(true);
			}
		}
	}

	@Override
	protected synchronized boolean onClick(@Nullable PickInput document) {
		if(tool == null) {
			Log.LOGGER.error(strings[4]);
			return false;
		}

		if(document == null || document.getHit() == null)
			return false;

		Point3 pos = document.getHit().getPoint();

		Scene scene = new Scene(pos, EventKind.MOUSE_CLICKED);
		tool.handle((ToolEvent)scene);

		if(tool.isDone()) {
			toolFinished();
			return true;
		}

		if(tool.getPointCount() == 1) {

			if(callback != null) {
				callback.onTarget(target);
				callback.onPoint(pos);
			}
		}
		return true;
	}

}
