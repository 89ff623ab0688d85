package app.resource;

/** Where a resource's data is kept. */
public enum StorageType {
    RAM, DISK
}
