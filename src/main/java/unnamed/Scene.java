package unnamed;

/** The 3D scene the engine shows. */
public class Scene {
}
