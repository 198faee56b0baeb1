/*
 * Finds, downloads and files a cover image for one movie record, reporting each step on a splash
 * dialog. downloadCover drives the lookup: downloadEmpirePic searches DVD Empire, picks a result
 * row by title, year and cast or through a chooser, follows the item page to an image address and
 * passes it to download, and downloadIMDbPic is the fallback when that fails. Each page fetched
 * here goes through loadPage into the shared reader, and nextToken consumes the shared line field,
 * so findText, checkTitle, checkYear and checkCast move one cursor and must run one after another.
 * A 20-second Swing Timer is started on each page load and restarted by each progress update; when
 * it fires, actionPerformed handles the stall, and cancelled() folds that timeout and the dialog's
 * cancel flag into one flag. After the lookup the result goes to whichever tab started it.
 */
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.Timer;

/**
 * Finds and downloads a cover image for one movie, trying DVD Empire first and IMDb second.
 * Progress goes to gui.main.splash, or to gui.main.updateSplash when updateAll is set. The parse
 * cursor (reader, line, token) lives in fields, so one instance must run only one lookup at a
 * time.
 */
public class ImageFinder implements ActionListener{
	MovieGUI gui;
	MovieList main;
	/**
	 * Set by each nextToken call: true when the delimiter was found and cut off, false when the
	 * whole remaining line came back because the delimiter was absent; the row-splitting loops in
	 * downloadEmpirePic stop on it.
	 */
	boolean hasMoreTokens;
	
	/**
	 * The address loadPage opens; the search and load helpers set it right before calling
	 * loadPage.
	 */
	URL url;
	/**
	 * Holds the lines of the most recently loaded page; loadPage replaces it on every call, so a
	 * helper run after another page load reads the new page, not the earlier one.
	 */
	FileReader reader;
	
	/**
	 * line is the text nextToken eats from the front, and setTokenizer replaces it. cancelled()
	 * also counts a line exactly equal to "cancelled" as a cancel.
	 */
	String theMovie, line = "", token;
	
	/**
	 * The title sent to the search: it starts as the record's title and becomes the text typed in
	 * the edit dialog when the user re-queries.
	 */
	String searchTitle;
	/**
	 * dvdEmpire picks the Referer and Host headers in loadPage, the space encoding in fixLinkName
	 * ('+' versus "%20") and the parsing branch in checkTitle, checkYear and checkCast. pageLoaded
	 * makes the "query submitted" step appear once per attempt.
	 */
	boolean fromEditWindow, fromNewTab, dvdEmpire, pageLoaded, search;

	/**
	 * The record being looked up; the match helpers read its title, year and cast, and download
	 * writes its picFile.
	 */
	movie flic;
	/**
	 * Raw HTML of each result row from the last results page, in the same order as the display
	 * strings given to the chooser, so a chosen index picks the matching row here.
	 */
	Vector results;
	int currTab;
	Timer timer;
	EditEntryWindow editWin;

	/**
	 * noneChosen is set when the user says no result fits, which keeps trackStatus from counting
	 * that as a source failure. updateAll sends all dialogs and progress to updateSplash and skips
	 * the per-tab updates and history tracking.
	 */
	boolean noneChosen = false, timedOut = false, showProgress = true, coutResults= false, primaryBar = true, updateAll = false;
	/**
	 * 20.0 * 1000 gives 20000 milliseconds without progress before the timer fires.
	 */
	int timerLength = (int) (20.0 * 1000);
	/**
	 * cancelled stays true once set; only the item-page case in downloadEmpirePic clears it.
	 */
	boolean cancelled = false, searchingAll = false;
	
	/**
	 * primaryBar true makes init build a fresh splash and start the download at once; false leaves
	 * the caller to call downloadCover itself.
	 */
	public ImageFinder(MovieGUI GUI, movie query, boolean primaryProgressBar, boolean attemptTwo, int tab){	//Downloads one cover image
		gui = GUI;
		main = gui.main;
		flic = query;
		searchTitle = flic.title;
		currTab = tab;
		primaryBar = primaryProgressBar;
		init();
	}
	/**
	 * Always uses the primary splash, so construction replaces the current splash and starts the
	 * download.
	 */
	public ImageFinder(MovieGUI GUI, movie query, int tab){	//Downloads one cover image
		currTab = tab;
		gui = GUI;
		main = gui.main;
		flic = query;
		searchTitle = flic.title;
		primaryBar = true;
		init();

	}
	/**
	 * Sets no movie; flic must come through downloadCover(movie) or downloadCoverNoThread before a
	 * lookup runs.
	 */
	public ImageFinder(MovieGUI GUI, int tab){
		currTab = tab;
		gui = GUI;
		main = gui.main;
		primaryBar = false;
		timer = new Timer(timerLength, this);
	}

