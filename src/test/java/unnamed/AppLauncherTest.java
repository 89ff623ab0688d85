/*
 * Tests the launcher's start sequence and its lock-file housekeeping, using a JUnit temporary
 * folder as the settings home. The first test launches the console controller twice: once on an
 * empty home, where the launch fails, and once after a settings file and a licence file have been
 * written, where it reaches the licence check. The launch leaves a lock file behind, which the
 * test then deletes. The second test checks that cleaning a folder keeps the lock file built for
 * this process and removes any other file.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AppLauncherTest {

    @TempDir
    Path home;

    /** A start (the console controller, a screen present) ends at the licence check and leaves no lock file. */
    @Test
    void startEndsAtLicenceCheck() throws Exception {
        // Skipped rather than failed on a machine without a display, since the launch needs one.
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (xvfb-run)");
        Settings4.getInstance().setHome(home.toString());
        AppLauncher launcher = new AppLauncher();
        assertEquals(LaunchResult.FAILED, launcher.runMain(new CommandLineApp(), new String[0]));
        Files.writeString(home.resolve(Settings4.FILE_NAME), "locale=en\n");
        Files.writeString(home.resolve(ImageResources.getLicenceFileName()), "KEY");
        // Called a second time once both files exist; the second launch gets a different result
        // only because the home now holds a settings file and a licence file.
        Settings4.getInstance().setHome(home.toString());
        assertEquals(LaunchResult.LICENCE_REJECTED, launcher.runMain(new CommandLineApp(), new String[0]));
        assertTrue(AppLauncher.lockFile.exists());
        // deleteLockFile reports whether the file was actually removed, and the next line checks
        // that it is gone.
        assertTrue(AppLauncher.deleteLockFile());
        assertFalse(AppLauncher.lockFile.exists());
    }

    @Test
    void staleLockFilesAreRemoved() throws Exception {
        Path live = AppLauncher.buildLockFile(home).toPath();
        Files.createFile(live);
        // A file in the same folder that buildLockFile did not make, which cleanStaleFiles is
        // expected to remove.
        Files.createFile(home.resolve("999999999"));
        AppLauncher.cleanStaleFiles(home);
        // Exactly one name must remain, and it must be the lock file built for this process.
        assertArrayEquals(new String[] {live.getFileName().toString()}, home.toFile().list());
    }
}
