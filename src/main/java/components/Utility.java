/*
 * Opens the program's seven record files at startup and builds sorted in-memory indexes that pair
 * each record's key text with its file position, so records can be found later without scanning
 * the files. It also holds the shared fonts, colours, list and combo models, and some small
 * parsing and wording helpers. buildIndex must run before anything reads the index lists, models
 * or database fields, since they stay null until it has run. Each file goes through the same
 * chain: read it normally, else restore it from its .bak copy and retry, else empty it. dbBackUp
 * later writes the .bak files that this recovery reads.
 */
package components;

import dbFiles.CategoryDBFile;
import dbFiles.FoodDBFile;
import dbFiles.MealDBFile;
import dbFiles.ProfileDBFile;
import dbFiles.RecipeDBFile;
import dbFiles.ShoppingDBFile;
import dbFiles.UomDBFile;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.EOFException;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JList;

import models.MFComboModel;
import models.ProfileComboModel;
import models.ProfileListModel;
import models.RecListModel;

import utility.DecFormat;
import utility.DecFracField_AE;
import utility.FoodIndexObj;
import utility.Index2Obj;
import utility.IndexObj;
import utility.LookUpObj;
import utility.RecipeIndexObj;
import utility.UomConversion;

/**
 * Every member used by callers is static, and the static fields act as application-wide state
 * shared by all screens.
 */
public final class Utility {
	
//	CONSTANTS	
	//fonts and colors
	public static Font lblFont = new Font("SansSerif",Font.PLAIN,14);  //for JLabels
	public static Font slblFont = new Font("SansSerif",Font.PLAIN,12);  //for JLabels
	public static Font smallFont = new Font("Dialog", Font.PLAIN, 12);
	public static Font medFont = new Font("Dialog", Font.PLAIN, 14);
	public static Font medbdFont = new Font("Dialog", Font.BOLD, 14);
	public static Font mlargelblFont = new Font("SansSerif",Font.PLAIN,16);
	public static Font lrglblFont = new Font("Dialog", Font.PLAIN, 16);
	public static Color mfGreen = new Color(51,102,0);
	public static Color mfYellow = new Color(243,243,224);
	
	// ARRAYLISTS FOR COMBOS,DB INDEXES AND TABLES
	public static List profileIdx;
	public static ProfileListModel proLstModel;
	public static ProfileComboModel proDiaryModel;
	public static ProfileComboModel proAnalysisModel;
	public static ProfileComboModel proShoppingModel;
	public static Object selectedObject;
	public static String selectedValue;
	public static String updMealTime;
	public static String updUnits;
	public static String updUom;
	public static List foodIdx;
	public static Vector fdGrpList;
	public static List shopIdx;
	public static List uomIdx;
	public static MFComboModel uomComboModel;
	public static List catIdx;
	public static MFComboModel catComboModel;
	public static MFComboModel catComboModel2;
	public static List recipeIdx;
	public static RecListModel recLstModel;
	public static JList recipeList;
	public static List mealMsIdx;
	/**
	 * Names of databases that failed to load but were restored from their .bak copy during
	 * buildIndex.
	 */
	public static List DBErrorList;
	/**
	 * Names of databases that could not be read even from backup and were emptied during
	 * buildIndex.
	 */
	public static List damageList;
	public final static int ADD = 1;
	public final static int UPDATE = 2;
	public final static int DELETE = 3;
	public final static int DONE = 4;
	public final static int FLD_ERROR = 8;
	public final static int deleteKEY = 8;
	
	public static boolean DEBUG = false;
	
	public static ProfileDBFile profileDB;
	public static FoodDBFile foodDB;
	public static CategoryDBFile catDB;
	public static UomDBFile uomDB;
	public static RecipeDBFile recipeDB;
	public static MealDBFile mealDB;
	public static ShoppingDBFile shopDB;
	/**
	 * Parallel to fdGrpList after sorting: element i is the tooltip for fdGrpList element i.
	 */
	public static String[] fdGrptooltips;
	
	/**
	 * Each construction replaces both shared error lists, dropping any names already recorded in
	 * them.
	 */
	public Utility(){
		DBErrorList = new ArrayList();
		damageList = new ArrayList();
	}
	// created at class load so the error lists are initialized
	private static Utility instance = new Utility();
	// build indexes from database and load lookup lists
	// index are built at startup and used to find records during runtime
	
