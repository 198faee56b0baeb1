/*
 * Runs the whole program through the Gui helper against files in the working directory. Each test
 * starts from a fresh install, answers the start-up dialogs by their titles and buttons, then
 * checks the main window, the MovieList state and the files on disk. quit and restart split a test
 * into separate runs, so what one run writes can be checked after the next start: the library,
 * settings, window place, run count and trial record. Changes to Swing state go through Gui.onEdt
 * or invokeLater, and closeAll after each test closes whatever the test left open.
 */
import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/** Start-up and the library file, through MovieList.main in this class's working directory. */
public class StartupTest {

    @After
    public void closeAll() {
        // Runs after every test, even a failing one, so that no window or dialog is carried into
        // the next test.
        Gui.closeAll();
    }

    /** Ends a run as closing the window does (settings and window place saved), leaving the JVM up. */
    private void quit(MovieGUI gui) {
        // Runs on the event thread so the exit code touches Swing where Swing expects it; closeAll
        // then disposes anything exit left showing.
        Gui.onEdt(() -> gui.exit(false, false));
        closeAll();
    }

    /**
     * Starts the program again in this JVM and returns its main window.
     */
    private static MovieGUI restart() {
        Gui.launch();
        return Gui.window(MovieGUI.class);
    }

    /** Adds movies to the library and saves it, as the program's own code does. */
    private static void save(MovieGUI gui, Object... titlesAndFormats) {
        // Runs as one event-thread task, so the additions and the save happen with no user event
        // in between.
        Gui.onEdt(() -> {
            for (int i = 0; i < titlesAndFormats.length; i += 2) {
                movie m = new movie();
                m.title = (String) titlesAndFormats[i];
                // Arguments go in pairs of a title and an Integer format code; an odd count reads
                // past the end of the array.
                m.format = (Integer) titlesAndFormats[i + 1];
                gui.main.collection.add(m);
            }
            // Writes the library file, so the next start sees these movies.
            gui.main.saveCollection();
        });
    }

    @Test
    public void firstInstallWelcomesOffersTheTrialAndStartsEmpty() throws Exception {
        Gui.freshInstall();
        Gui.start();
        assertTrue(Gui.message("Initial Program Setup").contains("Welcome"));
        Gui.click("OK");
        assertTrue(Gui.message("Free Trial Reminder").contains("30 days or 29 uses"));
        Gui.click(" Continue with Free Trial ");
        Gui.dialog("Load Example Library?");
        Gui.click("No");
        MovieGUI gui = Gui.window(MovieGUI.class);
        // Seven tabs; the About tab is index 6, as theAboutTabAndTheExceptionAlert reads it.
        assertEquals(7, gui.tabbedPane.getTabCount());
        assertTrue(new File("MovieFinder.dat").exists());
        assertTrue(new File("cover images").isDirectory());
        assertEquals(0, gui.main.collection.size());
        // Tab 3 holds newMovieTab; Submit enters the typed title as the first movie.
        Gui.onEdt(() -> { gui.tabbedPane.setSelectedIndex(3); gui.newMovieTab.title.setText("Copper Canyon"); });
        Gui.click("Submit");
        Gui.onEdt(() -> gui.tabbedPane.setSelectedIndex(2));
        assertEquals(" 1 of 1 ", gui.entryTab.position.getText());   // the first movie, on opening the tab
    }

