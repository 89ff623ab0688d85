package unnamed;

import javax.swing.JPanel;

/** The solver's tuning values (SettingsPanel5 edits them), shown as a tab of the options dialog. */
public class Settings3 extends JPanel {

    public static int speciationCount = 5;
    public static float thresholdDistance = 0.5f;
    public static float removalRate = 0.5f;
    public static int speciesPreserved = 10;
    public static float slowTime = 0.005f;

    public Settings3(EditorContext context) {
    }

    /** The settings used where none are chosen. */
    public static final Settings3 DEFAULT = new Settings3((EditorContext) null);
}
