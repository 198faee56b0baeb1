/*
 * Prints one component on a single page. The first print method stores the component and registers
 * this object with a PrinterJob. It can also show the print dialog. The job then calls back the
 * second print method to draw, so the component field must be set before job.print.
 */
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

/**
 * Prints a component on one page through java.awt.print, scaled down if it does not fit.
 */
public class ComponentPrinter implements Printable {

    MovieGUI gui;
    Component component;

    ComponentPrinter(MovieGUI gui) { this.gui = gui; }

    /** Returns false when the user cancels the print dialog or printing fails. */
    boolean print(Component c, boolean showDialog) {
        component = c;
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintable(this);
        if (showDialog && !job.printDialog()) return false;
        try {
            job.print();
            return true;
        } catch (PrinterException e) {
            MovieList.popUpAlert(gui, "Printing Failed", "MovieFinder was unable to print."+MovieList.getStackTrace(e));
            return false;
        }
    }

    public int print(Graphics g, PageFormat format, int page) {
        // Only page 0 exists, which ends the job after one page.
        if (page > 0) return NO_SUCH_PAGE;
        Graphics2D g2 = (Graphics2D) g;
        g2.translate(format.getImageableX(), format.getImageableY());
        // The smaller fit ratio keeps proportions and is capped at 1, so a component is never
        // enlarged: a 468-wide area and a 936-wide component give 0.5.
        double scale = Math.min(1, Math.min(format.getImageableWidth() / component.getWidth(), format.getImageableHeight() / component.getHeight()));
        g2.scale(scale, scale);
        component.printAll(g2);
        return PAGE_EXISTS;
    }
}
