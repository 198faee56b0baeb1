/*
 * Exercises the Options tab in a fresh program for each test: start() resets the install and opens
 * an empty window, and closeProgram closes everything afterwards. Buttons that open modal dialogs
 * are clicked through invokeLater (press, enter, key inside invokeLater), which leaves the test
 * thread free to answer the dialogs with Gui.click, Gui.type, select and choose. Settings are read
 * by reflection from the MovieList and OptionsTab fields named in BOXES. Persistence is checked
 * across Gui.restarted and in the MovieFinder.dat text that library() reads. add puts movies
 * straight into the library and can write a one-byte cover file into imageDir.
 */
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.After;
import org.junit.Test;

/** The Options tab's jobs, through its buttons, check boxes and the dialogs they open. */
public class OptionsTabTest {

    @After
    public void closeProgram() {
        // Each test opens its own program through start(), so every window is closed after it.
        Gui.closeAll();
    }

    @Test
    public void titleListImportSaveAndReload() throws Exception {
        MovieGUI gui = start();
        File list = File.createTempFile("titles", ".txt");
        // The blank middle line is skipped, so the dialog reports 2 new movies, and the lower-case
        // titles come back capitalised, with "The" moved to the end.
        Files.write(list.toPath(), asList("the lantern keeper", "", "midnight orchard"));
        press(gui.optionsTab.importListButton);
        Gui.click("Browse for .txt file");
        choose(list);
        assertTrue(Gui.message("New Movies").contains("2 new movies"));
        Gui.click("OK");
        assertEquals(asList("Lantern Keeper, The", "Midnight Orchard"), Gui.titles(gui.entryTab.newV));
        Gui.onEdt(gui.entryTab.submitAllButton::doClick);
        Gui.onEdt(() -> gui.tabbedPane.setSelectedIndex(5));
        Gui.until(() -> gui.getMostRecentFocusOwner() == gui.optionsTab);   // its keys reach it once the window has the focus
        Gui.onEdt(() -> key(gui.optionsTab, KeyEvent.VK_CONTROL, KeyEvent.VK_S));
        // Control then S on the tab saves the library, so no changes remain and the file holds the
        // imported titles.
        assertFalse(gui.main.changesMade());
        assertTrue(library().contains("\nMidnight Orchard~~"));
        add(gui, "Paper Satellites", "G", false);
        press(gui.optionsTab.reloadButton);
        MovieGUI again = Gui.restarted(gui);
        // Paper Satellites was added after the save and is missing after the reload.
        assertEquals(asList("Lantern Keeper, The", "Midnight Orchard"), Gui.titles(again.main.collection));
        // Answering No to saving before a restart-only setting also drops the unsaved movie.
        add(again, "Paper Satellites", "G", false);   // a setting that needs a restart, and No to saving first
        enter(again.optionsTab.genreCheck, again.optionsTab.genreField, "Favourites");
        Gui.click("No");
        assertEquals(asList("Lantern Keeper, The", "Midnight Orchard"), Gui.titles(Gui.restarted(again).main.collection));
    }

