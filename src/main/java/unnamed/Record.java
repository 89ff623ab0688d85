package unnamed;

/** The stored record a measurement belongs to. */
public class Record {
}
