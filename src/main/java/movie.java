/*
 * Holds one movie's catalog record: text details, genre flags, ratings, and an entry timestamp
 * kept both as milliseconds and as a Date, plus the month name, month number, day and year parsed
 * from that Date. Constructors fill the string fields with empty strings and set defaults; only
 * the no-argument one also stamps the current time and parses it through initDate, while the long
 * and calendar constructors set just the timestamp. copyMovie assigns every field from one record
 * to another. After the year or numMonth fields are edited, saveDate moves the timestamp into that
 * month and re-parses it.
 */
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

class movie
{
	String  title, picFile, posterLink, location, country, tag;
	/**
	 * Independent flags, so a movie can carry any number of genres at once.
	 */
	boolean action, adventure, classic, comedy, crime, custom, 
			factual, drama, family, fantasy, foreign, musical,
			mystery, play, romance, romanticComedy, scienceFiction,
			sports, suspense, war, western;
	/**
	 * year, numMonth (1 to 12) and day are filled by initDate from dateEntered, not by the
	 * constructors taking a long or a calendar date.
	 */
	int 	stars = 0, year, numMonth, day, yearProduced, mins, timesWatched, format;

	String  month, director, cast1, cast2, cast3, cast4, cast5,
			rating, plotSummary, movieLink, filepath, notes, index, language; 
	double  imdbRating;
	/**
	 * checkedOut is kept in step with location by setLocation.
	 */
	boolean selected, tagged, checkedOut;
	boolean invalidPic = false;
	/**
	 * timeEntered and dateEntered describe the same instant; code that changes one must rebuild
	 * the other, as saveDate does.
	 */
	long    timeEntered;
	Date    dateEntered;
	public movie() {
		dateEntered = new Date();
		timeEntered = dateEntered.getTime();
		initDate();
		language	= "";
		tag			= "";
		location	= "";
	    picFile		= "";
		title		= "";
		notes		= ""; 
		filepath	= "";
		director	= "";
		plotSummary	= "";
		rating		= "";
		cast5		= "";
		cast4		= "";
		cast3		= "";
		cast2		= "";
		cast1		= "";
		index		= "";
		yearProduced  = 1800;
		mins		  = 0;
		timesWatched  = 0;
		// -1.0 is the value every constructor gives imdbRating before any rating is set.
		imdbRating	  = -1.0;
		movieLink	  = "http://www.imdb.com";
		country		  = "USA";
		format = -1;
	}

    public movie(movie toCopy)
    {
        copyMovie(this, toCopy);
    }

    /**
     * Assigns fields one by one, so strings and the Date object end up shared by both movies
     * rather than duplicated.
     */
    static void copyMovie(movie dest, movie toCopy)
    {
        dest.title  				= toCopy.title;
        dest.picFile				= toCopy.picFile;
        dest.posterLink				= toCopy.posterLink;
        dest.location				= toCopy.location;
        dest.tag					= toCopy.tag;

        dest.action					= toCopy.action;
        dest.adventure				= toCopy.adventure;
        dest.classic				= toCopy.classic;
        dest.comedy					= toCopy.comedy;
        dest.crime					= toCopy.crime;
        dest.custom					= toCopy.custom;
        dest.factual				= toCopy.factual;
        dest.drama					= toCopy.drama;
        dest.family					= toCopy.family;
        dest.fantasy				= toCopy.fantasy;
        dest.foreign				= toCopy.foreign;
        dest.musical				= toCopy.musical;
        dest.mystery				= toCopy.mystery;
        dest.play					= toCopy.play;
        dest.romance				= toCopy.romance;
        dest.romanticComedy			= toCopy.romanticComedy;
        dest.scienceFiction			= toCopy.scienceFiction;
        dest.sports					= toCopy.sports;
        dest.suspense				= toCopy.suspense;
        dest.war					= toCopy.war;
        dest.western				= toCopy.western;
        dest.stars					= toCopy.stars;
        dest.year					= toCopy.year;
        dest.numMonth				= toCopy.numMonth;
        dest.day					= toCopy.day;
        dest.yearProduced			= toCopy.yearProduced;
        dest.mins					= toCopy.mins;
        dest.month					= toCopy.month;
        dest.director				= toCopy.director;
        dest.cast1					= toCopy.cast1;
        dest.cast2					= toCopy.cast2;
        dest.cast3					= toCopy.cast3;
        dest.cast4					= toCopy.cast4;
        dest.cast5 					= toCopy.cast5;
        dest.rating				= toCopy.rating;
        dest.plotSummary			= toCopy.plotSummary;
        dest.movieLink				= toCopy.movieLink;
        dest.country				= toCopy.country;
        dest.selected				= toCopy.selected;
        dest.tagged					= toCopy.tagged;
        dest.checkedOut				= toCopy.checkedOut;
        dest.invalidPic				= toCopy.invalidPic;
        dest.language				= toCopy.language;
        dest.imdbRating				= toCopy.imdbRating;
        dest.filepath				= toCopy.filepath;
        dest.notes					= toCopy.notes;
        dest.index					= toCopy.index;
        dest.format					= toCopy.format;
        dest.timesWatched			= toCopy.timesWatched;
        dest.timeEntered			= toCopy.timeEntered;
        dest.dateEntered			= toCopy.dateEntered;
    }

