import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.ToolTipManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The main window: Genre Searcher (0), Selections (1), Movie Details (2), New Movie (3), Cover
 * Images (4), Options and About. As a Runnable it checks the program's server for a newer build.
 */
public class MovieGUI extends JFrame implements Runnable {
    MovieList main;
    EntryTab entryTab;
    NewMovieTab newMovieTab;
    GenreTab genreTab, selectionTab;
    PosterTab posterTab;
    OptionsTab optionsTab;
    JTabbedPane tabbedPane;
    int tabW = 1000, tabH = 660;
    boolean loaded = false;
    boolean watchEdit = true;   //false while a tab switches tabs itself

    public MovieGUI(MovieList main) {
        this.main = main;
        // GenreLookup and ImageFinder dispose the shared splash before each query.
        if (main.splash == null) main.splash = new SplashDialog();
        tabbedPane = new JTabbedPane();
        genreTab = new GenreTab(this, false);
        tabbedPane.addTab("Genre Searcher", genreTab);
        selectionTab = new GenreTab(this, true);
        tabbedPane.addTab("Selections", selectionTab);
        entryTab = new EntryTab(this);
        tabbedPane.addTab("Movie Details", entryTab);
        newMovieTab = new NewMovieTab(this);
        tabbedPane.addTab("New Movie", newMovieTab);
        posterTab = new PosterTab(this);
        tabbedPane.addTab("Cover Images", posterTab);
        optionsTab = new OptionsTab(this);
        tabbedPane.addTab("Options", optionsTab);
        tabbedPane.addTab("About", new AboutTab(this));
        ToolTipManager.sharedInstance().setEnabled(main.useToolTips);
        tabbedPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) { tabChanged(); }
        });
        getContentPane().add(tabbedPane);
        setTitle(main.updateTitleBar(true));
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) { exit(true, true); }
        });
        pack();
        setLocation(main.windowLocation);
        setVisible(true);
        loaded = true;
        main.mainSplash.close();

        // The start-up reports below reach this window through main.gui.
        main.gui = this;
        main.setChangesMade(main.changesMade());
        if (main.duplicatePopUp(this)) {
            genreTab.updateGenres();
            main.updateTitleBar(false);
        }
        main.picfileCheck(this);
        if (main.newMoviesAlert && main.newMoviesV.size() > 0) alertNewMovies(false);
        if (!main.restart) new Thread(main::emailProgramRun).start();  //a restart is not a new run
        if (main.autoUpdate) new Thread(this).start();
    }

    /**
     * Redraws the Genre Searcher and Selections lists (selections made elsewhere change them),
     * shows the Movie Details tab's movie as the library and parental controls now are, reloads
     * the poster tab's list, and gives the Options tab the focus its keys need.
     */
    void tabChanged() {
        if (!watchEdit) return;
        int index = tabbedPane.getSelectedIndex();
        if (index == 0) genreTab.updateGenres(false);
        else if (index == 1) selectionTab.updateGenres(false);
        else if (index == 2) entryTab.loadContainer();
        else if (index == 4) posterTab.loadMovies();
        else if (index == 5) optionsTab.requestFocusInWindow();
    }

    int popUpOptions(String title, String message, Object[] options) {
        return popUpOptions(this, title, message, options);
    }

    static int popUpOptions(Component parent, String title, String message, Object[] options) {
        return JOptionPane.showOptionDialog(parent, "\n\n " + message + "\n\n", title, JOptionPane.DEFAULT_OPTION,
                JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
    }

    void popUpAlert(String title, String message) {
        MovieList.popUpAlert(this, title, message);
    }

    void setChangesMade(boolean changed) {
        main.setChangesMade(changed);
    }

    /**
     * fromTitleList: the movies came from an imported title list rather than from new files.
     */
    void alertNewMovies(boolean fromTitleList) {
        String source = fromTitleList ? "imported from your title list" : "detected among your cover images and associated files";
        popUpAlert("New Movies", main.newMoviesV.size() + " new movies were " + source + ".\n\n They are waiting for you to enter them on the 'Movie Details' tab.");
    }

    /**
     * Saves unsaved changes (automatically, or after asking, per the options), then the settings
     * and window place. endProgram false leaves the process running (OptionsTab restarts the
     * program itself). Returns false when the user cancels or the library was not saved.
     */
    boolean exit(boolean endProgram, boolean checkSave) {
        main.windowLocation = getLocation();   //the library saved here carries it
        if (checkSave && main.changesMade() && (main.autoSave || main.saveDialog)) {
            int q = JOptionPane.YES_OPTION;
            if (!main.autoSave) q = MovieList.popUpQuestion(this, "Save Changes?", "Would you like to save the changes made to your library first?");
            if (q != JOptionPane.YES_OPTION && q != JOptionPane.NO_OPTION) return false;
            if (q == JOptionPane.YES_OPTION && !optionsTab.save(false)) return false;
        }
        main.saveSettings(getLocation());
        if (endProgram) System.exit(0);
        return true;
    }

    /**
     * Update check: the server's build.txt holds the newest build number on its first line.
     */
    public void run() {
        FileReader reader = main.loadFile("build.txt");
        if (!reader.validFile) return;   //server out of reach: say nothing
        int newest = Integer.parseInt(reader.readNextLine().trim());
        if (newest <= MovieList.buildNum) return;
        Object[] options = {" Go to the Downloads Page ", " Not Right Now "};
        if (popUpOptions("Update Available", "A newer build (" + newest + ") of this program is available. You are running build "
                + MovieList.buildNum + ".\n\n Would you like to download it now?", options) == 0) {
            EntryTab.showInBrowser(main.downloadsLink, null);
            main.emailUpdateLog(null, "" + MovieList.buildNum, "" + newest);
        }
    }
}
