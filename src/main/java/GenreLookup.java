/*
 * Looks up movie details on IMDb: pages are fetched over HTTP into a FileReader, and fields are
 * scraped from the HTML with setTokenizer and nextDifferentToken, which consume the shared line
 * field from the left. A query searches by title and, unless the result is already a title page,
 * fills a QuerySelector with candidates. A known title link goes straight to setMovieFromIMDb,
 * which fills a movie field by field and hands it to the new-movie tab, an edit window, the entry
 * tab or the bulk-update lists. Progress and cancellation run through a splash, and a Swing Timer
 * restarted by each getter marks timeouts.
 */
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.Timer;

import org.clapper.util.html.HTMLUtil;

/**
 * Listens only for its own timer. The constructors that create a Timer pass this instance as its
 * listener, while the ImageFinder path reuses the finder's timer instead.
 */
public class GenreLookup implements ActionListener
{
	MovieGUI gui;
	/**
	 * Set by nextToken: false once a delimiter search fails, which ends the name loop in setCast.
	 */
	boolean hasMoreTokens;
	/**
	 * Set when a popular-titles description runs into the end of its table cell; moreTitles then
	 * reports no more rows.
	 */
	boolean endPopular; 
	URL url;
	/**
	 * Holds the lines of the most recently loaded page. Every loadPage call replaces it, so each
	 * scanning method works on whatever page was fetched last.
	 */
	FileReader reader;
	/**
	 * The search text; replaced when the user types new text after picking a person link.
	 */
	String theMovie;
	QuerySelector popUp;
	Timer timer; 
	/**
	 * Counts candidates added to the selector across the recursive setPossibleTitles passes;
	 * maxTotal caps that count at 16.
	 */
	int totalAdded = 0;
	int maxTotal = 16;
	int currTab;
	/**
	 * line is the unconsumed rest of the text being tokenized, token is the delimiter last
	 * searched for, and realTitle is the title text that getYear takes from the page.
	 */
	String line, token, realTitle;
	/**
	 * Replaced by the title page address once one is known; alertUserFailed opens whatever it
	 * holds in a browser.
	 */
	String movieLink = "http://www.imdb.com";
	/**
	 * The movie being filled; which object it is depends on the entry path chosen in
	 * setMovieFromIMDb.
	 */
	movie imdb; 
	ImageFinder finder;
	EditEntryWindow editWin;
	boolean entryTab;
	/**
	 * Non-null only for the poster-link constructor. show then runs init instead of a title
	 * search, and the value "GL" makes init write the poster link to imdb rather than to the entry
	 * tab's movie.
	 */
	String fromGL;
	/**
	 * Grows by one indented line per failed field through queryFailed; if it is non-empty when
	 * setMovieFromIMDb finishes, a failure is reported.
	 */
	String failString = "";
	/**
	 * One success flag per field, set to 1 by its getter: 0 year, 1 title, 2 director, 3 movie
	 * link, 4 genres, 5 cast, 6 length, 7 country, 8 rating, 9 plot summary, 10 language, 11 IMDb
	 * rating.
	 */
	int[] status = {0,0,0,0,0,0,0,0,0,0,0,0};
	/**
	 * Set by actionPerformed when the timer fires; later steps of setMovieFromIMDb test it and
	 * skip their lookups.
	 */
	boolean timedOut = false;
	/**
	 * updateAll marks bulk mode, imageFinder the poster-only path, cancelled a title dialog closed
	 * with Cancel, and coutResults switches on the debug printing in the title-list parser.
	 */
	boolean fromEditWindow, fromNewTab, imageFinder = false, updateAll = false, cancelled = false, showProgress = true, coutResults = false;
	/**
	 * timerLength is in milliseconds, so a query times out after 15 seconds in which no getter
	 * restarted the timer.
	 */
	int splashStages = 6, submitOption = -1, timerLength = 15000;
	/**
	 * When set, setMovieFromIMDb dumps the loaded page to the console before parsing it.
	 */
	boolean printHTML = false;
	
	/**
	 * Interactive title search started from the entry tab or, with fromNew, from the new-movie
	 * tab; the query itself runs from show.
	 */
	public GenreLookup(MovieGUI GUI, String movieQuery, boolean fromEdit, boolean fromNew, int SubmitOption)
	{
		// SubmitOption -- 0 = submit to current tab
		
		cout("query IMDB -- " + movieQuery);
		submitOption = SubmitOption;
		// The tab is captured now, so a later cover download in setMovieFromIMDb targets the tab
		// that was active when the query began.
		currTab = GUI.tabbedPane.getSelectedIndex();
		theMovie = movieQuery;
		gui = GUI;
		realTitle = theMovie;
		fromEditWindow = fromEdit;
		fromNewTab = fromNew;
		// Both flags are reset for each new query: a search with no matches sets titlesCancelled
		// in loadPage, and an unusable title list clears genreOK in loadPossibleTitles.
		gui.entryTab.titlesCancelled = false;
		gui.entryTab.genreOK = true;
		// The timer is only created here. The field getters start it with restart, and loadPage
		// and the dialogs stop it.
		timer = new Timer(timerLength,this);
		show();		
	}
	
	/**
	 * Same as the first constructor but bound to an edit window: the splash is parented to win,
	 * and the finished movie is written back into it.
	 */
	public GenreLookup(MovieGUI GUI, String movieQuery, EditEntryWindow win, int SubmitOption)
	{
		// SubmitOption -- 0 = submit to current tab
		
		cout("query IMDB -- " + movieQuery);
		submitOption = SubmitOption;
		currTab = GUI.tabbedPane.getSelectedIndex();
		theMovie = movieQuery;
		gui = GUI;
		realTitle = theMovie;
		fromEditWindow = true;
		fromNewTab = false;
		gui.entryTab.titlesCancelled = false;
		gui.entryTab.genreOK = true;
		timer = new Timer(timerLength,this);
		editWin = win;
		show();		
	}
			
	/**
	 * Bulk update path. Progress goes to updateSplash with 7 stages (6 + 1), and the query runs on
	 * the calling thread. A stored link equal to the bare site root, with or without trailing
	 * slash, is not a title page, so the title is searched instead.
	 */
	public GenreLookup(MovieGUI GUI, movie m)
	{
		// In bulk mode imdb is the library movie itself. setMovieFromIMDb keeps it instead of
		// copying from a tab, so its empty fields are filled in place.
		imdb = m;
		cout("query IMDB -- " + m.title);
		theMovie = m.title;
		gui = GUI;
		realTitle = theMovie;
		fromEditWindow = false;
		fromNewTab = false;
		gui.entryTab.titlesCancelled = false;
		gui.entryTab.genreOK = true;
		timer = new Timer(timerLength,this);
		updateAll = true;
		gui.main.updateSplash.toggleBarControl(splashStages + 1);
		gui.main.updateSplash.updateProgress("establishing connection with IMDb");
		if ( m.movieLink.compareToIgnoreCase("http://www.imdb.com") == 0 || m.movieLink.compareToIgnoreCase("http://www.imdb.com/") == 0 ) 
			doQuery(true);
		else setMovieFromIMDb(m.movieLink);
	}
	
	/**
	 * Replaces the shared splash, parenting it to the edit window when there is one so it shows
	 * over that window. The query runs on a SwingWorker so the event thread stays free to paint
	 * progress and handle cancel; a lookup made from a movie link (fromGL set) runs init instead.
	 */
	void show()
	{
		if ( showProgress )
		{
			 // Six messages are shown for a plain query; a new-tab query that will also fetch a
			 // cover adds three stages for the download.
			 splashStages = 6;
			 if ( gui.main.downloadPosters && fromNewTab == true && fromEditWindow == false && updateAll == false )
				 splashStages += 3;
			 // The previous splash is disposed before a new one takes its place, since every
			 // method here reads gui.main.splash at the moment of the call.
			 gui.main.splash.dispose();
			 if ( fromEditWindow == true && editWin != null )	gui.main.splash = new SplashDialog(editWin,"IMDb Query", splashStages, gui.main.backgrounds, gui.main.inJAR);
			 else gui.main.splash = new SplashDialog(gui,"IMDb Query", splashStages, gui.main.backgrounds, gui.main.inJAR);
			 gui.main.splash.splashIMDb();
		}
		new SwingWorker()
		{	public Object construct()	{	if ( fromGL != null ) init(); else doQuery(true);		return null; }	}.start();
	}		

	/**
	 * Only the new-tab path with option 0 arms auto-submit, and never for a cancelled new tab.
	 * setMovieFromIMDb later calls submitChanges when doSubmit is set and no cover download is
	 * needed.
	 */
	void doSubmit()
	{
		if ( fromNewTab == true )
		{
			switch ( submitOption )
			{
				case 0:	if ( gui.newMovieTab.cancelled == false )	gui.newMovieTab.doSubmit = true;	break;
			}
		}
	}
	
	void doQuery(boolean update)
	{
		// A new QuerySelector is built for every query and parented to whichever splash reports
		// progress, so the candidate lists start from a fresh selector.
		if ( update == true ) updateBar("establishing connection with IMDb");
		if ( updateAll == true )	popUp = new QuerySelector(gui, gui.main.updateSplash, theMovie, this);
		else popUp = new QuerySelector(gui,gui.main.splash, theMovie, this);
		doLookup(update);
	}
	
	void doLookup(boolean updateTheSplash)
	{
		// Only a page that loaded goes further. A title page, one with a Genre: or User Rating:
		// line, is parsed directly with the sentinel "loaded", which tells setMovieFromIMDb to
		// reuse the page in reader instead of fetching it again; any other page is treated as a
		// result list.
		if ( searchIMDb(theMovie,true,false) )
		{
			doSubmit();
			if ( isMovieChoice() == false ) loadPossibleTitles(updateTheSplash);
			else
			{
				if ( showProgress ) updateBar("title found...loading");
				setMovieFromIMDb("loaded");
			}
		}
	}

	/**
	 * Empty instance for callers that only need the helper methods; fields such as gui and timer
	 * stay null.
	 */
	public GenreLookup() {	}
	
	/**
	 * Poster-only lookup for ImageFinder: it shares the finder's timer and movie, loads the stored
	 * title page and stores its poster address. Links of 20 characters or fewer are skipped, which
	 * excludes the bare site root with and without its trailing slash (19 and 20 characters).
	 */
	public GenreLookup(ImageFinder theFinder)
	{
		finder = theFinder; updateAll = finder.updateAll;
		gui = finder.gui; imageFinder = true;
		imdb = finder.flic; timer = theFinder.timer;
		if ( imdb.movieLink.length() > 20 )
		{
			try {
					url = new URL(imdb.movieLink);
					finder.updateBar("contacting IMDb");
					loadPage(false);
					imdb.posterLink = getPosterLink();
			} catch(MalformedURLException e)	
				{
					timer.stop();
					popUpAlert("URL Error", "The system attempted to query a URL that no longer exists: \n\n " + 
					imdb.movieLink + "\n\n Please send an email to support@helpdesk.example for assistance.");
				}			
		}	
	}
	
