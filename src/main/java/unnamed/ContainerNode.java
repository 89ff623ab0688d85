package unnamed;

/** A node of the document that the editor can select. */
public interface ContainerNode {
}
