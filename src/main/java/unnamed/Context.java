package unnamed;

/** The open document that views and events refer to. */
public class Context {

    private final java.util.ArrayList<Group> groups = new java.util.ArrayList<>();
    private final java.util.ArrayList<ScheduleSection> sections = new java.util.ArrayList<>();
    private final java.util.ArrayList<Element2> elements = new java.util.ArrayList<>();
    private final java.util.ArrayList<Category> poses = new java.util.ArrayList<>();
    private final java.util.ArrayList<Layer> layers = new java.util.ArrayList<>();
    private final java.util.ArrayList<javax.swing.JFrame> panels = new java.util.ArrayList<>();
    private final DocumentTree tree = new DocumentTree();
    private Group selectedGroup;

    public AppContext getAppContext() {
        return AppContext.getInstance();
    }

    /** The groups of the schedule tree. */
    public java.util.ArrayList<Group> getGroups() {
        return groups;
    }

    public java.util.ArrayList<ScheduleSection> getSections() {
        return sections;
    }

    public java.util.ArrayList<Element2> getElements() {
        return elements;
    }

    public java.util.ArrayList<Category> getPoses() {
        return poses;
    }

    public java.util.ArrayList<Layer> getLayers() {
        return layers;
    }

    /** The pose of element, null if it has none. */
    public Category findPose(Element2 element) {
        for (Category p : poses)
            if (p.getTarget() == element)
                return p;
        return null;
    }

    /** The document's item tree. */
    public DocumentTree getTree() {
        return tree;
    }

    public void addPanel(javax.swing.JFrame panel) {
        panels.add(panel);
    }

    /** Deletes the entry: it leaves its group and every entry's links. */
    public void deleteContext(Context2 entry) {
        removeContext(entry);
        for (Group g : groups)
            for (Element3 e : g.getChildren())
                ((Context2) e).getLinks().remove(entry);
    }

    /** Takes the entry out of its group. */
    public void removeContext(Context2 entry) {
        entry.getParent().getChildren().remove(entry);
        entry.getParent().notifyChanged();
    }

    /** A copy of the group with copies of its entries (same times and elements). */
    public Group copyNode(Group group) {
        Group copy = new Group(group.getName(), group.getParent());
        copy.getCalendar().setTimeInMillis(group.getCalendar().getTimeInMillis());
        for (Element3 e : group.getChildren()) {
            Context2 c = (Context2) e, n = new Context2(c.getId(), c.getName(), copy);
            n.setElement(c.getElement());
            n.setField(c.getField());
            n.getStartTime().setTimeInMillis(c.getStartTime().getTimeInMillis());
            n.setDuration(c.getDuration());
            n.getEntries().addAll(c.getEntries());
        }
        return copy;
    }

    /** Adds the group to the tree, first or last. */
    public void insertGroup(Group group, boolean first) {
        groups.add(first ? 0 : groups.size(), group);
    }

    public void selectGroup(Group group) {
        selectedGroup = group;
    }

    public Group getSelectedGroup() {
        return selectedGroup;
    }

    /** Deletes the group from the tree and from the subsections. */
    public void deleteGroup(Group group) {
        groups.remove(group);
        for (ScheduleSection s : sections)
            for (Subsection ss : s.getSubsections())
                ss.getGroups().remove(group);
        if (selectedGroup == group)
            selectedGroup = null;
    }

    /** The entries of other groups linked to an entry of the group. */
    public java.util.List<Context2> getDependents(Group group) {
        java.util.List<Context2> l = new java.util.ArrayList<>();
        for (Group g : groups)
            if (g != group)
                for (Element3 e : g.getChildren())
                    for (Context2 link : ((Context2) e).getLinks())
                        if (link.getParent() == group && !l.contains((Context2) e))
                            l.add((Context2) e);
        return l;
    }

