package unnamed;

import annotations.NonNull;

import java.util.Iterator;
import java.util.Map;
import java.util.function.Predicate;

public class ModeRule extends FilterRule {
	
	protected Isolation mode;
	protected float amount;
	
	/**
	 * Constructs this ModeRule for the passed node with its file suffix as scope,
	 * {@link Isolation#ISOLATE} as mode and an amount of 0.
	 * 
	 * @param node
	 * @see #ModeRule(CompositeNode, float)
	 * @see #ModeRule(CompositeNode, Isolation)
	 */
	public ModeRule(@NonNull CompositeNode node){
		this(node, node.getFileSuffix());
	}
	
	/**
	 * Constructs this ModeRule for the passed node with its file suffix as scope,
	 * the passed mode and an amount of 0.
	 * 
	 * @param node
	 * @param mode
	 * @see #ModeRule(CompositeNode, float)
	 * @see #ModeRule(CompositeNode)
	 */
	public ModeRule(@NonNull CompositeNode node, Isolation mode){
		this(node, node.getFileSuffix(), mode);
	}
	
	/**
	 * Constructs this ModeRule for the passed node with its file suffix as scope,
	 * {@link Isolation#ISOLATE} as mode and the given amount.
	 * 
	 * @param node
	 * @param amount
	 * @see #ModeRule(CompositeNode)
	 * @see #ModeRule(CompositeNode, Isolation)
	 */
	public ModeRule(@NonNull CompositeNode node, float amount){
		this(node, node.getFileSuffix(), Isolation.ISOLATE, amount);
	}

	/**
	 * Constructs this ModeRule with {@link Isolation#ISOLATE} as mode and an amount of 0.
	 * 
	 * @param node 
	 * @param scope
	 * @see #ModeRule(Selector, FileSuffix, Isolation)
	 */
	public ModeRule(@NonNull Selector node, @NonNull FileSuffix scope) {
		this(node, scope, Isolation.ISOLATE);
	}
	
	/**
	 * Constructs this ModeRule with the passed mode and an amount of 0.
	 * 
	 * @param target 
	 * @param scope
	 * @param mode
	 * @see #ModeRule(Selector, FileSuffix)
	 * @see Isolation
	 */
	public ModeRule(@NonNull Selector target, @NonNull FileSuffix scope, Isolation mode){
		this(target, scope, mode, 0F);
	}
	
	/**
	 * Constructs this ModeRule with the passed mode and amount.
	 * 
	 * @param target
	 * @param scope
	 * @param mode
	 * @param amount
	 * @see #ModeRule(Selector, FileSuffix, Isolation)
	 * @see #ModeRule(Selector, FileSuffix)
	 * @see Isolation
	 */
	public ModeRule(@NonNull Selector target, @NonNull FileSuffix scope, Isolation mode, float amount){
		super(target, scope);
		this.mode = mode;
		this.amount = amount;
	}

	public float getAmount() {
		return amount;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}
	
	public float getValue() {
		return amount;
	}

	@Override
	public boolean isCollapsible() {
		return mode == Isolation.ISOLATE;
	}
	
	/**
	 * Sets the mode of this rule.
	 *
	 * @param mode
	 * @see Isolation
	 */
	public void setMode(Isolation mode) {
		this.mode = mode;
	}

	public Isolation getMode() {
		return mode;
	}

	@Override
	public FilterRule withTarget(Selector target) {
		return new ModeRule(target, scope, mode, amount);
	}
	
	@Override
	public Predicate<Candidate> toPredicate() {
		Predicate<Candidate> base;
		if(amount == 0){
			base = super.toPredicate();
		} else base = new ScopeFilter(this);
		switch(getMode()){
		case EXCLUDE: return base.negate();
		case ISOLATE: return base;
		default: return null;
		}
	}

	@Override
	protected String toText(boolean bCreate) {
		int[] enumIds = ModeLookup.controlFlags();
		if(!(getTarget() instanceof CompositeNode)) return "";
		ConfigMap block = ModeLookup.getBlock((CompositeNode) getTarget(), getKey());
		if(!bCreate){
			amount = 0.3F;
			mode = Isolation.ISOLATE;
		}
		if(block != null || bCreate){
			if(bCreate){
				block= new ConfigMap();
				block.addEntry((Object) strings3[2], (Object) "");
				block.addEntry((Object) strings3[1], (Object) "");
			}
			Iterator<?> it = block.entries().iterator();
			boolean checkNext = enumIds != null;
			while(true) {
				if(checkNext && !it.hasNext()) break;
				checkNext = true;
				Map.Entry kv = (Map.Entry) it.next();
				String sKey = (String) kv.getKey();
				String sValue = (String) kv.getValue();
				String lowerKey = sKey.toLowerCase();
				if(lowerKey.equals(strings3[0])){
					if(!bCreate){
						mode = Isolation.values()[Integer.parseInt(sValue)];
						if(enumIds != null) continue;
					}
					kv.setValue(Integer.toString(mode.ordinal()));
					if(enumIds != null) continue;
				} else if(!lowerKey.equals(strings3[3])){
					continue;
				}
				if(!bCreate){
					amount = Float.parseFloat(sValue);
					if(enumIds != null) continue;
				}
				kv.setValue(Float.toString(amount));
			}
		}
		return Drawer.render(block);
	}

	@Override
	public String getKey() {
		return strings3[4];
	}

	@Override
	public String resolve(String value) {
		return mode.getLabel();
	}

	@Override
	public boolean check() {
		return mode != Isolation.NONE;
	}
	
	public Isolation getCurrentMode() {
		return mode;
	}

	@Override
	protected boolean copyFrom(FilterRule source){
		boolean encrypt = super.copyFrom(source);
		if(!encrypt) return false;
		if(source instanceof ModeRule){
			this.amount = ((ModeRule) source).amount;
			this.mode = ((ModeRule) source).mode;
			return true;
		}
		return false;
	}
	
	private static final String[] strings3;
	
	// Decodes the string constants of this class.
	static {
		String[] decoded = new String[5];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char partLength = '\b';
		int offset = -1;
		int key = 98;
		boolean secondPass = false;
		while(packedLength > 0){
			offset++;
			char[] chars = packed.substring(offset, offset + partLength).toCharArray();
			int pos = 0;
			boolean checkEnd = chars.length > 1;
			while(!checkEnd || pos < chars.length){
				int mask;
				switch(pos % 7){
				case 0: mask = 16; break;
				case 1: mask = 73; break;
				case 2: mask = 87; break;
				case 3: mask = 21; break;
				case 4: mask = 58; break;
				case 5: mask = 84; break;
				default: mask = 113; break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
				checkEnd = true;
			}
			decoded[count++] = new String(chars).intern();
			if((offset += partLength) < packedLength){
				partLength = packed.charAt(offset);
				continue;
			}
			if(secondPass){
				break;
			}
			packed = "";
			packedLength = packed.length();
			partLength = '\t';
			offset = -1;
			key = 4;
			secondPass = true;
		}
		strings3 = decoded;
	}
}
