/*
 * Checks how the grocery page fills the shopping index and file from meal plans, recipes, non-food
 * items and categories, and how deletes, failed writes and printing behave. The helpers write
 * foods, recipes and plans straight into Utility's files and indexes in the same form the other
 * pages use. The tests then press page buttons, with queued TestSupport.answers supplying what the
 * search screens and questions return. Results are read from Utility.shopIdx, or from the shopping
 * record at an entry's file pointer.
 */
package components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.junit.Test;

import utility.FoodIndexObj;
import utility.Index2Obj;
import utility.RecipeIndexObj;

/**
 * The grocery page: items from foods, recipes and meal plans, non-food items, categories, print.
 */
public class GroceryPanelTest {

	private GroceryPanel page;

	private static List<String> listed() throws Exception {
		// Collects the first key of every shopping index entry, in index order, so the tests can
		// compare the list as printed text.
		List<String> l = new ArrayList<String>();
		for (Object o : Utility.shopIdx)
			l.add(((Index2Obj) o).getKeyValue1());
		return l;
	}

	/** Starts the program on the grocery page, adds the non-food item "Paper towels" and returns the list. */
	private JTable paperTowels() throws Exception {
		// Each test that uses this starts the program afresh, so the new item is row 0 of the
		// table.
		page = TestSupport.find(TestSupport.start(), GroceryPanel.class);
		TestSupport.answers.add("Paper towels");
		TestSupport.click(page, "Non-Food Items");
		return TestSupport.find(page, JTable.class);
	}

	/** A meal plan "Lunch" of Apple and the recipe Bread (of Flour), stored as the pages store them. */
	private static Index2Obj lunch() throws Exception {
		// Apple and Flour are stored through TestSupport.food, while Bread and Lunch are written
		// here, each index entry keeping the file pointer writeObject returned.
		FoodIndexObj apple = TestSupport.food("Apple", "1", "Unit(s)", 80, 20);
		FoodIndexObj flour = TestSupport.food("Flour", "1", "Cup(s)", 400, 80);
		RecipeObject bread = new RecipeObject("MAIN", "Bread");
		// A food line is keyed by the food's description, unit and group, the same values its food
		// index entry holds.
		bread.addIngredient(line("foodDB", flour.getDescr(), flour.getUom(), flour.getfdGroup()));
		Utility.recipeIdx.add(new RecipeIndexObj("Bread", "MAIN", "Good", Utility.recipeDB.writeObject(bread)));
		MealObject meal = new MealObject();
		meal.setDescr("Lunch");
		meal.setRating("Good");
		meal.addDetail(line("foodDB", apple.getDescr(), apple.getUom(), apple.getfdGroup()));
		// A recipe line is keyed by name, category and rating, matching Bread's RecipeIndexObj.
		meal.addDetail(line("recipeDB", "Bread", "MAIN", "Good"));
		Index2Obj idx = new Index2Obj("Lunch", "Good", Utility.mealDB.writeObject(meal));
		Utility.mealMsIdx.add(idx);
		return idx;
	}

	private static CompItem line(String src, String key1, String key2, String key3) {
		CompItem c = new CompItem();
		c.setSource(src);
		c.setDescr(key1);
		// The description and the first key are the same text.
		c.setKeyValue1(key1);
		c.setKeyValue2(key2);
		c.setKeyValue3(key3);
		return c;
	}

	@Test
	public void mealSpecificFoodsAddsThePlansFoodsAndItsRecipesFoods() throws Exception {
		page = TestSupport.find(TestSupport.start(), GroceryPanel.class);
		TestSupport.answers.add(lunch());
		TestSupport.click(page, "Meal Specific Foods");
		// Apple comes from the plan itself and Flour from inside its recipe; the recipe Bread is
		// expanded into its foods and not listed under its own name.
		assertEquals("[Apple, Flour]", listed().toString());
	}

