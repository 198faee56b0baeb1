/*
 * Shows one movie at a time, flic, from the list chosen in sourceDropper and fills the poster,
 * form and position label from it. Navigation first calls leave, which re-sorts an edited movie in
 * the library. It then calls show, which picks the movie and queues loadContainer on the event
 * thread. Lists 1 and 3 are filtered by the other tabs and come back through finishSort. Detected
 * movies are submitted into main.collection, and delete removes a movie from the library or from
 * the detected list. The listen flag mutes dropdown events while the code changes the dropdown
 * itself.
 */
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

/**
 * The 'Movie Details' tab (tab 2): the movie flic of the list chosen in sourceDropper, its cover
 * and the movie form, whose edits go straight into flic. Sources: 0 the library, 1 the Genre
 * Searcher's list, 2 all selections, 3 the Selections tab's list (1 to 3 in currentV), 4 while
 * there are any the newly detected movies (newV), and last a title search in the library.
 */
public class EntryTab extends JPanel implements ActionListener {
    /**
     * resetSourceDropper adds "Newly Detected Movies" after these only while main.newMoviesV is
     * non-empty, then "Title Search" last, which makes it index 4 or 5.
     */
    static final String[] SOURCES = {"Entire Library", "Genre Searcher's List", "All Selections", "Selections Tab's List"};
    MovieGUI gui;
    MovieList main;
    movie flic;
    int current;
    /**
     * Both hold references to other objects' vectors: newV is main.newMoviesV, and currentV is a
     * tab's list.
     */
    Vector<movie> currentV = new Vector<movie>(), newV = new Vector<movie>();
    JComboBox<String> sourceDropper = new JComboBox<String>();
    JTextField search = new JTextField(14);
    JTextField[] boxes;
    JTextArea details;
    JScrollPane detailsScroller;
    JLabel position = new JLabel();
    JButton find, previous, next, save, edit, imdb, cover, open, delete, submit, submitAllButton;
    PosterImage poster = new PosterImage(260, 370);
    NewMovieTab form;
    /**
     * edited is set by every form edit and cleared by leave; listen is false while the dropdown is
     * being changed in code.
     */
    boolean titlesCancelled, genreOK = true, newMovie, submitAll, autoSubmitInProgress, newMoviesSelection, edited, listen;

