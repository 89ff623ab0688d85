package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Deque;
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
	final Deque<Integer> answers = new ArrayDeque<>();
	PublishDialog dialog;
	Document2 doc = new Document2();
	Thread user;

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
		// a user: answers each message box in turn and picks dir in the folder chooser
		user = new Thread(() -> {
			while (true) {
				for (Window w : Window.getWindows())
					if (w.isShowing()) EventQueue.invokeLater(() -> answer(w));
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		user.setDaemon(true);
		user.start();
	}

	@AfterEach
	void close() {
		if (user != null) user.interrupt();
		if (dialog != null) dialog.dispose();
	}

	void answer(Component c) {
		if (c instanceof JOptionPane p && p.isShowing() && p.getValue() == JOptionPane.UNINITIALIZED_VALUE) p.setValue(answers.poll());
		else if (c instanceof JFileChooser f && f.isShowing()) {
			f.setSelectedFile(dir.toFile());
			f.approveSelection();
		} else if (c instanceof java.awt.Container k) for (Component s : k.getComponents()) answer(s);
	}

	JButton button(int i) {
		return (JButton) List.of(dialog.getContentPane().getComponents()).stream().filter(JButton.class::isInstance).toList().get(i);
	}

	void click(int i) throws Exception {
		EventQueue.invokeAndWait(() -> button(i).doClick());
	}

	/** Publish: choose a folder; the compiled entries land in folder/name; "open it?" answered no. */
	@Test
	void publishesCompiledDocument() throws Exception {
		answers.add(JOptionPane.NO_OPTION);
		click(2);
		assertEquals(State.PUBLISHED, doc.getState());
		assertEquals(List.of("wall", "door"), Files.readAllLines(dir.resolve("Plan").resolve("Plan")));
		assertTrue(answers.isEmpty());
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
