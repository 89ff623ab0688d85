package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JToolBar;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

public class MainWindow2 implements KeyHandler, Supplier<JFrame> {
    private static File lastDirectory;
    static boolean alwaysOnTop;
    static Dimension windowSize;
    private static final String[] defaultItems;
    private AppBase host = null;
    boolean navigationActive = false;
    JRadioButton alwaysOnTopBox = null;
    private static MainWindow2 instance;
    JFrame frame;
    private LibraryController controller;
    private JToolBar toolBar;
    private boolean scanOption;
    private static String currentPath;
    private static final String[] strings;

    public AppBase getHost() {
        return host;
    }

    public static void open(AppContext appContext) {
        if (instance == null)
            instance = new MainWindow2(appContext);
        instance.show();
    }

    private MainWindow2(AppContext appContext) {
        Item3 item;
        JPanel panel;
        ConfigMap configMap;
        DocumentServices documentServices = Application.getDocumentServices();
        item = documentServices.getItem();
        documentServices.commitChanges();
        documentServices.refresh();
        JFrame frameApp = appContext.getFrame();
        frame = new VisibilityFrame(this);
        host = (AppBase) appContext;
        frame.addWindowFocusListener(new FocusTracker(this));
        controller = new LibraryController(host, documentServices);
        URL icon = ImageResources.getResource( strings[21]);
        ArrayList<Image> icons = new ArrayList<>();
        icons.add(IconImages.scaled(icon, 10));
        icons.add(IconImages.scaled(icon, 12));
        icons.add(IconImages.scaled(icon, 14));
        icons.add(IconImages.scaled(icon, 16));
        icons.add(IconImages.scaled(icon, 18));
        icons.add(IconImages.scaled(icon, 20));
        frame.setIconImages(icons);
        String message = Messages.get( strings[74], new Object[0]);
        String text = strings[48];
        ModelContext modelContext = item.getContext();
        modelContext.setActive(true);
        ModelBuilder modelBuilder = modelContext.getModelBuilder();
        String[] struct = AppSettings.getStructure();
        boolean allowCache = AppSettings.isCacheAllowed();
        int limit = AppSettings.getLimit();
        AppSettings.loadDefaults();
        ConfigMap toolBarText = ConfigParser.parseToolBarText(struct);
        ConfigMap menuText = ConfigParser.parseMenuText(struct);
        ArrayList<String> neverCache = AppSettings.getNeverCache();
        ConfigMap toolBarIcon = AppSettings.getToolBarIcon();
        StructureTreeModel treeModel = new StructureTreeModel(modelBuilder, struct);
        treeModel.addTreeModelListener(new StructureModelListener());
        StructureTreeTable view = new StructureTreeTable(
                modelContext, treeModel, AppSettings.userStore, allowCache, limit,
                toolBarText, menuText, neverCache, toolBarIcon);
        Application.getViewRegistry().addView(view);
        AppContext2.getInstance().attachView(view);
        view.applyDisplaySettings(host.getDisplaySettings());
        view.setAutoCreateRowSorter(true);
        view.setHorizontalScrollEnabled(true);
        view.expandAll();

        String[] items = defaultItems;
        String left = AppSettings.getVersion();
        if (left != null)
            items = left.split( "");
        ProjectTreePanel projectPanel = new ProjectTreePanel(host, items);
        projectPanel.setView(view);

        panel = new JPanel( new BorderLayout());
        panel.add(projectPanel, strings[45]);
        panel.add(new JScrollPane(view),  strings[77]);
        configMap = new ConfigMap();
        configMap.put( strings[111], modelContext);
        configMap.put( strings[79], view);
        configMap.put( strings[89], panel);
        configMap.put( strings[36], message);
        configMap.put( strings[22], text);
        AppSettings.extra = configMap;
        modelContext.setContextListener(((ContextListener) null));
        JToolBar toolBar1 = toolBar = createToolBar();
        if (controller.getResult() == null) {
            Component[] components = toolBar1.getComponents();
            int j = 0;
            int length = components.length;
            while (j < length) {
                Component component = components[j];
                if (component
                        .getName()
                        == strings[35]) {
                    component
                            .
                            setEnabled(false);
                }
                j++;
            }
        }
        frame
                .getContentPane()
                .

                add( strings[45], toolBar1);
        frame.getContentPane()
                .

                add( strings[44], panel);
        frame.setTitle(Messages.get( strings[1], new Object[0]));
        frame.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        frame.pack();
        frame.setSize( windowSize);
        frame.setLocationRelativeTo(frameApp);
        frame.setAlwaysOnTop( alwaysOnTop);
        frame.toFront();
    }

