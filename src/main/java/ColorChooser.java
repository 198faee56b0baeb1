/*
 * Lets the user pick one skin or theme from two lists and applies it as the program's look and
 * feel. A selection records its list and index in MovieList's shared settings and clears the other
 * list. It then queues run on the event thread, which reinstalls the look and feel, repaints every
 * open window and saves the settings. The static helpers build a Metal colour theme from a name
 * and a base RGB colour, tinted towards white. They then install that theme with a new
 * SubstanceLookAndFeel.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalTheme;

import org.jvnet.substance.SubstanceLookAndFeel;

/**
 * The appearance dialog and the look and feel set-up. With the look-and-feel stand-in each of
 * MovieList's skins and themes is a Metal colour theme tinted from the colour listed here (same
 * order as MovieList.skins and MovieList.themes). The choice is kept in MovieList's settings.
 */
public class ColorChooser extends JDialog implements ListSelectionListener, ActionListener, Runnable {

    /**
     * Indexed in parallel with main.skins by main.substanceSkin; entry 7 is also the base of the
     * default theme.
     */
    static final int[] SKIN_COLORS = {0x3C3F44, 0x5A7FA8, 0xA7AEB6, 0x26305E, 0xE8DCC0, 0xF5A623, 0x2E5E4E,
        0x4A78C2, 0xF08A24, 0x5DA34A, 0x8E2F1E, 0x9CC9D6, 0xC4C8CC, 0xE89A4C, 0xB5BAC0, 0x6E9ED6, 0xBDC3CA,
        0x4A4C4F, 0x2E2F31, 0xD1B27C};
    /**
     * Indexed in parallel with main.themes by main.substanceTheme.
     */
    static final int[] THEME_COLORS = {0x3FA9D8, 0xE55FA7, 0x2E7D4F, 0x8B5A2B, 0x8FD3EA, 0x8CC63E, 0xF28C28,
        0x7A4FB0, 0xC2185B, 0xF2D13C, 0xE8643C, 0x7D8B3A, 0x9E7B55, 0x4682B4, 0xC0603E, 0x3E3A36, 0x5B2C83,
        0x2B2B2B, 0x2F6B4F, 0x2A3FAF};

    /**
     * gui.main holds the skinTheme flag and the two indexes that this dialog reads and writes.
     */
    MovieGUI gui;
    JList<String> skins, themes;
    JButton close;

    ColorChooser(MovieGUI gui) {
        super(gui, "Program Appearance");
        this.gui = gui;
        skins = new JList<String>(gui.main.skins);
        themes = new JList<String>(gui.main.themes);
        // The selection is set before scroller adds this as a listener, so opening the dialog
        // fires no valueChanged.
        if (gui.main.skinTheme) skins.setSelectedIndex(gui.main.substanceSkin);
        else themes.setSelectedIndex(gui.main.substanceTheme);
        JPanel lists = new JPanel(new GridLayout(1, 2, 10, 0));
        lists.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        lists.add(scroller(skins, "Skins"));
        lists.add(scroller(themes, "Themes"));
        close = new JButton("Close");
        close.addActionListener(this);
        JPanel row = new JPanel(new FlowLayout());
        row.add(close);
        getContentPane().add(lists, BorderLayout.CENTER);
        getContentPane().add(row, BorderLayout.SOUTH);
        // Closing only disposes the dialog, because each choice has already been applied and saved
        // when it was made.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        setLocationRelativeTo(gui);
        setVisible(true);
    }

    JScrollPane scroller(JList<String> list, String title) {
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.addListSelectionListener(this);
        JScrollPane scroll = new JScrollPane(list);
        scroll.setBorder(BorderFactory.createTitledBorder(title));
        return scroll;
    }

    /** A choice is applied to every open window at once and saved with the settings. */
    public void valueChanged(ListSelectionEvent e) {
        JList<?> list = (JList<?>) e.getSource();
        // The clearSelection on the other list fires an event with index -1, which returns here
        // instead of overwriting the choice.
        if (e.getValueIsAdjusting() || list.getSelectedIndex() < 0) return;
        MovieList main = gui.main;
        main.skinTheme = list == skins;
        if (main.skinTheme) {
            main.substanceSkin = list.getSelectedIndex();
            themes.clearSelection();
        } else {
            main.substanceTheme = list.getSelectedIndex();
            skins.clearSelection();
        }
        // after this event: updating the UI replaces the lists' own selection listeners
        SwingUtilities.invokeLater(this);
    }

    /**
     * Runs on the event thread once the selection event is over.
     */
    public void run() {
        MovieList main = gui.main;
        try {
            initSubstance(main);
        } catch (Exception x) {
            // After a failed install the windows are still refreshed and the settings still saved.
            MovieList.popUpAlert(this, "Appearance Change Failed", "Failed to set the look and feel: "+MovieList.getStackTrace(x));
        }
        // Every Window, this dialog included, is refreshed so that all of them take on the newly
        // installed look.
        for (Window w : Window.getWindows()) SwingUtilities.updateComponentTreeUI(w);
        main.saveSettings(gui.getLocation());
    }

    public void actionPerformed(ActionEvent e) { dispose(); }

    /** Installs the look and feel with the default theme. */
    static void initSubstance() throws Exception { install(MovieFinderBlueSkin()); }

    /** Installs the look and feel with main's skin or theme. */
    static void initSubstance(MovieList main) throws Exception {
        // The list chosen by skinTheme gives both the theme's name and its base colour from the
        // parallel colour array.
        if (main.skinTheme) install(theme(main.skins[main.substanceSkin], SKIN_COLORS[main.substanceSkin]));
        else install(theme(main.themes[main.substanceTheme], THEME_COLORS[main.substanceTheme]));
    }

    static MetalTheme MovieFinderBlueSkin() { return theme("MovieFinder Blue", SKIN_COLORS[7]); }

    /**
     * The theme is set before a new look and feel is put into UIManager; a rejection is thrown on
     * to the caller.
     */
    static void install(MetalTheme theme) throws Exception {
        SubstanceLookAndFeel.setCurrentTheme(theme);
        UIManager.setLookAndFeel(new SubstanceLookAndFeel());
    }

    /**
     * Only the name, primary 1 to 3 and secondary 3 are overridden; every other colour stays
     * DefaultMetalTheme's.
     */
    static MetalTheme theme(final String name, int rgb) {
        final Color base = new Color(rgb);
        return new DefaultMetalTheme() {
            public String getName() { return name; }
            protected ColorUIResource getPrimary1() { return tint(base, 0); }
            protected ColorUIResource getPrimary2() { return tint(base, 0.35); }
            protected ColorUIResource getPrimary3() { return tint(base, 0.65); }
            protected ColorUIResource getSecondary3() { return tint(base, 0.85); }
        };
    }

    /** base mixed with the given share of white */
    static ColorUIResource tint(Color base, double white) {
        // Each channel moves that share of the way to 255 and is truncated: 60 with 0.35 gives 60
        // + 195 × 0.35 = 128.25, so 128; share 0 keeps base.
        return new ColorUIResource((int) (base.getRed() + (255 - base.getRed()) * white),
            (int) (base.getGreen() + (255 - base.getGreen()) * white), (int) (base.getBlue() + (255 - base.getBlue()) * white));
    }
}
