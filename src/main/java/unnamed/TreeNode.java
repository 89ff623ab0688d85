/*
 * Builds a tree of NodeData values in which every node holds a lazily created child list, a parent
 * link and its data. attachChild is the single place that links nodes, setting both the list entry
 * and the parent, and removeNode depends on findNode to locate the node and then on that parent
 * link to detach it. evaluate hands a query to the node's data, and createModel turns the subtree
 * into one ModelBuilder, children in list order. NodeData.isReversed() changes how the child loops
 * start their iteration.
 */
package unnamed;

import annotations.Translated;
import lombok.SneakyThrows;

import java.util.ArrayList;
import java.util.Iterator;

public class TreeNode implements Exportable {
	/**
	 * Stays null until the first attachChild; isLeaf treats null and empty the same.
	 */
	private ArrayList<TreeNode> children;
	private TreeNode parent;
	private NodeData data;
	private TreeRoot root;

	// Decodes the string table: the first segment has a fixed length, every further one is preceded by its length
	static {
		java.lang.String[] s = new java.lang.String[2];
		java.util.Arrays.fill(s, "");
		int count = 0;
		java.lang.String encoded = "";
		int length = "".length();
		char segmentLength = '\'';
		int position = -1;
		while (length > 0) {
			position++;
			s[count++] = decode(encoded.substring(position, position + segmentLength).toCharArray());
			if ((position += segmentLength) < length) {
				segmentLength = encoded.charAt(position);
				continue;
			}
			break;
		}
		STRINGS = s;
	}

	public TreeRoot getRoot() {
		return root;
	}

	public NodeData getData() {
		return data;
	}

	@Translated
	public Object evaluate(java.lang.String q) {
		// Null data gives null; ExpressionEvaluator data gets the query split into single
		// characters (split("") turns "ab" into ["a","b"]) with STRINGS[1] as first argument, and
		// any other data goes through ExpressionUtils.evaluate.
		if (data == null)
			return null;
		else if (data instanceof ExpressionEvaluator)
			return ((ExpressionEvaluator) data).evaluate(STRINGS[1], q.split(""));
		else
			return ExpressionUtils.evaluate(q, data);
	}

	@Translated
	public Object evaluateToString(java.lang.String q) {
		Object res = evaluate(q);
		// A null result becomes an empty string, so this method never returns null.
		if (res == null)
			return new java.lang.String("");
		return res.toString();
	}

	public boolean isLeaf() {
		return children == null || children.size() <= 0;
	}

	public TreeNode getParent() {
		return parent;
	}

	public ArrayList<TreeNode> getChildren() {
		return children;
	}

	public void setData(NodeData value) {
		this.data = value;
	}

	public void setParent(TreeNode parent) {
		this.parent = parent;
	}

	public NodeData getValue() {
		return data;
	}

	public TreeNode(NodeData value) {
		this.root = this.root;
		this.data = value;
		children = null;
		parent = null;
	}

	public void addChild(NodeData value) {
		TreeNode node = new TreeNode(value);
		node.setData(value);

		this.attachChild(node);
	}

	/**
	 * No duplicate check: attaching the same node twice lists it twice, and its parent is
	 * overwritten with this node.
	 */
	public void attachChild(TreeNode node) {
		if (children == null)
			children = new ArrayList<>();
		children.add(node);
		node.setParent(this);
	}

	/**
	 * Matches by reference, never this node itself: all direct children are checked first, then
	 * each child's subtree depth-first, returning the first hit; for a grandchild the first loop
	 * misses and the recursion into its parent finds it.
	 */
	public TreeNode findNode(NodeData value) {
		boolean reversed = NodeData.isReversed();
		if (children == null)
			return null;
		// When reversed, the first element is taken without checking hasNext
		Iterator<TreeNode> it = children.iterator();
		boolean skipCheck = reversed;
		while (skipCheck || it.hasNext()) {
			skipCheck = false;
			TreeNode item = it.next();
			if (item.getValue() == value)
				return item;
		}
		Iterator<TreeNode> deep = children.iterator();
		skipCheck = reversed;
		while (skipCheck || deep.hasNext()) {
			skipCheck = false;
			TreeNode found = deep.next().findNode(value);
			if (found != null)
				return found;
		}
		return null;
	}

	public void removeNode(NodeData value) {
		if (children == null)
			return;
		TreeNode node = findNode(value);
		if (node != null) {
			TreeNode p = node.getParent();
			// ArrayList.remove(Object) uses equals, which TreeNode does not override, so only that
			// exact node and its subtree are removed.
			if (p != null && p.getChildren() != null)
				p.getChildren().remove(node);
		}

	}

	@Override
	@SneakyThrows
	public ModelBuilder createModel(boolean finish) {
		ModelBuilder mb = new ModelBuilder();

		boolean reversed = NodeData.isReversed();
		// This node's Collector is added before any child model, so the order is node first, then
		// children.
		Collector collector = new Collector(this);
		mb.add(collector);

		if (children != null) {
			Iterator<TreeNode> c = children.iterator();
			boolean skipCheck = reversed;
			while (skipCheck || c.hasNext()) {
				skipCheck = false;
				Exportable node = c.next();
				// A failing child is logged and skipped; its siblings are still added.
				try {
					ModelBuilder m = node.createModel(false);
					mb.add(m);
				} catch (Exception e) {
					Log.LOGGER.error(STRINGS[0]);
					Log.LOGGER.error(Log.stackTrace(e));
				}
			}
		}

		if (finish)
			mb.finish();
		return mb;
	}

	private static final java.lang.String[] STRINGS;

	/**
	 * Same scheme as the other string decoders, with the fixed key 102 and its own seven masks.
	 */
	private static java.lang.String decode(char[] chars) {
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 119;
					break;
				case 1:
					mask = 46;
					break;
				case 2:
					mask = 47;
					break;
				case 3:
					mask = 45;
					break;
				case 4:
					mask = 53;
					break;
				case 5:
					mask = 117;
					break;
				default:
					mask = 110;
					break;
			}
			chars[index] = (char) (chars[index] ^ (102 ^ mask));
			index++;
		} while (index < chars.length);
		return new java.lang.String(chars).intern();
	}
}
