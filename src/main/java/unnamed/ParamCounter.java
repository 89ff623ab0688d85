package unnamed;

/** Holds a set of bit flags; {@link FlagSet} members add their bit to it. */
public class ParamCounter {

	private int flags;

	public int getFlags() {
		return flags;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}
}
