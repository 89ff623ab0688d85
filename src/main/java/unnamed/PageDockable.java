/*
 * Shows one numbered document page as a dockable panel and keeps its title, toggle actions and
 * history buttons in step with the page's DocumentModel. Static setup fills a string table that
 * supplies texts, icon names and property keys. The constructor builds the action source, then
 * setContent attaches the model and registers this object as its page listener; model events come
 * back through onEvent, which refreshes the cached flags and pushes them into the actions. The
 * shared updating flag marks programmatic changes so that selection listeners do not write them
 * back into the model. suspendEdit, openPage, restore and unload move the page between shown and
 * unloaded, and savedState carries a document across that cycle.
 */
package unnamed;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.DockAction;
import bibliothek.gui.dock.action.LocationHint;
import bibliothek.gui.dock.action.SelectableDockAction;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;
import bibliothek.gui.dock.action.actions.SimpleSelectableAction;
import bibliothek.gui.dock.event.SelectableDockActionListener;
import bibliothek.util.Path;

import annotations.NotNull;
import annotations.Nullable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Paths;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.w3c.dom.Element;

public class PageDockable extends AbstractPageDockable implements DocumentView, PageEventListener {

	private static final String noneText = "";
	private static final String blankText = "";

	/**
	 * The page's model; null means an empty page, which every accessor below checks through
	 * hasContent.
	 */
	@Nullable
	private DocumentModel content = null;
	
	private SimpleSelectableAction flagAction = null;
	/**
	 * Cached check states for the toggle actions; updateActions copies them into the actions, and
	 * the update methods refresh them from the model.
	 */
	private boolean flagSet = false;

	SimpleSelectableAction colorAction = null;
	private boolean colorMode = false;
	private boolean colorEnabled = false;

	SimpleSelectableAction highlightAction = null;
	private boolean highlighted = false;
	
	/**
	 * Selected means hidden: updateActions selects this action with the inverse of visibleState.
	 */
	SimpleSelectableAction visibleAction = null;
	private boolean visibleState = true;
	
	/** While updating actions, suppress events. */
	boolean updating = false;
	
	private SimpleButtonAction prevButton;
	private SimpleButtonAction nextButton;
	
	/** Document saved when suspending the page. */
	private Document2 savedState;

	private String panelId;

	/** Message keys */
	private static final String titleKey;
	private static final String secondaryKey;
	private static final String tooltipKey;
	private static final String emptyKey;

	/** Decoded string table. */
	private static final String[] strings;
	
	static {
		
		// Forty-one slots, all preset to the empty string, so an index that no block reaches reads
		// as empty rather than null.
		String[] decoded = new String[41];
		java.util.Arrays.fill(decoded, "");
		int count = 0;

		// First block: key 125, first entry 17 characters long
		String blob = "";
		int length = blob.length();
		int chunkLength = 17;
		int pos = 0;
		while (length > 0) {
			decoded[count++] = decode(blob.substring(pos, pos + chunkLength), 125);
			pos += chunkLength;
			if (pos >= length) {
				break;
			}
			chunkLength = blob.charAt(pos);
			pos++;
		}

		// Second block: key 38, first entry 24 characters long
		blob = "";
		length = blob.length();
		chunkLength = 24;
		pos = 0;
		while (length > 0) {
			decoded[count++] = decode(blob.substring(pos, pos + chunkLength), 38);
			pos += chunkLength;
			if (pos >= length) {
				break;
			}
			chunkLength = blob.charAt(pos);
			pos++;
		}

		// The key fields are picked from fixed slots after both blocks have filled the table.
		strings = decoded;
		tooltipKey = strings[39];
		secondaryKey = strings[23];
		titleKey = strings[17];
		emptyKey = strings[37];
		
	}

