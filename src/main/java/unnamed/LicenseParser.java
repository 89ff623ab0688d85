package unnamed;

import com.license4j.License;
import com.license4j.LicenseText;
import com.license4j.LicenseValidator;

/** Turns a licence text into a license4j licence and reads its fields. */
public class LicenseParser {
	/** The program's public licence key: not part of the tree, so no licence can validate. */
	public static final String PUBLIC_KEY = "";
	private final String text;
	private final int version;
	private final String key;
	private final SurveyProduct product;

	public LicenseParser(String text, SurveyProduct product) {
		this(text, 3, PUBLIC_KEY, product);
	}

	public LicenseParser(String text, int version, String publicKey, SurveyProduct product) {
		this.text = text;
		this.version = version;
		this.key = publicKey;
		this.product = product;
	}

	/** The licence read from the text, activated online if activate; null for a blank text. */
	public License parse(boolean activate) {
		if (text == null || text.isBlank()) return null;
		License l = LicenseValidator.validate(text, key, product.name(), version);
		return activate ? activate(l, true) : l;
	}

	public License parse() {
		return parse(true);
	}

	/** The edition the licence grants (its EDITION field); null when it has none. */
	public static Edition getEdition(License l) {
		String label = getField(l, "EDITION");
		for (Edition e : Edition.values()) if (e.getLabel().equals(label)) return e;
		return null;
	}

	/** Activates the licence online when auto is set and it still needs it; the licence as it then is. */
	public static License activate(License l, boolean auto) {
		return l != null && auto && l.isActivationRequired() && !l.isActivationCompleted() ? LicenseValidator.autoActivate(l) : l;
	}

	/** A signed custom field of the licence; null when the licence or the field is missing. */
	public static String getField(License l, String name) {
		LicenseText t = l == null ? null : l.getLicenseText();
		return t == null ? null : t.getCustomSignedFeature(name);
	}

	/** Gives the licence's activation back when deactivate is set. */
	public static void release(License l, boolean deactivate) {
		if (l != null && deactivate && l.isActivationCompleted()) LicenseValidator.autoDeactivate(l);
	}
}
