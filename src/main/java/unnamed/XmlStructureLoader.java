/*
 * Reads an XML layout file into a tree of SceneNode objects and then builds matching folders and
 * entries in a DocumentContent. parseFile turns category elements into nested nodes under a
 * kind-specific root, and turns matrix elements into group, image or text item specs hung on those
 * nodes. loadInto parses the file, pairs up nodes through collected task maps, and has
 * createEntries mirror the tree as folders holding the created entries. It then reports
 * pre-existing entries whose ids clash with new ones and fires a structure change. Attribute and
 * tag names are looked up by index in a static string table.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import geometry.Matrix4;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Each instance is bound to one AppContext, which supplies the folder templates and new entries
 * and receives clash events.
 */
public class XmlStructureLoader
{
    static { setBasePath(null); }
    /**
     * Shared by all instances; set to null when the class initialises and read by the constructor.
     */
    private static String basePath;
    /**
     * Passed to every folder template and entry created, and used to post the clash event.
     */
    private AppContext project;
    /**
     * Copied into each item spec built during parsing, so it must be set before parseFile runs.
     */
    private Controller controller = null;
    
    public XmlStructureLoader(AppContext prj, Controller controller) 
    {
        String path = getBasePath();
        project = prj;
        setController(controller);
        // When a base path has already been set, the shared Checks flag is inverted; with a null
        // path the flag is left as it is.
        if( path != null ) {
            Checks.setFlag(!Checks.isFlagSet());
        }
    }
    
    /**
     * Specs parsed earlier keep the controller they were given; only later parses see the new one.
     */
    public void setController(Controller controller) 
    {
        this.controller = controller;
    }
    
    /**
     * A node counts as having content if it has no id, has at least one item, or has any
     * descendant that has content. For example, node A with no items and one child B with no items
     * and no children gives false for B and so false for A.
     */
    private static boolean hasContent(SceneNode node) 
    {
        if (node == null) {
            return false;
        }

        String string = node.getId();
        // Nodes without an id are always treated as having content, so collectEntries never
        // records them.
        if (string == null) {
            return true;
        } else {

            List<ItemSpec> content = node.getItems();
            if (content != null && content.size() > 0) {
                return true;
            }

            List<SceneNode> children = node.getChildren();
            if (children != null && children.size() > 0) {
                for (SceneNode child : children) {
                    if (hasContent(child)) {
                        return true;
                    }
                }
                return false;
            }

            return false;
        }
    }
    
    /**
     * Walks the whole tree depth first and adds one map for each node without content, holding the
     * node's id and the node itself. Nodes with content are skipped, but their children are still
     * visited.
     */
    private void collectEntries(SceneNode node, List<ConfigMap> tasks) 
    {
        if (node == null) {
            return;
        }

        if (!hasContent(node)) {

            ConfigMap task = new ConfigMap();

            task.put(strings[35], node.getId());
            task.put(strings[6], node);

            tasks.add(task);
        }

        if (node.getChildren() != null) {
            for (SceneNode child : node.getChildren()) {
                collectEntries(child, tasks);
            }
        }
    }
    
    /**
     * Returns false only when parsing fails; otherwise it always fires the change and returns
     * true, even if the root has no children.
     */
    public boolean loadInto(String path, DocumentContent target, String kind) 
    {
        SceneNode root = parseFile(path, kind);
        if (root == null) {
            return false;
        } else {
            List<ConfigMap> tasks = new ArrayList<>();
            // Tasks must be gathered before linking so that every node in the tree is considered.
            collectEntries(root, tasks);
            for (ConfigMap task : tasks) {
                SceneNode node = (SceneNode) task.get(strings[32]);
                SceneNode node2 = (SceneNode) task.get(strings[23]);
                if (node != null && node2 != null) {
                    node.linkTo(node2);
                }
            }
            // The root itself never becomes a folder; each of its children becomes a top-level
            // folder directly under the target.
            if (root.getChildren() != null) {
                Map<String, CompositeNode> created = new HashMap<>();
                for (SceneNode node : root.getChildren()) {
                    createEntries(node, target, created);
                }

                List<CompositeNode> all = new ArrayList<>();
                // After creation, any entry in the target with the same id as a newly created
                // entry but a different object is collected as a clash.
                target.forEachEntry((CompositeNode entry) -> {

                    CompositeNode same = created.get(entry.getId());
                    if (same != null && entry != same) {
                        all.add(entry);
                    }
                });
                // The event is posted only when at least one clash was found.
                if (!Lists.isEmpty((Collection<?>) all)) {

                    ConfigMap event = new ConfigMap();

                    event.put(strings[28], all);
                    event.put(strings[27], true);

                    project.post(event);
                }

            }

            // Refreshes items before announcing the structure change, so listeners see the new
            // entries.
            ItemUtils.refresh();
            target.getChangeSupport().fireChange(ChangeType.STRUCTURE_MODIFIED, target, false, null);
            return true;
        }
    }
    
