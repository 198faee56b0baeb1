/*
 * Builds a single row of ten buttons for library-wide actions and hands their clicks to the owning
 * OptionsTab. The constructor copies gui and main from the parent chain, then creates and lays out
 * the buttons. After that, customizeButtons gives each button its icon or text, a tooltip and
 * optionsTab as a listener. Icons come from classpath resources when main.inJAR is true and from
 * files named relative to the working directory otherwise. The save and password tooltips name
 * ctrl or cmd depending on gui.main.windows. The panel's own key and action callbacks have empty
 * bodies.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

/** This panel holds all of the customizable buttons
 * (used by the user to customize the program).
 * This panel is held by the OptionsTab.
 */

public class ButtonPanel extends JPanel implements KeyListener, ActionListener
{
    /**
     * These references are captured from the parent in the constructor: gui is optionsTab.gui and
     * main is gui.main at that moment. optionsTab.gui must already be set when this panel is
     * built, or reading gui.main throws a NullPointerException.
     */
    OptionsTab optionsTab;
    MovieGUI gui;
    MovieList main;
    
    /**
     * initComponents creates the buttons before customizeButtons touches them; reversing the two
     * calls would dereference null fields.
     */
    public ButtonPanel(OptionsTab parent)
    {
        optionsTab = parent;
        gui = optionsTab.gui;
        main = gui.main;
        initComponents();
        customizeButtons();
    }
    
    /**
     * Each block chooses the icon source the same way. Inside a JAR, the image is looked up with
     * getClass().getResource relative to this class. Otherwise ImageIcon loads the file by a
     * relative path from the working directory. The same name is used in both branches, so each
     * image has to be present in both places for both ways of running. Each button then gets
     * optionsTab as an action listener, and OptionsTab receives an event whose source is that
     * button.
     */
    void customizeButtons()
    {
    	if(main.inJAR)
        	appearanceButton.setIcon(new ImageIcon(getClass().getResource("glassesBig.png")));
    	else
    		appearanceButton.setIcon(new ImageIcon("glassesBig.png"));
    			
    	appearanceButton.addActionListener(optionsTab);
    	// The quick-key text is only descriptive; this class registers no key bindings for it.
    	appearanceButton.setToolTipText("Customize extensive appearance options such as colors, textures, themes, backgrounds, etc." +
    			"   (Quick-Key: a)");
    	
    	if(main.inJAR)
    		saveButton.setIcon(new ImageIcon(getClass().getResource("diskBig2.png")));
    	else
    		saveButton.setIcon(new ImageIcon("diskBig2.png"));
    			
        saveButton.addActionListener(optionsTab);
        // The windows flag switches the save shortcut text between ctrl-s and cmd-s. It is read
        // through gui.main, the same object held in main unless the parent replaced it after
        // construction.
        if(gui.main.windows)
        	saveButton.setToolTipText("Save all changes made to the library" +
        			" (including your current selections if that option is enabled)." + "   (Quick-Key: ctrl-s)");
        else
        	saveButton.setToolTipText("Save all changes made to the library" +
        			" (including your current selections if that option is enabled)." + "   (Quick-Key: cmd-s)");
        
    	if(main.inJAR)
    		reloadLastSaveButton.setIcon(new ImageIcon(getClass().getResource("updateBox.png")));
    	else
    		reloadLastSaveButton.setIcon(new ImageIcon("updateBox.png"));
    		
        // The reload button, like the rest, reports only to optionsTab; this panel does not act on
        // the click itself.
        reloadLastSaveButton.addActionListener(optionsTab);
        reloadLastSaveButton.setToolTipText("Undo all changes by reloading your last save." +
        		"   (Quick-Key: r)");
        
        if(main.inJAR)
        	importAssociatedButton.setIcon(new ImageIcon(getClass().getResource("import.png")));
        else
        	importAssociatedButton.setIcon(new ImageIcon("import.png"));
        
        // This button also keeps the empty listener added in initComponents, so a click notifies
        // both that handler and optionsTab.
        importAssociatedButton.addActionListener(optionsTab);
        importAssociatedButton.setToolTipText("Import all files found in a specified foler." +
        		"   (Quick-Key: i)");
        
        if(main.inJAR)
        	backupButton.setIcon(new ImageIcon(getClass().getResource("backup.png")));
        else
        	backupButton.setIcon(new ImageIcon("backup.png"));
        
        backupButton.addActionListener(optionsTab);
        backupButton.setToolTipText("Backup your library file and cover images to a specified folder." +
        		"   (Quick-Key: b)");
        
        if(main.inJAR)
        	resetPasswordButton.setIcon(new ImageIcon(getClass().getResource("lock2.png")));
        else
        	resetPasswordButton.setIcon(new ImageIcon("lock2.png"));
        
        // Like the import button, the password button has two listeners: the empty generated
        // handler and optionsTab.
        resetPasswordButton.addActionListener(optionsTab);
        // Uses the same platform switch as the save button: ctrl-r when the windows flag is set,
        // cmd-r otherwise.
        if(gui.main.windows)
        	resetPasswordButton.setToolTipText("Change your password." +
        		"   (Quick-Key: ctrl-r)");
        else
        	resetPasswordButton.setToolTipText("Change your password." +
            		"   (Quick-Key: cmd-r)");
        
        if(main.inJAR)
        	deleteMoviesButton.setIcon(new ImageIcon(getClass().getResource("xBallBig.png")));
        else
        	deleteMoviesButton.setIcon(new ImageIcon("xBallBig.png"));
        
        // Its click goes to optionsTab like the others; the tooltip stresses that this button
        // removes movies from the library, which clearing selections does not.
        deleteMoviesButton.addActionListener(optionsTab);
        deleteMoviesButton.setToolTipText("**NOT** to be confused with 'Clear Selections.'" +
        		" This button will DELETE all movies in the 'Selections' tab from your library." + 
        		"   (Quick-Key: d)");
        
        if(main.inJAR)
        	updateLibraryButton.setIcon(new ImageIcon(getClass().getResource("magicBig.png")));
        else
        	updateLibraryButton.setIcon(new ImageIcon("magicBig.png"));
        
        updateLibraryButton.addActionListener(optionsTab);
        updateLibraryButton.setToolTipText("Attempts to fill in any missing data fields in your library," +
        		" then ofers to replace all images with the most current DVDEmpire.com cover images." +
        		"    (Quick-Key: u)");
        
        if(main.inJAR)
        	printMoviesButton.setIcon(new ImageIcon(getClass().getResource("print.png")));
        else
        	printMoviesButton.setIcon(new ImageIcon("print.png"));
        
        printMoviesButton.addActionListener(optionsTab);
        printMoviesButton.setToolTipText("Prints the list of" + 
        		" all of movies currently in the 'Selections' tab." +
        		"    (Quick-Key: p)");
        
        // Unlike the others, this button shows text instead of an icon, so it needs no inJAR
        // branch.
        importTitlesButton.setText(".txt"); 
        importTitlesButton.addActionListener(optionsTab);
        importTitlesButton.setToolTipText("Imports a list of movie titles from a text file.");
    }
    
