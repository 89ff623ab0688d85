/*
 * Shows one notification card with a bold title, a wrapping message area, a main button wired to
 * the PanelController, an action button with icons, and a list of item strings. It implements
 * ActionCommand so the controller can index it, set its title and message, switch its display mode
 * and detach it. setMessage and setTitle both end in refreshView, which asks the controller to
 * refresh. Layout constraints, fonts, icon paths and initial texts come from a static table filled
 * at class initialization. Several methods read ListSelectorPanel's shared array and take a
 * separate path when it is null.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class NotificationPanel extends JPanel implements ActionCommand {
	private static final long serialVersionUID = -6785104035489165107L;
	/**
	 * Owner that builds the main button's listener, is refreshed by refreshView and removes this
	 * panel in detach.
	 */
	private PanelController controller;
	/**
	 * -1 means no index has been assigned; getIndex maps every negative value to -1.
	 */
	private int index = -1;
	
	private JLabel titleLabel;
	private JTextArea messageArea;
	private static final MessageType messageType = MessageType.MESSAGEWITHACTION;
	private JButton actionButton;
	/**
	 * Alias of this, used in the constructor and returned by applyDisplayMode.
	 */
	private NotificationPanel self;
	private JButton mainButton;
	
	/**
	 * getItems returns this list directly, so changes made by callers show here; it starts with
	 * two entries from the table.
	 */
	private List<String> items = new ArrayList<String>();
	private JPanel innerPanel;

	public NotificationPanel(PanelController controller) {
		setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
		this.controller = controller;
		self = this;
		items.add(strings[17]);
		items.add(strings[14]);
		
		setLayout(new MigLayout("", strings[1], strings[4]));
		
		innerPanel = new JPanel();
		innerPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		innerPanel.setOpaque(false);
		add(innerPanel, strings[7]);
		innerPanel.setLayout(new MigLayout(strings[16], strings[0], strings[5]));
		
		titleLabel = new JLabel(strings[6]);
		Checks[] shared = ListSelectorPanel.getShared();
		titleLabel.setFont(new Font(strings[10], Font.BOLD, 11));
		innerPanel.add(titleLabel, strings[18]);
		
		mainButton = new JButton("");
		
		add(mainButton, strings[11]);
		// The controller builds the listener from this panel, so a null controller makes
		// construction fail here.
		mainButton.addActionListener(controller.createListener(this));
		
		messageArea = new JTextArea();
		// Height comes from this panel's current size, which is 0 during construction because no
		// layout has run yet.
		messageArea.setMinimumSize(new Dimension(150, (int) self.getSize().getHeight()));
		messageArea.setWrapStyleWord(true);
		messageArea.setLineWrap(true);
		messageArea.setText(strings[13]);
		messageArea.setOpaque(false);
		add(messageArea, strings[2]);
		
		actionButton = new JButton("");
		// No-op listener; handlers that act are attached through addButtonListener.
		actionButton.addActionListener(e -> {});
		// getResource resolves the path relative to this class's package unless the path starts
		// with a slash.
		actionButton.setIcon(new ImageIcon(NotificationPanel.class.getResource(strings[8])));
		actionButton.setSelectedIcon(new ImageIcon(NotificationPanel.class.getResource(strings[15])));
		add(actionButton, strings[12]);
		// When Checks reports active, the shared array is replaced with a fresh one-element array,
		// so it is non-null for every panel afterwards.
		if(Checks.isActive()) ListSelectorPanel.setShared(new Checks[1]);
	}

	@Override
	public void setIndex(int i) {
		index = i;
	}

	@Override
	public int getIndex() {
		if (index < 0)
			return -1;
		return index;
	}

	@Override
	public MessageType getMessageType() {
		return messageType;
	}

	@Override
	public void setMessage(String message) {
		messageArea.setText(message);
		refreshView();
	}

	@Override
	public void setTitle(String title) {
		// Titles over 25 chars keep only their first 24: a 30-char title becomes 24 chars, then
		// upper case.
		if (title.length() > 25) {
			title = title.substring(0, 24);
		}
		titleLabel.setText(title.toUpperCase());
		refreshView();
	}

	@Override
	public String getTitle() {
		return titleLabel.getText();
	}

	public void addButtonListener(ActionListener listener) {
		// Wraps the listener so the event it receives names this panel as its source instead of
		// the action button.
		ActionListener actionListener = e -> {
			e.setSource(this);
			listener.actionPerformed(e);
		};
		actionButton.addActionListener(actionListener);
	}

	@Override
	public JPanel applyDisplayMode(DisplayMode mode) {
		Checks[] shared = ListSelectorPanel.getShared();
		
		switch (mode) {
		case HOVER:
			getMainButton().setText("");
			getMainButton().setIcon(null);
			if(shared != null) {
				getPreferredSize();
				break;
			}
			// without shared checks the list icon is applied as well
		case LIST:
			getMainButton().setText("");
			getMainButton().setIcon(IconLoader.load(strings[3], strings[9], 16));
			getPreferredSize();
			break;
		default:
			getPreferredSize();
			break;
		}
		return self;
	}

	@Override
	public void refreshView() {
		messageArea.revalidate();
		messageArea.repaint();
		controller.refresh();
		repaint();
	}

	@Override
	public AbstractButton getMainButton() {
		return mainButton;
	}

	public AbstractButton getActionButton() {
		return actionButton;
	}

	public void setActionTooltip(String toolTip) {
		actionButton.setToolTipText(toolTip);
	}

	public void setActionText(String text) {
		actionButton.setText(text);
	}

	public void setActionContent(String text, Icon icon) {
		actionButton.setText(text);
		actionButton.setIcon(icon);
	}

	@Override
	public List<String> getItems() {
		return items;
	}

	@Override
	public void addItem(String item) {
		items.add(item);
	}

	@Override
	public void addItems(String[] values) {
		Checks[] shared = ListSelectorPanel.getShared();
		int i = 0;
		// without shared checks the first value, if any, is taken ahead of the loop
		if(shared == null && values.length > 0)
			items.add(values[i++]);
		// Both paths add every value in array order; an empty array adds nothing.
		for(; i < values.length; i++)
			items.add(values[i]);
	}

	@Override
	public void removeItem(String removeFrom) {
		// List.remove(Object) drops only the first equal entry, so a duplicated item needs one
		// call per copy.
		items.remove(removeFrom);
	}

	@Override
	public void removeItems(String[] values) {
		Checks[] shared = ListSelectorPanel.getShared();
		int i = 0;
		// without shared checks the first value, if any, is taken ahead of the loop
		if(shared == null && values.length > 0)
			items.remove(values[i++]);
		// Removes one occurrence per array element in order; values not in the list are ignored.
		for(; i < values.length; i++)
			items.remove(values[i]);
	}

	@Override
	public void setLabels(String messageText, String actionButtonText) {
		
	}

	@Override
	public void doLayout() {
		// Pins the preferred size to the value computed after layout, so later getPreferredSize
		// calls return that stored value instead of recomputing it.
		super.doLayout();
		setPreferredSize(getPreferredSize());
	}

	@Override
	public void detach() {
		// The controller does the removal; this panel's fields and items are left as they were.
		controller.remove(this);
	}

	@Override
	public Controller getDetails() {
		// Always returns null, so callers must check the result before using it.
		return null;
	}
	
	/**
	 * Static fields and initializers run in textual order at class initialization, so this table
	 * is filled before any constructor reads it.
	 */
	private static final String[] strings;
	
	static {
		String[] values = new String[19];
		java.util.Arrays.fill(values, "");
		// The second call continues at the index the first returned, so both batches fill
		// consecutive slots.
		int count = unpack(values, 0, "", 18, 14);
		unpack(values, count, "", 7, 18);
		strings = values;
	}
	
	// Reads length-prefixed chunks from the packed data, decoding each one into the table
	private static int unpack(String[] values, int count, String data, int chunkLength, int key) {
		// Same chunk walk as ListSelectorPanel.unpack: empty data leaves the table untouched, and
		// the return value is the next free index.
		int pos = -1;
		while (data.length() > 0) {
			pos++;
			values[count++] = decrypt(data.substring(pos, pos + chunkLength), key);
			pos += chunkLength;
			if (pos >= data.length())
				return count;
			chunkLength = data.charAt(pos);
		}
		return count;
	}
	
	/**
	 * Same position-cycled XOR as ListSelectorPanel.decrypt, but with its own seven masks, so data
	 * packed for one class does not decode in the other.
	 */
	private static String decrypt(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 78;
				break;
			case 1:
				mask = 21;
				break;
			case 2:
				mask = 26;
				break;
			case 3:
				mask = 122;
				break;
			case 4:
				mask = 64;
				break;
			case 5:
				mask = 89;
				break;
			default:
				mask = 115;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		// intern returns the pooled instance, so equal decoded strings share one object.
		return new String(chars).intern();
	}
}
