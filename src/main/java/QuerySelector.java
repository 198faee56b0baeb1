/*
 * Collects search results in two pairs of parallel vectors, each pair a description and a link,
 * filled through addPopularMovie and addOtherMovie before showButtons runs. showButtons builds one
 * radio button per result, each carrying its link as its action command, and shows the dialog
 * modally, so setVisible blocks until the dialog is disposed. OK stores the selected link in
 * chosen, while Cancel or the close box leaves it null.
 */
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The IMDb "which title did you mean?" chooser that GenreLookup fills. showButtons waits for the
 * user on the lookup's own thread, then goes on with the chosen title through
 * lookup.setMovieFromIMDb, or cancels the lookup.
 */
public class QuerySelector extends JDialog implements ActionListener {

    /**
     * Each Results vector is parallel to its Links vector: entry i of one belongs to entry i of
     * the other, which addSection relies on.
     */
    Vector<String> popularResults = new Vector<String>(), popularLinks = new Vector<String>();
    Vector<String> otherResults = new Vector<String>(), otherLinks = new Vector<String>();
    ButtonGroup group = new ButtonGroup();
    JButton ok, cancel;
    String chosen;
    MovieGUI gui;
    GenreLookup lookup;

    QuerySelector(MovieGUI gui, Window splash, String query, GenreLookup lookup) {
        // Application-modal is what makes setVisible in showButtons wait until dispose.
        super(splash, "IMDb Results for '" + query + "'", ModalityType.APPLICATION_MODAL);
        this.gui = gui;
        this.lookup = lookup;
    }

    void addPopularMovie(String description, String url) { popularResults.add(description); popularLinks.add(url); }

    void addOtherMovie(String description, String url) { otherResults.add(description); otherLinks.add(url); }

    /**
     * showButtons needs this to be at least one, since it selects the first button of the group.
     */
    int getTitlesCount() { return popularResults.size() + otherResults.size(); }

    void showButtons() {
        JPanel list = new JPanel();
        list.setLayout(new BoxLayout(list, BoxLayout.Y_AXIS));
        list.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        addSection(list, "Popular Titles:", popularResults, popularLinks);
        addSection(list, "Other Matches:", otherResults, otherLinks);
        // Preselects the first button, a popular title when there is one because that section is
        // added first, so OK always has a selection.
        group.getElements().nextElement().setSelected(true);
        JPanel row = new JPanel(new FlowLayout());
        ok = new JButton("Look Up Selected Title");
        cancel = new JButton("Cancel");
        ok.addActionListener(this);
        cancel.addActionListener(this);
        row.add(ok);
        row.add(cancel);
        getContentPane().add(list, BorderLayout.CENTER);
        getContentPane().add(row, BorderLayout.SOUTH);
        // Enter presses OK.
        getRootPane().setDefaultButton(ok);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        setLocationRelativeTo(gui);
        setVisible(true);
        // Reached only after the dialog is disposed; chosen is the result's link, not its
        // description.
        if (chosen != null) lookup.setMovieFromIMDb(chosen);
        else {
            // as when IMDb finds no match
            if (lookup.fromNewTab) gui.newMovieTab.cancelled = true;
            if (!lookup.fromEditWindow) gui.entryTab.titlesCancelled = true;
            // In update-all mode the update splash's bar control is toggled instead of cancelling
            // the main splash.
            if (lookup.updateAll) gui.main.updateSplash.toggleBarControl(7);
            else gui.main.splash.cancel();
        }
    }

    void addSection(JPanel list, String header, Vector<String> titles, Vector<String> links) {
        // A section with no titles adds no header.
        if (titles.size() > 0) list.add(new JLabel(header));
        for (int i = 0; i < titles.size(); i++) {
            JRadioButton b = new JRadioButton(titles.elementAt(i));
            b.setActionCommand(links.elementAt(i));
            group.add(b);
            list.add(b);
        }
    }

    public void actionPerformed(ActionEvent e) {
        // Cancel and the close box leave chosen null, which showButtons treats as a cancelled
        // lookup.
        if (e.getSource() == ok) chosen = group.getSelection().getActionCommand();
        dispose();
    }
}
