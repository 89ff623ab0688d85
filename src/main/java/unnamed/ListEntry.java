package unnamed;

/** An entry of a list dialog, whose details a panel shows (see DetailPanels). */
public interface ListEntry {
}
