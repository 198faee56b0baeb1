/*
 * Provides a three-way filter on associated-file status: ignore it, show movies without such a
 * file, or show movies with one, optionally narrowed by text typed beside a checkbox. The radio
 * buttons, the checkbox and the field all report their events to this panel. The panel keeps the
 * field's editability and the checkbox's enabled state in step with the chosen button, then asks
 * genreTab to refresh through updateGenres(false). A mouse click on the disabled checkbox or the
 * read-only field switches the panel to the "with file" mode by clicking that radio button in
 * code.
 */
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class AssociatedPanel extends JPanel implements KeyListener, ActionListener
{
	GenreTab genreTab;
	GenrePanel panel;
	MyMouseAdapter mouseAdapter;
	
    /**
     * initComponents must run before addListeners, because addListeners dereferences every
     * component field and would throw a NullPointerException on fields that are still null. The
     * panel reference is read from the parent once, here.
     */
    public AssociatedPanel(GenreTab parent)
    {
    	genreTab = parent;
    	panel = genreTab.panel;
        initComponents();
        addListeners();
    }
    
    /**
     * Registers this panel as the action listener of all four toggles, in addition to the empty
     * listeners added in initComponents. The three radio buttons go into one ButtonGroup, so
     * selecting one deselects the others. The starting state (ignore selected, field read-only,
     * checkbox disabled) is set through setSelected, which fires no ActionEvent, so no refresh
     * happens during construction.
     */
    void addListeners()
    {
    	this.assocField.addKeyListener(this);
    	this.ignoreAssocRButton.addActionListener(this);
    	this.noAssocRButton.addActionListener(this);
    	this.assocRButton.addActionListener(this);
    	this.assocCheck.addActionListener(this);
    	
    	mouseAdapter = new MyMouseAdapter();
    	this.assocField.addMouseListener(mouseAdapter);
    	this.assocCheck.addMouseListener(mouseAdapter);
    	
    	ButtonGroup buttonGroup = new ButtonGroup();
    	buttonGroup.add(ignoreAssocRButton);
    	buttonGroup.add(noAssocRButton);
    	buttonGroup.add(assocRButton);
    	
    	this.ignoreAssocRButton.setSelected(true);
    	this.assocField.setEditable(false);
    	this.assocCheck.setEnabled(false);
    }
    
    /**
     * Lets a click on the inactive checkbox or field put the panel into the "with file" mode
     * without the user first choosing that radio button.
     */
    class MyMouseAdapter extends MouseAdapter
    {
    	public MyMouseAdapter()
    	{
    		
    	}
	    	
    	public void mouseClicked(MouseEvent e)
    	{
    		if(e.getSource() == assocCheck)
    		{
    			// A disabled checkbox does not toggle itself when clicked, so the code enables it
    			// and flips its selection by hand to give the click its expected effect.
    			if(!assocCheck.isEnabled())
    			{
    				assocCheck.setEnabled(true);
    				if(assocCheck.isSelected())
    				{
    					assocCheck.setSelected(false);
    				}
    				else
    					assocCheck.setSelected(true);
    			}
    				
    			// doClick selects assocRButton and fires its action listeners, so actionPerformed
    			// runs with that button as the source and moves focus into the field.
    			assocRButton.doClick();
    		}
    		else if(e.getSource() == assocField)
    		{
    			// Only the first click on the read-only field acts; once the field is editable,
    			// later clicks fall through. That click selects the checkbox so the typed text
    			// counts, then routes through actionPerformed via doClick.
    			if(!assocField.isEditable())
    			{
    				assocField.setEditable(true);
    				if(!assocCheck.isEnabled())
    					assocCheck.setEnabled(true);
    				assocCheck.setSelected(true);
    				assocRButton.doClick();
    			}
    		}
    	}
    	
    	public void mouseExited(MouseEvent e)
    	{
    		
    	}
    }

        public void keyTyped(KeyEvent e)
        {
        	
        }
        
    	public void keyPressed(KeyEvent e)
    	{
    		
    	}
    	
        /**
         * Every released key in the field marks the checkbox selected and refreshes the genres,
         * including arrow and modifier keys, so the filter follows the text as it is typed.
         */
        public void keyReleased(KeyEvent e)
        {
    		if(!this.assocCheck.isSelected())        			
        	this.assocCheck.setSelected(true);
        	
        	genreTab.updateGenres(false);
        }
        
    
    /**
     * Shared by all four toggles and by doClick. The field is editable exactly when assocRButton
     * is selected, whatever the checkbox says. The checkbox is re-enabled only when both the
     * button and the box are selected, and it is disabled whenever another radio button is chosen.
     * Example: choosing noAssocRButton makes the field read-only, disables the box, skips the
     * focus step and refreshes.
     */
    public void actionPerformed(ActionEvent e)
    {
    	this.assocField.setEditable(assocRButton.isSelected());
    	
    	if(assocRButton.isSelected())
    	{
    		if(assocCheck.isSelected())
    		{
    			if(!assocCheck.isEnabled())
    				assocCheck.setEnabled(true);
    		}
    	}
    	else    		
    	{
    		assocCheck.setEnabled(false);
    	}
    	
		
		// Focus moves to the field only when the "with file" button itself fired. Any existing
		// text is selected so the next keystroke replaces it.
		if(e.getSource() == this.assocRButton)
		{
			assocField.requestFocus();
    		if(this.assocField.getText().length() > 0)
    		{
    			assocField.selectAll();
    		}
		}
		
    	genreTab.updateGenres(false);
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        ignoreAssocRButton = new JRadioButton();
        noAssocRButton = new JRadioButton();
        assocRButton = new JRadioButton();
        assocField = new JTextField();
        assocCheck = new JCheckBox();

        // Preferred size is 235 by 125 pixels. The checkbox row is indented 21 pixels under the
        // radio buttons, with fixed widths of 100 for the checkbox and 95 for the field. At least
        // 54 pixels are left below that row.
        setPreferredSize(new Dimension(235, 125));

        ignoreAssocRButton.setText("  Ignore Associated File Status");
        ignoreAssocRButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ignoreAssocRButtonActionPerformed(evt);
            }
        });

        noAssocRButton.setText("  Show Movies Without Assoc. File");
        noAssocRButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                noAssocRButtonActionPerformed(evt);
            }
        });

        assocRButton.setText("  Show Movies With An Associated File");
        assocRButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                assocRButtonActionPerformed(evt);
            }
        });

        assocCheck.setText("If it contains:");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(noAssocRButton)
                        .addComponent(ignoreAssocRButton)
                        .addComponent(assocRButton)
                        .addGroup(layout.createSequentialGroup()
                            .addGap(21, 21, 21)
                            .addComponent(assocCheck, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(assocField, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)))
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addComponent(ignoreAssocRButton)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(noAssocRButton)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(assocRButton)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(assocField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(assocCheck))
                    .addContainerGap(54, Short.MAX_VALUE))
        );
    }// </editor-fold>

    /**
     * These generated handlers have empty bodies; the filtering logic runs in actionPerformed,
     * which addListeners registers separately.
     */
    private void noAssocRButtonActionPerformed(ActionEvent evt) {
    }

    private void assocRButtonActionPerformed(ActionEvent evt) {
    }

    private void ignoreAssocRButtonActionPerformed(ActionEvent evt) {
    }

    // Variables declaration
    public JCheckBox assocCheck;
    /**
     * The components are public, so code outside this panel can read and change their state.
     */
    public JTextField assocField;
    public JRadioButton assocRButton;
    public JRadioButton ignoreAssocRButton;
    public JRadioButton noAssocRButton;
    // End of variables declaration
    
    public void cout(String s)
    {
    	// Writes the string and a newline to standard output.
    	System.out.println(s);
    }
}
