/*
 * Drives one running copy of the program through the Gui helpers, as a user would, over the Movie
 * Details tab, the New Movie tab and the edit window. The class starts from a fresh install and an
 * empty library once, and every test then works on that same program. Movies that one test adds
 * stay in the collection for the later tests. The main window is looked up again on each use
 * because restart() replaces it. Most checks wait for the event thread first, because the tabs are
 * filled in events queued after the action.
 */
import static org.junit.Assert.*;

import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.BeforeClass;
import org.junit.Test;

/** The Movie Details tab, the New Movie tab and the edit window, in one running program. */
public class EntryTabTest {

    /**
     * Deletes the library file and folders in the working directory, gives the program a new home
     * folder and catches System.exit, then starts it and answers "No" to the example library.
     */
    @BeforeClass
    public static void start() throws Exception {
        Gui.freshInstall();
        Gui.startEmpty();
    }

    /**
     * Looked up on each call and never kept, since restart() shows a new MovieGUI; Gui.window
     * waits up to 60 seconds for one that is showing.
     */
    static MovieGUI gui() { return Gui.window(MovieGUI.class); }

    /**
     * The tests use index 2 for Movie Details and index 3 for New Movie.
     */
    static void tab(int i) { Gui.onEdt(() -> gui().tabbedPane.setSelectedIndex(i)); }

    /**
     * invokeAndWait, so the field's document listeners have run before the caller reads the movie.
     */
    static void set(JTextComponent field, String text) { Gui.onEdt(() -> field.setText(text)); }

    /** Adds a movie on the New Movie tab as a user does: title, cover file, then Submit. */
    static movie add(String title, String cover) {
        tab(3);
        NewMovieTab form = gui().newMovieTab;
        set(form.title, title);
        set(form.picFile, cover);
        Gui.click("Submit");
        // Returns null when the program stores the title in another form: "the lantern keeper" is
        // stored as "Lantern Keeper, The".
        return find(title);
    }

    static movie find(String title) {
        for (movie m : gui().main.collection) if (m.title.equals(title)) return m;
        return null;
    }

    /** Shows the movie on the Movie Details tab, checking it is the one shown. */
    static EntryTab show(String title) {
        Gui.show(gui(), title);
        EntryTab entry = gui().entryTab;
        // An empty task run with invokeAndWait returns only after the events queued before it have
        // run.
        Gui.onEdt(() -> { });   //the tab is filled in a later event
        assertEquals(title, entry.form.title.getText());
        return entry;
    }

    /** The program's own restart (Options tab, "reload last save"). */
    static void restart() {
        // Kept so that Gui.restarted can tell the new window from this one.
        MovieGUI old = gui();
        Gui.onEdt(old.optionsTab.reloadButton::doClick);
        Gui.restarted(old);
    }

    /**
     * An empty title is refused with a tip. The index is read before adding, so the new movie must
     * take exactly that index. The cover is copied into "cover images" under the stored title and
     * keeps its ".png".
     */
    @Test
    public void addByHandOnTheNewMovieTab() throws Exception {
        add("", "");
        assertTrue(gui().newMovieTab.tip.getText().contains("enter a title"));
        String index = gui().main.getNextIndex();
        add("the lantern keeper", Gui.image("outside/lantern.png"));
        movie m = find("Lantern Keeper, The");
        assertEquals(index, m.index);
        assertEquals("cover images/Lantern Keeper, The.png", m.picFile);
        assertTrue(new File(m.picFile).isFile());
        assertEquals("", gui().newMovieTab.title.getText());
        assertTrue(gui().main.changesMade());
    }