	/**
	 * Poster lookup from a known title link. Because FromGL is non-null, show runs init on a
	 * worker thread.
	 */
	public GenreLookup(MovieGUI GUI, String MovieLink, boolean EntryTab, String FromGL)
	{
		currTab = GUI.tabbedPane.getSelectedIndex();
		gui = GUI;
		showProgress = true;
		entryTab = EntryTab;
		fromGL = FromGL;
		movieLink = MovieLink;
		timer = new Timer(timerLength,this);
		show();
	}
	
	void init()
	{
		updateBar("establishing connection");
		if ( searchIMDb(movieLink,false,false) )
		{
			if ( showProgress )	updateBar("requesting file");
			boolean error = false;
			// When the request did not come from the entry tab, that tab is first switched to its
			// last source and searched for the poster tab's next title, so its flic is the movie
			// whose poster is being looked up.
			if ( !entryTab )
			{
				gui.entryTab.sourceDropper.setSelectedIndex(gui.entryTab.sourceDropper.getItemCount()-1);
				gui.entryTab.search.setText(gui.posterTab.nextTitle);
				gui.entryTab.search();							
				// A mismatch is only logged; the poster link is still written.
				if ( gui.entryTab.flic.title.compareTo(gui.posterTab.nextTitle) != 0 )	cout("communication error between posterTab and GenreLookup()");
				gui.entryTab.search.setText("");												
			}
			if ( error == false )
			{
				// The string "GL" selects imdb as the target; any other non-null value targets the
				// entry tab's current movie.
				if ( fromGL.compareTo("GL") == 0 )	imdb.posterLink = getPosterLink();
				else gui.entryTab.flic.posterLink = getPosterLink();							
				if ( showProgress ) updateBar("downloading file");	
			}
		}
	}
		
	/**
	 * With search set, query is title text, encoded by fixLinkName into the site's title search.
	 * over500 adds the ;more=tt option for the longer result list, which loadPage also checks for
	 * a no-matches page. Without search, query is used as the address itself. Returns loadPage's
	 * result, or false after resetting the entry tab when the address cannot be built.
	 */
	boolean searchIMDb(String query, boolean search, boolean over500)
	{
		String link;
		if ( search )
		{	
			link = "http://www.imdb.com/find?s=tt&q=" + fixLinkName(query,false);
			if ( over500 == true ) link += ";more=tt";
		} else link = query;
		try {	
				url = new URL(link);
				return loadPage(false);
		} catch(MalformedURLException e)	
			{
				// In bulk mode the failure stays silent, so one bad entry does not halt the run
				// with a dialog.
				timer.stop();
				resetEntryTab();
				if ( updateAll == false )
					popUpAlert("URL Error", "The system attempted to query a URL that no longer exists: \n\n " + 
						link + "\n\n Try visiting www.imdb.com to find what you are looking for.");
				return false;
			} catch (IOException i)
				{
					timer.stop();
					resetEntryTab();
					if ( updateAll == false )
						popUpAlert("URL Error", "The system attempted to query a URL that no longer exists: \n\n " +
						link + "\n\n Try visiting www.imdb.com to find what you are looking for.");
					return false;
				}
	}

// throws a NumberFormatException so that a stack trace can be seen
	static void stackTracer()	
	{
		Integer.parseInt("exceptionCreator");			
	}
	
	/**
	 * Bulk mode reports to updateSplash and goes quiet once that is cancelled.
	 */
	void updateBar(String text)
	{
		if ( updateAll == false )	gui.main.splash.updateProgress(text);
		else if ( !gui.main.updateSplash.cancelled )	gui.main.updateSplash.updateProgress(text);
	}
	
	/**
	 * The cancel of the splash this query reports to, updateSplash in bulk mode as in updateBar.
	 */
	boolean splashCancelled()
	{
		if ( updateAll ) return gui.main.updateSplash.cancelled;
		return gui.main.splash.cancelled;
	}
	
	/**
	 * Debug dump of every line of the loaded page, from the first.
	 */
	void printPage()
	{
		reader.currentLine = 0;
		for ( int i = 0; i < reader.lines.size(); i++ )
		{
			reader.readNextLine();
			cout(reader.line);
		}
	}	
	
	/**
	 * Turns a file-style name into a display title. Bracketed parts are removed, dashes and
	 * underscores become spaces, a leading "the" or "a" moves to the end as ", The" or ", A", and
	 * each word is capitalised except small joining words. A name starting with an apostrophe only
	 * loses it. Example: "the_lord-of the rings" gives "Lord of the Rings, The".
	 */
	static String fixTheTitle(String in)
	{
		if ( in.substring(0,1).compareTo("'") == 0 )	return in.substring(1,in.length());
		FileReader theParser = new FileReader("");
		String tempName = in;
		tempName = removeRange(tempName,'(',')',false);
        tempName = removeRange(tempName,'[',']',false);
        tempName = tempName.replaceAll("-", " ");
        tempName = tempName.replaceAll("_", " ");                    
        tempName = tempName.replaceAll("  ", " "); 
        theParser.setupCustomStringParse(tempName, " ");
        String newName = "", end = "";
        while ( theParser.hasMoreCustomTokens() )
        {
        	String temp = theParser.nextTokenCustom();
        	// Articles are moved only while newName is still empty, that is, for the leading word.
        	if ( newName.compareToIgnoreCase("") == 0 )
        	{
        		if ( temp.compareToIgnoreCase("the") == 0 )
        		{	end = ", The";	temp = "";	}
        		else if ( temp.compareToIgnoreCase("a") == 0 )
        		{	end = ", A";	temp = "";	}
        	}
    		// Every word is lowercased first, so the listed small words stay lowercase and every
    		// other word gets only its first letter raised.
    		temp = temp.toLowerCase();
        	if ( temp.compareTo("") != 0 && temp.compareToIgnoreCase("for") != 0 && temp.compareToIgnoreCase("of") != 0 && temp.compareToIgnoreCase("the") != 0 && temp.compareToIgnoreCase("and") != 0
        	&& temp.compareToIgnoreCase("an") != 0 && temp.compareToIgnoreCase("to") != 0 && temp.compareToIgnoreCase("on") != 0 && temp.compareToIgnoreCase("in") != 0 && temp.compareToIgnoreCase("a") != 0 )
        	{
        		char[] word = temp.toCharArray();
        		String firstLetter = String.valueOf(word[0]);
        		firstLetter = firstLetter.toUpperCase();
        		word[0] = firstLetter.charAt(0);
        		temp = String.valueOf(word);
        	}
        	newName += temp;
        	// A space follows a word only when more tokens remain and the word was kept, so a
        	// moved article leaves no leading space.
        	if ( theParser.hasMoreCustomTokens() && temp.compareTo("") != 0 ) newName += " ";		                	
        }
        newName += end;
        newName = newName.replaceAll("  ", " ");
        String first = String.valueOf(newName.charAt(0));
        // Raises the first character when it sorts at or after 'a' ignoring case, so a title that
        // begins with a small word still starts with a capital: "of mice" becomes "of Mice" in the
        // loop and "Of Mice" here.
        if ( first.compareToIgnoreCase("a") >= 0 )
        	newName = newName.replaceFirst(first, first.toUpperCase());
        int perIndex = newName.lastIndexOf(".",0);
        char[] name = newName.toCharArray();
        while ( perIndex > 0 )
        {
        	perIndex++;
        	if ( name[perIndex] == ' ' )
        		name[perIndex+1] = String.valueOf(name[perIndex+1]).toUpperCase().charAt(0);
        	else name[perIndex] = String.valueOf(name[perIndex]).toUpperCase().charAt(0);        	 
        	perIndex = newName.lastIndexOf(".", perIndex);
        	newName = String.valueOf(name);
        }
        newName = newName.replaceFirst(", the", ", The");
		return newName;
	}
	
	/**
	 * Stops the timer first, so the time spent waiting on the dialog cannot set off a timeout. The
	 * dialog is parented to the splash that reports progress when that splash is on screen, and to
	 * the main window otherwise.
	 */
	void popUpAlert(String title, String message)
	{
		timer.stop();
		Window f;
		if ( updateAll == true ) f = gui.main.updateSplash;
		else f = gui.main.splash;
		if ( f.isVisible() == true )
			JOptionPane.showMessageDialog(f,"\n\n " + message + "\n\n", title, JOptionPane.WARNING_MESSAGE); 
		else JOptionPane.showMessageDialog(gui,"\n\n " + message + "\n\n", title, JOptionPane.WARNING_MESSAGE); 
	}

	/**
	 * Same parenting and timer rule as popUpAlert; returns the JOptionPane constant for the chosen
	 * Yes, No or Cancel button.
	 */
	int popUpQuestion(String title, String message)
	{
		timer.stop();
		Window f;
		if ( updateAll == true ) f = gui.main.updateSplash;
		else f = gui.main.splash;
		if ( f.isVisible() == true )
			return  JOptionPane.showConfirmDialog(f,"\n\n " + message + "\n\n", title, JOptionPane.YES_NO_CANCEL_OPTION);
		else return  JOptionPane.showConfirmDialog(gui,"\n\n " + message + "\n\n", title, JOptionPane.YES_NO_CANCEL_OPTION);
	}	
	
