import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Runs the program in this test JVM, whose working directory Maven gives each test class afresh,
 * and answers its windows as a user would: by the text of the button to press.
 */
class Gui {

    static Integer exitStatus;
    /** The repository's root, where stubs/ lies: the test classes are in ROOT/.../test-classes unless the build is elsewhere. */
    static final File ROOT = new File(System.getProperty("project.root", "../.."));

    /** A first install: no library, a new home, and no machine-wide record. */
    static void freshInstall() throws Exception {
        for (String name : new String[]{"MovieFinder.dat", "MovieFinder_Corrupt.dat", "cover images", "associated files"})
            delete(new File(name));
        System.setProperty("user.home", Files.createTempDirectory("home").toString());
        new File("/var/tmp/.update.log").delete();
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission p) { }
            public void checkExit(int status) {
                if (Thread.currentThread().getName().equals("main")) return; // the test runner's own end
                exitStatus = status;
                throw new SecurityException("exit " + status);
            }
        });
    }

    static void delete(File f) {
        File[] inside = f.listFiles();
        if (inside != null) for (File g : inside) delete(g);
        f.delete();
    }

    /** Starts the program in a thread of its own, as its main does. */
    static void start() {
        new Thread(() -> MovieList.main(new String[0])).start();
    }

    /** Starts the program, and passes the welcome of a first start and the free-trial reminder. */
    static void launch(String... answers) {
        boolean first = !new File(System.getProperty("user.home"), ".tmp/.update.log").exists();
        start();
        if (first) click("OK");
        click(" Continue with Free Trial ");
        for (String a : answers) click(a);
    }

    /** A first start that answers the welcome, the trial and "No" to the example library. */
    static MovieGUI startEmpty() {
        launch();
        click("No");
        return window(MovieGUI.class);
    }

    /** Passes the trial reminder of the program's own restart; returns the new main window. */
    static MovieGUI restarted(MovieGUI old) {
        click("Continue with Free Trial");
        return until(() -> { MovieGUI g = window(MovieGUI.class); return g != old && g.main.gui == g ? g : null; });
    }

    /** Disposes every window: the end of a test's run of the program. */
    static void closeAll() {
        onEdt(() -> { for (Window w : Window.getWindows()) w.dispose(); });
    }

    static <T> T until(Callable<T> found) {
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            try {
                T t = found.call();
                if (t != null && !Boolean.FALSE.equals(t)) return t;
            } catch (Exception e) { }
            sleep(100);
        }
        throw new AssertionError("timed out");
    }

    static void sleep(long ms) {
        try { Thread.sleep(ms); } catch (InterruptedException e) { }
    }

    @SuppressWarnings("unchecked")
    static <T extends Window> T window(Class<T> type) {
        return until(() -> {
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing()) return (T) w;
            return null;
        });
    }

    /** The showing dialog whose title contains the text. */
    static Dialog dialog(String title) {
        return until(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof Dialog && w.isShowing() && ((Dialog) w).getTitle().contains(title)) return (Dialog) w;
            return null;
        });
    }

    /** Presses the button with this text (spaces at either end aside) in any showing window. */
    static void click(String text) {
        AbstractButton b = until(() -> find(text.trim()));
        onEdt(b::doClick);
    }

    /** Presses the button with this text in the container (null: any showing window) without waiting for a dialog it opens. */
    static void press(Container in, String text) {
        AbstractButton b = until(() -> in == null ? find(text.trim()) : find(in, text.trim()));
        SwingUtilities.invokeLater(b::doClick);
    }

    static AbstractButton find(String text) {
        for (Window w : Window.getWindows()) {
            if (!w.isShowing()) continue;
            AbstractButton b = find(w, text);
            if (b != null) return b;
        }
        return null;
    }

    static AbstractButton find(Container c, String text) {
        for (Component k : c.getComponents()) {
            if (k instanceof AbstractButton && k.isShowing() && k.isEnabled()
                    && text.equals(((AbstractButton) k).getText() == null ? null : ((AbstractButton) k).getText().trim()))
                return (AbstractButton) k;
            if (k instanceof Container) {
                AbstractButton b = find((Container) k, text);
                if (b != null) return b;
            }
        }
        return null;
    }

    /** Types into the first JTextField (or password field) of the showing dialog with this title, then presses its button. */
    static void type(String title, String text, String button) {
        Dialog d = dialog(title);
        JTextField field = until(() -> first(d, JTextField.class));
        onEdt(() -> field.setText(text));
        onEdt(until(() -> find(d, button.trim()))::doClick);
    }

    @SuppressWarnings("unchecked")
    static <T> T first(Container c, Class<T> type) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k) && ((Component) k).isShowing()) return (T) k;
            if (k instanceof Container) {
                T t = first((Container) k, type);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The message of the showing option pane with this title. */
    static String message(String title) {
        return String.valueOf(until(() -> first(dialog(title), JOptionPane.class)).getMessage());
    }

    /** The text area's text of the showing dialog with this title: a CustomDialog's message or report. */
    static String text(String title) {
        return until(() -> first(dialog(title), JTextArea.class)).getText();
    }

    /** Shows the movie on the Movie Details tab through its title search. */
    static void show(MovieGUI gui, String title) {
        onEdt(() -> { gui.tabbedPane.setSelectedIndex(2); gui.entryTab.search.setText(title); });
        click("Search");
    }

    /** The movies' titles. */
    static List<String> titles(List<movie> movies) {
        List<String> t = new ArrayList<String>();
        for (movie m : movies) t.add(m.title);
        return t;
    }

    /** Writes a small PNG picture, whatever the file's name says it is; returns the path. */
    static String image(String path) throws Exception {
        File f = new File(path);
        f.getAbsoluteFile().getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(20, 30, BufferedImage.TYPE_INT_RGB), "png", f);
        return f.getPath();
    }

    static void onEdt(Runnable r) {
        try { SwingUtilities.invokeAndWait(r); } catch (Exception e) { throw new RuntimeException(e); }
    }
}
