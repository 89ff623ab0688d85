package unnamed;

/** Starts the table demo: opens its window. */
class GarbageCollectTask implements Runnable {
    public void run() {
        TableDemo.showWindow();
    }
}
