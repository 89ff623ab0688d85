/*
 * Keeps a tree of Layer items under an itemless root node and, as a ChangeHandler, turns incoming
 * EventData notifications into tree updates and TreeListener callbacks. The handlers that act read
 * their values from the EventData through entries of the static keys table. Where the tree changes
 * (add, detach, load, reload), the tree is updated first, then a NodeEvent carrying the model and
 * the Context is built and passed to every registered listener. Listeners live in a Swing
 * EventListenerList, and snapshot exports the whole tree from the root. The keys table is filled
 * once in a static initializer, before any instance exists.
 */
package unnamed;

import java.util.ArrayList;

import javax.swing.event.EventListenerList;

//无界面，只同步数据
//数据更新（包括状态）时，通知用户界面更新
public class TreeModel implements ChangeHandler{
    private XmlSource state = new XmlSource();
    public XmlSource getState(){
        return state;
    }



    /**
     * 监听函数
     */
    private final EventListenerList listeners = new EventListenerList();
    /**
     * Replaced by every buildTree call; its item is null and its children hold the layers, so it
     * is non-null once the constructor has run.
     */
    protected TreeNode2 root = null;

    protected AppContext owner;
    public AppContext getOwner(){
        return owner;
    }


    protected Context context  = null;

    public Context getContext(){
        return context;
    }


    /**
     * The tree is built before the constructor returns, so even a null layer list leaves an empty
     * root rather than a null one.
     */
    public TreeModel(Context context, AppContext owner, ArrayList<Layer> layers){
        this.context = context;
        this.owner = owner;
        this.buildTree(layers);
    }

    /**
     * Identity check: EventListenerList accepts the same listener twice, so this scan keeps one
     * registration per instance and each listener gets each callback once.
     */
    public void addListener(TreeListener l){
        Boolean found = false;
        TreeListener[] ls = listeners.getListeners(TreeListener.class);
        for(int i =0; i < ls.length; i++){
            if(ls[i] == l){
                found = true;
                break;
            }
        }

        if(!found){
            listeners.add(TreeListener.class, l);
        }
    }

    public void removeListener(TreeListener l){
        listeners.remove(TreeListener.class, l);
    }

    /**
     * Each call yields a new array, empty when nothing is registered; the handlers call this
     * several times per notification.
     */
    public TreeListener[] getListeners(){
        return listeners.getListeners(TreeListener.class);
    }

    /**
     * Passing true marks the root call, so finish runs on the top builder only, after every nested
     * export is added.
     */
    public ModelBuilder snapshot(){
        return root.export(true);
    }

    /**
     * Discards the old tree; every layer becomes a direct child of a new root, so the rebuilt tree
     * is one level deep. Example: three layers give a root with three leaf children; null gives a
     * root with none.
     */
    public void buildTree(ArrayList<Layer> layers){
        root = new TreeNode2(this);
        root.setItem(null);
        if(layers == null)
            return;

        for(Layer a:layers){
            TreeNode2 c = new TreeNode2(this);
            c.setItem(a);
            root.addChild(c);
        }
    }


    /**
     * Appends the layer under the root, not under any matching parent, then reports it through
     * onNodeAdded with the model at keys[0], the context at keys[4] and the layer at keys[2].
     */
    @Override
    public void onItemAdded(EventData info){
        Context c = (Context)info.get(TreeModel.keys[4]);
        Layer node = (Layer)info.get(TreeModel.keys[2]);
        // Without a layer the method returns before the tree changes or any listener is called.
        if(node == null)
            return;

        //1更新数据
        this.root.addItem(node);

        //2通知界面更新
        if(this.getListeners() != null && this.getListeners().length > 0){
            // Built only when at least one listener exists; the same NodeEvent instance is handed
            // to every listener in turn.
            NodeEvent e = new NodeEvent();
            e.put(TreeModel.keys[0], this);
            e.put(TreeModel.keys[4], c);
            e.put(TreeModel.keys[2], info.get(TreeModel.keys[2]));

            for(TreeListener l:this.getListeners()){
                l.onNodeAdded(e);
            }
        }
    }

    /**
     * Leaves the tree as it is and has no null check, so listeners get onSubtreeRemoved even when
     * the data holds no value at keys[2].
     */
    @Override
    public void onItemRemoved(EventData info){
        Context c = (Context)info.get(TreeModel.keys[4]);
        //暂不管数据，只通知界面更新

        if(this.getListeners() != null && this.getListeners().length > 0){
            NodeEvent e = new NodeEvent();
            e.put(TreeModel.keys[0], this);
            e.put(TreeModel.keys[4], c);
            e.put(TreeModel.keys[2], info.get(TreeModel.keys[2]));

            for(TreeListener l:this.getListeners()){
                l.onSubtreeRemoved(e);
            }
        }
    }

    /**
     * Takes the layer to detach from keys[1] and removes its node, together with that node's
     * subtree, before calling onNodeRemoved. The event stores the model under keys[3] and copies
     * the incoming keys[2] value.
     */
    @Override
    public void onItemDetached(EventData info){
        Context c = (Context)info.get(TreeModel.keys[4]);
        Layer node = (Layer)info.get(TreeModel.keys[1]);

        if(node == null)
            return;

        //1更新数据
        this.root.removeItem(node);

        //2通知界面更新
        if(this.getListeners() != null && this.getListeners().length > 0){
            NodeEvent e = new NodeEvent();

            e.put(TreeModel.keys[3], this);
            e.put(TreeModel.keys[4], c);
            e.put(TreeModel.keys[2], info.get(TreeModel.keys[2]));

            for(TreeListener l:this.getListeners()){
                l.onNodeRemoved(e);
            }
        }
    }


