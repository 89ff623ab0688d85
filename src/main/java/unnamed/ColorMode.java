package unnamed;

/** Whether a colour table shows grey levels or colours. */
public enum ColorMode {
    GRAY, COLOR
}
