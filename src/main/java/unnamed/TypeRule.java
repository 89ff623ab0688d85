/*
 * Filter rule that holds a Target type, which can be saved to and restored from a data stream as
 * the enum ordinal. Its predicate is the target's negation, and check holds only when the
 * PatchManager's current model has the same type and that type is not NONE. resolve turns a
 * textual provider index into the type that provider gives this rule. The apply override does
 * nothing, so this rule never writes attributes to a node.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.function.Predicate;

public class TypeRule extends FilterRule {
	
	protected Target type = Target.AS_IS;
	
	public TypeRule(TypeRule type){
		// Copy constructor: shares target and scope and takes over the type, while enabled starts
		// again at true.
		this(type.getTarget(), type.getScope(), type.type);
	}
	
	public TypeRule(Selector source, FileSuffix scope, Target type){
		super(source, scope);
		this.type = type;
	}
	
	public TypeRule(Selector source, FileSuffix scope, DataInputStream input) throws IOException{
		super(source, scope);
		// The stream must be positioned at an int written by writeTo.
		readFrom(input);
	}

	@Override
	public FilterRule withTarget(Selector node) {
		return new TypeRule(node, scope, type);
	}
	
	public void readFrom(DataInputStream input) throws IOException{
		// An ordinal outside Target's range throws ArrayIndexOutOfBoundsException.
		type = Target.values()[input.readInt()];
	}
	
	public void writeTo(DataOutputStream output) throws IOException{
		// Because the ordinal is stored, reordering Target's constants changes how saved data
		// reads back.
		output.writeInt(getType().ordinal());
	}

	@Override
	protected String toText(boolean bCreate) {
		return " ";
	}

	@Override
	public String getKey() {
		return label;
	}

	public Target getType() {
		return type;
	}
	
	public void setType(Target type) {
		this.type = type;
	}

	@Override
	public Predicate<Candidate> toPredicate() {
		// Negated, so a candidate passes only when the target rejects it.
		return super.toPredicate().negate();
	}

	@Override
	public String resolve(String value) {
		// Non-numeric input makes parseInt throw NumberFormatException.
		int index = Integer.parseInt(value);
		Target type = typeAt(index);
		return type.toString();
	}
	
	public Target typeAt(int index){
		PatchManager settings = PatchManager.getInstance();
		// Indexes outside the provider list, such as -1 or the list size, give Target.NONE.
		if(index < 0 || index >= settings.getProviders().size()) return Target.NONE;
		return settings.getProviders().get(index).typeFor(this);
	}

	@Override
	public void apply(boolean create, boolean config) {
	}

	@Override
	public boolean check() {
		PatchManager settings = PatchManager.getInstance();
		// A NONE type never passes, even when the current model's target is also NONE.
		return settings.getCurrentModel().getTarget() == getType() && getType() != Target.NONE;
	}

	@Override
	protected boolean copyFrom(FilterRule source){
		boolean encrypt = super.copyFrom(source);
		if(!encrypt) return false;
		if(source instanceof TypeRule){
			this.type = ((TypeRule) source).type;
			return true;
		}
		return false;
	}
	
	private static final String label;
	
	// Decodes the string constant of this class.
	static {
		char[] chars = "".toCharArray();
		int pos = 0;
		boolean checkEnd = chars.length > 1;
		// The length check keeps empty input from touching index 0, which the first pass would
		// otherwise do unconditionally.
		while(chars.length > 0 && (!checkEnd || pos < chars.length)){
			int mask;
			switch(pos % 7){
			case 0: mask = 65; break;
			case 1: mask = 120; break;
			case 2: mask = 89; break;
			case 3: mask = 58; break;
			case 4: mask = 11; break;
			case 5: mask = 110; break;
			default: mask = 73; break;
			}
			chars[pos] = (char) (chars[pos] ^ (73 ^ mask));
			pos++;
			checkEnd = true;
		}
		label = new String(chars).intern();
	}
}
