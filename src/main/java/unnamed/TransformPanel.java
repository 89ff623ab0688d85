package unnamed;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.EventListenerList;

import net.miginfocom.swing.MigLayout;

public class TransformPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	private JPanel innerPanel;

	private boolean notifying = false;

	public static final String modeKeyPrimary;

	public static final String modeKeySecondary;

	public static final String modeKeyTertiary;

	public final static int STEP_SMALL  = 1;

	public final static int STEP_LARGE  = 2;

	private String mode = modeKeyPrimary;

	private int defaultUnit = STEP_SMALL;

	private AppContext controller = null;

	private final EventListenerList listenerList = new EventListenerList();

	private JSpinner spinner;

	private SpinnerNumberModel spinnerModel;

	private JButton plusButton;

	private JButton minusButton;

	private int inset = 1;

	private double stepSize = 1;

	private JPanel buttonPanel;

	private JToggleButton firstToggle;

	private JToggleButton secondToggle;

	private JToggleButton thirdToggle;

	private final ButtonGroup toggleGroup = new ButtonGroup();

	private JPanel labelPanel;

	private JLabel label;

	private ThemeConfig source = Settings4.getThemeConfig();

	public JSpinner getSpinner() { return spinner; }

	public void addValueListener(ValueListener listener)
	{
		listenerList.add(ValueListener.class, listener);
	}

	public void removeValueListener(ValueListener listener)
	{
		listenerList.remove(ValueListener.class, listener);
	}

	public ValueListener[] getValueListeners()
	{
		return listenerList.getListeners(ValueListener.class);
	}

	public ThemeConfig getSource()
	{
		return source;
	}

	public void setSource(ThemeConfig source)
	{
		this.source = source;
	}

	@SuppressWarnings("unused")
	public Double parseValue(TransformMode transformMode)
	{
		int[] stateFlag = TransformPanel.getStateFlags();
		JFormattedTextField editor = getEditorField(spinner);
		String text = editor.getText();
		UnitValue value = null;

		switch (transformMode)
		{
			case ROTATE:
				value = AngleUnit.DEGREE.parse(text, true);
				break;
			case TRANSLATE:
				value = LocaleManager.parse(text, UnitType.LENGTH);
				break;
			default:
				break;
		}

		if (value != null)
		{
			return value.doubleValue();
		}

		if (Checks.isActive())
		{
			TransformPanel.setStateFlags(new int[2]);
		}

		return null;
	}

	public double getSpinnerValue()
	{
		return spinnerModel.getNumber().doubleValue();
	}

	public double getStepSize()
	{
		return stepSize;
	}

	public void updateStepSize()
	{
		int[] stateFlag = TransformPanel.getStateFlags();
		JFormattedTextField editor = getEditorField(spinner);
		int caretPosition = editor.getCaretPosition();
		String text = editor.getText();
		int length = text.length();
		int stepSize = 1;
		int markIndex = text.indexOf("");

		if (markIndex == -1)
		{
			stepSize *= (length - caretPosition + 1);

			if (stateFlag == null)
			{
				Checks.setEnabled(!Checks.isEnabled());
				stepSize = markIndex - caretPosition + 1;
			}
		}
		else
		{
			stepSize *= (markIndex - caretPosition + 1);
		}

		spinnerModel.setStepSize(stepSize);
		System.out.println(strings[4] + this.stepSize);
	}

	public TransformPanel(final AppContext controller,
	                      final Container parent,
	                      final String mode, final int defaultUnit,
	                      final int dimension)
	{
		this.setBorder(null);
		this.controller = controller;

		try
		{
			innerPanel = new JPanel();
			this.setLayout(new MigLayout(
					strings[13],
					strings[10],
					strings[56]
			));

			this.setPreferredSize(new Dimension(120, 86));

			innerPanel.setLayout(new MigLayout(
					strings[30],
					strings[44],
					strings[26]
			));
			add(innerPanel, strings[1]);

			minusButton = new JButton("");
			minusButton.setIcon(IconLoader.load(strings[51], strings[0], 16));
			minusButton.setMargin(new Insets(0, inset, 0, inset));
			minusButton.addActionListener(event -> { applyStep(-1); });

			buttonPanel = new JPanel();
			innerPanel.add(buttonPanel, strings[21]);
			buttonPanel.setLayout(new MigLayout(strings[30], strings[25], strings[36]));

			firstToggle = new JToggleButton("");
			firstToggle.setSelected(true);
			this.mode = modeKeyPrimary;
			final String iconSource = strings[54];
			toggleGroup.add(firstToggle);
			firstToggle.setIcon(IconLoader.load(iconSource, strings[16], 24));
			firstToggle.setSelectedIcon(IconLoader.load(iconSource, strings[50], 24));
			firstToggle.setToolTipText(strings[14]);
			firstToggle.setMargin(new Insets(0, 0, 0, 0));
			firstToggle.setBorderPainted(false);
			firstToggle.setOpaque(true);
			firstToggle.setContentAreaFilled(false);
			firstToggle.addActionListener(event -> {
				this.mode = strings[38];
				updateLabel();
			});
			buttonPanel.add(firstToggle, strings[57]);

			secondToggle = new JToggleButton("");
			toggleGroup.add(secondToggle);
			secondToggle.setIcon(IconLoader.load(
				iconSource, strings[6], 24));
			secondToggle.setSelectedIcon(IconLoader.load(
				iconSource, strings[12], 24));
			secondToggle.setToolTipText(strings[5]);
			secondToggle.setMargin(new Insets(0, 0, 0, 0));
			secondToggle.setBorderPainted(false);
			secondToggle.setFocusPainted(true);
			secondToggle.setOpaque(true);
			secondToggle.setContentAreaFilled(false);
			secondToggle.addActionListener(

				event -> {
					this.mode = strings[49];
					updateLabel();
				}

			);

			buttonPanel.add(secondToggle, strings[55]);

			thirdToggle = new JToggleButton("");
			toggleGroup.add(thirdToggle);
			thirdToggle.setIcon(IconLoader.load(
				iconSource, strings[23], 24));
			thirdToggle.setSelectedIcon(IconLoader.load(
				iconSource, strings[41], 24));
			thirdToggle.setToolTipText(strings[27]);
			thirdToggle.setMargin(new Insets(0, 0, 0, 0));
			thirdToggle.setBorderPainted(false);
			thirdToggle.setFocusPainted(true);
			thirdToggle.setOpaque(true);
			thirdToggle.setContentAreaFilled(false);
			thirdToggle.addActionListener(

				event -> {
					this.mode = strings[42];
					updateLabel();
				}

			);

			buttonPanel.add(thirdToggle, strings[7]);

			innerPanel.add(minusButton, strings[45]);

			spinnerModel = new SpinnerNumberModel(1.0, 0.0, 1000.0, 0.01);

			spinnerModel.addChangeListener(event -> {
				updateLabel();
			});

			spinner = new JSpinner(spinnerModel);

			((JSpinner.NumberEditor) spinner.getEditor()).getFormat();

			innerPanel.add(spinner, strings[11]);
			JFormattedTextField editorTextField = getEditorField(spinner);

			try
			{
				if (editorTextField != null)
				{
					editorTextField.setHorizontalAlignment(SwingConstants.CENTER);
					editorTextField.setMargin(new Insets(0, inset, 0, inset));
					editorTextField.setFont(new Font(strings[32], Font.BOLD, 10));
				}
			}
			catch (Exception e)
			{
				throw e;
			}

			editorTextField.addKeyListener(new SpinnerKeyHandler(this));

			plusButton = new JButton("");

			plusButton.addActionListener(

				new ActionListener()
				{
					public void actionPerformed(ActionEvent event)
					{
						applyStep(1);
					}
				}

			);

			plusButton.setMargin(new Insets(0, inset, 0, inset));

			plusButton.setIcon(IconLoader.load(
				strings[3], strings[48], 16));

			innerPanel.add(plusButton, strings[17]);
			labelPanel = new JPanel();
			innerPanel.add(labelPanel, strings[24]);
			labelPanel.setLayout(new MigLayout(
				strings[30],
				strings[22], strings[28]));

			label = new JLabel(strings[15]);
			labelPanel.add(label, strings[40]);

			LocaleManager.addObserver((Observer) this::onChanged, UnitType.LENGTH.getKey());
			LocaleManager.addObserver((Observer) this::onChanged, UnitType.ANGLE.getKey());
		}
		catch (Exception e)
		{
			Log.logger.debug(Log.format(e));
		}
	}

	public void onChanged(Observable sender, Object arg)
	{
		updateLabel();
	}

	@SuppressWarnings("unused")
	public void updateLabel()
	{
		int[] stateFlag = TransformPanel.getStateFlags();
		Layer currentLayer = controller.getActiveLayer();
		ModeState modeState = ModeState.getInstance();

		switch (modeState.transformMode)
		{
			case TRANSLATE:
				label.setText(
					String.format(strings[33] + Localizer.get(
						strings[34]) + strings[43],
						Lists.formatLength(getSpinnerValue()),
						mode.replace(strings[53], "")
				));

				String tooltip =
						String.format(Localizer.get(strings[2]),
								LengthUnit.PIVOT.name());

				if (stateFlag != null)
				{
					this.setToolTipText(tooltip);
					break;
				}

				// without state flags the rotation label is shown as well
			case ROTATE:

				label.setText(
					String.format(strings[47] + Localizer.get(
						strings[20]) + strings[31],
						Lists.formatAngle(getSpinnerValue(), AngleUnit.DEGREE),
						mode.replace(strings[29], "")
				));

				tooltip =
						String.format(Localizer.get(strings[37]),
								AngleUnit.DEGREE.name());

				if (stateFlag != null)
				{
					this.setToolTipText(tooltip);
				}

				break;
			default:
				break;
		}
	}

	public JFormattedTextField getEditorField(JSpinner spinner)
	{
		JComponent editor = spinner.getEditor();

		if (editor instanceof JSpinner.DefaultEditor)
		{
			return ((JSpinner.DefaultEditor)editor).getTextField();
		}
		else
		{
			System.err.println(strings[8]
				+ spinner.getEditor().getClass() + strings[39]);
			return null;
		}
	}

	public void applyStep(final int direction)
	{
		Layer currentLayer = controller.getActiveLayer();

		if (currentLayer == null)
		{
			return;
		}

		Engine engine = Engine.getInstance();

		if (engine == null)
		{
			return;
		}

		ModeState modeState = ModeState.getInstance();
		Item item = Application.getSelectedItem();

		if (item == null)
		{
			return;
		}

		Log.logger.debug(
				strings[18] + item.getName());
		Log.logger.debug(strings[19] +
				(Application.getActiveDocument() != null ? Application.getActiveDocument().getTitle() : ""));
		TransformMode transformMode = modeState.transformMode;

		if (transformMode == TransformMode.DEFAULT)
		{
			return;
		}

		FrameMatrix frameMatrix = currentLayer.getFrame();
		Config.Vector3 v = null;

		if (mode.equals(modeKeyPrimary))
		{
			v = new Config.Vector3(frameMatrix.getXAxis());
			v.negate();
		}
		else if (mode.equals(modeKeySecondary))
		{
			v = new Config.Vector3(frameMatrix.getYAxis());
		}
		else if (mode.equals(modeKeyTertiary))
		{
			v = new Config.Vector3(frameMatrix.getZAxis());
		}

		if (v == null)
		{
			return;
		}

		if (!item.canTransform(transformMode, (TransformFilter) null))
		{
			return;
		}

		Double value = parseValue(transformMode);

		if (value == null)
		{
			return;
		}
		else
		{
			switch (transformMode)
			{
				case ROTATE:
					value *= (Math.PI / 180);
					break;
				case TRANSLATE:
					break;
				default:
					break;
			}
		}

		currentLayer.beginTransform(item, transformMode, modeState.transformOptions);
		currentLayer.applyTransform(item, v, value * direction, engine);
		Layer.commit(item, engine.getScene(), true);
	}

	private void notifyListeners()
	{
		try
		{
			if (!notifying)
			{
				notifying = true;
				ValueEvent event = null;

				for (ValueListener listener : getValueListeners())
				{
					if (event == null)
					{
						event = new ValueEvent(this);
					}

					listener.valueChanged(event);
				}

				notifying = false;
			}
		}
		catch (Exception e)
		{
			Log.logger.error(strings[52] + e.getMessage());
		}

		notifying = false;
	}

	private static int[] stateFlags;
	private static final String[] strings;

	// Decodes the string table from its encoded chunks.
	static
	{
		String[] decoded = new String[58];
		java.util.Arrays.fill(decoded, "");
		int stringIdx = 0;
		String serializedStringBlob = "";
		int blobCharLim = serializedStringBlob.length();
		char chunkLength = '\u0013';
		TransformPanel.setStateFlags(new int[1]);
		int position = -1;
		int key = 96;
		boolean lastBlob = false;

		while (blobCharLim > 0)
		{
			position++;
			String str = serializedStringBlob.substring(position, position + chunkLength);
			char[] chars = str.toCharArray();
			int charIdx = 0;

			do
			{
				int mask;

				switch (charIdx % 7)
				{
					case 0:
						mask = 126;
						break;
					case 1:
						mask = 45;
						break;
					case 2:
						mask = 45;
						break;
					case 3:
						mask = 43;
						break;
					case 4:
						mask = 111;
						break;
					case 5:
						mask = 104;
						break;
					default:
						mask = 24;
						break;
				}

				chars[charIdx] = (char)(chars[charIdx] ^ (key ^ mask));
				charIdx++;
			}
			while (charIdx < chars.length);

			decoded[stringIdx++] = new String(chars).intern();

			if ((position += chunkLength) < blobCharLim)
			{
				chunkLength = serializedStringBlob.charAt(position);
				continue;
			}

			if (lastBlob)
			{
				break;
			}

			serializedStringBlob = "";
			blobCharLim = serializedStringBlob.length();
			chunkLength = '\u0006';
			position = -1;
			key = 58;
			lastBlob = true;
		}

		strings = decoded;
		modeKeySecondary = decoded[46];
		modeKeyTertiary = decoded[9];
		modeKeyPrimary = decoded[35];
	}

	public static void setStateFlags(int[] stateFlag)
	{
		TransformPanel.stateFlags = stateFlag;
	}

	public static int[] getStateFlags()
	{
		return TransformPanel.stateFlags;
	}
}
