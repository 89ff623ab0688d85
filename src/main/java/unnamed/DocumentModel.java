package unnamed;

/** An open document: its colour table and length unit; the last one made is the open one. */
public class DocumentModel extends CaptureSource {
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

    // As a page: the view of one page of the viewer, with the history of the documents it showed.
    private int pageNumber;
    private Document2 document;
    private final java.util.Deque<Document2> back = new java.util.ArrayDeque<>(), next = new java.util.ArrayDeque<>();
    private final java.util.List<PageEventListener> listeners = new java.util.ArrayList<>();
    private Channel channel = Channel.DEFAULT;
    private boolean open, hidden, highlighted, maps;

    /** The page with that number, showing no document yet (not the open document). */
    public DocumentModel(int pageNumber) {
        colorTable = null;
        unitIndex = 0;
        this.pageNumber = pageNumber;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public Document2 getDocument() {
        return document;
    }

    /** Shows doc; another document shown before goes back in the history, and the forward history is cleared. */
    public void setDocument(Document2 doc) {
        if (document != null && doc != null && doc != document) {
            back.push(document);
            next.clear();
        }
        document = doc;
        changed();
    }

    private void changed() {
        repaint();
        fire(PageEvent.Type.EVT_TYPE_HISTORY_CHANGE);
        fire(PageEvent.Type.EVT_TYPE_IMAGE_OK);
    }

    private void step(java.util.Deque<Document2> from, java.util.Deque<Document2> to) {
        if (!from.isEmpty() && document != null) {
            to.push(document);
            document = from.pop();
            changed();
        }
    }

    /** Shows the document shown before this one. */
    public void undo() {
        step(back, next);
    }

    /** Shows again the document that undo left. */
    public void redo() {
        step(next, back);
    }

    private static String[] names(java.util.Deque<Document2> docs) {
        return docs.stream().map(Document2::getName).toArray(String[]::new);
    }

    /** Names of the documents redo goes to, the next first. */
    public String[] getNextStates() {
        return names(next);
    }

    /** Names of the documents undo goes to, the last first. */
    public String[] getBackStates() {
        return names(back);
    }

    /** Draws the page again and tells its listeners it is done. */
    public void reload() {
        repaint();
        fire(PageEvent.Type.EVT_TYPE_FINISHED);
    }

    /** Whether it shows a document without unsaved changes. */
    public boolean isChecked() {
        return document != null && !document.hasChanged();
    }

    /** Whether maps are laid over the page: then its channel stays as it is. */
    public boolean hasMaps() {
        return maps;
    }

    public void setMaps(boolean maps) {
        this.maps = maps;
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
        repaint();
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    /** A highlighted page has an orange frame; its listeners hear of the change as of an image change. */
    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        setBorder(highlighted ? new javax.swing.border.LineBorder(java.awt.Color.ORANGE, 3) : null);
        fire(PageEvent.Type.EVT_TYPE_IMAGE_OK);
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
        setVisible(!hidden);
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    /** Shows no document and forgets the history. */
    public void close() {
        back.clear();
        next.clear();
        setDocument(null);
    }

    /** Takes the state stored in xml: its attributes open, hidden and highlighted ("true" or not); the grid is not used by one page. */
    public void restore(org.w3c.dom.Element xml, GridSettings grid) {
        open = Boolean.parseBoolean(xml.getAttribute("open"));
        setHidden(Boolean.parseBoolean(xml.getAttribute("hidden")));
        setHighlighted(Boolean.parseBoolean(xml.getAttribute("highlighted")));
    }

    public void addPageListener(PageEventListener l) {
        listeners.add(l);
    }

    public void removePageListener(PageEventListener l) {
        listeners.remove(l);
    }

    private void fire(PageEvent.Type type) {
        for (PageEventListener l : new java.util.ArrayList<>(listeners))
            l.onEvent(new PageEvent(type));
    }

    /** Shows the document's name and its channel: grey in grey, else black. */
    @Override
    protected void paintComponent(java.awt.Graphics g) {
        super.paintComponent(g);
        g.setColor(channel.getColorType() == ColorType.GRAY ? java.awt.Color.GRAY : java.awt.Color.BLACK);
        if (document != null)
            g.drawString(document.getName(), 10, 20);
    }
}
