/*
 * Filter rule carrying one float value, zero unless given. toText finds or builds a ConfigMap
 * block for the composite target under this rule's key: when creating, it starts a fresh block and
 * writes the current value into the matching entry; otherwise it resets the value to 0.3 and then
 * parses the matching stored entry back into it. The block is rendered through Drawer.render.
 * withTarget and copyFrom carry the value along with the base state.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public class FloatRule extends FilterRule {
	
	protected float value;
	
	public FloatRule(Selector node, FileSuffix scope){
		this(node, scope, 0F);
	}
	
	public FloatRule(Selector node, FileSuffix scope, float value){
		super(node, scope);
		this.value = value;
	}

	@Override
	public FilterRule withTarget(Selector target) {
		// Keeps scope and value for the new target; enabled starts over at true through the
		// constructor.
		return new FloatRule(target, scope, value);
	}
	
	@Override
	protected String toText(boolean bCreate) {
		boolean flag = CollisionController.controlFlag();
		// Only composite targets have a stored block; other targets return without touching value.
		if(!(getTarget() instanceof CompositeNode)) return "";
		ConfigMap block = CollisionController.getBlock((CompositeNode) getTarget(), getKey());
		// The 0.3 fallback is set before parsing, so when there is no block, or no entry with the
		// key, value ends up as 0.3.
		if(!bCreate){
			 value = 0.3F;
		}
		if(block != null || bCreate){
			if(bCreate){
				block= new ConfigMap();
				block.addEntry((Object) strings2[2], (Object) "");
			}
			// Keys are lower-cased before comparison, so stored keys match regardless of their
			// case.
			Iterator<?> it = block.entries().iterator();
			boolean checkNext = !flag;
			while(true) {
				if(checkNext && !it.hasNext()) break;
				checkNext = true;
				Map.Entry kv = (Map.Entry) it.next();
				String sKey = (String) kv.getKey();
				String sValue = (String) kv.getValue();
				if(sKey.toLowerCase().equals(strings2[0])){
					if(!bCreate){
						// A malformed stored number makes Float.parseFloat throw
						// NumberFormatException, which escapes toText.
						value = Float.parseFloat(sValue);
						if(!flag) continue;
					}
					// When creating, the current value is written back as text, for example 1.5F
					// becomes "1.5".
					kv.setValue(Float.toString(value));
				}
			}
		}
		return Drawer.render(block);
	}

	@Override
	public String getKey() {
		return strings2[3];
	}

	@Override
	public String resolve(String attribute) {
		return strings2[1];
	}

	@Override
	public boolean check() {
		return true;
	}

	@Override
	protected boolean copyFrom(FilterRule source){
		// Succeeds only if the base check passes and the source is also a FloatRule; a false
		// result may still leave enabled already copied by the base class.
		boolean encrypt = super.copyFrom(source);
		if(!encrypt) return false;
		if(source instanceof FloatRule){
			this.value = ((FloatRule) source).value;
			return true;
		}
		return false;
	}
	
	private static final String[] strings2;
	
	// Decodes the string constants of this class.
	static {
		String[] decoded = new String[4];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char partLength = '\t';
		int offset = -1;
		// Uses the same cycling XOR scheme as FilterRule but over two packed texts in turn, each
		// with its own key; the second pass ends the loop.
		int key = 82;
		boolean secondPass = false;
		while(packedLength > 0){
			offset++;
			char[] chars = packed.substring(offset, offset + partLength).toCharArray();
			int pos = 0;
			boolean checkEnd = chars.length > 1;
			while(!checkEnd || pos < chars.length){
				int mask;
				switch(pos % 7){
				case 0: mask = 42; break;
				case 1: mask = 53; break;
				case 2: mask = 25; break;
				case 3: mask = 123; break;
				case 4: mask = 93; break;
				case 5: mask = 43; break;
				default: mask = 119; break;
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
			key = 71;
			secondPass = true;
		}
		strings2 = decoded;
	}
}
