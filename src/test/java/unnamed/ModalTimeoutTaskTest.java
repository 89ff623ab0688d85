/*
 * Tests ModalTimeoutTask. The task runs on the JavaFX application thread, and a checked exception
 * thrown by the task comes out of getWithTimeout unchanged. The test is skipped on screens without
 * translucent window support.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.awt.GraphicsDevice.WindowTranslucency;
import java.awt.GraphicsEnvironment;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;

import org.junit.jupiter.api.Test;

class ModalTimeoutTaskTest {
    @Test
    void runsOnTheFxThreadAndPassesItsFailureOn() throws Exception {
        assumeTrue(GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
                .isWindowTranslucencySupported(WindowTranslucency.TRANSLUCENT), "needs translucent windows");
        try {
            // Platform.startup throws IllegalStateException if the JavaFX toolkit is already
            // running, for example from an earlier test, so that case is ignored.
            Platform.startup(() -> {});
        } catch (IllegalStateException started) {
        }
        // The task returns whether it is running on the FX thread, so a true result shows the work
        // was moved onto that thread.
        assertTrue(new ModalTimeoutTask<>(null, Platform::isFxApplicationThread).getWithTimeout(5, TimeUnit.SECONDS));
        ModalTimeoutTask<Object> failing = new ModalTimeoutTask<>(null, () -> {
            throw new IOException("gone");
        });
        assertEquals("gone", assertThrows(IOException.class, () -> failing.getWithTimeout(5, TimeUnit.SECONDS)).getMessage());
    }
}