    /**
     * The KeyListener callbacks have empty bodies, so key events delivered through them change
     * nothing.
     */
    public void keyTyped(KeyEvent e)
    {
        
    }
    
    public void keyPressed(KeyEvent e)
    {
        
    }
    
    public void keyReleased(KeyEvent e)
    {
        
    }
    
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        // The buttons are created here without icons, text or tooltips; customizeButtons fills
        // those in afterwards.
        appearanceButton = new JButton();
        saveButton = new JButton();
        backupButton = new JButton();
        resetPasswordButton = new JButton();
        importTitlesButton = new JButton();
        updateLibraryButton = new JButton();
        reloadLastSaveButton = new JButton();
        importAssociatedButton = new JButton();
        deleteMoviesButton = new JButton();
        printMoviesButton = new JButton();

        // Only these two buttons get generated listeners, and both are bound to the empty handlers
        // further down.
        resetPasswordButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                resetPasswordButtonActionPerformed(evt);
            }
        });

        importAssociatedButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                importAssociatedButtonActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally, there is a 107-pixel leading gap, then the ten buttons at a fixed 50-pixel
        // width separated by the look and feel's related gap. A trailing gap of at least 102
        // pixels takes up any extra width. The order in this group, not the order in
        // customizeButtons, sets each button's position from left to right.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGap(107, 107, 107)
                    .addComponent(appearanceButton, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(saveButton, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(backupButton, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(resetPasswordButton, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(importTitlesButton, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(updateLibraryButton, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(reloadLastSaveButton, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(importAssociatedButton, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(deleteMoviesButton, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(printMoviesButton, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(102, Short.MAX_VALUE))
        );
        // Vertically, there is a 25-pixel top gap, then one baseline-aligned row of buttons 50
        // pixels tall. At least 32 pixels are left below the row, and that space can grow.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGap(25, 25, 25)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(saveButton, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                        .addComponent(backupButton, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                        .addComponent(resetPasswordButton, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                        .addComponent(importTitlesButton, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                        .addComponent(updateLibraryButton, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                        .addComponent(reloadLastSaveButton, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                        .addComponent(importAssociatedButton, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                        .addComponent(deleteMoviesButton, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                        .addComponent(printMoviesButton, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                        .addComponent(appearanceButton, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap(32, Short.MAX_VALUE))
        );
    }// </editor-fold>

    /**
     * These handlers have empty bodies; the action for these two buttons is carried out by
     * optionsTab's listener.
     */
    private void resetPasswordButtonActionPerformed(ActionEvent evt) {
    }

    private void importAssociatedButtonActionPerformed(ActionEvent evt) {
    }

    /**
     * No button in this panel has the panel itself as an action listener, so this empty method
     * only satisfies the interface.
     */
    public void actionPerformed(ActionEvent e)
    {
        
    }
    
    // Variables declaration
    public JButton appearanceButton;
    /**
     * The buttons are public, so code outside this panel, including whatever receives their
     * events, can refer to them directly.
     */
    public JButton backupButton;
    public JButton deleteMoviesButton;
    public JButton importAssociatedButton;
    public JButton importTitlesButton;
    public JButton printMoviesButton;
    public JButton reloadLastSaveButton;
    public JButton resetPasswordButton;
    public JButton saveButton;
    public JButton updateLibraryButton;
    // End of variables declaration
    
    public void cout(String s)
    {
        // Writes the string and a newline to standard output.
        System.out.println(s);
    }
}
