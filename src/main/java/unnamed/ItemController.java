package unnamed;

/** Carries out the item commands of the item menu. */
public interface ItemController {

    void activate(Item item);

    void deactivate(Item item);

    void setIsolation(Isolation isolation, Item item);
}
