package unnamed;

/** The grid a page is laid out on. */
public class GridSettings {
}
