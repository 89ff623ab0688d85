/*
 * Abstract base for filter rules that tie a non-null Selector target to a FileSuffix scope, with
 * an enabled flag. The three matching queries delegate to the target after merging the rule's
 * scope with the caller's hint. Subclasses supply a key and a text form through toText, which
 * apply stores as an attribute on the target when it is a CompositeNode. copyFrom moves state only
 * between rules that share the very same target and scope instances, and subclasses build on its
 * result.
 */
package unnamed;

import annotations.NonNull;

import java.util.Objects;
import java.util.function.Predicate;

public abstract class FilterRule {

	public Selector getTarget() {
		return target;
	}

	public void setEnabled(boolean value) {
		enabled = value;
	}

	public boolean isEnabled() {
		return enabled;
	}
	
	public abstract boolean check();

	public abstract FilterRule withTarget(Selector target);
	
	@NonNull
	public FileSuffix getScope() {
		return scope;
	}
	
	protected abstract String toText(boolean asConfig);

	protected abstract String getKey();

	/**
	 * Stores this rule under {@link #getKey()} in the target node, if the target is a {@link CompositeNode}.
	 * 
	 * @param newNode 
	 * @param asConfig
	 */
	public void apply(boolean newNode, boolean asConfig) {
		String flag = Session.controlFlag();
		CompositeNode node = getNode();
		// Targets that are not a CompositeNode have nowhere to store the attribute, so nothing
		// happens.
		if(node == null) return;
		String value;
		// A new node gets the text from toText(true) stored first; an existing one only has its
		// attribute under the same key refreshed.
		if(newNode){
			value = toText(newNode);
			node.putAttribute(getKey(), value, asConfig);
			// With a null control flag the freshly stored attribute is not refreshed a second
			// time.
			if(flag == null) return;
		}
		node.updateAttribute(getKey(), asConfig);
	}
	
	public int count() {
		CompositeNode node = getNode();
		// Non-composite targets count as zero items.
		if(node == null) return 0;
		return ((CompositeNode) getTarget()).getItemCount();
	}
	
	public abstract Object resolve(String value);
	
	/**
	 * Returns whether this rule still applies when its enclosing section is collapsed.
	 */
	public boolean isCollapsible(){
		return false;
	}
	
	/**
	 * The rule's own scope is combined with the caller's hint before the target tests the
	 * transform; accepts and matchesPoint follow the same pattern.
	 */
	public boolean matches(Transform3 transform, FileSuffix hint) {
		if(target == null) return false;
		else return target.matches(transform, AppContext2.merge(getScope(), hint));
	}
	
	public boolean accepts(Transform3 transform, FileSuffix hint) {
		if(target == null) return false;
		else return target.accepts(transform, AppContext2.merge(getScope(), hint));
	}
	
	public boolean matchesPoint(double x, double y, double z, FileSuffix hint) {
		if(target == null) return false;
		else return target.containsPoint(x, y, z, AppContext2.merge(getScope(), hint));
	}
	
	/**
	 * Returns a predicate that checks whether a candidate meets this rule.
	 */
	public Predicate<Candidate> toPredicate(){
		// The target itself serves as the predicate, so a candidate passes exactly when the
		// selector accepts it.
		return target;
	}

	/**
	 * Set to true by the constructor and carried over by copyFrom.
	 */
	protected boolean enabled;
	
	@NonNull
	protected final Selector target;
	
	@NonNull
	protected final FileSuffix scope;
	
	/**
	 * Filled once by the static initializer; slot 1 and slot 0 serve as the null-check messages
	 * for target and scope.
	 */
	private static final String[] strings;
	
	// Decodes the string constants of this class.
	static {
		String[] decoded = new String[2];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char partLength = ' ';
		int offset = -1;
		while(packedLength > 0){
			offset++;
			char[] chars = packed.substring(offset, offset + partLength).toCharArray();
			int pos = 0;
			boolean checkEnd = chars.length > 1;
			while(!checkEnd || pos < chars.length){
				int mask;
				switch(pos % 7){
				case 0: mask = 34; break;
				case 1: mask = 54; break;
				case 2: mask = 16; break;
				case 3: mask = 70; break;
				case 4: mask = 9; break;
				case 5: mask = 76; break;
				default: mask = 13; break;
				}
				chars[pos] = (char) (chars[pos] ^ (34 ^ mask));
				pos++;
				checkEnd = true;
			}
			decoded[count++] = new String(chars).intern();
			if((offset += partLength) < packedLength){
				partLength = packed.charAt(offset);
				continue;
			}
			break;
		}
		strings = decoded;
	}
	
	protected FilterRule(@NonNull Selector target, @NonNull FileSuffix scope){
		// requireNonNull throws NullPointerException on null, so target and scope are non-null
		// once construction completes.
		this.target = Objects.requireNonNull(target, strings[1]);
		this.scope = Objects.requireNonNull(scope, strings[0]);
		enabled = true;
	}
	
	protected boolean copyFrom(FilterRule source){
		// Identity comparison: equal but distinct target or scope objects still fail, and a false
		// result tells subclass overrides to stop.
		if(this.target != source.target || this.scope != source.scope) return false;
		this.enabled = source.enabled;
		return true;
	}
	
	/**
	 * Returns the target as a {@link CompositeNode}, or null if it is none.
	 */
	@Deprecated
	public CompositeNode getNode(){
		if(!(target instanceof CompositeNode)) return null;
		return (CompositeNode) target;
	}
	
}