    @Test
    public void searchAndStepThroughTheLibraryAndTheGenreSearchersList() {
        add("Step One", "");
        add("Step Two", "");
        add("Other", "");
        EntryTab entry = show("Step One");
        Gui.click(">>");
        Gui.onEdt(() -> { });
        assertEquals("Step Two", entry.form.title.getText());
        Vector<movie> c = gui().main.collection;
        // The label is 1-based with a space at each end: the second of 5 movies reads " 2 of 5 ".
        assertEquals(" " + (c.indexOf(entry.flic) + 1) + " of " + c.size() + " ", entry.position.getText());

        // The Genre Searcher's title filter narrows the list that sourceDropper index 1 walks. The
        // finally block clears it so later tests see the whole library.
        JTextComponent filter = gui().genreTab.panel.searchTab.titleField;
        set(filter, "Step");
        try {
            Gui.onEdt(() -> entry.sourceDropper.setSelectedIndex(1));
            Gui.onEdt(() -> { });
            assertEquals("Step One", entry.flic.title);
            assertEquals(" 1 of 2 ", entry.position.getText());
            // From the first of the two filtered movies, "<<" goes round to the last one.
            Gui.click("<<");
            Gui.onEdt(() -> { });
            assertEquals("Step Two", entry.form.title.getText());
        } finally {
            set(filter, "");
        }
    }

    /**
     * boxes[2], boxes[5] and genres[3] are the year, the director and comedy, as the assertions
     * below read them back.
     */
    @Test
    public void editedFieldsAreSavedAndKeptAfterARestart() {
        add("Paper Satellites", "");
        EntryTab entry = show("Paper Satellites");
        set(entry.boxes[2], "1999");
        set(entry.boxes[5], "Ada Lane");
        set(entry.details, "Two kids build a radio.");
        Gui.onEdt(() -> entry.form.genres[3].doClick());
        Gui.onEdt(() -> entry.form.stars.setSelectedIndex(7));
        Gui.click("Save Library");
        assertFalse(gui().main.changesMade());
        // The library is read back from the saved file, so find returns a new movie object.
        restart();
        movie m = find("Paper Satellites");
        assertEquals(1999, m.yearProduced);
        assertEquals("Ada Lane", m.director);
        assertEquals("Two kids build a radio.", m.plotSummary);
        assertTrue(m.comedy);
        assertEquals(7, m.stars);
        EntryTab again = show("Paper Satellites");
        set(again.boxes[2], "19x4");
        set(again.form.title, "");
        // An unparsable year and an empty title leave the stored values unchanged.
        assertEquals(1999, m.yearProduced);   // as shown, not as partly typed
        assertEquals("Paper Satellites", m.title);
    }

    /**
     * The location field acts as soon as its text changes, with no Save: any name checks the movie
     * out, and an empty one returns it.
     */
    @Test
    public void checkOutToAPersonAndBack() {
        add("Midnight Orchard", "");
        EntryTab entry = show("Midnight Orchard");
        set(entry.form.location, "Ann");
        movie m = find("Midnight Orchard");
        assertTrue(m.checkedOut);
        assertEquals("Ann", m.location);
        set(entry.form.location, "");
        assertFalse(m.checkedOut);
        assertEquals("", m.location);
    }

    @Test
    public void deleteAMovieItsCoverAndItsFile() throws Exception {
        movie m = add("Zebra Parade", Gui.image("outside/zebra.png"));
        File cover = new File(m.picFile), video = new File("outside/zebra.avi");
        video.createNewFile();
        EntryTab entry = show("Zebra Parade");
        set(entry.form.filepath, video.getPath());
        // press rather than click, because invokeAndWait would block while the modal dialog it
        // opens is up.
        Gui.press(null, "Delete");
        Gui.press(Gui.dialog("Delete Movie?"), "Delete");
        Gui.press(Gui.dialog("Delete Associated File?"), "Delete");
        // Polled, because the movie, its cover and its file go only after both dialogs are
        // answered.
        Gui.until(() -> find("Zebra Parade") == null && !cover.exists() && !video.exists());
    }

