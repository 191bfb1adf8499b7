/*
 * Serializable record for one shopping item: description, food-or-other flag, category, measure,
 * price and selection flag, each with a non-null default. Sorting goes through compareTo, which
 * orders by category and then by description, both trimmed and upper-cased. toString gives a short
 * display line.
 */
package components;

import java.io.Serializable;

public class ShoppingObject implements Serializable, Comparable {
    
    private String descr = "";
    private String foodOrOther = "FOOD";
    private String category = "";
    private String measure = "";
    private double price = 0.0;
    private String selectOpt = "N";

    public String getDescr() {
        return descr;
    }
    public void setDescr(String des) {
       descr = des;
    }

    public String getFoodOrOther() {
        return foodOrOther;
    }
    public void setFoodOrOther(String fItem) {
       foodOrOther = fItem;
    }


    public String getCategory() {
        return category;
    }
    public void setCategory(String type) {
       category = type;
    }

    public String getMeasure() {
        return measure;
    }
    public void setMeasure(String meas) {
       measure = meas;
    }

    public double getPrice() {
        return price;
    }
    public void setPrice(double prc) {
       price = prc;
    }


    public String getSelectOpt() {
        return selectOpt;
    }
    public void setSelectOpt(String sel) {
       selectOpt = sel;
    }

    
   /********************************************************************************
    *  Sets the pretty display
    *   overrides the default toString method
    ********************************************************************************/
    @Override
    public String toString() {
        // Only description, food flag and price appear; category, measure and selection flag are
        // left out.
        return (descr + " ** " + foodOrOther + " ** " + price); 
    }
    
   /*******************************************************************************
    *  This overridden method determines the sort order: category, then description
    *******************************************************************************/
    @Override
    public int compareTo(Object mdObj) {
        int n;
        // The raw Comparable takes Object, so a non-ShoppingObject argument throws
        // ClassCastException; a null category or description passed through a setter makes trim
        // throw NullPointerException.
        ShoppingObject shoppingObj = (ShoppingObject) mdObj;
        // compare category and if categories are the same go to the description
        n = this.category.trim().toUpperCase().compareTo(shoppingObj.category.trim().toUpperCase());
        if ( n != 0 ) {
            return n; // the categories are different
        }
        // Items with equal category and description compare as 0 even if price or measure differ.
        return this.descr.trim().toUpperCase().compareTo(shoppingObj.descr.trim().toUpperCase());
    }
    
}