    /**
     * Mirrors one node and its subtree into parent: it reuses or creates a folder named by the
     * node's name attribute, inserts one entry per item spec, and recurses with that folder as the
     * new parent. Each created entry is recorded in result by its id, so a later entry with the
     * same id replaces an earlier one.
     */
    public void createEntries(SceneNode node, DocumentContent parent, Map<String, CompositeNode> result) 
    {
        if (node == null) {
            return;
        } else {
            DocumentServices facility = ServiceLocator.lookup(parent, DocumentServices.class);
            // Each call takes its own timestamp, so folders and entries at different depths may
            // carry slightly different times.
            Date now = new Date();
            String string = (String) node.getAttributes().get(strings[51]);
            DocumentContent container = null;
            List<ItemSpec> content = node.getItems();
            container = parent.findChild(string, null);
            // An existing child folder is reused only when it has an owner; otherwise a new folder
            // is added from a fresh template.
            if (container == null || container.getOwner() == null) {
                Amount template = new Amount(project);
                template.setName(string, false);
                template.setCreated(now);
                template.setModified(now, false);
                container = facility.getEditor().addFolder(template, parent, true);
            }
            if (content != null) {
                for (int n = 0; n < content.size(); n++) {
                    // Specs that return null create nothing and are left out of result.
                    CompositeNode entry = content.get(n).createEntry(project, facility, false, false);
                    if (entry != null) {
                        entry.setCreated(now);
                        entry.setModified(now);
                        facility.getEditor().insert(entry, container, new InsertOptions(false, false, false), true, -1, null);
                        result.put(entry.getId(), entry);
                    }
                }
            }

            if (node.getChildren() != null) {
                for (SceneNode child : node.getChildren()) {
                    // Children are created inside this node's folder, so the folder tree follows
                    // the node tree.
                    createEntries(child, container, result);
                }
            }
            return;
        }
    }
    
