/*
 * Runs a Callable on the JavaFX application thread and waits for its result while an invisible
 * modal Swing dialog keeps the Swing event loop running. getWithTimeout posts a FutureTask with
 * Platform.runLater, waits up to the timeout only for that task to start, then shows the dialog;
 * the task hides the dialog when it ends, which lets setVisible return. Two latches order the
 * threads, and a lock on the start latch settles the race between a late start and cancellation.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javafx.application.Platform;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

public class ModalTimeoutTask<T> {
    private final Callable<T> callable;

    final FileDialogs owner;

    /**
     * Message texts for the two failure paths, built once when the class loads.
     */
    private static final String[] messages = decodeMessages();

    public ModalTimeoutTask(FileDialogs owner, Callable<T> callable) {
        this.owner = owner;
        this.callable = callable;
    }

    /**
     * The timeout limits only the wait for the task to begin; once it has started, this blocks
     * until the callable ends. If called on the FX application thread, the posted task cannot run
     * until this returns, so the start wait expires and an IllegalStateException is thrown.
     */
    public T getWithTimeout(long timeout, TimeUnit unit) throws Exception {
        CountDownLatch taskStarted = new CountDownLatch(1);
        AtomicBoolean cancelled = new AtomicBoolean(false);

        // The zero-opacity undecorated dialog serves only as a modal blocker, and
        // DO_NOTHING_ON_CLOSE keeps it from being closed before the task hides it.
        JDialog dialog = new JDialog();
        dialog.setModal(true);
        dialog.setUndecorated(true);
        dialog.setOpacity(0.0f);  // transparent window
        int initialState = RequestBuilder.getCounter();
        dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

        CountDownLatch dialogShown = new CountDownLatch(1);
        FutureTask<T> task = new FutureTask<>(() -> {
            // The cancellation check and the start signal share the lock that the timeout path
            // takes, so only one side wins: either the callable runs, or the task returns null
            // without calling it.
            synchronized (taskStarted) {
                if (cancelled.get()) {
                    return null;
                }
                taskStarted.countDown();
            }
            try {
                return callable.call();
            } finally {
                // Wait for the dialog to be visible; this even applies to the exceptional case.
                dialogShown.await();
                // Hiding the dialog on the EDT is what makes the blocked setVisible(true) call
                // return.
                SwingUtilities.invokeLater(() -> dialog.setVisible(false));
            }
        });
        Platform.runLater(task);

        // Once the task is posted to the FX message queue,
        // wait for the task to start executing.
        if (!taskStarted.await(timeout, unit)) {
            // The wait expired, but the task may have started at that moment; a zero-length
            // recheck under the lock either confirms the start or marks the task cancelled before
            // it can start.
            synchronized (taskStarted) {
                if (!taskStarted.await(0, TimeUnit.MILLISECONDS)) {
                    cancelled.set(true);
                    throw new IllegalStateException(messages[0]);
                }
            }
        }

        try {
            // The invokeLater runnable is queued right before the modal dialog is shown,
            // so the FX task finishes only once the dialog is visible.
            SwingUtilities.invokeLater(dialogShown::countDown);
            // This will block in the event queue until
            // the task terminates and the dialog is hidden.
            dialog.setVisible(true);
            dialog.dispose();
            // Task must be done now.
            T result;
            try {
                // get may still wait briefly, because the hide is queued from the task's finally
                // block before the FutureTask records its outcome.
                result = task.get();
            } catch (ExecutionException ex) {
                // Unwraps the callable's failure so callers get the original Exception or Error;
                // any other Throwable is wrapped in an AssertionError.
                Throwable cause = ex.getCause();
                if (cause instanceof Exception) {
                    throw (Exception) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new AssertionError(messages[1], cause);
            }
            if (!Checks.checkState()) {
                int cycleCount = initialState + 1;
                RequestBuilder.setCounter(cycleCount);
            }
            return result;
        } catch (IllegalStateException ex) {
            throw ex;
        }
    }

    // Unpacks the length-prefixed, XOR-masked message table
    private static String[] decodeMessages() {
        // Slots start as empty strings, so entries that are never filled are not null.
        String[] decoded = new String[2];
        java.util.Arrays.fill(decoded, "");
        String packed = "";
        int count = 0;
        int pos = 0;
        int chunkLength = '\'';
        // Each chunk's characters are XORed with 115 combined with a mask chosen by position
        // within the chunk; the character after a chunk gives the next chunk's length, and
        // decoding stops when the position reaches the end.
        while (packed.length() > 0) {
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            for (int index = 0; index < chars.length; index++) {
                chars[index] = (char) (chars[index] ^ (115 ^ mask(index)));
            }
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= packed.length()) {
                return decoded;
            }
            chunkLength = packed.charAt(pos);
            pos++;
        }
        return decoded;
    }

    /**
     * Mask value for a position, repeating every seven characters.
     */
    private static int mask(int index) {
        switch (index % 7) {
            case 0:
                return 52;
            case 1:
                return 95;
            case 2:
                return 88;
            case 3:
                return 64;
            case 4:
                return 97;
            case 5:
                return 117;
            default:
                return 113;
        }
    }
}
