/*
 * Maps unit-of-measure names to the groups of units they convert between: weights (ounce, gram,
 * pound) and volumes (fluid ounce through tablespoon). All four methods match the name with exact,
 * case-sensitive String.equals against its "(s)", singular and plural spellings, so "ounces" or
 * "Ounce (s)" match nothing, and a null name throws NullPointerException at the first test. The
 * list methods pair each name with a factor, the unit's size in ounces or fluid ounces;
 * getConvertibleUom folds any spelling to its "(s)" form and getItemUoms gives names only. No
 * state is kept, so calls may come in any order.
 */
package utility;

public final class UomConversion {
	
	/**
	 * Default constructor.
	 */
	public UomConversion (){ }

	/*****************************************************************************
	* Returns the uoms the given uom can be converted to.
	* The returned String Array will contain the UOM name then its conversion factor.
	* @param uom the unit of measure
	 *****************************************************************************/
	public String[][] getUomList (String uom) {
	  // The result depends only on which group the name falls in, so every member of a group, in
	  // any spelling, gets the same table of "(s)" names in a fixed order.
	  String[][] uomList;
	  // Weight group: nine spellings, three for each of ounce, gram and pound.
	  if(uom.equals("Ounce(s)")|| uom.equals("Gram(s)")||uom.equals("Pound(s)")||uom.equals("Ounce")|| uom.equals("Gram")||uom.equals("Pound")||uom.equals("Ounces")|| uom.equals("Grams")||uom.equals("Pounds")){
		  // Factors are ounces per unit: one Pound is 16 Ounce(s), one Gram about 0.035. A
		  // quantity converts as quantity times the source factor divided by the target factor, so
		  // 2 Pound(s) to Gram(s) is 2*16/0.035, about 914; the factors are strings and must be
		  // parsed first.
		  uomList= new String[][]{{"Ounce(s)","1"},{"Gram(s)","0.035"},{"Pound(s)","16"}};
	  }else if(uom.equals("fl. Ounce(s)")|| uom.equals("Cup(s)")||uom.equals("Pint(s)")||uom.equals("Quart(s)")|| uom.equals("Liter(s)")||uom.equals("Gallon(s)")||uom.equals("mLiter(s)")|| uom.equals("Teaspoon(s)")||uom.equals("Tablespoon(s)")||uom.equals("fl. Ounce")|| 
			  uom.equals("Cup")||uom.equals("Pint")||uom.equals("Quart")|| uom.equals("Liter")||uom.equals("Gallon")||uom.equals("mLiter")||uom.equals("Teaspoon")||uom.equals("Tablespoon")
			  ||uom.equals("fl. Ounces")|| uom.equals("Cups")||uom.equals("Pints")||uom.equals("Quarts")||
			  uom.equals("Liters")||uom.equals("Gallons")||uom.equals("mLiters")|| uom.equals("Teaspoons")||uom.equals("Tablespoons")){
		  // Factors are fluid ounces per unit: a Cup is 8, a Gallon 128, a Teaspoon 0.16, so 3
		  // Teaspoon(s) come to 0.48 fl. ounce, roughly one Tablespoon(s) at 0.5.
		  uomList = new String[][]{{"fl. Ounce(s)", "1"},{"Cup(s)", "8"},{"Pint(s)", "16"},{"Quart(s)", "32"},{"Liter(s)","33.862"},{"Gallon(s)", "128"},{"mLiter(s)","0.033"},{"Teaspoon(s)", "0.16"},{"Tablespoon(s)","0.5"}};
	  }else{
		  // An unknown name yields one row whose name is the text "null" and whose factor is "0",
		  // not a Java null, so a caller looping over the rows still sees one entry.
		  uomList = new String[][]{{"null","0"}};
	  }
	  return uomList;  
	
	}// end of getUomList
	
