import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.NoSuchElementException;

import org.junit.Test;

public class FileReaderTest {

    static final String MOVIE = "Blind date~~ date 1268000000000 1987 95 6 2 0 comedy romance status !selected ~~12~~null~~C:\\PROGRA~1\\x.avi~~~~Blake Edwards~~";

    @Test
    public void bothTokenizersWalkOneLibraryLine() {
        FileReader r = new FileReader(MOVIE);
        assertEquals("Blind", r.nextToken());
        // the title's "date" is not the field's: the white-space scan goes on past it
        assertEquals("date~~", r.nextToken());
        assertEquals("date", r.nextToken());
        assertEquals("Blind date", r.nextTokenCustom());
        assertEquals("1268000000000", r.nextToken());
        assertEquals(" date 1268000000000 1987 95 6 2 0 comedy romance status !selected ", r.nextTokenCustom());
        assertEquals("12", r.nextTokenCustom());
        assertEquals("null", r.nextTokenCustom());
        // a single "~" is text, and the empty field after it is skipped
        assertEquals("C:\\PROGRA~1\\x.avi", r.nextTokenCustom());
        assertEquals("Blake Edwards", r.nextTokenCustom());
        assertFalse(r.hasMoreCustomTokens());
        while (r.hasMoreTokens()) r.nextToken();
        try { r.nextToken(); fail(); } catch (NoSuchElementException e) { }
    }

    @Test
    public void writtenFileReadsBackToItsEnd() throws Exception {
        File dir = Files.createTempDirectory("lib").toFile();
        String path = new File(dir, "MovieFinder.dat").getPath();
        myFileWriter out = new myFileWriter(path);
        out.addNewLine("MovieFinder release 23 ~~cover images~~");
        out.addNewLine(MOVIE);
        out.writeToFile(false);
        out.pad.remove(1);
        out.writeToFile(false); // overwrites

        FileReader in = new FileReader(path, false);
        assertTrue(in.validFile);
        assertEquals("MovieFinder", new FileReader(in.readNextLine()).nextToken());
        assertEquals("MovieFinder release 23 ", in.nextTokenCustom());
        assertEquals("cover images", in.nextTokenCustom());
        // the reader keeps the closing null, so one more read is still a line to walk
        assertTrue(in.hasMoreLines());
        assertNull(in.readNextLine());
        assertFalse(in.lineIsNotNull());
        assertFalse(in.hasMoreCustomTokens());
        assertFalse(in.hasMoreLines());
        assertNull(in.readNextLine());

        // a copy of a read file (fout.pad = fin.lines) writes no "null" line
        myFileWriter copy = new myFileWriter(path);
        copy.pad = in.lines;
        copy.writeToFile(false);
        assertEquals(1, Files.readAllLines(new File(path).toPath()).size());

        FileReader missing = new FileReader(new File(dir, "none.log").getPath(), false);
        assertFalse(missing.validFile);
        assertFalse(missing.hasMoreLines());
    }
}
