/*
 * Shows a filtered, sorted view of a movie collection in four side-by-side JLists. One instance is
 * the Genres tab, which searches the main collection; the other is the Selections tab, which
 * searches the Genres tab's selectionV. Check box changes, list events and other callers reach
 * updateGenres, which runs doUpdate on the Swing event thread through a GenreThread. doUpdate
 * filters library into a new genreV, sorts it by the chosen field, may reverse it, and has
 * updateAllColumns split it into four labelled index ranges. List clicks map back through
 * listSelectionToIndex to open a movie in the entry tab, or to add it to or remove it from the
 * selections that both tabs share.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * One instance per tab. The two instances reach each other through gui.genreTab and
 * gui.selectionTab and share vectors through those references, so a change made in one tab can
 * show up in the other.
 */
public class GenreTab extends JPanel {
  /**
   * The GenreThread that is running or last ran. updateGenres starts a new one only after this one
   * has finished.
   */
  GenreThread thread;
  GenrePanel panel;
  Color boxColor;

  /**
   * library is the vector that doUpdate scans. genreV is the filtered, sorted result that the four
   * lists show and that list indexes refer to. selectionV holds the Genres tab's selected movies
   * and becomes the Selections tab's library.
   */
  Vector<movie> library, genreV, selectionV; //library = vector being searched
  //genreV = vector displayed when user searched by genre
  DefaultListModel model1;
  JList list1, list2, list3, list4;
  /**
   * These bounds are filled by updateAllColumns. When a column has data, d2 is always the last
   * index of genreV.
   */
  int a1, a2, b1, b2, c1, c2, d1, d2;  //first and last movie index of each column (-1 if no data to display)
  String column1, column2, column3, column4;  //the column labels
  MyActionListener listener;
  MyListListener listListener;
  MyMouseAdapter mouse1, mouse2, mouse3, mouse4;   //tooltip listeners for the four lists
  /**
   * The 21 genre check boxes. doUpdate relies on the index of each box matching one movie flag,
   * with index 5 as the custom genre.
   */
  JCheckBox [] boxes;
  /**
   * sortBoxes builds this as a permutation of 0..20. The Selections tab shares the same array
   * object as the Genres tab.
   */
  int [] boxesOrder;    //indexes to sort by alphabetical order for genre checkboxes
  MovieGUI gui;

  /**
   * While this is true, the no-argument updateGenres returns at once and no update runs.
   */
  boolean resettingFields = false;

  /**
   * When false, doUpdate reverses genreV after each ascending sort, so the lists show descending
   * order.
   */
  boolean ascending = true;

  boolean mousePressed = false;

  boolean clicked = false;

  /**
   * Advanced year criterion. True keeps movies with yearProduced <= yearSearch; false keeps only
   * movies produced after it.
   */
  boolean madeBefore = true;

  /**
   * With ratedHigher true and ratingIndex 0, no movie fails, because a rating rank is never below
   * 0.
   */
  boolean ratedHigher = true;
  /**
   * With starsHigher true and starsRating 0, every movie whose stars are 0 or more passes.
   */
  boolean starsHigher = true;
  int starsRating = 0;
  int ratingIndex = 0;
  /**
   * doUpdate reads entries 0 through 6 of this array to give a movie's rating string a rank.
   */
  String [] ratings;

  /**
   * The constructor replaces this with the present year, so by default every movie produced up to
   * that year passes.
   */
  int yearSearch = 2005;
  /**
   * An empty string turns off this filter; the same holds for castSearch and checkedOutTo below.
   */
  String directorSearch = "";
  String castSearch = "";

  String checkedOutTo = "";

  /**
   * Text of the last list entry that was acted on. The list listener ignores a selection whose
   * text equals it, so the same entry does not trigger the action twice in a row.
   */
  String lastClick = "";

  boolean selectionTab;
  /**
   * Set to false while editTabChanger hands a movie to the entry tab, and set to true again
   * afterwards.
   */
  boolean watchEdit;

  /**
   * Re-entry guard. The list listener clears it while handling an event, and clearLists clears it
   * while clearing, so list changes made by the code itself are ignored.
   */
  boolean listenToLists = true;

  /**
   * Stays false until the user starts or extends a selection list. While it is false, the Genres
   * tab asks whether to append to the selections that were loaded.
   */
  boolean selectionsMadeYet=false;

  /**
   * The Selections tab must be built after gui.genreTab, because it takes its library, its genreV
   * and its boxesOrder from that instance. The thread starts last, after panel, boxes and lists
   * exist, because doUpdate reads all of them.
   */
  public GenreTab(final MovieGUI gui, boolean SelectionTab) {
    this.gui = gui;
    setPreferredSize(new Dimension(gui.tabW,gui.tabH));

    // Starts the advanced year limit at the present year, so with madeBefore true the default
    // rejects no movie on year.
    yearSearch = this.gui.main.presentYear;
    ratings = this.gui.main.ratings;
    selectionV = new Vector<movie>();

    //selectionTab = true : this tab is the Selections Tab
    //selectionTab = false : this tab is the Genres Tab

    selectionTab = SelectionTab;
    watchEdit=true;

    // In the Selections tab, library and genreV begin as the same vector object. doUpdate later
    // points genreV at its own filtered copy.
    if (selectionTab) {
     library = this.gui.genreTab.selectionV;
     genreV = this.gui.genreTab.selectionV;
    }
    else {
      // The Genres tab scans the main collection directly.
      library = this.gui.main.collection;
      // genreV must be a separate vector, because every sort method empties the vector that genreV
      // points to while it rebuilds the order.
      genreV = copyLibrary();
      //populate selectionV with the saved selections
      int t = this.gui.main.selectedV.size();
      // Puts the saved selections into this tab's own vector; the movie objects are the same ones
      // held in main.selectedV.
      for (int i=0; i<t; i++) {
        selectionV.addElement(this.gui.main.selectedV.elementAt(i));
      }
    }
    // The listeners are created before initBoxes, because initBoxes attaches them to the boxes and
    // lists.
    listener = new MyActionListener();
    listListener = new MyListListener();
    mouse1 = new MyMouseAdapter(1);
    mouse2 = new MyMouseAdapter(2);
    mouse3 = new MyMouseAdapter(3);
    mouse4 = new MyMouseAdapter(4);

    setFocusable(true);

    // GenrePanel receives this tab and holds the check boxes that initBoxes reads, so it must
    // exist before initBoxes runs.
    panel = new GenrePanel(this);
    initBoxes();
    // The first pass asks for focus.
    thread = new GenreThread(this, true);
    add(panel);
    thread.start();
  }

  /**
   * Builds a new Vector holding the same movie objects. Removing entries from the copy leaves
   * library unchanged.
   */
  Vector<movie> copyLibrary() {
    Vector<movie> flics = new Vector<movie>();
    for (int i=0; i<library.size(); i++) {
      movie temp = library.elementAt(i);
      flics.addElement(temp);
    }
    return flics;
  }

  /**
   * Finds where the custom genre (box 5) falls alphabetically among the fixed names, moving it one
   * position at a time and recording each swap in boxesOrder. For "Zombie" it steps up to position
   * 20, leaving boxesOrder[5..19] = 6..20 and boxesOrder[20] = 5. The leading space in each box
   * text is removed before comparing, and the comparisons ignore case. boxesOrder must hold the
   * identity order before this runs.
   */
  void sortBoxes() {
    boolean done = false;
    String curr = gui.main.customGenre;
    // Search cursor: the display position now being tried for the custom genre, from 0 to 20.
    int count = 5; //currently at custom genre, must find name's place in alphabet
    String prev, next;
    // goingUp is only changed away from position 5, so a name that belongs below position 5 first
    // steps up to 6 and then turns back down.
    boolean goingUp = true;   //initially, assume it needs to go upward in list
    while(!done){
      // Positions 0 and 20 have no neighbour on one side. The matching branches below compare only
      // with the neighbour that exists, so the sentinel strings are not used in a decision.
      if (count > 0) {
        if (count == 6) prev = boxes[4].getText().replaceFirst(" ","");  //skip the custom genre box, get name from box 4
        else prev = boxes[count-1].getText().replaceFirst(" ","");
      }
      else prev = "aaaaaaaa";
      if (count < 20) {
        if (count == 4) next = boxes[6].getText().replaceFirst(" ","");  //skip the custom genre box, get name from box 6
        else next = boxes[count+1].getText().replaceFirst(" ","");
      }
      else next = "zzzzzzzz";

      // At its own position the name stays put if it sorts between Crime and Drama, or is equal to
      // either.
      if (count == 5) {    //if comparing to self
        if ((curr.compareToIgnoreCase(prev) >= 0) && (curr.compareToIgnoreCase(next) <= 0)) done = true;
      }
      else {    //comparing with next or prev position
        // Between the ends the cursor keeps going up while the name sorts after next, stops once
        // it sorts after prev, and otherwise turns down.
        if (count < 20 && count > 0) {  //check if less than next or greater than prev
          if (curr.compareToIgnoreCase(next) > 0) goingUp = true;
          else if (curr.compareToIgnoreCase(next) <= 0) {  //check if also greater than previous
            if (curr.compareToIgnoreCase(prev) > 0) done = true;
            else goingUp = false;
          }
        }
        else if (count == 0) {    //case when compared to next, but not prev
          if (curr.compareToIgnoreCase(next) > 0) goingUp = true;
          else done = true;
        }
        else { //case when compared to prev, but not next => count = 20
          if (curr.compareToIgnoreCase(prev) > 0) done = true;
          else goingUp = false;
        }
      }
      if (!done) {  //find next position based on goingUp
        if (goingUp) {
          boxesOrder[count] = count+1;
          count++;
          boxesOrder[count] = count-1;
        }
        else { //switch with previous position
          boxesOrder[count] = count-1;
          count--;
          boxesOrder[count] = count + 1;
        }
      }
    }
    // Puts the custom box at the position where the search stopped.
    boxesOrder[count] = 5;
    // Undoes the upward step to position 6 that a name below position 5 always takes first. For
    // "Anime" the search ends at position 2 with boxesOrder 0,1,5,2,3,4, while boxesOrder[6] would
    // otherwise still hold 5.
    if (count < 5) {
      boxesOrder[6] = 6;
    }

  }

