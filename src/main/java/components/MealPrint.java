/*
 * Builds an HTML summary of one meal and sends it straight to the printer when the object is
 * constructed. The constructor passes the meal's items to createHTMLFormat, which fills the shared
 * fields compBeg, compLst, compEnd and nutval. The constructor then joins those fields into one
 * HTML page inside a read-only JEditorPane. print wraps that pane in PrintingTask, whose
 * doInBackground calls the pane's print with a header built from the meal name and a page-number
 * footer, and whose done reports the outcome in a dialog placed against the caller's component.
 * createHTMLFormat must run before the page is assembled, because these fields start out null.
 */
package components;

import java.awt.print.PrinterException;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import utility.DecFormat;

public class MealPrint
{
	private String mealName;
	private JEditorPane mealText;
	/**
	 * Component that the result dialogs are positioned against.
	 */
	private JComponent MessageLoc;
    /**
     * Filled by createHTMLFormat: the rating paragraph and opening table tag, the closing tags,
     * the nutrition table, and one table row per meal item; the constructor reads them in the
     * order compBeg, compLst, compEnd, nutval.
     */
    String compBeg;
    String compEnd;
    String nutval;
    StringBuffer compLst;
	
    /**
     * mealDetail must hold only CompItem objects, since any other element fails the cast in
     * createHTMLFormat. The constructor does not return until the print call inside PrintingTask
     * returns.
     */
    public MealPrint(String mName, List mealDetail, 
    		String mRating, JComponent scrLoc)
    {
    	JFrame printFrame = new JFrame();
    	mealName = mName;
    	MessageLoc = scrLoc;
    	// Establish format of meal text
    	Iterator mealDtItr = mealDetail.iterator();
    	createHTMLFormat(mName, mealDtItr, mRating);  
	// Order matters here: rating paragraph and table start, then the item rows, then the table
	// close, then the nutrition table.
	String mealData = new String("<html><body>" + compBeg + String.valueOf(compLst) + compEnd + nutval +"</body></html>");
	// Meal is initially assigned to EditorPane, for object manipulation and reformatting
	mealText = new JEditorPane("text/html",mealData);
	mealText.setEditable(false);
    mealText.setFont(Utility.smallFont);   
    // Create form
    printFrame.add(mealText);
    	
	print();
    }
	
    /**
     * Builds the item rows and the nutrition totals in a single pass over the iterator. With no
     * items, the item table has no rows and every total prints as zero.
     */
    private void createHTMLFormat(String mealName, 
    		   Iterator mealDtItr, String rating)
    {
        int cal = 0;
        
        double tfat = 0.0, sfat = 0.0, trfat = 0.0,
        	   chol = 0.0, sod = 0.0, carb = 0.0, fib = 0.0,
        	   sugar = 0.0, pot = 0.0, prot = 0.0, alchl = 0.0;
       
        // compLst is the actual mealcomponents (food name, unit,
        // messure and descr)
        // the same components are summed to calculate the 
        // meals nutrition total value
        
        compLst = new StringBuffer();  
                   
        // Each item adds one two-column row (units plus unit of measure in a 15% column, then the
        // description) and adds its nutrient amounts to the running totals.
        while (mealDtItr.hasNext())
        {
    	    CompItem item = (CompItem) mealDtItr.next(); 
    	    
    	    compLst.append("<tr><td width =\"15%\"><font size=\"-2\"> "+
    	             item.getUnits() +" " + item.getUom() + "</font></td><td><font size=\"-2\"> " 
    	    		 + item.getDescr() + "</font></td></tr>");
    	        
    	    // sum nutritional values
    	    cal = cal + item.getCalories();
    	    tfat = tfat + item.getTFatG();
    	    sfat = sfat + item.getSFatG();
    	    trfat = trfat + item.getTrFatG();
    	    chol = chol + item.getCholMg();
    	    sod = sod + item.getSodiMg();
    	    carb = carb + item.getCarbG();
    	    fib = fib + item.getFiberG();
    	    sugar = sugar + item.getSugarG();
    	    pot = pot + item.getPotMg();
    	    prot = prot + item.getProtG();
    	    alchl = alchl + item.getAlchlG();    	       	    	    
        }
        
        /*
         * Convert the caculated nutritional values to strings 
         */
        String scal = String.valueOf(Math.round(cal));
        // Each double total goes through getNutr to get its one-decimal string, while calories
        // stay a whole number.
        String stfat = getNutr(String.valueOf(tfat));
        String ssfat = getNutr(String.valueOf(sfat));
        String strfat = getNutr(String.valueOf(trfat));
        String schol = getNutr(String.valueOf(chol));
        String ssod = getNutr(String.valueOf(sod));
        String scarb = getNutr(String.valueOf(carb));
        String sfib = getNutr(String.valueOf(fib));
        String ssugar = getNutr(String.valueOf(sugar));
        String spot = getNutr(String.valueOf(pot));
        String sprot = getNutr(String.valueOf(prot));
        String salchl = getNutr(String.valueOf(alchl));
        
        compBeg = "<p>" +
        		"<font size=\"-2\">RATING: "+ rating + "</font>" +
        		"<p><font face =\"courier\" size=\"-2\">" +
               	"<table width=\"550\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">" ;
        compEnd = "</table></font>";
               	
        // Three columns by four rows; each suffix matches its getter name, so a G getter prints g
        // and an Mg getter prints mg.
        nutval = "<p><font size=\"-3\">NUTRITIONAL VALUES:</font>"
               	+ "<br><table width=\"550\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">"
               	+ "<tr><td><font size=\"-3\">CALORIES - "
               	+ scal	+ "</font></td><td><font size=\"-3\">TOTAL FAT - "
               	+ stfat	+ "g</font></td><td><font size=\"-3\">SAT FAT - "
               	+ ssfat	+ "g</font></td></tr>"
               	+ "<tr><td><font size=\"-3\">TRANS FAT - "
               	+ strfat + "g</font></td><td><font size=\"-3\">CHOL - "
               	+ schol + "mg</font></td><td><font size=\"-3\">SODIUM - "
               	+ ssod	+ "mg</font></td></tr>"
        	   	+ "<tr><td><font size=\"-3\">CARB - "
        	   	+ scarb	+ "g</font></td><td><font size=\"-3\">FIBER - "
        	   	+ sfib + "g</font></td><td><font size=\"-3\">SUGAR - "
        	   	+ ssugar + "g</font></td></tr>" 
        	   	+ "<tr><td><font size=\"-3\">POTASSIUM - " 
        	   	+ spot + "mg</font></td><td><font size=\"-3\">PROTEIN - "
        	   	+ sprot + "g</font></td><td><font size=\"-3\">ALCOHOL - "
        	   	+ salchl +"g</font></td></tr>"
        	   	+ "</table>" 
               	+ "</font>";    
     }
    
