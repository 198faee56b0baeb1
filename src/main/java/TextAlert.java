import java.awt.Window;

/**
 * Shows a long text, such as a stack trace for support, in CustomDialog's scrollable message form.
 * The parent may be null.
 */
public class TextAlert extends CustomDialog {

    TextAlert(Window parent, String title, String text, String button1, String button2, int width, int height) {
        super(parent, title, text, button1, button2, width, height, null);
    }
}
