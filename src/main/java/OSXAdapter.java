import java.awt.Desktop;
import java.awt.desktop.QuitEvent;
import java.awt.desktop.QuitHandler;
import java.awt.desktop.QuitResponse;

import javax.swing.JOptionPane;

/**
 * On a Mac, Cmd-Q saves the library if the user asks, saves the settings and quits (or cancels
 * the quit). Throws an unchecked exception where the system offers no quit handler.
 */
public class OSXAdapter {

    OSXAdapter(final MovieList main) {
        Desktop.getDesktop().setQuitHandler(new QuitHandler() {
            public void handleQuitRequestWith(QuitEvent e, QuitResponse response) {
                int save = main.changesMade() ? MovieList.popUpQuestion(main.gui, "Save Changes?", "Would you like to save the changes to your library before quitting?") : JOptionPane.NO_OPTION;
                if (save == JOptionPane.YES_OPTION) main.saveCollection();
                if (save == JOptionPane.YES_OPTION || save == JOptionPane.NO_OPTION) {
                    main.saveSettings(main.gui != null ? main.gui.getLocation() : main.windowLocation);
                    response.performQuit();
                }
                else response.cancelQuit();
            }
        });
    }
}
