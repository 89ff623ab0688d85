package unnamed;

/** The weight of a message shown to the user. */
public enum LogLevel {
    ERROR, WARNING, QUESTION
}