  /**
   * Binds the 21 panel check boxes to fixed genre names, with the custom genre at index 5. Every
   * box text starts with a space, which sortBoxes removes before comparing. Each box gets the
   * shared action listener, so any toggle triggers updateGenres. The box texts must be set before
   * sortBoxes runs.
   */
  void initBoxes() {
    boxes = new JCheckBox[21];
    boxes[0] = panel.genreCheck0;
    boxes[0].setText(" Action");
    boxes[0].setToolTipText("Show all movies that contain an element of action.");
    boxes[1] = panel.genreCheck1;
    boxes[1].setText(" Adventure");
    boxes[1].setToolTipText("Show all movies that can be considered an adventure.");
    boxes[2] = panel.genreCheck2;
    boxes[2].setText(" Classic");
    boxes[2].setToolTipText("Show all movies that can be considered a classic.");
    boxes[3] = panel.genreCheck3;
    boxes[3].setText(" Comedy");
    boxes[3].setToolTipText("Show all movies that contain an element of comedy.");
    boxes[4] = panel.genreCheck4;
    boxes[4].setText(" Crime");
    boxes[4].setToolTipText("Show all movies that contain an element of crime.");
    boxes[5] = panel.genreCheck5;
    boxes[5].setText(" " + gui.main.customGenre);
    boxes[5].setToolTipText("Show all movies that are of the custom genre:  " + gui.main.customGenre + ".");
    boxes[6] = panel.genreCheck6;
    boxes[6].setText(" Drama");
    boxes[6].setToolTipText("Show all movies that contain an element of drama.");
    boxes[7] = panel.genreCheck7;
    boxes[7].setText(" Factual");
    boxes[7].setToolTipText("Show all movies that can be somewhat factual (documentary, historical, or based on a true story).");
    boxes[8] = panel.genreCheck8;
    boxes[8].setText(" Family");
    boxes[8].setToolTipText("Show all movies that can be considered a family movie.");
    boxes[9] = panel.genreCheck9;
    boxes[9].setText(" Fantasy");
    boxes[9].setToolTipText("Show all movies that contain an element of fantasy.");
    boxes[10] = panel.genreCheck10;
    boxes[10].setText(" Foreign");
    boxes[10].setToolTipText("Show all movies that were produced in a foreign country.");
    boxes[11] = panel.genreCheck11;
    boxes[11].setText(" Musical");
    boxes[11].setToolTipText("Show all movies that contain an element of a music or are considered a musical.");
    boxes[12] = panel.genreCheck12;
    boxes[12].setText(" Mystery");
    boxes[12].setToolTipText("Show all movies that contain an element of mystery.");
    boxes[13] = panel.genreCheck13;
    boxes[13].setText(" Play");
    boxes[13].setToolTipText("Show all movies that are a play (or based on one).");
    boxes[14] = panel.genreCheck14;
    boxes[14].setText(" Romance");
    boxes[14].setToolTipText("Show all movies that contain an element of romance.");
    boxes[15] = panel.genreCheck15;
    boxes[15].setText(" Romantic Comedy");
    boxes[15].setToolTipText("Show all movies that can be considered a romantic comedy.");
    boxes[16] = panel.genreCheck16;
    boxes[16].setText(" Science Fiction");
    boxes[16].setToolTipText("Show all movies that contain an element of science fiction.");
    boxes[17] = panel.genreCheck17;
    boxes[17].setText(" Sports");
    boxes[17].setToolTipText("Show all movies that contain an element of sports.");
    boxes[18] = panel.genreCheck18;
    boxes[18].setText(" Suspense");
    boxes[18].setToolTipText("Show all movies that contain an element of suspense.");
    boxes[19] = panel.genreCheck19;
    boxes[19].setText(" War/Military");
    boxes[19].setToolTipText("Show all movies that contain an element of war or involves a military unit.");
    boxes[20] = panel.genreCheck20;
    boxes[20].setText(" Western");
    boxes[20].setToolTipText("Show all movies that can be considered a western.");

    // Identity order first, which sortBoxes expects as its starting state.
    boxesOrder = new int[21];
    for (int i=0; i<21; i++) {
      boxesOrder[i] = i;
      boxes[i].addActionListener(listener);
    }
    // The Selections tab copies the Genres tab's array reference instead of sorting again; it does
    // not sort the custom genre itself.
    if (selectionTab) boxesOrder = gui.genreTab.boxesOrder;
    else sortBoxes();   //sort genre checkboxes in an array

    // All four lists share one selection listener, which tells them apart by the event source.
    // Each list has its own mouse adapter, which knows its column number for tooltips.
    list1 = new JList();
    list1.addListSelectionListener(listListener);
    list1.addMouseMotionListener(mouse1);
    list2 = new JList();
    list2.addListSelectionListener(listListener);
    list2.addMouseMotionListener(mouse2);
    list3 = new JList();
    list3.addListSelectionListener(listListener);
    list3.addMouseMotionListener(mouse3);
    list4 = new JList();
    list4.addListSelectionListener(listListener);
    list4.addMouseMotionListener(mouse4);
  }

  void initGenreCheckBoxesOrder() {
  }

