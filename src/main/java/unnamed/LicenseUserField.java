package unnamed;

/** The licence holder's fields. */
public enum LicenseUserField {
	USER_NAME, USER_MAIL, USER_COMPANY
}
