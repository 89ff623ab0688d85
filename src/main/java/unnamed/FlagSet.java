package unnamed;

interface FlagSet {
	int ordinal();
    default int flagBit()
    {
        return 1 << this.ordinal();
    }

    default boolean isSet(int mask)
    {
        var bit = flagBit();
        return (mask & bit) == bit;
    }

    default void addTo(ParamCounter counter)
    {
        counter.setFlags(counter.getFlags() | flagBit());
    }
}