	protected static void buildIndex() {
		// The food group list is created and filled first; it does not depend on any database
		// file.
		fdGrpList = new Vector();
		getfdGrpList();
		try {
			profileDB = new ProfileDBFile("profile.mfd");  
		} catch (Exception e) { System.out.println("Problem building profile database  " + e.getMessage()); }
		profileIdx = new ArrayList();
		proLstModel = new ProfileListModel();
		proDiaryModel = new ProfileComboModel();
		proAnalysisModel = new ProfileComboModel();
		proShoppingModel = new ProfileComboModel();	
		//initialize profile idx 		
		try {
			// Only the profile file is packed before indexing; if packing throws, control goes
			// straight to the backup path.
			profileDB.packFile();
			getProfileIdx();
		} catch(Throwable fe) { 
			try {
				profileDB.useBackup("profile.bak", "profile.old");
				getProfileIdx();
				// Reached only when the backup copy loaded, so the name goes in the restored list
				// rather than the damaged list.
				DBErrorList.add("profile data");
				} catch (Throwable t) { 
				try { 
					// Last resort: the file is emptied and the index cleared, so the program
					// starts with no profiles instead of failing.
					profileDB.emptyFile("profile.mfd");
					if (!profileIdx.isEmpty()) 
						profileIdx.clear();
				} catch (Exception ioe) {
				}
				damageList.add("profile Data");
			}
		}
		// The models are handed the index list only after every fallback has run, so they receive
		// whichever result succeeded, possibly empty.
		proLstModel.setData(profileIdx);
		proDiaryModel.setData(profileIdx);
		proAnalysisModel.setData(profileIdx);
		proShoppingModel.setData(profileIdx);
		//initialize uom idx
		try {
			uomDB = new UomDBFile("uom.mfd");  
		} catch (Exception e) { System.out.println("Problem building uom database  " + e.getMessage()); }
		uomIdx = new ArrayList();
		uomComboModel = new MFComboModel();
		try {
			getUomIdx();
		} catch(Throwable fe) { 
			try {
				uomDB.useBackup("uom.bak", "uom.dmg");
				getUomIdx();
				DBErrorList.add("unit of measure");
				} catch (Throwable t) { 
				try { 
					uomDB.emptyFile("uom.mfd");
					if (!uomIdx.isEmpty()) 
						uomIdx.clear();					
					// After emptying, the index is rebuilt once more; with zero records getUomIdx
					// writes the permanent units again, so the list is not left bare.
					getUomIdx();
				} catch (Throwable ioe) {
				}
				damageList.add("unit of measure");
			}
		}
		uomComboModel.setData(uomIdx);
		//initialize catidx and the category combo models
		try {
			catDB = new CategoryDBFile("category.mfd");  
		} catch (Exception e) { System.out.println("Problem building category database  " + e.getMessage()); }
		catIdx = new ArrayList();
	    catComboModel = new MFComboModel();
	    catComboModel2 = new MFComboModel();
	    try {
	    	getCatIdx();
	    } catch (Throwable fe) {
	    	try{
	    		catDB.useBackup("category.bak","category.dmg");
	    		getCatIdx();
	    		DBErrorList.add("food category");
	    	} catch (Throwable t) {
	    		try {
	    			catDB.emptyFile("category.mfd");
			    	if(!catIdx.isEmpty())
			    		catIdx.clear();
			    	// As with units, rebuilding an emptied category file seeds the permanent
			    	// categories again.
			    	getCatIdx();
	    		} catch (Throwable ioe) {}
				damageList.add("food category");
	    	}
	    }
	    catComboModel.setData(catIdx);
	    catComboModel2.setData(catIdx);
		//RECIPE INIT
	    try { 
	    	recipeDB = new RecipeDBFile("recipe.mfd");  
	    } catch (Exception e) { System.out.println(e.getMessage()); }
	    recipeIdx = new ArrayList();
		recLstModel = new RecListModel();
		try { 
			getRecIdx();
		} catch (Throwable t) {
			try{
				recipeDB.useBackup("recipe.bak","recipe.dmg");
				getRecIdx();
				DBErrorList.add("recipe");
			} catch (Throwable tr) {
				try {
					recipeDB.emptyFile("recipe.mfd");
					// Unlike units and categories, recipes, meal plans, shopping items and foods
					// are simply left empty after a reset.
					if (!recipeIdx.isEmpty())
						recipeIdx.clear();
				} catch (IOException ioe) {}
				damageList.add("recipes");
			}
		}
		//MEALPLAN INIT		
		try { 
			mealDB = new MealDBFile("mealplan.mfd"); 
		} catch (Exception e) { System.out.println(e.getMessage()); }
		mealMsIdx = new ArrayList();
		try { 
			getMealIdx();
		} catch (Throwable t) {
			try {
				mealDB.useBackup("mealplan.bak", "mealplan.dmg");
				getMealIdx();
				DBErrorList.add("meal plan");
			} catch (Throwable tr) {
				try {
					mealDB.emptyFile("mealplan.mfd");
					if (!mealMsIdx.isEmpty())
						mealMsIdx.clear();
				}catch (IOException ioe) {}
				damageList.add("meal plan");
			}
		}
		//create shopping list data base and index
		try { 
			shopDB = new ShoppingDBFile("shopping.mfd"); 
		} catch (Exception e) { System.out.println(e.getMessage()); }
	    shopIdx = new ArrayList();		
		try{
			getShopIdx();
		} catch (Throwable t) {
			try {
				shopDB.useBackup("shopping.bak", "shopping.dmg");
				getShopIdx();
				DBErrorList.add("shopping list");
			} catch (Throwable tr) {
				try{ 
					shopDB.emptyFile("shopping.mfd");
				}catch(IOException ioe){}
				// Here the index is cleared after the empty attempt, so it is cleared even when
				// emptyFile throws.
				if (!shopIdx.isEmpty())
					shopIdx.clear();
				damageList.add("shopping list");
			}
		}		
		//create food database and index
		try { 
			foodDB = new FoodDBFile("food.mfd");  
		} catch (Exception e) { System.out.println("Problem building food database  " + e.getMessage()); }
		foodIdx = new ArrayList();
		try {
			getFoodIdx();
		} catch (Throwable fe) {
			try {
				System.out.println("FOOD DATABASE ERROR... BACKUP USED");
				foodDB.useBackup("food.bak", "food.dmg");
				getFoodIdx();
				DBErrorList.add("food database");
			} catch (Throwable t) {
				try {
					foodDB.emptyFile("food.mfd");
				} catch (IOException ioe) {}
				if (!foodIdx.isEmpty())
					foodIdx.clear();
				damageList.add("food database");
			}
		}		
	}
	/**
	 * Reads every record in order, keeping the position reported after each read as that record's
	 * locator. Records whose name is null or blank are deleted at that position rather than
	 * indexed. The list is cleared first, so calling this again after a restore does not duplicate
	 * entries. The list is sorted last so lookups and the profile models see names in order.
	 */
	private static void getProfileIdx() throws EOFException, Throwable {
		profileDB.length();
		long recCnt = profileDB.getRecordCount();
		if (DEBUG) System.out.println("number of profile records = "+recCnt);
		if (!profileIdx.isEmpty())
			profileIdx.clear();
		ProfileObject po = new ProfileObject();					
		for (long n = 0; n < recCnt; n++) {
			po = (ProfileObject)profileDB.readObject();
			long fp = profileDB.getReadPtr();
			// A name of "   " trims to empty and is purged, the same as null.
			if (po.getName() == null || po.getName().trim().equals("")) {
				profileDB.seek(fp);
				profileDB.delete(); // purge the record	
			}  else profileIdx.add(new IndexObj(po.getName(), fp));
			
		}
		Collections.sort(profileIdx);				
	}
	/**
	 * Same pattern as getProfileIdx, but each index entry also carries the unit of measure and
	 * food group, and the read starts from firstRecord.
	 */
	private static void getFoodIdx() throws EOFException, Throwable {
		long recCnt = foodDB.getRecordCount();
		if (DEBUG) System.out.println("number of food records = "+recCnt);
		if (!foodIdx.isEmpty())
			foodIdx.clear();
		FoodObject fo = new FoodObject();
		foodDB.firstRecord();									
		for (long n = 0; n < recCnt; n++) {
			fo = (FoodObject)foodDB.readObject();
			long fp = foodDB.getReadPtr();
			String hdescr = String.valueOf(fo.getDescr());
			if (hdescr == null || hdescr.trim().equals("")) {
				System.out.println("food record with null description is deleted");
				foodDB.seek(fp);
				foodDB.delete(); // purge the record	
			}  else {
				foodIdx.add(new FoodIndexObj(fo.getDescr(), fo.getUom(), fo.getfdGroup(), fp));
			//for the sake of diagnostic check DEBUG below
			if (DEBUG) {
				System.out.println("food element = "+fo+ " ***CALORIES: " +fo.getCalories()+
						" ***TOTAL FAT:  "+fo.getTFatG());
			}
		}	
	}
		// Sorting runs after the loop, so foods appended during indexing end up in key order.
		Collections.sort(foodIdx);
	}
	
