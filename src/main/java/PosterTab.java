/*
 * Shows a title list on the left and the cover of the selected title in the center. One of four
 * radio buttons picks which movie vector backs the list; loadMovies rebuilds the list model from
 * it, and the selection change that follows reaches valueChanged, which calls updatePicture.
 * nextTitle carries the last shown title across rebuilds, so the same movie stays selected when
 * the new source holds it. The download button hands the selected movie to ImageFinder.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Tab 4, the cover-image browser: the titles of the library, of all selections, or of the list
 * shown on the Genre Searcher or Selections tab, and the cover of the chosen one, which can be
 * downloaded (again) from here.
 */
public class PosterTab extends JPanel implements ActionListener, ListSelectionListener {
    MovieGUI gui;
    JRadioButton libraryCheck = new JRadioButton("Whole library", true), selectionCheck = new JRadioButton("All selections"),
        libraryGenreCheck = new JRadioButton("List on 'Genre Searcher'"), selectionGenreCheck = new JRadioButton("List on 'Selections'");
    /**
     * Holds the same vector object as the chosen source, so a list index from valueChanged or the
     * download button indexes straight into it.
     */
    Vector<movie> movies;
    JList list = new JList();
    JLabel title = new JLabel(" ", SwingConstants.CENTER);
    JLabel picture = new JLabel("", SwingConstants.CENTER);
    JButton download = new JButton("Download Cover Image");
    String nextTitle = "";   //title of the movie to show (and look up)

    public PosterTab(MovieGUI gui) {
        this.gui = gui;
        // Starts on the whole library, matching libraryCheck being the button selected at
        // construction.
        movies = gui.main.collection;
        setPreferredSize(new Dimension(gui.tabW, gui.tabH));
        setLayout(new BorderLayout(10, 5));
        JPanel sources = new JPanel(new GridLayout(0, 1));
        sources.setBorder(BorderFactory.createTitledBorder(" Show Covers Of: "));
        // The group makes the four sources mutually exclusive; each button's action falls through
        // to loadMovies in actionPerformed.
        ButtonGroup group = new ButtonGroup();
        for (JRadioButton b : new JRadioButton[] {libraryCheck, selectionCheck, libraryGenreCheck, selectionGenreCheck}) {
            group.add(b);
            sources.add(b);
            b.addActionListener(this);
        }
        list.addListSelectionListener(this);
        JPanel left = new JPanel(new BorderLayout());
        left.add(sources, BorderLayout.NORTH);
        left.add(new JScrollPane(list));
        left.setPreferredSize(new Dimension(260, gui.tabH));
        add(left, BorderLayout.WEST);
        title.setFont(title.getFont().deriveFont(Font.BOLD, 16f));
        add(title, BorderLayout.NORTH);
        add(picture);
        JPanel bottom = new JPanel();
        bottom.add(download);
        add(bottom, BorderLayout.SOUTH);
        download.addActionListener(this);
        // Stays off until updatePicture receives an index of 0 or more.
        download.setEnabled(false);
    }

    /**
     * Fills the list from the chosen source and selects nextTitle (else the first movie).
     */
    void loadMovies() {
        // Checked in order; the last branch stands for selectionGenreCheck without testing it.
        if (libraryCheck.isSelected()) movies = gui.main.collection;
        else if (selectionCheck.isSelected()) movies = gui.genreTab.selectionV;
        else if (libraryGenreCheck.isSelected()) movies = gui.genreTab.genreV;
        else movies = gui.selectionTab.genreV;
        DefaultListModel model = new DefaultListModel();
        // If nextTitle is not found, index stays 0 and the first movie is selected; with duplicate
        // titles the last match wins, because the loop never stops early.
        int index = 0;
        for (int i = 0; i < movies.size(); i++) {
            model.addElement(movies.elementAt(i).title);
            if (movies.elementAt(i).title.equals(nextTitle)) index = i;
        }
        // setModel clears the selection, so for a non-empty list setSelectedIndex fires
        // valueChanged, which shows the cover; an empty list fires no selection, so the cover is
        // cleared by calling updatePicture(-1, false) directly.
        list.setModel(model);
        if (movies.size() > 0) {
            list.setSelectedIndex(index);
            list.ensureIndexIsVisible(index);
        }
        else updatePicture(-1, false);
    }

    /**
     * Shows the cover of movies[index]. reload: ImageFinder has just downloaded a new cover for it,
     * so the cached image is dropped and the library is marked as changed.
     */
    void updatePicture(int index, boolean reload) {
        download.setEnabled(index >= 0);
        if (index < 0) {
            title.setText(" ");
            picture.setIcon(null);
            picture.setText("");
            return;
        }
        movie m = movies.elementAt(index);
        // Remembered so that switching to another source reselects this title.
        nextTitle = m.title;
        title.setText(m.title);
        // Toolkit images can be cached by file name, so without the flush below a cover freshly
        // downloaded to the same path could still show the old picture.
        Image image = Toolkit.getDefaultToolkit().getImage(m.picFile);
        if (reload) {
            image.flush();
            gui.setChangesMade(true);
        }
        ImageIcon icon = new ImageIcon(image);
        // Covers are only shrunk, never enlarged; e.g. with maxW 500 and maxH 400, a 1000×600
        // image gets scale min(0.5, 0.667) = 0.5 and becomes 500×300.
        int maxW = gui.tabW - 300, maxH = gui.tabH - 100;
        if (icon.getIconWidth() > maxW || icon.getIconHeight() > maxH) {
            double scale = Math.min((double) maxW / icon.getIconWidth(), (double) maxH / icon.getIconHeight());
            icon = new ImageIcon(image.getScaledInstance((int) (icon.getIconWidth() * scale), (int) (icon.getIconHeight() * scale), Image.SCALE_SMOOTH));
        }
        // An ImageIcon whose file is missing or unreadable reports a width of -1, so the notice
        // text shows instead of an icon.
        boolean found = icon.getIconWidth() > 0;
        picture.setIcon(found ? icon : null);
        picture.setText(found ? "" : "This movie has no cover image yet.");
    }

    public void valueChanged(ListSelectionEvent e) {
        // Skips intermediate events while the user drags through the list, so the cover loads once
        // per final selection.
        if (!e.getValueIsAdjusting()) updatePicture(list.getSelectedIndex(), false);
    }

    public void actionPerformed(ActionEvent e) {
        // The list selection is valid here because the button is only enabled while one exists;
        // every other source is one of the four radio buttons.
        if (e.getSource() == download) new ImageFinder(gui, movies.elementAt(list.getSelectedIndex()), 4);
        else loadMovies();
    }
}
