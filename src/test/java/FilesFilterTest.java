/*
 * Builds a library in a temporary folder without showing the program: a MovieList with its cover
 * and file folders inside that folder, and title capitalising and rearranging turned on.
 * loadNewMovies then scans both folders. A cover or file the collection already holds, an ignored
 * file and a text file give no new movie. A DVD folder gives one movie named after the folder
 * holding VIDEO_TS. "[1999]" is dropped from a file name. The results come out sorted by title.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class FilesFilterTest {

    /**
     * Makes the parent folders and an empty file, and returns the file.
     */
    static File file(File dir, String path) throws Exception {
        File f = new File(dir, path);
        f.getParentFile().mkdirs();
        f.createNewFile();
        return f;
    }

    @Test
    public void newCoversVideosAndDvdsBecomeTitledMovies() throws Exception {
        File dir = Files.createTempDirectory("library").toFile();
        MovieList main = new MovieList(false);
        main.mainSplash = new SplashScreen();
        main.imageDir = new File(dir, "cover images").getPath() + File.separator;
        main.assocDir = new File(dir, "associated files").getPath() + File.separator;
        main.autoCapNames = main.rearrangeTitles = true;
        file(dir, "cover images/the_lantern_keeper.jpg");
        file(dir, "cover images/notes.txt");
        file(dir, "associated files/Paper.Satellites.avi");
        file(dir, "associated files/westerns/copper canyon [1999].mkv");
        file(dir, "associated files/Midnight Orchard/VIDEO_TS/VIDEO_TS.IFO");
        // the library's own cover (still relative to imageDir while the library loads), file, and ignored file
        file(dir, "cover images/Marigold.png");
        movie held = new movie();
        held.picFile = "Marigold.png";
        held.filepath = file(dir, "associated files/marigold.mp4").getAbsolutePath();
        main.collection.add(held);
        main.ignoredFilesV.add(file(dir, "associated files/trailer.avi").getAbsolutePath());

        main.loadNewMovies();

        assertEquals("[Copper Canyon, Lantern Keeper, The, Midnight Orchard, Paper Satellites]", Gui.titles(main.newMoviesV).toString());
        // A new cover's picFile is its full path under imageDir, not the bare name that the held
        // movie uses.
        assertEquals(main.imageDir + "the_lantern_keeper.jpg", main.newMoviesV.elementAt(1).picFile);
        assertTrue(main.newMoviesV.elementAt(2).filepath.endsWith("VIDEO_TS.IFO"));
        assertEquals(main.getDVDFormat(), main.newMoviesV.elementAt(2).format);
    }
}