	/**
	 * Downloads the page at url line by line into a new reader, sending browser-like request
	 * headers, with the Referer and Host of the second site when the amazon flag is set. Returns
	 * true once the page is read. For the longer result list a "No matches" line turns the query
	 * into a cancellation and returns false. Every exception path also returns false.
	 */
	boolean loadPage(boolean amazon)
	{
		// An empty address is refused before any connection is attempted.
		if ( url.toString().length() <= 0 ) 
		{	timer.stop();	System.err.println("TRIED TO LOOKUP EMPTY STRING URL -- " + imdb.title);	return false;	}		
		// The reader is replaced before connecting, so after a failed load the previous page is no
		// longer in reader.
		reader = new FileReader();
		HttpURLConnection conn = null;
		try
		{                
		    conn = (HttpURLConnection) url.openConnection(); 

		    conn.setRequestProperty("Accept", "image/gif, image/x-xbitmap, image/jpeg, " +
		    		"image/pjpeg, application/x-shockwave-flash, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");

		    if ( amazon == true )	conn.setRequestProperty("Referer", "http://www.amazon.com/");
		    else conn.setRequestProperty("Referer", "http://www.imdb.com/");
			
		    conn.setRequestProperty("Accept-Language", "en-us");
		    conn.setRequestProperty("Accept-Encoding", "deflate");
		    conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
		    
		    if ( amazon == true )	conn.setRequestProperty("Host", "www.amazon.com");
		    else conn.setRequestProperty("Host", "www.imdb.com");
		    
		    // Connect
		    conn.connect();
		    BufferedReader in = new BufferedReader(
	         	new InputStreamReader(conn.getInputStream()));
			if ( imageFinder == true ) finder.updateBar("loading IMDb movie page");
			String inputLine; int count = 0;
			while ( (inputLine = in.readLine()) != null )	{	reader.lines.add(inputLine);	count++;	}
			in.close();
		    conn.disconnect(); // Disconnect
		    // The download is finished, so the timeout no longer applies to it.
		    timer.stop();
		    // Only the longer result list is checked for a no-matches page; a normal search page
		    // is passed on and judged by the title parser.
		    if ( amazon == false && containsSubstring(url.toString(),";more=tt") )
			{
				reader.currentLine = 0;
				for ( int i = 0; i < reader.lines.size(); i++ )
				{
					reader.readNextLine();
					if ( containsSubstring(reader.line, "No matches") )
					{	
						cout("No results found. Query aborted.");	
						// Marks the tabs so their own flows know the search came back empty.
						if ( fromNewTab ) gui.newMovieTab.cancelled = true;
						if ( fromEditWindow == false ) gui.entryTab.titlesCancelled = true;
						boolean showAlert = true;
						// No alert is shown when the user already cancelled the splash that
						// reports progress.
						if ( updateAll )
						{ if ( gui.main.updateSplash.cancelled ) showAlert = false; }
						else if ( gui.main.splash.cancelled ) showAlert = false;
						if ( showAlert ) popUpAlert("IMDb Query Failure", "Your search yielded no matches. \n\n Try altering the title and search again.");  
						// The interactive splash is closed; in bulk mode the bar control is set to
						// seven, the stage count the bulk constructor uses.
						if ( updateAll == false ) { gui.main.splash.close(); return false; }
						else { gui.main.updateSplash.toggleBarControl(7);	return false; }
					}
				}
				return true;
			} else return true;
		} catch(NoRouteToHostException n)   {	n.printStackTrace();	timer.stop();	resetEntryTab();
					popUpAlert("Check Internet Connection", "MovieFinder cannot connect to the internet. Please check your connection.");
					if ( updateAll && imageFinder )	gui.main.cancelImagesUpdate();
					else if ( updateAll )	gui.main.cancelLibraryUpdate(false);	// the update of IMDb fields, not of covers
					else gui.main.splash.cancel();
		} catch(FileNotFoundException f)    {	f.printStackTrace();
		} catch(UnknownHostException e)	{	timer.stop();	e.printStackTrace();	resetEntryTab();
							popUpAlert("URL Error", "MovieFinder attempted to read a URL that does not exist: \n\n " + url.getHost() + url.getPath() + 
								"\n\n (Check your internet connection!)");	if ( updateAll && imageFinder )	gui.main.cancelImagesUpdate();	
							else if ( updateAll )	gui.main.cancelLibraryUpdate(false);
							else gui.main.splash.cancel();
		} catch(IOException e)	{	timer.stop();	e.printStackTrace();	resetEntryTab();
							if ( updateAll == false )
								popUpAlert("Internet Connection Error", "Your query has received a busy signal.\n\n Check your internet connection and try again.");
		} catch(Exception e)	{	timer.stop();	e.printStackTrace(); resetEntryTab();	
							popUpAlert("Internet Connection Error", "Your online query has been timed out. \n\n Check your internet connection and try again.");
							System.err.println("Timed out looking up: " + theMovie);
							if ( updateAll && imageFinder ) gui.main.cancelImagesUpdate();
							else if ( updateAll ) gui.main.cancelLibraryUpdate(false);
		} finally { if ( conn != null ) conn.disconnect(); }	// on the error paths too
		return false;	
	}
	
	/**
	 * Points the entry tab back at a real movie after a failed query. Sources 2 and 3 use
	 * currentV, the newly detected ones newV, and anything else falls back to source 0, whose
	 * change of source shows the first collection movie (a blank one in an empty library).
	 */
	void resetEntryTab()
	{
		if ( updateAll == false )	gui.main.splash.close();
		gui.entryTab.newMovie = false;
		gui.entryTab.current = 0;		
		if ( gui.entryTab.sourceDropper.getSelectedIndex() != 2 && gui.entryTab.sourceDropper.getSelectedIndex() != 3 )
		{
			if ( gui.entryTab.detected() )
				gui.entryTab.flic = gui.entryTab.newV.elementAt(0);
			else	gui.entryTab.sourceDropper.setSelectedIndex(0);
		}
		else gui.entryTab.flic = gui.entryTab.currentV.elementAt(0);	
		gui.entryTab.loadContainerThread();		
	}

	
	static void cout(String out)
	{
		System.out.println(out);
	}
	
	/**
	 * Decides whether the loaded page is a single title page by finding a line with Genre: or User
	 * Rating:, then records that page's title link through getMovieLink, which rescans from the
	 * top. Returns false for a result list.
	 */
	boolean isMovieChoice()
	{
		reader.currentLine = 0;
		for ( int i = 0; i < reader.lines.size(); i++ )
		{
	    	reader.readNextLine();
	    	if ( containsSubstring(reader.line, "Genre:") )	
				{		
	    			movieLink = getMovieLink();
	    			return true;	
				}
	    	else if ( containsSubstring(reader.line,"User Rating:") )	
	    	{	
	    		movieLink = getMovieLink();
	    		return true;	
	    	}
		}
		return false;
	}
	
	/**
	 * Case-insensitive search for sub_String; null or empty arguments give false. Example: for
	 * "aab" and "ab", the match starting at index 0 fails at index 1, the scan resumes at index 1
	 * and matches there.
	 */
	static boolean containsSubstring(String bigString, String sub_String)
	{
		if ( bigString == null || sub_String == null || bigString.length() <= 0 || sub_String.length() <= 0 ) return false;
		char[] string = bigString.toLowerCase().toCharArray(), subString = sub_String.toLowerCase().toCharArray();
		int passedChars = 0;	boolean lastOK = false, passed = false;
		for ( int i = 0; i < bigString.length(); i++ )
		{
			if ( string[i] == subString[passedChars] )
			{
				lastOK = true;
				passedChars++;
				if ( passedChars == subString.length )
				{	passed = true;	i = bigString.length();	}
			}
			else
			{	i -= passedChars;	lastOK = false;		passedChars = 0;	}	//the next try starts one after where this partial match began
		}
		return passed;
	}
	
	/**
	 * Removes the first case-insensitive occurrence of sub_String and keeps the original casing of
	 * the rest; null or empty input is returned as it is, and no match returns an equal string.
	 * Example from main: removing "cover images/" (13 characters, begin 0, end 12) from a
	 * 28-character name leaves 15 characters, "The Big Dig.jpg".
	 */
	static String removeSubstring(String bigString, String sub_String)
	{
		if ( bigString == null || sub_String == null || bigString.length() <= 0 || sub_String.length() <= 0 ) return bigString;
		char[] string = bigString.toLowerCase().toCharArray(),subString = sub_String.toLowerCase().toCharArray();
		int passedChars = 0,begin = 0,end = 0;	boolean lastOK = false, passed = false;
		for ( int i = 0; i < bigString.length(); i++ )
		{
			if ( string[i] == subString[passedChars] )
			{
				if ( passedChars == 0 ) 	begin = i;
				lastOK = true;
				passedChars++;
				if ( passedChars == subString.length )
				{	passed = true;	end = i;	i = bigString.length();	}
			}
			else
			{	i -= passedChars;	lastOK = false;		passedChars = 0;	}	//the next try starts one after where this partial match began
		}
		// The size is the input length minus the matched span end-begin+1; without a match this
		// array is replaced below.
		char[] newString = new char[bigString.length()-(end-begin)-1];	int curr = 0;
		if ( passed == true )
		{
			string = bigString.toCharArray();
			for (int i = 0; i < bigString.length(); i++ )
			{
				if ( i < begin || i > end )
				{	newString[curr] = string[i];	curr++;	}
			}
		}
		else newString = bigString.toCharArray();
		return String.valueOf(newString);
	}
	
	/**
	 * Starts tokenizing a new line; nextToken then consumes it from the left.
	 */
	void setTokenizer(String Nline)
	{
		line = Nline;
	}
	
	/**
	 * Removes the innermost pair found first: begin ends at the last open before the first close
	 * that follows an open, and the span from open to close inclusive is cut, with a space put in
	 * its place when space is set. It repeats while both characters remain. Example: "A (b (c) d)"
	 * becomes "A (b  d)" and then "A ".
	 */
	static String removeRange(String theString, char open, char close, boolean space)
	{
		String returnToken = "";
		int begin = 0, end = -1;
		boolean foundFirst = false;
		char[] string = theString.toCharArray();
		for ( int i = 0; i < string.length; i++ )
		{
			if ( string[i] == open )	{begin = i;	foundFirst = true;}
			else if ( string[i] == close && foundFirst == true )	{end = i;	break;}
		}
		// A close with no open before it, or an open with no close, leaves the string unchanged.
		if ( foundFirst && end > 0 && end > begin )
		{
			returnToken += theString.substring(0,begin);
			if ( space )	returnToken += " ";
			returnToken += theString.substring(end+1, string.length);
			if ( containsSubstring(returnToken, String.valueOf(open)) && containsSubstring(returnToken, String.valueOf(close)) )
				return removeRange(returnToken, open, close, space);
		}
		else returnToken = theString;
		return returnToken;
	}		
	
	/**
	 * Reports more rows while the unconsumed line still mentions "title" in any case, unless a
	 * popular description has already reached its cell end.
	 */
	boolean moreTitles()
	{
		if ( endPopular == false ) return containsSubstring(line,"title");
		return false;
	}

	/**
	 * True while the unconsumed line still contains "Genres" in any case, that is, while setGenres
	 * has another genre link to consume.
	 */
	boolean moreGenres()
	{
		return containsSubstring(line,"Genres");
	}
	
	/**
	 * Sets the delimiter and consumes up to it; almost all of the parsing here goes through this
	 * call.
	 */
	String nextDifferentToken(String Ntoken)
	{
		token = Ntoken;
		return nextToken();			
	}

	/**
	 * Returns the text before the first occurrence of token and leaves the text after it in line.
	 * If token is absent, the whole line is returned, line is left as it was and hasMoreTokens
	 * becomes false. Example: line "a<b>c" with token "<b>" matches at indexes 1 to 3, so "a" is
	 * returned and line becomes "c".
	 */
	String nextToken()
	{
		hasMoreTokens = true;
		int consecutive = 0;
		String returnToken = line;
		char[] lineC = line.toCharArray(), tokenC = token.toCharArray();	
		for ( int i = 0; i < lineC.length; i++ )
		{
			if ( lineC[i] == tokenC[consecutive] )
			{
				consecutive++;
				if ( consecutive == tokenC.length ) 
				{
					// Steps past the last delimiter character, so the remainder starts right after
					// the delimiter and i minus the token length is the delimiter's start.
					i++;
					line = "";
					line += String.valueOf(lineC).substring(i, lineC.length);
					returnToken = "";
					returnToken += String.valueOf(lineC).substring(0, i-token.length());
					break;
				}
			}
			else { i -= consecutive; consecutive = 0; }	// the next try starts one after where this partial match began
		}
		if ( consecutive < tokenC.length ) hasMoreTokens = false;
		return returnToken;					
	}
	
