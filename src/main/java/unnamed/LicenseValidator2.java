package unnamed;

import com.license4j.ActivationStatus;
import com.license4j.License;
import com.license4j.ValidationStatus;

import annotations.Nullable;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.FileStore;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;

/** Verifies that the user has a valid license, provides methods to check various aspects of that license. */
public class LicenseValidator2
{
    /** Number of days before the license expiry date at which the user gets warned. */
	private final long graceDays = 10;
	/** The product used when parsing license files */
	private final static SurveyProduct product = SurveyProduct.MYSURVEYPROJECT;
	private boolean licensed = false;
	private LicenseManager licenseInfo;
	public final static boolean devMode = false; 
	private static final String[] strings;

	/** Decodes the string table. */
	static {
		String[] decoded = new String[47];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char partLength = '\u0003';
		int pos = -1;
		int key = 45;
		boolean secondPart = false;
		while (dataLength > 0) {
			pos++;
			char[] chars = data.substring(pos, pos + partLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
					case 0:
						mask = 53;
						break;
					case 1:
						mask = 84;
						break;
					case 2:
						mask = 120;
						break;
					case 3:
						mask = 43;
						break;
					case 4:
						mask = 48;
						break;
					case 5:
						mask = 121;
						break;
					default:
						mask = 63;
						break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += partLength) < dataLength) {
				partLength = data.charAt(pos);
				continue;
			}
			if (secondPart) break;
			data = "";
			dataLength = "".length();
			partLength = '\u0005';
			pos = -1;
			key = 54;
			secondPart = true;
		}
		strings = decoded;
	}

	public static final FileFilter2 fileFilter = new GlobFilter(strings[44]); 

	/** Get the licensed status */
    public boolean isLicensed() {
		return licensed;
	}
    /** Set the licensed status */
	private void setLicensed(boolean licensed) {
		this.licensed = licensed;
	}
	
	/** Get the license information, or null if it could not be loaded */
    public LicenseManager getLicenseInfo() {
		return licenseInfo;
	}

	/** Set the license object */
	public void setLicenseInfo(LicenseManager licenseInfo) {
		this.licenseInfo = licenseInfo;
	}

	/** 
	 * Validates that the software location contains a valid license file and that the license hasn't expired.
	 * The licensed status is only set when every check passes.
	 * 
	 * @param parentComponent
	 * @param batchListIndex 
	 */
	public LicenseValidator2(Window parentComponent, AppContext3 appContext, FileEntry batchListIndex) {
		boolean leniency = FeatureFlags2.isLenient();
		if (parentComponent == null) parentComponent = new JFrame(); 
		setLicensed(false); // initialize it with a non-licensed state
		if(batchListIndex.isLicenseRequired()) {
			
			// Directory in which to look for the license file.
			Path softwareDir = batchListIndex.getSoftwareDir();
			File licenseFile = LicenseValidator2.findLicenseFile(softwareDir.toFile());
			
			// Cannot find a license key - give up and tell the user too.
			if(licenseFile == null) {
				String errorString = strings[35];
				errorString += strings[32];
				errorString += softwareDir + strings[25]; 
				errorString += strings[23];
				JOptionPane.showMessageDialog(parentComponent, errorString, strings[20], JOptionPane.ERROR_MESSAGE, ImageResources.getIcon());
				return;
			}				
			licenseInfo = LicenseValidator2.loadLicense(parentComponent, licenseFile); // Has the user put a valid license file in the folder?
			if(licenseInfo == null) return;   // Fails validation - user is told why already in the loadLicense method
			// Make sure it's the correct license version to run this program
			if(licenseInfo.getVersionText() == null || !licenseInfo.getVersionText().equals(batchListIndex.getRequiredVersion())) {
				String errorString = strings[10] + strings[40];
				if(licenseInfo.getVersionText() == null) {
					errorString += strings[30];
					if(leniency) {
						JOptionPane.showMessageDialog(parentComponent, errorString, strings[24], JOptionPane.ERROR_MESSAGE, ImageResources.getIcon());
						return;						
					}
				}
				errorString += licenseInfo.getVersionText();
				errorString += strings[6]; 
				JOptionPane.showMessageDialog(parentComponent, errorString, strings[24], JOptionPane.ERROR_MESSAGE, ImageResources.getIcon());
				return;
			}
			
			
			// Ensure the user has an active license. The user needs to know when their license expires, or when it will expire (because of offline limit)
			License license = licenseInfo.getLicense();
			if(license.getLicenseText() == null || license.getLicenseText().getLicenseExpireDate() == null) {
				String errorString = strings[7] + strings[42];
				JOptionPane.showMessageDialog(parentComponent, errorString, strings[33], JOptionPane.ERROR_MESSAGE, ImageResources.getIcon());
				return;
			}

			long licenseID = license.getLicenseText().getLicenseID();
			
			if (!license.getValidationStatus().equals(ValidationStatus.LICENSE_VALID)) {
				String errorString = strings[37];
				errorString += licenseID + strings[28];
				errorString += strings[6];
				errorString += strings[6]; 
				errorString += strings[1]; 
				JOptionPane.showMessageDialog(parentComponent, errorString, strings[29], JOptionPane.ERROR_MESSAGE, ImageResources.getIcon()); 
				return;
			}
			
			// Check how many days are left before the license expires.
			Date expDate = license.getLicenseText().getLicenseExpireDate();
			int daysLeft = daysBetween(new Date(), expDate);
			if (daysLeft <= graceDays) {
				if (daysLeft >= 0) { // A negative value means the license has already expired
					String errorString = strings[41] + licenseID + strings[9]; 
					errorString += strings[6];
					errorString += strings[6]; 
					if(daysLeft == 1) errorString += strings[36]; 
					if(daysLeft != 1 || !leniency) {
						errorString += strings[26] + daysLeft + strings[19];
						errorString += strings[6];
					}
					JOptionPane.showMessageDialog(parentComponent, errorString, strings[3], JOptionPane.WARNING_MESSAGE, ImageResources.getIcon()); 
				}
				// In lenient mode an upcoming expiry only produces the warning above
				if(daysLeft < 0 || !leniency) {
					String errorString = strings[17]+ licenseID + strings[16];
					errorString += strings[6];
					errorString += strings[6]; 
					errorString += strings[31];
					JOptionPane.showMessageDialog(parentComponent, errorString, strings[8], JOptionPane.ERROR_MESSAGE, ImageResources.getIcon()); 
					return;
				}
			}
			
			// If a hardware ID is set in the license, make sure it matches the volume serial number of the data path.
			if(licenseInfo.getOrganizationText() != null && !licenseInfo.getOrganizationText().equals("") && !licenseInfo.getOrganizationText().equals(strings[45])) { //$NON-NLS-1$ 
				String aliasHint = batchListIndex.getAlias().substring(0,2); 
				String clientKeyCheck = LicenseValidator2.getVolumeSerial(batchListIndex.getDataPath());
				
				if(clientKeyCheck == null || !licenseInfo.getOrganizationText().equals(clientKeyCheck)) {
					String errorString = strings[34];
					errorString += strings[12]; //$NON-NLS-1$
					JOptionPane.showMessageDialog(parentComponent, errorString, strings[4], JOptionPane.ERROR_MESSAGE, ImageResources.getIcon());
					return;
				}
			}
			
			// If a fullname is set in the license, make sure the software username is equivalent to it. 
			if(licenseInfo.getFullNameText() != null && !licenseInfo.getFullNameText().equals("") && !licenseInfo.getFullNameText().equals(strings[2])) { //$NON-NLS-1$
				String softwareName = appContext.getUser(); 
				if(softwareName == null) softwareName = ""; //$NON-NLS-1$
				if(!licenseInfo.getFullNameText().equalsIgnoreCase(softwareName)) {
					String errorString = strings[13]; //$NON-NLS-1$
					errorString += strings[21]; //$NON-NLS-1$
					JOptionPane.showMessageDialog(parentComponent, errorString, strings[5], JOptionPane.ERROR_MESSAGE, ImageResources.getIcon()); 
					return;
				}
			}
			
			// If the license is flagged as 'silent mode', the user must put in a password.
			if(licenseInfo.isSilentMode()) {
				String userPassword = "";
				PasswordDialog diag = new PasswordDialog(parentComponent);
				userPassword = diag.showAndGetPassword(); 
				if(userPassword == null || userPassword.equals("")) return;  //$NON-NLS-1$ -- empty or no password
				licenseInfo.setServerNoticeText(userPassword);	 // store the user's password in the license information
			}	
		} 
		
		
		setLicensed(true);
	}

	/** Attempts to read and confirm a valid license file. */
	public LicenseValidator2(File licenseFile) {
		this.licensed = false;

		licenseInfo = LicenseValidator2.loadLicense(null, licenseFile); // Has the user put a valid license file in the folder?
	}

	/**
	 * Returns the number of days from d1 to d2, rounded up.
	 */
	public int daysBetween(Date d1, Date d2){
	    return (int)Math.ceil((d2.getTime() - d1.getTime())/8.64E07);
	}

	/** Used to search the LicenseLocation to find a license key */
	private static File findLicenseFile(File softwareDir) {
		List<File> licenseFiles = DefaultPaths.listFiles(softwareDir, fileFilter,false); 
		return licenseFiles.isEmpty() ? null : licenseFiles.get(0);
	}
	
	/** 
	 * Get the license manager object from a file. Will return null if something went wrong; this does display an error message though.
	 */
	public static LicenseManager loadLicense(Component parentComponent, File licenseFile) {

		String status = strings[46];
		License license = null;
		if(licenseFile != null) {
			try {
				String content = FileUtils.readFileToString(licenseFile);
				license = new LicenseParser(content,product).parse();
				if(license != null) status = license.getActivationStatus().toString();
	
				if (!status.equals(ActivationStatus.ACTIVATION_COMPLETED.toString())) {
					if(!status.equals(ActivationStatus.ACTIVATION_NOT_REQUIRED.toString())) {
						String userError = strings[27]; 
						userError += status + strings[14]; 
						JOptionPane.showMessageDialog(parentComponent, userError, strings[11], JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$  //$NON-NLS-2$
						return null;
					}
				}
			} catch(IOException ioe) {
				String hint = strings[43];
				JOptionPane.showMessageDialog(parentComponent, hint,strings[38] , JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
				return null;
			} catch(Exception e) {
				String message = strings[39]; //$NON-NLS-1$
				message += Log.describe(e); 
				JOptionPane.showMessageDialog(parentComponent, message, strings[15] , JOptionPane.ERROR_MESSAGE);
				return null;
			}
		}

		
		LicenseManager licenseInfo = null;
		if (license == null) return null;
		String licenseVersion = LicenseParser.getField(license, LicenseField.PROJECTID.name()); 
		String remoteServer = LicenseParser.getField(license, LicenseField.LICCODE.name()); 
		String clientName = LicenseParser.getField(license, LicenseField.LICDNS.name()); 
		String clientID = LicenseParser.getField(license, LicenseField.LICHWID.name()); 
		String qsfKey = LicenseParser.getField(license, LicenseField.KEYSTRING.name()); 
		status = license.getValidationStatus().toString(); 
		if (license.getLicenseText() != null) { 
			boolean isRemote;
			licenseInfo = new LicenseManager(SurveyProduct.MYSURVEYPROJECT, license,licenseFile);
			licenseInfo.setVersionText(licenseVersion);
			
			// Silent mode forces the use of a password. 
			isRemote = remoteServer.equalsIgnoreCase(strings[22]);
			if(isRemote || remoteServer.equalsIgnoreCase(strings[0])) isRemote = true;			
			licenseInfo.setSilentMode(isRemote);
			 
			if(clientID != null) licenseInfo.setOrganizationText(clientID);
			if(clientName != null) licenseInfo.setFullNameText(clientName);
			licenseInfo.setContactText(LicenseValidator2.padKey(qsfKey));
		}
		LicenseParser.release(license, false);
		
		return licenseInfo;
	}

	public static String padKey(String qsfKey) {
		if(qsfKey == null) return null;
		while(qsfKey.length() < 44) {
			qsfKey = qsfKey + "";
		}
		return qsfKey;
	}

	/**
	 * Gets the volume serial number of a volume
	 * @param path The path to any file on the volume
	 * @return The hex code of the Volume Serial Number, or null if unknown
	 */
	@Nullable
	public static String getVolumeSerial(Path path) {
		boolean nullPad = FeatureFlags2.isSerialPadded();
		if(Lists.isMissing(path)) return null;
		try {
			FileStore storeStorage = Files.getFileStore(path.getRoot());
			if(storeStorage == null) return null;
			String serialNumber = storeStorage.getAttribute(strings[18]).toString();
			if(serialNumber == null) return null;
			serialNumber = Integer.toHexString(Integer.parseInt(serialNumber.trim())).toUpperCase();
			if(nullPad) serialNumber = "" + serialNumber;
			while(serialNumber.length() < 8) {
				serialNumber = "" + serialNumber;
			}
			return serialNumber;
		} catch (IOException e) {
			Log.logger.error(e);
			return null;
		}
	}
	
}
