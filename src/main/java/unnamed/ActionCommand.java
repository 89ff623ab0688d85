/*
 * Declares what a notification card offers: an index, a message type, a title and message, and
 * string items added or removed one at a time or from arrays. It also gives a main button, its
 * view for a display mode, detaching and details.
 */
package unnamed;

import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

/** A notification card: its title, message, items and buttons. */
public interface ActionCommand {
    void setIndex(int i);

    int getIndex();

    MessageType getMessageType();

    void setMessage(String message);

    void setTitle(String title);

    String getTitle();

    JPanel applyDisplayMode(DisplayMode mode);

    void refreshView();

    AbstractButton getMainButton();

    List<String> getItems();

    void addItem(String item);

    void addItems(String[] values);

    void removeItem(String item);

    void removeItems(String[] values);

    void setLabels(String messageText, String actionButtonText);

    void detach();

    Controller getDetails();
}
