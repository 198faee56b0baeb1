import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JRootPane;

/**
 * The progress window as a JFrame. The bars, labels, splash image and their logic are SplashDialog's:
 * a never-shown SplashDialog builds them into this frame's content pane, and its window calls are
 * redirected to this frame. The fields callers set here are handed to it before each call.
 */
public class SplashScreen extends JFrame {

    static final String[] BACKGROUNDS = {"splash.png", "splashIMDb.png", "splashAmazon.png", "splashDvdEmpire.png"};

    boolean cancelled = false;
    boolean toFront = true;
    int progress = 0;
    int winH;
    JProgressBar progressBar;
    JLabel taskOutput;
    ImageIcon[] images;
    SplashDialog bars;

    /** An inert, already cancelled splash that never shows itself. */
    SplashScreen() {
        this("", 0, false, true, null);
        cancelled = true;
    }

    /** With loadBackgrounds, in JAR mode a missing background throws (unchecked). Closing it cancels it. */
    SplashScreen(String title, int numStages, boolean inJar, boolean javaLF, boolean loadBackgrounds) {
        this(title, numStages, inJar, javaLF, loadBackgrounds ? loadImages(inJar) : null);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) { cancel(); }
        });
    }

    SplashScreen(String title, int numStages, boolean inJar, boolean javaLF, ImageIcon[] backgrounds) {
        super(title);
        images = backgrounds;
        // javaLF: the frame is decorated by the Java look and feel rather than by the system
        setUndecorated(javaLF);
        getRootPane().setWindowDecorationStyle(javaLF ? JRootPane.FRAME : JRootPane.NONE);
        bars = new SplashDialog() {
            public boolean isVisible() { return SplashScreen.this.isVisible(); }
            public void setVisible(boolean b) { SplashScreen.this.setVisible(b); }
            public void toFront() { SplashScreen.this.toFront(); }
            public void setSize(Dimension d) { SplashScreen.this.setSize(d); }
            public void dispose() { SplashScreen.this.dispose(); }
            void changeSplash(int index) {
                if (images != null) { image.icon = images[index]; image.repaint(); }
            }
        };
        bars.numStages = numStages;
        bars.jar = inJar;
        bars.percent = true;
        bars.images = images;
        bars.c = getContentPane();
        bars.initBar();
        progressBar = bars.progressBar;
        taskOutput = bars.taskOutput;
        winH = bars.winH;
        setResizable(false);
        pack();
        setLocationRelativeTo(null);
    }

    static ImageIcon[] loadImages(boolean inJar) {
        ImageIcon[] icons = new ImageIcon[BACKGROUNDS.length];
        for (int i = 0; i < icons.length; i++)
            icons[i] = inJar ? new ImageIcon(SplashScreen.class.getResource(BACKGROUNDS[i])) : new ImageIcon(BACKGROUNDS[i]);
        return icons;
    }

    /** Hands the fields callers set to the bars' logic. */
    SplashDialog bars() {
        bars.cancelled = cancelled;
        bars.toFront = toFront;
        bars.progress = progress;
        bars.winH = winH;
        return bars;
    }

    /** Takes back what the bars' logic changed. */
    void done() {
        progress = bars.progress;
        winH = bars.winH;
    }

    void updateProgress(String text) { bars().updateProgress(text); done(); }
    void updateProgressAddTotal(String text, int more) { bars().updateProgressAddTotal(text, more); done(); }
    void addTotal(int more) { bars().addTotal(more); done(); }
    void addNewBar(int max) { bars().addNewBar(max); done(); }
    void toggleBarControl(int max) { bars().toggleBarControl(max); done(); }
    void closeBar2() { bars().closeBar2(); done(); }
    void splashIMDb() { bars.splashIMDb(); }
    void splashDvdEmpire() { bars.splashDvdEmpire(); }
    void close() { bars.close(); }

    void cancel() {
        cancelled = true;
        close();
    }

    static void sleep(double seconds) { SplashDialog.sleep(seconds); }
}
