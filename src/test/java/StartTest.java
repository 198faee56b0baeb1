import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

public class StartTest {

    @Test
    public void firstInstallStartsWithAnEmptyLibrary() throws Exception {
        Gui.freshInstall();
        MovieGUI gui = Gui.startEmpty();
        assertEquals(7, gui.tabbedPane.getTabCount());
        assertTrue(new File("MovieFinder.dat").exists());
        assertTrue(new File("cover images").isDirectory());
        assertEquals(0, gui.main.collection.size());
    }
}