    /**
     * Takes the total as text, parses it back to a double, passes that value's string to DecFormat
     * with 1 as the second argument, and returns the string form of getValue.
     */
    private String getNutr(String value)
    {
    	// convert double to string, round to the 10th
    	double num =0;
    	num = Double.parseDouble(value);
    	
        DecFormat decFormat = new DecFormat(String.valueOf(num),1);
        
        return String.valueOf(decFormat.getValue());
    }

    private void print() {
        // The meal name is quoted so its quotes and braces print as typed.
        MessageFormat header = createFormat("'" + mealName.replace("'", "''") + "'");
        // In a print header or footer, {0} is filled with the page number, so the second page
        // reads "Page 2".
        MessageFormat footer = createFormat("Page {0}");
        boolean interactive = true;
        boolean background = false;
        PrintingTask task = new PrintingTask(
                header, footer, interactive);
        // background is fixed to false, so run() executes doInBackground on the calling thread
        // rather than a worker thread.
        if (background) {
            task.execute();
        } else {
            task.run();
        }
    }
    
    /**
     * Carries the formats into the print call. doInBackground sets complete and message, and done
     * reads them; they are volatile so that a worker thread would also see the values.
     */
    private class PrintingTask extends SwingWorker<Object, Object> {
        private final MessageFormat headerFormat;
        private final MessageFormat footerFormat;
        private final boolean interactive;
        private volatile boolean complete = false;
        private volatile String message;
       
        public PrintingTask(
                MessageFormat header,
                MessageFormat footer,
                boolean interactive) {
            this.headerFormat = header;
            this.footerFormat = footer;
            this.interactive = interactive;
        }
        
        @Override
        protected Object doInBackground() {
            try {
                complete = mealText.print(
                        headerFormat,
                        footerFormat,
                        true,   // show the print dialog
                        null,   // no specific printer service
                        null,   // no print attributes
                        interactive); // interactive by user
                // print returns false when the user cancels the dialog, which produces "Printing
                // canceled".
                message = "Printing " + (complete ? "complete" : "canceled");
            } catch (PrinterException ex) {
                message = "Sorry, a printer error occurred";
            } catch (SecurityException ex) {
                message = "Sorry, cannot access the printer due to security reasons";
            }

            return null;
        }
        
        /**
         * A cancel or either exception leaves complete false, so the message shows with the error
         * icon; only a finished print shows as information.
         */
        @Override
        protected void done() {
            // report the printing result
            message(!complete, message);
        }
    }
      
    /**
     * Creates a message format from the given text, or null if the text is empty or invalid.
     */
    private MessageFormat createFormat(String source) {
        // The text is parsed as a MessageFormat pattern. An unbalanced "{" throws, shows an
        // error dialog, and gives a null header, so the page prints without one.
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

    // Displays information message
    private void message(boolean error, String msg) {
        // The flag only chooses the icon; the dialog title is always "Printing".
        int type = error ? JOptionPane.ERROR_MESSAGE : JOptionPane.INFORMATION_MESSAGE;
        JOptionPane.showMessageDialog(MessageLoc, msg, "Printing", type);
    }

    // Displays error message
    private void error(String msg) {
        message(true, msg);
    }	
}
