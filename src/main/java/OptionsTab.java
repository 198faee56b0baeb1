/*
 * Builds and runs the options tab of the movie library program. It is a Swing panel whose check
 * boxes, radio buttons and text fields mirror preference fields on the shared MovieList, plus a
 * button panel for save, reload, backup, import, print, update and password actions. The
 * constructor first creates every control from the current preferences in initOptions, then
 * drawTab lays them out in a scroll pane whose height is set by hand-tuned arithmetic. The option
 * controls and the timer report to actionPerformed, which forwards to doAction; doAction
 * dispatches on the event source or action command, writes the new value back to main and often
 * marks unsaved changes. Several options switch one another through doClick, which re-enters
 * doAction, and some settings force a save and program reload through settingsChangeAlert.
 * Protected actions go through checkPassword, whose outcome is also kept in the accessGranted
 * field for save to read.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;

import org.jvnet.substance.painter.AlphaControlBackgroundComposite;

/**
 * Implements both listener interfaces itself, so one doAction method receives events from the
 * timer, the option controls and the Enter key in the four fields, while keyPressed supplies
 * keyboard shortcuts when the tab holds focus. Controls are kept as fields rather than locals
 * because doAction identifies the sender by comparing the event source against them, and several
 * handlers select or click other controls.
 */
class OptionsTab extends JPanel implements ActionListener, KeyListener {
	/**
	 * Rating names offered when choosing the parental-control level; index 6 is the user's custom
	 * rating. updateParentalDisplay indexes this array with main.parentalSetting, so that setting
	 * has to stay within 0 to 6.
	 */
	Object[] ratings;
	ButtonPanel buttons;
	/**
	 * accessGranted holds the outcome of the last checkPassword call and is read directly by save;
	 * ctrl is true between a Control or Meta press and its release; textFocused is recomputed on
	 * each key press; playing stops the access-denied sound preview from starting again until the
	 * timer fires.
	 */
	boolean accessGranted=false, ctrl=false,textFocused=false, playing=false;
	JPanel panel;
	JScrollPane scrollPane;
	JButton saveButton, reloadButton, resetPasswordButton, deleteSelectionsButton,
	printSelectionsButton, importListButton, substanceButton, updateLibraryButton,
	importButton, backupButton;
	JCheckBox saveCheck, newMoviesCheck, submitCheck, passwordCheck, selectionsCheck,
	autoCapCheck, tutorialCheck, yearCheck, genreCheck, IMDbGenreCheck, IMDbTitleCheck, 
	IMDbFieldCheck,tagPicFileCheck, classicCheck, IMDbCheck, ratingCheck,
	sarcasticCheck, allNewCustomCheck, autoSaveCheck, downloadThumbCheck, autoUpdateCheck,
	imageDirCheck, updateTitleCheck, parentalCheck, duplicateCheck, romanticComedyCheck,
	successCheck, defaultFormatCheck, playCheck,assocDirCheck, toolTipCheck, delFilepathCheck,
	resizeDetailsCheck, autoSearchCheck, checkDuplicatesCheck, arrangeTitleCheck;
	JRadioButton indexAlphaR, indexDateR, indexCustomR, numIndexR, indexR, noIndexR;
	JTextField yearField, genreField,classicField, ratingField;
	JTextArea option1, option2, option3, option4;
	JLabel yearLabel, genreLabel, classicLabel, ratingLabel;

	MovieGUI gui;
	MovieList main;
	SoundPlayer haha;
	ImageSizedJPanel logo;
	/**
	 * Layout widths in pixels. checkW is the width of the option rows and is raised to 935 in
	 * initOptions before any row is built; spaceW is subtracted from it for the check box part of
	 * each field row; labelW sizes the field captions and fieldW the text field panel.
	 */
	int checkW=900, spaceW = 116, labelW=212, fieldW=100;
	/**
	 * Row count used for the scroller height. initCheckBoxes overwrites it with its component
	 * count minus 1.5 every time it runs, and drawScroller calls initCheckBoxes before subtracting
	 * 7, so this starting value is never the one the height formula sees.
	 */
	double numBoxes=18;
	/**
	 * Eight-second gate for the sound preview: doAction restarts it after playing the clip and, on
	 * its first tick, stops it and clears playing so the next click may play again.
	 */
	Timer timer;
	/**
	 * One adapter instance is shared by the four text fields and the date-index radio button;
	 * mouseClicked tells them apart by event source.
	 */
	MyMouseAdapter mouseAdapter = new MyMouseAdapter();
	/**
	 * showBorders draws colored line borders around nested panels so their bounds are visible;
	 * transparentScroller makes many controls non-opaque, but the constructor sets it false before
	 * initOptions reads it.
	 */
	boolean showBorders=false, transparentScroller;

	/**
	 * The order here matters: fieldW is chosen before any row uses it, initOptions must create
	 * every control before drawTab places them, and drawTab's label updates expect the check boxes
	 * to exist already.
	 */
	public OptionsTab(MovieGUI creator) {
		gui = creator;
		main = gui.main;
		transparentScroller = false;
		// The tab takes its preferred size from the main window's tab dimensions, so the scroll
		// pane built later is sized against the same width.
		setPreferredSize(new Dimension(gui.tabW, gui.tabH));
		setLayout(new FlowLayout());
		if(showBorders){setBorder(BorderFactory.createLineBorder(Color.blue));}
		// Outside the native Windows look the field panel base shrinks to 55, and the row builders
		// then add 50, giving 105 pixels; the native Windows look keeps 100 and adds nothing.
		if(!gui.main.windows || gui.main.javaLookAndFeel) {fieldW=55;}

		initOptions();

		drawTab();
	}

