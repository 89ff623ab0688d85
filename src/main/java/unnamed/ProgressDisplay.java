package unnamed;

/** Shows the progress of a long build. */
public interface ProgressDisplay {
}
