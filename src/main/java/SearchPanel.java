/*
 * Builds a search form of ten labeled text fields (title, director, three cast entries, plot,
 * notes, language, country, index) and re-runs the parent tab's update on every key release in any
 * of them. The constructor stores the parent GenreTab, creates and lays out the components, then
 * registers this panel as the KeyListener of each field. initComponents must run before
 * addListeners, because the fields are null until it creates them. All the filtering work is
 * delegated to genreTab.updateGenres(false); this class holds no search state of its own beyond
 * the public fields, whose text is what other code can read.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

public class SearchPanel extends JPanel implements KeyListener {

    /**
     * Parent tab; keyReleased calls its updateGenres, and the constructor reads its panel field.
     */
    GenreTab genreTab;
    /**
     * Copied once from genreTab.panel in the constructor, so if the parent later assigns a
     * different panel this reference keeps the old one (or null, if the parent had not set it
     * yet).
     */
    GenrePanel panel;
    
    /**
     * The parent must already have its panel assigned if this copy is to be non-null. Listener
     * registration comes last because it dereferences the fields created in initComponents.
     */
    public SearchPanel(GenreTab parent) {
        genreTab = parent;
        panel = genreTab.panel;
        initComponents();
        addListeners();
    }
    
    /**
     * Registers this panel as key listener on each of the ten fields; a field added to the form
     * but left out of this list will not trigger a refresh while typing.
     */
    void addListeners() {
        cast1Field.addKeyListener(this);
        cast2Field.addKeyListener(this);
        cast3Field.addKeyListener(this);
        countryField.addKeyListener(this);
        directorField.addKeyListener(this);
        indexField.addKeyListener(this);
        languageField.addKeyListener(this);
        notesField.addKeyListener(this);
        plotField.addKeyListener(this);
        titleField.addKeyListener(this);
    }

    /**
     * Creates every field and its label, hooks each field's Enter action to a per-field handler,
     * then places all twenty components with a GroupLayout.
     */
    private void initComponents() {

        plotField = new JTextField();
        jLabel9 = new JLabel();
        notesField = new JTextField();
        jLabel10 = new JLabel();
        countryField = new JTextField();
        jLabel11 = new JLabel();
        indexField = new JTextField();
        jLabel12 = new JLabel();
        directorField = new JTextField();
        jLabel13 = new JLabel();
        cast1Field = new JTextField();
        jLabel14 = new JLabel();
        cast2Field = new JTextField();
        jLabel15 = new JLabel();
        cast3Field = new JTextField();
        jLabel16 = new JLabel();
        languageField = new JTextField();
        jLabel17 = new JLabel();
        titleField = new JTextField();
        jLabel18 = new JLabel();

        // A JTextField fires its ActionListener when Enter is pressed. The handler methods do no
        // work, but Enter still produces a key release, so the search is refreshed through
        // keyReleased anyway.
        plotField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                plotFieldActionPerformed(evt);
            }
        });

        // Right-aligning the label text keeps each caption against its field when labels of
        // different text lengths share the same fixed width.
        jLabel9.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel9.setText("Plot Summary:");

        notesField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                notesFieldActionPerformed(evt);
            }
        });

        jLabel10.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel10.setText("User Notes:");

        countryField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                countryFieldActionPerformed(evt);
            }
        });

        jLabel11.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel11.setText("Country:");

        indexField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                indexFieldActionPerformed(evt);
            }
        });

        jLabel12.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel12.setText("Index:");

        directorField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                directorFieldActionPerformed(evt);
            }
        });

        jLabel13.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel13.setText("Director:");

        cast1Field.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cast1FieldActionPerformed(evt);
            }
        });

        jLabel14.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel14.setText("Cast 1:");

        cast2Field.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cast2FieldActionPerformed(evt);
            }
        });

        jLabel15.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel15.setText("Cast 2:");

        cast3Field.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cast3FieldActionPerformed(evt);
            }
        });

        jLabel16.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel16.setText("Cast 3:");

        languageField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                languageFieldActionPerformed(evt);
            }
        });

        jLabel17.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel17.setText("Language:");

        titleField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                titleFieldActionPerformed(evt);
            }
        });  

        jLabel18.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel18.setText("Movie Title:");
        
        // GroupLayout requires each component to appear in both the horizontal and the vertical
        // group; a component added to only one makes layout throw IllegalStateException, so any
        // new field needs an entry in both.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Two columns side by side. The left column holds title, director and cast 1–3, each a
        // label fixed at 81 px followed by a related gap and a field fixed at 120 px. The right
        // column holds plot and notes with 95 px labels, then language, country and index, whose
        // labels sit in a shared TRAILING group so their right edges line up. The final container
        // gap stretches up to Short.MAX_VALUE, so extra width collects on the right and the form
        // stays left-aligned.
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel16, GroupLayout.PREFERRED_SIZE, 81, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(cast3Field, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel15, GroupLayout.PREFERRED_SIZE, 81, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(cast2Field, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel14, GroupLayout.PREFERRED_SIZE, 81, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(cast1Field, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel13, GroupLayout.PREFERRED_SIZE, 81, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(directorField, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel18, GroupLayout.PREFERRED_SIZE, 81, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(titleField, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(plotField, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel10, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(notesField, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                            .addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel17, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel12, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(languageField, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                            .addComponent(countryField, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                            .addComponent(indexField, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // The outer sequential group is TRAILING-aligned, with a top gap of at least 10 that can
        // grow to Short.MAX_VALUE and no bottom gap. Any extra height therefore goes above the
        // rows, and the form sits against the bottom edge. Each row is a BASELINE group, so label
        // text lines up with the text inside its field. The two columns stack their five rows
        // independently of each other.
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(10, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                            .addComponent(plotField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(jLabel10, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                            .addComponent(notesField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(languageField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel17, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(countryField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(indexField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel12, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(titleField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel18, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(directorField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel13, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(cast1Field, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel14, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(cast2Field, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel15, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(cast3Field, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel16, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)))))
        );
    }

    /**
     * Enter-key handlers for the fields follow; refreshing while typing comes from keyReleased
     * instead.
     */
    private void plotFieldActionPerformed(ActionEvent evt) {
    }

    private void notesFieldActionPerformed(ActionEvent evt) {
    }

    private void countryFieldActionPerformed(ActionEvent evt) {
    }

    private void indexFieldActionPerformed(ActionEvent evt) {
    }

    private void directorFieldActionPerformed(ActionEvent evt) {
    }

    private void cast1FieldActionPerformed(ActionEvent evt) {
    }

    private void cast2FieldActionPerformed(ActionEvent evt) {
    }

    private void cast3FieldActionPerformed(ActionEvent evt) {
    }

    private void languageFieldActionPerformed(ActionEvent evt) {
    }

    private void titleFieldActionPerformed(ActionEvent evt) {
    }

    /**
     * Delivered before the text field inserts the character, so text read here would not yet
     * include the key just typed; no work is done here.
     */
    public void keyTyped(KeyEvent e) {
        
    }

    /**
     * By key release the field's document already reflects the keystroke, including Backspace and
     * Delete. The parent therefore sees the current text. Example: typing "a" then "b" leads to
     * two calls, the second made when the field holds "ab".
     */
    public void keyReleased(KeyEvent e) {
        // Runs for every key released in a field, including arrows, Shift and Enter, so the update
        // also happens when the text has not changed. It runs synchronously on the event thread,
        // so slow updates delay the next keystroke.
        genreTab.updateGenres(false);
    }

    public void keyPressed(KeyEvent e) {
    }


    /**
     * Writes the given text plus a line break to standard output.
     */
    public void cout(String s){
        System.out.println(s);
    }

    /**
     * The fields are public, so any code holding this panel can read or replace them. Replacing
     * one after construction leaves the old instance in the layout and listener lists.
     */
    public JTextField cast1Field;
    public JTextField cast2Field;
    public JTextField cast3Field;
    public JTextField countryField;
    public JTextField directorField;
    public JTextField indexField;
    public JTextField languageField;
    public JTextField notesField;
    public JTextField plotField;
    public JLabel jLabel10;
    public JLabel jLabel11;
    public JLabel jLabel12;
    public JLabel jLabel13;
    public JLabel jLabel14;
    public JLabel jLabel15;
    public JLabel jLabel16;
    public JLabel jLabel17;
    public JLabel jLabel18;
    public JLabel jLabel9;
    public JTextField titleField;

    
}