    /**
     * Builds the node tree in three passes: it registers all category elements, then links them
     * under a root chosen by kind, then turns each matrix element into an item spec. Any parse or
     * number error below is caught and yields null.
     */
    public SceneNode parseFile( String path, String kind )
    {
        SceneNode root = null;
        
        try {
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            // External entities and DTDs are never resolved
            dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            Document doc = null;
            File file = new File( path );
            try 
            {
                DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                doc = dBuilder.parse(file);
            }
            catch( Exception ex ) 
            {
                // On a read or parse failure only the path is logged; doc stays null and the
                // method returns null.
                Log.LOGGER.error(strings[48] + path);
            }
            
            if( doc == null ) {
                return null;
            }

            doc.getDocumentElement().normalize();
            Element elem = doc.getDocumentElement();
            
            // Build nodes for categories (group items)
            ConfigMap categories = new ConfigMap();
            // All categories are registered before any linking, so a category may name a parent
            // that appears later in the file.
            NodeList list = elem.getElementsByTagName(strings[17]);
            if( list != null && list.getLength() > 0 ) {
                for( int i=0; i<list.getLength(); i++ ) 
                {
                    Element category = (Element)list.item(i);
                    String refId = XmlAttributes.getAttribute(category, strings[11]);
                    String parentId = XmlAttributes.getAttribute(category, strings[12]);
                    String name = XmlAttributes.getAttribute(category, strings[30]);
                    SceneNode node = new SceneNode();
                    ConfigMap attributes = new ConfigMap();
                    node.setId( refId );
                    attributes.put( (Object) strings[40], (Object) parentId );
                    attributes.put( (Object) strings[52], (Object) name );
                    node.setAttributes(attributes);
                    categories.put(refId, node);
                }
            }
            
            // Create the item root node
            ConfigMap itemAttrs = new ConfigMap();
            
            // The kind selects the root's id and name attribute; a null kind and any unmatched
            // kind each get their own fixed pair.
            if( kind == null ) {
                root = new SceneNode();
                root.setId( strings[16] );
                itemAttrs.put( (Object) strings[51], (Object) strings[13] );
                root.setAttributes(itemAttrs);
            } else if( kind.equals( strings[1] ) ) {
                root = new SceneNode();
                root.setId( strings[14] );
                itemAttrs.put( (Object) strings[51], (Object) strings[38] );
                root.setAttributes(itemAttrs);
            } else if( kind.equals( strings[44] ) ) {
                root = new SceneNode();
                root.setId( strings[37] );
                itemAttrs.put( (Object) strings[51], (Object) strings[41] );
                root.setAttributes(itemAttrs);
            } else if( kind.equals( strings[31] ) ) {
                root = new SceneNode();
                root.setId( strings[5] );
                itemAttrs.put( (Object) strings[51], (Object) strings[46] );
                root.setAttributes(itemAttrs);
            } else if( kind.equals( strings[20] ) ) {
                root = new SceneNode();
                root.setId( strings[0] );
                itemAttrs.put( (Object) strings[51], (Object) strings[21] );
                root.setAttributes(itemAttrs);
            } else if( kind.equals( strings[19] ) ) {
                root = new SceneNode();
                root.setId( strings[45] );
                itemAttrs.put( (Object) strings[51], (Object) strings[24] );
                root.setAttributes(itemAttrs);
            } else {
                root = new SceneNode();
                root.setId( strings[13] );
                itemAttrs.put( (Object) strings[51], (Object) strings[13] );
                root.setAttributes(itemAttrs);
            }
            
            // Attach category groups
            for( int i=0; i<categories.size(); i++ ) 
            {
                // A category whose parent id is not a registered category is attached directly
                // under the root.
                String nodeRefId = (String)categories.keyAt(i);
                SceneNode node = (SceneNode)categories.get(nodeRefId);
                ConfigMap nodeAttributes = node.getAttributes();
                String nodeParentRefId = (String)nodeAttributes.get(strings[50]);
                SceneNode parent = (SceneNode)categories.get(nodeParentRefId);
                if( parent == null ) {
                    root.addChild(node);
                } else {
                    parent.addChild(node);
                }
            }
            
            // ----------------------------------------------------------
            // Parse Matrices
            // ----------------------------------------------------------
            list = elem.getElementsByTagName(strings[34]);
            // Each matrix element becomes at most one item spec; elements whose category or kind
            // does not match any branch below are skipped.
            if( list != null && list.getLength() > 0 ) {
                for( int i=0; i<list.getLength(); i++ ) 
                {
                    Element matrixElem = (Element)list.item( i );
                    String categoryRefId = XmlAttributes.getAttribute(matrixElem, strings[26]);
                    String name = XmlAttributes.getAttribute( matrixElem, strings[4] );
                    String parentId = XmlAttributes.getAttribute( matrixElem, strings[33] );
                    
                    double first = 0.0d, second = 0.0d, third = 0.0d, fourth = 0.0d;
                    ItemSpec itemSpec = null;
                    Matrix4 matrix = new Matrix4();
                    // Each row text must hold at least three numbers separated by single spaces;
                    // "1 0 0" sets m00=1, m10=0, m20=0, filling the first column. Fewer tokens, a
                    // double space, or missing text throws, and the outer catch returns null for
                    // the whole file.
                    String rxStr = XmlAttributes.getText( matrixElem, strings[47] ).trim();
                    String[] rx = rxStr.split( " " );
                    matrix.m00 = Double.parseDouble(rx[0].trim());
                    matrix.m10 = Double.parseDouble(rx[1].trim());
                    matrix.m20 = Double.parseDouble(rx[2].trim());
                    String ryStr = XmlAttributes.getText( matrixElem, strings[49] ).trim();
                    String[] ry = ryStr.split( " " );
                    matrix.m01 = Double.parseDouble(ry[0].trim());
                    matrix.m11 = Double.parseDouble(ry[1].trim());
                    matrix.m21 = Double.parseDouble(ry[2].trim());
                    String rzStr = XmlAttributes.getText( matrixElem, strings[22] ).trim();
                    String[] rz = rzStr.split( " " );
                    matrix.m02 = Double.parseDouble(rz[0].trim());
                    matrix.m12 = Double.parseDouble(rz[1].trim());
                    matrix.m22 = Double.parseDouble(rz[2].trim());
                    String offsetStr = XmlAttributes.getText( matrixElem, strings[42] ).trim();
                    String[] offsetArr = offsetStr.split( " " );
                    matrix.m03 = Double.parseDouble(offsetArr[0].trim());
                    matrix.m13 = Double.parseDouble(offsetArr[1].trim());
                    matrix.m23 = Double.parseDouble(offsetArr[2].trim());
                    // The offset fills the fourth column as translation, with m33 set to 1 for the
                    // homogeneous row.
                    matrix.m33 = 1.0;


                    // General Properties
                    String propFirst = XmlAttributes.getText( matrixElem, strings[36] );
                    // Missing property texts leave the value at 0.0, but present text that is not
                    // a number aborts the parse.
                    if( propFirst != null ) {
                        first = Double.parseDouble(propFirst);
                    }

                    // General Properties
                    String propSecond = XmlAttributes.getText( matrixElem, strings[25] );
                    if( propSecond != null ) {
                        second = Double.parseDouble(propSecond);
                    }

                    // General Properties
                    String propThird = XmlAttributes.getText( matrixElem, strings[3] );
                    if( propThird != null ) {
                        third = Double.parseDouble(propThird);
                    }

                    // General Properties
                    String propFourth = XmlAttributes.getText( matrixElem, strings[39] );
                    if( propFourth != null ) {
                        fourth = Double.parseDouble(propFourth);
                    }

                    XmlSource xmlSource = new XmlSource();
                    xmlSource.setElement( matrixElem );
                    // Group specs also need a kind that is null or equals one fixed value, not
                    // just a matching category.
                    if( categoryRefId.equals( strings[10] ) || categoryRefId.equals( strings[15] ) )
                    {
                        if( kind == null || kind.equals( strings[10] ) )
                        {
                            GroupItemSpec gSpec = new GroupItemSpec();
                            gSpec.first = first;
                            gSpec.second = second;
                            gSpec.third = third;
                            gSpec.fourth = fourth;
                            gSpec.category = categoryRefId;
                            // Spaces are stripped from names, so "Front Panel" becomes
                            // "FrontPanel".
                            gSpec.setName(name.replace( " ", "" ));
                            gSpec.setTransform(matrix);
                            gSpec.properties.setSource(xmlSource);
                            gSpec.properties.put( strings[7], (Object) categoryRefId );
                            gSpec.controller = controller;
                            itemSpec = gSpec;
                            attachEntry(itemSpec, parentId, categories, root);
                        }
                    }
                    else if( categoryRefId.equals( strings[9] ) || categoryRefId.equals( strings[43] ) || categoryRefId.equals( strings[8] ) )
                    {
                        // Image specs are kept when no kind is given or when the kind equals the
                        // element's own category.
                        if( kind == null || kind.equals(categoryRefId) )
                        {
                            ImageItemSpec spec = new ImageItemSpec();
                            spec.first = first;
                            spec.second = second;
                            spec.third = third;
                            spec.fourth = fourth;
                            spec.setName(name.replace( " ", "" ));
                            spec.setTransform(matrix);
                            spec.properties.setSource( xmlSource );
                            spec.properties.put( strings[29], (Object) categoryRefId );
                            spec.controller = controller;
                            itemSpec = spec;
                            attachEntry(itemSpec, parentId, categories, root);
                        }
                    }
                    else if( categoryRefId.equals( strings[2] ) )
                    {
                        if( kind == null || kind.equals(strings[2]) )
                        {
                            TextItemSpec spec = new TextItemSpec();
                            spec.first = first;
                            spec.second = second;
                            spec.third = third;
                            spec.fourth = fourth;
                            spec.setName(name.replace( " ", "" ));
                            spec.setTransform(matrix);
                            spec.properties.setSource( xmlSource );
                            spec.properties.put( strings[7], (Object) categoryRefId );
                            spec.controller = controller;
                            itemSpec = spec;
                            attachEntry(itemSpec, parentId, categories, root);
                        }
                    }
                }
            }
        }
        catch( Exception ex ) 
        {
            // Any exception, including one from a single bad matrix element, discards the whole
            // tree.
            Log.LOGGER.error(strings[18] + ex.getMessage() );
            root = null;
        }
        
        // When Checks is not active the shared base path is replaced with an empty string, so
        // later constructors see a non-null path.
        if(!Checks.isActive()) {
            setBasePath("");
        }
        return root;
    }
    
