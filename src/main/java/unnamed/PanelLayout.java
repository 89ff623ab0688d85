package unnamed;

import java.awt.FlowLayout;

/** Lays tool buttons out in rows from the leading edge, gap pixels apart. */
public class PanelLayout extends FlowLayout {
    private static final long serialVersionUID = 1L;

    public PanelLayout(int gap) {
        super(LEADING, gap, gap);
    }
}
