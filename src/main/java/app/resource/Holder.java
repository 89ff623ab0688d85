package app.resource;

/** Something that holds a value of type T (a resource holds its text). */
public interface Holder<T> {
}
