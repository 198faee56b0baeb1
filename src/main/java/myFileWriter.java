import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

/**
 * Collects lines in pad and writes them to one file; a null element (the end a FileReader keeps)
 * is not written.
 */
public class myFileWriter {

    String fileName;
    Vector<String> pad = new Vector<String>();

    public myFileWriter(String filename) {
        fileName = filename;
    }

    void addNewLine(String s) { pad.add(s); }

    void writeToFile(boolean append) throws IOException {
        PrintWriter out = new PrintWriter(new FileWriter(fileName, append));
        for (int i = 0; i < pad.size(); i++)
            if (pad.elementAt(i) != null) out.println(pad.elementAt(i));
        out.close();
    }
}
