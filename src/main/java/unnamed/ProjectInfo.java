package unnamed;

/** The name and version of a workspace's project. */
public record ProjectInfo(String getPrefix, String getSuffix) {
}