	/**
	 * Decodes HTML character entities through the clapper HTMLUtil library, then squeezes runs of
	 * spaces to one.
	 */
	static String convertASCII(String original)
	{
		String desc = HTMLUtil.convertCharacterEntities(original);
		while ( containsSubstring(desc, "  ") )
			desc = desc.replaceAll("  ", " ");
		return desc;
	}
	
	/**
	 * Builds a search-friendly title: removes the listed punctuation, each only when its first
	 * occurrence is past index 0, then parenthesised parts and double spaces, and cuts a trailing
	 * article. Example: "Matrix, The" loses its comma, becomes "Matrix The" and is cut at " The"
	 * to "Matrix".
	 */
	static String fixTitle(String name)
	{
		String title = name;
		if ( title.indexOf(':') > 0 )	title = title.replaceAll(":","");
		if ( title.indexOf(';') > 0 )	title = title.replaceAll(";","");
		if ( title.indexOf('!') > 0 )	title = title.replaceAll("!","");
		if ( title.indexOf('&') > 0 )	title = title.replaceAll("&","");
		if ( title.indexOf('#') > 0 )	title = title.replaceAll("#","");
		if ( title.indexOf(',') > 0 )	title = title.replaceAll(",","");
		title = removeRange(title,'(',')',false);
		title = title.replaceAll("  ", " ");
		
		if ( title.endsWith(" The") )	return title.substring(0,title.indexOf(" The"));
		else if ( title.endsWith(" A") )	return title.substring(0,title.indexOf(" A"));
		else if ( title.endsWith(" An") )	return title.substring(0,title.indexOf(" An"));
		return title;
	}
	
	/**
	 * Console demo of removeSubstring; prints "The Big Dig.jpg".
	 */
	public static void main(String[] args)
	{		
		cout(removeSubstring("cover images/The Big Dig.jpg", "cover images/"));		
	}
	
	/**
	 * Percent-encodes the listed characters for a query string and turns spaces into '+'; every
	 * other character passes through. Encoding '%' as well keeps a literal percent sign from being
	 * read as an escape. Example: "Heat: 2 & 3" becomes "Heat%3A+2+%26+3". The amazon flag gives
	 * the same output.
	 */
	String fixLinkName(String link, boolean amazon)
	{
		String out = "";
		for ( int i = 0; i < link.length(); i++ )
		{
			char c = link.charAt(i);
			if ( c == ' ' )	{	if ( amazon ) out += "+";	else out += "+";	}
			else if ( c == '!' ) out += "%21";
			else if ( c == '$' ) out += "%24";
			else if ( c == '?' ) out += "%3F";
			else if ( c == ':' ) out += "%3A";
			else if ( c == '&' ) out += "%26";
			else if ( c == ',' ) out += "%2C";
			else if ( c == '+' ) out += "%2B";
			else if ( c == '=' ) out += "%3D";
			else if ( c == ';' ) out += "%3B";
			else if ( c == '#' ) out += "%23";
			else if ( c == '@' ) out += "%40";
			else if ( c == '%' ) out += "%25";

			else out += c;
		}
		return out;
	}	
		
	/**
	 * Fills the QuerySelector from a result page in passes. The first pass reads the line holding
	 * "Popular Titles"; once maxPopular candidates are in, or the popular rows end, it calls
	 * itself, and because popularResults is then non-empty the next pass reads the "Matches" line
	 * instead. totalAdded is a field, so the 16-candidate cap spans the passes. Returns true when
	 * the selector holds any title.
	 */
	boolean setPossibleTitles()
	{
		endPopular = false;
		int maxPopular =  8;
		coutResults = false;
		try {
				boolean popular = true;
				String currLine, url = "", description = "";
				if ( popUp.popularResults.size() <= 0 )	
					currLine = getTitlesLine("Popular Titles");
				else
				{	currLine = "none";	popular = false;	}
				if ( currLine.compareTo("none") == 0 )
					currLine = getTitlesLine("Matches");
				if ( coutResults ) cout("currLine is:  " + currLine);
				if ( currLine.compareTo("none") != 0 )
				{
					setTokenizer(currLine);
					// Consumes the line up to the section heading, so the first href found belongs
					// to the first row.
					if ( popular == true ) nextDifferentToken("Popular Titles");
					else nextDifferentToken("Matches");
					while ( moreTitles() && totalAdded < maxTotal )
					{
						if ( totalAdded >= maxPopular && popular == true ) return (setPossibleTitles());
						if ( coutResults ) cout("currLine:   " + currLine);
						if ( coutResults ) cout("line remain: " + line);
						// The text skipped before the next link contains "Titles" when a section
						// heading was passed, so from here on rows count as other matches.
						if ( containsSubstring(nextDifferentToken("href=\""),"Titles") )	popular = false;
						// Each row's address is the site root plus the path up to the closing
						// '/"'; quotes and apostrophes are then stripped from it.
						url = "http://www.imdb.com" + nextDifferentToken("/\"");
						// Rows whose first link is a photo or gallery link are read from their
						// second link instead.
						if ( containsSubstring(url, "photo") || containsSubstring(url, "gallery") )
						{
							nextDifferentToken("href=\"");
							url = "http://www.imdb.com" + nextDifferentToken("/\"");
						}
						url = url.replaceAll("\"", "");
						url = url.replaceAll("'", "");
						if ( coutResults ) cout("after url, line remain:  " + line);
						// Skips to the visible link text of the row; the two skipped parts are
						// only printed for debugging.
						String s = "token was:  " + nextDifferentToken("link=/title");
						if ( coutResults ) cout(s);
						if ( coutResults ) cout("line is now: " + line);
						s = "token was:  " + nextDifferentToken(";\">");
						if ( coutResults ) cout(s);
						if ( coutResults ) cout("line is now: " + line);
						// A popular row's text ends at the first &nbsp;, and a cell end inside it
						// marks the last popular row. Other rows run to the end of their cell.
						if ( popular == true )
						{	
							description = nextDifferentToken("&nbsp;"); 
							if ( description.contains("</td>") )	
							{	
								description = description.substring(0, description.indexOf("</td>"));	endPopular = true;	
							}
						}
						else description = nextDifferentToken("</td>");
						if ( coutResults ) cout("pre-ascii description: " + description);
						if ( coutResults ) cout("line is now: " + line);
						
						description = fixHtml(description);
						// An empty description means the first link held no text, so the text of
						// the next link in the cell is used instead.
						if ( description.length() <= 0 )
						{
							if ( coutResults ) cout("NOW line is: " + line);
							nextDifferentToken("href=");
							nextDifferentToken(">");
							description = nextDifferentToken("</td>");
							description = fixHtml(description);
						}
						if ( coutResults ) cout("final description: " + description);
						if ( coutResults ) cout("url: " + url);
						// Video-game rows "(VG)" and descriptions that still carry &nbsp; are
						// dropped and do not count toward the cap.
						if ( containsSubstring(description, "(VG)") == false  && containsSubstring(description, "&nbsp;") == false && description.length() > 0 )
						{
							if ( popular ) popUp.addPopularMovie(description,url);
							else popUp.addOtherMovie(description,url);
							totalAdded++;
						}	
						// When the other-matches list runs past the end of its line, parsing moves
						// to the next line, or to the one after when the next has no link, and
						// stops just past its first href.
						if ( moreTitles() == false && popular == false )
						{
							reader.readNextLine();
							currLine = reader.line;
							setTokenizer(currLine);
							if ( !containsSubstring(currLine, "href=\"") )
							{
								reader.readNextLine();
								currLine = reader.line;
								setTokenizer(currLine);
							}
							if ( containsSubstring(currLine, "href=\"") )
								nextDifferentToken("href=\"");
						}
						if ( coutResults ) cout("added: " + totalAdded + ", moreTitles() == " + moreTitles() + "\n\n\n");
					}
					if ( popUp.getTitlesCount() > 0 )	
					{
						// Popular rows ran out under the cap, so another pass reads the other
						// matches.
						if ( popular == true && totalAdded < maxTotal ) return (setPossibleTitles());
						return true;
					}
					else cout("zero found, popular: " + popular);
				}
				else cout("none found, popular: " + popular);
			} catch(Exception e)	{	popUpAlert("Query Failed", "There was an unexpected error while attempting to look up your movie.\n\n If the problem persists, please report this error to support@helpdesk.example.");
										if ( updateAll ) gui.main.updateSplash.cancel(); 
										else gui.main.splash.dispose();	
									}		
		return false;
	}
	
	/**
	 * Tags are stripped before entities are decoded. Otherwise a decoded &lt; or &gt; would be
	 * taken as a tag and cut out with the text around it.
	 */
	String fixHtml(String s)
	{
		String description = s;
		if ( coutResults ) cout("description before ascii fix: " + description);
		description = description.replaceAll("&#x22;", "\"");
		description = description.replaceAll("</a>", "");
		while ( containsSubstring(description,"<") && containsSubstring(description,">") )
			description = removeRange(description,'<','>',false);
		description = description.replaceAll("&nbsp;", "");
		description = convertASCII(description);
		description = description.replaceAll("/I", "");
		while ( description.contains("  ") )	description = description.replaceAll("  ", " ");
		while ( description.startsWith(" ") )	description = description.replaceFirst(" ", "");
		return description;
	}
	
	/**
	 * A false result from setPossibleTitles triggers one search of the longer result list. If the
	 * longer page cannot be used either, genreOK is cleared.
	 */
	void loadPossibleTitles(boolean updateSplash)
	{
		if ( showProgress && updateSplash == true )	updateBar("displaying possible titles");
		if ( setPossibleTitles() == false )
		{	
			cout("The search for '" + theMovie + "' yielded over 500 results. Re-initializing the search to show top titles.");
			// The ;more=tt check limits this retry to one: the second search's address carries it,
			// so a second failure clears genreOK instead of searching again.
			if ( !containsSubstring(url.toString(),";more=tt") && searchIMDb(theMovie,true,true) ) loadPossibleTitles(updateSplash);
			else gui.entryTab.genreOK = false;
		}
		else 
		{
			if ( coutResults ) cout("showing radio buttons");
			popUp.showButtons();			
		}
	}
	
	/**
	 * Opens url in the system browser by OS name: through the Windows URL handler via rundll32,
	 * through the open command on macOS, or on Linux and Unix through a shell that tries each
	 * listed browser with || until one succeeds. Returns true once a command is launched, and
	 * false for an unknown OS or a launch error.
	 */
	boolean showInBrowser(String url)
	{	
	    String os = System.getProperty("os.name").toLowerCase();		
	    Runtime rt = Runtime.getRuntime();	    
		try {		        
		        if (os.indexOf("win") >= 0) {		        	
		            String[] cmd = new String[3];		
		            cmd[0] = "rundll32";		
		            cmd[1] = "url.dll,FileProtocolHandler";		
		            cmd[2] = url;		
		            rt.exec( cmd );		
		        } else if (os.indexOf("mac") >= 0) {		
		            rt.exec( new String[] { "open", url } );		
		        } else if (os.indexOf("nix") >=0 || os.indexOf("nux") >=0) {	
		        	final String[] browsers = { "firefox", "epiphany", "mozilla", "konqueror", "netscape", "opera", "links", "lynx" };
		            StringBuffer cmd = new StringBuffer();
		            for (int i = 0; i < browsers.length; i++)
		                cmd.append( (i == 0  ? "" : " || " ) + browsers[i] + " \"$1\" ");
		        	rt.exec(new String[] { "sh", "-c", cmd.toString(), "sh", url });     
		        } else return false;
		        return true;
		} catch(IOException e)	{	popUpAlert("Browser Error", "The system failed to invoke your default web browser while attempting to access: \n\n " +
				url + MovieList.getStackTrace(e));		return false; }
	}

