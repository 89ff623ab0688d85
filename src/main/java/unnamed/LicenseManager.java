/*
 * Tracks which license and product edition are in effect for one product, and publishes that
 * edition through setLicenseState to EditionCheck. initialize must run first: it picks the license
 * directory and fixes the primary and secondary file paths that loadLicense, writeLicenseFile and
 * autoActivateLicense later use. loadLicense reads license text from an install-path file, the
 * secondary file or the primary file, and parses it with LicenseParser. It then reconciles the
 * edition named in the file header with the edition in the license. validateLicense runs that
 * sequence behind a hidden frame, shows warning dialogs and decides whether the activation dialog
 * opens; applyLicense and autoActivateLicense replace the license afterwards.
 */
package unnamed;

import com.license4j.License;
import com.license4j.LicenseText;
import com.license4j.LicenseValidator;
import com.license4j.ValidationStatus;

import java.awt.Component;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;

public class LicenseManager {

	/**
	 * Filled from the decoded string table in the static initializer, so these are set before any
	 * instance exists.
	 */
	public static final String licenseTokenKey;
	public static final String licenseFileKey;
	public static final String licenseUrlKey;
	public static final String productVersionKey;
	private static String licenseFileSuffix;
	private static String buildDate;
	private static Icon icon;
	/**
	 * Every message, marker and suffix in the class is looked up in this table by fixed index, so
	 * the order of the decoded entries matters.
	 */
	private static final String[] STRINGS;

	/**
	 * Owner for dialogs; validateLicense and initialize set it, and writeLicenseFile uses it for
	 * its error dialog.
	 */
	private Component parentComponent = null;
	/**
	 * Passed to LicenseParser.activate after loading and after auto-activation.
	 */
	public boolean autoActivate = true;
	private License license;
	private File licenseFile = null;
	private SurveyProduct productType;
	/**
	 * Package-visible, but change it through setLicenseState so that EditionCheck stays in step.
	 */
	Edition licenseState = Edition.UNDEFINED;
	private boolean directoryReady = false;
	/**
	 * Set only by initialize; loadLicense dereferences both files without a null check, so
	 * initialize must come first.
	 */
	private File primaryLicenseFile = null;
	private File secondaryLicenseFile = null;
	/**
	 * Set by hasLicenseFile; loadLicense reads it when storedType is a valid edition.
	 */
	private String licenseFilePath = null;
	private String displayName = "";
	private String licenseSourcePath = "";
	/**
	 * Edition parsed from a file header.
	 */
	private Edition fileEdition = null;
	/**
	 * Edition of the install-path license, or the one given to applyLicense.
	 */
	private Edition storedType = null;
	/**
	 * Edition currently in effect; passed to setLicenseState.
	 */
	private Edition currentType = null;

	/**
	 * True once loadLicense has seen a generation timestamp; loadLicenseFromString resets it, and
	 * isAfterBuild exposes it.
	 */
	private boolean generationDateRead = false;
	private boolean licenseNewerThanBuild = false;

	private String storedLicenseText;
	private boolean silentMode = false;

	private String serverNoticeText = null;
	private String versionText = null;
	private String organizationText = null;
	private String fullNameText = null;
	private String contactText = null;
	/**
	 * Set by applyLicense; from then on writeLicenseFile returns without writing.
	 */
	private boolean activated;

