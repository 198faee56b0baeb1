import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/** A first start with the stand-in server as the proxy: the example library, and the offer of a newer build. */
public class NetworkStartTest {

    @Test
    public void exampleLibraryIsLoadedAndANewerBuildOffered() throws Exception {
        HttpServer server = StandInServer.start(0, new File(Gui.ROOT, "stubs/catalogue.txt"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
        System.setProperty("standin.build", "" + (MovieList.buildNum + 1));
        Gui.freshInstall();
        Gui.launch("Yes");   // "Load Example Library?"
        String offer = "A newer build (" + (MovieList.buildNum + 1) + ") of this program is available";
        assertTrue(Gui.message("Update Available").contains(offer));   // autoUpdate is on at first
        Gui.click("Not Right Now");
        MovieGUI gui = Gui.window(MovieGUI.class);
        assertEquals(8, gui.main.collection.size());
        assertEquals(8, gui.genreTab.genreV.size());
        assertTrue(new String(Files.readAllBytes(new File("MovieFinder.dat").toPath())).contains("\nMarigold Street Serenade~~"));

        Gui.onEdt(() -> gui.tabbedPane.setSelectedIndex(5));
        Gui.click("Check for MovieFinder updates.");   // off
        assertFalse(gui.main.autoUpdate);
        Gui.click("Check for MovieFinder updates.");   // on again: checks at once
        assertTrue(Gui.message("Update Available").contains(offer));
        Gui.click("Not Right Now");
    }
}
