import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Random;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.jvnet.substance.SubstanceLookAndFeel;

/**
 * MovieLists contain all of the library's information.
 * They are the real 'brains' behind MovieFinder's operation.
 *
 * @see  MovieGUI
 */

public class MovieList {

	/**
	 * Registration code that skips the online validation
	 */
	String masterRegistration = "MASTER_REGISTRATION_PLACEHOLDER";
	
	/**
	 * FileReader fin
	 */
	FileReader fin;
	/**
	 * Main progress notification window to show the current progress of the library load
	 */
	SplashScreen mainSplash;
	/**
	 * Progress notification window to show the current progress of a library or cover image update
	 */
	SplashScreen updateSplash;
	/**
	 * Progress dialog used while migrating cover images
	 */
	SplashDialog splash;
	/**
	 * The single main GUI of the program and the base of all visible access to the library
	 */
	MovieGUI gui;
	
	/**
	 * The current movie collection
	 */
	Vector<movie> collection;
	/**
	 * A vector of all 'selected' movies
	 */
	Vector<movie> selectedV;
	/**
	 * A vector of duplicates auto-detected when loading the library
	 */
	Vector<movie> duplicateV;
	/**
	 * A vector of movies whose cover images came from Amazon, or that are queued for a foreign genres update
	 */
	Vector<movie> amazonV;
	/**
	 * A vector of movies that failed to update; only used for reporting
	 */
	Vector<movie> failedV;
	/**
	 * A vector of movies whose cover images were downloaded from IMDb
	 */
	Vector<movie> imdbV;
	/**
	 * A vector of movies successfully updated from IMDb during a library update
	 */
	Vector<movie> imdbUpdateV;
	/**
	 * A copy of the collection arranged in a specified order (ex: by date entered).
	 * This vector is not in alphabetical order unless the sort is performed by title
	 */
	Vector<movie> sortedV;
	
	/**
	 * A vector of movies that have been detected in the associated files or images directories that are not already in the library.
	 */
	Vector<movie> newMoviesV;
	// vector of movies that have no picfile associated w/ it
	Vector<movie> noPicfileV;
	/**
	 * Associated file paths the user chose to ignore when auto-detecting new movies
	 */
	Vector<String> ignoredFilesV;
	
	/**
	 * IMDb query records saved with the program settings
	 */
	Vector imdbQueryHistory;
	/**
	 * DVD Empire records saved with the program settings
	 */
	Vector dvdEmpireHistory;
	/**
	 * Amazon records saved with the program settings
	 */
	Vector amazonHistory;
	/**
	 * IMDb image records saved with the program settings
	 */
	Vector imdbImageHistory;


	///
	/// THE NAMES OF FILES WHICH STORE THE VARIOUS LIBRARY & SETTINGS DATA
	///
	/**
	 * The file that stores the movie library and its settings
	 */
	String initFile = "MovieFinder.dat";
	/**
	 * The filename of the settings files
	 */
	String settingsFile = "update.log";
	/**
	 * The user-specific file that stores program registration & settings
	 */
	String userSettingsFile = "";
	String firstMovie = "Pfisher Price - My Pfirst Movie!";
	String firstPlot = "The Pfabulously Pfunny Pfilm with the Pfunny name!";
	
	/**
	 * The most recently used cover image filenames (at most 25)
	 */
	Vector <String> recentPicfilesV;
	/**
	 * Build number of the loaded library file
	 */
	int collectionBuildNum = 99999; //assume no upgrades needed
	/**
	 * The number of times the load bar/splash screen advances when loading the program
	 */
	int loadStages = 11;
	/**
	 * The number of days left of the 30 day free trial period.
	 */
	long daysLeft = 30; 	//trial period
	/**
	 * Number of times the program has been run.
	 */
	int executions = 0;
	/**
	 * The ASCII sum a valid registration user name must have.
	 */
	int userNameSum = 420;
	/**
	 * Index of the movie currently being updated.
	 */
	int currImageUpdate = 0;
	/**
	 * The encoded execution count read from the settings.
	 */
	long executionCode;
	/**
	 * The number of runs allowed during the free trial.
	 */
	int executionsAllowed = 30;
	/**
	 * The lowest rating index blocked by parental controls.
	 */
	int parentalSetting = 4;
	/**
	 * The position on the monitor to put the program.
	 */
	Point windowLocation;
	
	/**
	 * Helps determine the OS the user is running.
	 */
	boolean windows, mac, linux, otherOS;
	/**
	 * Used to warn users of the 'issues' to consider with this OS
	 */
	boolean vista, win7;
	/**
	 * The date the program was first run.
	 * Used for the free trial.
	 */
	Date firstExecution;
	/**
	 * True if the current settings were loaded from the library file (no user settings file present)
	 */
	boolean loadedSettingsFromLibrary;
	/**
	 * Loading and indexing options.
	 */
	boolean skipCheck, overRide, indexCustom, indexByAlphabet, indexByDate, indexNum, indexTrue, indexNone, showSuccess, playSound, boldTitle, dynamicIndex;
	/**
	 * If set to true, the program will inform the user of duplicate movies found when it loads the collection.
	 */
	boolean checkForDuplicates;
	/**
	 * Written and read as the last field of the second settings line; initMovieList starts it as
	 * true.
	 */
	boolean rearrangeTitles;
	ConstraintedJPanel c;
	/**
	 * Settings paths, registration and display strings
	 */
	String settingsPath, lastUpdate, thisUpdate, userPassword, userName, registrationCode, windowTitle, initialLF, today, lastAssociatedPath, lastImagePath, defaultImagePath, defaultAssociatedPath, lastBackgroundPath, backupDir, lastImportDir;
	String masterPassword = "MASTER_PASSWORD_PLACEHOLDER";
	/**
	 * The custom genre name defined by some library info.
	 */
	String customGenre;
	/**
	 * The custom rating name defined by some library info.
	 */
	String customRating;
	/**
	 * Array of strings of formats ("DVD", "VHS", etc.) used in the library collection
	 */
	String[] formats;
	/**
	 * The ratings used by movie.
	 */
	String[] ratings;
	/**
	 * The earliest year a movie was entered into the library
	 */
	int oldestEntryYear;
	/**
	 * The year before which a movie will be considered a 'classic'
	 */
	int classicYear;
	/**
	 * The earliest year of production
	 */
	int oldestProductionYear;
	/**
	 * The present date during the running of the program (as detected by the system clock)
	 */
	int presentYear, presentMonth, presentDay, lastFormatUsed, defaultFormat;
	/**
	 * Library state flags and display options.
	 * askDelFilepath: Ask user if they want to delete the associated file or the entire movie
	 */
	boolean libraryPresent, newMoviesPresent, taggedMoviesPresent, updateForeign, useToolTips, askDelFilepath, resizeDetails;
	/**
	 * Tutorial, saving and searching options
	 */
	boolean autoSaveUpdate, genreTutor, selectionTutor, entryTutor, posterTutor, optionsTutor, newTutor, autoSave, showLegal, imdbDeclined, autoSearch, loadMoreTagged;
	/**
	 * True if the program is registered
	 */
	boolean registered;
	/**
	 * True once the library has been saved
	 */
	boolean saved;
	/**
	 * Initial setup has been completed if true; other display and library flags
	 */
	boolean initialSetupComplete, updateTitleBar, parentalControlled, parentalUnlocked, uncheckRomanticComedy, duplicatesOK;
	/**
	 * True once the Substance look and feel has been initialized
	 */
	boolean substanceLFcalled = false;
	/**
	 * Set by loadExampleLibrary once it has written the downloaded library. While it is true,
	 * loadCollection skips the missing-image-folder prompt and the v1 image migration, and
	 * finishLoadingProgram skips both upgrade prompts.
	 */
	boolean exampleLibrary = false;
	boolean watermarkWarned = false;
	/**
	 * Downloads cover images during a library-wide image update
	 */
	ImageFinder imageFinder;
	/**
	 * Splash screen background images
	 */
	ImageIcon[] backgrounds;
  /**
   * The worker thread that runs library and cover image updates
   */
  SwingWorker updater;
	Robot robot;
	
	/**
	 * We need to re-save the program settings
	 */
	boolean resaveSettings = false;
	/**
	 * The registration code has been used more than 3 times.
	 */
	boolean regCodeWhore = false;
	/**
	 * The library has changes that "Save" has yet to write
	 */
	private boolean changesMade = false;
	
	/**
	 * Display names for the theme, watermark and skin choices, filled by initMovieList; the
	 * settings below store plain integers, not these names.
	 */
	String[] themes;
	String[] watermarks;
	String[] skins;
	/**
	 * Substance appearance settings. addSettings writes them and loadSettings reads them back in
	 * one fixed order over the second and third settings lines, so a new field has to be appended
	 * at the end of its line and read under a hasMoreCustomTokens check, as the later fields are.
	 */
	int substanceTheme;
	int substanceWatermark, substanceFocus, substancePainter, themeKind, substanceHeader, substanceSkin;
	boolean substanceBleed;
	boolean substanceThemeInverted, substanceThemeNegated;
	boolean complexTheme, activeMixed, defaultMixed, activePaneMixed, watermarkMixed, activeBlended, defaultBlended, activePaneBlended, watermarkBlended, activeSingle, defaultSingle, activePaneSingle, watermarkSingle,
	classicShaper, skinTheme, normalTabs, streamlinedScrollers;
	/**
	 * Mix counts are capped at 3 when loaded; the left/right pairs, saturations and blend percents
	 * are read back as plain integers.
	 */
	int activeLeft, activeRight, defaultLeft, defaultRight, activePaneLeft, activePaneRight, watermarkLeft, watermarkRight,
	activeSaturation, defaultSaturation, activePaneSaturation, watermarkSaturation, activeBlendPercent, defaultBlendPercent, activePaneBlendPercent, watermarkBlendPercent,activeMixes, defaultMixes, activePaneMixes, watermarkMixes, watermarkOrientation;
	/**
	 * The custom image used as the background pattern
	 */
	String substanceImageWatermarkPath = "";
	/**
	 * The path of the folder MovieFinder runs from
	 */
	String programPath = "";
	/**
	 * javaLookAndFeel comes from the last settings line and substanceLookAndFeel from the second
	 * line (or from the last line for a pre-v2 file); initUI sets javaLookAndFeel and clears
	 * substanceLookAndFeel when the Substance setup throws.
	 */
	boolean  javaLookAndFeel;
	boolean substanceLookAndFeel;
	
	/**
	 * The first of the booleans that finishLoadingSettings reads from the last settings line.
	 */
	boolean saveDialog;
	/**
	 * Determine if the user will be alerted if 'New Movies' are detected
	 */
	boolean newMoviesAlert;
	/**
	 * Determine if the user will be alerted if 'Tagged Movies' are detected
	 */
	boolean taggedMoviesAlert;
	/**
	 * Read by finishLoadingSettings in the same order addSettings writes them on the last settings
	 * line.
	 */
	boolean verifySubmit, askForPassword, rememberSelections;
	/**
	 * deletePicFile is read from the settings and then forced to true in finishLoadingSettings;
	 * saveSettings turns downloadPosters on while a new user completes setup.
	 */
	boolean deletePicFile, autoCapNames, overrideYear, tutorialMode, overrideGenres, overrideFields, overrideTitle, tagPicFile, IMDbAccess, sarcasticVersion, allNewCustomGenre, downloadPosters, autoUpdate;
	/**
	 * Saving the system-wide registration failed
	 */
	boolean regFailed = false;
	/**
	 * checkRegistration false makes finishLoadingSettings and finishNewSettings set registered
	 * without any check; newUser is set by newSettings and cleared by the first successful
	 * saveCollection; saveBuildNum is set when loadCollection reads a library written before build
	 * 10.
	 */
	boolean guiLoaded = false, online = false, restart = false, newUser = false, saveBuildNum = false, checkRegistration = true;
	/**
	 * False if the loaded library file is from version 1 (needs its files migrated)
	 */
	boolean v2 = true;
	/**
	 * False if the loaded library lacks the language & IMDb rating fields
	 */
	boolean v3 = true;
	MouseMotionListener mml;
	/**
	 * The minimum allowable y position of the window on a Mac (below the menu bar)
	 */
	final int Y_MIN = 22;
	
	/////
	///// ESTIMATED DOWNLOAD SIZES IN KB
	/////
	double jarKB = 2820;
	double winKB = 412;
	double zipKB = 36;
	double pngKB = 8;
	/**
	 * The operating system name
	 */
	String osName = System.getProperty("os.name");
	
	/////
	///// DOWNLOAD CONSTANTS & SETUP AREA
	/////
	String imageDir = "cover images", assocDir = "associated files", datFile = "MovieFinder2.0.dat";
	
	String downloadsLink = "http://www.filmshelf.example/download.html";
	String validationLink = "http://www.filmshelf.example/register.html";
	String errorTrackingURL = "http://www.filmshelf.example/error_reporting.html";
	String supportEmail = "support@filmshelf.example";
	/**
	 * Appended to file-permission error messages; loadProgram empties it unless the OS name
	 * mentions Vista or Windows 7, so the hint only shows on those systems.
	 */
	String vistaWarn = "\n\n Note that in "+osName+", 'User Account Control' can prevent proper system-wide MovieFinder operation. You can disable it from the control panel.\n ";
	
	/////
	///// AUTODETECT JAVA VERSION
	/////
	double javaVersion;
	/**
	 * Passed to each SplashScreen; it is flipped once when the first SplashScreen construction
	 * throws, and checkJava only runs its version prompt while it is true.
	 */
	boolean inJAR = true;
	
	/////
	///// VERSION ID STRINGS
	/////
	static int buildNum = 23;
	/**
	 * Appended right after 'MovieFinder' in titles and messages, which is why it starts with a
	 * space; updateTitleBar picks the shorter padding when it contains 'Public Release Candidate'.
	 */
	static String version = " 2.1 Beta";
	static String buildDate = "9 March, 2010";


	/*****************************************************************************
	 * Constructor
	 * @param firstLoad whether to load the program
	 *****************************************************************************/
	public MovieList(boolean firstLoad){
		// Must run before anything else: loadProgram and the methods it calls expect the vectors,
		// ratings, formats and default flags built here.
		initMovieList();
		// With false the object holds only defaults and no file is read.
		if (firstLoad)
			loadProgram();
	}
	/*****************************************************************************
	 * Sets all default values
	 *****************************************************************************/
	void initMovieList() {
		// The spec version is read as a number, e.g. '1.6' becomes 1.6.
		javaVersion = Double.parseDouble( System.getProperty("java.specification.version") );
		userName = "defaultUser";
		// The default user name gets its code from Validator; whether that code counts as
		// registered is decided later by checkRegistration.
		registrationCode = Validator.encodeRegistration( userName ); 
		// Start of the trial period unless the loaded settings or compareOldestDate replace it
		// with an earlier date.
		firstExecution = new Date();
		customGenre = "Custom Genre!";
		customRating = "Custom Rating!";
		userPassword = "none";
		// Shown in the title bar until a library load or save replaces it.
		lastUpdate = "[new!]";
		defaultImagePath = imageDir;

		///
		/// DEFAULT THEME SETTINGS
		///
		substanceTheme = 0;
		substanceWatermark = 8; 		// Watermark - index in Color-Chooser enum
		substanceFocus = 5;			// Focus Color - index in Color-Chooser enum
		lastFormatUsed = 0;			// used if not present in settings
		themeKind = 2;				// Theme Kind - index in Color-Chooser enum
		substancePainter = 1;
		substanceHeader = 1;		// Header Presentation - index in Color-Chooser enum
		substanceSkin = 8;          
		skinTheme = true;
		classicShaper = true;
		substanceBleed = true;
		complexTheme = false;
		substanceThemeInverted = substanceThemeNegated = false;
		
		activeMixed = true;
		watermarkMixed = defaultMixed = activePaneMixed = false;
		
		activePaneBlended = defaultBlended = watermarkBlended = true;
		activeBlended = false;
		
		watermarkSingle = defaultSingle = true;
		activePaneSingle = activeSingle = false;
		
		activeLeft = 25;
		activeRight = 28;
		defaultLeft = 69;
		defaultRight = 12;
		activePaneLeft = 54;
		activePaneRight = 31;
		watermarkLeft = 54;
		watermarkRight = 45;
		
		activePaneBlendPercent = 60;
		activePaneSaturation = 15;
		watermarkOrientation = 0;
		
		watermarkSaturation = defaultSaturation = activeSaturation = 0;
		watermarkBlendPercent = defaultBlendPercent = activeBlendPercent = 50;
		
		activeMixes = defaultMixes = activePaneMixes = watermarkMixes = 1;
		
		///
		/// DEFAULT USER ENTRY INVENTORY SETTINGS!
		///
		substanceImageWatermarkPath = "none";
		substanceImageWatermarkPath = "splash.png";
		// Starts at the user's home folder; loadProgram appends an OS-specific backup subfolder.
		backupDir = System.getProperty("user.home");
		libraryPresent = false;
		newMoviesPresent = false;
		taggedMoviesPresent = false;
		oldestEntryYear = 2003;
		presentYear = 2003;
		rearrangeTitles = true;
		duplicatesOK = true;
		checkForDuplicates = true;
		autoSearch = true;
		useToolTips = true;
		askDelFilepath = true;
		updateTitleBar = true;
		streamlinedScrollers = true;
		indexNum = true;
		indexByDate = true;
		autoUpdate = true;
		newTutor = true;
		optionsTutor = true;
		posterTutor = true;
		entryTutor = true;
		selectionTutor = true; 
		genreTutor = true;
		autoCapNames = true;
		rememberSelections = true;
		taggedMoviesAlert = true;
		newMoviesAlert = true;
		saveDialog = true;
		overrideFields = true;
		overrideTitle = true;
		substanceLookAndFeel = true;
		javaLookAndFeel = true;
		loadMoreTagged = true;
		deletePicFile = true;
		downloadPosters = true;
		IMDbAccess = true;
		playSound = true;
		boldTitle = true;
		///
		/// DEFAULT USER NON-ENTRY SETTINGS
		///
		autoSaveUpdate  = false;
		resizeDetails = false;
		dynamicIndex = false;
		normalTabs = false;
		indexNone = false;
		indexTrue = false;
		indexByAlphabet = false;
		indexCustom = false;
		// All these flags start false; registered stays false until checkRegistration succeeds or
		// the registration check is turned off.
		initialSetupComplete = tagPicFile = allNewCustomGenre = verifySubmit = askForPassword = sarcasticVersion = overrideYear = overrideGenres =
				updateForeign = registered = changesMade = saved = autoSave = showLegal = tutorialMode = imdbDeclined = vista = parentalControlled  = parentalUnlocked = uncheckRomanticComedy = showSuccess = loadedSettingsFromLibrary = false;
		// Replaced by newSettings or finishLoadingSettings once the screen size or the saved
		// position is known.
		windowLocation = new Point(0, 0);
		collection = new Vector<movie>();
		selectedV = new Vector<movie>();
		duplicateV = new Vector<movie>();
		imdbQueryHistory = new Vector();
		dvdEmpireHistory = new Vector();
		amazonHistory = new Vector();
		imdbImageHistory = new Vector();
		imdbUpdateV = new Vector<movie>();
		noPicfileV =  new Vector<movie>();
		recentPicfilesV = new Vector <String> ();
		ignoredFilesV = new Vector <String> ();
		// today's date in "Mon dd, yyyy" form
		FileReader date = new FileReader( new Date().toString() );
		date.nextToken();
		today = date.nextToken() + " " + date.nextToken() + ", "; date.nextToken(); date.nextToken();
		today += date.nextToken();
		// The current day, year and month are taken from a freshly built movie's date fields.
		movie m = new movie();
		presentDay = m.day;
		int year = m.year;
		oldestEntryYear = year;
		presentYear = year;
		oldestProductionYear = presentYear;
		presentMonth = m.numMonth;
		// Movies produced before this year count as classics; it starts at the current year minus
		// 30 and loadCollection may replace it from the library's end line.
		classicYear = presentYear - 30;
		// -1 means no default format; loadSettings goes back to -1 when the saved value is not a
		// number.
		defaultFormat = -1;

		// The last entry is the custom rating; loadCollection overwrites it with the library's
		// saved custom rating.
		ratings = new String[]{"G", "PG", "PG-13", "R", "NC-17", "Unrated", customRating};
		// The last entry is the 'Edit Formats...' menu item, not a real format: saveCollection
		// writes every entry but the last, and loadCollection appends it again after the saved
		// ones.
		formats = new String[]{"DVD", "Blu-Ray", "HD-DVD", ".avi/.mpg/etc.", "VHS", "Edit Formats..."};

		themes = new String[]{"Aqua", "Barbie Pink", "Bottle Green",
				"Brown", "Light Aqua", "Lime Green", "Orange",
				"Purple", "Raspberry", "Sun Glare", "Sunset",
				"Olive", "Sepia", "Steel Blue", "Terracotta",
				"Burnt Charcoal", "Dark Violet", "Ebony", "Jade Forest", "Ultra Marine"};

		watermarks = new String[]{"Binary", "Bubbles", "Sand", "Katakana", "Latch", "Metal Wall", "None", 
				"Square Mosaic", "Stripes", "Copperplate Engraving", "Fabric",
				"Magnetic Field", "Marble Vein", "Maze", "Plankton", "Wood",
				"Brushed Metal", "Crosshatch", "Kaleidoscope", "Vortices", "Oblivion", "Wormhole", "Custom Bkgd"};

		skins = new String[] {"Business Black", "Business Blue", "Business Silver", "Challenger Deep",
				"Creme",  "Mango", "Emerald Dusk", "MovieFinder Blue",
				"Finding Nemo", "Green Magic", "Magma", "Mist Aqua", "Mist Silver",
				"Nebula Orange", "Nebula Silver", "Office Blue", "Office Silver",
				"Raven Graphite", "Raven", "Sahara"};

	} // end initialization