    /**
     * Adds the spec to the category named by parentId, or to the root when that id is not
     * registered.
     */
    private void attachEntry(ItemSpec itemSpec, String parentId, ConfigMap categories, SceneNode root) 
    {
        SceneNode parent = (SceneNode)categories.get( parentId );
        if( parent == null ) {
            parent = root;
        }
        List<ItemSpec> content = parent.getItems();
        // Item lists are created lazily, so a node may hold null until its first item arrives.
        if( content == null ) {
            content = new ArrayList<>();
            parent.setItems( content );
        }
        content.add( itemSpec );
    }
    
    public static void setBasePath(String path)
    {
        basePath = path;
    }
    
    public static String getBasePath()
    {
        return basePath;
    }
    
    /**
     * String Storage
     */
    private static final String[] strings;
    static {
        // Pre-filling with "" means any slot the loop does not reach holds an empty string rather
        // than null.
        String[] decoded = new String[53];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String encoded = "";
        int length = encoded.length();
        // Chunk lengths after the first are read from the text itself, stored in the character
        // that follows each chunk.
        char chunkLength = 7;
        int position = -1;
        int key = 77;
        // The table is stored in two runs, each decoded with its own key
        boolean secondRun = false;
        while (length > 0) {
            // Position starts at -1 and is moved forward before each read, which skips the length
            // character; with length 7, the first chunk is indices 0 to 6, index 7 holds the next
            // length, and the next chunk starts at 8.
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int pos = 0;
            do {
                int shift;
                // The mask for each character is the key XORed with a shift that repeats every 7
                // characters; with key 77 the mask is 1 at offset 0 and 16 at offset 1.
                switch (pos % 7) {
                    case 0: shift = 76; break;
                    case 1: shift = 93; break;
                    case 2: shift = 104; break;
                    case 3: shift = 43; break;
                    case 4: shift = 37; break;
                    case 5: shift = 87; break;
                    default: shift = 111; break;
                }
                chars[pos] = (char) (chars[pos] ^ (key ^ shift));
                pos++;
            } while (pos < chars.length);
            // Slots are filled in reading order, so the index of a value in the table is its order
            // of appearance across both runs.
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < length) {
                // The stored length is a character, so its code gives the next chunk's size.
                chunkLength = encoded.charAt(position);
                continue;
            }
            if (secondRun) {
                break;
            }
            // After the first run is exhausted, the second run starts from scratch with its own
            // key and a first chunk of 4; when the second run ends, the loop stops.
            encoded = "";
            length = encoded.length();
            chunkLength = 4;
            position = -1;
            key = 67;
            secondRun = true;
        }
        strings = decoded;
    }
}