	/**
	 * Builds the fixed food group lookup from rows of code, name and a third column. Each
	 * third-column value is one of the permanent category names written by setPermCat. The list is
	 * appended to and not cleared, so calling this twice would double it.
	 */
	private static void getfdGrpList() {
		//PREDEFINED FOOD GROUPS BASED ON USDA STANDARD REFERENCE
		 String fdGrps[][] = 
		{{ "0001", "Other Food Group", "MISCELLANEOUS" },{ "0100", "Dairy and Egg Products", "DAIRY" },
		{ "0200", "Spices and Herbs", "SPICES & HERBS" },{ "0300", "Baby Foods", "BABY PRODUCTS"},
		{ "0400", "Fats and Oils", "OILS & VINEGARS" }, {"0500", "Poultry Products", "POULTRY" },
		{"0600", "Soups, Sauces, and Gravies", "SAUCES" },{"0700", "Sausages and Luncheon Meats", "MEATS" },
		{"0800", "Breakfast Cereals", "BREAKFAST CEREAL" },{"0900", "Fruits and Fruit Juices", "FRUITS & FRUIT JUICES"},
		{"1000", "Pork Products", "MEATS" },{"1100", "Vegetables and Vegetable Products", "VEGETABLES & VEGETABLE PRODUCTS"},
		{"1200", "Nut and Seed Products", "NUTS & SEEDS" },{"1300", "Beef Products", "MEATS" },
		{"1400", "Beverages", "BEVERAGES" },{"1500", "Finfish and Shellfish Products", "SEAFOOD & FISH"},
		{"1600", "Legumes and Legume Products", "BEANS & LEGUMES" },{"1700", "Lamb, Veal, and Game Products", "MEATS"},
		{"1800", "Baked Products", "BAKED GOODS" },{"1900", "Sweets", "MISCELLANEOUS" },
		{"2000", "Cereal Grains and Pasta", "PASTA & GRAINS" },{"2100", "Fast Foods", "MISCELLANEOUS" },
		{"2200", "Meals, Entrees, and Sidedishes", "MISCELLANEOUS" },
		{"2500", "Snacks", "SNACKS" },{"3500", "Ethnic Foods", "ETHNIC FOODS" }};
		 
		 for (int i=0;i < fdGrps.length; i++) {
			 fdGrpList.add(new LookUpObj(fdGrps[i][0], fdGrps[i][1], fdGrps[i][2]));
		 }
		 // The tooltips are built after sorting so their order matches fdGrpList index for index.
		 Collections.sort(fdGrpList);
		 
		 // tooltips for the food groups
		 	fdGrptooltips = new String[fdGrpList.size()];
			LookUpObj lu = null;
			Iterator ilst = fdGrpList.iterator();
			int i = 0;
			while (ilst.hasNext()) {
				lu = (LookUpObj)ilst.next();
				// Each tooltip is the item id and first description joined by " *** ".
				fdGrptooltips[i] = lu.getItemId()+" *** "+lu.getDescr1();
				i++;
			}
	}
	