    @Test
    public void backupImportFilesAndDeleteSelections() throws Exception {
        MovieGUI gui = start();
        OptionsTab o = gui.optionsTab;
        MovieList main = gui.main;
        add(gui, "Copper Canyon", "R", true);
        add(gui, "Midnight Orchard", "PG", true);
        Gui.onEdt(o.saveButton::doClick);
        File backup = new File(System.getProperty("user.home"), "MovieFinder Backup"), covers = new File(backup, "cover images");
        for (int i = 0; i < 2; i++) {
            press(o.backupButton);
            Gui.click("Backup to this Location");
            // The Replace Files? question appears only when a backup already exists, which is why
            // the first pass does not answer it.
            if (i == 1) Gui.click("Yes");   // "Replace Files?" the first backup
            Gui.message("MovieFinder Backup -- Complete");
            Gui.click("OK");
            assertEquals(asList("MovieFinder.dat", "cover images"), sorted(backup.list()));
            // The old.jpg made after the first pass is gone after the second, so replacing a
            // backup leaves only the library's current covers.
            assertEquals(asList("Copper Canyon.jpg", "Midnight Orchard.jpg"), sorted(covers.list()));
            new File(covers, "old.jpg").createNewFile();
        }

        press(o.backupButton);
        Gui.click("Browse For Other Location");
        choose(new File("no such folder"));
        Gui.click("OK");   // "Let's Try That Again..."
        // A folder that does not exist brings a notice and then the backup dialog again, under the
        // title it has in the program.
        Gui.dialog("MovieFinder Libary Backup");   // offered again
        Gui.click("Nevermind...");

        File dir = Files.createTempDirectory("films").toFile();
        new File(dir, "The_Lantern_Keeper (2001)/VIDEO_TS").mkdirs();
        new File(dir, "The_Lantern_Keeper (2001)/VIDEO_TS/VIDEO_TS.IFO").createNewFile();
        new File(dir, "paper.satellites.avi").createNewFile();
        new File(dir, "notes.txt").createNewFile();
        press(o.importButton);
        Gui.click("Proceed...");
        choose(dir);
        // The VIDEO_TS folder and the .avi file count as movies, and notes.txt does not.
        // "The_Lantern_Keeper (2001)" becomes "Lantern Keeper, The" and "paper.satellites.avi"
        // becomes "Paper Satellites".
        assertTrue(Gui.message("New Movies").contains("2 new movies"));
        Gui.click("OK");
        assertEquals(asList("Lantern Keeper, The", "Paper Satellites"), Gui.titles(main.newMoviesV));
        assertEquals("Newly Detected Movies", gui.entryTab.sourceDropper.getSelectedItem());
        main.ignoredFilesV.add(dir + "/paper.satellites.avi");
        press(o.importButton);
        Gui.click("Reset Ignore List");
        // Reset Ignore List empties ignoredFilesV; the wait covers the case where this happens
        // after the button's event.
        Gui.until(() -> main.ignoredFilesV.isEmpty());

        Gui.onEdt(() -> gui.genreTab.addDelSelection(main.searchTitle("Copper Canyon"), false));
        press(o.deleteSelectionsButton);
        Gui.click("Yes, Delete Movies and Images");
        Gui.click("Yes");   // save now
        Gui.until(() -> !main.changesMade());
        assertEquals(asList("Midnight Orchard"), Gui.titles(main.collection));
        // Deleting with images removes the movie's cover file from imageDir as well, leaving only
        // Midnight Orchard.jpg.
        assertEquals(asList("Midnight Orchard.jpg"), sorted(new File(main.imageDir).list()));
    }

    @Test
    public void printPreviewsPagesWithAndWithoutIndexes() throws Exception {
        MovieGUI gui = start();
        for (int i = 0; i < 125; i++) add(gui, String.format("Movie %03d", i), "G", false);
        press(gui.optionsTab.printSelectionsButton);
        Gui.click("Print Entire Library");
        ListColumnizer preview = Gui.window(ListColumnizer.class);
        // With 125 movies the preview has 2 pages; the first holds 120 rows, each with its index,
        // three spaces and the title.
        assertEquals(2, preview.numPages);
        assertEquals(120, rows(preview).size());
        assertEquals("1   Movie 000", rows(preview).get(0));
        Gui.message("Print Movie Indexes?");
        Gui.click("Cancel");   // one save and one restart
        gui = Gui.restarted(gui);

        press(gui.optionsTab.printSelectionsButton);
        Gui.click("Print Entire Library");
        Gui.message("Print Movie Indexes?");
        Gui.click("No");
        // "OK" to the notice that there is no printer, or the print dialog's "Cancel": nothing is printed
        String refuse = Gui.until(() -> Gui.find("Cancel") != null ? "Cancel" : Gui.find("OK") != null ? "OK" : null);
        List<List<String>> pages = new ArrayList<List<String>>();
        for (Window w : Window.getWindows()) if (w instanceof ListColumnizer) pages.add(rows((ListColumnizer) w));
        // Page 1 without indexes is exactly the first 120 titles, so the rows then carry no
        // number.
        assertTrue(pages.contains(Gui.titles(gui.main.collection).subList(0, 120)));   // page 1 without indexes
        Gui.click(refuse);
        MovieGUI again = Gui.restarted(gui);
        // Built here directly, the second page lists the 5 movies left after 120, numbered 121 to
        // 125.
        Gui.onEdt(() -> assertEquals(asList("121   Movie 120", "122   Movie 121", "123   Movie 122", "124   Movie 123",
            "125   Movie 124"), rows(new ListColumnizer(again.main.collection, true, true, 1, again))));

        Gui.onEdt(again.genreTab.panel.sorter.descending::doClick);   // the Genre Searcher's list, last title first
        // The descending click re-sorts on the genre tab's thread, so printing waits for it to
        // end.
        Gui.until(() -> !again.genreTab.thread.isAlive());
        press(again.optionsTab.printSelectionsButton);
        Gui.click("Print List on 'Genre Searcher'");
        Gui.message("Print Movie Indexes?");
        Gui.click("No");
        Gui.click(Gui.until(() -> Gui.find("Cancel") != null ? "Cancel" : Gui.find("OK") != null ? "OK" : null));
        Gui.restarted(again);
        pages.clear();
        for (Window w : Window.getWindows()) if (w instanceof ListColumnizer) pages.add(rows((ListColumnizer) w));
        // In descending order the second page holds the 5 lowest titles, last one first.
        assertTrue(pages.contains(asList("Movie 004", "Movie 003", "Movie 002", "Movie 001", "Movie 000")));   // its second page
    }

