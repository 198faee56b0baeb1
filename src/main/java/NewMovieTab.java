import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The movie form. As the new-movie tab (tab 3) it enters a new movie, flic, with its IMDb lookup
 * and Submit; built with tab false it is the form the entry tab and the edit window show. The
 * fields reach a movie only through store. While hidden (parental controls) the associated file
 * and the cover are neither shown nor stored.
 */
public class NewMovieTab extends JPanel implements ActionListener, DocumentListener {
    static final String[] NAMES = {"Title", "Index", "Year", "Length (minutes)", "Times Watched", "Director", "Cast", "Cast", "Cast",
        "Cast", "Cast", "Country", "Language", "Checked Out To", "Associated File", "Cover Image", "Notes"};
    MovieGUI gui;
    MovieList main;
    movie flic;
    JTextField[] boxes = new JTextField[NAMES.length];
    JTextField title, index, location, filepath, picFile;
    JCheckBox[] genres = new JCheckBox[21];
    JComboBox<String> format, stars, rating;
    JTextArea plot = new JTextArea(5, 20);
    JScrollPane plotScroller = new JScrollPane(plot);
    JLabel tip = new JLabel(" ");
    JButton lookup, lookupSubmit, submit, clear;
    boolean cancelled, doSubmit, hidden, loading;
    /** The year, length and times watched of the movie as setMovie showed it. */
    int[] shown;
    /** Set by the entry tab: each edit is stored into flic at once, then this runs. */
    Runnable onEdit;

    public NewMovieTab(MovieGUI gui) {
        this(gui, true);
        setPreferredSize(new Dimension(gui.tabW, gui.tabH));
        loadContainer("");
    }

    NewMovieTab(MovieGUI gui, boolean tab) {
        super(new BorderLayout());
        this.gui = gui;
        main = gui.main;
        JPanel fields = new JPanel(new GridLayout(0, 4, 6, 2));
        for (int i = 0; i < boxes.length; i++) {
            boxes[i] = new JTextField(15);
            boxes[i].getDocument().addDocumentListener(this);
            fields.add(new JLabel(" " + NAMES[i]));
            fields.add(boxes[i]);
        }
        title = boxes[0]; index = boxes[1]; location = boxes[13]; filepath = boxes[14]; picFile = boxes[15];
        String[] s = new String[11];
        for (int i = 0; i < s.length; i++) s[i] = i / 2.0 + " stars";
        format = new JComboBox<String>(Arrays.copyOf(main.formats, main.formats.length - 1));   //the last is "Edit Formats..."
        stars = new JComboBox<String>(s);
        rating = new JComboBox<String>(main.ratings);
        rating.setEditable(true);
        JComboBox<?>[] combos = {format, stars, rating};
        String[] comboNames = {"Format", "Your Rating", "MPAA Rating"};
        for (int i = 0; i < combos.length; i++) {
            combos[i].addActionListener(this);
            fields.add(new JLabel(" " + comboNames[i]));
            fields.add(combos[i]);
        }
        JPanel genrePanel = new JPanel(new GridLayout(0, 5));
        genrePanel.setBorder(BorderFactory.createTitledBorder("Genres"));
        for (int i = 0; i < genres.length; i++) {
            genres[i] = new JCheckBox(gui.genreTab.boxes[i].getText());
            genres[i].addActionListener(this);
        }
        for (int i = 0; i < genres.length; i++) genrePanel.add(genres[gui.genreTab.boxesOrder[i]]);
        plot.setLineWrap(true);
        plot.setWrapStyleWord(true);
        plot.setFont(title.getFont());
        plot.getDocument().addDocumentListener(this);
        plotScroller.setBorder(BorderFactory.createTitledBorder("Plot Summary"));
        JPanel middle = new JPanel(new BorderLayout());
        middle.add(genrePanel, BorderLayout.NORTH);
        middle.add(plotScroller);
        JPanel bottom = new JPanel(new BorderLayout());
        bottom.add(tip, BorderLayout.NORTH);
        if (tab) {
            JPanel buttons = new JPanel();
            lookup = button(buttons, "IMDb Lookup", this);
            lookupSubmit = button(buttons, "IMDb Lookup and Submit", this);
            submit = button(buttons, "Submit", this);
            clear = button(buttons, "Clear", this);
            bottom.add(buttons);
        }
        add(fields, BorderLayout.NORTH);
        add(middle);
        add(bottom, BorderLayout.SOUTH);
    }

    static JButton button(JPanel p, String text, ActionListener l) {
        JButton b = new JButton(text);
        b.addActionListener(l);
        p.add(b);
        return b;
    }

    /** Fills the form from m, which becomes flic. */
    void setMovie(movie m) {
        loading = true;
        flic = m;
        shown = new int[] {m.yearProduced, m.mins, m.timesWatched};
        String[] v = {m.title, m.index, m.yearProduced == 1800 ? "" : "" + m.yearProduced, m.mins == 0 ? "" : "" + m.mins, "" + m.timesWatched,
            m.director, m.cast1, m.cast2, m.cast3, m.cast4, m.cast5, m.country, m.language, m.location,
            hidden ? "" : m.filepath, hidden || m.picFile.equals("none") ? "" : m.picFile, m.notes};
        for (int i = 0; i < v.length; i++) {
            boxes[i].setText(v[i]);
            boxes[i].setCaretPosition(0);
        }
        filepath.setEditable(!hidden);
        picFile.setEditable(!hidden);
        rating.setEnabled(!hidden);   //else a new rating would lift the block
        boolean[] g = {m.action, m.adventure, m.classic, m.comedy, m.crime, m.custom, m.drama, m.factual, m.family, m.fantasy, m.foreign,
            m.musical, m.mystery, m.play, m.romance, m.romanticComedy, m.scienceFiction, m.sports, m.suspense, m.war, m.western};
        for (int i = 0; i < g.length; i++) genres[i].setSelected(g[i]);
        format.setSelectedIndex(m.format < format.getItemCount() ? m.format : -1);
        stars.setSelectedIndex(Math.min(m.stars, 10));
        rating.setSelectedItem(m.rating);
        plot.setText(m.plotSummary);
        plot.setCaretPosition(0);
        loading = false;
    }

