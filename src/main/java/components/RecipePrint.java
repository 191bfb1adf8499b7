/*
 * Builds a printable HTML page for one recipe and sends it to the printer, all from the
 * constructor. The constructor walks the ingredient list once, adding a table row for each
 * CompItem and summing its nutrient values. It then joins servings, rating, rows, instructions and
 * the whole-recipe totals into one page and hands it to printHTML. printHTML is static and
 * package-visible, so ShopListPrint prints its grocery page through the same dialog and result
 * message.
 */
package components;

import java.awt.print.PrinterException;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;

import utility.DecFormat;

/**
 * Builds an HTML page of a recipe: name, servings, rating, one line per ingredient, the
 * instructions and the nutrient totals, and prints it. All of this happens in the constructor.
 */
public class RecipePrint
{
    public RecipePrint(String desc, String servings, List ingreds,
    		String instructions, String rating, JComponent msgLoc)
    {
        // Every total starts at zero, so an empty ingredient list prints a page of zeros. Calories
        // are summed as an int and the other nutrients as doubles.
        int cal = 0;
        double tfat = 0.0, sfat = 0.0, trfat = 0.0, chol = 0.0, sod = 0.0, carb = 0.0,
               fib = 0.0, sugar = 0.0, pot = 0.0, prot = 0.0, alchl = 0.0;
        StringBuffer ingLst = new StringBuffer();
        Iterator it = ingreds.iterator();
        while (it.hasNext())
        {
            // The list is raw, so each element is cast here; anything that is not a CompItem
            // throws ClassCastException before anything is printed.
            CompItem item = (CompItem) it.next();
            ingLst.append("<tr><td width =\"15%\"><font size=\"-2\"> " + item.getUnits() + " "
                    + item.getUom() + "</font></td><td><font size=\"-2\"> " + item.getDescr()
                    + "</font></td></tr>");
            // Each item's values are added exactly as the item returns them.
            cal += item.getCalories();
            tfat += item.getTFatG();
            sfat += item.getSFatG();
            trfat += item.getTrFatG();
            chol += item.getCholMg();
            sod += item.getSodiMg();
            carb += item.getCarbG();
            fib += item.getFiberG();
            sugar += item.getSugarG();
            pot += item.getPotMg();
            prot += item.getProtG();
            alchl += item.getAlchlG();
        }
        // HTML collapses line breaks, so each newline in the instructions becomes a br tag to keep
        // the lines apart on paper.
        String recData = "<html><body><font size=\"-2\">SERVINGS: " + servings
                + " &nbsp; RATING: " + rating + "</font>"
                + "<p><font face =\"courier\" size=\"-2\"><table width=\"550\" border=\"0\" "
                + "cellspacing=\"0\" cellpadding=\"0\">" + ingLst + "</table></font>"
                + "<p><font size=\"-2\">" + instructions.replace("\n", "<br>") + "</font>"
                + "<p><font size=\"-3\">NUTRITIONAL VALUES (TOTAL RECIPE): CALORIES - " + cal
                + "; TOTAL FAT - " + getNutr(tfat) + "g; SAT FAT - " + getNutr(sfat)
                + "g; TRANS FAT - " + getNutr(trfat) + "; CHOL - " + getNutr(chol)
                + "mg; SODIUM - " + getNutr(sod) + "mg; CARB - " + getNutr(carb)
                + "g; FIBER - " + getNutr(fib) + "g; SUGAR - " + getNutr(sugar)
                + "g; POTASSIUM - " + getNutr(pot) + "mg; PROTEIN - " + getNutr(prot)
                + "g; ALCOHOL - " + getNutr(alchl) + "g</font></body></html>";
        // desc goes only into the printed page header; the page body does not repeat it.
        printHTML(desc, recData, msgLoc);
    }

    /**
     * Shows the print dialog and prints the page on the calling thread, as MealPrint does, then
     * reports the result at msgLoc. The title is quoted in the header pattern, so its quotes and
     * braces print as typed.
     */
    static void printHTML(String title, String html, JComponent msgLoc)
    {
        // The pane renders the HTML text; it is only a print source and is never shown on screen.
        JEditorPane text = new JEditorPane("text/html", html);
        text.setEditable(false);
        text.setFont(Utility.smallFont);
        String message;
        boolean complete = false;
        try {
            MessageFormat header = null;
            try {
                // A doubled quote is one literal quote inside a quoted MessageFormat pattern, so a
                // title Mom's is written as 'Mom''s'. If the pattern is still rejected, header
                // stays null and the pages print with no header.
                header = new MessageFormat("'" + title.replace("'", "''") + "'");
            } catch (IllegalArgumentException e) {
            }
            // {0} in the footer is filled with the page number. The first true shows the print
            // dialog and the last true runs it interactively; print returns false when the user
            // cancels that dialog.
            complete = text.print(header, new MessageFormat("Page {0}"), true, null, null, true);
            message = "Printing " + (complete ? "complete" : "canceled");
        } catch (PrinterException ex) {
            // complete stays false on either exception, so the dialog below shows the error icon.
            message = "Sorry, a printer error occurred";
        } catch (SecurityException ex) {
            message = "Sorry, cannot access the printer due to security reasons";
        }
        JOptionPane.showMessageDialog(msgLoc, message, "Printing",
                complete ? JOptionPane.INFORMATION_MESSAGE : JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Formats one double total from its String.valueOf text; calories skip this because they are
     * kept as an int.
     */
    private String getNutr(double value)
    {
        return new DecFormat(String.valueOf(value), 1).getValue();
    }
}