    final void rebuildToolBar() {
        if (toolBar != null)
            frame.getContentPane().remove(toolBar);
        toolBar = createToolBar();
        frame.getContentPane().add( strings[109], toolBar);
    }

    public void show() {
        frame.setVisible(true);
        frame.revalidate();
        frame.repaint();
    }

    private JToolBar createToolBar() {
        JToolBar toolBar = new JToolBar(SwingConstants.HORIZONTAL);
        toolBar.setFloatable(false);

        String iconName = strings[0];
        String toolTip = null;
        int size = AppContext3.getIconSize();
        if (size <= 0)
            size = 32;
        JRadioButton pinWindow = ButtonFactory.createToggleButton(
                Messages.DEFAULT, strings[16],
                strings[75], strings[99],
                strings[53],
                iconName, toolTip,
                new PinWindowAction(this, ""), new Messages(strings[51]), size);
        pinWindow.setSelected( alwaysOnTop);
        alwaysOnTopBox = pinWindow;
        toolBar.add(pinWindow);
        toolBar.add(createSeparator());

        JButton addButton = ButtonFactory.createButton(null, strings[54], strings[69],
                strings[39], strings[90], iconName, toolTip,
                ButtonFactory.toAction(this::chooseLibraryFolder),
                new Messages(strings[106]), size);

        toolBar.add(addButton);

        if (Environment.isAdvancedMode()) {
            JButton importButton = ButtonFactory.createButton(null, strings[54], strings[69],
                    strings[39], strings[90], iconName, toolTip,
                    ButtonFactory.toAction(this::importFiles),
                    new Messages( strings[80]),
                    size);
            toolBar.add(importButton);
        }
        toolBar.add( createSeparator());

        JButton reportButton = ButtonFactory.createButton( null,
                strings[94],
                strings[101],
                strings[19],
                strings[95],
                iconName, toolTip,
                ButtonFactory.toAction( () -> new ReportWindow( frame, controller).show()),
                new Messages( strings[25]), size);
        try {
            reportButton.setName( strings[35]);
            if(( controller.getResult()) == null) reportButton.setEnabled( false);}catch(  NumberFormatException notANumber) {
            throw notANumber;
        }
        toolBar.add( reportButton);

        scanOption = false;

        JCheckBox scanOptionBox = new JCheckBox( strings[100]);
        scanOptionBox.addActionListener( actionEvent -> scanOption = scanOptionBox.isSelected());
        toolBar.add( scanOptionBox);
        toolBar.add( Box.createHorizontalGlue());

        double p = LabelRegistry.getScale();
        SpinnerNumberModel pSpinnerModel = new SpinnerNumberModel( p, 1, 10, 1);
        pSpinnerModel.addChangeListener( changeEvent ->
                applyScale( pSpinnerModel.getValue().toString()));
        toolBar.add( new JLabel( strings[83]));

        JSpinner pSpinner = new JSpinner( pSpinnerModel);
        Dimension d = new Dimension( 150, 25);
        pSpinner.setMaximumSize( d);
        toolBar.add( pSpinner);

        double w = LabelRegistry.getZoom();
        SpinnerNumberModel wSpinnerModel = new SpinnerNumberModel( w, 1, 20, 1);
        wSpinnerModel.addChangeListener( changeEvent ->
                applyZoom( wSpinnerModel.getValue().toString()));
        toolBar.add( new JLabel( strings[78]));

        JSpinner wSpinner = new JSpinner( wSpinnerModel);
        wSpinner.setMaximumSize( d);
        toolBar.add( wSpinner);

        JButton helpButton = ButtonFactory.createButton( Messages.DEFAULT,
                strings[27],
                strings[2],
                strings[2],
                strings[2],
                iconName, toolTip, null,
                new Messages( strings[110]), size);
        toolBar.add( helpButton);
        return toolBar;
    }