    @Test
    public void passwordsAndParentalControls() throws Exception {
        MovieGUI gui = start();
        OptionsTab o = gui.optionsTab;
        MovieList main = gui.main;
        add(gui, "Copper Canyon", "R", true);
        add(gui, "Midnight Orchard", "PG", true);
        // Ctrl+R with no password set goes straight to the new-password prompt, which is typed
        // twice to confirm it.
        SwingUtilities.invokeLater(() -> key(o, KeyEvent.VK_CONTROL, KeyEvent.VK_R));   // no old password to give
        Gui.type("New Password?", "secret", "OK");
        Gui.type("New Password?", "secret", "OK");
        Gui.click("Yes");   // protect the library
        Gui.click("Yes");   // save now
        Gui.until(() -> !main.changesMade());
        assertTrue(main.askForPassword && o.passwordCheck.isSelected());
        press(o.resetPasswordButton);
        Gui.type("Secure Access", "wrong", "OK");
        Gui.message("Access Denied");
        Gui.click("OK");
        // The wrong password leaves userPassword unchanged and sets haha, the sound the denial
        // tries to play.
        assertNotNull(o.haha);   // the sound was tried
        assertEquals("secret", main.userPassword);
        assertFalse(hidden(gui.entryTab, "Copper Canyon"));
        add(gui, "Paper Satellites", "G", false);
        press(o.saveButton);
        // Once the library is protected, saving asks for the password first.
        Gui.type("Saving is Password Protected", "secret", "OK");
        Gui.until(() -> !main.changesMade());

        press(o.parentalCheck);
        Gui.click("Continue");
        Gui.type("Parental Controls", "secret", "OK");
        // With PG-13 as the minimum controlled rating, the R-rated Copper Canyon is hidden and the
        // PG-rated Midnight Orchard is not.
        select("Select Minimum Controlled Rating", "PG-13");
        Gui.click("No");   // save now
        Gui.until(() -> main.parentalControlled);
        Gui.onEdt(() -> gui.tabbedPane.setSelectedIndex(2));
        assertTrue(gui.entryTab.form.hidden);   // shown before the controls, blocked now
        assertFalse(hidden(gui.entryTab, "Midnight Orchard"));
        assertTrue(hidden(gui.entryTab, "Copper Canyon"));
        press(gui.entryTab.open);
        // Opening a hidden movie asks for the password; Cannot Open File follows, and after OK the
        // form is shown again.
        Gui.type("Parental Controls", "secret", "OK");
        Gui.message("Cannot Open File");
        Gui.click("OK");
        Gui.until(() -> !gui.entryTab.form.hidden);
        press(o.parentalCheck);
        Gui.click("Disable Parental Control");
        Gui.type("Parental Controls", "secret", "OK");
        Gui.click("No");
        Gui.until(() -> !main.parentalControlled && !o.parentalCheck.isSelected());

        press(o.resetPasswordButton);   // cleared: the empty entry twice
        Gui.type("Secure Access", "secret", "OK");
        Gui.type("New Password?", "", "OK");
        Gui.type("New Password?", "", "OK");
        Gui.click("No");   // save now
        // Two empty entries clear the password; the program then stores "passwordless".
        Gui.until(() -> main.userPassword.equals("passwordless"));
        press(o.autoSaveCheck);
        // The protected change accepts the cleared (empty) password; turning auto-save on also
        // clears askForPassword and saveDialog.
        Gui.type("Protected Settings Change", "", "OK");
        Gui.until(() -> main.autoSave && !main.askForPassword && !main.saveDialog);
        add(gui, "Signal from Kestrel Bay", "G", false);
        // Reset first, so that the wait below sees the exit caused by this window close and not an
        // earlier one.
        Gui.exitStatus = null;
        SwingUtilities.invokeLater(() -> gui.dispatchEvent(new WindowEvent(gui, WindowEvent.WINDOW_CLOSING)));
        Gui.until(() -> Gui.exitStatus != null);
        // With auto-save on, closing the window writes the unsaved movie to the file before the
        // program exits.
        assertTrue(library().contains("\nSignal from Kestrel Bay~~"));
    }

