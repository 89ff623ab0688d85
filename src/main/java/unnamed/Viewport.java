package unnamed;

import bench.DeviceManager;

/** The document's 3D view. */
public class Viewport {

    /** Draws the view with OpenCL kernels on the chosen device. */
    public static class Renderer {
        /** Opens the device chosen now, for the next frames. */
        public void reload() {
            DeviceManager.getInstance().init();
        }
    }

    private final Renderer renderer = new Renderer();

    public Renderer getRenderer() {
        return renderer;
    }
}
