/*
 * Builds a settings form of five labeled number spinners, each seeded from a static Settings3
 * field and held to its own range, laid out by MigLayout with constraint strings from the class's
 * decoded table. The values are read only when the apply button is pressed, and then all five are
 * copied back into Settings3, with decimals narrowed to float and the slow time rescaled. Java
 * class initialization runs the static block that fills strings before any constructor uses it.
 */
package unnamed;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;

public class SettingsPanel5 extends JPanel{

	private static final long serialVersionUID = 1L;

	public SettingsPanel5()
	{
		
		this.setLayout(new MigLayout("", strings[6], strings[16]));
		
		JLabel label_3 = new JLabel(Localizer.translate(strings[11]));
		SpinnerNumberModel model4 = new SpinnerNumberModel(Settings3.speciationCount, 3, 10, 1);
		JSpinner speciationCount = new JSpinner();
		speciationCount.setModel(model4);
		
		add(label_3,strings[2]);
		add(speciationCount,strings[14]);
		
		JLabel threshDist = new JLabel(Localizer.translate(strings[7]));
		SpinnerNumberModel model5 = new SpinnerNumberModel(Settings3.thresholdDistance, 0.05,1,0.05);
		JSpinner threshDistSpinner = new JSpinner();
		threshDistSpinner.setModel(model5);
		
		
		
		add(threshDist,strings[3]);
		add(threshDistSpinner,strings[10]);
		
		JLabel removalRate = new JLabel(Localizer.translate(strings[4]));
		JSpinner removalRateSpinner = new JSpinner();
		removalRateSpinner.setModel(new SpinnerNumberModel(Settings3.removalRate, 0.1, 1, 0.05));
		
		add(removalRate,strings[5]);
		add(removalRateSpinner,strings[13]);
		
		JLabel speciesPreserved = new JLabel(Localizer.translate(strings[17]));
		JSpinner speciesPreservedSpinner = new JSpinner();
		speciesPreservedSpinner.setModel(new SpinnerNumberModel(Settings3.speciesPreserved, 1, 50,1));
		
		add(speciesPreserved,strings[18]);
		add(speciesPreservedSpinner,strings[8]);
		
		JLabel labelSlowTime = new JLabel(Localizer.translate(strings[12]));
		JSpinner spinnerTimeToSlow = new JSpinner();
		// The stored time is shown multiplied by 1000, within 0 to 10 in half steps; for example,
		// 0.0025 displays as 2.5.
		spinnerTimeToSlow.setModel(new SpinnerNumberModel(Settings3.slowTime*1000.0, 0.0, 10, 0.5));

		add(labelSlowTime,strings[15]);
		add(spinnerTimeToSlow,strings[1]);
		
		JButton applyBtn = new JButton(Localizer.translate(strings[9]));
		applyBtn.addActionListener(e->{
				
					// Speciation count
					int threshi = (Integer) speciationCount.getValue();
					
					// Threshold distance
					double thresh = (Double) threshDistSpinner.getValue();
					
					// Removal value
					double max = (Double) removalRateSpinner.getValue();
										
					// speciesPreserved
					int max2 = (Integer) speciesPreservedSpinner.getValue();
					
					// Slow time, entered in thousandths
					double max3 = (Double) spinnerTimeToSlow.getValue();
					// This undoes the display scaling before storing, so a spinner value of 2.5
					// becomes 0.0025.
					max3/=1000.0;
					
					// Settings3 changes only here, so spinner edits have no effect until apply is
					// pressed.
					Settings3.speciationCount = threshi;
					Settings3.thresholdDistance = (float) thresh;
					Settings3.removalRate = (float) max;
					Settings3.speciesPreserved = max2;
					Settings3.slowTime = (float) max3;
				
			});
		
		add(applyBtn,strings[0]);
	}
	
	
	private static final String[] strings;
	static
	{
		// Every slot is prefilled, so any index the decode runs do not reach still holds a
		// non-null string.
		String[] decoded = new String[19];
		java.util.Arrays.fill(decoded, "");
		// The second run starts at the count the first returned, so both runs fill one table in
		// order.
		int count = decode("", '\b', 49, decoded, 0);
		decode("", '3', 1, decoded, count);
		strings = decoded;
	}
	
	/**
	 * Decodes a packed run of length-prefixed strings into {@code out},
	 * starting at {@code count}; returns the new count.
	 */
	private static int decode(String packed, int length, int key, String[] out, int count)
	{
		int pos = 0;
		while (packed.length() > 0)
		{
			char[] chars = packed.substring(pos, pos + length).toCharArray();
			int index = 0;
			do
			{
				int mask;
				switch (index % 7)
				{
				case 0:
					mask = 40;
					break;
				case 1:
					mask = 74;
					break;
				case 2:
					mask = 119;
					break;
				case 3:
					mask = 5;
					break;
				case 4:
					mask = 14;
					break;
				case 5:
					mask = 88;
					break;
				default:
					mask = 127;
					break;
				}
				// Each character is XORed with the key combined with a mask that repeats every
				// seven positions.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			}
			while (index < chars.length);
			// Interning makes equal decoded strings share one instance.
			out[count++] = new String(chars).intern();
			pos += length;
			if (pos >= packed.length())
				return count;
			// the next character holds the length of the following string
			length = packed.charAt(pos);
			pos++;
		}
		return count;
	}
	
}
