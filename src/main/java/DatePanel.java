import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Date-entered filter of a Genre Searcher or Selections tab: movies entered in or after, in or
 * before, or during a month. Year index i is presentYear - i and month index i is month i+1. It
 * starts at the oldest entry year's January, in or after, which shows every movie.
 */
class DatePanel extends JPanel implements ActionListener {
    GenreTab tab;
    JComboBox years = new JComboBox();
    JComboBox months = new JComboBox(new String[] {"January", "February", "March", "April", "May", "June", "July",
        "August", "September", "October", "November", "December"});
    JRadioButton after = new JRadioButton("in or after", true), before = new JRadioButton("in or before");

    DatePanel(GenreTab tab) {
        this.tab = tab;
        for (int y = tab.gui.main.presentYear; y >= tab.gui.main.oldestEntryYear; y--) years.addItem(" " + y);
        years.setSelectedIndex(years.getItemCount() - 1);
        JRadioButton during = new JRadioButton("during");
        ButtonGroup group = new ButtonGroup();
        group.add(after);
        group.add(before);
        group.add(during);
        setLayout(new GridLayout(0, 3, 2, 2));
        setBorder(BorderFactory.createTitledBorder(" Date Entered: "));
        add(after);
        add(before);
        add(during);
        add(months);
        add(years);
        after.addActionListener(this);
        before.addActionListener(this);
        during.addActionListener(this);
        months.addActionListener(this);
        years.addActionListener(this);
    }

    public void actionPerformed(ActionEvent e) {
        tab.updateGenres(false);
    }
}
