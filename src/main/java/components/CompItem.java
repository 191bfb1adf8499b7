/*
 * Represents one line of a component list, either a food or a recipe, with an amount, a unit and
 * nutrient totals. calcNutrValues finds the item in the shared index Utility.foodIdx or
 * Utility.recipeIdx, reads its base values from the matching random-access store, and scales them
 * by the ratio of this line's amount to the base amount, using UomConversion rates when the units
 * differ. Recipe bases are the sums of the recipe's own CompItem ingredients, so their values must
 * already be calculated. Ordering is by line number, description and unit; equality and hashing
 * are based on description, source and unit.
 */
package components;

import java.io.Serializable;
import java.util.Collections;
import java.util.Iterator;

import utility.DecFracField_AE;
import utility.FoodIndexObj;
import utility.RecipeIndexObj;
import utility.UomConversion;

public class CompItem implements Serializable,Comparable{

    /**
     * Position in its list; compareTo sorts on this first.
     */
    private int lineNum = 0;
    private String descr = "";
    private String uom = "";
    private String source = "";
    private String units = "";
    /**
     * keyValue1 to keyValue3 form the index lookup key; for foods, keyValue2 also serves as the
     * base unit. keyValue3 starts as null rather than empty.
     */
    private String keyValue1 = "";
    private String keyValue2 = "";
    private String keyValue3;
    /**
     * The nutrient fields hold the amounts for this line's quantity, overwritten by each
     * calcNutrValues run.
     */
    private int calories = 0;
    private double tFatG = 0.0;
    private double sFatG = 0.0;
    private double trFatG = 0.0;
    private double cholMg = 0.0;
    private double sodiMg = 0.0;
    private double carbG = 0.0;
    private double fiberG = 0.0;
    private double sugarG = 0.0;
    private double potMg = 0.0;
    private double protG = 0.0;
    private double alchlG = 0.0;


    public CompItem(){

    }

    public int getLineNum(){
       return lineNum;
    }

    public void setLineNum(int ln){
        lineNum = ln;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String src) {
        source = src;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String de) {
        descr = de;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String un) {
        units = un;
    }

    public String getUom() {
        return uom;
    }

    public void setUom(String um) {
        uom = um;
    }

    public String getKeyValue1(){
        return keyValue1;
    }

    public void setKeyValue1(String key1){
        keyValue1 = key1;
    }

    public String getKeyValue2(){
        return keyValue2;
    }

    public void setKeyValue2(String key2){
        keyValue2 = key2;
    }

    public String getKeyValue3(){
        return keyValue3;
    }

    public void setKeyValue3(String ky){
        keyValue3 = ky;
    }

    public  int getCalories(){
        return calories;
    }

    public  void setCalories(int cal) {
        calories = cal;
    }

    public  double getTFatG(){
        return tFatG;
    }

    public  void setTFatG(double tfat) {
        tFatG = tfat;
    }

    public  double getSFatG(){
        return sFatG;
    }

    public  void setSFatG(double sfat) {
        sFatG = sfat;
    }

    public  double getTrFatG(){
        return trFatG;
    }

    public  void setTrFatG(double trfat) {
        trFatG = trfat;
    }

    public  double getCholMg(){
        return cholMg;
    }

    public  void setCholMg(double chol) {
        cholMg = chol;
    }

    public  double getSodiMg(){
        return sodiMg;
    }

    public  void setSodiMg(double sodi) {
        sodiMg = sodi;
    }

    public  double getCarbG(){
        return carbG;
    }

    public  void setCarbG(double carb) {
        carbG = carb;
    }

    public  double getFiberG(){
        return fiberG;
    }

    public  void setFiberG(double fiber) {
        fiberG= fiber;
    }

    public  double getSugarG(){
        return sugarG;
    }

    public  void setSugarG(double sugar) {
        sugarG = sugar;
    }

    public  double getPotMg(){
        return potMg;
    }

    public  void setPotMg(double pot) {
        potMg = pot;
    }

    public  double getProtG(){
        return protG;
    }

    public  void setProtG(double prot) {
        protG = prot;
    }

    public  double getAlchlG(){
        return alchlG;
    }

    public  void setAlchlG(double alchl) {
        alchlG = alchl;
    }


