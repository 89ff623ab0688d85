package unnamed;

import annotations.NotNull;
import annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/**
 * The panel containing a button for each creation tool. One button should be selected at any one time.
 */
public class CreateModePanel extends ToolPanel
{
	private static final long serialVersionUID = 1L;
	protected boolean viewOnly = false;
	public boolean isViewOnly()
	{
		return viewOnly;
	}
	@Nullable
	private ButtonGroup buttonGroup = null;
	private JRadioButton defaultRadio;
	@Deprecated
	private List<JRadioButton> radioButtons = new ArrayList<JRadioButton>();
	@Deprecated
	private List<String> keys = new ArrayList<String>();
	@Deprecated
	private List<Integer> codes = new ArrayList<Integer>();
	@Deprecated
	private List<String> extras = new ArrayList<String>();
	public String selectedCommand = strings[43];
	CreateModePanel(EditorContext context, int createMode)
	{
		super(context, createMode);
		viewOnly = getEditor().isViewOnly();
		initialize();
		setLayout(new PanelLayout(0));
	}
	/**
	 * Create the buttons.
	 */
	@Override
	public final boolean initialize()
	{
		/* Only the built-in view only buttons share a group */
		if(viewOnly)
			buttonGroup = new ButtonGroup();
		getEditor().perform(ActionType.SET_ITEM_CREATE_MODE_CLASS, null);
		try
		{
			if(isViewOnly())
			{
				Log.logger.info(strings[32]);
				buildItems();
				return true;
			}
			loadButtons();
		}
		catch (Exception e)
		{
			Log.logger.error(strings[57]);
			Log.logger.error(e.getLocalizedMessage());
		}
		return true;
	}
	@Deprecated
	private void loadButtons()
	{
		List<String> items = (List<String>)ConfigStore.getInstance().getValue(strings[27]);
		for(String line : items)
		{
			String[] code = line.split("");
			if(code == null || code.length < 4)
				continue;
			String key = code[0].trim();
			String selector = code[1].trim();
			String file = code[2].trim();
			Messages help = new Messages(null, code[3].trim());
			int stateValue = -1;
			if(code.length >= 5)
				try
				{
					stateValue = Integer.parseInt(code[4].trim());
				}
				catch (Exception e)
				{
					/* Skip lines with an invalid state value */
					continue;
				}
			String extra = "";
			if(code.length >= 6)
				extra = code[5].trim();
			
			/* Generate the button */
			String[] group = new String[]
			{
				file,
				file + strings[60],
				file + strings[30]
			};
			List icons = ButtonFactory.loadIcons(group);
			JRadioButton button = ButtonFactory.createRadioButton(Messages.EMPTY, icons, getButtonSize(),
				selector, null, help, getModel());
			button.addActionListener(actionListener);
			button.setSelected(selector.equals(strings[45]));
			
			/* Place the component on the UI */
			radioButtons.add(button);
			keys.add(key);
			codes.add(stateValue);
			extras.add(extra);
			if(stateValue == 3425 &&
				!DebugFlags.RFTAG.isEnabled())
					continue;
			add(button);
		}
	}
	@Override
	public void removeAll()
	{
		buttonGroup = new ButtonGroup();
		super.removeAll();
	}
	/**
	 * Add the built-in buttons and select the default one.
	 */
	private void buildItems()
	{
		addDefaultButton();
		selectDefault();
		addFirstOption();
		addSecondOption();
		addThirdOption();
		addFourthOption();
		addFifthOption();
		addSixthOption();
		addSeventhOption();
		addEighthOption();
		addNinthOption();
		addTenthOption();
		addEleventhOption();
		addTwelfthOption();
		addThirteenthOption();
		addFourteenthOption();
		addFifteenthOption();
		addSixteenthOption();
		addSeventeenthOption();
		addEighteenthOption();
	}
	/**
	 * Add the default button.
	 */
	public void addDefaultButton()
	{
		defaultRadio = addRadioButton(strings[11], strings[45], 0);
	}
	public void addFirstOption()
	{
		if(!viewOnly)
			this.addRadioButton(strings[20],
				strings[5],
				3202);
	}
	public void addSecondOption()
	{
		if(!viewOnly)
			this.addRadioButton(strings[9],
				strings[22],
				3204);
	}
	public void addThirdOption()
	{
		if(!viewOnly)
			this.addRadioButton(strings[38],
				strings[17],
				3203);
	}
	public void addFourthOption()
	{
		this.addRadioButton(strings[44],
			strings[19],
			3201);
	}
	public void addFifthOption()
	{
		this.addRadioButton(strings[21],
			strings[59],
			3105, strings[16]);
	}
	public void addSixthOption()
	{
		if(!viewOnly)
			this.addRadioButton(strings[25],
				strings[39],
				3105);
	}
	public void addSeventhOption()
	{
		if(!viewOnly)
			this.addRadioButton(strings[1],
				strings[7],
				3105, strings[49]);
	}
	public void addEighthOption()
	{
		if(!viewOnly)
			this.addRadioButton(strings[10],
				strings[12],
				3105, strings[13]);
	}
	public void addNinthOption()
	{
		if(!viewOnly)
			this.addRadioButton(strings[34],
				strings[51],
				3306);
	}
	public void addTenthOption()
	{
		if(!viewOnly)
			if(DebugFlags.VolumeObjectCreation.isEnabled())
				this.addRadioButton(strings[33],
					strings[26],
					3430, strings[48]);
	}
	public void addEleventhOption()
	{
		if(!viewOnly)
			this.addRadioButton(strings[0],
				strings[40],
				3430, strings[3]);
	}
	public void addTwelfthOption()
	{
		if(!viewOnly)
			this.addRadioButton(strings[2],
				strings[53],
				3430, strings[31]);
	}
	public void addThirteenthOption()
	{
		if(!viewOnly)
			if(DebugFlags.VolumeObjectCreation.isEnabled())
				this.addRadioButton(strings[42],
					strings[37],
					3408);
	}
	public void addFourteenthOption()
	{
		if(!viewOnly)
			this.addRadioButton(strings[4],
				strings[41],
				3424, strings[24]);
	}
	public void addFifteenthOption()
	{
		if(!viewOnly)
			if(DebugFlags.RFTAG.isEnabled())
				this.addRadioButton(strings[36],
					strings[35],
					3425, strings[54]);
	}
	public void addSixteenthOption()
	{
		this.addRadioButton(strings[28],
			strings[23],
			1005);
	}
	public void addSeventeenthOption()
	{
		if(!viewOnly)
			if(getEditor().isExtendedMode())
				this.addRadioButton(strings[15],
					strings[46],
					3408, strings[55]);
	}
	public void addEighteenthOption()
	{
		if(getEditor().isExtendedMode())
			this.addRadioButton(strings[14],
				strings[56],
				1002);
	}
	/**
	 * Select the default button.
	 */
	public void selectDefault()
	{
		defaultRadio.setSelected(true);
	}
	/**
	 * Add a button to the panel which belongs to the shared buttonGroup. When the radio button is clicked, it applies
	 * its state value to the selected node.
	 * @param file - The base name of the icon files.
	 * @param selector - The action command of the button.
	 * @param stateValue - The state applied when the button is clicked.
	 * @return the button that was added to the panel.
	 */
	@NotNull
	public JRadioButton addRadioButton(@NotNull String file, @NotNull String selector,
		int stateValue)
	{
		return addRadioButton(file, selector, stateValue, null);
	}
	/**
	 * Add a button whose icons are derived from a single base name. When clicked, the state value and the extra are
	 * applied to the selected node.
	 * @see CreateModePanel#addRadioButton(String, String, int)
	 */
	@NotNull
	public JRadioButton addRadioButton(@NotNull String file, @NotNull String selector,
		int stateValue, @Nullable String extra)
	{
		Messages help = new Messages(strings[18] + selector);
		String[] iconName = new String[]
		{
			file,
			file + strings[58],
			file + strings[47]
		};
		List icons = ButtonFactory.loadIcons(iconName);
		JRadioButton button = ButtonFactory.createRadioButton(Messages.EMPTY, icons, getButtonSize(),
				selector, null, help, getModel());
		button.addActionListener((e) ->
		{
			CompositeNode composite = getEditor().getSelectedNode();
			int count = -1;
			if(composite != null)
				count = composite.getClassId();
			applyItem(count, stateValue, extra);
		});
		buttonGroup.add(button);
		add(button);
		return button;
	}
	/**
	 * Show and enable the loaded buttons according to the enabled features.
	 */
	@Override
	public boolean updateVisibility()
	{
		if(viewOnly)
		{
			refreshButtons();
			return true;
		}
		
		/* Set visibility and whether or not enabled by the enabled features */
		for(JRadioButton button : radioButtons)
		{
			boolean visible = true;
			String command = button.getActionCommand();
			if(command.startsWith(strings[52]))
				visible = DebugFlags.CloudSegmentation.isEnabled();
			if(command.startsWith(strings[8]))
				visible = DebugFlags.VolumeObjectCreation.isEnabled();
			if(command.startsWith(strings[61]))
				visible = DebugFlags.VolumeObjectCreation.isEnabled();
			if(command.startsWith(strings[29]))
				visible = DebugFlags.VolumeObjectCreation.isEnabled();
			if(command.startsWith(strings[50]))
				visible = getEditor().isExtendedMode();
			if(command.startsWith(strings[6]))
				visible = getEditor().isExtendedMode();
			button.setVisible(visible);
			button.setEnabled(visible);
		}
		
		return true;
	}
	/**
	 * Select the buttons with the given command and apply their state to the selected node. Falls back to the default
	 * command if applying fails.
	 */
	@Deprecated
	public void setSelectedCommand(String command)
	{
		CompositeNode item = getEditor().getSelectedNode();
		int count = -1;
		if(item != null)
			count = item.getClassId();
		for(int i = 0; i < radioButtons.size(); i++)
		{
			JRadioButton button = radioButtons.get(i);
			if(!command.equals(button.getActionCommand()))
				continue;
			if(!selectButton(count, i, button))
				command = strings[45]; /* Fall back to the default */
		}
		
		/* Now update all the buttons using the selection */
		updateSelection(command);
		if(command != null && !command.equals(strings[45]))
			selectedCommand = command;
	}
	/**
	 * Select the button and apply the state stored at the given index. Returns whether the state was applied.
	 */
	@Deprecated
	public boolean selectButton(int count, int i, JRadioButton button)
	{
		button.setSelected(true);
		List<Integer> codes = this.codes;
		Integer stateValue = codes.get(i);
		List<String> extras = this.extras;
		String extra = extras.get(i);
		return applyItem(count, stateValue, extra);
	}
	/**
	 * Applies the state value and the extra to the context, unless the node already has that positive state. Returns
	 * false if nothing was applied, else the context's result.
	 */
	public boolean applyItem(int count, int stateValue, String extra)
	{
		if(stateValue > 0 && stateValue == count)
			return false;
		return getEditor().setCreateMode(stateValue, extra);
	}
	/**
	 * Select the buttons with the given command. The other buttons are only enabled when the default command is
	 * given, the context is not locked and nothing is being moved or rotated.
	 */
	public void updateSelection(String command)
	{
		if(viewOnly)
		{
			if(strings[45].equals(command))
				selectDefault();
			return;
		}
		
		TransformState mode = TransformState.getCurrent();
		boolean markMoving = (Application.getMovingObject() !=
			null);
		boolean markRotating = false;
		boolean markTranslating = false;
		if(mode != null)
			switch(mode.mode)
			{
				case TRANSLATE:
					markTranslating = markMoving;
					break;
				case ROTATE:
					markRotating = markMoving;
					break;
				default:
			}
		
		/* Nothing to select */
		if(command == null)
			return;
		
		boolean disabledOthers = !getEditor().isLocked() && !markRotating &&
			!markTranslating &&
			command.equals(strings[45]);
		for(JRadioButton button : radioButtons)
		{
			button.setSelected(button.getActionCommand().equals(
				command));
			
			if(button.getActionCommand().equals(strings[45]))
			{
				/* Always enable the default */
				button.setEnabled(true);
				continue;
			}
			button.setEnabled(disabledOthers ||
				button.getActionCommand().equals(command));
		}
	}
	/**
	 * Select the default button, and deselect and enable the others.
	 */
	@Deprecated
	public void resetSelection()
	{
		for(JRadioButton button : radioButtons)
		{
			if(button.getActionCommand().equals(strings[45]))
			{
				button.setSelected(true);
				continue;
			}
			button.setSelected(false);
			button.setEnabled(true);
		}
	}
	private static final String[] strings;
	
