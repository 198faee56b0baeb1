import static org.junit.Assert.*;

import org.junit.Test;

/** The end of the free trial, which ends the program: alone in its JVM. */
public class TrialTest {

    @Test
    public void afterThirtyRunsOnlyRegisteringGoesOnAMistypedCodeFailsAndQuitEnds() throws Exception {
        Gui.freshInstall();
        Gui.start();
        Gui.click("OK");
        Gui.click(" Enter Registration Code ");
        Gui.type("MovieFinder Registration", "1234-5678-9012-3456", "OK");
        Gui.click("No");   // no retry: the trial goes on, this run counted
        Gui.click("No");
        MovieGUI gui = Gui.window(MovieGUI.class);
        assertEquals(1, gui.main.executions);
        // the 30th run, counted and saved by the program's own saver
        Gui.onEdt(() -> {
            gui.main.executions = 30;
            gui.main.saveExecutions();
            gui.dispose();
        });

        Gui.start();
        Gui.dialog("Free Trial - Expired");
        assertNull(Gui.find("Continue with Free Trial"));
        Gui.click(" Enter Registration Code ");
        Gui.type("MovieFinder Registration", "1234-5678-9012-3456", "OK");
        assertTrue(Gui.message("Failed - Try Again?").contains("Registration failed"));
        Gui.click("Yes");
        Gui.dialog("Free Trial - Expired");
        assertNull(Gui.exitStatus);
        Gui.click(" Quit ");
        assertEquals(0, (int) Gui.until(() -> Gui.exitStatus));
    }
}
