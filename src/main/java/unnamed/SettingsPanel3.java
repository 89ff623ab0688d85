/*
 * Builds a Swing settings panel from three option groups and two hand-built sections of check
 * boxes and spinners, and moves values between those controls and the shared Pulse, Offset,
 * EditorContext and controller state. Each section registers a Binding that pairs a load action
 * (model to controls) with a store action (controls to model). apply and save go through the
 * groups first and then the bindings, and they stop before the bindings if any group refuses.
 * Every control change runs the optional onChange callback and recomputes the pending count, which
 * validateAndSave checks before saving. When a language is set, apply, save and totalCount take
 * the first group and the first binding unconditionally, so both lists must be non-empty by then.
 */
package unnamed;

import annotations.NotNull;
import annotations.Nullable;
import model.Item;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class SettingsPanel3 extends JPanel  {

	private static final long serialVersionUID = 4624285160587398383L;

    /**
     * Bounds for the four integer spinners, also passed to their tooltip messages.
     */
    private static final int maxValue = 40;
    private static final int minValue = 1;

	/**
	 * May be null; the same callback is handed to each OptionGroup.
	 */
	@Nullable
	protected Runnable onChange;

    /**
     * Cleared and refilled by addDefaultGroups, so after construction it holds the Offset, Pulse
     * and Tilt groups in that order.
     */
    @NotNull
    protected List<OptionGroup> groups = new ArrayList<>();
    
    /**
     * One entry per hand-built section, left section first and right section second.
     */
    @NotNull
    List<Binding> bindings = new ArrayList<>();

    @NotNull
    EditorContext getSettings() {
        return this.settings;
    }

    @NotNull
    AppBase getController() {
        return this.getSettings().getApp();
    }
    

	private JCheckBox smoothBox;
	private JCheckBox negateBox;
	private JCheckBox enabledBox;
	private JCheckBox reverseBox;
	private JCheckBox flagBox;
	private JSpinner delaySpinner;
	private JSpinner limitSpinner;

	private @NotNull EditorContext settings;

	private JSpinner offsetSpinner;

	private JSpinner valueSpinner;

	/**
	 * Holds the last sum of pending counts and is overwritten by every totalCount call.
	 */
	private int total;

	/**
	 * Create the panel.
	 */
	SettingsPanel3(EditorContext editorContext, @Nullable Runnable onChange) {
		super();

		// Fails with NullPointerException on a null context before any control reads it.
		this.settings = Objects.requireNonNull(editorContext);

		this.onChange = onChange;
		setLayout(new MigLayout("", strings[45], strings[35]));
		
		JScrollPane scrollPane = new JScrollPane();
		add(scrollPane, strings[38]);
		
		JPanel scrollPanel = new JPanel();
		scrollPane.setViewportView(scrollPanel);
		scrollPanel.setLayout(new MigLayout(strings[3], strings[35], strings[9]));

		// Cleared before the sections add theirs, so the left binding is at index 0 and the right
		// one at index 1.
		bindings.clear();
		// The groups go into the scroll panel ahead of the left and right sections, so they are
		// laid out first.
		this.addDefaultGroups(scrollPanel);

		JPanel leftPanel = this.createLeftPanel();
		scrollPanel.add(leftPanel);

		JPanel rightPanel = this.createRightPanel();

		scrollPanel.add(rightPanel);

		// Runs once both sections exist, because apply expects groups and bindings to be filled; a
		// refusing group goes unreported here.
		this.applyQuietly();
	}



	/**
	 * Clearing first keeps a repeated call from doubling the entries; the call order fixes Offset
	 * as the group taken unchecked when a language is set.
	 */
	protected void addDefaultGroups(JPanel panel) {
		groups.clear();
		panel.add(addGroup(Offset.getItems(), Offset.getTitle().toString()));
		panel.add(addGroup(Pulse.getItems(), Pulse.getTitle().toString()));
		panel.add(addGroup(Tilt.getItems(), Tilt.getTitle().toString()));
	}
	
	/**
	 * Every control listener calls this; the callback runs before total is recomputed, so it sees
	 * the previous count.
	 */
	private void notifyChanged() {
		if (onChange != null) {
			this.onChange.run();
		}

		this.totalCount();
	}
	
	/**
	 * Both branches add every group exactly once, for example pending counts 0, 2 and 1 give 3.
	 */
	protected int totalCount() {
		final String lang = OptionsDialog2.getLanguage();
		total = 0;
		Iterator<OptionGroup> iterator = groups.iterator();
		// with a language set, the first entry is taken without a check
		if (lang != null) {
			total += iterator.next().getPendingCount();
		}
		while (iterator.hasNext()) {
			total += iterator.next().getPendingCount();
		}
		
		return total;
	}
	
	
	/**
	 * Each group shares the panel's callback, so group edits notify the owner directly without
	 * recomputing total.
	 */
	private OptionGroup addGroup( @NotNull List<Item> list, @NotNull String title) {
		OptionGroup group = new OptionGroup(list,title, this.onChange);
		groups.add(group);
		return group;
	}
	
	/**
	 * Groups apply in list order, and the first refusal returns false at once, leaving later
	 * groups and both bindings untouched; binding results are not checked.
	 */
	public boolean apply() {
		final String lang = OptionsDialog2.getLanguage();
		Iterator<OptionGroup> groupIterator = groups.iterator();
		// with a language set, the first entry is taken without a check
		if (lang != null && !groupIterator.next().apply()) {
			return false;
		}
		while (groupIterator.hasNext()) {
			if ( !groupIterator.next().apply()) {
				return false;
			}
		}
		
		Iterator<Binding> bindingIterator = bindings.iterator();
		if (lang != null) {
			bindingIterator.next().apply();
		}
		while (bindingIterator.hasNext()) {
				bindingIterator.next().apply();
		}
		
		return true;
	}

	/**
	 * Mirrors apply: if the second group's save fails, the third group and both bindings are
	 * skipped and false is returned.
	 */
	public boolean save() {
		final String lang = OptionsDialog2.getLanguage();
		Iterator<OptionGroup> groupIterator = groups.iterator();
		// with a language set, the first entry is taken without a check
		if (lang != null && !groupIterator.next().save()) {
			return false;
		}
		while (groupIterator.hasNext()) {
			if ( !groupIterator.next().save()) {
				return false;
			}
		}

		Iterator<Binding> bindingIterator = bindings.iterator();
		if (lang != null) {
			bindingIterator.next().save();
		}
		while (bindingIterator.hasNext()) {
			bindingIterator.next().save();
		}

		return true;
	}




	/**
	 * While any group reports pending entries, this shows a warning over the editor window and
	 * returns false without saving; otherwise it returns save's result.
	 */
	public final boolean validateAndSave() {
	    if (this.hasPending()) {

            JOptionPane
                .showMessageDialog(getSettings().getWindow(),
                        Messages.format(strings[39]),
                        Messages.format(strings[21]),
                        JOptionPane.WARNING_MESSAGE );


	        return false;
        }

		return this.save();

	}

	private boolean hasPending() {
	    // Recomputes the count instead of reading the cached total field.
	    return this.totalCount() > 0;
    }

	/**
	 * apply's result is dropped, so callers get true even when a group refused.
	 */
	public final boolean applyQuietly() {
		this.apply();
		return true;
	}
	
	
	/**
	 * Builds the pulse section and appends its binding; it must run after bindings is cleared.
	 */
	public final JPanel createLeftPanel() {
		JPanel pulisPanel = new JPanel();
		pulisPanel.setBorder(new TitledBorder(UIManager.getBorder(strings[41]), Localizer.translate(strings[17]), TitledBorder.LEADING, TitledBorder.TOP, null));
		pulisPanel.setLayout(new MigLayout("", strings[47], strings[44]));

		smoothBox = new JCheckBox(Localizer.translate(strings[11]));
		// Each control's listener goes through notifyChanged, so edits reach both the callback and
		// the count.
		smoothBox.addActionListener((event)->notifyChanged());

		pulisPanel.add(this.smoothBox, strings[24]);

		final JLabel lblPulseValue = new JLabel(Localizer.translate(strings[14]));
		pulisPanel.add(lblPulseValue, strings[28]);

		this.valueSpinner = new JSpinner();
		this.valueSpinner.setToolTipText(Messages.format(strings[27],SettingsPanel3.minValue,SettingsPanel3.maxValue));
		this.valueSpinner.addChangeListener((event)->notifyChanged());
		// Integer model from minValue to maxValue, starting at 5 with step 1; the delay, offset
		// and limit spinners use the same shape.
		valueSpinner.setModel(new SpinnerNumberModel(5, SettingsPanel3.minValue, SettingsPanel3.maxValue, 1));
		pulisPanel.add(this.valueSpinner, strings[4]);

		this.negateBox = new JCheckBox(Localizer.translate(strings[40]));
		this.negateBox.addActionListener((event)->notifyChanged());
		pulisPanel.add(this.negateBox, strings[26]);

		this.enabledBox = new JCheckBox(Localizer.translate(strings[13]));
		this.enabledBox.setEnabled(true);
		this.enabledBox.addActionListener((event)->notifyChanged());
		pulisPanel.add(this.enabledBox, strings[19]);

		final JLabel lblPause = new JLabel(Localizer.translate(strings[25]));
		pulisPanel.add(lblPause, strings[8]);

		this.delaySpinner = new JSpinner();
		this.delaySpinner.setEnabled(true);
		this.delaySpinner.setToolTipText(Messages.format(strings[15],SettingsPanel3.minValue,SettingsPanel3.maxValue));
		this.delaySpinner.addChangeListener((event)->notifyChanged());

		delaySpinner.setModel(new SpinnerNumberModel(5, SettingsPanel3.minValue, SettingsPanel3.maxValue, 1));

		// The first action loads the controls from current state; the second stores them back.
		this.bindings.add( new Binding(
				()-> {
						this.smoothBox.setSelected(Pulse.getMode() == PulseMode.SMOOTH);
						// The pulse value's sign is split between negateBox and the spinner
						// magnitude: -7 checks negate and shows 7, and getValue rebuilds -7 on
						// store.
						int delay = getDelay();
						this.negateBox.setSelected(delay < 0);
						this.valueSpinner.setValue(Math.abs(delay));
						// Shows settings.delay, or the default when it is 0, as a magnitude.
						this.delaySpinner.setValue(Math.abs(this.getDuration()));
                    	this.enabledBox.setSelected(this.settings.enabledFlag);
					},
				()-> {

					// The store maps the check box to SMOOTH or MANUAL only.
					PulseMode m = this.smoothBox.isSelected()
						? PulseMode.SMOOTH
						: PulseMode.MANUAL;

						Pulse.setMode(m);
						Pulse.setValue(this.getValue());
						// The delaySpinner value goes to both the controller and the context,
						// keeping the two equal.
						int orig = (int) this.delaySpinner.getValue();
					getController().setDelay(orig);
					this.settings.delay = orig;
					this.settings.enabledFlag = this.enabledBox.isSelected();
					getController().setEnabledFlag(this.enabledBox.isSelected());
				})
		);

		pulisPanel.add(this.delaySpinner, strings[20]);
		
		return pulisPanel;
	}
	
	public final JPanel createRightPanel() {
		JPanel offsetPanel = new JPanel();
		offsetPanel.setBorder(new TitledBorder(UIManager.getBorder(strings[22]), Localizer.translate(strings[23]), TitledBorder.LEADING, TitledBorder.TOP, null));
		offsetPanel.setLayout(new MigLayout("",strings[30], strings[43]));


        this.reverseBox = new JCheckBox(Localizer.translate(strings[16]));

        this.reverseBox.addActionListener((event)->notifyChanged());
        
		offsetPanel.add(this.reverseBox, strings[2]);

		final JLabel lblOffset = new JLabel(Localizer.translate(strings[37]));
		offsetPanel.add(lblOffset,strings[33]);
		
		this.offsetSpinner = new JSpinner();
        this.offsetSpinner.setToolTipText(Messages.format(strings[10],SettingsPanel3.minValue,SettingsPanel3.maxValue));
		this.offsetSpinner.addChangeListener((event)->notifyChanged());
		this.offsetSpinner.setModel(new SpinnerNumberModel(5, SettingsPanel3.minValue, SettingsPanel3.maxValue, 1));
		offsetPanel.add(this.offsetSpinner, strings[1]);
		
		this.flagBox = new JCheckBox(Localizer.translate(strings[42]));
		this.flagBox.setEnabled(true);
		this.flagBox.addActionListener((event)->notifyChanged());
		offsetPanel.add(this.flagBox, strings[6]);
		
		final JLabel lblLimit = new JLabel(Localizer.translate(strings[36]));
		offsetPanel.add(lblLimit, strings[5]);
		
		this.limitSpinner = new JSpinner();
        this.limitSpinner.setToolTipText(Messages.format(strings[29],SettingsPanel3.minValue,SettingsPanel3.maxValue));
		this.limitSpinner.setEnabled(true);
        this.limitSpinner.addChangeListener((event)->notifyChanged());
        this.limitSpinner.setModel(new SpinnerNumberModel(5, SettingsPanel3.minValue, SettingsPanel3.maxValue, 1));
		offsetPanel.add(this.limitSpinner, strings[0]);
		
		final JLabel lblScaleFactor = new JLabel(Localizer.translate(strings[32]));
		offsetPanel.add(lblScaleFactor, strings[12]);
		
		final JSpinner scaleSpinner = new JSpinner();
        scaleSpinner.setToolTipText(Messages.format(strings[46],SettingsPanel3.minValue,SettingsPanel3.maxValue));
		scaleSpinner.setEnabled(true);
		scaleSpinner.addChangeListener((event)->notifyChanged());
		// Double model from 0.001 to 40 in steps of 1, seeded from the default scale; no load
		// action sets it from current state.
		scaleSpinner.setModel(new SpinnerNumberModel(AppContext3.getDefaultScale(), 1.0e-3, 40d, 1d));
		offsetPanel.add(scaleSpinner, strings[7]);

		final JSpinner ratioSpinner = new JSpinner();
		// Double model from 0.1 to 10 in steps of 0.2, likewise seeded only from the default.
		ratioSpinner.setModel(new SpinnerNumberModel(AppContext3.getDefaultRatio(), 1.0e-1, 10d, 2d*1.0e-1));

		// This label text is used as is, without translation.
		final JLabel ratioLabel = new JLabel(strings[34]);
		offsetPanel.add(ratioLabel, strings[18]);

		offsetPanel.add(ratioSpinner, strings[31]);
		ratioSpinner.addChangeListener((event)->notifyChanged());

		this.bindings.add( new Binding(
				()-> {
					// A positive offset checks reverseBox; a stored 0 has already been replaced by
					// the default before this test.
					int orig = this.getOffset();
						this.offsetSpinner.setValue(Math.abs(orig));
						this.reverseBox.setSelected(orig > 0);
						this.limitSpinner.setValue(Math.abs(this.getLimit() ));
						this.flagBox.setSelected(this.settings.flag);
				},
				()-> {
					// Reverse checked stores a positive offset and unchecked stores a negative
					// one: spinner 3 stores 3 or -3, which matches the load test.
					int orig = (int) this.offsetSpinner.getValue();

					if (this.reverseBox.isSelected()) {
						Offset.setValue(orig);
					} else {
						Offset.setValue(-orig);
					}

					this.settings.limit = (int) this.limitSpinner.getValue();
					this.getController().setLimit((int) this.limitSpinner.getValue());
					this.settings.flag = this.flagBox.isSelected();
					this.getController().setFlag(this.flagBox.isSelected());

					Pulse.setScale((double) scaleSpinner.getValue());

					// Unboxing to double and then narrowing is needed, because a boxed Double
					// cannot be cast to float directly.
					this.settings.ratio = (float) (double) ratioSpinner.getValue();
				})
		);

		return offsetPanel;
	}

    /**
     * A limit of 0 counts as unset and reads as the default limit.
     */
    private int getLimit() {
        return this.getSettings().limit != 0
            ? this.getSettings().limit
            : AppContext3.getDefaultLimit();
    }

    private int getOffset() {
        // An offset of 0 falls back to the default offset.
        return Offset.getValue() != 0
            ? Offset.getValue()
            : AppContext3.getDefaultOffset();
    }

    /**
     * Applies negateBox's sign to the spinner magnitude: 4 with negate checked gives -4.
     */
    private int getValue() {
        int v= (int) this.valueSpinner.getValue();
        return this.negateBox.isSelected() ? -v : v;
    }

    private int getDelay() {
        // The pulse value is truncated to int, and 0 falls back to the default pulse value.
        return Pulse.getValue() != 0
            ? (int) Pulse.getValue()
            : AppContext3.getDefaultPulseValue();
    }

    private int getDuration() {
        // A delay of 0 falls back to the default delay.
        return this.getSettings().delay != 0
            ? this.getSettings().delay
            : AppContext3.getDefaultDelay();
    }

	/**
	 * Shared table of layout constraints, titles and message keys, indexed throughout the panel.
	 */
	private static final String[] strings;
	static {
		// Sized by the char literal '0', whose code is 48, so indices 0 to 47 exist; every slot
		// starts as the empty string, so no entry the loop leaves unfilled is null.
		String[] t = new String['0'];
		java.util.Arrays.fill(t, "");
		int t_i = 0;
		String s = "";
		int len2 = s.length();
		char c = 14;
		int offs = -1;
		// Reads the source in length-prefixed chunks: after each chunk, the next character gives
		// the length of the following one, and each transformed chunk is interned into the next
		// slot.
		OUT: while(len2 > 0) {
			int r = $(55);
			offs++;
			String s2 = s.substring(offs, offs+c);
			int r3 = -1;
			do {
				int md3 = r3;
				char[] ch3 = s2.toCharArray();
				for (int i = 0, n = ch3.length; i < n; i++) {
					inner_decrypt(ch3, i, r);
				}
				String str = (new String(ch3)).intern();
				switch(md3) {
				case 0:
					t[t_i++] = str;
					offs+= c;
					if (offs < len2) {
						c = s.charAt(offs);
						break;
					}
					break OUT;
				default:
					t[t_i++] = str;
					offs+= c;
					if (offs < len2) {
						c = s.charAt(offs);
						continue OUT;
					}
					s = "";
					len2 = s.length();
					c = 49;
					offs = -1;
					break;
				}
				r = 110;
				offs++;
				s2 = s.substring(offs, offs+c);
				r3 = 0;
			} while(true);
		}
		strings = t;
	}
	/**
	 * Changes one char in place by XOR with r combined with one of seven fixed values chosen by
	 * the index modulo 7.
	 */
	private static void inner_decrypt(char[] s2, int c4, int r) {
		char c = s2[c4];
		int md = c4 % 7;
		int mask = r;
		switch(md) {
			case 0:
				mask = r ^ $(13);
				break;
			case 1:
				mask = r ^ $(99);
				break;
			case 2:
				mask = r ^ $(66);
				break;
			case 3:
				mask = r ^ $(4);
				break;
			case 4:
				mask = r ^ $(86);
				break;
			case 5:
				mask = r ^ $(40);
				break;
			case 6:
				mask = r ^ $(107);
				break;
		}
		s2[c4] = (char) (c ^ mask);
	}
	/**
	 * Returns its argument unchanged.
	 */
	private static int $(int i) {
		return i;
	}
}