    /**
     * Rebuilds all nutrient fields from the source record. If the source is neither foodDB nor
     * recipeDB, or the key is not in the index, every base value stays zero and the factor falls
     * to 1.0, so every nutrient becomes zero. A failed read or an empty recipe returns early and
     * leaves the old values untouched.
     */
    public void calcNutrValues(){
        double compUomRate = 0.0;
        double stdUomRate = 0.0;
        String stdUom = "";
        String stdUnits = "";
        String compUom = uom;
        String compUnits = units;
        String[][] uomConvList = {{"null","0"}};
        double adjFactor = 1.0;
        int hCal = 0;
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

        // An empty unit is treated as "Unit(s)" for the conversion lookup.
        if("".equals(compUom)) compUom = "Unit(s)";

        if (source.trim().equals("foodDB")) {
            stdUom = keyValue2;
            // Sorts the shared index in place before looking up the record; the position found is
            // then used to read the file pointer.
            Collections.sort(Utility.foodIdx);
            FoodObject compFdObj = null;
            int n = Utility.foodIdx.indexOf
                     (new FoodIndexObj(keyValue1, keyValue2, keyValue3, 2));
            if (n != -1) {
                FoodIndexObj fio = (FoodIndexObj)Utility.foodIdx.get(n);
                long fptr = fio.getFilePtr();
                try {
                    Utility.foodDB.seek(fptr);
                    compFdObj = (FoodObject)Utility.foodDB.readObject();
                } catch (Exception exc){}
                // Also covers a seek or read that threw, since the catch leaves compFdObj null.
                if(compFdObj == null) {
                        System.out.println("FOOD OBJECT NOT FOUND");
                    return;
                }
                // The food's serving size is the base amount that its nutrient values belong to.
                stdUnits = compFdObj.getServSize();
                hCal = compFdObj.getCalories();
                hTFat = compFdObj.getTFatG();
                hSFat = compFdObj.getSFatG();
                hTrFat = compFdObj.getTrFatG();
                hChol = compFdObj.getCholMg();
                hSodi = compFdObj.getSodiMg();
                hCarb = compFdObj.getCarbG();
                hFiber= compFdObj.getFiberG();
                hSugar = compFdObj.getSugarG();
                hPot = compFdObj.getPotMg();
                hProt = compFdObj.getProtG();
                hAlchl = compFdObj.getAlchlG();
           }
        }
        else if (source.trim().equals("recipeDB")){
            // A recipe's base is one whole recipe, so stdUnits is "1" and values are the sums over
            // its ingredients.
            stdUom = "Recipe(s)";
            Collections.sort(Utility.recipeIdx);
            RecipeObject compRecObj = null;
            int n = Utility.recipeIdx.indexOf
                     (new RecipeIndexObj(keyValue1, keyValue2, keyValue3, 2));
            if (n != -1) {
                RecipeIndexObj rio = (RecipeIndexObj)Utility.recipeIdx.get(n);
                long fptr = rio.getFilePtr();
                try {
                    Utility.recipeDB.seek(fptr);
                    compRecObj = (RecipeObject)Utility.recipeDB.readObject();
                } catch (Exception exc){}
                if (compRecObj == null) {
                    System.out.println("RECIPE OBJECT NOT FOUND");
                    return;
                }
                stdUnits = "1";
                compRecObj.getServCnt();
                int i = 0;
                Iterator inglst = compRecObj.getIngreds();
                // Adds each ingredient's stored nutrient fields as they are; nothing is
                // recalculated here.
                while(inglst.hasNext()){
                  CompItem recDtObj = (CompItem)inglst.next();
                        hCal += recDtObj.getCalories();
                        hTFat += recDtObj.getTFatG();
                        hSFat += recDtObj.getSFatG();
                        hTrFat += recDtObj.getTrFatG();
                        hChol += recDtObj.getCholMg();
                        hSodi += recDtObj.getSodiMg();
                        hCarb += recDtObj.getCarbG();
                        hFiber += recDtObj.getFiberG();
                        hSugar += recDtObj.getSugarG();
                        hPot += recDtObj.getPotMg();
                        hProt += recDtObj.getProtG();
                        hAlchl += recDtObj.getAlchlG();
                         i++;
                }
                // A recipe with no ingredients returns here, leaving this item's previous values
                // unchanged.
                if(i < 1) return;
            }
        }

       UomConversion uconv = new UomConversion();
       // If the unit has no convertible form, keyValue2 is used instead. For foods that equals
       // stdUom, so the same-unit branch below applies.
       String  cvtUom = uconv.getConvertibleUom(compUom);
       if (cvtUom == null) compUom = keyValue2;
       else compUom = cvtUom;
       // Rows of {unit name, rate} for the base unit; a first row named "null" is treated as
       // having no conversions.
       uomConvList = uconv.getUomExtList(stdUom);
       DecFracField_AE compUnitsNum = new DecFracField_AE();
          compUnitsNum.setText(compUnits);
       DecFracField_AE stdUnitsNum = new DecFracField_AE();
          stdUnitsNum.setText(stdUnits);

       // All four unit and amount strings must be non-blank, otherwise the base values are used
       // unscaled.
       if((stdUom.trim().length() >= 1) && (compUom.trim().length() >= 1) &&
          (stdUnits.trim().length() >= 1) && (compUnits.trim().length() >= 1)){
         // A getDbl result of -1 on either amount is taken as unusable and gives a factor of 1.0.
         if (stdUnitsNum.getDbl() == -1) adjFactor = 1.0;
         else
         if (compUnitsNum.getDbl() == -1) adjFactor = 1.0;
         else
         if (stdUom.trim().equalsIgnoreCase(compUom.trim()))
                  adjFactor = compUnitsNum.getDbl()/stdUnitsNum.getDbl();
         else  if (!uomConvList[0][0].equals("null")) {
           // Only column 0 is matched, and the rate is read from column 1. If a name appears more
           // than once, the last row wins.
           for( int i = 0; i < uomConvList.length; i++){
              for(int j = 0; j < 2; j++){
                if((j == 0) && (uomConvList[i][j].equals(stdUom.trim()))){
                  stdUomRate = Utility.mfDbl(uomConvList[i][j+1]);
                }
                if ((j == 0) && (uomConvList[i][j].equals(compUom.trim()))){
                  compUomRate = Utility.mfDbl(uomConvList[i][j+1]);
                }
              }
           }
           // A unit missing from the list leaves its rate at 0.0, and the item is then left
           // unscaled.
           if ((compUomRate == 0.0) || (stdUomRate == 0.0)) adjFactor = 1.0;
           else
              adjFactor = ((compUomRate*compUnitsNum.getDbl())/
                                (stdUomRate*stdUnitsNum.getDbl()));
         }
         else adjFactor = 1.0;
       } else adjFactor = 1.0;

              // Calories are rounded to the nearest whole number, for example 0.1875 times 250
              // equals 46.875, which becomes 47; the other nutrients keep their fractions.
              calories = (int)Math.round(hCal*adjFactor);
              tFatG = hTFat*adjFactor;
              sFatG = hSFat*adjFactor;
              trFatG = hTrFat*adjFactor;
              cholMg = hChol*adjFactor;
              sodiMg = hSodi*adjFactor;
              carbG = hCarb*adjFactor;
              fiberG = hFiber*adjFactor;
              sugarG = hSugar*adjFactor;
              potMg = hPot*adjFactor;
              protG = hProt*adjFactor;
              alchlG = hAlchl*adjFactor;

    }