    @Test
    public void appearanceIsKeptAndUpdateChoicesReachTheUpdate() throws Exception {
        MovieGUI gui = start();
        OptionsTab o = gui.optionsTab;
        MovieList main = gui.main;
        for (String t : new String[] {"Copper Canyon", "Lantern Keeper, The", "Midnight Orchard"}) add(gui, t, "G", false);
        press(o.updateLibraryButton);
        Gui.click("Update Starting at XXX...");
        Gui.type("Input Update Start Point", "the lantern keeper", "Begin Update");
        Gui.dialog("Auto-Save?");
        // The start point is found case-insensitively: "the lantern keeper" is index 1 after
        // Copper Canyon. currImageUpdate is already set while Auto-Save? is showing.
        assertEquals(1, main.currImageUpdate);
        Gui.click("Cancel");
        press(o.updateLibraryButton);
        Gui.click("Update All Movies!");
        Gui.dialog("Auto-Save?");
        assertEquals(0, main.currImageUpdate);
        Gui.click("Cancel");
        main.currImageUpdate = -1;
        press(o.updateLibraryButton);
        Gui.click("Nevermind...");
        // Checked on the event thread, so the assertion runs after the Nevermind handler has
        // returned; the -1 set above must be untouched.
        Gui.onEdt(() -> assertEquals(-1, main.currImageUpdate));

        press(o.substanceButton);
        ColorChooser chooser = (ColorChooser) Gui.dialog("Program Appearance");
        Gui.onEdt(() -> chooser.themes.setSelectedIndex(4));
        // Picking theme 4 applies it at once as the Metal theme, named as in main.themes.
        Gui.until(() -> MetalLookAndFeel.getCurrentTheme().getName().equals(main.themes[4]));
        Gui.click("Close");
        press(o.reloadButton);
        Gui.restarted(gui);
        // After the restart skinTheme is off and theme index 4 is both stored and applied.
        assertEquals(asList(false, 4, main.themes[4]), asList(main.skinTheme, main.substanceTheme, MetalLookAndFeel.getCurrentTheme().getName()));
    }

    /** Each check box with the MovieList setting it names ("!": the inverse); the last three have dialogs. */
    static final String[][] BOXES = {{"saveCheck", "saveDialog"}, {"selectionsCheck", "rememberSelections"},
        {"successCheck", "showSuccess"}, {"playCheck", "playSound"}, {"autoCapCheck", "autoCapNames"},
        {"arrangeTitleCheck", "rearrangeTitles"}, {"allNewCustomCheck", "allNewCustomGenre"},
        {"romanticComedyCheck", "uncheckRomanticComedy"}, {"IMDbGenreCheck", "!overrideGenres"},
        {"IMDbFieldCheck", "overrideFields"}, {"IMDbTitleCheck", "overrideTitle"}, {"toolTipCheck", "useToolTips"},
        {"delFilepathCheck", "askDelFilepath"}, {"autoUpdateCheck", "autoUpdate"}, {"tutorialCheck", "tutorialMode"},
        {"resizeDetailsCheck", "resizeDetails"}, {"updateTitleCheck", "updateTitleBar"}, {"duplicateCheck", "duplicatesOK"},
        {"checkDuplicatesCheck", "checkForDuplicates"}, {"autoSearchCheck", "autoSearch"}, {"IMDbCheck", "IMDbAccess"},
        {"tagPicFileCheck", "tagPicFile"}, {"newMoviesCheck", "newMoviesAlert"},
        {"downloadThumbCheck", "downloadPosters"}, {"indexAlphaR", "indexByAlphabet"}, {"noIndexR", "indexNone"}};

