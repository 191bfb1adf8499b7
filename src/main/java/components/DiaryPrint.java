/*
 * Turns a list of diary items into an HTML page and prints it through a Swing text pane. The
 * constructor does all the work in order: it builds the header text from the name and date, and
 * has createHTMLFormat walk the items to fill the shared string fields with table rows and
 * nutrient totals. It then joins those fields into one HTML string, loads it into a read-only
 * JEditorPane and calls print. print wraps the header and a page-number footer in MessageFormat
 * objects and runs a PrintingTask, whose outcome is shown to the user in a dialog anchored at the
 * given component.
 */
package components;

import java.awt.print.PrinterException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import utility.DecFormat;

public class DiaryPrint {
	/**
	 * Header pattern built in the constructor and passed through createFormat in print.
	 */
	private String diaryNameDate;
	private JEditorPane diaryText;
	/**
	 * Parent component for every result and error dialog.
	 */
	private JComponent MessageLoc;
    /**
     * Opens the font and the table that diaryEnd closes; the diaryLst rows go between them.
     */
    String diaryBeg;
    String diaryEnd;
    /**
     * Totals table, placed after the diary table.
     */
    String nutval;
    StringBuffer diaryLst;
    
    /**
     * Create a new Printing Object and print the given diary entries as html.
     */
	public DiaryPrint(String pName, Date dDate, List diaryDetail, JComponent scrLoc) {
        JFrame printFrame = new JFrame();
        
        // Set the print header: diary name and date
        SimpleDateFormat dFormat = new SimpleDateFormat("EEE MMM dd yyyy");
        // This text later becomes a MessageFormat pattern, so the name is quoted there and its
        // quotes and braces print as typed.
        diaryNameDate = "'" + pName.replace("'", "''") + "' *** " + dFormat.format(dDate);
        MessageLoc = scrLoc;
        
        // createHTMLFormat has to run before the next line reads the four fields; until then they
        // are null and would appear in the page as the text "null".
        Iterator diaryDtItr = diaryDetail.iterator();
        createHTMLFormat(diaryDtItr);
        
        // Parts go in this order: the table opener, the rows, the table close, then the totals
        // table below it.
        String diaryData = new String("<html><body>" + diaryBeg + String.valueOf(diaryLst) + diaryEnd + nutval + "</body></html>");
        
        // Create a read-only html editor pane for printing
        diaryText = new JEditorPane("text/html", diaryData);
        diaryText.setEditable(false);
        
        diaryText.setFont(Utility.smallFont);
        
        // Add the editor pane to a frame
        printFrame.add(diaryText);
        // Printing starts from the constructor, so creating a DiaryPrint is what prints.
        print();
    }
    
    // Format the diary html and sum up the nutritional values
    private void createHTMLFormat(Iterator diaryDtItr) {
        // Running totals over every item; calories are whole numbers, the rest are doubles.
        int cal = 0;
        double tfat = 0, sfat = 0, trfat = 0, chol = 0, sod = 0;
        double carb = 0, fib = 0, sugr = 0, pot = 0, prot = 0, alchl = 0;
        
        // A fresh buffer on each call, so rows from an earlier call never carry over.
        diaryLst = new StringBuffer();
        // Meal time of the last heading written; empty means no heading yet.
        String mtime = "";
        
        while(diaryDtItr.hasNext()) {
            DiaryItem pd = (DiaryItem)diaryDtItr.next();
            
            // Items with no meal time get a single "Anytime" heading, but only while no heading
            // has been written; once mtime holds any value, blank items fall under whichever
            // heading came last.
            if ((pd.getMealTime() == null || String.valueOf(pd.getMealTime()).length() < 1) && mtime.equals(""))  {
                mtime = "Anytime";
                diaryLst.append("<tr><td colspan=\"2\">&nbsp;</td></tr><tr><td colspan=\"2\"><font size=\"-1\" face =\"Verdana, Arial, Helvetica, Sans\">Anytime</font></td></tr>");
            } 
            
            // A heading is written whenever the meal time differs from the previous heading, so
            // items should arrive grouped by meal time: Breakfast, Breakfast, Lunch gives two
            // headings, while Breakfast, Lunch, Breakfast gives three.
            if (pd.getMealTime() != null && pd.getMealTime().compareTo(mtime) != 0 && String.valueOf(pd.getMealTime()).length() > 1) {
                diaryLst.append("<tr><td colspan=\"2\">&nbsp;</td></tr><tr><td colspan=\"2\"><font size=\"-1\" font face =\"Verdana, Arial, Helvetica, Sans\">" + pd.getMealTime() + "</font></td></tr>");
                mtime = pd.getMealTime();
            } 
            
            // One table row per diary item
            diaryLst.append("<tr><td width =\"15%\"><font size=\"-2\">" + pd.getUnits() + " " + pd.getUom() + "</font></td><td><font size=\"-2\"> " + 
                            pd.getDescr() + "</font></td></tr>");
            
            // Every item adds to all twelve totals, whatever heading it falls under.
            cal += pd.getCalories();
            tfat += pd.getTFatG();
            sfat += pd.getSFatG();
            trfat += pd.getTrFatG();
            chol += pd.getCholMg();
            sod += pd.getSodiMg();
            carb += pd.getCarbG();
            fib += pd.getFiberG();
            sugr += pd.getSugarG();
            pot += pd.getPotMg();
            prot += pd.getProtG();
            alchl += pd.getAlchlG();
        }
        
        // cal is already a whole number, so rounding returns the same value.
        String scal = String.valueOf(Math.round(cal));
        // Each double total goes through getNutr before it is placed in the totals table.
        String stfat = getNutr(String.valueOf(tfat));
        String ssfat = getNutr(String.valueOf(sfat));
        String strfat = getNutr(String.valueOf(trfat));
        String schol = getNutr(String.valueOf(chol));
        String ssod = getNutr(String.valueOf(sod));
        String scarb = getNutr(String.valueOf(carb));
        String sfib = getNutr(String.valueOf(fib));
        String ssugar = getNutr(String.valueOf(sugr));
        String spot = getNutr(String.valueOf(pot));
        String sprot = getNutr(String.valueOf(prot));
        String salchl = getNutr(String.valueOf(alchl));
        
        // Create the html document parts for printing
        diaryBeg = "<font face =\"courier\" size=\"-2\"><table width=\"550\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">";
        diaryEnd = "</table></font>";
        // Three totals per row over four rows; the unit after each value is written here, not by
        // getNutr.
        nutval = "<p><p><font size=\"-3\">NUTRITIONAL VALUES</font><br>" + "<table width=\"550\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">" +
                 "<tr><td><font size=\"-3\">CALORIES - " + scal + "</font></td>" + "<td><font size=\"-3\">TOTAL FAT - " + stfat + "g</font></td>" + 
                 "<td><font size=\"-3\">SAT FAT - " + ssfat + "g</font></td></tr>" + "<tr><td><font size=\"-3\">TRANS FAT - " + strfat + 
                 "g</font></td>" + "<td><font size=\"-3\">CHOL - " + schol + "mg</font></td>" + "<td><font size=\"-3\">SODIUM - " + ssod + 
                 "mg</font></td></tr>" + "<tr><td><font size=\"-3\">CARB - " + scarb + "g</font></td>" + "<td><font size=\"-3\">FIBER - " + 
                 sfib + "g</font></td>" + "<td><font size=\"-3\">SUGAR - " + ssugar + "g</font></td></tr>" + 
                 "<tr><td><font size=\"-3\">POTASSIUM - " + spot + "mg</font></td>" + "<td><font size=\"-3\">PROTEIN - " + sprot +
                 "g</font></td>" + "<td><font size=\"-3\">ALCOHOL - " + salchl + "g</font></td></tr>" + "</table>" + "</font>";
    }
    
