import static org.junit.Assert.*;

import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.SwingUtilities;

import org.junit.Test;

/** Closing the main window ends the program, in a JVM of its own. */
public class MainWindowCloseTest {

    @Test
    public void closingWithUnsavedChangesAsksToSaveAndSaves() throws Exception {
        MovieGUI gui = MainWindowTest.startExample();
        MainWindowTest.choose(gui.genreTab, gui.genreTab.panel.action.actionDropper, 1);
        MainWindowTest.pick(gui.genreTab, MainWindowTest.MO);
        assertTrue(gui.main.changesMade());

        close(gui);
        Gui.click("Cancel");
        assertTrue(gui.isShowing());
        assertFalse(orchardSaved());

        close(gui);
        Gui.click("Yes");
        assertEquals(0, (int) Gui.until(() -> Gui.exitStatus));
        assertTrue(orchardSaved());
    }

    /** Presses the window's close box; the question it asks is left open. */
    static void close(MovieGUI gui) {
        SwingUtilities.invokeLater(() -> gui.dispatchEvent(new WindowEvent(gui, WindowEvent.WINDOW_CLOSING)));
        assertTrue(Gui.message("Save Changes?").contains("save the changes"));
    }

    /** Whether the library file holds Midnight Orchard as selected. */
    static boolean orchardSaved() throws Exception {
        return new String(Files.readAllBytes(Paths.get("MovieFinder.dat"))).matches("(?s).*\nMidnight Orchard~~ date [^\n]* status selected .*");
    }
}
