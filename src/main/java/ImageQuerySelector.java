import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Modal chooser of DVD Empire cover results. selection is the row chosen, -20 for "none of these"
 * (also when the window is closed) or -99 to edit the query.
 */
public class ImageQuerySelector extends JDialog implements ActionListener {

    int selection = -20;
    JList<String> list;
    JButton use, none, edit;

    /** choices are ImageFinder.addNewEmpire's "NAME ~ fields~~link~~" lines; the link is not shown. */
    ImageQuerySelector(Window splash, ImageFinder finder, String title, Vector<?> choices) {
        super(splash, "DVD Empire Results for '" + title + "'", ModalityType.APPLICATION_MODAL);
        // the user may take longer than the finder's time-out
        finder.timer.stop();
        Vector<String> rows = new Vector<String>();
        for (Object choice : choices) {
            String s = choice.toString();
            rows.add(s.contains("~~") ? s.substring(0, s.indexOf("~~")) : s);
        }
        list = new JList<String>(rows);
        list.setSelectedIndex(0);
        use = new JButton("Use Selected");
        none = new JButton("None of These");
        edit = new JButton("Edit Query");
        JPanel row = new JPanel(new FlowLayout());
        for (JButton b : new JButton[] {use, none, edit}) {
            b.addActionListener(this);
            row.add(b);
        }
        getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
        getContentPane().add(row, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(use);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        setLocationRelativeTo(splash);
        setVisible(true);
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == use && list.getSelectedIndex() >= 0) selection = list.getSelectedIndex();
        else if (e.getSource() == edit) selection = -99;
        dispose();
    }
}
