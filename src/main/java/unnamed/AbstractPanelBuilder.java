package unnamed;

import annotations.NotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

public abstract class AbstractPanelBuilder implements PanelBuilder {

    /**
     * Item used in place of a hidden control.
     */
    public static final ValueItem placeholder;

    public static final int MODE_LOCAL = 1;

    public static final int MODE_SHARED = 2;

    public static final int MODE_EXTENDED = 3;

    /**
     * Layout passed to the localize control.
     */
    protected static LayoutSpec title;

    protected static int fieldSize;

    /**
     * Layout of the root group.
     */
    static LayoutSpec rootGroup;

    /**
     * Creates the component for the given entry.
     */
    @Override
    public JComponent createComponent(Entry entry) {
        return PanelRenderer.render(createItems(entry));
    }

    /**
     * Creates the top-level items: root group, sub items and footer.
     */
    @Override
    public PanelItem[] createItems(Entry entry) {
        return new PanelItem[]{new ItemGroup(null, new PanelItem[]{buildRoot(entry)}),
                new ItemGroup(null, createSubItems(entry)),
                new ItemGroup(null, new PanelItem[]{createFooter(entry)})};
    }

    /**
     * Adds the full descriptive info about your entry, returns the result as a
     * String.
     *
     * @param entry a entry that will be used as data source
     * @return the info of given entry
     */
    @Override
    public String describe(@NotNull Entry entry) {
        final List<String> info = new ArrayList<>();

        addHeaders(info);
        info.add(strings[23] + entry.getTypeName());
        final PanelItem[] panelItems = createItems(entry);

        for (PanelItem pi : panelItems) {
            pi.appendInfo(info, 0);
        }

        return String.join("\n", info);
    }

    /**
     * Adds the headers.
     *
     * @param info the info
     */
    private static void addHeaders(List<String> info) {
        info.add(strings[5]);
        info.add(strings[31]);
        info.add(strings[16]);
        info.add(strings[30]);
        info.add(strings[2]);
    }

    /**
     * Shared state of the extra items group.
     */
    private static AtomicBoolean enabledFlag;

    /**
     * Shared state of the sub items group.
     */
    private static AtomicBoolean visibleFlag;

    /**
     * Build root group.
     */
    @Override
    public ItemGroup buildRoot(Entry entry) {
        final List<PanelItem> items = new ArrayList<>(25);
        final Messages title = new Messages(strings[29]);
        items.addAll(basicItems(entry));

        final List<PanelItem> extraItems = buildExtraItems(entry);
        final ItemGroup extraGroup = new ItemGroup(title, extraItems);

        items.add(extraGroup.withExpanded(enabledFlag));

        return new ItemGroup(null, 0, rootGroup,
                items.toArray(new PanelItem[items.size()]));
    }

    /**
     * Basic items.
     *
     * @param entry the entry
     * @return the list
     */
    public List<PanelItem> basicItems(Entry entry) {
        return buildItemList(entry,
                ButtonState.HIDDEN,
                ButtonState.HIDDEN,
                ButtonState.ENABLED,
                ButtonState.ENABLED,
                ButtonState.ENABLED,
                ButtonState.ENABLED,
                ButtonState.HIDDEN,
                ButtonState.ENABLED);
    }

    /**
     * Builds item list.
     *
     * @param entry the entry
     * @param mode the mode
     * @param general the general
     * @param color the color
     * @param drawn the drawn
     * @param drawnInMap the drawn in map
     * @param drawn3d the drawn 3D
     * @param opacity the opacity
     * @param name the name
     * @return the list
     */
    public List<PanelItem> buildItemList(Entry entry,
                       ButtonState mode,
                       ButtonState general,
                       ButtonState color,
                       ButtonState drawn,
                       ButtonState drawnInMap,
                       ButtonState drawn3d,
                       ButtonState opacity,
                       ButtonState name) {

        DrawState drawState = new DrawState(general, color, drawn, drawnInMap, drawn3d, name);
        ModeState modeState = new ModeState(mode, opacity);
        final ArrayList<PanelItem> list = new ArrayList<PanelItem>();

        this.addEnGroup(entry, drawState, list);
        this.addEmGroup(entry, modeState, list);
        this.addNameRow(entry, name, list);

        return list;
    }

    /**
     * Adds a row containing transparency control and propagate checkbox.
     */
    private void addEmGroup(Entry entry, ModeState modeState, final List<PanelItem> list) {
        final List<PanelItem> items = buildEmItems(entry, modeState);
        final LayoutSpec layoutSpec = ComponentUtil.optionRowLayout();
        layoutSpec.constraints("");
        ItemGroup itemGroup = new ItemGroup(null, 1,
                layoutSpec, items.toArray(new PanelItem[items.size()]));
        list.add(itemGroup);
    }

