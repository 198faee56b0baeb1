/*
 * Holds two independent routines. buildGUI opens a decorated frame that cannot be dragged above
 * Y_MIN: it detaches the title pane's drag listener when the frame moves too high and reattaches
 * that listener on mouse release. main reads keys.txt line by line and prints each line of 26 or
 * more characters as a dash-separated key.
 */
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JFrame;

class Testing {
    final int Y_MIN = 100;
    MouseMotionListener mml;
    
    public void buildGUI() {
        JFrame.setDefaultLookAndFeelDecorated(true);
        final JFrame f = new JFrame();
        // drag listener of the decorated title pane
        mml = f.getLayeredPane().getComponent(1).getMouseMotionListeners()[0];
        f.setSize(200,150);
        f.setLocationRelativeTo(null);
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        f.setVisible(true);
        // stop dragging once the frame goes above Y_MIN, restore it when the mouse is released
        f.addComponentListener(new ComponentAdapter() {
            public void componentMoved(ComponentEvent ae) {
                if (f.getY() < Y_MIN) {
                    f.getLayeredPane().getComponent(1).removeMouseMotionListener(mml);
                    // Moving the frame back fires componentMoved again, but y equals Y_MIN then,
                    // so the handler does not repeat.
                    f.setLocation(f.getLocation().x, Y_MIN);
                }
            }
        });
        f.getLayeredPane().getComponent(1).addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent me) {
                // The length check keeps the listener from being added twice when no removal
                // happened during the drag.
                if (f.getLayeredPane().getComponent(1).getMouseMotionListeners().length == 0)
                    f.getLayeredPane().getComponent(1).addMouseMotionListener(mml);
            }
        });
    }

    public static void cout(String s) {
        System.out.println(s);
    }

    public static void main(String[] args) {
        try {
            FileReader fin = new FileReader("keys.txt", false);
            fin.currentLine = 0;
            String key = "";
            // A missing file is only reported; the loop still asks hasMoreLines.
            if (!fin.validFile) System.err.println("keys.txt not found");
            while (fin.hasMoreLines()) {
                key = fin.readNextLine();
                if (key == null) break; // the reader's last line
                // Splits the first 26 characters into groups of 7-6-6-7. A shorter line is
                // reported and skipped.
                if (key.length() < 26) { System.err.println("not a key: '" + key + "'"); continue; }
                // Example: "ABCDEFGHIJKLMNOPQRSTUVWXYZ" becomes "ABCDEFG-HIJKLM-NOPQRS-TUVWXYZ";
                // any characters after the 26th are dropped.
                key = key.substring(0,7)+"-"+key.substring(7,13)+"-"+key.substring(13,19)+"-"+key.substring(19,26);
                cout(key);
            }
        } catch(Exception e) { e.printStackTrace(); }
    }

}