    @Test
    public void laterStartsBringBackTheLibrarySettingsPlaceSelectionsAndCountRuns() throws Exception {
        Gui.freshInstall();
        MovieGUI gui = Gui.startEmpty();
        Gui.onEdt(() -> {
            gui.main.autoSearch = false;
            gui.setLocation(40, 60);
            // the machine-wide record keeps the oldest first use, which the trial counts from
            gui.main.saveSystemRegistration(new Date(System.currentTimeMillis() - 10 * 86400000L - 60000));
        });
        // Two movies of format 0; the index-1 entry becomes the selection below.
        save(gui, "Copper Canyon", 0, "Midnight Orchard", 0);
        // The selected flag is saved with the library, so after the restart Midnight Orchard comes
        // back in selectedV.
        Gui.onEdt(() -> { gui.main.collection.get(1).selected = true; gui.main.saveCollection(); });
        quit(gui);

        Gui.start();
        // The trial counts from the saved first use, 10 days and one minute ago, so 30 - 10 leaves
        // 20 days. The first run showed 29 uses and this second run shows 28.
        assertTrue(Gui.message("Free Trial Reminder").contains("20 days or 28 uses"));
        Gui.click(" Continue with Free Trial ");
        MovieGUI again = Gui.window(MovieGUI.class);
        MovieList main = again.main;
        assertEquals(Arrays.asList("Copper Canyon", "Midnight Orchard"), Gui.titles(main.collection));
        assertEquals(Arrays.asList("Midnight Orchard"), Gui.titles(main.selectedV));
        assertFalse(main.autoSearch);
        assertEquals(new Point(40, 60), again.getLocation());
        assertTrue(again.getTitle().contains("2 movies in personal library"));
        // Two starts so far: the fresh one and this one.
        assertEquals(2, main.executions);
        MainWindowTest.choose(again.genreTab, again.genreTab.panel.action.actionDropper, 1);
        // The pick runs off the test thread so the test can go on to click Start New Selections
        // while the pick is under way.
        new Thread(() -> MainWindowTest.pick(again.genreTab, "Copper Canyon")).start();
        Gui.click("Start New Selections");
        Gui.until(() -> Gui.titles(again.selectionTab.library).equals(Arrays.asList("Copper Canyon")));

        // the Options tab's reload restarts the program without counting a run
        SwingUtilities.invokeLater(again.optionsTab.reloadButton::doClick);
        Gui.click(" Continue with Free Trial ");
        // main is the same MovieList object across the reload; only its gui is replaced by a new
        // window.
        Gui.until(() -> main.gui != again && main.gui.isShowing());
        assertEquals(2, main.executions);
    }

    @Test
    public void aLibraryCarriedToAnotherComputerBringsItsSettings() throws Exception {
        Gui.freshInstall();
        MovieGUI gui = Gui.startEmpty();
        // autoSave and changesMade make the closing exit write the library, including the settings
        // checked on the other machine.
        Gui.onEdt(() -> { gui.main.autoSearch = false; gui.main.autoSave = true; gui.main.setChangesMade(true); gui.setLocation(40, 60); });
        Gui.onEdt(() -> gui.exit(false, true));   // closing the window saves the library
        closeAll();
        // A new home directory makes the next start look like a different computer.
        System.setProperty("user.home", Files.createTempDirectory("home").toString());
        // Removes the machine-wide record as well, so the only trace of the earlier run is the
        // library itself.
        new File("/var/tmp/.update.log").delete();

        Gui.start();
        assertTrue(Gui.message("Multi-Computer Initialization").contains("30 days or 29 uses"));
        Gui.click(" Continue with Free Trial ");
        assertFalse(Gui.window(MovieGUI.class).main.autoSearch);
        assertEquals(new Point(40, 60), Gui.window(MovieGUI.class).getLocation());
        // The start writes a new machine record under the new home's .tmp folder.
        assertTrue(new File(System.getProperty("user.home"), ".tmp/.update.log").exists());
    }

