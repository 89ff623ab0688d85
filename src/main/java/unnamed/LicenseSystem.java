package unnamed;

/** The systems that issue licences. */
public enum LicenseSystem {
    CRYPTLEX
}
