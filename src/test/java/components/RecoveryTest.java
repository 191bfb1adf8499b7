package components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Test;

import utility.FoodIndexObj;
import utility.Index2Obj;

/**
 * Recovery at start: a damaged record file is replaced by the backup that BACKUP DATABASE made,
 * or emptied when there is none.
 */
public class RecoveryTest {

	/** Makes the file claim more records than it holds, so reading it at start fails. */
	private static void damage(String file) throws Exception {
		RandomAccessFile f = new RandomAccessFile(file, "rw");
		// Overwrites the record count at the start of the header with 99, far more than the one
		// record each file holds.
		f.writeLong(99);
		f.close();
	}

	@Test
	public void aDamagedFileIsReplacedByItsBackupOrElseEmptied() throws Exception {
		TestSupport.start();
		TestSupport.food("Apple", "1", "Unit(s)", 80, 20);
		MealObject meal = new MealObject();
		meal.setDescr("Lunch");
		meal.setRating("Good");
		Utility.mealDB.writeObject(meal);
		Utility.recipeDB.writeObject(new RecipeObject("MAIN", "Bread"));
		// the backup of the overview window, which the demo leaves off, called as it calls it
		Utility.dbBackUp();
		// Without the recipe backup, recipes take the path where the file is emptied and listed in
		// damageList. Food and meal plan are restored from backup and listed in DBErrorList.
		new File("recipe.bak").delete();
		for (String f : new String[] { "food.mfd", "mealplan.mfd", "recipe.mfd" })
			damage(f);
		TestSupport.restart();
		assertEquals("Apple", ((FoodIndexObj) Utility.foodIdx.get(0)).getDescr());
		assertEquals("Lunch", ((Index2Obj) Utility.mealMsIdx.get(0)).getKeyValue1());
		assertTrue(Utility.DBErrorList.contains("food database"));
		assertTrue(Utility.DBErrorList.contains("meal plan"));
		assertEquals(0, Utility.recipeIdx.size());
		assertTrue(Utility.damageList.contains("recipes"));
	}

	@Test
	public void aDamagedFoodFileWithoutBackupIsEmptiedAndReported() throws Exception {
		TestSupport.start();
		TestSupport.food("Apple", "1", "Unit(s)", 80, 20);
		damage("food.mfd");
		TestSupport.restart();
		assertEquals(0, Utility.foodIdx.size());
		assertTrue(Utility.damageList.contains("food database"));
	}

	@Test
	public void aUnitOrRecipeWithABlankNameIsPurgedAndTheRestIndexed() throws Exception {
		TestSupport.start();
		Utility.recipeDB.writeObject(new RecipeObject("MAIN", "Bread"));
		// A name of only a space counts as blank and is purged at restart, leaving Bread and Cake
		// indexed.
		Utility.recipeDB.writeObject(new RecipeObject("MAIN", " "));
		Utility.recipeDB.writeObject(new RecipeObject("MAIN", "Cake"));
		UomObject blank = new UomObject();
		blank.setUomDesc(" ");
		Utility.uomDB.writeObject(blank);
		TestSupport.restart();
		assertEquals("[Bread (cookbook: MAIN), Cake (cookbook: MAIN)]", Utility.recipeIdx.toString());
		for (Object unit : Utility.uomIdx)
			assertFalse(unit.toString().trim().isEmpty());
	}
}
