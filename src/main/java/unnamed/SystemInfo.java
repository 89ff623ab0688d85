package unnamed;

/** The system a document entry was made on. */
public record SystemInfo(String os, String java, String host) {

    public static SystemInfo current() {
        return new SystemInfo(System.getProperty("os.name"), System.getProperty("java.version"),
                Settings4.getInstance().getSiteName());
    }
}
