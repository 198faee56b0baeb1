import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

/**
 * Finds new files in a folder: cover images by the extensions added (filterFiles), or, with its
 * subfolders, video files and DVD folders not yet in the library (filterAssocFiles).
 */
public class FilesFilter {

    static final List<String> videoTypes = Arrays.asList("avi", "divx", "flv", "m4v", "mkv", "mov", "mp4", "mpeg", "mpg", "ogm", "wmv");
    static final List<String> smallWords = Arrays.asList("a", "an", "and", "as", "at", "but", "by", "for", "in", "nor", "of", "on", "or", "the", "to");
    static final List<String> articles = Arrays.asList("a", "an", "the");
    static final int maxNew = 100;

    String dir;
    MovieList main;
    Vector<String> types = new Vector<String>();
    Vector<File> passed = new Vector<File>();
    Vector<File> assoc = new Vector<File>();
    Vector<File> dvds = new Vector<File>();
    HashSet<File> known = new HashSet<File>();

    FilesFilter(String dir, MovieList main) {
        this.dir = dir;
        this.main = main;
    }

    void addFileType(String ext) { types.add(ext.toLowerCase()); }

    static String extension(String name) { return name.substring(name.lastIndexOf('.') + 1).toLowerCase(); }

    /** The files of dir (not its subfolders) with an added extension go to passed. */
    void filterFiles() {
        File[] files = new File(dir).listFiles();
        if (files == null) return;
        Arrays.sort(files);
        for (File f : files)
            if (f.isFile() && f.getName().indexOf('.') > 0 && types.contains(extension(f.getName())))
                passed.add(f.getAbsoluteFile());
    }

    /** picFile is relative to dir: loadNewImages runs before the library's cover names get the folder. */
    void removeIfDuplicateFile(String picFile) { passed.remove(new File(dir, picFile).getAbsoluteFile()); }

    Vector<String> getFilteredNames() {
        Vector<String> names = new Vector<String>();
        for (File f : passed) names.add(autoCorrectName(f.getName()));
        return names;
    }

    Vector<String> getFilteredFiles() {
        Vector<String> names = new Vector<String>();
        for (File f : passed) names.add(f.getName());
        return names;
    }

    /**
     * Scans dir and its subfolders, up to 100 new files: video files go to assoc, a DVD folder's
     * VIDEO_TS/VIDEO_TS.IFO to dvds. Files that are a movie's filepath or on the ignore list are left out.
     */
    void filterAssocFiles(MovieList main) {
        for (movie m : main.collection) known.add(new File(m.filepath).getAbsoluteFile());
        for (String s : main.ignoredFilesV) known.add(new File(s).getAbsoluteFile());
        scan(new File(dir));
    }

    void scan(File folder) {
        File[] files = folder.listFiles();
        if (files == null) return;
        Arrays.sort(files);
        for (File f : files) {
            if (assoc.size() + dvds.size() >= maxNew) return;
            File ifo = new File(f, "VIDEO_TS.IFO");
            if (f.isDirectory() && f.getName().equalsIgnoreCase("VIDEO_TS") && ifo.isFile()) {
                if (!known.contains(ifo.getAbsoluteFile())) dvds.add(ifo);
            }
            else if (f.isDirectory()) scan(f);
            else if (videoTypes.contains(extension(f.getName())) && !known.contains(f.getAbsoluteFile())) assoc.add(f);
        }
    }

    /**
     * A title from a file name: a known file extension and (...) / [...] parts are removed, '_' becomes
     * a space, and when no space is left '.' and '-' do too; then the user's title settings apply.
     */
    String autoCorrectName(String fileName) {
        String name = fileName;
        if (name.indexOf('.') > 0 && (types.contains(extension(name)) || videoTypes.contains(extension(name))))
            name = name.substring(0, name.lastIndexOf('.'));
        name = GenreLookup.removeRange(GenreLookup.removeRange(name, '(', ')', true), '[', ']', true).replace('_', ' ');
        if (name.trim().indexOf(' ') < 0) name = name.replace('.', ' ').replace('-', ' ');
        return autoCorrectName(name, main.autoCapNames, main.rearrangeTitles);
    }

    /**
     * The title rules (EntryTab.fixName too): spaces are trimmed and collapsed. autoCap: every word
     * gets a capital first letter (the rest kept), except a, an, and, as, at, but, by, for, in, nor,
     * of, on, or, the, to, which are lower case unless first, last, or after a word ending in ':' or a
     * lone '-'. rearrange: a leading A, An or The (followed by more words) moves to the end after a comma,
     * with a capital letter: "the matrix" gives "Matrix, The".
     */
    static String autoCorrectName(String name, boolean autoCap, boolean rearrange) {
        String[] words = name.trim().split("\\s+");
        String title = "";
        for (int i = 0; i < words.length; i++) {
            String w = words[i];
            if (autoCap && w.length() > 0) {
                if (i > 0 && i < words.length - 1 && !words[i-1].endsWith(":") && !words[i-1].equals("-") && smallWords.contains(w.toLowerCase()))
                    w = w.toLowerCase();
                else w = Character.toUpperCase(w.charAt(0)) + w.substring(1);
            }
            title += (i > 0 ? " " : "") + w;
        }
        if (rearrange && words.length > 1 && articles.contains(words[0].toLowerCase())) {
            int space = title.indexOf(' ');
            title = title.substring(space + 1) + ", " + Character.toUpperCase(title.charAt(0)) + title.substring(1, space);
        }
        return title;
    }
}
