package unnamed;

/** Hears of the changes of a page. */
public interface PageEventListener {
    void onEvent(PageEvent e);
}
