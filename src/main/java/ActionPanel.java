/*
 * Builds a small panel with a label and a combo box that picks what a click on a movie does in the
 * owning genre tab. The layout code installs default text and options first; addListeners then
 * replaces the label and the option list, and it picks Add or Remove as the second option
 * depending on whether the genre tab is the selection tab.
 */
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class ActionPanel extends JPanel {
	
	/** Creates new form ActionPanel */
	public ActionPanel(GenreTab parent) {
		// genreTab has to be set before addListeners runs, since that method reads its gui and its
		// selectionTab flag.
		genreTab = parent;
		panel = genreTab.panel;
		initComponents();
		addListeners();
	}
	
	void addListeners() {
		if (genreTab.gui.main.streamlinedScrollers)
			actionDropper.putClientProperty("substancelaf.componentFlat", true);
		// In both models index 0 means viewing details, and index 1 either adds to or removes from
		// the selections.
		if (!genreTab.selectionTab)
			actionDropper.setModel(new DefaultComboBoxModel(new String[] {"View Movie Details", "Add to Selections"}));
		else
			actionDropper.setModel(new DefaultComboBoxModel(new String[] {"View Movie Details", "Remove From Selections"}));
		// This label text replaces the shorter one set in initComponents.
		jLabel1.setText("  Action When Clicking on a Movie:");
	}
	GenreTab genreTab;
	GenrePanel panel;
	
	
	/** Called from within the constructor to initialize the form. */
	@SuppressWarnings("unchecked")
	private void initComponents() {

		actionDropper = new JComboBox();
		jLabel1 = new JLabel();

		// The fixed 185 by 48 size fits the label above a 160-pixel combo box indented 14 pixels,
		// as laid out below.
		setPreferredSize(new Dimension(185, 48));
		setRequestFocusEnabled(false);

		actionDropper.setModel(new DefaultComboBoxModel(new String[] { "View Movie Details", "Add to Selections" }));
		actionDropper.setMinimumSize(new Dimension(61, 20));
		actionDropper.setPreferredSize(new Dimension(61, 20));
		actionDropper.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				actionDropperActionPerformed(evt);
			}
		});

		jLabel1.setText("  Action When Clicking");

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jLabel1)
					.addGroup(layout.createSequentialGroup()
						.addGap(14, 14, 14)
						.addComponent(actionDropper, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)))
				.addContainerGap(18, Short.MAX_VALUE))
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addComponent(jLabel1)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(actionDropper, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
				.addContainerGap())
		);
	}

	private void actionDropperActionPerformed(ActionEvent evt) {
		
	}
	
	
	public void cout(String s) {
		System.out.println(s);
	}
	
	public JComboBox actionDropper;
	public JLabel jLabel1;
	
}
