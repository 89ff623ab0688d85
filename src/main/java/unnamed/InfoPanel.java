/*
 * Shows one model item in a Swing panel: a two-column property table with coloured status icons,
 * then a five-column field table, and sometimes a category table after it. Labels, property keys
 * and layout constraints are read by index from a static string table that the static initializer
 * fills when the class loads. rebuild does all the work. It clears contentPanel, sets a fresh
 * MigLayout, works out the row icons from the model's states, picks a row builder by the model's
 * type name, and then appends the field table. setModel, refresh, the constructor and some model
 * events all call rebuild, and rebuild does nothing while no PanelListener is set.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

import net.miginfocom.swing.MigLayout;

/**
 * Gets model changes by registering itself with AppContext in its constructor, and gets its
 * display mode from the PanelListener it is given. Every text and MigLayout constraint it uses is
 * an entry of strings, so changing a label or cell layout means changing the table entry, not
 * these methods.
 */
public class InfoPanel extends JPanel implements ModelListener {

	/**
	 * Assigned from entry 24 after the whole table has been decoded, so it can only be final
	 * because both fields are set inside the same static block.
	 */
	private static final String titleKey;
	/**
	 * Holds 171 entries, looked up by fixed index throughout the class. Any entry that decoding
	 * does not reach keeps the "" that Arrays.fill put there.
	 */
	private static final String[] strings;

	// Info icons
	private ImageIcon iconDefault;
	/**
	 * These icons are loaded in the constructor, in the order full, default, good, warning, bad,
	 * empty. If one load throws, it and every later icon stay null.
	 */
	private ImageIcon iconGood;
	private ImageIcon iconWarning;
	private ImageIcon iconBad;
	private ImageIcon iconFull;
	private ImageIcon iconEmpty;
	/**
	 * Marks "no icon". Because the code compares icons by reference, a null eastIcon makes the
	 * value-row code skip setIcon.
	 */
	private ImageIcon iconNone = null;
	/**
	 * Receives every row. rebuild empties it and gives it a new layout. buildFieldPanel reassigns
	 * it to whatever addFieldRows returns, which is the panel that was passed in.
	 */
	private JPanel contentPanel = new JPanel();
	/**
	 * Stays null until setModel is called. While it is null, rebuild stops after resetting the
	 * layout and the header text.
	 */
	private BaseFeature model = null;
	private HTMLEditorKit editorKit = new HTMLEditorKit();
	/**
	 * Supplies the display mode to rebuild. If it is null, rebuild returns at once and the panel
	 * stays empty.
	 */
	private PanelListener listener = null;
	/**
	 * The five icon fields are reassigned by rebuild before any rows are added. Some branches in
	 * rebuild leave a field untouched, so that field keeps the icon from an earlier rebuild or an
	 * earlier model.
	 */
	private ImageIcon statusIcon = iconBad;
	private ImageIcon stateIcon = iconBad;
	private ImageIcon modeIcon = iconDefault;
	private ImageIcon presenceIcon = iconDefault;
	private ImageIcon lockIcon = iconDefault;
	/**
	 * Chosen by rebuild from the display mode, and shown only by addDetailRows.
	 */
	private String headerText;

	// Decodes the packed string table used throughout this class
	static {
		// Decoding writes segments into consecutive slots starting at 0. Slots past the last
		// decoded segment keep "".
		String[] decoded = new String[171];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		// The first segment is '!' chars long, which is 33. After that, each segment's length is
		// read from the char just before it.
		int partLength = '!';
		int pos = -1;
		// Each char of a segment is XORed with key ^ mask. The second block uses a different key.
		int key = 114;
		boolean lastBlock = false;
		// Each pass decodes one segment of the current block. The loop ends after the second block
		// runs out.
		while (packedLength > 0) {
			pos++;
			// pos was moved onto the segment's first char just above, which skips the length char
			// in front of it.
			char[] chars = packed.substring(pos, pos + partLength).toCharArray();
			int n = 0;
			do {
				int mask;
				// The mask cycles through seven values by char index, so char 7 of a segment uses
				// the same mask as char 0.
				switch (n % 7) {
				case 0:
					mask = 37;
					break;

				case 1:
					mask = 111;
					break;

				case 2:
					mask = 25;
					break;

				case 3:
					mask = 105;
					break;

				case 4:
					mask = 3;
					break;

				case 5:
					mask = 78;
					break;

				default:
					mask = 10;
				}
				// XOR with the same value is its own inverse, so this step turns a packed char
				// back into its text char.
				chars[n] = (char) (chars[n] ^ (key ^ mask));
				n++;
			} while (n < chars.length);
			// Interned, so equal table entries share one String instance.
			decoded[count++] = new String(chars).intern();
			// Moves pos past the segment. Example: the first segment covers chars 0 to 32, so pos
			// becomes 33, the char at 33 gives the next length, and the next pass starts reading
			// at 34.
			if ((pos += partLength) < packedLength) {
				partLength = packed.charAt(pos);
				continue;
			}
			// lastBlock is set only when the second block starts, so the loop decodes two blocks
			// at most.
			if (lastBlock) {
				break;
			}
			// Switch to the second packed block
			packed = "";
			// Resets the length, the first segment length, the position and the key so that the
			// same loop decodes the second block. There, the first segment has a fixed length of 7
			// and uses key 71.
			packedLength = packed.length();
			partLength = 7;
			pos = -1;
			key = 71;
			lastBlock = true;
		}
		// strings is assigned only after decoding finishes, so titleKey below reads a filled
		// table.
		strings = decoded;
		titleKey = strings[24];
	}

	/**
	 * The order matters. The listener must be stored before the first rebuild, or that rebuild
	 * would return without setting the layout. At that point model is still null, so the first
	 * rebuild only builds the empty layout and picks headerText.
	 */
	public InfoPanel(String titleText, ViewSettings2 settings, PanelListener Listener) {
		super();

		listener = Listener;

		// Register for model changes and as a panel of the listener
		AppContext.getInstance().addModelListener(this);
		// A null listener is allowed here, but the panel then shows nothing until a listener is
		// set.
		if (listener != null)
			listener.addPanel(this);

		// Every icon comes from this same first argument, with a size of 16.
		String webFile = strings[114];
		try {
			// Load the status icons
			iconFull = IconLoader.loadIcon(webFile, strings[47], 16);
			iconDefault = IconLoader.loadIcon(webFile, strings[110], 16);
			iconGood = IconLoader.loadIcon(webFile, strings[103], 16);
			iconWarning = IconLoader.loadIcon(webFile, strings[90], 16);
			iconBad = IconLoader.loadIcon(webFile, strings[54], 16);
			iconEmpty = IconLoader.loadIcon(webFile, strings[91], 16);
		} catch (Exception e) {
			// Only the message is logged. Icons not yet loaded stay null, and any row using them
			// shows no image.
			Log.LOGGER.error(strings[92] + e.getMessage());
		}

		// The outer layout holds just the single contentPanel that all rows go into.
		setLayout(new MigLayout(strings[101]));
		
		add(contentPanel, strings[120]);
		model = null;
		// The listener gets this panel as its argument.
		addComponentListener(new ResizeListener(this));

		try {
			// Failures in the first build are logged, not thrown, so construction still completes.
			rebuild();
		} catch (Exception e) {
			Log.LOGGER.error(Log.stackTrace(e));
		}
	}