   /**
    * Adds one indented line per failed field to failString and logs it; those lines become the
    * list shown by alertUserFailed, or the movie's tag in bulk mode.
    */
   void queryFailed(String failPoint)
   {
	   failString += "          " + failPoint + "\n";
	   System.err.println("IMDB failure: " + failPoint + " for '" + (imdb != null ? imdb.title : theMovie) + "'");
   }
   
   /**
    * Lists the failed fields and offers to open the title page, or the site root when movieLink is
    * empty, so the user can fill them in by hand. The message wording depends on imdb.movieLink,
    * while the page opened depends on the movieLink field.
    */
   void alertUserFailed()
   {
	   if ( showProgress && !updateAll ) gui.main.splash.close();
	   int lookup;
	   if ( imdb.movieLink.length() > 0 )	
		   lookup = popUpQuestion("IMDb Lookup - Failed", "Your selection, '" + imdb.title + 
			"', yielded a result that does not have all of the expected fields and has resulted in a read error. \n\n The following field(s) failed to load:  \n\n" +
			failString + "\n Would you like to visit this movie on the IMDb website so you can set it manually?");
	   else
	   		lookup = popUpQuestion("IMDb Lookup - Failed", "Your selection, '" + imdb.title + 
				"', yielded a result that does not have all of the expected fields and has resulted in a read error. \n\n The following field(s) failed to load:  " + failString +
				"\n Would you like to visit the IMDb website so you can set it manually?");
	   if ( lookup == JOptionPane.YES_OPTION )
	   {
		   if ( movieLink.length() > 0 ) showInBrowser(movieLink);
		   else showInBrowser("http://www.imdb.com");
	   }	   
   }
   
	/**
	 * Returns the line two below the first one containing Genre:, where the genre links sit. A
	 * null line gives "", and a page without Genre: gives an error message that holds no "Genres",
	 * so setGenres finds nothing and records the failure.
	 */
	String getGenresLine()
	{
		timer.restart();
		reader.currentLine = 0;
		for ( int i = 0; i < reader.lines.size(); i++ )
		{
	    	reader.readNextLine();
	    	if ( reader.line == null ) return "";
	    	if ( containsSubstring(reader.line, "Genre:") )
	    	{
	    		reader.readNextLine();
	    		reader.readNextLine();
	    		return reader.line;
	    	}
		}
		return "error - page didn't contain 'Genre:'";
	}

	/**
	 * Returns the first line containing titleSearch in any case, or "none", which
	 * setPossibleTitles tests for.
	 */
	String getTitlesLine(String titleSearch)
	{
		reader.currentLine = 0;
		for ( int i = 0; i < reader.lines.size(); i++ )
		{
	    	reader.readNextLine();
	    	if ( containsSubstring(reader.line, titleSearch) )		return reader.line;
		}
		return "none";
	}
	
	/**
	 * Matches a whole line ignoring case and returns the reader's position after that line, or -1.
	 */
	int findLine(String text)
	{
		reader.currentLine = 0;
		for ( int i = 0; i < reader.lines.size(); i++ )
		{
	    	reader.readNextLine();
	    	if ( reader.line.compareToIgnoreCase(text) == 0 )		return reader.currentLine;
		}
		return -1;
	}
	
	/**
	 * Returns the loop index of the last line containing text, or -1 when none does.
	 */
	int findLastText(String text)
	{
		reader.currentLine = 0; int lastFound = -1;
		for ( int i = 0; i < reader.lines.size(); i++ )
		{
	    	reader.readNextLine();
	    	if ( containsSubstring(reader.line,text) ) lastFound = i;
		}
		return lastFound;
	}
	
	/**
	 * Searches from startingLine, with a negative start treated as 0, and returns the reader's
	 * position after the first matching line, or -1.
	 */
	int findText(String text, int startingLine)
	{
		if ( startingLine < 0 ) startingLine = 0;
		reader.currentLine = startingLine;
		for ( int i = 0; i < reader.lines.size(); i++ )
		{
	    	reader.readNextLine();
	    	if ( containsSubstring(reader.line,text) ) return reader.currentLine;
		}
		return -1;
	}
	
	int getYear()
	{
		timer.restart();
		reader.currentLine = 0;
		reader.readNextLine();
		if ( reader.line == null ) { queryFailed("Year");	return 1800; }
		while ( containsSubstring(reader.line,"title") == false && reader.hasMoreLines() )
		{
			if ( reader.line == null ) { queryFailed("Year");	return 1800; }
			reader.readNextLine();
		}
		// Running off the end returns 1800 without recording a failure.
		if ( !reader.hasMoreLines() ) return 1800;
		setTokenizer(reader.line);
		nextDifferentToken("tle>");
		realTitle = nextDifferentToken(" (");
		String theYear = nextDifferentToken(")").replaceAll("/","");
		theYear = theYear.replaceAll("I", "");
		int year;
		try {
			year = Integer.parseInt(theYear);
			status[0] = 1;
		} catch(Exception e)   { year = 1800; queryFailed("Year"); }
		return year;
	}

	/**
	 * Sets imdb.title from the page title, cleaned by EntryTab.fixName with the user's
	 * capitalisation and rearrange options; bulk mode never changes titles. With override on and a
	 * differing user title, a dialog lets the user keep either spelling or type another, and the
	 * text "cancelled" from it cancels the whole query.
	 */
	void setTitle()
	{
		if ( updateAll == true )	return;
		timer.stop();
		realTitle = convertASCII(realTitle);
		imdb.title = EntryTab.fixName(realTitle, gui.main.autoCapNames, gui.main.rearrangeTitles);  
		// A splash cancelled while the title was being cleaned turns the title into the cancel
		// sentinel tested below.
		if ( gui.main.splash.cancelled ) { imdb.title = "cancelled"; return; }
		if ( fromNewTab == true ) 
		{
			String newTitle = EntryTab.fixName(gui.newMovieTab.title.getText(), gui.main.autoCapNames, gui.main.rearrangeTitles);
			if ( gui.main.overrideTitle == true && newTitle.compareTo(imdb.title) != 0 && newTitle.length() > 0 )
			{
				Object[] options = {	" Use Displayed Spelling ", " Use '" + newTitle + "' ", "Cancel"	};
				if ( gui.main.splash.isVisible() == true ) 
					imdb.title = new CustomDialog(gui.main.splash,"Override Title?","The Internet Movie Database has your search, \"" + newTitle + 
					"\" listed as the title below. \n\nPlease enter the title you wish to use or choose your original search.",
					false, imdb.title, "cancelled", options).getText();
				else imdb.title = new CustomDialog(gui,"Override Title?","The Internet Movie Database has your search, \"" + newTitle + 
					"\" listed as the title below. \n\nPlease enter the title you wish to use or choose your original search.",
					false, imdb.title, "cancelled", options).getText();
				if ( imdb.title.compareToIgnoreCase("cancelled") != 0 ) 
					imdb.title = EntryTab.fixName(imdb.title, gui.main.autoCapNames, gui.main.rearrangeTitles);
			}
		}
		else if ( gui.main.overrideTitle == true && gui.entryTab.flic.title.compareTo(imdb.title) != 0 && gui.entryTab.flic.title.length() > 0)
		{
			Object[] options = {	" Use Displayed Spelling ", " Use '" + gui.entryTab.flic.title + "' ", "Cancel"	};
			if ( gui.main.splash.isVisible() == true ) 
				imdb.title = new CustomDialog(gui.main.splash,"Override Title?","The Internet Movie Database has your search, \"" + gui.entryTab.flic.title + 
				"\" listed as the title below. \n\nPlease enter the title you wish to use or choose your original search.",
				false, imdb.title, "cancelled", options).getText();
			else imdb.title = new CustomDialog(gui,"Override Title?","The Internet Movie Database has your search, \"" + gui.entryTab.flic.title + 
				"\" listed as the title below. \n\nPlease enter the title you wish to use or choose your original search.",
				false, imdb.title, "cancelled", options).getText();
			if ( imdb.title.compareToIgnoreCase("cancelled") != 0 ) 
				imdb.title = EntryTab.fixName(imdb.title, gui.main.autoCapNames, gui.main.rearrangeTitles);
		}
		// Clears the entry tab's auto-submit flags and marks the splash cancelled, which
		// setMovieFromIMDb checks right after this call.
		if ( imdb.title.compareTo("cancelled") == 0 )
		{
			cancelled = true;
			gui.entryTab.submitAll = false;
			gui.entryTab.autoSubmitInProgress = false;
			gui.main.splash.cancelled = true;
			gui.main.splash.dispose();
		}
		else
		{
			status[1] = 1;
		}
	}
	
	/**
	 * Returns the src attribute of the first line containing name="poster", after restarting the
	 * timer. If no such line exists, the scan stops at the last line and that line is tokenized
	 * instead.
	 */
	String getPosterLink()
	{	
		timer.restart();
		reader.currentLine = 0;
		reader.readNextLine();
		if ( reader.line == null) { queryFailed("Poster"); return "";  }
		if ( imageFinder == true ) finder.updateBar("receiving image address");
		while ( containsSubstring(reader.line, "name=\"poster\"") == false && reader.hasMoreLines() )
		{
			if ( reader.line == null) { queryFailed("Poster"); return "";  }
			reader.readNextLine();
		}
		setTokenizer(reader.line);
		nextDifferentToken("src=\"");
		return nextDifferentToken("\"");
	}

	/**
	 * Builds the title address from the id that follows legacy/title/ on the first line containing
	 * it, up to the next '/'. Returns "" and records a failure when the scan reaches the last
	 * line.
	 */
	String getMovieLink()
	{	
		timer.restart();
		String link = ""; reader.currentLine = 0;
		reader.readNextLine();
		while ( containsSubstring(reader.line, "legacy/title/") == false && reader.hasMoreLines() )
			reader.readNextLine();
		if ( !reader.hasMoreLines() ) { queryFailed("IMDb Movie Link"); }
		else
		{
			setTokenizer(reader.line);
			nextDifferentToken("legacy/title/");	
			link = "http://www.imdb.com/title/" + nextDifferentToken("/");
			link = convertASCII(link);
		}
		return link;
	}