  /**
   * Sets a1..d2 to four contiguous ranges of genreV, gives each column a label built from the sort
   * field at both ends, and refills the lists. Example with 10 movies: step 2, remainder 2, so the
   * columns get 3, 3, 2 and 2 movies (0-2, 3-5, 6-7, 8-9). listSelectionToIndex must undo this
   * same split.
   */
  void updateAllColumns() {  //used to update labels when sorting by property
    // -1 marks a column with no movies; every label branch below skips such a column.
    a1 = -1; a2 = -1; b1 = -1; b2 = -1; c1 = -1; c2 = -1; d1 = -1; d2 = -1;
    String a1s, a2s, b1s, b2s, c1s, c2s, d1s, d2s;
    a1s = ""; a2s = ""; b1s = ""; b2s = ""; c1s = ""; c2s = ""; d1s = ""; d2s = "";
    column1 = ""; column2 = ""; column3 = ""; column4 = "";
    int size = genreV.size();
    int step = size / 4;
    int mod = size % 4;
    int col1, col2, col3;
    col1 = col2 = col3 = 0;

    // With more than 4 movies, the first (size % 4) columns each get one movie more than step.
    if (size > 4) {   //more than 4 elements,calc columns
      a1 = 0;
      //equalize # of elements in each column
      if (mod > 0) col1 = step + 1; //add a movie to first columns
      else col1 = step;
      a2 = col1-1;    //first index = 0, last index = size-1
      b1 = col1;
      if (mod > 1) col2 = step + 1;
      else col2 = step;
      b2 = col1 + col2 - 1;
      c1 = col1 + col2;
      if (mod > 2) col3 = step + 1;
      else col3 = step;
      c2 = col1 + col2 + col3 -1;
      d1 = col1 + col2 + col3;
      d2 = size-1;
    }
    else {  //make sure columns reflect size of genreV (<4)
      if (size > 0) { a1 = 0; a2 = 0; }
      if (size >= 2) { b1 = 1; b2 = 1; }
      if (size >= 3) { c1 = 2; c2 = 2; }
      if (size == 4) { d1 = 3; d2 = 3; }
    }
    // Each label shows the value of the current sort field at the column's first and last movie.
    // For titles it uses the first two letters, or the whole title if it is shorter than that.
    if (panel.sorter.fieldsDropper.getSelectedIndex() == 0) { //alphabetical order
      //get column label (first 2 letters of each category)
      if (a1 >= 0) { //verify index (make sure letters are present)
        if (genreV.elementAt(a1).title.length() > 1) a1s = genreV.elementAt(a1).title.substring(0,2);
        else a1s = genreV.elementAt(a1).title;
      }
      if (a2 >= 0) {  //verify index
        if (genreV.elementAt(a2).title.length() > 1) a2s = genreV.elementAt(a2).title.substring(0,2);
        else a2s = genreV.elementAt(a2).title;
      }
      if (b1 >= 0) { //verify index (make sure letters are present)
        if (genreV.elementAt(b1).title.length() > 1) b1s = genreV.elementAt(b1).title.substring(0,2);
        else b1s = genreV.elementAt(b1).title;
      }
      if (b2 >= 0) {  //verify index
        if (genreV.elementAt(b2).title.length() > 1) b2s = genreV.elementAt(b2).title.substring(0,2);
        else b2s = genreV.elementAt(b2).title;
      }
      if (c1 >= 0) { //verify index (make sure letters are present)
        if (genreV.elementAt(c1).title.length() > 1) c1s = genreV.elementAt(c1).title.substring(0,2);
        else c1s = genreV.elementAt(c1).title;
      }
      if (c2 >= 0) {  //verify index
        if (genreV.elementAt(c2).title.length() > 1) c2s = genreV.elementAt(c2).title.substring(0,2);
        else c2s = genreV.elementAt(c2).title;
      }
      if (d1 >= 0) { //verify index (make sure letters are present)
        if (genreV.elementAt(d1).title.length() > 1) d1s = genreV.elementAt(d1).title.substring(0,2);
        else d1s = genreV.elementAt(d1).title;
      }
      if (d2 >= 0) {  //verify index
        if (genreV.elementAt(d2).title.length() > 1) d2s = genreV.elementAt(d2).title.substring(0,2);
        else d2s = genreV.elementAt(d2).title;
      }

    }

    else if (panel.sorter.fieldsDropper.getSelectedIndex() == 1) {  //sort by year proudced
      if (a1 >= 0) a1s = genreV.elementAt(a1).yearProduced + "";
      if (a2 >= 0) a2s = genreV.elementAt(a2).yearProduced + "";
      if (b1 >= 0) b1s = genreV.elementAt(b1).yearProduced + "";
      if (b2 >= 0) b2s = genreV.elementAt(b2).yearProduced + "";
      if (c1 >= 0) c1s = genreV.elementAt(c1).yearProduced + "";
      if (c2 >= 0) c2s = genreV.elementAt(c2).yearProduced + "";
      if (d1 >= 0) d1s = genreV.elementAt(d1).yearProduced + "";
      if (d2 >= 0) d2s = genreV.elementAt(d2).yearProduced + "";
    }
    else if (panel.sorter.fieldsDropper.getSelectedIndex() == 2) {  //sort by date entered
      // Month followed by the year's last two digits, taken with substring(2) on the year's
      // decimal string.
      if (a1 >= 0) a1s = genreV.elementAt(a1).month + " " + Integer.toString(genreV.elementAt(a1).year).substring(2);
      if (a2 >= 0) a2s = genreV.elementAt(a2).month + " " + Integer.toString(genreV.elementAt(a2).year).substring(2);
      if (b1 >= 0) b1s = genreV.elementAt(b1).month + " " + Integer.toString(genreV.elementAt(b1).year).substring(2);
      if (b2 >= 0) b2s = genreV.elementAt(b2).month + " " + Integer.toString(genreV.elementAt(b2).year).substring(2);
      if (c1 >= 0) c1s = genreV.elementAt(c1).month + " " + Integer.toString(genreV.elementAt(c1).year).substring(2);
      if (c2 >= 0) c2s = genreV.elementAt(c2).month + " " + Integer.toString(genreV.elementAt(c2).year).substring(2);
      if (d1 >= 0) d1s = genreV.elementAt(d1).month + " " + Integer.toString(genreV.elementAt(d1).year).substring(2);
      if (d2 >= 0) d2s = genreV.elementAt(d2).month + " " + Integer.toString(genreV.elementAt(d2).year).substring(2);
    }
    else if (panel.sorter.fieldsDropper.getSelectedIndex() == 3) {  //rating (imdb)
      // A negative IMDb rating is shown as "N/A", which the second block sets; any other rating is
      // shown as it is.
      if (a1 >= 0) {
        if (genreV.elementAt(a1).imdbRating >= 0) a1s = genreV.elementAt(a1).imdbRating + "";
      }
      if (a2 >= 0) {
        if (genreV.elementAt(a2).imdbRating >= 0) a2s = genreV.elementAt(a2).imdbRating + "";
      }
      if (b1 >= 0) {
        if (genreV.elementAt(b1).imdbRating >= 0) b1s = genreV.elementAt(b1).imdbRating + "";
      }
      if (b2 >= 0) {
        if (genreV.elementAt(b2).imdbRating >= 0) b2s = genreV.elementAt(b2).imdbRating + "";
      }
      if (c1 >= 0) {
        if (genreV.elementAt(c1).imdbRating >= 0) c1s = genreV.elementAt(c1).imdbRating + "";
      }
      if (c2 >= 0) {
        if (genreV.elementAt(c2).imdbRating >= 0) c2s = genreV.elementAt(c2).imdbRating + "";
      }
      if (d1 >= 0) {
        if (genreV.elementAt(d1).imdbRating >= 0) d1s = genreV.elementAt(d1).imdbRating + "";
      }
      if (d2 >= 0) {
        if (genreV.elementAt(d2).imdbRating >= 0) d2s = genreV.elementAt(d2).imdbRating + "";
      }
      if (a1 >= 0) {
        if (genreV.elementAt(a1).imdbRating < 0) a1s = "N/A";
      }
      if (a2 >= 0) {
        if (genreV.elementAt(a2).imdbRating < 0) a2s = "N/A";
      }
      if (b1 >= 0) {
        if (genreV.elementAt(b1).imdbRating < 0) b1s = "N/A";
      }
      if (b2 >= 0) {
        if (genreV.elementAt(b2).imdbRating < 0) b2s = "N/A";
      }
      if (c1 >= 0) {
        if (genreV.elementAt(c1).imdbRating < 0) c1s = "N/A";
      }
      if (c2 >= 0) {
        if (genreV.elementAt(c2).imdbRating < 0) c2s = "N/A";
      }
      if (d1 >= 0) {
        if (genreV.elementAt(d1).imdbRating < 0) d1s = "N/A";
      }
      if (d2 >= 0) {
        if (genreV.elementAt(d2).imdbRating < 0) d2s = "N/A";
      }
    }

    else if (panel.sorter.fieldsDropper.getSelectedIndex() == 4) { //user rating
      // stars is shown halved, so a stored 7 becomes "3.5 stars".
      if (a1 >= 0) a1s = (double) genreV.elementAt(a1).stars/2 + " stars";
      if (a2 >= 0) a2s = (double) genreV.elementAt(a2).stars/2 + " stars";
      if (b1 >= 0) b1s = (double) genreV.elementAt(b1).stars/2 + " stars";
      if (b2 >= 0) b2s = (double) genreV.elementAt(b2).stars/2 + " stars";
      if (c1 >= 0) c1s = (double) genreV.elementAt(c1).stars/2 + " stars";
      if (c2 >= 0) c2s = (double) genreV.elementAt(c2).stars/2 + " stars";
      if (d1 >= 0) d1s = (double) genreV.elementAt(d1).stars/2 + " stars";
      if (d2 >= 0) d2s = (double) genreV.elementAt(d2).stars/2 + " stars";
    }
    else if (panel.sorter.fieldsDropper.getSelectedIndex() == 5) {  //length
      if (a1 >= 0) a1s = genreV.elementAt(a1).mins + " mins";
      if (a2 >= 0) a2s = genreV.elementAt(a2).mins + " mins";
      if (b1 >= 0) b1s = genreV.elementAt(b1).mins + " mins";
      if (b2 >= 0) b2s = genreV.elementAt(b2).mins + " mins";
      if (c1 >= 0) c1s = genreV.elementAt(c1).mins + " mins";
      if (c2 >= 0) c2s = genreV.elementAt(c2).mins + " mins";
      if (d1 >= 0) d1s = genreV.elementAt(d1).mins + " mins";
      if (d2 >= 0) d2s = genreV.elementAt(d2).mins + " mins";
      // A length of 0 or less means unknown and is shown as "N/A".
      if (a1 >= 0) if (genreV.elementAt(a1).mins <= 0) a1s = "N/A";
      if (a2 >= 0) if (genreV.elementAt(a2).mins <= 0) a2s = "N/A";
      if (b1 >= 0) if (genreV.elementAt(b1).mins <= 0) b1s = "N/A";
      if (b2 >= 0) if (genreV.elementAt(b2).mins <= 0) b2s = "N/A";
      if (c1 >= 0) if (genreV.elementAt(c1).mins <= 0) c1s = "N/A";
      if (c2 >= 0) if (genreV.elementAt(c2).mins <= 0) c2s = "N/A";
      if (d1 >= 0) if (genreV.elementAt(d1).mins <= 0) d1s = "N/A";
      if (d2 >= 0) if (genreV.elementAt(d2).mins <= 0) d2s = "N/A";
    }
    else if (panel.sorter.fieldsDropper.getSelectedIndex() == 6) {  //custom index
      if (a1 >= 0) a1s = genreV.elementAt(a1).index;
      if (a2 >= 0) a2s = genreV.elementAt(a2).index;
      if (b1 >= 0) b1s = genreV.elementAt(b1).index;
      if (b2 >= 0) b2s = genreV.elementAt(b2).index;
      if (c1 >= 0) c1s = genreV.elementAt(c1).index;
      if (c2 >= 0) c2s = genreV.elementAt(c2).index;
      if (d1 >= 0) d1s = genreV.elementAt(d1).index;
      if (d2 >= 0) d2s = genreV.elementAt(d2).index;
    }
    else if (panel.sorter.fieldsDropper.getSelectedIndex() == 7) {  //sort by times watched
      if (a1 >= 0) a1s = genreV.elementAt(a1).timesWatched + "";
      if (a2 >= 0) a2s = genreV.elementAt(a2).timesWatched + "";
      if (b1 >= 0) b1s = genreV.elementAt(b1).timesWatched + "";
      if (b2 >= 0) b2s = genreV.elementAt(b2).timesWatched + "";
      if (c1 >= 0) c1s = genreV.elementAt(c1).timesWatched + "";
      if (c2 >= 0) c2s = genreV.elementAt(c2).timesWatched + "";
      if (d1 >= 0) d1s = genreV.elementAt(d1).timesWatched + "";
      if (d2 >= 0) d2s = genreV.elementAt(d2).timesWatched + "";
    }
    else if (panel.sorter.fieldsDropper.getSelectedIndex() == 8) {  //sort by checked out to
      if (a1 >= 0) a1s = genreV.elementAt(a1).location;
      if (a2 >= 0) a2s = genreV.elementAt(a2).location;
      if (b1 >= 0) b1s = genreV.elementAt(b1).location;
      if (b2 >= 0) b2s = genreV.elementAt(b2).location;
      if (c1 >= 0) c1s = genreV.elementAt(c1).location;
      if (c2 >= 0) c2s = genreV.elementAt(c2).location;
      if (d1 >= 0) d1s = genreV.elementAt(d1).location;
      if (d2 >= 0) d2s = genreV.elementAt(d2).location;
    }
    else if (panel.sorter.fieldsDropper.getSelectedIndex() == 9) {  //sort by rating
      if (a1 >= 0) a1s = genreV.elementAt(a1).rating;
      if (a2 >= 0) a2s = genreV.elementAt(a2).rating;
      if (b1 >= 0) b1s = genreV.elementAt(b1).rating;
      if (b2 >= 0) b2s = genreV.elementAt(b2).rating;
      if (c1 >= 0) c1s = genreV.elementAt(c1).rating;
      if (c2 >= 0) c2s = genreV.elementAt(c2).rating;
      if (d1 >= 0) d1s = genreV.elementAt(d1).rating;
      if (d2 >= 0) d2s = genreV.elementAt(d2).rating;
    }
    else if (panel.sorter.fieldsDropper.getSelectedIndex() == 10) {  //sort by format
      if (a1 >= 0) {
        // format indexes gui.main.formats; a negative format leaves the label empty.
        if (genreV.elementAt(a1).format >= 0) a1s = gui.main.formats[genreV.elementAt(a1).format];
      }
      if (a2 >= 0) {
        if (genreV.elementAt(a2).format >= 0) a2s = gui.main.formats[genreV.elementAt(a2).format];
      }
      if (b1 >= 0) {
        if (genreV.elementAt(b1).format >= 0) b1s = gui.main.formats[genreV.elementAt(b1).format];
      }
      if (b2 >= 0) {
        if (genreV.elementAt(b2).format >= 0) b2s = gui.main.formats[genreV.elementAt(b2).format];
      }
      if (c1 >= 0) {
        if (genreV.elementAt(c1).format >= 0) c1s = gui.main.formats[genreV.elementAt(c1).format];
      }
      if (c2 >= 0) {
        if (genreV.elementAt(c2).format >= 0) c2s = gui.main.formats[genreV.elementAt(c2).format];
      }
      if (d1 >= 0) {
        if (genreV.elementAt(d1).format >= 0) d1s = gui.main.formats[genreV.elementAt(d1).format];
      }
      if (d2 >= 0) {
        if (genreV.elementAt(d2).format >= 0) d2s = gui.main.formats[genreV.elementAt(d2).format];
      }
    }
    else if (panel.sorter.fieldsDropper.getSelectedIndex() == 11) {  //sort by country produced
      if (a1 >= 0) a1s = genreV.elementAt(a1).country;
      if (a2 >= 0) a2s = genreV.elementAt(a2).country;
      if (b1 >= 0) b1s = genreV.elementAt(b1).country;
      if (b2 >= 0) b2s = genreV.elementAt(b2).country;
      if (c1 >= 0) c1s = genreV.elementAt(c1).country;
      if (c2 >= 0) c2s = genreV.elementAt(c2).country;
      if (d1 >= 0) d1s = genreV.elementAt(d1).country;
      if (d2 >= 0) d2s = genreV.elementAt(d2).country;
    }
    else if (panel.sorter.fieldsDropper.getSelectedIndex() == 12) {   //language
      if (a1 >= 0) a1s = genreV.elementAt(a1).language;
      if (a2 >= 0) a2s = genreV.elementAt(a2).language;
      if (b1 >= 0) b1s = genreV.elementAt(b1).language;
      if (b2 >= 0) b2s = genreV.elementAt(b2).language;
      if (c1 >= 0) c1s = genreV.elementAt(c1).language;
      if (c2 >= 0) c2s = genreV.elementAt(c2).language;
      if (d1 >= 0) d1s = genreV.elementAt(d1).language;
      if (d2 >= 0) d2s = genreV.elementAt(d2).language;
    }

    String thru;
    // When every column's two labels together are at most 10 characters long, " through " joins
    // them; otherwise the shorter " to ". The labels are cut to 10 characters only after that
    // choice is made.
    int cutoff = 10;    //up to this # of characters = use 'through' instead of 'to'

    if (a1s.length() + a2s.length() <= cutoff && b1s.length() + b2s.length() <= cutoff &&
        c1s.length() + c2s.length() <= cutoff && d1s.length() + d2s.length() <= cutoff) thru = "'   through   '";
    else thru = "'   to   '";

    if (a1s.length() > cutoff) a1s = a1s.substring(0,cutoff);
    if (a2s.length() > cutoff) a2s = a2s.substring(0,cutoff);
    if (b1s.length() > cutoff) b1s = b1s.substring(0,cutoff);
    if (b2s.length() > cutoff) b2s = b2s.substring(0,cutoff);
    if (c1s.length() > cutoff) c1s = c1s.substring(0,cutoff);
    if (c2s.length() > cutoff) c2s = c2s.substring(0,cutoff);
    if (d1s.length() > cutoff) d1s = d1s.substring(0,cutoff);
    if (d2s.length() > cutoff) d2s = d2s.substring(0,cutoff);

    // A range label is 'first through last'. If one end is empty, for example a blank location,
    // only the other end is shown; if both are empty, the label is empty. With titles "Al" and
    // "Br" column1 reads 'Al'   through   'Br'.
    if (a1s.length() > 0 && a2s.length() > 0) column1 = "'" + a1s + thru + a2s + "'";
    else if (a1s.length() <= 0 && a2s.length() <= 0) column1 = "";
    else if (a1s.length() > 0 && a2s.length() <= 0) column1 = "'" + a1s + "'";
    else if (a1s.length() <= 0 && a2s.length() > 0) column1 = "'" + a2s + "'";
    if (b1s.length() > 0 && b2s.length() > 0) column2 = "'" + b1s + thru + b2s + "'";
    else if (b1s.length() <= 0 && b2s.length() <= 0) column2 = "";
    else if (b1s.length() > 0 && b2s.length() <= 0) column2 = "'" + b1s + "'";
    else if (b1s.length() <= 0 && b2s.length() > 0) column2 = "'" + b2s + "'";
    if (c1s.length() > 0 && c2s.length() > 0) column3 = "'" + c1s + thru + c2s + "'";
    else if (c1s.length() <= 0 && c2s.length() <= 0) column3 = "";
    else if (c1s.length() > 0 && c2s.length() <= 0) column3 = "'" + c1s + "'";
    else if (c1s.length() <= 0 && c2s.length() > 0) column3 = "'" + c2s + "'";
    if (d1s.length() > 0 && d2s.length() > 0) column4 = "'" + d1s + thru + d2s + "'";
    else if (d1s.length() <= 0 && d2s.length() <= 0) column4 = "";
    else if (d1s.length() > 0 && d2s.length() <= 0) column4 = "'" + d1s + "'";
    else if (d1s.length() <= 0 && d2s.length() > 0) column4 = "'" + d2s + "'";
    // The labels are set before the lists are refilled.
    refreshColumnLabels();
    //now fill list with flics elements between the displayed endpoints above
    refreshList(1,a1,a2);
    refreshList(2,b1,b2);
    refreshList(3,c1,c2);
    refreshList(4,d1,d2);
  }