    /**
     * Orders by line number, then by trimmed description ignoring case, then by trimmed unit
     * ignoring case. Throws ClassCastException for a non-CompItem argument.
     */
    public int compareTo(Object mdObj){
     CompItem other = (CompItem)mdObj;
     int n = Integer.valueOf(lineNum).compareTo(Integer.valueOf(other.lineNum));
     if( n != 0 ) return n;
     n = descr.trim().toUpperCase().compareTo(other.descr.trim().toUpperCase());
     if(n != 0) return n;
     return uom.trim().toUpperCase().compareTo(other.uom.trim().toUpperCase());
    }

    /**
     * Ignores line number, amount and keys, so two items can be equal yet compare as nonzero when
     * their line numbers differ.
     */
    public boolean equals(Object obj) {
       boolean result = false;
       if((obj != null) && (obj instanceof CompItem)){
         CompItem obj2 = (CompItem)obj;
         if((descr.trim().equalsIgnoreCase(obj2.descr.trim())) &&
            source.trim().equalsIgnoreCase(obj2.source.trim()) &&
            uom.trim().equalsIgnoreCase(obj2.uom.trim()) )
            result = true;
       }
       return result;
    }

    public int hashCode(){
        // Uses only description and unit, both normalized as equals normalizes them, so equal
        // items always hash the same.
        return descr.trim().toUpperCase().hashCode()^uom.trim().toUpperCase().hashCode();
    }

    public String toString() {
        // Debug-style text that joins the main fields with " ** " separators.
        return lineNum + " ** " + source + " ** " + descr + " ** " + units
                    + " ** " + uom +  " key1: " + keyValue1 + " key2: " + keyValue2;
   }


}
