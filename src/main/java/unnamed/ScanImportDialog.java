package unnamed;

import annotations.NotNull;
import annotations.Nullable;
import app.resource.Context;
import resource.ScanMode;
import geometry.Matrix4;
import geometry.Point2f;
import geometry.Point3;
import geometry.Vector3;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import javafx.stage.FileChooser.ExtensionFilter;

import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

public class ScanImportDialog extends JDialog implements KeyHandler {
    
    private static final String[] strings;

    static {
        // Decodes the packed string table in two passes with different keys.
        String[] decoded = new String[116];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\b';
        int position = -1;
        int key = 1;
        boolean secondPass = false;
        while (packedLength > 0) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 107;
                        break;
                    case 1:
                        mask = 106;
                        break;
                    case 2:
                        mask = 82;
                        break;
                    case 3:
                        mask = 88;
                        break;
                    case 4:
                        mask = 24;
                        break;
                    case 5:
                        mask = 77;
                        break;
                    default:
                        mask = 66;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (secondPass) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0006';
            position = -1;
            key = 18;
            secondPass = true;
        }
        strings = decoded;
        imageFilter = new FileNameExtensionFilter(strings[78], strings[11], strings[99], strings[90], strings[23], strings[77]);
    }

    private static final long serialVersionUID = 2980663771578329442L;
    
    private static final FileNameExtensionFilter imageFilter;
    
    private final JPanel contentPanel = new LayoutPanel(this);

    private ScanSettings scanSettings;
    private int preferredHeight = 450;
    private int preferredWidth = 400;
    private int previewWidth = 800;
    private double[] position = {0, 0, 0};
    double rotationAngle = Math.PI;

    private JButton importButton;
    private JButton detailsButton;
    private JButton scanButton;
    private JButton cancelButton;
    private JComboBox<Path> profileCombo;
    private JPanel settingsPanel;
    private JPanel detailsPanel;
    JPanel statusPanel;
    private JLabel descriptionLabel;
    private JLabel directoryLabel;
    private JLabel sizeLabel;
    JTextField pathField;
    private JTextField outputPathField;
    private JTextField nameField;
    private JTextField[] positionFields = new JTextField[3];
    private JTextField directoryField;
    private JTextArea descriptionArea;

    private PreviewPanel previewPanel;
    private BufferedImage previewImage = null;
    private File imageFile = null;

    protected JButton helpButton;
    private JButton viewButton;
    private JCheckBox autoCheckBox;
    private int scanState = 0;

    private JComboBox<String> modeCombo;
    private MouseAdapter mouseHandler;
    private boolean previewShown = false;
    private File lastDirectory = Paths.get(strings[21]).toFile();

    private JButton resetButton;

    private FieldSettings selectedProfile;
    private Matrix4 currentTransform;
    PreviewController previewController = null;
    private int selectedIndex;
    private final DropTarget dropTarget = new ScanDropTarget(this);
    private final InputVerifier inputVerifier = new ScanInputVerifier(this);

    private JCheckBox poiCheckBox;

    private ScanFile pendingFile;

    @Override
    public boolean handleKeyEvent(KeyEvent evt) {
        if (!isActive())
            return false;

        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            startScan(false);
        }

        return true;
    }
    
    public Point3 buildCurrentPosition() {
        return new Point3(position);
    }

    public ScanImportDialog(Frame parent, Matrix4 transform, RenderOptions renderOptions, @Nullable FieldSettings profile,
                            String label) {
        super(parent, "", false);
        boolean checkActive = FeatureFlags.isDisabled();

        scanSettings = ScanSettings.create(profile != null ? profile.getSource() : Application.getInstance().getProject(),
                                           transform, renderOptions, label, false);

        contentPanel.setPreferredSize(new Dimension(preferredWidth, preferredHeight));
        contentPanel.setMinimumSize(new Dimension(preferredWidth, preferredHeight));
        selectedProfile = profile;
        setMinimumSize(new Dimension(preferredWidth + 10, preferredHeight));
        
        updateTitle(renderOptions);
        getContentPane().setLayout(new BorderLayout());

        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(contentPanel, strings[7]);
        contentPanel.setLayout(new MigLayout("", strings[88], strings[36]));

        buildSettingsPanel();
        buildDetailsPanel();
        buildPositionPanel();

        previewPanel = new PreviewPanel(null, "", strings[54], new Color(128, 128, 128));
        previewPanel.setPreferredSize(new Dimension(previewWidth, preferredHeight));
        buildStatusPanel();

        buildButtonPanel();

        refresh(true);

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setLocationRelativeTo(getParent());
        setVisible(true);
        if (checkActive) {
            AppState.setActive(!AppState.isActive());
        }
    }

    public ScanImportDialog(Frame parent, Matrix4 transform, RenderOptions renderOptions, String label) {
        this(parent, transform, renderOptions, null, label);
    }

    public ScanImportDialog(Frame parent, Matrix4 transform, ScanFile file) {
        this(parent, transform, RenderOptions.POI, null, file.getName());

        pendingFile = file;
    }

    @NotNull
    private AppContext getCallbackHub() {
        return AppContext.current();
    }

    private void updateTitle(RenderOptions mode) {
        String titleKey;
        switch (mode) {
            case VIRTUAL:
                titleKey = strings[115];
                break;
            case POI:
                titleKey = strings[97];
                break;
            default:
                titleKey = strings[55];
                break;
        }
        setTitle(Localizer.get(titleKey));
    }

    private void buildSettingsPanel() {
        boolean checkEnabled = FeatureFlags.getEnabled();
        settingsPanel = new JPanel();
        settingsPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null),
                                                                Localizer.get(strings[17]), TitledBorder.LEADING,
                                                                TitledBorder.TOP, null, null));
        contentPanel.add(settingsPanel, strings[92]);
        settingsPanel.setLayout(new MigLayout("", strings[27], strings[5]));
        String importCaption = scanSettings.isLocked() ? strings[98] : Localizer.get(strings[3]);

        RenderOptions renderOptions = currentMode();

        if (renderOptions != RenderOptions.POI) {
            JLabel importLabel = new JLabel(importCaption);
            settingsPanel.add(importLabel, strings[48]);

            pathField = new JTextField();
            pathField.setToolTipText(Localizer.get(strings[63]));
            pathField.setDropTarget(dropTarget);
            pathField.setInputVerifier(inputVerifier);
            pathField.setFont(new Font(strings[73], Font.PLAIN, 11));
            pathField.setColumns(10);
            pathField.setEditable(false);
            settingsPanel.add(pathField, strings[96]);
            pathField.getDocument().addDocumentListener(new PathFieldListener(this));

            importButton = createBrowseButton();
            settingsPanel.add(importButton, strings[31]);
        }

        JLabel outputLabel = new JLabel(Localizer.get(strings[72]));
        settingsPanel.add(outputLabel, strings[16]);

        outputPathField = new JTextField(scanSettings.getOutputPath().toString());
        outputPathField.setToolTipText(Localizer.get(strings[44]));
        outputPathField.setEditable(false);
        outputPathField.setFont(new Font(strings[114], Font.PLAIN, 11));
        outputPathField.setColumns(10);
        settingsPanel.add(outputPathField, strings[8]);

        JLabel nameLabel = new JLabel(Localizer.get(strings[59]));
        settingsPanel.add(nameLabel, strings[60]);

        nameField = new JTextField("");
        settingsPanel.add(nameField, strings[18]);
        nameField.setInputVerifier(inputVerifier);
        nameField.setFont(new Font(strings[114], Font.PLAIN, 11));
        nameField.setColumns(10);

        if (renderOptions == RenderOptions.POI) {
            poiCheckBox = new JCheckBox(Messages.format(strings[53]));
            settingsPanel.add(poiCheckBox, strings[35]);
            poiCheckBox.setSelected(true);
            if (checkEnabled) {
                return;
            }
        }

        JLabel modeLabel = new JLabel(strings[1]);
        settingsPanel.add(modeLabel, strings[35]);

        modeCombo = new JComboBox<>(ScanMode.labels());
        modeCombo.setToolTipText(Localizer.get(strings[69]));
        settingsPanel.add(modeCombo, strings[12]);
    }

    private void buildDetailsPanel() {
        detailsPanel = new JPanel();
        detailsPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null),
                                                                Localizer.get(strings[103]), TitledBorder.LEADING,
                                                                TitledBorder.TOP, null, null));
        contentPanel.add(detailsPanel, strings[20]);
        detailsPanel.setLayout(new MigLayout("", strings[51], strings[70]));

        descriptionLabel = new JLabel(Localizer.get(strings[93]));
        detailsPanel.add(descriptionLabel, strings[87]);
        descriptionArea = new JTextArea();
        detailsPanel.add(descriptionArea, strings[52]);

        directoryLabel = new JLabel(Localizer.get(strings[108]));
        detailsPanel.add(directoryLabel, strings[94]);
        directoryField = new JTextField();
        detailsPanel.add(directoryField, strings[40]);
        directoryField.setColumns(10);

        detailsButton = createDetailsButton();
        detailsPanel.add(detailsButton, strings[30]);
    }

    private void buildPositionPanel() {
        NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
        DecimalFormat decimalFormat = (DecimalFormat) numberFormat;
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        decimalFormat.setDecimalFormatSymbols(symbols);

        for (int i = 0; i < 3; i++) {
            positionFields[i] = new JFormattedTextField(decimalFormat);
        }

        JPanel positionPanel = new JPanel();
        positionPanel.setLayout(new MigLayout("", strings[34], strings[58]));

        positionPanel.add(new JLabel(Localizer.get(strings[107])), strings[89]);
        positionPanel.add(positionFields[0], strings[75]);

        positionPanel.add(new JLabel(Localizer.get(strings[76])), strings[109]);
        positionPanel.add(positionFields[1], strings[15]);


        positionPanel.add(new JLabel(Localizer.get(strings[101])), strings[62]);
        positionPanel.add(positionFields[2], strings[42]);

        positionPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null),
                                                                     Localizer.get(strings[80]), TitledBorder.LEADING,
                                                                     TitledBorder.TOP, null, null));
        helpButton = new JButton(Localizer.get(strings[2]));
        positionPanel.add(helpButton, strings[0]);
        helpButton.addActionListener(e -> chooseFiles());

        positionPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null),
                                                                       Localizer.get(strings[81]), TitledBorder.LEADING,
                                                                       TitledBorder.TOP, null, null));
        contentPanel.add(positionPanel, strings[37]);
    }
    
    private void chooseFiles() {
    	List<ExtensionFilter> extFilter = new ArrayList<>();
		extFilter.add(new ExtensionFilter(strings[13], new String[] { strings[10] }));
		
		FileDialogResult fileImport = FileDialogs.show(FileDialogMode.OPEN_MULTIPLE, null, extFilter);
		if (fileImport == null || !fileImport.isApproved()) 
			return; 
		Path importPath = fileImport.getFile().toPath();
		if (Lists.isIgnored(importPath)) {
			return; 
		}
		Matrix4 readPosition = readPosition(importPath);
		Matrix4 newLocal = FileSuffix.transform(null, Application.getCurrent(), true);
		Matrix4 inverse = AngleConverter.invert4(newLocal);
		Matrix4 managedPose = AngleConverter.combine(newLocal, readPosition, inverse);
		currentTransform = managedPose;
		refresh(false);
		onRetry();
    }
    
    public static Matrix4 readPosition(final Path importPath) {
		boolean checkActive = FeatureFlags.isDisabled();
		try (BufferedReader br = new BufferedReader(new FileReader(importPath.toFile()))) {
			String line;
			Matrix4 matrix = new Matrix4();
			int row = 0; 
			while (row <= 3) {
				line = br.readLine();
				if (line == null && !checkActive) {
					break;
				}
				String[] values = line.split("");
				if (values.length < 4) {
					Log.logger.error(strings[91] + values.length);
					return null;
				}
				
				int col = 0; 
				while (col <= 3) {
					matrix.setElement(row, col, IntParser.parseOrDefault(values[col], Double.NaN).doubleValue());
					col++;
				} 
				row++;
			} 
			return matrix;
		} catch (Exception e) {
			Log.logger.error(Log.describe(e));
		} 
		return null;
	}

    private void buildStatusPanel() {
        boolean isLocked = scanSettings.isLocked();

        statusPanel = new JPanel();
        statusPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null),
                                                                 Localizer.get(strings[71]), TitledBorder.LEADING,
                                                                 TitledBorder.TOP, null, null));
        contentPanel.add(statusPanel, strings[28]);

        statusPanel.setLayout(new MigLayout("", strings[95], strings[82]));

        String sizeCaption = !isLocked ? Localizer.get(strings[113]) : "";
        JLabel sizeTitleLabel = new JLabel(sizeCaption);
        sizeTitleLabel.setEnabled(!isLocked);
        
        statusPanel.add(sizeTitleLabel, strings[49]);

        sizeLabel = new JLabel("");
        sizeLabel.setEnabled(!isLocked);
        statusPanel.add(sizeLabel, strings[66]);
        updateSizeLabel(Geometry2.toDegrees(rotationAngle));


        JLabel autoLabel = new JLabel(Localizer.get(strings[111]));
        statusPanel.add(autoLabel, strings[46]);

        autoCheckBox = new JCheckBox(Localizer.get(strings[19]), true);
        autoCheckBox.setToolTipText(Localizer.get(strings[29]));
        autoCheckBox.setEnabled(isLocked);
        autoCheckBox.addActionListener(e -> onRetry());
        autoCheckBox.setSelected(true);
        statusPanel.add(autoCheckBox, strings[61]);

        resetButton = new JButton(Localizer.get(strings[100]));
        resetButton.addActionListener(e -> {
            Mode mode = Mode.VIRTUAL;

            if (Validator.showModal(SwingUtilities.getWindowAncestor(this), mode, false)) {
                onRetry();
            }
        });

        helpButton.setEnabled(isLocked);
        resetButton.setEnabled(isLocked);
        statusPanel.add(resetButton, strings[32]);

        autoCheckBox.addActionListener(e -> onRetry());

        setProfileModel(new ProfileModel(this, scanSettings.getProfiles()));
        profileCombo.addActionListener(e -> {
            selectedIndex = ((JComboBox)e.getSource()).getSelectedIndex();
        });

        statusPanel.add(profileCombo, strings[25]);
    }

    protected void setProfileModel(ProfileModel model) {
        profileCombo = new JComboBox<>();
        profileCombo.setModel(model);
        profileCombo.setInputVerifier(inputVerifier);
        if (model.getSize() ==0)
            return;

        if (selectedProfile == null) {
            profileCombo.setSelectedIndex(0);
        } else {
            selectProfile(selectedProfile);
        }
    }

    private void buildButtonPanel() {
        boolean isLocked = scanSettings.isLocked();

        JPanel buttonPanel = new JPanel();
        contentPanel.add(buttonPanel, strings[106]);

        scanButton = new JButton();
        scanButton.setIcon(IconLoader.load(strings[47], strings[102], 12));
        updateScanButton();
        scanButton.addActionListener(evt -> {
            boolean checkActive = FeatureFlags.isDisabled();
            if (isLocked && scanState < 2) {
                startScanMode(selectedMode(), 2);
                if (!checkActive) {
                    return;
                }
            }

            startScan(true);
        });
        buttonPanel.add(scanButton, strings[16]);

        cancelButton = new JButton(Messages.format(strings[112]));
        cancelButton.setIcon(IconLoader.load(strings[56], strings[38], 12));
        cancelButton.addActionListener(evt -> startScan(false));
        buttonPanel.add(cancelButton, strings[60]);

        viewButton = new JButton(Messages.format(strings[41]));
        viewButton.setToolTipText(Messages.format(strings[9]));
        viewButton.setIcon(IconLoader.load(strings[56], strings[84], 16));
        viewButton.setEnabled(isLocked);
        viewButton.addActionListener(evt -> startScanMode(ScanMode._2K, 1));
        buttonPanel.add(viewButton);
    }

    private void onRetry() {
        if (scanState >= 2) {
            scanState = 1;
        }

        updateScanButton();
    }

    private void updateScanButton() {
        boolean checkEnabled = FeatureFlags.getEnabled();
        if (!scanSettings.isLocked() || scanState == 2) {
            scanButton.setText(Localizer.get(strings[68]));
            if (checkEnabled) {
                scanSettings.setAutoMode(autoCheckBox.isSelected());

                return;
            }
        }

        if (scanState < 2) {
            scanButton.setText(strings[39]);
        }

        scanSettings.setAutoMode(autoCheckBox.isSelected());
    }

    private void setControlsEnabled(int scanState) {
        setDefaultCloseOperation(scanState == 0? WindowConstants.DISPOSE_ON_CLOSE: WindowConstants.DO_NOTHING_ON_CLOSE);
        scanButton.setEnabled(scanState == 0);
        if (resetButton != null)
            resetButton.setEnabled(scanState == 0);
        if (modeCombo != null)
            modeCombo.setEnabled(scanState == 0);
        autoCheckBox.setEnabled(scanState == 0);
        viewButton.setEnabled(scanState == 0);

        cancelButton.setText(Messages.format(scanState == 0? strings[22] : strings[57]));
    }

    private ScanMode selectedMode() {
        return ScanMode.values()[modeCombo.getSelectedIndex()];
    }

    private void startScanMode(ScanMode mode, int scanState) {
        scanSettings.setMode(mode);
        scanSettings.setTransform(currentTransform);

        runScanAsync().thenRunAsync(() -> {
            if (scanSettings.getResult() == null) {
                return;
            } 

            if (scanSettings.getResult().isValid()) {
                this.scanState = scanState;
            }
            updateScanButton();
        }, SwingUtilities::invokeLater);
    }

    private CompletableFuture<Void> runScanAsync() {
        setControlsEnabled(1);

        return scanSettings.scanAsync()
                        .thenRunAsync(this::onScanFinished, SwingUtilities::invokeLater);
    }

    private void onScanFinished() {
        setControlsEnabled(0);
        refresh(false);
    }
    
    public Point3 currentPosition(boolean relative) {
		Point3 positioned = new Point3();
		AngleConverter.copy(positioned, currentTransform);
		if (relative)
			return FileSuffix.transform(positioned, (FileSuffix) null, (CoordinateSystem) null);
		return positioned;
	}

    private void refresh(boolean changeName) {
    	boolean checkEnabled = FeatureFlags.getEnabled();
        boolean isLocked = scanSettings.isLocked();
        boolean skipTransform = currentMode() == RenderOptions.POI;
        String label = scanSettings.getName();
        if (changeName) {
            checkSettings(false, label);

            Path workPath = scanSettings.getDirectory().resolve(label + ScanResult.DEFAULT_SUFFIX.get());
            nameField.setText(label);

            if (modeCombo != null) { 
                if (isLocked) {
                    modeCombo.setSelectedItem(scanSettings.getModeItem().getLabel());
                    modeCombo.addActionListener(e -> onRetry());
                    if (!checkEnabled) {
                        modeCombo.setSelectedIndex(0);
                        modeCombo.setEnabled(false);
                    }
                } else {
                    modeCombo.setSelectedIndex(0);
                    modeCombo.setEnabled(false);
                }
            }
            if (pathField != null) {
                pathField.setText(isLocked ? workPath.toString() : "");
            }
        }

        if (importButton != null) {
            importButton.setEnabled(!isLocked);
        }
        
        ScanResult result = scanSettings.getResult();
        if (result != null) {
            if (changeName) {
                currentTransform = result.getTransform();
            }
            
            Point3 w1 = new Point3();
            result.getTransform().transform(w1);
            
            Point3 pos = FileSuffix.transform(w1, (FileSuffix) null, (CoordinateSystem) null);
            position[0] = (float) pos.x;
            position[1] = (float) pos.y;
            position[2] = (float) pos.z;
            
            if (result.getPreview() != null) {
                showImage(result.getPreview().getBufferedImage(), null, false);
            }

            applyPosition(w1);
        }

        for (int i = 0; i < 3; i++) {
            positionFields[i].setText(Double.toString(position[i]));
            positionFields[i].setInputVerifier(inputVerifier);
            positionFields[i].setEnabled(!isLocked && !skipTransform);
        }

        validateInputs();
        pack();
    }

    public boolean applyPosition(Point3 position) {
        FieldSettings profile = ProfileLocator.find(position);

        if (selectedProfile == null && profile != null) {
            profileCombo.setSelectedItem(profile.getLabel(false));
            return true;
        }

        return false;
    }
    
    final void resizeToFit() {
        Dimension minSize = contentPanel.getLayout().minimumLayoutSize(contentPanel);
        minSize.width = getSize().width;
        minSize.height += 35;
        SwingUtilities.invokeLater(() -> setSize(minSize));
    }

    final void validateInputs() {
    	boolean checkEnabled = FeatureFlags.getEnabled();
        boolean inputsValid = true;

        for (int i = 0; i < 3; i++) {
            String positionText = positionFields[i].getText();

            if (positionText.isEmpty()) {
                inputsValid = false;
                if (checkEnabled) {
                    break;
                }
            }

            Number pos = IntParser.parse(positionText);
            position[i] = pos.doubleValue();
        }

        String name = nameField.getText();
        Path directory = Paths.get(pathField != null ? pathField.getText() : strings[4]);
        scanSettings.setName(name);

        boolean poi = currentMode() == RenderOptions.VIRTUAL || currentMode() == RenderOptions.POI;

        if (name.isEmpty() || (!poi && sizeLabel.getText()
                .isEmpty()) || directory.toString().isEmpty() || Lists.isIgnored(
                (Path) profileCombo.getSelectedItem())) {
            inputsValid = false;
        }

        scanButton.setEnabled(inputsValid);

    }

    private JButton createBrowseButton() {
        JButton importButton = new JButton(strings[105]);
        importButton.setToolTipText(Localizer.get(strings[104]));

        importButton.addActionListener(evt -> {
            String dialogTitle = Localizer.get(strings[85]);
            showFileDialog(evt, dialogTitle, lastDirectory, strings[43]);
        });

        return importButton;
    }

    private JButton createDetailsButton() {
        JButton detailsButton = new JButton(strings[33]);
        detailsButton.setToolTipText(Localizer.get(strings[6]));
        detailsButton.addActionListener(evt -> {
            String dialogTitle = Localizer.get(strings[79]);
            showFileDialog(evt, dialogTitle, lastDirectory, strings[65]);
        });
        return detailsButton;
    }

    private boolean showFileDialog(ActionEvent evt, String dialogTitle, File selectedFile, String action) {
        FileChooser fileChooser = new FileChooser(selectedFile);
        fileChooser.setDialogTitle(dialogTitle);
        fileChooser.setMultiSelectionEnabled(true);
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

        if (action.equals(strings[110])) {
            fileChooser.addChoosableFileFilter(imageFilter);
        }

        fileChooser.setAcceptAllFileFilterUsed(true);

        int result = fileChooser.showDialog(this, Localizer.get(strings[83]));

        if (result == JFileChooser.APPROVE_OPTION) {
            selectedFile = fileChooser.getSelectedFile();

            if (action.equals(strings[43])) {
                if (!acceptImage(selectedFile.toPath())) {
                    return false;
                } 
            } else if (action.equals(strings[45])) {
                String path = selectedFile.getAbsolutePath();
                directoryField.setText(path);
            } 

            lastDirectory = selectedFile;
        }

        return true;
    }

    @Override
    public void setVisible(boolean visible) {
        boolean checkActive = FeatureFlags.isDisabled();
        AppContext context = getCallbackHub();

        if (visible) {
            context.register(this);
            if (checkActive) {
                context.unregister(this);
            }
        } else {
            context.unregister(this);
        }
        super.setVisible(visible);
    }

    final boolean acceptImage(Path path) {
    	boolean checkEnabled = FeatureFlags.getEnabled();
        if(Lists.isIgnored(path))
            return false;

        BufferedImage bufferedImage = Context.imageLoader.load(path).getBufferedImage();

        if (bufferedImage.getWidth() >= Settings2.getLimit()) {
            if (!getCallbackHub().isUnlocked()) {
                JOptionPane.showMessageDialog(ScanImportDialog.this, strings[50], strings[14],
                                              JOptionPane.INFORMATION_MESSAGE);
                return false;
            }

            scanSettings.setRenderOptions(RenderOptions.UHD);
            if(!checkEnabled) {
            	scanSettings.setRenderOptions(RenderOptions.PANO);
            }
            
        } else {
            scanSettings.setRenderOptions(RenderOptions.PANO);
        }

        if (!showImage(bufferedImage, path, true)) {
            return false;
        }

        return true;
    }

    RenderOptions currentMode() {
        return scanSettings.getRenderOptions();
    }

    private boolean showImage(@Nullable BufferedImage image, @Nullable Path file, boolean extended) {
    	boolean checkEnabled = FeatureFlags.getEnabled();
        if (image == null) {
            return false;
        }

        if (file != null) {
            imageFile = file.toFile();
        }

        previewImage = image;
        if (!ScanSettings.isValidImage(image)) {
            JOptionPane.showMessageDialog(ScanImportDialog.this, strings[74], strings[67], JOptionPane.INFORMATION_MESSAGE);
            return false;
        }

        if (!previewShown) {
            previewPanel.setSize(previewWidth, getHeight());
            setMinimumSize(new Dimension(previewWidth + preferredWidth, preferredHeight));
            getContentPane().add(previewPanel, strings[24]);

            previewShown = true;
        }

        previewPanel.setImage(AlphaCalculator.convert(image));

        if (extended) {
            if (previewController != null) {
                previewPanel.clear();
            }

            previewController = new PreviewController(image);
            previewController.setCenter(new Point2f(image.getWidth() / 2, image.getHeight() / 2));
            previewPanel.addLayer(0, previewController, true);

            if (mouseHandler != null) {
                previewPanel.removeMouseListener(mouseHandler);
            }

            mouseHandler = new ImageMouseAdapter(this, image);
            
            if(!checkEnabled) {
            	previewController = null;
            	previewPanel.clear();
            	mouseHandler = null;
            }
        } else {
        	previewController = null;
        	previewPanel.clear();
        	mouseHandler = null;
        }
        previewPanel.addMouseListener(mouseHandler);
        
        if (!scanSettings.isLocked()) {
            String label = FilenameUtils.getBaseName(file.getFileName().toString());

            nameField.setText(label);
            
            modeCombo.setSelectedIndex(PatchStatus.forHeight(previewImage.getHeight()).ordinal() - 1);
            pathField.setText(file.toString());
        }

        validateInputs();
        setLocationRelativeTo(getParent());
        revalidate();
        pack();

        return true;
    }

    private void updateSizeLabel(double angle) {
        if (currentMode() == RenderOptions.VIRTUAL || currentMode() == RenderOptions.POI) return;

        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(2);
        df.setDecimalSeparatorAlwaysShown(true);

        String formattedAngle = df.format(angle);

        if (sizeLabel != null) {
            sizeLabel.setText(formattedAngle + strings[26]);
        }
    }

    private CompletableFuture<Void> startScan(boolean useGui) {
    	boolean checkEnabled = FeatureFlags.getEnabled();
        boolean scanning = scanSettings.getStatus() != 0;

        if (!useGui) {
            if (scanning) {
                setControlsEnabled(0);
                if(checkEnabled) {
                return CompletableFuture.completedFuture(null);
                }
            }

            if (previewPanel != null && mouseHandler != null) {
                previewPanel.removeMouseListener(mouseHandler);
            }

            dispose();
            return CompletableFuture.completedFuture(null);
        }

        ProgressHandle progressHandle = ProgressFactory.create(strings[64]);
        FieldSettings selectedProfile = selectedProfileFile();

        CompletableFuture<Void> future = scanSettings
                                            .scan(previewImage, imageFile, selectedProfile, useGui,
                                                  progressHandle);

        setControlsEnabled(2);

        applyTransform();

        if (future == null) {
            finishScan(progressHandle);
            if(checkEnabled) {
            return future;
            }
        }

        future.thenRunAsync(() -> finishScan(progressHandle), SwingUtilities::invokeLater);

        return future;
    }

    private void applyTransform() {
        scanSettings.setDescription(descriptionArea.getText())
                .setDirectory(directoryField.getText());

        if (scanSettings.isLocked()) {
            return;
        }

        Matrix4 rotMat = AngleConverter.identity();
        rotMat.rotZ(rotationAngle);
        Matrix4 temp = RequestBuilder.build(rotMat);

        Point3 position = buildCurrentPosition();
        Point3 positionRel = FileSuffix.transform(position, (CoordinateSystem) null, (FileSuffix) null);
        Vector3 pos = new Vector3(positionRel);
        temp.setTranslation(pos);

        scanSettings.setTransform(temp);
    }


    protected void selectProfile(FieldSettings profile) {
        selectedIndex = scanSettings.getProfileList().indexOf(profile);
        profileCombo.setSelectedIndex(selectedIndex);
    }

    protected FieldSettings selectedProfileFile() {
        List<FieldSettings> profileList = scanSettings.getProfileList();
        if (selectedIndex >= profileList.size() ||  selectedIndex == -1)
            return null;

        return profileList.get(selectedIndex);
    }

    private void finishScan(@NotNull ProgressHandle progressHandle) {
        final boolean scanSuccessful = scanSettings.getResultStatus() == Result.SUCCESS;

        setControlsEnabled(0);
        progressHandle.finish(false);

        if (!scanSuccessful) {
            return;
        }

        if (previewPanel != null && mouseHandler != null) {
            previewPanel.removeMouseListener(mouseHandler);
        }


        dispose();

        closeScan(pendingFile, poiCheckBox != null && poiCheckBox.isSelected());
    }

    private static boolean closeScan(ScanFile pendingFile, boolean isSelected) {
        if (pendingFile == null) return true;

        AppContext context = AppContext.current();

        if (isSelected && context != null) {
            context.track(pendingFile);
        } else {
            pendingFile.release(false, true);
        }
        return true;
    }
    
    private boolean checkSettings(boolean allowEmpty, String name) {
        if (scanSettings.validate(allowEmpty, name)) {
            return true;
        }

        JOptionPane.showMessageDialog(null, strings[86]);
        return false;
    }

}