	/** Decodes one entry of the string table. */
	private static String decode(String chunk, int key) {
		// Each char is XORed with key ^ mask, and the mask cycles through seven constants by
		// position modulo 7. Because the do-while touches index 0 before testing, the chunk must
		// be non-empty. The result is interned.
		char[] chars = chunk.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 54;
					break;
				case 1:
					mask = 88;
					break;
				case 2:
					mask = 100;
					break;
				case 3:
					mask = 109;
					break;
				case 4:
					mask = 9;
					break;
				case 5:
					mask = 76;
					break;
				default:
					mask = 32;
					break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
	
	
	@Override
	@Nullable
	public DocumentModel getContent() {
		return content;
	}

	/**
	 * True exactly when getContent returns a model.
	 */
	protected boolean hasContent() {
		if (getContent() != null) return true;
		else return false;
	}

	public DocumentModel getModel() {
		return getContent();
	}

	
	/**
	 * Constructor
	 * 
	 * @param context
	 * @param id
	 * @param panelId Identifies panel in properties
	 */
	public PageDockable(@NotNull AppContext4 context, int id, String panelId) {
		
		// The numeric id is appended to a fixed prefix, so pages with different ids get distinct
		// dock paths.
		super(context, new Path(strings[4] + id));
		
		this.panelId = panelId;
		
		setLayout(new BorderLayout());
		
		initContentPane();
		
		// The actions must exist before setContent runs, because setContent ends in updateActions,
		// which dereferences the action fields.
		DefaultDockActionSource source = createActionSource();

		this.addDockActions(source);
		
		this.setActionOffers(source);

		setContent(new DocumentModel(id));
	}
	
	private void addDockActions(DefaultDockActionSource source) {

		// On touch screens no actions are created, so every action field stays null; updateActions
		// and onEvent test the same flag before touching them.
		if (FeatureFlag.TOUCH_SCREEN.isEnabled()) {
			return;
		}
		
		// Toggleable actions
		
		this.addVisibleAction(source);
		
		this.addHighlightAction(source);
		
		this.addColorAction(source);
		
		this.addFlagAction(source);
		
		// "Activated" actions.
		
		this.addRedoButton(source);
		
		this.addGotoButton(source);
		
		this.addActionButton(source);
		
		this.addNavButtons(source);
	}

	@Override
	protected final DefaultDockActionSource createActionSource() {
		return new DefaultDockActionSource(new LocationHint(LocationHint.ACTION_GUARD,
				LocationHint.LEFT), new DockAction[0]);
	}
	
	/**
	 * Keeps the current document in savedState and detaches it from the model before unloading, so
	 * a later openPage(true) can bring back the same document. With no model it only logs and
	 * unloads.
	 */
	public void suspendEdit() {

		if (!hasContent()) {
			Log.logger.error(strings[33]);
		} else {
			savedState = getContent().getDocument();
			getContent().setDocument(null);
		}
		unloadOnEdt();
	}

	/**
	 * Moves the page listener from the old model to the new one and adds the new model as a child
	 * component. The cached flags are then refreshed from the new model, and updateActions copies
	 * them into the actions.
	 */
	public void setContent(@Nullable DocumentModel content) {

		if (hasContent()) {
			getContent().removePageListener(this);
		}
		if (content != null) {
			content.addPageListener(this);
			add(content);
		}
		this.content = content;
		updateTitle();
		updateColorFlags();
		updateHighlight();
		updateVisibility();
		
		updateActions();
	}

	/**
	 * Builds the title from the page number, an optional index id, the project name, the document
	 * name and an optional tag. With no model the title is blankText; with a model but no document
	 * it is the page number and separator only.
	 */
	public void updateTitle() {

		if (!hasContent()) {
			setTitleText(blankText);
			return;
		}
		
		Document2 doc = getContent().getDocument();
		
		if (doc == null) {
			setTitleText(getContent().getPageNumber()
					+ strings[40]
					+ noneText);
			return;
		}
	
		Project project = doc.getOwner().getProject();
		String prjName = project.getName();

		String planeName= prjName+strings[7]+doc.getName();

		// With indexing on, the document's index id goes in front of the project and document
		// names.
		if (AppContext3.isIndexingEnabled()) {

			String id = AppContext3.getIndex(doc).getId();

			planeName = id +strings[14]+ planeName;
		}

		String title = getContent().getPageNumber()
				+ strings[29]
				+ planeName;

		Object value = doc.getProperty(DocumentProperty.TAG);
		if (value != null) {
			title += strings[11] + value +blankText;
		}

		String fakeCheck = getContent().isChecked() ? "" : "";

		title = title+ " " +fakeCheck;

		setTitleText(title);
	}

	/** Button action. */
	private void undoEdit() {
		if (hasContent()) {
			getContent().undo();
		}
	}

	/** Button action. */
	private void redoEdit() {
		if (hasContent()) {
			getContent().redo();
		}
	}

	/**
	 * Returns early without a document, so the earlier colorEnabled and colorMode values stay as
	 * they were.
	 */
	public void updateColorFlags() {

		DocumentModel m = this.getContent();
		
		Document2 doc = (m != null) ? m.getDocument() : null;

		if (doc == null) return;

		this.updating = true;

		// colorEnabled records whether the document supports the default channel; when it does
		// not, the color action is disabled and colorMode is forced to false.
		colorEnabled = doc.supports(Channel.DEFAULT);

		// False always means gray mode
	
		if (colorEnabled == false) {

			if (colorAction != null) colorAction.setEnabled(false);
			colorMode = false;
			updating = false;
			return;
		}

		if (colorAction != null) colorAction.setEnabled(true);
		// colorMode is true only when the model's channel has color type COLOR.
		colorMode = m.getChannel().getColorType() == ColorType.COLOR;
		
		this.updating = false;
	}

	/**
	 * Copies the model's highlight state into highlighted; the highlight action itself is only
	 * updated later by updateActions.
	 */
	public void updateHighlight() {
		
		if (!hasContent()) return;

		boolean condition = getContent().isHighlighted();
		
		this.updating = true;

		if (condition) {
			highlighted  = true;
		} else {
			highlighted  = false;
		}

		this.updating = false;
	}

	public void updateVisibility() {
		
		// Skipped when the visible action does not exist, as on touch screens, so visibleState
		// then keeps its initial value true.
		if (visibleAction != null && hasContent()) {
			
			this.updating = true;
			if (getContent().isHidden()) {
				visibleState  = false;
			} else {
				visibleState  = true;
			}
			this.updating = false;
		}
	}

	/**
	 * Pushes the cached states into the check actions while updating is set, so their listeners do
	 * not act on these changes. The flag and color actions are disabled while the model has maps,
	 * and color also needs colorEnabled. Any exception is logged and the title is still refreshed
	 * when no exception occurs.
	 */
	public void updateActions() {

		try {
			
			this.updating = true;

			if (!FeatureFlag.TOUCH_SCREEN.isEnabled()) {

				this.flagAction.setSelected(flagSet);
				this.colorAction.setSelected(colorMode);
				
				boolean maps = hasContent() && getContent().hasMaps();
				
				this.flagAction.setEnabled(! maps);

				this.colorAction.setEnabled(
						!maps
						&&
						colorEnabled);
				
				this.visibleAction.setSelected(!visibleState);

				this.highlightAction.setSelected(highlighted);
				
			}
			
			this.updateTitle();

		} catch (Exception e) {
			// The catch takes every Exception, so control always reaches the reset of updating
			// below after a failure here.
			Log.logger.error(e.getStackTrace());
		}

		this.updating = false;
	}

	private void addNavButtons(DefaultDockActionSource source) {

		// The next button calls redoEdit and the previous button calls undoEdit; onEvent later
		// sets their text and enabled state from the model's history.
		nextButton = DockButtons.addButton(source, strings[9], strings[34], 18, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				redoEdit();
			}
		});

