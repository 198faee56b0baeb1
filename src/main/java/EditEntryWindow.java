import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Edits a copy, flic, of one movie in the movie form (edit); OK copies it into the movie. Its IMDb
 * update and cover download fill the copy. Not modal, so the lookup's own windows stay usable.
 */
public class EditEntryWindow extends JDialog implements ActionListener {
    MovieGUI gui;
    movie flic, target;
    NewMovieTab edit;
    JButton ok, imdb, cover, cancel;

    EditEntryWindow(MovieGUI gui, movie m) {
        super(gui, "Edit '" + m.title + "'");
        this.gui = gui;
        target = m;
        flic = new movie(m);
        edit = new NewMovieTab(gui, false);
        edit.hidden = gui.main.blocked(m);
        edit.setMovie(flic);
        JPanel buttons = new JPanel();
        ok = NewMovieTab.button(buttons, "OK", this);
        imdb = NewMovieTab.button(buttons, "IMDb Update", this);
        cover = NewMovieTab.button(buttons, "Download Cover", this);
        cancel = NewMovieTab.button(buttons, "Cancel", this);
        getContentPane().add(edit);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(gui);
        setVisible(true);
    }

    public void actionPerformed(ActionEvent e) {
        edit.store(flic);
        if (e.getSource() == imdb) new GenreLookup(gui, flic.title, this, -1);
        else if (e.getSource() == cover) downloadCover();
        else {
            if (e.getSource() == ok) {
                movie.copyMovie(target, flic);
                gui.entryTab.sort(target);
                gui.entryTab.loadContainerThread();
            }
            dispose();
        }
    }

    /** ImageFinder's edit-window constructor starts nothing: the splash and the worker are set up here. */
    void downloadCover() {
        final ImageFinder finder = new ImageFinder(gui, flic, this);
        gui.main.splash.dispose();
        gui.main.splash = new SplashDialog(this, "DVD Empire Image Query", 11, gui.main.backgrounds, gui.main.inJAR);
        new SwingWorker() {
            public Object construct() {
                finder.downloadCover();
                edit.setMovie(flic);
                return null;
            }
        }.start();
    }
}