    /**
     * Writes the form into m. A title typed anew follows the title rules (EntryTab.fixName); an
     * empty one keeps m's title. A number field that is not a number keeps the value shown.
     */
    void store(movie m) {
        String[] v = new String[boxes.length];
        for (int i = 0; i < v.length; i++) v[i] = boxes[i].getText().trim();
        if (v[0].length() > 0 && !v[0].equals(m.title)) m.title = EntryTab.fixName(v[0], main.autoCapNames, main.rearrangeTitles);
        m.index = v[1];
        m.yearProduced = number(v[2], 1800, shown[0]);
        m.mins = number(v[3], 0, shown[1]);
        m.timesWatched = number(v[4], 0, shown[2]);
        m.director = v[5]; m.cast1 = v[6]; m.cast2 = v[7]; m.cast3 = v[8]; m.cast4 = v[9]; m.cast5 = v[10];
        m.country = v[11]; m.language = v[12];
        m.setLocation(v[13]);
        if (!hidden) {
            m.filepath = v[14];
            m.picFile = v[15].length() == 0 ? "none" : v[15];
        }
        m.notes = v[16];
        boolean[] g = new boolean[genres.length];
        for (int i = 0; i < g.length; i++) g[i] = genres[i].isSelected();
        m.action = g[0]; m.adventure = g[1]; m.classic = g[2]; m.comedy = g[3]; m.crime = g[4]; m.custom = g[5]; m.drama = g[6];
        m.factual = g[7]; m.family = g[8]; m.fantasy = g[9]; m.foreign = g[10]; m.musical = g[11]; m.mystery = g[12]; m.play = g[13];
        m.romance = g[14]; m.romanticComedy = g[15]; m.scienceFiction = g[16]; m.sports = g[17]; m.suspense = g[18]; m.war = g[19]; m.western = g[20];
        m.format = format.getSelectedIndex();
        m.stars = stars.getSelectedIndex();
        m.rating = "" + rating.getSelectedItem();
        m.plotSummary = plot.getText().replace('\n', ' ').trim();   //the library file keeps one movie a line
    }

    /** Empty gives none; text that is not a number keeps old. */
    static int number(String s, int none, int old) {
        try { return s.length() == 0 ? none : Integer.parseInt(s); } catch (NumberFormatException e) { return old; }
    }

    /** Adds flic to the library in title order with the next index, then clears the form. */
    void submitChanges() {
        if (title.getText().trim().length() == 0) { tip.setText(" Please enter a title first."); return; }
        store(flic);
        flic.picFile = gui.entryTab.importCover(flic.picFile, flic.title);
        addToLibrary(flic);
        loadContainer(" '" + flic.title + "' has been added to your library.");
    }

    void addToLibrary(movie m) {
        if (m.index.length() == 0 && main.indexByDate) m.index = main.getNextIndex();
        gui.genreTab.insertMovieIntoVector(m, main.collection);
        reindex();
        if (m.format >= 0) main.lastFormatUsed = m.format;
        libraryChanged();
    }

    void reindex() {
        if (main.indexByAlphabet) main.applyIndexByAlphabet();
        else if (main.indexByDate) main.applyIndexByDate();   //only when dynamic
    }

    void libraryChanged() {
        main.setChangesMade(true);
        main.updateTitleBar(false);
        gui.genreTab.updateGenres(false);
        gui.selectionTab.updateGenres(false);
    }

    int defaultFormat() {
        return main.defaultFormat >= 0 ? main.defaultFormat : main.lastFormatUsed;
    }

    /** A blank form for a new movie; message (if any) is shown as the tip. */
    void loadContainer(String message) {
        movie m = new movie();
        m.custom = main.allNewCustomGenre;
        m.format = defaultFormat();
        if (main.indexByDate) m.index = main.getNextIndex();
        setMovie(m);
        index.setEditable(main.indexCustom || (main.indexByDate && !main.dynamicIndex));
        tip.setText(message.length() > 0 ? message : " Type a title and press IMDb Lookup to fill in the rest, or fill in the fields and press Submit.");
        cancelled = doSubmit = false;
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == lookup || e.getSource() == lookupSubmit) {
            if (title.getText().trim().length() == 0) { tip.setText(" Please enter a title first."); return; }
            store(flic);   //the lookup fills flic in place
            cancelled = doSubmit = false;
            new GenreLookup(gui, title.getText().trim(), false, true, e.getSource() == lookupSubmit ? 0 : -1);
        }
        else if (e.getSource() == submit) submitChanges();
        else if (e.getSource() == clear) loadContainer("");
        else edited();
    }

    public void insertUpdate(DocumentEvent e) { edited(); }
    public void removeUpdate(DocumentEvent e) { edited(); }
    public void changedUpdate(DocumentEvent e) { }

    void edited() {
        if (!loading && onEdit != null) {
            store(flic);
            onEdit.run();
        }
    }
}
