package unnamed;

import java.nio.file.Path;

/** The end of a document entry's editing: the entry is completed and its file written. */
public final class EndProcess {
    private EndProcess() {
    }

    /**
     * Gives document the version and workflow status and saves it in folder (see Application2.saveDocument): at
     * once if waitForTask, else in the background. The result is the document's id.
     */
    public static String run(FileEntryDialog dialog, Amount source, Settings4 settings, AppBase app, String name,
            Path folder, String version, String language, String notes, Document3 document, boolean waitForTask,
            String status) {
        document.setVersion(version);
        document.setNotes(notes);
        document.put("workflow", status);
        Runnable save = () -> Application2.getInstance().saveDocument(document);
        if (waitForTask)
            save.run();
        else
            new Thread(save, "save " + name).start();
        return document.getId();
    }
}