	/**
	 * Finds the credit line by trying Director:, then Directors:, then Creator:, each scan
	 * starting from the top of the page. The name sits six lines below the label, between the
	 * first '>' and the next '<'. Returns "" when no label is found; setMovieFromIMDb then records
	 * the failure.
	 */
	String getDirector()
	{
		timer.restart();
		String dir = "";
		reader.currentLine = 0;
		reader.readNextLine();
		while ( containsSubstring(reader.line, "Director:") == false && reader.hasMoreLines() )
			reader.readNextLine();
		if ( !reader.hasMoreLines() )
		{
			reader.currentLine = 0;
			reader.readNextLine();
			while ( containsSubstring(reader.line, "Directors:") == false && reader.hasMoreLines() )
				reader.readNextLine();
		}
		if ( !reader.hasMoreLines() )
		{
			reader.currentLine = 0;
			reader.readNextLine();
			while ( containsSubstring(reader.line, "Creator:") == false && reader.hasMoreLines() )
				reader.readNextLine();
		}
		if ( reader.hasMoreLines() )
		{
			reader.readNextLine();	reader.readNextLine();	reader.readNextLine();
			reader.readNextLine();	reader.readNextLine();	reader.readNextLine();
			setTokenizer(reader.line);
			nextDifferentToken(">");
			dir = nextDifferentToken("<");
			dir = convertASCII(dir);
			status[2] = 1;
		}
		return dir;
	}
	
	/**
	 * Finds the cast table by four headings in turn, each scan also stopping at a "credited cast:"
	 * line, and stores up to five names in cast1 to cast5 from the text between '>' and '<' of
	 * successive name links. "more" links are not stored. count starts at 1 and rises for each
	 * non-empty text, so four non-empty entries bring it to 5 and mark the cast found.
	 */
	void setCast(boolean printCast)
	{
		timer.restart();
		reader.currentLine = 0;
		reader.readNextLine();
		while ( containsSubstring(reader.line, "Cast overview" ) == false && reader.hasMoreLines() && 
			containsSubstring(reader.line,"credited cast:") == false )
				reader.readNextLine();
		if ( !reader.hasMoreLines() )
		{
			reader.currentLine = 0; reader.readNextLine();
			while ( containsSubstring(reader.line, "Credited Cast" ) == false && reader.hasMoreLines() &&
					containsSubstring(reader.line,"credited cast:") == false )
				reader.readNextLine();
		}
		if ( !reader.hasMoreLines() )
		{
			reader.currentLine = 0; reader.readNextLine();
			while ( containsSubstring(reader.line, "Series Cast" ) == false && reader.hasMoreLines() &&
					containsSubstring(reader.line,"credited cast:") == false )
				reader.readNextLine();
		}
		if ( !reader.hasMoreLines() )
		{
			reader.currentLine = 0; reader.readNextLine();
			while ( containsSubstring(reader.line, "<h3>Cast</h3>" ) == false && reader.hasMoreLines() )
				reader.readNextLine();
		}
		if ( reader.hasMoreLines() == true && reader.line != null )
		{
			// After a timeout nothing is parsed and no failure is recorded.
			if ( timedOut == false)
			{
				if ( printCast ) cout("cast: ");
				setTokenizer(reader.line);
				nextDifferentToken("href="); int count = 1; 
				while ( hasMoreTokens && count <= 5 )
				{
					nextDifferentToken(">");
					String cast = nextDifferentToken("<");
					cast = convertASCII(cast);
					if ( cast.compareToIgnoreCase("(more)") != 0 && cast.compareToIgnoreCase("more") != 0 && cast.compareToIgnoreCase("more...") != 0 
						&& cast.compareToIgnoreCase("more,") != 0 ) 
					{
						switch( count )
						{
							case 1:	imdb.cast1 = cast;	if ( printCast ) cout("     " + imdb.cast1);	break;
							case 2: imdb.cast2 = cast;	if ( printCast ) cout("     " + imdb.cast2);	break;
							case 3: imdb.cast3 = cast;	if ( printCast ) cout("     " + imdb.cast3);	break;
							case 4: imdb.cast4 = cast;	if ( printCast ) cout("     " + imdb.cast4);	break;
							case 5: imdb.cast5 = cast;	if ( printCast ) cout("     " + imdb.cast5);	break;
						}
					}	
					// Jumps to the next name link; when none is left, hasMoreTokens turns false
					// and the loop ends.
					nextDifferentToken("href=\"/name/");	
					if ( cast.length() > 0 ) count++;
				}
				if ( count >= 5 ) status[5] = 1;
				else queryFailed("Cast");
			}
		}
		else queryFailed("Cast");
	}
		
	/**
	 * Reads the number two lines below Runtime:, skipping anything up to a ':'. Example: "USA:118
	 * min" gives 118. Returns 0, the empty value, when the label is missing or the number does not
	 * parse.
	 */
	int getLength()
	{
		timer.restart();
		reader.currentLine = 0;
		reader.readNextLine();
		if ( reader.line == null) { queryFailed("Length"); return 0; }
		while ( containsSubstring(reader.line, "Runtime:") == false && reader.hasMoreLines() )
			reader.readNextLine();
		if ( !reader.hasMoreLines() ) { queryFailed("Length"); return 0; }
		reader.readNextLine();	reader.readNextLine();
		setTokenizer(reader.line);
		if ( containsSubstring(reader.line,":") ) nextDifferentToken(":");
		int length = 0;
		try {	length = Integer.parseInt(nextDifferentToken(" ")); 	status[6] = 1;
		} catch(Exception e)   {	queryFailed("Length");	}
		return length;
	}
	
	/**
	 * Returns "USA" as soon as any line holds a Countries/USA link. Otherwise the text before the
	 * first </a>, four lines below Country:, is taken, and any country other than USA sets the
	 * foreign flag. "USA" is also the fallback when nothing is found.
	 */
	String getCountry()
	{
		timer.restart();	
		reader.currentLine = 0;
		reader.readNextLine(); 
		if ( reader.line == null ) { queryFailed("Country"); return "USA"; }
		while ( containsSubstring(reader.line,"Countries/USA") == false && reader.hasMoreLines() )
			reader.readNextLine();
		if ( !reader.hasMoreLines() )
		{
			reader.currentLine = 0;
			reader.readNextLine(); 
			while ( containsSubstring(reader.line,"Country:") == false && reader.hasMoreLines() )
			{	if ( reader.line == null ) { queryFailed("Country"); return "USA"; }	reader.readNextLine();	}
		}
		else { status[7] = 1; return "USA"; }
		if ( !reader.hasMoreLines() )  { queryFailed("Country"); return "USA"; }
		reader.readNextLine();	reader.readNextLine();	reader.readNextLine();	reader.readNextLine();
		setTokenizer(reader.line);
		if ( containsSubstring(reader.line, "USA") ) { status[7] = 1; return "USA"; }
		String country = nextDifferentToken("</a>");	
		if ( country.compareToIgnoreCase("USA") != 0 )	imdb.foreign = true;
		status[7] = 1;
		return country;
	}
	
	/**
	 * Returns the text before the first </a> four lines below Language:, or "" after recording a
	 * failure.
	 */
	String getLanguage()
	{
		timer.restart();
		reader.currentLine = 0;
		reader.readNextLine(); 
		if ( reader.line == null ) { queryFailed("Language"); return ""; }
		while ( containsSubstring(reader.line,"Language:") == false && reader.hasMoreLines() )
			reader.readNextLine();				
		if ( !reader.hasMoreLines() ) { queryFailed("Language"); return "";  }
		reader.readNextLine();	reader.readNextLine();	reader.readNextLine();	reader.readNextLine();
		setTokenizer(reader.line);
		String language = nextDifferentToken("</a>");
		if ( language.length() > 0 ) { status[10] = 1;	return language; }
		else { queryFailed("Language"); return ""; }
	}
	
	/**
	 * Reads the number between <b> and / on the line after starbar-meta. Example: "<b>7.8/10</b>"
	 * gives 7.8. -1 means no rating, the empty value that setMovieFromIMDb checks for.
	 */
	double getIMDbRating()
	{
		timer.restart();
		reader.currentLine = 0;
		reader.readNextLine(); 
		if ( reader.line == null ) { queryFailed("IMDb Rating"); return -1; }
		while ( containsSubstring(reader.line,"starbar-meta") == false && reader.hasMoreLines() )
			reader.readNextLine();				
		if ( !reader.hasMoreLines() ) { queryFailed("IMDb Rating"); return -1; }
		reader.readNextLine();
		setTokenizer(reader.line);
		nextDifferentToken("<b>");
		try { double rating = Double.parseDouble(nextDifferentToken("/")); status[11] = 1; return rating; }
		catch(Exception q) { queryFailed("IMDb Rating"); return -1; }
	}	
	
	/**
	 * Tries each certificates=us line in order and keeps the first whose text after USA: is G, PG,
	 * PG-13, R or Unrated, after mapping the unrated spellings to Unrated and Approved to PG.
	 * Example: "USA:PG-13<" gives "PG-13". A rejected certificate lets the scan go on; with none
	 * accepted, a failure is recorded and Unrated returned.
	 */
	String getRating()
	{
		timer.restart();
		reader.currentLine = 0;
		reader.readNextLine(); 
		if ( reader.line == null ) { queryFailed("Rating"); return ""; }
		while ( reader.hasMoreLines() )
		{
			while ( containsSubstring(reader.line,"certificates=us") == false && reader.hasMoreLines() )
				reader.readNextLine();				
			if ( reader.hasMoreLines() )
			{	
				reader.readNextLine();
				setTokenizer(reader.line);
				nextDifferentToken("USA:");	
				String rating = nextDifferentToken("<");
				if ( rating.compareToIgnoreCase("unrated") == 0 || rating.compareToIgnoreCase("no rating") == 0 || rating.compareToIgnoreCase("not rated") == 0 )
						rating = "Unrated";
				else if ( rating.compareToIgnoreCase("Approved") == 0 )		rating = "PG";				
				if ( rating.length() > 0 && ( rating.compareToIgnoreCase("g") == 0 || rating.compareToIgnoreCase("pg") == 0 
					|| rating.compareToIgnoreCase("pg-13") == 0 || rating.compareToIgnoreCase("r") == 0 || rating.compareToIgnoreCase("unrated") == 0 ) )
					{	status[8] = 1;	return rating;	}
			}
		}
		queryFailed("Rating"); return "Unrated";
	}
		
