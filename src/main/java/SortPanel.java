/*
 * Builds a titled box for choosing how displayed movie lists are sorted: an exclusive
 * Ascending/Descending radio pair and a drop-down of thirteen sort fields. Every effective user
 * choice calls genreTab.updateGenres(false) to redisplay. The radio handlers first compare against
 * genreTab.ascending, so clicking the order already in effect triggers nothing. The constructor
 * runs initComponents before addListeners, and the latter replaces the border and label text set
 * in the former.
 */
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

public class SortPanel extends JPanel {

    /**
     * Parent tab whose ascending flag, setters and updateGenres drive the sort.
     */
    GenreTab genreTab;
    GenrePanel panel;
    
    /**
     * The order matters: addListeners uses components that initComponents creates, and its border
     * and label text overwrite the earlier ones.
     */
    public SortPanel(GenreTab parent) {
        genreTab = parent;
        panel = genreTab.panel;
        initComponents();
        addListeners();
    }
    
    void addListeners() {
        // This client property only changes painting under the Substance look and feel, which
        // draws the combo flat; other look-and-feels ignore it.
        if (genreTab.gui.main.streamlinedScrollers) fieldsDropper.putClientProperty("substancelaf.componentFlat", true); // flat
        setBorder(BorderFactory.createTitledBorder(" Sorting Displayed Movie Lists: "));
        
        // The html prefix makes JLabel render its text as HTML, which is what makes these captions
        // bold.
        orderLabel.setText("<html><b>Sort Order:</b></html>");
        fieldLabel.setText("<html><b>Sort by Field:</b></html>");
        
        // Grouping makes the two radios mutually exclusive, so selecting one clears the other.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(ascending);
        buttonGroup.add(descending);
        // Selecting programmatically fires no ActionEvent, so ascendingActionPerformed does not
        // run and the parent's order flag is left untouched at startup.
        ascending.setSelected(true);
    }

    private void initComponents() {

        ascending = new JRadioButton();
        descending = new JRadioButton();
        fieldsDropper = new JComboBox<>();
        orderLabel = new JLabel();
        fieldLabel = new JLabel();

        setBorder(BorderFactory.createTitledBorder(" Sorting Lists Displayed: "));
        setRequestFocusEnabled(false);

        ascending.setText("Ascending");
        ascending.setHorizontalAlignment(SwingConstants.LEFT);
        ascending.setHorizontalTextPosition(SwingConstants.RIGHT);
        ascending.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ascendingActionPerformed(evt);
            }
        });

        descending.setText("Descending");
        descending.setHorizontalAlignment(SwingConstants.LEFT);
        descending.setHorizontalTextPosition(SwingConstants.RIGHT);
        descending.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                descendingActionPerformed(evt);
            }
        });

        // Entries are in a fixed order, from index 0 ("Title") to index 12 ("Language"); inserting
        // or reordering entries shifts the index reported by getSelectedIndex for every later
        // entry.
        fieldsDropper.setModel(new DefaultComboBoxModel<String>(new String[] { "Title", "Year of Production", "Date Entered Into Library", "IMDb Rating", "User Rating", "Length (mins)", "Index", "# of Times Watched", "Checked Out To", "Rating", "Format", "Country", "Language" }));
        fieldsDropper.setMinimumSize(new Dimension(61, 20));
        fieldsDropper.setPreferredSize(new Dimension(61, 20));
        fieldsDropper.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                fieldsDropperActionPerformed(evt);
            }
        });

        orderLabel.setText("Sort Order:");

        fieldLabel.setText("Sort Field:");
        
        // The drop-down stretches horizontally from 0 to Short.MAX_VALUE, preferring 164 px, while
        // its height is fixed at 20. The rows stack order caption, the two radios, field caption,
        // then the combo, with small fixed gaps between them.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(descending)
                            .addComponent(ascending)))
                    .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(12, 12, 12)
                        .addComponent(fieldsDropper, 0, 164, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(orderLabel))
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(fieldLabel)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(3, 3, 3)
                .addComponent(orderLabel)
                .addGap(0, 0, 0)
                .addComponent(ascending)
                .addGap(0, 0, 0)
                .addComponent(descending)
                .addGap(7, 7, 7)
                .addComponent(fieldLabel)
                .addGap(5, 5, 5)
                .addComponent(fieldsDropper, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(7, Short.MAX_VALUE))
        );
    }

    /**
     * The guard skips the update when ascending is already active, so re-clicking the selected
     * button does not trigger a redisplay.
     */
    private void ascendingActionPerformed(ActionEvent evt) {
        if (!genreTab.ascending) {
            genreTab.setAscending(); // switch to ascending
            genreTab.updateGenres(false);
        }
    }

    private void descendingActionPerformed(ActionEvent evt) {
        if (genreTab.ascending) {
            genreTab.setDescending(); // switch to descending
            genreTab.updateGenres(false);
        }
    }

    /**
     * Fires on each selection in the drop-down and asks the parent to redisplay with the new
     * field.
     */
    private void fieldsDropperActionPerformed(ActionEvent evt) {
        genreTab.updateGenres(false);
    }

    /**
     * Writes the given text plus a line break to standard output.
     */
    public void cout(String s) {
        System.out.println(s);
    }
    
    boolean ignoreMonths = false;
    public JRadioButton ascending;
    public JRadioButton descending;
    public JLabel fieldLabel;
    public JComboBox fieldsDropper;
    public JLabel orderLabel;

}
