package unnamed;

import com.license4j.License;
import com.license4j.LicenseText;
import com.license4j.ValidationStatus;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.io.FileUtils;

/**
 * The licence of the running program: wraps its LicenseManager and gives its state, texts and actions.
 * The static predicates are flag helpers.
 */
public class FeatureFlags2 {

    /** Strict reading: each manifest key sets its own value only (the normal path). */
    public static boolean isStrictMode() {
        return true;
    }

    /** The licence's entries by name, as its reader filled them. */
    protected final java.util.Map<String, String> entries = new java.util.LinkedHashMap<>();

    /** The entry named name; null if the licence has none. */
    public String getEntry(String name) {
        return entries.get(name);
    }

    /** The site of the contact and activation request forms (the vendor's address is not in the tree). */
    static final String REQUEST_SITE = "http://localhost/";
    private static boolean flag;
    private Settings4 settings;
    private String key;
    private LicenseSystem system;
    private boolean active;
    private final LicenseManager manager;
    private String failure = "";

    /** The licence of the settings' user, given by its key. */
    public FeatureFlags2(Settings4 settings, String key) {
        this(settings, SurveyProduct.MYSURVEYAPPLICATION, key);
    }

    /** The licence of a product, issued by its licence system. */
    public FeatureFlags2(Settings4 settings, SurveyProduct product) {
        this(settings, product, null);
        system = LicenseSystem.CRYPTLEX;
    }

    /** Reads the licence from the key, else from the licence files of the settings' licence folder (none without settings). */
    public FeatureFlags2(Settings4 settings, SurveyProduct product, String key) {
        this.settings = settings;
        this.key = key;
        manager = new LicenseManager(product);
        if (settings != null) manager.initialize(null, settings);
        if (key != null) applyKey(key);
        else if (settings != null) manager.loadLicense(null);
        if (!isLicensed()) manager.setLicenseState(Edition.UNDEFINED);
    }

    public LicenseManager getLicense() {
        return manager;
    }

    private License lic() {
        return manager.getLicense();
    }

    private LicenseText text() {
        return lic() == null ? null : lic().getLicenseText();
    }

    public boolean hasLicense() {
        return lic() != null;
    }

    /** Whether the licence validates. */
    public boolean isLicensed() {
        return hasLicense() && lic().getValidationStatus() == ValidationStatus.LICENSE_VALID;
    }

    /** Whether the licence validates and is activated (or needs no activation). */
    public boolean isValid() {
        return isLicensed() && (lic().isActivationCompleted() || !lic().isActivationRequired());
    }

    /** Whether a valid licence still waits for its activation within its offline days. */
    public boolean isPending() {
        return isLicensed() && !isValid() && lic().getLicenseActivationDaysRemaining(null) > 0;
    }

    public boolean isActive() {
        return active && isValid();
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /** Drops the licence: it is neither valid nor active any more. */
    public void release() {
        active = false;
        manager.setLicense(null);
    }

    /** The system that issues this licence, or null for a key. */
    public LicenseSystem getSystem() {
        return system;
    }

    /** The edition the program runs in under this licence. */
    public Edition getEdition() {
        return EditionCheck.getEdition();
    }

    /** Reads a licence text; true if it validates, then it is stored and applied. */
    public boolean applyKey(String key) {
        License l = manager.loadLicenseFromString(key);
        manager.setLicense(l);
        if (!isLicensed()) {
            failure = getErrorMessage();
            return false;
        }
        Edition e = LicenseParser.getEdition(l);
        manager.writeLicenseFile(manager.getSecondaryLicenseFile(), String.valueOf(e), l.getLicenseString());
        manager.applyLicense(l, e);
        return true;
    }

    /** Reads the licence of a file written with its edition header. */
    public void setLicenseFile(File file) {
        try {
            applyKey(manager.stripHeader(FileUtils.readFileToString(file, StandardCharsets.UTF_8)));
            manager.setLicenseFile(file);
        } catch (IOException e) {
            failure = String.valueOf(e.getMessage());
        }
    }

    /** The primary licence file, else the secondary one (the one written with its edition). */
    public File getLicenseFile(boolean primary) {
        return primary ? manager.getPrimaryLicenseFile() : manager.getSecondaryLicenseFile();
    }

    public String getFailureMessage() {
        return failure;
    }

    /** Chooses the edition of a valid licence. */
    public void applyMode(Edition edition) {
        if (isValid()) manager.setLicenseState(edition);
    }

    public boolean needsActivationDialog() {
        return isValid() && !Edition.isValid(getEdition());
    }

    public boolean shouldPack() {
        return true;
    }

    public boolean canActivate() {
        return isLicensed() && !isValid();
    }

    public boolean canDeactivate() {
        return isValid();
    }

    public boolean canChangeLicense() {
        return true;
    }

    public boolean isRenewable() {
        return text() != null && text().getLicenseExpireDate() != null;
    }

    public boolean hasWarning() {
        return isPending();
    }

    public boolean isErrorState() {
        return !isLicensed();
    }

    public String getLicenseId() {
        return text() == null ? "" : String.valueOf(text().getLicenseID());
    }

    public String getPlanName() {
        return getEdition().getLabel();
    }

    public String getExpiryText() {
        return formatDate(text() == null ? null : text().getLicenseExpireDate());
    }

    public String getDefaultMessage() {
        return "";
    }

    public String getErrorMessage() {
        return hasLicense() ? "The licence is not valid (" + getStatusText() + ")." : "No licence was found.";
    }

    public String getStatusText() {
        return hasLicense() ? lic().getValidationStatus().name() : "";
    }

    public String getVersionText() {
        return getVersionName();
    }

    public String getUserField(LicenseUserField field) {
        return manager.getUserField(field);
    }

    /** The date in the user's format; "" for none. */
    public String formatDate(Date date) {
        return date == null ? "" : DateFormat.getDateInstance(DateFormat.MEDIUM, Localizer.getLocale()).format(date);
    }

    /** The address of the contact (general) or activation request form. */
    public String getAltUrl(boolean general) {
        return REQUEST_SITE + (general ? "contact" : "activation?id=" + getLicenseId());
    }

    public URL getUrl(boolean general) {
        try {
            return new URL(getAltUrl(general));
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getVersionName() {
        return VersionInfo.getVersionString();
    }

    public String getSystemInfo() {
        return System.getProperty("os.name") + " " + System.getProperty("os.version") + " "
                + System.getProperty("os.arch") + ", Java " + System.getProperty("java.version");
    }

    public String getEnvironmentInfo() {
        Runtime r = Runtime.getRuntime();
        return Locale.getDefault() + ", " + r.availableProcessors() + " CPU, " + (r.maxMemory() >> 20) + " MB";
    }

    /** Flag helpers: each keeps its callers on their normal path. */
    public static boolean isLenientMode() {
        return true;
    }

    public static boolean isLenient() {
        return true;
    }

    public static boolean isSerialPadded() {
        return false;
    }

    public static boolean isAllowed(String productKey) {
        return true;
    }

    public static boolean isIssue() {
        return false;
    }

    public static boolean isEnabled() {
        return true;
    }

    public static boolean readFlag() {
        return flag;
    }

    public static void writeFlag(boolean value) {
        flag = value;
    }
}