    /**
     * Adds the row containing the draw-type controls and the localize button.
     *
     * @param entry the entry
     * @param drawState the draw state
     * @param list the list
     */
    private void addEnGroup(Entry entry, DrawState drawState, final List<PanelItem> list) {
        final List<PanelItem> items = buildEnItems(entry, drawState);
        final LayoutSpec rg = ComponentUtil.drawRowLayout();
        rg.constraints("");
        ItemGroup group = new ItemGroup(null, 1,
                rg, items.toArray(new PanelItem[items.size()]));
        list.add(group);
    }

    /**
     * Adds the row containing the name field and its toggle buttons.
     *
     * @param entry the entry
     * @param mode the state of the name field
     * @param list the list
     */
    private void addNameRow(Entry entry, ButtonState mode, final List<PanelItem> list) {
        if (mode == ButtonState.HIDDEN) {
            list.add(placeholder);
            if (!FeatureFlags3.isHiddenKept()) return;
        }

        List<String> modeList = ButtonFactory.loadIcons(strings[1], strings[12], strings[17], strings[14]);
        ButtonFactory modeFactory = new ButtonFactory(Messages.EMPTY, Messages.EMPTY, null, modeList, 16, ButtonState.ENABLED, false,
                JToggleButton.class, null, null, FieldFactory.DEFAULT_HANDLER);

        FieldFactory fieldFactory = new FieldFactory(Messages.EMPTY, Messages.EMPTY, mode, JTextField.class, 0, true);
        LayoutSpec layout = ComponentUtil.fieldLayout();

        FieldItem fi = new FieldItem(new Messages(strings[44]), ItemField.NAME, ItemAction.SHOWNAME, entry,
                layout,
                fieldFactory,
                modeFactory);

        list.add(fi);
    }

    /**
     * Builds the draw-type items.
     *
     * @param entry the entry
     * @param ds the draw state
     * @return items list
     */
    private List<PanelItem> buildEnItems(Entry entry, DrawState ds) {
        List<PanelItem> items = new ArrayList<>();
        boolean hiddenSkip = FeatureFlags3.isHiddenSkipped();

        items.add(createModeRowDefault(entry, DrawType.COLOR, ds.color));
        items.add(createModeRowDefault(entry, DrawType.DRAWN, ds.drawn));
         
        items.add(createModeRowDefault(entry, DrawType.DRAWN_IN_MAP, ds.drawnInMap));
        items.add(createModeRowDefault(entry, DrawType.DRAWN_IN_3D, ds.drawn3d));

        if (ds.localize == ButtonState.HIDDEN) {
            items.add(placeholder);
            if (hiddenSkip) return items;
        }

        items.add(createLocalizeButton(entry, ds.localize));
        return items;
    }

    /**
     * Builds the transparency and propagate items.
     *
     * @param entry the entry
     * @param ms the mode state
     * @return items list
     */
    private List<PanelItem> buildEmItems(Entry entry, ModeState ms) {
        boolean hiddenSkip = FeatureFlags3.isHiddenKept();
        final List<PanelItem> items = new ArrayList<>();

        if (ms.transparency == ButtonState.HIDDEN) {
            items.add(placeholder); // placeholder hide transparency
            if (hiddenSkip) addTransparencyRow(entry, ms.transparency, items);
        } else {
            addTransparencyRow(entry, ms.transparency, items);
        }

        if (ms.propagate == ButtonState.HIDDEN) {
            items.add(placeholder); // placeholder hide propagate
            if (!hiddenSkip) return items;
        }

        addPropagateRow(entry, ms.propagate, items);
        return items;
    }

    /**
     * Adding the transparency checkbox to row.
     */
    private void addTransparencyRow(Entry entry, ButtonState buttonState, final List<PanelItem> items) {
        if (entry instanceof Amount && ((Amount)entry).supportsTransparency()) {
            ButtonFactory transparencyField = new ButtonFactory(
                new Messages(strings[53]),
                Messages.EMPTY,
                (String) null,
                0,
                buttonState,
                false,
                JCheckBox.class);

            ControlItem field = new ControlItem(
                new Messages(strings[24]),
                PropertyKey.TRANPARENCY,
                entry,
                transparencyField,
                null);
    
            items.add(field);
        }
        
    }

    /**
     * Adding the Propagate row.
     */
    private void addPropagateRow(Entry entry, ButtonState buttonState, final List<PanelItem> items) {
        ButtonFactory propagateField = new ButtonFactory(new Messages(strings[43]), Messages.EMPTY,
                (String) null, 0, buttonState, false, JCheckBox.class);

        ControlItem field = new ControlItem(new Messages(strings[20]),
            PropertyKey.PROPAGATE, entry, propagateField, null);

        items.add(field);
    }

