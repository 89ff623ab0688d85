package unnamed;

/** Something a node can hold as its selection. */
public interface Selectable {
}