	/*****************************************************************************
	 * Update the program title bar and sets the title on the main GUI
	 * @param initializing
	 * @return the title of the program
	 *****************************************************************************/
	String updateTitleBar(boolean initializing)
	{
		windowTitle = " MovieFinder "+version;
		String day;
		// With updateTitleBar on, the title gets a run of spaces and then the last-update date and
		// the library size; 10 more spaces are added when the title is not bold. For example, on
		// the long form, not bold, with 3 movies: ' MovieFinder 2.1 Beta' + 60 spaces + '(Last
		// Updated [new!] -- 3 movies in personal library)'.
		if (updateTitleBar)
		{
			int boldFactor = 0;
			if (!boldTitle)
				boldFactor = 10;
			// During start-up the date shown is lastUpdate from the library; saveCollection calls
			// this with false after writing, so today's date is shown then.
			if (initializing)
				day = lastUpdate;
			else
				day = today;
			// With no library file on disk the date is replaced by 'NEW!!'.
			if (!new File(initFile).exists())
				day = "NEW!!";
			// version begins with a space, so the phrase can only be found at an index above 0.
			if (version.indexOf("Public Release Candidate") > 0)
			{
				//short version
				windowTitle += spaces(25+boldFactor)+"(Last Updated "+day+" -- ";
			}
			else
			{
				//long version
				windowTitle += spaces(50+boldFactor)+"(Last Updated "+day+" -- ";
			}
			windowTitle += collection.size()+" movie";
			// Exactly one movie takes the singular wording.
			if (collection.size() == 1) 
				windowTitle += " in personal library)";
			else
				windowTitle += "s in personal library)";
		}
		else if (mac)
		{
			// With the info turned off, Mac-flagged systems (which include Linux and other
			// non-Windows systems, see loadProgram) pad the bare title with 62 or 84 spaces, plus
			// 10 when not bold; Windows keeps the plain ' MovieFinder' plus version.
			int boldFactor = 0;
			if (!boldTitle)
				boldFactor = 10;
			if (version.indexOf("Public Release Candidate") > 0)
			{
				windowTitle = spaces(62+boldFactor)+" MovieFinder "+version;				
			}
			else
			{
				windowTitle = spaces(84+boldFactor)+" MovieFinder "+version;
			}
		}
		// gui is null during start-up, so the title is then only returned, not applied.
		if (gui != null)
			gui.setTitle(windowTitle);
		return windowTitle;
	}
	
	/*****************************************************************************
	 * Marks the library as changed (or saved) and enables the save buttons accordingly
	 * @param changed
	 *****************************************************************************/
	void setChangesMade(boolean changed)
	{
		// Keeps both save buttons in step with the flag; before the GUI exists only the flag
		// changes.
		if (gui != null)
		{
			gui.entryTab.save.setEnabled(changed);
			gui.optionsTab.saveButton.setEnabled(changed);
		}
		changesMade = changed;
	}
	
	boolean changesMade()
	{
		return changesMade;
	}
	
	/*****************************************************************************
	 * Returns the next available index entry in user's library
	 * @return the next available index #
	 *****************************************************************************/
	String getNextIndex()
	{
		// With dynamic indexing an index is a position, so the next one is size+1.
		if (dynamicIndex)
			return ""+(collection.size()+1);
		
		// Otherwise the result is one more than the largest numeric index, and non-numeric indexes
		// are skipped. Example: indexes '3', '7' and 'A' give '8'; an empty library gives '1'.
		String index = "0";
		for (int i = 0; i < collection.size(); i++)
		{
			movie m = collection.elementAt(i);
			try{Integer.parseInt(index);}catch(Exception e){index="0";}
			try{if (Integer.parseInt(m.index) > Integer.parseInt(index)) index = m.index;}catch(Exception e){}
		}
		try{index = ""+(Integer.parseInt(index)+1);}catch(Exception e){index=""+(collection.size()+1);} //this here is just in case some entries had a custom or alphabetical index
		return index;
	}
	
	/*****************************************************************************
	 * Applies indexes in alphabetical (true) order
	 *****************************************************************************/
	void applyIndexByAlphabet()
	{
		// Numbers movies by their current position, which is alphabetical while the collection is
		// kept in title order; indexes are 1-based strings.
		for (int i = 0; i < collection.size(); i++)
		{
			movie m = collection.elementAt(i);
			m.index = ""+(i+1);
		}
	}
	
	/*****************************************************************************
	 * Applies indexes in date-entered order
	 *****************************************************************************/
	void applyIndexByDate()
	{
		// Only renumbers when dynamicIndex is on; otherwise the saved indexes are left as they
		// are.
		if (!dynamicIndex)
		{
			return;
		}
		// Works on a copy so the collection keeps its title order; the copy shares the movie
		// objects, so the new indexes land on the collection's own entries.
		initSortedV(collection);
		sortByDate();
		for (int i = 0; i < sortedV.size(); i++)
		{
			movie m = sortedV.elementAt(i);
			m.index = ""+(i+1);
		}
	}
	
	/*****************************************************************************
	 * Removes all index numbers
	 *****************************************************************************/
	void applyIndexCustom()
	{
		// Empty indexes are saved as 'null', which loadCollection does not copy back into a
		// movie's index.
		for (int i = 0; i < collection.size(); i++)
		{
			movie m = collection.elementAt(i);
			m.index = "";
		}
	}
	void initSortedV(Vector<movie> v)
	{
		// Fills sortedV with the same movie objects as v, in the same order; v itself is not
		// changed.
		sortedV = new Vector<movie>();
		for (int i = 0; i < v.size(); i++)
		{
			movie m = v.elementAt(i);
			sortedV.add(m);
		}
	}
	boolean blocked(movie m)
	{
		// A movie is hidden when parental control is on and not unlocked, and its rating index
		// from movie.getRatingIndex is at or above parentalSetting (default 4).
		if (parentalControlled && !parentalUnlocked)
		{
			if (movie.getRatingIndex(m.rating) >= parentalSetting)
				return true;
		}
		return false;
	}
	void sortByDate()
	{
		// Selection sort by timeEntered: each pass scans sortedV for the earliest entry and moves
		// it to newV, so sortedV ends empty and is then replaced. Only a strictly lower time
		// replaces the current pick, so ties keep their order. Example: times 30, 10, 20 come out
		// as 10, 20, 30 after three passes. The work grows with the square of the size.
		long lowest = 999999999;
		int lowestIndex = 0, current = 0;
		Vector<movie> newV = new Vector<movie> ();
		while (sortedV.size() > 0)
		{
			// A pass has reached the end: the lowest entry moves to newV and the scan restarts;
			// lowest is reseeded from the first element when current is back at 0.
			if (current == sortedV.size())
			{
				newV.add(sortedV.remove(lowestIndex));
				lowestIndex = 0;
				lowest = 0;
				current = 0;
			}
			if (sortedV.size() > 0)
			{
				movie m = sortedV.elementAt(current);
				// The first element of each pass seeds the minimum.
				if (current == 0)
					lowest = m.timeEntered;
				if (lowest > m.timeEntered)
				{
					lowestIndex = current;
					lowest = m.timeEntered;
				}
				current++;
			}
		}
		sortedV = newV;
	}
	/**
	 * Shows an unexpected exception or error with its stack trace
	 * @param cause
	 * @param trace
	 */
	void popUpExceptionTrace(String cause, Exception trace){new TextAlert(gui, cause, "Please send an email to support@filmshelf.example to inform us of this unexpected exception:\n\n"+MovieFinder.getStackTrace(trace), "OK", "Cancel", 700, 550);}
	/**
	 * Shows the error's stack trace in a 700 by 550 TextAlert over gui, with a request to report
	 * it by email.
	 */
	void popUpErrorTrace(String cause, Error trace){new TextAlert(gui, cause, "Please send an email to support@filmshelf.example to inform us of this unexpected error:\n\n"+MovieFinder.getStackTrace(trace), "OK", "Cancel", 700, 550);}
	/**
	 * These shorthand forms use a fixed dialog title.
	 */
	void popUpExceptionTrace(Exception trace){popUpExceptionTrace("Unexpected Exception", trace);}
	void popUpErrorTrace(Error trace){popUpErrorTrace("Unexpected Error", trace);}
	
	/**
	 * Prints the current call stack by forcing and catching a NumberFormatException.
	 */
	static void printStackTrace(){try{Integer.parseInt("goo");}catch (Exception e){e.printStackTrace();}}
	/**
	 * Debug listing of sortedV, one line per movie with its entry time.
	 */
	void printSortedIndexes()
	{
		for (int i = 0; i < sortedV.size(); i++)
		{
			movie m = sortedV.elementAt(i);
			cout(i+":  "+m.title+"   --->>  "+m.timeEntered);
		}
	}
	/**
	 * Test helper: every fourth movie (positions 3, 7, 11 and so on) gets a random format from all
	 * entries but the last, which is the 'Edit Formats...' item; every other movie gets format 0.
	 */
	void randomizeFormats()
	{
		Random generator = new Random();
		for (int i = 0; i < collection.size(); i++)
		{
			movie m = collection.elementAt(i);
			if (i%4 == 3) //1 in 4
				m.format = generator.nextInt(formats.length-1);
			else
				m.format = 0;
		}
	}
	/**
	 * Returns num spaces; a num of 0 or less gives an empty string.
	 */
	String spaces(int num){String spacer = ""; for (int i = 0; i < num; i++) spacer += " "; return spacer;}
	
	/*****************************************************************************
	 * Deletes the cover image associated with files auto-detected that the user wishes to be ignored.
	 *****************************************************************************/
	void deleteAutoDetected()
	{
		// For each auto-detected movie, an existing cover image file is deleted so that image does
		// not turn up again. A movie without one but with an associated file has that path added
		// to ignoredFilesV, which saveCollection writes before 'endExclusion' and loadCollection
		// reads back, so the list survives restarts.
		for (int i = 0; i < newMoviesV.size(); i++)
		{
			movie temp = newMoviesV.elementAt(i);
			if (new File(temp.picFile).exists() && temp.picFile.compareTo("none") != 0)
				EntryTab.deleteFile(gui, temp.picFile);
			else if (temp.filepath.length() > 0)
				ignoredFilesV.add(temp.filepath);
		}
	}
	
	/*****************************************************************************
	 * Loads all new pictures from the image directory
	 *****************************************************************************/
	void loadNewImages()
	{
		// Scans imageDir for files with these image extensions; FilesFilter.passed holds the
		// matches.
		FilesFilter filter = new FilesFilter(imageDir, this);
		filter.addFileType("jpg");
		filter.addFileType("gif");
		filter.addFileType("jpeg");
		filter.addFileType("jpe");
		filter.addFileType("bmp");
		filter.addFileType("png");
		filter.addFileType("jfif");
		filter.addFileType("tif");
		filter.addFileType("tiff");
		filter.addFileType("ico");
		filter.filterFiles();
		// Images already used as a cover by a library movie are removed before the rest become new
		// movies.
		if (filter.passed.size() > 0)
		{
			newMoviesPresent = true;
			for (int i = 0; i < collection.size(); i++)
			{
				movie temp = collection.elementAt(i);
				filter.removeIfDuplicateFile(temp.picFile);
			}
		}
		if (filter.passed.size() > 0)
		{
			newMoviesPresent = true;
			Vector<String> names = filter.getFilteredNames();
			Vector<String> files = filter.getFilteredFiles();
			for (int i = 0; i < files.size(); i++)
			{
				// Prefixes the folder so the path matches the full picFile paths that library
				// movies carry after setPicFilePaths.
				files.setElementAt(imageDir+files.elementAt(i), i);
				// Each remaining image becomes a new movie titled from its filtered name, with the
				// image as its cover.
				movie temp = new movie(); 
				temp.title = names.elementAt(i); 
				temp.picFile = files.elementAt(i); 
				newMoviesV.add(temp);
			}
			cout(files.size()+" new movies created based on "+names.size()+" new image files detected.");
		}
		else
		{
			// newMoviesPresent may have been set above; it is cleared here when every image turned
			// out to be in use.
			newMoviesPresent = false;
			cout("0 new image files detected.");
		}
	}
	
	/*****************************************************************************
	 * Loads all new associated files from associated files directory
	 *****************************************************************************/
	void loadNewAssocFiles()
	{
		mainSplash.updateProgress("detecting new associated file(s)");
		// Without the associated files folder there is nothing to scan, and newMoviesPresent keeps
		// whatever loadNewImages left.
		File dir = new File(assocDir);
		if (!dir.exists())
		return;
		FilesFilter filter = new FilesFilter(assocDir, this);
		filter.filterAssocFiles(this);
		if (filter.assoc.size() > 0 || filter.dvds.size() > 0)
		{
			newMoviesPresent = true;
			File f;
			movie temp;
			// Plain files become movies titled from their cleaned-up file names, with no cover
			// ('none') and the file's absolute path as filepath.
			for (int i = 0; i < filter.assoc.size(); i++)
			{
				temp = new movie();
				f = filter.assoc.elementAt(i);
				temp.title = filter.autoCorrectName(f.getName()); 
				temp.picFile = "none"; 
				temp.filepath = f.getAbsolutePath();
				newMoviesV.add(temp);
			}
			for (int i = 0; i < filter.dvds.size(); i++)
			{
				temp = new movie();
				// Disc files are titled after the folder two levels above them, e.g. a file at
				// Name/sub/file gives 'Name', and they get the DVD format from getDVDFormat.
				temp.title = filter.autoCorrectName(filter.dvds.elementAt(i).getParentFile().getParentFile().getName()); 
				temp.picFile = "none"; 
				temp.filepath = filter.dvds.elementAt(i).getAbsolutePath();
				temp.format = getDVDFormat();
				newMoviesV.add(temp);
			}
			// Both lists count toward the limit; the alert shows when the total reaches
			// FilesFilter.maxNew or more.
			int numNew = filter.assoc.size()+filter.dvds.size();
			
			//100 or more new files likely means the wrong directory was chosen
			if (numNew >= FilesFilter.maxNew)
			{
				popUpAlert(mainSplash, "Auto-Detected File Limit Reached", "Did you specify the correct folder? An overwhelming number of files were found in: \n\n     "+assocDir+"\n\n The number of files found that are not in use by your library exceeds 100. To add the remaining files       \n as new movies, you will need to add these 100, save your changes, then restart the program.");
			}
			cout(numNew+" new movies created based on "+ numNew +" new assoc files detected.");
		}
		else
			cout("0 new assoc files detected.");
	}
	
	/*****************************************************************************
	 * @return the index of the DVD format, used for files added from associated files directory
	 *****************************************************************************/
	int getDVDFormat()
	{
		// An exact case-insensitive 'DVD' wins, then the first format containing 'DVD'; e.g.
		// {'Blu-Ray', 'DVD-R'} gives 1. With neither, lastFormatUsed is returned.
		for (int i = 0; i < formats.length; i++)
		{
			if (formats[i].compareToIgnoreCase("DVD") == 0)
				return i;
		}
		for (int i = 0; i < formats.length; i++)
		{
			if (GenreLookup.containsSubstring(formats[i], "DVD"))
				return i;
		}
		//else fall back on the last format the user set
		return lastFormatUsed;
	}

	/*****************************************************************************
	 * Detects new movies from the images & associated files directories
	 *****************************************************************************/
	void loadNewMovies()
	{
		// A fresh list each time, so any earlier detection results are dropped.
		newMoviesV = new Vector<movie> ();
		//detect NEW cover images & associated files for new entries
		mainSplash.updateProgress("detecting new cover images");
		loadNewImages();
		loadNewAssocFiles();
		// sort movies
		newMoviesV = sortByTitle(newMoviesV, true);
		// The new movies were sorted by title just above so their numbers follow alphabetical
		// order; sortByTitle empties the vector it is given, which is why its result is
		// reassigned. They are numbered on from the library's next index: with next index 8 and
		// three new movies they get 8, 9 and 10.
		int nextIndex = 0;
		try
		{
			nextIndex = Integer.parseInt(getNextIndex());
		}
		catch (Exception e)
		{
			nextIndex = collection.size()+1;
		}
		for (int i = 0; i < newMoviesV.size(); i++)
		{
			movie m = newMoviesV.elementAt(i);
			m.index = ""+(nextIndex+i);
		}
	}
	
	/*****************************************************************************
	 * Sorts an input movie Vector by its movie titles.
	 * @param v
	 * @param ascending
	 * @return the sorted vector
	 *****************************************************************************/
	static Vector<movie> sortByTitle(Vector<movie> v, boolean ascending)
	{
		// Selection sort: each pass finds the smallest title ignoring case (the largest when
		// ascending is false) and moves it from v to newV. v ends up empty, so callers must use
		// the returned vector. Only a strict comparison replaces the pick, so equal titles keep
		// their order. Example, ascending: 'b', 'A', 'c' becomes 'A', 'b', 'c'.
		Vector<movie> newV = new Vector<movie>();
		String s = "";
		int index = 0;
		while (v.size() > 0)
		{
			s = ""; index = 0;
			for (int i = 0; i < v.size(); i++)
			{
				if (i == 0)
					s = v.elementAt(0).title;
				else if (ascending)
				{
					if (s.compareToIgnoreCase(v.elementAt(i).title) > 0)
					{
						s = v.elementAt(i).title;
						index = i;
					}
				}
				else
				{
					if (s.compareToIgnoreCase(v.elementAt(i).title) < 0)
					{
						s = v.elementAt(i).title;
						index = i;
					}
				}
			}
			newV.addElement(v.remove(index));
		}
		return newV;
	}
	/**
	 * For use in debugging
	 * @param s
	 */
	static void cout(String s){System.out.println(s);}
	
	/*****************************************************************************
	 * Moves the entry at the given index to its alphabetical position
	 * @param index
	 * @return the new index of the entry
	 *****************************************************************************/
	int sortEntry(int index)
	{
		// Takes the entry out, then reinserts it before the first title that is equal or greater
		// ignoring case, or at the end. Example: moving 'Zorro' from index 0 in ['Zorro', 'Alien',
		// 'Heat'] puts it at index 2. The rest of the collection must already be in title order
		// for the result to be alphabetical.
		movie swapper = collection.elementAt(index);
		String test = swapper.title;
		collection.removeElementAt(index);
		int curr = 0;
		while (curr < collection.size())
		{
			movie temp = collection.elementAt(curr);
			if (temp.title.compareToIgnoreCase(test) == 0)
				break;
			else if (temp.title.compareToIgnoreCase(test) >= 0)
				break;
			curr++;
		}
		collection.insertElementAt(swapper, curr);
		return curr;
	}
	
	/*****************************************************************************
	 * Swaps each pair of adjacent characters
	 * @param inString
	 * @return Descrambled String
	 *****************************************************************************/
	static String descramblePassword(String inString)
	{
		// Swaps characters 0 and 1, 2 and 3, and so on; an odd last character stays where it is,
		// so 'abcde' becomes 'badce'. Applying it twice gives back the input, so the same method
		// both scrambles and unscrambles.
		char[] in = inString.toCharArray();
		char[] out = inString.toCharArray();
		for (int i = 0; i < in.length; i++)
		{
			if (i%2 == 0)
			{
				if (i < in.length-1)
					out[i] = in[i+1];
				else
					out[i] = in[i];
			}
			else out[i] = in[i-1];
		}
		return String.valueOf(out);
	}
	
	/*****************************************************************************
	 * Creates a new, empty collection.
	 *****************************************************************************/
	void newCollection() throws IOException
	{
		// A new library is written in the current (v2) layout.
		v2 = true;
		cout("initializing movie collection");
		collection = new Vector<movie>();
		// Resets formats to the defaults, with the 'Edit Formats...' item last.
		formats = new String[]{"DVD", "HD-DVD", "Blu-Ray", ".avi/.mpg/etc.", "VHS", "Edit Formats..."};
		// The folder names get a trailing separator here because saveCollection strips the last
		// character of each when it writes the header.
		if (windows)
			imageDir += "\\";
		else
			imageDir += "/";
			
			
		if (windows)
			assocDir += "\\";
		else
			assocDir += "/";
		lastImportDir = assocDir;
		File f = new File(imageDir);
		// Only the image folder is created; loadNewAssocFiles simply returns when the associated
		// files folder is missing.
		if (!f.exists()) {f.mkdir();}
		f = new File(assocDir);
		// Saving first creates the library file (with the settings appended) before new files are
		// scanned.
		saveCollection();
		loadNewMovies();
	}
	
