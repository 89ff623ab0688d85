package app.resource;

import java.util.List;
import java.util.Objects;

/** A resource key: a single value (e.g. a literal text), or a path of parts given as a list. */
public class Value {

    public final Object value;

    public Value(Object value) {
        this.value = value;
    }

    public static Value of(Object value) {
        return new Value(value);
    }

    public boolean isSingle() {
        return !(value instanceof List);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Value v && Objects.equals(value, v.value);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