	/*****************************************************************************
	* Returns the uoms the given uom can be converted to, including the singular
	* and plural spellings.
	* The returned String Array will contain the UOM name then its conversion factor.
	* @param uom the unit of measure
	 *****************************************************************************/
	public String[][] getUomExtList (String uom) {
	  // Same grouping as getUomList, but each group lists every spelling, so a stored singular or
	  // plural name can be found directly in the result: 9 rows for weights and 27 for volumes.
	  String[][] uomList;
	  if(uom.equals("Ounce(s)")|| uom.equals("Gram(s)")||uom.equals("Pound(s)")||uom.equals("Ounce")|| uom.equals("Gram")||uom.equals("Pound")||uom.equals("Ounces")|| uom.equals("Grams")||uom.equals("Pounds")){
		  uomList= new String[][]{{"Ounce(s)","1"},{"Gram(s)","0.035"},{"Pound(s)","16"},{"Ounce","1"},{"Gram","0.035"},{"Pound","16"},{"Ounces","1"},{"Grams","0.035"},{"Pounds","16"}};
	  }else if(uom.equals("fl. Ounce(s)")|| uom.equals("Cup(s)")||uom.equals("Pint(s)")||uom.equals("Quart(s)")|| uom.equals("Liter(s)")||uom.equals("Gallon(s)")||uom.equals("mLiter(s)")|| uom.equals("Teaspoon(s)")||uom.equals("Tablespoon(s)")||uom.equals("fl. Ounce")|| 
			  uom.equals("Cup")||uom.equals("Pint")||uom.equals("Quart")|| uom.equals("Liter")||uom.equals("Gallon")||uom.equals("mLiter")||uom.equals("Teaspoon")||uom.equals("Tablespoon")
			  ||uom.equals("fl. Ounces")|| uom.equals("Cups")||uom.equals("Pints")||uom.equals("Quarts")||
			  uom.equals("Liters")||uom.equals("Gallons")||uom.equals("mLiters")|| uom.equals("Teaspoons")||uom.equals("Tablespoons")){
		  // Rows run "(s)" forms, then singular, then plural, each block in the same unit order
		  // and with the same factors.
		  uomList = new String[][]{{"fl. Ounce(s)", "1"},{"Cup(s)", "8"},{"Pint(s)", "16"},{"Quart(s)", "32"},{"Liter(s)","33.862"},{"Gallon(s)", "128"},{"mLiter(s)","0.033"},
			  {"Teaspoon(s)", "0.16"},{"Tablespoon(s)","0.5"}, {"fl. Ounce", "1"},{"Cup", "8"},{"Pint", "16"},{"Quart", "32"},{"Liter","33.862"},{"Gallon", "128"},{"mLiter","0.033"},
			  {"Teaspoon", "0.16"},{"Tablespoon","0.5"},{"fl. Ounces", "1"},{"Cups", "8"},{"Pints", "16"},{"Quarts", "32"},{"Liters","33.862"},{"Gallons", "128"},{"mLiters","0.033"},
			  {"Teaspoons", "0.16"},{"Tablespoons","0.5"}};
	  }else{
		  // Same one-row fallback as getUomList.
		  uomList = new String[][]{{"null","0"}};
	  }
	  return uomList;  
	
	}// end of getUomExtList