	/**
	 * Creates every option control and sets its initial state from the preferences on main;
	 * nothing is added to the panel here. Each control registers this tab as its action listener.
	 * setSelected calls made here do not fire action events, so loading the saved state triggers
	 * none of the side effects in doAction, whereas later doClick calls do.
	 */
	void initOptions() {
		// The Substance look uses a wider gap, so the check box part of each field row becomes 935
		// - 133 = 802 pixels instead of 935 - 116 = 819.
		if(gui.main.substanceLookAndFeel) {spaceW = 133;}

		// The timer sends its events to doAction with the timer as source, where the only effect
		// is stopping it and clearing playing.
		timer = new Timer(8000, this);

		// The custom rating name is read once here, so a rating renamed later through the
		// enterRating field appears in this list only after the tab is built again.
		ratings = new Object[]{"G","PG","PG-13","R","NC-17","Unrated",gui.main.customRating};

		//index options
		indexAlphaR = new JRadioButton("Movie indexes are based on their title (alphabetical)."); 
		indexDateR = new JRadioButton("Movie indexes are based on the date they were entered.");
		indexCustomR = new JRadioButton("Movie indexes are based on a custom string entered by the user.");
		indexAlphaR.setToolTipText("The number assigned is based on the movie's alphabetical listing in the user library.");
		indexDateR.setToolTipText("A further option will be given: choose from fully automated dynamic numbering or static predictions that are editable.");
		indexCustomR.setToolTipText("Just type something in. MovieFinder will remember it. It's smart.");

		indexAlphaR.addActionListener(this);
		indexDateR.addActionListener(this);
		indexCustomR.addActionListener(this);
		indexDateR.addMouseListener(mouseAdapter);

		// Exactly one index-mode radio button is selected from main's flags; if neither the
		// alphabetical nor the date flag is set, custom indexing is shown.
		if(main.indexByAlphabet) {indexAlphaR.setSelected(true);}
		else if(main.indexByDate) {indexDateR.setSelected(true);}
		else {indexCustomR.setSelected(true);}

		// The group keeps the three index modes exclusive; applyIndexChanges puts the selection
		// back on the stored mode when a change is refused or cancelled.
		ButtonGroup group2 = new ButtonGroup();
		group2.add(indexAlphaR);
		group2.add(indexDateR);
		group2.add(indexCustomR);

		//index displays
		numIndexR = new JRadioButton("Display a temporary index (number count) on the 'Genre Searcher' and 'Selections' lists."); 
		indexR = new JRadioButton("Display a movie's permanent index on the 'Genre Searcher' and 'Selections' lists.");
		noIndexR = new JRadioButton("Do not show any indexes on the 'Genre Searcher' and 'Selections' lists.");
		numIndexR.setToolTipText("Movies displayed will be numbered numerically and independently of their actual index in the library.");
		indexR.setToolTipText("Indexes shown may depend on date entered, how the display is sorted, etc.");
		noIndexR.setToolTipText("Only the titles will be displayed on the 'Genre Searcher' and 'Selections' lists.");
		
		numIndexR.addActionListener(this);
		indexR.addActionListener(this);
		noIndexR.addActionListener(this);

		// Same pattern for the list display mode: the running count wins over the stored index,
		// and no index is shown when neither flag is set.
		if(main.indexNum) {numIndexR.setSelected(true);}
		else if(main.indexTrue) {indexR.setSelected(true);}
		else {noIndexR.setSelected(true);}

		ButtonGroup group3 = new ButtonGroup();
		group3.add(numIndexR);
		group3.add(indexR);
		group3.add(noIndexR);

		// Every check box below follows one pattern: create it, listen with this tab, optionally
		// clear opacity, select it from the matching preference on main, and give it a tooltip.
		// The label text is the only place the option is described to the user.
		playCheck =  new JCheckBox(" Play sound associated with security access being denied.");  
		playCheck.addActionListener(this);
		if(transparentScroller){playCheck.setOpaque(false);}
		playCheck.setSelected(main.playSound);
		playCheck.setToolTipText("A movie quote will be played if security access is denied (such as from a bad password entry).");

		tutorialCheck =  new JCheckBox(" Tutorial Mode -- pops up a description of each tab.");   
		tutorialCheck.addActionListener(this);
		if(transparentScroller){tutorialCheck.setOpaque(false);}
		tutorialCheck.setSelected(main.tutorialMode);
		tutorialCheck.setToolTipText("Basic operations of each tab will be displayed when switching between tabs.");

		duplicateCheck =  new JCheckBox(" Ignore duplicate titles if their formats (DVD, Blu-Ray, etc.) are different.");  
		duplicateCheck.addActionListener(this);
		if(transparentScroller){duplicateCheck.setOpaque(false);}
		duplicateCheck.setSelected(main.duplicatesOK);
		duplicateCheck.setToolTipText("At startup, a popup will list all duplicates. Duplicates with different formats will be ignored.");

		romanticComedyCheck =  new JCheckBox(" If Romantic Comedy is checked, un-check both the Romance and Comedy genres.");  
		romanticComedyCheck.addActionListener(this);
		if(transparentScroller){romanticComedyCheck.setOpaque(false);}
		romanticComedyCheck.setSelected(main.uncheckRomanticComedy);
		romanticComedyCheck.setToolTipText("By default, the Romantic Comedy genre is independent of the separate Romance and Comedy genres.");
		
		saveCheck =  new JCheckBox(" Display save dialog on exit.");    
		saveCheck.addActionListener(this);
		if(transparentScroller){saveCheck.setOpaque(false);}
		saveCheck.setSelected(main.saveDialog);
		saveCheck.setToolTipText("A window will ask you if you want to save your changes when you close the program.");

		autoSearchCheck =  new JCheckBox(" On 'Movie Details' tab, automatically search for the movie title (live) as you type.");    
		autoSearchCheck.addActionListener(this);
		if(transparentScroller){autoSearchCheck.setOpaque(false);}
		autoSearchCheck.setSelected(main.autoSearch);
		autoSearchCheck.setToolTipText("If unchecked, the title search will not begin until you press Enter or click the Search button.");

		checkDuplicatesCheck =  new JCheckBox(" Display an alert if duplicate titles are detected on startup.");    
		checkDuplicatesCheck.addActionListener(this);
		if(transparentScroller){checkDuplicatesCheck.setOpaque(false);}
		checkDuplicatesCheck.setSelected(main.checkForDuplicates);
		checkDuplicatesCheck.setToolTipText("If unchecked, the title search will not begin until you press Enter or click the Search button.");

		successCheck =  new JCheckBox(" Display popup confirming a successful library save.");    
		successCheck.addActionListener(this);
		if(transparentScroller){successCheck.setOpaque(false);}
		successCheck.setSelected(main.showSuccess);
		successCheck.setToolTipText("If unchecked, you will only be alerted if the save fails.");

		arrangeTitleCheck =  new JCheckBox(" Automatically rearrange titles that begin with an article.");    
		arrangeTitleCheck.addActionListener(this);
		if(transparentScroller){arrangeTitleCheck.setOpaque(false);}
		arrangeTitleCheck.setSelected(main.rearrangeTitles);
		arrangeTitleCheck.setToolTipText("If a title starts with \"A,\" \"An\" or \"The,\" the article will be placed at the end of the title (after a comma).");

		defaultFormatCheck =  new JCheckBox(" Always default new movies' media format to [click to set format].");    
		defaultFormatCheck.addActionListener(this);
		if(transparentScroller){defaultFormatCheck.setOpaque(false);}
		// Selected whenever a default format position is stored; -1 means new movies reuse the
		// last format entered, and updateFormatChecker later rewrites this label with the chosen
		// format name.
		defaultFormatCheck.setSelected(main.defaultFormat>=0);
		defaultFormatCheck.setToolTipText("If unchecked, new movies' format will be defaulted to the last format entered.");

		newMoviesCheck =  new JCheckBox(" Alert me when new movies are detected.");    
		newMoviesCheck.addActionListener(this);
		if(transparentScroller){newMoviesCheck.setOpaque(false);}
		newMoviesCheck.setSelected(main.newMoviesAlert);
		newMoviesCheck.setToolTipText("A window will tell you that the program found unused picture files in its directory. The program will still check and initialize Auto-Detected movies regardless if this is checked or not.");

		updateTitleCheck =  new JCheckBox(" Display movie count and last save date on MovieFinder's main window.");    
		updateTitleCheck.addActionListener(this);
		if(transparentScroller){newMoviesCheck.setOpaque(false);}
		updateTitleCheck.setSelected(main.updateTitleBar);
		updateTitleCheck.setToolTipText("If checked, the main window frame's text will include information on your last library update (ie save).");
		
		parentalCheck =  new JCheckBox(" Use parental controls to govern opening associated files above an MPAA rating.");    
		parentalCheck.addActionListener(this);
		if(transparentScroller){parentalCheck.setOpaque(false);}
		// The tooltip depends on whether control is already on; drawTab then calls
		// updateParentalDisplay, which rewrites both the label and the tooltip from the same flag.
		parentalCheck.setSelected(main.parentalControlled);
		if(main.parentalControlled) {parentalCheck.setToolTipText("A password is required to edit or disable this control.");}
		else {parentalCheck.setToolTipText("When checked, a popup will require the library password to open the associated file.");}

		submitCheck =  new JCheckBox(" Verify submission of new or auto-detected movies.");    
		submitCheck.addActionListener(this);
		if(transparentScroller){submitCheck.setOpaque(false);}
		submitCheck.setSelected(main.verifySubmit);
		submitCheck.setToolTipText("A window will pop-up and ask you if you are sure you are ready to submit your changes.");

		// The custom genre name is built into the label and tooltip at creation, so a renamed
		// genre shows here only after the tab is rebuilt, which enterGenre leads to by offering a
		// reload through settingsChangeAlert.
		allNewCustomCheck =  new JCheckBox(" Set all new movies to be of the custom genre '"+gui.main.customGenre+"'.");    
		allNewCustomCheck.addActionListener(this);
		if(transparentScroller){allNewCustomCheck.setOpaque(false);}
		allNewCustomCheck.setSelected(main.allNewCustomGenre);
		allNewCustomCheck.setToolTipText("New movies (auto-detected or manually entered) will have the '"+gui.main.customGenre+"' genre selected.");

		passwordCheck =  new JCheckBox(" Ask for password when saving.");   
		passwordCheck.addActionListener(this);
		if(transparentScroller){passwordCheck.setOpaque(false);}
		passwordCheck.setSelected(main.askForPassword);
		passwordCheck.setToolTipText("A password will be required to save. Unless the program will only be used by one person, a password is HIGHLY recommended.");

		selectionsCheck =  new JCheckBox(" Remember current selections when saving.");   
		selectionsCheck.addActionListener(this);
		if(transparentScroller){selectionsCheck.setOpaque(false);}
		selectionsCheck.setSelected(main.rememberSelections);
		selectionsCheck.setToolTipText("When you save, the 'Selections' tab will retain its current list of movies for the next time you load the program.");

		autoSaveCheck =  new JCheckBox(" Automatically save library upon program exit (without password).");    
		autoSaveCheck.addActionListener(this);
		if(transparentScroller){autoSaveCheck.setOpaque(false);}
		autoSaveCheck.setSelected(main.autoSave);
		autoSaveCheck.setToolTipText("When you close MovieFinder, your library will automatically be saved without a password prompt.");

		downloadThumbCheck =  new JCheckBox(" Automatically download cover images for new movies.");    
		downloadThumbCheck.addActionListener(this);
		if(transparentScroller){downloadThumbCheck.setOpaque(false);}
		downloadThumbCheck.setSelected(main.downloadPosters);
		downloadThumbCheck.setToolTipText("Automatically downloads images for new movies and movies with missing/invalid covers.");

		sarcasticCheck =  new JCheckBox(" Enable sarcastic dialogs.");    
		sarcasticCheck.addActionListener(this);
		if(transparentScroller){sarcasticCheck.setOpaque(false);}
		sarcasticCheck.setSelected(main.sarcasticVersion);
		sarcasticCheck.setToolTipText("Window pop-ups that are informative/correctional will call you out if you are caught not paying attention.");

		toolTipCheck =  new JCheckBox(" Enable tooltips.");    
		toolTipCheck.addActionListener(this);
		if(transparentScroller){toolTipCheck.setOpaque(false);}
		toolTipCheck.setSelected(main.useToolTips);
		toolTipCheck.setToolTipText("When hovering your mouse over buttons, checkboxes, etc, a tip will be displayed to provide additional details.");

		delFilepathCheck =  new JCheckBox(" Offer to delete associated files.");    
		delFilepathCheck.addActionListener(this);
		if(transparentScroller){delFilepathCheck.setOpaque(false);}
		delFilepathCheck.setSelected(main.askDelFilepath);
		delFilepathCheck.setToolTipText("If you delete a movie with an associated file, a popup will offer to delete the associated file.");

		autoUpdateCheck =  new JCheckBox(" Check for MovieFinder updates.");    
		autoUpdateCheck.addActionListener(this);
		if(transparentScroller){autoUpdateCheck.setOpaque(false);}
		autoUpdateCheck.setSelected(main.autoUpdate);
		autoUpdateCheck.setToolTipText("Checks to see if a new version of MovieFinder is available at program startup.");

		resizeDetailsCheck =  new JCheckBox(" Automatically adjust movie details text to \"make it fit.\"");    
		resizeDetailsCheck.addActionListener(this);
		if(transparentScroller){resizeDetailsCheck.setOpaque(false);}
		resizeDetailsCheck.setSelected(main.resizeDetails);
		resizeDetailsCheck.setToolTipText("The font size of the movie details text will automatically be reduced so that no scrollbar is necessary.");

		IMDbGenreCheck =  new JCheckBox(" IMDb Lookup - supplement a movie's genres with IMDb's genres for the queried movie.");    
		IMDbGenreCheck.addActionListener(this);
		if(transparentScroller){IMDbGenreCheck.setOpaque(false);}
		// Checked means supplement rather than replace, so the box shows the inverse of
		// overrideGenres; doAction keeps the same inversion when the box is clicked.
		IMDbGenreCheck.setSelected(!main.overrideGenres);
		IMDbGenreCheck.setToolTipText("If unchecked, the IMDb query will REPLACE your current genres for that movie (only genres returned by IMDb will be set).");

		IMDbTitleCheck =  new JCheckBox(" IMDb Lookup - set a movie's title to match the spelling of the movie you selected in your query.");    
		IMDbTitleCheck.addActionListener(this);
		if(transparentScroller){IMDbTitleCheck.setOpaque(false);}
		IMDbTitleCheck.setSelected(main.overrideTitle);
		IMDbTitleCheck.setToolTipText("If unchecked, you will retain the spelling originally used for the IMDb query.");

		IMDbFieldCheck =  new JCheckBox(" IMDb Lookup - set all miscellaneous movie fields to match the data found in the IMDb query.");    
		IMDbFieldCheck.addActionListener(this);
		if(transparentScroller){IMDbFieldCheck.setOpaque(false);}
		IMDbFieldCheck.setSelected(main.overrideFields);
		IMDbFieldCheck.setToolTipText("If unchecked, you will retain the fields data (year, director, plot summary, etc.) present before the IMDb query.");

		tagPicFileCheck =  new JCheckBox(" Alert me if a movie does not have a posterfile associated with it.");    
		tagPicFileCheck.addActionListener(this);
		if(transparentScroller){tagPicFileCheck.setOpaque(false);}
		tagPicFileCheck.setSelected(main.tagPicFile);
		tagPicFileCheck.setToolTipText("If a movie is found to not have a posterfile entered, the movie will be tagged for you to correct it.");

		IMDbCheck =  new JCheckBox(" Allow access to IMDb database.");    
		IMDbCheck.addActionListener(this);
		if(transparentScroller){IMDbCheck.setOpaque(false);}
		IMDbCheck.setSelected(main.IMDbAccess);
		IMDbCheck.setToolTipText("The Internet Movie Database reserves the right to disallow this kind of access (very unlikely, but in that case you should turn off this option).");

		// The two directory check boxes start unselected and are cleared again at the start of
		// getNewImageDir and getNewAssocDir, so they act as buttons; doAction only opens a chooser
		// on the click that selects them. The label shows the absolute form of the stored path.
		imageDirCheck = new JCheckBox(" Change directory used for cover images.         Current directory:     \""+new File(main.imageDir).getAbsolutePath()+"\"");    
		if(transparentScroller){imageDirCheck.setOpaque(false);}
		imageDirCheck.setSelected(false);
		imageDirCheck.addActionListener(this);
		imageDirCheck.setToolTipText("Click to browse for the directory where MovieFinder will save and auto-detect cover images.");

		assocDirCheck = new JCheckBox(" Change directory used for auto-detecting associated files.         Current directory:     \""+new File(main.assocDir).getAbsolutePath()+"\"");    
		if(transparentScroller){assocDirCheck.setOpaque(false);}
		assocDirCheck.setSelected(false);
		assocDirCheck.addActionListener(this);
		assocDirCheck.setToolTipText("Click to browse for the directory where MovieFinder will auto-detect associated files.");

		autoCapCheck =  new JCheckBox(" Auto-capitalize titles entered for new movies.");  
		autoCapCheck.addActionListener(this);
		if(transparentScroller){autoCapCheck.setOpaque(false);}
		autoCapCheck.setSelected(main.autoCapNames);
		autoCapCheck.setToolTipText("Auto-capitalize all words in movie title (except and, or, the, etc).");

		// checkW is raised here, after the constructor began but before drawTab, so every row
		// built later is 935 pixels wide.
		checkW=935;
		int fieldSpaces=10;

		//Available Years
		yearCheck =  new JCheckBox(" Override oldest year enterable for movies. (Default is the year you first ran MovieFinder.)");    
		yearCheck.addActionListener(this);
		if(transparentScroller){yearCheck.setOpaque(false);}
		yearCheck.setSelected(false);
		yearCheck.setToolTipText("'Year enterable' refers to the date that you acquired this movie. If you want to back-date your title entries, change this year.");

		yearLabel = new JLabel(" First year used by your personal library: ");
		if(transparentScroller){yearLabel.setOpaque(false);}

		// Each of the four text fields starts read-only with the stored value; selecting its check
		// box makes it editable, and pressing Enter sends the action command that doAction checks
		// and applies.
		yearField = new JTextField(fieldSpaces);
		// The action command is how doAction recognises Enter in this field, since the text field
		// itself is never compared as an event source.
		yearField.setActionCommand("enterYear");
		yearField.addActionListener(this);
		yearField.addMouseListener(mouseAdapter);
		yearField.setFocusable(true);
		if(transparentScroller){yearField.setOpaque(false);}
		yearField.setText(""+main.oldestEntryYear);
		yearField.setEditable(false);
		yearField.setToolTipText("You can only edit this if the corresponding checkbox to the left is selected.");

		//Classic Movies
		classicCheck =  new JCheckBox(" Movies are automatically considered classics up to and including: (Default: 30 years old.)");    
		classicCheck.addActionListener(this);
		if(transparentScroller){classicCheck.setOpaque(false);}
		classicCheck.setSelected(false);
		classicCheck.setToolTipText("Allows you to set the year prior to which movies are considered classics.");

		classicLabel = new JLabel(" Not a classic after: ");
		if(transparentScroller){classicLabel.setOpaque(false);}

		classicField = new JTextField(fieldSpaces);
		classicField.setActionCommand("enterClassic");
		classicField.addActionListener(this);
		classicField.addMouseListener(mouseAdapter);
		classicField.setFocusable(true);
		if(transparentScroller){classicField.setOpaque(false);}
		classicField.setText(""+main.classicYear);
		classicField.setEditable(false);
		classicField.setToolTipText("You can only edit this if the corresponding checkbox to the left is selected.");

		//Custom Genre
		genreCheck =  new JCheckBox(" Set the 'Custom' genre to:");   
		genreCheck.addActionListener(this);
		genreCheck.setSelected(false);
		if(transparentScroller){genreCheck.setOpaque(false);}
		genreCheck.setToolTipText("Creates a customizeable genre to suit your desires. Examples: Favorites, Black & White, Tear-Jerker, DVD/VHS/DivX, Not-for-Kids, Based-on-a-Book, etc. It's your choice...hence the term custom.");

		genreLabel = new JLabel(" Custom genre: ");
		if(transparentScroller){genreLabel.setOpaque(false);}

		genreField = new JTextField(fieldSpaces);
		genreField.setActionCommand("enterGenre");
		genreField.addActionListener(this);
		genreField.addMouseListener(mouseAdapter);
		genreField.setFocusable(true);
		if(transparentScroller){genreField.setOpaque(false);}
		genreField.setText(main.customGenre);
		genreField.setEditable(false);
		genreField.setToolTipText("You can only edit this if the corresponding checkbox to the left is selected.");

		//Custom Rating
		ratingCheck =  new JCheckBox(" Set the 'Custom' rating to:");   
		ratingCheck.addActionListener(this);
		ratingCheck.setSelected(false);
		if(transparentScroller){ratingCheck.setOpaque(false);}
		ratingCheck.setToolTipText("Creates a customizeable rating name.");

		ratingLabel = new JLabel(" Custom rating: ");
		if(transparentScroller){ratingLabel.setOpaque(false);}

		ratingField = new JTextField(fieldSpaces);
		ratingField.setActionCommand("enterRating");
		ratingField.addActionListener(this);
		ratingField.setFocusable(true);
		ratingField.addMouseListener(mouseAdapter);
		if(transparentScroller){ratingField.setOpaque(false);}
		ratingField.setText(main.customRating);
		ratingField.setEditable(false);
		ratingField.setToolTipText("You can only edit this if the corresponding checkbox to the left is selected.");
	}

	/**
	 * Builds a two-line block with a caption and the appearance button. It reads substanceButton,
	 * which is only assigned in initButtons, so it can run only after that method.
	 */
	JPanel initLookAndFeel() {
		JPanel checkBox = new JPanel();
		checkBox.setPreferredSize(new Dimension(checkW+20, 22));
		checkBox.setLayout(new BoxLayout(checkBox, BoxLayout.Y_AXIS));
		if(showBorders){checkBox.setBorder(BorderFactory.createLineBorder(Color.green));}

		checkBox.add(new JLabel("Program Appearance:"));

		JPanel fieldRow = new JPanel(new FlowLayout()); //container to hold appearance button row
		fieldRow.add(spaceLabel(5));
		fieldRow.add(substanceButton);
		if(showBorders){fieldRow.setBorder(BorderFactory.createLineBorder(Color.orange));}

		ConstraintedJPanel row = new ConstraintedJPanel(); //creates constrained row
		if(showBorders){row.setBorder(BorderFactory.createLineBorder(Color.blue));}
		row.addNewLine(checkBox,100,10,0);
		row.addNewLine(fieldRow,25,10,0);

		return row;
	}

	/**
	 * Builds the scrolling area holding the check box panel and the four field rows, then fixes
	 * its preferred height by arithmetic instead of letting the layout manager measure it.
	 */
	JScrollPane drawScroller() {
		int w = gui.tabW;
		JPanel scroller = new JPanel(new FlowLayout()); //outer JPanel; contains everything within the scrollpane
		scroller.setOpaque(false);

		// initCheckBoxes must run first because it sets numBoxes, which the height formula below
		// depends on; running it on every call also stops the subtraction of 7 from building up
		// across redraws.
		scroller.add(initCheckBoxes());
		scroller.add(initCustomGenreRow());
		scroller.add(initCustomRatingRow());
		scroller.add(initCustomClassicRow());
		scroller.add(initCustomYearRow());

		//figure out exact number of pixels needed to fit all components
		int deselect = 7;
		// Worked through with the present layout: initCheckBoxes leaves numBoxes at 44.5, so this
		// gives 37.5; then base2 = 41.375 * 37.5 = 1551.5625 and base3 = 37.6875 * 37.5 =
		// 1413.28125.
		numBoxes -= deselect;
		double base2 = 41.375*numBoxes, base3 = 37.6875*numBoxes;
		// Adding one when the first decimal digit is 5 or more and then truncating to int rounds
		// half up: 1551.5625 becomes 1552, while 1413.28125 stays 1413.
		if((10*(base2-(int)base2))>=5) {base2 += 1;}
		if((10*(base3-(int)base3))>=5) {base3 += 1;} //rounding up only if last digit is 5 or greater
		// otherOS selects the taller per-row factor; in both cases the width is 22 pixels narrower
		// than the tab.
		if(main.otherOS) {
			scroller.setPreferredSize(new Dimension(w-22, (int)base2));
		}
		else {
			scroller.setPreferredSize(new Dimension(w-22, (int)base3));
		}

		// The viewport is made non-opaque; the client properties below are keys read by the
		// Substance look and feel, giving a flat borderless scroller when streamlinedScrollers is
		// set and a 0.45 alpha background composite in every case.
		scrollPane = new JScrollPane(scroller);
		scrollPane.getViewport().setOpaque(false);
		if(main.streamlinedScrollers) {
			scrollPane.setBorder(BorderFactory.createEmptyBorder()); // Remove border for substance
			scrollPane.putClientProperty("substancelaf.componentFlat",true); 
		}
		scrollPane.putClientProperty("substancelaf.backgroundComposite",new AlphaControlBackgroundComposite(0.45f));
		
		// The scroll pane is fixed at 555 pixels high while the panel inside is about 1400 to 1550
		// high, so the pane supplies the scrolling.
		scrollPane.setPreferredSize(new Dimension(w, 555));
		return scrollPane;
	}


	/**
	 * Creates the button panel with this tab and copies its buttons into fields, so doAction can
	 * match event sources against them and keyPressed can trigger them with doClick.
	 */
	ButtonPanel initButtons() {
		buttons = new ButtonPanel(this);

		saveButton = buttons.saveButton;
		reloadButton = buttons.reloadLastSaveButton;
		resetPasswordButton = buttons.resetPasswordButton;
		deleteSelectionsButton = buttons.deleteMoviesButton;
		printSelectionsButton = buttons.printMoviesButton;
		importListButton = buttons.importTitlesButton;
		substanceButton = buttons.appearanceButton;
		updateLibraryButton = buttons.updateLibraryButton;
		importButton = buttons.importAssociatedButton;
		backupButton = buttons.backupButton;

		return buttons;
	}

