package unnamed;

import geometry.Vector3;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class ViewToolBar {
	
	private static String[] S;
	private static final String[] defaultStrings;

	// decodes the string table used by this toolbar
	static {
		String[] defaultStrings2 = new String[78];
		java.util.Arrays.fill(defaultStrings2, "");
		int defaultStringsIndex = 0;
		setStrings(null);
		String data = "";
		int dataLength = data.length();
		char chunkLength = '"';
		int position = -1;
		int key = 84;
		boolean secondPart = false;
		while (dataLength > 0) {
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 53;
					break;
				case 1:
					mask = 18;
					break;
				case 2:
					mask = 94;
					break;
				case 3:
					mask = 80;
					break;
				case 4:
					mask = 92;
					break;
				case 5:
					mask = 91;
					break;
				default:
					mask = 44;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			defaultStrings2[defaultStringsIndex++] = new String(chars).intern();
			position += chunkLength;
			if (position < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			if (secondPart) {
				break;
			}
			data = "";
			dataLength = data.length();
			chunkLength = '\u000b';
			position = -1;
			key = 62;
			secondPart = true;
		}
		
		defaultStrings = defaultStrings2;
	}
	
	public JToolBar getToolBar() { return toolBar; }

	PanelListener					owner;

	private JToolBar				toolBar;
  
	private JRadioButton			singleViewButton	= null;
	private JRadioButton			splitViewButton = null;
	private JRadioButton			leftPaneButton = null;
	private JRadioButton			rightPaneButton = null;
	
	private JRadioButton			fitWidthButton = null;
	private JRadioButton			fitPageButton = null;
	private JRadioButton			actualSizeButton = null;
	
	private JRadioButton			wrapButton = null;
	private JRadioButton			rotateButton = null;
	private JRadioButton			mirrorButton = null;
	
	private JButton					prevButton			= null;
	private JButton					nextButton = null;
	private JButton					printButton = null;
	private JButton					saveButton = null;
	
	private JButton					copyButton = null;
	private JLabel					statusLabel = null;
	
	private OptionCheckBox			settings			= new OptionCheckBox();

	private boolean					initialized			= false;

	public ViewToolBar(PanelListener owner) {
		this.owner = owner;
		toolBar = buildToolBar();
	}

	private Clipboard clipboard = null;
	
	
	private JToolBar buildToolBar() {
		String s = "", c = null;

		JToolBar toolBar = new JToolBar(SwingConstants.HORIZONTAL);
		toolBar.setFloatable(false);

		final int sz_web = 26;
		
		String p = defaultStrings[71];
		
		JToolBar viewGroup = new JToolBar();
		viewGroup.setBorder(BorderFactory.createCompoundBorder(new EtchedBorder(), new EmptyBorder(0, 1, 0, 1)));
		
		singleViewButton = ButtonFactory.createToggleButton(
			Messages.DEFAULT, 
			ButtonFactory.createIcons(
				defaultStrings[9],
				defaultStrings[19],
				defaultStrings[2]), 
			p + defaultStrings[52],
			null,
			null,
			new Messages(defaultStrings[31]),
			sz_web);
		singleViewButton.addActionListener(new ActionListener(){ public void actionPerformed(ActionEvent e){ applySelection(); } });
		viewGroup.add(singleViewButton);
		
		splitViewButton = ButtonFactory.createToggleButton(
			Messages.DEFAULT, 
			ButtonFactory.createIcons(
				defaultStrings[34],
				defaultStrings[8],
				defaultStrings[59]), 
			p + defaultStrings[52],
			null,
			null,
			new Messages(defaultStrings[70]),
			sz_web);
		splitViewButton.addActionListener(new ActionListener(){ public void actionPerformed(ActionEvent e){ applySelection(); } });
		splitViewButton.setDisabledIcon(IconLoader.loadIcon(p + defaultStrings[52], defaultStrings[10], sz_web));
		viewGroup.add(splitViewButton);
		
		leftPaneButton = ButtonFactory.createToggleButton(
			Messages.DEFAULT, 
			ButtonFactory.createIcons(
				defaultStrings[51],
				defaultStrings[4],
				defaultStrings[74]), 
			p + defaultStrings[52],
			null,
			null,
			new Messages(defaultStrings[3]),
			sz_web);
		leftPaneButton.addActionListener(new ActionListener(){ public void actionPerformed(ActionEvent e){ applySelection(); } });
		viewGroup.add(leftPaneButton);
		
		rightPaneButton = ButtonFactory.createToggleButton(
			Messages.DEFAULT, 
			ButtonFactory.createIcons(
				defaultStrings[66],
				defaultStrings[42],
				defaultStrings[76]), 
			p + defaultStrings[52],
			null,
			null,
			new Messages(defaultStrings[30]),
			sz_web);
		rightPaneButton.addActionListener(new ActionListener(){ public void actionPerformed(ActionEvent e){ applySelection(); } });
		viewGroup.add(rightPaneButton);
		javax.swing.ButtonGroup layoutGroup = new javax.swing.ButtonGroup(); layoutGroup.add(singleViewButton); layoutGroup.add(splitViewButton); layoutGroup.add(leftPaneButton); layoutGroup.add(rightPaneButton);

		String s1, s2, s3;
		s1 = s2 = s3 = defaultStrings[26];
		FitWidthAction fitWidthAction = new FitWidthAction(this, s);
		fitWidthButton = ButtonFactory.createToggleButton(
			Messages.DEFAULT,
			defaultStrings[26],
			s1,
			s2,					
			s3,
			p, c, fitWidthAction, new Messages(defaultStrings[65]), sz_web);
		viewGroup.add(fitWidthButton);
		fitWidthButton.setSelected(true);
		
		s1 = s2 = s3 = defaultStrings[6];
		FitPageAction fitPageAction = new FitPageAction(this, s);
		fitPageButton = ButtonFactory.createToggleButton(
			Messages.DEFAULT,
			defaultStrings[45],
			s1,
			s2,					
			s3,
			p, c, fitPageAction, new Messages(defaultStrings[14]), sz_web);
		viewGroup.add(fitPageButton);
		fitPageButton.setSelected(true);

		s1 = s2 = s3 = defaultStrings[22];
		ActualSizeAction actualSizeAction = new ActualSizeAction(this, s);
		actualSizeButton = ButtonFactory.createToggleButton(
			Messages.DEFAULT,
			defaultStrings[22],
			s1,
			s2,					
			s3,
			p, c, actualSizeAction, new Messages(defaultStrings[43]), sz_web);
		viewGroup.add(actualSizeButton);
		actualSizeButton.setSelected(true);
		
		s1 = defaultStrings[11];
		s2 = defaultStrings[28];
		s3 = defaultStrings[48];
		WrapAction wrapAction = new WrapAction(this, s);
		wrapButton = ButtonFactory.createToggleButton(
			Messages.DEFAULT,
			defaultStrings[58],
			s1,
			s2,					
			s3,
			p, c, wrapAction, new Messages(defaultStrings[35]), sz_web);
		viewGroup.add(wrapButton);
		wrapButton.setSelected(owner.isWrapEnabled());
		
		s1 = s2 = s3 = defaultStrings[23];
		RotateAction rotateAction = new RotateAction(this, s);
		rotateButton = ButtonFactory.createToggleButton(
			Messages.DEFAULT,
			defaultStrings[23],
			s1,
			s2,					
			s3,
			p, c, rotateAction, new Messages(defaultStrings[36]), sz_web);
		viewGroup.add(rotateButton);
		
		s1 = s2 = s3 = defaultStrings[72];
		MirrorAction mirrorAction = new MirrorAction(this, s);
		mirrorButton = ButtonFactory.createToggleButton(
			Messages.DEFAULT,
			defaultStrings[72],
			s1,
			s2,					
			s3,
			p, c, mirrorAction, new Messages(defaultStrings[67]), sz_web);
		viewGroup.add(mirrorButton);
		
		toolBar.add(viewGroup);
		toolBar.addSeparator();
		
		JToolBar actionGroup = new JToolBar();
		actionGroup.setBorder(BorderFactory.createCompoundBorder(new EtchedBorder(), new EmptyBorder(0, 1, 0, 1)));
		
		actionGroup.addSeparator();
		
		owner.getCurrentFeature();


		s1 = s2 = s3 = defaultStrings[64];
		PrevAction prevAction = new PrevAction(this, s);
		prevButton = ButtonFactory.createButton(
			Messages.DEFAULT,
			defaultStrings[64],
			s1,
			s2,					
			s3,
			p, c, prevAction, new Messages(defaultStrings[40]), sz_web);
		actionGroup.add(prevButton);
		actionGroup.addSeparator();
		
		prevButton.setDisabledIcon(IconLoader.loadIcon(p, defaultStrings[17], sz_web));
		

		s1 = s2 = s3 = defaultStrings[68];
		NextAction nextAction = new NextAction(this, s);
		nextButton = ButtonFactory.createButton(
			Messages.DEFAULT,
			defaultStrings[68],
			s1,
			s2,					
			s3,
			p, c, nextAction, new Messages(defaultStrings[16]), sz_web);
		actionGroup.add(nextButton);
		actionGroup.addSeparator();
		
		nextButton.setDisabledIcon(IconLoader.loadIcon(p, defaultStrings[7], sz_web));
		

		s1 = defaultStrings[47];
		s2 = defaultStrings[12];
		s3 = defaultStrings[27];
		PrintAction printAction = new PrintAction(this, s);
		printButton = ButtonFactory.createButton(
			Messages.DEFAULT,
			defaultStrings[25],
			s1,
			s2,					
			s3,
			p, c, printAction, new Messages(defaultStrings[39]), sz_web);
		actionGroup.add(printButton);
		actionGroup.addSeparator();
		
		printButton.setDisabledIcon(IconLoader.loadIcon(p, defaultStrings[29], sz_web));
		

		s1 = defaultStrings[46];
		s2 = defaultStrings[13];
		s3 = defaultStrings[56];
		SaveAction saveAction = new SaveAction(this, s);
		saveButton = ButtonFactory.createButton(
			Messages.DEFAULT,
			defaultStrings[32],
			s1,
			s2,					
			s3,
			p, c, saveAction, new Messages(defaultStrings[75]), sz_web);
		actionGroup.add(saveButton);
		actionGroup.addSeparator();
		
		saveButton.setDisabledIcon(IconLoader.loadIcon(p, defaultStrings[15], sz_web));
		
		toolBar.add(actionGroup);
		
		s1 = s2 = s3 = defaultStrings[20];
		CopyAction copyAction = new CopyAction(this, s);
		copyButton = ButtonFactory.createButton(
			Messages.DEFAULT,
			defaultStrings[20],
			s1,
			s2,					
			s3,
			p, c, copyAction, new Messages(defaultStrings[49]), sz_web);
		toolBar.add(Box.createHorizontalGlue());
		toolBar.add(copyButton);
		
		statusLabel = new JLabel(defaultStrings[60]);
		statusLabel.setFont(new Font(defaultStrings[21], Font.BOLD, 14));
		statusLabel.setBorder(new EmptyBorder(5, 20, 5, 10));
		addCopyPopup(statusLabel, Messages.get(defaultStrings[37], new Object[0]), true);
		toolBar.add(statusLabel);

		initialized = true;
		toolBar.invalidate();
		return toolBar;
	}
	
	private void addCopyPopup(JLabel l, String s, boolean removeDecoration) {
		JPopupMenu popup = new JPopupMenu();
		attachPopup(l, popup);
		
		JMenuItem menuItem;
		menuItem = new JMenuItem(s);
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				String s  = l.getText();
				
				if (removeDecoration) {
					if (s.contains(defaultStrings[33])) {
						s = s.substring(s.indexOf(defaultStrings[38]) + 1);
					}
					if (s.contains("")) {
						s = s.substring(0, s.indexOf(""));
					}
				}
				
				s = s.trim();
				StringSelection data = new StringSelection(s);
				clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
				clipboard.setContents(data, null);
			}
		});
		
		popup.add(menuItem);
	}
	
	private static void attachPopup(Component c, JPopupMenu popup) {
		c.addMouseListener(new PopupListener(popup));
	}

	/**
	 * refresh the toolbar
	 */
	public void refresh() {
		String[] strings = getStrings();
		
		if (!initialized) return;
		
		boolean visible = true;

		BaseFeature file = owner.getCurrentFeature();
		singleViewButton.setVisible(visible);
		splitViewButton.setVisible(visible);

		leftPaneButton.setVisible(visible);
		rightPaneButton.setVisible(visible);

		fitWidthButton.setVisible(visible);
		fitPageButton.setVisible(visible);
		actualSizeButton.setVisible(visible);

		wrapButton.setVisible(visible);
		rotateButton.setVisible(visible);
		mirrorButton.setVisible(visible);
	
		prevButton.setVisible(visible);
		nextButton.setVisible(visible);
		printButton.setVisible(visible);
		copyButton.setVisible(visible);
		statusLabel.setVisible(visible);
		
		if (file == null) {
		  return;
		}
		
		Vector3 phi = file.getDirection();
		boolean reverseSense = Math.abs(phi.y) == 1.0;
		
		if (reverseSense) {
			leftPaneButton.setToolTipText(Messages.get(defaultStrings[18], new Object[0]));
			rightPaneButton.setToolTipText(Messages.get(defaultStrings[0], new Object[0]));
		}
		if (!reverseSense || strings != null) {
			leftPaneButton.setToolTipText(Messages.get(defaultStrings[73], new Object[0]));
			rightPaneButton.setToolTipText(Messages.get(defaultStrings[41], new Object[0]));
		}

		int pane = owner.getPane();
		int mode = owner.getMode();
		int offset = owner.getOffset();

		if (mode == 1) {
			String citie = file.getTypeName();
			if (citie.equals(defaultStrings[24])
			 || citie.equals(defaultStrings[57])
			 || citie.equals(defaultStrings[77])
			 || citie.equals(defaultStrings[62])) {
				splitViewButton.setEnabled(false);
				if (pane != 1) {
					pane = 1;
					owner.setViewLayout(mode, pane, offset);
					if (strings != null) {
						splitViewButton.setEnabled(true);
					}
				}
			} else {
				splitViewButton.setEnabled(true);
			}
			
			if (pane == 1) {
				singleViewButton.setSelected(true);
			}
			if (pane != 1 || strings != null) {
				splitViewButton.setSelected(true);
			}
		}
		
		if (mode != 1 || strings != null) {
			if (offset == 2) {
				leftPaneButton.setSelected(true);
				if (strings != null) {
					rightPaneButton.setSelected(true);
				}
			} else {
				rightPaneButton.setSelected(true);
			}
		}
		
		boolean isLIT = file.isPageable();
		
		fitWidthButton.setVisible(isLIT);
		fitPageButton.setVisible(isLIT);
		actualSizeButton.setVisible(isLIT);
		wrapButton.setVisible(isLIT);
		rotateButton.setVisible(isLIT);
		mirrorButton.setVisible(isLIT);

		nextButton.setVisible(isLIT);
		printButton.setVisible(isLIT);
		copyButton.setVisible(isLIT);
		
		// manage status area
		String fname = file.getName();
		if (file.getName().startsWith(defaultStrings[1])) {
			fname = defaultStrings[61];
		}

		nextButton.setMinimumSize(new Dimension(50, 40));
		boolean available = file.isAvailable((byte) 2);
		if (!available) {
			prevButton.setEnabled(false);
			prevButton.setToolTipText(Messages.get(defaultStrings[44], new Object[0]));
			nextButton.setEnabled(false);
			nextButton.setToolTipText(Messages.get(defaultStrings[50], new Object[0]));
			statusLabel.setText(fname + defaultStrings[38] + file.getPageInfo() + Messages.get(defaultStrings[63], new Object[0]));
			statusLabel.setToolTipText(statusLabel.getText());
			statusLabel.setFont(new Font(defaultStrings[69], Font.ITALIC, 14));
			statusLabel.setForeground(Color.GRAY);
		}
		if (available || strings != null) {
			prevButton.setEnabled(true);
			prevButton.setToolTipText(Messages.get(defaultStrings[53], new Object[0]));
			nextButton.setEnabled(true);
			nextButton.setToolTipText(Messages.get(defaultStrings[55], new Object[0]));
			statusLabel.setText(fname + defaultStrings[38] + file.getPageInfo());
			statusLabel.setToolTipText(statusLabel.getText());			
			statusLabel.setFont(new Font(defaultStrings[69], Font.BOLD, 14));
			statusLabel.setForeground(Color.BLACK);
			nextButton.setMinimumSize(new Dimension(100, 40));
		}
		
		printButton.setMinimumSize(new Dimension(50, 40));
		printButton.setEnabled(false);
		String citie = file.getTypeName();
		if (file.isAvailable((byte) 2) && file.canPrint()) {
			if (citie.equals(defaultStrings[54])) {
				printButton.setEnabled(true);
				printButton.setToolTipText(Messages.get(defaultStrings[5], new Object[0]));
				printButton.setMinimumSize(new Dimension(100, 40));
			}
		}
	}

	public void applySelection() {
		String[] strings = getStrings();
		
		int pane = 1, mode = 1, offset = 2;
		if (singleViewButton.isSelected()) {
			mode = 1;
			pane = 1;
			if (strings == null) {
				owner.setViewLayout(mode, pane, offset);
				refresh();
				return;
			}
		}
		
		if (splitViewButton.isSelected()) {
			mode = 1;
			pane = 2;
			if (strings == null) {
				owner.setViewLayout(mode, pane, offset);
				refresh();
				return;
			}
		}

		if (leftPaneButton.isSelected()) {
			mode = 2;
			offset = 2;
			if (strings == null) {
				owner.setViewLayout(mode, pane, offset);
				refresh();
				return;
			}
		}
		
		if (rightPaneButton.isSelected()) {
			mode = 2;
			offset = 1;
		}

		owner.setViewLayout(mode, pane, offset);
		refresh();
	}
	
	public static void setStrings(String[] S) {
		ViewToolBar.S = S;
	}
	
	public static String[] getStrings() {
		return S;
	}
	
}
