package unnamed;

/** A part of the document that exports itself into a model snapshot. */
public interface Exportable {
    /** The part's snapshot; root finishes it as a whole model. */
    ModelBuilder export(boolean root);
}
