/*
 * Starts the program once with its example library, which the program fetches over HTTP through a
 * local proxy serving stubs/catalogue.txt. The tests then drive the Genre Searcher and Selections
 * tabs, the advanced search and the poster tab, all on that one window. Every change goes through
 * shown(...), which waits for the tab's update thread both before and after the change and then
 * reads the four lists column by column. A test that ticks a box, fills a field or changes a
 * dropper puts it back before it ends, because the tests share the window and their order is not
 * fixed.
 */
import static org.junit.Assert.*;

import java.awt.Dialog;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

/** The Genre Searcher and Selections tabs, the advanced search and the poster tab, on the example library. */
public class MainWindowTest {

    /**
     * ALL is the order the unfiltered lists show; the collection is in the same order, so
     * ALL.indexOf gives a collection index.
     */
    static final String CC = "Copper Canyon", CCR = "Copper Canyon Returns", CCL = "Copper Canyon: The Last Ride",
        MS = "Marigold Street Serenade", MO = "Midnight Orchard", PS = "Paper Satellites", SK = "Signal from Kestrel Bay",
        LK = "The Lantern Keeper";
    static final List<String> ALL = Arrays.asList(CC, CCR, CCL, MS, MO, PS, SK, LK);
    static MovieGUI gui;

    @BeforeClass
    public static void start() throws Exception {
        gui = startExample();
    }

