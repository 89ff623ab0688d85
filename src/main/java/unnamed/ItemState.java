package unnamed;

/** How a scene item is shown: as is, under the mouse, selected, or with a selected vertex. */
public enum ItemState {
    UNSELECTED, HOVERED, SELECTED, SELECTED_VERTEX
}