	/*****************************************************************************
	 * Sets default files & folders for MovieFinder
	 * Also sets system registration if new program settings are being established
	 *****************************************************************************/
	void newSettings(boolean OverRide)
	{
		///
		/// INITIALIZE ALL SETTINGS - DEFAULT VALUES!
		///
		v2 = true;
		// true makes finishNewSettings skip the conflict check; setupConflict depends on this so
		// that its retry does not ask again.
		overRide = OverRide;
		cout("initializing program settings");
		newUser = true;
		// -208 decodes to 0 runs: -208/4 + 52 = 0, and 0 divides by 17 (see updateExecutionCount).
		executionCode = -208;
		initUI();
		
		if (!skipCheck)
		{
			// If the splash cannot be built, inJAR is flipped and the Java look and feel is forced
			// for a second try.
			try {mainSplash = new SplashScreen("Loading MovieFinder", loadStages, inJAR, javaLookAndFeel, true);}
			catch (Exception n){
				inJAR = !inJAR;
				mainSplash = new SplashScreen("Loading MovieFinder", loadStages, inJAR, true, true);
			}
			mainSplash.updateProgress("initializing settings, checking registration");
		}
		setFramePainted();
		showLegal = true;
		Dimension resolution = Toolkit.getDefaultToolkit().getScreenSize();
		// On screens taller than 768 the 1024-wide window is centred, e.g. 1280x1024 gives (128,
		// 143); on a screen 768 or less tall, a Mac-flagged system places it at (0, Y_MIN) below
		// the menu bar.
		if (resolution.getHeight() > 768)
			windowLocation = new Point ((int) (resolution.getWidth()-1024)/2, (int) (resolution.getHeight()-738)/2);
		else if (mac && resolution.getHeight() < 800)
			windowLocation = new Point (0, Y_MIN); //account for the OS X menu bar
		// Below 1024x768 the program shows an alert and exits instead of building its display.
		if (resolution.getHeight() < 768 || resolution.getWidth() < 1024)
		{
			popUpAlert(mainSplash, "Minimum Resolution Not Met", "Your computer's resolution must be 1024x768 or higher. \n\n MovieFinder cannot load its display and will now exit.");
			System.exit(0);
		}
		finishNewSettings();
	}
	
	/*****************************************************************************
	 * Turns on look & feel decorations for frames and dialogs
	 *****************************************************************************/
	void setFramePainted()
	{
		// These defaults only affect frames and dialogs created afterwards, so this has to run
		// before the splash and GUI windows are made.
		try
		{
			JFrame.setDefaultLookAndFeelDecorated(true); //always decorated
			JDialog.setDefaultLookAndFeelDecorated(true); //always decorated
		}
		catch(Exception e)
		{popUpAlert(mainSplash, "UI Initialization Failed", "Failed to initialize Look and Feel: "+getStackTrace(e));}
	}
	
	/*****************************************************************************
	 * Load & set the final settings for a new user
	 *****************************************************************************/
	void finishNewSettings()
	{
		setFramePainted();
		// If the settings file says setup was already completed and this run is not an override,
		// setupConflict lets the user choose.
		if (initialSetupComplete() && !overRide) //in case this has already been done by another instance
			setupConflict();
		else
		{
			saveSettings(new Point(-1, -1)); // (-1, -1) marks this as a write test
			// The system-wide registration file is only written when missing, so an existing
			// first-use date is kept.
			File f = new File (settingsPath);
			if (!f.exists())
				saveSystemRegistration(firstExecution);
			// Reports a new user with no library present; a network failure only returns false,
			// and that result is not used.
			emailNewUserLog(false);
			popUpAlert(mainSplash, "Initial Program Setup", "Welcome to MovieFinder"+version+"!\n\n "
					+"Be sure to visit www.filmshelf.example for demonstrations of the program.\n\n\n "
					+"Thank you for choosing MovieFinder, we hope you find it useful!");
			if (windows)
			{
				//accts for old installations
				f = new File(settingsPath.charAt(0)+":\\MovieFinder.lnk");
				if (f.exists())
					f.delete();
			}
			// With checkRegistration off, the program counts as registered.
			if (checkRegistration)
				registered = checkRegistration();
			else
				registered = true;
			// Marks setup done in memory; the file records it the next time addSettings runs.
			initialSetupComplete = true;
			// Loading continues on this thread, whereas loadSettings hands over to a SwingWorker.
			finishLoadingProgram();
		}
	}
	
	/*****************************************************************************
	 * Requests an example library from the MovieFinder server
	 *****************************************************************************/
	void loadExampleLibrary()
	{
		try
		{
			// Three extra progress steps cover contacting the server, saving and loading.
			mainSplash.addTotal(3); mainSplash.updateProgress("contacting server");
			FileReader example = loadFile(datFile);
			// When the download fails, loadFile has already alerted the user and created an empty
			// library, so nothing more happens here.
			if (example.validFile)
			{
				exampleLibrary = true;
				mainSplash.updateProgress("saving example library"); System.err.println("saving example library");
				myFileWriter fout = new myFileWriter(initFile);
				// The downloaded lines are written unchanged as the library file, then parsed like
				// any other library.
				fout.pad = example.lines;
				fout.writeToFile(false);
				loadCollection(false);
			}
		}
		catch (IOException e)
		{
			popUpAlert(mainSplash, "File IO Error", "MovieFinder failed to save the downloaded example library. \n\n Please visit www.filmshelf.example to download the example library manually."+vistaWarn);
			try {newCollection();} // create the program folder
			catch (IOException p)
			{
				popUpAlert(mainSplash, "MovieFinder Load - Failed", "MovieFinder failed to initialize. \n\n Please make sure this user has file permissions for this folder and try again."+vistaWarn);
				EntryTab.deleteFile(mainSplash, initFile); System.exit(0);
			}
		}
	}
	
	/*****************************************************************************
	 * Loads a file from the MovieFinder server
	 * @param target the filename to download
	 * @return FileReader holding the downloaded lines
	 *****************************************************************************/
	FileReader loadFile(String target)
	{
		FileReader reader = new FileReader();
		// Only the example library download drives the splash screen; any other target just fills
		// the reader.
		boolean library = target.compareTo(datFile) == 0;
		String inputLine; int linesRead = 0, percent = 0;
		HttpURLConnection conn = null;
		try
    { 
			URL url = new URL("http://www.filmshelf.example/downloads/"+target); System.err.println("loading webPage: "+url.toString());
			conn = (HttpURLConnection) url.openConnection(); conn.connect();
			BufferedReader in = new BufferedReader(new InputStreamReader( conn.getInputStream() ));
			// Shrinks the splash and adds a second bar of 100 steps for the download.
			if (library) {mainSplash.winH -= 30; mainSplash.updateProgress("receiving result"); mainSplash.addNewBar(100);}
			while ((inputLine = in.readLine()) != null)
			{
				linesRead++;
				if (library && (linesRead/9) > percent) {percent++; mainSplash.updateProgress("downloading 'MovieFinder.dat'");}
				reader.lines.add(inputLine);
			}
			in.close(); conn.disconnect();
			if (library) {mainSplash.toggleBarControl(1); mainSplash.closeBar2();}
			// validFile is only set true after the whole response was read.
			reader.validFile = true;
		}
    catch (MalformedURLException m)
    {
    	// A malformed address on the library download leads to an empty library instead; for any
    	// other target it is only logged.
    	reader.validFile = false;
    	if (library)
    	{
    		popUpAlert(mainSplash, "Server Connection Error", "The system failed to connect to www.filmshelf.example. \n\n It seems the address is no longer valid. \n\n\n Please send an email to support@filmshelf.example.");
    		try {newCollection();} // create the program folder
    		catch (IOException p)
    		{
    			popUpAlert(mainSplash, "MovieFinder Load - Failed", "MovieFinder failed to load its necessary files. \n\n Please make sure this user has file permissions for this folder and try again.");
    			EntryTab.deleteFile(mainSplash, initFile); System.exit(0);
    		}
    	}
    	else System.err.println("Update Check Failed - Malformed URL");
    }
		catch (Exception e)
		{
			reader.validFile = false;
			if (conn != null) conn.disconnect(); // before any retry
    	if (library)
    	{
    		int q = popUpQuestion(mainSplash, "Internet Connection Error", "The system failed to load the example library from www.filmshelf.example. \n\n Please check your internet connection.\n\n\n Would you like to try again (recommended)?");
    		// Yes retries by calling this method again, with no limit on retries, and that call's
    		// reader is returned as is.
    		if (q == JOptionPane.YES_OPTION)
    			return loadFile(target);
    		else try {newCollection();} // create the program folder
    		catch (IOException p)
    		{
    			popUpAlert(mainSplash, "MovieFinder Load - Failed", "MovieFinder failed to load its necessary files. \n\n Please make sure this user has file permissions for this folder and try again."+vistaWarn);
    			EntryTab.deleteFile(mainSplash, initFile); System.exit(0);
    		}
    	}
    	else {System.err.println("Update Check Failed - "+e.getCause()); e.printStackTrace();}
		}
		// On failure the reader comes back with validFile false and whatever lines arrived before
		// the error.
		return reader;
	}
	
	/*****************************************************************************
	 * Settings conflict detected
	 *****************************************************************************/
	void setupConflict()
	{
		// Yes closes the splash and restarts setup as an override; any other answer, including
		// closing the dialog, exits.
		int i = popUpQuestion(mainSplash, "MovieFinder Initialization Conflict", 
				"MovieFinder setup has detected that another instance of MovieFinder is running or has completed prior to this instance's setup completion. \n\n\n Re-Initialize your program settings?");
		if (i == JOptionPane.YES_OPTION)
		{
			mainSplash.close();
			newSettings(true);
		}
		else
			System.exit(0);
	}
	
	/*****************************************************************************
	 * @return true if the initial setup is completed
	 *****************************************************************************/
	boolean initialSetupComplete()
	{
		try
		{
			// A missing or unreadable settings file counts as setup not completed.
			FileReader reader = new FileReader(userSettingsFile, online);
			if (!reader.validFile)
			{
				initialSetupComplete = false;
				return false;
			}
			// After two readNextLine calls, the first token of the line decides: 'false' or an
			// empty line means not completed, anything else means completed.
			reader.readNextLine();
			reader.readNextLine();
			String token = "";
			if (reader.lineIsNotNull())
				token = reader.nextToken();
			else token = "false";
			if (token.compareTo("false") == 0)
				initialSetupComplete = false;
			else
				initialSetupComplete = true;
		}
		catch (IOException e) {initialSetupComplete = false;}
		return initialSetupComplete;
	}
	
	/*****************************************************************************
	 * @return true if the title is among the detected duplicates
	 *****************************************************************************/
	boolean flicIsDuplicate(String title)
	{
		// Case-insensitive linear search of duplicateV; setting i to the size ends the loop at the
		// first match, and titles that sort after the one sought are only printed.
		boolean second = false;
		for (int i = 0; i < duplicateV.size(); i++)
		{
			movie temp = duplicateV.elementAt(i);
			if (temp.title.compareToIgnoreCase(title) == 0)
			{second = true; i = duplicateV.size();} 
			else if (temp.title.compareToIgnoreCase(title) > 0)
			cout(temp.title+" > "+title);
		}
		return second;
	}
	
	/*****************************************************************************
	 * Restores user's selections
	 * @param selectedVmovies
	 *****************************************************************************/
	void updateSelected(Vector<movie> selectedVmovies)
	{
		// Walks selectedVmovies and the collection together, both expected in title order. For
		// each selection the loop steps forward while the entry's title is smaller, clearing the
		// flag of each entry it steps onto, then selects the entry where it stops. Entries before
		// the starting point of each step are left as they were. curr stops advancing at the last
		// index.
		int curr = 0; movie temp, selected;
		for (int i = 0; i < selectedVmovies.size(); i++)
		{
			selected = selectedVmovies.elementAt(i);
			temp = collection.elementAt(curr);
			while (temp.title.compareToIgnoreCase(selected.title) < 0)
			{
				curr++;
				temp = collection.elementAt(curr);
				temp.selected = false;
			}
			temp = collection.elementAt(curr);
			temp.selected = true;
			if (curr < collection.size() - 1) curr++;
		}
	}
	
	/*****************************************************************************
	 * Lists the movies without cover images when settings indicate
	 * @param frame
	 *****************************************************************************/
	void picfileCheck(Frame frame)
	{
		// Only shown when tagPicFile is on and loadCollection found movies whose cover is 'none'
		// or 'null'; the dialog lists one title per line.
		if (noPicfileV.size() != 0 && tagPicFile)
		{
			String message = noPicfileV.size()+ " movies do not have cover images. \n\nYou may drag and drop a supplied image onto the 'Movie Details' tab, or click on the error image to try and download one.\n\n";
			movie temp;
			for (int i = 0; i < noPicfileV.size(); i++)
			{
				temp = noPicfileV.elementAt(i);
				message += "\n  " + temp.title;
			}
			new CustomDialog(frame, " Cover Images Missing!", message, " OK ", "null", 300, 400, this).getButton();
		}
	}
	
	/*****************************************************************************
	 * Offers to remove detected duplicate movies
	 * @param frame
	 * @return true if duplicates were removed
	 *****************************************************************************/
	boolean duplicatePopUp(Frame frame)
	{
		if (duplicateV.size() > 0 && checkForDuplicates)
		{
			int i = 0; movie temp1, temp2;
			// With duplicatesOK, a pair is kept only when both copies share a format; the other
			// copy is taken to be the entry just before the duplicate in the collection, which
			// holds while the collection is in title order.
			if (duplicatesOK)
			{
				// i only advances when nothing was removed, because a removal shifts the next
				// duplicate into position i.
				while (duplicateV.size() > 0 && i < duplicateV.size())
				{
					temp1 = duplicateV.elementAt(i);
					temp2 = collection.elementAt(collection.indexOf(temp1)-1);
					if (temp1.format != temp2.format)
						duplicateV.remove(temp1);
					else
						i++;
				}
				if (duplicateV.size() <= 0)
					return false;
			}
			// Plural wording: 1 gives '1 pair of duplicate movies has been found', 2 gives '2
			// pairs of duplicate movies have been found'.
			String message, s1 = "", s2 = "s";
			if (duplicateV.size() > 1)
			{
				s1 = "s"; s2 = "ve";
			}
			message = "  "+duplicateV.size()+" pair"+s1+" of duplicate movies ha"+s2
					+" been found. \n\nWould you like MovieFinder to automatically remove these duplicates from your library?\n\n";
			for (i = 0; i < duplicateV.size(); i++)
			{
				temp1 = duplicateV.elementAt(i);
				message += "\n  " + temp1.title;
			}
			int deleteAll = new CustomDialog(frame, " Duplicate Movies Found!", message, " Delete All Duplicates ", " No Thanks", 300, 400, this).getButton();
			// Button 0 is 'Delete All Duplicates'. For each pair, searchTitle finds the first
			// entry with that title; its cover file is deleted and the entry is removed from the
			// library.
			if (deleteAll == 0)
			{
				for (i = 0; i < duplicateV.size(); i++)
				{
					temp1 = duplicateV.elementAt(i);
					temp2 = collection.elementAt(searchTitle(temp1.title));
					(new File(temp2.picFile)).delete();
					collection.remove(temp2);
				}
				// The removals exist only in memory until the library is saved.
				setChangesMade(true);
				return true;
			}
			else
				return false;
		}
		else
			return false;
	}
	