    /**
     * Eight names used to read EventData entries and to fill NodeEvents; handlers index it from 0
     * to 7.
     */
    private static final String[] keys;

    // 解码键名表
    static {
        // Every slot starts with a non-null filler, so an index the loop never writes still yields
        // a usable string.
        String[] decoded = new String[8];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String packed = "";
        // Chunk format: chunkLength gives the first chunk's size; after each chunk, the next char
        // of packed holds the following chunk's length. Because pos starts at -1 and is
        // incremented first, it skips that length char. Example: first length 9 means chars 0 to
        // 8, a length char at 9, and the next chunk from 10.
        int packedLength = "".length();
        char chunkLength = '\t';
        int pos = -1;
        int seed = 81;
        boolean lastPart = false;
        while (packedLength > 0) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int n = 0;
            do {
                int mask;
                // The mask cycles every seven characters and is combined with seed; for example,
                // character index 8 uses case 1.
                switch (n % 7) {
                    case 0:
                        mask = 36;
                        break;
                    case 1:
                        mask = 86;
                        break;
                    case 2:
                        mask = 14;
                        break;
                    case 3:
                        mask = 116;
                        break;
                    case 4:
                        mask = 59;
                        break;
                    case 5:
                        mask = 92;
                        break;
                    default:
                        mask = 7;
                        break;
                }
                chars[n] = (char) (chars[n] ^ (seed ^ mask));
                n++;
            } while (n < chars.length);
            // Results fill slots in order; count may not pass the eight slots allocated.
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            // When the first string runs out, the loop switches to a second packed string with its
            // own first length and seed; the lastPart flag ends the loop after that second string.
            if (lastPart) {
                break;
            }
            // 第二段密文
            packed = "";
            packedLength = "".length();
            chunkLength = '\n';
            pos = -1;
            seed = 46;
            lastPart = true;
        }
        keys = decoded;
    }


    /**
     * Reads the context from keys[7] rather than keys[4]; the tree and listeners are not touched.
     */
    @Override
    public void onSave(EventData info) {

        Context c = (Context)info.get(TreeModel.keys[7]);
    }

    /**
     * Takes the layer list from keys[6]; a null list returns with the tree untouched, otherwise
     * the tree is rebuilt flat and listeners get onLoaded without a layer entry.
     */
    @Override
    public void load(EventData info){
        Context c = (Context) info.get(TreeModel.keys[4]);

        ArrayList<Layer> ns = (ArrayList<Layer>)info.get(TreeModel.keys[6]);

        if(ns == null)
            return;

        //1更新数据
        this.buildTree(ns);

        //2通知界面更新
        if(this.getListeners() != null && this.getListeners().length > 0){
            NodeEvent e = new NodeEvent();
            e.put(TreeModel.keys[0], this);
            e.put(TreeModel.keys[4], c);
            for(TreeListener l:this.getListeners()){
                l.onLoaded(e);
            }
        }

    }

    /**
     * Same as load but takes the list from keys[5]; listeners also receive onLoaded, so they
     * cannot tell a reload from a load.
     */
    @Override
    public void reload(EventData info) {
        Context c = (Context) info.get(TreeModel.keys[4]);

        ArrayList<Layer> ns = (ArrayList<Layer>)info.get(TreeModel.keys[5]);

        if(ns == null)
            return;

        //1更新数据
        this.buildTree(ns);

        //2通知界面更新
        if(this.getListeners() != null && this.getListeners().length > 0){
            NodeEvent e = new NodeEvent();
            e.put(TreeModel.keys[0], this);
            e.put(TreeModel.keys[4], c);
            for(TreeListener l:this.getListeners()){
                l.onLoaded(e);
            }
        }
    }

    /**
     * Changes no data and only sends onLoaded, so listeners redraw from the current tree.
     */
    @Override
    public void refresh(EventData args) {
        Context c = (Context) args.get(TreeModel.keys[4]);
        //通知界面更新
        if(this.getListeners() != null && this.getListeners().length > 0){
            NodeEvent e = new NodeEvent();
            e.put(TreeModel.keys[0], this);
            e.put(TreeModel.keys[4], c);
            for(TreeListener l:this.getListeners()){
                l.onLoaded(e);
            }
        }
    }

    /**
     * Like refresh but calls onChanged.
     */
    @Override
    public void update(EventData args) {
        Context c = (Context) args.get(TreeModel.keys[4]);
        //通知界面更新
        if(this.getListeners() != null && this.getListeners().length > 0){
            NodeEvent e = new NodeEvent();
            e.put(TreeModel.keys[0], this);
            e.put(TreeModel.keys[4], c);
            for(TreeListener l:this.getListeners()){
                l.onChanged(e);
            }
        }
    }


    /**
     * Reads the context and does nothing further.
     */
    @Override
    public void onRelease(EventData args) {
        Context c = (Context)args.get(TreeModel.keys[4]);

    }

    /**
     * This and the handlers below accept their events but change neither the tree nor the
     * listeners.
     */
    @Override
    public void onHidden(EventData args) {

    }

    @Override
    public void onShown(EventData args) {

    }

    @Override
    public void onSelected(EventData args) {

    }

    @Override
    public void onFocused(EventData args) {

    }

    @Override
    public void onBlurred(EventData args) {

    }

    @Override
    public void onClosed(EventData args) {

    }

    @Override
    public void onOpened(EventData args) {

    }

    @Override
    public void onCreated(EventData args) {

    }

    @Override
    public void onMoved(EventData args) {

    }

    @Override
    public void onResized(EventData args) {

    }

    @Override
    public void onRenamed(EventData args) {

    }

    @Override
    public void onSorted(EventData args) {

    }

    @Override
    public void onStateSaved(EventData args) {

    }

    @Override
    public void onStateRestored(EventData args) {

    }
}