		prevButton = DockButtons.addButton(source, strings[6], strings[12], 18, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				undoEdit();
			}
		});
	}

	private void addRedoButton(DefaultDockActionSource source) {

		DockButtons.addButton(source, strings[18], strings[35], 18, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Calls reload on the current model.
				getContent().reload();
			}
		});
	}

	private void addGotoButton(DefaultDockActionSource source) {

		PropertyMap props = getContext().getProperties();
		// The goto button's label comes from the application properties, with a string from the
		// table as the default when the property is missing.
		String propId = props.getString((Object) strings[21], strings[22]);

		DockButtons.addButton(source, propId, strings[28], 18, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				activatePage();
			}
		});
	}

	/**
	 * Opens the document of this page. Used by the goto-page action.
	 */
	private void activatePage() {

		DocumentModel m = this.getContent();
		Document2 doc = m != null ? m.getDocument() : null;
		if (doc != null) {
			this.getContext().openDocument(doc, true, true);
		}
	}

	private void addFlagAction(DefaultDockActionSource source) {

		flagAction = new SimpleSelectableAction.Check();
		flagAction.setText( Messages3.translate(strings[2]));
		flagAction.setIcon(IconLoader2.load(strings[19], 
				strings[10], 18));
		flagAction.setSelectedIcon(IconLoader2.load(strings[27], 
				strings[8], 18));

		// This first setSelected happens before any model is attached; marking it as an update
		// keeps the listener from calling setFlagSet, which reads getContent.
		this.updating = true;
		flagAction.setSelected(false);
		this.updating = false;

		flagAction.addSelectableListener(new SelectableDockActionListener() {
			@Override
			public void selectedChanged(SelectableDockAction arg0, Set<Dockable> arg1) {
				if (PageDockable.this.updating == false) {
					setFlagSet(flagAction.isSelected());
				}
			}
		});
		source.add(flagAction);
	}

	/**
	 * Needs a model. While the model has maps the request is dropped and updateActions puts the
	 * old check state back. Otherwise the channel's flag is toggled only when it differs from the
	 * requested state, and the new channel is stored after the actions are refreshed.
	 */
	public void setFlagSet(boolean state) {

		if (getContent().hasMaps()) {
			updateActions();
			return; // disabled
		}

		flagSet = state;

		Channel chan = getContent().getChannel();

		if (flagSet != chan.isFlagged()) {
			chan = chan.toggleFlag();
		}

		updateActions();

		this.getContent().setChannel(chan);
	}

	public void toggleFlag() {
		setFlagSet(! flagSet);
	}

	private void addColorAction(DefaultDockActionSource source) {

		colorAction  = new SimpleSelectableAction.Check();
		colorAction.setText(Messages3.translate(strings[32]));
		colorAction.setIcon(IconLoader2.load(strings[27], strings[36], 18));
		colorAction.setSelectedIcon(IconLoader2.load(strings[27], strings[1], 18));

		colorAction.addSelectableListener(new ColorSelectionListener(this));
		
		source.add(colorAction);
	}

	/**
	 * Needs a model; maps block the change as in setFlagSet. A missing channel is logged and
	 * replaced by Channel.DEFAULT. The color is toggled only when the channel's COLOR type differs
	 * from the request: a COLOR channel with state false toggles, and a COLOR channel with state
	 * true is kept.
	 */
	public void setColorMode(boolean state) {

		if (getContent().hasMaps()) {
			updateActions();
			return; // disabled
		}

		colorMode = state;        
		Channel chan = getContent().getChannel();

		if (chan == null) {
			Log.logger.error(strings[3]);
			chan = Channel.DEFAULT;
		}

		Channel mono = (chan.getColorType() == ColorType.COLOR) != state ? chan.toggleColor() : chan;

		updateActions();

		if (mono != null) {
			getContent().setChannel(mono);
		}
	}

	/**
	 * Sends the cached colorMode back through setColorMode, so the channel's color type matches it
	 * again.
	 */
	public void reapplyColorMode() {
		setColorMode(colorMode);
	}

	/** Toggle highlight on this page. */
	private void addHighlightAction(DefaultDockActionSource source) {
		
		this.highlightAction  = new SimpleSelectableAction.Check();
		highlightAction.setText(Messages3.translate(strings[0]));
		highlightAction.setIcon(IconLoader2.load(strings[27], strings[24], 18));
		highlightAction.setSelectedIcon(IconLoader2.load(strings[27], strings[38], 18));
		
		highlightAction.addSelectableListener(new HighlightSelectionListener(this));

		source.add(highlightAction);
	}

	/** Sets or unsets the dockable's highlight state. */
	public void setHighlighted(boolean state) {
		
		getContent().setHighlighted(state); 
		
		updateActions();
	}

	public void toggleHighlighted() {
		setHighlighted(! highlighted);
	}

	private void addVisibleAction(DefaultDockActionSource source) {

		visibleAction  = new SimpleSelectableAction.Check();
		visibleAction.setText(Messages3.translate(strings[15]));
		visibleAction.setIcon(IconLoader2.load(strings[27], strings[25], 18));
		visibleAction.setSelectedIcon(IconLoader2.load(strings[27], strings[16], 18));
		visibleAction.addSelectableListener(new VisibilitySelectionListener(this));

		source.add(visibleAction);
	}

	private void addActionButton(DefaultDockActionSource source) {

		SimpleButtonAction keyAction = new SimpleButtonAction();
		keyAction.setText(Messages3.translate(strings[20]));
		keyAction.setIcon(IconLoader2.load(strings[27], strings[5], 18));

		keyAction.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Opens a dialog on the current model, owned by the application's frame.
				AnnotationDialog dialog = new AnnotationDialog(getContext().getFrame(), getContent(), getContext());
				dialog.setVisible(true);
			}
		});
		source.add(keyAction);
	}

	/**
	 * The model stores the inverse as its hidden state, so true makes the page visible.
	 */
	public void setVisibleState(boolean state) {
		
		visibleState  = state;

		getContent().setHidden(! visibleState);
		updateActions();
	}

	public void toggleVisible() {
		setVisibleState(! visibleState);
	}
	
	@Override
	public synchronized void unload() {

		super.unload();

		if (hasContent()
				&&  getContent().isOpen()) {

			getContent().setOpen(false);
			getContent().close();
		}
	}

	@Override
	public void show() {
		openPage(true);
	}

	/**
	 * With load true and no saved document, the next document is requested from the application;
	 * if none comes back the page is not shown and false is returned. The page is then shown, its
	 * model marked open and brought to the front, and the document is set only when load is true.
	 * restore calls this with false, so the model keeps the document it already has.
	 */
	public synchronized boolean openPage(boolean load) {
		
		Document2 doc = savedState;
		
		if ((doc == null) 
				&&
				load) {
			doc = AppContext3.getInstance().nextDocument(true);
			if (doc == null) {
				Log.logger.error(strings[13]);
				return false;
			}
			Log.logger.warn(strings[26] + doc.getName());
		}
		
		super.show();
		
		getContent().setOpen(true);
		
		getDockParent().setFrontDockable(this);
		getContext().fireAction(ActionType.SHOW_POV_WINDOW, this);
		
		if (load) {
			getContent().setDocument(doc);
		}
		
		return true;
	}

	@Override
	public void onEvent(PageEvent e) {
		
		// Both translated texts are used only for the history buttons below.
		String nextText = Messages3.translate(titleKey);
		String nextEmptyTip = Messages3.translate(emptyKey);
		
		switch (e.getType()) {
			
			// Image-ready and finished events refresh the cached states first, so updateActions
			// then copies the new values into the actions.
			case EVT_TYPE_IMAGE_OK:
			case EVT_TYPE_FINISHED:
				
				this.updateVisibility();
				this.updateColorFlags();
				this.updateHighlight();
				this.updateActions();
				
				break;

			case EVT_TYPE_HISTORY_CHANGE:
				if (FeatureFlag.TOUCH_SCREEN.isEnabled()) break;

				// Only the first entry of each history array goes into a button's text and
				// tooltip; an empty array disables the button and removes its tooltip.
				String[] nextStates = getContent().getNextStates();
				
				if (nextStates.length == 0) {
					nextButton.setEnabled(false);
					nextButton.setText(nextEmptyTip);
					nextButton.setTooltip(null);
				} else {
					nextButton.setEnabled(true);
					nextButton.setText(nextEmptyTip +   strings[29] + nextStates[0]);
					nextButton.setTooltip(nextEmptyTip +   strings[29] + nextStates[0]);
				}

				String[] backStates = getContent().getBackStates();
				
				if (backStates.length == 0) {
					prevButton.setEnabled(false);
					prevButton.setText(nextText);
					prevButton.setTooltip(null);
				} else {
					prevButton.setEnabled(true);
					prevButton.setText(nextText +  strings[29]+ backStates[0]);
					prevButton.setTooltip(nextText +  strings[29]+ backStates[0]);
				}

				break;

			default:
				break;
		}
	}
	
	/**
	 * Restores this page from saved XML state.
	 * 
	 * @return false if the page has no content
	 */
	public boolean restore(Element xml, GridSettings data) {

		// The model restores itself from the XML, and the cached states are then refreshed from
		// it. An open model is shown again without loading a document; otherwise the page is
		// unloaded.
		DocumentModel m = getContent();

		// Empty page.
		if (m == null) {
			return false;
		}

		m.restore(xml, data);
		
		updateTitle();
		updateColorFlags();
		updateHighlight();
		updateVisibility();

		if (m.isOpen()) {
			this.openPage(false);
		}
		else {
			unloadOnEdt();
		}
		
		return true;
	}

	/** Unloads the page on the event dispatch thread. */
	private void unloadOnEdt() {
		
		// unload runs directly on the event dispatch thread. From any other thread the caller
		// waits until it has run there.
		try {
			
			if (SwingUtilities.isEventDispatchThread()) {
				unload();
			}
			else {
				SwingUtilities.invokeAndWait(new Runnable() {
					@Override
					public void run() {
						unload();
					}
				});
			}
		} catch (InvocationTargetException e) {
			Log.logger.error(e.toString());
		} catch (InterruptedException e) {
			Log.logger.error(e.toString());
			// Restore the interrupt flag.
			Thread.currentThread().interrupt();
		}
	}

	public String getPageLabel() {

		DocumentModel source = getContent();

		if ( source == null 
				||	source.getDocument() == null ) {
			return "";
		}
		// Returns the empty string when there is no model or no document.
		return strings[30] + source.getDocument().getName() + blankText;
	} 

	@Override
	protected java.nio.file.Path getResourcePath() {
		
		// The property key is the panel id plus a fixed suffix; a missing property gives null, and
		// any other value is turned into a path through its toString.
		Object v = getContext().getProperties().get(getPanelId() + strings[31]);
		
		if (v == null) return null;
		
		return Paths.get(v.toString());
	}

	/** Panel (or group) id used as property key prefix. */
	private String getPanelId() {
		return panelId;
	}

	@Override
	public Component getDisplayComponent() { 
		
		// Returns the same model that setContent added as a child component.
		return getModel();
	}
	
}
