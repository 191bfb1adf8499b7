/*
 * Builds meal plans through the meal page and checks what a plan holds after a restart. newPlan
 * adds and saves an empty plan, pick queues the choice a search screen returns and then presses
 * its button, and plan finds an index entry by name. Foods, a recipe and another plan's items are
 * combined into one plan, and the result is read back from the page's private mealItems and
 * mealTotals.
 */
package components;

import static org.junit.Assert.assertEquals;

import java.util.List;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

import utility.FoodIndexObj;
import utility.Index2Obj;
import utility.RecipeIndexObj;

/**
 * The meal plan page: new, save, items from foods, recipes and another plan, edits and search.
 */
public class MealPanelTest {

	private MealPanel page;

	private void newPlan(final String name) throws Exception {
		TestSupport.click(page, "Add");
		TestSupport.onEdt(() -> {
			try {
				((JTextField) TestSupport.get(page, "mealDescFld")).setText(name);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		TestSupport.click(page, "SAVE");
	}

	private void pick(String button, Object choice) throws Exception {
		TestSupport.answers.add(choice);
		TestSupport.click(page, button);
	}

	private static Index2Obj plan(String name) {
		// Finds the entry by name, relying on Index2Obj matching while the file pointer is 0; for
		// a missing name indexOf gives -1 and get throws.
		return (Index2Obj) Utility.mealMsIdx.get(Utility.mealMsIdx.indexOf(new Index2Obj(name, "Good", 0)));
	}

	@Test
	public void aPlanGetsFoodsRecipesAndAnotherPlansItemsAndKeepsItsEdits() throws Exception {
		page = TestSupport.find(TestSupport.start(), MealPanel.class);
		FoodIndexObj milk = TestSupport.food("Milk", "1", "Cup(s)", 100, 12);
		RecipeObject toast = new RecipeObject("MAIN", "Toast");
		// Two servings, so one serving carries half of its 300-calorie bread, 150.
		toast.setServCnt(2);
		CompItem bread = new CompItem();
		bread.setSource("foodDB");
		bread.setDescr("Bread");
		bread.setUnits("1");
		bread.setCalories(300);
		toast.addIngredient(bread);
		Utility.recipeIdx.add(new RecipeIndexObj("Toast", "MAIN", "Good", Utility.recipeDB.writeObject(toast)));

		newPlan("Breakfast A");
		pick("AddFood", milk);
		pick("AddRecipe", Utility.recipeIdx.get(0));
		final JTable table = (JTable) TestSupport.get(page, "mealCompTable");
		// The milk row gets 2 units, then the unit Pint(s).
		TestSupport.onEdt(() -> table.setValueAt("2", 0, 1));
		TestSupport.onEdt(() -> table.setValueAt("Pint(s)", 0, 2));
		newPlan("Breakfast B");
		// Breakfast B takes its items from Breakfast A, edits included.
		pick("ImportDetail", plan("Breakfast A"));

		page = TestSupport.find(TestSupport.restart(), MealPanel.class);
		pick("Search", plan("Breakfast B"));
		List<?> items = (List<?>) TestSupport.get(page, "mealItems");
		assertEquals(2, items.size());
		CompItem milkLine = (CompItem) items.get(0);
		// Two pints of milk are four cups at 100 calories a cup, giving 400.
		assertEquals("2 Pints Milk", milkLine.getUnits() + " " + milkLine.getUom() + " " + milkLine.getDescr());
		assertEquals(400, milkLine.getCalories());
		CompItem toastLine = (CompItem) items.get(1);
		// The recipe line is one serving of two, shown as 1/2 Recipe at 300 / 2 = 150 calories.
		assertEquals("1/2 Recipe Toast", toastLine.getUnits() + " " + toastLine.getUom() + " " + toastLine.getDescr());
		assertEquals(150, toastLine.getCalories());
		// The first total is 400 + 150 = 550.
		assertEquals("550", ((String[]) TestSupport.get(page, "mealTotals"))[0]);
	}

	@Test
	public void aNewPlanUnderATakenNameAddsNoItemToThePlanShownBefore() throws Exception {
		page = TestSupport.find(TestSupport.start(), MealPanel.class);
		FoodIndexObj milk = TestSupport.food("Milk", "1", "Cup(s)", 100, 12);
		newPlan("Breakfast A");
		pick("AddFood", milk);
		newPlan("Breakfast A"); // refused as a duplicate
		// This food must not land in Breakfast A, the plan shown before the refused name.
		pick("AddFood", milk);
		Utility.mealDB.seek(plan("Breakfast A").getFilePtr());
		// Breakfast A holds only the milk added before the duplicate name.
		assertEquals(1, ((MealObject) Utility.mealDB.readObject()).getDetailCnt());
	}
}
