package unnamed;

/** The hidden root of a tree table. */
public class RootNode2 {
    @Override
    public String toString() {
        return "";
    }
}
