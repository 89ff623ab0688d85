package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import geometry.Matrix;

/** A group of the document tree: holds child items and is named by a path-like key. */
public abstract class Amount extends Item {

    /** A key: names separated by '/', the parent's key first. */
    public record Key(String path) {

        /** This key relative to base, or the whole key if it is not below base. */
        public String diff(Key base) {
            return path.startsWith(base.path + "/") ? path.substring(base.path.length() + 1)
                    : path.equals(base.path) ? "" : path;
        }
    }

    protected final List<Item> children = new ArrayList<>();

    public abstract Key getKey();

    /** The composite nodes among item's children; none if item is no group. */
    public static List<CompositeNode> childrenOf(Item item) {
        List<CompositeNode> nodes = new ArrayList<>();
        if (item instanceof Amount) {
            ((Amount) item).forEachChild(c -> {
                if (c instanceof CompositeNode) {
                    nodes.add((CompositeNode) c);
                }
            });
        }
        return nodes;
    }

    public void forEachChild(Consumer<? super Item> action) {
        children.forEach(action);
    }

    /** Visits every item below this one, each before its own children. */
    public void forEachDescendant(Consumer<? super Item> action) {
        for (Item child : children) {
            action.accept(child);
            if (child instanceof Amount) {
                ((Amount) child).forEachDescendant(action);
            }
        }
    }

    /** The prefix that names the children of item by its key, if asked; otherwise "". */
    public String prefixFor(Item item, boolean withKey) {
        return withKey && item instanceof Amount ? ((Amount) item).getKey().path() + "_" : "";
    }

    @Override
    public void appendReportLines(List<String> lines, int depth, Item root, Matrix transform, String unit,
            boolean showTotals, boolean compact) {
        super.appendReportLines(lines, depth, root, transform, unit, showTotals, compact);
        children.forEach(c -> c.appendReportLines(lines, depth + 1, root, transform, unit, showTotals, compact));
    }

    @Override
    public void appendColoredLines(List<String> lines, int depth, Item root, List<Color> colors, Matrix transform) {
        super.appendColoredLines(lines, depth, root, colors, transform);
        children.forEach(c -> c.appendColoredLines(lines, depth + 1, root, colors, transform));
    }

    /** The amount's value, as stored with a record. */
    protected double value;

    public double getValue() {
        return value;
    }

    /** The colour the amount is shown in. */
    protected Color color = Color.GRAY;

    public Color getColor() {
        return color;
    }

    /** The text a list shows for the amount: its label. */
    public String getDisplayText() {
        return getLabel();
    }

    private DocumentContent content;

    /** The content collection of the group, made on first use. */
    public DocumentContent getContent() {
        if (content == null)
            content = new DocumentContent(getLabel(), Settings3.DEFAULT);
        return content;
    }

    /** Visits every node below this one, each before its own children. */
    public void forEachNode(Consumer<Object> action) {
        forEachDescendant(action);
    }

    /** The amount's frame: its transform as a pose. */
    public Profile getFrame() {
        return new Profile(getWorldTransform());
    }

    // As the source of a document entry (FileEntryDialog).
    final java.util.Map<String, Object> attributes = new java.util.HashMap<>();
    final java.util.Map<PropertyKey, String> properties = new java.util.EnumMap<>(PropertyKey.class);
    ProcessType processType = ProcessType.UploadProcess;
    String documentType;
    private boolean rejected;

    /** The attribute of that name, or null. */
    public Object getAttribute(String key) {
        return attributes.get(key);
    }

    public String getProperty(PropertyKey key) {
        return properties.get(key);
    }

    public ProcessType getProcessType() {
        return processType;
    }

    /** The kind of document the source is, or null. */
    public String getDocumentType() {
        return documentType;
    }

    /** Whether it can still be rejected: it is not yet. */
    public boolean isRejectable() {
        return !rejected;
    }

    /** Rejects it; TRUE if it could be. */
    public Boolean reject() {
        boolean could = !rejected;
        rejected = true;
        return could;
    }

    /** The composite the amount belongs to, or null. */
    protected CompositeNode parent;

    public CompositeNode getParent() {
        return parent;
    }

    /** Whether the amount can be drawn see-through. */
    public boolean supportsTransparency() {
        return true;
    }
}
