package unnamed;

/** The selection of a timeline. */
public class ViewHolder {
    public Element3 selectedEntry;
}
