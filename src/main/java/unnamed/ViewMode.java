package unnamed;

/** How a viewer shows the scene: in 3D or as a 2D plan. */
public enum ViewMode {
    VIEW3D, VIEW2D
}