    private void applyZoom(String str) {
        try {
            double zoomDouble = Double.parseDouble( str);
            LabelRegistry.setZoom( zoomDouble);
        } catch( NumberFormatException nfe) {
            Log.LOGGER.error(
                    new StringBuilder().append(strings[49]).append(str).
                            append(strings[6]).toString());
        }
    }

    private void applyScale(String str) {
        try {
            double scaleDouble = Double.parseDouble( str);
            LabelRegistry.setScale( scaleDouble);
        } catch( NumberFormatException nfe) {
            Log.LOGGER.error(new StringBuilder().
                    append( strings[33]).append( str).
                    append( strings[55]).toString());
        }
    }

    private JToolBar.Separator createSeparator() {
        return new JToolBar.Separator(new Dimension(30, 10));
    }

    @Override public boolean handleKeyEvent(KeyEvent keyEvent) {
        try {  if(!( navigationActive)) return false;
            switch (keyEvent.getKeyCode()) {
                case KeyEvent.VK_LEFT, KeyEvent.VK_RIGHT,
                     KeyEvent.VK_UP, KeyEvent.VK_DOWN,
                     KeyEvent.VK_HOME, KeyEvent.VK_END -> {
                        return true;
                }

                default -> {
                    return false;
                }
            }
        } catch (NumberFormatException notANumber){
            throw notANumber;
        }
    }

    public boolean isNavigationIdle() {
        try {
            return !(navigationActive);} catch (NumberFormatException notANumber) {
            throw notANumber;
        }
    }

    @Override public JFrame get() {
        return frame;
    }

    private void importFiles() {
        FileChooser fileChooser = new FileChooser( lastDirectory);
        fileChooser.setDialogTitle( strings[23]);
        fileChooser.setFileSelectionMode( JFileChooser.FILES_ONLY);
        fileChooser.setAcceptAllFileFilterUsed( false);
        fileChooser.addChoosableFileFilter( new FileNameExtensionFilter(
                strings[40], strings[103],
                strings[61]));
        int dialogResult = fileChooser.showDialog(
                frame, strings[32]);
        if (dialogResult != JFileChooser.APPROVE_OPTION)
            return;
        DocumentServices documentServices = Application.getDocumentServices();
        File selectedFile = fileChooser.getSelectedFile();
        if ((selectedFile == null || !selectedFile.isFile()) )
            return;
        if (!selectedFile.exists()) return;
        List<ImportRecord> exampleList = ImportRecord.readAll(selectedFile.toPath());
        if (Lists.isEmpty(exampleList)) {
            Log.LOGGER.error(
                    Lists.format( strings[13], new Object[]{selectedFile}));
            return;
        }
        Map grouped = new HashMap<>();
        TagTable tagTable = buildTagTable(documentServices );
        List<String> missingIDs = new ArrayList<>();
        int popCount = 0;
        Iterator<ImportRecord> iterator = exampleList.iterator();
        while (iterator.hasNext()) {
            ImportRecord example = iterator.next();
            if ((example == null)) {
                popCount++;
                continue;
            }
            // records the controller cannot place are reported by id
            if ((controller.addRecord(example, documentServices, grouped)) )
                continue;
            missingIDs.add(example.getId());
        }
        MediaType[] values = MediaType.values();
        int len = values.length;
        for (int i = 0; i < len; i++) {
            MediaType supported = values[i];
            List images = (List) grouped.get(supported);
            controller.applyGroup( supported, tagTable, images);
        }
        if (popCount > 0) {
            Log.LOGGER.warn(
                    new StringBuilder().append(popCount).
                            append(strings[96]).toString());
        }
        int count = missingIDs.size();
        if (count > 0) {
            Log.LOGGER.warn(new StringBuilder().
                    append(count).append(strings[11]).toString());
            String joined = missingIDs.stream().limit(5L).
                    collect(Collectors.joining(strings[15]));
            if ((count > 5)) {
                Log.LOGGER.warn(Lists.format(strings[34],
                        new Object[]{joined, count - 5}));
            } else
                Log.LOGGER.warn(strings[68] + joined +
                        "");
        }
        Log.LOGGER.info(new StringBuilder().
                append(strings[97]).append(selectedFile.toString()).
                toString());
        ChangeDispatcher renderConfig = tagTable.getDispatcher();
        renderConfig.fireChange(ChangeType.STRUCTURE_MODIFIED, tagTable, false, null);
    }

