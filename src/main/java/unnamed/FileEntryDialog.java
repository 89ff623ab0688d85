/*
 * Modal Swing dialog that collects a name, version, notes and mode for one document entry, filled
 * either from an incoming Amount source or from an existing Document3, and then saves it. Both
 * public constructors go through the private constructor, which sets modality, the Escape binding
 * and the listeners. They then call buildUi, which lays out the panels, sets up the mode radio
 * buttons from the main window's DialogMode and calls refreshFields to fill the fields. Saving
 * looks up or creates the Document3 at a path derived from the name, copies content and notes into
 * it, validates, builds a status string and hands everything to EndProcess.run. showAndGetResult
 * blocks while the modal dialog is shown, then returns retorno, which save, cancel and reject set.
 * Labels, layout constraints and icon names come from a static string table built in the static
 * initializer.
 */
package unnamed;

import annotations.NotNull;
import annotations.Nullable;

import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;
import java.util.Objects;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

public class FileEntryDialog extends JDialog implements KeyHandler{

	private static final long serialVersionUID = 1L;
	private Settings4 session;
	private JButton btnSave;
	private JTextField textFieldPath,name;
	private Amount source;
	private JTextField textFieldVersion;
	private JTextField data;
	/**
	 * Value returned by showAndGetResult; starts empty and is set by handleResult, accionCancel or
	 * marcarComoRechazado.
	 */
	private String retorno="";
	private JTextArea notes;
	/**
	 * Base name of the source's FILE_NAME property, set by refreshFields; while it is empty
	 * validateBeforeSave accepts without further checks.
	 */
	private String text="";
	private JButton cheatSumBtn;
	private final ButtonGroup group=new ButtonGroup();
	/**
	 * Overwritten in the constructor by the main window's mode; selects the case in buildUi's
	 * radio-button switch.
	 */
	private DialogMode showMode=DialogMode.DEFAULT;
	private MainWindow mainSettings;
	private FileValidationHandler vm;
	/**
	 * True when validation mode is chosen; it disables the reject button, enables the
	 * validation-step check, sets the pending status and makes EndProcess wait.
	 */
	private boolean imageInterface;
	@Nullable
	private Document3 person;
	@NotNull
	private AppBase main;
	/**
	 * From useLugArrival; hides the mode buttons, forces validation mode, swaps the save button's
	 * label and icon and adds the finish button instead of the reject button.
	 */
	private boolean nivelug = false;
	ActionListener escapeAction = arg0 -> accionCancel();
	/**
	 * Set by changed() when the notes of an existing document are edited and cleared by
	 * refreshFields; when set, cancelling asks for confirmation.
	 */
	private boolean dataBaseChanged = false;


	/**
	 * Entry for an incoming source. source must be assigned before findExisting and buildUi,
	 * because buildUi reads it through isRestricted and refreshFields reads it for the default
	 * values.
	 */
	public FileEntryDialog(Frame padre,Settings4 settings,AppBase parent,Amount source)
	{
		this(settings,parent,false);
		this.source=source;
		this.person = findExisting(this.source);
		buildUi(padre);
	}

	/**
	 * Entry for an existing document; source stays null, so refreshFields takes every value from
	 * the document.
	 */
	public FileEntryDialog(Frame padre,Settings4 settings,AppBase parent,Document3 document,boolean useLugArrival)
	{
		this(settings,parent,useLugArrival);
		this.person = document;
		buildUi(padre);
	}


