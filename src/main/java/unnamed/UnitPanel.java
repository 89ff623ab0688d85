package unnamed;

import annotations.NotNull;

import geometry.ImperialUnitSource;
import geometry.Point3;

import java.awt.event.ActionEvent;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * A panel containing the controls which affect unit settings.
 */
public class UnitPanel extends JPanel
{

	private final @NotNull UnitChoice[] units;
	private final @NotNull ComboBoxModel<UnitChoice> unitModel;
	
	private JLabel nameLabel;
	private JLabel valueLabel;
	private JLabel notesCaptionLabel;
	private JLabel notesLabel;
	private JLabel scaleLabel;
	private JComboBox<UnitChoice> unitCombo;
	private JCheckBox checkBox;
	private JLabel unitLabel;
	
	private JComboBox lengthUnitCombo;
	
	private boolean suppressEvents = false;
	private ChangeHandler listener;

	/**
	 * Translates a unit code into an index into the unit table, or 0 if the
	 *    specified code is not in the table.
	 * @param fullCode			the unit code to look up
	 * @return					the index at which it is found in the table
	 */
	private int indexOf (long fullCode) {
		for (int i = 0; i < units.length; i++) {
			if (fullCode == units[i].getCode()) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Set the event suppression flag.
	 * @param flag	control suppression
	 */
	public void setSuppressEvents (boolean flag) {
		suppressEvents = flag;
	}
	
	/**
	 * Return the event suppression flag.
	 * @return			is event suppression enabled
	 */
	@SuppressWarnings({"BooleanMethodIsAlwaysInverted"})
	public boolean isSuppressEvents() {
		return suppressEvents;
	}
	
	/**
	 * Return whether the checkbox is checked.
	 * @return		is it set
	 */
	public boolean isCheckBoxSelected () {
		return checkBox.isSelected();
	}
	
	/**
	 * Construct the panel.
	 */
	@SuppressWarnings("unchecked")
	public UnitPanel (@NotNull ChangeHandler listener) {
		this.listener = listener;

		setLayout(new MigLayout(""
				, strings[11]
				, strings[15]));		
					
		add((nameLabel = new JLabel(strings[5])), strings[13]);
		add((valueLabel = new JLabel(strings[10])), strings[16]);
		add((notesCaptionLabel = new JLabel(strings[1])), strings[12]);
		add((notesLabel = new JLabel(strings[6])), strings[3]);
		add((scaleLabel = new JLabel(strings[9])), strings[4]);

		units = new UnitChoice[3];
		units[0] = UnitChoice.defaultUnit();
		units[1] = UnitChoice.of(new Point3());
		units[2] = UnitChoice.of(new ImperialUnitSource());
		
		unitModel = new DefaultComboBoxModel<>(units);
		add((unitCombo = new JComboBox<UnitChoice>(unitModel)), strings[8]);
		unitCombo.addActionListener((ActionEvent e) -> {
			if (isSuppressEvents()) return;
			listener.settingsChanged();
		});

		add((checkBox = new JCheckBox(strings[2])), strings[14]);
		checkBox.addActionListener((ActionEvent e) -> {
			if (isSuppressEvents()) return;
			listener.settingsChanged();
		});

		add((unitLabel = new JLabel(strings[17])), strings[7]);

		lengthUnitCombo = new JComboBox();
		lengthUnitCombo.setModel(new DefaultComboBoxModel<>(LengthUnit.values()));
		lengthUnitCombo.setSelectedItem(LengthUnit.METRE);
		lengthUnitCombo.addActionListener((ActionEvent e) -> {
			if (isSuppressEvents()) return;
			listener.settingsChanged();
		});
		add(lengthUnitCombo, strings[0]);
		
		updateFromMeasurement(null);

	}

	/**
	 * Get the code of the currently selected unit.
	 * @return			the code
	 */
	public long getSelectedCode () {
		int selectedIndex = unitCombo.getSelectedIndex();
		if (selectedIndex == -1) {
			selectedIndex = 0;
		}
		return units[selectedIndex].getCode();
	}


	/**
	 * Get the selected length unit.
	 * @return			the length unit
	 */
	public LengthUnit getSelectedLengthUnit () {
		return (LengthUnit) lengthUnitCombo.getSelectedItem();
	}

	/**
	 * Set the control settings from the specified measurement object.
	 * @param measurement	the measurement object
	 *
	 * N.B. If the controls are updated, the suppress events flag is reset afterwards
	 */

	public void updateFromMeasurement (Measurement measurement) {
		if (isSuppressEvents()) {
			return;
		}

		if (measurement == null) {
			nameLabel.setVisible(false);
			valueLabel.setVisible(false);
			notesCaptionLabel.setVisible(false);
			notesLabel.setVisible(false);
			scaleLabel.setVisible(false);
			unitCombo.setVisible(false);
			checkBox.setVisible(false);
			unitLabel.setVisible(false);
			lengthUnitCombo.setVisible(false);
			return;
		}

		String s = measurement.getDescription(false);
		nameLabel.setVisible(true);
		valueLabel.setVisible(true);
		valueLabel.setText(s != null ? s : ""); //$NON-NLS-1$
		notesCaptionLabel.setVisible(true);
		notesLabel.setVisible(true);
		notesLabel.setText(measurement.getNotes() != null ? measurement.getNotes() : ""); //$NON-NLS-1$

		Record p = measurement.getRecord();
		scaleLabel.setVisible(p != null);
		unitCombo.setVisible(p != null);
		setSuppressEvents(true);
		unitCombo.setSelectedIndex(indexOf(measurement.getUnitCode()));
		setSuppressEvents(false);

		checkBox.setVisible(p != null);
		checkBox.setEnabled(true);
		setSuppressEvents(true);
		checkBox.setSelected(measurement.isChecked());
		setSuppressEvents(false);

		unitLabel.setVisible(p != null);
		lengthUnitCombo.setVisible(p != null);
		checkBox.setEnabled(true);
		setSuppressEvents(true);
		lengthUnitCombo.setSelectedItem(measurement.getLengthUnit());
		setSuppressEvents(false);
	}



	/////////////////////////////////////////////////////////////////////////////////////////////////// private static //////
		
	@SuppressWarnings("all")
	private static final String [] strings;
	static
	{
		// Each part holds length-prefixed chunks, each XOR-ed with the part's key and a 7-entry table
		String [] decoded = new String [18];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String data = "";
		int length = ""
				.length();
		int chunkLength = 8;
		int pos = -1;
		int key = 29;
		boolean secondPart = false;
		while (length > 0)
		{
			pos++;
			String token = data.substring(pos, pos + chunkLength);
			char [] buffer = token.toCharArray();
			for (int index = 0; index < buffer.length; index++)
			{
				int mask;
				switch (index % 7)
				{
					case 0: mask = 7; break;
					case 1: mask = 104; break;
					case 2: mask = 84; break;
					case 3: mask = 62; break;
					case 4: mask = 43; break;
					case 5: mask = 101; break;
					default: mask = 114; break;
				}
				buffer[index] = (char)(buffer[index] ^ (key ^ mask));
			}
			decoded[count++] = new String(buffer).intern();
			if ((pos += chunkLength) < length)
			{
				chunkLength = data.charAt(pos);
				continue;
			}
			if (secondPart)
			{
				break;
			}
			secondPart = true;
			data = "";
			length = ""
					.length();
			chunkLength = 12;
			pos = -1;
			key = 85;
		}
		strings = decoded;
	}

}
