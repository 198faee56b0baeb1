/*
 * Builds the Numbers filter box: six rows of three cells, each a label, a direction combo box and
 * a value control (a text field, a combo box or the clickable star image). Every edit, whether a
 * key released in a text field, a choice in any combo box or a click on the stars, calls
 * tab.updateGenres(false), so the owning tab filters again after each change. The star picture is
 * picked from eleven preloaded icons by tempStar, which only the mouse handler changes.
 */
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Number filters of a Genre Searcher or Selections tab, each a direction (index 0 = at least) and
 * a value: year produced, length, times watched, IMDb rating, own stars (tempStar, set by clicking
 * the stars) and MPAA rating. Every bound includes the value itself.
 */
class NumbersPanel extends JPanel implements ActionListener {
    GenreTab tab;
    JTextField prodField = new JTextField(4), lengthField = new JTextField(4), watchedField = new JTextField(4);
    JComboBox prodDropper = new JComboBox(new String[] {"in or after", "in or before"}),
        lengthDropper = new JComboBox(new String[] {"at least", "at most"}),
        watchedDropper = new JComboBox(new String[] {"at least", "at most"}),
        imdbDropper = new JComboBox(new String[] {"at least", "at most"}),
        imdbValuesDropper = new JComboBox(),
        starsDropper = new JComboBox(new String[] {"at least", "at most"}),
        ratingDropper = new JComboBox(new String[] {"at least", "at most"}),
        ratingValuesDropper;
    JLabel starsLabel = new JLabel();
    ImageIcon[] stars = new ImageIcon[11];
    int tempStar = 0;   //half stars, 0-10

    NumbersPanel(GenreTab tab) {
        this.tab = tab;
        // Adds 21 items from 0.0 to 10.0 in steps of 0.5, each with a leading space; e.g. i = 7
        // gives " 3.5".
        for (int i = 0; i <= 20; i++) imdbValuesDropper.addItem(" " + (0.5 * i));   //index * 0.5
        // Built here rather than with the other fields because it needs tab, which is only set
        // inside the constructor.
        ratingValuesDropper = new JComboBox(tab.gui.main.ratings);
        // 00stars.png, 05stars.png, ... 50stars.png
        for (int i = 0; i < 11; i++) {
            // i / 2 is the whole stars and i % 2 * 5 the half digit; e.g. i = 7 gives "3" + "5",
            // so "35stars.png".
            String name = (i / 2) + "" + (i % 2 * 5) + "stars.png";
            if (tab.gui.main.inJAR) stars[i] = new ImageIcon(getClass().getResource(name));
            else stars[i] = new ImageIcon(name);
        }
        starsLabel.setIcon(stars[tempStar]);
        starsLabel.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // Maps the click's x position to half stars across the width of the empty-stars
                // icon; e.g. on a 100-pixel icon, x = 37 gives round(3.7) = 4, two full stars, and
                // clicks past either edge are clamped to 0 or 10.
                tempStar = Math.max(0, Math.min(10, Math.round(10f * e.getX() / stars[0].getIconWidth())));
                starsLabel.setIcon(stars[tempStar]);
                NumbersPanel.this.tab.updateGenres(false);
            }
        });
        // keyReleased rather than keyPressed, so the field's text already holds the typed
        // character when the filter runs.
        KeyAdapter keys = new KeyAdapter() {
            public void keyReleased(KeyEvent e) { NumbersPanel.this.tab.updateGenres(false); }
        };
        prodField.addKeyListener(keys);
        lengthField.addKeyListener(keys);
        watchedField.addKeyListener(keys);

        // Zero rows with three columns lets each row() call fill exactly one line of the grid.
        setLayout(new GridLayout(0, 3, 4, 0));
        setBorder(BorderFactory.createTitledBorder(" Numbers: "));
        row("Year Produced:", prodDropper, prodField);
        row("Length (mins):", lengthDropper, lengthField);
        row("Times Watched:", watchedDropper, watchedField);
        row("IMDb Rating:", imdbDropper, imdbValuesDropper);
        row("My Rating:", starsDropper, starsLabel);
        row("MPAA Rating:", ratingDropper, ratingValuesDropper);
    }

    /**
     * The three add calls must stay in this order to fill one grid line left to right; text fields
     * and the star label get no action listener here because the key and mouse listeners above
     * cover them.
     */
    void row(String label, JComboBox dropper, JComponent value) {
        add(new JLabel(label));
        add(dropper);
        add(value);
        dropper.addActionListener(this);
        if (value instanceof JComboBox) ((JComboBox) value).addActionListener(this);
    }

    public void actionPerformed(ActionEvent e) {
        tab.updateGenres(false);
    }
}