    @Test
    public void newCoversVideosAndDvdsAreOfferedOnceAndTooManyAreWarnedOf() throws Exception {
        Gui.freshInstall();
        quit(Gui.startEmpty());
        // The title comes from the file name: the_lantern_keeper.png becomes "Lantern Keeper,
        // The", Paper.Satellites.avi becomes "Paper Satellites", and a VIDEO_TS folder takes its
        // parent folder's name.
        Gui.image("cover images/the_lantern_keeper.png");
        Gui.image("associated files/Paper.Satellites.avi");
        Gui.image("associated files/Signal from Kestrel Bay/VIDEO_TS/VIDEO_TS.IFO");

        MovieGUI gui = restart();
        assertTrue(Gui.message("New Movies").contains("3 new movies"));
        Gui.click("OK");
        assertEquals("Newly Detected Movies", gui.entryTab.sourceDropper.getSelectedItem());
        assertEquals(Arrays.asList("Lantern Keeper, The", "Paper Satellites", "Signal From Kestrel Bay"), Gui.titles(gui.entryTab.newV));
        Gui.onEdt(() -> gui.tabbedPane.setSelectedIndex(2));
        Gui.click("Submit All");
        // Submit All adds the movies without blocking, so the test polls until all three are in
        // the collection.
        Gui.until(() -> gui.main.collection.size() == 3);
        // Saving marks the three files as used by the library, so the next start does not offer
        // them again.
        Gui.onEdt(gui.main::saveCollection);
        quit(gui);

        // what the library uses is not new again; 100 new files are more than a start takes
        for (int i = 0; i < 100; i++) Gui.image("associated files/clips/clip" + i + ".avi");
        Gui.launch();
        Gui.dialog("Auto-Detected File Limit Reached");
        Gui.click("OK");
        assertTrue(Gui.message("New Movies").contains("100 new movies"));
        // None of the three saved movies appears among the new ones; only the 100 clips do.
        assertFalse(Gui.titles(Gui.window(MovieGUI.class).main.newMoviesV).toString().matches(".*(Lantern|Paper|Signal).*"));
    }

    @Test
    public void duplicatesAreOfferedForRemovalAndMissingCoversListed() throws Exception {
        Gui.freshInstall();
        MovieGUI gui = Gui.startEmpty();
        Gui.onEdt(() -> gui.main.tagPicFile = true);
        // same title and format twice (DVD, Blu-Ray); one title on DVD and VHS is no duplicate
        save(gui, "Copper Canyon", 0, "Copper Canyon", 0, "Midnight Orchard", 1, "Midnight Orchard", 1,
                "Paper Satellites", 0, "Paper Satellites", 4);
        quit(gui);

        restart();
        String found = Gui.text("Duplicate Movies Found!");
        CustomDialog offer = (CustomDialog) Gui.dialog("Duplicate Movies Found!");
        // Equal y positions mean the dialog lays its two buttons out side by side.
        assertEquals("both buttons in one row", offer.buttons[0].getY(), offer.buttons[1].getY());
        // Two pairs: Copper Canyon on DVD twice and Midnight Orchard on Blu-Ray twice. Paper
        // Satellites on DVD and VHS does not count.
        assertTrue(found, found.contains("2 pairs") && found.contains("Midnight Orchard") && !found.contains("Paper"));
        Gui.click("Delete All Duplicates");
        assertTrue(Gui.text("Cover Images Missing!").contains("do not have cover images"));
        Gui.click("OK");
        // One movie of each pair is deleted, leaving four; both Paper Satellites entries stay.
        assertEquals(Arrays.asList("Copper Canyon", "Midnight Orchard", "Paper Satellites", "Paper Satellites"),
                Gui.titles(Gui.window(MovieGUI.class).main.collection));
    }

    @Test
    public void aDamagedLibraryIsKeptAndItsReadablePartLoadedAndALostCoverFolderReset() throws Exception {
        Gui.freshInstall();
        MovieGUI gui = Gui.startEmpty();
        // A cover folder that does not exist makes the next start ask about it; "Reset to Default"
        // sets it back to "cover images/".
        Gui.onEdt(() -> gui.main.imageDir = "my covers/");
        save(gui, "Copper Canyon", 0, "Midnight Orchard", 0);
        Gui.onEdt(() -> { gui.main.collection.get(1).selected = true; gui.main.saveCollection(); });
        quit(gui);
        List<String> lines = Files.readAllLines(Paths.get("MovieFinder.dat"));
        Files.write(Paths.get("MovieFinder.dat"), lines.subList(0, 4));   // cut after the movies

        Gui.launch();
        Gui.dialog("Cover Image Directory Not Found!");
        Gui.click("Reset to Default");
        // The damaged file is copied aside as MovieFinder_Corrupt.dat, and what could be read is
        // still loaded.
        assertTrue(Gui.message("Movie Library Load Error").contains("MovieFinder_Corrupt.dat"));
        Gui.click("OK");
        MovieList main = Gui.window(MovieGUI.class).main;
        assertEquals(Arrays.asList("Copper Canyon", "Midnight Orchard"), Gui.titles(main.collection));
        assertEquals(Arrays.asList("Midnight Orchard"), Gui.titles(main.selectedV));   // once, though loaded twice
        assertEquals("cover images/", main.imageDir);
        // The copy starts with the same four lines as the cut library.
        assertEquals(lines.subList(0, 4), Files.readAllLines(Paths.get("MovieFinder_Corrupt.dat")).subList(0, 4));
    }