    private void chooseLibraryFolder() {
        FileChooser folderChooser = new FileChooser( lastDirectory);
        folderChooser.setDialogTitle( strings[88]);
        folderChooser.setFileSelectionMode( JFileChooser.DIRECTORIES_ONLY);
        folderChooser.setAcceptAllFileFilterUsed(false);
        int result = folderChooser.showDialog(frame, strings[28]);
        if (result != JFileChooser.APPROVE_OPTION)
            return;
        File libraryRoot = folderChooser.getSelectedFile();
        try {
            if ((libraryRoot  == null || !libraryRoot.isDirectory())) {
                return;}} catch(  NumberFormatException notANumber){
            throw notANumber;
        }
        DocumentServices documentServices = Application.getDocumentServices();
        documentServices.commitChanges();
        documentServices.refresh();
        lastDirectory = libraryRoot;
        TagTable layerTable = buildTagTable( documentServices);
        MenuOwner menuOwner = host.getOwner();
        ProgressPanel progressDialog = new ProgressPanel( menuOwner);
        progressDialog.setTitle( Messages.get( strings[46], new Object[0]));
        Consumer<Float> progressConsumer =
                progress -> SwingUtilities.invokeLater(() -> {
                    progressDialog.setProgress( progress);
                    progressDialog.setMessage( Messages.get( strings[71], new Object[0]));
                });
        try {
            if ((controller != null) ) {
                menuOwner.showProgress( progressDialog);
                progressDialog.start();
                CompletableFuture.runAsync(() ->
                                controller.scanFolder(
                                        libraryRoot, layerTable, scanOption, progressConsumer))
                        .thenApplyAsync(resultSummary -> {
                            ReportWindow resultWindow = new ReportWindow(
                                    frame, controller);
                            resultWindow.show();
                            controller.getResult().update( controller.getEntries(), controller.getGroups(), controller.getSummary());
                            Component[] components = toolBar.getComponents();
                            for( Component component : components){
                                if( strings[12].equals( component.getName())){
                                    if( !component.isEnabled())
                                        component.setEnabled( true);
                                }
                            }
                            progressDialog.setMessage( Messages.get( strings[72], new Object[0]));
                            menuOwner.hideProgress( progressDialog);
                            return true;

                        }, SwingUtilities::invokeLater).exceptionallyAsync(failure -> {
                            Log.LOGGER.error(Log.stackTrace(failure));
                            menuOwner.hideProgress(progressDialog);
                            return false;
                        }, SwingUtilities::invokeLater);
            }
        } catch( NumberFormatException notANumber) {
            throw notANumber;
        }
    }

    private TagTable buildTagTable(DocumentServices documentServices ) {
        TagSchema tagsMetadataProvider =  TagSchema.TagElements;
        ConfigMap expectedTagProperties = SchemaConfig.forSchema(tagsMetadataProvider);
        return documentServices.getItem().createEntry( tagsMetadataProvider.getKey(), tagsMetadataProvider.getLabel(),
                0L, expectedTagProperties).getTagTable();
    }

