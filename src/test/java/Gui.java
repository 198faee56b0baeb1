import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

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

    /** Starts the program as its main does, and passes the welcome of a first start and the free-trial reminder. */
    static void launch(String... answers) {
        boolean first = !new File(System.getProperty("user.home"), ".tmp/.update.log").exists();
        new Thread() { public void run() { MovieList.main(new String[0]); } }.start();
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

    /** Types into the first text field of the showing dialog with this title, then presses a button. */
    static void type(String title, String text, String button) {
        Dialog d = dialog(title);
        JTextComponent field = until(() -> first(d, JTextComponent.class));
        onEdt(() -> field.setText(text));
        click(button);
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

    static void onEdt(Runnable r) {
        try { SwingUtilities.invokeAndWait(r); } catch (Exception e) { throw new RuntimeException(e); }
    }
}