  /**
   * Copies the four labels computed by updateAllColumns into the panel's column headers.
   */
  void refreshColumnLabels() {
    panel.col1.setText(column1);
    panel.col2.setText(column2);
    panel.col3.setText(column3);
    panel.col4.setText(column4);
  }

  /**
   * Returns a label of 200 spaces (50 repetitions of four spaces).
   */
  JLabel verticalSpace() {
    String s = "";
    for (int i=0; i<50; i++) s += "    ";
    return new JLabel(s);
  }

  /**
   * Builds a new list model for one column from genreV[begin..end] and installs it in that
   * column's JList and scroll pane. Column 4 always runs to the end of genreV; other columns are
   * clamped to the last index. A column marked -1 gets a single empty entry.
   */
  void refreshList(int col, int begin, int end) {//pass it first element in this column and the last element
    int stop;
    movie curr = new movie();
    DefaultListModel theModel = new DefaultListModel();
    Vector<movie> movies = genreV;
    String firstTitle = "";     //title of displayed first list element

    String label = "";
    if (begin >= 0 && end >= 0) {
      if (col == 4 || end >= movies.size()) stop = movies.size()-1;//to handle diff # of elements in each column, set 4th list's stop variable to end of genreV
      else stop = end;

      for (int i=begin; i<=stop; i++) {
        try {
        //get title, add to model
          curr = movies.elementAt(i);
          // Entries are prefixed by position (i+1) or by the movie's own index, followed by "-".
          // The tooltip and poster code take the text after the first '-' to get the title back.
          if (gui.main.indexNum) label = (i+1) + "-" + curr.title;
          else if (gui.main.indexTrue) label = curr.index + "-" + curr.title;
          else label = curr.title;
          theModel.addElement(label);
        }
        catch (Exception e) {
            cout("CAUGHT list refresh index exception");
           }
      }
    }
    else theModel.addElement("");

    try {
      // With an empty collection, column 1 shows a placeholder after its empty entry.
      // listSelection returns early in that case, so clicking the placeholder does nothing.
      if (gui.main.collection.size() == 0 && col == 1) theModel.addElement("(No Movies In Library Yet.)");

      //add last string values to lists
      if (col == 1) {
        list1.setModel(theModel);
        panel.scroll1.setViewportView(list1);
      }
      else if (col == 2) {
        list2.setModel(theModel);
        panel.scroll2.setViewportView(list2);
      }
      else if (col == 3) {
        list3.setModel(theModel);
        panel.scroll3.setViewportView(list3);
      }
      else {
        list4.setModel(theModel);
        panel.scroll4.setViewportView(list4);
      }
    }
    catch (NullPointerException e) {

    }
  }

  /**
   * Writes one line to standard output.
   */
  void cout(String s) {
    System.out.println(s);
  }

  /**
   * The usual entry point from listeners and other tabs; it always asks for focus.
   */
  void updateGenres() {
    if (resettingFields) return;
    updateGenres(true);
  }

  void updateGenres(boolean getFocus) {
    // A request made while an update thread is still alive interrupts that thread, which then makes
    // one more pass with the settings as they are by then. At most one GenreThread rebuilds the
    // lists at a time.
    if (thread.isAlive()) thread.interrupt();
    else {
      // A Thread can be started only once, so each new request after the previous pass has
      // finished gets a new GenreThread.
      thread = new GenreThread(this, getFocus);
      thread.start();
    }
  }

  /**
   * Sorts genreV in place, ascending, by the field chosen in the sort drop-down; indexes above 12
   * leave the order as it is. For index 6 the movie index is compared as a number when main
   * indexes by alphabet, or by date with dynamic indexing, and as text otherwise.
   */
  void doSort(){
    int index = panel.sorter.fieldsDropper.getSelectedIndex();
    if (index == 0) return; //don't have to do anything; it comes sorted by title
    if (index == 1) sortByYearProduced();
    else if (index == 2) sortByDateEntered();
    else if (index == 3) sortByIMDbRating();
    else if (index == 4) sortByUserRating();
    else if (index == 5) sortByLength();
    else if (index == 6) {
      if (gui.main.indexByAlphabet || (gui.main.indexByDate && gui.main.dynamicIndex)) sortByIntIndex();
      else sortByStringIndex();
    }
    else if (index == 7) sortByTimesWatched();
    else if (index == 8) sortByCheckout();
    else if (index == 9) sortByRating();
    else if (index == 10) sortByFormat();
    else if (index == 11) sortByCountry();
    else if (index == 12) sortByLanguage();
  }

  /**
   * Selection sort that drains genreV. Each pass scans every remaining movie, moves the first one
   * with the lowest value into newV, and starts over, taking O(n²) steps. The strict comparison
   * picks the earliest of equal values, so movies with equal values keep their order. The starting
   * values of lowest are overwritten at current == 0 before any comparison. An empty genreV
   * becomes a new empty vector. The other sort methods below follow the same pattern.
   */
  void sortByLanguage() {
    String lowest = "ZZZZZZZZZZZZ";
    int lowestIndex = 0;
    int current = 0;
    Vector<movie> newV = new Vector<movie>();
    while (genreV.size() > 0) {
      // Reaching the end of a scan means lowestIndex holds the minimum; it is moved to the result
      // and the scan restarts from 0.
      if (current == genreV.size()) {
        newV.add(genreV.remove(lowestIndex));
        lowestIndex = 0;
        lowest = "";
        current = 0;
      }
      // Checked again because the move above can empty genreV.
      if (genreV.size() > 0) {
        movie m = genreV.elementAt(current);
        String value = m.language;
        if (current == 0) lowest = value;
        if (lowest.compareToIgnoreCase(value) > 0) {
          lowestIndex = current;
          lowest = value;
        }
        current++;
      }
    }
    genreV = newV;
  }

  /**
   * Same drain-and-pick sort as sortByLanguage, keyed on country and ignoring case.
   */
  void sortByCountry() {
    String lowest = "ZZZZZZZZZZZZ";
    int lowestIndex = 0;
    int current = 0;
    Vector<movie> newV = new Vector<movie>();
    while (genreV.size() > 0) {
      if (current == genreV.size()) {
        newV.add(genreV.remove(lowestIndex));
        lowestIndex = 0;
        lowest = "";
        current = 0;
      }
      if (genreV.size() > 0) {
        movie m = genreV.elementAt(current);
        String value = m.country;
        if (current == 0) lowest = value;
        if (lowest.compareToIgnoreCase(value) > 0) {
          lowestIndex = current;
          lowest = value;
        }
        current++;
      }
    }
    genreV = newV;
  }

  /**
   * Ascending by the numeric format code; the ints are compared as doubles.
   */
  void sortByFormat() {
    double lowest = 999999999;
    int lowestIndex = 0;
    int current = 0;
    Vector<movie> newV = new Vector<movie>();
    while (genreV.size() > 0) {
      if (current == genreV.size()) {
        newV.add(genreV.remove(lowestIndex));
        lowestIndex = 0;
        lowest = 0;
        current = 0;
      }
      if (genreV.size() > 0) {
        movie m = genreV.elementAt(current);
        if (current == 0) lowest = m.format;
        if (lowest > m.format) {
          lowestIndex = current;
          lowest = m.format;
        }
        current++;
      }
    }
    genreV = newV;
  }

  /**
   * Ascending by rating string, ignoring case. This is alphabetical order, not the rank that
   * doUpdate gives ratings.
   */
  void sortByRating() {
    String lowest = "ZZZZZZZZZZZZ";
    int lowestIndex = 0;
    int current = 0;
    Vector<movie> newV = new Vector<movie>();
    while (genreV.size() > 0) {
      if (current == genreV.size()) {
        newV.add(genreV.remove(lowestIndex));
        lowestIndex = 0;
        lowest = "";
        current = 0;
      }
      if (genreV.size() > 0) {
        movie m = genreV.elementAt(current);
        String value = m.rating;
        if (current == 0) lowest = value;
        if (lowest.compareToIgnoreCase(value) > 0) {
          lowestIndex = current;
          lowest = value;
        }
        current++;
      }
    }
    genreV = newV;
  }