    @Test
    public void eachSettingIsAppliedAndKeptAfterARestart() throws Exception {
        MovieGUI gui = start();
        OptionsTab o = gui.optionsTab;
        MovieList main = gui.main;
        add(gui, "Copper Canyon", "R", true).yearProduced = 1985;
        // The last three rows (downloadThumbCheck, indexAlphaR and noIndexR) open dialogs, so they
        // are handled one by one below.
        for (String[] row : java.util.Arrays.copyOf(BOXES, BOXES.length - 3)) {
            boolean before = setting(main, row[1]);
            press(box(o, row[0]));
            // The wait needs both the MovieList field to flip and the box to show the new state;
            // before is captured once per row.
            Gui.until(() -> setting(main, row[1]) != before && box(o, row[0]).isSelected() == !before);
        }
        // IMDbCheck was turned off in the loop, so downloadThumbCheck turns IMDb access back on
        // and tells the user why.
        press(o.downloadThumbCheck);   // turns IMDb access back on
        Gui.message("Downloaded Cover Images Alert");
        Gui.click("OK");
        assertTrue(main.downloadPosters && main.IMDbAccess);
        assertTrue(o.indexDateR.isSelected());   // by date, the default: a click into an override field open for typing
        press(o.yearCheck);                      // asks nothing of indexes
        Gui.click("OK");
        SwingUtilities.invokeLater(() -> { for (MouseListener l : o.yearField.getMouseListeners())
            l.mouseClicked(new MouseEvent(o.yearField, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false)); });
        // Checked on the event thread after the queued mouse click, so a missing dialog means the
        // click asked nothing, and not that it had yet to run.
        Gui.onEdt(() -> assertNull(Gui.find("Static & Editable")));
        Gui.onEdt(o.yearCheck::doClick);
        press(o.indexAlphaR);
        Gui.click("Index Alphabetically");
        Gui.onEdt(o.noIndexR::doClick);
        press(o.defaultFormatCheck);
        Gui.click("Choose Default Format");
        select("Choose Default Format", "VHS");
        enter(o.ratingCheck, o.ratingField, "Family");
        enter(o.classicCheck, o.classicField, "1990");
        Gui.click("Apply to All");
        // The classic year is 1990, so Copper Canyon, from 1985, becomes classic once the setting
        // is applied to all.
        Gui.until(() -> main.collection.get(0).classic);
        enter(o.yearCheck, o.yearField, "2010");
        Gui.click("Cancel");   // restart later
        File assoc = Files.createTempDirectory("assoc").toFile();
        new File(assoc, "zebra.parade.mkv").createNewFile();
        press(o.assocDirCheck);
        Gui.click("Browse for Dir");
        choose(assoc);
        Gui.message("New Movies");   // the new folder is imported at once
        Gui.click("OK");
        Map<String, Boolean> set = new HashMap<String, Boolean>();
        // Every setting is recorded just before the restart, so that each one can be compared
        // after it.
        for (String[] row : BOXES) set.put(row[1], setting(main, row[1]));
        int runs = main.executions;
        enter(o.genreCheck, o.genreField, "Favourites");
        ToolTipManager.sharedInstance().setEnabled(true);   // as in a new run
        Gui.click("Yes");   // save, then restart
        gui = Gui.restarted(gui);
        // Tooltips were switched on by hand, so after the restart matching useToolTips shows that
        // the stored setting was applied.
        assertEquals(main.useToolTips, ToolTipManager.sharedInstance().isEnabled());
        for (String[] row : BOXES) {
            assertEquals(row[1], set.get(row[1]), setting(main, row[1]));
            assertEquals(row[0], set.get(row[1]), box(gui.optionsTab, row[0]).isSelected());
        }
        // 4 is VHS's index in the default-format list, and 2010 holds even though its restart was
        // put off. assocDir is stored with a trailing slash.
        assertEquals(asList("Favourites", "Family", 1990, 2010, 4, assoc + "/"), asList(main.customGenre,
            main.customRating, main.classicYear, main.oldestEntryYear, main.defaultFormat, main.assocDir));
        assertEquals("a restart is not a run", runs, main.executions);

        File covers = Files.createTempDirectory("covers").toFile();
        press(gui.optionsTab.imageDirCheck);
        Gui.click("Browse for Dir");
        choose(covers);
        Gui.restarted(gui);
        // imageDir is stored with a trailing slash, and the existing cover now appears in the new
        // folder.
        assertEquals(covers + "/", main.imageDir);
        assertEquals(asList("Copper Canyon.jpg"), asList(covers.list()));
    }

