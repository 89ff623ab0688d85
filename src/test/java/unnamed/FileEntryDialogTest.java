/*
 * Drives FileEntryDialog as a user would. Each dialog is shown modally from the event thread while
 * the test thread waits for it to appear. The test then sets text fields and clicks private
 * buttons through onEdt, and reads the properties file written for the entry. A Swing timer
 * answers every JOptionPane with the value in answer and records its message type in asked. setUp
 * points the shared Settings4 at a temporary folder, opens a project and starts the timer;
 * tearDown stops it and restores the previous home.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileEntryDialogTest {
    @TempDir
    Path dir;
    /**
     * The home before the test, put back in tearDown because Settings4 is a shared instance.
     */
    Path home;
    Settings4 s = Settings4.getInstance();
    AppBase app;
    /** The message types of the option panes answered, each with the option given. */
    final List<Integer> asked = new ArrayList<>();
    /**
     * The option the timer gives; until a test sets it, the default 0 is the value of YES_OPTION
     * and OK_OPTION.
     */
    int answer;
    /**
     * Every 100 ms scans all windows for a showing dialog whose first content component is an
     * option pane.
     */
    Timer answering = new Timer(100, e -> {
        for (Window w : Window.getWindows())
            if (w instanceof JDialog d && d.isShowing() && d.getContentPane().getComponent(0) instanceof JOptionPane p)
                // answered after the pane's own "shown" event (queued by show(), it resets the value)
                SwingUtilities.invokeLater(() -> {
                    // Rechecked on the later event because the pane may have closed or been
                    // answered meanwhile; this keeps one pane from being answered and recorded
                    // twice.
                    if (d.isShowing() && p.getValue() == JOptionPane.UNINITIALIZED_VALUE) {
                        asked.add(p.getMessageType());
                        p.setValue(answer);
                    }
                });
    });

    @BeforeEach
    void setUp() throws Exception {
        org.junit.jupiter.api.Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        // Kept before switching so tearDown can restore it.
        home = s.getHome();
        s.setHome(dir.resolve("settings").toString());
        app = new AppBase();
        new MainWindow(new JFrame());
        // The project folder is created first so loadFile is given a folder that exists.
        app.loadFile(Files.createDirectories(dir.resolve("project")));
        answering.start();
    }

    @AfterEach
    void tearDown() {
        answering.stop();
        s.setHome(home.toString());
    }

    /**
     * A minimal Amount whose key and label are both the given text, from which the dialog proposes
     * a name.
     */
    static Amount source(String label) {
        return new Amount() {
            public Key getKey() {
                return new Key(label);
            }

            public String getLabel() {
                return label;
            }
        };
    }

    /**
     * Looks the field up on o's own class, so fields declared in a superclass are not found; the
     * unchecked cast only fails where the value is used.
     */
    static <T> T get(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        @SuppressWarnings("unchecked") T t = (T) f.get(o);
        return t;
    }

    /** Shows the dialog made by make (modal, from the event thread); the future has its result. */
    static CompletableFuture<String> show(java.util.function.Supplier<FileEntryDialog> make, FileEntryDialog[] made) throws Exception {
        // showAndGetResult returns when the modal dialog closes, completing the future; while it
        // is open, its modal loop still runs later event-thread tasks such as onEdt's.
        CompletableFuture<String> result = new CompletableFuture<>();
        SwingUtilities.invokeLater(() -> result.complete((made[0] = make.get()).showAndGetResult()));
        // Polls up to 400 times at 50 ms, about 20 seconds, for the dialog to exist and be
        // showing.
        for (int i = 0; i < 400 && (made[0] == null || !made[0].isShowing()); i++) Thread.sleep(50);
        assertTrue(made[0] != null && made[0].isShowing(), "dialog not shown");
        return result;
    }

    /** Runs r on the event thread (inside the modal dialog) and waits until it has returned. */
    static void onEdt(Runnable r) throws Exception {
        // Failures inside r complete the future exceptionally, so get rethrows them wrapped in an
        // ExecutionException instead of the test hanging.
        CompletableFuture<Void> done = new CompletableFuture<>();
        SwingUtilities.invokeLater(() -> {
            try {
                r.run();
                done.complete(null);
            } catch (Throwable t) {
                done.completeExceptionally(t);
            }
        });
        // A task that does not finish within 20 seconds fails with a TimeoutException.
        done.get(20, TimeUnit.SECONDS);
    }

    static void onEdt(FileEntryDialog d, String button) throws Exception {
        onEdt(((AbstractButton) get(d, button))::doClick);
    }

    /** Types into the dialog's text field on the event thread. */
    static void type(FileEntryDialog d, String field, String text) throws Exception {
        JTextComponent f = get(d, field);
        onEdt(() -> f.setText(text));
    }

    static Properties read(Path file) throws Exception {
        // Joins any thread named with the "save " prefix for up to 20 s each, so background saving
        // ends before the file is read.
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t.getName().startsWith("save ")) t.join(20000); // EndProcess saves in the background
        // Then waits up to about 20 s for the file to appear.
        for (int i = 0; i < 400 && !Files.exists(file); i++) Thread.sleep(50);
        Properties p = new Properties();
        try (var r = Files.newBufferedReader(file)) {
            p.load(r);
        }
        return p;
    }

    @Test
    void savesAnEntryAfterABlankNameIsRefusedAndRejectsASource() throws Exception {
        FileEntryDialog[] d = {null};
        CompletableFuture<String> result = show(() -> new FileEntryDialog(null, s, app, source("Survey 7")), d);
        // The proposed name starts with the source's label.
        assertTrue(((JTextComponent) get(d[0], "name")).getText().startsWith("Survey 7"));
        // A blank name is refused with an error pane, which the timer answers, and the dialog
        // stays open.
        type(d[0], "name", "");
        onEdt(d[0], "btnSave");
        assertEquals(List.of(JOptionPane.ERROR_MESSAGE), asked);
        assertTrue(d[0].isShowing());

        type(d[0], "name", "Entry A");
        type(d[0], "notes", "first take");
        onEdt(d[0], "btnSave");
        // The entry is saved under the settings home with its name as the file name, and that path
        // is the dialog's result.
        Path file = s.getHome().resolve("Entry A");
        assertEquals(file.toString(), result.get(20, TimeUnit.SECONDS));
        Properties p = read(file);
        assertEquals("Entry A", p.getProperty("name"));
        assertEquals("first take", p.getProperty("notes"));
        // A saved entry has status UP_TO_DATE besides the typed name and notes.
        assertEquals("UP_TO_DATE", p.getProperty("status"));

        // a source named by a file can be rejected, once confirmed
        Amount plan = source("Plan");
        plan.properties.put(PropertyKey.FILE_NAME, "plan.dwg");
        // Confirms the rejection question with OK.
        answer = JOptionPane.OK_OPTION;
        result = show(() -> new FileEntryDialog(null, s, app, plan), d);
        // The name is proposed from the file name without its extension: plan.dwg gives plan.
        assertEquals("plan", ((JTextComponent) get(d[0], "name")).getText());
        onEdt(d[0], "cheatSumBtn");
        // Rejecting closes the dialog with an empty result, and the source is no longer
        // rejectable.
        assertEquals("", result.get(20, TimeUnit.SECONDS));
        assertFalse(plan.isRejectable());
    }

    @Test
    void anOpenedEntryIsShownAsksBeforeDroppingNotesAndFinishes() throws Exception {
        Path file = s.getHome().resolve("Entry B");
        Document3 doc = new Document3(file);
        // The stored version is what the dialog shows in its version field.
        doc.setVersion("2.1");
        Application2.getInstance().saveDocument(doc);

        FileEntryDialog[] d = {null};
        show(() -> new FileEntryDialog(null, s, app, Application2.getInstance().findDocument(file), true), d);
        assertEquals("2.1", ((JTextComponent) get(d[0], "textFieldVersion")).getText());
        type(d[0], "notes", "checked on site");
        // Cancelling with new notes raises a question; answering CANCEL keeps the dialog open.
        answer = JOptionPane.CANCEL_OPTION;
        onEdt(d[0]::accionCancel);
        assertEquals(List.of(JOptionPane.QUESTION_MESSAGE), asked);
        assertTrue(d[0].isShowing());

        // Finishing closes the dialog and saves state FINISHED with the typed notes.
        onEdt(d[0], "finishBtn");
        assertFalse(d[0].isShowing());
        Properties p = read(file);
        assertEquals("FINISHED", p.getProperty("state"));
        assertEquals("checked on site", p.getProperty("notes"));
    }

    @Test
    void anOpenedEntryShowsItsNotesAndIsSavedWithTheNewOnes() throws Exception {
        Path file = s.getHome().resolve("Entry C");
        Document3 doc = new Document3(file);
        // Notes saved earlier are loaded into the notes field when the entry is opened.
        doc.setNotes("noted before");
        Application2.getInstance().saveDocument(doc);

        FileEntryDialog[] d = {null};
        CompletableFuture<String> result = show(() -> new FileEntryDialog(null, s, app, Application2.getInstance().findDocument(file), true), d);
        assertEquals("noted before", ((JTextComponent) get(d[0], "notes")).getText());
        type(d[0], "notes", "seen again");
        // Saving replaces the old notes and marks the entry UP_TO_DATE.
        onEdt(d[0], "btnSave");
        assertEquals(file.toString(), result.get(20, TimeUnit.SECONDS));
        Properties p = read(file);
        assertEquals("seen again", p.getProperty("notes"));
        assertEquals("UP_TO_DATE", p.getProperty("status"));
    }
}
