/*
 * Shows a dialog where the user picks a capture source and an output path, then starts, pauses and
 * finalizes a Recorder while its progress is shown. All visible texts, layout constraints and icon
 * names come from the static Texts table, which is built once when the class loads. The state
 * field and the recorder field are the shared state: setState syncs each control to the current
 * state, startRecording settles the output path and creates the Recorder, and finishRecording
 * clears it. The Recorder's progress callback moves the dialog to REINITIALIZING, which falls
 * straight back to READY.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

public class CaptureDialog extends JDialog {
	
	private static final String EmptyText = "";
	
	/**
	 * Assigned from Texts at the end of the static initializer, after the whole table has been
	 * built.
	 */
	protected static final String ArgOne;
	protected static final String ArgTwo;
	protected static final String ArgThree;
	
	private final JPanel mainPanel = new JPanel();
	
	private FilePathField outputField;
	private JComboBox<String> sourceCombo;
	private Recorder recorder;
	
	private final ButtonGroup modeGroup = new ButtonGroup();
	
	private AbstractButton finalizeButton = new JButton();
	private AbstractButton pauseButton = new JToggleButton();
	private AbstractButton recordButton = new JToggleButton();
	
	/**
	 * Starts at READY; setState(null) keeps whatever value is stored here and only refreshes the
	 * controls.
	 */
	private CaptureState state = CaptureState.READY;
	
	/**
	 * Keyed by source name, so a later source with the same name replaces an earlier one.
	 */
	private Map<String, CaptureSource> sourceMap = new HashMap<>();
	
	private OptionCheckBox progressPanel = new OptionCheckBox();

	/**
	 * Static, so one value is shared by every dialog instance.
	 */
	private static int flowKey;

	private static final String[] Texts;

	// decodes the string table
	static {
		// 49 slots, enough for the highest index used, Texts[48]; filled in advance so no slot is
		// ever null.
		String[] table = new String[49];
		java.util.Arrays.fill(table, "");
		int count = 0;
		// Set before the table is built, so getFlowGuard returns 0 once the class has loaded.
		setFlowKey(29);
		String packed = "";
		int packedLength = "".length();
		// Length of the first segment; each later segment's length is read from the char just
		// after the previous segment.
		char partLength = '\f';
		int offset = -1;
		int key = 93;
		boolean secondBlock = false;
		while (packedLength > 0) {
			// Steps past the length char, so the slice starts at the segment's first data char.
			offset++;
			char[] chars = packed.substring(offset, offset + partLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 9;
						break;
					case 1:
						mask = 116;
						break;
					case 2:
						mask = 113;
						break;
					case 3:
						mask = 109;
						break;
					case 4:
						mask = 125;
						break;
					case 5:
						mask = 127;
						break;
					default:
						mask = 81;
						break;
				}
				// Each char is XORed with the block key combined with a mask picked by index mod
				// 7, so the masks repeat every seven chars.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			// Segments are stored in the order they are read; these positions are the indices used
			// as Texts[n].
			table[count++] = new String(chars).intern();
			if ((offset += partLength) < packedLength) {
				partLength = packed.charAt(offset);
				continue;
			}
			// When the first block runs out, the second block is loaded once with its own key and
			// starting length; the flag ends the loop after that block.
			if (secondBlock) {
				break;
			}
			packed = "";
			packedLength = "".length();
			partLength = '\u0010';
			offset = -1;
			key = 4;
			secondBlock = true;
		}
		Texts = table;
		ArgOne = table[27];
		ArgThree = table[6];
		ArgTwo = table[48];
	}

	public CaptureDialog(Window owner) {
		super(owner);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setSize(new Dimension(650, 530));
		if (owner != null) {
			setLocationRelativeTo(owner);
		}
		getContentPane().setLayout(new MigLayout("", Texts[46], Texts[14]));
		mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(mainPanel, Texts[30]);
		mainPanel.setLayout(new MigLayout("", Texts[17], Texts[26]));
		
		addWindowFocusListener(new FocusHandler2(this));
		
		JPanel sourcePanel = new JPanel();
		sourcePanel.setBorder(new TitledBorder(null, Texts[23], TitledBorder.LEADING, TitledBorder.TOP, null, null));
		mainPanel.add(sourcePanel, Texts[19]);
		sourcePanel.setLayout(new MigLayout("", Texts[21], Texts[33]));
		
		sourcePanel.add(new JLabel(Texts[11]), Texts[2]);
		
		// Each source is copied into sourceMap so the combo can work with names and map a choice
		// back to its source.
		for(CaptureSource context : AppBase.getInstance().getCaptureSources().toArray(new CaptureSource[0])) {
			sourceMap.put(context.getName(), context);
		}

		// The combo lists names in HashMap key order, not in the order getCaptureSources returned
		// them.
		DefaultComboBoxModel<String> sourceModel = new DefaultComboBoxModel<>(sourceMap.keySet().toArray(new String[0]));
		sourceCombo = new JComboBox<>(sourceModel);
		sourceCombo.addActionListener(event -> selectSource(sourceMap.get(sourceCombo.getSelectedItem())));
		sourcePanel.add(sourceCombo, Texts[28]);
	
		FileSuffix pv = AppContext2.getInstance().getFileSuffix();
		
		// The default output is a fixed name resolved inside the directory configured for the
		// current file suffix.
		String path = AppContext3.getInstance().getDirectory(pv).resolve(Texts[3]).toString();
		
		outputField = new FilePathField(this, null, null, Texts[32], path, Texts[44], false, false, true);
		outputField.setPrompt(Texts[29]);
		outputField.setValue(path);
		mainPanel.add(outputField, Texts[15]);
		
		JPanel progressWrapper = new JPanel();
		progressWrapper.setLayout(new MigLayout("", Texts[9], Texts[18]));
		
		progressPanel.setLabel(Texts[24]);
		progressPanel.setChecked(false);
		progressPanel.setValue(0);
		progressWrapper.add(progressPanel, Texts[19]);
		
		mainPanel.add(progressWrapper, Texts[22]);
		
		JPanel buttonPanel = new JPanel();
		FlowLayout flowLayout = (FlowLayout) buttonPanel.getLayout();
		flowLayout.setVgap(0);
		flowLayout.setHgap(0);
		mainPanel.add(buttonPanel, Texts[38]);
		
		JPanel modePanel = new JPanel();
		modePanel.setBorder(new TitledBorder(null, Texts[31], TitledBorder.LEADING, TitledBorder.TOP, null, null));
		buttonPanel.add(modePanel);
		
		modeGroup.add(recordButton);
		recordButton.setBounds(new Rectangle(2, 2, 2, 2));
		modePanel.add(recordButton);
		recordButton.setPreferredSize(new Dimension(100, 100));
		recordButton.setToolTipText(Texts[39]);
		
		recordButton.setIcon(IconLoader.load(Texts[47], Texts[7], 100));
		recordButton.setSelectedIcon(IconLoader.load(Texts[37], Texts[42], 100));
		recordButton.addActionListener(event -> toggleRecording());
		
		modeGroup.add(pauseButton);
		pauseButton.setBounds(new Rectangle(2, 2, 2, 2));
		modePanel.add(pauseButton);
		pauseButton.setPreferredSize(new Dimension(100, 100));
		pauseButton.setToolTipText(Texts[43]);
		
		pauseButton.setIcon(IconLoader.load(Texts[37], Texts[8], 100));
		pauseButton.setSelectedIcon(IconLoader.load(Texts[37], Texts[0], 100));
		pauseButton.addActionListener(event -> pauseRecording());
		
		modeGroup.add(finalizeButton);
		finalizeButton.setBounds(new Rectangle(2, 2, 2, 2));
		modePanel.add(finalizeButton);
		finalizeButton.setPreferredSize(new Dimension(100, 100));
		finalizeButton.setToolTipText(Texts[5]);
		
		finalizeButton.setIcon(IconLoader.load(Texts[37], Texts[41], 100));
		finalizeButton.setPressedIcon(IconLoader.load(Texts[37], Texts[4], 100));
		finalizeButton.addActionListener(event -> finalizeRecording());
		
		JPanel buttonBar = new JPanel();
		getContentPane().add(buttonBar, Texts[20]);
		
		buttonBar.setLayout(new MigLayout("", Texts[12], Texts[10]));
		
		JButton closeButton = new JButton(Texts[34]);
		closeButton.setActionCommand(Texts[1]);
		closeButton.addActionListener(event -> closeDialog());
		buttonBar.add(closeButton, Texts[36]);
		
		// Passing null applies the READY layout to the starting state without changing it.
		setState(null);
		// The dialog is shown from within the constructor, so it is already visible when
		// construction returns.
		setVisible(true);
	}

	private void selectSource(CaptureSource source) {
		// Nothing changes until a recording has created the recorder, so picking a source before
		// that only changes the combo.
		if (recorder == null || recorder.getSource().equals(source)) {
			return;
		}

		recorder.setSource(source);
	}

	/**
	 * A null argument re-applies the current state; any other value replaces it first.
	 */
	private void setState(CaptureState state) {
		if (state != null) {
			this.state = state;
		}
		
		// The pause button is hidden on every call, whatever the state.
		pauseButton.setVisible(false);
		
		switch (this.state) {
			// ready to start
			case READY:
				sourceCombo.setEnabled(true);
				outputField.setEnabled(true);
				
				recordButton.setEnabled(true);
				pauseButton.setEnabled(false);
				finalizeButton.setEnabled(false);
				
				recordButton.setSelected(false);
				pauseButton.setSelected(false);
				finalizeButton.setSelected(false);
				break;
			case RECORDING:
				recordButton.setEnabled(true);
				recordButton.setDisabledIcon(recordButton.getSelectedIcon());
				
				pauseButton.setEnabled(true);
				finalizeButton.setEnabled(true);
				
				recordButton.setSelected(true);
				pauseButton.setSelected(false);
				finalizeButton.setSelected(false);
				
				outputField.setEnabled(false);
				break;
			case PAUSED:
				recordButton.setEnabled(true);
				pauseButton.setEnabled(false);
				finalizeButton.setEnabled(true);
				
				recordButton.setSelected(false);
				pauseButton.setSelected(true);
				finalizeButton.setSelected(false);
				break;
			case REINITIALIZING:
				progressPanel.setValue(0);
				progressPanel.setChecked(false);
				
				recordButton.setEnabled(false);
				pauseButton.setEnabled(false);
				finalizeButton.setEnabled(false);
				
				recordButton.setSelected(false);
				pauseButton.setSelected(false);
				finalizeButton.setSelected(false);
				
				// Recursive call: once the controls are reset, the dialog returns to READY with
				// the source and output controls enabled again.
				setState(CaptureState.READY);
				break;
			case FINALIZING:
				progressPanel.setVisible(true);
				progressPanel.setBusy(true);
				
				// Disables every button in modeGroup and the source combo while the recorder
				// finishes.
				setControlsEnabled(false);

				recordButton.setDisabledIcon(recordButton.getIcon());
				recordButton.setSelected(false);
				pauseButton.setSelected(false);
				finalizeButton.setSelected(false);
				break;
			default:
				Log.LOGGER.error(Texts[40]);
				break;
		}

		revalidate();
		repaint();
	}
	
	private void toggleRecording() {
		// A failed start leaves the state unchanged and clears the group, so the record toggle
		// does not stay pressed.
		if (startRecording()) {
			setState(CaptureState.RECORDING);
			return;
		}

		// recording did not start, deselect the button
		modeGroup.clearSelection();
	}

	private boolean startRecording() {
		Path output = outputField.getPath();
		
		// If the path is a directory, a name is built inside it from Texts[35], a counter and
		// Texts[16] in lower case; i=0 adds no number and i=1 adds "1", and the loop stops at the
		// first name that does not exist yet.
		if (output.toFile().isDirectory()) {
			int i = 0;
			File win = null;

			do {
				String incr = i == 0 ? "" : String.valueOf(i);
				String name = output.toString() + "" + Texts[35] + incr + "" + Texts[16].toLowerCase();

				win = new File(name);
				i++;
			} while (win.exists());

			output = Paths.get(win.toString());
		} else if (output.toFile().exists()) {
			int i = 0;
			File win = null;
			
			do {
				win = new File(FilenameUtils.getFullPath(output.toString()) + "" +
							FilenameUtils.getBaseName(output.toString()) + (i == 0 ? "" : String.valueOf(i)) + 
							Texts[45]);
				i++;
			} while (win.exists());

			output = Paths.get(win.toString());
		} else if (!FilenameUtils.getExtension(output.toString()).equalsIgnoreCase(Texts[48])) {
			if ("".equals(FilenameUtils.getExtension(output.toString()))) {
				JOptionPane.showMessageDialog(this, 
						Texts[25], 
						Texts[13], 
						JOptionPane.ERROR_MESSAGE);
				return false;
			}

			output = Paths.get(FilenameUtils.getFullPath(output.toString()) + 
							FilenameUtils.getBaseName(output.toString()) +
							Texts[6]);
		}

		// Runs with each progress value from the Recorder; at 100 or more it resets the dialog
		// through REINITIALIZING.
		Consumer<Float> percentConsumer = (fp) -> {
			progressPanel.setProgress(fp.floatValue());

			if (fp >= 100f) {
				setState(CaptureState.REINITIALIZING);
			}
		};

		// A Recorder is made only when none exists; while one is active this method returns false
		// and toggleRecording clears the selection.
		if (recorder == null) {
			recorder = new Recorder(sourceMap.get(sourceCombo.getSelectedItem().toString()), percentConsumer);
			return recorder.start(output);
		}
		
		return false;
	}
	
	private void finalizeRecording() {
		// clear selection
		modeGroup.clearSelection();

		// finalize the recording
		if (finishRecording()) {
			setState(CaptureState.FINALIZING);
		}
	}

	private boolean finishRecording() {
		if (recorder.finish()) {
			// Cleared only on success, so the next start builds a new Recorder with the current
			// source.
			recorder = null;
			return true;
		}

		// failed to finish
		return false;
	}

	private void pauseRecording() {
		setState(CaptureState.PAUSED);
		// The result of canResume is not used here.
		canResume();
	}

	private boolean canResume() {
		return false;
	}

	private void closeDialog() {
		// Sets the field directly without setState, so the controls are not refreshed here.
		state = CaptureState.READY;

		if (recorder != null) {
			recorder.finish();
		}

		// Hides the dialog rather than disposing it; DISPOSE_ON_CLOSE only applies when the window
		// itself is closed.
		setVisible(false);
	}
	
	private void setControlsEnabled(boolean flag) {
		// Goes over the three mode buttons registered in modeGroup by the constructor.
		Enumeration<AbstractButton> elements = modeGroup.getElements();
		
		while (elements.hasMoreElements()) {
			AbstractButton component = elements.nextElement();
			component.setEnabled(flag);
		}
		
		sourceCombo.setEnabled(flag);
	}

	public static void setFlowKey(int key) {
		CaptureDialog.flowKey = key;
	}

	public static int getFlowKey() {
		return flowKey;
	}

	// 66 while no key is set, 0 otherwise
	public static int getFlowGuard() {
		if (getFlowKey() == 0) {
			return 66;
		}
		return 0;
	}
}
