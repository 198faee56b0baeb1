import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * The entry tab's cover: the image file scaled to fit, or a notice. invalid says the file could
 * not be shown; the notice then asks for a click (a download) or a dropped image.
 */
class PosterImage extends JLabel {
    boolean invalid;

    PosterImage(int w, int h) {
        setPreferredSize(new Dimension(w, h));
        setHorizontalAlignment(CENTER);
    }

    /** A null path means the cover is hidden by parental controls. */
    void setImage(String path) {
        BufferedImage img = null;
        try { img = ImageIO.read(new File(path)); } catch (Exception e) { }
        invalid = path != null && img == null;
        if (path == null) setText("<html><center>Cover hidden by parental controls.<br><br>Click here to enter the password.</center></html>");
        else if (invalid) setText("<html><center>No cover image.<br><br>Click here to download one,<br>or drop an image file on this tab.</center></html>");
        else setText(null);
        if (img == null) setIcon(null);
        else {
            double s = Math.min(getPreferredSize().width / (double) img.getWidth(), getPreferredSize().height / (double) img.getHeight());
            setIcon(new ImageIcon(img.getScaledInstance((int) (img.getWidth() * s), (int) (img.getHeight() * s), Image.SCALE_SMOOTH)));
        }
    }
}
