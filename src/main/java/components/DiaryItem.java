/*
 * A serializable diary line that records what was eaten (date, meal time, line number,
 * description, amount and unit) together with nutrient values scaled to that amount.
 * calcNutrValues gets base values by source: a food record read from Utility.foodDB, or a recipe
 * read from Utility.recipeDB whose ingredient values are summed. It then scales them by a factor
 * worked out from the amounts and UomConversion rates and overwrites the nutrient fields.
 * compareTo orders items by date, meal slot, line number and description. equals matches on date,
 * meal time and description, while hashCode leaves the date out. Lookups sort the shared Utility
 * indexes in place.
 */
package components;

import java.io.Serializable;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

import utility.DecFracField_AE;
import utility.FoodIndexObj;
import utility.RecipeIndexObj;
import utility.UomConversion;

//========================================================================
public class DiaryItem implements Serializable, Comparable
//========================================================================
{
   //-------------------------------------------------------------------
   // Diary line item with its nutrient values
   //-------------------------------------------------------------------
   
   private Date menuDate = new Date();
   /**
    * Matched without regard to case against the six meal names in getMealOrder, which sets the
    * sort order.
    */
   private String mealTime;
   /**
    * Third sort key in compareTo. equals and hashCode do not use it.
    */
   private int lineNum;
   private String descr = "";
   private String units = "";
   private String uom = "";
   /**
    * "foodDB" or "recipeDB" (trimmed, exact case) selects the lookup in calcNutrValues. Any other
    * value leaves the base values at zero.
    */
   private String source;
   /**
    * The three keys, together with source, locate the index entry. keyValue2 also acts as the
    * food's serving unit and as the fallback unit in calcNutrValues.
    */
   private String keyValue1;
   private String keyValue2;
   private String keyValue3;
   /**
    * Nutrient fields hold values already scaled to this item's amount. Only calcNutrValues and the
    * setters write them.
    */
   private int calories;
   private double tFatG;
   private double sFatG;
   private double trFatG;
   private double cholMg;
   private double sodiMg;
   private double carbG;
   private double fiberG;
   private double sugarG;
   private double potMg;
   private double protG;
   private double alchlG;
   
   /**
    * Starts the text fields empty rather than null, so the trim calls in calcNutrValues,
    * getMealOrder, equals and hashCode work before any setter runs.
    */
   public DiaryItem()
   //------------------------------------------------------------------
   // constructor
   //------------------------------------------------------------------
   {
      mealTime = "";
      source = "";
      calories = (int) 0.0;
      tFatG = 0.00;
      sFatG = 0.00;
      trFatG = 0.00;
      cholMg = 0.00;
      sodiMg = 0.00;
      carbG = 0.00;
      fiberG = 0.00;
      sugarG = 0.00;
      potMg = 0.00;
      protG = 0.00;
      alchlG = 0.00;
      lineNum = 0;
      keyValue1 = "";
      keyValue2 = "";
   }
   
   public Date getDiaryDt(){return menuDate;}
   public void setDiaryDt(Date md){menuDate = md;}    
   public String getDescr() {return descr;}
   public void setDescr(String id) {descr = id;}
   public String getUnits() {return units;}
   public void setUnits(String u) {units = u;}
   public String getUom() {return uom;}
   public void setUom(String u) {uom = u;}
   public String getMealTime() {return mealTime;}
   public void setMealTime(String mt) {mealTime = mt;}
   public String getSource(){return source;}
   public void setSource(String ds){source = ds;}
   public int getCalories() {return calories;}
   public void setCalories(int cal) {calories = cal;}
   public double getTFatG() {return tFatG;}
   public void setTFatG(double tfat) {tFatG = tfat;}
   public double getSFatG() {return sFatG;}
   public void setSFatG(double sfat) {sFatG = sfat;}
   public double getTrFatG() {return trFatG;}
   public void setTrFatG(double trfat) {trFatG = trfat;}
   public double getCholMg() {return cholMg;}
   public void setCholMg(double chol) {cholMg = chol;}
   public double getSodiMg() {return sodiMg;}
   public void setSodiMg(double sodi) {sodiMg = sodi;}
   public double getCarbG() {return carbG;}
   public void setCarbG(double carb) {carbG = carb;}
   public double getFiberG() {return fiberG;}
   public void setFiberG(double fiber) {fiberG = fiber;}
   public double getSugarG() {return sugarG;}
   public void setSugarG(double sugar) {sugarG = sugar;}
   public double getPotMg() {return potMg;}
   public void setPotMg(double pot) {potMg = pot;}
   public double getProtG() {return protG;}
   public void setProtG(double prot) {protG = prot;}
   public double getAlchlG() {return alchlG;}
   public void setAlchlG(double alchl) {alchlG = alchl;}
   public String getKeyValue1(){return keyValue1;}
   public void setKeyValue1(String ky){keyValue1 = ky;}
   public String getKeyValue2(){return keyValue2;}
   public void setKeyValue2(String ky){keyValue2 = ky;}
   public String getKeyValue3(){return keyValue3;}
   public void setKeyValue3(String ky){keyValue3 = ky;}
   public int getLineNum(){return lineNum;}
   public void setLineNum(int ln){lineNum = ln;}
   
   /**
    * Returns without changing any field when the food or recipe is not in its index, cannot be
    * read, or has no ingredients. An unrecognised source leaves the base values at zero, so every
    * nutrient is reset to zero.
    */
   public void calcNutrValues()
   //-------------------------------------------------------------------------
   // Calculates nutrient values for this menu line item
   //-------------------------------------------------------------------------
   {
      double compUomRate = 0.0;
      double stdUomRate = 0.0;
      String stdUom = "";
      String stdUnits = "";
      String compUom = uom;
      String compUnits = units;
      // The "null" row marks "no conversion list"; it is replaced at the getUomExtList call.
      String uomConvList[][] = {{"null","0"}};
      double adjFactor = 1;
      int hCal  = 0;
      double hTFat = 0.0;
      double hSFat = 0.0;
      double hTrFat = 0.0;
      double hChol = 0.0;
      double hSodi = 0.0;
      double hCarb = 0.0;
      double hFiber = 0.0;
      double hSugar = 0.0;
      double hPot = 0.0;
      double hProt = 0.0;
      double hAlchl = 0.0;
      // If unit of measure supplied is blank... defaults to "Unit(s)"
      if ("".equals(compUom))
      { 
        compUom = "Unit(s)";
      }     
      if (source.trim().equals("foodDB"))
      {
         // For a food, the serving unit is keyValue2 and the serving amount is the record's
         // serving size, so the base values are per serving.
         stdUom =  keyValue2;
         // Sorts the shared index itself, so every other holder of that list sees the new order.
         Collections.sort(Utility.foodIdx);
         FoodIndexObj fio;
         FoodObject compFdObj = null;
         int n = Utility.foodIdx.indexOf(new FoodIndexObj(keyValue1,keyValue2,keyValue3,2L));
         if (n!= -1)
         {
            fio = (FoodIndexObj) Utility.foodIdx.get(n);
            long fptr = fio.getFilePtr();
            try
            {
               // Read errors are swallowed; the null check below turns them into a console message
               // and an early return.
               Utility.foodDB.seek(fptr);
               compFdObj = (FoodObject) Utility.foodDB.readObject();
            }
            catch (Exception exc){}
            if (compFdObj == null)
            {
               System.out.println("FOOD OBJECT NOT FOUND");
               return;
            }
            stdUnits = compFdObj.getServSize();
            hCal    = compFdObj.getCalories();
            hTFat   = compFdObj.getTFatG();
            hSFat   = compFdObj.getSFatG();
            hTrFat  = compFdObj.getTrFatG();
            hChol   = compFdObj.getCholMg();
            hSodi   = compFdObj.getSodiMg();
            hCarb   = compFdObj.getCarbG();
            hFiber  = compFdObj.getFiberG();
            hSugar  = compFdObj.getSugarG();
            hPot    = compFdObj.getPotMg();
            hProt   = compFdObj.getProtG();
            hAlchl  = compFdObj.getAlchlG();
            
         }
         else {return;} // food not in the index
      }
      else if (source.trim().equals("recipeDB"))
      { 
         // A recipe is measured in "Recipe(s)" with a standard amount of "1", so the base values
         // are the totals for the whole recipe.
         stdUom = "Recipe(s)";
         Collections.sort(Utility.recipeIdx);
         RecipeObject compRecObj = null;
         RecipeIndexObj rio;
         int n = Utility.recipeIdx.indexOf(new RecipeIndexObj(keyValue1,keyValue2,keyValue3,2L));
         if (n!= -1) 
         {
            rio = (RecipeIndexObj) Utility.recipeIdx.get(n);
            long fptr = rio.getFilePtr();
            try
            {
               Utility.recipeDB.seek(fptr);
               compRecObj = (RecipeObject) Utility.recipeDB.readObject();
            }
            catch (Exception exc){}
            if (compRecObj == null)
            {
               System.out.println("RECIPE OBJECT NOT FOUND");
               return;
            }
            stdUnits = "1";
            compRecObj.getServCnt();
            int i = 0;
            Iterator inglst = compRecObj.getIngreds();
            // Adds up the values stored on each ingredient; i counts the ingredients so an empty
            // recipe can be caught.
            while (inglst.hasNext())
            {
               CompItem recDtObj = (CompItem) inglst.next();
               hCal    += recDtObj.getCalories();
               hTFat   += recDtObj.getTFatG();
               hSFat   += recDtObj.getSFatG();
               hTrFat  += recDtObj.getTrFatG();
               hChol   += recDtObj.getCholMg();
               hSodi   += recDtObj.getSodiMg();
               hCarb   += recDtObj.getCarbG();
               hFiber  += recDtObj.getFiberG();
               hSugar  += recDtObj.getSugarG();
               hPot    += recDtObj.getPotMg();
               hProt   += recDtObj.getProtG();
               hAlchl  += recDtObj.getAlchlG();
               i++;
            } // end while inglst
            if (i < 1) {return;} // recipe without ingredients
         }   
         else {return;} // recipe not in the index
      }
      
      //convert from comp units to std uom
      UomConversion uconv  = new UomConversion();
      // The item's unit is replaced by its convertible form, or by keyValue2 when UomConversion
      // has none.
      String cvtUom = uconv.getConvertibleUom(compUom);
      if (cvtUom == null)
      {
         compUom = keyValue2;  // use standardized uom from index file
      }
      else
      {
         compUom = cvtUom;
      }
      uomConvList = uconv.getUomExtList(stdUom);   
      DecFracField_AE compUnitsNum = new DecFracField_AE();
      compUnitsNum.setText(compUnits);
      DecFracField_AE stdUnitsNum = new DecFracField_AE();
      stdUnitsNum.setText(stdUnits);         
      // If any of the four unit or amount texts is blank, the factor is 1 and the base values are
      // used unscaled.
      if (stdUom.trim().length() >= 1 && compUom.trim().length() >= 1 &&
          stdUnits.trim().length() >= 1 && compUnits.trim().length() >= 1)
      {
         // A getDbl result of -1.0 is treated as an unreadable amount, and the factor stays 1.
         if (stdUnitsNum.getDbl() == -1.0)
         {
            adjFactor = 1.0;
         }
         else if (compUnitsNum.getDbl() == -1.0)
         {
            adjFactor = 1.0;
         }
         else if (stdUom.trim().equalsIgnoreCase(compUom.trim()))
         {
            adjFactor = compUnitsNum.getDbl()/stdUnitsNum.getDbl();
         }
         else if (! uomConvList[0][0].equals("null")) 
         {
            //translate units to standard
            // each row: [i][0] = unit of measure; [i][1] = rate value
            for (int i = 0;i < uomConvList.length;i++)
            {
               // Only the j == 0 pass does anything; the rate sits in the next column. A later
               // matching row overwrites an earlier one.
               for (int j = 0;j < 2;j++)
               {
                  if (j == 0 && uomConvList[i][j].equals(stdUom.trim()))
                  {
                     stdUomRate = Utility.mfDbl(uomConvList[i][j+1]);
                  }
                  if (j == 0 && uomConvList[i][j].equals(compUom.trim()))
                  {
                     compUomRate = Utility.mfDbl(uomConvList[i][j+1]);
                  }
               }
            }
            // The rates from UomConversion are fluid ounces per unit, 8 for a cup and 0.5 for a
            // tablespoon, so 2 tbsp against a 1-cup serving gives (0.5 × 2) / (8 × 1) = 0.125. If
            // either unit is missing from the list, the factor falls back to 1.
            if (compUomRate != 0.0 && stdUomRate != 0.0)
            {adjFactor = (compUomRate * compUnitsNum.getDbl())/(stdUomRate * stdUnitsNum.getDbl());}
            else
            {adjFactor = 1.0;}
         }
      }
      else
      {
         adjFactor = 1.0;
      }    
      // Only calories is rounded, to the nearest whole number. For example, 250 × 0.125 = 31.25
      // becomes 31; the other values keep their fractions.
      calories = (int)Math.round(hCal * adjFactor);         
      tFatG    = hTFat  * adjFactor;
      sFatG    = hSFat  * adjFactor;
      trFatG   = hTrFat * adjFactor;
      cholMg   = hChol  * adjFactor;
      sodiMg   = hSodi  * adjFactor;
      carbG    = hCarb  * adjFactor;
      fiberG   = hFiber * adjFactor;
      sugarG   = hSugar * adjFactor;
      potMg    = hPot   * adjFactor;
      protG    = hProt  * adjFactor;
      alchlG   = hAlchl * adjFactor;
   }

   /**
    * Throws ClassCastException for anything that is not a DiaryItem. Ties on date fall to meal
    * slot, then line number, then trimmed description without case. For example, on the same date
    * "Lunch" ('C') sorts before "Dinner" ('E').
    */
   public int compareTo(Object dmObj)
   //-------------------------------------------------------
   // Return compare value for sorting
   //-------------------------------------------------------
   {
      DiaryItem other = (DiaryItem) dmObj;
      char otherMealOrder = getMealOrder(other.mealTime);
      char thisMealOrder = getMealOrder(mealTime);
      int n = menuDate.compareTo(other.menuDate);
      if (n != 0) {return n;}
      n = String.valueOf(thisMealOrder).toUpperCase().compareTo(String.valueOf(otherMealOrder).toUpperCase());
      if (n != 0) {return n;}
      n = Integer.valueOf(lineNum).compareTo(Integer.valueOf(other.lineNum));
      if (n != 0) {return n;}
      return descr.trim().toUpperCase().compareTo(other.descr.trim().toUpperCase());
   }

   /**
    * Gives 'A' plus the meal's position in the list, so "Breakfast" is 'A' and "after lunch" is
    * 'D'. Any unlisted meal time also gets 'A' and sorts with Breakfast.
    */
   private char getMealOrder(String mt)
   //--------------------------------------------------------------------
   // Assign order for sorting Diary items
   //--------------------------------------------------------------------
   {
      char ov = (char) 65;
      String mtime = mt.trim();
      String mealList[] = {"Breakfast","After Breakfast","Lunch","After Lunch","Dinner","After Dinner"};
      for (int i  = 0;i<mealList.length;i++)
      {
         if (mealList[i].equalsIgnoreCase(mtime))
         {
            ov  += (char) i;
         }
      }
      return ov;
   }
   
   /**
    * Line number, units, unit of measure and nutrients are ignored. Dates must match exactly under
    * Date.equals, while meal time and description are trimmed and compared without case.
    */
   public boolean equals(Object obj)
   //------------------------------------------------------------------
   // Define equality between diary items
   //------------------------------------------------------------------
   {
      boolean result = false;
      if((obj == null) || !(obj instanceof DiaryItem))
      {return result;}
      DiaryItem obj2 = (DiaryItem)obj;
      if( 
           menuDate.equals(obj2.menuDate)                        &&
           (mealTime.trim().equalsIgnoreCase(obj2.mealTime.trim()))  &&
           (descr.trim().equalsIgnoreCase(obj2.descr.trim()))
      )
      {result = true;}
      return result;
   }
   
   public int hashCode()
   //----------------------------------------
   // Return hashCode
   //----------------------------------------
   {
     // The hash ignores the date and uses the trimmed, case-blind text that equals compares.
     return  mealTime.trim().toUpperCase().hashCode() ^ descr.trim().toUpperCase().hashCode();  
   }
   
   /**
    * The date prints in Date's default text form, and fields are separated by " ** ".
    */
   public String toString()
   //------------------------------------------------------------------------
   // Return String formatted menu item for viewing 
   //------------------------------------------------------------------------
   {
      return menuDate + " ** " + lineNum + " ** " + mealTime + " ** " + descr + " ** " + units + " ** " + uom;
   }
}