    /**
     * Creates the control for the given draw type.
     *
     * @param entry the entry
     * @param drawType the drawType of field
     * @param buttonState the button state; HIDDEN yields the placeholder
     * @param fieldName the name of field
     * @param info the field info
     * @return the panel item
     */
    private ValueItem createModeRow(Entry entry,
            DrawType drawType,
            ButtonState buttonState,
            Messages fieldName,
            Messages info) {

        if (buttonState == ButtonState.HIDDEN) return placeholder;

        switch (drawType) {

            case DRAWN: {
                List<String> drawnList = getDrawnOptions();
                
                ButtonFactory bg = new ButtonFactory(
                    fieldName, info, drawnList, fieldSize, buttonState, false, JToggleButton.class    
                );

                return new ControlItem(new Messages(strings[45]), drawType, entry, bg, null);
            }

            case DRAWN_IN_3D: {
                List<String> drawn3dList = getDrawn3dOptions();

                ButtonFactory bg = new ButtonFactory(
                    fieldName,
                    info, drawn3dList, 
                    fieldSize, 
               buttonState, 
               false, 
               JToggleButton.class);

                return new ControlItem(new Messages(strings[32]), drawType, entry, bg, null);
            }

            case DRAWN_IN_MAP: {
                List<String> drawnInMapList = getDrawnInMapOptions();

                ButtonFactory bg = new ButtonFactory(
                    fieldName, 
                    info, 
                    drawnInMapList, 
                    fieldSize, 
               buttonState, 
               false, 
               JToggleButton.class);

                return new ControlItem(new Messages(strings[39]), drawType, entry, bg, null);
            }

            case COLOR: {
                if (entry instanceof Amount) {            
                    return new ValueItem(new Messages(strings[36]), DrawType.COLOR, entry, null);
                } else {
                    return new ValueItem(new Messages(strings[49]), DrawType.COLOR, entry, null);
                }     
            }

            default:
                return placeholder;
        }
    }

    /**
     * Creates mode row by default.
     *
     * @param entry the entry
     * @param type the drawType of field
     * @param buttonState the flag checkbox state
     * @return the panel item
     */
    private ValueItem createModeRowDefault(Entry entry, DrawType type, ButtonState buttonState) {
        return createModeRow(entry, type, buttonState, Messages.EMPTY, Messages.EMPTY);
    }

    /**
     * Gets list of drawned options.
     */
    protected List<String> getDrawnOptions() {
        return ButtonFactory.loadIcons(
            strings[21],
            strings[6],
            strings[40]);
    }

    /**
     * Gets drawned in map options.
     */
    protected List<String> getDrawnInMapOptions() {
        return ButtonFactory.loadIcons(
            strings[52],
            strings[13],
            strings[50]);
    }

    /**
     * Gets drawned in 3d options.
     */
    protected List<String> getDrawn3dOptions() {
        return ButtonFactory.loadIcons(
            strings[28],
            strings[8],
            strings[33]);
    }

    /**
     * Creates the localize button.
     */
    public ValueItem createLocalizeButton(Entry entry, ButtonState state) {
        LocalizeHandler handler = new LocalizeHandler(this, "");

        final List<String> buttons = ButtonFactory.loadIcons(
            strings[34],
            strings[15]);

        final ButtonFactory bf = new ButtonFactory(
            Messages.EMPTY,
            Messages.EMPTY,
            null, buttons,
            AbstractPanelBuilder.fieldSize,
            state,
            false,
            JButton.class,
            null, null, handler);

        final String buttomText = entry instanceof Sample
            ? strings[10]
            : strings[25];

        return new ControlItem(new Messages(buttomText),
                ItemAction.LOCALIZE, entry, bf, AbstractPanelBuilder.title
        );
    }

    /**
     * Creates empty list in basic subclasse.
     */
    public List<PanelItem> buildExtraItems(Entry entry) {
         return emptyItems(entry,
             ButtonState.ENABLED, 
             ButtonState.ENABLED,
             ButtonState.ENABLED,
             ButtonState.ENABLED);
    }

    /**
     * Empty items.
     *
     * @param entry the entry
     * @param mode the mode
     * @param general the general
     * @param color the color
     * @param name the name
     * @return the list
     */
    public List<PanelItem> emptyItems(Entry entry,
                       ButtonState mode,
                       ButtonState general,
                       ButtonState color,
                       ButtonState name) {
        return new ArrayList<>();
    }

    /**
     * Creates sub items.
     */
    @Override
    public List<PanelItem> createSubItems(Entry entry) {

        final List<PanelItem> items = new ArrayList<>();
        collectItems(items, entry);

        final List<PanelItem> list = new ArrayList<>();
        final ItemGroup item = new ItemGroup(
                new Messages(strings[41]), 0,
                items.toArray(new PanelItem[0]));
 
        list.add(item.withExpanded(visibleFlag));
        return list;
    }

