/*
 * Describes one item by category, hidden flag, key, count and named event listeners.
 */
package unnamed;

import java.util.EventListener;
import java.util.Map;

public interface Item4 {

  ItemCategory getCategory();

  boolean isHidden();

  String getKey();

  int getCount();

  Map<String, EventListener> getListeners();

}
