package unnamed;

import java.awt.Component;

/** A view of a page: its model and the component that shows it. */
public interface DocumentView {
    DocumentModel getContent();

    Component getDisplayComponent();
}
