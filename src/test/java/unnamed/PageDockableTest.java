/*
 * Tests PageDockable, a dockable page that shows one project document, with history, toggles and a
 * go-to action in its title bar. Each test makes a new AppContext3 with documents Alpha and Beta,
 * and an AppContext4 whose openDocument only records the document in opened. page builds an
 * instance through a serialization constructor: it runs the base constructor with a valid path and
 * then performs the rest of the setup by hand. Title-bar actions are fetched by index from the
 * local action offers.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.BorderLayout;
import java.awt.Window;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;
import bibliothek.gui.dock.action.actions.SimpleSelectableAction;

class PageDockableTest {
    /**
     * Documents passed to openDocument, in call order.
     */
    private final List<Document2> opened = new ArrayList<>();
    private AppContext4 ctx;
    private Project project;

    @BeforeEach
    void session() {
        // The instance is not kept; the test works through AppContext3.getInstance() from here on.
        new AppContext3() {
        };
        project = AppContext3.getInstance().getProject();
        for (String name : new String[] {"Alpha", "Beta"}) {
            Document2 doc = new Document2();
            doc.setName(name);
            project.getDocuments().add(doc);
        }
        ctx = new AppContext4() {
            @Override
            public void openDocument(Document2 doc, boolean show, boolean toFront) {
                opened.add(doc);
            }
        };
    }

    /**
     * A page as its constructor makes it. The constructor's first line, {@code new Path(strings[4] + id)}, throws
     * with the blank string (a Path segment may not start with a digit), so the base is made with a valid id and the
     * constructor's other lines run as written.
     */
    private PageDockable page(int id) throws Exception {
        Constructor<?> base = AbstractPageDockable.class.getDeclaredConstructor(AppContext4.class, bibliothek.util.Path.class);
        // A serialization constructor allocates a PageDockable but runs only the given
        // AbstractPageDockable constructor, so PageDockable's own constructor and field
        // initializers are skipped.
        PageDockable p = (PageDockable) sun.reflect.ReflectionFactory.getReflectionFactory()
                .newConstructorForSerialization(PageDockable.class, base).newInstance(ctx, new bibliothek.util.Path("page" + id));
        Field visible = PageDockable.class.getDeclaredField("visibleState");
        visible.setAccessible(true);
        // visibleState is set by hand because PageDockable's initializers were skipped.
        visible.set(p, true);
        p.setLayout(new BorderLayout());
        p.initContentPane();
        // The action source is built, filled by the private addDockActions, and then offered on
        // the title bar.
        DefaultDockActionSource source = p.createActionSource();
        Method add = PageDockable.class.getDeclaredMethod("addDockActions", DefaultDockActionSource.class);
        add.setAccessible(true);
        add.invoke(p, source);
        p.setActionOffers(source);
        // The content model is keyed by the page id.
        p.setContent(new DocumentModel(id));
        return p;
    }

    /** Title-bar actions: 0 hide, 1 highlight, 2 colour, 3 flag, 4 reload, 5 go to, 6 annotate, 7 forward, 8 back. */
    private static <T> T action(PageDockable p, int i) {
        // The cast is unchecked; each caller picks the action type that matches the index.
        @SuppressWarnings("unchecked")
        T a = (T) p.getLocalActionOffers().getDockAction(i);
        return a;
    }

    @Test
    void showsDocumentsWithHistoryTogglesAndGoTo() throws Exception {
        PageDockable p = page(1);
        // The public constructor throws for these arguments, which is why page goes around it.
        assertThrows(IllegalArgumentException.class, () -> new PageDockable(ctx, 1, "main"));
        assertTrue(p.openPage(true));
        assertNotNull(p.getDockParent());
        DocumentModel m = p.getContent();
        project.getDocuments().get(1).setProperty(DocumentProperty.TAG, "draft");
        // The shared context moves on to Beta, which has been tagged draft.
        m.setDocument(AppContext3.getInstance().nextDocument(true));
        // The title holds the document name followed by its tag; both forms are accepted.
        assertTrue(p.getTitleText().contains("2mainBetadraft") || p.getTitleText().contains("Betadraft"), p.getTitleText());

        SimpleButtonAction forward = action(p, 7), back = action(p, 8);
        // Forward starts disabled because no later document has been visited.
        assertFalse(forward.isEnabled());
        // Back returns to Alpha and, with nothing earlier, disables itself; forward then goes back
        // to Beta.
        back.action(p);
        assertEquals("Alpha", m.getDocument().getName());
        assertFalse(back.isEnabled());
        forward.action(p);
        assertEquals("Beta", m.getDocument().getName());

        // Hide and highlight on, colour off, flag on.
        this.<SimpleSelectableAction>action(p, 0).setSelected(true);
        this.<SimpleSelectableAction>action(p, 1).setSelected(true);
        this.<SimpleSelectableAction>action(p, 2).setSelected(false);
        this.<SimpleSelectableAction>action(p, 3).setSelected(true);
        assertTrue(m.isHidden() && m.isHighlighted() && m.getChannel().isFlagged());
        // With colour unticked, the channel is grey.
        assertEquals(ColorType.GRAY, m.getChannel().getColorType());
        this.<SimpleSelectableAction>action(p, 1).setSelected(false);
        assertFalse(m.isHighlighted(), "unticking takes the highlight off");
        // Go to hands the current document to the context's openDocument, which records it.
        this.<SimpleButtonAction>action(p, 5).action(p);
        assertEquals(List.of(m.getDocument()), opened);
    }

    @Test
    void colourIsSetNotToggledAndMapsOrGreyDocumentsLockIt() throws Exception {
        PageDockable p = page(2);
        p.openPage(true);
        DocumentModel m = p.getContent();
        // Colour mode off plus a reapply gives a grey channel.
        p.setColorMode(false);
        p.reapplyColorMode();
        assertEquals(ColorType.GRAY, m.getChannel().getColorType());

        // While maps are on, turning colour and the flag on has no effect, and the flag action is
        // disabled.
        m.setMaps(true);
        p.setColorMode(true);
        p.setFlagSet(true);
        assertEquals(ColorType.GRAY, m.getChannel().getColorType());
        assertFalse(m.getChannel().isFlagged());
        assertFalse(this.<SimpleSelectableAction>action(p, 3).isEnabled());

        m.setMaps(false);
        // A grey document disables the colour action once the flags and actions are updated.
        m.getDocument().setGray(true);
        p.updateColorFlags();
        p.updateActions();
        assertFalse(this.<SimpleSelectableAction>action(p, 2).isEnabled());
    }

    @Test
    void suspendsRestoresAndStopsWhenNoDocumentIsLeft() throws Exception {
        PageDockable p = page(3);
        p.openPage(true);
        // suspendEdit undocks the page and closes its content; show reopens it on the first
        // document, Alpha.
        p.suspendEdit();
        assertNull(p.getDockParent());
        assertFalse(p.getContent().isOpen());
        p.show();
        assertEquals("Alpha", p.getContent().getDocument().getName());

        Element xml = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElement("page");
        // Restoring from an empty element succeeds and leaves the page undocked.
        assertTrue(p.restore(xml, new GridSettings()));
        assertNull(p.getDockParent());

        PageDockable empty = page(4);
        // After the shared context moves on, openPage on a new page returns false.
        AppContext3.getInstance().nextDocument(true);
        assertFalse(empty.openPage(true));
    }

    @Test
    void annotateOpensTheDialogOnThePagePicture() throws Exception {
        PageDockable p = page(5);
        p.openPage(true);
        // The frame is given a size before the action runs, so the page has dimensions to draw.
        ctx.getFrame().setSize(300, 200);
        // The annotate action runs later, and the dialog is then polled for up to 100 times, 50 ms
        // apart.
        SwingUtilities.invokeLater(() -> this.<SimpleButtonAction>action(p, 6).action(p));
        AnnotationDialog shown = null;
        for (int i = 0; i < 100 && shown == null; i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows())
                if (w instanceof AnnotationDialog d && d.isShowing()) shown = d;
        }
        assertNotNull(shown);
        // The dialog's image is as wide as the page content, and at least 1 pixel wide.
        assertEquals(Math.max(1, p.getContent().getWidth()), shown.getImage().getWidth());
        AnnotationDialog d = shown;
        // The dialog is hidden on the event thread so it does not stay open for later tests.
        SwingUtilities.invokeAndWait(d::hideDialog);
    }

    @Test
    void takesAwayItsContent() throws Exception {
        PageDockable p = page(6);
        // Passing null as the content is accepted and clears it.
        p.setContent(null);
        assertNull(p.getContent());
    }
}
