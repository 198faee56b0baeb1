import javax.swing.JPanel;

/** Type of OptionsTab.logo, which nothing creates or uses. */
public class ImageSizedJPanel extends JPanel {
}