	/**
	 * Rebuilds with the current model and whatever display mode the listener reports now.
	 */
	public void refresh() {
		rebuild();
	}

	/**
	 * Passing null clears the tables. Passing a model shows its rows straight away, because
	 * rebuild runs synchronously here.
	 */
	public void setModel(BaseFeature modelIn) {
		model = modelIn;
		rebuild();
	}

	/**
	 * Builds the property rows for the first type name in rebuild's dispatch: id, name, two
	 * optional properties and four icon rows. Unlike the other row builders it catches its own
	 * exceptions, so a failure drops only the rows after it and is logged.
	 */
	private void addBasicRows() {
		try {
			// The id and name rows use raw table entries as headers. The other headers go through
			// Messages.format.
			addSimpleRow(strings[33], model.getId());
			addSimpleRow(strings[3], model.getName());
			// Each optional property is fetched twice: once to test it for null and once to turn
			// it into text.
			if (model.getProperty(strings[142]) != null) {
				addSimpleRow(Messages.format(strings[0], new Object[0]), model.getProperty(strings[142]).toString());
			}
			if (model.getProperty(strings[20]) != null) {
				addRow(Messages.format(strings[147], new Object[0]), model.getProperty(strings[20]).toString(), 2, true);
			}

			// The status, state and mode icons use no extra constraint. The presence row passes
			// mode 2 and the flag, which adds both fragments to its value cell's constraint.
			addSimpleIconRow(Messages.format(strings[71], new Object[0]), statusIcon);
			addSimpleIconRow(Messages.format(strings[164], new Object[0]), stateIcon);
			addSimpleIconRow(Messages.format(strings[86], new Object[0]), modeIcon);
			addIconRow(Messages.format(strings[166], new Object[0]), presenceIcon, 2, true);

		} catch (Exception e) {
			Log.LOGGER.error(Log.stackTrace(e));
		}

	}

	/**
	 * Same id, name and optional-property rows as addBasicRows, but only the status and presence
	 * icons follow. Exceptions are not caught here, so they reach rebuild's caller.
	 */
	private void addSiteRows() {
		addSimpleRow(strings[33], model.getId());
		addSimpleRow(strings[3], model.getName());
		if (model.getProperty(strings[142]) != null) {
			addSimpleRow(Messages.format(strings[0], new Object[0]), model.getProperty(strings[142]).toString());
		}
		if (model.getProperty(strings[20]) != null) {
			addRow(Messages.format(strings[147], new Object[0]), model.getProperty(strings[20]).toString(), 2, true);
		}

		addSimpleIconRow(Messages.format(strings[71], new Object[0]), statusIcon);
		// Passes the flag with mode 0, so the value cell's constraint gets only the flag fragment.
		addFlaggedIconRow(Messages.format(strings[166], new Object[0]), presenceIcon, true);

	}

	/**
	 * Same rows as addSiteRows plus a lock icon row.
	 */
	private void addExtendedRows() {
		addSimpleRow(strings[33], model.getId());
		addSimpleRow(strings[3], model.getName());
		if (model.getProperty(strings[142]) != null) {
			addSimpleRow(Messages.format(strings[0], new Object[0]), model.getProperty(strings[142]).toString());
		}
		if (model.getProperty(strings[20]) != null) {
			addRow(Messages.format(strings[147], new Object[0]), model.getProperty(strings[20]).toString(), 2, true);
		}

		addSimpleIconRow(Messages.format(strings[71], new Object[0]), statusIcon);
		addFlaggedIconRow(Messages.format(strings[166], new Object[0]), presenceIcon, true);
		addFlaggedIconRow(Messages.format(strings[56], new Object[0]), lockIcon, true);

	}

	/**
	 * Same row shape as addExtendedRows, but its header texts and tested property keys come from
	 * different table entries.
	 */
	private void addAlternateRows() {
		addSimpleRow(strings[8], model.getId());
		addSimpleRow(strings[133], model.getName());
		if (model.getProperty(strings[26]) != null) {
			addSimpleRow(Messages.format(strings[87], new Object[0]), model.getProperty(strings[142]).toString());
		}
		if (model.getProperty(strings[144]) != null) {
			addRow(Messages.format(strings[156], new Object[0]), model.getProperty(strings[20]).toString(), 2, true);
		}

		addSimpleIconRow(Messages.format(strings[60], new Object[0]), statusIcon);
		addFlaggedIconRow(Messages.format(strings[121], new Object[0]), presenceIcon, true);
		addFlaggedIconRow(Messages.format(strings[119], new Object[0]), lockIcon, true);

	}

	/**
	 * Builds the rows for the two type names that share this layout. Each of three optional rows
	 * is added only when its tested property is non-null, and the value shown is cast to String.
	 */
	private void addDetailRows() {
		addSimpleRow(strings[33], model.getId());
		addSimpleRow(strings[3], model.getName());

		if (model.getProperty(strings[23]) != null) {
			addSimpleRow(Messages.format(strings[128], new Object[0]),
					      (String) model.getProperty(strings[9]));
		}
		if (model.getProperty(strings[58]) != null) {
			addSimpleRow(Messages.format(strings[55], new Object[0]),
					      (String) model.getProperty(strings[150]));
		}
		if (model.getProperty(strings[27]) != null) {
			addFlaggedRow(Messages.format(strings[122], new Object[0]),
					      (String) model.getProperty(strings[107]), true);
		}

		// Shows the mode-dependent headerText that rebuild set before calling this.
		addSimpleRow(Messages.format(strings[167], new Object[0]), headerText);
		addSimpleIconRow(Messages.format(strings[71], new Object[0]), statusIcon);
		// Passes mode 2 without the flag, so only the mode fragment goes into the value cell's
		// constraint.
		addCountedIconRow(Messages.format(strings[89], new Object[0]), stateIcon, 2);
		addIconRow(Messages.format(strings[166], new Object[0]), presenceIcon, 2, true);

	}

