package unnamed;

/** An open document: its colour table and length unit; the last one made is the open one. */
public class DocumentModel {
    private static DocumentModel instance;
    private final ColorTable colorTable;
    private final int unitIndex;

    public DocumentModel(ColorTable colorTable, int unitIndex) {
        this.colorTable = colorTable;
        this.unitIndex = unitIndex;
        instance = this;
    }

    /** The open document, or null. */
    public static DocumentModel getInstance() {
        return instance;
    }

    public ColorTable getColorTable() {
        return colorTable;
    }

    /** Index of the document's length unit among the units offered. */
    public int getUnitIndex() {
        return unitIndex;
    }
}
