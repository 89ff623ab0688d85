package unnamed;

/** A reference from a document to an entity. */
public class ItemRef {

    private final Entity entity;

    public ItemRef(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }
}
