/*
 * Checks PageViewer's toolbar on the event thread. The layout buttons set the mode, pane and
 * offset, the rotate button turns the view, and the page buttons move the page index within the
 * feature's pages. Print stays visible but is disabled for a feature that cannot print. feature
 * builds a QuadPanel with the given number of image pages, and button picks a button from one of
 * the toolbar's inner groups.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ViewToolBarTest {
    private static BaseFeature feature(int pages) {
        QuadPanel f = new QuadPanel() {
            @Override
            public String getTypeName() {
                return "quad";
            }
        };
        for (int i = 0; i < pages; i++)
            f.images.add(new ImageLayer("p" + i, 1, null));
        return f;
    }

    private static AbstractButton button(JToolBar bar, int group, int i) {
        // group picks a nested toolbar in the bar, and i picks a button inside it.
        return (AbstractButton) ((JToolBar) bar.getComponent(group)).getComponent(i);
    }

    @Test
    void buttonsLayOutTheViewAndTurnPages() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // The first feature has 2 pages and the second has none.
            PageViewer v = new PageViewer(List.of(feature(2), feature(0)));
            JToolBar bar = v.toolBar.getToolBar();
            AbstractButton split = button(bar, 0, 1), right = button(bar, 0, 3), next = button(bar, 2, 3),
                    prev = button(bar, 2, 1), rotate = button(bar, 0, 8);
            assertTrue(next.isVisible() && prev.isEnabled(), "pageable feature with pages");
            split.doClick();
            assertEquals(List.of(1, 2), List.of(v.getMode(), v.getPane()));
            right.doClick();
            assertEquals(List.of(2, 1), List.of(v.getMode(), v.getOffset()));
            rotate.doClick();
            rotate.doClick();
            // Two clicks giving 180 means each rotate click adds 90 degrees.
            assertEquals(180, v.rotation);
            prev.doClick();
            // The index stays at 0 when prev is pressed on the first page.
            assertEquals(0, v.index, "no page before the first");
            next.doClick();
            next.doClick();
            // From page 0, two presses of next reach page 1 and stop, since there are only 2
            // pages.
            assertEquals(1, v.index, "no page after the last");
            assertFalse(next.isVisible(), "a feature without pages hides the page buttons");
        });
    }

    @Test
    void printIsOffForAFeatureThatCannotPrint() throws Exception {
        // canPrint returning false is what should disable the print button.
        QuadPanel f = new QuadPanel() {
            @Override
            public String getTypeName() {
                return "quad";
            }

            @Override
            public boolean canPrint() {
                return false;
            }
        };
        f.images.add(new ImageLayer("p0", 1, null));
        SwingUtilities.invokeAndWait(() -> {
            AbstractButton print = button(new PageViewer(List.of(f)).toolBar.getToolBar(), 2, 5);
            assertTrue(print.isVisible());
            assertFalse(print.isEnabled());
        });
    }
}