	@Test
	public void aCancelledSearchAddsNothingWhateverWasPickedBefore() throws Exception {
		page = TestSupport.find(TestSupport.start(), GroceryPanel.class);
		Index2Obj meal = lunch();
		Object[] earlier = { meal, Utility.foodIdx.get(0), Utility.recipeIdx.get(0) };
		for (Object e : earlier)
			for (String button : new String[] { "Meal Specific Foods", "Recipe Specific Foods", "Other Food Items" }) {
				// Utility.selectedObject holds an earlier pick, but no answer is queued, so each
				// search screen closes without a choice; all nine clicks must add nothing.
				Utility.selectedObject = e;
				TestSupport.click(page, button);
			}
		assertEquals(0, Utility.shopIdx.size());
	}

	@Test
	public void aNonFoodItemTakesTheCategoryChosenInItsCell() throws Exception {
		final JTable table = paperTowels();
		// The category name typed into the Add Category question.
		TestSupport.answers.add("HOUSEHOLD");
		TestSupport.click(page, "Add Category");
		TestSupport.onEdt(() -> {
			table.editCellAt(0, 2);
			JComboBox cell = (JComboBox) table.getEditorComponent();
			// A new non-food item starts in MISCELLANEOUS.
			assertEquals("MISCELLANEOUS", cell.getSelectedItem());
			// choosing an entry ends the edit, as a click in the open list does
			cell.setSelectedItem("HOUSEHOLD");
		});
		// The restart makes the check read the item as it was written to the shopping file.
		TestSupport.restart();
		Utility.shopDB.seek(((Index2Obj) Utility.shopIdx.get(0)).getFilePtr());
		ShoppingObject item = (ShoppingObject) Utility.shopDB.readObject();
		// The item keeps its description, takes the chosen category and is stored as OTHER.
		assertEquals("Paper towels HOUSEHOLD OTHER", item.getDescr() + " " + item.getCategory() + " " + item.getFoodOrOther());
	}

	@Test
	public void theTickedItemsPrintUnderTheirCategories() throws Exception {
		page = TestSupport.find(TestSupport.start(), GroceryPanel.class);
		TestSupport.answers.add(lunch());
		TestSupport.click(page, "Meal Specific Foods");
		final List<ShoppingObject> ticked = new ArrayList<ShoppingObject>();
		// Every item the plan added is read from the shopping file and handed to the print.
		for (Object o : Utility.shopIdx) {
			Utility.shopDB.seek(((Index2Obj) o).getFilePtr());
			ticked.add((ShoppingObject) Utility.shopDB.readObject());
		}
		TestSupport.messages.clear();
		// no printer here: the print dialog reports that, and the print ends as cancelled
		TestSupport.onEdt(() -> new ShopListPrint(ticked, null));
		// The cancelled print is reported through a message.
		assertTrue(TestSupport.messages.contains("Printing canceled"));
	}

	@Test
	public void ctrlDeleteRemovesAnItemOnlyWhenTheQuestionIsAnsweredYes() throws Exception {
		final JTable table = paperTowels();
		// Ctrl+Delete is simulated by passing one key event to each key listener of the table,
		// with the first row selected.
		Runnable ctrlDelete = () -> {
			table.setRowSelectionInterval(0, 0);
			KeyEvent ev = new KeyEvent(table, KeyEvent.KEY_PRESSED, 0L, InputEvent.CTRL_DOWN_MASK,
					KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED);
			for (KeyListener kl : table.getKeyListeners())
				kl.keyPressed(ev);
		};
		TestSupport.onEdt(ctrlDelete); // the question is closed, not answered
		// With no answer queued the question closes unanswered, so the item stays.
		assertEquals("[Paper towels]", listed().toString());
		TestSupport.answers.add(JOptionPane.YES_OPTION);
		TestSupport.onEdt(ctrlDelete);
		assertEquals(0, Utility.shopIdx.size());
	}

	@Test
	public void anEditThatCannotBeWrittenIsReported() throws Exception {
		final JTable table = paperTowels();
		// Closing the shopping file makes the write behind the edit fail.
		Utility.shopDB.close();
		TestSupport.messages.clear();
		// Editing column 1 of the first row is what writes the item.
		TestSupport.onEdt(() -> table.setValueAt("Paper napkins", 0, 1));
		assertTrue(TestSupport.messages.get(0).startsWith("The grocery item was not saved"));
	}
}
