import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Modal dialog: a scrollable message or report with one or two buttons, or a text input with
 * option buttons. It waits in the constructor; getButton and getText then give the user's choice.
 */
public class CustomDialog extends JDialog implements ActionListener {

    JButton[] buttons;
    JTextField field;
    String text, cancelText;
    int button = -1;

    /** A message of about width x height, widened to its buttons; button2 "null" means a single button. */
    CustomDialog(Window parent, String title, String message, String button1, String button2, int width, int height, MovieList main) {
        super(parent, title, ModalityType.APPLICATION_MODAL);
        JTextArea area = new JTextArea(message);
        area.setEditable(false);
        area.setLineWrap(true);
        area.setWrapStyleWord(true);
        area.setCaretPosition(0);
        getContentPane().add(new JScrollPane(area));
        addButtons(button2.compareTo("null") == 0 ? new Object[] {button1} : new Object[] {button1, button2});
        pack();   //lays it out, so that its frame's width beside the content is known
        setSize(Math.max(width, buttons[0].getParent().getPreferredSize().width + getWidth() - getContentPane().getWidth()), height);
        showDialog(parent);
    }

    /**
     * A text input. The first option returns the field's text, an option naming a 'quoted' text
     * returns that text, and the last option or closing the window returns cancelText.
     * Empty button labels become "OK" and "Cancel".
     */
    CustomDialog(Window parent, String title, String message, boolean password, String defaultText, String cancelText, Object... options) {
        super(parent, title, ModalityType.APPLICATION_MODAL);
        this.cancelText = text = cancelText;
        JTextArea area = new JTextArea(message);
        area.setEditable(false);
        area.setOpaque(false);
        field = password ? new JPasswordField(20) : new JTextField(defaultText, 20);
        JPanel panel = new JPanel(new BorderLayout(10, 10));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        panel.add(area, BorderLayout.CENTER);
        panel.add(field, BorderLayout.SOUTH);
        getContentPane().add(panel);
        addButtons(options);
        pack();
        showDialog(parent);
    }

    void addButtons(Object[] labels) {
        JPanel row = new JPanel(new FlowLayout());
        buttons = new JButton[labels.length];
        for (int i = 0; i < labels.length; i++) {
            String label = labels[i].toString();
            if (label.trim().length() == 0) label = i == 0 ? "OK" : "Cancel";
            buttons[i] = new JButton(label);
            buttons[i].addActionListener(this);
            row.add(buttons[i]);
        }
        getContentPane().add(row, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(buttons[0]);
    }

    void showDialog(Window parent) {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setLocationRelativeTo(parent);
        setVisible(true);
    }

    public void actionPerformed(ActionEvent e) {
        for (int i = 0; i < buttons.length; i++)
            if (e.getSource() == buttons[i]) button = i;
        if (field != null) {
            String label = buttons[button].getText();
            int q1 = label.indexOf('\''), q2 = label.lastIndexOf('\'');
            if (button > 0 && button == buttons.length - 1) text = cancelText;
            else if (button > 0 && q1 < q2) text = label.substring(q1 + 1, q2);
            else text = field.getText();
        }
        dispose();
    }

    int getButton() { return button; }

    String getText() { return text; }
}
