/*
 * Provides a three-way checkout filter: ignore the status, show movies in stock, or show movies
 * checked out. The last mode can be narrowed to text typed after the "To:" checkbox. Every toggle
 * and the field report to this panel, which sets the field's editability and the checkbox's
 * enabled state from the current selections, then calls genreTab.updateGenres(false). Clicking the
 * inactive checkbox or field switches to the checked-out mode through a click made in code. Here
 * the field is editable only while both the checked-out button and the checkbox are selected.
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

public class CheckoutPanel extends JPanel implements KeyListener, ActionListener
{
	GenreTab genreTab;
	GenrePanel panel;
	MyMouseAdapter mouseAdapter;
	
    /**
     * initComponents must run before addListeners, which dereferences every component field. The
     * panel reference is copied from the parent once, at this point.
     */
    public CheckoutPanel(GenreTab parent)
    {
    	genreTab = parent;
    	panel = genreTab.panel;
        initComponents();
        addListeners();
    }
    
    /**
     * Adds this panel as an action listener alongside the empty generated ones, and groups the
     * three radio buttons so that only one stays selected. The initial state is applied through
     * setSelected, which fires no ActionEvent, so no refresh runs during construction.
     */
    void addListeners()
    {
    	this.checkoutField.addKeyListener(this);
    	this.ignoreCheckoutRButton.addActionListener(this);
    	this.notCheckedOutRButton.addActionListener(this);
    	this.checkedOutRButton.addActionListener(this);
    	this.checkoutCheck.addActionListener(this);
    	
    	mouseAdapter = new MyMouseAdapter();
    	this.checkoutField.addMouseListener(mouseAdapter);
    	this.checkoutCheck.addMouseListener(mouseAdapter);
    	
    	ButtonGroup buttonGroup = new ButtonGroup();
    	buttonGroup.add(ignoreCheckoutRButton);
    	buttonGroup.add(notCheckedOutRButton);
    	buttonGroup.add(checkedOutRButton);
    	
    	this.ignoreCheckoutRButton.setSelected(true);
    	this.checkoutField.setEditable(false);
    	this.checkoutCheck.setEnabled(false);
    }
    
    class MyMouseAdapter extends MouseAdapter
    {
    	public MyMouseAdapter()
    	{
    		
    	}
	    	
    	/**
    	 * A disabled checkbox does not toggle on its own, so the first click enables it and flips
    	 * its selection by hand. doClick then selects checkedOutRButton and runs actionPerformed
    	 * with that button as the source.
    	 */
    	public void mouseClicked(MouseEvent e)
    	{
    		if(e.getSource() == checkoutCheck)
    		{
    			if(!checkoutCheck.isEnabled())
    			{
    				checkoutCheck.setEnabled(true);
    				if(checkoutCheck.isSelected())
    				{
    					checkoutCheck.setSelected(false);
    				}
    				else
    					checkoutCheck.setSelected(true);
    			}
    				
    			checkedOutRButton.doClick();
    		}
    		else if(e.getSource() == checkoutField)
    		{
    			// Acts only while the field is read-only. It selects the checkbox before calling
    			// doClick, so the editability test in actionPerformed passes and the field stays
    			// editable and receives focus.
    			if(!checkoutField.isEditable())
    			{
    				checkoutField.setEditable(true);
    				if(!checkoutCheck.isEnabled())
    					checkoutCheck.setEnabled(true);
    				checkoutCheck.setSelected(true);
    				checkedOutRButton.doClick();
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
         * Every released key in the field, modifiers included, forces the checkbox on and
         * refreshes the genres, so the filter tracks the text as it changes.
         */
        public void keyReleased(KeyEvent e)
        {
    		if(!this.checkoutCheck.isSelected())        			
        	this.checkoutCheck.setSelected(true);
        	
        	genreTab.updateGenres(false);
        }
        
    
    /**
     * The field is editable only when checkedOutRButton and checkoutCheck are both selected.
     * Choosing either of the other radio buttons disables the checkbox. Example: with
     * checkedOutRButton selected, clearing the checkbox makes the field read-only at once, leaves
     * the box enabled and skips the focus step. Ticking the box again makes the field editable,
     * still without moving focus.
     */
    public void actionPerformed(ActionEvent e)
    {
    	this.checkoutField.setEditable(checkedOutRButton.isSelected() && checkoutCheck.isSelected());
    	
    	if(checkedOutRButton.isSelected())
    	{
    		if(checkoutCheck.isSelected())
    		{
    			if(!checkoutCheck.isEnabled())
    				checkoutCheck.setEnabled(true);
    		}
    	}
    	else    		
    	{
    		checkoutCheck.setEnabled(false);
    	}
    	
		
		// Focus moves only when the radio button fired and the checkbox is ticked, which matches
		// the rule that the field is editable then. Existing text is selected so that typing
		// replaces it.
		if(e.getSource() == this.checkedOutRButton && checkoutCheck.isSelected())
		{
			checkoutField.requestFocus();
    		if(this.checkoutField.getText().length() > 0)
    		{
    			checkoutField.selectAll();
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

        ignoreCheckoutRButton = new JRadioButton();
        notCheckedOutRButton = new JRadioButton();
        checkedOutRButton = new JRadioButton();
        checkoutField = new JTextField();
        checkoutCheck = new JCheckBox();

        // Preferred size is 190 by 125 pixels. The checkbox is fixed at 52 pixels wide, while the
        // field, which prefers 127 pixels, and the checked-out button can both stretch. A fixed
        // 73-pixel gap sits on the right.
        setPreferredSize(new Dimension(190, 125));

        ignoreCheckoutRButton.setText("  Ignore Checkout Status");
        ignoreCheckoutRButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ignoreCheckoutRButtonActionPerformed(evt);
            }
        });

        notCheckedOutRButton.setText("  Show Movies In Stock");
        notCheckedOutRButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                notCheckedOutRButtonActionPerformed(evt);
            }
        });

        checkedOutRButton.setText("  Show Movies Checked Out");
        checkedOutRButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                checkedOutRButtonActionPerformed(evt);
            }
        });

        checkoutCheck.setText("To:");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(notCheckedOutRButton)
                        .addComponent(ignoreCheckoutRButton)
                        .addGroup(layout.createSequentialGroup()
                            .addGap(21, 21, 21)
                            .addComponent(checkoutCheck, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(checkoutField, GroupLayout.DEFAULT_SIZE, 127, Short.MAX_VALUE))
                        .addComponent(checkedOutRButton, GroupLayout.DEFAULT_SIZE, 206, Short.MAX_VALUE))
                    .addGap(73, 73, 73))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addComponent(ignoreCheckoutRButton)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(notCheckedOutRButton)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(checkedOutRButton)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(checkoutField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(checkoutCheck))
                    .addContainerGap(54, Short.MAX_VALUE))
        );
    }// </editor-fold>

    /**
     * These generated handlers have empty bodies; the state changes and refresh happen in
     * actionPerformed.
     */
    private void notCheckedOutRButtonActionPerformed(ActionEvent evt) {
    }

    private void checkedOutRButtonActionPerformed(ActionEvent evt) {
    }

    private void ignoreCheckoutRButtonActionPerformed(ActionEvent evt) {
    }

    // Variables declaration
    public JRadioButton checkedOutRButton;
    /**
     * The components are public, so code outside this panel can read and change their state.
     */
    public JCheckBox checkoutCheck;
    public JTextField checkoutField;
    public JRadioButton ignoreCheckoutRButton;
    public JRadioButton notCheckedOutRButton;
    // End of variables declaration
    
    public void cout(String s)
    {
    	// Writes the string and a newline to standard output.
    	System.out.println(s);
    }
}