	//UOM DATABASE
	private static void getUomIdx() throws EOFException, Throwable {
		// Seeding and checking are exclusive. A freshly seeded file already holds every permanent
		// unit, so the missing-entry check is skipped for it.
		boolean verifyUOM = true;
		long recCnt = uomDB.getRecordCount();
		if (DEBUG) System.out.println("number of uom records = "+recCnt);
			// An empty file gets the permanent units written. The record count is then read again
			// so the loop below covers them, and the saved position is restored.
			if (recCnt < 1) {
				uomDB.firstRecord();
				long fp = uomDB.getFilePointer();
				setPermUOM(); // creates all permanent unit of measures
				recCnt = uomDB.getRecordCount();
				uomDB.seek(fp);
				verifyUOM = false;
			}
		if (!uomIdx.isEmpty())
			uomIdx.clear();
			UomObject uo = new UomObject();
			uomDB.firstRecord();												
		for (long n = 0; n < recCnt; n++) {
			uo = (UomObject)uomDB.readObject();
			long fp = uomDB.getReadPtr();
			if (uo.getUomDesc() == null ||
				uo.getUomDesc().trim().equals("")) {
				uomDB.seek(fp);
				uomDB.delete(); // purge the record	
			}  else uomIdx.add(new IndexObj(uo.getUomDesc(), fp));
		}
		// For an existing file, any permanent unit not found in the index is written back before
		// the final sort.
		if (verifyUOM)
			chkPermUOM();
		Collections.sort(uomIdx);		
	}
	
	/**
	 * Writes each permanent unit, one at a time, with status PERM, reusing a single object. If a
	 * write throws, the loop stops there and only a message is printed, so later units are not
	 * written.
	 */
	private static void setPermUOM() {
		// SETS UP PERMANENT UNIT OF MEASURE VALUES NEED FOR FOOD DATA BASE ON FIRST ACCESS
		UomObject uomObj = new UomObject();
		String permUOM[] = 
		{"Box(es)","Can(s)","Container(s)","Cube(s)","Cubic Inch(es)","Cup(s)","Ear(s)","Fillet(s)",
		 "fl. Ounce(s)","Gram(s)","Hal(ves)","Head(s)","Jar(s)","Lea(ves)","Liter(s)","mLiter(s)", 
		 "Ounce(s)","Order(s)","Gallon(s)","Packet(s)","Package(s)","Pad(s)","Pint(s)","Piece(s)", 
		 "Pound(s)", "Quart(s)", "Root(s)", "Scoop(s)", "Sheet(s)",  "Slice(s)",
		 "Spear(s)","Stalk(s)","Stick(s)","Sprig(s)", "Teaspoon(s)", "Tablespoon(s)", "Unit(s)","Wedge(s)"};
		try {
			for ( int i = 0; i < permUOM.length; i++) {
				uomObj.setUomDesc(permUOM[i]);
				uomObj.setUomStatus("PERM");
				uomDB.writeObject(uomObj);
			}
		} catch (Throwable t) { System.out.println("ERROR creating permanent UOM's "+t.getMessage()); }					
	}
	
