package unnamed;

/** The products a licence is issued for. */
public enum ProductType {
    MYSURVEYAPPLICATION
}