	/**
	 * Looks for a plot summary in several places: the inline Plot: text when the title page marks
	 * its summary link empty, the plotpar paragraph or Plot Synopsis: text of the summary page at
	 * plotLink, and, when that synopsis is empty, the Plot: text of the title page reloaded from
	 * movieLink. Each searchIMDb call replaces reader, so later scans read the newly fetched page.
	 */
	String getPlotSummary(String plotLink)
	{	
		// A debug switch; calls to cout(...) still reach the static method, because Java keeps
		// local variable names and method names apart.
		boolean cout = false;
		timer.restart();
		String plotSummary = "";	
		reader.currentLine = 0;
		reader.readNextLine();	
		if ( cout == true ) cout(plotLink);
		while ( containsSubstring(reader.line, ">plot summary</a>") == false && reader.hasMoreLines() )
			reader.readNextLine();				
		if ( cout == true ) cout(reader.line);
		line = reader.line;
		// The title page has no plot summary link, so the summary page is fetched directly.
		if ( reader.line == null )
		{
			if ( cout == true )	cout("going to plotLink");
			searchIMDb(plotLink,false,false);
		}
		else if ( nextDifferentToken(">plot summary<").contains("link empty") )
		{
			if ( cout == true )	cout("got in here");
			reader.currentLine = 0;
			reader.readNextLine();
			while ( containsSubstring(reader.line,"Plot:") == false && reader.hasMoreLines() )
				reader.readNextLine();	
			// Takes the line after Plot:, cuts it before the first <a, and then before any '|'.
			line = reader.readNextLine();
			line = nextDifferentToken("<a");
			line = nextDifferentToken("|");
			if ( reader.hasMoreLines() )
			{	status[9] = 1;	if ( cout == true )	cout("return1");	return line;	}
		}
		else 
		{
			if ( cout == true ) cout("going to plotLink");
			searchIMDb(plotLink,false,false);
		}
		if ( !reader.hasMoreLines() )
		{	if ( cout == true )	cout("return2");	return (plotSummary = "");	}
		while ( containsSubstring(reader.line,"<p class=\"plotpar\">") == false && reader.hasMoreLines() )
			reader.readNextLine();		
		if ( cout == true ) cout(reader.line);
		if ( !reader.hasMoreLines() )
		{
			while ( containsSubstring(reader.line,"Plot Synopsis:") == false && reader.hasMoreLines() )
				reader.readNextLine();		
		}
		if ( cout == true ) cout(reader.line);
		plotSummary = reader.readNextLine();
		if ( cout == true )	cout(plotSummary);
		// The summary page gave nothing usable, so the title page is reloaded and the line after
		// Plot: is taken.
		if ( !reader.hasMoreLines() || containsSubstring(reader.line,"This plot synopsis is empty.") )
		{
			searchIMDb(movieLink,false,false);
			if ( cout == true )	cout(movieLink);
			reader.currentLine = 0;
			reader.readNextLine();
			while ( containsSubstring(reader.line,"Plot:") == false && reader.hasMoreLines() )
				reader.readNextLine();				
			reader.readNextLine();
			if ( reader.hasMoreLines() )
			{	status[9] = 1;	if ( cout == true )	cout("return3");	return reader.line;	}
		}
		if ( reader.hasMoreLines() && !containsSubstring(reader.line,"This plot synopsis is empty.") )
		{
			if ( plotSummary.length() > 0 )	plotSummary = convertASCII(plotSummary);
			if ( plotSummary.startsWith(" ") ) plotSummary = plotSummary.replaceFirst(" ", "");
			status[9] = 1;
		}
		if ( cout == true ) cout("plot summary: " + plotSummary);
		if ( cout == true ) cout("return4");
		return plotSummary;
	}
		
