/*
 * Shows a splash dialog over an owner window: a background image with one progress bar and status
 * label, plus a second bar and label that are added on demand. Callers call updateProgress
 * repeatedly; each call shows the dialog if needed, sets the active label's text and advances the
 * active bar through update(). The newBar flag chooses which bar is driven: addNewBar and
 * toggleBarControl flip it, update inserts the second bar on its first use, and closeBar2 removes
 * it again. The window height follows the second bar by bar2H. Escape or the close button sets
 * cancelled and disposes the dialog, and once cancelled, updateProgress no longer reopens it.
 */
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class SplashDialog extends JDialog implements KeyListener{

    JProgressBar progressBar;
    JProgressBar progressBar2;
    JLabel taskOutput;
    JLabel taskOutput2;
    Container c;
    JPanel panel;
    ImageIcon[] images;
    ImagePanel image;
    boolean percent;
    boolean jar;
    boolean inited    = false;
    Thread thread;
    /**
     * winW and winH start as the image panel size in initBar and then hold the window size; winH
     * grows by bar2H only while the second bar is shown.
     */
    int winW,winH,bar2H;
    /**
     * Count of blank-line labels placed above the first bar; closeBar2 derives child indices from
     * it, so it must equal the number actually added.
     */
    int numSpaces = 13;
    int progress = 0;
    int progress2 = 0;
    int numStages;
    boolean substance;
    /**
     * When true, update and updateProgress drive the second bar and label instead of the first.
     */
    boolean newBar = false;
    boolean bar2added = false;
    boolean closeWhenDone = false;
    boolean cancelled = false;
    boolean bkgdsLoaded = false;
    boolean toFront = true;

    public SplashDialog () { }

    public SplashDialog (java.awt.Dialog p, String title, int numTotalStages, ImageIcon[] imgs, boolean inJar) {
      super(p,title);
      numStages = numTotalStages;
      images = imgs;
      jar = inJar;
      init(p);
    }
    public SplashDialog (java.awt.Frame p, String title, int numTotalStages, ImageIcon[] imgs, boolean inJar) {
      super(p,title);
      numStages = numTotalStages;
      images = imgs;
      jar = inJar;
      init(p);
    }


    void init(Window win) {
        inited = true;
        percent = true;
        closeWhenDone = false;
        bkgdsLoaded = true;
        c = getContentPane();
        c.setFocusable(true);
        c.addKeyListener(SplashDialog.this);
        showPercent(percent);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        initBar();
        setResizable(false);
        addKeyListener(SplashDialog.this);
        pack();
        // Needed because DO_NOTHING_ON_CLOSE suppresses the default close, so the window listener
        // is the only route from the close button to cancel.
        setCancel();
        // center the splash over the owner window
        Point p = win.getLocation();
        // Example: owner at x=100 with width 800 and a dialog preferred width of 400 gives x = 100
        // + 200 = 300.
        int x = (int) p.getX() + (int) (win.getWidth() - getPreferredSize().getWidth()) / 2;
        int y = (int) p.getY() + (int) (win.getHeight() - getPreferredSize().getHeight()) / 2;
        setLocation(new Point(x,y));
    }


    void close() {
        try {
            dispose();
        } catch (Exception e) { cout("FAILED to dispose splash. caught."); }
    }



    void cancel() {
        // Marks the dialog so updateProgress does not make it visible again after the user closed
        // it.
        cancelled = true;
        dispose();
    }

    void setCancel() {
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                cancel();
            }
        } );
    }

    int popUpQuestion(String title, String message) {
        return JOptionPane.showConfirmDialog(this,
        "\n\n "+message+"\n\n",title,JOptionPane.YES_NO_OPTION);
    }

    void cout(String s) { System.out.println(s); }

    void showPercent(boolean showIt) {
        if (progressBar != null)
          progressBar.setStringPainted(showIt);  
    }

    void initBar() {
        winW = 350;
        winH = 238;
        bar2H = 44;
        // Both bars start with range 0..numStages; the second bar's maximum is replaced by
        // addNewBar or toggleBarControl before it is driven.
        progressBar = new JProgressBar(0, numStages);
        progressBar.setValue(0);
        progressBar.setStringPainted(percent);
        progressBar.setPreferredSize(new Dimension(winW,20));
        progressBar.setOpaque(false);
        progressBar.setBorderPainted(false);
        progressBar2 = new JProgressBar(0, numStages);
        progressBar2.setValue(0);
        progressBar2.setStringPainted(percent);
        progressBar2.setPreferredSize(new Dimension(winW,20));
        progressBar2.setOpaque(false);
        progressBar2.setBorderPainted(false);
        
        // the labels must exist before the image panel adds them
        taskOutput = new JLabel("loading");
        taskOutput2 = new JLabel("");
        image = new ImagePanel("splash.png",winW,winH,jar);
        image.setFocusable(true);
        c.add(image);
        // The panel was sized for 350x238 (preferred 365x298); the window size becomes 373x330,
        // which update and closeBar2 later pass to setSize.
        winW += 23;
        winH += 92;
    }
    
    static void sleep (double s) {
        try { Thread.sleep((int)(s*1000)); }
        catch(InterruptedException e) {
            System.out.println("cant sleep");
            e.printStackTrace();
        }
    }
    
    static JLabel blankLine() {
        String s = "";
        // Twenty groups of five spaces make one wide label, so under FlowLayout each blank line
        // takes a row of its own and the rows stack.
        for (int i = 0; i < 20; i++) s += "     ";
        return new JLabel(s);
    }


    class ImagePanel extends JPanel {
        ImageIcon icon;
        String picFile;
        public ImagePanel(String filename, int w, int h, boolean inJar) {
            // In a jar the image is looked up as a classpath resource; otherwise it is read as a
            // file path.
            if (inJar) icon = new ImageIcon(getClass().getResource(filename));
            else icon = new ImageIcon(filename);
            picFile = filename;
            setLayout(new FlowLayout());
            setPreferredSize(new Dimension(w+15, h+60));
            // Uses one fewer blank line on non-Mac systems that report Windows 7, or Vista with a
            // specification version above 1.5. Because numSpaces belongs to the outer dialog, the
            // decrement persists and closeBar2 sees it.
            if (System.getProperty("os.name").indexOf("Mac") < 0 &&
                (System.getProperty("os.name").contains("Windows 7")
                 ||
                 (System.getProperty("os.name").indexOf("Vista") >= 0 &&
                  (Double.parseDouble(System.getProperty("java.specification.version")) > 1.5)))) numSpaces--;
            // blank lines push the progress bar below the splash image
            for (int i = 0; i < numSpaces; i++) add(SplashDialog.blankLine());
            add(progressBar);
            add(taskOutput);
        }
         public void paintComponent(Graphics g) {
            super.paintComponent(g);
            // super.paintComponent clears the background first, so the image is drawn at offset
            // 8,10 beneath the child labels and bars.
            g.drawImage(icon.getImage(), 8, 10, this);
        }
    }

    void reInit(String title, int numOfStages, Window frame) {
        setTitle(title);
        cancelled = false;
        numStages = numOfStages;
        // Only the first bar's maximum is reset; the second bar keeps its old maximum until
        // addNewBar or toggleBarControl sets it.
        progressBar.setMaximum(numStages);
        progress = 0;
        progress2 = 0;
        if (bar2added || newBar) closeBar2();
        newBar = false; // closeBar2 leaves it set when the second bar was never shown
        Point p = frame.getLocation();
        int x = (int) p.getX() + (int) (frame.getWidth() - getPreferredSize().getWidth()) / 2;
        int y = (int) p.getY() + (int) (frame.getHeight() - getPreferredSize().getHeight()) / 2;
        setLocation(new Point(x,y));
        setVisible(true);
        toFront();
    }

    void loadBkgds() {
    }

    void splashMF() { changeSplash(0); }
    void splashIMDb() { changeSplash(1); }
    void splashAmazon() { changeSplash(2); }
    void splashDvdEmpire() { changeSplash(3); }

    void changeSplash(int index) {
    }

    void update() {
        if (!newBar) {
            progress++;
            progressBar.setValue(progress);
            // Example: with numStages 3, the fourth update makes progress 4 > 3; the dialog is
            // disposed only if closeWhenDone is set, and init sets it false.
            if (progress > numStages && closeWhenDone && isVisible()) {
                dispose();
            }
        }
        else {
            if (!bar2added) {
                image.add(progressBar2);
                image.add(taskOutput2);
                image.updateUI();
                bar2added = true;
                // Example: a window of height 330 grows to 374 when the second bar appears.
                winH += bar2H;
                final Dimension size = new Dimension(winW,winH);
                // resized on the event thread, which lays out the bar just added
                SwingUtilities.invokeLater(new Runnable() {
                    public void run () {
                        setSize(size);
                    }
                });
            }
            progress2++;
            progressBar2.setValue(progress2);
        }
    }

    void updateProgressAddTotal(String update, int stageIncrease) {
        // The maximum is current progress plus the increase. For example, progress 5 and increase
        // 3 give maximum 8, so exactly three more updates fill the bar.
        if (newBar) progressBar2.setMaximum(progress2+stageIncrease);
        else {
            numStages += stageIncrease;
            progressBar.setMaximum(progress+stageIncrease);
        }
        updateProgress(update);
    }

     void addTotal(int increase) {
        // Unlike updateProgressAddTotal, this adds to the existing maximum rather than to the
        // current count.
        if (newBar) progressBar2.setMaximum(progressBar2.getMaximum()+increase);
        else {
            numStages += increase;
            progressBar.setMaximum(numStages);
        }
    }

     void resetProgress(String update) {
        progress = 0;
        progressBar.setValue(0);
        // updateProgress calls update, so the bar ends at 1 rather than 0.
        updateProgress(update);
    }
    void updateProgress(String update) {
        // The first update is what makes the dialog visible; cancelled keeps it closed after the
        // user dismissed it.
        if (!isVisible() && !cancelled) {
            setVisible(true);
            if (toFront) toFront();
        }
        if (newBar) {
            if (taskOutput2 != null){

                taskOutput2.setText(update);}
        }
        else if (taskOutput != null) taskOutput.setText(update);
        update();
    }

    void addNewBar(int numStages) {
        newBar = true;
        // progress2 is not reset here, so the second bar resumes from its previous count.
        progressBar2.setMaximum(numStages);
    }

    void updateProgress() {
        update();
    }

    void toggleBarControl(int max) {
        // Leaving second-bar mode clears its count and label, but the bar stays in the panel until
        // closeBar2. Entering that mode only sets the maximum.
        if (newBar) {
            progress2 = 0;
            taskOutput2.setText("");
            progressBar2.setMaximum(max);
        }
        else progressBar2.setMaximum(max);
        newBar = !newBar;
    }

    void closeBar2() {
        if (bar2added) {
            progress2 = 0;
            bar2added = false;
            newBar = false;
            // second bar and its label were added after the blank lines, first bar and first label
            image.remove(numSpaces+3);
            // Example with numSpaces 13: the children are blanks 0-12, bar 13, label 14, bar 15
            // and label 16. Index 16 is removed first so that 15 still points at the second bar.
            image.remove(numSpaces+2);
            image.updateUI();
            winH -= bar2H;
            setSize(new Dimension(winW,winH));
        }
    }

    public void keyTyped (KeyEvent e) { }
    public void keyReleased (KeyEvent e) {    }
    public void keyPressed (KeyEvent e) {
        // Listeners are on both the content pane and the dialog, so Escape works whichever of them
        // has focus.
        if (e.getKeyCode() == e.VK_ESCAPE) cancel();
    }
}