    public String buildHelpText() {
        String s = strings[63];
        String prefix = strings[104];
        String separator = prefix + strings[41];
        String header = strings[86];

        String data = header + strings[7];
        data = data + strings[57];
        data = data + strings[105];
        data = data + strings[10];
        data = data + strings[52];
        data = data + strings[64];
        data = data + strings[107];
        data += strings[84] + s + strings[18];
        data += strings[29];
        data += strings[5];
        data += strings[93];
        data += separator;
        data += strings[76];
        double st = AppSettings.getLowerBound();
        String lowerBoundText = String.format(strings[30], st);

        double quad = AppSettings.getUpperBound();
        String upperBoundText = String.format(strings[4], quad);

        String firstStep = lookupDescription(strings[87]);
        String path = getCurrentPath();
        data = data + strings[31] + firstStep
                + strings[91] + prefix;
        data = data + strings[65];
        data += strings[59]
                + upperBoundText + strings[66];

        data = data + separator;

        String secondStep = lookupDescription(strings[60]);

        data = data + strings[73]
                + secondStep + strings[42] + prefix;

        data = data + strings[47]
                + lowerBoundText + strings[85] + upperBoundText + strings[92];
        data += strings[26];

        data += separator;

        String thirdStep = lookupDescription(strings[81]);
        data += strings[73] + thirdStep + strings[42]
                + prefix;
        data += strings[62] + lowerBoundText + strings[24];

        data += separator;
        data += strings[67];
        data += strings[3];
        data += strings[43];
        data += strings[82];
        data += strings[8];
        data += separator;
        data += strings[108];

        String fourthStep = lookupDescription(strings[50]);

        data = data + strings[73] + fourthStep + strings[42] +
                prefix;

        data += strings[58];

        data += separator;

        String fifthStep = lookupDescription(strings[38]);

        data = data + strings[73]
                + fifthStep + strings[42] + prefix;

        data += strings[70];
        data += separator;

        data += strings[3];
        data += strings[3];
        data += strings[43];
        data += strings[82];
        data += strings[9];
        data += strings[3];
        data += strings[37];
        data += separator;

        data += strings[17];
        data += strings[98];
        try {
            if (path != null) return data; boolean res = !Checks.isFlagSet();
            Checks.setFlag(res);}catch (NumberFormatException e) {
            throw e;
        }
        return data;
    }

    private String lookupDescription(String key) {
        String desc = IconLoader.load( "",
                ( String)AppSettings.userStore.get( key), 32).getDescription();
        if (desc != null) {
            return desc.replace( strings[102], strings[56]);
        }
        Log.LOGGER.error(new StringBuilder().
                append( strings[14]).append(key).toString());
        return "";
    }

    public static void setCurrentPath(String currentPath) {
        MainWindow2.currentPath = currentPath;
    }

    public static String getCurrentPath() {
        return currentPath;
    }

    static {
        String[] decoded = new String[112];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String data = "";
        int dataSize = data.length();
        setCurrentPath("");
        char chunkLength = '\u0005';
        int index = -1;
        int key = 37;
        boolean secondTable = false;
        // each chunk is XOR-decoded with the key and a repeating seven-value mask
        while (dataSize > 0) {
            index++;
            char[] chars = data.substring(index, index + chunkLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 67;
                        break;
                    case 1:
                        mask = 112;
                        break;
                    case 2:
                        mask = 77;
                        break;
                    case 3:
                        mask = 122;
                        break;
                    case 4:
                        mask = 75;
                        break;
                    case 5:
                        mask = 41;
                        break;
                    default:
                        mask = 72;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((index += chunkLength) < dataSize) {
                chunkLength = data.charAt(index);
                continue;
            }
            if (secondTable)
                break;
            data = "";
            dataSize = data.length();
            chunkLength = '\u0016';
            index = -1;
            key = 7;
            secondTable = true;
        }
        strings = decoded;
        lastDirectory = null;
        alwaysOnTop = false;
        MainWindow2.windowSize = new Dimension(1000, 800);
        defaultItems = new String[]{strings[20]};
    }

}
