package unnamed;

/** Where an item of a profile comes from: the user, or the profile itself. */
public enum ItemType {
    USER_DEFINED, BUILT_IN
}
