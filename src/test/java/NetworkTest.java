/*
 * Drives the program's web jobs against a local HTTP server that the JVM reaches through its proxy
 * properties. These jobs are IMDb lookups from the new-movie tab, re-queries from the details tab
 * and the edit window, cover downloads, the whole-library update and a run without the proxy. One
 * program window is started in start() and shared through the static gui field, and emptyLibrary
 * clears its collection before each test so counts begin at zero. The helpers add, lookup and show
 * put a movie into the library, start a lookup, or bring a movie up on the details tab. idle
 * reports whether the splash window has gone, which marks the end of a job.
 */
import static org.junit.Assert.*;
import static org.junit.Assume.assumeTrue;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/** The jobs that go through the web, with the stand-in server as the JVM's proxy; one program run for all. */
public class NetworkTest {

    /**
     * Shared by every test in the class, so each test answers all the dialogs it opens before it
     * ends; the next test clicks in this same window.
     */
    static MovieGUI gui;

    @BeforeClass
    public static void start() throws Exception {
        // Port 0 lets the system pick a free port, and the proxy port below is read back from the
        // running server's address, so the server must be started first.
        HttpServer server = StandInServer.start(0, new File(Gui.ROOT, "stubs/catalogue.txt"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
        Gui.freshInstall();
        gui = Gui.startEmpty();
    }

    @Before
    public void emptyLibrary() {
        // Cleared on the event dispatch thread, so each test's size checks count only its own
        // additions.
        Gui.onEdt(() -> gui.main.collection.clear());
    }

    /** A library movie as a user may have typed it: a title and a director, no cover. */
    static movie add(String title, String director) {
        movie m = new movie();
        m.title = title;
        m.director = director;
        // "none" is the no-cover value; the cover tests later see a download replace it, and the
        // update test expects it to stay when a cover is cancelled.
        m.picFile = "none";
        // Tests go on to set fields such as movieLink or yearProduced on the returned object after
        // this call, and they expect the program's jobs to see them.
        Gui.onEdt(() -> gui.newMovieTab.addToLibrary(m));
        return m;
    }

    /** Types a title on the new-movie tab and presses one of its lookup buttons. */
    static void lookup(String title, String button) {
        // Tab 3 is the new-movie tab; it is selected before the title is typed so that the buttons
        // named by button are on screen for Gui.click.
        Gui.onEdt(() -> { gui.tabbedPane.setSelectedIndex(3); gui.newMovieTab.title.setText(title); });
        Gui.click(button);
    }

    /** Shows the movie on the Movie Details tab through its title search. */
    static void show(movie m) {
        Gui.show(gui, m.title);
        // The check compares by identity, so the wait ends only when the details tab holds this
        // very library object, not just a movie with an equal title.
        Gui.until(() -> gui.entryTab.flic == m);
    }

    static boolean idle() {
        // A web job shows the splash window while it runs, so tests wait for both a changed field
        // and this check to know that the whole job has finished.
        return !gui.main.splash.isShowing();
    }

    @Test
    public void newMovieTabLookups() {
        lookup("The Lantern Keeper", "IMDb Lookup");   // one match: its title page
        // The lookup runs off the test thread, so flic is read only after the tip reports the
        // finished download.
        Gui.until(() -> gui.newMovieTab.tip.getText().contains("a cover image have been downloaded"));
        movie m = gui.newMovieTab.flic;
        // "The Lantern Keeper" comes back as "Lantern Keeper, The", and the cover path is
        // relative, named after that rearranged title.
        assertEquals("Lantern Keeper, The|2001|Imogen Sallow|Owain Pryce|104|UK|English|PG|7.8|cover images/Lantern Keeper, The.jpg",
            String.join("|", m.title, "" + m.yearProduced, m.director, m.cast5, "" + m.mins, m.country, m.language, m.rating,
                "" + m.imdbRating, m.picFile));
        assertTrue(m.plotSummary.startsWith("On a storm-bound island") && m.drama && m.mystery && m.foreign && !m.action);
        // boxes[5] is the form's director box; the edit-window test reads it the same way.
        assertEquals("Imogen Sallow", gui.newMovieTab.boxes[5].getText());
        assertTrue(new File(m.picFile).length() > 0);
        Gui.click("Submit");
        assertEquals(1, gui.main.collection.size());
        // Submit puts the looked-up object itself into the library, not a copy.
        assertSame(m, gui.main.collection.get(0));

        lookup("Copper Canyon", "IMDb Lookup and Submit");   // three matches: the user picks one
        Gui.click("Copper Canyon Returns (1998)");
        Gui.click("Look Up Selected Title");
        Gui.click("Use Displayed Spelling");
        // Gui.until hands back the lambda's first non-null value, here the entry at index 0 once
        // there are two movies. The new title sits before "Lantern Keeper, The", so additions are
        // not simply appended.
        movie r = Gui.until(() -> gui.main.collection.size() == 2 ? gui.main.collection.get(0) : null);
        assertEquals("Copper Canyon Returns|1998|Dell Harrowgate|cover images/Copper Canyon Returns.jpg", r.title + "|" + r.yearProduced + "|" + r.cast3 + "|" + r.picFile);

        lookup("Zebra Parade", "IMDb Lookup");   // none
        // With no match the program shows its failure message and adds nothing, so the count stays
        // at 2.
        assertTrue(Gui.message("IMDb Query Failure").contains("Your search yielded no matches."));
        Gui.click("OK");
        assertEquals(2, gui.main.collection.size());
    }

    @Test
    public void requeryFromEntryTabAndEditWindow() {
        movie m = add("Midnight Orchard", "Someone Else");
        show(m);
        // overrideFields starts out on, so one click turns it off.
        Gui.onEdt(gui.optionsTab.IMDbFieldCheck::doClick);   // overrideFields off: only blank fields are filled
        assertFalse(gui.main.overrideFields);
        Gui.click("IMDb Update");
        // With overrides off, the user's director "Someone Else" survives while the blank year,
        // cast, running time and cover are filled in.
        Gui.until(() -> m.plotSummary.length() > 0 && idle());
        assertEquals("Someone Else|1996|Juniper Hale|92|cover images/Midnight Orchard.jpg", m.director + "|" + m.yearProduced + "|" + m.cast1 + "|" + m.mins + "|" + m.picFile);
        Gui.onEdt(gui.optionsTab.IMDbFieldCheck::doClick);   // on: IMDb's fields replace the user's
        Gui.click("IMDb Update");
        // A second click turns it back on, and the same update now replaces the director; the wait
        // also needs idle because country and the other fields are set on the job's thread.
        Gui.until(() -> m.director.equals("Pascale Duberry") && idle());
        assertEquals("Canada", m.country);

        movie k = add("Paper Satellites", "Ann Other");
        show(k);
        Gui.click("Edit...");
        EditEntryWindow w = Gui.window(EditEntryWindow.class);
        Gui.press(w, "IMDb Update");
        Gui.until(() -> w.edit.boxes[5].getText().equals("Devin Achterberg") && idle());
        // The update writes only into the edit window's boxes; the library movie changes when OK
        // is pressed, as the next wait shows.
        assertEquals("Ann Other", k.director);   // only the window's copy, until OK
        Gui.press(w, "OK");
        Gui.until(() -> k.director.equals("Devin Achterberg") && k.yearProduced == 2009);
    }

    @Test
    public void coverDownloads() {
        movie m = add("Marigold Street Serenade", "");   // found alone: DVD Empire goes straight to its page
        show(m);
        Gui.click("Get Cover");
        Gui.until(() -> m.picFile.startsWith("cover images/") && idle());
        assertTrue(new File(m.picFile).length() > 0);
        assertEquals("http://www.dvdempire.com/res/movies/5008h.jpg", m.posterLink);

        movie c = add("Copper Canyon", "");   // three rows, none known by year or cast: the user picks
        // The title is placed in nextTitle before tab 4, the poster tab, is shown, so its download
        // button searches for it.
        Gui.onEdt(() -> { gui.posterTab.nextTitle = c.title; gui.tabbedPane.setSelectedIndex(4); });
        Gui.click("Download Cover Image");
        ImageQuerySelector s = Gui.window(ImageQuerySelector.class);
        assertTrue(s.list.getModel().getElementAt(1).startsWith("Copper Canyon Returns ~ DVD | 1998"));
        Gui.onEdt(() -> s.list.setSelectedIndex(1));
        Gui.click("Use Selected");
        // The saved file takes the library title, "Copper Canyon", and not the chosen row's
        // "Copper Canyon Returns".
        Gui.until(() -> c.picFile.equals("cover images/Copper Canyon.jpg") && idle());
        assertEquals("http://www.dvdempire.com/res/movies/5002h.jpg", c.posterLink);

        movie k = add("Signal from Kestrel Bay", "");   // not on DVD Empire: IMDb's poster
        k.movieLink = "http://www.imdb.com/title/tt9000007";
        show(k);
        Gui.click("Edit...");
        EditEntryWindow w = Gui.window(EditEntryWindow.class);
        Gui.press(w, "Download Cover");
        Gui.until(() -> w.edit.picFile.getText().equals("cover images/Signal from Kestrel Bay.jpg") && idle());
        assertEquals("http://www.imdb.com/images/tt9000007.jpg", w.flic.posterLink);
        Gui.press(w, "OK");
        // The edit window sets its picFile box; k gets the path, and the file is checked, only
        // after OK.
        Gui.until(() -> new File(k.picFile).length() > 0);
    }

    @Test
    public void updateLibraryThenCoversAndCancel() throws Exception {
        movie a = add("Lantern Keeper, The", ""), b = add("Midnight Orchard", "Ann Other"), c = add("Paper Satellites", "");
        a.movieLink = "http://www.imdb.com/title/tt9000004";
        c.movieLink = "http://www.imdb.com/title/tt9000006";
        // b is complete, so not looked up; neither its year nor its cast is DVD Empire's, so its cover asks the user
        b.yearProduced = 1950; b.mins = 90; b.cast1 = b.cast2 = b.cast3 = b.cast4 = b.cast5 = "Nobody"; b.plotSummary = "A plot.";
        b.rating = "R"; b.language = "English"; b.imdbRating = 5;
        Gui.onEdt(() -> gui.tabbedPane.setSelectedIndex(5));
        // Invoked later because the click opens a modal dialog, which would hold an onEdt call
        // until it closed; Gui.click answers it from this thread.
        SwingUtilities.invokeLater(gui.optionsTab.updateLibraryButton::doClick);
        Gui.click("Update All Movies!");
        Gui.click("No");   // no auto-save
        String report = Gui.text("Library Update -- Report");
        // a and c lack fields and have links, so they are updated; b is complete, so it is counted
        // as needing no update.
        assertTrue(report, report.contains("Successfully Updated: 2\nFailed to Update: 0\n") && report.contains("No update necessary: 1\n"));
        assertEquals("Imogen Sallow|Ann Other|Devin Achterberg", a.director + "|" + b.director + "|" + c.director);
        Gui.click("OK");
        Gui.click("Yes");   // the covers too
        ImageQuerySelector s = Gui.window(ImageQuerySelector.class);
        assertTrue(s.getTitle().contains("Midnight Orchard"));
        assertTrue(new File(a.picFile).length() > 0);
        Window splash = gui.main.updateSplash;   // the user closes the progress window: cancel
        // Sends the same event as the user closing the progress window; the program then asks for
        // confirmation, answered with Yes.
        SwingUtilities.invokeLater(() -> splash.dispatchEvent(new WindowEvent(splash, WindowEvent.WINDOW_CLOSING)));
        Gui.click("Yes");
        Gui.text("Cover Images Update -- Report");
        Gui.click("OK");
        Gui.message("Image Display");
        Gui.click("OK");
        // The covers are written from the updater's thread, so b and c are checked only once that
        // thread has ended.
        Gui.until(() -> !gui.main.updater.thread.isAlive());
        assertEquals("none|none", b.picFile + "|" + c.picFile);   // nor the one after

        Gui.onEdt(() -> gui.main.collection.remove(b));   // again, to the end
        Gui.image(a.picFile);   // a cover of the user's own, which the update replaces
        SwingUtilities.invokeLater(gui.optionsTab.updateLibraryButton::doClick);
        Gui.click("Update All Movies!");
        Gui.click("No");
        // a and c are now complete, so this run updates none; the report counts only this run and
        // not the two from before.
        assertTrue(Gui.text("Library Update -- Report").contains("Successfully Updated: 0\n"));   // this run's alone
        Gui.click("OK");
        Gui.click("Yes");
        Gui.text("Cover Images Update -- Report");
        assertTrue(OptionsTabTest.library().contains("~~Paper Satellites.jpg~~"));   // the last movie's cover is saved
        // The update's cover, 300 pixels wide, has replaced the image written by Gui.image.
        assertEquals(300, ImageIO.read(new File(a.picFile)).getWidth());
        Gui.click("OK");
        Gui.click("OK");   // "Image Display"
    }

    @Test
    public void withoutProxyALookupEndsInTheProgramsMessage() {
        try {
            InetAddress.getByName("www.imdb.com");
            assumeTrue("this machine reaches the web itself", false);
        } catch (UnknownHostException e) { }
        // Clearing only the host is enough to stop the JDK from using the proxy; the finally block
        // restores it for the other tests in this shared run.
        System.clearProperty("http.proxyHost");
        try {
            lookup("Midnight Orchard", "IMDb Lookup");   // in an empty library
            assertTrue(Gui.message("URL Error").contains("(Check your internet connection!)"));
            Gui.click("OK");
            Gui.until(NetworkTest::idle);
            assertEquals(0, gui.main.collection.size());

            // The link set here is the address the update tries, and the error message below names
            // it.
            add("Paper Satellites", "").movieLink = "http://www.imdb.com/title/tt9000006";
            Gui.onEdt(() -> gui.tabbedPane.setSelectedIndex(5));
            SwingUtilities.invokeLater(gui.optionsTab.updateLibraryButton::doClick);
            Gui.click("Update All Movies!");
            Gui.click("No");
            assertTrue(Gui.message("URL Error").contains("www.imdb.com/title/tt9000006"));
            Gui.click("OK");
            // After a failed page the program offers to cancel the whole update; Yes still
            // produces a report, with nothing updated.
            assertTrue(Gui.message("Cancel Library Update?").contains("cancel your library update?"));   // of IMDb fields, not covers
            Gui.click("Yes");
            assertTrue(Gui.text("Library Update -- Report").contains("Successfully Updated: 0\n"));
            Gui.click("OK");
            Gui.until(() -> !gui.main.updater.thread.isAlive());
        } finally {
            System.setProperty("http.proxyHost", "127.0.0.1");
        }
    }
}
