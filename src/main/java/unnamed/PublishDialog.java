/*
 * A modal Swing dialog that edits a Document2's name, description, date, target and mode, then
 * moves it through design, compile and publish states using the shared PatchManager singleton.
 * Field edits mark the dialog dirty. The edit button writes the fields back with refresh(true),
 * and the action button then acts on the model's state: it compiles asynchronously, copies the
 * compile directory to a chosen folder, or marks the model compiled. The phase field is 1 while a
 * compile runs, 2 after a compile or publish and 0 otherwise. updateControls derives every
 * button's enabled state from phase, dirty, locked and whether this model is PatchManager's
 * current one.
 */
package unnamed;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CompletableFuture;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FileUtils;
import org.jdesktop.swingx.JXDatePicker;

/**
 * KeyHandler is satisfied by reporting every key event as handled.
 */
public class PublishDialog extends JDialog implements KeyHandler {

	/**
	 * Holds table entry 27, which resolvePublishPath also appends when the chosen folder is the
	 * default home.
	 */
	private static final String SUBFOLDER_NAME;
	private static final long serialVersionUID = 1L;

	/**
	 * Transient, so the model is not written out if the dialog is serialized.
	 */
	private transient Document2 model;
	private JTextField nameField;
	private JTextArea descriptionField;
	private JXDatePicker datePicker;
	private JComboBox<String> targetCombo;

	private JButton closeButton;
	private JButton editButton;
	private JButton actionButton;

	private boolean confirmed = false;
	/**
	 * Mirrors the model's state and is written only by setState.
	 */
	private State state;
	private JComboBox<String> modeCombo;
	private Mode mode;
	/**
	 * Set by setState, startPublish and closeDialog; 1 disables most controls and turns the close
	 * button into a cancel for the running compile.
	 */
	private int phase = 0;
	private JLabel statusLabel;
	/**
	 * True while field edits have not been written back, which keeps the action button disabled
	 * and the edit button enabled.
	 */
	private boolean dirty = false;
	/**
	 * Set after a confirmed compile launch and cleared by finishEdit or a successful compile;
	 * while set, close stays disabled outside phase 1.
	 */
	private boolean locked = false;
	private JButton compileButton;
	/**
	 * Remembers PatchManager's batch mode across a compile so that finishSession can restore it.
	 */
	private boolean snapshot;

	/**
	 * Written once by the static initializer; every lookup relies on fixed indexes into it.
	 */
	private static final String[] strings;

