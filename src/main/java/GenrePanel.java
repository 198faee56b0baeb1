import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * The layout of a Genre Searcher or Selections tab: the tab's buttons and the genre boxes on top,
 * the four list columns with the click action and sort panels beside them, and the other filters
 * below. GenreTab reads the controls in doUpdate.
 */
public class GenrePanel extends JPanel implements ActionListener {
    GenreTab tab;
    ActionPanel action;
    SortPanel sorter;
    SearchPanel searchTab;
    AssociatedPanel associated;
    CheckoutPanel checkout;
    NumbersPanel numbers;
    DatePanel date;
    JComboBox mediaCombo = new JComboBox();
    JCheckBox genreCheck0 = new JCheckBox(), genreCheck1 = new JCheckBox(), genreCheck2 = new JCheckBox(), genreCheck3 = new JCheckBox(),
        genreCheck4 = new JCheckBox(), genreCheck5 = new JCheckBox(), genreCheck6 = new JCheckBox(), genreCheck7 = new JCheckBox(),
        genreCheck8 = new JCheckBox(), genreCheck9 = new JCheckBox(), genreCheck10 = new JCheckBox(), genreCheck11 = new JCheckBox(),
        genreCheck12 = new JCheckBox(), genreCheck13 = new JCheckBox(), genreCheck14 = new JCheckBox(), genreCheck15 = new JCheckBox(),
        genreCheck16 = new JCheckBox(), genreCheck17 = new JCheckBox(), genreCheck18 = new JCheckBox(), genreCheck19 = new JCheckBox(),
        genreCheck20 = new JCheckBox();
    JLabel col1 = new JLabel(), col2 = new JLabel(), col3 = new JLabel(), col4 = new JLabel();
    JScrollPane scroll1 = new JScrollPane(), scroll2 = new JScrollPane(), scroll3 = new JScrollPane(), scroll4 = new JScrollPane();
    JPanel genres = new JPanel(new GridLayout(4, 6));
    JButton addShown, addLibrary, clearShown, clearAll, reload, posters, advanced;

    public GenrePanel(GenreTab tab) {
        this.tab = tab;
        tab.panel = this;   //the sub-panels read it in their constructors
        action = new ActionPanel(tab);
        sorter = new SortPanel(tab);
        searchTab = new SearchPanel(tab);
        checkout = new CheckoutPanel(tab);
        associated = new AssociatedPanel(tab);
        numbers = new NumbersPanel(tab);
        date = new DatePanel(tab);
        // Entry k matches format k-1. The last of main.formats is the "Edit Formats..." command.
        mediaCombo.addItem("Any Format");
        for (int i = 0; i < tab.gui.main.formats.length - 1; i++) mediaCombo.addItem(tab.gui.main.formats[i]);
        mediaCombo.addActionListener(this);

        // The tab's buttons run along the top; on the Selections tab "Reload" sits in the top right
        // corner, where GenreTab's message says it is.
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 0));
        if (!tab.selectionTab) {
            addShown = button("Add Shown", "Add every movie shown in the lists to the Selections tab.", buttons);
            addLibrary = button("Add Whole Library", "Add every movie in the library to the Selections tab.", buttons);
        }
        clearShown = button("Clear Shown", "Remove the movies shown in the lists from the selections.", buttons);
        clearAll = button("Clear All", "Remove every movie from the selections.", buttons);
        posters = button("Show Covers", "Browse the cover images of the movies shown in the lists.", buttons);
        if (tab.selectionTab) reload = button("Reload Saved Selections", "Reload the selections saved with the library.", buttons);
        else advanced = button("Advanced Search", "Search by personal rating, year, MPAA rating, checkout, director and cast.", buttons);
        genres.setBorder(BorderFactory.createTitledBorder(" Genres: "));
        JPanel top = new JPanel(new BorderLayout(0, 2));
        top.add(buttons, BorderLayout.NORTH);
        top.add(genres);

        JPanel lists = new JPanel(new GridLayout(1, 4, 5, 0));
        lists.add(column(col1, scroll1));
        lists.add(column(col2, scroll2));
        lists.add(column(col3, scroll3));
        lists.add(column(col4, scroll4));
        JPanel side = new JPanel(new BorderLayout(0, 5));
        side.add(action, BorderLayout.NORTH);
        side.add(sorter);
        JPanel sideTop = new JPanel(new BorderLayout());
        sideTop.add(side, BorderLayout.NORTH);
        JPanel middle = new JPanel(new BorderLayout(5, 0));
        middle.add(lists);
        middle.add(sideTop, BorderLayout.EAST);

        // Not every filter fits below the lists at once, so they share two small tabs.
        JPanel fields = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        fields.add(searchTab);
        fields.add(numbers);
        JPanel media = new JPanel(new FlowLayout(FlowLayout.LEFT));
        media.add(new JLabel("Format:"));
        media.add(mediaCombo);
        JPanel dateMedia = new JPanel(new BorderLayout());
        dateMedia.add(date, BorderLayout.NORTH);
        dateMedia.add(media);
        JPanel more = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        more.add(dateMedia);
        more.add(associated);
        more.add(checkout);
        JTabbedPane filters = new JTabbedPane();
        filters.addTab("Search Fields and Numbers", fields);
        filters.addTab("Date Entered, Format, Associated Files and Checkout", more);

        setLayout(new BorderLayout(0, 5));
        add(top, BorderLayout.NORTH);
        add(middle);
        add(filters, BorderLayout.SOUTH);
        setPreferredSize(new Dimension(tab.gui.tabW - 10, tab.gui.tabH - 10));
    }

    JButton button(String text, String tip, JPanel panel) {
        JButton b = new JButton(text);
        b.setToolTipText(tip);
        b.addActionListener(this);
        panel.add(b);
        return b;
    }

    JPanel column(JLabel label, JScrollPane scroll) {
        JPanel p = new JPanel(new BorderLayout());
        label.setHorizontalAlignment(JLabel.CENTER);
        label.setPreferredSize(new Dimension(0, 20));
        p.add(label, BorderLayout.NORTH);
        p.add(scroll);
        return p;
    }

    /**
     * GenreTab names the genre boxes and sorts them (boxesOrder) after this panel is built, so they
     * are laid out in alphabetical order once the tab is shown.
     */
    public void addNotify() {
        super.addNotify();
        for (int i = 0; i < 21; i++) genres.add(tab.boxes[tab.boxesOrder[i]]);
    }

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == addShown) tab.addAllClick();
        else if (source == addLibrary) tab.addAllMoviesToSelectionTab();
        else if (source == clearShown) tab.clearVisibleSelections();
        else if (source == clearAll) tab.clearAllSelections();
        else if (source == reload) tab.reloadSavedSelections();
        // posterTabChanger keeps the text after the first '-'.
        else if (source == posters) tab.posterTabChanger(tab.genreV.isEmpty() ? "" : "-" + tab.genreV.elementAt(0).title);
        else if (source == advanced) new AdvSearchFrame(tab.gui);
        else tab.updateGenres(false);
    }
}