	/**
	 * Starts nothing: only the timer is created, and a lookup begins when the caller calls
	 * downloadCover.
	 */
	public ImageFinder(MovieGUI GUI, movie query, EditEntryWindow win){
		gui = GUI;
		main = gui.main;
		theMovie = query.title;
		flic = query;
		timer = new Timer(timerLength, this);
		searchTitle = flic.title;
		editWin = win;
	}
	/**
	 * With primaryBar, the old splash is disposed and a new one with 11 progress steps is made
	 * before downloadCover is handed to a SwingWorker; 11 is also the count passed to
	 * toggleBarControl when a caller-owned dialog is reused.
	 */
	void init(){
		searchTitle = flic.title;
		dvdEmpire = true;	//Searches dvdEmpire for new movie image queries
		timer = new Timer(timerLength, this);
		if(primaryBar){
			main.splash.dispose();
			gui.main.splash = new SplashDialog(gui, "DVD Empire Image Query", 11, gui.main.backgrounds, gui.main.inJAR);
			gui.main.splash.splashDvdEmpire();
			new SwingWorker() {  
				public Object construct() {  
					downloadCover();
					return null;
				}  
			}.start(); 
		}
	}
	/**
	 * Posts a progress line on the main splash, even in batch mode, then runs the whole lookup on
	 * the caller's thread.
	 */
	void downloadCover(movie lookup){
		gui.main.splash.updateProgress("acquiring cover image");
		flic = lookup;
		downloadCover();
	}
	/**
	 * Same steps as downloadCover(movie): a progress line, the new record, then the whole lookup
	 * on the calling thread.
	 */
	void downloadCoverNoThread(movie lookup){
		gui.main.splash.updateProgress("acquiring cover image");
		flic = lookup;
		downloadCover();
	}
	void downloadCover(){
		downloadCover(flic, false);
	}
	/**
	 * retried is false on the first call; the generic exception handler calls again with true, so
	 * an unexpected exception gets one more full attempt and a second one is shown to the user.
	 */
	void downloadCover(movie query, boolean retried){
		// Reset so that the first page loaded in this attempt posts the "query submitted" step.
		pageLoaded = false;
		boolean success;
		try{
			theMovie = query.title;
			flic = query;
			searchTitle = flic.title;
			// When the caller owns the dialog it is reused rather than recreated: set to the DVD
			// Empire look and passed 11 through toggleBarControl, the step count init gives a new
			// splash.
			if(!primaryBar){
				if(updateAll){
					gui.main.updateSplash.splashDvdEmpire();
					gui.main.updateSplash.toggleBarControl(11);
				}else{
					gui.main.splash.splashDvdEmpire();
					gui.main.splash.setTitle("DVD Empire Image Query");
					gui.main.splash.toggleBarControl(11);
				}
			}
			// showChoices false: the automatic title, year and cast match is tried before any
			// chooser appears.
			success = downloadEmpirePic(query, false);
			// Batch runs leave the success-rate history untouched.
			if(!updateAll)
				trackStatus(success, gui.main.dvdEmpireHistory, "DVD Empire");
			// The fallback runs only after a failure that was not a cancel or timeout, and adds
			// six steps to the bar for its own progress.
			if(!success && !cancelled()){	//try another source
				if(!success && !cancelled()){	//try another source
					if(!updateAll){
						gui.main.splash.splashIMDb();
						gui.main.splash.setTitle("IMDb Image Query");
						gui.main.splash.updateProgressAddTotal("submitting IMDb query: '"+flic.title+"'", 6);
					}else{
						gui.main.updateSplash.splashIMDb();
						gui.main.updateSplash.updateProgressAddTotal("submitting IMDb query: '"+flic.title+"'", 6);
					}
					System.err.println("amazon query failed, searching IMDb for '"+theMovie+"'");
					success = downloadIMDbPic(query);
					if(!updateAll)
						trackStatus(success, gui.main.imdbImageHistory, "IMDb");
				}
				// Puts the flag back so loadPage headers and fixLinkName spacing start in DVD
				// Empire form on the next lookup.
				dvdEmpire = true;	//reset value for future searches
			}
			// The new-movie tab (3) and batch runs get no "displaying image" step; there a
			// caller-owned second bar is closed and only a success posts "saving image".
			if(success && currTab != 3 && !updateAll){
				updateBar("displaying image");
			}else{
				if(!updateAll && !primaryBar)
					gui.main.splash.closeBar2();
				if(success){ 
					updateBar("saving image");
				}
			}
			// Stopped before any failure dialog so a stall alert cannot fire while the user reads
			// it.
			timer.stop();
			// Outside batch mode a failure marks the record "none", tells the user and closes the
			// dialog; in batch mode it is only logged.
			if(!success && !cancelled()){
				if(!updateAll){
					flic.picFile = "none";
					popUpAlert("Image Download Failed", "MovieFinder failed to download a cover image for '"+query.title+".' \n\n It is likely that either the " +
							"movie title you entered is not the proper movie title, \n or you have queried a very rare and unknown title.");
					dispose();
				}else
					System.err.println("Failed to download new image for: "+query.title);
			}
			if(success)
				cout("downloaded cover image: '"+query.picFile+"' from "+query.posterLink);
			if(!updateAll){
				// Entry tab (2): when its poster is flagged invalid, the new file is renamed on
				// disk with a space before the extension, e.g. "covers/Heat.jpg" becomes
				// "covers/Heat .jpg", and the entry tab's record gets the new path.
				if(currTab == 2){
					if(gui.entryTab.poster.invalid && success && !cancelled()){
						String original = flic.picFile;
						gui.entryTab.flic.picFile = (flic.picFile.substring(0, flic.picFile.lastIndexOf("."))+" "+flic.picFile.substring(flic.picFile.lastIndexOf(".")));
						new File(original).renameTo(new File(gui.entryTab.flic.picFile));
					}
					// A success redraws the entry tab's image; a failure that was not a cancel
					// makes the tab reload its container instead.
					if(success && !cancelled()){
						gui.entryTab.resetImage();
					}else{	//some sort of error with pic
						if(!cancelled())
							gui.entryTab.loadContainerThread();
					}
				}else if(currTab == 3){
					// New-movie tab (3): the picture field gets picFile even after a failure, when
					// it holds "none"; then the tab submits at once if doSubmit is set, or moves
					// focus to the location field and reports what was downloaded.
					if(!cancelled()){
						gui.newMovieTab.picFile.setText(flic.picFile);
						if(gui.newMovieTab.doSubmit){
							gui.newMovieTab.submitChanges();
						}else{
							gui.newMovieTab.location.requestFocus();
							if(success)
								gui.newMovieTab.tip.setText("Movie information and a cover image have been downloaded for '"+gui.newMovieTab.flic.title+".'");
							else
								gui.newMovieTab.tip.setText("Movie information has been downloaded for '"+gui.newMovieTab.flic.title+".'");
						}
					}
				}else if(currTab == 4){
					// Poster tab (4): only a success refreshes the picture of the selected list
					// entry.
					if(success && !cancelled())
						gui.posterTab.updatePicture(gui.posterTab.list.getSelectedIndex(), true);
				}
			}
		}catch(OutOfMemoryError m){
			// An out-of-memory error is reported but not retried.
			timer.stop();
			System.err.println("***************         OUT OF MEMORY         ***************");
			System.err.println("***************         OUT OF MEMORY         ***************");
			System.err.println("***************         OUT OF MEMORY         ***************");
			popUpAlert("Out of Memory", "The Java Virtual Machine has run out of memory. \n\n It is highly recommended that you save your changes " +
					"and \n reload the program.");
		}catch(Exception e){
			// Any other exception is printed and the whole lookup runs once more with retried set;
			// a second failure shows its stack trace to the user.
			timer.stop();
			e.printStackTrace();
			if(!retried)
				downloadCover(flic, true);	//try again
			else
				popUpAlert("Error", "An unexpected error has occurred: \n"+MovieList.getStackTrace(e));
		}
		// A timeout already closed the splash in actionPerformed, and batch mode leaves
		// updateSplash to its owner.
		if(!updateAll && !timedOut)
			dispose();
	}
	/**
	 * Keeps a rolling record per source of recent results, 1 for success and 0 for failure, in the
	 * Vector given; cancels and "none chosen" answers are not recorded. Once more than five
	 * entries exist, a failure with a success rate of 50% or less asks the user whether to open
	 * the error-tracking page, reset the history or do nothing.
	 */
	void trackStatus(boolean ok, Vector v, String source){
		timer.stop();
		if(cancelled() || noneChosen)	//noneChosen for dvdEmpire searches
			return;
		int status = 0;
		if(ok) status = 1;
		v.add(Integer.valueOf(status));
		// Adding an eleventh entry drops the oldest, so the window never holds more than ten.
		if(v.size() > 10)
			v.removeElementAt(0);
		if(v.size() > 5){
			int size = v.size(), tracker = 0;
			String track, errors = "";
			for(int i=0; i<size; i++)
				tracker+=Integer.parseInt(v.elementAt(i).toString());
			// Worked example: history 1,0,0,1,0,0 gives tracker 2 and size 6, so percent is 33.33
			// and perc 33, which triggers the prompt on a failing call.
			double percent = (double)tracker/size*100;
			int perc = (int)percent;
			track = source+" tracker percent: "+percent+"  ==>  ";
			for(int i=0; i<size; i++)
				track+=v.elementAt(i).toString()+" ";
			if(percent <= 50.0 && !ok){
				errors+="("+perc+"% success rate)\n            ";
				Object[] options = { "Show Me the Email Address", "Reset My Error Counter", "Do Nothing"};
					//0=show them, 1=reset, 2=ignore
				Window frame;
				// The dialog hangs off the batch dialog, the splash if it is showing, or the main
				// window.
				if(updateAll)
					frame = gui.main.updateSplash;
				else if(gui.main.splash.isVisible())
					frame = gui.main.splash;
				else
					frame = gui;
				int choice = JOptionPane.showOptionDialog(frame, "\n\n MovieFinder has recently encountered errors trying to download cover images from "+
						source+".\n\n The success rate over the last 10 attempts has been "+perc+"%.\n\n Please take the time to email us so we can update " +
						"MovieFinder's online queries!\n ",
						source+" Cover Image Download Failure",
					    JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
				if(choice == 0){
					showInBrowser(gui.main.errorTrackingURL);
				}else if(choice == 1){
					// Reset points main's history field for that source at a new Vector; the
					// Vector v passed in keeps its entries.
					if(source.compareToIgnoreCase("DVD Empire")==0)
						gui.main.dvdEmpireHistory = new Vector();
					else if(source.compareToIgnoreCase("Amazon")==0)
						gui.main.amazonHistory = new Vector();
					else if(source.compareToIgnoreCase("IMDb")==0)
						gui.main.imdbImageHistory = new Vector();
				}
			}
		}
	}
	/**
	 * Opens url in a browser chosen by os.name: on Windows through "cmd /C start", on macOS with
	 * "open", on Unix-like systems through one sh -c command. Returns false for any other system
	 * or when starting the process throws IOException; true only means a process was started, not
	 * that a page opened.
	 */
	boolean showInBrowser(String url){
	    String os = System.getProperty("os.name").toLowerCase();
	    Runtime rt = Runtime.getRuntime();

	    try {
	        if (os.indexOf("win") >= 0) {
	 
	            String[] cmd = new String[4];
	            cmd[0] = "cmd.exe" ;
	            cmd[1] = "/C" ;
	            cmd[2] = "start";
	            cmd[3] = url;
	            rt.exec(cmd);
	 
	        } else if (os.indexOf("mac") >= 0) {
	 
	            rt.exec("open " + url);
	 
	        } else if (os.indexOf("nix") >= 0 || os.indexOf("nux") >= 0) {
	 
	            // Build a list of browsers to try, in this order.
	            String[] browsers = {"firefox", "epiphany", "mozilla", "konqueror",
	                            "netscape","opera","links","lynx"};
	 
	            // Build a command string which looks like "browser1 "url" || browser2 "url" ||..."
	            StringBuffer cmd = new StringBuffer();
	            // Worked example for two browsers and address u: firefox "u"  || epiphany "u" , so
	            // the shell tries each browser only when the one before it fails.
	            for (int i=0; i<browsers.length; i++)
	                cmd.append( (i==0  ? "" : " || " ) + browsers[i] + " \"" + url + "\" ");
	 
	            rt.exec(new String[] { "sh", "-c", cmd.toString() });
	 
	        } else{
	        	return false;
	        }
	 
	    } catch (IOException e) {
	        timer.stop();
	    	popUpAlert("Browser Error", "The system failed to invoke your default web browser while attempting to access: \n\n "+
	    			url+MovieList.getStackTrace(e));
	    	return false;
	    }
		
		return true;
	}
	static void stackTracer(){
		// Parsing a non-numeric string always throws NumberFormatException, so this method never
		// returns normally.
		Integer.parseInt("exceptionCreator");
	}
	void updateBar(String text){
		updateBarProcess(text);
	}
	/**
	 * Does nothing after a cancel. Each step restarts the timer, so the 20-second limit counts
	 * time since the last progress step, not the whole lookup; after a timeout it is not
	 * restarted.
	 */
	void updateBarProcess(String text){
		if(!cancelled()){
			if(!timedOut)
				timer.restart();
			if(!updateAll){
				// The splash asks for focus only when it is showing and not already focused; the
				// text is posted in both cases.
				if(!gui.main.splash.hasFocus()){
					if(gui.main.splash.isVisible()) gui.main.splash.requestFocus();
					gui.main.splash.updateProgress(text);
				}else{
					gui.main.splash.updateProgress(text);
				}
			}else
				gui.main.updateSplash.updateProgress(text);
		}
	}
	/**
	 * Batch mode closes updateSplash instead of the main splash and leaves the main window where
	 * it is.
	 */
	void dispose(){
		timer.stop();
		if(!updateAll){
			gui.main.splash.close();
			gui.toFront();
		}else{
			gui.main.updateSplash.close();
		}
	}
	void toFront(){
		if(!updateAll)
			gui.main.splash.toFront();
		else
			gui.main.updateSplash.toFront();
	}
	/**
	 * Folds every cancel source into the cancelled field: a timeout, the cancel flag of the dialog
	 * in use (splash or updateSplash), or a tokenizer line of "cancelled". This method only sets
	 * the field, never clears it, so one cancel stops all later steps; a true result also stops
	 * the timer.
	 */
	boolean cancelled(){
		if(timedOut)
			cancelled = true;
		if(!updateAll && gui.main.splash.cancelled)
			cancelled = true;
		else if(updateAll && gui.main.updateSplash.cancelled)
			cancelled = true;
		if(line.compareTo("cancelled")==0)
			cancelled = true;
		if(cancelled)
			timer.stop();
		return cancelled;
	}
	/**
	 * The GenreLookup built with this instance runs before posterLink is read, so the check sees
	 * whatever address the record holds afterwards; one of eight characters or fewer counts as
	 * none. In batch mode a record with an address is filed with addIMDb whatever the download
	 * gave, and one without with addFailed.
	 */
	boolean downloadIMDbPic(movie flic){	//get picture directly from IMDb
		boolean success = false;
		new GenreLookup(this);
		if(flic.posterLink==null){
			updateBar("cover image not found");
			System.err.println("failed to acquire cover image for '"+theMovie+"'");
			success = false;
			if(updateAll)
				gui.main.addFailed(flic);
		}else if(flic.posterLink.length() > 8){	//since http:// etc will always be at least 8 characters
			updateBar("downloading image");
			success = download(flic);
			if(updateAll)
				gui.main.addIMDb(flic);
		}else{
			updateBar("cover image not found");
			System.err.println("failed to acquire cover image for '"+theMovie+"'");
			success = false;
			if(updateAll)
				gui.main.addFailed(flic);
		}
		return success;
	}
	/**
	 * Fetches posterLink through the entry tab into a file, moves it into imageDir, and on success
	 * stores imageDir plus the file name in picFile; any failure leaves picFile "none". A returned
	 * "failed" from the entry tab counts as failure.
	 */
	boolean download(movie flic){
		if(updateAll){	//an image with a different file extension may exist from before, delete the previous one manually
			// picFile is stored with imageDir in front, which comes off before imageDir is joined,
			// as the library file stores it. imageDir is joined by plain concatenation here and
			// below, so it must end with a path separator for those paths to match new File(dir, name).
			String previous = main.imageDir+GenreLookup.removeSubstring(flic.picFile, main.imageDir);
			cout("trying to delete: "+previous);
			new File(previous).delete();
		}
		// A record without a usable file name gets one from its title; otherwise the old file's
		// name is reused, so a re-query writes over the same name.
		if(flic.picFile == null || flic.picFile.length()<=0 || flic.picFile.compareToIgnoreCase("null")==0 || flic.picFile.compareToIgnoreCase("none")==0)
			flic.picFile = gui.entryTab.download(flic.posterLink, flic.title);
		else	//names should correspond if this is a re-query instead of a new entry
			flic.picFile = gui.entryTab.download(flic.posterLink, (new File(flic.picFile)).getName());
		// The transfer is over, so the stall timer must not fire while the file is moved.
		timer.stop();
		if(flic.picFile.compareToIgnoreCase("failed")==0){
			flic.picFile = "none";
			return false;
		}
		
		boolean success = false;
		File dir = new File(main.imageDir);
		
		// picFile holds the name returned by the entry tab; picfile resolves it against the
		// working directory and target against imageDir.
		File picfile = new File(flic.picFile);
		if(picfile.exists()){
			File target = new File(dir, flic.picFile);
			// An existing cover in imageDir is kept and the fresh copy deleted, and this still
			// counts as success; a file there that is no readable image is replaced.
			boolean readable = false;
			try{ readable = javax.imageio.ImageIO.read(target) != null; }catch(IOException e){}
			if(target.exists() && readable){
				picfile.delete();
				success = true;
			}else{
				try{
					success = picfile.renameTo(target); 
				}catch(SecurityException s){
					popUpAlert("Image Download Failed", "The file '"+flic.picFile+"' could not be moved to the directory:\n\n "+	dir.getAbsolutePath()+
							"\n\n\n You do not have the proper file permissions. This file will be deleted.");
					picfile.delete();
				}
			}
		}
		// A missing download and a failed move both end here: the stray file is deleted and the
		// record marked "none".
		if(!success){
			popUpAlert("Image Download Failed", "The file '"+flic.picFile+"' could not be saved to the directory:\n\n "+	dir.getAbsolutePath()+
					"\n\n\n If the problem persists, please contact support@helpdesk.example.");
			picfile.delete();
			flic.picFile = "none";
		}else{	//only set the image location if success == true
			// Example: imageDir "covers/" and name "Heat.jpg" give "covers/Heat.jpg".
			flic.picFile = main.imageDir+flic.picFile;
		}
		return success;
	}
	/**
	 * Searches Amazon by title, first cast member and year. If the results page already is an item
	 * page (it shows "See larger image") that page is used; otherwise it scans for a line holding
	 * the title and a "detail" link, checks the year near it and loads that link, and failing that
	 * it searches again by title and cast member, then by the title's first word and cast member.
	 * It then loads the PopWin viewer page and downloads the image after imageViewerDiv; with no
	 * match at all it tries the customer images page.
	 */
	boolean downloadAmazonPic(movie flic){
		dvdEmpire = false;
		int lastQuery = 0, currLine = 0;
		String title = fixTitle(flic.title);
	
		String searchResults = "", temp;
		boolean cout = false;
		String searchQuery = title + " "+flic.cast1+" "+flic.yearProduced;
		if(searchAmazon(searchQuery)){
			updateBar("received results, listing available matches");
			if(cancelled())
				return false;
			lastQuery = 0;
			findText("See larger image", lastQuery);
			if(!containsSubstring(reader.line, "See larger image")){
				lastQuery = findText("showing", 0);
				if(lastQuery < 0)
					lastQuery = 0;
				// Each findText call resumes from the line number the previous one returned,
				// stepping through lines that hold the title until one also holds "detail", or
				// until -1 when the page runs out.
				while(!containsSubstring(reader.line, "detail") && lastQuery >= 0)
					lastQuery = findText(title, lastQuery);
				if(lastQuery < 0){	//full title not found, try its first word
					lastQuery = 0;
					setTokenizer(title);
					String first = nextDifferentToken(" ");
					if(cancelled())
						return false;
					while(!containsSubstring(reader.line, "detail") && lastQuery >= 0)
						lastQuery = findText(first, lastQuery);
				}
				updateBar("reviewing results, pursuing closest match");
				// checkYear reads ahead from the matching line and puts the cursor back, so
				// reader.line is again the link line when the href is cut out below.
				if(lastQuery >= 0 && checkYear()){
					if(cancelled())
						return false;
					setTokenizer(reader.line);
					nextDifferentToken("href=");
					// The href value up to '>' is appended to the site root; a link without
					// "detail" is not an item page and ends the attempt.
					String link = "http://www.amazon.com"+nextDifferentToken(">");
					if(!containsSubstring(link, "detail"))
						return false;
					if(!loadTitlePage(link))
						return false;
					findText("See larger image", 0);
				}else{	//search again by title and first cast member
					boolean foundMatch = true, goAgain = true, secondRun = false;
					searchQuery = fixLinkName(title + " "+flic.cast1);
					while(goAgain){
						if(cancelled())
							return false;
						if(searchAmazon(searchQuery)){
							lastQuery = 0;
							lastQuery = findText("See larger image", lastQuery);
							if(!containsSubstring(reader.line, "See larger image")){
								lastQuery = findText("showing", 0);
								if(lastQuery < 0)
									lastQuery = 0;
								boolean yearOK = false, hasDetail = false, onceThrough = false, twiceThrough = false;
								setTokenizer(title);
								String first = nextDifferentToken(" ");
								// The first pass looks for the full title, later ones
								// (onceThrough) for its first word. A "detail" line whose year
								// does not fit is skipped by reading one line further, so the next
								// findText starts after it.
								while(!hasDetail && lastQuery >= 0 && !yearOK){
									if(onceThrough)
										lastQuery = findText(first, lastQuery);
									else
										lastQuery = findText(title, lastQuery);
									hasDetail = containsSubstring(reader.line, "detail");
									if(hasDetail && !twiceThrough)
										yearOK = checkYear();
									if(yearOK && hasDetail)
										break;
									if(!yearOK && lastQuery >= 0){
										hasDetail = false;
										reader.readNextLine();
										lastQuery++;
									}
									if(lastQuery < 0 && !onceThrough){	//full title failed, go through again with the first word
										lastQuery = 0;
										onceThrough = true;
									}
								}
								if(cancelled())
									return false;
								if(lastQuery < 0){
									// When no line matched, scanning restarts from the last
									// "results for" heading, or the last "close matches" one,
									// where the result list begins.
									lastQuery = findLastText("results for");	//the last time this is found, there are the results.
									if(lastQuery < 0)
										lastQuery = findLastText("close matches");
									if(lastQuery < 0)
										lastQuery = 0;
									while(!containsSubstring(reader.line, "detail") && lastQuery >= 0)
										lastQuery = findText(first, lastQuery);
								}
								if(cancelled())
									return false;
								if(lastQuery >= 0){
									goAgain = false;
									setTokenizer(reader.line);
									nextDifferentToken("href=");
									String link = nextDifferentToken(">");
									link = "http://www.amazon.com"+link;
									if(cancelled())
										return false;
									if(!containsSubstring(link, "detail") || link.indexOf("\"") >= 0)
										return false;
									if(!loadTitlePage(link))
										return false;
									findText("See larger image", 0);
								}else
									foundMatch = false;
							}
							if(cancelled())
								return false;
							// With no match the loop runs once more with the title's first word
							// and the cast member; a second miss ends the loop.
							if(!foundMatch){
								if(secondRun){
									goAgain = false;
									continue;
								}
								secondRun = true;	//retry with the first word of the title only
								lastQuery = 0;
								setTokenizer(flic.title);
								searchQuery = fixTitle(nextDifferentToken(" ")+" "+flic.cast1);
								continue;
							}
							goAgain = false;
						}
					}
				}
			}
			if(cancelled())
				return false;
			temp = "";
			// When the cursor is on the "See larger image" line, the viewer address is the text
			// quoted inside PopWin('...').
			if(reader.lineIsNotNull()){
				setTokenizer(reader.line);
				nextDifferentToken("PopWin('");
				temp = nextDifferentToken("'");
			}
			int subWhileCounter = 0;
			if(cancelled())
				return false;
			// No viewer address but a match: the search is run again and the first-word scan
			// repeated so the detail page can be loaded and its PopWin address read there.
			if(temp.length() <=0 && lastQuery > 0){	//doesn't show "see larger image" next to PopWin link
				if(cancelled())
					return false;
				if(searchAmazon(searchQuery)){
					reader.currentLine = 0;
					reader.readNextLine();
					setTokenizer(title);
					String first = nextDifferentToken(" ");
					if(lastQuery < 0){
						lastQuery = findLastText("results for");	//the last time this is found, there are the results.
						if(lastQuery < 0)
							lastQuery = findLastText("close matches");
						if(lastQuery < 0)
							lastQuery = 0;
					}
					subWhileCounter = 0;
					while(!containsSubstring(reader.line, "detail") && lastQuery >=0){
						subWhileCounter++;
						lastQuery = findText(first, lastQuery);
					}
					if(cancelled())
						return false;
					if(lastQuery > 0){
						setTokenizer(reader.line);
						nextDifferentToken("href=");
						String link = "http://www.amazon.com"+nextDifferentToken(">");
						if(cancelled())
							return false;
						if(containsSubstring(link, "detail")){
							if(loadTitlePage(link)){
								findText("See larger image", 0);
								setTokenizer(reader.line);
								nextDifferentToken("PopWin('");
								temp = nextDifferentToken("'");
							}else{
								return false;
							}
						}else{
							return false;
						}
					}
				}
			}else if(lastQuery < 0){
				if(cancelled())
					return false;
				////////////      SEARCH CUSTOMER IMAGES
				lastQuery = findText("customer images", 0);
				// Nothing matched, so the customer images link is used; the count after ">See "
				// must parse as a number, or the catch ends the attempt with false.
				setTokenizer(reader.line);
				nextDifferentToken(">See ");
				try{
					Integer.parseInt(nextDifferentToken(" "));
					setTokenizer(reader.line);
					nextDifferentToken("href=\"");
					updateBar("receiving image address");
					url = new URL(nextDifferentToken("\""));
					if(cancelled())
						return false;
					if(loadPage()){
						lastQuery = findText("set.images[0]", 0);
						if(lastQuery < 0)	//variable didn't show up
							return false;	//failure
						// The address is the fourth quoted field: in "new
						// Array('a','b','c','u','e')", cutting at the first "','" leaves
						// "b','c','u','e')", two nextToken calls drop b and c, and the third
						// returns u.
						setTokenizer(reader.line);
						nextDifferentToken("','");
						nextToken();
						nextToken();
						flic.posterLink = nextToken(); 
						if(flic.posterLink.length() <= 0)
							return false;	//URL didn't show
						updateBar("downloading cover image");
						if(cancelled())
							return false;
						return download(flic);
					}
				}catch(Exception e){
					timer.stop();
					return false;
				}
			}
			if(lastQuery >= 0 && temp.length() > 0){
				if(cancelled())
					return false;
				updateBar("receiving image address");
				if(loadTitlePage(temp)){
					lastQuery=0;
					// The viewer page carries the full image as the img src right after
					// imageViewerDiv.
					lastQuery = findText("imageViewerDiv\"><img src=\"", lastQuery);
					setTokenizer(reader.line);
					nextDifferentToken("imageViewerDiv\"><img src=\"");
					flic.posterLink = nextDifferentToken("\"");
					updateBar("downloading cover image");
					if(cancelled())
						return false;
					return download(flic);
				}else{
					return false;
				}
			}
			return false;
		}
		return false;
	}
	/**
	 * Builds the chooser text for one result row: the name after the second href=, then " ~ ",
	 * then the text of the following nobr cells run together, with the item address added at the
	 * end between "~~" markers.
	 */
	void addNewEmpire(Vector v, String line, int index){
		String display="";
		String link = parseEmpireLink(line, index);
		setTokenizer(line);
		nextDifferentToken("href=");
		nextDifferentToken("href=");
		nextDifferentToken(">");
		display+=nextDifferentToken("<")+" ~ ";						//NAME
		nextDifferentToken("nobr>");
		nextDifferentToken(">");
		display+=nextDifferentToken("<");
		nextDifferentToken("nobr>");
		display+=nextDifferentToken("<");
		nextDifferentToken("nobr>");
		display+=nextDifferentToken("<");
		nextDifferentToken("nobr>");
		display+=nextDifferentToken("<");
		nextDifferentToken("nobr>");
		display+=nextDifferentToken("<");
		nextDifferentToken("nobr>");
		display+=nextDifferentToken("<");
		nextDifferentToken("nobr>");
		display+=nextDifferentToken("<");
		nextDifferentToken("nobr>");
		display+=nextDifferentToken("<");
		nextDifferentToken("nobr>");
		display+=nextDifferentToken("<");
		// Each pair of spaces becomes one, so a run of four spaces leaves two.
		display = display.replaceAll("  ", " ");	//fix double spaces
		display+="~~"+link+"~~";		//append link with an end delimiter
		v.add(display);
	}
	/**
	 * An empty list returns 99 without a dialog. Otherwise the chooser's selection is returned;
	 * downloadEmpirePic reads it as a row index, -20 for "none of these" or -99 for "edit the
	 * query".
	 */
	int showEmpireChoices(Vector v){
		int sel = 99;
		if(v.size() == 0)
			return 99;
		if(updateAll)
			{sel = new ImageQuerySelector(gui.main.updateSplash, this, flic.title, v).selection;}
		else{
			sel = new ImageQuerySelector(gui.main.splash, this, flic.title, v).selection;
		}
		return sel;	
	}
	/**
	 * resultsSelection codes: -1 means no row picked yet, 99 means the search opened an item page
	 * directly so reader.line is already on it, and 0 and up index results. showChoices true skips
	 * automatic matching and shows the chooser at once; the method passes true to itself when the
	 * user re-queries with an edited title.
	 */
	boolean downloadEmpirePic(movie flic, boolean showChoices){
		Vector choices = new Vector();	//just has the pretty-print options, not the link
		boolean cout = false;
		int lastQuery = 0;
		String empireTitle = fixTitle(searchTitle);
		dvdEmpire = true;
		String searchResults = "", temp, movieLink = "";
		boolean yearOK = false, stringOK = false, castOK=false;
		setTokenizer(empireTitle);
		nextDifferentToken(" ");
		results = new Vector();
		int resultsSelection = -1;
		updateBar("initializing query: '"+flic.title+"'");
		if(cout)
			cout("***********     commencing Empire download attempt for: '" +empireTitle+"'    ***************");
		if(cout)
			cout("loading search url");
		if(searchEmpire(empireTitle) && !cancelled()){
			if(cout)
				cout("loaded search url");
			updateBar("received results, listing available matches");
			// A "Box Cover" line marks an item page; otherwise the cursor moves to the first
			// "Release Date:" line, which holds the whole result list.
			if(findText("Box Cover", 0) > 0)
				resultsSelection = 99;
			else
				lastQuery = findText("Release Date:", 0);
			if(cout)
				cout("results: "+resultsSelection+", lastQ: "+lastQuery);
			// findText gives -1 when nothing matches, so neither a "Release Date:" line nor an
			// item page means the search failed.
			if(lastQuery <= 0 && resultsSelection != 99){	//failed
				if(cout)
					cout("exited here");
				return false;
			}else{
				//this line is a big line of results, unless the search went straight to the item page
				temp = "";
				if(cout)
					cout(reader.currentLine+": "+reader.line);
				if(resultsSelection != 99){
					setTokenizer(reader.line);
					// All results sit on one line. The text is split on width='100%' and every three
					// pieces form one row. The leftover after the last delimiter ends up as a final
					// element, which is dropped after the loop.
					nextDifferentToken("width='100%'");
					while(hasMoreTokens){
						temp = nextToken()+nextToken()+nextToken();
						results.addElement(temp);
					}
					results.removeElementAt(results.size()-1);
					if(results.size()==0){
						if(cout)
							cout(reader.currentLine+": "+reader.line);
						setTokenizer(reader.line);
						nextDifferentToken("width='100%'");
						while(hasMoreTokens){
							temp = nextToken()+nextToken()+nextToken();
							results.addElement(temp);
						}
						results.removeElementAt(results.size()-1);
					}
					if(cout)
						cout("loaded "+results.size()+" different movie results...");
					for(int i=0; i<results.size(); i++){
						addNewEmpire(choices, (String)results.elementAt(i), i);
						if(cout)
							cout((i+1)+")  "+results.elementAt(i));
					}
				}
				// On a cancel in the item-page case the cancelled field is cleared before
				// returning, so the fallback check in downloadCover sees no cancel unless the
				// dialog flag, the timeout or the line still reports one.
				if(cancelled()){
					if(resultsSelection == 99)
						cancelled = false;
					return false;
				}
					
				// Chooser first: a picked row replaces reader.line, -20 stops with noneChosen, and
				// -99 asks for a new title and starts over with the chooser. An empty edited title
				// falls through to the second chooser below.
				if(showChoices){	//previous wrong choice
					updateBar("reviewing results, displaying user choices");
					resultsSelection = showEmpireChoices(choices);
					if(resultsSelection != 99){
						if(resultsSelection == -20){
							noneChosen = true;
							return false;	//none of the results was the right movie
						}else if(resultsSelection != -99)
							reader.line = (String)results.elementAt(resultsSelection);	
						else{	//-99: edit the search string and query again
							if(!updateAll)
								searchTitle = new CustomDialog(gui.main.splash, "Edit Image Query", "Please edit the title for your re-query:     ", false, 
								flic.title, "", "Search", "Cancel").getText();
							else{
								searchTitle = new CustomDialog(gui.main.updateSplash, "Edit Image Query", "Please edit the title for your re-query:     ", false, 
										flic.title, "", "Search", "Cancel").getText();
							}
							if(searchTitle.length()>0){
								if(!updateAll){
									main.splash.dispose();
									gui.main.splash = new SplashDialog(gui, "DVD Empire Image Query", 11, gui.main.backgrounds, gui.main.inJAR);
									gui.main.splash.splashDvdEmpire();
								}else
									gui.main.updateSplash.addTotal(11);
								// The re-query restarts with a fresh 11-step splash, or adds 11
								// steps to the batch bar, and returns that attempt's result.
								return downloadEmpirePic(flic, true);
							}
						}
					}
				}else{	//normal (showChoices = false)
					updateBar("reviewing results, pursuing closest match");
					if(cout)
						cout("got here 1");
					if(resultsSelection !=99){
						// Pass 0 needs title, year and cast to match; pass 1 needs title and
						// either cast or year. Setting i to the size ends the scan on a hit, and
						// on the last row without a hit i goes back to -1 for the next pass. The
						// third pass tests nothing, so with no hit after two passes
						// resultsSelection stays -1.
						int iterations = 0;
						boolean found = false;
						while(iterations < 3 && !found && results.size() > 0){
							if(cout)
								cout("in while loop");
							for(int i=0; i<results.size(); i++){
								// checkTitle, checkYear and checkCast all read reader.line, so
								// each row is placed there first.
								reader.line = (String)results.elementAt(i);
								if(cout)
									cout("title match: "+checkTitle()+", year: "+checkYear()+", cast: "+checkCast());
								if(iterations == 0){
									if(cout)
										cout("iteration 0, result #"+i);
									if(checkTitle() && checkYear() && checkCast()){
										resultsSelection = i;
										i = results.size();
										if(cout)
											cout("match found on dvd empire0");
										found = true;
									}
								}else if(iterations == 1){
									if(cout)
										cout("iteration 1, result #"+i);
									if(checkTitle() && (checkCast() || checkYear())){	//title and cast or year match
										resultsSelection = i;
										i = results.size();//exit
										if(cout)
											cout("match found on dvd empire1");
										found = true;
									}
								}
								if(i == (results.size()-1) && resultsSelection<0){
									iterations++;
									if(iterations < 3)
										i = -1;	//restart at 0
								}
								if(cout)
									cout("iterations: "+iterations);
							}
						}
						if (cout)
							cout(resultsSelection+"");
					}
					if(cout && resultsSelection!=99 && resultsSelection!=-1)
						cout("going with  -->  "+results.elementAt(resultsSelection));
				}	//end of else(showChoices=false)
				if(cout)
					cout("got here 1.5");
				if(cancelled()){
					if(resultsSelection == 99)
						cancelled = false;
					return false;
				}if(resultsSelection < 0){
					System.err.println("DVD Empire image download failed.");
					
					resultsSelection = showEmpireChoices(choices);
					if(cancelled()){
						if(resultsSelection == 99)
							cancelled = false;
						return false;
					}if(resultsSelection != 99){
						if(resultsSelection == -99 || resultsSelection<0){
							if(resultsSelection == -20){
								noneChosen = true;
								return false;
							}
							if(!updateAll)
								searchTitle = new CustomDialog(gui.main.splash, "Edit Image Query", "Please edit the title for your re-query:     ", false, 
									flic.title, "", "Search", "Cancel").getText();
							else
								searchTitle = new CustomDialog(gui.main.updateSplash, "Edit Image Query", "Please edit the title for your re-query:     ", false, 
									flic.title, "", "Search", "Cancel").getText();
							if(searchTitle.length() >0){
								if(!updateAll){
									main.splash.dispose();
									gui.main.splash = new SplashDialog(gui, "DVD Empire Image Query", 11, gui.main.backgrounds, gui.main.inJAR);
									gui.main.splash.splashDvdEmpire();
								}else
									gui.main.updateSplash.addTotal(11);
								return downloadEmpirePic(flic, true);
							}
						}else{
							reader.line = (String)results.elementAt(resultsSelection);
						}
					}
				}
				if(cancelled()){
					if(resultsSelection == 99)
						cancelled = false;
					return false;
				}if(cout)
					cout("got here 2");
				updateBar("selection made, receiving image address");
				// For a row the item id follows the link after its img tag; for an item page (99)
				// the first item_id= on the line is used.
				movieLink = parseEmpireLink(reader.line, resultsSelection);
				if(cout)
					cout("movieLink: "+movieLink);
				
				updateBar("waiting for server response");
				if(cancelled()){
					if(resultsSelection == 99)
						cancelled = false;
					return false;
				}if(loadURL(movieLink)){
					updateBar("setting up download");
					// The first line naming an "h.jpg" file carries the cover, and its src value
					// becomes posterLink.
					lastQuery = findText("h.jpg", 0);
			
					if(lastQuery < 0){	//variable doesn't show up at all
						return false;	//failure
					}
					setTokenizer(reader.line);
					nextDifferentToken("src=\"");
					flic.posterLink = nextDifferentToken("\"");
					if(cout)
						cout("image address: "+flic.posterLink);
					if(flic.posterLink.length()> 0){
						updateBar("downloading cover image");
						if(cancelled()){
							if(resultsSelection == 99)
								cancelled = false;
							return false;
						}
						return download(flic);
					}else
						return false;	//URL didn't show
				}else
					return false;
			}
		}else{
			return false;	//URL didn't show
		}
	}
	/**
	 * Returns the item page address, or an empty string when no number can be read, which loadURL
	 * turns away before building a URL. Example for a row: after "img" and "href", the text
	 * "item_id=123456&x=1'" gives s1 "123456&x=1", cut at '&' to 123456.
	 */
	String parseEmpireLink(String line, int sel){
		boolean cout = false;
		int itemID=0;
		setTokenizer(line);
		
		if(cout)
			cout("movielink line: "+line);
		if(sel!=99){	//choice made in choice selector
			nextDifferentToken("img");
			nextDifferentToken("href");
		}
		if(cout)
			cout("blow up point?");
		String link;
		try{
			nextDifferentToken("item_id=");
			if(sel!=99){	//choice made in choice selector
				String s1 = nextDifferentToken("'");
				if(cout)
					cout(s1);
				if(s1.indexOf("&")>0)
					s1 = s1.substring(0,s1.indexOf("&"));
				if(cout)
					cout(s1);
				itemID =Integer.parseInt(s1);
			}else{	//from top results
				itemID = Integer.parseInt(nextDifferentToken("&")); //one unique identifier
			}
			// The id passes through Integer.parseInt, so leading zeros are not kept in the
			// address.
			link = "http://www.dvdempire.com/Exec/v4_item.asp?item_id="+itemID+"&tab=5&anchor=1#topoftabs";
		}catch(Exception goo){
			timer.stop();
			if(cout)
				cout("failed to parse empire link for "+flic.title);
			if(cout)
				goo.printStackTrace();
			return "";
		}
		if(cout)
			cout("link is "+link);
		return link;
	}
	/**
	 * The search words go through fixTitle and fixLinkName; dvdEmpire at that moment decides
	 * whether spaces become '+' or "%20".
	 */
	boolean searchAmazon(String query){
		String link = "http://www.amazon.com/exec/obidos/search-handle-url/102-4341411-0928152?url=index%3Ddvd&search-type=quick-search&field-keywords=";
		link+=fixLinkName(fixTitle(query));
		link+="&Go.x=0&Go.y=0&Go=Go";
		try{
			url = new URL(link);
			return loadPage();
		}catch(MalformedURLException e){
			timer.stop();
			popUpAlert("URL Error", "Failed to download cover image. \n\n The system attempted to query a URL that no longer exists: \n\n "+	link+"\n\n");
			return false;
		}
	}
	/**
	 * Example: "The Lord of the Rings: The Two Towers" is sent as
	 * "Lord+of+the+Rings+The%3A+The+Two+Towers" after fixTitle moves the article and fixLinkName
	 * encodes it.
	 */
	boolean searchEmpire(String query){	//search for a search String, not a parsed actual link!
		updateBar("submitting query to DVD Empire: '"+query+"'");
		String link = "http://www.dvdempire.com/Exec/v5_search_item.asp?string=";
		link+=fixLinkName(fixTitle(query));
		try{
			search = true;
			url = new URL(link);
			return loadPage();
		}catch(MalformedURLException e){
			timer.stop();
			if(primaryBar)
				popUpAlert("URL Error", "Failed to download cover image from DVD Empire. \n\n Attempted to query a URL that no longer exists: \n\n "+	link+"\n\n");
			return false;
		}
	}
	/**
	 * Loads an absolute address into reader; a malformed one shows an alert only when this
	 * instance owns the primary splash.
	 */
	boolean loadTitlePage(String href){
		try{
			url = new URL(href);
			return loadPage();
		}catch(MalformedURLException e){
			timer.stop();
			if(primaryBar)
				popUpAlert("URL Error", "Failed to download cover image from Amazon.com. \n\n The system attempted to query a URL that " +
						"no longer exists: \n\n "+	href+"\n\n");
			return false;
		}
	}
	/**
	 * Line numbers here start at 1: lineAt(1) is the first line of the page.
	 */
	String lineAt(int line){
		return reader.lines.elementAt(line-1);
	}
	/**
	 * Prints the whole page to standard output; it resets the cursor to 0 and reads every line, so
	 * afterwards the cursor is no longer where a search left it.
	 */
	void printPage(){
		reader.currentLine = 0;
		for(int i=0; i<reader.lines.size(); i++){
			reader.readNextLine(); cout(reader.line);
		}
	}
	/**
	 * Modal warning parented to the dialog of the current mode; the calling thread waits until it
	 * is closed.
	 */
	void popUpAlert(String title, String message){
		if(updateAll)
			JOptionPane.showMessageDialog(gui.main.updateSplash, "\n\n "+message+"\n\n", title, JOptionPane.WARNING_MESSAGE);
		else
			JOptionPane.showMessageDialog(gui.main.splash, "\n\n "+message+"\n\n", title, JOptionPane.WARNING_MESSAGE);
	}
	/**
	 * Returns JOptionPane's YES_OPTION or NO_OPTION, or CLOSED_OPTION when the dialog is closed
	 * without an answer.
	 */
	int popUpQuestion(String title, String message){
		if(!updateAll)
			return JOptionPane.showConfirmDialog(gui.main.splash, "\n\n "+message+"\n\n", title, JOptionPane.YES_NO_OPTION);
		else
			return JOptionPane.showConfirmDialog(gui.main.updateSplash, "\n\n "+message+"\n\n", title, JOptionPane.YES_NO_OPTION);
	}
	/**
	 * An empty address is turned away before new URL is tried, so a failed parseEmpireLink ends
	 * with false and no URL alert.
	 */
	boolean loadURL(String href){
		if(href.length() <= 0){
			timer.stop();
			System.err.println("TRIED TO LOOKUP EMPTY STRING URL");
			return false;
		}try{
			url = new URL(href);
			return loadPage();
		}catch(MalformedURLException e){
			timer.stop();
			popUpAlert("URL Error", "Failed to download cover image. \n\n The system attempted to query a URL that no longer exists: \n\n "+	href+"\n\n");
			return false;
		}
	}
	boolean loadPage(){
		return loadPage(true);
	}
	/**
	 * Each call starts the stall timer and makes a new reader, so the previous page is dropped
	 * even when this load fails. The headers make the request look like a desktop browser, with
	 * Referer and Host following dvdEmpire. The three specific catches must stay above
	 * IOException: all are IOException subclasses, and below it they would fall into the single
	 * retry instead of their own handling.
	 */
	boolean loadPage(boolean firstAttempt){	//reads the page at url into a new reader, retries once on an IOException
		if(url.toString().length() <= 0){
			timer.stop();
			System.err.println("TRIED TO LOOKUP EMPTY STRING URL -- "+flic.title);
			return false;
		}
		timer.start();
		reader = new FileReader();
		HttpURLConnection conn = null;
		try{
			conn = (HttpURLConnection)url.openConnection();
			conn.setRequestProperty("Accept", "image/gif, image/x-xbitmap, image/jpeg, image/pjpeg, application/x-shockwave-flash, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
			if(dvdEmpire)
				conn.setRequestProperty("Referer", "http://www.dvdempire.com/");
			else
				conn.setRequestProperty("Referer", "http://www.amazon.com/");
			conn.setRequestProperty("Accept-Language", "en-us");
			conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
			if(dvdEmpire)
				conn.setRequestProperty("Host", "www.dvdempire.com");
			else
				conn.setRequestProperty("Host", "www.amazon.com");
			conn.connect();
			BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			// Only the first page of an attempt posts this step.
			if(!pageLoaded){
				updateBar("query submitted, waiting for server response");
				pageLoaded = true;
			}
			int count = 0;
			String inputLine;
			// The whole body is buffered line by line before any search helper reads it.
			while((inputLine = in.readLine()) != null){
				reader.lines.add(inputLine);
				count++;
			}
			in.close();
			conn.disconnect();
			timer.stop();
			return true;
		}catch(NoRouteToHostException n){
			// No route to the host cancels the whole operation: the batch update in batch mode,
			// the splash otherwise.
			timer.stop();
			n.printStackTrace();
			popUpAlert("Check Internet Connection", "MovieFinder cannot connect to the internet. Please check your connection.");
			if(updateAll)
				gui.main.cancelImagesUpdate();
			else
				gui.main.splash.cancel();
		}catch(FileNotFoundException f){
			// A missing page, which HttpURLConnection reports as FileNotFoundException for a 404,
			// gives false with no alert and no retry.
			f.printStackTrace();
		}catch(UnknownHostException e){
			// An unknown host alerts and cancels only for the primary splash; otherwise it just
			// gives false.
			if(primaryBar){
				timer.stop();
				e.printStackTrace();
				popUpAlert("URL Error", "MovieFinder attempted to read a URL that does not exist: \n\n "+url.getHost()+url.getPath()+
						"\n\n (Check your internet connection!)");
				if(updateAll)
					gui.main.cancelImagesUpdate();
				else
					gui.main.splash.cancel();
			}
		}catch(IOException e){
			timer.stop();
			System.out.println("IOException: "+e.getCause()+"\n"+e.getMessage());
			e.printStackTrace();
			// The second try passes false, so an IOException there ends with false.
			if(firstAttempt)
				return loadPage(false);
		}catch(Exception e){
			// Any other exception is reported as a timeout.
			timer.stop();
			if(primaryBar){
				e.printStackTrace();
				popUpAlert("Internet Connection Error", "Your online query has been timed out. \n\n Check your internet connection and try again.");
			}else
				System.err.println("Timed out looking up: "+theMovie);
		}finally{
			// finally also runs after the retry returns, disconnecting this attempt's connection.
			if(conn != null)
				conn.disconnect();	//on the error paths too
		}
		return false;
	}
	/**
	 * Example: in "aab" looking for "ab", the mismatch at index 1 rewinds i to 0 and the loop's
	 * i++ resumes at 1, where "ab" is found. Empty or null input on either side gives false.
	 */
	static boolean containsSubstring(String bigString, String sub_String)	{ //case-insensitive check for a contiguous substring
		if(bigString == null || sub_String == null || bigString.length() <= 0 || sub_String.length() <= 0)
			return false;
		boolean lastOK = false, passed = false;
		char[] string = bigString.toLowerCase().toCharArray();
		char[] subString = sub_String.toLowerCase().toCharArray();
		int passedChars = 0;
		for(int i=0; i<bigString.length(); i++){
			if(string[i] == subString[passedChars]){
				lastOK = true;
				passedChars++;
				if(passedChars == subString.length){
					passed = true;
					i = bigString.length();
				}
			}else{
				lastOK = false;
				i -= passedChars;	//resume right after the start of the partial match
				passedChars = 0;
			}
		}
		return passed;
	}
	/**
	 * Only the text changes; token keeps the last delimiter, so a plain nextToken afterwards
	 * splits on it.
	 */
	void setTokenizer(String Nline){
		line = Nline;
	}
	/**
	 * Removes one bracketed span per pass and recurses while both characters remain. begin follows
	 * the last startChar before the first endChar after one, so nested spans go innermost first:
	 * "A (B (C) D) E" becomes "A (B  D) E", then "A  E". space puts one space where a span was;
	 * with no startChar followed by an endChar the text comes back unchanged.
	 */
	static String removeRange(String theString, char startChar, char endChar, boolean space){
		String returnToken;
		int begin=0, end=-1;
		boolean foundFirst=false;
		returnToken = "";
		char[] string = theString.toCharArray();
		for(int i=0; i<string.length; i++){
			if(string[i] == startChar){
				begin=i;
				foundFirst = true;
			}else if(string[i] == endChar && foundFirst){
				end=i;
				break;
			}
		}
		if(!foundFirst || end<=0 || end <= begin)
			return theString;
		returnToken+=theString.substring(0, begin);
		if(space)
			returnToken+=" ";	//to separate chunk of pattern-removed String
		returnToken+=theString.substring(end+1, string.length);
		if(containsSubstring(returnToken, String.valueOf(startChar)) &&
				containsSubstring(returnToken, String.valueOf(endChar)))
			return removeRange(returnToken, startChar, endChar, space);
		else
			return returnToken;
	}
	/**
	 * Sets the delimiter and cuts once; later plain nextToken calls reuse the same delimiter.
	 */
	String nextDifferentToken(String Ntoken){
		token = Ntoken;
		return nextToken();
	}
	String nextToken(){	//returns the text before the next instance of the token and drops it, with the token, from the line
		// Example: line "a=b=c" with token "=" returns "a" and leaves "b=c"; with no "=" left the
		// whole line comes back, line stays as it was and hasMoreTokens turns false.
		int consecutive = 0;
		hasMoreTokens = true;
		String returnToken = line;
		char[] lineC = line.toCharArray();
		char[] tokenC = token.toCharArray();
		for(int i=0; i<lineC.length; i++){
			if(lineC[i] == tokenC[consecutive]){
				consecutive++;
				if(consecutive == tokenC.length){
					i++;
					line = "";
					line+=String.valueOf(lineC).substring(i, lineC.length);
					returnToken = "";
					returnToken+=String.valueOf(lineC).substring(0, (i-token.length()));
					break;
				}
			}else{
				i -= consecutive;	//the next try starts one after where this partial match began
				consecutive=0;
			}
		}
		// A run shorter than the full delimiter at the end of the line counts as not found.
		if(consecutive < tokenC.length)
			hasMoreTokens = false;
		return returnToken;
	}
	/**
	 * Decodes decimal numeric references, e.g. "Caf&#233;" becomes "Café". A non-decimal body
	 * between "&#" and ";" throws NumberFormatException.
	 */
	static String convertASCII(String original){
		String curr = original, newS="";
		int begin=0, end=0, lastRd = 0;
		// Worked example: "A&#66;C" puts "A" plus 'B' into newS and turns curr into "A C"; the
		// placeholder space keeps curr and newS the same length up to that point, so after the
		// loop the tail "C" is copied from offset 2, giving "ABC".
		while(containsSubstring(curr, "&#") && containsSubstring(curr, ";")){
			begin = curr.indexOf("&#");
			end = curr.indexOf(";", begin);
			newS+=(curr.substring(lastRd, begin))+ (char) Integer.parseInt(curr.substring(begin+2, end));
			curr = curr.substring(0, begin)+" "+curr.substring(end+1);	//this reference alone becomes one space
			// Marks where the unread text of curr starts, just after the placeholder space.
			lastRd = begin+1;
		}
		if(curr.length() > newS.length())
			newS+=curr.substring(newS.length(), curr.length());
		return newS;
	}
	/**
	 * Normalizes a title for site searches: dashes become spaces, some punctuation is dropped,
	 * dots are removed while GenreLookup.containsSubstring finds one, bracketed text goes, and a
	 * leading "The", "An" or "A" is moved to the end and then cut off. Example: "The Matrix"
	 * becomes "Matrix, The" and then "Matrix"; "The Lord of the Rings: The Two Towers" becomes
	 * "Lord of the Rings, The: The Two Towers" and, once the commas go, "Lord of the Rings The:
	 * The Two Towers".
	 */
	static String fixTitle(String name){
		String title = name;
		title = title.replaceAll("-", " ");
		title = title.replaceAll(";", "");
		title = title.replaceAll("'", "");
		while(GenreLookup.containsSubstring(title, "."))
			title = GenreLookup.removeSubstring(title, ".");
		title = title.replaceAll("!", "");
		title = title.replaceAll("&", "");
		title = title.replaceAll("#", "");
		//map mis-encoded accented characters to plain letters
		title = title.replaceAll("·", "a");
		title = title.replaceAll("¡", "A");
		title = title.replaceAll("È", "e");
		title = title.replaceAll("…", "E");
		title = title.replaceAll("Ì", "i");
		title = title.replaceAll("Õ", "I");
		title = title.replaceAll("Ò", "n");
		title = title.replaceAll("—", "N");
		title = title.replaceAll("Û", "o");
		title = title.replaceAll("”", "O");
		title = title.replaceAll("˙", "u");
		title = title.replaceAll("⁄", "U");
		title = title.replaceAll("¸", "u");
		title = title.replaceAll("‹", "U");
		// Example: "Heat (1995)" leaves "Heat " with its trailing space.
		title = removeRange(title, '(', ')', false);
		title = title.replaceAll("  ", " ");
		String first="";
		// Only a title with a space after its first word has a first word here; a one-word title
		// skips the article handling.
		if(title.indexOf(" ")>0)
			first=title.substring(0, title.indexOf(" "));
		if(first.compareToIgnoreCase("the")==0){
			if(title.indexOf(":")>0){	//got to put it before the colon
				title = title.replaceFirst(first+" ", "");
				title = title.substring(0, title.indexOf(":"))+", The"+title.substring(title.indexOf(":"), title.length());
			}else{	//just put it at the end
				title = title.replaceFirst(first+" ", "");
				title = title+", The";
			}
		}else if(first.compareToIgnoreCase("an")==0){
			if(title.indexOf(":")>0){	//got to put it before the colon
				title = title.replaceFirst(first+" ", "");
				title = title.substring(0, title.indexOf(":"))+", An"+title.substring(title.indexOf(":"), title.length());
			}else{	//just put it at the end
				title = title.replaceFirst(first+" ", "");
				title = title+", An";
			}
		}else if(first.compareToIgnoreCase("a")==0){
			if(title.indexOf(":")>0){	//got to put it before the colon
				title = title.replaceFirst(first+" ", "");
				title = title.substring(0, title.indexOf(":"))+", A"+title.substring(title.indexOf(":"), title.length());
			}else{	//just put it at the end
				title = title.replaceFirst(first+" ", "");
				title = title+", A";
			}
		}
		// Any title ending in ", The", ", A" or ", An" loses it, including the one appended just
		// above; an article moved in front of a colon stays.
		if(title.endsWith(", The"))
			title = title.substring(0, title.indexOf(", The"));//chop leftover
		else if(title.endsWith(", A"))
			title = title.substring(0, title.indexOf(", A"));//chop leftover
		else if(title.endsWith(", An"))
			title = title.substring(0, title.indexOf(", An"));//chop leftover
		// Remaining commas are removed, such as the one left before a colon.
		if(title.indexOf(',')>0)
			title = title.replaceAll(",", "");
		return title;
	}
	/**
	 * Percent-encodes the characters listed below and leaves all others, including letters outside
	 * ASCII, as they are. Spaces follow dvdEmpire: "Heat: 2" gives "Heat%3A+2" for DVD Empire and
	 * "Heat%3A%202" otherwise.
	 */
	String fixLinkName(String link){
		String out = "";
		for(int i=0; i<link.length(); i++){
			char c = link.charAt(i);
			if(c==' ' && dvdEmpire)
				out+="+";
			else if(c==' ' && !dvdEmpire)
				out+="%20";
			else if(c=='!')
				out+="%21";
			else if(c=='$')
				out+="%24";
			else if(c=='?')
				out+="%3F";
			else if(c==':')
				out+="%3A";
			else if(c=='&')
				out+="%26";
			else if(c==',')
				out+="%2C";
			else if(c=='+')
				out+="%2B";
			else if(c=='=')
				out+="%3D";
			else if(c==';')
				out+="%3B";
			else if(c=='#')
				out+="%23";
			else if(c=='@')
				out+="%40";
			else
				out+=c;
		}
		return out;
	}
	/**
	 * Returns the line number of the first line equal to text ignoring case, or -1.
	 */
	int findLine(String text){
		reader.currentLine = 0;
		for(int i=0; i<reader.lines.size(); i++){
			reader.readNextLine();
			if(reader.line.compareToIgnoreCase(text) == 0)
				return reader.currentLine;
		}
		return -1;
	}
	/**
	 * Returns the loop index of the last matching line rather than reader.currentLine as findText
	 * does, and always reads the whole page.
	 */
	int findLastText(String text){
		reader.currentLine = 0;
		int lastFound = -1;
		for(int i=0; i<reader.lines.size(); i++){
			reader.readNextLine();
			if(containsSubstring(reader.line, text))
				lastFound = i;
		}
		return lastFound;
	}
	/**
	 * A negative start is treated as 0. The returned line number can be passed back in to continue
	 * searching after that line.
	 */
	int findText(String text, int startingLine){
		if(startingLine < 0){
			startingLine = 0;
		}
		reader.currentLine = startingLine;
		for(int i=0; i<reader.lines.size(); i++){
			reader.readNextLine();
			if(containsSubstring(reader.line, text))
				return reader.currentLine;
		}
		return -1;
	}
	/**
	 * Accepts a year within one of the record's year, so 1995 matches 1994 through 1996. When no
	 * year can be read, year stays 0.
	 */
	boolean checkYear(){
		int lineStart = reader.currentLine;
		int year = 0;
		int errorAllowed = 1;
		int target = flic.yearProduced;
		// Search-page form: up to ten following lines are read for the first "(number)", then the
		// cursor goes back to the starting line.
		if(!dvdEmpire){
			for(int i=0; i<10; i++){
				reader.readNextLine();
				if(containsSubstring(reader.line, "(") && containsSubstring(reader.line, ")")){
					setTokenizer(reader.line);
					nextDifferentToken("(");
					try{
						year = Integer.parseInt(nextDifferentToken(")"));
						break;	//success
					}catch(Exception goo){
						//not the year
					}
				}
			}
			// currentLine is set one before the start and readNextLine reads the start line again,
			// restoring both the position and reader.line.
			reader.currentLine = lineStart-1;
			reader.readNextLine();
		}else{
			// Result-row form: the year is the number between "Prod Year: " and the next '<'.
			setTokenizer(reader.line);
			try{
				nextDifferentToken("Prod Year: ");
				year = Integer.parseInt(nextDifferentToken("<"));
			}catch(Exception goo){
			}	
		}
		int diff  = target - year;
		if(diff < 0)
			diff *= -1;
		return diff <= errorAllowed;
	}
	/**
	 * Only DVD Empire rows are checked; otherwise the answer is false. The row's name loses "
	 * (Widescreen)" or " (Fullscreen)" and matches when it and the record title, raw or through
	 * fixTitle, contain one another.
	 */
	boolean checkTitle(){
		if(dvdEmpire){
			setTokenizer(reader.line);
			nextDifferentToken("href=");
			nextDifferentToken("href=");
			nextDifferentToken(">");
			String currTitle = nextDifferentToken("<");
			currTitle = GenreLookup.removeSubstring(currTitle, " (Widescreen)");
			currTitle = GenreLookup.removeSubstring(currTitle, " (Fullscreen)");
			String fixed = fixTitle(flic.title);
			if(GenreLookup.containsSubstring(currTitle, flic.title) || GenreLookup.containsSubstring(flic.title, currTitle)||
					GenreLookup.containsSubstring(currTitle, fixed) || GenreLookup.containsSubstring(fixed, currTitle))
				return true;
		}
		return false;
	}
	/**
	 * The DVD Empire form reads the first three names after "Cast:", each the text after a "<font
	 * ...>" tag; the search-page form looks up to ten lines ahead for "Actor(s)" and then parses
	 * the names on the starting line. A name equal, ignoring case, to any non-empty cast1 to cast5
	 * of the record is a match.
	 */
	boolean checkCast(){
		if(dvdEmpire){
			String[] cast = new String[3];
			if(!containsSubstring(reader.line, "Cast:"))
				return false;
			try{
				setTokenizer(reader.line);
				nextDifferentToken("Cast:");
				for(int i=0; i<3; i++){
					nextDifferentToken("<font");
					nextDifferentToken(">");
					cast[i] = nextDifferentToken("<");
				}
			}catch(Exception e){
				return false;
			}
			for(int i=0; i<3; i++){
				if(cast[i].compareToIgnoreCase(flic.cast1)==0 && flic.cast1.length()>0)
					return true;
				if(cast[i].compareToIgnoreCase(flic.cast2)==0 && flic.cast2.length()>0)
					return true;
				if(cast[i].compareToIgnoreCase(flic.cast3)==0 && flic.cast3.length()>0)
					return true;
				if(cast[i].compareToIgnoreCase(flic.cast4)==0 && flic.cast4.length()>0)
					return true;
				if(cast[i].compareToIgnoreCase(flic.cast5)==0 && flic.cast5.length()>0)
					return true;
			}
		}else{
			int initialLine = reader.currentLine;
			String[] cast = new String[4];
			for(int i=0; i<10; i++){
				reader.readNextLine();
				if(containsSubstring(reader.line, "Actor(s)")){
					reader.currentLine = initialLine-1; //back to the original movie line
					reader.readNextLine();
					setTokenizer(reader.line);
					nextDifferentToken(": ");
					cast[0] = nextDifferentToken(", ");
					cast[1] = nextDifferentToken(", ");
					cast[2] = nextDifferentToken(", ");
					nextDifferentToken("and ");	//sometimes doesn't exist
					cast[3] = nextDifferentToken("<");	//sometimes doesn't exist
					for(int j=0; j<4; j++){
						if(cast[j].compareToIgnoreCase(flic.cast1)==0 && flic.cast1.length()>0)
							return true;
						if(cast[j].compareToIgnoreCase(flic.cast2)==0 && flic.cast2.length()>0)
							return true;
						if(cast[j].compareToIgnoreCase(flic.cast3)==0 && flic.cast3.length()>0)
							return true;
						if(cast[j].compareToIgnoreCase(flic.cast4)==0 && flic.cast4.length()>0)
							return true;
						if(cast[j].compareToIgnoreCase(flic.cast5)==0 && flic.cast5.length()>0)
							return true;
					}
					return false;
				}
			}
			// No "Actor(s)" line within ten lines: the cursor returns to the starting line before
			// giving false.
			reader.currentLine = initialLine-1;
			reader.readNextLine();
		}
		return false;
	}
	static void cout(String out){
		System.out.println(out);
	}
	/**
	 * In batch mode a timeout files the record with addFailed, calls toggleBarControl(0) on the
	 * batch dialog, moves on with nextImageUpdate and alerts, without setting timedOut. Otherwise
	 * timedOut is set, which makes cancelled() true and stops further timer restarts, and the
	 * splash is closed after the alert.
	 */
	public void actionPerformed(ActionEvent e){
		if(e.getSource() == timer){
			timer.stop();	//fires once a stall; a later step's restart starts it again
			if(updateAll){
				gui.main.addFailed(flic);
				gui.main.updateSplash.toggleBarControl(0);
				gui.main.nextImageUpdate();
				popUpAlert("Cover Image Download Failed", "The requested operation has timed out for the title '"+flic.title+".' " +
				"\n\n Please check your internet connection and try again later.");
				return;
			}else{
				timedOut = true;
				popUpAlert("Cover Image Download Failed", "The requested operation has timed out for the title '"+flic.title+".' " +
					"\n\n Please check your internet connection and try again later.");
			}
			gui.main.splash.close();
		}
	}
}