	static {
		// decodes the string table
		String[] decoded = new String[64];
		// Unfilled slots stay non-null, so a lookup at any of the 64 indexes never yields null.
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String data = "";
		int dataLength = "".length();
		// Length of the first chunk; the length of each later chunk is read from the character
		// that comes right before it.
		char chunkLength = '\u0010';
		int position = -1;
		int key = 55;
		boolean lastBlock = false;
		while (dataLength > 0) {
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				// Each character is XORed with key ^ mask, and the mask cycles through seven
				// values by position; for example, index 8 takes case 1.
				switch (index % 7) {
				case 0:
					mask = 96;
					break;
				case 1:
					mask = 113;
					break;
				case 2:
					mask = 62;
					break;
				case 3:
					mask = 78;
					break;
				case 4:
					mask = 56;
					break;
				case 5:
					mask = 61;
					break;
				default:
					mask = 90;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			// Chunks fill the table in the order they appear, so the first chunk becomes entry 0.
			decoded[count++] = new String(chars).intern();
			// Moves past the chunk; the character found there gives the next length, and the
			// position++ at the top of the loop skips over it.
			if ((position += chunkLength) < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			// After the first block, one more pass runs with a new key and a new starting length;
			// lastBlock ends the loop after that second block.
			if (lastBlock) {
				break;
			}
			lastBlock = true;
			data = "";
			dataLength = "".length();
			chunkLength = '\u001f';
			position = -1;
			key = 74;
		}
		STRINGS = decoded;
		licenseUrlKey = STRINGS[5];
		licenseTokenKey = STRINGS[25];
		licenseFileKey = STRINGS[26];
		productVersionKey = STRINGS[47];
		licenseFileSuffix = STRINGS[27];
		buildDate = STRINGS[51];
		// Icon used by the information and warning dialogs in loadLicense.
		icon = IconLoader.load(STRINGS[0], STRINGS[35], 24);
	}

	public void setLicense(License license) {
		this.license = license;
	}

	public License getLicense() {
		return this.license;
	}

	public void setLicenseFile(File file) {
		this.licenseFile = file;
	}

	public File getLicenseFile() {
		return this.licenseFile;
	}

	public SurveyProduct getProductType() {
		return this.productType;
	}

	public Edition getLicenseState() {
		return licenseState;
	}

	/**
	 * Forwards the edition to EditionCheck, so the shared edition follows every state change.
	 */
	public void setLicenseState(Edition state) {
		licenseState = state;
		EditionCheck.setEdition(this.licenseState);
	}

	public boolean isDirectoryReady() {
		return directoryReady;
	}

	public File getPrimaryLicenseFile() {
		return primaryLicenseFile;
	}

	public File getSecondaryLicenseFile() {
		return secondaryLicenseFile;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getLicenseSourcePath() {
		return licenseSourcePath;
	}

	public Edition getStoredType() {
		return storedType;
	}

	public Edition getCurrentType() {
		return currentType;
	}

	public void setCurrentType(Edition edition) {
		this.currentType = edition;
	}

	/**
	 * Reports only that a generation timestamp was parsed; whether the license is newer than the
	 * build is held in licenseNewerThanBuild.
	 */
	public boolean isAfterBuild() {
		return generationDateRead;
	}

	public String getStoredLicenseText() {
		return this.storedLicenseText;
	}

	public LicenseManager(SurveyProduct surveyProduct, License license, File licenseFile) {
		this.productType = surveyProduct;
		this.license = license;
		this.licenseFile = licenseFile;
	}

	/**
	 * Leaves license and licenseFile null until loadLicense or a setter fills them.
	 */
	public LicenseManager(SurveyProduct surveyProduct) {
		this.productType = surveyProduct;
	}

	/**
	 * Builds a frame to own the dialogs, runs initialize and then loadLicense, and walks the
	 * labeled block. That block decides whether CryptlexLicence.showDialog opens. The boolean
	 * result does not depend on the dialog: it needs a defined state, a valid license and an
	 * included product.
	 */
	public boolean validateLicense(Settings4 settings4, boolean showWarnings) {

		JFrame jFrame = new JFrame();
		// When not restricted, the first problem reported leaves the block; when restricted, later
		// checks still run and can show more dialogs.
		boolean load = Checks.isRestricted();
		parentComponent = jFrame;
		initialize(jFrame, settings4);
		boolean result = true;
		// load now the license.
		this.license = loadLicense(jFrame);
		// Starts from showWarnings, and every reported problem forces it to true.
		boolean flag = showWarnings;
		licenseCheck: {
			if (this.license != null) {
				String licenseString = this.license.getLicenseString();
				boolean truncate = true;
				// A missing license string is replaced by a table entry, and that entry is
				// truncated only in restricted mode.
				if (licenseString == null) {
					licenseString = STRINGS[61];
					truncate = load;
				}

				if (truncate && licenseString.indexOf("") > -1) {
					licenseString = licenseString.substring(0, licenseString.indexOf("") + 1);
				}

				Log.logger.info(new StringBuilder(STRINGS[58]).append(licenseString).toString());

				// Returns before any dialog, so the activation dialog never opens for a product
				// key that is not allowed.
				if (!FeatureFlags2.isAllowed(settings4.getProductKey()))
					return false;

				if (this.license.getValidationStatus() == ValidationStatus.LICENSE_VALID) {
					// no activation required and still usable offline
					if (!this.license.isActivationRequired()
							&& this.license.getLicenseActivationDaysRemaining(null) != 0) {
						break licenseCheck;
					}
					flag = true;
					Log.logger.info(STRINGS[20]);
					JOptionPane.showMessageDialog(jFrame,
							Localizer.translate(STRINGS[31]),
							Localizer.translate(STRINGS[55]),
							JOptionPane.WARNING_MESSAGE);
					if (!load) {
						break licenseCheck;
					}
				}

				if (this.license.getValidationStatus() == null) {
					// {license not valid. tell user. }
					Log.logger.info(STRINGS[21]);
					JOptionPane.showMessageDialog(jFrame,
							Localizer.translate(STRINGS[1]),
							Localizer.translate(STRINGS[54]),
							JOptionPane.ERROR_MESSAGE);
					flag = true;
					if (!load) {
						break licenseCheck;
					}
				}
				// Reached for any remaining status in non-restricted mode. Expired licenses get a
				// message with the formatted expiry date.
				ValidationStatus validationStatus = this.license.getValidationStatus();
				String msg = "";
				String str1 = "";
				boolean expired = validationStatus == ValidationStatus.LICENSE_EXPIRED
						|| validationStatus == ValidationStatus.LICENSE_MAINTENANCE_EXPIRED;
				if (expired) {
					String expiry = new SimpleDateFormat(STRINGS[33]).format(
							this.license.getLicenseText().getLicenseExpireDate());
					msg = Localizer.translate(STRINGS[37])
							+ " " + expiry + STRINGS[60];
					str1 = Localizer.translate(STRINGS[2]);
					Log.logger.info(
							new StringBuilder(STRINGS[40]).append(expiry).toString()
							);
				}
				// Example: with LICENSE_EXPIRED and no restriction, the expiry message is kept; in
				// restricted mode it is overwritten by the generic status message.
				if (!expired || load) {
					msg = new StringBuilder(Localizer.translate(STRINGS[7]))
							.append(this.license.getValidationStatus())
							.append("").toString();
					str1 = Localizer.translate(STRINGS[13]);
					Log.logger.info(msg);
				}
				Log.logger.info(STRINGS[41]);
				JOptionPane.showMessageDialog(jFrame, msg + Localizer.translate(STRINGS[18]), str1,
						JOptionPane.WARNING_MESSAGE);
				flag = true;
				if (!load) {
					break licenseCheck;
				}
			}
			// An explicit request opens the dialog even for a valid license; this check is also
			// reached when no license loaded.
			if (settings4.isLicenseDialogRequested()) {
				flag = true;
			}
		}

		if (flag) {
			CryptlexLicence.showDialog(jFrame, settings4);
		}

		// whether the product is part of the current settings
		boolean available = settings4.getProductInfo().isIncluded();

		if (getLicenseState() == null
				|| getLicenseState() == Edition.UNDEFINED
				|| this.license == null || this.license.getValidationStatus() != ValidationStatus.LICENSE_VALID
				|| !available) {
			result = false;
			Log.logger.info(STRINGS[30]);
		}
		return result;
	}

	/**
	 * Returns whether the license directory exists or could be created. The switch falls through:
	 * MYSURVEYADMIN uses its own brand, and only in restricted mode does it go on to the default
	 * branch. That branch replaces the brand with the settings brand and may add a name infix.
	 */
	public boolean initialize(Component parentComponent, Settings4 ss) {

		boolean result = false;
		boolean load = Checks.isRestricted();
		this.parentComponent = parentComponent;
		// Reset so that only hasLicenseFile, called in the default branch, can mark an
		// install-path license.
		storedType = Edition.UNDEFINED;

		String brand = null;
		Path p = DefaultPaths.BASE_PATH;
		String k = "";

		switch (getProductType()) {
		case MYSURVEYADMIN:
			brand = SurveyProduct.MYSURVEYADMIN.getBrandName();
			p = ss.getLicenseDirectory();
			if (!load) {
				break;
			}
		default:
			brand = ss.getBrandName();
			p = ss.getLicenseDirectory();
			if (hasLicenseFile(ss)) {
				k = STRINGS[42];
			}
		}

		File lfd = p.toFile();
		this.directoryReady = true;
		// Failure shows an error and clears directoryReady, but the file paths below are still
		// set.
		if (!lfd.exists() && !lfd.mkdirs()) {
			JOptionPane.showMessageDialog(parentComponent, Localizer.translate(STRINGS[28])
					+ p, Localizer.translate(STRINGS[63]),
					JOptionPane.ERROR_MESSAGE);
			this.directoryReady = false;
		}
		// Names are brand + optional infix + fixed suffix; for brand "Acme" with no install-path
		// license, the primary file is "Acme" followed by STRINGS[10].
		this.primaryLicenseFile = p.resolve(brand + k + STRINGS[10]).toFile();
		this.secondaryLicenseFile = p.resolve(brand + k + STRINGS[11]).toFile();

		result = isDirectoryReady();

		return result;
	}

	/**
	 * Side effects: stores licenseFilePath and, when the file exists, sets storedType to
	 * EDFSTANDARD. A missing file leaves storedType as it was.
	 */
	public boolean hasLicenseFile(Settings4 settings4) {
		licenseFilePath = settings4.getInstallPath() + licenseFileSuffix;
		boolean result = false;
		File file = new File(licenseFilePath);
		if (file.exists()) {
			result = true;
			storedType = Edition.EDFSTANDARD;
		}

		return result;
	}

	/**
	 * Loads the license from the license files. When no license file is found
	 * the primary license file is read instead.
	 */
	public License loadLicense(Component parentComponent) {
		// In lenient mode a header with no license after it yields empty text, and an unparsable
		// license stops processing early. The first block gathers the text; found decides whether
		// it is parsed here. If nothing is found, or reading throws IOException, control goes to
		// the primary-file fallback below.
		boolean flag = FeatureFlags2.isLenientMode();

		try {
			boolean found = false;
			String licenseText = "";
			this.licenseSourcePath = "";
			boolean readFromStored = false;

			readFiles: {
				// An install-path license is read first, but the secondary file can replace its
				// text and edition.
				if (Edition.isValid(storedType)) {
					readFromStored = true;
					found = true;
					this.licenseSourcePath = licenseFilePath;
					licenseText = FileUtils.readFileToString(new File(licenseFilePath));
					currentType = storedType;
					if (!secondaryLicenseFile.exists()) {
						break readFiles;
					}

					String configText = FileUtils.readFileToString(secondaryLicenseFile);
					fileEdition = Edition.EDFSTANDARD;
					// With a header, the edition comes from it. An unreadable header falls back to
					// EDFSTANDARD and, outside lenient mode, the whole secondary file becomes the
					// text. Without a header, the whole file is used.
					if (configText.startsWith(STRINGS[56])) {
						fileEdition = Edition.fromHeader(configText);
						if (!Edition.isValid(fileEdition)) {
							fileEdition = Edition.EDFSTANDARD;
							if (!flag) {
								licenseText = configText;
							}
						}
					} else {
						licenseText = configText;
					}

					currentType = fileEdition;
					Log.logger.info(STRINGS[8] + currentType.getLabel()
							+ STRINGS[16] + this.licenseSourcePath);
					// Outside lenient mode the secondary file is read again below, which
					// overwrites fileEdition and the text.
					if (flag) {
						break readFiles;
					}
				}

				fileEdition = Edition.UNDEFINED;
				this.licenseSourcePath = secondaryLicenseFile.getAbsolutePath();
				if (!secondaryLicenseFile.exists()) {
					break readFiles;
				}
				found = true;
				String configText = FileUtils.readFileToString(secondaryLicenseFile);
				if (configText.startsWith(STRINGS[56])) {
					fileEdition = Edition.fromHeader(configText);
					// The license text starts four characters after the last header marker.
					int index = configText.lastIndexOf(STRINGS[56]);
					// If nothing follows the marker, lenient mode yields empty text; otherwise the
					// whole file content is kept.
					if (flag && configText.length() > index + 4) {
						licenseText = configText.substring(index + 4);
					} else {
						licenseText = flag ? "" : configText;
					}

				} else {
					licenseText = configText;

				}
				currentType = fileEdition;
				Log.logger.info(new StringBuilder(STRINGS[59])
						.append(currentType.getLabel())
						.append(STRINGS[57]).append(this.licenseSourcePath)
						.toString());
			}

			if (found) {

				if (licenseText.startsWith("")) {
					// With more than four space-separated tokens and a second token matching a
					// table entry, the third and fourth give the display name; for example, "h K
					// first last rest" gives "first last".
					String[] tokens = licenseText.split(" ");

					if (tokens.length > 4) {
						if (tokens[1].equals(STRINGS[9])) {
							this.displayName = tokens[2] + " " + tokens[3];
						}
					}
				}

				parseLicense: {
					// Empty text clears the license; lenient mode then skips parsing, while the
					// other mode still parses the empty text.
					if (licenseText.equals("")) {
						this.license = null;
						if (flag) {
							break parseLicense;
						}
					}

					verifyEdition: {
						this.license = new LicenseParser(licenseText, this.productType).parse(false);

						// An install-path license is not checked against the header edition.
						if (readFromStored) {
							break verifyEdition;
						}

						// compare the edition of the license with the edition read from the file
						Edition licenseType = LicenseParser.getEdition(this.license);
						if (licenseType == currentType) {
							break verifyEdition;
						}
						if (licenseType != null) {
							Log.logger.error(STRINGS[6]
									+ currentType.getLabel()
									+ STRINGS[23] + licenseType.getLabel() + "");
						}
						if (licenseType == null || !flag) {
							Log.logger.error(STRINGS[32]);
						}

						if (this.license == null || this.license.getLicenseText() == null) {
							// {the license text entered did not validate as a license.}
							Log.logger.error(STRINGS[3] + licenseText);
							if (flag) {
								break verifyEdition;
							}
						}

						// The generation time is compared with the build date; if the build date
						// does not parse, the current time is used instead.
						Long epochTime = this.license.getLicenseText().getLicenseGenerationDateTime();

						if (epochTime != null) {

							Date licenseGenerationTime = new Date(epochTime.longValue());
							Log.logger.error(STRINGS[22] + licenseGenerationTime);
							Date jarGenerationTime = new Date();
							try {
								jarGenerationTime = DateFormats.getBuildDateFormat().parse(buildDate);
							} catch (ParseException e1) {
								Log.logger.error(STRINGS[4] + buildDate);
							}
							generationDateRead = true;
							// Only lenient mode can mark a license as newer than the build.
							if (flag && licenseGenerationTime
									.compareTo(jarGenerationTime) > 0) {
								// {the license in the file is too new for this build
								// ... }
								licenseNewerThanBuild = true;

							} else {
								licenseNewerThanBuild = false;
							}
						}

						// A newer license triggers a warning, makes the license's own edition
						// current and rewrites the secondary file with a matching header.
						// Otherwise an information dialog is shown.
						if (licenseNewerThanBuild) {
							String title = Localizer.translate(STRINGS[43]);
							JOptionPane.showMessageDialog(parentComponent,
									MessageFormat.format(Localizer.translate(STRINGS[15]), currentType, licenseType),
									title,
									JOptionPane.WARNING_MESSAGE, icon);
							Log.logger.error(MessageFormat.format(STRINGS[52], currentType, licenseType));
							currentType = licenseType;
							this.writeLicenseFile(secondaryLicenseFile, currentType.getLabel(),
									this.license.getLicenseString());

							if (!flag) {
								String s = Localizer.translate(STRINGS[12]);
								JOptionPane.showMessageDialog(parentComponent,
										Localizer.translate(STRINGS[50]), s,
										JOptionPane.INFORMATION_MESSAGE, icon);
							}
						} else {
							String s = Localizer.translate(STRINGS[12]);
							JOptionPane.showMessageDialog(parentComponent, Localizer.translate(STRINGS[50]),
									s, JOptionPane.INFORMATION_MESSAGE, icon);
						}
					}

					if (primaryLicenseFile.exists()) {
						// The primary file's text is kept with its header removed, for
						// getStoredLicenseText.
						this.storedLicenseText = stripHeader(FileUtils.readFileToString(primaryLicenseFile));

					}
				}

				// A failed parse discards any install-path edition, so both editions go back to
				// UNDEFINED before the state is published.
				if (this.license == null) {
					// {The license entered by users did not
					// validate.
					// overwrite any previous setting withno
					// authorisations}
					this.setLicense(null);
					if (storedType != Edition.UNDEFINED) {

						// we need to remove license as the license listed has
						// not validated.
						storedType = Edition.UNDEFINED;
						currentType = Edition.UNDEFINED;
					}
					this.setLicenseState(currentType);
				}
				// Outside lenient mode this runs even when the license is null.
				if (this.license != null || !flag) {
					setLicenseState(currentType);
					LicenseParser.activate(this.license, this.autoActivate);
					this.setLicense(this.license);
				}
				return this.license;
			}
		} catch (IOException e1) {

			Log.logger.warn(e1);

		}
		try {
			// Fallback path: the edition comes from the primary file's header, and its stripped
			// text is parsed with the parser settings that loadLicenseFromString also uses. If the
			// file is absent, the license field is returned unchanged.
			if (primaryLicenseFile.exists()) {

				String licenseText = FileUtils.readFileToString(primaryLicenseFile);
				fileEdition = Edition.fromHeader(licenseText);
				currentType = fileEdition;
				this.storedLicenseText = stripHeader(licenseText);

				Log.logger.info(STRINGS[46] + currentType.getLabel()
						+ STRINGS[57] + primaryLicenseFile);
				this.license = new LicenseParser(this.storedLicenseText, 3,
						LicenseParser.PUBLIC_KEY, getProductType()).parse();
				this.setLicenseState(currentType);
			}
			return this.license;
		} catch (IOException e1) {
			Log.logger.error(e1);
			return null;
		}
	}

	/**
	 * Sets all three edition fields at once and marks the manager activated, which turns later
	 * writeLicenseFile calls into no-ops that return true.
	 */
	public void applyLicense(License license, Edition licenseType) {
		this.license = license;
		this.storedType = licenseType;
		this.currentType = licenseType;
		this.fileEdition = licenseType;
		this.setLicenseState(this.currentType);
		activated = true;
	}

	/**
	 * Writes the edition header followed by the license text to the given file.
	 * Does nothing once a license has been applied.
	 */
	public boolean writeLicenseFile(File outputFile, String edition, String licenseText) {
		if (activated) {
			return true;
		}
		try {
			// FileWriter will overwrite existing file if it exists.
			try (FileWriter fw = new FileWriter(outputFile, false)) {
				PrintWriter pw = new PrintWriter(fw);
				// Writes the marker-wrapped edition on its own line, then the license text with no
				// trailing newline.
				pw.println(wrapWithMarkers(edition));
				pw.print(licenseText);
				pw.close();
				Log.logger.info(new StringBuilder(
						STRINGS[62])
						.append(edition)
						.append(STRINGS[29])
						.append(outputFile.getAbsolutePath())
						.toString()
						);
			}
			return true;
		}
		catch (IOException e1) {
			Log.logger.error(
					new StringBuilder(
							STRINGS[39])
				.append(edition)
				.append(STRINGS[49])
				.append(outputFile.getAbsolutePath())
				.toString()

			);

			Log.logger.error(e1);
			String text = Localizer.translate(STRINGS[14])
					+ "\n" + outputFile.getAbsolutePath();

			JOptionPane.showMessageDialog(this.parentComponent, text, Localizer.translate(STRINGS[24]),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	/**
	 * Builds the header line that writeLicenseFile writes before the license text.
	 */
	public static String wrapWithMarkers(String edisionText) {
		return STRINGS[53] + edisionText
				+ STRINGS[17];
	}

	/**
	 * Takes the text between the end of the start marker and the first end marker after it. It
	 * does not check that contents begins with the start marker, and a missing end marker makes
	 * substring throw StringIndexOutOfBoundsException.
	 */
	public static String extractLicenseText(String contents) {
		int startIndex = STRINGS[45].length();
		int endIndex = contents.indexOf(STRINGS[19],
				startIndex);
		return contents.substring(startIndex, endIndex);
	}

	/**
	 * Null gives an empty string. Text starting with the prefix marker yields what follows four
	 * characters past the last header marker, or an empty string when nothing follows; in
	 * restricted mode the whole contents are returned instead. Text without the prefix is returned
	 * unchanged.
	 */
	public String stripHeader(String contents) {
		boolean flag = Checks.isRestricted();
		String s = "";
		if (contents == null)

			return "";

		if (contents.startsWith(STRINGS[48])) {
			int index = contents.lastIndexOf(STRINGS[56]);
			if (contents.length() <= index + 4) {
				return s;
			}
			s = contents.substring(index + 4);
			if (!flag) {
				return s;
			}
		}

		s = contents;

		return s;
	}

	public boolean isSilentMode() {
		return this.silentMode;
	}

	public void setSilentMode(boolean silentMode) {
		this.silentMode = silentMode;
	}

	public String getOrganizationText() {
		return organizationText;
	}

	public void setOrganizationText(String organizationText) {
		this.organizationText = organizationText;
	}

	public String getFullNameText() {
		return fullNameText;
	}

	public void setFullNameText(String fullNameText) {
		this.fullNameText = fullNameText;
	}

	public String getContactText() {
		return contactText;
	}

	public void setContactText(String contactText) {
		this.contactText = contactText;
	}

	public String getVersionText() {
		return versionText;
	}

	public void setVersionText(String versionText) {
		this.versionText = versionText;
	}

	public String getServerNoticeText() {
		return serverNoticeText;
	}

	public void setServerNoticeText(String serverNoticeText) {
		this.serverNoticeText = serverNoticeText;
	}

	/**
	 * Returns an empty string when there is no license, no license text or no value for the field,
	 * and for any enum value other than the three handled.
	 */
	public String getUserField(LicenseUserField answersEnumeration) {
		if (license == null)
			return "";

		final LicenseText licenseText = license.getLicenseText();
		if (licenseText == null) {
			return "";
		}

		switch (answersEnumeration) {
		case USER_NAME:
			return licenseText.getUserFullName() != null ? licenseText
					.getUserFullName() : "";
		case USER_MAIL:
			return licenseText.getUserEMail() != null ? licenseText
					.getUserEMail() : "";

		case USER_COMPANY:
			return licenseText.getUserCompany() != null ? licenseText
					.getUserCompany() : "";

		default:

			return "";

		}

	}

	/**
	 * Resets generationDateRead and currentType but does not store the parsed license; the caller
	 * has to apply it, for example through applyLicense. A null argument fails at trim.
	 */
	public License loadLicenseFromString(String licenseText) {
		License license = null;
		generationDateRead = false;
		currentType = Edition.UNDEFINED;
		licenseText = licenseText.trim();
		final LicenseParser ep = new LicenseParser(licenseText, 3,
				LicenseParser.PUBLIC_KEY, getProductType());
		license = ep.parse();

		return license;
	}

	/**
	 * Asks LicenseValidator to auto-activate. Only when activation completed or is not required
	 * does it store the result, adopt the license's edition if that differs, publish the state,
	 * rewrite the secondary file and activate.
	 */
	public void autoActivateLicense() {
		Edition edition = null;
		License license = getLicense();
		if (license != null) {
			License license2 = LicenseValidator.autoActivate(license);
			if (license2.isActivationCompleted() || !license2.isActivationRequired()) {
				this.setLicense(license2);
				edition = LicenseParser.getEdition(license2);

				if (edition != getCurrentType()) {
					Log.logger.error(
							STRINGS[36] + getCurrentType().getLabel() + STRINGS[34] + edition.getLabel() + ""
							);
					Log.logger.error(STRINGS[44] + edition.getLabel());

					setCurrentType(edition);

				}
				setLicenseState(getCurrentType());
				// The secondary file gets the real license string only after completed activation;
				// otherwise it gets a fixed table entry.
				String licenseText = STRINGS[38];
				if (license2.isActivationCompleted())
					licenseText = this.license.getLicenseString();

				writeLicenseFile(getSecondaryLicenseFile(), getCurrentType().getLabel(), licenseText);
				LicenseParser.activate(this.license, autoActivate);

			}
		}
	}

}
