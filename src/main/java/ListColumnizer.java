import java.awt.Color;
import java.awt.Font;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JList;

/**
 * Print preview: page startPage+1 of the titles (with their index if asked) in two columns, as
 * jList, the component ComponentPrinter prints. Only the first page is shown on screen.
 */
public class ListColumnizer extends JFrame {

    static final int ROWS = 60, COLUMNS = 2;
    int numPages, pagesPrinted;
    JList<String> jList;

    ListColumnizer(Vector<movie> movies, boolean printAll, boolean showIndexes, int startPage, MovieGUI gui) {
        super("Print Preview - Page " + (startPage + 1));
        int perPage = ROWS * COLUMNS;
        numPages = Math.max(1, (movies.size() + perPage - 1) / perPage);
        pagesPrinted = startPage + 1;
        Vector<String> titles = new Vector<String>();
        for (int i = startPage * perPage; i < movies.size() && i < pagesPrinted * perPage; i++) {
            movie m = movies.elementAt(i);
            titles.add(showIndexes ? m.index + "   " + m.title : m.title);
        }
        jList = new JList<String>(titles);
        jList.setLayoutOrientation(JList.VERTICAL_WRAP);
        jList.setVisibleRowCount(ROWS);
        jList.setFixedCellWidth(234);
        jList.setFixedCellHeight(10);
        jList.setFont(new Font("SansSerif", Font.PLAIN, 8));
        jList.setBackground(Color.white);
        jList.setForeground(Color.black);
        getContentPane().add(jList);
        pack();
        setLocationRelativeTo(gui);
        setVisible(startPage == 0);
    }
}
