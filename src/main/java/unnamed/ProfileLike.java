package unnamed;

/** A site profile. */
public interface ProfileLike {
}
