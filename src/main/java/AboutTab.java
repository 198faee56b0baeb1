/*
 * Shows the program's about screen: a read-only, word-wrapped text area of version, usage count,
 * platform notes and license text, inside a transparent scroll pane with an image painted behind
 * it. The constructor stores the MovieGUI reference first, because building the text reads the
 * GUI's entry tab font, its main object's counters and its tab size, so all of these must exist
 * before this tab is made.
 */
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Panel whose only child is the scroll pane; its own paintComponent supplies the backdrop image.
 */
public class AboutTab extends JPanel {
	
	JScrollPane scroller;
	JTextArea details;
	MovieGUI gui;
	
	/**
	 * Image file name, looked up as a classpath resource when running from a jar and as a path
	 * relative to the working directory otherwise.
	 */
	String background = "splash.png";
	public AboutTab(MovieGUI theGUI) {
		gui = theGUI;
		// gui must be assigned before this call, since setScroller reads it throughout.
		scroller = setScroller();
		add(scroller);
	}
	
	
	/**
	 * Builds and returns the text area inside its scroll pane, and also stores the text area in
	 * details as a side effect.
	 */
	JScrollPane setScroller() {
		details = new JTextArea();
		details.setBorder(BorderFactory.createEmptyBorder());
		details.setEditable(false);
		// A null cursor makes the text area inherit its parent's cursor instead of showing the
		// text cursor shape.
		details.setCursor(null);
		// The text area, the viewport and the scroller (below) are non-opaque so the image drawn in
		// paintComponent shows through behind the text.
		details.setOpaque(false);
		details.setLineWrap(true);
		details.setWrapStyleWord(true);
		// Borrows the font of the first entry-tab box, so the entry tab must already be built.
		details.setFont(gui.entryTab.boxes[0].getFont());
		details.append("\n\n\n\n\t\tMovieFinder" + gui.main.version + "  (build date: " + gui.main.buildDate + ")");
		details.append("\n\n\tCopyright © 2005 Lakeview Apps");
		details.append("\n\n\n\n\n\n\t\tUsage:");
		// firstExecution is shown through its toString, so that method decides how the date reads.
		details.append("\n\n\tThis program has been run " + gui.main.executions+ " times since " + gui.main.firstExecution.toString() + ".");
		
		
		details.append("\n\n\n\n\n\n\n\t\tDo you make a version that runs on the _____ Operating System?");
		details.append("\n\n\tYes. Version 2.1 has been tested on Windows 2000 / XP / Vista / 7, Mac OS X Panther / Leopard / Snow Leopard, and Linux Freespire 2.0.6 (Gnome 2.18, KDE 3.5.6). ");
		details.append("\n\tMovieFinder will run on any computer that has Java SE 6 or greater installed. Advanced features may be partially limited on Unix/Linux systems. ");
		
		
		details.append("\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
		details.append("\n\n\n\n\n\n\n\n");
		
		
		details.append("\n\n\n\n\n\t\tUSER LICENSE AGREEMENT");
		details.append("\n\n\n\n\tThis is a legal agreement between you (either an individual or a single entity) and the author of the software \"MovieFinder,\" including associated executable and data files provided therewith.  By using this software you agree to the following provisions.");
		details.append("\n\n\n\t\tSoftware License:");
		// The execution limit is read once, when the text is built, so a later change to it does
		// not appear here.
		details.append("\n\tYou may distribute this executable .jar file as shareware. You must purchase a validation if you plan on using the program after the first 30 days or " + gui.main.executionsAllowed + " executions, whichever comes first.");
		details.append("\n\n\n\t\tCopyright");
		details.append("\n\tAll title and copyrights in and to this Software Product, the accompanying printed materials, and any copies of this Software Product are owned by the Author of this Software. This Software Product is protected by copyright laws and international treaty provisions. Therefore, you must treat this Software Product like any other copyrighted material.");
		details.append("\n\n\n\t\tRestriction on Use");
		details.append("\n\tThis is a copyrighted software. You may not sublicense, rent, lease, translate, modify, reverse-engineer, decompile, disassemble, or modify any copy of this Software Product for any purpose. You are permitted to give copies of shareware version of this Software Product to others, in any reasonable distribution format.");
		details.append("\n\n\n\t\tNo Warranty");
		details.append("\n\tThe author of this software expressly disclaims any warranty for this software product. The Software Product and any related documentation is provided \"as is\" without warranty of any kind, either express or implied, including, without limitation, the implied warranties or merchantability, fitness for a particular purpose, or noninfringement. The entire risk arising out of use or performance of the software product remains with you.");
		details.append("\n\n\n\t\tNo Liability for Damages");
		details.append("\n\tIn no event shall the author of this software be liable for any damages whatsoever (including, without limitation, damages for loss of business profits, business interruption, loss of business information, or any other pecuniary loss) arising out of the use of or inability to use this product, even if the author of this software has been advised of the possibility of such damages.");
		details.append("\n\n\n\t\tNo Refund");
		details.append("\n\tThere is no refund on this Software Product.");
		details.append("\n\n");
		
		// Moving the caret back to the start makes the scroll pane open at the top rather than at
		// the end of the appended text.
		details.setCaretPosition(0);
		JScrollPane scroller = new JScrollPane(details);
		scroller.setBorder(BorderFactory.createEmptyBorder());
		scroller.putClientProperty("substancelaf.componentFlat", true); 
		scroller.getViewport().setOpaque(false);
		scroller.setOpaque(false);
		scroller.setPreferredSize(new Dimension(gui.tabW, gui.tabH));
		return scroller;
		
	}
	
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Nothing is drawn until the GUI reports it is loaded; the image sits at a fixed offset of
		// 585 by 55 pixels from the panel's top-left corner, and because it is painted before the
		// transparent children, the text appears over it.
		if (gui.loaded) {
			int x=585;
			if (gui.main.inJAR)
				g.drawImage(new ImageIcon(this.getClass().getResource(background)).getImage(), x, 55, this);
			else
				g.drawImage(new ImageIcon(background).getImage(), x, 55, this);
		}
	}
	
}
