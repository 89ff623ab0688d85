package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.List;
import javax.swing.*;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PublishDialogTest {
	@TempDir
	Path dir;
	PublishDialog dialog;
	Document2 doc = new Document2();

	/** A compiled document (the dialog's own compile can't be reached: see the README's known limits), current in the manager. */
	@BeforeEach
	void open() throws Exception {
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
		doc.setName("Plan");
		doc.getEntries().addAll(List.of("wall", "door"));
		assertEquals(Result.SUCCESS, PatchManager.getInstance().compile(java.util.Set.of(doc)).get());
		doc.setState(State.COMPILED);
		doc.resetChanges();
		PublishDialog.releaseModels(doc);
		EventQueue.invokeAndWait(() -> dialog = new PublishDialog(null, doc));
	}

	@AfterEach
	void close() {
		if (dialog != null) dialog.dispose();
	}

	/** Waits (up to 20 s) for a showing window holding a k, then has a user answer exactly that one on the event thread. */
	static <T extends Component> void answer(Class<T> k, java.util.function.Consumer<T> user) throws Exception {
		for (int i = 0; i < 200; i++, Thread.sleep(100))
			for (Window w : Window.getWindows()) {
				List<T> found = w.isShowing() ? OpenClPanelTest.all(w, k, new java.util.ArrayList<>()) : List.of();
				if (!found.isEmpty()) {
					// show() is done (and an option pane's value reset on showing is queued) once it lets go of this lock
					synchronized (w.getTreeLock()) {
					}
					EventQueue.invokeAndWait(() -> user.accept(found.get(0)));
					return;
				}
			}
		fail("no " + k.getSimpleName());
	}

	JButton button(int i) {
		return (JButton) List.of(dialog.getContentPane().getComponents()).stream().filter(JButton.class::isInstance).toList().get(i);
	}

	/** Clicks the button on the event thread; the future completes when the click has been handled. */
	CompletableFuture<Void> clickLater(int i) {
		return CompletableFuture.runAsync(() -> button(i).doClick(), EventQueue::invokeLater);
	}

	void click(int i) throws Exception {
		clickLater(i).get(20, TimeUnit.SECONDS);
	}

	/** Publish: choose a folder; the compiled entries land in folder/name; the question after it, answered yes, deletes them again. */
	@Test
	void publishesCompiledDocument() throws Exception {
		CompletableFuture<Void> clicked = clickLater(2);
		answer(JFileChooser.class, f -> {
			f.setSelectedFile(dir.toFile());
			f.approveSelection();
		});
		List<List<String>> published = new java.util.ArrayList<>();
		answer(JOptionPane.class, p -> {
			try {
				published.add(Files.readAllLines(dir.resolve("Plan").resolve("Plan")));
			} catch (java.io.IOException e) {
				published.add(List.of());
			}
			p.setValue(JOptionPane.YES_OPTION);
		});
		clicked.get(20, TimeUnit.SECONDS);
		assertEquals(State.PUBLISHED, doc.getState());
		assertEquals(List.of(List.of("wall", "door")), published);
		assertFalse(Files.exists(dir.resolve("Plan")));
	}

	@Test
	void nothingToPublishStops() throws Exception {
		doc.getEntries().clear();
		click(2);
		assertEquals(State.COMPILED, doc.getState());
		assertEquals(0, dir.toFile().list().length);
	}

	/** Editing a compiled document's name sends it back to design. */
	@Test
	void editSendsBackToDesign() throws Exception {
		doc.setState(State.COMPILED);
		EventQueue.invokeAndWait(() -> {
			((JTextField) dialog.getContentPane().getComponent(1)).setText("Plan 2");
			button(1).doClick();
		});
		assertEquals("Plan 2", doc.getName());
		assertEquals(State.DESIGN, doc.getState());
	}
}