  /**
   * Ascending by location, ignoring case. An empty location sorts before any name, so movies that
   * are not checked out come first.
   */
  void sortByCheckout() {
    String lowest = "ZZZZZZZZZZZZ";
    int lowestIndex = 0;
    int current = 0;
    Vector<movie> newV = new Vector<movie>();
    while (genreV.size() > 0) {
      if (current == genreV.size()) {
        newV.add(genreV.remove(lowestIndex));
        lowestIndex = 0;
        lowest = "";
        current = 0;
      }
      if (genreV.size() > 0) {
        movie m = genreV.elementAt(current);
        String value = m.location;
        if (current == 0) {
          lowest = value;
        }
        if (lowest.compareToIgnoreCase(value) > 0) {
          lowestIndex = current;
          lowest = value;
        }
        current++;
      }
    }
    genreV = newV;

  }

  /**
   * Ascending by times watched, with the same drain-and-pick sort.
   */
  void sortByTimesWatched() {
    double lowest = 999999999;
    int lowestIndex = 0;
    int current = 0;
    Vector<movie> newV = new Vector<movie>();
    while (genreV.size() > 0) {
      if (current == genreV.size()) {
        newV.add(genreV.remove(lowestIndex));
        lowestIndex = 0;
        lowest = 0;
        current = 0;
      }
      if (genreV.size() > 0) {
        movie m = genreV.elementAt(current);
        if (current == 0) lowest = m.timesWatched;
        if (lowest > m.timesWatched) {
          lowestIndex = current;
          lowest = m.timesWatched;
        }
        current++;
      }
    }
    genreV = newV;
  }

  /**
   * Ascending by the index text, ignoring case, so "10" sorts before "9".
   */
  void sortByStringIndex() {
    String lowest = "ZZZZZZZZZZZZ";
    int lowestIndex = 0;
    int current = 0;
    Vector<movie> newV = new Vector<movie>();
    while (genreV.size() > 0) {
      if (current == genreV.size()) {
        newV.add(genreV.remove(lowestIndex));
        lowestIndex = 0;
        lowest = "";
        current = 0;
      }
      if (genreV.size() > 0) {
        movie m = genreV.elementAt(current);
        String value = m.index;
        if (current == 0) lowest = value;
        if (lowest.compareToIgnoreCase(value) > 0) {
          lowestIndex = current;
          lowest = value;
        }
        current++;
      }
    }
    genreV = newV;
  }

  /**
   * Ascending by the index read as an integer. An index that does not parse counts as 0, so such
   * movies come first.
   */
  void sortByIntIndex() {
    double lowest = 999999999;
    int lowestIndex = 0;
    int current = 0;
    Vector<movie> newV = new Vector<movie>();
    while (genreV.size() > 0) {
      if (current == genreV.size()) {
        newV.add(genreV.remove(lowestIndex));
        lowestIndex = 0;
        lowest = 0;
        current = 0;
      }
      if (genreV.size() > 0) {
        movie m = genreV.elementAt(current);
        int value = 0;
        try {
          value = Integer.parseInt(m.index);
        }
        catch (Exception e) {
          //doesn't have an int index yet
        }
        if (current == 0) lowest = value;
        if (lowest > value) {
          lowestIndex = current;
          lowest = value;
        }
        current++;
      }
    }
    genreV = newV;
  }

  /**
   * Ascending by length in minutes.
   */
  void sortByLength() {
    double lowest = 999999999;
    int lowestIndex = 0;
    int current = 0;
    Vector<movie> newV = new Vector<movie>();
    while (genreV.size() > 0) {
      if (current == genreV.size()) {
        newV.add(genreV.remove(lowestIndex));
        lowestIndex = 0;
        lowest = 0;
        current = 0;
      }
      if (genreV.size() > 0) {
        movie m = genreV.elementAt(current);
        if (current == 0) lowest = m.mins;
        if (lowest > m.mins) {
          lowestIndex = current;
          lowest = m.mins;
        }
        current++;
      }
    }
    genreV = newV;
  }

  /**
   * Ascending by stars.
   */
  void sortByUserRating() {
    double lowest = 999999999;
    int lowestIndex = 0;
    int current = 0;
    Vector<movie> newV = new Vector<movie>();
    while (genreV.size() > 0) {
      if (current == genreV.size()) {
        newV.add(genreV.remove(lowestIndex));
        lowestIndex = 0;
        lowest = 0;
        current = 0;
      }
      if (genreV.size() > 0) {
        movie m = genreV.elementAt(current);
        if (current == 0) lowest = m.stars;
        if (lowest > m.stars) {
          lowestIndex = current;
          lowest = m.stars;
        }
        current++;
      }
    }
    genreV = newV;

  }

  /**
   * Ascending by IMDb rating; unrated movies stored as -1 come first.
   */
  void sortByIMDbRating() {
    double lowest = 999999999;
    int lowestIndex = 0;
    int current = 0;
    Vector<movie> newV = new Vector<movie>();
    while (genreV.size() > 0) {
      if (current == genreV.size()) {
        newV.add(genreV.remove(lowestIndex));
        lowestIndex = 0;
        lowest = 0;
        current = 0;
      }
      if (genreV.size() > 0) {
        movie m = genreV.elementAt(current);
        if (current == 0) lowest = m.imdbRating;
        if (lowest > m.imdbRating) {
          lowestIndex = current;
          lowest = m.imdbRating;
        }
        current++;
      }
    }

    genreV = newV;
  }

  /**
   * Ascending by timeEntered, held as a long.
   */
  void sortByDateEntered() {
    long lowest = 999999999;
    int lowestIndex = 0;
    int current = 0;
    Vector<movie> newV = new Vector<movie>();
    while (genreV.size() > 0) {
      if (current == genreV.size()) {
        newV.add(genreV.remove(lowestIndex));
        lowestIndex = 0;
        lowest = 0;
        current = 0;
      }
      if (genreV.size() > 0) {
        movie m = genreV.elementAt(current);
        if (current == 0) lowest = m.timeEntered;
        if (lowest > m.timeEntered) {
          lowestIndex = current;
          lowest = m.timeEntered;
        }
        current++;
      }
    }
    genreV = newV;

  }

  /**
   * Ascending by yearProduced.
   */
  void sortByYearProduced() {//sort the genreV array in order of ascending date produced
    long lowest = 999999999;
    int lowestIndex = 0;
    int current = 0;
    Vector<movie> newV = new Vector<movie>();
    while (genreV.size() > 0) {
      if (current == genreV.size()) {
        newV.add(genreV.remove(lowestIndex));
        lowestIndex = 0;
        lowest = 0;
        current = 0;
      }
      if (genreV.size() > 0) {
        movie m = genreV.elementAt(current);
        if (current == 0) lowest = m.yearProduced;
        if (lowest > m.yearProduced) {
          lowestIndex = current;
          lowest = m.yearProduced;
        }
        current++;
      }
    }
    genreV = newV;
  }