    public EntryTab(MovieGUI gui) {
        super(new BorderLayout());
        this.gui = gui;
        main = gui.main;
        setPreferredSize(new Dimension(gui.tabW, gui.tabH));
        form = new NewMovieTab(gui, false);
        form.onEdit = () -> { edited = true; main.setChangesMade(true); };
        boxes = form.boxes;
        details = form.plot;
        detailsScroller = form.plotScroller;
        JPanel top = new JPanel();
        top.add(new JLabel("Show:"));
        top.add(sourceDropper);
        top.add(new JLabel("     Title:"));
        top.add(search);
        find = NewMovieTab.button(top, "Search", this);
        previous = NewMovieTab.button(top, "<<", this);
        top.add(position);
        next = NewMovieTab.button(top, ">>", this);
        JPanel buttons = new JPanel();
        save = NewMovieTab.button(buttons, "Save Library", this);
        edit = NewMovieTab.button(buttons, "Edit...", this);
        imdb = NewMovieTab.button(buttons, "IMDb Update", this);
        cover = NewMovieTab.button(buttons, "Get Cover", this);
        open = NewMovieTab.button(buttons, "Open File", this);
        delete = NewMovieTab.button(buttons, "Delete", this);
        submit = NewMovieTab.button(buttons, "Submit", this);
        submitAllButton = NewMovieTab.button(buttons, "Submit All", this);
        add(top, BorderLayout.NORTH);
        add(poster, BorderLayout.WEST);
        add(form);
        add(buttons, BorderLayout.SOUTH);
        sourceDropper.addActionListener(this);
        search.addActionListener(this);
        search.addKeyListener(new KeyAdapter() {
            // With autoSearch each key searches; Enter is left out because the field's action
            // listener already searches on it.
            public void keyReleased(KeyEvent e) { if (main.autoSearch && e.getKeyCode() != KeyEvent.VK_ENTER) search(); }
        });
        poster.addMouseListener(new MouseAdapter() {
            // Only a missing or unreadable cover starts a lookup, and a blocked movie first needs
            // the password.
            public void mouseClicked(MouseEvent e) { if (unlocked() && poster.invalid) new ImageFinder(gui, flic, 2); }
        });
        TransferHandler drop = new TransferHandler() {
            public boolean canImport(TransferSupport s) { return s.isDataFlavorSupported(DataFlavor.javaFileListFlavor); }
            public boolean importData(TransferSupport s) {
                try {
                    // Only the first dropped file is used; a non-image, a blocked movie or any
                    // exception refuses the drop.
                    File f = ((List<File>) s.getTransferable().getTransferData(DataFlavor.javaFileListFlavor)).get(0);
                    if (ImageIO.read(f) == null || !unlocked()) return false;
                    flic.picFile = importCover(f.getPath(), flic.title);
                    resetImage();
                    return true;
                } catch (Exception e) { return false; }
            }
        };
        setTransferHandler(drop);
        poster.setTransferHandler(drop);
        detailsScroller.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) { fitDetails(); }
        });
        // The tab starts on the detected movies when there are any, otherwise on the library.
        newMoviesSelection = main.newMoviesV.size() > 0;
        resetSourceDropper(newMoviesSelection ? 4 : 0);
        if (newMoviesSelection) addNewlyDetectedMovies();
        else show(0);
    }

    static String fixName(String title, boolean autoCap, boolean rearrange) {
        return FilesFilter.autoCorrectName(title, autoCap, rearrange);
    }

    /** parent is not used: callers report a failure themselves. */
    static boolean deleteFile(Component parent, String path) {
        return new File(path).delete();
    }

    static void showInBrowser(String url, Component parent) {
        MovieFinder.showInBrowser(url);
    }

    public void actionPerformed(ActionEvent e) {
        Object s = e.getSource();
        // removeAllItems and setSelectedIndex fire action events, so listen keeps a rebuild of the
        // dropdown from counting as a choice.
        if (s == sourceDropper) { if (listen && gui.watchEdit) sourceChanged(); }   //GenreTab switches sources itself
        else if (s == search || s == find) search();
        else if (s == previous || s == next) step(s == next ? 1 : -1);
        else if (s == save) { leave(); gui.optionsTab.save(true); }
        else if (s == edit) new EditEntryWindow(gui, flic);
        else if (s == imdb) new GenreLookup(gui, flic.title, false, false, -1);
        else if (s == cover) new ImageFinder(gui, flic, 2);
        else if (s == open) openFile();
        else if (s == delete) delete();
        else submitNewDetected(s == submitAllButton);
    }

    boolean detected() {
        int s = sourceDropper.getSelectedIndex();
        // With 6 items index 4 is the detected list; with 5 items index 4 is Title Search, which
        // makes this false.
        return s > 3 && s < sourceDropper.getItemCount() - 1;
    }

    Vector<movie> sourceList() {
        int s = sourceDropper.getSelectedIndex();
        // Title Search and index 0 both browse main.collection, because searchTitle gives a
        // library index.
        return detected() ? newV : s > 0 && s < 4 ? currentV : main.collection;
    }

    void resetSourceDropper(int index) {
        listen = false;
        sourceDropper.removeAllItems();
        for (String s : SOURCES) sourceDropper.addItem(s);
        if (main.newMoviesV.size() > 0) sourceDropper.addItem("Newly Detected Movies");
        sourceDropper.addItem("Title Search");
        // The index is clamped: asking for 4 with no detected item gives Title Search.
        sourceDropper.setSelectedIndex(Math.min(index, sourceDropper.getItemCount() - 1));
        listen = true;
    }

    void sourceChanged() {
        int s = sourceDropper.getSelectedIndex();
        // Picking Title Search only focuses the field; the search itself runs on typing or Enter.
        if (s == sourceDropper.getItemCount() - 1) { search.requestFocus(); return; }
        leave();
        // Tabs 1 and 3 filter their lists first and call finishSort when done; source 2 takes
        // GenreTab's selectionV at once.
        if (s == 1) gui.genreTab.doUpdate(false, true);
        else if (s == 3) gui.selectionTab.doUpdate(false, true);
        else {
            if (s == 2) currentV = gui.genreTab.selectionV;
            show(0);
        }
    }

    /** Called back by GenreTab.doUpdate(…, true) once the tab's list is filtered and sorted. */
    void finishSort() {
        currentV = (sourceDropper.getSelectedIndex() == 3 ? gui.selectionTab : gui.genreTab).genreV;
        show(0);
    }

    /** Detected movies take the defaults of new movies; the first is shown. */
    void addNewlyDetectedMovies() {
        newV = main.newMoviesV;
        for (movie m : newV) {
            // The new-movie defaults apply: allNewCustomGenre is ORed in, and a format below 0
            // gets the form's default.
            m.custom |= main.allNewCustomGenre;
            if (m.format < 0) m.format = form.defaultFormat();
        }
        show(0);
    }

    void search() {
        // A search silently moves the dropdown to Title Search, so its index then comes from the
        // library.
        if (sourceDropper.getSelectedIndex() != sourceDropper.getItemCount() - 1) {
            listen = false;
            sourceDropper.setSelectedIndex(sourceDropper.getItemCount() - 1);
            listen = true;
        }
        leave();
        show(main.searchTitle(search.getText().trim()));
    }

    void step(int d) {
        leave();
        Vector<movie> v = sourceList();
        // flic is found again because sorting or deleting may have moved it. Wrapping around:
        // current 0, step -1 and size 5 give (0 - 1 + 5) % 5 = 4.
        if (v.contains(flic)) current = v.indexOf(flic);
        show(v.isEmpty() ? 0 : (current + d + v.size()) % v.size());
    }

    /** Makes movie i of the source list flic (a blank movie when the list is empty). */
    void show(int i) {
        // Once the last detected movie is gone, the detected item is dropped and the library is
        // shown.
        if (detected() && newV.isEmpty()) {
            newMoviesSelection = false;
            resetSourceDropper(0);
        }
        Vector<movie> v = sourceList();
        // For an empty list min(i, -1) is -1, so the clamp gives 0.
        current = Math.max(0, Math.min(i, v.size() - 1));
        flic = v.isEmpty() ? new movie() : v.elementAt(current);
        loadContainerThread();
    }

    void loadContainerThread() {
        // Queued on the event thread, so it runs after the current event and may be called from
        // other threads.
        SwingUtilities.invokeLater(this::loadContainer);
    }

    void loadContainer() {
        leave();
        Vector<movie> v = sourceList();
        // The list may have changed since show; if flic has left it, the movie now at the old
        // position is taken.
        if (!v.contains(flic) && !v.isEmpty()) flic = v.elementAt(Math.min(current, v.size() - 1));
        // The blank movie of an empty list has index -1, which becomes 0.
        current = Math.max(0, v.indexOf(flic));
        newMovie = detected();
        form.hidden = main.blocked(flic);
        form.setMovie(flic);
        poster.setImage(form.hidden ? null : flic.picFile);
        position.setText(" " + (v.isEmpty() ? 0 : current + 1) + " of " + v.size() + " ");
        form.tip.setText(" Entered " + flic.month + " " + flic.day + ", " + flic.year + (flic.imdbRating >= 0 ? "      IMDb rating: " + flic.imdbRating : "")
            + "      " + flic.tag);
        // A blank movie, or one outside the list, cannot be edited, looked up, opened or deleted.
        for (JButton b : new JButton[] {edit, imdb, cover, open, delete}) b.setEnabled(v.contains(flic));
        submit.setEnabled(newMovie);
        submitAllButton.setEnabled(newMovie);
        fitDetails();
    }

    /** With resizeDetails, the plot text gets the largest font that needs no scrollbar. */
    void fitDetails() {
        int h = detailsScroller.getViewport().getHeight();
        // Nothing is done when the option is off or the viewport has not been laid out yet.
        if (!main.resizeDetails || h <= 0) return;
        detailsScroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        float size = 16;
        // Sizes 16, 15 and so on are tried, based on the first box's font, until the text fits; 7
        // is the smallest size reached.
        do details.setFont(boxes[0].getFont().deriveFont(size--));
        while (size > 6 && details.getPreferredSize().height > h);
    }

    void resetImage() {
        main.setChangesMade(true);
        loadContainerThread();
    }

    /** An edited movie goes back to its title order in the library before another is shown. */
    void leave() {
        if (edited) {
            edited = false;
            // form.flic is the movie that was edited, even if flic has already moved on.
            sort(form.flic);
        }
    }

    void sortCurrentMovie() {
        sort(flic);
    }

    void sort(movie m) {
        int i = main.collection.indexOf(m);
        // A movie that is not in the library is not sorted, but the form still hears of the
        // change.
        if (i >= 0) main.sortEntry(i);
        form.libraryChanged();
    }

    /** Adds the shown detected movie (with all, every one left) to the library. */
    void submitNewDetected(boolean all) {
        submitAll = all;
        movie added;
        do {
            added = flic;
            newV.remove(added);
            form.addToLibrary(added);
            // The next detected movie is taken at the same position, clamped to the shrunken list.
            if (!newV.isEmpty()) flic = newV.elementAt(Math.min(current, newV.size() - 1));
        } while (submitAll && !newV.isEmpty());
        submitAll = false;
        // Once none are left, show(current) switches to the library and lands on the last added
        // movie.
        if (newV.isEmpty()) current = main.collection.indexOf(added);
        show(current);
    }

    void delete() {
        Object[] options = {" Delete ", " Cancel "};
        // Only option 0 deletes; Cancel or closing the window keeps the movie.
        if (gui.popUpOptions("Delete Movie?", "Delete '" + flic.title + "'?", options) != 0) return;
        // The file question is only asked for an unblocked movie with a path. Because the checks
        // short-circuit, the failure alert shows only after a refused delete.
        if (flic.filepath.length() > 0 && main.askDelFilepath && !main.blocked(flic)
                && gui.popUpOptions("Delete Associated File?", "Also delete its associated file from your computer?\n\n " + flic.filepath, options) == 0
                && !deleteFile(gui, flic.filepath))
            gui.popUpAlert("Delete Failure", "The file '" + flic.filepath + "' could not be deleted.");
        if (newMovie) {   //deleteAutoDetected works through main.newMoviesV: hand it this movie alone
            main.newMoviesV = new Vector<movie>(Collections.singletonList(flic));
            main.deleteAutoDetected();
            main.newMoviesV = newV;
        } else {
            // The movie is removed from the selection by its library index, before
            // collection.remove makes that index -1.
            if (flic.selected) {
                gui.genreTab.addDelSelection(main.collection.indexOf(flic), true);
                main.delFromSelectedV(flic.title);
            }
            main.collection.remove(flic);
            // The cover file goes only with deletePicFile and only when it exists as a file.
            if (main.deletePicFile && new File(flic.picFile).isFile()) deleteFile(gui, flic.picFile);
            form.reindex();
        }
        // The movie also leaves the shown list; for the library it is already gone and this does
        // nothing.
        sourceList().remove(flic);
        form.libraryChanged();
        show(current);
    }

    void openFile() {
        if (!unlocked()) return;
        try { Desktop.getDesktop().open(new File(flic.filepath)); }
        catch (Exception e) { gui.popUpAlert("Cannot Open File", "The associated file could not be opened:\n\n " + flic.filepath + "\n\n " + e.getMessage()); }
    }

    /** While parental controls block flic, asks for the password; true once flic is not blocked. */
    boolean unlocked() {
        // Only a blocked movie prompts; a correct password unlocks parental controls for the
        // session and redraws the movie.
        if (main.blocked(flic) && gui.optionsTab.checkPassword(true, main.playSound)) {
            main.parentalUnlocked = true;
            loadContainerThread();
        }
        return !main.blocked(flic);
    }

    /** Saves the image at url in the working directory, named after name; returns the file name or "failed". */
    String download(String url, String name) {
        // A URL ending in a 3 or 4 character extension, as in cover.png, keeps it; any other gets
        // .jpg.
        String ext = url.matches(".*\\.\\w{3,4}") ? url.substring(url.lastIndexOf('.')) : ".jpg";
        // Characters that Windows does not allow in file names are removed from the title.
        name = name.replaceAll("[\\\\/:*?\"<>|]", "");
        if (!name.toLowerCase().matches(".*\\.(jpg|jpeg|jpe|jfif|gif|png|bmp|tif|tiff|ico)")) name += ext;
        try (InputStream in = new URL(url).openStream()) {
            // The relative path writes into the working directory and overwrites any file of the
            // same name.
            Files.copy(in, Paths.get(name), StandardCopyOption.REPLACE_EXISTING);
            return name;
        } catch (Exception e) {
            System.err.println("cover download failed: " + url + " -- " + e);
            return "failed";
        }
    }

    /** An image from outside the cover folder is copied into it, named after the title; returns the cover's path. */
    String importCover(String path, String title) {
        File f = new File(path);
        // A path that is not a file, or is already in imageDir, is returned unchanged.
        if (!f.isFile() || f.getAbsoluteFile().getParentFile().equals(new File(main.imageDir).getAbsoluteFile())) return path;
        // The file is copied through download by its file URI and then moved into imageDir. A
        // failed copy gives "failed", the move throws, and the original path is kept.
        String name = download(f.toURI().toString(), title);
        try { return Files.move(Paths.get(name), Paths.get(main.imageDir, name), StandardCopyOption.REPLACE_EXISTING).toString(); }
        catch (Exception e) { return path; }
    }
}
