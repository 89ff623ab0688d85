package unnamed;

import java.awt.LayoutManager;

import net.miginfocom.swing.MigLayout;

/** The layout, column and row constraints of a MigLayout. */
public class LayoutSpec {
    protected String layout = "", columns = "", rows = "";
    private boolean fill;

    public LayoutSpec(String layout, String columns, String rows) {
        this.layout = layout;
        this.columns = columns;
        this.rows = rows;
    }

    /** With the flag set, the grid fills all the space of its container. */
    public void setFlag(boolean fill) {
        this.fill = fill;
    }

    public LayoutManager createLayout() {
        MigLayout m = new MigLayout(layout, columns, rows);
        if (fill) {
            m.setLayoutConstraints(net.miginfocom.layout.ConstraintParser.parseLayoutConstraint(layout).fill());
        }
        return m;
    }

    /** Empty constraints, to be set with layout, columns and rows. */
    public LayoutSpec() {
    }

    public LayoutSpec layout(String layout) {
        this.layout = layout;
        return this;
    }

    public LayoutSpec columns(String columns) {
        this.columns = columns;
        return this;
    }

    public LayoutSpec rows(String rows) {
        this.rows = rows;
        return this;
    }

    public LayoutManager build() {
        return createLayout();
    }

    /** How a component laid out with this spec is placed in its container. */
    String constraints = "";

    public LayoutSpec constraints(String constraints) {
        this.constraints = constraints;
        return this;
    }
}