  //filter the library by all search criteria, then sort and display the result
  public void doUpdate(boolean requestFocus, boolean sortEntryTab) {
    // Position of the current movie within the copy. Because failed movies are removed from the
    // copy and selIndex advances only on a pass, movies.elementAt(selIndex) is always the movie
    // being tested.
    int selIndex = 0;
    Vector<movie> movies;
    int endIndex;
    if (selectionTab){
      // Both tabs filter a copy of library, so removing entries never changes library itself.
      movies = copyLibrary();
      endIndex = genreV.size();
    }
    else {
      movies = copyLibrary();
      endIndex = library.size();
    }
    boolean passed = true;
    for (int i=0; i<library.size(); i++) {
      movie temp = library.elementAt(i);
      // Every criterion is an AND; a movie fails as soon as one test clears passed.
      passed = true;  //pass = does this movie pass the search process?
      // Each non-empty text field must be found by GenreLookup.containsSubstring in the matching
      // movie field.
      if (panel.searchTab.titleField.getText().length()>0)
        if (!GenreLookup.containsSubstring(temp.title, panel.searchTab.titleField.getText())) passed = false;
      if (panel.searchTab.directorField.getText().length()>0)
        if (!GenreLookup.containsSubstring(temp.director, panel.searchTab.directorField.getText())) passed = false;
      if (panel.searchTab.plotField.getText().length()>0)
        if (!GenreLookup.containsSubstring(temp.plotSummary, panel.searchTab.plotField.getText())) passed = false;
      if (panel.searchTab.notesField.getText().length()>0)
        if (!GenreLookup.containsSubstring(temp.notes, panel.searchTab.notesField.getText())) passed = false;
      if (panel.searchTab.languageField.getText().length()>0)
        if (!GenreLookup.containsSubstring(temp.language, panel.searchTab.languageField.getText())) passed = false;
      if (panel.searchTab.indexField.getText().length()>0)
        if (!GenreLookup.containsSubstring(temp.index, panel.searchTab.indexField.getText())) passed = false;
      if (panel.searchTab.countryField.getText().length()>0)
        if (!GenreLookup.containsSubstring(temp.country, panel.searchTab.countryField.getText())) passed = false;
      // Each non-empty cast field must match at least one of the five cast names, and all entered
      // names must match. Once one name fails, the later names are not checked.
      if (panel.searchTab.cast1Field.getText().length() > 0 || panel.searchTab.cast2Field.getText().length() > 0 || panel.searchTab.cast3Field.getText().length() > 0) {
          boolean castFound = true;
          String cast = panel.searchTab.cast1Field.getText();
          if (cast.length() > 0) {
            if (GenreLookup.containsSubstring(temp.cast1, cast)) castFound = true;
            else if (GenreLookup.containsSubstring(temp.cast2, cast)) castFound = true;
            else if (GenreLookup.containsSubstring(temp.cast3, cast)) castFound = true;
            else if (GenreLookup.containsSubstring(temp.cast4, cast)) castFound = true;
            else if (GenreLookup.containsSubstring(temp.cast5, cast)) castFound = true;
            else castFound = false;
          }
          cast = panel.searchTab.cast2Field.getText();
          if (cast.length() > 0 && castFound) {  //if second cast name entered
            if (GenreLookup.containsSubstring(temp.cast1, cast)) castFound = true;
            else if (GenreLookup.containsSubstring(temp.cast2, cast)) castFound = true;
            else if (GenreLookup.containsSubstring(temp.cast3, cast)) castFound = true;
            else if (GenreLookup.containsSubstring(temp.cast4, cast)) castFound = true;
            else if (GenreLookup.containsSubstring(temp.cast5, cast)) castFound = true;
            else castFound = false;
          }

          cast = panel.searchTab.cast3Field.getText();
          if (cast.length() > 0 && castFound) {  //if third cast name entered
            if (GenreLookup.containsSubstring(temp.cast1, cast)) castFound = true;
            else if (GenreLookup.containsSubstring(temp.cast2, cast)) castFound = true;
            else if (GenreLookup.containsSubstring(temp.cast3, cast)) castFound = true;
            else if (GenreLookup.containsSubstring(temp.cast4, cast)) castFound = true;
            else if (GenreLookup.containsSubstring(temp.cast5, cast)) castFound = true;
            else castFound = false;
          }
          if (!castFound) passed = false;
        }
      // Association modes: ignore; none, which fails any movie with a filepath that is non-empty
      // and not the text "null"; or present. When present is chosen and the field has text, the
      // field is matched as a substring if the contains box is checked; otherwise any non-empty
      // filepath passes.
      if (!panel.associated.ignoreAssocRButton.isSelected()) {  //if not ignoring association
        if (panel.associated.noAssocRButton.isSelected()) {   //if searching for movies not associated to anything
          if (temp.filepath.length() != 0 && temp.filepath != null && temp.filepath.compareToIgnoreCase("null") != 0) passed = false; //discard this movie
        }
        else if (panel.associated.assocRButton.isSelected()) { //if have to search for association checkbox
          if (panel.associated.assocField.getText().length() > 0) {   //if text present in association search field
            //search for a match
            if (panel.associated.assocCheck.isSelected()) { //if containsCheckbox is checked
              if (!GenreLookup.containsSubstring(temp.filepath, panel.associated.assocField.getText())) passed = false;
            }
            else if (temp.filepath.length() <= 0) passed = false;

          }
          else if (temp.filepath.length() <= 0) passed = false;
        }
      }
      // Checkout uses the same three modes as association, applied to the location field.
      if (!panel.checkout.ignoreCheckoutRButton.isSelected()) {  //if not ignoring checkout
        if (panel.checkout.notCheckedOutRButton.isSelected()) {   //if searching for movies not checked out to anyone
          if (temp.location.length() != 0 && temp.location != null && temp.location.compareToIgnoreCase("null") != 0) passed = false; //discard this movie
        }
        else if (panel.checkout.checkedOutRButton.isSelected()) { //if have to search for checkout match
          if (panel.checkout.checkoutField.getText().length() > 0) {   //if text present in checkout search field
            //search for a match
            if (panel.checkout.checkoutCheck.isSelected()) { //if containsCheckbox is checked
              if (!GenreLookup.containsSubstring(temp.location, panel.checkout.checkoutField.getText())) passed = false;
            }
            else if (temp.location.length() <= 0) passed = false;

          }
          else if (temp.location.length() <= 0) passed = false;
        }
      }

      // Drop-down entry 0 means any format; entry k requires format code k-1, so entry 3 keeps
      // format 2.
      int formatIndex = panel.mediaCombo.getSelectedIndex();
      if (formatIndex > 0 && formatIndex-1 != temp.format) passed = false;

      int year = gui.main.presentYear;
      // A value that does not parse clears the field and shows an alert. Because the field is then
      // empty, the current and later movies skip the year filter, and the alert appears only once
      // per update.
      if (panel.numbers.prodField.getText().length()>0)
      try {
        year = Integer.parseInt(panel.numbers.prodField.getText());
      }
      catch (Exception e) {
        panel.numbers.prodField.setText("");
        gui.popUpAlert("Year Format Error", "You must enter a NUMBER for the year produced field.");
      }
      // Entry 0 ('after') keeps movies with yearProduced >= year; the other entry keeps
      // yearProduced <= year. Both limits are inclusive.
      if (panel.numbers.prodDropper.getSelectedIndex()==0 && panel.numbers.prodField.getText().length()>0) {  //'after'
        if (temp.yearProduced < year) passed = false;
      }
      else if (panel.numbers.prodField.getText().length()>0) { //'before'
        if (temp.yearProduced > year) passed = false;
      }

      // Length follows the same parse-then-compare rules, with 'longer' keeping mins >= length.
      int length = 0;
      if (panel.numbers.lengthField.getText().length()>0)
        try {
          length = Integer.parseInt(panel.numbers.lengthField.getText());
        }
        catch (Exception e) {
          panel.numbers.lengthField.setText("");
          gui.popUpAlert("Length Format Error", "You must enter a NUMBER for the length field.");
        }
      if (panel.numbers.lengthDropper.getSelectedIndex()==0 && panel.numbers.lengthField.getText().length()>0) {  //'longer'
        if (temp.mins < length) passed = false;
      }
      else if (panel.numbers.lengthField.getText().length()>0) { //'shorter'
        if (temp.mins > length) passed = false;
      }

      // Times watched follows the same rules, with 'more' keeping timesWatched >= watched.
      int watched = 0;
      if (panel.numbers.watchedField.getText().length()>0)
      try {
        watched = Integer.parseInt(panel.numbers.watchedField.getText());
      }
      catch (Exception e) {
        panel.numbers.watchedField.setText("");
        gui.popUpAlert("# Times Watched Format Error", "You must enter a NUMBER for the # times watched field.");
      }
      if (panel.numbers.watchedDropper.getSelectedIndex()==0 && panel.numbers.watchedField.getText().length()>0) {  //'more'
        if (temp.timesWatched < watched) passed = false;
      }
      else if (panel.numbers.watchedField.getText().length()>0) { //'less'
        if (temp.timesWatched > watched) passed = false;
      }

      // The threshold steps by 0.5 for each drop-down entry, so entry 13 gives 6.5 and a 6.4
      // rating fails 'above'. When the threshold is above 0, an unrated movie (-1) fails 'above'
      // and passes 'below'.
      double imdb = 0.5*panel.numbers.imdbValuesDropper.getSelectedIndex();
      if (panel.numbers.imdbDropper.getSelectedIndex() == 0) {   //'above'
        if (panel.numbers.imdbValuesDropper.getSelectedIndex() != 0 || temp.imdbRating != -1) {  //unrated movies pass when the threshold is 0
          if (temp.imdbRating < imdb) passed = false;
        }
      }
      else {    //'below'
        if (panel.numbers.imdbValuesDropper.getSelectedIndex() != 0 || temp.imdbRating != -1) {  //unrated movies pass when the threshold is 0
          if (temp.imdbRating > imdb) passed = false;
        }
      }

      // Both directions include the limit; the limit is panel.numbers.tempStar.
      if (panel.numbers.starsDropper.getSelectedIndex() == 0) {   //'above' our rating
        if ((temp.stars < panel.numbers.tempStar)) passed = false;
      }
      else { //'below' our rating
        if (temp.stars > panel.numbers.tempStar) passed = false;
      }

      // A movie's rating rank is its position in ratings[0..6], or 6 when nothing matches,
      // ignoring case.
      int index = 6;
      for (int r=0; r<7; r++) if (temp.rating.compareToIgnoreCase(ratings[r]) == 0) index = r;
      // Entry 0 keeps movies whose rank is at least the chosen rank; the other entry keeps ranks
      // at or below it. With choice 2, a movie ranked 1 fails entry 0.
      if (panel.numbers.ratingDropper.getSelectedIndex() == 0) {
        if (panel.numbers.ratingValuesDropper.getSelectedIndex() > index) passed = false;
      }
      else if (panel.numbers.ratingValuesDropper.getSelectedIndex() < index) passed = false;
      // Advanced search criteria (AdvSearchFrame); their defaults (setDefault) let every movie pass.
      if (madeBefore ? temp.yearProduced > yearSearch : temp.yearProduced <= yearSearch) passed = false;
      if (ratedHigher ? index < ratingIndex : index > ratingIndex) passed = false;
      if (starsHigher ? temp.stars < starsRating : temp.stars > starsRating) passed = false;
      if (directorSearch.length() > 0 && !GenreLookup.containsSubstring(temp.director, directorSearch)) passed = false;
      // The five cast names are joined with newlines and searched as a single string.
      if (castSearch.length() > 0 && !GenreLookup.containsSubstring(temp.cast1+"\n"+temp.cast2+"\n"+temp.cast3+"\n"+temp.cast4+"\n"+temp.cast5, castSearch)) passed = false;
      if (checkedOutTo.length() > 0 && !GenreLookup.containsSubstring(temp.location, checkedOutTo)) passed = false;
      // A movie is removed from the copy at most once: the genre and date stages below run only
      // while passed is still true.
      if (!passed) movies.remove(selIndex);
      //check boxes, find out which are checked
      if (passed) {//now check boxes
        // Every checked box requires its genre flag, so two checked boxes keep only movies that
        // have both genres.
        if (boxes[0].isSelected() && !temp.action) passed = false;
        if (boxes[1].isSelected() && !temp.adventure) passed = false;
        if (boxes[2].isSelected() && !temp.classic) passed = false;
        if (boxes[3].isSelected() && !temp.comedy) passed = false;
        if (boxes[4].isSelected() && !temp.crime) passed = false;
        if (boxes[5].isSelected() && !temp.custom) passed = false;
        if (boxes[6].isSelected() && !temp.drama) passed = false;
        if (boxes[7].isSelected() && !temp.factual) passed = false;
        if (boxes[8].isSelected() && !temp.family) passed = false;
        if (boxes[9].isSelected() && !temp.fantasy) passed = false;
        if (boxes[10].isSelected() && !temp.foreign) passed = false;
        if (boxes[11].isSelected() && !temp.musical) passed = false;
        if (boxes[12].isSelected() && !temp.mystery) passed = false;
        if (boxes[13].isSelected() && !temp.play) passed = false;
        if (boxes[14].isSelected() && !temp.romance) passed = false;
        if (boxes[15].isSelected() && !temp.romanticComedy) passed = false;
        if (boxes[16].isSelected() && !temp.scienceFiction) passed = false;
        if (boxes[17].isSelected() && !temp.sports) passed = false;
        if (boxes[18].isSelected() && !temp.suspense) passed = false;
        if (boxes[19].isSelected() && !temp.war) passed = false;
        if (boxes[20].isSelected() && !temp.western) passed = false;
        if (!passed) movies.remove(selIndex);
      }
      // The chosen year is the present year minus the drop-down index, so index 0 is the present
      // year. Month entries run 0-11 and are compared with numMonth plus one.
      int yearSelected = (gui.main.presentYear - panel.date.years.getSelectedIndex());
      if (passed) {
      //check date information
        if (panel.date.after.isSelected()) {  //search movies that were entered after a certain date
          if (temp.year < yearSelected) passed = false;
          else if (temp.year == yearSelected) {
            if (temp.numMonth < panel.date.months.getSelectedIndex()+1) passed = false;
          }
        }
        else if (panel.date.before.isSelected()) { //search movies that were entered before a certain date
          if (temp.year > yearSelected) passed = false;
          else if (temp.year<=yearSelected) {   //if yearEntered <= yearSelected, check month
              if (temp.year == yearSelected) { //check month
                if (temp.numMonth > panel.date.months.getSelectedIndex()+1) passed = false;
              }
          }
        }
        else {  //search for movies that were exactly entered on this date
          if (temp.year == yearSelected) {
            if (panel.date.months.getSelectedIndex()+1 != temp.numMonth) passed = false;
          }
          else passed = false;
        }
        if (!passed) movies.remove(selIndex);
      }
      if (passed) selIndex++;
      else endIndex--;
    }   //finished working on this element;

    // genreV is replaced by the filtered copy before sorting. The sort drains the copy, so library
    // is never emptied.
    genreV = movies;
    doSort();
    // The sort always produces ascending order, so one reversal gives descending order on every
    // pass.
    if (!ascending) setDescending();
    // When the entry tab asked for the sort, its finishSort runs in place of the column refresh.
    if (sortEntryTab) gui.entryTab.finishSort();
    else { //display results on genre tab panel
      updateAllColumns();
      updateUI();
      // Focus returns to the tab only if one of the lists had it, so a search text field keeps
      // focus while the user types.
      if (requestFocus && listsHaveFocus()) requestFocus();
    }
  }

