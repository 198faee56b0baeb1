import java.io.File;

import javax.swing.filechooser.FileFilter;

/** File chooser filter for .txt files (and the folders to reach them). */
public class TextFilter extends FileFilter {

    public boolean accept(File f) { return f.isDirectory() || f.getName().toLowerCase().endsWith(".txt"); }

    public String getDescription() { return "Text Files (*.txt)"; }
}
