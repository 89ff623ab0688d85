package app.resource;

/** Listens to a source of T; asked whether what it needs from the source is available. */
public interface Listener<T> {

    boolean isAvailable(Holder<? extends T> holder);

    /** A listener that only holds token (e.g. a lock that keeps a source registered); always available. */
    static <T> Listener<T> of(Object token) {
        return holder -> token != null;
    }
}