  /**
   * Only sets the flag; the lists change order at the next doUpdate.
   */
  void setAscending() { ascending = true; }
  /**
   * Reverses genreV at once and sets the flag; doUpdate calls this after each ascending sort.
   */
  void setDescending() { reverseGenreV(); ascending = false; }

  /**
   * Moves elements from the end of genreV into a new vector, which empties the old one, and makes
   * genreV point to the new vector.
   */
  void reverseGenreV() { //reverse the genreV vector
    Vector<movie> temp = new Vector<movie>();
    while (!genreV.isEmpty()) temp.add(genreV.remove(genreV.size()-1));
    genreV = temp;
  }

  /**
   * True when any of the four column lists has keyboard focus.
   */
  boolean listsHaveFocus() {
    if (!list1.hasFocus() && !list2.hasFocus() && !list3.hasFocus() && !list4.hasFocus()) return false;
    else return true;
  }

  /**
   * True when any of the search, association or checkout text fields has keyboard focus.
   */
  boolean textFieldsHaveFocus() {
    if (!panel.searchTab.cast1Field.hasFocus() && !panel.searchTab.cast2Field.hasFocus() && !panel.searchTab.cast3Field.hasFocus() && !panel.searchTab.directorField.hasFocus()
        && !panel.searchTab.languageField.hasFocus() && !panel.searchTab.countryField.hasFocus() && !panel.searchTab.notesField.hasFocus() && !panel.searchTab.plotField.hasFocus()
        && !panel.searchTab.titleField.hasFocus() && !panel.searchTab.indexField.hasFocus() && !panel.associated.assocField.hasFocus() && !panel.checkout.checkoutField.hasFocus()) return false;
    else return true;
  }

  /**
   * The reloaded list is one fresh vector shared by the Genres tab's selectionV and the Selections
   * tab's library; its movies are selected again. With no saved selections nothing changes.
   */
  void reloadSavedSelections() {
    Vector<movie> movies = new Vector<movie>();
    // Copies the saved selections into the new vector before any check, so an empty saved list
    // changes no state.
    for (int y=0; y<gui.main.selectedV.size(); y++) movies.add(gui.main.selectedV.elementAt(y));
    if (gui.main.selectedV.size() > 0) {
      for (movie m : movies) m.selected = true;
      gui.setChangesMade(true);
      gui.selectionTab.selectionsMadeYet = true;
      gui.genreTab.selectionsMadeYet = true;
      gui.genreTab.selectionV = movies;
      gui.selectionTab.library = movies;
      gui.selectionTab.updateGenres();
    }
  }

  /**
   * mainIndex indexes gui.main.collection. Removing clears the movie's flag and removes it from
   * both tabs' vectors, and also from the entry tab's current vector when tab 2 is showing with
   * source 2 or 3. Adding sets the flag and inserts the movie in title order into both vectors.
   */
  void addDelSelection(int mainIndex, boolean del) {  //if del = true, remove the movie at mainIndex (otherwise add it)
    movie temp = gui.main.collection.elementAt(mainIndex);
    if (del) {
      temp.selected = false;
      gui.genreTab.selectionV.remove(temp);
      gui.selectionTab.genreV.remove(temp);
      if (gui.tabbedPane.getSelectedIndex() == 2) {
        if (gui.entryTab.sourceDropper.getSelectedIndex() == 2 || gui.entryTab.sourceDropper.getSelectedIndex() == 3) {
          gui.entryTab.flic.selected = false;
          gui.entryTab.currentV.remove(temp);
        }
      }
      else if (gui.tabbedPane.getSelectedIndex() == 1) updateGenres();
    }
    else {  //add this movie to selection list
      temp.selected = true;
      // insertMovieIntoVector skips a movie already present, so adding it twice leaves the vectors
      // unchanged.
      insertMovieIntoVector(temp, gui.genreTab.selectionV);
      insertMovieIntoVector(temp, gui.selectionTab.genreV);
      if (gui.tabbedPane.getSelectedIndex() == 2) gui.entryTab.flic.selected = true;
    }

  }

  /**
   * Inserts flic before the first movie whose title sorts after it, ignoring case, and appends it
   * otherwise; a movie with an equal title goes after the existing one. With [Alien, Heat],
   * "Brazil" goes to index 1 and "Zulu" is appended. A vector that already contains flic is left
   * unchanged.
   */
  void insertMovieIntoVector(movie flic, Vector<movie> flics) {
    if (flics.contains(flic)) return;
    if (flics.size() == 0) {
      flics.add(flic);// add initial element
      return;
    }
    for (int i=0; i<flics.size(); i++) {
      movie temp = flics.elementAt(i);
      if (temp.title.compareToIgnoreCase(flic.title) > 0) {
        flics.insertElementAt(flic, i);
        return;
      }
      if (temp.title.compareToIgnoreCase(flic.title) <= 0 && i == flics.size()-1) {    //if final element
        //insert at end of list
        flics.addElement(flic);
        return;
      }
    }
  }

  /**
   * Scans the collection from the start. It returns s on a match that ignores case, otherwise the
   * first title that sorts after s, or the last title when s sorts after every title. An empty
   * collection gives "search error".
   */
  String searchTitle(String s){//search the library for given string, return the name at next index (where  it would insert)
    int curr = 0;
    while (curr < gui.main.collection.size()) {
      movie temp = gui.main.collection.elementAt(curr);
      if (temp.title.compareToIgnoreCase(s) == 0) return s;
      else if (temp.title.compareToIgnoreCase(s) >= 0) return temp.title;
      else {
        curr++;
        if (curr == gui.main.collection.size()) return temp.title; //case when reached end of list
      }
    }
    return "search error";//shouldn't ever be the case if code is correct
  }

  /**
   * Index in the main collection of the movie at genreV[index], or -1 if the collection does not
   * hold it.
   */
  int genreVtoMainIndex( int index ) {
    movie temp = genreV.elementAt(index);
    return gui.main.collection.indexOf(temp);
  }

  /**
   * Converts a column and row into a genreV index, then into a collection index.
   */
  int listSelectionToMainIndex(int col, int index) {
    movie temp = genreV.elementAt(listSelectionToIndex(col,index));
    return gui.main.collection.indexOf(temp);
  }

  /**
   * Undoes the column split made by updateAllColumns. With 10 movies, column 2 row 0 gives 10/4 =
   * 2, plus 1 because 10 % 4 > 0, which is 3, the first movie updateAllColumns put in column 2. A
   * column that has no movie returns -1.
   */
  int listSelectionToIndex(int col, int index) {  //pass it the col number and selection number and rturns the index of the selected movie (in the lists)
    int finalIndex = 0;
    //prevent array out of bounds from occurring if col or index is pointing at an empty spot -- return index = -1 to signify an empty space

    if ((col == 1 && genreV.size() <= 0) ||
      (col == 2 && genreV.size() <= 1) ||
      (col == 3 && genreV.size() <= 2) ||
      (col == 4 && genreV.size() <= 3)) return -1;

    if (col == 1) finalIndex = index;
    else if (col == 2) finalIndex = genreV.size()/4 + index;
    else if (col == 3) finalIndex = 2*genreV.size()/4 + index;
    else if (col == 4) finalIndex = 3*genreV.size()/4 + index;

    // With fewer than 5 movies each column holds one movie, so row 0 of column c is movie c-1.
    if (index == 0 && genreV.size() < 5) finalIndex = col-1;  //special case for if there are less than 5 elements in genreV
    else if (col > 1 && genreV.size()%4 > 0) finalIndex++;  //this is special condition for how the 4 columns are organized
    return finalIndex;
  }

  /**
   * Opens genreV[index] in the entry tab (tab 2). The entry tab gets this tab's genreV as its
   * current vector, so its navigation moves through the filtered, sorted view. The source
   * drop-down is set to 3 for the Selections tab and 1 for the Genres tab.
   */
  void editTabChanger(int index) {
    watchEdit = false;
    String selection = "";
    if (selectionTab) gui.entryTab.sourceDropper.setSelectedIndex(3);
    else gui.entryTab.sourceDropper.setSelectedIndex(1); //switch to populate mode
    //switch current vector to the appropriate vector for that tab
    gui.entryTab.currentV = genreV;
    gui.entryTab.current = index;
    gui.entryTab.flic = genreV.elementAt(index);
    gui.entryTab.loadContainerThread();
    gui.tabbedPane.setSelectedIndex(2);
    watchEdit = true;

  }

  /**
   * Takes the title after the first '-' of a list entry, checks only this tab's genre box on the
   * poster tab, gives the poster tab genreV, and switches to tab 4.
   */
  void posterTabChanger(String s) {
    String selection = "";
    selection = s.substring(s.indexOf('-') + 1);
    gui.posterTab.selectionCheck.setSelected(false);
    gui.posterTab.selectionGenreCheck.setSelected(false);
    gui.posterTab.libraryCheck.setSelected(false);
    gui.posterTab.libraryGenreCheck.setSelected(false);
    if (selectionTab) gui.posterTab.selectionGenreCheck.setSelected(true);
    else gui.posterTab.libraryGenreCheck.setSelected(true);
    gui.posterTab.movies = genreV;
    gui.posterTab.title.setText(selection);
    gui.posterTab.nextTitle = selection;
    gui.tabbedPane.setSelectedIndex(4);
  }

