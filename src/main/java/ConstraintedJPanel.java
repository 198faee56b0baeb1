import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * A panel of lines stacked in a GridBagLayout, one component per line, left aligned.
 */
public class ConstraintedJPanel extends JPanel {

    ConstraintedJPanel() { super(new GridBagLayout()); }

    /** Adds c on a new line with the given horizontal weight, left inset and top inset. */
    void addNewLine(Component c, int weight, int left, int top) {
        GridBagConstraints g = new GridBagConstraints();
        g.gridx = 0;
        g.gridy = getComponentCount();
        g.weightx = weight;
        g.anchor = GridBagConstraints.WEST;
        g.insets = new Insets(top, left, 0, 0);
        add(c, g);
    }
}
