/*
 * Runs a modal dialog that edits the advanced search criteria kept as fields on gui.genreTab: a
 * personal star threshold, a year cutoff, a content rating, and director, cast and checked-out
 * text. The constructor builds the layout, then amendProperties copies the current criteria into
 * the controls and wires the listeners, then the dialog is shown. OK or Enter writes the controls
 * back through setCustom, and Reset or R restores defaults through setDefault; both dispose the
 * dialog and call updateGenres. Cancel, Escape or closing the window dispose it with the criteria
 * untouched.
 */
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * The dialog itself is the action listener for all three buttons and the key listener for itself
 * and the three text fields.
 */
public class AdvSearchFrame extends JDialog implements KeyListener, ActionListener {


	/** Creates new form AdvSearchFrame */
	public AdvSearchFrame(MovieGUI theGui) {
		// The third argument makes the dialog modal over the main window.
		super(theGui, "Advanced Search Criteria", true);
		gui = theGui;
		initComponents();
		amendProperties();
		// Because the dialog is modal, this call blocks until it is disposed, so all setup has to
		// happen in the two calls above.
		setVisible(true);
		requestFocus();
	}



	/** Called from within the constructor to initialize the form. */
	@SuppressWarnings("unchecked")
	private void initComponents() {

		jPanel1 = new JPanel();
		personalRatingDirection = new JComboBox();
		yearDirection = new JComboBox();
		ratingDirection = new JComboBox();
		jLabel1 = new JLabel();
		jLabel2 = new JLabel();
		jLabel3 = new JLabel();
		yearSearchDropper = new JComboBox();
		ratingSearchDropper = new JComboBox();
		starsLabel = new JLabel();
		checkedOutField = new JTextField();
		directorField = new JTextField();
		castField = new JTextField();
		jPanel2 = new JPanel();
		ok = new JButton();
		reset = new JButton();
		cancel = new JButton();

		// Closing the window acts like Cancel: nothing is written back to the genre tab.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setTitle("Advanced Search Criteria");

		personalRatingDirection.setModel(new DefaultComboBoxModel(new String[] { "Show all movies with this personal rating or higher:", "Show all movies with this personal rating or lower:" }));

		yearDirection.setModel(new DefaultComboBoxModel(new String[] { "Show all movies produced up to the year:", "Show all movies produced after the year:" }));

		ratingDirection.setModel(new DefaultComboBoxModel(new String[] { "Show all movies with this rating or higher:", "Show all movies with this rating or lower:" }));

		jLabel1.setText("Checked Out To:");

		jLabel2.setText("Director:");

		jLabel3.setText("Cast:");

		// Both droppers get their real item lists in amendProperties.
		yearSearchDropper.setModel(new DefaultComboBoxModel(new String[] { " 2008" }));

		ratingSearchDropper.setModel(new DefaultComboBoxModel(new String[] { " Unrated" }));

		// This text is cleared and replaced with a star image in amendProperties.
		starsLabel.setText("some stars...");
		starsLabel.setPreferredSize(new Dimension(112, 17));

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(
				jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
		.add(jPanel1Layout.createSequentialGroup()
				.addContainerGap()
				.add(jPanel1Layout.createParallelGroup(GroupLayout.TRAILING)
						.add(jLabel2)
						.add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING, false)
								.add(ratingDirection, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.add(yearDirection, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.add(personalRatingDirection, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
								.add(jLabel1)
								.add(jLabel3))
								.add(26, 26, 26)
								.add(jPanel1Layout.createParallelGroup(GroupLayout.TRAILING)
										.add(castField, GroupLayout.DEFAULT_SIZE, 112, Short.MAX_VALUE)
										.add(directorField, GroupLayout.DEFAULT_SIZE, 112, Short.MAX_VALUE)
										.add(checkedOutField, GroupLayout.DEFAULT_SIZE, 112, Short.MAX_VALUE)
										.add(ratingSearchDropper, 0, 112, Short.MAX_VALUE)
										.add(yearSearchDropper, 0, 112, Short.MAX_VALUE)
										.add(GroupLayout.LEADING, starsLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
										.addContainerGap())
		);
		jPanel1Layout.setVerticalGroup(
				jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
		.add(jPanel1Layout.createSequentialGroup()
				.addContainerGap()
				.add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
						.add(personalRatingDirection, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.add(starsLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.add(18, 18, 18)
						.add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
								.add(yearDirection, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.add(yearSearchDropper, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.add(18, 18, 18)
								.add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
										.add(ratingDirection, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.add(ratingSearchDropper, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
										.add(30, 30, 30)
										.add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
												.add(jLabel1)
												.add(checkedOutField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
												.add(18, 18, 18)
												.add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
														.add(jLabel2)
														.add(directorField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
														.add(18, 18, 18)
														.add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
																.add(jLabel3)
																.add(castField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
																.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

		ok.setText("Display this critera");
		ok.setPreferredSize(new Dimension(160, 25));

		reset.setText("Reset");
		reset.setPreferredSize(new Dimension(160, 25));

		cancel.setText("Cancel");
		cancel.setPreferredSize(new Dimension(160, 25));

		GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(
				jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
		.add(jPanel2Layout.createSequentialGroup()
				.addContainerGap()
				.add(ok, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.add(12, 12, 12)
				.add(reset, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.UNRELATED)
				.add(cancel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		jPanel2Layout.setVerticalGroup(
				jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
		.add(jPanel2Layout.createSequentialGroup()
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE)
						.add(ok, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.add(reset, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.add(cancel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
		);

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.LEADING)
		.add(layout.createSequentialGroup()
				.add(layout.createParallelGroup(GroupLayout.LEADING)
						.add(layout.createSequentialGroup()
								.add(55, 55, 55)
								.add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.add(GroupLayout.TRAILING, layout.createSequentialGroup()
										.addContainerGap()
										.add(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
										.addContainerGap())
		);
		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.LEADING)
		.add(layout.createSequentialGroup()
				.addContainerGap()
				.add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

		// Packing here gives the dialog its real size, which amendProperties needs in order to
		// centre it over the main window.
		pack();
	}



	void amendProperties() {
		// Working copy of the star threshold; clicks change only this value, and it reaches the
		// genre tab only in setCustom.
		currStars = gui.genreTab.starsRating;
		// Key handling is attached to the dialog and to each text field, so Enter and Escape work
		// whichever of them has focus.
		addKeyListener(this);
		setModal(true);
		setResizable(false);
		setFocusable(true);
		// Centres the dialog over the main window and lifts it 10 pixels: an 800 by 600 window at
		// (100, 50) with a 500 by 400 dialog gives offsets 150 and 90, so the dialog lands at
		// (250, 140).
		int x = (gui.getWidth() - getWidth()) / 2;
		int y = (gui.getHeight() - getHeight()) / 2 - 10;
		setLocation((int) gui.getLocation().getX() + x, (int) gui.getLocation().getY() + y);
		ok.setText("Display this criteria ");
		reset.setText("  Reset                      ");
		cancel.setText(" Cancel                     ");
		// Icons load from the classpath when running from a jar, and otherwise from files in the
		// working directory.
		if (gui.main.inJAR) {
			ok.setIcon(new ImageIcon(this.getClass().getResource("glasses.png")));
			reset.setIcon(new ImageIcon(this.getClass().getResource("reload.png")));
			cancel.setIcon(new ImageIcon(this.getClass().getResource("cancel.png")));
		} else {
			ok.setIcon(new ImageIcon("glasses.png"));
			reset.setIcon(new ImageIcon("reload.png"));
			cancel.setIcon(new ImageIcon("cancel.png"));
		}
		ok.addActionListener(this);
		reset.addActionListener(this);
		cancel.addActionListener(this);
		// Each button shows its text to the left of its icon.
		ok.setVerticalTextPosition(SwingConstants.CENTER);
		ok.setHorizontalTextPosition(SwingConstants.LEFT);
		reset.setVerticalTextPosition(SwingConstants.CENTER);
		reset.setHorizontalTextPosition(SwingConstants.LEFT);
		cancel.setVerticalTextPosition(SwingConstants.CENTER);
		cancel.setHorizontalTextPosition(SwingConstants.LEFT);
		castField.addKeyListener(this);
		castField.setText(gui.genreTab.castSearch);
		directorField.addKeyListener(this);
		directorField.setText(gui.genreTab.directorSearch);
		checkedOutField.addKeyListener(this);
		checkedOutField.setText(gui.genreTab.checkedOutTo);
		if (gui.main.streamlinedScrollers)
			yearDirection.putClientProperty("substancelaf.componentFlat", true); 
		// A false madeBefore selects the second entry, produced after the year; index 0 stays as
		// up to the year.
		if (!gui.genreTab.madeBefore)
			yearDirection.setSelectedIndex(1);
		// One entry per year from oldestProductionYear to presentYear inclusive, each with a
		// leading space; with 1920 and 2010 that is 91 entries, from " 1920" to " 2010". A
		// presentYear below oldestProductionYear would make the array size negative and throw.
		String[] years = new String[gui.main.presentYear - gui.main.oldestProductionYear + 1];
		for (int i = 0; i < gui.main.presentYear -gui.main.oldestProductionYear + 1; i++) {
			years[i] = " " + (gui.main.oldestProductionYear +  i);
		}
		yearSearchDropper.setModel(new DefaultComboBoxModel(years));
		if (gui.main.streamlinedScrollers)
			yearSearchDropper.putClientProperty("substancelaf.componentFlat", true); 
		// The index works out to yearSearch minus oldestProductionYear: with the 1920 to 2010 list
		// and a yearSearch of 2000, 91 - 1 - 10 gives 80, the " 2000" entry. yearSearch must lie
		// within that range, or the index falls outside the list.
		yearSearchDropper.setSelectedIndex(years.length - 1 - (gui.main.presentYear - gui.genreTab.yearSearch));
		if (gui.main.streamlinedScrollers)
			ratingDirection.putClientProperty("substancelaf.componentFlat", true); 
		if (!gui.genreTab.ratedHigher)
			ratingDirection.setSelectedIndex(1);
		// Seven ratings, the last built from the custom rating name; setCustom strips the leading
		// spaces again.
		ratingSearchDropper.setModel(new DefaultComboBoxModel(new String[] {" G", " PG", " PG-13", " R", " NC-17", " Unrated", " " + gui.main.customRating}));
		if (gui.main.streamlinedScrollers)
			ratingSearchDropper.putClientProperty("substancelaf.componentFlat", true); 
		// ratingIndex must be 0 to 6 to match this list.
		ratingSearchDropper.setSelectedIndex(gui.genreTab.ratingIndex);
		if (gui.main.streamlinedScrollers)
			personalRatingDirection.putClientProperty("substancelaf.componentFlat", true); 
		if (!gui.genreTab.starsHigher)
			personalRatingDirection.setSelectedIndex(1);
		// Eleven images in half-star steps from zero to five stars, so an index is a count of half
		// stars; starsRating must be 0 to 10.
		String[] gifs = {"00stars.png", "05stars.png", "10stars.png", "15stars.png", "20stars.png", "25stars.png", "30stars.png", "35stars.png", "40stars.png", "45stars.png", "50stars.png"};
		stars = new ImageIcon[11];
		for(int i = 0; i < 11; i++) {
			if (gui.main.inJAR) 
				stars[i] = new ImageIcon(this.getClass().getResource(gifs[i]));
			else
				stars[i] = new ImageIcon(gifs[i]);
		}
		starsLabel.setText(null);
		starsLabel.setIcon(stars[gui.genreTab.starsRating]);
		// Moving over the label previews a rating, clicking commits it to currStars, and leaving
		// the label restores the committed image.
		starsLabel.addMouseMotionListener(new MyMouseMotionAdapter());
		starsLabel.addMouseListener(new MyMouseAdapter());
	}

	/**
	 * Resets every criterion on the genre tab: the directions to their first options, the rating
	 * and star indexes to 0, the year to the present year and all three text filters to empty. It
	 * then closes the dialog and refreshes the genre view.
	 */
	void setDefault() {
		gui.genreTab.madeBefore = true;
		gui.genreTab.ratedHigher = true;
		gui.genreTab.ratingIndex = 0;
		gui.genreTab.starsHigher = true;
		gui.genreTab.starsRating = 0;
		gui.genreTab.yearSearch = gui.main.presentYear;
		gui.genreTab.directorSearch = "";
		gui.genreTab.castSearch = "";
		gui.genreTab.checkedOutTo = "";
		dispose();
		gui.genreTab.updateGenres();
	}

	/**
	 * Copies every control into the genre tab; for each direction combo, index 0 maps to true and
	 * index 1 to false.
	 */
	void setCustom() {
		if (yearDirection.getSelectedIndex() == 0)
			gui.genreTab.madeBefore = true;
		else
			gui.genreTab.madeBefore = false;
		if (ratingDirection.getSelectedIndex() == 0)
			gui.genreTab.ratedHigher = true;
		else
			gui.genreTab.ratedHigher = false;
		if (personalRatingDirection.getSelectedIndex() == 0)
			gui.genreTab.starsHigher = true;
		else
			gui.genreTab.starsHigher = false;
		gui.genreTab.starsRating = currStars;
		String rating = (String)ratingSearchDropper.getSelectedItem();
		// Drops the leading space, then looks the name up, ignoring case, among the first seven
		// genreTab.ratings; with no match the index stays 6, and if several match, the last one
		// wins.
		rating = rating.substring(1, rating.length());
		gui.genreTab.ratingIndex = 6;
		for (int i = 0; i < 7; i++) {
			if (rating.compareToIgnoreCase(gui.genreTab.ratings[i]) == 0)
				gui.genreTab.ratingIndex = i;
		}
		String year = (String)yearSearchDropper.getSelectedItem();
		// The year text also has a leading space, so " 1999" parses as 1999.
		gui.genreTab.yearSearch = Integer.parseInt(year.substring(1, year.length()));
		gui.genreTab.directorSearch = directorField.getText();
		gui.genreTab.castSearch = castField.getText();
		gui.genreTab.checkedOutTo = checkedOutField.getText();
		dispose();
		gui.genreTab.updateGenres();
	}


	void cout(String s) {
		System.out.println(s);
	}

	/**
	 * Commits a clicked star rating, and puts back the committed image after a hover preview.
	 */
	class MyMouseAdapter extends MouseAdapter {
		double tenth = 9.7;
		double x;
		public MyMouseAdapter() {
		}
		public void mouseClicked(MouseEvent e) {
			currStars = findRegion((int)e.getPoint().getX());
			starsLabel.setIcon(stars[currStars]);
		}
		public void mouseExited(MouseEvent e) {
			starsLabel.setIcon(stars[currStars]);
		}
	}
	// Maps a horizontal mouse position on the stars image to a half-star rating index (0-10).
	int findRegion(int x) {
		double tenth = 9.7;
		x -= 17;
		int region;
		// After the 17-pixel shift, the range -16 to 93 is split: below 2 gives 0, below 9.7 gives
		// 1, and beyond that each 9.7 pixels adds one. A raw x of 67 shifts to 50, and 50 / 9.7
		// truncates to 5, giving 6 half stars. The cap at 93 keeps the result at 10 or less;
		// outside the range the committed value is returned, so hovering there shows nothing new.
		if (x >= -16 && x <= 93) {
			if (x >= -16 && x < 2) 
				region = 0;
			else if (x >= 2 && x < tenth) 
				region = 1;
			else 
				region = (int)(x / tenth) + 1;
		} else 
			region = currStars;
		return region;
	}
	/**
	 * Previews the hovered rating without changing currStars.
	 */
	class MyMouseMotionAdapter extends MouseMotionAdapter {
		double tenth = 9.7;
		double x;
		public MyMouseMotionAdapter() {
		}
		public void mouseMoved(MouseEvent e) {
			starsLabel.setIcon(stars[findRegion((int)e.getPoint().getX())]);	
		}
	}


	/**
	 * Dispatches on which button fired; Cancel only disposes, leaving the genre tab unchanged.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == ok)
			setCustom();
		else if (e.getSource() == reset)
			setDefault();
		else if (e.getSource() == cancel)
			dispose();
	}

	public void keyTyped(KeyEvent e) {
	}

	public void keyReleased(KeyEvent e) {
	}

	/**
	 * Enter applies, Escape cancels, and R resets only when none of the text fields has focus, so
	 * typing an r into a name does not wipe the criteria.
	 */
	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
			setCustom();
		else if (e.getKeyCode() == KeyEvent.VK_R && !castField.hasFocus() && !directorField.hasFocus() && !checkedOutField.hasFocus())
			setDefault();
		else if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
			dispose();
	}



	private JButton cancel;
	private JTextField castField;
	private JTextField checkedOutField;
	private JTextField directorField;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JButton ok;
	private JComboBox personalRatingDirection;
	private JComboBox ratingDirection;
	private JComboBox ratingSearchDropper;
	private JButton reset;
	private JLabel starsLabel;
	private JComboBox yearDirection;
	private JComboBox yearSearchDropper;
	/**
	 * Owner window; its genreTab holds the criteria read and written here, and its main object
	 * supplies the years, the custom rating and the jar flag.
	 */
	MovieGUI gui;
	int currStars;
	ImageIcon[] stars;

}