    @Test
    public void editInTheEditWindow() {
        // "Aaa" and "Zzz" put the movie at opposite ends of the title order, so the re-sort after
        // the edit is visible.
        add("Aaa Edit Me", "");
        show("Aaa Edit Me");
        Gui.click("Edit...");
        EditEntryWindow w = Gui.window(EditEntryWindow.class);
        set(w.edit.boxes[5], "Nobody");
        Gui.press(Gui.dialog("Edit '"), "Cancel");
        Gui.onEdt(() -> { });
        assertEquals("", find("Aaa Edit Me").director);

        Gui.click("Edit...");
        // Waits until the window found is not the cancelled one.
        EditEntryWindow w2 = Gui.until(() -> Gui.window(EditEntryWindow.class) != w ? Gui.window(EditEntryWindow.class) : null);
        set(w2.edit.title, "Zzz Edited");
        set(w2.edit.boxes[5], "Ray Dunn");
        Gui.press(Gui.dialog("Edit '"), "OK");
        Gui.onEdt(() -> { });
        movie m = find("Zzz Edited");
        assertEquals("Ray Dunn", m.director);
        Gui.onEdt(() -> { });
        assertEquals("Zzz Edited", gui().entryTab.form.title.getText());
        Vector<movie> c = gui().main.collection;   //moved to its title order
        for (int i = 1; i < c.size(); i++) assertTrue(c.get(i - 1).title.compareToIgnoreCase(c.get(i).title) <= 0);
    }

    @Test
    public void newlyDetectedMoviesAreSubmittedOrDeletedOneByOne() throws Exception {
        Gui.image("cover images/signal_from_kestrel_bay.png");
        File unwanted = new File(Gui.image("cover images/zz_unwanted.png"));
        new File("associated files").mkdirs();
        new File("associated files/Marigold Street Serenade.avi").createNewFile();
        // Saves first, so the covers of movies from other tests are in the library and are not
        // reported as new.
        Gui.onEdt(gui().main::saveCollection);   //the covers of other tests' movies are not new
        restart();
        Gui.press(Gui.dialog("New Movies"), "OK");
        tab(2);
        EntryTab entry = gui().entryTab;
        Gui.onEdt(() -> { });
        // The new movies are shown one at a time; Submit adds the current one and shows the next.
        assertEquals("Marigold Street Serenade", entry.form.title.getText());
        Gui.click("Submit");
        Gui.onEdt(() -> { });
        assertEquals("Signal From Kestrel Bay", entry.form.title.getText());
        assertTrue(find("Marigold Street Serenade").filepath.endsWith("associated files/Marigold Street Serenade.avi"));
        Gui.click("Submit");
        Gui.onEdt(() -> { });
        // A submitted new cover keeps its own path, while its title is made from the file name.
        assertEquals("cover images/signal_from_kestrel_bay.png", find("Signal From Kestrel Bay").picFile);
        assertEquals("Zz Unwanted", entry.form.title.getText());
        Gui.press(null, "Delete");
        Gui.press(Gui.dialog("Delete Movie?"), "Delete");
        Gui.until(() -> entry.newV.isEmpty() && entry.sourceDropper.getItemCount() == 5);
        assertFalse(unwanted.exists());
        assertNull(find("Zz Unwanted"));
    }

    /**
     * The three MovieList fields are set directly. A movie rated R is then hidden, with no icon
     * and an empty cover field, until the right password is typed after a click on the poster. The
     * finally block turns both flags off so later tests see covers.
     */
    @Test
    public void parentalControlsHideABlockedMovieUntilThePassword() throws Exception {
        add("Night Terror", Gui.image("outside/night.png"));
        EntryTab entry = show("Night Terror");
        Gui.onEdt(() -> entry.form.rating.setSelectedItem("R"));
        MovieList main = gui().main;
        main.userPassword = "pw";           //as the Options tab's parental control box sets them
        main.parentalSetting = 3;
        main.parentalControlled = true;
        try {
            show("Night Terror");
            assertTrue(entry.poster.getText().contains("hidden"));
            assertNull(entry.poster.getIcon());
            assertEquals("", entry.form.picFile.getText());
            click(entry.poster);
            Gui.type("Parental Controls", "wrong", "OK");
            Gui.press(Gui.dialog("Access Denied"), "OK");
            Gui.onEdt(() -> { });
            assertNull(entry.poster.getIcon());
            click(entry.poster);
            Gui.type("Parental Controls", "pw", "OK");
            Gui.until(() -> entry.poster.getIcon() != null);
            assertEquals("cover images/Night Terror.png", entry.form.picFile.getText());
        } finally {
            main.parentalControlled = main.parentalUnlocked = false;
        }
    }

    /**
     * A single click at (5, 5), posted with invokeLater so the password dialog it opens does not
     * block the test.
     */
    static void click(java.awt.Component c) {
        SwingUtilities.invokeLater(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false)));
    }
}
