import java.awt.Component;

import javax.swing.JLabel;

public class MediaFormater {

    /** A spacer label n spaces wide. */
    static Component spaces(int n) { return new JLabel(" ".repeat(n)); }
}