    /**
     * Parses the string back to a double and returns, as a string, the value of a DecFormat built
     * from that number with the argument 1.
     */
    private String getNutr(String value) {
        double db = 0;
        db = Double.parseDouble(value);
        DecFormat df = new DecFormat(String.valueOf(db), 1);
        
        return (String.valueOf(df.getValue()));
    }

    /** Shows a print dialog, and prints out the diary text.
     **/
    private void print() {
        // The print job can run either on a background thread or on the current thread
        MessageFormat header = createFormat(diaryNameDate);
        // JTextComponent printing fills {0} with the page number, so pages read "Page 1", "Page 2"
        // and so on.
        MessageFormat footer = createFormat("Page {0}");
        boolean interactive = true;       // Use false if it is decided to return the print document without user action
        boolean background = false;       // Use background thread to save time
        
        // The task prints diaryText from the enclosing instance, so the pane has to be loaded
        // before this call.
        PrintingTask task = new PrintingTask(header, footer, interactive);
        // With background false, run executes the job on the calling thread, which waits until the
        // print dialog closes and printing ends.
        if (background) {
            // execute in a separate thread
            task.execute();
        } else {
            // execute on the current thread
            task.run();
        }
    }
    
    // Helper Class for async printing
    private class PrintingTask extends SwingWorker<Object, Object> {
        private final MessageFormat headerFormat;
        private final MessageFormat footerFormat;
        private final boolean interactive;
        /**
         * volatile because doInBackground writes these fields and done reads them, possibly on
         * another thread.
         */
        private volatile boolean complete = false;
        private volatile String message;

        public PrintingTask(MessageFormat header, MessageFormat footer, boolean interactive) {
            this.headerFormat = header;
            this.footerFormat = footer;
            this.interactive  = interactive;
        }

        // Executed on background thread
        @Override
        protected Object doInBackground() {
            try {
                // The third argument shows the print dialog; the null service and attributes leave
                // those choices to the dialog and its defaults. The call returns false when the
                // user cancels.
                complete = diaryText.print(headerFormat, footerFormat, true, null, null, interactive);
                message = "Printing " + (complete ? "complete" : "canceled");
            } catch (PrinterException ex) {
                // Both failures leave complete false, so done shows their message as an error.
                message = "Sorry, a printer error occurred";
            } catch (SecurityException ex) {
                message = "Sorry, cannot access the printer due to security reasons";
            }

            return null;
        }

        // Executed on the EDT thread
        @Override
        protected void done() {
            // A canceled job also gets the error icon, since complete is false for it.
            DiaryPrint.this.message(!complete, message);
        }
    }
    
    /**
     * Returns null for a null or empty source, and also after showing an error when MessageFormat
     * rejects the pattern; a null header or footer prints without one.
     */
    private MessageFormat createFormat(String source) {
        String text = source;
        if (text != null && text.length() > 0) {
            try {
                return new MessageFormat(text);
            } catch (IllegalArgumentException e) {
                error("Sorry, this format is invalid.");
            }
        }
        return null;
    }
    
    private void message(boolean error, String msg) {
        // Errors get the error icon, everything else the information icon; the dialog title is
        // always "Printing".
        int type = error ? JOptionPane.ERROR_MESSAGE : JOptionPane.INFORMATION_MESSAGE;
        JOptionPane.showMessageDialog(MessageLoc, msg, "Printing", type);
    }

    private void error(String msg) {
        message(true, msg);
    }
}