	/**
	 * Fields are filled in a fixed order. Each one is fetched only when overrideFields is on or
	 * the field still holds its empty value: year 1800, empty strings, mins 0, imdbRating -1.0.
	 * Cancellation of the splash is checked between steps, and a cancelled run returns a blank
	 * movie.
	 */
	movie setMovieFromIMDb(String link)
	{
		// The sentinel "loaded" keeps movieLink, already set by isMovieChoice, and at the fetch
		// below keeps the page already in reader.
		if ( link.compareToIgnoreCase("loaded") != 0 ) movieLink = link;
		if ( splashCancelled() ) return (new movie());
		// A link to a person page is not a movie. The query is dropped and, when the user types
		// new text, a fresh search starts with the candidate count reset.
		if ( containsSubstring(link, "/name/") )
		{	
    		if ( fromNewTab ) gui.newMovieTab.cancelled = true;
    		if ( fromEditWindow == false ) gui.entryTab.titlesCancelled = true;
    		gui.main.splash.close(); 
    		String text = new CustomDialog(gui,"Query Error", "Your selection (or the spelling of your title, if you weren't given a " +
    			"selection choice) on refers to an actor/actress, not a movie. \n\n Text for next query? \n\n", false, theMovie, "", "Search","Cancel").getText();
    		if ( text.length() > 0 ) { totalAdded = 0; theMovie = text; doQuery(false); }
    		return gui.entryTab.flic;
		}		
		if ( link.compareTo("loaded") != 0 ) searchIMDb(link,false,false);
		if ( printHTML ) reader.printLines();
		if ( showProgress ) updateBar("setting title");
		// The new-movie tab's own movie object is filled directly; the edit window and the entry
		// tab get copies, written back only at the end.
		if ( fromNewTab )	imdb = gui.newMovieTab.flic;
		else if ( fromEditWindow ) imdb = new movie(editWin.flic);
		else if ( updateAll == false ) imdb = new movie(gui.entryTab.flic);
		if ( splashCancelled() ) return (new movie());
		if ( coutResults ) cout("\n ---------- For film: " + imdb.title);		
		if ( (gui.main.overrideFields || imdb.yearProduced == 1800) && timedOut == false )	imdb.yearProduced = getYear();	
		// classic follows from the year alone, so the unknown year 1800 also counts as classic
		// whenever classicYear is 1800 or later.
		if ( imdb.yearProduced <= gui.main.classicYear ) imdb.classic = true;
		if ( coutResults ) cout("yearProduced: " + imdb.yearProduced);			
		if ( (gui.main.overrideTitle || imdb.title.length() <= 0) && timedOut == false ) setTitle();		
		if ( splashCancelled() ) return (new movie());
		if ( cancelled ) { gui.entryTab.submitAll = false; gui.entryTab.autoSubmitInProgress = false;	return imdb; }		
		if ( coutResults ) cout("realTitle: " + imdb.title);	
		if ( showProgress ) updateBar("setting director and cast");
		// A stored director is kept unless overrideFields is on, and it still counts as found.
		if ( gui.main.overrideFields == false && imdb.director.compareTo("") != 0 )	status[2] = 1;
		else if ( timedOut == false ) imdb.director = getDirector();
		else imdb.director = "";
		if ( imdb.director.length() < 1 || imdb.director.compareTo(" ") == 0 ) { imdb.director = "";	queryFailed("Director"); status[2] = 0; }		
		if ( splashCancelled() ) return (new movie());
		if ( coutResults ) cout("directed by: " + imdb.director);		
		// When the loaded address is not a title page, the page is scanned for a /title/
		// reference; a title page address counts as a found link.
		if ( containsSubstring(url.toString(),"/title/") == false ) 
		{
			reader.currentLine = 0;
			while ( containsSubstring(reader.line,"/title/") == false && reader.hasMoreLines() )
				reader.readNextLine();
			setTokenizer(reader.line);
			if ( reader.line != null ) status[3] = 1;
			else
			{
				nextDifferentToken("/title/");
				movieLink = "http://www.imdb.com/title/" + nextDifferentToken("/");
				movieLink = movieLink.substring(0,movieLink.indexOf("\""));
			}
		}
		else status[3] = 1;
		if ( splashCancelled() ) return (new movie());
		if ( gui.main.overrideFields || imdb.movieLink.compareTo("") == 0 ) imdb.movieLink = movieLink;		
		if ( showProgress ) updateBar("setting genres");
		if ( timedOut == false )	setGenres(coutResults);
		if ( (gui.main.overrideFields || imdb.cast1.compareTo("") == 0) && timedOut == false )	setCast(coutResults);	
		if ( (gui.main.overrideFields || imdb.mins == 0 ) && timedOut == false )	imdb.mins = getLength();
		if ( coutResults ) cout("length: " + imdb.mins);		
		if ( (gui.main.overrideFields || imdb.country.compareTo("") == 0) && timedOut == false ) imdb.country = getCountry();
		if ( (gui.main.overrideFields || imdb.language.compareTo("") == 0) && timedOut == false ) imdb.language = getLanguage();
		if ( (gui.main.overrideFields || imdb.imdbRating == -1.0) && timedOut == false ) imdb.imdbRating = getIMDbRating();
		if ( splashCancelled() ) return (new movie());
		if ( showProgress ) updateBar("setting remaining fields");
		if ( coutResults ) cout("country: " + imdb.country);
		if ( (gui.main.overrideFields || imdb.rating.compareTo("") == 0) && timedOut == false )	imdb.rating = getRating();		
		if ( coutResults ) cout("rating: " + imdb.rating);
		if ( coutResults ) cout("movieLink: " + imdb.movieLink);
		if ( (gui.main.overrideFields || imdb.plotSummary.compareTo("") == 0) && timedOut == false )	imdb.plotSummary = getPlotSummary(movieLink + "/plotsummary");
		if ( splashCancelled() ) return (new movie());
		if ( imdb.plotSummary.compareToIgnoreCase("</html>") == 0 || imdb.plotSummary.length() == 0 ) { imdb.plotSummary = "";	queryFailed("Plot Summary"); }
		if ( coutResults ) cout("plotSummary: " + imdb.plotSummary);		
		timer.stop();
		// Failures are reported once every field has been tried: by a dialog interactively, or as
		// a tagged entry in the failed list in bulk mode. Only fully successful bulk lookups go to
		// the update list.
		if ( failString.length() > 0 ) 
		{ 
			if ( updateAll == false ) alertUserFailed();
			else { imdb.tag = failString; gui.main.addFailed(imdb); }
		}
		else if ( updateAll ) gui.main.addIMDbUpdate(imdb);
		if ( splashCancelled() ) return (new movie());		
		// Asked once, for a new user whose movie has no cover and who has not turned downloads on.
		// Yes adds four stages to the bar and turns downloads on through the options checkbox.
		if ( (imdb.picFile.compareTo("none") == 0 || imdb.picFile.compareTo("null") == 0 || imdb.picFile == null || imdb.picFile.length() == 0)
			&& gui.main.downloadPosters == false && gui.main.newUser == true )
		{
			gui.main.newUser = false;
			Object[] options = {	"Download Automatically From Now On", "No Thanks, I'll Supply My Own" };
			int i = JOptionPane.showOptionDialog(gui.main.splash, "\n\n When adding new movies, MovieFinder can automatically " +
				"download a cover image for your new movie. \n\n Would you like MovieFinder to download cover images for you? \n\n ",
				"Automatically Download Cover Images?", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
			if ( i == JOptionPane.YES_OPTION ) 
			{
				if ( updateAll == false ) gui.main.splash.addTotal(4);
				else gui.main.updateSplash.addTotal(4);
				gui.optionsTab.downloadThumbCheck.doClick();
			}
			else gui.main.downloadPosters = false;
		}
		if ( updateAll == false && gui.main.splash.cancelled ) return (new movie());
		if ( updateAll == true && gui.main.updateSplash.cancelled ) return (new movie());		
		if ( cancelled == true ) { gui.entryTab.submitAll = false; gui.entryTab.autoSubmitInProgress = false; return imdb; }		
		if ( showProgress ) updateBar("displaying results");
		// The result goes to at most one place: the bulk bar is advanced, the edit window gets the
		// movie, the new-movie tab gets it and then starts a cover download or submits, or the
		// entry tab copies it into its current movie. A timed-out query updates none of the tabs.
		if ( updateAll )
		{
			if ( gui.main.updateSplash.cancelled == false )
			{	gui.main.updateSplash.toggleBarControl(splashStages); gui.main.updateSplash.closeBar2();	}
		}
		else if ( fromEditWindow == true && fromNewTab == false && timedOut == false )
		{	 editWin.flic = imdb; editWin.edit.setMovie(imdb);  }
		else if ( fromNewTab == true && fromEditWindow == false && timedOut == false )
		{
			gui.newMovieTab.setMovie(imdb);
			if ( gui.main.downloadPosters == true && (imdb.picFile.length() == 0 || imdb.picFile.compareToIgnoreCase("none") == 0) )
			{
				ImageFinder finder = new ImageFinder(gui, currTab);
				finder.downloadCover(imdb);				
			}			
			else
			{
				updateBar("skipping image download");		
				updateBar("adding '" + imdb.title + "' to library");		
				if ( gui.newMovieTab.doSubmit ) gui.newMovieTab.submitChanges();
				else gui.newMovieTab.location.requestFocus();
				if ( updateAll == false ) gui.main.splash.close();				
			}
		}
		else if ( timedOut == false )
		{
			if ( gui.main.downloadPosters == true && (imdb.picFile.length() == 0 || imdb.picFile.compareToIgnoreCase("none") == 0) )
			{
				ImageFinder finder = new ImageFinder(gui, currTab);
				finder.downloadCoverNoThread(imdb);				
			}			
			movie.copyMovie(gui.entryTab.flic, imdb);	
			// A detected movie is submitted as new; any other is re-sorted and the tab's view
			// reloaded.
			if ( !gui.entryTab.detected() ) gui.entryTab.sortCurrentMovie();
			if ( gui.entryTab.detected() ) gui.entryTab.submitNewDetected(false);
			else gui.entryTab.loadContainerThread();
		}
		if ( splashCancelled() ) return (new movie());		
		if ( cancelled == true ) { gui.entryTab.submitAll = false; gui.entryTab.autoSubmitInProgress = false; return imdb; }		
		// Only completed interactive queries enter the success history.
		if ( timedOut == false && updateAll == false ) 
		{ 	
			trackStatus(); 
			if ( gui.entryTab.newMoviesSelection == false ) gui.main.splash.dispose(); 
		}
		return imdb;
	}
	
	/**
	 * Keeps the status arrays of the last ten interactive queries. From six entries on, it tallies
	 * the first ten flags, leaving out language and IMDb rating, and lists each field found in
	 * half or fewer of the queries, but only when the latest query missed at least one of those
	 * ten. Example: with six entries and cast found in three, cast shows at 50%.
	 */
	void trackStatus()
	{		
		Vector v = gui.main.imdbQueryHistory;
		v.addElement(status);
		if ( v.size() > 10 ) v.removeElementAt(0);
		if ( v.size() > 5 )
		{	
			int size = v.size(), tracker[] = {0,0,0,0,0,0,0,0,0,0}, count = 0;
			for ( int i = 0; i < size; i++ )
			{
				// count is reset for every entry, so after the loop it holds the latest query's
				// total of the first ten flags.
				count = 0;	int[] curr = (int[])v.elementAt(i);
				for ( int j = 0; j < 10; j++ )
				{	tracker[j] += curr[j];	count += curr[j];	}
			}
			String errors = "";
			boolean anyFailed = false;
			for ( int i = 0; i < 10; i++ )
			{
				double percent = (double)tracker[i] / size * 100.0;
				int perc = (int)percent;
				if ( percent <= 50.0 && count < 10 )
				{
					if ( i == 0 ) errors += "Year (" + perc + "% success rate)\n            ";
					else if ( i == 1 ) errors += "Title (" + perc + "% success rate)\n            ";
					else if ( i == 2 ) errors += "Director (" + perc + "% success rate)\n            ";
					else if ( i == 3 ) errors += "Movie Link (" + perc + "% success rate)\n            ";
					else if ( i == 4 ) errors += "Genres (" + perc + "% success rate)\n            ";
					else if ( i == 5 ) errors += "Cast (" + perc + "% success rate)\n            ";
					else if ( i == 6 ) errors += "Length (" + perc + "% success rate)\n            ";
					else if ( i == 7 ) errors += "Country (" + perc + "% success rate)\n            ";
					else if ( i == 8 ) errors += "Rating (" + perc + "% success rate)\n            ";
					else if ( i == 9 ) errors += "Plot Summary (" + perc + "% success rate)\n            ";
					anyFailed = true;
				}
			}
			if ( anyFailed && !updateAll )
			{
				Object[] options = {	"Show Me the Email Address", "Reset My Error Counter", "Do Nothing"	};
				int choice =
				JOptionPane.showOptionDialog(gui,"\n\n MovieFinder has recently encountered errors while loading movie information from IMDb.\n\n " +
						"The problematic fields (and their success rate over the last 10 attempts) are shown below: \n\n            "
						+ errors + "\n Please take the time to email us and let us know so we can update MovieFinder's online queries!\n ", "IMDb Lookup Failure",
						JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null,options,options[0]); 
				// Yes opens the error-tracking page; No clears the history so the counts start
				// over.
				if ( choice == JOptionPane.YES_OPTION )
					showInBrowser(gui.main.errorTrackingURL);
				else if ( choice == JOptionPane.NO_OPTION )
					gui.main.imdbQueryHistory = new Vector();
			}
		}
	}
	
	/**
	 * Debug dump of this query's status flags.
	 */
	void printStatus()
	{
		cout("\nIMDb Query for: " + imdb.title);
		cout("year: " + status[0]);
		cout("title: " + status[1]);
		cout("director: " + status[2]);
		cout("movie link: " + status[3]);
		cout("genres: " + status[4]);
		cout("cast: " + status[5]);
		cout("length: " + status[6]);
		cout("country: " + status[7]);
		cout("rating: " + status[8]);
		cout("plot summary: " + status[9]);
		cout("language: " + status[10]);
		cout("imdb rating: " + status[11]);
		cout("");
	}

	/**
	 * Reads the Genres/Name/ links on the genre line and sets the matching flags. Several genres
	 * share a flag: Biography and Documentary set factual, Horror and Thriller suspense, Film-Noir
	 * classic; unlisted ones are ignored. With overrideGenres on, the flags are cleared first, so
	 * only the page's genres remain. A movie left with no flag counts as a genre failure.
	 */
	void setGenres(boolean output)
	{
		timer.restart();
		String genreLine = getGenresLine();
		String currGenre = "none";
		if ( gui.main.overrideGenres == true )	
		{
			imdb.action = false; imdb.adventure = false; imdb.classic = false; imdb.comedy = false;
			imdb.crime = false; imdb.custom = false; imdb.factual = false; imdb.drama = false; 
			imdb.family = false; imdb.fantasy = false; imdb.foreign = false; imdb.musical = false;
			imdb.mystery = false; imdb.play = false; imdb.romance = false; imdb.romanticComedy = false;
			imdb.scienceFiction = false; imdb.sports = false; imdb.suspense = false; imdb.war = false; 
			imdb.western = false;
		}
		setTokenizer(genreLine);
		if ( output ) cout(moreGenres() + " [found in:] " + genreLine);
		while ( moreGenres() == true )
		{
			nextDifferentToken("Genres/");
			currGenre = nextDifferentToken("/");
			if ( output ) cout("current genre: " + currGenre);
			if ( currGenre.compareTo("Action") == 0 )	imdb.action = true;
			else if	( currGenre.compareTo("Adventure") == 0 )	imdb.adventure = true;
			else if ( containsSubstring(currGenre, "biography") ) 	imdb.factual = true; 
			else if	( currGenre.compareTo("Comedy") == 0 )	imdb.comedy = true;
			else if	( currGenre.compareTo("Crime") == 0 )	imdb.crime = true;
			else if	( currGenre.compareTo("Documentary") == 0 )	imdb.factual = true;
			else if	( currGenre.compareTo("Drama") == 0 )	imdb.drama = true;
			else if	( currGenre.compareTo("Family") == 0 )	imdb.family = true;
			else if ( currGenre.compareTo("Fantasy") == 0 )	imdb.fantasy = true;
			else if ( currGenre.compareTo("Film-Noir") == 0 )	imdb.classic = true;
			else if	( currGenre.compareTo("Horror") == 0 )	imdb.suspense = true;
			else if	( currGenre.compareTo("Musical") == 0 )	imdb.musical = true;
			else if ( currGenre.compareTo("Mystery") == 0 )	imdb.mystery = true;
			else if	( currGenre.compareTo("Romance") == 0 )	imdb.romance = true;
			else if	( currGenre.compareTo("Sci-Fi") == 0 )	imdb.scienceFiction = true;
			else if ( currGenre.compareTo("Thriller") == 0 )	imdb.suspense = true;
			else if	( currGenre.compareTo("War") == 0 )	imdb.war = true;
			else if	( currGenre.compareTo("Western") == 0 )	imdb.western = true;
		}
		if ( !imdb.action && !imdb.adventure && !imdb.classic && !imdb.comedy && !imdb.crime && !imdb.custom && !imdb.drama && !imdb.family &&
			!imdb.factual && !imdb.fantasy && !imdb.suspense && !imdb.musical && !imdb.mystery && !imdb.romance && 
			!imdb.scienceFiction && !imdb.war && !imdb.western )
		{
			status[4] = 0;
			queryFailed("Genres");
			return;
		}
		else status[4] = 1;
		String warning = "";
		if ( gui.main.uncheckRomanticComedy == true ) 
			warning = "\n\n (If you select yes, both Comedy and Romance will be un-checked.)";
		// Having both Comedy and Romance raises a question, asked only outside bulk mode. Yes sets
		// romanticComedy and, with the uncheck option, clears the two source flags.
		if ( imdb.romance == true && imdb.comedy == true )
		{
			timer.stop();
			if ( updateAll == false )
			{
				int rC = popUpQuestion("Romantic Comedy?", "Is '" + imdb.title + "' a romantic comedy? \n\n\n " + "It contains elements of both comedy and romance." + warning);
				if ( rC == JOptionPane.YES_OPTION )
				{
					imdb.romanticComedy = true;
					if ( gui.main.uncheckRomanticComedy == true ) { imdb.comedy = false;	imdb.romance = false; }
				}
			}
		}
	}
	
	/**
	 * The timer fires only when no getter restarted it within timerLength. The running query is
	 * not interrupted; timedOut makes the remaining steps of setMovieFromIMDb skip their lookups.
	 * The alert is left out in bulk mode and after a user cancel.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if(e.getSource()==timer)
		{
			timedOut = true;
			boolean showAlert = true;
			if ( updateAll ) showAlert = false; 
			else if ( gui.main.splash.cancelled ) showAlert = false;
			if ( showAlert ) popUpAlert("IMDb Query Failed","The IMDb query has timed out. \n\n Please check your internet connection and try again later.");
		}
	}
 }
