/*
 * Tree node that wraps one Layer (null for the root), a lazily created ordered child list, a
 * parent link and the owning TreeModel. Property reads go to the wrapped layer, either through
 * ExpressionEvaluator or ExpressionUtils. addItem and addChild build the structure, findNode
 * searches by reference, and removeItem unlinks a found node with its subtree. export recursively
 * turns the node, its layer's entries and its children into ModelBuilders, logging failures with
 * messages from the static keys table.
 */
package unnamed;

import annotations.Translated;

import java.util.ArrayList;

/* 一个复合对象，既可表示属性集合，也可表示自定义节点。
   可表示组件，内部可以包含多个子节点，实现复合功能 */
public class TreeNode2 implements Exportable {

	private Layer item = null;
	private TreeModel model;

	// 根节点的parent=null
	private TreeNode2 parent = null;
	/**
	 * Stays null until the first addChild; isLeaf and findNode treat null and empty alike.
	 */
	private java.util.ArrayList<TreeNode2> children = null;

	public TreeModel getModel() {
		return model;
	}

	public ArrayList<PointEntry> getEntries() {

		return item != null ? item.getEntries() : null;
	}

	/**
	 * Without an item the result is null. For an evaluator, the key is passed as one-character
	 * strings, so "ab" becomes ["a", "b"].
	 */
	@Translated
	public Object getProperty(String key) {
		if (item == null)
			return null;

		if (item instanceof ExpressionEvaluator)
			return ((ExpressionEvaluator) item).evaluate(keys[2], key.split(""));
		return ExpressionUtils.evaluate(key, item);
	}

	/**
	 * A missing property becomes an empty string, so callers never get null here.
	 */
	@Translated
	public Object getPropertyText(String key) {
		Object p = getProperty(key);
		if (p == null)
			return new String("");
		else
			return p.toString();
	}

	// 是否是叶子节点
	public boolean isLeaf() {
		if (children != null && children.size() > 0)
			return false;
		return true;
	}

	public TreeNode2 getParent() {
		return parent;
	}

	public ArrayList<TreeNode2> getChildren() {
		return this.children;
	}

	public void setItem(Layer a) {
		this.item = a;
	}

	public void setParent(TreeNode2 c) {
		this.parent = c;
	}

	public Layer getItem() {
		return this.item;
	}

	public TreeNode2(TreeModel model) {
		this.item = null;
		this.children = null;
		this.parent = null;
		this.model = model;
	}

	/**
	 * No duplicate check: the same layer may appear in two nodes, and findNode then returns the
	 * first one it reaches.
	 */
	public void addItem(Layer node) {
		// 立即创建子节点
		TreeNode2 c = new TreeNode2(this.model);

		c.setItem(node);

		this.addChild(c);
	}

	/**
	 * Sets the parent link but does not detach the child from any earlier parent.
	 */
	public void addChild(TreeNode2 c) {
		if (this.children == null)
			this.children = new ArrayList<TreeNode2>();

		this.children.add(c);
		c.setParent(this);
	}

	// 向下递归式查找节点
	public TreeNode2 findNode(Layer info) {
		// Compares by reference. All direct children are checked first, then each child's subtree
		// in list order; this node itself is never matched.
		if (children == null)
			return null;

		for (TreeNode2 c : children) {
			if (c.getItem() == info)
				return c;
		}
		// 向下继续查找
		for (TreeNode2 c : children) {

			TreeNode2 a = c.findNode(info);
			if (a != null)
				return a;
		}
		return null;
	}

	/**
	 * The found node leaves its parent's list along with its whole subtree, but keeps its own
	 * parent link.
	 */
	public void removeItem(Layer i) {
		if (children == null)
			return;

		TreeNode2 n = this.findNode(i);
		if (n != null) {
			TreeNode2 parent = n.getParent();
			if (parent != null && parent.getChildren() != null) {
				parent.getChildren().remove(n);
			}
		}
	}

	// 递归式导出
	@Override
	@SuppressWarnings("rawtypes")
	public ModelBuilder export(boolean isRoot) {
		// The node's Collector is attached first, then each entry export, then each child export;
		// a failing entry or child is logged and skipped so the rest still export.
		ModelBuilder a = new ModelBuilder();

		// 传递节点自身，而不是item
		Collector p = new Collector(this);

		a.attach(p);

		ArrayList<PointEntry> props = item != null ? item.getEntries() : null;

		if (props != null) {
			for (Exportable s : props) {
				try {
					a.add(s.export(false));
				} catch (Exception e) {
					// Entry failures use keys[0]; child failures below use keys[1].
					String err = keys[0];
					Log.logger.error(err);
					Log.logger.error(Log.getStackTrace(e));
				}
			}
		}

		if (children != null) {
			for (Exportable n : this.children) {
				try {
					a.add(n.export(false));
				} catch (Exception e) {
					String err = keys[1];
					Log.logger.error(err);
					Log.logger.error(Log.getStackTrace(e));
				}
			}
		}

		if (isRoot) {
			a.finish();
		}
		return a;
	}

	private static final String[] keys;

	// 解码消息表
	static {
		// Same chunk scheme as the key table in TreeModel, but with one packed string and a fixed
		// value combined with the masks.
		String[] decoded = new String[3];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\'';
		int pos = -1;
		while (packedLength > 0) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int n = 0;
			do {
				int mask;
				switch (n % 7) {
				case 0:
					mask = 92;
					break;
				case 1:
					mask = 96;
					break;
				case 2:
					mask = 58;
					break;
				case 3:
					mask = 54;
					break;
				case 4:
					mask = 85;
					break;
				case 5:
					mask = 3;
					break;
				default:
					mask = 114;
					break;
				}
				chars[n] = (char) (chars[n] ^ (120 ^ mask));
				n++;
			} while (n < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			// There is no second part, so decoding ends when the packed string runs out.
			break;
		}
		keys = decoded;
	}
}