	//This uses LOCAL TIME
	public movie(long theDate)
	{
		timeEntered		= theDate;
		dateEntered		= new Date(theDate);
		language		= "";
		tag				= "";
		location		= "";
	    picFile			= "";
		title			= "";
		director		= "";
		plotSummary		= "";
		rating			= "";
		cast5			= "";
		cast4			= "";
		cast3			= "";
		cast2			= "";
		cast1			= "";
		notes			= "";
		filepath		= "";
		index			= "";
		yearProduced 	= 1800;
		mins	  		= 0;  
		timesWatched 	= 0; 
		imdbRating	 	= -1.0;
		movieLink	 	= "http://www.imdb.com";
		country		 	= "USA";
	}
	public movie(int year, int month, int day, String name, String file)
	{
		// GregorianCalendar months count from 0, so month is taken as 1-based: (2005, 3, 14) gives
		// local midnight on 14 March 2005.
		timeEntered		= (new GregorianCalendar(year, (month-1), day)).getTimeInMillis();
		dateEntered		= new Date(timeEntered);
		language		= "";
		tag				= "";
		location		= "";
	    picFile			= "";
		title			= "";
		director		= "";
		plotSummary		= "";
		rating			= "";
		cast5			= "";
		cast4			= "";
		cast3			= "";
		cast2			= "";
		cast1			= "";
		notes			= "";
		filepath		= "";
		index			= "";
		title			= name;
		picFile			= file;
		imdbRating		= -1.0;
		yearProduced	= 1800;
		mins	  		= 0;  
		timesWatched 	= 0;
		movieLink	  	= "http://www.imdb.com";
		country			= "USA";
	}

	void setLocation(String loc)
	{
		// A null reference, the literal text "null" in any case, and the empty string all count as
		// no location.
		if (loc != null && loc.compareToIgnoreCase("null") != 0 && loc.compareToIgnoreCase("") != 0)
		{
			location = loc;
			checkedOut = true;
		}
		else
		{	
			location = "";
			checkedOut = false;
		}
	}
	
	static void cout(String s)
	{
		System.out.println(s);
	}
	void setDate()
	{
		(new GregorianCalendar(year, numMonth - 1, 1)).getTimeInMillis();
	}
		
	//This must happen after changing the year or month, but before "resetting"
	void saveDate()
	{
		//This gets the new date
		long monthDescribed = (new GregorianCalendar(year, numMonth - 1, 0)).getTimeInMillis();
		
		//This gets how far into the month the day was
		initDate();
		// initDate has just restored year and numMonth from the unchanged dateEntered, so this is
		// the same anchor for the old month.
		long prevMonth = (new GregorianCalendar(year, numMonth - 1, 0)).getTimeInMillis();
		long progIntoMonth = timeEntered - prevMonth;
		
        // The old offset into its month is carried over. Moving 20 January to March gives the last
        // day of February plus 20 days, which is 20 March. The offset can spill over, though:
        // moving 31 January to February in a non-leap year gives 31 January plus 31 days, which is
        // 3 March.
        timeEntered = monthDescribed + progIntoMonth;
		dateEntered		= new Date(timeEntered);
		// Re-parses so that month, numMonth, day and year match the new timestamp.
		initDate();		
	}

    /**
     * Maps G, PG, PG-13, R and NC-17 to 0 through 4, ignoring case, and Unrated or an empty string
     * to 5. Any other text gets 6, and a null rating throws when compareToIgnoreCase is called on
     * it.
     */
    static int getRatingIndex(String rating){
        int ratingIndex = 6;
        if (rating.compareToIgnoreCase("G") == 0)                   ratingIndex = 0;
        else if (rating.compareToIgnoreCase("PG") == 0)             ratingIndex = 1;
        else if (rating.compareToIgnoreCase("PG-13") == 0)          ratingIndex = 2;
        else if (rating.compareToIgnoreCase("R") == 0)              ratingIndex = 3;
        else if (rating.compareToIgnoreCase("NC-17") == 0)          ratingIndex = 4;
        else if (rating.compareToIgnoreCase("Unrated") == 0 || rating.length() == 0)             ratingIndex = 5;
        
        return ratingIndex;
    }

	void printMovie()
	{
		System.out.println("YEAR SET TO: " + year);
		System.out.println("MONTH SET TO: " + month + "(" + numMonth + ")");
		System.out.println(title + " -- created on " + dateEntered + ", and the picFile is '" + picFile + "'");
	}

	void initDate()
	{
		// Date.toString has the fixed form "EEE MMM dd HH:mm:ss zzz yyyy", so the tokens are taken
		// in that order.
		StringTokenizer fin = new StringTokenizer(dateEntered.toString(), " ");
		
		//This puts the date of creation into each spot
		fin.nextToken();          //Day           ignore		
		month	= fin.nextToken();//Month
		day   	= Integer.parseInt(fin.nextToken());//Day
		fin.nextToken();          //Time          ignore		
		fin.nextToken();          //Timezone      ignore		
		year  	= Integer.parseInt(fin.nextToken());//Year
	
		// Any month abbreviation not matched below leaves numMonth at 1.
		numMonth = 1;
		if (month.compareToIgnoreCase("jan") == 0)   		numMonth = 1;
		else if (month.compareToIgnoreCase("feb") == 0) 	numMonth = 2;
		else if (month.compareToIgnoreCase("mar") == 0) 	numMonth = 3;
		else if (month.compareToIgnoreCase("apr") == 0) 	numMonth = 4;
		else if (month.compareToIgnoreCase("may") == 0)  	numMonth = 5;
		else if (month.compareToIgnoreCase("jun") == 0) 	numMonth = 6;
		else if (month.compareToIgnoreCase("jul") == 0) 	numMonth = 7;
		else if (month.compareToIgnoreCase("aug") == 0) 	numMonth = 8;
		else if (month.compareToIgnoreCase("sep") == 0) 	numMonth = 9;
		else if (month.compareToIgnoreCase("oct") == 0) 	numMonth = 10;
		else if (month.compareToIgnoreCase("nov") == 0) 	numMonth = 11;
		else if (month.compareToIgnoreCase("dec") == 0) 	numMonth = 12;
	}
}