	/*****************************************************************************
	 * Loads the main library.
	 * @param forSelections only restore the selections instead of loading the collection
	 *****************************************************************************/
	void loadCollection(boolean forSelections) throws IOException
	{
		// Both flags start true and are cleared as soon as the file proves older.
		v2 = v3 = true;
		// A full load clears the library and every list built from it; with forSelections the
		// collection is kept and only selectedV is rebuilt from the file.
		if (!forSelections)
		{
			if (collection.size() > 0)collection.removeAllElements();
			selectedV.removeAllElements();
			duplicateV.removeAllElements();
			noPicfileV.removeAllElements();
			cout("loading movie collection");
		}
		try 
		{
			fin = new FileReader(initFile, online);
			// nextTokenCustom reads '~~'-separated fields while nextToken reads space-separated
			// tokens.
			fin.setCustomTokenSpacer("~~");
			// lastFlic holds the previous line's movie, so duplicates are only found between
			// neighbouring lines.
			movie flic, lastFlic = new movie();
			boolean hasGenre = false, duplicate = false, added = false;
			fin.readNextLine();
			String token = fin.nextToken();
			// A first token other than 'MovieFinder' marks a v1 file with no header or formats
			// line, whose first line is already a movie.
			if (token.compareTo("MovieFinder") != 0)
			{
				v2 = false;
			}
			else
			{
				fin.nextToken();
				// The third space token is the build number that wrote the library.
				collectionBuildNum = Integer.parseInt(fin.nextToken());
				// Libraries written before build 10 get saveBuildNum set and the default blue skin
				// applied.
				if (collectionBuildNum < buildNum && collectionBuildNum < 10)
				{
					saveBuildNum = true;
					SubstanceLookAndFeel.setCurrentTheme(ColorChooser.MovieFinderBlueSkin());
				}
				// Skips the first '~~' field, 'MovieFinder release N '; the next field, when
				// present, is the image folder.
				fin.nextTokenCustom();
				if (fin.hasMoreCustomTokens())
					imageDir = fin.nextTokenCustom();
				File imDir = new File(imageDir);
				// A missing image folder is recreated without asking for new users, for the
				// example library, or when it has the default name; for a custom folder the user
				// may reset to the default or exit.
				if (!imDir.exists())
				{
					Object[] options = {" Reset to Default ", "Exit"};
					int choice = 0;
					if (!exampleLibrary && !newUser && imageDir.compareTo("cover images") != 0)
					{
						choice = MovieGUI.popUpOptions(mainSplash, "Cover Image Directory Not Found!",
								"The cover images directory '"+imageDir+"' cannot be found.\n\n MovieFinder cannot load without a valid image directory.\n\n\n Would you like to revert to the default cover image path?", options);
					}
					if (choice == 0)
					{
						imageDir = "cover images";
						imDir = new File(imageDir);
						imDir.mkdir();
					}
					else
						System.exit(0);
				}
				// The later header fields are optional so older files still load: the six
				// index-mode flags, then the associated files folder, then dynamicIndex.
				if (fin.hasMoreCustomTokens())
				{
					indexByAlphabet = getNextBoolean();
					indexByDate = getNextBoolean();
					indexCustom = getNextBoolean();
					indexNum = getNextBoolean();
					indexTrue = getNextBoolean();
					indexNone = getNextBoolean();
				}
				if (fin.hasMoreCustomTokens())
				{
					assocDir = fin.nextTokenCustom();
					defaultImagePath = "cover images";
				}
				if (fin.hasMoreCustomTokens())
				{
					dynamicIndex = getNextBoolean();
				}
				// Second line, the user's formats: the fields are counted first, then parsed again
				// from the saved line text, and 'Edit Formats...' is appended last. Example:
				// 'DVD~~VHS~~' gives {'DVD', 'VHS', 'Edit Formats...'}.
				String temp = fin.readNextLine();
				int count = 0;
				while (fin.hasMoreCustomTokens())
				{fin.nextTokenCustom(); count++;}
				formats = new String[count+1];
				fin.setupCustomStringParse(temp);
				for (int i = 0; i < count; i++)
				{formats[i] = fin.nextTokenCustom();}
				formats[count] = "Edit Formats...";
				// Moves on to the first movie line and reads its first space token.
				fin.readNextLine();
				token = fin.nextToken();
			}
			// Adds back the trailing separator that saveCollection removes when writing, which
			// setPicFilePaths needs when joining folder and file names.
			if (windows)
				imageDir += "\\";
			else
				imageDir += "/";
				
			if (windows)
				assocDir += "\\";
			else
				assocDir += "/";
			lastImportDir = assocDir;
			File dir = new File(imageDir);
			if (!dir.exists())
				dir.mkdir();
			flic = new movie();
			// Each movie line has the layout saveCollection writes: title~~ date <time> <year>
			// <mins> <stars> <watched> <format> <genre words> status [!]selected
			// ~~index~~cover~~location~~director~~five cast
			// fields~~rating~~country~~link~~plot~~filepath~~notes~~IMDb rating~~language~~. The
			// loop ends at the line whose first token is 'end'.
			while (token.compareTo("end") != 0)
			{
				try
				{
					hasGenre = false; duplicate = false; added = false;
					// Space tokens up to 'date' belong to the title; the title itself is the first
					// '~~' field, read just below.
					while (token.compareTo("date") != 0)
						token = fin.nextToken();
					// The entry time comes first; a production year of 1800 means unknown and is
					// left out of oldestProductionYear.
					flic = new movie(new Long(fin.nextToken()).longValue());
					flic.title = fin.nextTokenCustom();
					flic.tag = "";
					flic.yearProduced = Integer.parseInt(fin.nextToken());
					if (flic.yearProduced != 1800 && flic.yearProduced < oldestProductionYear)
						oldestProductionYear = flic.yearProduced;
					flic.mins = Integer.parseInt(fin.nextToken());
					try
					{
						token = fin.nextToken();
						flic.stars = Integer.parseInt(token);
						// v1 ratings are doubled to the current scale, so 3 becomes 6; a bad value
						// gives 0.
						if (!v2)
							flic.stars *= 2; //migrate old ratings to new system (no more halfStars)
					}
					catch (Exception goo) { flic.stars = 0; }
					// Times watched and format only exist in v2 lines; a bad value falls back to
					// 0.
					if (v2)
					{
						token = fin.nextToken(); try {flic.timesWatched = Integer.parseInt(token);}
						catch (Exception goo) {flic.timesWatched = 0;}
						try {token = fin.nextToken(); flic.format = Integer.parseInt(token);} 
						catch (Exception goo) {flic.format = 0;}
					}
					// A line is a duplicate when its title matches the previous line's ignoring
					// case and either the formats match or duplicatesOK is off.
					if (flic.title.compareToIgnoreCase(lastFlic.title) == 0 && (flic.format == lastFlic.format || !duplicatesOK))
						duplicate = true;
					lastFlic = flic;
					token = fin.nextToken();
					// Each known genre word sets its flag until the 'status' token; unknown words
					// are ignored, and hasGenre records whether any flag was set.
					while (token.compareTo("status") != 0)
					{
						if (token.compareTo("action") == 0) {flic.action = true; hasGenre = true;}
						if (token.compareTo("adventure") == 0) {flic.adventure = true; hasGenre = true;}
						if (token.compareTo("classic") == 0) {flic.classic = true; hasGenre = true;}
						if (token.compareTo("comedy") == 0) {flic.comedy = true; hasGenre = true;}
						if (token.compareTo("crime") == 0) {flic.crime = true; hasGenre = true;}
						if (token.compareTo("custom") == 0) {flic.custom = true; hasGenre = true;}
						if (token.compareTo("drama") == 0) {flic.drama = true; hasGenre = true;}
						if (token.compareTo("factual") == 0) {flic.factual = true; hasGenre = true;}
						if (token.compareTo("family") == 0) {flic.family = true; hasGenre = true;}
						if (token.compareTo("fantasy") == 0) {flic.fantasy = true; hasGenre = true;}
						if (token.compareTo("foreign") == 0) {flic.foreign = true; hasGenre = true;}
						if (token.compareTo("musical") == 0) {flic.musical = true; hasGenre = true;}
						if (token.compareTo("mystery") == 0) {flic.mystery = true; hasGenre = true;}
						if (token.compareTo("play") == 0) {flic.play = true; hasGenre = true;}
						if (token.compareTo("romance") == 0) {flic.romance = true; hasGenre = true;}
						if (token.compareTo("romanticComedy") == 0) {flic.romanticComedy = true; hasGenre = true;}
						if (token.compareTo("sports") == 0) {flic.sports = true; hasGenre = true;}
						if (token.compareTo("scienceFiction") == 0) {flic.scienceFiction = true; hasGenre = true;}
						if (token.compareTo("suspense") == 0) {flic.suspense = true; hasGenre = true;}
						if (token.compareTo("war") == 0) {flic.war = true; hasGenre = true;}
						if (token.compareTo("western") == 0) {flic.western = true; hasGenre = true;}
						token = fin.nextToken();
					}
					flic.initDate();
					token = fin.nextToken();
					// 'selected' selects the movie; '!selected' or anything else leaves it
					// unselected.
					if (token.compareTo("selected") == 0)
						flic.selected = true;
					else
						flic.selected = false;
					// Skips the '~~' field that holds the space-separated part of the line, to
					// reach the index field.
					fin.nextTokenCustom();
					if (v2)
					{
						token = fin.nextTokenCustom();
						// Dashes in a saved index become underscores.
						token = token.replaceAll("-", "_");
						if (token.compareTo("null") != 0)
							flic.index = token;
					}	
					flic.picFile = fin.nextTokenCustom();
					// Movies whose cover is 'none' or 'null' are listed for picfileCheck.
					if (flic.picFile.compareToIgnoreCase("none") == 0 || flic.picFile.compareToIgnoreCase("null") == 0)
						noPicfileV.add(flic);
					flic.setLocation(fin.nextTokenCustom());
					token = fin.nextTokenCustom();
					if (token.compareTo("null") != 0)
						flic.director = token;
					token = fin.nextTokenCustom();
					if (token.compareTo("null") != 0)
						flic.cast1 = token;
					token = fin.nextTokenCustom();
					if (token.compareTo("null") != 0)
						flic.cast2 = token;
					token = fin.nextTokenCustom();
					if (token.compareTo("null") != 0)
						flic.cast3 = token;
					token = fin.nextTokenCustom();
					if (token.compareTo("null") != 0)
						flic.cast4 = token;
					token = fin.nextTokenCustom();
					if (token.compareTo("null") != 0)
						flic.cast5 = token;
					// A missing rating becomes 'Unrated'.
					token = fin.nextTokenCustom();
					if (token.compareTo("null") != 0)
						flic.rating = token;
					else
						flic.rating = "Unrated";
					token = fin.nextTokenCustom();
					if (token.compareTo("null") != 0)
						flic.country = token;
					token = fin.nextTokenCustom();
					if (token.compareTo("null") != 0)
					{
						flic.movieLink = token;
						// Removes this trailing markup fragment from stored links.
						flic.movieLink = GenreLookup.removeSubstring(flic.movieLink, "\">More at IMDb Pro<");
					}
					token = fin.nextTokenCustom();
					if (token.compareTo("null") != 0)
					{
						flic.plotSummary = token;
					}
					if (v2)
					{
						token = fin.nextTokenCustom();
						if (token.compareTo("null") != 0)
							flic.filepath = token;
						token = fin.nextTokenCustom();
						if (token.compareTo("null") != 0)
							flic.notes = token;
					}
					// The IMDb rating and language fields exist only in newer lines; a line
					// without them marks the file as pre-v3, which finishLoadingProgram turns into
					// an update offer. An unreadable rating becomes -1, which movieIsMissingFields
					// counts as missing.
					if (fin.hasMoreCustomTokens())
					{
						try{flic.imdbRating = Double.parseDouble(fin.nextTokenCustom());}catch(Exception q){flic.imdbRating = -1;}
						token = fin.nextTokenCustom();
						if (token.compareTo("null") != 0)
							flic.language = token;
					}
					else
						v3 = false;
					// Tags build up in the order duplicate, no genres, no picture: the first one
					// sets the tag and later ones append after a comma.
					if (duplicate && !forSelections)
					{
						flic.tag = "Duplicate movie";
						added = true;
						duplicateV.addElement(flic);
					}
					if (!hasGenre) //none are checked
					{
						if (!added)
							flic.tag="No genres checked";
						else
							flic.tag+=", no genres checked";
						added = true;
					}
					// Only 'null' covers (not 'none') are blanked and tagged, and only with
					// tagPicFile on.
					if (flic.picFile.compareToIgnoreCase("null") == 0 && tagPicFile)
					{
						flic.picFile = "";
						if (!added)
							flic.tag="No picture file saved in inventory";
						else
							flic.tag+=", no picture file saved in inventory";
						added = true;
					}
					taggedMoviesPresent = false;
				}
				catch (Exception n)
				{
					String title = flic.title; //keeps the title of the partially loaded movie
					flic = new movie();
					flic.title = title;
					// Any parse error within one movie line keeps just the title and tags the
					// entry, so the rest of the file still loads.
					flic.tag = "Error loading movie. Please Auto-Update.";
					added = true;
					n.printStackTrace();
				}
				
				// Tracks the earliest year any loaded movie was entered.
				if (flic.year < oldestEntryYear)
					oldestEntryYear = flic.year;
				if (flic.selected)
					selectedV.addElement(flic);
				if (!forSelections)
					collection.addElement(flic);
				// Running out of lines ends the loop even without an 'end' line.
				try {fin.readNextLine();
					token = fin.nextToken(); 
				}
				catch (Exception p){break;}
			}
			// End line: 'end ~~<save date>~~<encoded password>~~<parental flag>~~<parental
			// level>~~<oldest entry year>~~<custom genre>~~<custom rating>~~<classic year>~~'; the
			// field skipped first is 'end '.
			if (!forSelections)
			{
				try
				{
					fin.nextTokenCustom();
					lastUpdate = fin.nextTokenCustom(); 
					// A stored 'null' shows as '[never!]'; a read failure shows today's date.
					if (lastUpdate.compareToIgnoreCase("null") == 0)
					{lastUpdate = "[never!]";}
				}
				catch (Exception q) {lastUpdate = today;}
			}
			// The password is only decoded below for a full load.
			String password = fin.nextTokenCustom();
			if (!forSelections)
			{				
				if (fin.hasMoreCustomTokens()) {parentalControlled = getNextBoolean();}
				if (fin.hasMoreCustomTokens()) {try{parentalSetting = Integer.parseInt(fin.nextTokenCustom());}catch(Exception e){}}
				// These fields are optional for older files. A saved year earlier than any movie's
				// lowers oldestEntryYear, and the custom rating replaces the last ratings entry.
				if (fin.hasMoreCustomTokens()) {
					int year = 2008;

					try {year = Integer.parseInt(fin.nextTokenCustom());} catch (Exception ex) {}
					if (year < oldestEntryYear)
						oldestEntryYear = year;
					
					customGenre = fin.nextTokenCustom();
					customRating = fin.nextTokenCustom();
					ratings[ratings.length-1] = customRating;
					classicYear = Integer.parseInt(fin.nextTokenCustom());
				}
				// The lines after the end line, up to 'endExclusion', are ignored associated file
				// paths, one whole line per path.
				boolean keepGoing = false; String line = "";
				if (fin.hasMoreLines() && fin.lineIsNotNull())
				{
					keepGoing = true;
					line = fin.readNextLine();
				}
				while (keepGoing && fin.lineIsNotNull() && fin.hasMoreCustomTokens())
				{
					if (fin.nextTokenCustom().compareToIgnoreCase("endExclusion") == 0)
						keepGoing = false;
					else
					{
						if (line != null && line.length() > 0)
							ignoredFilesV.add(line);
					}
					if (fin.hasMoreLines())
						line = fin.readNextLine();
					else
						keepGoing = false;
				}
				// New files are only scanned after ignoredFilesV has been loaded.
				loadNewMovies();
			}
			// A v1 library has its cover images moved into the image folder, except for new users
			// and the example library.
			if (!v2)
			{
				if (!newUser && !exampleLibrary) migrateImageDir(imageDir, true);
			}
			// Has to follow the migration, which at start-up works on cover names without a
			// folder; this prefixes imageDir to each cover except 'none'.
			setPicFilePaths();
			if (!forSelections)
			{
				try
				{
					// A result of 'error', or any exception while decoding, makes the user set a
					// new password, which is saved at once.
					userPassword = decodeRegistrationCode(password);
					if (userPassword.compareTo("error") == 0)
					{
						popUpAlert(mainSplash, "Invalid Password Error", "It appears someone has tampered with this library's password.\n\n"+
								" Please initialize a new password. You will need to save your library for the changes to take effect.");
						userPassword = OptionsTab.resetPassword(mainSplash, false);
						saveCollection();
					}
				}
				catch(Exception z)
				{
					popUpAlert(mainSplash, "Password Load Error", "It appears someone has tampered with this library's password.\n\n"+
							" Please initialize a new password. You will need to save your library for the changes to take effect.");
					userPassword = OptionsTab.resetPassword(mainSplash, false);
					saveCollection();
				}
			}
			fin.closeFile();
			if (!forSelections)
			{
				// The wide padding applies when no OS flag is set, or on a Mac-flagged system
				// without the Substance look.
				if (!windows && !linux && !otherOS && (!mac || !substanceLookAndFeel))
				{
					windowTitle = spaces(2)+" MovieFinder "+version+spaces(95)+"(Last Updated ";
				}
				else
				{
					windowTitle = " MovieFinder "+version+spaces(50)+"(Last Updated ";
				}
				windowTitle += lastUpdate+" -- "+collection.size()+" movie";
				if (collection.size() == 1) windowTitle += " in personal library)"; else windowTitle += "s in personal library)";			
			}
			String lastTitle = ""; movie m;
			// If any title is out of order ignoring case, the whole collection is sorted once and
			// the loop ends by pushing i past the end; sortEntry, searchTitle, updateSelected and
			// the duplicate handling all expect title order.
			for (int i = 0; i < collection.size(); i++)
			{
				m = collection.elementAt(i);
				if (m.title.compareToIgnoreCase(lastTitle) < 0) {i = collection.size()+5; collection = sortByTitle(collection, true);}
				else
					lastTitle = m.title;
			}
		}
		catch (Exception z)
		{	
			//alert user that this library is corrupt & save a backup copy of it
			popUpAlert(mainSplash, "Movie Library Load Error", "Sorry for the inconvenience, but your personal library data file was found to be corrupt."
					+"\n\n A backup of your corrupt file has been saved in the program folder as 'MovieFinder_Corrupt.dat'" +
					"\n Send an email with the error information below and the corrupt .dat file to \n support@filmshelf.example if you wish to restore your library."
					+ "\n\n In the meantime, partially recovered library data will be loaded." +
					"\n"+getStackTrace(z));
			// The raw file lines are copied to 'MovieFinder_Corrupt.dat' before anything is
			// overwritten; if that copy does not exist afterwards, the user may stop here.
			myFileWriter fout = new myFileWriter("MovieFinder_Corrupt.dat");
			fout.pad = fin.lines;
			fout.writeToFile(false);
			int q = JOptionPane.YES_OPTION;
			if (!(new File("MovieFinder_Corrupt.dat")).exists())
				q = popUpQuestion(mainSplash, "Libary Backup Failed", "MovieFinder failed to save a copy of the corrupt library.\n\n Continue anyway?");
			if (q != JOptionPane.YES_OPTION)
			{
				popUpAlert(mainSplash, "Contact MovieFinder Support", "Please send an email to support@filmshelf.example for help resolving this problem.\n\n MovieFinder will now close."); 
				EntryTab.showInBrowser("http://www.filmshelf.example", null);
				System.exit(0);
			}
			// Saves what was recovered over the corrupt file, then loads it again through this
			// same method.
			saveCollection();
			loadCollection(false);
		}
	} //end of loadCollection()

	/*****************************************************************************
	 * Saves the library to the default library file
	 * @return true if the save succeeded
	 *****************************************************************************/
	boolean saveCollection()
	{
		// Saves to the main library file.
		return saveCollection(initFile);
	}
	
	/*****************************************************************************
	 * Saves the library followed by the program settings
	 * @param filename
	 * @return true if the save succeeded
	 *****************************************************************************/
	boolean saveCollection(String filename)
	{
		try
		{
			// selectedV is rebuilt from the movies' selected flags while writing.
			selectedV.removeAllElements();
			myFileWriter fout = new myFileWriter(filename);
			int count = 0;
			// Header: build number, image folder, six index-mode flags, associated files folder
			// and dynamicIndex. Each folder name loses its last character, the separator
			// loadCollection adds back, so both names must end in a separator when this runs.
			fout.addNewLine("MovieFinder release "+buildNum+" ~~"+imageDir.substring(0, imageDir.length()-1)
					+"~~"+indexByAlphabet+"~~"+indexByDate+"~~"+indexCustom+"~~"+indexNum+"~~"
					+indexTrue+"~~"+indexNone+"~~"+assocDir.substring(0, assocDir.length()-1)+"~~"
					+dynamicIndex+"~~");
			String line = "";
			// Every format but the last, 'Edit Formats...', is written.
			for (; count < formats.length-1; count++)
				line += formats[count]+"~~";
			fout.addNewLine(line);
			line = "";
			count = 0;
			while (count < collection.size())
			{
				movie temp = collection.elementAt(count);
				line += temp.title+"~~ date "+temp.timeEntered+" "+temp.yearProduced+" "+temp.mins
						+" "+temp.stars+" "+temp.timesWatched+" "+temp.format+" ";
				if (temp.action) line += "action ";
				if (temp.adventure) line += "adventure ";
				if (temp.classic) line += "classic ";
				if (temp.comedy) line += "comedy ";
				if (temp.custom) line += "custom ";
				if (temp.crime) line += "crime ";
				if (temp.drama) line += "drama ";
				if (temp.factual) line += "factual ";
				if (temp.family) line += "family ";
				if (temp.fantasy) line += "fantasy ";
				if (temp.foreign) line += "foreign ";
				if (temp.musical) line += "musical ";
				if (temp.mystery) line += "mystery ";
				if (temp.play) line += "play ";
				if (temp.romance) line += "romance ";
				if (temp.romanticComedy) line += "romanticComedy ";
				if (temp.scienceFiction) line += "scienceFiction ";
				if (temp.sports) line += "sports ";
				if (temp.suspense) line += "suspense ";
				if (temp.war) line += "war ";
				if (temp.western) line += "western ";
				// With rememberSelections off, every movie is saved as unselected, while selectedV
				// still reflects the current selections.
				if (rememberSelections)
				{
					if (temp.selected)
						line += "status selected ";
					else
						line += "status !selected ";
				}
				else
					line += "status !selected ";
				if (temp.selected)
					selectedV.addElement(temp);
				// Empty values are written as 'null' so no '~~' field is left empty;
				// loadCollection reads 'null' as no value.
				if (temp.index.length() > 0)
					line += "~~"+temp.index+"~~";
				else
					line += "~~null~~";
				// Cover paths are saved without the image folder, and setPicFilePaths adds it back
				// on load.
				if (GenreLookup.removeSubstring(temp.picFile, imageDir).compareTo("") == 0)
					line += "null~~";
				else
					line += GenreLookup.removeSubstring(temp.picFile, imageDir)+"~~";
				// A location is only written for movies that are checked out.
				if (!temp.checkedOut)
					line += "null~~";
				else
					line += temp.location+"~~";
				if (temp.director.length() > 0) line += temp.director+"~~"; else line += "null~~";
				if (temp.cast1.length() > 0) line += temp.cast1+"~~"; else line += "null~~";
				if (temp.cast2.length() > 0) line += temp.cast2+"~~"; else line += "null~~";
				if (temp.cast3.length() > 0) line += temp.cast3+"~~"; else line += "null~~";
				if (temp.cast4.length() > 0) line += temp.cast4+"~~"; else line += "null~~";
				if (temp.cast5.length() > 0) line += temp.cast5+"~~"; else line += "null~~";
				if (temp.rating.length() > 0) line += temp.rating+"~~"; else line += "null~~";
				if (temp.country.length() > 0) line += temp.country+"~~"; else line += "null~~";
				if (temp.movieLink.length() > 0) line += temp.movieLink+"~~"; else line += "null~~";
				if (temp.plotSummary.length() > 0) line += temp.plotSummary+"~~"; else line += "null~~";
				if (temp.filepath.length() > 0) line += temp.filepath+"~~"; else line += "null~~";
				if (temp.notes.length() > 0) line += temp.notes+"~~"; else line += "null~~";
				line += temp.imdbRating+"~~";
				if (temp.language.length() > 0) line += temp.language+"~~"; else line += "null~~";
				fout.addNewLine(line);
				count++;
				line = "";
			}
			// The save date becomes the last update shown in the title bar.
			lastUpdate = today;
			// The password is stored encoded with encodeRegistration and decoded again by
			// loadCollection.
			fout.addNewLine("end ~~"+today+"~~"+encodeRegistration(userPassword)+"~~"+parentalControlled
					+"~~"+parentalSetting+"~~"+oldestEntryYear+"~~"+customGenre+"~~"+customRating+"~~"
					+classicYear+"~~");
			for (int i = 0; i < ignoredFilesV.size(); i++)
				fout.addNewLine(ignoredFilesV.elementAt(i));
			fout.addNewLine("endExclusion~~");
			// The settings follow the library in the same file, so loadSettingsFromLibrary can
			// rebuild them when the user settings file is missing.
			fout = addSettings(fout);
			fout.writeToFile(false);
			saved = true;
			newUser = false;
			setChangesMade(false);
			if (gui != null)
				updateTitleBar(false);
		}
		catch (FileNotFoundException e)
		{
			// The file could not be opened for writing; false is returned and the change state is
			// left as it was.
			popUpAlert(gui, "Failed to Save Collection", "MovieFinder failed to save your movie collection: \n\n "+e.getMessage()
					+"\n\n\n It seems the path is no longer valid (did you pull a USB stick out?). \n\n You cannot run this program from a CD or a .zip file.");
			return false;
		}
		catch (IOException f)
		{
			popUpAlert(gui, "Failed to Save Collection", "MovieFinder failed to save your movie collection (did you pull a USB stick out?): \n\n "
					+f.getMessage()+"\n\n\n You cannot run this program from a CD or a .zip file."+vistaWarn);
			return false;
		}
		setChangesMade(false);
		return true;
	}
	
	/*****************************************************************************
	 * Removes the movie with the given title from the selected movies
	 * @param title
	 *****************************************************************************/
	void delFromSelectedV(String title)
	{
		// If the title is not found, curr equals the size and the removal throws, which is
		// swallowed; only the first match is removed.
		int curr;
		for (curr = 0; curr < selectedV.size(); curr++)
		{
			movie temp = selectedV.elementAt(curr);
			if (temp.title.compareToIgnoreCase(title) == 0)
				break;
		}
		try {selectedV.removeElementAt(curr);}
		catch (IndexOutOfBoundsException e) {} // title not selected
	}
	
	/*****************************************************************************
	 * @param m
	 * @return true if any of the movie's data fields is empty
	 *****************************************************************************/
	boolean movieIsMissingFields(movie m)
	{
		// One empty field is enough: year 1800 or 0 minutes, a blank director, any of the five
		// cast fields, plot, rating, country or language, or an IMDb rating of -1.
		boolean missing = false;
		if (m.yearProduced == 1800 || m.mins == 0)
			missing = true;
		if (m.director.length() == 0 || m.director == null)
			missing = true;
		if (m.cast1.length() == 0 || m.cast1 == null)
			missing = true;
		if (m.cast2.length() == 0 || m.cast2 == null)
			missing = true;
		if (m.cast3.length() == 0 || m.cast3 == null)
			missing = true;
		if (m.cast4.length() == 0 || m.cast4 == null)
			missing = true;
		if (m.cast5.length() == 0 || m.cast5 == null)
			missing = true;
		if (m.plotSummary.length() == 0 || m.plotSummary == null)
			missing = true;
		if (m.rating.length() == 0 || m.rating == null)
			missing = true;
		if (m.country.length() == 0 || m.country == null)
			missing = true;
		if (m.language.length() == 0 || m.language == null)
			missing = true;
		if (m.imdbRating == -1)
			missing = true;
		return missing;
	}
	
