/*
 * Drives the recipe page of the main panel through its buttons and ingredient table, as a user
 * would, and checks the stored records, totals and messages that result. Each test builds a fresh
 * panel with TestSupport.start and creates recipes through newRecipe. Search screens get their
 * answers through pick, and stored and index read back what was saved from Utility's recipe index
 * and record file. Some tests rebuild the panel on the same files to show the data persisted, and
 * they reach private fields and methods by reflection.
 */
package components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

import utility.FoodIndexObj;
import utility.RecipeIndexObj;

/**
 * The recipe page: new, save, ingredients, edits, search, and the gated export and cookbooks.
 */
public class RecipePanelTest {

	/**
	 * Reassigned after every start or restart, since each one builds a new main panel; the helpers
	 * act on whichever page it holds.
	 */
	private RecipePanel page;

	/**
	 * The fields are set on the event thread like any Swing change, and the checked exception from
	 * TestSupport.get is rethrown as an AssertionError because a Runnable cannot throw it.
	 */
	private void newRecipe(final String name, final String servings) throws Exception {
		TestSupport.click(page, "Add");
		TestSupport.onEdt(() -> {
			try {
				((JTextField) TestSupport.get(page, "recDescFld")).setText(name);
				((JFormattedTextField) TestSupport.get(page, "srvCnt")).setText(servings);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		TestSupport.click(page, "SAVE");
	}

	/** Presses a button that opens a search screen, which answers with choice. */
	private void pick(String button, Object choice) throws Exception {
		// The answer must be queued before the click: the click's modal search screen blocks the
		// event thread, and the closer timer takes the answer from the queue while that screen
		// shows.
		TestSupport.answers.add(choice);
		TestSupport.click(page, button);
	}

	/**
	 * Scans the index for the first entry whose first key equals name, then seeks to its file
	 * pointer and reads the record; with no match the test fails.
	 */
	private static RecipeObject stored(String name) throws Exception {
		for (Object o : Utility.recipeIdx) {
			RecipeIndexObj idx = (RecipeIndexObj) o;
			if (idx.getKeyValue1().equals(name)) {
				Utility.recipeDB.seek(idx.getFilePtr());
				return (RecipeObject) Utility.recipeDB.readObject();
			}
		}
		throw new AssertionError("no recipe " + name);
	}

	private static RecipeIndexObj index(String name) {
		// Finds the entry equal to a probe built from the name and the MAIN cookbook; when nothing
		// is equal, indexOf gives -1 and get throws.
		return (RecipeIndexObj) Utility.recipeIdx.get(Utility.recipeIdx.indexOf(new RecipeIndexObj(name, "MAIN", "", 0)));
	}

	@Test
	public void aRecipeWithFoodsAndARecipeIsSavedEditedAndFoundAgain() throws Exception {
		page = TestSupport.find(TestSupport.start(), RecipePanel.class);
		FoodIndexObj flour = TestSupport.food("Flour", "1", "Cup(s)", 400, 80);
		newRecipe("Crust", "2");
		pick("AddFood", flour);
		newRecipe("Pie", "8");
		pick("AddFood", flour);
		pick("AddRecipe", index("Crust"));
		final JTable table = (JTable) TestSupport.get(page, "recIngrTable");
		TestSupport.messages.clear();
		// Messages were just cleared, so the rejection of the bad quantity is entry 0.
		TestSupport.onEdt(() -> table.setValueAt("abc", 0, 1));
		assertTrue(TestSupport.messages.get(0).contains("abc is not a valid decimal or fraction"));
		TestSupport.onEdt(() -> table.setValueAt("2", 0, 1));

		// Restarting re-reads the record files, so the checks below show what was actually saved.
		page = TestSupport.find(TestSupport.restart(), RecipePanel.class);
		assertEquals(2, Utility.recipeIdx.size());
		pick("Search", index("Pie"));
		List<?> ingreds = (List<?>) TestSupport.get(page, "ingreds");
		assertEquals(2, ingreds.size());
		CompItem first = (CompItem) ingreds.get(0);
		CompItem second = (CompItem) ingreds.get(1);
		assertEquals("Flour", first.getDescr());
		assertEquals("2", first.getUnits());
		// Flour is 400 calories a cup and its quantity was edited to 2, so 2 × 400 = 800.
		assertEquals(800, first.getCalories());
		assertEquals("1/2", second.getUnits());
		// The included Crust holds 400 calories over 2 servings, and half of it is 200.
		assertEquals(200, second.getCalories());
		String[][] totals = (String[][]) TestSupport.get(page, "recTotals");
		// Row 0 is the whole recipe, 800 + 200 = 1000; row 1 is per serving, 1000 / 8 servings =
		// 125.
		assertEquals("1000", totals[0][0]);
		assertEquals("125", totals[1][0]);
	}

	@Test
	public void aRecipeCannotBeCopiedIntoOrIncludedInItself() throws Exception {
		page = TestSupport.find(TestSupport.start(), RecipePanel.class);
		newRecipe("Bread", "1");
		pick("AddFood", TestSupport.food("Flour", "1", "Cup(s)", 400, 80));
		TestSupport.messages.clear();
		pick("CloneIngreds", index("Bread"));
		pick("AddRecipe", index("Bread"));
		// The copy is tried first, so its refusal comes before the refusal to include.
		assertTrue(TestSupport.messages.get(0).startsWith("You cannot copy from ->Bread"));
		assertTrue(TestSupport.messages.get(1).startsWith("You cannot include ->Bread"));
		// One stored ingredient shows that neither refused action added anything.
		assertEquals(1, stored("Bread").getDetail().size());
	}

	@Test
	public void removingTheLastIngredientZeroesTheTotals() throws Exception {
		page = TestSupport.find(TestSupport.start(), RecipePanel.class);
		newRecipe("Solo Honey", "1");
		pick("AddFood", TestSupport.food("Linden Honey", "1", "Tablespoon(s)", 64, 17));
		final JTable table = (JTable) TestSupport.get(page, "recIngrTable");
		String[][] totals = (String[][]) TestSupport.get(page, "recTotals");
		assertEquals("64", totals[0][0]);
		TestSupport.onEdt(() -> {
			table.setRowSelectionInterval(0, 0);
			// Ctrl+Delete is handed straight to the table's key listeners, as a key press would
			// be.
			KeyEvent ev = new KeyEvent(table, KeyEvent.KEY_PRESSED, 0L, InputEvent.CTRL_DOWN_MASK,
					KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED);
			for (KeyListener kl : table.getKeyListeners())
				kl.keyPressed(ev);
		});
		assertEquals(0, table.getRowCount());
		// totals is the array read before the delete, so these values show that it was updated in
		// place.
		assertEquals("0|0|0.0|0.0", totals[0][0] + "|" + totals[1][0] + "|" + totals[0][6] + "|" + totals[1][6]);
	}

	@Test
	public void theExportedDocumentAndCookbookCarryTheRecipe() throws Exception {
		page = TestSupport.find(TestSupport.start(), RecipePanel.class);
		newRecipe("Bread", "1");
		pick("AddFood", TestSupport.food("Flour", "1", "Cup(s)", 400, 80));
		// the page's Export button; in the demo it answers with the restriction, so the export
		// behind it is called directly
		TestSupport.messages.clear();
		TestSupport.click(page, "Export");
		assertTrue(TestSupport.messages.get(0).contains("This feature is not available in the DEMO"));
		RecipeObject bread = stored("Bread");
		new RecipeExport("Bread", "1", bread.getDetail(), "Mix.\nBake.", ".");
		String doc = new String(Files.readAllBytes(new File("Bread.htm").toPath()));
		assertTrue(doc, doc.contains("<h2>Bread</h2>") && doc.contains("<td width=\"20%\">1 Cup</td><td>Flour</td>")
				&& doc.contains("Mix.<br>"));

		final CookbookExport export = CookbookExport.showCBExp();
		final File book = new File("Family");
		// A cookbook left by an earlier run is removed, so the export starts a new one.
		book.delete();
		final Method create = CookbookExport.class.getDeclaredMethod("createCookBook", String.class, String.class);
		create.setAccessible(true);
		TestSupport.onEdt(() -> {
			try {
				// Index 0 is Bread, the only recipe, so it is the one written to the cookbook.
				Utility.recipeList.setSelectedIndex(0);
				create.invoke(export, "Family", book.getAbsolutePath());
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		export.setVisible(false);

		// start only removes files with the record, backup and page extensions, so the Family
		// cookbook survives the reset.
		page = TestSupport.find(TestSupport.start(), RecipePanel.class);
		final Method imp = RecipePanel.class.getDeclaredMethod("importCookBook", String.class, String.class);
		imp.setAccessible(true);
		TestSupport.messages.clear();
		TestSupport.onEdt(() -> {
			try {
				assertEquals(1, imp.invoke(page, "Family", book.getAbsolutePath()));
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		// The message can arrive after the import returns, so this waits up to 100 × 50 ms, five
		// seconds, for it.
		for (int i = 0; i < 100 && TestSupport.messages.isEmpty(); i++)
			Thread.sleep(50);
		assertEquals("Family has been imported", TestSupport.messages.get(0));
		RecipeIndexObj idx = (RecipeIndexObj) Utility.recipeIdx.get(0);
		assertEquals("Bread (cookbook: Family)", idx.toString());
		assertEquals("Flour", ((FoodIndexObj) Utility.foodIdx.get(0)).getDescr());
	}

	@Test
	public void printingARecipeBuildsThePageAndReportsTheOutcome() throws Exception {
		page = TestSupport.find(TestSupport.start(), RecipePanel.class);
		newRecipe("Bread", "1");
		pick("AddFood", TestSupport.food("Flour", "1", "Cup(s)", 400, 80));
		final RecipeObject bread = stored("Bread");
		TestSupport.messages.clear();
		// no printer here: the print dialog reports that, and the print ends as cancelled
		TestSupport.onEdt(() -> new RecipePrint("Bread", "1", bread.getDetail(), "Bake.", "Good", null));
		// Earlier dialogs may add messages too, so only the last one is checked.
		assertEquals("Printing canceled", TestSupport.messages.get(TestSupport.messages.size() - 1));
	}
}