	/**
	 * Adds the buttons and then the scroller, makes the panel focusable with this as key listener
	 * so shortcuts reach keyPressed while the tab has focus, and brings the parental and
	 * default-format labels in line with the stored preferences.
	 */
	void drawTab() {
		add(initButtons());
		add(drawScroller());

		setFocusable(true);
		addKeyListener(this);
		updateParentalDisplay();
		updateFormatChecker();
		updateUI();
	}

	/**
	 * Returns a string of the given number of spaces, built by repeated concatenation; zero or a
	 * negative count gives an empty string.
	 */
	String spaces(int spaces) {
		String out = "";
		for(int i = 0; i<spaces; i++) {out += " ";}
		return out;
	}

	/**
	 * Replaces the scroller with a freshly built one; drawScroller reruns initCheckBoxes first,
	 * which resets numBoxes, so repeated redraws get the same height.
	 */
	void redrawOptions() {
		remove(5); //removes old scroller
		add(drawScroller());
		updateUI();
	}

	/**
	 * Stacks section headings, check boxes, radio buttons and blank spacer labels vertically in
	 * display order, then sets the panel height from how many components were added.
	 */
	JPanel initCheckBoxes() {				//JPanel to hold all checkboxes
		JPanel checkBoxPanel = new JPanel(); //creates panel, assigns layout
		checkBoxPanel.setLayout(new BoxLayout(checkBoxPanel, BoxLayout.PAGE_AXIS));
		if(showBorders){checkBoxPanel.setBorder(BorderFactory.createLineBorder(Color.gray));}
		if(transparentScroller){checkBoxPanel.setOpaque(false);}
		// Section headings are indented by twelve spaces produced by spaces().
		int numSpaces = 12;

		checkBoxPanel.add(boldJLabel(spaces(numSpaces)+"Saving and Security Options"));//bold label for each section
		checkBoxPanel.add(saveCheck); //adds relevant checkbox regarding saving options
		checkBoxPanel.add(passwordCheck);			//adds relevant checkbox regarding passwords
		checkBoxPanel.add(selectionsCheck);			//adds relevant checkbox regarding selections
		checkBoxPanel.add(successCheck);			//popup when saved 
		checkBoxPanel.add(playCheck);				// play sound when access denied
		checkBoxPanel.add(autoSaveCheck);// autosave
		checkBoxPanel.add(parentalCheck);

		checkBoxPanel.add(spaceLabel(5));	

		checkBoxPanel.add(boldJLabel(spaces(numSpaces)+"Adding New Movies"));//bold label for each section
		checkBoxPanel.add(IMDbCheck);	//imdb access
		checkBoxPanel.add(autoCapCheck);//auto capitalize
		checkBoxPanel.add(arrangeTitleCheck);
		checkBoxPanel.add(downloadThumbCheck);
		checkBoxPanel.add(allNewCustomCheck);
		checkBoxPanel.add(defaultFormatCheck);
		checkBoxPanel.add(romanticComedyCheck);

		checkBoxPanel.add(IMDbGenreCheck);
		checkBoxPanel.add(IMDbFieldCheck);
		checkBoxPanel.add(IMDbTitleCheck);
		checkBoxPanel.add(imageDirCheck);	
		checkBoxPanel.add(assocDirCheck);	

		checkBoxPanel.add(spaceLabel(5));

		checkBoxPanel.add(boldJLabel(spaces(numSpaces)+"Movie Indexing"));
		checkBoxPanel.add(indexAlphaR);
		checkBoxPanel.add(indexDateR);
		checkBoxPanel.add(indexCustomR);

		checkBoxPanel.add(spaceLabel(5));

		checkBoxPanel.add(noIndexR);
		checkBoxPanel.add(indexR);
		checkBoxPanel.add(numIndexR);

		checkBoxPanel.add(spaceLabel(5));

		checkBoxPanel.add(boldJLabel(spaces(numSpaces)+"Alerts / Display"));//bold label for each section
		checkBoxPanel.add(toolTipCheck);	
		checkBoxPanel.add(delFilepathCheck);	
		checkBoxPanel.add(autoUpdateCheck);
		checkBoxPanel.add(newMoviesCheck);//alerts for new movies 
		checkBoxPanel.add(tutorialCheck);
		checkBoxPanel.add(resizeDetailsCheck);
		checkBoxPanel.add(tagPicFileCheck);
		checkBoxPanel.add(updateTitleCheck);
		checkBoxPanel.add(checkDuplicatesCheck);
		checkBoxPanel.add(duplicateCheck);
		checkBoxPanel.add(autoSearchCheck);	

		checkBoxPanel.add(spaceLabel(5));

		checkBoxPanel.add(boldJLabel(spaces(numSpaces)+"Other Options"));//bold label for each section

		//find out how many JComponents in panel and assign preferred size so scroller works
		double height = 15, base1, base2;
		// With the components added above, 5 headings, 5 spacers, 30 check boxes and 6 radio
		// buttons make 46, so numBoxes becomes 44.5; then base1 = 364 / 15 * 44.5 = 1079.87 and
		// base2 = 425 / 15 * 44.5 = 1260.83.
		numBoxes = checkBoxPanel.getComponentCount();
		numBoxes -= 1.5;
		base1 = (364.0/height)*numBoxes;
		base2 = (425.0/height)*numBoxes;

		// Rounds half up as in drawScroller: 1079.87 becomes 1080 and 1260.83 becomes 1261. Each
		// added or removed control changes the height by about 24.3 or 28.3 pixels, so new
		// controls need no separate height change.
		if((10*(base1-(int)base1))>=5) {base1+=1;} //rounding up only if last digit is 5 or greater
		if((10*(base2-(int)base2))>=5) {base2+=1;} 
		// Only the combination of otherOS and the Substance look uses the taller factor; every
		// other setup uses base1.
		if(main.otherOS && main.substanceLookAndFeel) {checkBoxPanel.setPreferredSize(new Dimension(checkW, (int)base2));}
		else {checkBoxPanel.setPreferredSize(new Dimension(checkW, (int)base1));}

		return checkBoxPanel;
	}

	/**
	 * Creates a section heading as a borderless, transparent, read-only text area in the bold form
	 * of saveCheck's font at the same size, so saveCheck must already exist. option1 to option4
	 * are assigned only when the whole text equals one of the four names compared.
	 */
	JTextArea boldJLabel(String s) {
		Font font = new Font(saveCheck.getFont().getFontName(), Font.BOLD, saveCheck.getFont().getSize());
		JTextArea title = new JTextArea(s);
		title.setFont(font);
		title.setBorder(BorderFactory.createEmptyBorder());
		title.setOpaque(false);
		// A Substance client property key; other looks and feels do not read it.
		title.putClientProperty("substancelaf.noExtraElements",Boolean.TRUE); //Substance Stuff
		try{
			title.setEditable(false);
		} catch(Exception e){System.err.print("caught title.setEditable(false); null exception.");}
		if(s.compareTo("Saving Options")==0) {option1 = title;}
		else if(s.compareTo("Adding New Movies")==0) {option2 = title;}
		else if(s.compareTo("Alerts")==0) {option3 = title;}
		else if(s.compareTo("Other Options")==0) {option4 = title;}
		return title;
	}

	/**
	 * Builds one option row of two lines: the check box on top, and below it a spacer, the caption
	 * panel and the text field panel. The classic, genre and rating rows repeat this layout with
	 * their own controls, so a layout change has to be made in all four.
	 */
	JPanel initCustomYearRow() {
		JPanel checkBox = new JPanel(); //creates panel, assigns layout
		// The check box part is checkW - spaceW wide, 935 - 116 = 819 pixels by default.
		checkBox.setPreferredSize(new Dimension(checkW-spaceW, 22));
		checkBox.setLayout(new BoxLayout(checkBox, BoxLayout.Y_AXIS));
		if(showBorders){checkBox.setBorder(BorderFactory.createLineBorder(Color.green));}

		checkBox.add(yearCheck); //adds the row's checkbox
		if(transparentScroller){checkBox.setOpaque(false);}

		int height = 20, size = fieldW;

		JPanel field = new JPanel();			//create panel to hold textfield
		field.setLayout(new BoxLayout(field, BoxLayout.LINE_AXIS));
		field.add(yearField);
		// The field panel is fieldW wide, 100, on the native Windows look, and fieldW + 50, 105,
		// otherwise, because the constructor lowered fieldW to 55 for those looks.
		if(main.windows && !main.javaLookAndFeel){field.setPreferredSize(new Dimension(size, height));}
		else {field.setPreferredSize(new Dimension(size+50, height));}

		if(showBorders){field.setBorder(BorderFactory.createLineBorder(Color.red));}
		if(transparentScroller){field.setOpaque(false);}

		JPanel label = new JPanel();			//create panel to hold label
		label.setPreferredSize(new Dimension(labelW, height));
		label.setLayout(new BoxLayout(label, BoxLayout.LINE_AXIS));
		label.add(yearLabel);

		if(showBorders){label.setBorder(BorderFactory.createLineBorder(Color.yellow));}
		if(transparentScroller){label.setOpaque(false);}

		JPanel fieldRow = new JPanel(new FlowLayout()); //container to hold  panel/row
		fieldRow.add(spaceLabel(10));
		fieldRow.add(label);
		fieldRow.add(field);
		if(showBorders){fieldRow.setBorder(BorderFactory.createLineBorder(Color.orange));}
		if(transparentScroller){fieldRow.setOpaque(false);}

		ConstraintedJPanel row = new ConstraintedJPanel(); //creates constrained row
		if(showBorders){row.setBorder(BorderFactory.createLineBorder(Color.blue));}

		row.addNewLine(checkBox,100,10,0);
		row.addNewLine(fieldRow,25,10,0);
		if(transparentScroller){row.setOpaque(false);}

		return row;
	}

	/**
	 * Same two-line layout as initCustomYearRow, holding the classic-year check box, its caption
	 * and its field.
	 */
	JPanel initCustomClassicRow() {
		JPanel checkBox = new JPanel(); //creates panel, assigns layout
		checkBox.setPreferredSize(new Dimension(checkW-spaceW, 22));
		checkBox.setLayout(new BoxLayout(checkBox, BoxLayout.Y_AXIS));
		if(showBorders){checkBox.setBorder(BorderFactory.createLineBorder(Color.green));}

		checkBox.add(classicCheck); //adds the row's checkbox
		if(transparentScroller){checkBox.setOpaque(false);}

		int height = 20, size = fieldW;

		JPanel field = new JPanel();			//create panel to hold textfield
		field.setLayout(new BoxLayout(field, BoxLayout.LINE_AXIS));
		field.add(classicField);
		if(main.windows && !main.javaLookAndFeel){field.setPreferredSize(new Dimension(size, height));}
		else {field.setPreferredSize(new Dimension(size+50, height));}

		if(showBorders){field.setBorder(BorderFactory.createLineBorder(Color.red));}
		if(transparentScroller){field.setOpaque(false);}

		JPanel label = new JPanel();			//create panel to hold label
		label.setPreferredSize(new Dimension(labelW, height));
		label.setLayout(new BoxLayout(label, BoxLayout.LINE_AXIS));
		label.add(classicLabel);

		if(showBorders){label.setBorder(BorderFactory.createLineBorder(Color.yellow));}
		if(transparentScroller){label.setOpaque(false);}

		JPanel fieldRow = new JPanel(new FlowLayout()); //container to hold  panel/row
		fieldRow.add(spaceLabel(10));
		fieldRow.add(label);
		fieldRow.add(field);
		if(showBorders){fieldRow.setBorder(BorderFactory.createLineBorder(Color.orange));}
		if(transparentScroller){fieldRow.setOpaque(false);}

		ConstraintedJPanel row = new ConstraintedJPanel(); //creates constrained row
		if(showBorders){row.setBorder(BorderFactory.createLineBorder(Color.blue));}

		row.addNewLine(checkBox,100,10,0);
		row.addNewLine(fieldRow,25,10,0);
		if(transparentScroller){row.setOpaque(false);}

		return row;
	}

	/**
	 * Same two-line layout as initCustomYearRow, holding the custom genre check box, caption and
	 * field.
	 */
	JPanel initCustomGenreRow() {							//to create and place row for custom genre options
		JPanel checkBox = new JPanel(); //creates panel, assigns layout
		checkBox.setPreferredSize(new Dimension(checkW-spaceW, 22));
		checkBox.setLayout(new BoxLayout(checkBox, BoxLayout.Y_AXIS));
		if(showBorders){checkBox.setBorder(BorderFactory.createLineBorder(Color.green));}

		checkBox.add(genreCheck); //adds the row's checkbox
		if(transparentScroller){checkBox.setOpaque(false);}

		int height = 20, size = fieldW;

		JPanel field = new JPanel();			//create panel to hold textfield
		field.setLayout(new BoxLayout(field, BoxLayout.LINE_AXIS));
		field.add(genreField);
		if(main.windows && !main.javaLookAndFeel){field.setPreferredSize(new Dimension(size, height));}
		else {field.setPreferredSize(new Dimension(size+50, height));}

		if(showBorders){field.setBorder(BorderFactory.createLineBorder(Color.red));}
		if(transparentScroller){field.setOpaque(false);}

		JPanel label = new JPanel();			//create panel to hold label
		label.setPreferredSize(new Dimension(labelW, height));
		label.setLayout(new BoxLayout(label, BoxLayout.LINE_AXIS));
		label.add(genreLabel);

		if(showBorders){label.setBorder(BorderFactory.createLineBorder(Color.yellow));}
		if(transparentScroller){label.setOpaque(false);}

		JPanel fieldRow = new JPanel(new FlowLayout()); //container to hold  panel/row
		fieldRow.add(spaceLabel(10));
		fieldRow.add(label);
		fieldRow.add(field);
		if(showBorders){fieldRow.setBorder(BorderFactory.createLineBorder(Color.orange));}
		if(transparentScroller){fieldRow.setOpaque(false);}

		ConstraintedJPanel row = new ConstraintedJPanel(); //creates constrained row
		if(showBorders){row.setBorder(BorderFactory.createLineBorder(Color.blue));}

		row.addNewLine(checkBox,100,10,0);
		row.addNewLine(fieldRow,25,10,0);
		if(transparentScroller){row.setOpaque(false);}

		return row;
	}

	/**
	 * Same two-line layout as initCustomYearRow, holding the custom rating check box, caption and
	 * field.
	 */
	JPanel initCustomRatingRow(){
		JPanel checkBox = new JPanel(); //creates panel, assigns layout
		checkBox.setPreferredSize(new Dimension(checkW-spaceW, 22));
		checkBox.setLayout(new BoxLayout(checkBox, BoxLayout.Y_AXIS));
		if(showBorders){checkBox.setBorder(BorderFactory.createLineBorder(Color.green));}

		checkBox.add(ratingCheck); //adds the row's checkbox
		if(transparentScroller){checkBox.setOpaque(false);}

		int height = 20, size = fieldW;

		JPanel field = new JPanel();			//create panel to hold textfield
		field.setLayout(new BoxLayout(field, BoxLayout.LINE_AXIS));
		field.add(ratingField);
		if(main.windows && !main.javaLookAndFeel){field.setPreferredSize(new Dimension(size, height));}
		else {field.setPreferredSize(new Dimension(size+50, height));}

		if(showBorders){field.setBorder(BorderFactory.createLineBorder(Color.red));}
		if(transparentScroller){field.setOpaque(false);}

		JPanel label = new JPanel();			//create panel to hold label
		label.setPreferredSize(new Dimension(labelW, height));
		label.setLayout(new BoxLayout(label, BoxLayout.LINE_AXIS));
		label.add(ratingLabel);

		if(showBorders){label.setBorder(BorderFactory.createLineBorder(Color.yellow));}
		if(transparentScroller){label.setOpaque(false);}

		JPanel fieldRow = new JPanel(new FlowLayout()); //container to hold  panel/row
		fieldRow.add(spaceLabel(10));
		fieldRow.add(label);
		fieldRow.add(field);
		if(showBorders){fieldRow.setBorder(BorderFactory.createLineBorder(Color.orange));}
		if(transparentScroller){fieldRow.setOpaque(false);}

		ConstraintedJPanel row = new ConstraintedJPanel(); //creates constrained row
		if(showBorders){row.setBorder(BorderFactory.createLineBorder(Color.blue));}

		row.addNewLine(checkBox,100,10,0);
		row.addNewLine(fieldRow,25,10,0);
		if(transparentScroller){row.setOpaque(false);}

		return row;
	}

