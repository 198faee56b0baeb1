/*
 * Dispatches each event as usual, then, when it is a mouse event that is the platform's popup
 * trigger, finds the deepest component under the pointer. If that is an enabled text component, a
 * newly built Cut / Copy / Paste menu is shown at the click point, with actions calling the
 * component's own cut, copy and paste.
 */
import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Event queue that gives every text component a right-click Cut / Copy / Paste menu. The menu
 * shows the Cmd (mac) or Ctrl shortcuts.
 */
public class RightClickCopyPaster extends EventQueue {

    boolean mac;

    RightClickCopyPaster(boolean mac) { this.mac = mac; }

    protected void dispatchEvent(AWTEvent event) {
        // Dispatching first lets the click reach the component as usual before the menu appears.
        super.dispatchEvent(event);
        if (!(event instanceof MouseEvent) || !((MouseEvent) event).isPopupTrigger()) return;
        MouseEvent me = (MouseEvent) event;
        // The event's own component may be a container, so the component actually under the
        // pointer is looked up.
        Component c = SwingUtilities.getDeepestComponentAt(me.getComponent(), me.getX(), me.getY());
        if (!(c instanceof JTextComponent) || !c.isEnabled()) return;
        final JTextComponent text = (JTextComponent) c;
        JPopupMenu menu = new JPopupMenu();
        // Cut and Paste are enabled only for editable text; Copy always is.
        menu.add(item("Cut", KeyEvent.VK_X, text.isEditable(), new ActionListener() {
            public void actionPerformed(ActionEvent e) { text.cut(); }
        }));
        menu.add(item("Copy", KeyEvent.VK_C, true, new ActionListener() {
            public void actionPerformed(ActionEvent e) { text.copy(); }
        }));
        menu.add(item("Paste", KeyEvent.VK_V, text.isEditable(), new ActionListener() {
            public void actionPerformed(ActionEvent e) { text.paste(); }
        }));
        // The menu is placed relative to text, so the click point is converted from the event
        // component's coordinates.
        Point p = SwingUtilities.convertPoint(me.getComponent(), me.getPoint(), text);
        menu.show(text, p.x, p.y);
    }

    JMenuItem item(String name, int key, boolean enabled, ActionListener action) {
        JMenuItem item = new JMenuItem(name);
        // META_DOWN_MASK is the Cmd key on a Mac.
        item.setAccelerator(KeyStroke.getKeyStroke(key, mac ? KeyEvent.META_DOWN_MASK : KeyEvent.CTRL_DOWN_MASK));
        item.setEnabled(enabled);
        item.addActionListener(action);
        return item;
    }
}
