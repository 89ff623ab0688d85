/*
 * Shows a window for choosing a repeating interval as a count plus a duration unit, and passes
 * each change to an optional IntervalListener. The constructor builds the layout: a toolbar of six
 * option buttons whose texts come from the MainFrame, a numeric ValueChooser, a unit ValueChooser
 * listing every DurationUnit, a status label, and Cancel and OK buttons that both only hide the
 * window. Choosing a unit resets the allowed range of the count and reports the unit. Each change
 * rebuilds the status text through getUnitText, which reads both choosers. Every call to the
 * listener is skipped while it is null.
 */
package unnamed;

import java.awt.EventQueue;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class IntervalSettingsFrame extends JFrame {
	/**
	 * Receives the chosen count and unit; may be null, so every use is guarded.
	 */
	IntervalListener toolBar = null;
	MainFrame textProvider = null;

	private final JPanel contentPanel = new JPanel();
	private final JPanel toolBarPanel = new JPanel();
	JButton toolButton1 = null;
	JButton toolButton2 = null;;
	private JButton toolButton3 = null;
	JButton toolButton4 = null;
	JButton toolButton5 = null;
	private JButton spareButton1 = null;
	private JButton spareButton2 = null;
	private JButton toolButton6 = null;
	/**
	 * Instance initializers run only after the class's static block has filled the table, so the
	 * lookup here is safe.
	 */
	final String unitTextPrefix = strings[41];
	final String unitTextSuffix = strings[22];
	
	private static final String[] strings;
	// decodes the obfuscated string table
	static {
		String[] decoded = new String[49];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\b';
		int position = -1;
		int key = 33;
		boolean lastPart = false;
		while (dataLength > 0) {
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				chars[index] = (char) (chars[index] ^ (key ^ (index % 7 == 0 ? 43
						: (index % 7 == 1 ? 17
								: (index % 7 == 2 ? 66
										: (index % 7 == 3 ? 109 : (index % 7 == 4 ? 87 : (index % 7 == 5 ? 113 : 44))))))));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			if (lastPart) {
				break;
			}
			// second block of encoded strings
			data = "";
			dataLength = "".length();
			chunkLength = '\n';
			position = -1;
			key = 8;
			lastPart = true;
		}

		strings = decoded;
	}
	private JLabel statusLabel;
	private ValueChooser unitCombo;
	private ValueChooser valueSpinner;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Starts the frame through IntervalFrameStarter on the Swing event dispatch thread.
		EventQueue.invokeLater(new IntervalFrameStarter());
	}

	/**
	 * Create the frame.
	 */
	public IntervalSettingsFrame(
			IntervalListener toolBar, MainFrame textProvider, String title) {
		this.toolBar = toolBar;
		this.textProvider = textProvider;
		// Closing disposes only this window. Cancel and OK just hide it, so a hidden frame keeps
		// its state and can be shown again.
		setAlwaysOnTop(true);
		setTitle(title);
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 450, 300);
		
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPanel);
		contentPanel.setLayout(
				new MigLayout("", // layout constraints
						strings[38],	// column constraints
						strings[28]));	// row constraints
		// content panel
		JPanel panel = new JPanel();
		contentPanel.add(panel, strings[34]);
		panel.setLayout(
				new MigLayout("", // layout constraints
						strings[16],	// column constraints
						strings[39]));	// row constraints
		// tool bar panel
		JToolBar 
		toolBar1 = buildToolBar();
		// buildToolBar reads textProvider, so it must run after that field is set above.
		toolBarPanel.add(toolBar1);
		contentPanel.add(toolBarPanel, strings[42]);
		// units combo box
		// labels.
		DurationUnit[] unitValues = DurationUnit.values();
		String[] units = new String[unitValues.length];
		// The unit labels are built in values() order, so a combo index equals that unit's
		// ordinal. The unit handler relies on this when it indexes unitValues.
		for (int ordinal = 0; ordinal < unitValues.length; ++ordinal)
			units[ordinal] = unitValues[ordinal].name();
		// value spinner
		valueSpinner = new ValueChooser(
				strings[35],	// label text 
				1,	// minimum
				60,	// maximum 
				1);	// step
		// This handler reads unitCombo and statusLabel, which are assigned further down. It works
		// only because no value event fires before the constructor finishes.
		valueSpinner.addActionListener(
				(event) -> 
				{
					int va = valueSpinner.getValue();
					if(this.toolBar != null)
					{
						this.toolBar.setIntervalValue(va);
					}
					// When the first unit in the list is chosen, the count is shown divided by
					// 1000; a count of 250 displays as 0.25.
					String labelText = strings[25] 
							+ (unitCombo.getValue() == 0 ? va / 1000.0 : va)
							+ " " + this.getUnitText()
							+ " " + strings[31];
					statusLabel.setText(labelText);
				}	
				);
		contentPanel.add(
				valueSpinner, 
				strings[2]);
		// interval units combo box
		unitCombo = new ValueChooser(
				strings[29], // labelText
				units, 	// list
				DurationUnit.SECONDS.ordinal());	// selectedIndex
		// Reports the preselected SECONDS unit at construction so the listener starts in step with
		// the combo. The count is not reported until the spinner changes.
		if(this.toolBar != null)
		{
			this.toolBar.setIntervalUnit(DurationUnit.SECONDS);
		}
		unitCombo.addActionListener((event) -> 
		{
			int row = unitCombo.getValue();
			DurationUnit unit = unitValues[row];
			// adjust the value spinner range to the unit
			valueSpinner.setMinimum(1);
			if(unit == DurationUnit.MILLISECONDS) 
			{
				valueSpinner.setMaximum(1000);
			}
			if(unit == DurationUnit.SECONDS
					|| unit == DurationUnit.MINUTES
					) 
			{
				valueSpinner.setMaximum(60);
			}
			if(unit == DurationUnit.HOURS)
			{
				valueSpinner.setMaximum(24);
			}
			if(unit == DurationUnit.DAY)
			{
				valueSpinner.setMaximum(31);
			}
			// notify the listener of the new unit
			if(this.toolBar != null)
			{
				this.toolBar.setIntervalUnit(unit);
			}
			// Uses the same table entries as unitTextPrefix and unitTextSuffix to frame the count
			// and the unit word.
			String labelText = strings[41] 
					+ (unitCombo.getValue() == 0 ? valueSpinner.getValue() / 1000.0 : valueSpinner.getValue())
					+ " " + this.getUnitText()
					+ " " + strings[22];
			statusLabel.setText(labelText);
		});
		contentPanel.add(unitCombo, strings[4]);
		
		// Created after both handlers are registered but before either can fire, because both
		// write to it.
		statusLabel = new JLabel(strings[7]);
		contentPanel.add(statusLabel, strings[45]);

		{
			// panel for close button
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			// getContentPane() is contentPanel here, so this pane joins the same MigLayout grid.
			getContentPane().add(buttonPane, strings[21]);
			{
				JButton cancelButton = new JButton(strings[20]);
				cancelButton.setActionCommand(strings[44]);
				cancelButton.addActionListener((event) -> 
				{
					IntervalSettingsFrame.this.setVisible(false);
				});
				buttonPane.add(cancelButton);
				// As the default button, Cancel responds to Enter and hides the window.
				getRootPane().setDefaultButton(cancelButton);
			}
			{
				JButton okButton = new JButton(strings[5]);
				okButton.setActionCommand(strings[12]);
				okButton.addActionListener((event)  ->
				{
					IntervalSettingsFrame.this.setVisible(false);
				});
				buttonPane.add(okButton);
			}
		}
	}
	
	/**
	 * Builds six 32-pixel buttons in a non-floating horizontal toolbar. Each gets a text and
	 * description looked up through textProvider, its own Messages2, and an option action bound to
	 * this frame. The text is passed in four slots. Only the fifth button starts selected.
	 */
	private JToolBar buildToolBar() {
		JToolBar toolBar1 = new JToolBar(SwingConstants.HORIZONTAL);
		toolBar1.setFloatable(false);
		int size = 32;
		String text1 = textProvider.getText(strings[3]);
		String description1 = textProvider.getDescription(strings[14]);
		Messages2 messages1 = new Messages2(strings[18]);
		toolButton1 = ButtonFactory.createButton(
				null,
				text1,
				text1,
				text1,
				text1,
				description1,
				null,
				new OptionOneAction(this, ""),
				messages1, 
				size);
		toolButton1.setSelected(false);
		toolBar1.add(toolButton1);
		String text2 = textProvider.getText(strings[47]);
		String description2 = textProvider.getDescription(strings[24]);
		Messages2 messages2 = new Messages2(strings[40]);
		toolButton2 = ButtonFactory.createButton(
				null,
				text2,
				text2,
				text2,
				text2,
				description2,
				null,
				new OptionTwoAction(this, ""),
				messages2, 
				size);
		toolButton2.setSelected(false);
		toolBar1.add(toolButton2);
		String text3 = textProvider.getText(strings[6]);
		String description3 = textProvider.getDescription(strings[46]);
		Messages2 messages3 = new Messages2(strings[15]);
		toolButton3 = ButtonFactory.createButton(
				null,
				text3,
				text3,
				text3,
				text3,
				description3,
				null,
				new OptionThreeAction(this, ""),
				messages3, 
				size);
		toolButton3.setSelected(false);
		toolBar1.add(toolButton3);
		String text4 = textProvider.getText(strings[26]);
		String description4 = textProvider.getDescription(strings[30]);
		Messages2 messages4 = new Messages2(strings[19]);
		toolButton4 = ButtonFactory.createButton(
				null,
				text4,
				text4,
				text4,
				text4,
				description4,
				null,
				new OptionFourAction(this, ""),
				messages4, 
				size);
		toolButton4.setSelected(false);
		toolBar1.add(toolButton4);
		String text5 = textProvider.getText(strings[13]);
		String description5 = textProvider.getDescription(strings[33]);
		Messages2 messages5 = new Messages2(strings[37]);
		toolButton5 = ButtonFactory.createButton(
				null,
				text5,
				text5,
				text5,
				text5,
				description5,
				null,
				new OptionFiveAction(this, ""),
				messages5, 
				size);
		// The only button created in the selected state.
		toolButton5.setSelected(true);
		toolBar1.add(toolButton5);
		String text6 = textProvider.getText(strings[23]);
		String description6 = textProvider.getDescription(strings[8]);
		Messages2 messages6 = new Messages2(strings[9]);
		toolButton6 = ButtonFactory.createButton(
				null,
				text6,
				text6,
				text6,
				text6,
				description6,
				null,
				new OptionSixAction(this, ""),
				messages6, 
				size);
		toolButton6.setSelected(false);
		toolBar1.add(toolButton6);
		return toolBar1;
	}

	/**
	 * Returns the singular entry when the count is exactly 1 and the plural entry otherwise, for
	 * unit indexes 0 to 4. Any other index returns an empty text. For example, index 2 with count
	 * 1 gives strings[27], and with count 5 gives strings[32].
	 */
	public String getUnitText()
	{
		String unitText = "";
		if(this.unitCombo.getValue() == 0)
		{
			unitText = ((this.valueSpinner.getValue()) == 1 ? strings[36] : strings[0]);
		}
		if(this.unitCombo.getValue() == 1)
		{
			unitText = ((this.valueSpinner.getValue()) == 1 ? strings[43] : strings[48]);
		}
		if(this.unitCombo.getValue() == 2)
		{
			unitText = ((this.valueSpinner.getValue()) == 1 ? strings[27] : strings[32]);
		}
		if(this.unitCombo.getValue() == 3)
		{
			unitText = ((this.valueSpinner.getValue()) == 1 ? strings[17] : strings[1]);
		}
		if(this.unitCombo.getValue() == 4)
		{
			unitText = ((this.valueSpinner.getValue()) == 1 ? strings[10] : strings[11]);
		}
		return unitText;
	}
}