    static boolean setting(MovieList main, String name) throws Exception {
        // A leading "!" inverts the result: for "!overrideGenres", a false field reads as true.
        boolean not = name.startsWith("!");
        // getDeclaredField finds only fields declared in MovieList itself and throws if the name
        // is absent; getBoolean requires a boolean field.
        return not != MovieList.class.getDeclaredField(name.substring(not ? 1 : 0)).getBoolean(main);
    }

    static AbstractButton box(OptionsTab o, String name) throws Exception {
        // Each row's first name must be a field of OptionsTab holding a button, or this throws.
        return (AbstractButton) OptionsTab.class.getDeclaredField(name).get(o);
    }

    /** Ticks the row's box (answering its note), types the value and presses Enter. */
    static void enter(AbstractButton box, JTextField field, String value) {
        press(box);
        // Ticking the box brings up a note first; its OK must be answered before the field is
        // filled.
        Gui.click("OK");
        // postActionEvent fires the field's action listeners as Enter would, on the event thread
        // after the note has closed.
        SwingUtilities.invokeLater(() -> { field.setText(value); field.postActionEvent(); });
    }

    /** Shows the movie on the entry tab (which loads it after this event): whether it is hidden. */
    static boolean hidden(EntryTab e, String title) {
        Gui.onEdt(() -> e.show(e.main.searchTitle(title)));
        // An empty task waits for the loading that show posted to finish before form.hidden is
        // read.
        Gui.onEdt(() -> { });
        return e.form.hidden;
    }

    static MovieGUI start() throws Exception {
        Gui.freshInstall();
        return Gui.startEmpty();
    }

    static String library() throws Exception {
        // Reads the saved library from the working directory; tests look for a title between a
        // newline and "~~", the form entries take in this file.
        return new String(Files.readAllBytes(Paths.get("MovieFinder.dat")));
    }

    static movie add(MovieGUI gui, String title, String rating, boolean cover) throws Exception {
        movie m = new movie();
        m.title = title;
        m.rating = rating;
        // imageDir is joined without a separator, so it must end in one, as the imageDir check in
        // the settings test shows.
        m.picFile = cover ? gui.main.imageDir + title + ".jpg" : "none";
        // One byte is enough for the cover file to exist, so the backup and delete tests can see
        // it copied or removed.
        if (cover) Files.write(Paths.get(m.picFile), new byte[] {1});
        Gui.onEdt(() -> gui.newMovieTab.addToLibrary(m));
        return m;
    }

    static List<String> rows(ListColumnizer page) {
        List<String> r = new ArrayList<String>();
        // Reads the preview's list model row by row, in display order.
        for (int i = 0; i < page.jList.getModel().getSize(); i++) r.add(page.jList.getModel().getElementAt(i));
        return r;
    }

    static List<String> sorted(String[] names) {
        // Sorted in place because File.list gives names in no fixed order.
        java.util.Arrays.sort(names);
        return asList(names);
    }

    static void press(AbstractButton b) {
        // invokeLater keeps the test thread free when the click opens a modal dialog, so the
        // dialog can then be answered from here.
        SwingUtilities.invokeLater(b::doClick);
    }

    static void key(OptionsTab o, int... codes) {
        // Each code is sent as its own press with no modifier flags; for Ctrl+S it is the Control
        // press sent just before S that marks the shortcut.
        for (int c : codes) o.keyPressed(new KeyEvent(o, KeyEvent.KEY_PRESSED, 0, 0, c, KeyEvent.CHAR_UNDEFINED));
    }

    /** Picks the item in the input dialog's list, then OK. */
    static void select(String title, Object item) {
        // Waits for the input dialog with this title, then sets the item in its first combo box
        // before pressing OK.
        Dialog d = Gui.dialog(title);
        Gui.onEdt(() -> Gui.first(d, JComboBox.class).setSelectedItem(item));
        Gui.click("OK");
    }

    /** Picks f in the showing file chooser and approves it. */
    static void choose(File f) {
        // Polls until a showing window holds a file chooser and returns that chooser.
        JFileChooser c = Gui.until(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && Gui.first(w, JFileChooser.class) != null) return Gui.first(w, JFileChooser.class);
            return null;
        });
        // Selected and approved on the event thread, as a double-click on the file would do.
        Gui.onEdt(() -> { c.setSelectedFile(f); c.approveSelection(); });
    }
}
