package unnamed;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import geometry.Matrix;

/** A node of the document tree with a row of column values, written to group and list files. */
public abstract class CompositeNode extends Item implements Node, Selector, ContainerNode {

    /** The name of an unnamed node at the given index. */
    public static String key(int index) {
        return Integer.toString(index);
    }

    public abstract String getName();

    public abstract List<String> getColumnHeaders();

    public abstract boolean writesGroupFile();

    public abstract boolean writesGroupListFile();

    public abstract void writeRow(Writer out) throws IOException;

    public abstract void writeListRow(Writer out) throws IOException;

    public abstract void writeTo(TableWriter out, Matrix transform) throws IOException;

    // The persisted attributes of the node's row, set by whoever builds or loads the node.
    protected long id;
    protected long groupId;
    protected int classId;
    protected int creatorId;
    protected String creatorName;
    protected java.util.Date creationDate = new java.util.Date();
    protected java.util.Date lastModifiedDate;
    protected boolean displayedIn3D = true;
    protected boolean displayedInTopView = true;
    protected boolean displayedInPovView = true;
    protected boolean displayedByDefault = true;
    protected boolean pickingContributor = true;
    protected boolean commentEditingAllowed = true;
    protected String comments;
    protected String hyperlink;
    protected String specificData;
    protected String attachedFile;
    protected String siteNodePath;
    protected String srcLocatorName;
    protected final PropertyMap metadata = new PropertyMap();
    protected double numericValue;

    public long getId() { return id; }
    public long getGroupId() { return groupId; }
    public int getClassId() { return classId; }
    public int getCreatorId() { return creatorId; }
    public String getCreatorName() { return creatorName; }
    public java.util.Date getCreationDate() { return creationDate; }
    public java.util.Date getLastModifiedDate() { return lastModifiedDate; }
    public boolean isDisplayedIn3D() { return displayedIn3D; }
    public boolean isDisplayedInTopView() { return displayedInTopView; }
    public boolean isDisplayedInPovView() { return displayedInPovView; }
    public boolean isDisplayedByDefault() { return displayedByDefault; }
    public boolean isPickingContributor() { return pickingContributor; }
    public boolean isCommentEditingAllowed() { return commentEditingAllowed; }
    public String getComments() { return comments; }
    public String getHyperlink() { return hyperlink; }
    public String getSpecificData() { return specificData; }
    public String getAttachedFile() { return attachedFile; }
    public String getSiteNodePath() { return siteNodePath; }
    public String getSrcLocatorName() { return srcLocatorName; }
    public PropertyMap getMetadata() { return metadata; }
    public double getNumericValue() { return numericValue; }

    /** The node's selection; null for none. */
    protected Selectable selection;

    public void setSelection(Selectable selection) {
        this.selection = selection;
    }

    // A node used as a profile: its items, the entries it stores and its item table's settings.
    protected final List<Item2> items = new java.util.ArrayList<>();
    protected final List<PropertyMap> entries = new java.util.ArrayList<>();
    protected PropertyMap settings = new PropertyMap();
    protected boolean editable = true;
    protected boolean modified;
    protected int userDefinedCount;

    public List<Item2> getItems() { return items; }
    public int getItemCount() { return items.size(); }
    public Item2 getItem(int index) { return items.get(index); }
    public PropertyMap getSettings() { return settings; }
    public boolean isEditable() { return editable; }
    public void addEntry(PropertyMap entry) { entries.add(entry); }
    public void setUserDefinedCount(int count) { userDefinedCount = count; }
    public void setModified(boolean modified) { this.modified = modified; }

    /** Whether the item at row can be removed: not past the items, and only an editable one. */
    public ButtonState getRemoveState(int row) {
        return row < 0 ? ButtonState.HIDDEN
                : editable && (row >= items.size() || items.get(row).isEditable()) ? ButtonState.ENABLED
                        : ButtonState.READ_ONLY;
    }

    /** Takes state as the item table's settings; modified tells whether that changes the node. */
    public void setState(PropertyMap state, boolean modified) {
        settings = state;
        this.modified |= modified;
    }

    // A node as the target of filter rules: the box of the scene it covers, and the rules it stores.
    protected Bounds region;

    public void setRegion(Bounds region) {
        this.region = region;
    }

    /** Whether the point, mapped by scope (null: as it is), lies in the node's region. */
    @Override
    public boolean containsPoint(double x, double y, double z, FileSuffix scope) {
        geometry.Point3 p = new geometry.Point3(x, y, z);
        return Bounds.isValid(region) && region.contains(scope == null ? p : scope.transform(p, true));
    }

    /** The frame of the document the node belongs to. */
    public FileSuffix getFileSuffix() {
        return AppContext2.lookup(this);
    }

    /** Stores value under key: with the node's settings (asConfig), else with its metadata. */
    public void putAttribute(String key, String value, boolean asConfig) {
        (asConfig ? settings : metadata).put(key, value);
        modified = true;
    }

    /** The attribute stored under key changed: the node counts as modified if it holds that key. */
    public void updateAttribute(String key, boolean asConfig) {
        modified |= (asConfig ? settings : metadata).containsKey(key);
    }
}
