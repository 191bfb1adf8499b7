package components;

import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;

/**
 * Builds an HTML grocery list from the selected ShoppingObjects, one heading per category, and
 * prints it. The items come sorted by category; all of this happens in the constructor.
 */
public class ShopListPrint
{
    /**
     * The items must come grouped by category. A category that appears again later gets a second
     * heading.
     */
    public ShopListPrint(List shopItems, JComponent msgLoc)
    {
        // An empty list still prints a page, holding an empty table.
        StringBuffer shopLst = new StringBuffer();
        String category = null;
        Iterator it = shopItems.iterator();
        while (it.hasNext())
        {
            ShoppingObject item = (ShoppingObject) it.next();
            // A heading is written whenever the category differs from the previous item's.
            if (category == null || !category.equalsIgnoreCase(item.getCategory().trim()))
            {
                // The heading shows the first item's spelling. "Dairy" and "dairy " share it
                // because the test above ignores case and outer blanks.
                category = item.getCategory().trim();
                shopLst.append("<tr><td>&nbsp;</td></tr><tr><td><font size=\"-1\" face =\"Verdana, "
                        + "Arial, Helvetica, Sans\">" + category + "</font></td></tr>");
            }
            // "[ ] " gives a box to tick on paper.
            shopLst.append("<tr><td><font size=\"-2\">[ ] " + item.getDescr() + " "
                    + String.valueOf(item.getMeasure()) + "</font></td></tr>");
        }
        String shopData = "<html><body><font face =\"courier\" size=\"-2\"><table width=\"550\" "
                + "border=\"0\" cellspacing=\"0\" cellpadding=\"0\">" + shopLst
                + "</table></font></body></html>";
        RecipePrint.printHTML("GROCERY LIST", shopData, msgLoc);
    }
}