	// Decodes the string table
	static {
		final String[] decoded = new String[69];
		Arrays.fill(decoded, "");
		int count = 0;
		String data = "";
		int dataLength = data.length();
		// The first part's length comes from this initial value; each later length is read from
		// the character that follows the previous part.
		char partLength = '%';
		int key = 89;
		boolean lastBlock = false;
		int pos = -1;
		while (dataLength > 0) {
			pos++;
			// The pre-increment steps past the length character, so each part starts right after
			// it.
			final String part = data.substring(pos, pos + partLength);
			final char[] chars = part.toCharArray();
			int index = 0;
			do {
				final int mask;
				// The mask cycles with the position modulo seven, and positions five and six share
				// the default mask.
				switch (index % 7) {
				case 0:
					mask = 24;
					break;
				case 1:
					mask = 84;
					break;
				case 2:
					mask = 4;
					break;
				case 3:
					mask = 42;
					break;
				case 4:
					mask = 82;
					break;
				default:
					mask = 102;
					break;
				}
				// XOR with key ^ mask is its own inverse, so the same loop both encodes and
				// restores a part.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += partLength;
			if (pos < dataLength) {
				partLength = data.charAt(pos);
				continue;
			}
			// Once the first data string is used up, a second string is read with its own first
			// length and key; lastBlock ends the loop after that string.
			if (lastBlock) {
				break;
			}
			data = "";
			dataLength = data.length();
			partLength = '\u0014';
			key = 109;
			lastBlock = true;
			pos = -1;
		}
		strings = decoded;
		SUBFOLDER_NAME = strings[27];
	}

	public Document2 getModel() {
		return model;
	}

	/**
	 * Action stays off until finishEdit saves the edits; compile needs a mode other than DISABLED.
	 */
	private void markDirty() {
		dirty = true;
		editButton.setEnabled(true);
		actionButton.setEnabled(false);
		compileButton.setEnabled(mode != Mode.DISABLED);
	}

	/**
	 * The dialog is modal for the whole application, so showModal's setVisible call blocks until
	 * it is hidden.
	 */
	public PublishDialog(final Window window, final Document2 model) {
		super(window, Messages.get(strings[21], new Object[0]), ModalityType.APPLICATION_MODAL);
		this.model = model;

		getContentPane().setLayout(new MigLayout("", strings[67], strings[26]));

		final JLabel nameLabel = new JLabel(Messages.get(strings[4], new Object[0]));
		getContentPane().add(nameLabel, strings[17]);

		nameField = new JTextField();

		getContentPane().add(nameField, strings[51]);
		final String lang = OptionsDialog2.getLanguage();

		final JLabel descriptionLabel = new JLabel(Messages.get(strings[1], new Object[0]));
		getContentPane().add(descriptionLabel, strings[54]);

		descriptionField = new JTextArea();
		descriptionField.setFont(descriptionLabel.getFont());
		descriptionField.setLineWrap(true);
		descriptionField.setWrapStyleWord(true);

		final JScrollPane scrollPane = new JScrollPane(descriptionField);
		getContentPane().add(scrollPane, strings[14]);

		final JLabel dateLabel = new JLabel(Messages.get(strings[58], new Object[0]));
		getContentPane().add(dateLabel, strings[59]);

		datePicker = new JXDatePicker();
		getContentPane().add(datePicker, strings[19]);

		final JLabel targetLabel = new JLabel(Messages.get(strings[28], new Object[0]));
		getContentPane().add(targetLabel, strings[37]);

		// NONE is left out, so combo index i stands for the constant that follows NONE's position
		// by i.
		final Vector<String> targets = new Vector<>(Target.values().length);
		for (final Target t : Target.values()) {
			if (t != Target.NONE) {
				targets.add(t.getLabel());
			}
		}

		targetCombo = new JComboBox<>(targets);
		getContentPane().add(targetCombo, strings[31]);

		final JLabel modeLabel = new JLabel(Messages.get(strings[39], new Object[0]));
		getContentPane().add(modeLabel, strings[25]);

		// The order here must match the index cases in getSelectedMode and setMode: 0 is DISABLED,
		// 1 is DEMO_PATCH and 2 is DEMO_HQ_FLATTEN.
		final Vector<String> modes = new Vector<>();
		modes.add(Messages.get(strings[60], new Object[0]));
		modes.add(Messages.get(strings[45], new Object[0]));
		modes.add(Messages.get(strings[18], new Object[0]));

		modeCombo = new JComboBox<>(modes);
		getContentPane().add(modeCombo, strings[43]);

		final JLabel statusTitleLabel = new JLabel(Messages.get(strings[48], new Object[0]));
		getContentPane().add(statusTitleLabel, strings[56]);

		statusLabel = new JLabel(strings[62]);
		getContentPane().add(statusLabel, strings[40]);

		compileButton = new JButton(Messages.get(strings[33], new Object[0]));
		getContentPane().add(compileButton, strings[46]);
		compileButton.addActionListener(e -> runCompile());

		editButton = new JButton();
		editButton.setIcon(IconLoader.load(strings[53], strings[66], 12));
		getContentPane().add(editButton, strings[55]);

		actionButton = new JButton(Messages.get(strings[9], new Object[0]));
		getContentPane().add(actionButton, strings[22]);

		closeButton = new JButton();
		closeButton.setIcon(IconLoader.load(strings[8], strings[35], 12));
		getContentPane().add(closeButton, strings[64]);
		// pack runs before setLocationRelativeTo so the final size is known when the dialog is
		// placed.
		pack();

		setLocationRelativeTo(window);

		// The model is loaded before bindListeners, so filling the fields does not fire markDirty.
		refresh(false);

		bindListeners();
		if (!Checks.isConfigured()) {
			OptionsDialog2.setLanguage("");
		}
	}

	/**
	 * Returns false if the launcher is declined. Otherwise it locks closing and reopens a model
	 * edit in DESIGN at phase 0, which a later finishEdit ends.
	 */
	private boolean runCompile() {
		if (ToolLauncher.showModal(SwingUtilities.getWindowAncestor(this), getSelectedMode(), false)) {
			releaseModel();
			locked = true;
			setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			prepareDesign();
			updateButtons();

			updateControls();
			return true;
		}
		return false;
	}

	/**
	 * Tells PatchManager that exactly this one model changed, passing false as its flag.
	 */
	public static void releaseModels(final Document2 model) {
		PatchManager.getInstance().modelsChanged(Arrays.asList(model), false);

	}

	private void releaseModel() {
		releaseModels(model);
	}

	private void prepareDesign() {
		// Forces dirty so the edit button must be used before the action button becomes available
		// again.
		dirty = true;
		model.beginEdit();
		setState(State.DESIGN, 0);
	}

	private void bindListeners() {

		ComponentUtil.addChangeListener(nameField, e -> markDirty());
		ComponentUtil.addChangeListener(descriptionField, e -> markDirty());
		datePicker.addActionListener(e -> markDirty());
		targetCombo.addActionListener(e -> markDirty());
		modeCombo.addActionListener(e -> {
			getSelectedMode(); // updates the mode field from the combo
			markDirty();
		});
		editButton.addActionListener(e -> finishEdit());
		actionButton.addActionListener(e -> performAction());
		closeButton.addActionListener(e -> closeDialog());
	}

	/**
	 * The save in refresh(true) runs between beginEdit and endEdit. Setting confirmed makes
	 * showModal return true.
	 */
	private void finishEdit() {
		model.beginEdit();
		locked = false;
		refresh(true);
		releaseModel();
		model.endEdit();
		confirmed = true;

	}

	/**
	 * Acts on the model's state rather than the cached state field. The results of the called
	 * methods are not checked, and the controls are always recomputed afterwards.
	 */
	private void performAction() {
		final String lang = OptionsDialog2.getLanguage();
		switch (model.getState()) {
		case DESIGN:
			startPublish();
			if (lang == null) {
				break;
			}
		case COMPILED:
			publish();
			if (lang == null) {
				break;
			}
		case PUBLISHED:
			markCompiled();
			break;
		}
		updateControls();
	}

	private void closeDialog() {
		final String lang = OptionsDialog2.getLanguage();
		// Outside a running compile the dialog is simply hidden; during phase 1 the compile is
		// cancelled and phase returns to 0.
		if (phase != 1) {
			setVisible(false);
			if (lang == null) {
				return;
			}
		}
		PatchManager.getInstance().cancel();
		phase = 0;
	}

	private void updateButtons() {
		final String lang = OptionsDialog2.getLanguage();
		final State state = getState();

		String text = null, cancelText;
		ImageIcon icon = null;
		final String editText = Messages.get(strings[11], new Object[0]);

		// During phase 1 the close button gets the cancel wording and the action button gets the
		// in-progress text and icon.
		cancelText = Messages.get(phase == 1 ? strings[63] : strings[47], new Object[0]);
		if (phase == 1) {
			text = Messages.get(strings[30], new Object[0]);
			icon = IconLoader.load(strings[65], strings[41], 16);
		}
		if (phase != 1 || lang != null) {
			switch (state) {
			case DESIGN:
				text = Messages.get(strings[16], new Object[0]);
				icon = IconLoader.load(strings[68], strings[5], 16);
				if (lang == null) {
					break;
				}
			case COMPILED:
				text = Messages.get(strings[57], new Object[0]);
				icon = IconLoader.load(strings[8], strings[34], 16);
				if (lang == null) {
					break;
				}
			case PUBLISHED:
				text = Messages.get(strings[29], new Object[0]);
				icon = IconLoader.load(strings[23], strings[12], 16);
				if (lang == null) {
					break;
				}
			default:
				text = "";
				icon = IconLoader.load(strings[61], "", 16);
			}
		}
		actionButton.setText(text);
		actionButton.setIcon(icon);
		editButton.setText(editText);
		closeButton.setText(cancelText);
		compileButton.setIcon(IconLoader.load(strings[13], strings[7], 16));

	}

	private Target selectedTarget() {
		// The +1 undoes the skipped NONE, so it matches the constructor's list only if NONE is the
		// first Target constant; combo index 0 maps to values()[1].
		return Target.values()[targetCombo.getSelectedIndex() + 1];
	}

	private State getState() {
		return state;
	}

	/**
	 * Besides returning the mode, this writes it into the mode field, which markDirty and
	 * updateControls read.
	 */
	private Mode getSelectedMode() {
		final String lang = OptionsDialog2.getLanguage();
		switch (modeCombo.getSelectedIndex()) {
		case 1:
			mode = Mode.DEMO_PATCH;
			if (lang == null) {
				break;
			}
		case 2:
			mode = Mode.DEMO_HQ_FLATTEN;
			if (lang == null) {
				break;
			}
		default:
			mode = Mode.DISABLED;
			break;
		}
		return mode;
	}

	private void setMode(final Mode mode) {
		final String lang = OptionsDialog2.getLanguage();
		// Any change of mode discards PatchManager's existing compilation before the combo is
		// synced.
		if (this.mode != mode) {
			PatchManager.getInstance().resetCompilation();
		}
		this.mode = mode;
		switch (this.mode) {
		case DEMO_PATCH:
			if (lang == null) {
				modeCombo.setSelectedIndex(1);
				break;
			}
		case DEMO_HQ_FLATTEN:
			if (lang == null) {
				modeCombo.setSelectedIndex(2);
				break;
			}
		case DISABLED:
		default:
			modeCombo.setSelectedIndex(0);
			break;
		}
	}

	@Override
	public boolean handleKeyEvent(final KeyEvent e) {
		return true;
	}

	/**
	 * AppContext is told about the open dialog around the blocking setVisible call. The result is
	 * the confirmed flag, which finishEdit sets and a successful compile clears.
	 */
	public boolean showModal() {
		AppContext.getInstance().dialogOpened();
		setVisible(true);
		AppContext.getInstance().dialogClosed();
		return confirmed;
	}

	/**
	 * With save true the fields are written into the model, and a detected change sends the state
	 * back to DESIGN. With save false the fields are filled from the model. Either way dirty is
	 * reset to the locked value.
	 */
	private void refresh(final boolean save) {
		final String lang = OptionsDialog2.getLanguage();
		if (save) {
			model.setName(nameField.getText());
			model.setDescription(descriptionField.getText());
			model.setDate(datePicker.getDate());
			model.setTarget(selectedTarget());

			if (model.hasChanged()) {
				setState(State.DESIGN, 0);
			}
			model.setMode(getSelectedMode());
			if (lang == null) {
				dirty = locked;
				updateButtons();
				updateControls();
				return;
			}
		}
		nameField.setText(model.getName());
		descriptionField.setText(model.getDescription());
		datePicker.setDate(model.getDate());
		setTarget(model.getTarget());

		mode = model.getMode();
		setMode(mode);

		setState(model.getState(), phase);

		dirty = locked;
		updateButtons();
		updateControls();
	}

	private void setTarget(final Target target) {
		model.setTarget(target);
		// Inverse of selectedTarget: ordinal 1 selects combo index 0.
		targetCombo.setSelectedIndex(target.ordinal() - 1);
	}

	/**
	 * The second argument becomes the new phase. The status label shows the state's own label only
	 * when this model is PatchManager's current model, and a fixed message otherwise.
	 */
	private void setState(final State state, final int i) {
		final String lang = OptionsDialog2.getLanguage();
		phase = i;
		this.state = state;
		model.setState(state);
		if (model == PatchManager.getInstance().getCurrentModel()) {
			statusLabel.setText(this.state.getLabel());
			if (lang == null) {
				return;
			}
		}
		statusLabel.setText(Messages.get(strings[49], new Object[0]));
	}

	private void updateControls() {
		// Example: at phase 0 with dirty false, the action button is enabled only if this model is
		// current; at phase 1 close is enabled only while PatchManager is not busy.
		final boolean inu = phase != 1;
		ComponentUtil.setEnabledRecursive(this, inu);
		editButton.setEnabled(inu && dirty);
		compileButton.setEnabled(inu && mode != Mode.DISABLED);
		actionButton.setEnabled(model == PatchManager.getInstance().getCurrentModel() && inu && !dirty);
		closeButton.setEnabled((phase == 1 && !PatchManager.getInstance().isBusy()) || (inu && !locked));
	}

	private CompletableFuture<Result> startPublish() {
		// While a compile is already running, an asynchronously completed SKIPPED result is
		// returned instead of starting another.
		if (phase == 1) {
			return CompletableFuture.supplyAsync(() -> Result.SKIPPED);
		}
		final PatchManager patchManager = PatchManager.getInstance();
		// A compile still running from elsewhere is aborted, cancelled and reset before the
		// pending-model confirmation is shown.
		if (patchManager.isRunning()) {
			Log.LOGGER.error(strings[52]);
			patchManager.abort(true, true, this);
			patchManager.cancel();
			patchManager.reset();
		}
		final Set<?> models = patchManager.getPendingModels();
		if (JOptionPane.showConfirmDialog(this, Messages.get(strings[3], models.size()),
				Messages.get(strings[15], 3),
				JOptionPane.OK_CANCEL_OPTION) == JOptionPane.CANCEL_OPTION) {
			return null;
		}

		// Publishing needs DEMO_HQ_FLATTEN, so any other mode is switched, recompiled through
		// runCompile and saved with finishEdit; a declined launch ends with null.
		if (getSelectedMode() != Mode.DEMO_HQ_FLATTEN) {
			setMode(Mode.DEMO_HQ_FLATTEN);
			if (!runCompile()) {
				return null;
			}
			finishEdit();
		}
		// Batch mode is forced on for the compile and restored from snapshot in finishSession.
		snapshot = patchManager.isBatchMode();
		patchManager.setBatchMode(true);

		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		phase = 1;
		// Phase 1 is set before refresh, so the refreshed controls are already disabled for the
		// compile.
		refresh(true);
		// Both completion handlers run through SwingUtilities::invokeLater, so they update the
		// dialog on the event dispatch thread.
		return patchManager.compile((Set) null).thenApplyAsync(result -> {
			final String lang = OptionsDialog2.getLanguage();
			if (result == Result.SUCCESS) {
				onCompileSuccess();
				if (lang == null) {
					return result;
				}
			}
			resetToDesign();
			return result;

		}, SwingUtilities::invokeLater).exceptionallyAsync(e -> {
			Log.LOGGER.error(strings[42]);
			Log.LOGGER.error(Log.stackTrace(e));
			// A failure after phase 2 has been reached keeps the compiled state; an earlier
			// failure falls back to DESIGN.
			if (phase < 2) {
				resetToDesign();
			}
			return Result.SKIPPED;
		}, SwingUtilities::invokeLater);
	}

	private void resetToDesign() {
		setState(State.DESIGN, 0);
		finishSession();
	}

	/**
	 * Phase 2 and cleared model changes mark the compile as current. The publish offer is queued
	 * so it runs after this handler returns.
	 */
	private void onCompileSuccess() {
		setState(State.COMPILED, 2);
		locked = false;
		dirty = false;
		model.resetChanges();
		finishSession();
		confirmed = false;
		if (JOptionPane.showConfirmDialog(this, Messages.get(strings[50], new Object[0]), Messages.get(strings[0], new Object[0]),
				JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
			SwingUtilities.invokeLater(() -> publish());
		}
	}

	/**
	 * Reverses the compile setup: it restores batch mode, releases the model, allows the window to
	 * close again and refreshes both the controls and PatchManager.
	 */
	private void finishSession() {
		PatchManager.getInstance().setBatchMode(snapshot);
		releaseModel();
		setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		updateButtons();
		updateControls();
		PatchManager.getInstance().refresh();
	}

	private boolean publish() {
		if (phase == 1) {
			return false;
		}

		// Unsaved field edits are written to the model first, so the folder name uses the current
		// name field.
		refresh(true);

		final Path path = resolvePublishPath();
		if (path == null) {
			return false;
		}
		final PatchManager patchManager = PatchManager.getInstance();
		final Path compilePath = patchManager.getCompileDirectory();
		try {
			if (!DefaultPaths.prepare(path, true)) {
				return false;
			}
			// PUBLISHED is set before the copy, so a failure in the copy or in recording the path
			// drops the state back to COMPILED in the catch.
			setState(State.PUBLISHED, 2);
			// Copies the contents of the compile directory into the target folder, creating it if
			// needed.
			FileUtils.copyDirectory(compilePath.toFile(), path.toFile());
			patchManager.setPublishedPath(path);

			model.setPath(path);

		} catch (final Exception e) {
			setState(State.COMPILED, 2);
			Log.LOGGER.error(strings[38] + compilePath + strings[36] + path);
			Log.LOGGER.error(Log.stackTrace(e));
			releaseModel();
			JOptionPane.showMessageDialog(null, strings[10] + path, "", JOptionPane.ERROR_MESSAGE);

			return false;
		}
		updateButtons();

		final int answer = JOptionPane.showConfirmDialog(null, Messages.get(strings[32], strings[6], strings[2], path), "",
				JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
		// A YES answer hands the published folder to FileDeleter.
		if (answer == JOptionPane.YES_OPTION) {
			FileDeleter.delete(path);
		}
		return true;
	}

	private boolean markCompiled() {
		// Refused while a compile is running; otherwise it records COMPILED at phase 2 and saves
		// the fields.
		if (phase == 1) {
			return false;
		}
		setState(State.COMPILED, 2);
		refresh(true);
		return true;
	}

	/**
	 * Returns null if the model has no entries, there is no profile, the chooser is cancelled,
	 * appending the subfolder fails or the normalized path is rejected by DefaultPaths.isValid.
	 */
	public Path resolvePublishPath() {

		final List<?> list = model.getEntries();
		if (list.isEmpty()) {
			return null;
		}
		final Profile profile = AppContext2.getInstance().getProfile();
		if (profile == null) {
			Log.LOGGER.error(strings[20]);
			return null;
		}
		Path home = profile.getHomePath();
		final Path defaultHome = profile.getDefaultHomePath();
		// The chooser starts at the profile's home path, or at the default home when that path is
		// unset.
		if (Lists.isUnset(home)) {
			home = defaultHome;
		}
		Path ok = FileChooser.chooseDirectory(Messages.get(strings[44], new Object[0]),
				home, this);
		if (ok == null) {
			return null;
		}
		try {
			// The folder is named after the model; if resolving the name throws, a fixed fallback
			// name from the table is used.
			ok = ok.resolve(model.getName());
		} catch (final Exception e) {
			Log.LOGGER.error(Log.stackTrace(e));
			ok = ok.resolve(strings[24]);
		}
		// When the resolved folder is exactly the default home, a subfolder is appended so the
		// default home itself is not used as the target.
		if (ok.equals(defaultHome)) {
			try {
				ok = ok.resolve(strings[27]);
			} catch (final Exception e) {
				Log.LOGGER.error(Log.stackTrace(e));
				return null;
			}
		}
		ok = AppPaths.normalize(ok);

		if (!DefaultPaths.isValid(ok)) {
			ok = null;
		}
		return ok;
	}

}