	/**
	 * Adds two cells. The header cell is right-aligned and bold with no right border. The value
	 * cell has no left border, so the pair reads as one boxed row. A null content becomes "" and
	 * the value is shown after a leading space.
	 */
	private void addRow(String header, String content, int mode, boolean loc) {
		try {
			JLabel westLabel = new JLabel("");
			JLabel eastLabel = new JLabel("");

			String constraint = "";

			// Without this, a null content would show as the text "null" after the leading space.
			if (content == null) {
				content = "";
			}

			// Column of the header
			westLabel.setText(header);
			westLabel.setOpaque(true);
			westLabel.setBackground(new Color(240, 240, 240));
			// A matte border of 1,1,1,0 leaves out the right edge, and the value cell's 1,0,1,1
			// leaves out the left edge, so the two meet without a double line.
			westLabel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 0, Color.gray));
			westLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			boldLabel(westLabel);
			contentPanel.add(westLabel, strings[168]);

			// Column of the value
			eastLabel.setText(" " + content);
			eastLabel.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 1, Color.gray));
			eastLabel.setOpaque(true);
			eastLabel.setBackground(new Color(240, 240, 240));

			// The flag fragment comes before the mode fragment here. addIconRow adds them in the
			// opposite order.
			if (loc) {
				constraint += strings[84];
			}
			// mode 0 adds no fragment. Example: mode 2 with loc true gives strings[39] +
			// strings[84] + strings[153] + "2".
			if (mode > 0) {
				constraint += strings[153] + (mode);
			}
			contentPanel.add(eastLabel, strings[39] + constraint);
		} catch (Exception e) {
			Log.LOGGER.error(Log.stackTrace(e));
		}
	}

	/**
	 * mode 0 and no flag, so the value cell gets exactly the strings[39] constraint.
	 */
	private void addSimpleRow(String header, String content) {
		try {
			// addRow already catches its own exceptions, so this catch only sees failures outside
			// addRow's body.
			addRow(header, content, 0, false);
		} catch (Exception e) {
			Log.LOGGER.error(Log.stackTrace(e));
		}
	}

	/**
	 * Same as addSimpleRow, but lets the caller choose the flag fragment.
	 */
	private void addFlaggedRow(String header, String content, boolean loc) {
		addRow(header, content, 0, loc);
	}

	/**
	 * Adds a header cell and an icon cell, both in one background colour chosen from the icon. Bad
	 * gives light red (255,220,220), good gives light green (230,255,230), warning gives light
	 * yellow (255,255,230), and anything else gives grey (240,240,240).
	 */
	private void addIconRow(String header, ImageIcon icon, int mode, boolean loc) {
		JLabel westLabel = new JLabel();
		JLabel eastLabel = new JLabel();
		String constraint = "";

		// Column of the header
		westLabel.setText(header);
		westLabel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 0, Color.gray));
		westLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		westLabel.setOpaque(true);
		Color color = new Color(240, 240, 240);
		boldLabel(westLabel);
		// The header cell's constraint here is a different entry from addRow's.
		contentPanel.add(westLabel, strings[46]);

		// Column of the icon
		eastLabel.setIcon(icon);
		eastLabel.setOpaque(true);

		// The checks compare references and later ones override earlier ones. If several icon
		// fields hold the same object, for example all null after a failed load, the warning
		// colour wins.
		if (icon == iconBad) {
			color = new Color(255, 220, 220);
		}
		if (icon == iconGood) {
			color = new Color(230, 255, 230);
		}
		if (icon == iconWarning) {
			color = new Color(255, 255, 230);
		}
		// The header cell is coloured too, so the whole row shows the state.
		westLabel.setBackground(color);
		eastLabel.setBackground(color);
		eastLabel.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 1, Color.gray));
		// Example: mode 2 with loc true gives strings[146] + strings[160] + "2" + strings[43].
		if (mode > 0) {
			constraint += strings[160] + mode;
		}
		if (loc) {
			constraint += strings[43];
		}
		contentPanel.add(eastLabel, strings[146] + constraint);
	}

	/**
	 * An icon row with neither the mode nor the flag fragment.
	 */
	private void addSimpleIconRow(String header, ImageIcon icon) {
		addIconRow(header, icon, 0, false);
	}

	/**
	 * An icon row with only the flag fragment.
	 */
	private void addFlaggedIconRow(String header, ImageIcon icon, boolean loc) {
		addIconRow(header, icon, 0, loc);
	}

	/**
	 * An icon row with only the mode fragment, which is added when mode is above 0.
	 */
	private void addCountedIconRow(String header, ImageIcon icon, int mode) {
		addIconRow(header, icon, mode, false);
	}

	/**
	 * Adds each rule in array order to the editor kit's style sheet. An empty array adds nothing.
	 */
	public void addStyleRules(String[] rules) {
		StyleSheet styles = editorKit.getStyleSheet();
		for (int i = 0, len = rules.length; i < len; i++) {
			styles.addRule(rules[i]);
		}
	}

	/**
	 * Appends the field table to contentPanel: a five-cell header row, then one five-cell row per
	 * field key the model has. ExtentionIn is passed on as the display mode, and AxisIn as the
	 * section (rebuild passes -1). The row order is fixed by the order of the checks below.
	 */
	private JPanel buildFieldPanel(
			int ExtentionIn,
			int AxisIn
	) {

		// Generic column headers
		JLabel Comp1 = new JLabel();
		// All five header labels start from the first label's default font, so they share one
		// derived font.
		JLabel Comp2 = new JLabel();
		JLabel Comp3 = new JLabel();
		JLabel Comp4 = new JLabel();
		JLabel Comp5 = new JLabel();
		Font headFont = Comp1.getFont();

		styleHeaderLabel(Comp1, headFont, strings[157]);
		styleHeaderLabel(Comp2, headFont, strings[106]);
		styleHeaderLabel(Comp3, headFont, strings[96]);
		styleHeaderLabel(Comp4, headFont, strings[165]);
		styleHeaderLabel(Comp5, headFont, strings[14]);

		// The first four header cells share one constraint. The fifth uses strings[38], the same
		// constraint addFieldRows gives each row's last cell, so headers and values line up.
		contentPanel.add(Comp1, strings[161]);
		contentPanel.add(Comp2, strings[161]);
		contentPanel.add(Comp3, strings[161]);
		contentPanel.add(Comp4, strings[161]);
		contentPanel.add(Comp5, strings[38]);

		// With no model, only the header row is added.
		if (model == null) {
			return contentPanel;
		}

		// The type-name test below uses equalsIgnoreCase, unlike rebuild's case-sensitive
		// dispatch.
		String modelClass = model.getTypeName();

		// One row per field present on the model
		if (ItemUtils.hasField(strings[127], model))
			contentPanel = addFieldRows(strings[127], ExtentionIn, AxisIn, contentPanel);
		// Each key tested with hasField is passed to addFieldRows as selectedValue. addFieldRows
		// then matches it against its own table entries, and a key matching none of them gives a
		// row of blank cells.
		if (ItemUtils.hasField(strings[88], model))
			contentPanel = addFieldRows(strings[88], ExtentionIn, AxisIn, contentPanel);
		if (ItemUtils.hasField(strings[51], model))
			contentPanel = addFieldRows(strings[51], ExtentionIn, AxisIn, contentPanel);
		if (ItemUtils.hasField(strings[152], model))
			contentPanel = addFieldRows(strings[152], ExtentionIn, AxisIn, contentPanel);
		if (ItemUtils.hasField(strings[97], model))
			contentPanel = addFieldRows(strings[97], ExtentionIn, AxisIn, contentPanel);
		if (ItemUtils.hasField(strings[61], model))
			contentPanel = addFieldRows(strings[61], ExtentionIn, AxisIn, contentPanel);
		if (ItemUtils.hasField(strings[17], model))
			contentPanel = addFieldRows(strings[17], ExtentionIn, AxisIn, contentPanel);
		if (ItemUtils.hasField(strings[59], model))
			contentPanel = addFieldRows(strings[59], ExtentionIn, AxisIn, contentPanel);
		if (ItemUtils.hasField(strings[158], model))
			contentPanel = addFieldRows(strings[158], ExtentionIn, AxisIn, contentPanel);
		if (ItemUtils.hasField(strings[123], model))
			contentPanel = addFieldRows(strings[123], ExtentionIn, AxisIn, contentPanel);
		if (ItemUtils.hasField(strings[77], model))
			contentPanel = addFieldRows(strings[77], ExtentionIn, AxisIn, contentPanel);
		if (ItemUtils.hasField(strings[78], model))
			contentPanel = addFieldRows(strings[78], ExtentionIn, AxisIn, contentPanel);
		if (ItemUtils.hasField(strings[2], model))
			contentPanel = addFieldRows(strings[2], ExtentionIn, AxisIn, contentPanel);
		if (ItemUtils.hasField(strings[81], model))
			contentPanel = addFieldRows(strings[81], ExtentionIn, AxisIn, contentPanel);
		if (ItemUtils.hasField(strings[25], model))
			contentPanel = addFieldRows(strings[25], ExtentionIn, AxisIn, contentPanel);
		if (ItemUtils.hasField(strings[170], model))
			contentPanel = addFieldRows(strings[170], ExtentionIn, AxisIn, contentPanel);
		if (ItemUtils.hasField(strings[134], model))
			contentPanel = addFieldRows(strings[134], ExtentionIn, AxisIn, contentPanel);
		// For these two type names, the two rows are added whether or not hasField would find
		// those keys.
		if (modelClass.equalsIgnoreCase(strings[62]) || modelClass.equalsIgnoreCase(strings[162])) {
			contentPanel = addFieldRows(strings[124], ExtentionIn, AxisIn, contentPanel);
			contentPanel = addFieldRows(strings[130], ExtentionIn, AxisIn, contentPanel);
		}

		if (ItemUtils.hasField(strings[6], model))
			contentPanel = addFieldRows(strings[6], ExtentionIn, AxisIn, contentPanel);
		if (ItemUtils.hasField(strings[53], model))
			contentPanel = addFieldRows(strings[53], ExtentionIn, AxisIn, contentPanel);
		if (ItemUtils.hasField(strings[141], model))
			contentPanel = addFieldRows(strings[141], ExtentionIn, AxisIn, contentPanel);
		if (ItemUtils.hasField(strings[151], model))
			contentPanel = addFieldRows(strings[151], ExtentionIn, AxisIn, contentPanel);

		// This returns the same contentPanel field that the calls above kept reassigning.
		return contentPanel;
	}

	/**
	 * Formats the text through Messages with no arguments, then centres it in a white, opaque,
	 * grey-bordered cell.
	 */
	private void styleHeaderLabel(JLabel comp, Font headFont, String text) {
		comp.setText(Messages.format(text, new Object[0]));
		comp.setHorizontalAlignment(SwingConstants.CENTER);
		comp.setBorder(BorderFactory.createLineBorder(Color.gray));
		comp.setOpaque(true);
		comp.setBackground(Color.white);
		// XOR flips the bold bit instead of setting it. A plain font (style 0) becomes 0 ^ 1 =
		// bold, but a font that is already bold becomes plain. boldLabel uses OR instead.
		comp.setFont(headFont.deriveFont(headFont.getStyle() ^ Font.BOLD));
	}

	/**
	 * Adds a header row and then one four-cell status row for each of six fields the model has.
	 * The header cells always go to this.contentPanel, while the status rows go to the panel
	 * passed in. rebuild passes this.contentPanel, so both end up in the same place.
	 */
	private JPanel addCategoryRows(JPanel contentPanel) {

		JLabel Comp1 = new JLabel();
		JLabel Comp2 = new JLabel();
		JLabel Comp3 = new JLabel();
		JLabel Comp4 = new JLabel();
		JLabel Comp5 = new JLabel();
		Font headFont = Comp1.getFont();

		styleHeaderLabel(Comp1, headFont, strings[57]);
		styleHeaderLabel(Comp2, headFont, strings[10]);
		styleHeaderLabel(Comp3, headFont, strings[41]);
		styleHeaderLabel(Comp4, headFont, strings[117]);
		styleHeaderLabel(Comp5, headFont, strings[125]);

		// The headers always go to this panel's own content panel
		this.contentPanel.add(Comp1, strings[66]);
		this.contentPanel.add(Comp2, strings[118]);
		this.contentPanel.add(Comp4, strings[161]);
		this.contentPanel.add(Comp5, strings[145]);

		// With no model, only the header cells are added.
		if (model == null) {
			return contentPanel;
		}

		model.getName();
		// Each hasField key maps to a different table entry, which addStatusRow recognises.
		if (ItemUtils.hasField(strings[15], model))
			addStatusRow(contentPanel, strings[69]);
		if (ItemUtils.hasField(strings[126], model))
			addStatusRow(contentPanel, strings[49]);
		if (ItemUtils.hasField(strings[48], model))
			addStatusRow(contentPanel, strings[34]);
		if (ItemUtils.hasField(strings[131], model))
			addStatusRow(contentPanel, strings[4]);
		if (ItemUtils.hasField(strings[28], model))
			addStatusRow(contentPanel, strings[136]);
		if (ItemUtils.hasField(strings[93], model))
			addStatusRow(contentPanel, strings[80]);

		return contentPanel;
	}

	/**
	 * Adds a four-cell row: label, unit, value and state icon. Only six selectedValue entries are
	 * recognised. Any other value returns the panel unchanged and adds no cells, so the header row
	 * may be left with no rows.
	 */
	private JPanel addStatusRow(JPanel contentPanel, String selectedValue) {
		
		if (model == null) {
			return contentPanel;
		}

		// Every status row looks up its state with mode 1 and section -1. The value key is built
		// with -1 for both.
		final int lookupMode = 1;
		final int lookupSection = -1;
		final String emptyString = "";

		String northLabelFragment; // header cell
		String centreField;        // unit cell
		String westField;          // value cell
		int state;
		
		// Each unit cell starts with this formatted prefix, followed directly by the unit text.
		String header = Messages.format(strings[98], new Object[0]);

		// The six branches differ only in the label entry, the unit source and, for one key, the
		// last flag passed to buildKey.
		if (selectedValue.equals(strings[4])) {
			northLabelFragment = strings[32];
			String unitText = ItemUtils.defaultUnitText();
			// "".equals(null) is false, so a null unit passes the first test and is caught by the
			// null test. Example: prefix P with unit U gives "PU", and an empty or null unit gives
			// "".
			centreField = !"".equals(unitText) && unitText != null ? header + unitText + emptyString : emptyString;
			westField = model.getValueText(NameParser.buildKey(selectedValue, -1, -1, false, false, false, false, true));
			state = model.getValueState(NameParser.buildLookupName(selectedValue, lookupMode, lookupSection));
		} else if (selectedValue.equals(strings[69])) {
			northLabelFragment = strings[74];
			String unitText = ItemUtils.primaryUnitText();
			centreField = !"".equals(unitText) && unitText != null ? header + unitText + emptyString : emptyString;
			westField = model.getValueText(NameParser.buildKey(selectedValue, -1, -1, false, false, false, false, true));
			state = model.getValueState(NameParser.buildLookupName(selectedValue, lookupMode, lookupSection));
		} else if (selectedValue.equals(strings[136])) {
			northLabelFragment = strings[63];
			String unitText = ItemUtils.areaUnitText();
			centreField = !"".equals(unitText) && unitText != null ? header + unitText + emptyString : emptyString;
			westField = model.getValueText(NameParser.buildKey(selectedValue, -1, -1, false, false, false, false, false));
			state = model.getValueState(NameParser.buildLookupName(selectedValue, lookupMode, lookupSection));
		} else if (selectedValue.equals(strings[49])) {
			northLabelFragment = strings[72];
			String unitText = ItemUtils.defaultUnitText();
			centreField = !"".equals(unitText) && unitText != null ? header + unitText + emptyString : emptyString;
			westField = model.getValueText(NameParser.buildKey(selectedValue, -1, -1, false, false, false, false, true));
			state = model.getValueState(NameParser.buildLookupName(selectedValue, lookupMode, lookupSection));
		} else if (selectedValue.equals(strings[80])) {
			northLabelFragment = strings[52];
			String unitText = ItemUtils.secondaryUnitText();
			centreField = !"".equals(unitText) && unitText != null ? header + unitText + emptyString : emptyString;
			westField = model.getValueText(NameParser.buildKey(selectedValue, -1, -1, false, false, false, false, true));
			state = model.getValueState(NameParser.buildLookupName(selectedValue, lookupMode, lookupSection));
		} else if (selectedValue.equals(strings[34])) {
			northLabelFragment = strings[70];
			String unitText = ItemUtils.defaultUnitText();
			centreField = !"".equals(unitText) && unitText != null ? header + unitText + emptyString : emptyString;
			westField = model.getValueText(NameParser.buildKey(selectedValue, -1, -1, false, false, false, false, true));
			state = model.getValueState(NameParser.buildLookupName(selectedValue, lookupMode, lookupSection));
		} else {
			// An unrecognised key adds nothing, unlike addFieldRows, which still adds blank cells.
			return contentPanel;
		}

		// 1 = good, 0 = bad, anything else shows no icon
		ImageIcon eastIcon = state == 1 ? iconGood : state == 0 ? iconBad : iconNone;

		// The label cell is the only bold one. The unit cell's constraint, strings[149], differs
		// from the field table's.
		JLabel northLabel = createValueLabel(northLabelFragment, true);
		contentPanel.add(northLabel, strings[161]);

		JLabel centreLabel = createValueLabel(centreField, false);
		contentPanel.add(centreLabel, strings[149]);

		JLabel westLabel = createValueLabel(westField, false);
		contentPanel.add(westLabel, strings[161]);

		JLabel eastLabel = createValueLabel(emptyString, false);
		// Only states 1 and 0 set an icon. Any other state leaves the cell blank.
		if (eastIcon != iconNone) {
			eastLabel.setIcon(eastIcon);
		}
		contentPanel.add(eastLabel, strings[38]);
		return contentPanel;
	}
	
	/**
	 * Adds the row of the given field to the panel.
	 * 
	 * @param selectedValue
	 *            the name of the field
	 * @param modeIn
	 *            the display mode
	 * @param sectionIn
	 *            the section, -1 for all
	 * @param contentPanel
	 *            the panel the row is added to
	 */
	public JPanel addFieldRows(

			String selectedValue, int modeIn, int sectionIn, JPanel contentPanel) {

		// Adds a five-cell row: label, combined value or unit, value, companion value and state
		// icon. A model must be set, because every matched branch reads from it. If selectedValue
		// matches no branch, the texts stay null and state stays -1, so the row is added as five
		// blank cells with no icon.
		final String emptyString = "";

		// These stay null when no branch matches, and createValueLabel then shows empty cells.
		String northLabelFragment = null; // header cell
		String northField = null;
		String centreField = null;
		String westField = null;
		int state = -1;
		// This prefix goes in front of unit text, in the same way as in addStatusRow.
		String header = Messages.format(strings[29], new Object[0]);

		// Branches of this kind fill the second cell with the value read with buildKey's fourth
		// flag set, then a separator and a unit. The third cell holds the plain value and the
		// fourth a companion key's value.
		if (selectedValue.equals(strings[132])) {
			northLabelFragment = strings[68];
			String combined = model.getValueText(NameParser.buildKey(selectedValue, modeIn, sectionIn, true, false, false,
					false, true));
			// The unit here comes from ItemUtils rather than from the model.
			northField = combined + strings[104] + ItemUtils.trendUnitText() + emptyString;
			centreField = model.getValueText(NameParser.buildKey(selectedValue, modeIn, sectionIn, false, false, false,
					false, true));
			westField = model.getValueText(NameParser.buildKey(strings[159], modeIn, sectionIn, false, false, false,
					false, true));
			state = model.getValueState(NameParser.buildLookupName(selectedValue, modeIn, sectionIn));
		} else if (selectedValue.equals(strings[100])) {
			northLabelFragment = strings[75];
			String combined = model.getValueText(NameParser.buildKey(selectedValue, modeIn, sectionIn, true, false, false,
					false, true));
			northField = combined + strings[104] + ItemUtils.trendUnitText() + emptyString;
			centreField = model.getValueText(NameParser.buildKey(selectedValue, modeIn, sectionIn, false, false, false,
					false, true));
			westField = model.getValueText(NameParser.buildKey(strings[99], modeIn, sectionIn, false, false, false,
					false, true));
			state = model.getValueState(NameParser.buildLookupName(selectedValue, modeIn, sectionIn));
		} else if (selectedValue.equals(strings[129])) {
			// Branches of this kind put prefix plus unit in the second cell, or "" when there is
			// no unit. The third cell is a single space, and the fourth holds the field's value.
			northLabelFragment = Messages.format(strings[12], new Object[0]);
			String unitText = ItemUtils.lengthUnitText();
			northField = !"".equals(unitText) && unitText != null ? header + unitText + emptyString : emptyString;
			// Setting a single space rather than leaving null keeps this cell's text non-null.
			centreField = " ";
			westField = model.getValueText(NameParser.buildKey(selectedValue, modeIn, sectionIn, false, false, false,
					false, false));
			state = model.getValueState(NameParser.buildLookupName(selectedValue, modeIn, sectionIn));
		} else if (selectedValue.equals(strings[155])) {
			northLabelFragment = Messages.format(strings[37], new Object[0]);
			String unitText = ItemUtils.distanceUnitText();
			northField = !"".equals(unitText) && unitText != null ? header + unitText + emptyString : emptyString;
			centreField = " ";
			westField = model.getValueText(NameParser.buildKey(selectedValue, modeIn, sectionIn, false, false, false,
					false, false));
			state = model.getValueState(NameParser.buildLookupName(selectedValue, modeIn, sectionIn));
		} else if (selectedValue.equals(strings[154])) {
			northLabelFragment = strings[77];
			String unitText = ItemUtils.formatDepthUnit(model.getDepthUnits());
			northField = !"".equals(unitText) && unitText != null ? header + unitText + emptyString : emptyString;
			centreField = " ";
			westField = model.getValueText(NameParser.buildKey(selectedValue, modeIn, sectionIn, false, false, false,
					false, true));
			state = model.getValueState(NameParser.buildLookupName(selectedValue, modeIn, sectionIn));
		} else if (selectedValue.equals(strings[143])) {
			northLabelFragment = strings[59];
			String unitText = ItemUtils.formatLengthUnit(model.getLengthUnits());
			northField = !"".equals(unitText) && unitText != null ? header + unitText + emptyString : emptyString;
			centreField = " ";
			westField = model.getValueText(NameParser.buildKey(selectedValue, modeIn, sectionIn, false, false, false,
					false, true));
			state = model.getValueState(NameParser.buildLookupName(selectedValue, modeIn, sectionIn));
		} else if (selectedValue.equals(strings[50])) {
			northLabelFragment = strings[158];
			String unitText = ItemUtils.formatLengthUnit(model.getLengthUnits());
			northField = !"".equals(unitText) && unitText != null ? header + unitText + emptyString : emptyString;
			centreField = " ";
			westField = model.getValueText(NameParser.buildKey(selectedValue, modeIn, sectionIn, false, false, false,
					false, true));
			state = model.getValueState(NameParser.buildLookupName(selectedValue, modeIn, sectionIn));
		} else if (selectedValue.equals(strings[135])) {
			northLabelFragment = strings[25];
			String unitText = ItemUtils.formatDepthUnit(model.getDepthUnits());
			northField = !"".equals(unitText) && unitText != null ? header + unitText + emptyString : emptyString;
			centreField = " ";
			westField = model.getValueText(NameParser.buildKey(selectedValue, modeIn, sectionIn, false, false, false,
					false, true));
			state = model.getValueState(NameParser.buildLookupName(selectedValue, modeIn, sectionIn));
		} else if (selectedValue.equals(strings[22])) {
			northLabelFragment = strings[78];
			String unitText = ItemUtils.formatLengthUnit(model.getLengthUnits());
			northField = !"".equals(unitText) && unitText != null ? header + unitText + emptyString : emptyString;
			centreField = " ";
			westField = model.getValueText(NameParser.buildKey(selectedValue, modeIn, sectionIn, false, false, false,
					false, true));
			state = model.getValueState(NameParser.buildLookupName(selectedValue, modeIn, sectionIn));
		} else if (selectedValue.equals(strings[115])) {
			northLabelFragment = strings[2];
			String unitText = ItemUtils.formatLengthUnit(model.getLengthUnits());
			northField = !"".equals(unitText) && unitText != null ? header + unitText + emptyString : emptyString;
			centreField = " ";
			westField = model.getValueText(NameParser.buildKey(selectedValue, modeIn, sectionIn, false, false, false,
					false, true));
			state = model.getValueState(NameParser.buildLookupName(selectedValue, modeIn, sectionIn));
		} else if (selectedValue.equals(strings[11])) {
			northLabelFragment = Messages.format(strings[82], new Object[0]);
			String unitText = ItemUtils.formatLengthUnit(model.getLengthUnits());
			northField = !"".equals(unitText) && unitText != null ? header + unitText + emptyString : emptyString;
			centreField = " ";
			westField = model.getValueText(NameParser.buildKey(selectedValue, modeIn, sectionIn, false, false, false,
					false, true));
			state = model.getValueState(NameParser.buildLookupName(selectedValue, modeIn, sectionIn));
		} else if (selectedValue.equals(strings[85])) {
			northLabelFragment = strings[81];
			String unitText = ItemUtils.formatLengthUnit(model.getLengthUnits());
			northField = !"".equals(unitText) && unitText != null ? header + unitText + emptyString : emptyString;
			centreField = " ";
			westField = model.getValueText(NameParser.buildKey(selectedValue, modeIn, sectionIn, false, false, false,
					false, true));
			state = model.getValueState(NameParser.buildLookupName(selectedValue, modeIn, sectionIn));
		} else if (selectedValue.equals(strings[111])) {
			northLabelFragment = strings[138];
			String unitText = ItemUtils.formatAngleUnit(model.getAngleUnits());
			northField = !"".equals(unitText) && unitText != null ? header + unitText + emptyString : emptyString;
			centreField = " ";
			westField = model.getValueText(NameParser.buildKey(selectedValue, modeIn, sectionIn, false, false, false,
					false, true));
			state = model.getValueState(NameParser.buildLookupName(selectedValue, modeIn, sectionIn));
		} else if (selectedValue.equals(strings[163])) {
			northLabelFragment = Messages.format(strings[35], new Object[0]);
			String unitText = ItemUtils.orientationUnitText(model);
			northField = !"".equals(unitText) && unitText != null ? header + unitText + emptyString : emptyString;
			centreField = " ";
			westField = model.getValueText(NameParser.buildKey(selectedValue, modeIn, sectionIn, false, false, false,
					false, true));
			state = model.getValueState(NameParser.buildLookupName(selectedValue, modeIn, sectionIn));
		} else if (selectedValue.equals(strings[18])) {
			northLabelFragment = Messages.format(strings[139], new Object[0]);
			String unitText = ItemUtils.orientationUnitText(model);
			northField = !"".equals(unitText) && unitText != null ? header + unitText + emptyString : emptyString;
			centreField = " ";
			westField = model.getValueText(NameParser.buildKey(selectedValue, modeIn, sectionIn, false, false, false,
					false, true));
			state = model.getValueState(NameParser.buildLookupName(selectedValue, modeIn, sectionIn));
		} else if (selectedValue.equals(strings[95])) {
			northLabelFragment = Messages.format(strings[64], new Object[0]);
			String unitText = ItemUtils.orientationUnitText(model);
			northField = !"".equals(unitText) && unitText != null ? header + unitText + emptyString : emptyString;
			centreField = " ";
			westField = model.getValueText(NameParser.buildKey(selectedValue, modeIn, sectionIn, false, false, false,
					false, true));
			state = model.getValueState(NameParser.buildLookupName(selectedValue, modeIn, sectionIn));
		} else if (selectedValue.equals(strings[67])) {
			// These branches have no label text. Their value is read from a companion key, while
			// the state still comes from selectedValue.
			northLabelFragment = emptyString;
			String unitText = ItemUtils.formatDepthUnit(model.getDepthUnits());
			northField = !"".equals(unitText) && unitText != null ? header + unitText + emptyString : emptyString;
			centreField = " ";
			westField = model.getValueText(NameParser.buildKey(strings[94], modeIn, sectionIn, false, false, false,
					false, true));
			state = model.getValueState(NameParser.buildLookupName(selectedValue, modeIn, sectionIn));
		} else if (selectedValue.equals(strings[42])) {
			northLabelFragment = emptyString;
			String unitText = ItemUtils.formatLengthUnit(model.getLengthUnits());
			northField = !"".equals(unitText) && unitText != null ? header + unitText + emptyString : emptyString;
			centreField = " ";
			westField = model.getValueText(NameParser.buildKey(strings[169], modeIn, sectionIn, false, false, false,
					false, true));
			state = model.getValueState(NameParser.buildLookupName(selectedValue, modeIn, sectionIn));
		} else if (selectedValue.equals(strings[116])) {
			northLabelFragment = emptyString;
			String unitText = ItemUtils.formatLengthUnit(model.getLengthUnits());
			northField = !"".equals(unitText) && unitText != null ? header + unitText + emptyString : emptyString;
			centreField = " ";
			westField = model.getValueText(NameParser.buildKey(strings[7], modeIn, sectionIn, false, false, false,
					false, true));
			state = model.getValueState(NameParser.buildLookupName(selectedValue, modeIn, sectionIn));
		} else if (selectedValue.equals(strings[36])) {
			northLabelFragment = emptyString;
			String combined = model.getValueText(NameParser.buildKey(selectedValue, modeIn, sectionIn, true, false, false,
					false, true));
			// The combined value followed by the unit
			northField = combined + strings[5] + model.getUnit(selectedValue) + emptyString;
			// Only this branch uses the strings[5] separator. The two branches that follow use
			// strings[104], with the unit from model.getUnit.
			centreField = model.getValueText(NameParser.buildKey(selectedValue, modeIn, sectionIn, false, false, false,
					false, true));
			westField = model.getValueText(NameParser.buildKey(strings[83], modeIn, sectionIn, false, false, false,
					false, true));
			state = model.getValueState(NameParser.buildLookupName(selectedValue, modeIn, sectionIn));
		} else if (selectedValue.equals(strings[21])) {
			northLabelFragment = emptyString;
			String combined = model.getValueText(NameParser.buildKey(selectedValue, modeIn, sectionIn, true, false, false,
					false, true));
			northField = combined + strings[104] + model.getUnit(selectedValue) + emptyString;
			centreField = model.getValueText(NameParser.buildKey(selectedValue, modeIn, sectionIn, false, false, false,
					false, true));
			westField = model.getValueText(NameParser.buildKey(strings[44], modeIn, sectionIn, false, false, false,
					false, true));
			state = model.getValueState(NameParser.buildLookupName(selectedValue, modeIn, sectionIn));
		} else if (selectedValue.equals(strings[148])) {
			northLabelFragment = emptyString;
			String combined = model.getValueText(NameParser.buildKey(selectedValue, modeIn, sectionIn, true, false, false,
					false, true));
			northField = combined + strings[104] + model.getUnit(selectedValue) + emptyString;
			centreField = model.getValueText(NameParser.buildKey(selectedValue, modeIn, sectionIn, false, false, false,
					false, true));
			westField = model.getValueText(NameParser.buildKey(strings[79], modeIn, sectionIn, false, false, false,
					false, true));
			state = model.getValueState(NameParser.buildLookupName(selectedValue, modeIn, sectionIn));
		} else if (selectedValue.equals(strings[19])) {
			northLabelFragment = Messages.format(strings[108], new Object[0]);
			String unitText = ItemUtils.formatLengthUnit(model.getLengthUnits());
			northField = !"".equals(unitText) && unitText != null ? header + unitText + emptyString : emptyString;
			centreField = " ";
			westField = model.getValueText(NameParser.buildKey(strings[112], modeIn, sectionIn, false, false, false,
					false, true));
			state = model.getValueState(NameParser.buildLookupName(selectedValue, modeIn, sectionIn));
		}

		// 1 = good, 0 = bad, anything else shows no icon
		ImageIcon eastIcon = state == 1 ? iconGood : state == 0 ? iconBad : iconNone;

		// The cell order matches the five header cells that buildFieldPanel adds.
		JLabel northLabel = createValueLabel(northLabelFragment, true);
		contentPanel.add(northLabel, strings[161]);

		JLabel northValueLabel = createValueLabel(northField, false);
		contentPanel.add(northValueLabel, strings[161]);

		JLabel centerLabel = createValueLabel(centreField, false);
		contentPanel.add(centerLabel, strings[161]);

		JLabel westLabel = createValueLabel(westField, false);
		contentPanel.add(westLabel, strings[161]);

		// conditional component
		JLabel eastLabel = createValueLabel(emptyString, false);
		// Like addStatusRow, this sets an icon only for state 1 (good) or 0 (bad).
		if (eastIcon != iconNone) {
			eastLabel.setIcon(eastIcon);
		}
		// The last cell's constraint matches the fifth header cell's, which ends the row in the
		// layout.
		contentPanel.add(eastLabel, strings[38]);
		return contentPanel;
	}

	/**
	 * Builds a centred, white, opaque cell with a light grey border. It is used for any cell text,
	 * not only units.
	 */
	private JLabel createValueLabel(String units, boolean bold) {
		JLabel label = new JLabel();
		label.setText(units);
		label.setBorder(BorderFactory.createLineBorder(Color.lightGray));
		label.setHorizontalAlignment(SwingConstants.CENTER);
		// Only label cells ask for bold.
		if (bold) {
			boldLabel(label);
		}
		label.setOpaque(true);
		label.setBackground(Color.white);
		return label;
	}

	/**
	 * ORing in BOLD keeps any italic and is safe to repeat, unlike the XOR in styleHeaderLabel.
	 */
	private void boldLabel(JLabel label) {
		Font labelFont = label.getFont();
		label.setFont(labelFont.deriveFont(labelFont.getStyle() | Font.BOLD));
	}

	/**
	 * Rebuilds everything from scratch. The icon fields must be set before the row builders run,
	 * because those builders read them. The field table always follows the property rows, and the
	 * category section is added only for a matching parent.
	 */
	final void rebuild() {
		if (listener == null)
			return;

		// Old rows are removed before the new layout is set, so no component is left under the
		// previous layout.
		contentPanel.removeAll();
		contentPanel.revalidate();
		contentPanel.repaint();
		// A fresh layout is made on every rebuild, with separate layout, column and row
		// constraints.
		contentPanel.setLayout(new MigLayout(strings[65], strings[40], strings[137]));

		// The mode chooses headerText, the status and presence lookups, and the field rows.
		int mode = listener.getDisplayMode();
		
		// This is set before the model check, so it follows the mode even with no model. Example:
		// mode 2 gives strings[105], and any other mode, such as 0 or 1, gives strings[16].
		headerText = mode == 2 ? strings[105] : strings[16];
		
		// With no model, the panel keeps just the empty layout.
		if (model == null)
			return;

		// The dispatch below compares this case-sensitively.
		String modelClass = model.getTypeName();

		// Status icon
		statusIcon = model.hasStatus(mode) ? iconGood : iconNone;

		// Creation state and mode icons
		int stateValue = model.getCreationState();
		// The state icon changes only for creation states 1 and 0. The mode icon is updated only
		// under state 1, and then only for mode states 1 and 0. In every other case the earlier
		// icon stays.
		if (stateValue == 1) {
			stateIcon = iconFull;
			if (model.getModeState() == 1) {
				modeIcon = iconWarning;
			} else if (model.getModeState() == 0) {
				modeIcon = iconBad;
			}
		} else if (stateValue == 0) {
			stateIcon = iconEmpty;
		}

		// Presence icon
		int presenceValue = model.getPresenceState(mode);
		// Presence values other than 1 or 0 leave the presence icon from the previous rebuild.
		if (presenceValue == 1) {
			presenceIcon = iconGood;
		} else if (presenceValue == 0) {
			presenceIcon = iconBad;
		}

		// Lock icon
		int lockValue = model.getLockState(strings[76]);
		// Every lock value other than 1 gives the bad icon.
		if (lockValue == 1) {
			lockIcon = iconGood;
		} else if (lockValue == 0) {
			lockIcon = iconBad;
		} else {
			lockIcon = iconBad;
		}

		// Each type name is matched exactly. An unknown type gets one row with an empty header and
		// a formatted message.
		if (modelClass.equals(strings[13])) {
			addBasicRows();
		} else if (modelClass.equals(strings[30])) {
			addSiteRows();
		} else if (modelClass.equals(strings[31]) || modelClass.equals(strings[45])) {
			addDetailRows();
		} else if (modelClass.equals(strings[73])) {
			addExtendedRows();
		} else if (modelClass.equals(strings[113])) {
			addAlternateRows();
		} else {
			addSimpleRow("", Messages.format(strings[1], new Object[0]));
		}
		// Field table
		buildFieldPanel(mode, -1);
		
		// The category section is added only when the parent is a QuadPanel named with entry 102.
		BaseFeature parent = ItemUtils.getParent(model);
		// The instanceof check also fails for null, so the null test only makes that explicit.
		if (parent != null && (parent instanceof QuadPanel) && strings[102].equals(parent.getName())) {
			addFlaggedRow(Messages.format(strings[140], new Object[0]),
					model.getDisplayName() + strings[109]
							+ parent.getDisplayName(),
					true);
			// This is passed the same contentPanel, so the category header and rows follow the
			// field table.
			addCategoryRows(contentPanel);
		}
	}

	/**
	 * Rebuilds for the event types listed below. All other events are ignored.
	 */
	@Override
	public void onModelEvent(ModelEvent modelEvent) {
		// These six types rebuild at once, even for repeated events.
		switch (modelEvent.getType()) {
		
		case SRC_LOCATOR_NAME_MODIFIED:
		case NAME_MODIFIED:
		case ITEM_GROUP_MODIFIED:
		case COMMENTS_MODIFIED:
		case HYPERLINK_MODIFIED:
		case CREATE_MODE_TERMINATED:
			rebuild();
			return;
			
		// Rebuild only once the change is complete
		case STRUCTURE_MODIFIED:
		// While an event is still adjusting, the rebuild is skipped, so a run of adjusting events
		// causes one rebuild at the end.
		case MATRIX_MODIFIED:
			if (!modelEvent.isAdjusting()) {
				rebuild();
			}
			return;

		// Unlisted event types never trigger a rebuild.
		default:
			return;
		}

	}
}