	/**
	 * Sets the list index display mode: all three flags are cleared first so exactly one ends
	 * true; 1 selects the running count, 2 the stored index, and any other value shows no index.
	 */
	void indexDisplay(int choice) {
		gui.setChangesMade(true);
		main.indexNum = false;
		main.indexTrue=false;
		main.indexNone=false;
		if(choice==1) {main.indexNum=true;}
		else if(choice==2) {main.indexTrue=true;}
		else {main.indexNone=true;}
	}

	/**
	 * Handles a click on one of the three index-mode radio buttons, 1 alphabetical, 2 by date, 3
	 * custom. Every change needs confirmation. choice ends as 0 only when a change was applied;
	 * any other value puts the radio selection back on the mode still stored in main.
	 */
	void applyIndexChanges(int button) {
		gui.setChangesMade(true);
		String currentIndex="",warning="";
		
		if(main.indexByAlphabet) {
			currentIndex = " Your library's indexes are currently set according to their alphabetical index.";
		} else if(main.indexByDate) {
			currentIndex = " Your library's indexes are currently set according to the date they were entered into your library.";
		} else {
			currentIndex = " Your library's indexes are currently set according to your custom user input.";
		}
		warning = "\n\n  NOTE: Once you save, index changes cannot be undone.";
			
		// Stays -1 when the clicked button is already the active mode, so no dialog appears and
		// the selection is simply restored below.
		int choice=-1;
		
		// Alphabetical mode is fully automatic: applyIndexByAlphabet renumbers the library and the
		// entry index field ends read-only.
		if(button==1 && !main.indexByAlphabet) {
			Object[] options = {"  Index Alphabetically  "," Cancel "};
			choice = gui.popUpOptions("Confirm Index Change", currentIndex+"\n\n  Are you sure you want to set all indexes to be based on movie titles (alphabetically)?\n  This option is fully automatic. Indexes will not be editable."+warning, options);
			if(choice==0) {		//reset all indexes
				main.indexByAlphabet = true;
				main.indexByDate = false;
				main.indexCustom = false;
				gui.main.applyIndexByAlphabet();
			}
		} else if(button==2 && !main.indexByDate) {
			// Option 0 makes date indexing dynamic; option 1 makes it static and asks a second
			// question about the existing indexes; Cancel or closing leaves choice other than 0.
			Object[] options = {" Fully Dynamic ","  Static & Editable  ","Cancel"};
			choice = gui.popUpOptions("Confirm Index Change", currentIndex+"\n\n  Are you sure you want indexes to be based on the date the movie was entered?\n\n  Indexing by date is either fully dynamic (ie updates all indexes when one is deleted), \n  or static (all indexes are editable and independent of the rest of your library).\n "+warning, options);
			if(choice==0 || choice==1) {
				main.indexByAlphabet = false;
				main.indexByDate = true;
				main.indexCustom = false;
				
				if(choice==0) {
					main.dynamicIndex = true;
					gui.main.applyIndexByDate();
				} else if(choice==1) {
					// applyIndexByDate runs for either answer; after Reset All Indexes
					// dynamicIndex is true during that call and false after it, and after Apply to
					// New Movies Only it stays false throughout, so this branch always ends in
					// static mode.
					options = new Object[]{" Reset All Indexes ","  Apply to New Movies Only  "};
					choice = gui.popUpOptions("Apply to Existing Indexes?", "Do you want to reset all existing indexes with their curent date order, or do you want to \n leave your current indexes intact and apply the rule to future movies in your library?", options);
					if(choice==0) {main.dynamicIndex = true;} //first option resets all indexes, second applies changes to new movies only
					gui.main.applyIndexByDate();
					main.dynamicIndex=false;
					// Set to 0 so the success branch below runs even though the second popup may
					// have returned 1.
					choice = 0; //reset choice so we can run the code later
				}
			}
		} else if(button==3 && !main.indexCustom) {
			// Option 0 clears indexes through applyIndexCustom; option 1 switches the mode but
			// keeps existing indexes; the mode flags change in both cases.
			Object[] options = {"  Clear All Indexes  ","  Apply to New Movies Only  ","  Cancel  "};
			choice = gui.popUpOptions("Confirm Index Change", currentIndex+"\n\n  Are you sure you want indexes to no longer be managed/predicted automatically? \n  Indexes will only be kept if you type them in yourself.\n\n  Do you want to clear all indexes or leave the existing indexes alone?"+warning, options);
			if(choice==0 || choice==1) {
				main.indexByAlphabet = false;
				main.indexByDate = false;
				main.indexCustom = true;
				
				if(choice==0) {
					gui.main.applyIndexCustom();
				}
				choice=0; //reset choice so we can run the code later
			}
		}

		// A cancelled or closed dialog, or a click on the active mode, lands in the first branch
		// and restores the radio button from main's flags; an applied change instead refreshes the
		// entry tab's index field, pre-filling the next index only for date mode.
		if(choice!=0) {
			if(main.indexByAlphabet) {indexAlphaR.setSelected(true);}
			else if(main.indexByDate) {indexDateR.setSelected(true);}
			else {indexCustomR.setSelected(true);}
		} else {
			gui.setChangesMade(true);
			gui.newMovieTab.index.setEditable(main.indexCustom);
			if(main.indexByDate) {gui.newMovieTab.index.setText(main.getNextIndex());}
			else {gui.newMovieTab.index.setText("");}
		}
			
		// Applied last on every path, overriding the earlier setEditable: the field is editable
		// for custom indexing and static date indexing, and read-only for alphabetical and dynamic
		// date indexing.
		gui.newMovieTab.index.setEditable((gui.main.indexCustom || (gui.main.indexByDate && gui.main.dynamicIndex==false))); //index field is editable UNLESS it's by date and NOT dynamic mode

	}

	/**
	 * A blank label whose width comes from the given number of spaces, used as a spacer in rows
	 * and between sections.
	 */
	JLabel spaceLabel(int spaces) {
		return new JLabel(spaces(spaces));
	}

	/**
	 * Pads the message with blank lines and shows it as an information dialog over the main
	 * window; the static overload takes any parent window for use from static code and from worker
	 * dialogs.
	 */
	void popUpAlert(String title, String message) {
		JOptionPane.showMessageDialog(gui, "\n\n "+message+"\n\n", title, JOptionPane.INFORMATION_MESSAGE);
	}