	private static void chkPermUOM() {
		UomObject uomObj = new UomObject();
		// adds any missing permanent unit of measure back to the database
		String permUOM[] = 
		{"Can(s)","Container(s)","Cube(s)","Cubic Inch(es)","Cup(s)","Ear(s)","Fillet(s)",
		 "fl. Ounce(s)","Gram(s)","Hal(ves)","Head(s)","Jar(s)","Lea(ves)","Liter(s)","mLiter(s)", 
		 "Ounce(s)","Order(s)","Gallon(s)","Packet(s)","Package(s)","Pad(s)","Pint(s)","Piece(s)", 
		 "Pound(s)", "Quart(s)", "Root(s)", "Scoop(s)", "Sheet(s)",  "Slice(s)",
		 "Spear(s)","Stalk(s)","Stick(s)","Sprig(s)", "Teaspoon(s)", "Tablespoon(s)", "Unit(s)","Wedge(s)"}; 
		 try {
			 Collections.sort(uomIdx);
			 for ( int i = 0; i < permUOM.length; i++) { 
				 // A lookup result of -1 counts as absent; the unit is then written and indexed at
				 // the position writeObject returns.
				 if (uomIdx.indexOf(new IndexObj(permUOM[i], 2)) == -1) {
					 uomObj.setUomDesc(permUOM[i]);
					 uomObj.setUomStatus("PERM");
					 long fp = uomDB.writeObject(uomObj); // insert it back to database
					 // Appended entries are not in order; getUomIdx sorts the list again after
					 // this returns.
					 uomIdx.add(new IndexObj(uomObj.getUomDesc(), fp));
					 }
			 }
		 } catch (Throwable t) { System.out.println("ERROR creating permanent UOM's "+t.getMessage()); }					
	}
	
	//Category DATABASE
	private static void getCatIdx() throws EOFException, Throwable {
		long recCnt = catDB.getRecordCount();
		if (DEBUG) System.out.println("number of category records = "+recCnt);
		boolean verifyCAT = true;
		if (recCnt < 1) {
			catDB.firstRecord();
			long fp = catDB.getFilePointer();
			setPermCat(); // creates all permanent categories
			recCnt = catDB.getRecordCount();
			catDB.seek(fp);
			verifyCAT = false;
		}					
		if (!catIdx.isEmpty())
			catIdx.clear();
			CategoryObject co = new CategoryObject();
			catDB.firstRecord();												
		for (long n = 0; n < recCnt; n++) {
			co = (CategoryObject)catDB.readObject();
			long fp = catDB.getReadPtr();
			if (co.getCatDesc() == null ||
				co.getCatDesc().trim().equals("")) {
				catDB.seek(fp);
				catDB.delete(); // purge the record	
			}  else catIdx.add(new IndexObj(co.getCatDesc(), fp));
		}
		if (verifyCAT)
			chkPermCAT();
		Collections.sort(catIdx);		
	}

	/**
	 * Writes each permanent category with status PERM; a failure part way stops the remaining
	 * writes and prints a message.
	 */
	private static void setPermCat() {
		// SETS UP PERMANENT CATEGORY VALUES
		CategoryObject catObj = new CategoryObject();
		String permCAT[] = 
		{"ALCOHOL", "BABY PRODUCTS", "BAKED GOODS", "BEANS & LEGUMES", "BEVERAGES", 
		"BREAKFAST CEREAL", "CONDIMENTS", "CANNED FOODS", "CLEANING SUPPLIES", "DAIRY" ,"ETHNIC FOODS",
		"FOOD WRAP", "FRESH PRODUCE", "FROZEN FOODS", "FRUITS & FRUIT JUICES", "KITCHEN", "MEATS",
		"MISCELLANEOUS", "NUTS & SEEDS", "PERSONAL CARE", "OILS & VINEGARS", "PASTA & GRAINS",
		"POULTRY", "PAPER GOODS", "REFRIGERATED ITEMS", "SEAFOOD & FISH", "SNACKS", "SAUCES", 
		"SPICES & HERBS", "VEGETABLES & VEGETABLE PRODUCTS"}; 
		try {
			for ( int i = 0; i < permCAT.length; i++) {
				catObj.setCatDesc(permCAT[i]);
				catObj.setCatStatus("PERM");
				catDB.writeObject(catObj);
			}
		} catch (Throwable t) { System.out.println("ERROR creating permanent CATEGORIES "+t.getMessage()); }					
	}

