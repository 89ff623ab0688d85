package unnamed;

/** The 3D engine: shows the scene. */
public class Engine {
    private static final Engine instance = new Engine();
    private Scene scene = new Scene();

    public static Engine getInstance() {
        return instance;
    }

    public Scene getScene() {
        return scene;
    }

    /** Drops what the engine shows: a new, empty scene. */
    public void reset() {
        scene = new Scene();
    }
}