    /**
     * Collect items.
     */
    public boolean collectItems(List<PanelItem> items, Entry entry) {
        Consumer<BaseCandidate> c = creator -> addEntryItem(creator, entry, items);

        var registry = ActionRegistry.getInstance();

        if (registry.size() > 1) {
            Log.LOGGER.debug(strings[51] + entry.getField(ItemField.NAME));
        }
        
        return registry.forEachCandidate(c, entry);
    }

    private boolean addEntryItem(BaseCandidate creator, Entry entry, List<PanelItem> items) {
        var item = ActionRegistry.resolve(creator, entry);
        
        if (item != null && item.property != null) {
            ItemKey pk = item.property;
            var vi = new ValueItem(pk.label(),
                pk, entry, ComponentUtil.fieldLayout());

            items.add(vi);
            var className = pk.name();
            Log.LOGGER.debug(strings[37] + className);

            return true;
        }

        return false;
    }

    /**
     * Creates footer.
     */
    @Override
    public PanelItem createFooter(Entry entry) {
        return buildRow(entry, ButtonState.READ_ONLY, ButtonState.ENABLED, ButtonState.READ_ONLY);
    }

    public PanelItem buildRow(Entry entry,
                     ButtonState global,
                     ButtonState start,
                     ButtonState stop) {

        final LayoutSpec layoutSpec = new LayoutSpec(strings[7], strings[3], strings[47]);
        final LayoutSpec input = ComponentUtil.fieldLayout();
        final LayoutSpec operation = new LayoutSpec(strings[46], strings[18], "");
        operation.constraints(strings[38]);

        final List<String> buttons = ButtonFactory.loadIcons(strings[27], strings[9]);
        final ExportHandler exportHandler = new ExportHandler(this, "", entry);

        final FieldFactory global_FieldFactory = new FieldFactory(Messages.EMPTY, Messages.EMPTY, global, JTextField.class);
        final ButtonFactory remove_ButtonFactory = new ButtonFactory(Messages.EMPTY, Messages.EMPTY, buttons, 32, start, false, JButton.class);
        final FieldFactory status_FieldFactory = new FieldFactory(Messages.EMPTY, Messages.EMPTY, stop, JTextField.class);
        final ButtonFactory export_ButtonFactory = new ButtonFactory(new Messages(strings[48]), Messages.EMPTY, null, 32, ButtonState.ENABLED, true, JButton.class, null, null, exportHandler);

        final boolean isExportEnabled = Environment.isExportAvailable();

        boolean skipGlobalCreator = global == null;
        final PanelItem globalItem = skipGlobalCreator
                ? placeholder
                : new FieldItem(new Messages(strings[26]), ItemField.CREATOR, entry, global_FieldFactory, input);

        boolean skipRemoveButton = start == null;
        final PanelItem removeItem = skipRemoveButton
                ? placeholder
                : new ControlItem(new Messages(strings[0]), ItemAction.REMOVE, entry, remove_ButtonFactory, operation);

        boolean skipDateCreated = stop == null;
        final PanelItem dateCreatedItem = skipDateCreated
                ? placeholder
                : new FieldItem(new Messages(strings[42]), ItemField.DATE_CREATED, entry, status_FieldFactory, input);

        final PanelItem exportItem = isExportEnabled
            ? new ControlItem(new Messages(strings[11]), ItemField.EXPORT, entry, export_ButtonFactory, null)
            : placeholder;

        return new ItemGroup(
            Messages.EMPTY, 
            MODE_SHARED, 
            layoutSpec,
            globalItem,
            removeItem,
            dateCreatedItem,
            exportItem);
    }

    private static final String[] strings;

    static {
        String[] decoded = new String[54];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0016';
        int pos = -1;
        int key = 111;
        boolean secondPart = false;
        final int[] masks = {103, 49, 43, 75, 66, 56, 88};
        while (encodedLength > 0) {
            pos++;
            char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            // every char is xored with the part key and a mask repeating every 7 chars
            do {
                chars[index] = (char) (chars[index] ^ (key ^ masks[index % 7]));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < encodedLength) {
                chunkLength = encoded.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            encoded = "";
            encodedLength = "".length();
            chunkLength = '\u000b';
            pos = -1;
            key = 77;
            secondPart = true;
        }
        strings = decoded;
        String[] t = strings;
        placeholder = new ValueItem(new Messages(t[22]), Entry.DEFAULT, new DefaultProvider(null), null);
        title = new LayoutSpec().layout(t[4]);
        fieldSize = 32;
        rootGroup = new LayoutSpec()
                .layout(t[19])
                    .columns(t[35])
                    .rows("")
                .constraints("");
        enabledFlag = new AtomicBoolean(false);
        visibleFlag = new AtomicBoolean(true);
    }

}