  /**
   * Acts on a click in one column. Action 0 opens the movie in the entry tab. Any other action
   * removes it from the selections when this is the Selections tab, or adds it when this is the
   * Genres tab.
   */
  void listSelection(JList l, int col) {
    if (gui.main.collection.size() == 0) return;
    gui.watchEdit = false;
    if (panel.action.actionDropper.getSelectedIndex() == 0) editTabChanger(listSelectionToIndex(col,l.getSelectedIndex()));
    else {
      Object [] options = {" Append Current Selections ", "Start New Selections", "Cancel"};
      // Stays 0 when no question is asked, which counts as append. Option 1 starts a new list and
      // option 2 cancels.
      int temp = 0;
      // The question is asked only on the Genres tab, before any selection has been made, and
      // while selections loaded earlier are present.
      if (!selectionsMadeYet && gui.selectionTab.library.size() > 0 && !selectionTab) temp = MovieGUI.popUpOptions(gui, "Append List of Movie Selections?", "The application has loaded previous selections. Would you like to append your selection to the previous list?  \n\n\n Keep in mind: \n      1) Unless you save before exit, the old selections list will be retained at next startup. \n      2) You can manually reload the previously saved selections list by pressing the button on the top right corner of the 'Selections' tab.", options);
      // Starting over gives both tabs one new shared vector, clears the entry tab's vector, and
      // unflags every movie.
      if (temp == 1) {  //forget about previously loaded selections
        gui.genreTab.selectionV = new Vector<movie>();
        gui.entryTab.currentV = new Vector<movie>();
        gui.selectionTab.library = gui.genreTab.selectionV;
        gui.main.deSelectAllMovies();
      }
      if (temp <= 1) { //otherwise, user cancelled
        gui.genreTab.selectionsMadeYet = true;
        gui.selectionTab.selectionsMadeYet = true;
        gui.main.setChangesMade(true);
      }
      // After a cancel, selectionsMadeYet is still false on the Genres tab, so nothing is added.
      if (selectionsMadeYet || selectionTab) {
        if (selectionTab) {
          gui.genreTab.selectionsMadeYet = true;
          gui.selectionTab.selectionsMadeYet = true;
          gui.main.setChangesMade(true);
          addDelSelection(listSelectionToMainIndex(col,l.getSelectedIndex()),true);
        }
        else addDelSelection(listSelectionToMainIndex(col,l.getSelectedIndex()),false);
      }
    }
    gui.watchEdit = true;
  }

  /**
   * Selections are cleared with the listener muted, so clearing does not trigger an update. Lists
   * 2-4 are cleared only when the collection has more than 4 movies.
   */
  void clearLists() {
    listenToLists = false;
    list1.clearSelection();
    if (gui.main.collection.size() > 4) {
      list2.clearSelection();
      list3.clearSelection();
      list4.clearSelection();
    }
    listenToLists = true;
  }

  /**
   * Adds every visible movie to the selections. The append-or-start-new question is asked only on
   * the Genres tab, before any selection, while loaded selections exist.
   */
  void addAllClick() {
    if (selectionsMadeYet || gui.selectionTab.library.size() <= 0 || selectionTab) {
      gui.genreTab.selectionsMadeYet = true;
      gui.selectionTab.selectionsMadeYet = true;
      gui.setChangesMade(true);
      addAllVisibleToSelectionTab();
    }
    else {
      Object [] options = {"Append Current Selections", "Start New Selections", "Cancel"};
      int temp;
      temp = MovieGUI.popUpOptions(gui, "Append List of Movie Selections?", "The application has loaded previous selections. Would you like to append your selection to the previous list?  \n\n\n Keep in mind: \n      1) Unless you save before exit, the old selections list will be retained at next startup. \n      2) You can manually reload the previously saved selections list by pressing the button on the top right corner of the 'Selections' tab.", options);
      if (temp == 1) {  //forget about previously loaded selections
        gui.genreTab.selectionV = new Vector<movie>();
        gui.entryTab.currentV = new Vector<movie>();
        // Here the Selections tab gets its own empty vector; addAllVisibleToSelectionTab points it
        // back at selectionV afterwards.
        gui.selectionTab.library = new Vector<movie>();
        gui.main.deSelectAllMovies();
      }
      if (temp <= 1) { //otherwise, user cancelled
        gui.genreTab.selectionsMadeYet = true;
        gui.selectionTab.selectionsMadeYet = true;
        gui.setChangesMade(true);
        addAllVisibleToSelectionTab();
      }
    }
  }

  /**
   * Adds each movie in genreV through addDelSelection, then also sets the flag on the collection
   * entry found by title. Finally the Selections tab's library is pointed at this tab's
   * selectionV.
   */
  void addAllVisibleToSelectionTab() {
    if (!selectionTab) {    //only the Genres tab adds movies to the selections
      movie temp;
      for (int i=0; i<genreV.size(); i++){
        temp = genreV.elementAt(i);
        addDelSelection(gui.main.collection.indexOf(temp), false);
        temp = gui.main.collection.elementAt(gui.main.searchTitle(temp.title));
        temp.selected = true;
      }
      gui.selectionTab.library = selectionV;
    }
  }

  /**
   * Adds every movie in the collection to the selections. The Selections tab and the entry tab
   * then both use selectionV; when the entry tab's source is 2 or 3, its current movie resets to
   * the first selection.
   */
  void addAllMoviesToSelectionTab() {
    if (!selectionTab) {
      movie temp;
      for (int i=0; i<gui.main.collection.size(); i++){
        temp = gui.main.collection.elementAt(i);
        addDelSelection(i, false);
        temp.selected = true;
      }
      gui.selectionTab.library = selectionV;
      gui.entryTab.currentV = selectionV;
      if (gui.entryTab.sourceDropper.getSelectedIndex() == 2 || gui.entryTab.sourceDropper.getSelectedIndex() == 3) {
        gui.entryTab.current = 0;// set current flic
        gui.entryTab.flic = gui.entryTab.currentV.elementAt(0);
      }
    }
  }

  /**
   * Unflags each visible movie, removes it from both selection vectors, and then rebuilds this
   * tab's lists.
   */
  void clearVisibleSelections() {
    movie m;
    for(int i=0; i<genreV.size(); i++) {
      m = genreV.elementAt(i);
      m.selected = false;
      gui.genreTab.selectionV.remove(m);
      gui.selectionTab.library.remove(m);
    }
    updateGenres();
  }

  /**
   * Replaces the selections with one new empty vector shared by both tabs, unflags every movie in
   * the collection, and rebuilds the Selections tab.
   */
  void clearAllSelections() {
    gui.selectionTab.selectionsMadeYet = true;
    gui.genreTab.selectionsMadeYet = true;
    gui.setChangesMade(true);
    gui.genreTab.selectionV = new Vector<movie>();
    gui.selectionTab.library = gui.genreTab.selectionV;
    for(int i=0; i<gui.main.collection.size(); i++) {
      movie m = gui.main.collection.elementAt(i);
      m.selected = false;
    }
    gui.selectionTab.updateGenres();
  }

  /**
   * Handles selection changes in all four lists. A non-empty entry that differs from lastClick
   * goes to listSelection; a null or empty entry (a cleared selection or a blank row) triggers a
   * refresh instead.
   */
  class MyListListener implements ListSelectionListener {
    public void valueChanged(ListSelectionEvent e) {
      // The Genres tab points the Selections tab at its selectionV on every event, which keeps the
      // two sharing one vector after a start-new reset.
      if (!selectionTab) {
        gui.selectionTab.library = selectionV;
      }
      if (listenToLists) {
        // Muted while handling, because listSelection and the refresh can change list contents and
        // fire more events.
        listenToLists = false;
        if (e.getSource() == list1) {
          if (list1.getSelectedValue() != null && list1.getSelectedValue().toString().length() > 0) {
            if (list1.getSelectedValue().toString().compareTo(lastClick) != 0) {
              lastClick = list1.getSelectedValue().toString();
              listSelection(list1,1);
            }
          }
          else updateGenres();
        }
        if (e.getSource() == list2) {
          if (list2.getSelectedValue() != null && list2.getSelectedValue().toString().length() > 0) {
            if (list2.getSelectedValue().toString().compareTo(lastClick) != 0) {
              lastClick = list2.getSelectedValue().toString();
              listSelection(list2,2);
            }
          }
          else updateGenres();
        }
        if (e.getSource() == list3) {
          if (list3.getSelectedValue() != null && list3.getSelectedValue().toString().length() > 0) {
            if (list3.getSelectedValue().toString().compareTo(lastClick) != 0) {
              lastClick = list3.getSelectedValue().toString();
              listSelection(list3,3);
            }
          }
          else updateGenres();
        }
        if (e.getSource() == list4) {
          if (list4.getSelectedValue() != null && list4.getSelectedValue().toString().length() > 0) {
            if (list4.getSelectedValue().toString().compareTo(lastClick) != 0) {
              lastClick = list4.getSelectedValue().toString();
              listSelection(list4,4);
            }
          }
          else updateGenres();
        }
        listenToLists = true;
      }
    }
  }

  /**
   * Attached to the genre check boxes; any toggle starts a list update.
   */
  class MyActionListener implements ActionListener {
    public void actionPerformed (ActionEvent e) {
      updateGenres();
    }
  }

  /**
   * doUpdate runs on the Swing event thread, where the lists' clicks read genreV; this thread
   * waits for each pass and repeats it while a request has interrupted it.
   */
  class GenreThread extends Thread {
    /**
     * The tab whose doUpdate this thread runs; focus is passed to that call on every pass.
     */
    GenreTab theTab;
    boolean focus;

    GenreThread(GenreTab tab, boolean requestFoc) {
      theTab = tab;
      focus = requestFoc;
    }

    public void run() {
      do {
        try {
          // invokeAndWait blocks this thread until doUpdate has finished on the event thread, so
          // passes never overlap.
          SwingUtilities.invokeAndWait(new Runnable() {
            public void run() { theTab.doUpdate(focus, false); }
          });
        }
        catch (InterruptedException e) { interrupt(); }  // the pass still runs; one more follows
        catch (InvocationTargetException e) { e.getCause().printStackTrace(); }
      } while (interrupted());
    }
  }

  /**
   * Each list's tooltip names the movie under the pointer and the action a click will take, based
   * on the action drop-down and on which tab this is.
   */
  class MyMouseAdapter extends MouseMotionAdapter {  //sets the tooltip of a list to the movie under the mouse
    int col; //column number = 1,2,3,or 4 from left to right)

    public MyMouseAdapter(int colNum) {
      col = colNum;
    }

    public void mouseMoved(MouseEvent e) {
    String tip = "Click on '";
      String title = "";
      // locationToIndex gives the cell nearest the pointer, so moving over empty space below the
      // last row still names the last movie.
      if (col == 1) title = (String) list1.getModel().getElementAt(list1.locationToIndex(e.getPoint()));
      else if (col == 2) title = (String) list2.getModel().getElementAt(list2.locationToIndex(e.getPoint()));
      else if (col == 3) title = (String) list3.getModel().getElementAt(list3.locationToIndex(e.getPoint()));
      else title = (String) list4.getModel().getElementAt(list4.locationToIndex(e.getPoint()));
      // The position or index prefix before the first '-' is dropped, so "12-Heat" becomes "Heat";
      // an entry with no '-' is used unchanged.
      title = title.substring(title.indexOf('-') + 1);
      tip += title;
      if (panel.action.actionDropper.getSelectedIndex() == 0) tip += "' to view its details.";
      else {
        if (selectionTab) tip +="' to de-select it (remove this movie from the Selections Tab).";
        else tip += "' to mark it as selected (add this movie to the Selections Tab).";
      }
      // A blank row gets a null tooltip, which removes the tooltip from that list.
      if (title.length() == 0) tip = null;
      if (col == 1) list1.setToolTipText(tip);
      else if (col == 2) list2.setToolTipText(tip);
      else if (col == 3) list3.setToolTipText(tip);
      else list4.setToolTipText(tip);

    }

  }


}