	private static void chkPermCAT() {
		CategoryObject catObj = new CategoryObject();
		String permCAT[] = 
		{"ALCOHOL", "BABY PRODUCTS", "BAKED GOODS", "BEANS & LEGUMES", "BEVERAGES", 
		"BREAKFAST CEREAL", "CONDIMENTS", "CANNED FOODS", "CLEANING SUPPLIES", "DAIRY" ,"ETHNIC FOODS",
		"FOOD WRAP", "FRESH PRODUCE", "FROZEN FOODS", "FRUITS & FRUIT JUICES", "KITCHEN", "MEATS",
		"MISCELLANEOUS", "NUTS & SEEDS", "PERSONAL CARE", "OILS & VINEGARS", "PASTA & GRAINS",
		"POULTRY", "PAPER GOODS", "REFRIGERATED ITEMS", "SEAFOOD & FISH", "SNACKS", "SAUCES", 
		"SPICES & HERBS", "VEGETABLES & VEGETABLE PRODUCTS"}; 		
		 try {
			 Collections.sort(catIdx);
			 for ( int i = 0; i < permCAT.length; i++) { 
				 // Same absent test as chkPermUOM; each missing category is written and indexed at
				 // its returned file position, and getCatIdx sorts afterwards.
				 if (catIdx.indexOf(new IndexObj(permCAT[i],2)) == -1) {
					 catObj.setCatDesc(permCAT[i]);
					 catObj.setCatStatus("PERM");
					 long fp = catDB.writeObject(catObj); // insert it back to database
					 catIdx.add(new IndexObj(catObj.getCatDesc(), fp));
					 }
			 }
		 } catch (Throwable t) { System.out.println("ERROR creating permanent Categories "+t.getMessage()); }					
	}
	
	/**
	 * Indexes meal plans by description and rating with their file position; blank descriptions
	 * are purged. The debug line prints even for a record that was just deleted.
	 */
	private static void getMealIdx() throws EOFException, Throwable {
		long recCnt = mealDB.getRecordCount();
		if (!mealMsIdx.isEmpty())
			mealMsIdx.clear();
		if (DEBUG) System.out.println("number of mealplan master records = "+recCnt);
		MealObject mmo = new MealObject();
		mealDB.firstRecord();									
		for (long n = 0; n < recCnt; n++) {
			mmo = (MealObject)mealDB.readObject();
			long fp = mealDB.getReadPtr();
			if(mmo.getDescr() == null ||	mmo.getDescr().trim().equals("")) {
				mealDB.seek(fp);
				mealDB.delete(); // purge the record	
			}  else mealMsIdx.add(new Index2Obj(mmo.getDescr(), mmo.getRating(), fp));
			if (DEBUG)
				System.out.println("meal master element = "+mmo.getDescr());
		}
		Collections.sort(mealMsIdx);
	}
	
	/**
	 * Indexes recipes by description, cookbook and rating with file position; a blank description
	 * deletes the record instead.
	 */
	private static void getRecIdx() throws EOFException, Throwable {
		long recCnt = recipeDB.getRecordCount();
		if (!recipeIdx.isEmpty())
			recipeIdx.clear();
		if (DEBUG) System.out.println("number of recipe master records = "+recCnt);
		recipeDB.firstRecord();
		for (long n = 0; n < recCnt; n++) {
			RecipeObject rmo = (RecipeObject)recipeDB.readObject();
			long fp = recipeDB.getReadPtr();
			if(rmo.getDescr() == null || rmo.getDescr().trim().equals("")) {
				recipeDB.seek(fp);
				recipeDB.delete(); // purge the record	
			}  else recipeIdx.add(new RecipeIndexObj(rmo.getDescr(), rmo.getCookbook(), rmo.getRating(), fp));
			if (DEBUG)
				System.out.println("recipe master element = "+rmo.getDescr());
		}
		Collections.sort(recipeIdx);
	}
	
	/**
	 * Indexes shopping items by description and the food-or-other value with file position; items
	 * with an empty description are deleted and reported on the console.
	 */
	private static void getShopIdx() throws EOFException, Throwable {
		long recCnt = shopDB.getRecordCount();
		if (DEBUG) System.out.println("number of Shopping records = "+recCnt);
		if (!shopIdx.isEmpty())
			shopIdx.clear();
		ShoppingObject so = new ShoppingObject();
		shopDB.firstRecord();									
		for (long n = 0; n < recCnt; n++) {
			so = (ShoppingObject)shopDB.readObject();
			long fp = shopDB.getReadPtr();
			String hdescr = String.valueOf(so.getDescr());
			if (hdescr == null || hdescr.trim().equals("")) {
				System.out.println("grocery item with null description is deleted");
				shopDB.seek(fp);
				shopDB.delete(); // purge the record	
			}else {
			shopIdx.add(new Index2Obj(so.getDescr(), so.getFoodOrOther(), fp));
			if (DEBUG)
				System.out.println("grocery Item = "+so.getDescr()+" "+fp);
			}
		}
		Collections.sort(shopIdx);				
	}
			
