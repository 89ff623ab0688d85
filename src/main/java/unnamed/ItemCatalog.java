package unnamed;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/** The items of a report by category. */
public class ItemCatalog {
    private final Map<ItemCategory, List<Item4>> items = new EnumMap<>(ItemCategory.class);

    ItemCatalog(List<Item4> all) {
        for (Item4 i : all) {
            items.computeIfAbsent(i.getCategory(), c -> new ArrayList<>()).add(i);
        }
    }

    /** The items of the category in their order (empty for none). */
    public List<Item4> getItems(ItemCategory category) {
        return items.getOrDefault(category, List.of());
    }
}