    /** Orders the group's entries by start time and gives each its timeline row. */
    public void prepareGroup(Group group) {
        group.getChildren().sort(java.util.Comparator.comparing(e -> e.getTime().getTimeInMillis()));
        for (int i = 0; i < group.getChildren().size(); i++)
            ((Context2) group.getChildren().get(i)).setRowIndex(i);
    }

    private final Windows focusTracker = new Windows();
    private final Editor editor = new Editor();

    public void addLayer(Layer layer) {
        layers.add(layer);
    }

    /** Keeps the changes of layer: it is one of the document's layers from now on. */
    public void saveLayer(Layer layer) {
        if (!layers.contains(layer))
            layers.add(layer);
    }

    /** Brings the document up to date before a view reads it; it keeps no derived data, so nothing is to do. */
    public void refresh() {
    }

    /** The position of layer among the layers, -1 if it is none of them. */
    public int find(Layer layer) {
        return layers.indexOf(layer);
    }

    /** Removes the layer at index (none for -1); notify is for the views, of which the document keeps none. */
    public void remove(int index, boolean notify) {
        if (index >= 0)
            layers.remove(index);
    }

    public void delete(Layer layer) {
        layers.remove(layer);
    }

    /**
     * What uses layer: with moving, the objects being moved in it now (they block editing and deleting); else the
     * objects placed in it. editing asks for the uses that block editing, which are the same here.
     */
    public java.util.List<Element2> findAll(Layer layer, boolean moving, boolean editing) {
        java.util.List<Element2> uses = new java.util.ArrayList<>();
        for (Element2 o : elements)
            if (o instanceof Item && (moving ? layer.isMoving((Item) o) : layer.isPlaced((Item) o)))
                uses.add(o);
        return uses;
    }

    /** The windows of the document that have the focus. */
    public Windows getFocusTracker() {
        return focusTracker;
    }

    public Editor getEditor() {
        return editor;
    }

    /** Windows with the focus; those that take keys get the program's key events meanwhile. */
    public static class Windows extends java.util.LinkedHashSet<java.awt.Window> {
        private static final long serialVersionUID = 1L;

        public void addWindow(java.awt.Window w) {
            add(w);
            if (w instanceof KeyHandler && AppContext.getInstance() != null)
                AppContext.getInstance().register((KeyHandler) w);
        }

        public void removeWindow(java.awt.Window w) {
            remove(w);
            if (w instanceof KeyHandler && AppContext.getInstance() != null)
                AppContext.getInstance().unregister((KeyHandler) w);
        }
    }

    /** The scene editor of the document: its selected node and its reference frame. */
    public static class Editor {
        ContainerNode selection;

        public void selectNode(ContainerNode node) {
            selection = node;
        }

        /** The frame of the program's active layer as a transform (axes and origin); null without one. */
        public geometry.Matrix getReferenceFrame() {
            AppContext app = AppContext.getInstance();
            if (app == null || app.getActiveLayer() == null)
                return null;
            FrameMatrix f = app.getActiveLayer().getFrame();
            geometry.Matrix m = new geometry.Matrix();
            m.setRotationScale(new org.jogamp.vecmath.Matrix3f((float) f.x.x, (float) f.y.x, (float) f.z.x,
                    (float) f.x.y, (float) f.y.y, (float) f.z.y, (float) f.x.z, (float) f.y.z, (float) f.z.z));
            m.setTranslation(new org.jogamp.vecmath.Vector3f(f.origin));
            return m;
        }

        /** Places node at the reference frame (options: none). */
        public void alignComposite(CompositeNode node, geometry.Matrix frame, Object options) {
            node.getWorldTransform().set(frame);
        }

        public void alignAmount(Amount amount, geometry.Matrix frame) {
            amount.getWorldTransform().set(frame);
        }
    }

    /** Adds the group (a new sequence) to the tree. */
    public void addGroup(Group group) {
        groups.add(group);
    }

    /** Tells the views of the group that it changed. */
    public void updateGroup(Group group) {
        group.notifyChanged();
    }
}