	//***** Utilities and Tools *****
	
    // used by pageHelp
    public static ImageIcon getPageHelpIcon() {
        // The image is looked up on the classpath, so a missing resource returns a null icon
        // rather than throwing.
        URL hlpUrl = Utility.class.getResource("/images/pageHelp.gif");
        ImageIcon hlpIcon = null;
        if (hlpUrl != null) { 
        	Image img = Toolkit.getDefaultToolkit().getImage(hlpUrl);
        	hlpIcon = new ImageIcon(img);
        }
        return hlpIcon;
    }
	    	
	// returns double value from string
	public static double mfDbl(Object obj) {	 			
		double val = 0.0;
		if (obj == null) {
			val = 0.0;
			return 0.0;
		}
		try {
	    	String str = String.valueOf(obj);
	    	val = Double.parseDouble(str);
	    } catch (NumberFormatException nfe) {
	    	val = 0.0;
	    }
		return val;
	}
	// returns Double value formatted with the given number of decimal places from Object
	public static double mfDbld(Object obj, int decCnt) {
		double val = 0.0;
		if (obj == null) {
			val = 0.0;
			return 0.0;
		}
		try {
	    	String str = String.valueOf(obj);
	    	DecFormat fmtdbl = new DecFormat(str, decCnt);
	    	String sval = fmtdbl.getValue();
	    	val = Double.parseDouble(sval);
	    } catch (NumberFormatException nfe) {
	    	val = 0.0;
	    }
		return val;
	}
    // returns int value from Object	
	public static int mfInt(Object obj) {
		int val = 0;
		if (obj == null) {
			val = 0;
			return 0;
		}
		try {
	    	String str = String.valueOf(obj);
	    	val = Integer.parseInt(str);
	    } catch (NumberFormatException nfe) {
			val = 0;
	    }
		return val;
	}
	// pads a string value to accommodate space assignment
	public static String mfPad(String s, int i) {
		StringBuffer sb = new StringBuffer(s);
		for (;sb.length()<i;sb=sb.append(" "));
		return sb.toString();
	} 
	// converts uom desc to plural
	public static String[] plurality(String oStr) {
		String sStr = oStr;
		String pStr = oStr;
		String convList[][] = { {"(s)", "", "s"},{"(es)", "", "es"}, {"(ies)", "y", "ies"},
			{"(ves)", "f","ves"}, {"(Geese)", "Goose","Geese"} };
		int cnt = 0;
		for (int i = 0; i<convList.length; i++) {
			if(convList[i].length == 3) {
				if( sStr.indexOf(convList[i][0]) != -1) {
					int idx = sStr.indexOf(convList[i][0]); 
					cnt = convList[i][0].length();
					// The tail is cut at the trimmed length, so trailing spaces after the suffix
					// are dropped from the result.
					sStr = sStr.substring(0,idx)+convList[i][1]+sStr.substring(idx+cnt, sStr.trim().length());
				} //singular string (orignal)
				if( pStr.indexOf(convList[i][0]) != -1) {
					int idx = pStr.indexOf(convList[i][0]); 
					cnt = convList[i][0].length();
					pStr = pStr.substring(0,idx)+convList[i][2]+pStr.substring(idx+cnt, pStr.trim().length());
				} // plural string (orignal)
			}
		}
		String response[] = { oStr, sStr, pStr};
		return response;
	}

	// removes spaces between characters in the string
	public static String removeSpace(String str) {
		int idx = -1;
		while (str.indexOf(" ") != -1)
			str = str.substring(0,str.indexOf(" "))+str.substring(str.indexOf(" ")+1, str.length());
		return str;
	}

	// strips the input to only digits and decimal point to avoid doubles failure and returns a clean decimal value as string.
	public static String cleanDecimal(String s) {
		String r = "";
		double val = 0.0;
		for (int i=0; i<s.length(); i++) { 
			   if (Character.isDigit(s.charAt(i))||
			     Character.valueOf(s.charAt(i)).toString().compareTo(".")== 0)
			        r += s.charAt(i);
			  }
		try {
	    	val = Double.parseDouble(r);
	    } catch (NumberFormatException nfe) {
	    	val = 0.0;
	    }
	    return String.valueOf(val);
	}
	
	//removes a specified character from a string
	public static String removeChar(String s, char c) {
		String r = "";
		for (int i=0; i<s.length(); i++) { 
			   if (s.charAt(i)!=c)
			        r += s.charAt(i);}
		return r;
	}
	