	static
	{
		String[] values = new String[62];
		java.util.Arrays.fill(values, "");
		int strValues = 0;
		String str = "";
		int inc = "".length();
		int count = '\t';
		int i = -1;
		label_0:
		while(inc > 0)
		{
			int key = 22;
			i++;
			String substr = str.substring(i, i + count);
			int type = -1;
			while(true)
			{
				/* XOR each char with the key and a salt chosen by its position */
				char[] chars = substr.toCharArray();
				int pos = 0;
				do
				{
					int salt;
					switch(pos % 7)
					{
						case 0:
							salt = 47;
							break;
						case 1:
							salt = 89;
							break;
						case 2:
							salt = 116;
							break;
						case 3:
							salt = 13;
							break;
						case 4:
							salt = 45;
							break;
						case 5:
							salt = 85;
							break;
						default:
							salt = 61;
							break;
					}
					chars[pos] = (char)(chars[pos] ^ (key ^ salt));
					pos++;
				}
				while(pos < chars.length);
				substr = new String(chars).intern();
				switch(type)
				{
					case 0:
						values[strValues++] = substr;
						i += count;
						if(i >= inc)
							break label_0;
						count = str.charAt(i);
						break;
					default:
					{
						values[strValues++] = substr;
						i += count;
						if(i < inc)
						{
							count = str.charAt(i);
							continue label_0;
						}
						str = "";
						inc = "".length();
						count = 2;
						i = -1;
						break;
					}
				}
				key = 78;
				i++;
				substr = str.substring(i, i + count);
				type = 0;
			}
		}
		strings = values;
	}
}