	private FileEntryDialog(Settings4 settings, AppBase parent,boolean useLugArrival) {

		// Application-modal, so setVisible(true) blocks the caller until the dialog is hidden.
		super(parent.getFrame(),Dialog.ModalityType.APPLICATION_MODAL);

		this.setIconImage(Toolkit.getDefaultToolkit().getImage(FileEntryDialog.class.getResource(strings[100])));
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		main=Objects.requireNonNull(parent);
		session=settings;
		mainSettings=AppBase.getMainWindow();
		showMode=mainSettings.getDialogMode();
		vm=mainSettings.getValidationHandler();
		nivelug=useLugArrival;

		// Escape anywhere in the focused window takes the same path as the cancel button.
		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		this.rootPane.registerKeyboardAction(escapeAction, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

		this.setTitle(Localizer.translate( strings[9]));

		addWindowListener(new DialogWindowListener(this));

		addComponentListener(new DialogComponentListener(this));
	}

	/**
	 * Reads the attribute stored under strings[94], using toString for non-String values, and asks
	 * Application2 for the document at that path. Returns null when the source is null or has no
	 * such attribute.
	 */
	protected static Document3 findExisting(Amount source2) {
		if(source2==null){
			return null;
		}
		Object att = source2.getAttribute(strings[94]);
		Document3 nL=null;
		if(att!=null){
			String id;
			if(att instanceof String)
				id=(String)att;
			else
				id=att.toString();

			nL = Application2.getInstance().findDocument(Paths.get(id));
		}
		return nL;
	}


	/**
	 * Builds every component and then fills them through refreshFields. Any exception is logged
	 * and not rethrown, so the dialog can stay partly built.
	 */
	public final void buildUi(Frame padre) {
		boolean debugz = Application2.isDebug();
		try {
			addWindowFocusListener(new IdleFocusListener(this));
			setBounds(100, 100, 548, 401);
			getContentPane().setLayout(new MigLayout("", strings[71], strings[43]));
			{
				JPanel panel = new JPanel();
				panel.setFocusTraversalKeysEnabled(false);
				panel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
				getContentPane().add(panel, strings[18]);
				panel.setLayout(new MigLayout("", strings[0], strings[47]));
				JLabel labelPath = new JLabel(Localizer.translate( strings[49]));
				panel.add(labelPath, strings[97]);
				{
					JRadioButton validationMode=new JRadioButton(Localizer.translate( strings[56]));
					JRadioButton uploadMode=new JRadioButton(Localizer.translate( strings[42]));
					textFieldPath = new JTextField();
					textFieldPath.setEnabled(false);
					textFieldPath.setEditable(false);
					// Shared by both radio buttons: validation sets imageInterface true and upload
					// sets it false. The path field stays disabled either way.
					ActionListener al=arg0 -> {
						if(validationMode.isSelected()){
							imageInterface=true;
							textFieldPath.setEnabled(false);
						}
						if(uploadMode.isSelected()){
							imageInterface=false;
							textFieldPath.setEnabled(false);
						}
					};

					group.add(validationMode);
					panel.add(validationMode, strings[85]);
					validationMode.addActionListener(al);
					// Upload is the default selection before the mode switch adjusts it.
					uploadMode.setSelected(true);
					group.add(uploadMode);
					panel.add(uploadMode, strings[1]);
					uploadMode.addActionListener(al);
					// with the debug flag set, each mode falls through to the next one
					switch (showMode) {
						// Only upload can be chosen. setSelected fires no action event, so
						// imageInterface is set directly here and in the next case.
						case DEFAULT:
							if (!uploadMode.isSelected()) {
								uploadMode.setSelected(true);
							}
							uploadMode.setEnabled(true);
							validationMode.setEnabled(false);
							imageInterface = false;
							if(!debugz){break;}
						// Validation is selected and upload is locked out.
						case MANDATORYVALIDATION:
							if (!validationMode.isSelected()) {
								validationMode.setSelected(true);
							}
							uploadMode.setEnabled(false);
							imageInterface = true;
							if(!debugz){break;}
						// Both modes are offered with upload in effect. For a restricted source,
						// upload is disabled and doClick fires the listener, so imageInterface
						// ends up true: with debug off, a restricted source in this mode leaves
						// validation selected and locked.
						case VALIDATION:
							uploadMode.setEnabled(true);
							validationMode.setEnabled(true);
							imageInterface=false;
							if(!isRestricted(source)){break;}
							uploadMode.setEnabled(false);
							uploadMode.setSelected(false);
							validationMode.doClick();
							if(!debugz){break;}
						// Reached for any other mode, or when the debug flag carries the
						// restricted VALIDATION path down to here.
						default:
							if(Log.logger!=null){Log.logger.error(strings[79]);}
					}


					// doClick selects validation and runs the listener, so imageInterface is true
					// before the buttons are hidden.
					if(nivelug)
					{
						validationMode.doClick();
						validationMode.setVisible(false);
						uploadMode.setVisible(false);
						labelPath.setText(strings[39]);
					}
				}
				{
					JPanel panelPath = new JPanel();
					getContentPane().add(panelPath, strings[92]);
					panelPath.setLayout(new MigLayout("", strings[82], strings[12]));
					{
						JLabel iconlabelPath = new JLabel("");
						iconlabelPath.setIcon(IconLoader.load(strings[31],strings[57],18));
						panelPath.add(iconlabelPath, strings[52]);
					}
					{
						// The path field is created in the mode block above but placed in this
						// panel.
						panelPath.add(textFieldPath, strings[2]);
					}
				}
			}
			{
				JPanel panel = new JPanel();
				getContentPane().add(panel, strings[20]);
				panel.setLayout(new MigLayout("", strings[75], strings[86]));
				{
					panel.add(new JLabel(Localizer.translate( strings[70])), strings[16]);
				}
				{
					// Saving needs this field to be non-empty; refreshFields prefills it.
					name = new JTextField();
					name.setFont(new Font(strings[50], Font.BOLD, 12));
					panel.add(name, strings[5]);
					name.setColumns(10);
				}
				{
					panel.add(new JLabel(Localizer.translate( strings[3])), strings[93]);
				}
				{
					panel.add(new JLabel(Localizer.translate( strings[81])), strings[63]);
				}
				{
					// Read-only; refreshFields shows the document date or the source name here.
					data = new JTextField();
					data.setEditable(false);
					data.setHorizontalAlignment(SwingConstants.CENTER);
					data.setFont(new Font(strings[65], Font.BOLD, 11));
					panel.add(data, strings[59]);
					data.setColumns(10);
				}
				{
					textFieldVersion = new JTextField();
					textFieldVersion.setHorizontalAlignment(SwingConstants.CENTER);
					textFieldVersion.setFont(new Font(strings[65], Font.BOLD, 11));
					panel.add(textFieldVersion, strings[84]);
					textFieldVersion.setColumns(10);
				}
			}
			{
				JPanel panel = new JPanel();
				getContentPane().add(panel, strings[7]);
			}
			{
				JPanel panel = new JPanel();
				panel.setBorder(
						new TitledBorder(null, Localizer.translate( strings[11]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
				getContentPane().add(panel, strings[6]);
				panel.setLayout(new MigLayout(Localizer.translate( strings[67]), strings[4], strings[4]));
				{
					// The change listener is attached only when a document exists, so only edits
					// to an existing document's notes mark the dialog as changed.
					notes = new JTextArea();
					notes.setFont(new Font(strings[76], Font.PLAIN, 14));
					if(person!=null){
						notes.setText(person.getNotes());
						ChangeListener cl=arg0 -> changed();
						ComponentUtil.addChangeListener(notes, cl);
					}
					panel.add(notes, strings[2]);
				}
			}
			{
				JPanel panel = new JPanel();
				getContentPane().add(panel, strings[27]);
				panel.setLayout(new MigLayout("", strings[72], strings[74]));
				{
					JCheckBox rechazado = new JCheckBox(Localizer.translate( strings[8]));
					rechazado.setEnabled(false);
					panel.add(rechazado, strings[16]);
				}
			}
			{
				JPanel panel = new JPanel();
				getContentPane().add(panel, strings[64]);
				panel.setLayout(new MigLayout(strings[73], strings[30], strings[4]));
				// When both this condition and the next one hold, the second assignment replaces
				// this button, so the button added below has the second label and icon.
				if(!nivelug){
					btnSave=new JButton(Localizer.translate( strings[34]));
					btnSave.setIcon(IconLoader.load(strings[21],strings[28],16));
				}
				if(nivelug||debugz){
					btnSave=new JButton(Localizer.translate( strings[103]));
					btnSave.setIcon(IconLoader.load(strings[35],strings[58],16));
				}

				btnSave.setActionCommand(strings[96]);
				btnSave.setFont(new Font(strings[65], Font.BOLD, 11));
				btnSave.setEnabled(true);
				// An empty name only shows the error. A non-empty name runs accionGuardar, and the
				// error is still shown afterwards when Application2 is not active.
				btnSave.addActionListener(arg0 -> {
					boolean ready=Application2.isActive();
					if(!name.getText().isEmpty()){
						accionGuardar();
						if(ready){return ;}
					}
					JOptionPane.showMessageDialog(FileEntryDialog.this, strings[77], strings[61], JOptionPane.ERROR_MESSAGE);
				});
				panel.add(btnSave, strings[40]);

				{
					JButton cancelBtn = new JButton(Localizer.translate( strings[17]));
					cancelBtn.setIcon(IconLoader.load(strings[21],strings[23],16));
					cancelBtn.setActionCommand(strings[26]);
					cancelBtn.addActionListener(arg0 -> accionCancel());
					panel.add(cancelBtn, strings[2]);
				}
				// The reject button exists only outside nivelug mode; refreshFields decides
				// whether it is shown.
				if(!nivelug)
				{
					this.cheatSumBtn = new JButton(Localizer.translate( strings[53]));
					cheatSumBtn.setIcon(IconLoader.load(strings[21],strings[10],24));
					cheatSumBtn.setRolloverIcon(IconLoader.load(strings[21],strings[22],24));
					cheatSumBtn.setActionCommand(strings[48]);
					cheatSumBtn.addActionListener(arg0 -> marcarComoRechazado());
					panel.add(cheatSumBtn, strings[51]);
				}

				if(nivelug||debugz)
				{
					// Enabled only if the notes are non-empty at build time; changed() keeps this
					// in step with later edits.
					this.finishBtn = new JButton(Localizer.translate( strings[33]));

					finishBtn.setEnabled(!"".equals(notes.getText()));
					finishBtn.setIcon(IconLoader.load(strings[68],strings[80],24));
					finishBtn.setRolloverIcon(IconLoader.load(strings[68],strings[90],24));
					finishBtn.setActionCommand(strings[60]);
					// Stores the notes on the document, notifies the validation handler, saves the
					// document and hides the dialog. It logs an error when no document exists or
					// when Application2 is not active.
					finishBtn.addActionListener(arg0 -> {
						boolean mider=Application2.isActive();
						if(person!=null){

							person.setNotes(notes.getText());

							vm.documentFinished(person);

							Application2.getInstance().saveDocument(person);

							setVisible(false);
							if(mider){return ;}
						}
						if(Log.logger!=null){Log.logger.error(strings[62]);}
					});
					panel.add(finishBtn, strings[14]);
				}
			}

			// In validation mode the reject button stays disabled.
			if(cheatSumBtn!=null){
				if(imageInterface){
					cheatSumBtn.setEnabled(false);
				}
			}


			this.setLocationRelativeTo(padre);

			// Must run last because it writes into the fields created above.
			refreshFields();
		} catch (Exception ex) {
			Log.logger.error(strings[44] + ex.getMessage());
			Log.logger.error(Log.stackTrace(ex));
		}
	}

	/**
	 * Null unless nivelug or debug is set, which is why changed() checks it.
	 */
	private JButton finishBtn;

	private void changed(){
		dataBaseChanged=true;
		if(finishBtn!=null)
			finishBtn.setEnabled(!"".equals(notes.getText()));
	}

	/**
	 * Fills the fields from the document when there is one, otherwise from the source. With a
	 * rejectable source and Application2 inactive, the source values override the document's.
	 * Errors are logged and the fields already set keep their values.
	 */
	private void refreshFields() {
		boolean k = Application2.isActive();
		try {
			dataBaseChanged=false;
			this.setTitle(Localizer.translate( strings[32]));
			if(cheatSumBtn!=null){
				cheatSumBtn.setVisible(false);
			}
			String fecha=null,version=null,nombre=null;
			Path path=session.getHome();
			boolean fromSource=person==null;

			if(person!=null)
			{
				version=person.getVersion();
				// Display name is the document file's name with strings[54] removed.
				nombre=new File(person.getPath()).getName().replace(strings[54], "");
				fecha=person.getDate();

				if(cheatSumBtn!=null&&source!=null&&source.isRejectable()){
					cheatSumBtn.setVisible(true);
					if(!k){fromSource=true;}
				}
			}
			// With version "3" and current version "4" the name becomes the source name +
			// strings[69] + "3" + strings[101] + "4"; when the two versions are equal the
			// strings[101] part is left out.
			if(fromSource)
			{
				fecha = source.getName();
				version=session.getVersion();
				String versionActual = session.getCurrentVersion();
				String strver = strings[69] + version;

				if (!version.equals(versionActual)) {
					strver += strings[101] + (versionActual + "");
				}

				nombre = source.getName() + strver;

				// A non-empty FILE_NAME replaces the generated name with its base name (for
				// "dir/report.pdf" that is "report"). Outside nivelug mode it also takes the
				// version from the VERSION property, and it shows the reject button and changes
				// the title and save label.
				String defName=source.getProperty(PropertyKey.FILE_NAME);

				if(!Lists.isEmpty(defName)){
					text=FilenameUtils.getBaseName(defName);
					nombre=text;
					if(!nivelug)
						version=source.getProperty( PropertyKey.VERSION);

					if(cheatSumBtn!=null){
						cheatSumBtn.setVisible(true);
					}

					this.setTitle(Localizer.translate( strings[78]));
					btnSave.setText( Localizer.translate( strings[15]));
				}

			}

			data.setText(fecha);

			textFieldVersion.setText(version);
			name.setText(nombre);
			// Notes are cleared only when no document is loaded, so an existing document keeps the
			// text set in buildUi.
			if(person==null)notes.setText("");
			textFieldPath.setText(path.toString());
			textFieldPath.setToolTipText(path.toString());
		} catch (Exception e) {
			Log.logger.error(strings[83] + Log.stackTrace(e));
		}
	}

	/**
	 * Order matters: look up or create the document, copy content and notes, then validate. A
	 * failed validation returns with those changes already on person and the dialog still open.
	 */
	public void accionGuardar() {

		Path path=session.getHome();

		String nombre=name.getText();

		Date fecha = new Date();

		person = Application2.getInstance().findDocument(path.resolve(ExportUtil.unitV.fileName(nombre, true)));

		if(person==null){

			createEntry(path, nombre, fecha);
		}

		updateEntry(fecha);

		if(validateBeforeSave()==false)return;

		final String status=buildStatus();

		dispatchReporte(path, nombre, status);

		this.setVisible(false);
	}

	/**
	 * New document at home/name + strings[88]. The current user is both author and editor, and the
	 * owner id comes from the processor's configuration; nivelug mode starts it as PENDING.
	 */
	public void createEntry(Path path, String nombre, Date fecha) {

		Path dstPath = path.resolve(nombre + strings[88]);

		person=new Document3(dstPath);

		if(nivelug)
			person.setState(DocumentState.PENDING);

		person.setName(nombre);
		person.setCreated(fecha);
		if(source!=null)
			person.setOriginalContent(source.getContent());
		person.setDate(fecha);
		person.setAuthor(AppContext3.getInstance().getUser());
		person.setEditor(AppContext3.getInstance().getUser());
		person.setOwner(main.getProcessor().getConfiguration().getOwner().getId());
		person.setSystemInfo(SystemInfo.current());
	}

	/**
	 * A new entry gets the same timestamp for created, date and modified; the status is always
	 * reset to UP_TO_DATE.
	 */
	private void updateEntry(Date fecha) {
		if(source!=null)
			person.setContent(source.getContent());
		person.setNotes(notes.getText());
		person.setModified(fecha);
		person.setStatus(DocumentStatus.UP_TO_DATE);
	}


	/**
	 * Without vm the source is rejected and the save goes on outside debug. In validation mode
	 * with the source at the validation step, save is disabled and the save is refused.
	 */
	private boolean validateBeforeSave() {
		boolean shaw=Application2.isDebug();
		if(text.isEmpty())return true;
		if(vm==null){
			source.reject();
			if(!shaw){return true;}
		}

		if(imageInterface){
			if(source.getProcessType().getCurrentStep()==ProcessType.ValidationProcess.getStep()){
				btnSave.setEnabled(false);
				JOptionPane.showMessageDialog(FileEntryDialog .this,
						strings[102],
						strings[98],JOptionPane.ERROR_MESSAGE );
				return false;
			}
		}
		return true;
	}

	/**
	 * nivelug always forces validation mode, so its status replaces the pending one; that path
	 * also saves the document at once.
	 */
	private String buildStatus() {
		String status = "";
		if (imageInterface) {
			status = strings[95] + (RefusalReason.Pending + "");
		}

		if (nivelug) {
			status = strings[38] + (RefusalReason.Validated + "")
					+ strings[45] + strings[19] + person.getId();
			Application2.getInstance().saveDocument(person);
		}
		return status;
	}


	/**
	 * The task is awaited in validation or nivelug mode; the target language is passed as empty.
	 */
	private void dispatchReporte(Path path, String name, String status) {

		String version = textFieldVersion.getText();
		String dstLanguage="";
		boolean waitForTask=imageInterface||nivelug;

		handleResult(EndProcess.run(this, source,session, main, name, path,version,dstLanguage, this.notes.getText(), person, waitForTask, status));
	}

	/**
	 * A result starting with strings[29] is kept in retorno and registers the document, and in
	 * nivelug mode also notifies vm. Any other result, or the nivelug path under debug, shows the
	 * error dialog.
	 */
	private void handleResult(String result) {
		boolean debugz=Application2.isDebug();
		if(result.startsWith(strings[29])){
			retorno=result;
			Application2.getInstance().addDocument(person);
			if(!nivelug){return ;}
			vm.documentSaved(person);
			if(!debugz){return ;}
		}
		JOptionPane.showMessageDialog(FileEntryDialog.this, Localizer.translate( strings[41]),
				Localizer.translate( strings[46]), JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * t stays 0 when nothing changed. After a prompt, OK returns 0 and closes, while Cancel or
	 * closing the prompt keeps the dialog open.
	 */
	final void accionCancel() {
		int t = 0;
		if (dataBaseChanged) {
			t = JOptionPane.showConfirmDialog(FileEntryDialog.this, Localizer.translate( strings[13]),
					Localizer.translate( ""), JOptionPane.OK_CANCEL_OPTION);
		}

		if (t == 0) {
			retorno = strings[55];
			this.setVisible(false);
		}
	}

	/**
	 * Hides the dialog and sets retorno only when the user confirms and reject() reports
	 * Boolean.TRUE; otherwise the dialog stays as it was.
	 */
	private void marcarComoRechazado() {

		if(JOptionPane.showConfirmDialog(FileEntryDialog.this, Localizer.translate( strings[24]),
				Localizer.translate( strings[89]), JOptionPane.OK_CANCEL_OPTION)!=0){
			return ;
		}

		if(source.reject()==Boolean.TRUE){
			retorno=strings[87];
			this.setVisible(false);
		}
	}


	/**
	 * True when the upper-cased document type contains any of the six table entries; false for a
	 * null source or type.
	 */
	private static boolean isRestricted(Amount source2) {
		if(source2==null||source2.getDocumentType()==null)return false;
		String pasaporte=source2.getDocumentType().toUpperCase();
		if(!pasaporte.contains(strings[99])
				&&!source2.getDocumentType().toUpperCase().contains(strings[36])
				&&!source2.getDocumentType().toUpperCase().contains(strings[91])
				&&!source2.getDocumentType().toUpperCase().contains(strings[66])
				&&!source2.getDocumentType().toUpperCase().contains(strings[37])
				&&!source2.getDocumentType().toUpperCase().contains( strings[25])){
			return false;
		}
		return true;
	}


	/**
	 * Returns only after the modal dialog is hidden by save, cancel, reject or finish.
	 */
	public String showAndGetResult(){
		this.setVisible(true);
		return retorno;
	}

	/**
	 * Registers with AppContext while shown and unregisters when hidden; under debug it
	 * unregisters right after registering.
	 */
	@Override
	public void setVisible(boolean b) {
		boolean ups= Application2.isDebug();
		if(b){
			AppContext.getInstance().register(this);
			if(ups){
				AppContext.getInstance().unregister(this);
			}
		}else{
			AppContext.getInstance().unregister(this);
		}
		super.setVisible(b);
	}

	/**
	 * Reports every key event as handled, whatever the event.
	 */
	@Override
	public boolean handleKeyEvent(KeyEvent e) {
		return true;
	}

	/**
	 * 104 entries, each pre-filled so none is null, then overwritten in order by the static
	 * initializer.
	 */
	private static final String[] strings;
	static {
		// Reads the key as chunks: the first has length a, and the character after each chunk
		// gives the next length. Each character is XORed with q and with one of seven constants
		// chosen by its position mod 7; at position 8 (8 mod 7 = 1) the mask is 100 ^ 57 = 93.
		int q = 100;
		String[] v = new String[104];
		java.util.Arrays.fill(v, "");
		String k = "";
		int s = 0;
		int i = k.length();
		char a = 18;
		int j = -1;
		// A key with no characters skips the loop. j starts at -1 so that the first j++ lands on
		// index 0, and each later j++ steps past the length character.
		if (i > 0) do {
			j++;
			String l = k.substring(j, j + a);
			char[] b = l.toCharArray();
			for (int w = 0; w < b.length; w++) {
				b[w] = (char) (b[w] ^ (q ^ (w % 7 == 0 ? 55
						: w % 7 == 1 ? 57
								: w % 7 == 2 ? 120 : w % 7 == 3 ? 79 : w % 7 == 4 ? 9
										: w % 7 == 5 ? 84 : 69)));
			}
			String m = new String(b);
			m = m.intern();
			v[s++] = m;
			j += a;
			if (j < i) {
				a = k.charAt(j);
			}
		} while (j < i);
		// the second part of the table uses another key
		k = "";
		i = k.length();
		a = 75;
		j = -1;
		q = 79;
		if (i > 0) do {
			j++;
			String l = k.substring(j, j + a);
			char[] b = l.toCharArray();
			for (int w = 0; w < b.length; w++) {
				b[w] = (char) (b[w] ^ (q ^ (w % 7 == 0 ? 55
						: w % 7 == 1 ? 57 : w % 7 == 2 ? 120
								: w % 7 == 3 ? 79 : w % 7 == 4 ? 9
										: w % 7 == 5 ? 84 : 69)));
			}
			String m = new String(b);
			m = m.intern();
			v[s++] = m;
			j += a;
			if (j < i) {
				a = k.charAt(j);
			}
		} while (j < i);
		strings = v;
	}

}
