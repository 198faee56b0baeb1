import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The program's own line reader: a file (or a page) held as lines, walked with readNextLine, and two
 * tokenizers over the current line: white space (nextToken) and a literal spacer such as "~~"
 * (nextTokenCustom), each from the start of the line. Empty custom fields are skipped.
 */
public class FileReader {

    Vector<String> lines = new Vector<String>();
    String line;
    int currentLine = 0;
    boolean validFile = false;
    String spacer = "~~";
    StringTokenizer tokens = new StringTokenizer("");
    Vector<String> customTokens = new Vector<String>();

    public FileReader() { }

    public FileReader(String text) {
        setupCustomStringParse(text);
    }

    /**
     * Reads every line, keeping the reader's closing null as the last element, as the callers'
     * lineIsNotNull checks and loadSettingsFromLibrary's removal of the last line expect.
     * A missing file leaves validFile false and lines empty.
     */
    public FileReader(String path, boolean online) throws IOException {
        if (!online && !new File(path).exists()) return;
        BufferedReader in = new BufferedReader(online ? new InputStreamReader(new URL(path).openStream())
                                                      : new java.io.FileReader(path));
        String s;
        do {
            s = in.readLine();
            lines.add(s);
        } while (s != null);
        in.close();
        validFile = true;
    }

    String readNextLine() {
        line = currentLine < lines.size() ? lines.elementAt(currentLine) : null;
        currentLine++;
        setupCustomStringParse(line);
        return line;
    }

    boolean hasMoreLines() { return currentLine < lines.size(); }

    boolean lineIsNotNull() { return line != null; }

    String nextToken() { return tokens.nextToken(); }

    boolean hasMoreTokens() { return tokens.hasMoreTokens(); }

    String nextTokenCustom() {
        if (customTokens.isEmpty()) throw new NoSuchElementException();
        return customTokens.remove(0);
    }

    boolean hasMoreCustomTokens() { return !customTokens.isEmpty(); }

    void setCustomTokenSpacer(String s) { spacer = s; }

    void setupCustomStringParse(String s, String newSpacer) {
        spacer = newSpacer;
        setupCustomStringParse(s);
    }

    void setupCustomStringParse(String s) {
        tokens = new StringTokenizer(s == null ? "" : s);
        customTokens.clear();
        int start = 0;
        while (s != null && start < s.length()) {
            int end = s.indexOf(spacer, start);
            if (end < 0) end = s.length();
            if (end > start) customTokens.add(s.substring(start, end));
            start = end + spacer.length();
        }
    }

    void closeFile() throws IOException { }

    void printLines() {
        for (int i = 0; i < lines.size(); i++) System.out.println(lines.elementAt(i));
    }
}
