/*
 * An editor for a Point3 made of three unbounded float spinners for x, y and z, with an optional
 * titled border and an optional toggle button. Every spinner model reports its changes to
 * onChange. onChange sends the complete current value, rebuilt by getValue, to each registered
 * listener. setValue writes the spinners one at a time, so each spinner whose value changes fires
 * its own notification, and listeners can see a partly updated point.
 */
package unnamed;

import geometry.Point3;

import java.awt.Insets;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

import net.miginfocom.swing.MigLayout;

public
class Vector3Panel
extends JPanel
{
	private static final long serialVersionUID = 1L;

	private String title;
	private EmptyBorder labelBorder;
	private TitledBorder titulBorder;

	private JSpinner xSpinner;
	private JSpinner ySpinner;
	private JSpinner zSpinner;

	private JToggleButton toggleButton;
	private JPanel spinnerPanel;

	/**
	 * Copy-on-write lets a listener add or remove listeners while onChange is iterating.
	 */
	private final List<Consumer<Point3>> listeners =
	    new CopyOnWriteArrayList<Consumer<Point3>>();

	/**
	 * Static, so every panel's spinners use the same step. Models start at 0 with no bounds, so
	 * three up-clicks reach 1.5.
	 */
	private static float step = .5f;
	private SpinnerNumberModel createModel() {
		SpinnerNumberModel model = new SpinnerNumberModel(0f, null, null, step);
		model.addChangeListener(this::onChange);

		return model;
	}

	public boolean addListener(Consumer<Point3> listener) {
		return listeners.add(listener);
	}

	public boolean removeListener(Consumer<Point3> listener) {
		return listeners.remove(listener);
	}

	/**
	 * Calls getValue once per listener, so each listener receives its own new Point3 read from all
	 * three spinners.
	 */
	private void onChange(ChangeEvent event) {

		for(Consumer<Point3> listener : listeners) {
			listener.accept( getValue() );
		}
	}

	public Vector3Panel(String title) {
		this(title, true);
	}

	/**
	 * Builds an outer layout holding an inner spinner panel. Labels get 5 pixels of extra left
	 * padding by wrapping their border. The toggle button is always created but gets icons and is
	 * added only when showToggle is set.
	 */
	public Vector3Panel(String title, boolean showToggle) {
		this.title = "";
		labelBorder = new EmptyBorder(0, 5, 0, 0);
		titulBorder = new TitledBorder(null, strings[3], TitledBorder.LEADING, TitledBorder.TOP,
				null, null);

		setTitle(title);
		setLayout(new MigLayout(strings[14], strings[17], ""));

		spinnerPanel = new JPanel();
		spinnerPanel.setLayout(new MigLayout(strings[6], strings[16], strings[15]));
		add(spinnerPanel, strings[4]);

		{
			JLabel lblX = new JLabel("");
			spinnerPanel.add(lblX, strings[0]);
			lblX.setBorder(new CompoundBorder(lblX.getBorder(), labelBorder));
		}

		xSpinner = new JSpinner();
		spinnerPanel.add(xSpinner, strings[9]);
		xSpinner.setModel(createModel());

		{
			JLabel lblY = new JLabel("");
			lblY.setBorder(new CompoundBorder(lblY.getBorder(), labelBorder));
			spinnerPanel.add(lblY, strings[10]);
		}

		ySpinner = new JSpinner();
		spinnerPanel.add(ySpinner, strings[1]);
		ySpinner.setModel(createModel());

		{
			JLabel lblZ = new JLabel("");
			lblZ.setBorder(new CompoundBorder(lblZ.getBorder(), labelBorder));
			spinnerPanel.add(lblZ, strings[8]);
		}

		zSpinner = new JSpinner();
		spinnerPanel.add(zSpinner, strings[7]);
		zSpinner.setModel(createModel());

		toggleButton = new JToggleButton("");

		if(showToggle) {
			URL imagesURL;
			int size = 16;

			toggleButton.setToolTipText(strings[5]);

			String prefix = strings[18];

			imagesURL = ImageResources.getUrl(prefix+strings[12]);
			Icon imageIcon = Painter.loadIcon(imagesURL, size);
			toggleButton.setIcon(imageIcon);

			imagesURL = ImageResources.getUrl(prefix+strings[13]);
			imageIcon = Painter.loadIcon(imagesURL, size);
			toggleButton.setSelectedIcon(imageIcon);

			imagesURL = ImageResources.getUrl(prefix+strings[11]);
			imageIcon = Painter.loadIcon(imagesURL, size);
			toggleButton.setRolloverIcon(imageIcon);

			// Negative top and bottom margins make the button shorter than its default height.
			toggleButton.setMargin(new Insets(-2, 0, -2, 0));

			spinnerPanel.add(toggleButton, strings[2]);
		}

	}

	/**
	 * Null counts as empty. An empty title removes the border entirely; any other title reuses the
	 * one TitledBorder. revalidate is needed because changing the border changes the insets.
	 */
	private void setTitle(String title) {
		this.title = title == null ? "" : title;

		if(this.title.equals("")) {
			this.title = "";
			setBorder(null);
		} else {
			titulBorder.setTitle(this.title);
			setBorder(titulBorder);
		}
		revalidate();
	}

	private float readSpinner(JSpinner spinner) {
		// A missing spinner reads as 0.
		if(spinner == null) return 0f;
		return ((Number)spinner.getValue()).floatValue();
	}

	public Point3 getValue() {
		return new Point3(
				readSpinner(xSpinner), readSpinner(ySpinner), readSpinner(zSpinner));
	}

	public void setValue(Point3 value) {

		// A null value resets all three spinners to zero.
		if(value == null)
			value = new Point3(0.0, 0.0, 0.0);

		this.xSpinner.setValue(value.getX());
		this.ySpinner.setValue(value.getY());
		this.zSpinner.setValue(value.getZ());
	}

	private static final String[] strings;
	// Decodes the string table.
	static {
		// Same decoding scheme as the PointPickPanel table, with its own keys, starting lengths
		// and masks.
		String[] decoded = new String[19];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String data = "";
		int length = data.length();
		int partLength = 40;
		int pos = -1;
		int key = 113;
		boolean lastPart = false;
		while (length > 0) {
			pos++;
			char[] chars = data.substring(pos, pos + partLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 111;
					break;
				case 1:
					mask = 71;
					break;
				case 2:
					mask = 109;
					break;
				case 3:
					mask = 58;
					break;
				case 4:
					mask = 33;
					break;
				case 5:
					mask = 29;
					break;
				default:
					mask = 1;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();

			if ((pos += partLength) < length) {
				partLength = data.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			data = "";
			length = data.length();
			partLength = 12;
			pos = -1;
			key = 75;
			lastPart = true;
		}
		strings = decoded;
	}
}