	static void popUpAlert(Window parent, String title, String message) {
		JOptionPane.showMessageDialog(parent, "\n\n "+message+"\n\n", title, JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Returns JOptionPane's YES_OPTION, NO_OPTION, CANCEL_OPTION, or CLOSED_OPTION when the dialog
	 * is closed; callers compare against these values.
	 */
	int popUpQuestion(String title, String message) {
		return JOptionPane.showConfirmDialog(gui, "\n\n "+message+"\n\n", title, 
				JOptionPane.YES_NO_CANCEL_OPTION);
	}
	
	/**
	 * Overload that places the question over another window, such as a progress splash or a print
	 * preview; the return values are the same JOptionPane constants.
	 */
	int popUpQuestion(Window parent, String title, String message) {
		return JOptionPane.showConfirmDialog(parent, "\n\n "+message+"\n\n", title, 
				JOptionPane.YES_NO_CANCEL_OPTION);
	}

	static void cout(String s) {
		System.out.println(s);
	}

	/**
	 * Handles Enter in the classic-year field. It first asks whether to apply to the whole
	 * library, then parses and checks the year; the answer is only used if the year is accepted.
	 * Accepted years run from 1900 to main.presentYear inclusive; non-numeric text or a year
	 * outside that range leaves classicYear unchanged and the field editable.
	 */
	void setClassicYear() {
		boolean ok = false;
		int temp = main.classicYear;
		boolean applyNow=false;
		// Option 0, Apply to All, reclassifies every existing movie below; the other option or
		// closing the dialog changes only the stored threshold for future movies.
		if(0==gui.popUpOptions("Apply to Library?", "Would you like to apply this change to all movies in your library?", new Object[]{"Apply to All"," No, Just for New Movies "})) {applyNow=true;}

	
		try{
			temp = Integer.parseInt(classicField.getText());
			ok = true;
		} catch(Exception err) {
			if(main.sarcasticVersion) {popUpAlert("Pay Attention!", "Hey, dumbass! Enter a NUMBER for the year!");}
			else {popUpAlert("Input Error", "You must enter a NUMBER for the year.");}
		}

		if(ok){
			if(temp > main.presentYear) {
				if(main.sarcasticVersion) {popUpAlert("Pay Attention!", "Hey, dumbass! How can you enter a movie that won't be produced for another "+(temp-main.presentYear)+" years from now?");}
				else {popUpAlert("Input Error", "You cannot enter a year past "+main.presentYear+".");}
				ok = false;
			}
			if(temp < 1900) {
				if(main.sarcasticVersion) {popUpAlert("Pay Attention!", "Hey, dumbass! They didn't make movies until the 20th Century!");}
				else {popUpAlert("Input Error", "You cannot enter a year before 1900.");}
				ok = false;
			}
		}
		// On success the field locks, the box unchecks and focus returns to the panel so keyboard
		// shortcuts work again before the new year is stored.
		if(ok){
			classicField.setEditable(false);
			classicCheck.setSelected(false);
			requestFocus();
			main.setChangesMade(true);
			main.classicYear = temp;
			if(applyNow) {
				// Example with classicYear 1985: a 1980 movie becomes classic and a 1990 movie
				// does not, and a movie whose yearProduced is 1800 is forced non-classic after the
				// comparison.
				for(int i = 0; i<main.collection.size(); i++) {
					movie m = main.collection.elementAt(i);
					if(m.yearProduced<=main.classicYear) {m.classic=true;}
					else {m.classic=false;}
					if(m.yearProduced == 1800) {m.classic = false;}
				}
			}
		}
	}

	/**
	 * Shows a modal text entry and returns what was typed; the callers compare the result with
	 * "cancelled", the value passed here, to detect a cancelled prompt.
	 */
	static String passwordPopup(JFrame parent,String title,String message) {
		return new CustomDialog(parent, title, message, true, "not used","cancelled","","").getText();
	}
	
	/**
	 * Loops until the same text is typed twice in a row and returns it; two empty entries give
	 * "passwordless". Cancelling is refused with an error dialog and the loop continues. lastEntry
	 * starts as a fixed string, so the first entry normally just becomes the value the next one
	 * must match.
	 */
	static String resetPassword(JFrame parent, boolean init) {
		String newPassword = "passwordless";
		boolean done=false;
		String lastEntry = ")@*^@*&^#&^@&#@(&#!_!!_)!)!(#*!#)(*!#*$)@$%@$";

		while(!done){
			String thisEntry = passwordPopup(parent,"New Password?", " Enter the new password. \n\n You must enter the same exact password twice in a row to proceed. \n\n\n Note: if in the future you forget this password, enter your registration code to reset the password.");
			if(thisEntry.compareTo("cancelled")!=0) {
				try {
					cout(thisEntry);
					// stringToIndexes serves as a check here: when it throws
					// IllegalArgumentException the entry is replaced by a new movie's entry
					// timestamp, which breaks the pair, so the user has to type the password twice
					// again.
					ASCII.stringToIndexes(thisEntry);
				} catch (IllegalArgumentException i) {
					i.printStackTrace();
					popUpAlert(parent, "Bad Password String", "Sorry for the inconvenience, but MovieFinder only supports standard US-English keyboard characters for the password.\n "+i.getMessage());
					thisEntry = String.valueOf(new movie().dateEntered.getTime());
				}
				
				// Example: entries abc, abd, abd finish on the third, because each mismatch
				// becomes the new lastEntry.
				if(thisEntry.compareTo(lastEntry) == 0) {
					done=true;
					if(thisEntry.compareTo("")==0) {newPassword = "passwordless";}
					else {newPassword = thisEntry;}
				} else {lastEntry = thisEntry;}
			} else {JOptionPane.showMessageDialog(parent, "\n\n Sorry, you can't cancel. You must initialize the password. \n\n If you'd like the password to be blank, just click on Enter twice to proceed.\n\n", "Can't Get Out of This One...", JOptionPane.ERROR_MESSAGE);}
		}

		return newPassword;
	}

	/**
	 * Checks the current password and, if accepted, runs resetPassword and turns auto-save off so
	 * saving goes through the new password. askSave is false when called from parental-control
	 * setup, which skips both the protection question and the save question.
	 */
	void resetPasswordClick(boolean askSave) {
		String password;
		// "none" means no password was ever set; the master password is used so the check below
		// passes without a prompt.
		if(main.userPassword.compareTo("none") == 0) {password = main.masterPassword;}
		else {
			if(main.sarcasticVersion) {password = passwordPopup(gui,"Are you me?", "\n What's the secret password, Jackass?");}
			else {password = passwordPopup(gui,"Secure Access", "What's the old password?");}
		}

		// reset is true when Validator's sum over the decoded text equals main.userNameSum, one of
		// the ways the check below accepts an entry.
		boolean reset = Validator.getASCIIsum(Validator.decodeRegistrationCode(password)) == gui.main.userNameSum;
		
		// Any one of these accepts: the registration or master registration code, the user or
		// master password, an empty entry while the password is "passwordless", or the reset match
		// above. Only when all fail does playHaha deny access.
		if(password.compareTo(gui.main.registrationCode)!=0
				&& password.compareTo(gui.main.masterRegistration)!=0
				&& password.compareTo(gui.main.userPassword)!=0 
				&& password.compareTo(gui.main.masterPassword)!=0
				&& !(gui.main.userPassword.compareTo("passwordless")==0
						&& password.length()==0)
				&& !reset) {
			playHaha();
		} else {
			gui.main.userPassword = resetPassword(gui, main.userPassword.compareTo("none")==0);
			autoSaveCheck.setSelected(false);
			gui.main.autoSave = false;

			// k starts as NO so it only differs when the question is actually asked.
			int k = JOptionPane.NO_OPTION;
			// Only offered when saving is not yet password protected.
			if(!main.askForPassword && askSave) {
				k = popUpQuestion("Protect Your Library?", "Would you like to protect your library with this password? \n\n By choosing yes, you are confirming that you want to be asked for this password when saving changes to your library.");
				if(k==JOptionPane.YES_OPTION) {main.askForPassword=true;passwordCheck.setSelected(true);}
			}
			// q stays -1 without askSave, so the else branch marks unsaved changes instead of
			// saving.
			int q=-1;
			if(askSave) {q = popUpQuestion("Password Change...", "Changing your password requires your library to be saved. \n\n\n Save now? \n");}
			if(q==JOptionPane.YES_OPTION){gui.main.saveCollection();}
			else {gui.setChangesMade(true);}
		}
	}

	/**
	 * Runs after the default-format box has toggled. Newly checked, the user picks a format, with
	 * the first question skipped when directSelect, or falls back to -1. Newly unchecked, the user
	 * picks a new one, keeps the current one, or reverts to the last format entered. The caller
	 * refreshes the label through updateFormatChecker.
	 */
	void defaultFormatClick(boolean directSelect) {
		// The offered list leaves out the last entry of main.formats; with 4 formats only
		// positions 0 to 2 can become the default.
		String[] formats = new String[main.formats.length-1];
		for(int i = 0; i<formats.length; i++) {formats[i] = main.formats[i]; }
		if(defaultFormatCheck.isSelected()) {
			Object[] options = {" Choose Default Format "," Use Last Format Entered "};
			int choice=0;
			if(!directSelect) {
				choice = gui.popUpOptions("Default Format for New Movies?", "If you want new movies' format to default to the last format entered, click the button on the right. \n\n\n If you wish to choose the default format, click the button on the left.", options);
			}
			if(choice==0){
				JOptionPane pane = new JOptionPane();
				pane.setMessageType(JOptionPane.QUESTION_MESSAGE);
				String s = (String)JOptionPane.showInputDialog(gui, "\n\n Select the default media format for new movies:\n\n", "Choose Default Format", JOptionPane.QUESTION_MESSAGE, pane.getIcon(), formats, formats);
				
				if(s != null && s.length()>0) {
					for(int i = 0; i<formats.length; i++) {
						// defaultFormat stores the position in this shortened list, which is a
						// prefix copy of main.formats, so updateFormatChecker can read the name
						// back from main.formats; a repeated name would leave the last match.
						if(formats[i].compareTo(s)==0) {main.defaultFormat = i;}
					}
					// Returning here keeps the box checked; every other path of this branch falls
					// through to clear the default and uncheck the box.
					return;
				}
			}
			main.defaultFormat=-1;
			defaultFormatCheck.setSelected(false);
		} else {
			// The middle option keeps the stored default and re-checks the box; the first
			// re-checks it and re-enters with directSelect true to go straight to the format list;
			// the last clears the default.
			Object[] options = {" Choose Default Format "," Use '"+formats[gui.main.defaultFormat]+"' "," Use Last Format Entered "};
			int choice=0;
			choice = gui.popUpOptions("Confirm Media Format Default", "What do you want new movies' media format defaulted to?", options);
			if(choice==0) {
				defaultFormatCheck.setSelected(true);
				defaultFormatClick(true);
			}
			else if(choice==1) {
				defaultFormatCheck.setSelected(true);
			} else {
				main.defaultFormat=-1;
				defaultFormatCheck.setSelected(false);
			}
		}
	}

	/**
	 * Runs after the box has toggled, so its state is the new one. The caller re-syncs the box
	 * from main.parentalControlled afterwards, so any branch that changes nothing leaves the box
	 * as it was.
	 */
	void parentalCheckClick(boolean showPopUp){
		// Newly checked: control is set up, initialising a password first when none exists, then
		// the minimum rating is chosen. Choosing Cancel leaves parentalControlled false, so the
		// caller's resync unchecks the box.
		if(parentalCheck.isSelected()){
			Object[] options;
			if(main.userPassword.compareToIgnoreCase("none")==0) {options = new Object[]{" Initialize Password and Continue ", "Cancel"};}
			else {options = new Object[]{" Continue ", "Cancel"};}
			int choice = 0;
			if(showPopUp){choice = gui.popUpOptions("Edit Parental Control", "Parental Control is safeguarded by the library password. The password will be required to \n unlock parental control for the current program session. Security will reset when you exit.\n\n Until the password unlocks parental control for the session, movies that have an MPAA rating\n at or above your specified rating will be 'blocked.' The cover images for the movies will \n not be displayed, nor will associated files be playable. Their filepath will also be hidden.\n\n In addition, saving/editing your library *must* be protected with this password.", options);}

			if(choice==0) {
				boolean proceed = true;
				// With no password yet, saving becomes password-protected and
				// resetPasswordClick(false) sets one without the extra questions; proceed stays
				// true in that case.
				if(main.userPassword.compareToIgnoreCase("none")==0) {
					passwordCheck.setSelected(true);
					main.askForPassword = true;
					resetPasswordClick(false);
				}
				else{proceed = checkPassword(true, false);}
				
				if(proceed) {
					JOptionPane pane = new JOptionPane();
					pane.setMessageType(JOptionPane.QUESTION_MESSAGE);
					// The list starts on the first rating; cancelling returns null and leaves
					// control unchanged.
					String s = (String)JOptionPane.showInputDialog(gui, "\n\n Select the minimum MPAA Rating you wish to safeguard. \n\n (This rating and higher will require the password.)\n\n", "Select Minimum Controlled Rating", JOptionPane.QUESTION_MESSAGE, pane.getIcon(), ratings, ratings[0]);

					if(s != null && s.length()>0) {
						// parentalUnlocked false locks control for the rest of the session until
						// the password is given again.
						main.parentalSetting = movie.getRatingIndex(s);
						main.parentalUnlocked=false;
						main.parentalControlled = true;

						int q = popUpQuestion("Library Settings Change...", "Editing parental controls requires your library to be saved. \n\n\n Save now? \n");
						if(q==JOptionPane.YES_OPTION){gui.main.saveCollection();}
						else{gui.setChangesMade(true);}
					}
				} else {playHaha();}
			} else {main.parentalControlled = false;}
		} else {
			// Newly unchecked means control was on. Changing the level re-checks the box and
			// re-enters with no popup, so choice is 0 and it goes straight to the password and
			// rating steps; disabling needs the password.
			Object[] options = {"Change Rating Level", " Disable Parental Control ", "Cancel"};
			int choice = 0;

			if(showPopUp){
				choice = gui.popUpOptions("Edit Parental Control", "Do you want to change the rating level or disable Parental Control?", options);
			}

			if(choice==0) {
				parentalCheck.setSelected(true);
				parentalCheckClick(false);
			} else if(choice==1){
				if(checkPassword(true, false)){
					main.parentalControlled = false;

					int q = popUpQuestion("Library Settings Change...", "Editing parental controls requires your library to be saved. \n\n\n Save now? \n");
					if(q==JOptionPane.YES_OPTION){gui.main.saveCollection();}
					else{gui.setChangesMade(true);}
				} else {playHaha();}
			}
		}
	}
	
	/**
	 * Shows either the prompt text or the stored default format's name in the check box label; a
	 * negative defaultFormat means no fixed default.
	 */
	void updateFormatChecker() {
		if(main.defaultFormat < 0) {defaultFormatCheck.setText(" Always default new movies' media format to [click to set format].");}
		else{defaultFormatCheck.setText(" Always default new movies' media format to ["+main.formats[main.defaultFormat]+"].");}
	}

	/**
	 * Rewrites the parental check box label and tooltip; when control is on, the label names
	 * ratings[main.parentalSetting] as the lowest controlled rating.
	 */
	void updateParentalDisplay(){
		if(main.parentalControlled){
			parentalCheck.setText(" Parental controls are set to govern image display and opening associated files with the rating '"+ratings[main.parentalSetting]+"' and above.");		
			parentalCheck.setToolTipText("A password is required to edit or disable this control.");
		} else {
			parentalCheck.setText(" Use parental controls are to govern image display and opening associated files above a specified MPAA rating.");
			parentalCheck.setToolTipText("When checked, a popup will require the library password to open the associated file.");
		}
	}

	/**
	 * Changes the folder used for cover images. The box is unchecked straight away. After the
	 * password check, either the default relative folder or a browsed folder is chosen, then a
	 * splash is shown and SwingWorker migrates the images, saves and reloads the program in that
	 * order.
	 */
	void getNewImageDir() {
		String newDir = "";
		imageDirCheck.setSelected(false);
		Object[] options = {"  Browse for Dir  ","  Reset to Default  ","  Nevermind...  "};
		int i = JOptionPane.showOptionDialog(gui,"\n\n Changing the image directory is not recommended. Doing so will hinder MovieFinder versatility, such as running\n the program cross-platform from a USB thumb drive. [This can be reset, however.]\n\n If you still wish to proceed, once you select the new directory, MovieFinder will save your library and current settings,\n and MovieFinder will be restarted.\n\n Are you sure you want to do this?  \n\n", "Change Cover Image Directory?", JOptionPane.YES_NO_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE,null,options,options[0]);
		// Both changing options need the saving password and a refusal plays the denial and stops;
		// checkPassword grants without a prompt when saving is not password-protected.
		if((i==0||i==1) && !checkPassword(false,true)) {return;}
		else if(i==1) {
			// "cover images" plus one separator is 13 characters, so this detects that the default
			// relative folder is already in use.
			if(GenreLookup.containsSubstring(main.imageDir, "cover images") && main.imageDir.length()==13) {
				popUpAlert("Default Cover Image Directory", "MovieFinder is already using the default cover images file structure.");
				return;
			} else {
				if(main.windows) {newDir = "cover images\\";}
				else {newDir = "cover images/";}
			} 
		} else if(i==2 || i==JOptionPane.CLOSED_OPTION) {return;}
		else if(i==0) {
			JFileChooser chooser = new JFileChooser(gui.main.imageDir);
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			chooser.setDialogTitle("Choose a Directory for Saving Cover Images");
			chooser.setApproveButtonText("OK");
			chooser.setControlButtonsAreShown(true);
			int returnVal = chooser.showOpenDialog(gui);			

			if(returnVal != JFileChooser.APPROVE_OPTION) {return;}
			// A non-directory selection shows an alert and opens the whole dialog again
			// recursively; the outer call then returns.
			if(!chooser.getSelectedFile().isDirectory()) {
				if(returnVal != JFileChooser.CANCEL_OPTION) {
					popUpAlert("Let's Try That Again...", "You must select a *directory* for MovieFinder to save/auto-detect cover images.");
					getNewImageDir();
				}
				return;
			}
			newDir = chooser.getSelectedFile().getAbsolutePath();
			// Same-folder test: the current path, which ends with a separator, contains the chosen
			// path and is exactly one character longer, as with /pics/covers/ against
			// /pics/covers, or the absolute paths match ignoring case.
			if((GenreLookup.containsSubstring(gui.main.imageDir, newDir) && (gui.main.imageDir.length()-newDir.length()==1)) || new File(gui.main.imageDir).getAbsolutePath().compareToIgnoreCase(newDir)==0) {
				popUpAlert("Let's Try That Again...", "Why exactly do you want to move your images to the folder they're already in? \n\n Please choose another folder next time and stop trying to break the program!");
				return;
			} else {
				// The default folder is created if missing so its absolute path can be compared;
				// choosing it maps back to main.defaultImagePath rather than storing the absolute
				// path.
				File covers = new File("cover images");
				if(!covers.exists()) {covers.mkdir();}
				cout(covers.getAbsolutePath());
				cout(newDir);
				if(covers.getAbsolutePath().compareToIgnoreCase(newDir)==0) {newDir = main.defaultImagePath;}
				if(main.windows) {newDir+="\\";}
				else {newDir+="/";}
			}
		}

		if(i==0 || i==1) {
			// The old splash is replaced by one with one step per movie plus one, so progress can
			// be shown while the migration runs.
			main.splash.dispose();
			gui.main.splash = new SplashDialog(gui,
					"Cover Images Migration", 
					main.collection.size()+1,
					gui.main.backgrounds,
					gui.main.inJAR);
			main.splash.splashMF();
			
			imageDirCheck.setText(" Change directory used for cover images.         Current directory:     \""+new File(newDir).getAbsolutePath()+"\"");
			// Copied into a final local so the anonymous worker can read it.
			final String targetDir = newDir;
			new SwingWorker(){
				public Object construct(){
					main.migrateImageDir(targetDir, false);
					main.saveCollection();
					main.reloadProgram(true);
					return null;
				}
			}.start();
		}
	}

	/**
	 * Changes the folder scanned for associated files. Unlike the image folder, no password is
	 * asked and no reload follows: the path is stored with a trailing separator, changes are
	 * marked, and importFiles runs at once on the new folder.
	 */
	void getNewAssocDir() {
		String newDir = "";
		assocDirCheck.setSelected(false);
		Object[] options = {"  Browse for Dir  ","  Reset to Default  ","  Nevermind...  "};
		int i = JOptionPane.showOptionDialog(gui,"\n\n Currenly, MovieFinder checks the following directory for new associated files:\n            "+new File(main.assocDir).getAbsolutePath()+"\n\n Please Browse for the new directory. \n\n", "Change Associated Files Directory?", JOptionPane.YES_NO_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE,null,options,options[0]);
		if(i==1) {
			if(main.windows) {newDir = "associated files\\";}
			else {newDir = "associated files/";}
			
		} else if(i==2 || i==JOptionPane.CLOSED_OPTION) {return;}
		else if(i==0) {
			JFileChooser chooser = new JFileChooser(gui.main.assocDir);
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			chooser.setDialogTitle("Choose a Directory for Detecting New Associated Files");
			chooser.setApproveButtonText("OK");
			chooser.setControlButtonsAreShown(true);
			int returnVal = chooser.showOpenDialog(gui);			

			if(returnVal != JFileChooser.APPROVE_OPTION) {return;}
			if(!chooser.getSelectedFile().isDirectory()) {
				if(returnVal != JFileChooser.CANCEL_OPTION) {
					popUpAlert("Let's Try That Again...", "You must select a *directory* for MovieFinder to auto-detect new associated files.");
					getNewAssocDir();
				}
				return;
			}
			newDir = chooser.getSelectedFile().getAbsolutePath();
			// The same one-character-longer test as for images, without the case-insensitive
			// absolute path comparison.
			if((GenreLookup.containsSubstring(gui.main.assocDir, newDir) && (gui.main.assocDir.length()-newDir.length()==1))) {
				popUpAlert("Let's Try That Again...", "Why exactly did you go through all this trouble just to choose the same folder? \n\n Please choose another folder next time and stop trying to break the program!");
				return;
			} else {
				if(main.windows) {newDir+="\\";}
				else {newDir+="/";}
			}
		}
		
		if(i==0 || i==1) {
			main.setChangesMade(true);
			main.assocDir=newDir;
			assocDirCheck.setText(" Change directory used for auto-detecting associated files.         Current directory:     \""+new File(newDir).getAbsolutePath()+"\"");
			// A non-empty path makes importFiles skip its intro dialog and folder chooser and
			// import from this folder directly.
			importFiles(newDir);

		}
	}

	/**
	 * Asks for a title to start the library update from, pre-filled with the first movie's title,
	 * so the collection must not be empty. The text is normalised with the current capitalisation
	 * and article settings before searchTitle turns it into a position for updateAllMovies.
	 */
	void getUpdateStart() {
		String title = new CustomDialog(gui, "Input Update Start Point", "Please enter the movie title you'd like to start from.", false, main.collection.elementAt(0).title, "cancelled", " Begin Update ", " Cancel ").getText();
		if(title.compareTo("cancelled")==0) {return;}
		else {main.updateAllMovies(main.searchTitle(EntryTab.fixName(title, gui.main.autoCapNames, gui.main.rearrangeTitles)));}
	}

	/**
	 * Copies a file into targetDir, which must end with a separator because the file name is
	 * appended directly. Returns false when the source is missing or any IOException occurs.
	 */
	boolean copyFile(String filename, String targetDir) {

		try{
			File orig = new File(filename);
			if(!orig.exists()) { return false; }
			File fileDest = new File(targetDir+orig.getName());
			// An existing target is deleted and its File object recreated before writing.
			if(fileDest.exists()) {fileDest.delete(); fileDest = new File(targetDir+orig.getName());}

			try (FileOutputStream output = new FileOutputStream(fileDest);
					FileInputStream stream = new FileInputStream(new File(filename))) { //both closed on an error too
				byte[] b = new byte[1000];
				int v = 0;
				// Reads 1000-byte blocks until read returns -1, writing only the count read so the
				// last partial block is copied exactly.
				while ((v = stream.read(b)) > -1) {output.write(b, 0, v);}
				output.flush();
			}
			return true;
		} catch (IOException e) {e.printStackTrace();}

		return false;
	}

	/**
	 * Backs up the library file and cover images into backupDir. Choosing another location appends
	 * a fixed backup subfolder to it. Copying runs in a SwingWorker with a progress splash, and
	 * files that fail to copy are collected for showBackupReport.
	 */
	void backupLibrary() {
		Vector<String> failed = new Vector<String>();
		Object[] options = {"  Backup to this Location  ","  Browse For Other Location  ","  Nevermind...  "};
		int i = JOptionPane.showOptionDialog(gui,"\n\n MovieFinder will backup your library file and all downloaded cover images to:  \n\n     "+main.backupDir+"\n\n\n [ A subfolder 'MovieFinder Backup' will be created in whatever path you chose. ]\n ", "MovieFinder Libary Backup", JOptionPane.YES_NO_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE,null,options,options[0]);
		if(i==1) {
			JFileChooser chooser = new JFileChooser(main.backupDir);
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			chooser.setDialogTitle("Choose where to create 'MovieFinder Backup' Folder:");
			chooser.setApproveButtonText("OK");
			chooser.setControlButtonsAreShown(true);
			int returnVal = chooser.showOpenDialog(gui);			

			if(returnVal != JFileChooser.APPROVE_OPTION) {return;}
			if(!chooser.getSelectedFile().isDirectory()) {
				if(returnVal != JFileChooser.CANCEL_OPTION) {
					popUpAlert("Let's Try That Again...", "You must select a *directory* for MovieFinder to backup its files into.");
					backupLibrary();
				}
				return;
			}
			String newDir = chooser.getSelectedFile().getAbsolutePath();
			if((GenreLookup.containsSubstring(gui.main.backupDir, newDir) && (gui.main.backupDir.length()-newDir.length()==1))) {
				popUpAlert("Let's Try That Again...", "Why exactly did you go through all this trouble just to choose the same folder? \n\n Please choose another folder next time and stop trying to break the program!");
				return;
			} else {
				if(main.windows) {newDir+="\\MovieFinder Backup\\";}
				else {newDir+="/MovieFinder Backup/";}
			}
			main.backupDir=newDir;
		} else {
			// Option 0 keeps the stored location; Nevermind or closing the dialog returns without
			// a backup.
			if(i!=0) {return;}
		}

		File dir = new File(main.backupDir);
		// mkdir creates only the last folder level, so the parent of backupDir has to exist
		// already.
		if(!dir.exists()) {dir.mkdir();}
		
		final String imagePath;
		if(main.windows) {imagePath = main.backupDir+"cover images\\";}
		else {imagePath = main.backupDir+"cover images/";}
		
		File imageDir = new File(imagePath);
		if(!imageDir.exists()) {imageDir.mkdir();}
		
		final File[] images = new File(main.imageDir).listFiles();

		// Progress steps are one per image to copy, plus 2, plus one per image already in the
		// backup image folder; 40 images and 38 old ones give 80.
		final SplashScreen splash = new SplashScreen("Backing up your libary...",(images.length+2+imageDir.listFiles().length), main.inJAR, true, false);
		splash.updateProgress("initializing backup process");
		
		new SwingWorker(){
			public Object construct(){
				// A fresh backup folder holds only the image subfolder created above, so more than
				// one entry means an earlier backup exists; the user must confirm deleting it, and
				// refusing ends the backup without copying anything.
				if(dir.listFiles().length>1) {//ask whether to overwrite the previous backup, then do so
					int y = popUpQuestion(splash, "Replace Files?", "The target folder is not empty. \n\n Are you sure you want to delete your last backup? Backup files will be deleted from:\n\n     "+main.backupDir);
					if(y==JOptionPane.YES_OPTION) {																						
						splash.updateProgress("deleting previous backup files");
						new File(main.backupDir+"MovieFinder.dat").delete(); //delete MovieFinder.dat
						File[] prev = imageDir.listFiles(); //delete cover images
						
						for(int i = 0; i<prev.length; i++){
							splash.updateProgress("deleting '"+prev[i].getName()+"'");
							prev[i].delete();
							splash.sleep(0.0025);
						}
					} else {
						splash.dispose();
						return null;
					}
				}
				else {splash.updateProgress("copying library file");}
				
				// The library file is copied first, so when it fails it is element 0 of failed,
				// which showBackupReport relies on.
				if(!copyFile("MovieFinder.dat", main.backupDir)) {failed.add("MovieFinder.dat");}						//copy MovieFinder.dat

				int copied = 0;
				for(int i = 0; i<images.length; i++) {
					splash.updateProgress("copying "+(i+1)+" of "+images.length+" cover images");
					if(!copyFile(images[i].getAbsolutePath(), imagePath)) {failed.add(images[i].getName());}
					else{copied++;}
					splash.sleep(0.003);
				}
				
				showBackupReport(failed,copied,splash);
				splash.close();
				return null;
			}
		}.start();
	}
	
	/**
	 * Reports the backup outcome. Example: 48 images copied, with failed holding the library file
	 * and a.jpg, gives 50 attempts and 2 failures, adds the library warning, and lists from index
	 * 1, so only a.jpg is named.
	 */
	void showBackupReport(Vector<String> failed, int copied, JFrame frame) {
		if(failed.size()>0) {
			String message="The backup process is complete, but not all files copied successfully.\n\n\n";
			int start=0;
			// Only the first element is checked for the library file, because backupLibrary adds
			// it before any image.
			if(failed.elementAt(0).compareTo("MovieFinder.dat")==0) {
				message+="*** Please note that your library file failed to copy. ***\n\n\n";
				start++;
			}
			message+="Total File Copy Attempts: "+(copied+failed.size())+"\n";
			message+="Files copied: "+copied+"\n";
			message+="Failed to copy: "+failed.size()+"\n";
			message+="\n\n\n";
			message+="The following files failed to copy for unknown reasons: \n\n";
			for(int i = start; i<failed.size(); i++) {
				message+=failed.elementAt(i)+"\n";
			}
			new CustomDialog(frame, "MovieFinder Backup -- Report", message, " OK ", "null", 400, 400, main).getButton();
		} else {
			popUpAlert(frame, "MovieFinder Backup -- Complete", "Your library file and cover images have been successfully copied to:\n\n     "+main.backupDir);
		}
	}

	/**
	 * Imports associated files as auto-detected movies. An empty fromDir shows an intro with
	 * Proceed, Reset Ignore List and Nevermind, then a folder chooser; a non-empty fromDir skips
	 * both and imports from that folder.
	 */
	void importFiles(String fromDir) {
		Object[] options = {"  Proceed...  ","  Reset Ignore List  ","  Nevermind...  "};
		int i = 0;
		// i stays 0 when a folder was passed in, which selects the import branch.
		if(fromDir.length()==0) {
			i = JOptionPane.showOptionDialog(gui,"\n\n MovieFinder will import associated files from a folder of your choosing. Note that *ALL* files found \n (including subfolders) will each be entered into the Auto-Detected Movies queue. The titles for \n these movies will be predicted based on its respective filename. \n\n If you delete an auto-detected movie, the associated file will be added to an ignore list. \n\n DVD folders are automatically handled; the title is based on the DVD parent directory, and the \n only file associated is \"VIDEO_TS.IFO.\" \n\n Note that the limit for a single import session is 100 new movie/file pairs. \n ", "Import Associated Files...", JOptionPane.YES_NO_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE,null,options,options[0]);
		}

		if(i==0) {
			boolean proceed=true;
			if(fromDir.length()==0) {
				JFileChooser chooser = new JFileChooser(main.lastImportDir);
				chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				chooser.setDialogTitle("Choose Import Folder:");
				chooser.setApproveButtonText("OK");
				chooser.setControlButtonsAreShown(true);
				int returnVal = chooser.showOpenDialog(gui);			

				if(returnVal == JFileChooser.APPROVE_OPTION) {
					// The chosen folder is stored in lastImportDir with a trailing separator; it
					// is what the worker scans and where the chooser starts next time.
					if(chooser.getSelectedFile().isDirectory()) { //caught as a directory!
						String newDir = chooser.getSelectedFile().getAbsolutePath();
						if(main.windows) {newDir+="\\";}
						else {newDir+="/";}
						main.lastImportDir = newDir;
					}
				}
				else if(returnVal != JFileChooser.CANCEL_OPTION) {
					popUpAlert("Let's Try That Again...", "You must select a *directory* for MovieFinder to auto-detect new associated files.");
					getNewAssocDir();
					proceed=false;return;
				} else {
					return;
				}
			} else {main.lastImportDir = fromDir;}
			
			if(proceed){
				final JDialog dialog = new JDialog(gui, "Importing Files...", true); 
				JProgressBar progressBar = new JProgressBar(0,100);
				progressBar.setIndeterminate(true);
				progressBar.setStringPainted(false);
				progressBar.setPreferredSize(new Dimension(275,20));
				progressBar.setOpaque(false);
				progressBar.setBorderPainted(false);

				dialog.getContentPane().setLayout(new FlowLayout());
				dialog.getContentPane().add(MediaFormater.spaces(100));
				dialog.getContentPane().add(progressBar);
				Point loc = new Point(gui.getLocation());
				dialog.setPreferredSize(new Dimension(350, 100));
				dialog.setLocation(new Point((int)loc.getX()+330,(int)loc.getY()+300));
				dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE); // prevent frame from closing
				dialog.pack();
				
				// The worker must start before setVisible below, because the modal dialog blocks
				// until it is disposed. The worker disposes it through the event thread, which runs
				// that only once setVisible has shown it, however soon the worker is done.
				new SwingWorker(){
					public Object construct(){
						Vector<movie> newMoviesV = new Vector<movie>();

						FilesFilter filter = new FilesFilter(main.lastImportDir, main);
						filter.filterAssocFiles(main); //reload collection picFiles so this can distinguish between files that have movies associated with them already and those not

						if(filter.assoc.size()>0 || filter.dvds.size()>0) {
							for(int i = 0; i<filter.assoc.size(); i++) {
								movie temp = new movie();
								File f = filter.assoc.elementAt(i);
								// Each plain file becomes a movie titled from its file name, with
								// picFile "none" and its absolute path as filepath.
								temp.title = (filter.autoCorrectName(f.getName()));
								temp.picFile = "none";
								temp.filepath = f.getAbsolutePath();
								newMoviesV.add(temp);
							}
							for(int i = 0; i<filter.dvds.size();i++) {
								movie temp = new movie();
								// A DVD entry is its VIDEO_TS.IFO file, so the title comes from
								// two levels up: for /films/Some Film/VIDEO_TS/VIDEO_TS.IFO the
								// name Some Film is corrected and used.
								temp.title = filter.autoCorrectName(filter.dvds.elementAt(i).getParentFile().getParentFile().getName());
								temp.picFile = "none";
								temp.filepath = filter.dvds.elementAt(i).getAbsolutePath();
								newMoviesV.add(temp);
							}

							// The new movies are sorted by title before being handed to the entry
							// tab queue.
							newMoviesV = MovieList.sortByTitle(newMoviesV, true);
							int numNew = (filter.assoc.size()+filter.dvds.size());
							if(numNew > 0){main.newMoviesPresent=true;}
							SwingUtilities.invokeLater(dialog::dispose);
							// Reaching the filter's maxNew limit shows a warning that only part of
							// the folder was imported.
							if(numNew>=FilesFilter.maxNew) {
								popUpAlert(gui, "Auto-Detected File Limit Reached", "Did you specify the correct folder? An overwhelming number of files were found in: \n\n     "+main.lastImportDir+"\n\n The number of files found that are not in use by your library exceeds 100. To add the remaining files       \n as new movies, you will need to add these 100, save your changes, then import from the same folder again.");
							}
							// The new list replaces main.newMoviesV, and the entry tab switches
							// its source to entry 4 of its source selector and loads the new
							// movies.
							main.newMoviesV=newMoviesV;
							gui.entryTab.newMoviesSelection=true;
							gui.entryTab.resetSourceDropper(4);
							gui.entryTab.addNewlyDetectedMovies();
							gui.alertNewMovies(false);
							cout(numNew+" new movies created based on "+numNew+" new assoc files detected.");


						} else {
							cout("0 new assoc files detected.");
						}
						SwingUtilities.invokeLater(dialog::dispose);
						return null;
					}
				}.start();
				
				dialog.setVisible(true);
			}
		} else if(i==1) {
			// Reset Ignore List forgets every file skipped in earlier imports and marks changes so
			// the empty list is saved.
			main.ignoredFilesV.removeAllElements();
			main.setChangesMade(true);
		}
	}

	/**
	 * Reads a text file with one title per line into new movies queued on the entry tab. Blank
	 * lines are skipped, titles are normalised with the current capitalisation and article
	 * settings, and an IOException shows an alert.
	 */
	void importTitleList() {
		try{
			Object[] options = {"  Browse for .txt file  ","  Nevermind...  "};
			int i = 0;
			i = JOptionPane.showOptionDialog(gui,"\n\n MovieFinder will import a queue of movie titles for entry into your library. \n\n The expected file format is as follows:  \n     - one movie title per line \n     - simple .txt file format\n ", "Import Movie Titles...", JOptionPane.YES_NO_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE,null,options,options[0]);
			if(i!=0){return;}
			
			JFileChooser chooser = new JFileChooser();
			chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			chooser.addChoosableFileFilter(new TextFilter());
			chooser.setDialogTitle("Choose .txt file:");
			chooser.setApproveButtonText("OK");
			chooser.setControlButtonsAreShown(true);
			int returnVal = chooser.showOpenDialog(gui);			

			if(returnVal == JFileChooser.APPROVE_OPTION) {
				FileReader fin = new FileReader(chooser.getSelectedFile().getAbsolutePath(), gui.main.online);
				Vector<movie> newMoviesV = new Vector<movie>();
				while(fin.hasMoreLines()) {
					fin.readNextLine();
					// Only non-null, non-empty lines become movies, each with picFile "none".
					if(fin.lineIsNotNull() && fin.line.length()>0) {
						movie temp = new movie();
						temp.title = FilesFilter.autoCorrectName(fin.line, main.autoCapNames, main.rearrangeTitles);
						temp.picFile = "none";
						newMoviesV.add(temp);
					}
				}
				newMoviesV = MovieList.sortByTitle(newMoviesV, true);
				if(newMoviesV.size()>0){
					main.newMoviesPresent=true;
					main.newMoviesV=newMoviesV;
					gui.entryTab.newMoviesSelection=true;
					gui.entryTab.resetSourceDropper(4);
					gui.entryTab.addNewlyDetectedMovies();
					gui.alertNewMovies(true);
					cout(newMoviesV.size()+" new movies created based on import .txt file");
				}
			}
		} catch (IOException e){ popUpAlert("Unable to Import Title List", "An unexpected error occured. Please ensure your movie title file has the correct format."); }
	}

	/**
	 * Option 0 updates every movie from position 0; option 1 asks for a starting title; any other
	 * answer does nothing.
	 */
	void updateClick() {
		Object[] options = {" Update All Movies! "," Update Starting at XXX... ","Nevermind..."};
		int i = JOptionPane.showOptionDialog(gui, "\n\n This feature will first update your entire library's data via IMDb (only for those movies that have missing data fields). \n\n Your updated library will immediately be saved.\n\n It will then replace ALL of your current cover images with the best quality images MovieFinder can find. \n\n\n Still want to proceed?  \n\n", "Update Library / Images?",
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
		if(i==0) {main.updateAllMovies(0);}
		else if(i==1) {getUpdateStart();}
	}

	/**
	 * Decides whether a protected action may proceed. Parental actions always prompt; saving
	 * prompts only when saving is password-protected, auto-save is off and a password exists. The
	 * result is returned and also stored in accessGranted. playError chooses between playHaha and
	 * a plain denial, which is skipped for a cancelled prompt.
	 */
	boolean checkPassword(boolean parentalControls, boolean playError) {
		if(parentalControls || (main.askForPassword && !main.autoSave && main.userPassword.compareTo("none")!=0)) {accessGranted = false;}
		else {accessGranted = true;}

		if(!accessGranted){
			String pass = "";
			if(parentalControls){pass = passwordPopup(gui,"Parental Controls", "This action is protected by parental controls.\n\n Please enter the password to proceed.");}
			else {pass = passwordPopup(gui,"Saving is Password Protected", "Please enter the password to proceed.");}

			// Accepts the exact password, or an empty entry when the stored password is
			// "passwordless".
			if(pass.compareTo(gui.main.userPassword)!=0 &&
					!(gui.main.userPassword.compareTo("passwordless") == 0 && pass.compareTo("")==0)) {
				if(playError){playHaha();}
				else {
					if(pass.compareTo("cancelled")!=0){JOptionPane.showMessageDialog(gui, "\n Chances are, whoever entered all these movies doesn't want you to mess with them... \n\n", "Access Denied", JOptionPane.ERROR_MESSAGE);}
				}		
			} else{	accessGranted = true;	} //unblock access
		} //if still locked, then it's blocked

		// A granted parental action marks unsaved changes.
		if(accessGranted && parentalControls){gui.setChangesMade(true);}

		return accessGranted;
	}

	/**
	 * Plays the denial clip only when sound is on and parental control is off or unlocked, then
	 * always shows a denial dialog whose wording follows the sarcastic setting.
	 */
	void playHaha() {
		if(!main.parentalControlled || main.parentalUnlocked) {
			if(main.playSound) {
				haha = new SoundPlayer("ah.wav", main.inJAR);
				haha.play();
			} 
		}

		if(main.sarcasticVersion) {JOptionPane.showMessageDialog(gui, "\n Yeah....like I'm really gonna let you make changes to my library... \n\n", "What are you smoking?", JOptionPane.ERROR_MESSAGE);}
		else {JOptionPane.showMessageDialog(gui, "\n Chances are, whoever entered all these movies doesn't want you to mess with them... \n\n", "Access Denied", JOptionPane.ERROR_MESSAGE);}
	}

	/**
	 * Saves only if checkPassword grants access; its return value is ignored and accessGranted
	 * read instead. Once access is granted, changes are marked clean whether or not saving worked,
	 * and the success popup needs both showSuccess and the user's preference.
	 */
	boolean save(boolean showSuccess) {
		boolean saved=false;
		checkPassword(false,main.playSound);
		if(accessGranted){
			saved = main.saveCollection(); main.saved=saved;
			main.setChangesMade(false);
			if(saved){System.err.println("Updated library saved.");}
			if(saved && showSuccess && main.showSuccess) {JOptionPane.showMessageDialog(gui, "\n\n Updates to library have been successfully saved. \n\n", "Success!", JOptionPane.INFORMATION_MESSAGE);}
		}
		return saved;
	}

	/**
	 * q is 0 when no question is needed. 0 (Yes), 1 (No) and -1 (closed) all lead to a restart;
	 * only Cancel (2) returns without one. No (1) restarts without saving.
	 */
	int settingsChangeAlert(boolean saveNow) {
		int q = -1;

		// The question is asked only when saving is wanted, auto-save is off and there are unsaved
		// changes; otherwise q counts as Yes.
		if(saveNow && !gui.main.autoSave && gui.main.changesMade()) {
			q = popUpQuestion("Settings Change...", "This change requires MovieFinder to restart. \n\n Would you like to save your library changes first?");
		} else {q=JOptionPane.YES_OPTION;}

		if(q<=1){
			// Three reload paths: without the exit save dialog, saving happens on Yes when
			// auto-save or saveNow applies and changes are pending; with saveNow, saving happens
			// on Yes; otherwise gui.exit runs its own save handling and the reload happens only if
			// it reports the exit went through.
			if(!gui.main.saveDialog) {
				if(q==JOptionPane.YES_OPTION && (gui.main.autoSave || saveNow) && gui.main.changesMade()) {save(false);}
				main.reloadProgram(false);
			} else if(saveNow) {
				if(q==JOptionPane.YES_OPTION) {save(false);}
				main.reloadProgram(false);
			} else {
				if(gui.exit(false,true)) {main.reloadProgram(false);} //check if exit went through
			}
		}
		return q;
	}

	/**
	 * Permanently removes the movies on the Selections tab from the collection and deletes their
	 * existing cover files. fromButton true asks for confirmation, reloads the entry container and
	 * offers to save; false does none of these. Nothing happens when the genre tab's selection
	 * list is empty.
	 */
	void deleteSelections(boolean fromButton) {
		if(gui.genreTab.selectionV.size()==0) {return;}

		Object[] options = {" Yes, Delete Movies and Images "," Nevermind... "};
		int verify;
		if(fromButton) {verify = JOptionPane.showOptionDialog(gui,"\n\n Are you sure you want to permanently remove these "+gui.selectionTab.library.size()+" selections from your library? \n\n "
				+ "This is NOT the same thing as clearing selections. You will be deleting these movies and their associated cover images. \n\n\n", "Delete All Selections?", JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE,null,options,options[0]);}
		else {verify = 0;}
		if(verify==0){
			gui.setChangesMade(true);
			//remove all movies from collection
			for(int i = 0; i<gui.selectionTab.library.size(); i++) {
				movie temp = gui.selectionTab.library.elementAt(i);
				// Each movie is found by title in the collection as it stands at that moment, so
				// earlier removals do not shift the position used.
				gui.main.collection.removeElementAt(gui.main.searchTitle(temp.title));
				gui.main.delFromSelectedV(temp.title);
				//then remove image file from cover images folder
				if(new File(temp.picFile).exists()){if(!EntryTab.deleteFile(gui, temp.picFile)) {popUpAlert("Delete Failure", "The system has failed to delete the file '"+temp.picFile+"'");} }
			}
			//get blank movies to load in newMovieTab and rest other vectors so set it up to be unselected
			if(gui.main.collection.size() == 0){movie temp2 = new movie(); gui.entryTab.current= 0; gui.entryTab.flic = temp2;}
			// An emptied collection has already left the entry tab on a blank movie at position 0;
			// the selection and display lists are then replaced with empty vectors.
			gui.selectionTab.library = new Vector<movie>();
			gui.selectionTab.genreV = new Vector<movie>();
			gui.selectionTab.selectionV = new Vector<movie>();

			gui.genreTab.selectionV = new Vector<movie>();

			gui.entryTab.currentV = new Vector<movie>();
			gui.genreTab.selectionsMadeYet = true;
			gui.selectionTab.selectionsMadeYet = true;

			if(fromButton){gui.entryTab.loadContainerThread();}
			gui.main.updateTitleBar(false);
			int save=0;

			if(fromButton) {
				save = popUpQuestion("Selections Deleted -- Save?", "All movie selections have been deleted from your library. You must save for your changes to permanently take effect. \n\n Would you like to save now?");
			} else{save=-1;}

			if(save==JOptionPane.YES_OPTION){gui.main.saveCollection();}

			// The program switches to tab 0 whether or not anything was saved.
			gui.tabbedPane.setSelectedIndex(0);
		}
	}

	/**
	 * Prints the whole library, the genre searcher list or the selections list, page by page
	 * through a ListColumnizer preview. A choice from the first three options always ends by
	 * saving and reloading the program.
	 */
	void printMovies() {
		boolean printAll=true;

		Object[] options = {"Print Entire Library"," Print List on 'Genre Searcher' ","Print List of 'Selections'","Cancel"};
		int printChoice = JOptionPane.showOptionDialog(this,"\n\n Which list of movies would you like to print?.  \n\n\n", "Print Movie Titles", JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE,null,options,options[0]);

		// Options 0 to 2 print; Cancel (3) and a closed dialog (-1) do nothing.
		if(printChoice>=0 && printChoice<=2) {
			if(!printAll && gui.selectionTab.library.size()<=0) {
				popUpAlert("Unable to Print", "There must be at least one movie selection in order to print your selections!");
			}

			// The system look and feel is installed before the preview is built; a failure shows
			// the stack trace and printing continues.
			try {UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());} 
			catch(Exception t) {popUpAlert("Unable to Print", "MovieFinder was unable to initialize the print visuals. Try rebooting your computer. \n\n If the problem persists, try uninstalling Java from your computer then visiting www.java.com to installing the latest version."+MovieList.getStackTrace(t));}

			// Every page comes from the list chosen here.
			Vector<movie> list = printChoice==0 ? gui.main.collection : printChoice==1 ? gui.genreTab.genreV : gui.selectionTab.genreV;
			// The first preview shows indexes, and its page count fixes how many pages the loop
			// below goes through.
			ListColumnizer preview = new ListColumnizer(list, printChoice==0, true, 0, gui);

			int numPages = preview.numPages;

			//ask if want index prior to printing. then set boolean print with design if yes or no
			int index = popUpQuestion(preview,"Print Movie Indexes?", "Would you like to print the movie number with the movie titles (as shown)?");
			boolean printIndex = false;
			if(index==JOptionPane.YES_OPTION){printIndex=true;}
			else if(index==JOptionPane.NO_OPTION){printIndex=false;}
			else {preview.dispose();} //dispose; the save and reload below run as if from the main menu
			// A closed dialog returns -1, which also passes here and prints without indexes; only
			// Cancel (2) skips printing.
			if(index<=1) {
				ComponentPrinter printer = new ComponentPrinter(gui);

				if(!printIndex){ //new ListColumnizers but with different globals (ie not showing indexes)
					preview.dispose();
					preview = new ListColumnizer(list, printChoice==0, false, 0, gui);
					preview.dispose();
				}

				int currPage = 0;
				boolean keepPrinting = true;
				// currPage follows preview.pagesPrinted; page 1 prints with the true flag and its
				// result decides whether later pages print, while the loop keeps building previews
				// until pagesPrinted reaches numPages.
				while(currPage<numPages){
					currPage = preview.pagesPrinted;
					cout("Printing page "+currPage+" of "+numPages);
					if(currPage==1) {keepPrinting = printer.print(preview.jList,true); preview.dispose();} //here and below: only print if user doesn't cancel on first page.
					else {if(keepPrinting) printer.print(preview.jList,false);} 
					preview = new ListColumnizer(list, printChoice==0, printIndex, currPage, gui);
				}
				gui.requestFocus();
			}

			main.saveCollection();
			main.reloadProgram(true);
		}
	}

	/**
	 * Reinstalls the chosen look and feel: the system look when javaLookAndFeel is off, the
	 * cross-platform look when Substance is off, otherwise Substance with main's theme, then
	 * refreshes every component of the main window.
	 */
	void restoreUI() {
		cout("restoringUI");
		try{
			if(!gui.main.javaLookAndFeel) {
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			} else if(!gui.main.substanceLookAndFeel){
				UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
			} else{
				ColorChooser.initSubstance(main); //restore old theme on main
			}

			SwingUtilities.updateComponentTreeUI(gui);
		} catch (Exception ex) {
			popUpAlert("UI Restoration Failed", "Failed to restore Look and Feel: "+MovieList.getStackTrace(ex));
		}
	}
	

	/**
	 * Any exception or error thrown by a handler is shown through main's trace popups instead of
	 * reaching the event thread.
	 */
	public void actionPerformed(ActionEvent event) {
		try {doAction(event);}
		catch (Exception exc) {main.popUpExceptionTrace(exc);}
		catch (Error err) {main.popUpErrorTrace(err);}
	}
	
	/**
	 * Dispatches on the event source or action command in one else-if chain, so each event runs at
	 * most one branch. doClick calls inside a branch fire a new event that re-enters here before
	 * the current branch continues.
	 */
	void doAction(ActionEvent e) {
		// A timer tick allows the sound preview to play again.
		if(e.getSource()== timer) {timer.stop();playing=false;}

		else if(e.getActionCommand()=="enterYear") {
			// Enter in the year field uses the same 1900 to presentYear check as setClassicYear;
			// an accepted year is stored and a reload is offered through settingsChangeAlert.
			boolean ok = false;
			int temp = main.oldestEntryYear;

			try{
				temp = Integer.parseInt(yearField.getText());
				ok = true;
			} catch(Exception err) {
				if(main.sarcasticVersion) {popUpAlert("Pay Attention!", "Hey, dumbass! Enter a NUMBER for the year!");}
				else {popUpAlert("Input Error", "You must enter a NUMBER for the year.");}
			}

			if(ok){
				if(temp > main.presentYear) {
					if(main.sarcasticVersion) {popUpAlert("Pay Attention!", "Hey, dumbass! How can you enter a movie that won't be produced for another "+(temp-main.presentYear)+" years from now?");}
					else {popUpAlert("Input Error", "You cannot enter a year past "+main.presentYear+".");}
					ok = false;
				}
				if(temp < 1900) {
					if(main.sarcasticVersion) {popUpAlert("Pay Attention!", "Hey, dumbass! They didn't make movies until the 20th Century!");}
					else {popUpAlert("Input Error", "You cannot enter a year before 1900.");}
					ok = false;
				}
			}
			if(ok){
				yearField.setEditable(false);
				yearCheck.setSelected(false);
				requestFocus();
				main.oldestEntryYear = temp;
				settingsChangeAlert(true);
				main.setChangesMade(true);
			}}

		else if(e.getActionCommand()== "enterClassic") {setClassicYear();}

		else if(e.getActionCommand()== "enterGenre") {
			// An empty name puts a placeholder into the field, which stays editable until Enter is
			// pressed with text; the stored genre is not changed.
			if(genreField.getText().compareTo("")==0){
				popUpAlert("Entry Failed", "You must type something into the field. \n\n The genre will be renamed to 'Custom Genre!' until you change it.");
				genreField.setText("Custom Genre!");
			} else {
				main.customGenre = genreField.getText();
				genreField.setEditable(false);
				genreCheck.setSelected(false);
				requestFocus();
				main.setChangesMade(true);
				// The new name is stored before settingsChangeAlert, so a save made there includes
				// it; the returned answer is not used.
				if(settingsChangeAlert(true) != 0) {/*do nothing*/}
				main.setChangesMade(true);
			}
		}

		else if(e.getActionCommand()== "enterRating") {
			// The custom rating is stored without a reload prompt, unlike the genre; an empty
			// entry gets a placeholder and stays editable.
			if(ratingField.getText().compareTo("")==0){
				popUpAlert("Entry Failed", "You must type something into the field. \n\n The rating will be renamed to 'Custom Rating!' until you change it.");
				ratingField.setText("Custom Rating!");
			} else { main.customRating = ratingField.getText(); ratingField.setEditable(false); ratingCheck.setSelected(false); requestFocus(); main.setChangesMade(true);}
		}

		else if (e.getSource() == saveButton) {save(true);}

		else if (e.getSource() == updateLibraryButton) {updateClick();}

		else if (e.getSource() == reloadButton) {main.reloadProgram(true);}

		else if (e.getSource() == backupButton) {backupLibrary();}

		else if (e.getSource() == importButton) {importFiles("");}

		else if (e.getSource() == resetPasswordButton) {resetPasswordClick(true);}

		else if (e.getSource() == deleteSelectionsButton) {deleteSelections(true);}

		else if (e.getSource() == printSelectionsButton) {printMovies();}

		else if (e.getSource() == importListButton) {importTitleList();}

		else if(e.getSource() == substanceButton) {
			// Deferred with invokeLater so the look-and-feel change runs after the current event.
			// The first call passes main to initSubstance; later calls use the form without
			// arguments only when Substance is not active; the colour chooser opens in every case.
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					try{
						if(!main.substanceLookAndFeel){}
						if(!gui.main.substanceLFcalled) {ColorChooser.initSubstance(main);}
						else if (!main.substanceLookAndFeel) {ColorChooser.initSubstance();} //call initSubstance on new instance if not already using look and feel
					}catch( Exception f) {popUpAlert("Preview Failed", "Failed to set substance look and feel for preview:"+MovieList.getStackTrace(f));}
					gui.main.substanceLFcalled = true;
					new ColorChooser(gui);
				}
			});
		}

		else if (e.getSource() == saveCheck) {
			// The save dialog and auto-save exclude each other. Example: checking this while
			// auto-save is on clicks autoSaveCheck, whose branch sees it unchecked, sets autoSave
			// false and finds saveCheck already selected, so the chain stops.
			if (saveCheck.isSelected()) {
				main.saveDialog = true;
				if(autoSaveCheck.isSelected()) {autoSaveCheck.doClick();}
			} else {main.saveDialog = false;}
		}

		else if (e.getSource() == autoSaveCheck) {
			// Turning auto-save on needs the password, which is taken as given when "none" is
			// stored and may be empty when it is "passwordless". Success also unticks the save
			// dialog through doClick and drops password-on-save without firing an event.
			if (autoSaveCheck.isSelected()) {
				String pass;
				if(main.userPassword.compareTo("none") == 0) {pass = main.userPassword;}
				else {pass = passwordPopup(gui, "Protected Settings Change", "Enter your password to verify you do not want to \nbe asked for this password when auto-saving on exit. \n\n Note: this option leaves your library at risk for any user to mess it up.");}
				cout(pass);
				if(pass.compareTo(gui.main.userPassword) == 0
						|| (pass.compareTo("")==0
						&& gui.main.userPassword.compareTo("passwordless")==0)) {
					main.autoSave = true;
					if(saveCheck.isSelected()) {saveCheck.doClick();}
					if(passwordCheck.isSelected()) {passwordCheck.setSelected(false); main.askForPassword=false;}
				} else {
					main.autoSave = false;
					autoSaveCheck.setSelected(false);
					playHaha();
				}
			} else {
				// Turning auto-save off makes sure the save dialog is on, clicking it if needed.
				main.autoSave = false;
				if(!saveCheck.isSelected()) {saveCheck.doClick();}
			}
		}

		else if (e.getSource() == submitCheck) {
			if (submitCheck.isSelected()) {main.verifySubmit = true;} else {main.verifySubmit = false;}
		}

		else if (e.getSource() == sarcasticCheck) {
			if (sarcasticCheck.isSelected()) {
				int q = popUpQuestion("You Sure About That?", "Are you sure your dumb ass can handle it? \n\n I'll call you out if you're caught being stupid...");
				if(q==JOptionPane.YES_OPTION) {main.sarcasticVersion = true;}
				else {sarcasticCheck.setSelected(false);}
			} else {main.sarcasticVersion = false;}
		}

		else if (e.getSource() == tutorialCheck) {
			// Enabling tutorial mode also sets every per-tab tutorial flag true.
			if (tutorialCheck.isSelected()) {main.newTutor=main.optionsTutor=main.posterTutor=main.entryTutor=main.selectionTutor=main.genreTutor=main.tutorialMode = true;} else {main.tutorialMode = false;}
		}

		else if (e.getSource() == IMDbCheck) {
			// Losing IMDb access also turns off cover downloads through doClick, which re-enters
			// doAction and clears downloadPosters.
			if (IMDbCheck.isSelected()) {main.IMDbAccess = true;} else {if(main.downloadPosters){downloadThumbCheck.doClick();} main.IMDbAccess = false;}
		}

		else if (e.getSource() == passwordCheck) {
			// Unticking needs the password, and a wrong one re-ticks the box and plays the denial;
			// ticking when no password exists forces resetPassword at once and marks changes.
			if (!passwordCheck.isSelected()) {
				String pass;
				if(main.userPassword.compareTo("none") == 0) {pass = main.userPassword;}
				else {pass = passwordPopup(gui,"Protected Settings Change", "Enter your password to verify you no longer want \n to be asked for this password when saving.");}
				if(pass.compareTo(gui.main.userPassword) == 0
					|| (pass.compareTo("")==0 && gui.main.userPassword.compareTo("passwordless")==0)) {
					accessGranted=true;main.askForPassword = false;
				}
				else {passwordCheck.setSelected(true); playHaha();}
			} else {
				main.askForPassword = true;
				if(main.userPassword.compareTo("none") == 0) {main.userPassword = resetPassword(gui, true); main.setChangesMade(true);}
			}
		}

		else if (e.getSource() == updateTitleCheck) {
			if (updateTitleCheck.isSelected()) {main.updateTitleBar = true;} else {main.updateTitleBar= false;}
			// The title bar is refreshed immediately so the change shows without saving.
			main.updateTitleBar(false);
		}
		
		else if (e.getSource() == toolTipCheck) {
			if (toolTipCheck.isSelected()) {main.useToolTips = true;} else {main.useToolTips= false;}
			// Applies at once to the whole program through the shared ToolTipManager.
			ToolTipManager.sharedInstance().setEnabled(main.useToolTips);
		}

		else if (e.getSource() == delFilepathCheck) {
			if (delFilepathCheck.isSelected()) {main.askDelFilepath = true;} else {main.askDelFilepath= false;}
		}		
		
		else if (e.getSource() == selectionsCheck) {
			if (selectionsCheck.isSelected()) {main.rememberSelections= true;} else {main.rememberSelections = false;}
		}
		
		else if (e.getSource() == arrangeTitleCheck) {
			if (arrangeTitleCheck.isSelected()) {main.rearrangeTitles= true;} else {main.rearrangeTitles = false;}
		}

		else if (e.getSource() == newMoviesCheck) {
			// Enabling the new-movie alert offers a reload through settingsChangeAlert.
			if (newMoviesCheck.isSelected()) {main.newMoviesAlert = true; settingsChangeAlert(true);} else {main.newMoviesAlert = false;}
		}

		else if (e.getSource() == allNewCustomCheck) {
			// Turning this on reloads the new-movie tab's container with an empty string.
			if (allNewCustomCheck.isSelected()) {main.allNewCustomGenre = true; gui.newMovieTab.loadContainer("");} else {main.allNewCustomGenre= false;}
		}

		else if (e.getSource() == autoCapCheck) {
			if (autoCapCheck.isSelected()) {main.autoCapNames = true;} else {main.autoCapNames = false;}
		}

		else if (e.getSource() == yearCheck) {
			// Ticking makes the field editable and focuses it, and the value only commits on
			// Enter; unticking restores the stored value, dropping any uncommitted edit.
			if (yearCheck.isSelected()) {
				main.overrideYear = true;
				yearField.setEditable(true);
				popUpAlert("Attention Required", "Note: you must hit the enter key while the cursor is in the text box in order to submit the change.");
				yearField.requestFocus(); yearField.selectAll();
			} else {
				main.overrideYear = false;
				yearField.setEditable(false);
				yearField.setText(main.oldestEntryYear+ "");
			}
		}

		else if (e.getSource() == classicCheck) {
			// Same edit pattern for the classic year; unlike the year box there is no override
			// flag to set.
			if (classicCheck.isSelected()) {
				classicField.setEditable(true);
				popUpAlert("Attention Required", "Note: you must hit the enter key while the cursor is in the text box in order to submit the change.");
				classicField.requestFocus(); classicField.selectAll();
			} else {
				classicField.setEditable(false);
				classicField.setText(main.classicYear+ "");
			}
		}

		else if (e.getSource() == genreCheck) {
			if (genreCheck.isSelected()) {
				genreField.setEditable(true);
				popUpAlert("Attention Required", "Note: you must hit the enter key while the cursor is in the text box in order to submit the change.");
				genreField.requestFocus(); genreField.selectAll();
			} else {
				genreField.setEditable(false);
				genreField.setText(main.customGenre);
			}
		}

		else if (e.getSource() == ratingCheck) {
			if (ratingCheck.isSelected()) {
				ratingField.setEditable(true);
				popUpAlert("Attention Required", "Note: you must hit the enter key while the cursor is in the text box in order to submit the change.");
				ratingField.requestFocus(); ratingField.selectAll();
			} else {
				ratingField.setEditable(false);
				ratingField.setText(main.customRating);
			}
		}
		
		else if (e.getSource() == IMDbGenreCheck) {
			if (IMDbGenreCheck.isSelected()) {
				main.overrideGenres= false;
			} else {
				main.overrideGenres = true;
			}
		}

		else if (e.getSource() == IMDbTitleCheck) {
			if (IMDbTitleCheck.isSelected()) {
				main.overrideTitle= true;
			} else {
				main.overrideTitle = false;
			}
		}
		
		else if (e.getSource() == autoSearchCheck) {
			main.autoSearch = autoSearchCheck.isSelected();
		}

		else if (e.getSource() == IMDbFieldCheck) {
			if (IMDbFieldCheck.isSelected()) {
				main.overrideFields= true;
			} else {
				main.overrideFields = false;
			}
		}

		else if (e.getSource() == defaultFormatCheck) {
			defaultFormatClick(false);
			updateFormatChecker();
		}

		else if (e.getSource() == successCheck) {main.showSuccess = successCheck.isSelected();}

		else if (e.getSource() == duplicateCheck) {
			// Ignoring differing-format duplicates turns duplicate checking on, and turning
			// checking off clears ignoring, so ignoring never stays on by itself.
			main.duplicatesOK = duplicateCheck.isSelected();
			if(duplicateCheck.isSelected()){checkDuplicatesCheck.setSelected(true); main.checkForDuplicates=true;}
		}
		
		else if (e.getSource() == checkDuplicatesCheck) {
			main.checkForDuplicates = checkDuplicatesCheck.isSelected();
			if(!checkDuplicatesCheck.isSelected()){duplicateCheck.setSelected(false); main.duplicatesOK= false;}
		}

		else if (e.getSource() == playCheck) {
			main.playSound = playCheck.isSelected();

			// The preview plays only when parental control is off or unlocked and no preview is in
			// progress; the 8-second timer then clears playing.
			if((!main.parentalControlled || main.parentalUnlocked) && !playing) {
				haha = new SoundPlayer("ah.wav", main.inJAR);
				haha.play();
				playing=true;timer.restart();
			}
		}

		else if (e.getSource() == romanticComedyCheck) {
			main.uncheckRomanticComedy = romanticComedyCheck.isSelected();
		}

		else if (e.getSource() == downloadThumbCheck) {
			if (downloadThumbCheck.isSelected()) {
				// Downloading covers needs IMDb access: doClick turns it on first, and
				// downloadPosters is set only if access is then on. The reminder is shown over the
				// splash when it is visible.
				if(!main.IMDbAccess) {IMDbCheck.doClick();}
				if(main.IMDbAccess){ 
					main.downloadPosters=true;
				}
				if(gui.main.splash.isVisible()){
					popUpAlert(gui.main.splash, "Downloaded Cover Images Alert", "When cover images are automatically downloaded and saved to your computer, \n you must not forget to save your library before you exit MovieFinder. \n\n If you don't save, these image files will be auto-detected as *NEW* movies at your next startup.");
				} else{
					popUpAlert("Downloaded Cover Images Alert", "When cover images are automatically downloaded and saved to your computer, \n you must not forget to save your library before you exit MovieFinder. \n\n If you don't save, these image files will be auto-detected as *NEW* movies at your next startup.");
				}
			} else {main.downloadPosters = false;}
		}

		else if (e.getSource() == tagPicFileCheck) {
			// Enabling runs an immediate poster-file check through picfileCheck.
			if (tagPicFileCheck.isSelected()) {main.tagPicFile = true; main.picfileCheck(gui); } else {main.tagPicFile = false;}
		}
		
		else if (e.getSource() == resizeDetailsCheck) {
			main.resizeDetails = resizeDetailsCheck.isSelected();
			// When automatic sizing is turned off, the details text returns to 11-point type
			// derived from the first box's font and the scroll bar appears as needed.
			if(!main.resizeDetails) {
				gui.entryTab.detailsScroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
				gui.entryTab.details.setFont(gui.entryTab.boxes[0].getFont().deriveFont(11f));
			}
		}
		
		else if (e.getSource() == autoUpdateCheck) {
			if (autoUpdateCheck.isSelected()) {
				main.autoUpdate = true;
				// Enabling starts a single update check on a new thread running gui.
				new Thread(gui).start();
			} else {main.autoUpdate = false;}
		}

		else if (e.getSource() == parentalCheck) {
			parentalCheckClick(true);
			parentalCheck.setSelected(main.parentalControlled);
			updateParentalDisplay();
		}

		else if (e.getSource() == imageDirCheck && imageDirCheck.isSelected()) {getNewImageDir();}

		else if (e.getSource() == assocDirCheck && assocDirCheck.isSelected()) {getNewAssocDir();}

		else if (e.getSource() == indexAlphaR) {applyIndexChanges(1);}
		else if (e.getSource() == indexDateR) {applyIndexChanges(2);} 
		else if (e.getSource() == indexCustomR) {applyIndexChanges(3);}

		else if (e.getSource() == numIndexR) {indexDisplay(1);}
		else if (e.getSource() == indexR) {indexDisplay(2);}
		else if (e.getSource() == noIndexR) {indexDisplay(3);}

		else if (e.getSource() != ratingCheck
				&& e.getSource() != genreCheck
				&& e.getSource() != classicCheck
				&& e.getSource() != yearCheck) {requestFocus();} //if something else clicked, check to see if an undesired edit to field results. if so, mark it done.

	}

	/**
	 * Typed characters are not used; shortcuts work from key codes in keyPressed.
	 */
	public void keyTyped(KeyEvent e) {}

	/**
	 * Releasing Control or Meta ends the modifier state used by the Ctrl shortcuts.
	 */
	public void keyReleased(KeyEvent e) {
		if(e.getKeyCode()==KeyEvent.VK_META || e.getKeyCode()==KeyEvent.VK_CONTROL) {ctrl = false;}
	}

	/**
	 * Shortcuts run only when none of the four text fields has focus. Control or Meta sets ctrl
	 * until released. Ctrl+S saves, Ctrl+R resets the password, R alone reloads, P alone prints, D
	 * deletes selections and U updates the library; the Ctrl shortcuts clear ctrl afterwards.
	 */
	public void keyPressed(KeyEvent e) {
		if(yearField.hasFocus() || genreField.hasFocus() ||
				classicField.hasFocus() || ratingField.hasFocus()) {textFocused=true;} else {textFocused=false;}

		if(!textFocused && ctrl && e.getKeyCode() == KeyEvent.VK_S) {
			saveButton.doClick();ctrl = false;}
		else if(!textFocused && e.getKeyCode() == KeyEvent.VK_D) {
			deleteSelectionsButton.doClick();}
		else if(!textFocused && !ctrl && e.getKeyCode() == KeyEvent.VK_R) {
			reloadButton.doClick();}
		else if(!textFocused && ctrl && e.getKeyCode() == KeyEvent.VK_R) {
			resetPasswordButton.doClick();ctrl = false;}
		else if(!textFocused && !ctrl && e.getKeyCode() == KeyEvent.VK_P) {
			printSelectionsButton.doClick();}
		else if(!textFocused && e.getKeyCode() == KeyEvent.VK_U) {
			updateLibraryButton.doClick();}

		if(!textFocused && e.getKeyCode() == KeyEvent.VK_B) {
			backupButton.doClick();}
		else if(!textFocused && e.getKeyCode() == KeyEvent.VK_I) {
			importButton.doClick();}
		else if(!textFocused && e.getKeyCode() == KeyEvent.VK_A) {substanceButton.doClick();}

		else if(e.getKeyCode()==KeyEvent.VK_META || e.getKeyCode()==KeyEvent.VK_CONTROL) {ctrl = true;}	
	}

	/**
	 * Mouse handler shared by the four text fields and the date-index radio button; mouseExited
	 * does nothing.
	 */
	class MyMouseAdapter extends MouseAdapter {
		public MyMouseAdapter() {}
		public void mouseClicked(MouseEvent e){
			// Clicking a locked field clicks its check box, unlocking it exactly as ticking the
			// box does.
			if(e.getSource() == yearField && !yearField.isEditable()) {yearCheck.doClick();}
			else if(e.getSource() == genreField && !genreField.isEditable()) {genreCheck.doClick();}
			else if(e.getSource() == classicField && !classicField.isEditable()) {classicCheck.doClick();}
			else if(e.getSource() == ratingField && !ratingField.isEditable()) {ratingCheck.doClick();}
				else if(e.getSource() == indexDateR && indexDateR.isSelected()) { //change dynamic
					// Clicking the date radio while it is selected asks again for dynamic or
					// static mode, reapplies date indexes, marks changes and refreshes the next
					// index and whether it can be edited.
					Object[] options = {" Fully Dynamic "," Static & Editable "};
					int i = JOptionPane.showOptionDialog(gui,"\n\n When indexing by date:\n\n Would you like indexing to be dynamic (ie updates all indexes when one is deleted), \n or do you want a given index to remain as it was initialized until you change it? \n\n ", "Dynamic Indexes?", JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE,null,options,options[0]);
					gui.main.applyIndexByDate();//ensure all indexes have date assigned
					if(i==0){main.dynamicIndex=true;}
					else{main.dynamicIndex=false;}
					gui.setChangesMade(true);
					gui.newMovieTab.index.setText(main.getNextIndex());
					gui.newMovieTab.index.setEditable(gui.main.indexByDate && !gui.main.dynamicIndex);
			}
		}
		
		public void mouseExited(MouseEvent e){
			
		}
	}
}
