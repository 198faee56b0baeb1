import java.io.IOException;

import javax.swing.JOptionPane;

/**
 * Static helpers: stack traces, a file from the program's server, the browser, and the outdated-Java alert.
 */
public class MovieFinder {

    /** Line 1: the Java download page for Windows and others; line 2: the one for Mac. */
    static String updateURL = "http://www.filmshelf.example/downloads/java.txt";

    static String getStackTrace(Throwable e) { return MovieList.getStackTrace(e); }

    /** The page's lines, read by FileReader's online mode; an empty reader (validFile false) if it fails. */
    static FileReader loadFile(String url) {
        try { return new FileReader(url, true); }
        catch (IOException e) {
            System.err.println("Update Check Failed - " + e);
            return new FileReader();
        }
    }

    /** GenreLookup's launcher; a failure, or a null url, is only printed (there is no window for its alert). */
    static void showInBrowser(String url) {
        try { new GenreLookup().showInBrowser(url); }
        catch (Exception e) { System.err.println("browser failed for " + url + ": " + e); }
    }

    static void updateJava(NoClassDefFoundError e) {
        Object[] options = {" Download Latest Version of Java ", "Not Right Now"};
        String message = "\n MovieFinder could not find a part of Java it needs (" + e.getMessage() + ").\n\n"
            + " The version of Java installed on your computer is probably out of date.\n\n"
            + " Would you like MovieFinder to request your internet browser download the latest version of Java?\n ";
        int update = JOptionPane.showOptionDialog(null, message, "Java Version Out of Date", JOptionPane.YES_NO_OPTION,
            JOptionPane.ERROR_MESSAGE, null, options, options[0]);
        if (update == 0) {
            FileReader fin = loadFile(updateURL);
            if (System.getProperty("os.name").toLowerCase().startsWith("mac")) fin.readNextLine();
            showInBrowser(fin.readNextLine());
        }
    }
}