    @Test
    public void aFirstFormatLibraryMovesItsCoversAndIsSavedInTheCurrentFormat() throws Exception {
        Gui.freshInstall();
        quit(Gui.startEmpty());
        Gui.image("copper.png");
        // A single library line in the first format, with ~~-separated fields and a bare cover
        // file name, followed by an end line carrying the date and a registration code.
        Files.write(Paths.get("MovieFinder.dat"), Arrays.asList(
                "Copper Canyon~~ date 1100000000000 1998 95 3 western status !selected ~~copper.png~~null~~Jane Roe~~"
                        + "null~~null~~null~~null~~null~~PG~~USA~~null~~A canyon.~~",
                "end ~~Jan 01, 2005~~" + MovieList.encodeRegistration("none") + "~~"));

        MovieGUI gui = restart();
        Gui.dialog("Upgrade Cover Images?");
        Gui.click("Cancel");
        Gui.dialog("Upgrading to 2.1");
        // Both upgrade offers are cancelled, yet the load still moves the cover into cover images/
        // and rewrites the file in the current format.
        Gui.click("Cancel");
        movie m = gui.main.collection.get(0);
        assertEquals("Copper Canyon", m.title);
        assertEquals(6, m.stars);
        assertEquals("cover images/copper.png", m.picFile);
        assertTrue(new File(m.picFile).exists());
        // After the load, the file's first line is the current release header naming the cover
        // folder.
        assertTrue(Files.readAllLines(Paths.get("MovieFinder.dat")).get(0).startsWith("MovieFinder release 23 ~~cover images~~"));
    }

    @Test
    public void theAboutTabAndTheExceptionAlert() throws Exception {
        Gui.freshInstall();
        MovieGUI gui = Gui.startEmpty();
        AboutTab about = (AboutTab) gui.tabbedPane.getComponentAt(6);
        String text = about.details.getText();
        assertTrue(text, text.contains("MovieFinder 2.1 Beta  (build date: 9 March, 2010)")
                && text.contains("run 1 times since " + gui.main.firstExecution));
        Gui.onEdt(() -> gui.tabbedPane.setSelectedIndex(6));
        BufferedImage shot = new BufferedImage(about.getWidth(), about.getHeight(), BufferedImage.TYPE_INT_RGB);
        Gui.onEdt(() -> about.paint(shot.getGraphics()));
        int white = 0;
        // Samples every 5 pixels across x 585-930 and y 55-285, which gives 70 by 47 = 3290
        // points. More than half of them (1645) must be white for the picture to count as drawn.
        for (int x = 585; x < 935; x += 5) for (int y = 55; y < 290; y += 5) if (shot.getRGB(x, y) == 0xffffffff) white++;
        assertTrue("picture drawn", white > 70 * 47 / 2);

        // The exception is made inside a lambda of this class, so its trace names StartupTest. It
        // runs on its own thread because the alert it shows waits for an answer that the test
        // reads.
        new Thread(() -> gui.main.popUpExceptionTrace(new IllegalStateException())).start();
        assertTrue(Gui.text("Unexpected Exception").contains("StartupTest"));
    }
}
