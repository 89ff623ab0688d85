package unnamed;

/** The commands of the page viewer's toolbar. */
public enum ViewCommand {
    FIT_WIDTH, FIT_PAGE, ACTUAL_SIZE, WRAP, ROTATE, MIRROR, PREVIOUS, NEXT, PRINT, SAVE, COPY
}
