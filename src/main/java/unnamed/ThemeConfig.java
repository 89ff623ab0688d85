package unnamed;

/** The look settings of the user interface. */
public class ThemeConfig {
}
