package unnamed;

/** Moves document entries through their validation: a saved one waits, a finished one is done. */
public class FileValidationHandler {

    public void documentSaved(Document3 document) {
        document.setState(DocumentState.PENDING);
    }

    public void documentFinished(Document3 document) {
        document.setState(DocumentState.FINISHED);
    }
}
