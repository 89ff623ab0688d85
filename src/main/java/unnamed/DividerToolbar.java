package unnamed;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.plaf.SplitPaneUI;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * DividerToolbar holds the buttons shown on the divider of the split pane.
 */
public class DividerToolbar extends ToolPanel {

	private static final long serialVersionUID = 1L;

	// sidebar
    JToggleButton sidebarToggle = null ;

	@Deprecated
	JButton leftDividerButton = null;

	@Deprecated
	JButton  rightDividerButton = null;
    
	// item create button
	private JButton primaryButton = null;
	
	// show 3d panel button
	private JToggleButton dockToggle = null;

    // option toggle
 	private JToggleButton optionToggle = null;

   
    private JToggleButton featureToggle = null;
    private JButton extraButton = null;

    private static final String[] strings;

    // decode the string table
    static {
        String[] table = new String[34];
        java.util.Arrays.fill(table, "");
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '\u001f';
        int pos = -1;
        int key = 42;
        boolean secondPart = false;
        while (dataLength > 0) {
            pos++;
            String chunk = data.substring(pos, pos + chunkLength);
            char[] chars = chunk.toCharArray();
            int n = 0;
            do {
                int mask;
                switch (n % 7) {
                    case 0:
                        mask = 67;
                        break;
                    case 1:
                        mask = 117;
                        break;
                    case 2:
                        mask = 69;
                        break;
                    case 3:
                        mask = 24;
                        break;
                    case 4:
                        mask = 125;
                        break;
                    case 5:
                        mask = 88;
                        break;
                    default:
                        mask = 44;
                        break;
                }
                chars[n] = (char) (chars[n] ^ (key ^ mask));
                n++;
            } while (n < chars.length);
            table[count++] = new String(chars).intern();
            if ((pos += chunkLength) < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            data = "";
            dataLength = ""
                    .length();
            chunkLength = '\u000f';
            pos = -1;
            key = 13;
            secondPart = true;
        }
        strings = table;
    }

    /**
     * allocate sidebar item create and docked windows
     * @param context
     * @param size
     */
    DividerToolbar(EditorContext context, int size) {
        super(context, size);
        
        initialize();
    }

    /**
     * add component to this toolbar
     * @return false when adding a component failed
     */
    @Override
    public final boolean initialize() {

        // reset the item creation mode
        getEditor().perform(ActionType.SET_ITEM_CREATE_MODE_CLASS, null);
       
        try {
        	// sidebar toggle
            addSidebarToggle();

            // primary button (usually item creation)
            addPrimaryButton();

            // 3d panel docking toggle
       		addView3DToggle();
       		
       		// option
       		addOptionToggle();
       		
       		// feature toggle
       		addFeatureToggle();

        } catch (Exception e) {
        	Log.logger.debug(Log.stackTrace(e));
        	Log.logger.error(e.getLocalizedMessage()) ;
        	return false;
        }

        return true;
    }

    /** 
     * add toggle button for sidebar open switch
     */
    private void addSidebarToggle() {
        // set icons
        List iconList = ButtonFactory.loadIcons(
        	strings[24], 
        	strings[12], 
        	strings[14], 
        	strings[19] );

        // button label
        Messages label = Messages.EMPTY;
        Messages tip   = new Messages( strings[15] );

        // touch screen => button with a text label
		if (DebugFlags.TOUCH_SCREEN.isEnabled()) {
            label  	= new Messages( strings[11] );
            tip 	= label;
		}

		// actual rendering
        sidebarToggle = ButtonFactory.createToggleButton(
        	label, 
        	iconList, getModel(),
            "", null,
            tip,
            getButtonSize() );
        
        // touch screen
        if (DebugFlags.TOUCH_SCREEN.isEnabled()) {
        	sidebarToggle.setFont(buttonFont);
        }
        
        // wire callback
        SidebarListener listener = new SidebarListener( this,
                getSplitPane(),
                strings[4],
                sidebarToggle,
                label,
                tip ) ;
        
        sidebarToggle.addItemListener(listener);
        
        // add this button
        add(sidebarToggle);
    }


    /**
     * add the primary button
     */
    private void addPrimaryButton() {
        Messages label = Messages.EMPTY;
    	Messages tip =  new Messages( strings[0] );

        // touch screen => button with a text label
        if (DebugFlags.TOUCH_SCREEN.isEnabled()) {
            label  	= new Messages( strings[18] );
            tip 	= label ;
        }
        
        // allocate icons
        List iconList = ButtonFactory.loadIcons( 
        		strings[22], 
        		strings[28], 
                strings[29] ) ;
        
        // allocate button
        primaryButton = ButtonFactory.createButton(
        	label, 
        	iconList, 
        	getModel(), 
        	"", null, 
        	tip, 
            getButtonSize() );

        // touch screen
        if (DebugFlags.TOUCH_SCREEN.isEnabled()) {
        	primaryButton.setFont(buttonFont);
        }
        
        // set listener
        primaryButton.addActionListener(
        		new PrimaryActionListener( this,
                ConfigStore.getActionTarget(),
                strings[3],
                primaryButton) );

        // add button
        add(primaryButton);
    }

    /**
     * 3D表示ボタンを追加
     */
    private void addView3DToggle() {
    	
    	// 3D表示ボタンを追加
    	if ( !DebugFlags.TOUCH_SCREEN.isEnabled() && DebugFlags.view3D.isEnabled()) {
    		if ( dockToggle == null) createDockToggle();
    		if ( dockToggle != null ) add(dockToggle);
    		
    		// choose content
    		ConfigStore.setContent(ConfigStore.getDefaultContent());
    	}
    }

    /**
     * you may set option
     */
    private void addOptionToggle() {
    	
     	if (DebugFlags.TOUCH_SCREEN.isEnabled()) return ;

    	// allocate icons
    	List iconList = ButtonFactory.loadIcons( 
    			strings[23], 
    			strings[25] ,
    			strings[7]) ;
    	
        optionToggle = ButtonFactory.createToggleButton(
            Messages.EMPTY,
            iconList, getModel(),
            "", null,
            new Messages(strings[17]),
            getButtonSize() );
        
        // show option toggle only when options are visible
        if ( isOptionVisible() ) {
        	optionToggle.addActionListener( e -> {
        		ConfigStore.showOptions();
        	});

        	add(optionToggle);
        }
    }

    private boolean isFeatureAvailable() {
    	// check distributed edition
    	if ( EditionCheck.getEdition().equals(Edition.DISTRIB) && !ConfigStore.getInstance().isFeatureEnabled() ) {
    		return DebugFlags.isAnyEnabled(DebugFlags.TOUCH_SCREEN, DebugFlags.SMART_ONLY);
    	}
    	else {
    		return DebugFlags.isAnyEnabled(DebugFlags.TOUCH_SCREEN, DebugFlags.MSCREATOR, DebugFlags.SMART_ONLY);
    	}
    }
    /**
     * add the feature toggle when the feature is available
     */
    private void addFeatureToggle() {
 
    	if ( isFeatureAvailable() ) {
    		
    		Messages tooltipMessage = 
    				new Messages( strings[5] );
    		
    		List iconList = ButtonFactory.loadIcons( 
    				strings[33],
    				strings[27], 
    				strings[32] ) ;
    		
    		featureToggle = 
    				ButtonFactory.createToggleButton(
    						null, 
    						iconList, 
    						getModel(), 
    						"", null,
    						tooltipMessage, 
    						getButtonSize()) ;

    		// listener and button only when enabled in the settings
            if ( SettingsStore.showIcons ) {

            	// add listener
            	featureToggle.addActionListener( e -> {
            		ConfigStore.getInstance().toggleFeature();
            	});
            	
            	add(featureToggle);
            }
    	}
    }
    
    public void refreshFeatureToggle() {
    	
    	if ( featureToggle == null ) return;

    	boolean isActive = getEditor().isFeatureActive();
    	
    	featureToggle.setSelected(isActive);
    }

    @Override
    public void removeAll() {
        // parent
        super.removeAll();

        sidebarToggle = 	  null;
        leftDividerButton =   null;
        rightDividerButton =  null;
        primaryButton = 	  null;
        dockToggle= 		  null;
        optionToggle =        null;
        featureToggle =       null;
    }

    
    /** option is available when enabled in the settings and not on a touch screen */
	private boolean isOptionVisible() {
		
		// normal check
		if ( SettingsStore.useProxy && !DebugFlags.TOUCH_SCREEN.isEnabled() ) {
			return true;
		}
		
		return false ;
	}

	@Deprecated
	public JToggleButton getOptionToggle() {
		return optionToggle ;
	}
	
    /**
     * set up the buttons of the split pane divider
     */
    public void initDividerButtons() {
    	
        // get divider
        SplitPaneUI splitUI = getSplitPane().getUI() ;
        
        // cast to reach the divider
        BasicSplitPaneUI basicUI = (BasicSplitPaneUI) splitUI;

        // get left button
        leftDividerButton = (JButton) basicUI.getDivider().getComponent(0) ;
        
        {
        int[] flags = ToolPanel.getFlags();
        
        // turn on left divider button
		leftDividerButton.setVisible(true) ;

        leftDividerButton.setToolTipText(Localizer.get(strings[15]));

		LeftDividerListener listener = new LeftDividerListener( this,
				ConfigStore.getActionTarget(),
		        strings[9],
		        leftDividerButton );
			
        // set action listener
		leftDividerButton.addActionListener(listener);
			
		// set mouse lister
		leftDividerButton.addMouseListener( 
				new LeftDividerMouseListener(this) );
        }

        // get right button
        rightDividerButton = (JButton) basicUI.getDivider().getComponent(1) ;
        
        // hide right button
		rightDividerButton.setVisible(false) ;

        rightDividerButton.setToolTipText(Localizer.get(strings[13]));

        // set listener
        {
        	RightDividerListener listener = 
        			new RightDividerListener( this,
				ConfigStore.getActionTarget(),
				strings[9],
				rightDividerButton );
        	
        	rightDividerButton.addActionListener(listener);
        	
        	// set mouse lister
        	
        	rightDividerButton.addMouseListener( 
					new RightDividerMouseListener(this) );
			}
        
        
        if ( Checks.isEnabled() ) {
        	ToolPanel.setFlags(new int[3]);
        }
    }

    /**
     * creates the toggle that docks the 3D panel
     */
    public void createDockToggle() {
        dockToggle = null;
		
		if ( Lists.isEmpty(ConfigStore.getKernels())) {
			return;
		}
		
		// get kernel
		DockableView kernel;
		kernel = ConfigStore.getKernel(0);

		// setup icons
		List iconList = ButtonFactory.loadIcons(
			strings[21],
			strings[1],
			strings[2]);
		
		String tooltipText;
		if (getEditor().getQuality() == FeatureLevel.VERY_LOW) {
			tooltipText = strings[31];
		} else {
			tooltipText = strings[30];
		}
		Messages tooltipMessage = new Messages(tooltipText);

		dockToggle = ButtonFactory.createToggleButton(
		        Messages.EMPTY, iconList, getModel(),
		        "", null,
		        tooltipMessage,
		        getButtonSize());

		if (dockToggle == null) {
			return;
		}

		dockToggle.setSelected(kernel.getDockParent() != null);
		dockToggle.addActionListener(event -> {
			int[] flags = ToolPanel.getFlags();
			boolean showing = dockToggle.isSelected();

			if (showing) {
				kernel.dock();
				dockToggle.setToolTipText(
				        Localizer.get(strings[16]));
				if (flags != null) {
					return;
				}
			}
			dockToggle.setToolTipText(
			        Localizer.get(strings[20]));

			kernel.undock();
		});
    }

    public void toggleOption() {
        int[] flags = ToolPanel.getFlags();
        
        if ( optionToggle != null ) {

			boolean isActive = !optionToggle.isSelected();
		
	    	optionToggle.setSelected( isActive );
	    	
        	if ( optionToggle.isSelected() ) {
        		optionToggle.setToolTipText(
        			Localizer.get(strings[6]));
        		if ( flags != null ) {
        			return;
        		}
        	}
        	optionToggle.setToolTipText(
        		Localizer.get(strings[10]));
        }
    } 

	/**
     * toggle sidebar and update its tooltip
     */
    public void toggleSidebar() {
        int[] flags = ToolPanel.getFlags();

		boolean isActive = !sidebarToggle.isSelected();
    	sidebarToggle.setSelected( isActive );

    	isActive = sidebarToggle.isSelected();
    	if ( isActive ) {
            sidebarToggle.setToolTipText(
                	Localizer.get(strings[8]));

    		if ( flags == null ) {
            	sidebarToggle.setToolTipText(
            			Localizer.get(strings[26]));
    		}
    	}
    	else {
        	sidebarToggle.setToolTipText(
            	Localizer.get(strings[26]));
    	}

    	setSidebarVisible(isActive) ;
    } 

    private void setSidebarVisible(boolean visible) {
    	ConfigStore.setSidebarOpen(visible);
    }


    @Override
    public boolean refresh() {
        
        // dock toggle is active unless quality is very low
        boolean highQuality = (getEditor().getQuality() != FeatureLevel.VERY_LOW) ;

        // renew state
        if ( dockToggle != null ) {
            applyToggleState(
            	dockToggle, 
            	getEditor().getDisplayState(), 
            	highQuality );
        }

        return true;
    }

    public void setDockSelected(boolean bool) { 
     	if ( dockToggle != null ) {
    		dockToggle.setSelected(bool);
    	}
    }

}