	/*****************************************************************************
	* This method will return the standard "(s)" form of the given uom,
	* or null if the uom is not known.
	 *****************************************************************************/
	public String getConvertibleUom (String uom) {
	  // Stays null when no test matches; the tests are not chained with else, but their spellings
	  // never overlap, so at most one of them assigns.
	  String stdValue = null;
	  if(uom.equals("Ounce(s)")|| uom.equals("Ounce")|| uom.equals("Ounces")){
		  stdValue="Ounce(s)";
	  }
	  if(uom.equals("Pound(s)")|| uom.equals("Pound")||uom.equals("Pounds")){
		  stdValue="Pound(s)";
	  }
	  if(uom.equals("Gram(s)")|| uom.equals("Gram")||uom.equals("Grams")){
		  stdValue="Gram(s)";
	  }
	  if(uom.equals("fl. Ounce(s)")|| uom.equals("fl. Ounce")||uom.equals("fl. Ounces")){
		  stdValue="fl. Ounce(s)";
	  }
	  if(uom.equals("Cup(s)")|| uom.equals("Cup")||uom.equals("Cups")){
		  stdValue="Cup(s)";
	  }
	  if(uom.equals("Pint(s)")|| uom.equals("Pint")||uom.equals("Pints")){
		  stdValue="Pint(s)";
	  }
	  if(uom.equals("Quart(s)")|| uom.equals("Quart")||uom.equals("Quarts")){
		  stdValue="Quart(s)";
	  }
	  if(uom.equals("Liter(s)")|| uom.equals("Liter")||uom.equals("Liters")){
		  stdValue="Liter(s)";
	  }
	  if(uom.equals("mLiter(s)")|| uom.equals("mLiter")||uom.equals("mLiters")){
		  stdValue="mLiter(s)";
	  }
	  if(uom.equals("Teaspoon(s)")|| uom.equals("Teaspoon")||uom.equals("Teaspoons")){
		  stdValue="Teaspoon(s)";
	  }
	  if(uom.equals("Gallon(s)")|| uom.equals("Gallon")||uom.equals("Gallons")){
		  stdValue="Gallon(s)";
	  }
	  if(uom.equals("Tablespoon(s)")|| uom.equals("Tablespoon")||uom.equals("Tablespoons")){
		  stdValue="Tablespoon(s)";
	  }
	  
	  // Recipe and Unit are recognised here but belong to no conversion group, so the other three
	  // methods send them to their fallback branch.
	  if(uom.equals("Recipe(s)")||uom.equals("Recipe")||uom.equals("Recipes")){
		  stdValue="Recipe(s)";
	  }
	  if(uom.equals("Unit(s)")||uom.equals("Unit")||uom.equals("Units")){
		  stdValue="Unit(s)";
	  }
	  // For example "Cups" returns "Cup(s)", while "cups" returns null.
	  return stdValue;
	}// end of getConvertibleUom
	
	/*****************************************************************************
	* This method will return the uoms the given uom can be converted to,
	* or only the uom itself if it has no conversions.
	* @param uom the unit of measure
	 *****************************************************************************/
	static public Object[] getItemUoms(String uom) {
	  // Static, unlike the other methods, so it needs no instance; it returns names only, in the
	  // same order as getUomList's rows.
	  Object[] uomList;
	  if(uom.equals("Ounce(s)")|| uom.equals("Gram(s)")||uom.equals("Pound(s)")||uom.equals("Ounce")|| uom.equals("Gram")||uom.equals("Pound")||uom.equals("Ounces")|| uom.equals("Grams")||uom.equals("Pounds")){
		  uomList= new Object[]{"Ounce(s)","Gram(s)","Pound(s)"};
	  }else if(uom.equals("fl. Ounce(s)")|| uom.equals("Cup(s)")||uom.equals("Pint(s)")||uom.equals("Quart(s)")|| uom.equals("Liter(s)")||uom.equals("Gallon(s)")||uom.equals("mLiter(s)")|| uom.equals("Teaspoon(s)")||uom.equals("Tablespoon(s)")||uom.equals("fl. Ounce")|| 
			  uom.equals("Cup")||uom.equals("Pint")||uom.equals("Quart")|| uom.equals("Liter")||uom.equals("Gallon")||uom.equals("mLiter")||uom.equals("Teaspoon")||uom.equals("Tablespoon")
			  ||uom.equals("fl. Ounces")|| uom.equals("Cups")||uom.equals("Pints")||uom.equals("Quarts")||
			  uom.equals("Liters")||uom.equals("Gallons")||uom.equals("mLiters")|| uom.equals("Teaspoons")||uom.equals("Tablespoons")){
		  uomList= new Object[]{"fl. Ounce(s)","Cup(s)","Pint(s)","Quart(s)","Liter(s)","Gallon(s)","mLiter(s)","Teaspoon(s)","Tablespoon(s)"};
	  }else {
		  // Any other name, including Recipe(s) or an unmatched spelling, comes back alone and
		  // unchanged, so the array is never empty.
		  uomList = new Object[]{uom};
	  }
	  return uomList;
	
	}// end of getItemUoms

}