	// formats double objects to a single deciaml place, returns a string
		public static String mf1Dec(Object obj) {	 			
			double val = 0.0;
			String sval = "0.0";
			if (obj == null) {
				return "0.0";
			}
			try {
		    	String str = String.valueOf(obj);
		    	val = Double.parseDouble(str);
		    } catch (NumberFormatException nfe) {
		    	val = 0.0;
		    }
		    DecFormat fmtdbl = new
			DecFormat(String.valueOf(val*(1.0)),1);
		    sval = fmtdbl.getValue();
		    return sval;
		}	
	
	// IMPROVED TOOLTIPS
	public static String tipFormat(String str) {
		// Wrapping the text in HTML makes Swing render the tooltip centred, in a smaller font, on
		// a white background.
		return "<html><body bgcolor = white><center><font size =\"-2\" face =\"Verdana, Arial, Helvetica, Sans\" color = #2F4F4F> "+str+"</font></center></body></html>";
	}
	
	//applies the description and uom plurality rules
	public static String[] getPluralityValues(String des, String unts, String um, String key2) {
				String edtDescr = des;
				String edtUom = um;
				// The quantity text goes through DecFracField_AE so getDbl can read it as a
				// number; only values above 1 select the plural.
				DecFracField_AE units = new DecFracField_AE();
				units.setText(unts);
				//use the convertible uom if there is one, otherwise fall back to key2
				UomConversion uconv = new UomConversion();
				String cvtUom = uconv.getConvertibleUom(edtUom);
				if (cvtUom == null) edtUom = key2; 
				else
				edtUom = cvtUom;
				//change singular uom name to plural if needed
				if (!edtUom.trim().equalsIgnoreCase("Unit(s)")&&
						!edtUom.trim().equalsIgnoreCase("Units")&&
							!edtUom.trim().equalsIgnoreCase("Unit")) {
					String convUOM[] = plurality(edtUom);
					if (convUOM.length == 3) {
						if(units.getDbl() > 1)
						edtUom = convUOM[2];
						else edtUom = convUOM[1];
					}
				}// not unit?

				
				// change singular description to plural if needed
				if(edtUom.trim().equalsIgnoreCase("Unit(s)")||
						edtUom.trim().equalsIgnoreCase("Units")||
							edtUom.trim().equalsIgnoreCase("Unit")){
					String convDesc[] = plurality(edtDescr);
					edtUom =  "";
					if (convDesc.length == 3) {
						if(units.getDbl() > 1)
						edtDescr = convDesc[2];
						else edtDescr = convDesc[1];
					}
				}
				String val[] = {edtDescr, edtUom};
				return val;
	}
	/**
	 * Handles each database in turn, each in its own try, so a failure on one file does not stop
	 * the rest. A backup is made only when packing that file did not throw, because createBackup
	 * sits inside the pack block. The .bak names are the ones buildIndex restores from, and the
	 * method always returns 0.
	 */
	public static int dbBackUp() {

		try {
			profileDB.packFile();
			try {
				profileDB.createBackup("profile.bak");
			} catch (IOException ioe) {System.out.println("Error on backup of profile DB");}
		} catch (Throwable ioe) {System.out.println("Error packing profile DB - During Backup"+ioe.getMessage());}
		try {
			catDB.packFile();
			try {
				catDB.createBackup("category.bak");
			} catch (IOException ioe) {System.out.println("Error on backup of Category DB");}
		} catch (Throwable ioe) {System.out.println("Error packing Category DB - During Backup"+ioe.getMessage());}
		try {
			uomDB.packFile();
			try { 
				uomDB.createBackup("uom.bak");
				} catch(IOException io) {System.out.println("Error on BackUp of UOM DB");}
		} catch(Throwable ioe){System.out.println("Error packing UOM DB - During Backup"+ioe.getMessage());}
		try {
			foodDB.packFile();
			try { 
				foodDB.createBackup("food.bak"); 
			} catch (IOException io) {System.out.println("Error on backup of food DB");}
		} catch (Throwable ioe) {System.out.println("Error packing food DB - During Backup"+ioe.getMessage());}
		try {
			recipeDB.packFile();
			try{
			recipeDB.createBackup("recipe.bak");
			} catch (IOException ioe) {System.out.println("Error on backup of recipe master DB");}
		}catch (Throwable ioe) {System.out.println("Error packing recipe master DB - During Backup"+ioe.getMessage());}
		try {
			mealDB.packFile();
			try {
				mealDB.createBackup("mealplan.bak");
			} catch (IOException ioe) {}
		}catch (Throwable ioe) {System.out.println("Error packing meal DB - During backup"+ioe.getMessage()); }
		try {
			shopDB.packFile();
			try {
				shopDB.createBackup("shopping.bak");
			} catch (IOException io) {System.out.println("Error on Backup of Shopping List DB");}
		} catch (Throwable ioe) {System.out.println("Error packing Shopping List DB - During Backup"+ioe.getMessage());}
		return 0;
	}
}