    /** A first start that loads the example library from the stand-in server (which offers no update). */
    static MovieGUI startExample() throws Exception {
        Gui.freshInstall();
        // Port 0 takes a free port; the program's HTTP requests go to it through the proxy
        // properties.
        int port = StandInServer.start(0, new File(Gui.ROOT, "stubs/catalogue.txt")).getAddress().getPort();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + port);
        Gui.launch("Yes");
        MovieGUI gui = Gui.window(MovieGUI.class);
        // An empty change only waits for the first update and reads the lists.
        assertEquals(ALL, shown(gui.genreTab, () -> { }));
        return gui;
    }

    @Test
    public void genreBoxesFillTheFourColumnsWithMatchingTitles() {
        GenreTab t = gui.genreTab;
        // The eight titles fill the four columns two at a time.
        for (JList l : new JList[] {t.list1, t.list2, t.list3, t.list4}) assertEquals(2, l.getModel().getSize());
        assertEquals(Arrays.asList(CC, CCR, CCL), shown(t, () -> box(t, "Western").doClick()));
        // Ticking a second box narrows the lists: Western alone gives three titles, and Western
        // with Drama gives only the one that has both.
        assertEquals(Arrays.asList(CCL), shown(t, () -> box(t, "Drama").doClick()));
        shown(t, () -> box(t, "Western").doClick());
        assertEquals(ALL, shown(t, () -> box(t, "Drama").doClick()));
    }

    @Test
    public void liveSearchAndEachFilterNarrowTheLists() {
        GenreTab t = gui.genreTab;
        SearchPanel s = t.panel.searchTab;
        NumbersPanel n = t.panel.numbers;
        assertEquals(Arrays.asList(CC, CCR, CCL), type(t, s.titleField, "canyon"));
        // "per c" is found inside "Copper Canyon", so the title filter matches text anywhere in
        // the title, not just at the start.
        assertEquals(Arrays.asList(CC, CCR, CCL), type(t, s.titleField, "per c"));   // "Copper": after a partial match
        assertEquals(Arrays.asList(CC, CCR), type(t, s.directorField, "marrow"));
        type(t, s.titleField, "");
        type(t, s.directorField, "");
        assertEquals(Arrays.asList(CCL), type(t, s.cast1Field, "osterby"));
        type(t, s.cast1Field, "");
        assertEquals(Arrays.asList(SK), type(t, s.languageField, "french"));
        type(t, s.languageField, "");
        assertEquals(Arrays.asList(MO), type(t, s.plotField, "orchard"));
        type(t, s.plotField, "");

        assertEquals(Arrays.asList(CCL, PS, LK), type(t, n.prodField, "2001"));
        assertEquals(Arrays.asList(CC, CCR, MS, MO, SK, LK), choose(t, n.prodDropper, 1));
        type(t, n.prodField, "");
        assertEquals(Arrays.asList(CCR, CCL, SK), type(t, n.lengthField, "124"));
        type(t, n.lengthField, "");
        assertEquals(Arrays.asList(CC, PS, SK, LK), choose(t, n.imdbValuesDropper, 14));
        choose(t, n.imdbValuesDropper, 0);
        assertEquals(Arrays.asList(CCL, PS, SK), choose(t, n.ratingValuesDropper, 3));
        assertEquals(Arrays.asList(CC, CCR, CCL, MS, MO, PS, LK), choose(t, n.ratingDropper, 1));
        choose(t, n.ratingValuesDropper, 0);
        assertEquals(ALL, choose(t, n.ratingDropper, 0));
        assertEquals(Arrays.asList(), type(t, n.watchedField, "1"));
        type(t, n.watchedField, "");
        assertEquals(Arrays.asList(), stars(t, n.stars[0].getIconWidth()));   // five stars or more
        assertEquals(ALL, stars(t, 0));

        assertEquals(Arrays.asList(), choose(t, t.panel.mediaCombo, 2));
        assertEquals(ALL, choose(t, t.panel.mediaCombo, 1));
        choose(t, t.panel.mediaCombo, 0);
        assertEquals(Arrays.asList(), shown(t, () -> t.panel.checkout.checkedOutRButton.doClick()));
        assertEquals(ALL, shown(t, () -> t.panel.checkout.ignoreCheckoutRButton.doClick()));
        assertEquals(Arrays.asList(), shown(t, () -> t.panel.associated.assocRButton.doClick()));
        assertEquals(ALL, shown(t, () -> t.panel.associated.ignoreAssocRButton.doClick()));
        int month = gui.main.collection.get(0).numMonth % 12;   // the month after the one they were entered in
        choose(t, t.panel.date.months, month);
        assertEquals(Arrays.asList(), shown(t, () -> ((AbstractButton) t.panel.date.getComponent(2)).doClick()));   // "during"
        assertEquals(ALL, shown(t, () -> t.panel.date.after.doClick()));
        choose(t, t.panel.date.months, 0);
    }

    @Test
    public void sortsByAFieldBothWays() {
        GenreTab t = gui.genreTab;
        // The descending order is checked as the exact reverse of this list.
        List<String> byYear = Arrays.asList(MS, SK, CC, MO, CCR, LK, CCL, PS);
        assertEquals(byYear, choose(t, t.panel.sorter.fieldsDropper, 1));
        List<String> down = shown(t, () -> t.panel.sorter.descending.doClick());
        Collections.reverse(down);
        assertEquals(byYear, down);
        shown(t, () -> t.panel.sorter.ascending.doClick());
        assertEquals(ALL, choose(t, t.panel.sorter.fieldsDropper, 0));
    }

    @Test
    public void clickingAMovieShowsItOrAddsAndRemovesItsSelection() {
        // With the action dropper at 0, a click opens the movie on tab 2. At 1, a click adds it to
        // the selections on the Genre Searcher and removes it on the Selections tab.
        pick(gui.genreTab, MO);
        assertEquals(2, gui.tabbedPane.getSelectedIndex());
        assertEquals(MO, gui.entryTab.flic.title);
        Gui.onEdt(() -> gui.tabbedPane.setSelectedIndex(0));
        choose(gui.genreTab, gui.genreTab.panel.action.actionDropper, 1);
        pick(gui.genreTab, PS);
        Gui.onEdt(() -> gui.tabbedPane.setSelectedIndex(1));
        // Polled, because the Selections tab is refreshed after the tab change.
        Gui.until(() -> shown(gui.selectionTab).equals(Arrays.asList(PS)));
        choose(gui.selectionTab, gui.selectionTab.panel.action.actionDropper, 1);
        pick(gui.selectionTab, PS);
        Gui.until(() -> shown(gui.selectionTab).isEmpty());
        assertFalse(gui.main.collection.get(ALL.indexOf(PS)).selected);
        choose(gui.selectionTab, gui.selectionTab.panel.action.actionDropper, 0);
        Gui.onEdt(() -> gui.tabbedPane.setSelectedIndex(0));
        choose(gui.genreTab, gui.genreTab.panel.action.actionDropper, 0);
    }

    @Test
    public void addAllClearAndReloadSelections() {
        GenreTab g = gui.genreTab, s = gui.selectionTab;
        shown(g, () -> box(g, "Western").doClick());
        shown(g, () -> Gui.find("Add Shown").doClick());
        // Saves the three Westerns as selections; "Reload Saved Selections" later brings back
        // exactly these.
        Gui.onEdt(() -> gui.optionsTab.save(false));
        assertEquals(3, gui.main.selectedV.size());
        shown(g, () -> Gui.find("Add Whole Library").doClick());
        shown(g, () -> box(g, "Western").doClick());
        assertEquals(ALL, shown(s, () -> gui.tabbedPane.setSelectedIndex(1)));
        type(s, s.panel.searchTab.titleField, "canyon");
        // Clears only the shown (canyon) titles, so the other five stay selected.
        shown(s, () -> Gui.find("Clear Shown").doClick());
        assertEquals(Arrays.asList(MS, MO, PS, SK, LK), type(s, s.panel.searchTab.titleField, ""));
        assertEquals(Arrays.asList(), shown(s, () -> Gui.find("Clear All").doClick()));
        assertEquals(Arrays.asList(CC, CCR, CCL), shown(s, () -> Gui.find("Reload Saved Selections").doClick()));
        for (String t : Arrays.asList(CC, CCR, CCL)) assertTrue(gui.main.collection.get(ALL.indexOf(t)).selected);
        shown(s, () -> Gui.find("Clear All").doClick());
        Gui.onEdt(() -> gui.tabbedPane.setSelectedIndex(0));
    }

    @Test
    public void advancedSearchNarrowsTheListsAndResetRestoresThem() {
        GenreTab g = gui.genreTab;
        advanced("directorField", "marrow", "Display this criteria");
        assertEquals(Arrays.asList(CC, CCR), shown(g, () -> { }));
        // Leaves the dialog open, so the year controls can be set through its private fields
        // before "Display this criteria".
        Dialog d = advanced("directorField", "", null);
        Gui.onEdt(() -> {
            ((JComboBox) field(d, "yearDirection")).setSelectedIndex(1);
            ((JComboBox) field(d, "yearSearchDropper")).setSelectedItem(" 1999");
        });
        Gui.click("Display this criteria");
        assertEquals(Arrays.asList(CCL, PS, LK), shown(g, () -> { }));
        advanced("castField", "", "Reset");
        assertEquals(ALL, shown(g, () -> { }));
    }

    @Test
    public void posterTabShowsTheChosenListsCovers() {
        GenreTab g = gui.genreTab;
        PosterTab p = gui.posterTab;
        shown(g, () -> box(g, "Western").doClick());
        Gui.click("Show Covers");
        assertEquals(4, gui.tabbedPane.getSelectedIndex());
        assertTrue(p.libraryGenreCheck.isSelected());
        assertEquals(3, p.list.getModel().getSize());
        assertEquals(CC, p.title.getText());
        assertEquals("This movie has no cover image yet.", p.picture.getText());
        Gui.click("Download Cover Image");
        Gui.until(() -> p.picture.getIcon() != null);
        // The downloaded cover is saved under the movie's title with a ".jpg" ending.
        assertTrue(new File("cover images/Copper Canyon.jpg").exists());
        Gui.onEdt(() -> p.list.setSelectedIndex(1));
        assertEquals(CCR, p.title.getText());
        assertNull(p.picture.getIcon());
        Gui.click("Whole library");
        assertEquals(8, p.list.getModel().getSize());
        Gui.onEdt(() -> gui.tabbedPane.setSelectedIndex(0));
        shown(g, () -> box(g, "Western").doClick());
    }

    /**
     * Returns the first column that shows the title, or null when none does.
     */
    static JList listOf(GenreTab t, String title) {
        for (JList l : new JList[] {t.list1, t.list2, t.list3, t.list4})
            for (int i = 0; i < l.getModel().getSize(); i++) if (title(l, i).equals(title)) return l;
        return null;
    }

    /** Clicks the movie in whichever column shows it. */
    static void pick(GenreTab t, String title) {
        // Waits for the tab's update thread, so the lists are not being refilled while they are
        // searched.
        Gui.until(() -> !t.thread.isAlive());
        JList l = listOf(t, title);
        Gui.onEdt(() -> { for (int i = 0; ; i++) if (title(l, i).equals(title)) { l.setSelectedIndex(i); return; } });
    }

    /** A list entry without the "number-" prefix the lists show. */
    static String title(JList l, int i) {
        // Cuts at the first '-': "3-Midnight Orchard" gives "Midnight Orchard", and a later '-' in
        // a title is kept. Text with no '-' is returned whole, since -1 + 1 is 0.
        String s = (String) l.getModel().getElementAt(i);
        return s.substring(s.indexOf('-') + 1);
    }

    /** Opens the advanced search, types into one of its fields and presses a button (none: leaves it open). */
    static Dialog advanced(String name, String text, String button) {
        // press, because the dialog would block a click that waits on the event thread.
        Gui.until(() -> !gui.genreTab.thread.isAlive());
        Gui.press(null, "Advanced Search");
        Dialog d = Gui.dialog("Advanced Search Criteria");
        Gui.onEdt(() -> ((JTextField) field(d, name)).setText(text));
        if (button != null) Gui.click(button);
        return d;
    }

    /**
     * getDeclaredField looks only at the object's own class, so the field must be declared there
     * and not in a superclass.
     */
    static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (Exception e) { throw new RuntimeException(e); }
    }

    static List<String> shown(GenreTab t) {
        List<String> titles = new ArrayList<String>();
        for (JList l : new JList[] {t.list1, t.list2, t.list3, t.list4})
            for (int i = 0; i < l.getModel().getSize(); i++)
                if (!title(l, i).equals("")) titles.add(title(l, i));
        return titles;
    }

    /** Makes a change on the event thread and waits for the update it starts. */
    static List<String> shown(GenreTab t, Runnable change) {
        // The first wait keeps an update that is still running from being read as the one this
        // change starts. If the change starts no update, the second wait returns at once.
        Gui.until(() -> !t.thread.isAlive());
        Gui.onEdt(change);
        Gui.until(() -> !t.thread.isAlive());
        return shown(t);
    }

    static List<String> type(GenreTab t, JTextField f, String text) {
        return shown(t, () -> {
            f.setText(text);
            // setText fires no key events, and the live search reacts to key releases, so each
            // listener gets a release of 'a' by hand.
            for (KeyListener k : f.getKeyListeners()) k.keyReleased(new KeyEvent(f, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a'));
        });
    }

    /** Clicks the "My Rating" stars this far from their left end. */
    static List<String> stars(GenreTab t, int x) {
        JLabel l = t.panel.numbers.starsLabel;
        return shown(t, () -> {
            // The listeners are called directly; x, measured from the label's left edge, picks how
            // many stars are clicked, and x = 0 clears the filter.
            for (MouseListener m : l.getMouseListeners()) m.mouseClicked(new MouseEvent(l, MouseEvent.MOUSE_CLICKED, 0, 0, x, 5, 1, false));
        });
    }

    static List<String> choose(GenreTab t, JComboBox c, int index) {
        // setSelectedIndex fires the combo box's listeners, which start the update.
        return shown(t, () -> c.setSelectedIndex(index));
    }

    static AbstractButton box(GenreTab t, String genre) {
        // Matched by trimmed text; null when no box has it.
        for (AbstractButton b : t.boxes) if (b.getText().trim().equals(genre)) return b;
        return null;
    }
}