	/**
	 * Updates the fields and then offers the cover images as well.
	 */
	void updateAllMovies(int startPt)
	{
		updateAllMovies(startPt, true);
	}
	
	/*****************************************************************************
	 * Updates the missing data fields (and optionally cover images) of the whole library in the background
	 * @param startPt index of the first movie to update
	 * @param updatePics also offer to update the cover images
	 *****************************************************************************/
	void updateAllMovies(int startPt, boolean updatePics)
	{
		// Copied to a final local so the worker can use it.
		final int start = startPt;
		currImageUpdate = start;
		// Cancel, or closing the question, ends here before any window or thread is created.
		int i = popUpQuestion(gui, "Auto-Save?", "Would you like your library to be automatically saved periodically throughout the update process?");
		if (i == JOptionPane.YES_OPTION)
			autoSaveUpdate = true;
		else if (i == JOptionPane.NO_OPTION)
			autoSaveUpdate = false;
		else
			return;
		// One progress step per movie, with progress starting at startPt so a resumed update shows
		// the right share.
		updateSplash = new SplashScreen("0% - Library Update ", collection.size(), inJAR, javaLookAndFeel, backgrounds);
		updateSplash.toFront = false;
		// Closing the window does not close it directly; cancelLibraryUpdate asks the user first.
		updateSplash.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		updateSplash.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				cancelLibraryUpdate(false);
			}
		});
		updateSplash.progress = start;
		// In the background: marks the library changed, fills the fields, reports, then goes on to
		// the cover images unless the user cancelled.
		updater = new SwingWorker()
		{
			public Object construct()
			{
				setChangesMade(true);
				updateAllIMDbFields(start);
				if (!updateSplash.cancelled)
				{
					showUpdateReport(false);
					if (updatePics)
						updateAllPics(start);
				}
				return null;
			}
		};
		// Returns at once; the update runs while the GUI stays usable.
		updater.start();
	}
	
	/*****************************************************************************
	 * Re-looks up all movies with the foreign genre in the background
	 *****************************************************************************/
	void updateForeignFields()
	{
		// The progress total starts at 0; updateForeignLoop adds one step per foreign movie once
		// they are counted.
		updateSplash = new SplashScreen("0% - Foreign Genres Update ", 0, inJAR, javaLookAndFeel, backgrounds);
		updateSplash.toFront = false;
		updateSplash.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		updateSplash.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				cancelLibraryUpdate(true);
			}
		});
		updateSplash.progress = 0;
		// For this update, amazonV serves as the queue of foreign movies.
		amazonV = new Vector<movie>();
		updater = new SwingWorker()
		{
			public Object construct()
			{
				updateForeignLoop();
				if (!updateSplash.cancelled)
					showUpdateReport(true);
				return null;
			}
		};
		updater.start();
	}
	
	void updateForeignLoop()
	{
		// Each foreign movie has its flag cleared and is queued for a new lookup.
		for (int i = 0; i < collection.size(); i++)
		{
			movie temp = collection.elementAt(i);
			if (temp.foreign)
			{
				temp.foreign = false;
				amazonV.add(temp);
			}
		}
		updateSplash.addTotal(amazonV.size());
		currImageUpdate = 0;
		failedV = new Vector<movie>();
		updateSplash.splashIMDb();
		for (int i = 0; i < amazonV.size(); i++)
		{
			// Cancellation is checked before each movie, not during a lookup.
			if (updateSplash.cancelled)
				return;
			movie temp = amazonV.elementAt(i);
			updateSplash.updateProgress("updating "+(i+1)+" of "+amazonV.size()+": '"+temp.title+"'");
			double perc = updateSplash.progressBar.getPercentComplete()*100;
			updateSplash.setTitle((int) Math.round(perc)+"% - Library Update");
			cout(currImageUpdate+temp.title);
			new GenreLookup(gui, temp);
			// Counts processed movies; cancelLibraryUpdate(true) takes one off this count.
			currImageUpdate++;
		}
	}
	
	void updateAllIMDbFields(int startPt)
	{
		// failedV and imdbUpdateV start fresh for this run; showUpdateReport reads both.
		currImageUpdate = startPt;
		failedV = new Vector<movie>();
		imdbUpdateV = new Vector<movie>();
		updateSplash.splashIMDb();
		for (int i = startPt; i < collection.size(); i++)
		{
			if (updateSplash.cancelled)
				return;
			movie temp = collection.elementAt(i);
			updateSplash.updateProgress("updating "+(i+1)+" of "+collection.size()+": '"+temp.title+"'");
			double perc = updateSplash.progressBar.getPercentComplete()*100;
			updateSplash.setTitle((int) Math.round(perc)+"% - Library Update");
			// Only movies with a missing field and a stored link longer than 20 characters are
			// looked up; the rest count as needing no update.
			if (movieIsMissingFields(temp) && temp.movieLink.length() > 20)
				new GenreLookup(gui, temp);
			currImageUpdate++;
			setChangesMade(true);
			// Saves after the last movie, and with auto-save on at every index divisible by 5 (0,
			// 5, 10, ...).
			if (i == collection.size()-1 || (i%5 == 0 && autoSaveUpdate))
				saveCollection();
		}
		// currImageUpdate goes back to startPt, so showUpdateReport counts collection.size() -
		// startPt attempts.
		currImageUpdate = startPt;
	}
	
	/*****************************************************************************
	 * Downloads new cover images for the whole library in the background
	 * @param theStart index of the first movie to update
	 *****************************************************************************/
	void updateAllPics(int theStart)
	{
		currImageUpdate = theStart;
		final int start = theStart;
		// The field update's splash is closed before asking about images.
		if (updateSplash.isVisible())
			updateSplash.close();
		int i = popUpQuestion(gui, "Update Library Images?", "Do you also want to update your cover images?");
		if (i != JOptionPane.YES_OPTION)
			return;
		updateSplash = new SplashScreen("0% - Cover Images Update", collection.size(), inJAR, javaLookAndFeel, backgrounds);
		updateSplash.toFront = false;
		updateSplash.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				cancelImagesUpdate();
			}
		});
		updateSplash.progress = start;
		imageFinder = new ImageFinder(gui, 0);
		imageFinder.updateAll = true;
		// The per-source lists start empty; showImageReport counts the downloads from them.
		amazonV = new Vector<movie>();
		failedV = new Vector<movie>();
		imdbV = new Vector<movie>();
		currImageUpdate = start;
		updater = new SwingWorker()
		{
			public Object construct()
			{
				// Stops when cancelled or at the end of the library. Each step downloads one
				// movie's cover; the library is saved whenever the count reaches a multiple of 5
				// with auto-save on, and at the end.
				while (!updateSplash.cancelled && currImageUpdate < collection.size())
				{
					updateSplash.closeBar2();
					movie temp = collection.elementAt(currImageUpdate);
					updateSplash.updateProgress("downloading "+(currImageUpdate+1)+" of "+collection.size()+": '"+temp.title+"'");
					double perc = updateSplash.progressBar.getPercentComplete()*100;
					updateSplash.setTitle((int) Math.round(perc)+"% - Cover Images Update");
					imageFinder.downloadCover(temp, false);
					currImageUpdate++;
					setChangesMade(true);
					if (currImageUpdate == collection.size() || (currImageUpdate%5 == 0 && autoSaveUpdate))
						saveCollection();
				}
				// Reset so showImageReport counts collection.size() - start attempts.
				currImageUpdate = start;
				if (!updateSplash.cancelled)
					showImageReport();
				return null;
			}
		};
		updater.start();
		setChangesMade(true);
	}
	
	void nextImageUpdate()
	{
		// Steps to the next movie outside the worker loop; when the update was cancelled it only
		// closes the splash.
		currImageUpdate++;
		if (updateSplash.cancelled)
			updateSplash.close();
		else if (currImageUpdate < collection.size())
		{
			movie temp = collection.elementAt(currImageUpdate);
			updateSplash.updateProgress("downloading "+(currImageUpdate+1)+" of "+collection.size()+": '"+temp.title+"'");
			double perc = updateSplash.progressBar.getPercentComplete()*100;
			updateSplash.setTitle((int) Math.round(perc)+"% - Cover Images Update");
			cout("\n downloading "+(currImageUpdate+1)+" of "+(collection.size()+1)+": '"+temp.title+"'");
			imageFinder.downloadCover(temp, false);
		}
	}
	
	void cancelImagesUpdate()
	{
		// Yes marks the splash cancelled, which the worker loop checks, interrupts the worker and
		// reports what was done so far.
		int q = popUpQuestion(updateSplash, "Cancel Library Update", "Are you sure you want to cancel the library update?");
		if (q == JOptionPane.YES_OPTION)
		{
			updateSplash.cancelled = true;
			updater.interrupt();
			updateSplash.close();
			showImageReport();
		}
	}
	
	void cancelLibraryUpdate(boolean foreign)
	{
		int q = popUpQuestion(updateSplash, "Cancel Library Update?", "Are you sure you want to cancel your library update?");
		if (q == JOptionPane.YES_OPTION)
		{
			updateSplash.cancelled = true;
			updater.interrupt();
			updateSplash.close();
			// A new splash object replaces the closed one, so the report's close calls have a
			// target.
			updateSplash = new SplashScreen();
			showUpdateReport(foreign);
			// For the foreign update, one is taken off the processed count.
			if (foreign)
				currImageUpdate--;
		}
	}
	
	/*****************************************************************************
	 * Reports the results of a library update
	 * @param foreign true if this was a foreign genres update
	 *****************************************************************************/
	void showUpdateReport(boolean foreign)
	{
		cout("looked at "+currImageUpdate);
		cout("foreign ?= "+foreign);
		// Attempts are collection.size() - currImageUpdate for a full update and the processed
		// count for a foreign one. Example: 40 movies from index 0, with 5 updated and 2 failed,
		// reports 40 attempts and 33 needing no update.
		int attempts = 0;
		if (!foreign)
			attempts = collection.size()-currImageUpdate;
		else
			attempts = currImageUpdate;
		cout("attempts: "+attempts);
		// Full success needs no failures and a processed count at or past the library size.
		if (failedV.size() <= 0 && currImageUpdate >= collection.size())
		{
			popUpAlert(updateSplash, "Library Update -- Complete", "Your library's movies have been updated and have no missing data fields (all lookup attempts were successful).");
			updateSplash.close();
		}
		else
		{
			updateSplash.close();
			String message = "Your library has been updated, but some movies failed to update all data fields.\n\n\n";
			int i = 0;
			if (!foreign)
			{
				message += "Total Attempts: "+attempts+" (of "+collection.size()+")\n";
				message += "No update necessary: "+(attempts-imdbUpdateV.size()-failedV.size())+"\n";
			}
			else
				message += "Total Attempts: "+attempts+" (of "+amazonV.size()+")\n";
			message += "Successfully Updated: "+imdbUpdateV.size()+"\n";
			message += "Failed to Update: "+failedV.size()+"\n";
			// For a foreign update, movies that were not queued count as needing no update.
			if (foreign)
				message += "No update necessary: "+(collection.size()-amazonV.size())+"\n";
			if (failedV.size() > 0)
			{
				message += "\n\n";
				message += "Movies that failed to update fully (limited IMDb info or manually cancelled): \n\n";
				for (i = 0; i < failedV.size(); i++)
				{
					movie temp = failedV.elementAt(i);
					message += temp.title+"\n";
				}
			}
			if (imdbUpdateV.size() > 0)
			{
				message += "\n\n";
				message += "Successfully updated from IMDb: \n\n";
				for (i = 0; i < imdbUpdateV.size(); i++)
				{
					movie temp = imdbUpdateV.elementAt(i);
					message += temp.title+"\n";
				}
			}
			updateSplash.close();
			new CustomDialog(gui, "Library Update -- Report", message, " OK ", "null", 350, 450, this).getButton();
			updateSplash.close();
		}
	}
	
	/*****************************************************************************
	 * @param f cover image filename
	 * @return true if the filename was recently used; otherwise it is remembered
	 *****************************************************************************/
	boolean recentPicfile(String f)
	{
		// Case-insensitive check against at most 25 recent names; a new name is remembered, and
		// the oldest is dropped once there are more than 25.
		boolean used = false;
		for (int i = 0; i < recentPicfilesV.size(); i++)
		{
			if (recentPicfilesV.elementAt(i).compareToIgnoreCase(f) == 0)
				used = true;
		}
		if (!used)
			recentPicfilesV.add(f);
		if (recentPicfilesV.size() > 25)
			recentPicfilesV.remove(0);
		return used;
	}
	
	/*****************************************************************************
	 * @param f cover image filename
	 * @return a filename that was not recently used, numbered like "name (#).ext"
	 *****************************************************************************/
	String nextPicfile(String f)
	{
		// Keeps renaming until a name has not been used recently; recentPicfile records each
		// candidate it sees, so the returned name is remembered too.
		String file = f;
		Random generator = new Random();
		while (recentPicfile(file))
		{
			// strip any earlier " (#)" numbering
			while (GenreLookup.containsSubstring(file, "(") && GenreLookup.containsSubstring(file, ")") && GenreLookup.containsSubstring(file, "."))
				file = file.substring(0, file.lastIndexOf("(")-1)+file.substring(file.lastIndexOf("."), file.length());
			// Inserts a random number from 0 to 998 before the extension, so 'Alien.jpg' may
			// become 'Alien (417).jpg'; the loop above first strips an earlier ' (n)', together
			// with its leading space, so numbers do not pile up. The name needs a '.' for these
			// substring calls.
			file = file.substring(0, file.lastIndexOf("."))+" ("+generator.nextInt(999)+")"+file.substring(file.lastIndexOf("."), file.length());
		}
		return file;
	}
	
	/*****************************************************************************
	 * Reports the results of a cover images update
	 *****************************************************************************/
	void showImageReport()
	{
		// Attempts are collection.size() minus the start index the worker restored; downloads not
		// in the other three lists are credited to the first source. Example: 40 attempts with 5,
		// 3 and 2 in the other lists gives 30.
		int attempts = collection.size()-currImageUpdate;
		if (failedV.size() <= 0 && amazonV.size() <= 0 && imdbV.size() <= 0 && currImageUpdate >= collection.size())
		{
			popUpAlert(updateSplash, "Cover Images Update -- Complete", "Your cover images have been updated (all lookup attempts were successful).\n\n Note that you can manually update individual images at any time by bringing up the Edit Movie window.");
			updateSplash.close();
		}
		else
		{
			updateSplash.close();
			String message = "Your cover images have been updated.\n\nNote that you can manually update individual images at any time by bringing up the Edit Movie window.\n\n\n";
			int i = 0;
			message += "Total Attempts: "+attempts+" (of "+collection.size()+")\n";
			message += "Downloaded from DVD Empire: "+(attempts-amazonV.size()-failedV.size()-imdbV.size())+"\n";
			message += "Downloaded from Amazon: "+amazonV.size()+"\n";
			message += "Downloaded from IMDb: "+imdbV.size()+"\n";
			message += "Failed to Update: "+failedV.size()+"\n";
			if (amazonV.size() > 0)
			{
				message += "\n\n\n";
				message += "Successfully downloaded from DVD Empire: \n\n";
				for (i = 0; i < amazonV.size(); i++)
				{
					movie temp = amazonV.elementAt(i);
					message += temp.title+"\n";
				}
			}
			if (imdbV.size() > 0)
			{
				message += "\n\n\n";
				message += "Successfully downloaded from IMDb: \n\n";
				for (i = 0; i < imdbV.size(); i++)
				{
					movie temp = imdbV.elementAt(i);
					message += temp.title+"\n";
				}
			}
			if (failedV.size() > 0)
			{
				message += "\n\n\n";
				message += "Movies that failed to download an image: \n\n";
				for (i = 0; i < failedV.size(); i++)
				{
					movie temp = failedV.elementAt(i);
					message += temp.title+"\n";
				}
			}
			updateSplash.close();
			new CustomDialog(gui, "Cover Images Update -- Report", message, " OK ", "null", 350, 450, this).getButton();
			updateSplash.close();
		}
		// This note is shown after either outcome.
		popUpAlert(gui, "Image Display", "Note that you may need to restart MovieFinder to view the new cover images properly.");
	}
	
	/**
	 * Result collectors for lookups and downloads; the list each one appends to must already have
	 * been created by the running update.
	 */
	void addFailed(movie failed) {failedV.addElement(failed);}
	void addAmazon(movie amazon) {amazonV.addElement(amazon);}
	void addIMDb(movie imdb) {imdbV.addElement(imdb);}
	void addIMDbUpdate(movie upd) {imdbUpdateV.addElement(upd);}
	
	/*****************************************************************************
	 * @return the IMDb query history as a settings line
	 *****************************************************************************/
	String getIMDbQueryLine()
	{
		// One '~~' field per record, each holding 12 space-separated integers, after the 'imdb
		// tracking' label.
		String line = "imdb tracking~~";
		for (int i = 0; i < imdbQueryHistory.size(); i++)
		{
			String entry = "";
			int[] status = (int[]) imdbQueryHistory.elementAt(i);
			for (int j = 0; j < 12; j++)
				entry += status[j]+" ";
			line += entry+"~~";
		}
		return line;
	}
	
	void initIMDbQueryHistory()
	{
		FileReader r = new FileReader();
		// Reads from fin's current line without moving on; records with only 10 numbers get 1 for
		// the 11th and 12th.
		if (fin.nextTokenCustom().compareToIgnoreCase("imdb tracking") == 0)
		{
			while (fin.hasMoreCustomTokens())
			{
				int[] status = new int[12];
				r.setupCustomStringParse(fin.nextTokenCustom());
				for (int i = 0; i < 10; i++)
					status[i] = Integer.parseInt(r.nextToken());
				if (r.hasMoreTokens())
					status[10] = Integer.parseInt(r.nextToken());
				else
					status[10] = 1;
				if (r.hasMoreTokens())
					status[11] = Integer.parseInt(r.nextToken());
				else
					status[11] = 1;
				imdbQueryHistory.add(status);
			}
		}
	}
	
	String getDvdEmpireLine()
	{
		// All values share one '~~' field, separated by spaces, and the closing '~~' is added only
		// when there are values.
		String line = "dvd empire~~";
		for (int i = 0; i < dvdEmpireHistory.size(); i++)
			line += dvdEmpireHistory.elementAt(i)+" ";
		if (dvdEmpireHistory.size() > 0)
			line += "~~";
		return line;
	}
	
	void initDvdEmpireHistory()
	{
		// Unlike the query history, this moves to the next line first, matching addSettings' one
		// line per history.
		fin.readNextLine();
		FileReader r = new FileReader();
		if (fin.nextTokenCustom().compareToIgnoreCase("dvd empire") == 0 && fin.hasMoreCustomTokens())
		{
			r.setupCustomStringParse(fin.nextTokenCustom());
			while (r.hasMoreTokens())
				dvdEmpireHistory.add(Integer.valueOf(Integer.parseInt(r.nextToken())));
		}
	}
	
	String getAmazonLine()
	{
		String line = "amazon~~";
		for (int i = 0; i < amazonHistory.size(); i++)
			line += amazonHistory.elementAt(i)+" ";
		if (amazonHistory.size() > 0)
			line += "~~";
		return line;
	}
	
	void initAmazonHistory()
	{
		// Same layout as the previous history line.
		fin.readNextLine();
		FileReader r = new FileReader();
		if (fin.nextTokenCustom().compareToIgnoreCase("amazon") == 0 && fin.hasMoreCustomTokens())
		{
			r.setupCustomStringParse(fin.nextTokenCustom());
			while (r.hasMoreTokens())
				amazonHistory.add(Integer.valueOf(Integer.parseInt(r.nextToken())));
		}
	}
	
	String getIMDbLine()
	{
		String line = "imdb~~";
		for (int i = 0; i < imdbImageHistory.size(); i++)
			line += imdbImageHistory.elementAt(i)+" ";
		if (imdbImageHistory.size() > 0)
			line += "~~";
		return line;
	}
	
	void initIMDbHistory()
	{
		fin.readNextLine();
		FileReader r = new FileReader();
		if (fin.nextTokenCustom().compareToIgnoreCase("imdb") == 0 && fin.hasMoreCustomTokens())
		{
			r.setupCustomStringParse(fin.nextTokenCustom());
			while (r.hasMoreTokens())
				imdbImageHistory.add(Integer.valueOf(Integer.parseInt(r.nextToken())));
		}
	}
	
	/*****************************************************************************
	 * Saves the first use date, user name and encoded execution count system-wide
	 * @param oldestUse
	 *****************************************************************************/
	void saveSystemRegistration(Date oldestUse)
	{
		try
		{
			myFileWriter fout = new myFileWriter(settingsPath);
			fout.addNewLine(oldestUse.getTime()+"~~"+userName+"~~");
			fout.addNewLine((4*(17*executions-52))+"~~");
			fout.writeToFile(false);
		}
		catch (IOException e)
		{
			cout("failed to save sysSettings file"+settingsPath);
			// The permission alert shows once, during new-user setup; regFailed suppresses
			// repeats.
			if (newUser && mainSplash != null && !regFailed)
			{
				popUpAlert(mainSplash, "Registration Alert", "The user account logged into this computer does not have the write permissions needed to register MovieFinder system-wide. \n\n Either the Administrator needs to enter the MovieFinder registration code or each individual user will need enter the registration code."+vistaWarn);
			}
			regFailed = true;
		}
	}
	
	void printRegistrationCode(String user)
	{
		cout(user);
		cout(encodeRegistration(user));
	}
	
	/*****************************************************************************
	 * Installs the Mac application menu handler; warns about Cmd-Q if that fails
	 *****************************************************************************/
	void bypassCmdQ()
	{
		// OSXAdapter needs the Mac application classes; when they are missing, the
		// NoClassDefFoundError leads to a warning to quit with the window's close button so
		// settings are saved.
		try
		{
			new OSXAdapter(this);
		}
		catch (NoClassDefFoundError e)
		{
			String trace = "\n";
			StackTraceElement[] stack = e.getStackTrace();
			for (int i = 0; i < stack.length; i++)
				trace += "\n"+stack[i];
			System.err.println("This version of Mac OS X does not support the Apple EAWT.  Application Menu handling has been disabled ("+e+")");
			popUpAlert(mainSplash, "Macintosh User Alert", "\t\tMacintosh User Alert:\n\n Please do not exit MovieFinder by pressing the Cmd-Q keys on your keyboard.\n\n This method will not allow MovieFinder to remember your settings. \n\n\n Please exit MovieFinder by clicking on the (x) in the top left corner of the window frame. \n\n Error information:"+trace);
		}
		catch (Exception e)
		{
			System.err.println("Exception while loading the OSXAdapter:");
			popUpAlert(mainSplash, "Macintosh User Alert", "\t\tMacintosh User Alert:\n\n Please do not exit MovieFinder by pressing the Cmd-Q keys on your keyboard.\n\n This method will not allow MovieFinder to remember your settings. \n\n\n Please exit MovieFinder by clicking on the (x) in the top left corner of the window frame. \n\n Error information:"+getStackTrace(e));
		}
	}
	
	/*****************************************************************************
	 * Encodes a string into a dash-separated code
	 * @param before
	 * @return the encoded string
	 *****************************************************************************/
	static String encodeRegistration(String before)
	{
		// Turns the text into ASCII index digits, swaps neighbouring characters, then adds dashes:
		// four groups when the code has at least 8 characters (length/4 of 2 or more), with the
		// last group taking the remainder, and otherwise two halves. Length 13 gives 3-3-3-4;
		// length 5 gives 2-3.
		String after = "";
		String code = descramblePassword(ASCII.stringToIndexes(before));
		int mod = code.length()/4;
		if (3*mod > 3)
		{
			after += code.substring(0, mod)+"-"+code.substring(mod, 2*mod)+"-"
					+code.substring(mod*2, mod*3)+"-"+code.substring(mod*3, code.length());
		}
		else
		{
			mod = code.length()/2;
			after += code.substring(0, mod)+"-"+code.substring(mod, code.length());
		}
		return after;
	}
	
	static String decodeRegistrationCode(String code)
	{
		// Undoes encodeRegistration: drops the dashes, swaps the neighbours back and turns the
		// digits back into text.
		return ASCII.indexesToString(descramblePassword(code.replaceAll("-", "")));
	}
	
	boolean isValidRegistration(String code)
	{
		// A code is valid when its decoded text has an ASCII sum equal to userNameSum.
		if (Validator.getASCIIsum(decodeRegistrationCode(code)) == userNameSum)
			return true;
		return false;
	}
	
	/*****************************************************************************
	 * Decodes the execution count, takes the larger system-wide count and counts this run
	 * @param sysExec the system-wide execution count
	 *****************************************************************************/
	void updateExecutionCount(int sysExec)
	{
		// the count is stored as 4*(17*n-52); anything else counts as expired
		if ((executionCode/4 + 52) % 17 != 0)
			executions = executionsAllowed+1;
		else
			executions = (int) ((executionCode/4 + 52)/17);
		// The larger of this user's count and the system-wide count is kept, this run is added,
		// and both files are rewritten. Example: a stored 132 gives 132/4 + 52 = 85 = 5×17, so 5
		// runs and then 6; a stored 100 gives 77, which does not divide by 17, so the trial counts
		// as used up.
		if (sysExec > executions)
			executions = sysExec;
		executions++;
		saveExecutions();
	}
	
	void saveExecutions()
	{
		saveSettings(windowLocation);
		saveSystemRegistration(firstExecution);
	}
	
	/*****************************************************************************
	 * Checks the registration, or shows the free trial / registration dialogs
	 * @return true if the program is registered
	 *****************************************************************************/
	boolean checkRegistration()
	{
		boolean bypassCGI = false;
		boolean expired = false;
		// sysDate starts as this user's first run, so compareOldestDate leaves things unchanged
		// when no system file is read.
		Date sysDate = new Date(firstExecution.getTime());
		Long sysExecLong = Long.getLong("1971240");
		int sysExec = 0;
		String sysUserName = "";
		int i = -1;
		// Settings rebuilt from a library file skip the system-wide check and go straight to the
		// trial dialog with its multi-computer wording.
		if (!loadedSettingsFromLibrary)
		{
			try
			{
				fin = new FileReader(settingsPath, online);
				if (fin.validFile)
				{
					fin.setCustomTokenSpacer("~~");
					fin.readNextLine();
					sysDate = new Date(new Long(fin.nextTokenCustom()).longValue());
					sysUserName = fin.nextTokenCustom();
					String sysRegCode = encodeRegistration(sysUserName);
					if (fin.hasMoreLines())
					{
						fin.readNextLine();
						sysExecLong = Long.parseLong(fin.nextTokenCustom());
						if ((sysExecLong.longValue()/4 + 52) % 17 != 0)
							sysExec = executionsAllowed+1;
						else
							sysExec = (int) ((sysExecLong/4 + 52)/17);
					}
					try
					{
						// Registered if the system user name's code is valid, if this user's own
						// code is valid, or if this user's name has the required ASCII sum; each
						// path merges the first-use dates and counts this run.
						if (isValidRegistration(sysRegCode))
						{
							userName = sysUserName;
							registrationCode = sysRegCode;
							compareOldestDate(sysDate);
							updateExecutionCount(sysExec);
							return true;
						}
						if (isValidRegistration(registrationCode))
						{
							compareOldestDate(sysDate);
							updateExecutionCount(sysExec);
							return true;
						}
					}
					catch (Exception q) {}
					if (Validator.getASCIIsum(userName) == userNameSum)
					{
						compareOldestDate(sysDate);
						updateExecutionCount(sysExec);
						return true;
					}
				}
				else
				{
					// Without a readable system file, only this user's own code is checked.
					if (isValidRegistration(registrationCode))
					{
						compareOldestDate(sysDate);
						updateExecutionCount(sysExec);
						return true;
					}
					cout("invalid user reg");
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
				System.err.println("Unable to check system registration.");
			}
			catch (Exception p)
			{
				p.printStackTrace();
				System.err.println("Unable to check system registration.");
			}
		}
		// Not registered: count this run, then compute the days left from the older first-use
		// date; 10.5 days since first use gives 30 - 10 = 20.
		updateExecutionCount(sysExec);
		long mils = compareOldestDate(sysDate);
		daysLeft = 30 - mils/86400000L;
		int executionsLeft = executionsAllowed - executions;
		cout("days left: "+daysLeft);
		cout("exectionsLeft: "+executionsLeft);
		// The trial is active while both days left and runs left are 0 or more.
		if (daysLeft >= 0 && executionsLeft >= 0)
		{
			if (loadedSettingsFromLibrary)
			{
				// The returned index maps to the options: 0 purchase, 1 enter a code, 2 the free
				// offer, 3 continue; closing the dialog gives -1, which falls through to return
				// false.
				Object[] options = {"Purchase Registration", " Enter Registration Code ", "Get it Free!", " Continue with Free Trial "};
				i = JOptionPane.showOptionDialog(mainSplash, "\n\n Your library and preferences have been loaded.\n\n Please note that registration codes may only be used three times.\n\n\n You have "
						+daysLeft+" days or "+executionsLeft+" uses remaining, whichever expires first.\n\n ",
						"Multi-Computer Initialization - 30 Day Free Trial", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
			}
			else
			{
				Object[] options = {"Purchase Registration", " Enter Registration Code ", "Get it Free!", " Continue with Free Trial "};
				i = JOptionPane.showOptionDialog(mainSplash, "\n\n You are using an unregistered version of MovieFinder. \n\n You have "+daysLeft
						+" days or "+executionsLeft
						+" uses remaining, whichever expires first. \n\n You will need to register in order to use the program beyond the Free Trial period. \n\n",
						"Free Trial Reminder", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
			}
		}
		else
		{
			Object[] options = {"Purchase Registration", " Enter Registration Code ", "Get it FREE!", " Quit "};
			i = JOptionPane.showOptionDialog(mainSplash, "\n\n The MovieFinder free trial has expired. \n\n You must register the program to continue using MovieFinder.\n\n",
					"Free Trial - Expired", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
			expired = true;
		}
		// After the purchase page an expired trial exits; otherwise i is 0, so the code prompt
		// below follows.
		if (i == 0)
		{
			EntryTab.showInBrowser(validationLink, null);
			if (expired)
				System.exit(0);
		}
		if (i <= 1 && i >= 0)
		{
			registrationCode = JOptionPane.showInputDialog(mainSplash, "\n\n Please enter your registration code. \n\n (Internet connection required.)\n\n",
					"MovieFinder Registration", JOptionPane.ERROR_MESSAGE);
			// Spaces are removed from every entered code except the master code.
			if (registrationCode != null && registrationCode.compareToIgnoreCase(masterRegistration) != 0)
				registrationCode = registrationCode.replaceAll(" ", "");
			// Cancelling leaves the user name 'cancelled', which then goes through the same ASCII
			// sum check.
			if (registrationCode == null)
				userName = "cancelled";
			else if (registrationCode.compareToIgnoreCase(masterRegistration) == 0)
			{
				cout("master registration entered");
				bypassCGI = true;
				userName = Validator.generateValidationString(420);
				registrationCode = Validator.encodeRegistration(userName);
			}
			else
				userName = Validator.decodeRegistrationCode(registrationCode);
			if (Validator.getASCIIsum(userName) == userNameSum)
			{
				int uses = 0;
				// The online count is skipped for the master code, leaving uses at 0; a server
				// result of 99 is over the limit.
				if (!bypassCGI)
					uses = validateRegistrationOnline(registrationCode.replaceAll("-", ""));
				// Up to three uses are accepted, and the message shows 3 minus the count, e.g. 2
				// uses leave 1.
				if (uses <= 3)
				{
					String remaining = "";
					if (3-uses == 1)
						remaining = "(You have 1 registation remaining.)";
					else
						remaining = "(You have "+(3-uses)+" registations remaining.)";
					JOptionPane.showMessageDialog(mainSplash, "\n\n You have successfully registered your copy of MovieFinder. \n\n Thank you for your support! "
							+remaining+"\n\n", "Registration Success!", JOptionPane.INFORMATION_MESSAGE);
					saveSettings(windowLocation);
					saveSystemRegistration(firstExecution);
					return true;
				}
				Object[] options = {" Purchase Registration ", " Exit "};
				i = JOptionPane.showOptionDialog(mainSplash, "\n\n The registration code you entered has exceeded the maximum allowable uses.\n You must purchase another registration code to continue using MovieFinder.\n\n If you believe this to be an error, send an email to support@filmshelf.example and explain your circumstances. \n\n",
						"Registration No Longer Valid", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0]);
				if (i == 0)
					EntryTab.showInBrowser(validationLink, null);
				System.exit(0);
			}
			else
			{
				// A failed code resets the user name and code to non-registered values.
				userName = "defaultUser";
				registrationCode = "101010101010";
				i = JOptionPane.showConfirmDialog(mainSplash, "\n\n Registration failed. \n\n Please check the registration code. \n\n\n Try again?\n\n",
						"Failed - Try Again?", JOptionPane.YES_NO_OPTION);
				if (i == 0)
				{
					// The recursive call runs updateExecutionCount again, so the count is lowered
					// first to avoid counting this run twice.
					executions--;
					saveExecutions(); //the retry counts this run again
					return checkRegistration();
				}
				if (expired)
					System.exit(0);
			}
		}
		// The free offer returns unregistered during the trial and exits after expiry.
		if (i == 2)
		{
			if (!expired)
			{
				EntryTab.showInBrowser("http://www.trialpay.com/productpage/?c=CAMPAIGN_ID_PLACEHOLDER&tid=TRIAL_TRACKING_ID_PLACEHOLDER", null);
				return false;
			}
			EntryTab.showInBrowser("http://www.trialpay.com/productpage/?c=CAMPAIGN_ID_PLACEHOLDER&tid=EXPIRED_TRACKING_ID_PLACEHOLDER", null);
			System.exit(0);
		}
		// Continue keeps the trial going; Quit after expiry exits.
		if (i == 3)
		{
			if (!expired)
				return false;
			System.exit(0);
		}
		return false;
	}
	
	/*****************************************************************************
	 * Registers the code with the server
	 * @param regCode
	 * @return the number of times the code has been used
	 *****************************************************************************/
	int validateRegistrationOnline(String regCode)
	{
		// Sends the code, the date and the OS name with spaces turned into dots as query
		// parameters; the date is the day, the three-letter month and the year run together, with
		// presentMonth counted from 1.
		String[] months = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
		try
		{
			URL url = new URL("http://www.filmshelf.example/cgi-bin/register.cgi?regCode="+regCode+"&regDate="
					+presentDay+months[presentMonth-1]+presentYear+"&OS="
					+System.getProperty("os.name").replaceAll(" ", "."));
			FileReader reader = new FileReader();
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestProperty("Accept", "image/gif, image/x-xbitmap, image/jpeg, image/pjpeg, application/x-shockwave-flash, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
			conn.setRequestProperty("Accept-Language", "en-us");
			conn.setRequestProperty("Accept-Encoding", "deflate");
			conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
			conn.connect();
			BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			int count = 0;
			String inputLine;
			while ((inputLine = in.readLine()) != null)
			{
				cout(inputLine);
				reader.lines.add(inputLine);
				count++;
			}
			in.close();
			conn.disconnect();
			try
			{
				// The first response line is the number of times the server has recorded the code.
				return Integer.parseInt(reader.readNextLine());
			}
			catch (Error r)
			{
				r.printStackTrace();
				popUpAlert(mainSplash, "Registration Error", "There was an unexpected error attempting to register your copy MovieFinder with our server.\n\n If the problem persists, contact support@filmshelf.example.\n\n\n MovieFinder will now close.");
				System.exit(0);
				return 99;
			}
		}
		catch (FileNotFoundException f)
		{
			// A missing page or no route to the host returns 99, above the 3 allowed uses, so
			// registration is refused without closing; an unknown host or any other I/O error
			// closes the program.
			f.printStackTrace();
			return 99;
		}
		catch (NoRouteToHostException n)
		{
			n.printStackTrace();
			return 99;
		}
		catch (UnknownHostException h)
		{
			h.printStackTrace();
			popUpAlert(mainSplash, "Connection Error", "Unable to connect and validate your registration on MovieFinder's server.\n\n Please check your internet connection and try again.\n\n\n MovieFinder will now close.");
			System.exit(0);
			return 99;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			popUpAlert(mainSplash, "Registration Error", "There was an unexpected error attempting to register your copy MovieFinder with our server.\n\n If the problem persists, contact support@filmshelf.example.\n\n\n MovieFinder will now close.");
			System.exit(0);
			return 99;
		}
	}
	
	/*****************************************************************************
	 * Reports a new user to the server
	 * @param datPresent whether a library file was already present
	 * @return false if the server could not be reached
	 *****************************************************************************/
	boolean emailNewUserLog(boolean datPresent)
	{
		// Sends the date, the OS name and whether a library existed; the response is only printed.
		// A missing page or no route still returns true, while an unknown host or another I/O
		// error returns false; the subclass catches must come before IOException to compile.
		String[] months = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
		try
		{
			URL url = new URL("http://www.filmshelf.example/cgi-bin/newUser.cgi?date="+presentDay
					+months[presentMonth-1]+presentYear+"&OS="
					+System.getProperty("os.name").replaceAll(" ", ".")+"&datPresent="+datPresent);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestProperty("Accept", "image/gif, image/x-xbitmap, image/jpeg, image/pjpeg, application/x-shockwave-flash, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
			conn.setRequestProperty("Accept-Language", "en-us");
			conn.setRequestProperty("Accept-Encoding", "deflate");
			conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
			conn.connect();
			BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String inputLine;
			while ((inputLine = in.readLine()) != null)
				cout(inputLine);
			in.close();
			conn.disconnect();
		}
		catch (FileNotFoundException f) {f.printStackTrace();}
		catch (NoRouteToHostException n) {n.printStackTrace();}
		catch (UnknownHostException h) {h.printStackTrace(); return false;}
		catch (IOException e) {e.printStackTrace(); return false;}
		return true;
	}
	
	/*****************************************************************************
	 * Reports a program run to the server
	 * @return false if the server could not be reached
	 *****************************************************************************/
	boolean emailProgramRun()
	{
		// Sends 'registered' or 'UNregistered' with the date and OS name, with the same return
		// rules as emailNewUserLog.
		String reg = "registered";
		if (!registered)
			reg = "UN"+reg;
		String[] months = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
		try
		{
			URL url = new URL("http://www.filmshelf.example/cgi-bin/programRun.cgi?date="+presentDay
					+months[presentMonth-1]+presentYear+"&OS="
					+System.getProperty("os.name").replaceAll(" ", ".")+"&registered="+reg);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestProperty("Accept", "image/gif, image/x-xbitmap, image/jpeg, image/pjpeg, application/x-shockwave-flash, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
			conn.setRequestProperty("Accept-Language", "en-us");
			conn.setRequestProperty("Accept-Encoding", "deflate");
			conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
			conn.connect();
			BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String inputLine;
			while ((inputLine = in.readLine()) != null)
				cout(inputLine);
			in.close();
			conn.disconnect();
		}
		catch (NoRouteToHostException n) {n.printStackTrace();}
		catch (FileNotFoundException f) {f.printStackTrace();}
		catch (UnknownHostException h) {h.printStackTrace(); return false;}
		catch (IOException e) {e.printStackTrace(); return false;}
		return true;
	}
	
	/*****************************************************************************
	 * Reports a program update to the server
	 * @param dialog
	 * @param fromVer
	 * @param toVer
	 * @return false if the server could not be reached
	 *****************************************************************************/
	boolean emailUpdateLog(JDialog dialog, String fromVer, String toVer)
	{
		String[] months = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
		try
		{
			// Sends the registration code without dashes and both version names with spaces turned
			// into underscores.
			URL url = new URL("http://www.filmshelf.example/cgi-bin/update.cgi?regKey="
					+registrationCode.replaceAll("-", "")+"&fromVer="+fromVer.replaceAll(" ", "_")+"&toVer="
					+toVer.replaceAll(" ", "_")+"&date="+presentDay+months[presentMonth-1]+presentYear
					+"&OS="+System.getProperty("os.name").replaceAll(" ", "."));
			cout(url.getPath());
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestProperty("Accept", "image/gif, image/x-xbitmap, image/jpeg, image/pjpeg, application/x-shockwave-flash, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
			conn.setRequestProperty("Accept-Language", "en-us");
			conn.setRequestProperty("Accept-Encoding", "deflate");
			conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
			conn.connect();
			BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String inputLine;
			while ((inputLine = in.readLine()) != null)
				cout(inputLine);
			in.close();
			conn.disconnect();
		}
		catch (FileNotFoundException f) {f.printStackTrace();}
		catch (NoRouteToHostException n) {n.printStackTrace();}
		catch (UnknownHostException h) {h.printStackTrace(); return false;}
		catch (IOException e) {e.printStackTrace(); return false;}
		return true;
	}
	
	/*****************************************************************************
	 * Keeps the older of the two first-use dates
	 * @param sysDate
	 * @return milliseconds since the first use
	 *****************************************************************************/
	long compareOldestDate(Date sysDate)
	{
		long mils;
		// The earlier date becomes firstExecution, and the return value is the milliseconds from
		// it to now.
		if (sysDate.getTime() < firstExecution.getTime())
		{
			firstExecution = sysDate;
			mils = new Date().getTime()-sysDate.getTime();
		}
		else
			mils = new Date().getTime()-firstExecution.getTime();
		return mils;
	}
	
	/*****************************************************************************
	 * Loads the program settings stored after the library data in the library file
	 *****************************************************************************/
	void loadSettingsFromLibrary()
	{
		try
		{
			fin = new FileReader(initFile, online);
			fin.setCustomTokenSpacer("~~");
			// Reads the whole library file, then drops everything up to and including the
			// 'endExclusion' line, so the settings lines that saveCollection appended come first.
			fin.currentLine = 0;
			// the settings follow the "endExclusion" line
			int end = 0;
			// Counts the non-empty lines before 'endExclusion' and jumps past the loop's end once
			// it is found.
			for (int i = 0; i < fin.lines.size(); i++)
			{
				fin.readNextLine();
				if (fin.lineIsNotNull())
				{
					if (fin.nextTokenCustom().compareToIgnoreCase("endExclusion") == 0)
						i = fin.lines.size()*3;
					else
						end++;
				}
			}
			// Removes the counted lines plus the 'endExclusion' line itself.
			for (int i = 0; i <= end; i++)
				fin.lines.remove(0);
			if (fin.lines.size() > 0)
			{
				// The last line is dropped, then loadSettings reads from the first settings line
				// with loadedSettingsFromLibrary set, so the user name and run count are not taken
				// from the library.
				fin.lines.remove(fin.lines.size()-1);
				fin.currentLine = 0;
				loadedSettingsFromLibrary = true;
				loadSettings(false, "");
			}
			else
			{
				cout("nothing left");
				// Nothing follows the exclusions, so fresh settings are made as an override.
				newSettings(true);
			}
			// Reported as a new user who already had a library.
			emailNewUserLog(true);
		}
		catch (Exception e)
		{
			popUpAlert(splash, "Error", "MovieFinder failed to load your library settings:\n\n"+getStackTrace(e));
		}
	}
	
	void loadSettings(boolean SkipCheck) throws IOException
	{
		// Opens the user settings file into fin, which the two-argument form reads from.
		fin = new FileReader(userSettingsFile, online);
		loadSettings(SkipCheck, "");
	}
	
	/*****************************************************************************
	 * Loads the program settings from fin
	 * @param SkipCheck skip the splash screen & registration check
	 * @param notUsed
	 *****************************************************************************/
	void loadSettings(boolean SkipCheck, String notUsed)
	{
		// The two-argument form reads whatever fin already holds, from the user settings file or
		// from a library file's tail.
		v2 = true;
		skipCheck = SkipCheck;
		if (!skipCheck)
			cout("loading program settings");
		// A screen below 1024x768 stops the program before anything is built.
		Dimension resolution = Toolkit.getDefaultToolkit().getScreenSize();
		if (resolution.getHeight() < 768 || resolution.getWidth() < 1024)
		{
			popUpAlert(null, "Minimum Resolution Not Met", "Your computer's resolution must be 1024x768 or higher. \n\n MovieFinder will not be able to load it's display. \n\n Click OK to close.");
			System.exit(0);
		}
		fin.setCustomTokenSpacer("~~");
		// The settings build number, used below to decide on an online check; it stays buildNum
		// when it cannot be read.
		int version = buildNum;
		try
		{
			cout(fin.readNextLine());
			// A first line containing '~~' marks old-format settings, which have no build header
			// or theme lines, so the theme block is skipped for them.
			if (GenreLookup.containsSubstring(fin.line, "~~"))
				v2 = false;
			else
			{
				fin.nextToken();
				fin.nextToken();
				try {version = Integer.parseInt(fin.nextToken());}
				catch (Exception q) {cout("couldnt determine settings version #");}
				// Second line: look-and-feel choice and theme settings, in addSettings' order.
				fin.readNextLine();
				substanceLookAndFeel = getNextBoolean();
				substanceTheme = Integer.parseInt(fin.nextTokenCustom());
				substanceThemeInverted = getNextBoolean();
				substanceWatermark = Integer.parseInt(fin.nextTokenCustom());
				substanceFocus = Integer.parseInt(fin.nextTokenCustom());
				substancePainter = Integer.parseInt(fin.nextTokenCustom());
				themeKind = Integer.parseInt(fin.nextTokenCustom());
				substanceBleed = getNextBoolean();
				complexTheme = getNextBoolean();
				activeMixed = getNextBoolean();
				defaultMixed = getNextBoolean();
				activePaneMixed = getNextBoolean();
				watermarkMixed = getNextBoolean();
				activeLeft = Integer.parseInt(fin.nextTokenCustom());
				activeRight = Integer.parseInt(fin.nextTokenCustom());
				defaultLeft = Integer.parseInt(fin.nextTokenCustom());
				defaultRight = Integer.parseInt(fin.nextTokenCustom());
				activePaneLeft = Integer.parseInt(fin.nextTokenCustom());
				activePaneRight = Integer.parseInt(fin.nextTokenCustom());
				watermarkLeft = Integer.parseInt(fin.nextTokenCustom());
				watermarkRight = Integer.parseInt(fin.nextTokenCustom());
				boolean determineSingularity = false;
				// Fields added over time are read only while present; when the single-colour flags
				// are absent, they are derived below from the mixed and blended flags.
				if (fin.hasMoreCustomTokens())
				{
					activeSingle = getNextBoolean();
					defaultSingle = getNextBoolean();
					activePaneSingle = getNextBoolean();
					watermarkSingle = getNextBoolean();
					classicShaper = getNextBoolean();
					if (fin.hasMoreCustomTokens()) substanceHeader = Integer.parseInt(fin.nextTokenCustom());
					if (fin.hasMoreCustomTokens()) skinTheme = getNextBoolean();
					if (fin.hasMoreCustomTokens()) substanceSkin = Integer.parseInt(fin.nextTokenCustom());
					if (fin.hasMoreCustomTokens()) normalTabs = getNextBoolean();
					if (fin.hasMoreCustomTokens()) streamlinedScrollers = getNextBoolean();
					if (fin.hasMoreCustomTokens()) updateTitleBar = getNextBoolean();
					if (fin.hasMoreCustomTokens()) playSound = getNextBoolean();
					if (fin.hasMoreCustomTokens()) boldTitle = getNextBoolean();
				}
				else
					determineSingularity = true;
				fin.readNextLine();
				activeSaturation = Integer.parseInt(fin.nextTokenCustom());
				defaultSaturation = Integer.parseInt(fin.nextTokenCustom());
				activePaneSaturation = Integer.parseInt(fin.nextTokenCustom());
				watermarkSaturation = Integer.parseInt(fin.nextTokenCustom());
				activeMixes = Integer.parseInt(fin.nextTokenCustom());
				defaultMixes = Integer.parseInt(fin.nextTokenCustom());
				activePaneMixes = Integer.parseInt(fin.nextTokenCustom());
				watermarkMixes = Integer.parseInt(fin.nextTokenCustom());
				// Mix counts above 3 are capped at 3.
				if (activeMixes > 3) activeMixes = 3;
				if (defaultMixes > 3) defaultMixes = 3;
				if (activePaneMixes > 3) activePaneMixes = 3;
				if (watermarkMixes > 3) watermarkMixes = 3;
				activeBlended = getNextBoolean();
				defaultBlended = getNextBoolean();
				activePaneBlended = getNextBoolean();
				watermarkBlended = getNextBoolean();
				// A part is single-coloured only when it is neither mixed nor blended; mixed false
				// and blended true gives false.
				if (determineSingularity)
				{
					activeSingle = !activeMixed && !activeBlended;
					defaultSingle = !defaultMixed && !defaultBlended;
					activePaneSingle = !activePaneMixed && !activePaneBlended;
					watermarkSingle = !watermarkMixed && !watermarkBlended;
				}
				activeBlendPercent = Integer.parseInt(fin.nextTokenCustom());
				defaultBlendPercent = Integer.parseInt(fin.nextTokenCustom());
				activePaneBlendPercent = Integer.parseInt(fin.nextTokenCustom());
				watermarkBlendPercent = Integer.parseInt(fin.nextTokenCustom());
				watermarkOrientation = Integer.parseInt(fin.nextTokenCustom());
				substanceImageWatermarkPath = fin.nextTokenCustom();
				// Optional trailing options; an unreadable defaultFormat becomes -1, meaning none.
				if (fin.hasMoreCustomTokens())
				{
					duplicatesOK = getNextBoolean();
					uncheckRomanticComedy = getNextBoolean();
					showSuccess = getNextBoolean();
					try {defaultFormat = Integer.parseInt(fin.nextTokenCustom());}
					catch (Exception e) {defaultFormat = -1;}
				}
				if (fin.hasMoreCustomTokens())
				{
					useToolTips = getNextBoolean();
					askDelFilepath = getNextBoolean();
				}
				if (fin.hasMoreCustomTokens()) resizeDetails = getNextBoolean();
				if (fin.hasMoreCustomTokens()) autoSearch = getNextBoolean();
				if (fin.hasMoreCustomTokens()) checkForDuplicates = getNextBoolean();
				if (fin.hasMoreCustomTokens()) rearrangeTitles = getNextBoolean();
				fin.readNextLine();
			}
			// Line with the first use, user name and run count. When loaded from a library the
			// first two are skipped, the first-use time becomes now and the name stays the
			// default.
			if (!loadedSettingsFromLibrary)
			{
				// -208 decodes to 0 runs in case no count is read below.
				executionCode = -208;
				firstExecution = new Date(new Long(fin.nextTokenCustom()).longValue());
				userName = fin.nextTokenCustom();
				registrationCode = encodeRegistration(userName);
			}
			else
			{
				executionCode = -208;
				firstExecution = new Date();
				fin.nextTokenCustom();
				fin.nextTokenCustom();
			}
			// Settings from builds before 16 get the code checked online once, unless the home
			// path contains either listed name. More than 3 uses blocks the program in
			// finishLoadingProgram; otherwise the settings are re-saved, and the new build number
			// they carry ends this check.
			if (System.getProperty("user.home").indexOf("Sample Developer") <= 0
					&& System.getProperty("user.home").indexOf("SampleTester") <= 0 && version < 16)
			{
				if (validateRegistrationOnline(registrationCode.replaceAll("-", "")) > 3)
					regCodeWhore = true;
				else
					resaveSettings = true;
			}
			// The oldest entry year, custom genre, custom rating and classic year are read here
			// only to move past them; those values come from the library's end line.
			int year = Integer.parseInt(fin.nextTokenCustom());
			if (year < oldestEntryYear) {}
			fin.nextTokenCustom();
			fin.nextTokenCustom();
			Integer.parseInt(fin.nextTokenCustom());
			// v2 settings also carry the last format used, the index flags and the remembered
			// folders.
			if (v2)
			{
				lastFormatUsed = Integer.parseInt(fin.nextTokenCustom());
				indexByAlphabet = getNextBoolean();
				indexByDate = getNextBoolean();
				indexCustom = getNextBoolean();
				indexNum = getNextBoolean();
				indexTrue = getNextBoolean();
				indexNone = getNextBoolean();
				lastAssociatedPath = fin.nextTokenCustom();
				lastImagePath = fin.nextTokenCustom();
				lastBackgroundPath = fin.nextTokenCustom();
				defaultImagePath = fin.nextTokenCustom();
				defaultAssociatedPath = fin.nextTokenCustom();
			}
			// The saved run count is only used from a real user settings file.
			if (!loadedSettingsFromLibrary)
				executionCode = Long.parseLong(fin.nextTokenCustom());
			else
				fin.nextTokenCustom();
			// v1 settings carry the theme index here, with themes 15 and 17 swapped, and use
			// spaces as the separator from here on.
			if (!v2)
			{
				substanceTheme = Integer.parseInt(fin.nextTokenCustom());
				if (substanceTheme == 15)
					substanceTheme = 17;
				else if (substanceTheme == 17)
					substanceTheme = 15;
				fin.setCustomTokenSpacer(" ");
			}
			// Last settings line: the setup flag is read and discarded since a settings file
			// exists, then javaLookAndFeel; finishLoadingSettings reads the rest of this same
			// line.
			fin.readNextLine();
			initialSetupComplete = true;
			getNextBoolean();
			javaLookAndFeel = getNextBoolean();
			if (!v2)
				substanceLookAndFeel = getNextBoolean();
			// initUI runs once both look-and-feel flags are known.
			initUI();
			if (!skipCheck)
			{
				try {mainSplash = new SplashScreen("Loading MovieFinder", loadStages, inJAR, javaLookAndFeel, true);}
				catch (Exception n)
				{
					inJAR = !inJAR;
					mainSplash = new SplashScreen("Loading MovieFinder", loadStages, inJAR, true, true);
				}
				setFramePainted();
				mainSplash.updateProgress("initializing settings, checking registration");
			}
			// The rest runs on a SwingWorker thread, so this method returns before registration
			// and library loading are done.
			new SwingWorker()
			{
				public Object construct()
				{
					finishLoadingSettings();
					return null;
				}
			}.start();
		}
		catch (Exception e)
		{
			// Any parse failure brings back the defaults and runs new-user setup as an override;
			// skipCheck is set afterwards.
			e.printStackTrace();
			popUpAlert(mainSplash, "Settings Load Error", "MovieFinder failed to load part of your settings.\n\n"+
					" Your settings will now be re-initialized. You should check the Options tab and make any changes that were lost.\n"+getStackTrace(e));
			if (mainSplash != null)
				mainSplash.close();
			if (gui != null)
				gui.dispose();
			initMovieList();
			newSettings(true);
			skipCheck = true;
		}
	}

	/*****************************************************************************
	 * @return false if the next custom token is "false", otherwise true
	 *****************************************************************************/
	boolean getNextBoolean()
	{
		// Anything other than the exact text 'false' reads as true, including 'null'.
		String token = fin.nextTokenCustom();
		if (token.compareTo("false") == 0)
			return false;
		return true;
	}
	
	/*****************************************************************************
	 * Adds the image directory to every cover image filename
	 *****************************************************************************/
	void setPicFilePaths()
	{
		for (int i = 0; i < collection.size(); i++)
		{
			// Covers named 'none' keep that name and every other name gets imageDir prefixed, so
			// this must only run on names without the folder, as loadCollection leaves them.
			if (collection.elementAt(i).picFile.compareTo("none") != 0)
				collection.elementAt(i).picFile = imageDir+collection.elementAt(i).picFile;
		}
	}
	
	/*****************************************************************************
	 * Moves the library's cover images into a new directory
	 * @param newDir
	 * @param startup
	 *****************************************************************************/
	void migrateImageDir(String newDir, boolean startup)
	{
		// Moves each movie's cover into newDir, rewrites picFile, switches imageDir to newDir and
		// saves the library and settings; files that could not be moved are listed in a report.
		cout("migrating to: "+newDir);
		String results = "";
		File dir = new File(newDir);
		if (!dir.exists())
			dir.mkdir();
		// At start-up, progress goes to the main splash; otherwise a SplashDialog is shown over
		// the GUI.
		if (startup)
		{
			mainSplash.taskOutput.setText("migrating library to"+version);
			mainSplash.toggleBarControl(collection.size()+1);
		}
		else
		{
			splash.dispose();
			splash = new SplashDialog(gui, "Cover Image Migration", collection.size(), backgrounds, inJAR); 
			splash.splashMF();
		}
		File oldImages = new File(imageDir);
		//loop through movies, moving each cover image to the new directory
		File target, picfile;
		movie temp;
		boolean success = false;
		int count = 0;
		for (int i = 0; i < collection.size(); i++)
		{
			success = true;
			boolean rename = true;
			temp = collection.elementAt(i);
			picfile = new File(temp.picFile);
			if (startup)
				mainSplash.updateProgress("moving '"+picfile.getName()+"'");
			else
				splash.updateProgress("moving '"+picfile.getName()+"'");
			if (picfile.exists())
			{
				target = new File(dir, picfile.getName());
				// After start-up, covers whose path does not contain the old image folder are not
				// moved.
				if (!startup)
				{
					if (!GenreLookup.containsSubstring(temp.picFile, imageDir))
					{
						rename = false;
					}
					else
						cout("didnt have imageDIr for: "+temp.title);
				}
				//change picFile path and rename
				if (rename)
				{
					// renameTo returns false on failure; a SecurityException alerts the user and
					// also ends the loop by pushing i to the end.
					try {success = picfile.renameTo(target);}
					catch (SecurityException s){
						if (startup)
							popUpAlert(mainSplash, "Image Move Failed", "The file '"+picfile.getName()+"' could not be moved to the directory:\n\n "+dir.getAbsolutePath()+"\n\n\n You do not have the proper file permissions.");
						else
							popUpAlert(splash, "Image Move Failed", "The file '"+picfile.getName()+"' could not be moved to the directory:\n\n "+dir.getAbsolutePath()+"\n\n\n You do not have the proper file permissions.");
						i = collection.size();
					}
				}
			}
			else
			{
				// A missing file counts as a failure unless the cover is 'none'.
				if (picfile.getName().compareToIgnoreCase("none") != 0)
					success = false;
			}
			temp.picFile = GenreLookup.removeSubstring(temp.picFile, imageDir);
			if (!startup) //at start-up loadCollection's setPicFilePaths adds the folder
				temp.picFile = newDir+temp.picFile;
			if (!success)
			{
				results += "    "+picfile.getName()+"\n";
				count++;
			}
			// After the last movie the old folder is deleted, which File.delete only does when the
			// folder is empty.
			if (!startup && i == collection.size() -1)
			{
				oldImages.delete();
			}
		}
		//save
		try
		{
			if (startup)
				mainSplash.updateProgress("saving changes");
			else
				splash.updateProgress("saving changes");
			// imageDir switches to newDir before saving, so the saved cover names are relative to
			// it.
			imageDir = newDir;
			saveCollection();
			saveSettings(windowLocation);
		}
		catch (Exception exc)
		{
			if (startup)
				popUpAlert(mainSplash, "Save Failed", "Failed to save your updated library.");
			else
				popUpAlert(splash, "Save Failed", "Failed to save your updated library.");
		}
		//report all files that weren't properly moved
		if (results.length() > 0)
		{
			results = "MovieFinder"+version+" attempted to move your library's cover images to '"+dir.getAbsolutePath()+".'\n\nThe move failed for "+count+" files. It is likely that these files no longer exist, or they are possibly in use. It is advised that you move or delete these files manually.\n\n\n"+results;
			if (startup)
			{
				new CustomDialog(mainSplash, "Cover Images Migration -- Report", results, " OK ", "null", 400, 400, this).getButton();
			}
			else
			{
				new CustomDialog(splash, "Cover Images Migration -- Report", results, " OK ", "null", 400, 400, this).getButton();
			}
		}
		if (startup)
			mainSplash.closeBar2();
		else
			splash.dispose();
	} // end of migrateImageDir
	
	/*****************************************************************************
	 * Reads the remaining settings, then checks registration and loads the program
	 *****************************************************************************/
	void finishLoadingSettings()
	{
		try 
		{
			// Decorations must be set before any frame is built.
			if (substanceLookAndFeel)
			{
				JFrame.setDefaultLookAndFeelDecorated(true);
				JDialog.setDefaultLookAndFeelDecorated(true);
			}
			// Continues the last settings line where loadSettings stopped, in addSettings' order.
			saveDialog = getNextBoolean();
			newMoviesAlert = getNextBoolean();
			taggedMoviesAlert = getNextBoolean();
			verifySubmit = getNextBoolean();
			askForPassword = getNextBoolean();
			rememberSelections = getNextBoolean();
			autoCapNames = getNextBoolean();
			overrideYear = getNextBoolean();
			deletePicFile = getNextBoolean();
			deletePicFile = true;
			tutorialMode = getNextBoolean();
			tagPicFile = getNextBoolean();
			overrideTitle = getNextBoolean();
			overrideGenres = getNextBoolean();
			overrideFields = getNextBoolean();
			IMDbAccess = getNextBoolean();
			sarcasticVersion = getNextBoolean();
			allNewCustomGenre = getNextBoolean();
			autoSave = getNextBoolean();
			downloadPosters = getNextBoolean();
			autoUpdate = getNextBoolean();

			Dimension resolution = Toolkit.getDefaultToolkit().getScreenSize();
			// The saved window position is written as doubles by addSettings and cut to ints here.
			int x = (int) Double.valueOf(fin.nextTokenCustom()).doubleValue();
			int y = (int) Double.valueOf(fin.nextTokenCustom()).doubleValue();
			
			// Screens exactly 1024 wide put x at 0; exactly 768 tall put y at 0, or not above
			// Y_MIN on Mac-flagged systems. Negative values become 0, and Mac-flagged systems keep
			// y at least Y_MIN, so a saved (-5, 10) there gives (0, 22).
			if (resolution.getWidth() == 1024)
				x = 0;
			if (resolution.getHeight() == 768)
				if (!mac)
					y = 0;
				else if (y < Y_MIN)
					y = Y_MIN;
			
			if (x <= 0)
				x = 0;
			if (y <= 0)
				y = 0;
			if (mac && y <= Y_MIN)
				y = Y_MIN;
			windowLocation = new Point(x, y);
			programPath = "";
			if (fin.hasMoreCustomTokens())
				programPath = fin.nextTokenCustom();
			// The history lines are only present in files that have them.
			fin.readNextLine();
			if (fin.lineIsNotNull())
			{
				initIMDbQueryHistory();
				initDvdEmpireHistory();
				initAmazonHistory();
				initIMDbHistory();
			}
			fin.closeFile();
			// With skipCheck, setup counts as complete and the registration dialogs are skipped,
			// leaving registered as it was.
			if (skipCheck)
				initialSetupComplete = true;
			if (!initialSetupComplete)
				setupConflict();
			else if (checkRegistration)
			{
				if (!skipCheck)
					registered = checkRegistration();
				finishLoadingProgram();
			}
			else
			{
				registered = true;
				finishLoadingProgram();
			}
		} catch (Exception e){
			e.printStackTrace();
			popUpAlert(mainSplash, "Settings Load Error", "MovieFinder failed to load part of your settings.\n\n"+
					" Your settings will now be re-initialized. You should check the Options tab and make any changes that were lost.\n"+getStackTrace(e));
			if (mainSplash != null)
				mainSplash.close();
			if (gui != null)
				gui.dispose();
			initMovieList();
			newSettings(true);
			skipCheck = true;
		}
	}
	
	/*****************************************************************************
	 * Deletes the user settings file
	 *****************************************************************************/
	void delSettings()
	{
		// Deletes the user settings file and alerts when the deletion fails.
		File f = new File(userSettingsFile);
		if (!f.delete())
		{
			popUpAlert(gui, "I/O Error", "Failed to delete user settings file.");
		}
	}
	
	/*****************************************************************************
	 * Adds the program settings lines to a writer
	 * @param fout myFileWriter
	 * @return the same writer with the settings added
	 *****************************************************************************/
	myFileWriter addSettings(myFileWriter fout)
	{
		// Writes the settings in the order loadSettings and finishLoadingSettings read them: build
		// header, theme line, colour and option line, user line with first use and run count, the
		// flag line ending with the window position (written as doubles such as '128.0') and
		// program path, then four history lines. New fields must go at the end of a line.
		fout.addNewLine("MovieFinder release "+buildNum+" ");
		fout.addNewLine(
				substanceLookAndFeel+"~~"+substanceTheme+"~~"+substanceThemeInverted+"~~"+substanceWatermark+"~~"+substanceFocus+"~~"+substancePainter
				+"~~"+themeKind+"~~"+substanceBleed+"~~"+complexTheme+"~~"+activeMixed+"~~"+defaultMixed+"~~"+activePaneMixed+"~~"+watermarkMixed
				+"~~"+activeLeft+"~~"+activeRight+"~~"+defaultLeft+"~~"+defaultRight+"~~"+activePaneLeft+"~~"+activePaneRight+"~~"+watermarkLeft+"~~"+watermarkRight
				+"~~"+activeSingle+"~~"+defaultSingle+"~~"+activePaneSingle+"~~"+watermarkSingle
				+"~~"+classicShaper+"~~"+substanceHeader+"~~"+skinTheme+"~~"+substanceSkin+"~~"+normalTabs+"~~"+streamlinedScrollers
				+"~~"+updateTitleBar
				+"~~"+playSound+"~~"+boldTitle+"~~"
		);
		fout.addNewLine(activeSaturation+"~~"+defaultSaturation+"~~"+activePaneSaturation+"~~"+watermarkSaturation
				+"~~"+activeMixes+"~~"+defaultMixes+"~~"+activePaneMixes+"~~"+watermarkMixes
				+"~~"+activeBlended+"~~"+defaultBlended+"~~"+activePaneBlended+"~~"+watermarkBlended
				+"~~"+activeBlendPercent+"~~"+defaultBlendPercent+"~~"+activePaneBlendPercent+"~~"+watermarkBlendPercent
				+"~~"+watermarkOrientation+"~~"+substanceImageWatermarkPath+"~~"
				+duplicatesOK+"~~"+uncheckRomanticComedy+"~~"+showSuccess+"~~"+defaultFormat+"~~"+useToolTips
				+"~~"+askDelFilepath+"~~"+resizeDetails+"~~"+autoSearch+"~~"+checkForDuplicates+"~~"+rearrangeTitles+"~~"
		);
		// The run count is stored as 4*(17n-52), so 5 runs are written as 132.
		fout.addNewLine(firstExecution.getTime()+"~~"+userName+"~~"+oldestEntryYear+"~~"+customGenre+"~~"+customRating+"~~"+classicYear+"~~"+lastFormatUsed+""
				+"~~"+indexByAlphabet+"~~"+indexByDate+"~~"+indexCustom+"~~"+indexNum+"~~"+indexTrue+"~~"+indexNone
				+"~~"+lastAssociatedPath+"~~"+lastImagePath+"~~"+lastBackgroundPath
				+"~~"+defaultImagePath+"~~"+defaultAssociatedPath+"~~"+(4*(17*executions-52))+"~~");
		// Can't change ^v order! for backward compatibility!
		fout.addNewLine(initialSetupComplete + "~~" + javaLookAndFeel + "~~"
				+saveDialog+"~~"+newMoviesAlert+"~~"+taggedMoviesAlert+"~~"+verifySubmit+"~~"+askForPassword
				+"~~"+rememberSelections+"~~"+autoCapNames+"~~"+overrideYear+"~~"+deletePicFile+"~~"+tutorialMode+"~~"+tagPicFile+"~~"+overrideTitle
				+"~~"+overrideGenres+"~~"+overrideFields+"~~"+IMDbAccess+"~~"+sarcasticVersion+"~~"+allNewCustomGenre+"~~"+autoSave+"~~"+downloadPosters+"~~"+autoUpdate
				+"~~"+windowLocation.getX()+"~~"+windowLocation.getY()+"~~"+programPath+"~~"
		);
		fout.addNewLine( getIMDbQueryLine() );
		fout.addNewLine( getDvdEmpireLine() );
		fout.addNewLine( getAmazonLine() );
		fout.addNewLine( getIMDbLine() );
		return fout;
	}
	
	/*****************************************************************************
	 * Saves the user settings file.
	 * A point of (-1, -1) marks a write test: a failure then exits the program
	 *****************************************************************************/
	void saveSettings(Point point)
	{
		boolean writeTest = false;
		// During new-user setup, once setup is complete, poster downloads are switched on.
		if (newUser && initialSetupComplete)
			downloadPosters = true;
		// Any point other than (-1, -1) becomes the saved window location.
		if (point.getX() == -1 && point.getY() == -1)
			writeTest = true;
		else
			windowLocation = point;
		try
		{
			myFileWriter fout = new myFileWriter(userSettingsFile);
			fout = addSettings(fout);
			fout.writeToFile(false);
			// Also recreates the system-wide file when it is missing.
			if (!new File(settingsPath).exists())
				saveSystemRegistration(firstExecution);
			System.err.println("Settings successfully updated.");
		}
		catch (IOException e){
			// A failed write test shows an alert and exits; other save failures only alert.
			if (writeTest)
			{
				popUpAlert(null, "Need File Write Permission", "The user account you are using on this computer does not have the proper permissions to save initial and future settings. \n\n Please either switch to a user that has the proper permissions, or grant the permissions to this account."+vistaWarn+" \n\n If you are still having problems, send an email to "+supportEmail+". \n\n\n The program will now exit."+getStackTrace(e));
				System.exit(0);
			}
			else
				popUpAlert(gui, "IO - Failed to Save Settings", "MovieFinder failed to save your program settings.\n"+vistaWarn+getStackTrace(e));
		} catch (Exception e){
			popUpAlert(gui, "Failed to Save Settings", "MovieFinder failed to save your program settings.\n"+vistaWarn+getStackTrace(e));
		}
	} //end of saveSettings method
	
	/*****************************************************************************
	 * Prints the full movie library to the terminal window w/details
	 *****************************************************************************/
	void printCollection()
	{
		movie temp;
		for (int i = 0; i < collection.size(); i++)
		{
			temp = collection.elementAt(i);
			temp.printMovie();
		}
	}

	/*****************************************************************************
	 * Searches the title of the movie in the library
	 * @param s title of the movie
	 * @return index of the first entry at or after the title
	 *****************************************************************************/
	int searchTitle(String s)
	{
		// Returns the index of the first title equal or greater ignoring case, assuming title
		// order. When no earlier entry qualifies it returns the last index without comparing it,
		// and 0 for an empty library. Example: in ['Alien', 'Heat', 'Up'], 'Cars' gives 1.
		int curr = 0;
		movie temp;
		while (curr < collection.size() - 1)
		{
			temp = collection.elementAt(curr);
			if (temp.title.compareToIgnoreCase(s) == 0)
				return curr;
			if (temp.title.compareToIgnoreCase(s) >= 0)
				return curr;
			curr++;
		}
		return curr;
	}

	/*****************************************************************************
	 * Deselects all movies
	 *****************************************************************************/
	void deSelectAllMovies()
	{
		movie temp;
		for (int i = 0; i < collection.size(); i++)
		{
			temp = collection.elementAt(i);
			temp.selected = false;
		}
	}

	/*****************************************************************************
	 * Alert
	 * @param window
	 * @param title
	 * @param message
	 *****************************************************************************/
	static void popUpAlert(Window window, String title, String message) {
		// Pads the message with blank lines; a null window lets JOptionPane use its default
		// parent.
		JOptionPane.showMessageDialog(window,"\n\n " + message+"\n\n", title, JOptionPane.INFORMATION_MESSAGE);
	}

	/*****************************************************************************
	 * Question
	 * @param window
	 * @param title
	 * @param message
	 * @return the chosen option
	 *****************************************************************************/
	static int popUpQuestion(Window window, String title, String message) {
		// Returns YES_OPTION, NO_OPTION, CANCEL_OPTION or CLOSED_OPTION (-1).
		return JOptionPane.showConfirmDialog(window,"\n\n " + message+"\n\n", title, JOptionPane.YES_NO_CANCEL_OPTION);
	}
	
	
	/*****************************************************************************
	 * Use Substance Look and Feel or Java Look & Feel Default
	 *****************************************************************************/
	void initUI()
	{
		try
		{
			// The flag is set before the attempt.
			substanceLFcalled = true; 
			Toolkit.getDefaultToolkit().getSystemEventQueue().push( new RightClickCopyPaster(mac) );
			ColorChooser.initSubstance();
			ColorChooser.initSubstance(this);
			initialLF = "substance";
		}
		catch(Exception e)
		{
			// A failure falls back to the standard Java look and feel.
			e.printStackTrace();
			javaLookAndFeel = true;
			substanceLookAndFeel = false;
			initialLF = "java";
			popUpAlert(mainSplash, "UI Init Failed", "Failed to init Look and Feel: "+getStackTrace(e));
		}
	}
	
	/*****************************************************************************
	 * Restarts the program
	 *****************************************************************************/
	void reloadProgram(boolean fromButton)
	{
		restart = true;
		executions--;
		saveExecutions(); //a restart is not counted as a new run
		gui.dispose();
		// After the old GUI is gone, rebuilds all state from defaults and loads again on a
		// background thread.
		new SwingWorker()
		{
		  public Object construct()
		  {
				initMovieList();
				loadProgram();
				return null;
		  }
		}.start();
	}

	/*****************************************************************************
	 * Loads the main program into memory.
	 *****************************************************************************/
	void loadProgram()
	{
		System.err.println("");
		System.err.println("");
		try
		{
			// Detects the OS and sets the settings paths: on Windows, a per-user file and a
			// system-wide file under the profile folders; elsewhere the system-wide file in
			// /var/tmp and the user's under ~/.tmp.
			windows = false; mac = false; linux = false; otherOS = false;
			osName = System.getProperty("os.name");
			if (System.getProperty("os.name").toLowerCase().startsWith("win"))
			{
				win7 = System.getProperty("os.name").toLowerCase().contains("windows 7");
				// Windows 7 also sets vista, so both get the Vista paths and warning.
				if (System.getProperty("os.name").toLowerCase().contains("vista") || win7)
					vista = true;
				String applicationFolder;
				applicationFolder = System.getProperty("user.home");
				if (!vista)
				{
					userSettingsFile = applicationFolder + "\\Local Settings\\Application Data\\Microsoft";
					// Cuts the home path just after its first 'Settings\' and appends the shared
					// folder path.
					applicationFolder = applicationFolder.substring(0, applicationFolder.indexOf("Settings\\")+9) + "Default User\\Application Data\\Microsoft";
					settingsPath = applicationFolder+"\\"+settingsFile;
				}
				else
				{
					userSettingsFile = applicationFolder + "\\AppData\\Roaming\\Microsoft\\Windows";
					// The system-wide path keeps the first 8 characters of the home path and
					// appends the shared folder path.
					settingsPath = applicationFolder.substring(0, 8) + "\\Default\\AppData\\Local\\Microsoft\\Windows\\History\\"+settingsFile;
				}
				windows = true;
				File dir = new File(applicationFolder);
				if (!dir.exists())
					dir.mkdir();
				dir = new File(userSettingsFile);
				if (!dir.exists())
					dir.mkdir();
				userSettingsFile += "\\"+settingsFile;
				if (!vista)
					backupDir += "\\My Documents\\MovieFinder Backup\\";
				else
					backupDir += "\\Documents\\MovieFinder Backup\\";
			}
			else
			{
				String applicationFolder = "/var/tmp";
				File dir = new File(applicationFolder);
				if (!dir.exists())
					dir.mkdir();
				settingsPath = applicationFolder+"/."+settingsFile;
				userSettingsFile = System.getProperty("user.home")+"/.tmp";
				dir = new File(userSettingsFile);
				if (!dir.exists())
					dir.mkdir();
				userSettingsFile += "/."+settingsFile;
				if (System.getProperty("os.name").toLowerCase().startsWith("mac"))
				{
				  cout("Macintosh Operating System detected.");
					mac = true;
					bypassCmdQ();
				}
				else if (System.getProperty("os.name").toLowerCase().startsWith("lin"))
				{
					cout("Linux Operating System detected.");
					// Linux and other systems also set mac, so Mac layout rules such as the menu
					// bar offset and title padding apply there; only a real Mac installs the
					// OSXAdapter.
					linux = true;
					mac = true;
				}
				else
				{
					cout(System.getProperty("os.name") + " Operating System detected.");
					otherOS = true; 
					mac = true;
				}
				backupDir += "/MovieFinder Backup/";
			}
			if (!vista) vistaWarn = "";
			if (windows)
			{
				//accts for old installations
				File f = new File(settingsPath.charAt(0)+":\\MovieFinder.lnk");
				if (f.exists())
					f.delete();
			}

			// Existing and writable user settings load normally; unwritable settings exit; missing
			// settings come from the library file if there is one, otherwise new-user setup runs.
			File sFile = new File(userSettingsFile);
			if (sFile.exists())
			{
				if (sFile.canWrite())
					loadSettings(false);
				else
				{
					popUpAlert(null, "Need File Write Permission", "The user account you are using on this computer does not have the proper permissions to save its settings. \n\n Please either switch to a user that has the proper permissions, or grant the permissions to this account. \n\n\n The program will now exit.");
					System.exit(0);
				}
			}
			else
			{
				cout("initial executions: "+executions);
				if (new File(initFile).exists())
					loadSettingsFromLibrary();
				else
					newSettings(true);
			}
		} catch (IOException e){
			popUpAlert(mainSplash, "MovieFinder Load - Failed", "MovieFinder failed to load its necessary files. \n\n Please make sure this user has file permissions for this folder and try again."+getStackTrace(e));
			System.err.println("failed to initialize '"+initFile+"'");
			System.exit(0);
		}
	}
	void checkJava()
	{
		// Only runs from a JAR and not under the excluded home path; since mac is set on every
		// non-Windows system, the Java version prompt only appears on Windows.
		if (!inJAR) //if not loading as a jar file
			return;
		if (System.getProperty("user.home").indexOf("Sample Developer") > 0)
			return;
		Object[] javaOptions = {" Download Latest Version of Java ", "Not Right Now"};
		if (Double.parseDouble(System.getProperty("java.specification.version")) < 1.6 && !mac)
		{
			String message = "The version of Java installed on your computer is detrimental to MovieFinder performance.\n\n"
				+" Would you like MovieFinder to request your internet browser download the latest version of Java?";
			int update = MovieGUI.popUpOptions(mainSplash, "Java Version Out of Date", message, javaOptions);
			if (update == 0)
			{
				mainSplash.taskOutput.setText("acquiring java download URL");
				// The downloaded file's first line is the Windows link and its second line the Mac
				// link.
				fin = MovieFinder.loadFile(MovieFinder.updateURL);
				if (windows) {MovieFinder.showInBrowser(fin.readNextLine());}
				else if (mac) {fin.readNextLine(); MovieFinder.showInBrowser(fin.readNextLine());}
				else {MovieFinder.showInBrowser(fin.readNextLine());}
			}
		}
	}
	
	/*****************************************************************************
	 * Final cleanup & UI initialization here
	 *****************************************************************************/
	void finishLoadingProgram()
	{
		// A code used more than 3 times ends the program after offering the purchase page.
		if (regCodeWhore)
		{
			Object[] options = {" Purchase Registration ", " Exit "};
			int i = JOptionPane.showOptionDialog(mainSplash, "\n\n The registration code you are using has exceeded the maximum allowable uses.\n"+ " You must purchase another registration code to continue using MovieFinder.\n\n If you believe this to be an error, send an email to support@filmshelf.example and explain your circumstances. \n\n", "MovieFinder Registration No Longer Valid", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0]);
			if (i == 0) {EntryTab.showInBrowser(validationLink, null);}
			System.exit(0);
		}
		else if (resaveSettings)
		{
			// Settings flagged by the online check are re-saved with the current build number.
			saveSettings(windowLocation);
		}
		checkJava();
		try
		{
			// With no library file, the user chooses between the example download and an empty
			// library.
			File iFile = new File(initFile);
			//first, attempt to open a library file
			if (iFile.exists())
				loadCollection(false);
			else
			{
				int getExample = JOptionPane.showConfirmDialog(mainSplash, "\n\n Would you like to download the example movie library (~750 kB) from www.filmshelf.example? \n\n This will help demonstrate the program's search and display features.\n ", "Load Example Library?", JOptionPane.YES_NO_OPTION);
				if (getExample == JOptionPane.YES_OPTION)
					loadExampleLibrary();
				else
					newCollection();
			}
			// The GUI is only built when the program is registered or trial days remain; otherwise
			// the program exits.
			if (registered || daysLeft > 0)
			{
				// The splash backgrounds are reused by the later progress windows.
				backgrounds = mainSplash.images;
				gui = new MovieGUI(this);
				// A v1 library gets an offer to update all missing fields and cover images.
				if (!v2 && !exampleLibrary)
				{
					int update = JOptionPane.showConfirmDialog(gui, "\n\n MovieFinder"+version+" gathers significantly higher resolution cover images.\n\n Would you like all of your missing data fields and cover images to be automatically updated?"
							+"\n You may use the program however you wish as this process runs in the background. \n\n You can do this at any time via the 'Update Library' button on the Options tab.\n ","Upgrade Cover Images?", JOptionPane.OK_CANCEL_OPTION);
					if (update == JOptionPane.OK_OPTION)
						updateAllMovies(0);
				}
				if (!v3 && !exampleLibrary)
				{
					int update = JOptionPane.showConfirmDialog(gui, "\n\n MovieFinder"+version+" has two new movie fields: 'Language' and 'IMDb Rating.'\n\n"
							+" Would you like to update your Library? All of your missing data fields will be automatically updated."
							+"\n You may use the program however you wish as this process runs in the background. \n\n "+"Note that you can do this at any time via the 'Update Library' button on the Options tab.\n ","Upgrading to 2.1 -- Update New Movie Fields?", JOptionPane.OK_CANCEL_OPTION);
					if (update == JOptionPane.OK_OPTION)
					{
						// Foreign flags are cleared before the field-only update.
						for (int i = 0; i < collection.size(); i++)
						{
							movie temp = collection.elementAt(i);
							if (temp.foreign)
								temp.foreign = false;
						}
						updateAllMovies(0, false);
					}
				}
			}
			else System.exit(0);
		} catch (IOException e){
			popUpAlert(mainSplash, "MovieFinder Load - Failed", "MovieFinder failed to load its necessary files. \n\n Please make sure this user has file permissions for this folder and try again.");
			popUpExceptionTrace("MovieFinder Load - Failed", e);
			System.err.println("failed to initialize '"+initFile+"'");
			System.exit(0);
		}
		catch (Exception ex){
			popUpAlert(mainSplash, "MovieFinder Load - Failed", "MovieFinder failed to load its necessary files. \n\n Please make sure this user has file permissions for this folder and try again.");
			popUpExceptionTrace("MovieFinder Load - Failed", ex);
			System.err.println("failed to initialize '"+initFile+"'");
			System.exit(0);
		}
		catch (NoClassDefFoundError noDef){
			// NoClassDefFoundError has to be caught before Error, its superclass, and leads to the
			// Java update path.
			MovieFinder.updateJava(noDef);
			System.exit(0);
		}
		catch (Error err){
			popUpErrorTrace("MovieFinder Load - Failed", err);
			System.exit(0);
		}
	}
	
	/*****************************************************************************
	 * @return a stack trace of the current call
	 *****************************************************************************/
	static String generateStackTrace()
	{
		try
		{
			// Forces a NumberFormatException to capture the current stack; the return below the
			// parse is not reached.
			Integer.parseInt("goo");
			return "Stack trace failed.";
		}
		catch(Exception g)
		{return getStackTrace(g);}
	}
	static String getStackTrace(Throwable e)
	{
		// One stack element per line after a blank line, for embedding in alerts.
		String trace = "\n"; StackTraceElement[] stack = e.getStackTrace();
		for (int i = 0; i < stack.length; i++)
			trace+= "\n"+stack[i];
		return trace;
	}
	
	public static void main(String[] args){
		// Renames the Mac icon file to a hidden name before starting; the rename result is not
		// checked.
		File f = new File("MovieFinderMac.icns"); File t = new File(".MovieFinderMac.icns");
		f.renameTo(t);
		new MovieList(true);
	}
}
