package unnamed;

/** Shows the progress of a start. */
public interface Handler {
    void setStatus(String text);

    void setProgress(double fraction);

    void hideWindow();
}
