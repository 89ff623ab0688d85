package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ActionMap;

/** The state of the main window's parts: sidebar, content of the 3D dock, feature toggle, named actions. */
public class ConfigStore {
    private static final ConfigStore INSTANCE = new ConfigStore();
    private static final ActionMap actions = new ActionMap();
    private static final List<DockableView> kernels = new ArrayList<>();
    private static boolean sidebarOpen, optionsShown;
    private static int content;
    private boolean featureEnabled, featureActive;

    public static ConfigStore getInstance() {
        return INSTANCE;
    }

    /** The actions the toolbar buttons run, by command name. */
    public static ActionMap getActionTarget() {
        return actions;
    }

    /** The views that can be docked. */
    public static List<DockableView> getKernels() {
        return kernels;
    }

    public static DockableView getKernel(int i) {
        return kernels.get(i);
    }

    public static int getDefaultContent() {
        return 0;
    }

    /** Which of the views the dock shows. */
    public static void setContent(int c) {
        content = c;
    }

    /** Shows or hides the options. */
    public static void showOptions() {
        optionsShown = !optionsShown;
    }

    public static void setSidebarOpen(boolean open) {
        sidebarOpen = open;
    }


    /** Whether the distribution allows the feature. */
    public boolean isFeatureEnabled() {
        return featureEnabled;
    }

    public boolean isFeatureActive() {
        return featureActive;
    }

    public void toggleFeature() {
        featureActive = !featureActive;
    }

    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    /** The setting stored under key, or null. */
    public Object getValue(String key) {
        return values.get(key);
    }

    public void setValue(String key, Object value) {
        values.put(key, value);
    }
}
