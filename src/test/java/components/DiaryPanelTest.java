/*
 * Tests the food diary page of a freshly started Mealform5 against data written by the program's
 * own classes. setUp stores two profiles, two foods, a four-serving Pancakes recipe and a Brunch
 * meal plan in the databases and their indexes. Each test then picks a profile and a date, adds,
 * edits or deletes items, or presses a button, and checks both the table rows and the record read
 * back from profileDB. Every action runs on the event thread through edt. TestSupport.messages
 * gathers shown messages, and TestSupport.answers supplies the replies to prompts.
 */
package components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import javax.swing.JButton;

import models.DiaryCompModel;

import org.junit.Before;
import org.junit.Test;

import utility.Index2Obj;
import utility.IndexObj;
import utility.RecipeIndexObj;
import utility.SearchIndexObj;

/**
 * The food diary page as Mealform5 builds it, with its data made by the program's own code.
 */
public class DiaryPanelTest {

    private DiaryPanel dp;
    /**
     * Kept so the tests can hand this exact index entry to addMealPlanItems.
     */
    private Index2Obj brunch;

    interface Step {
        void run() throws Exception;
    }

    /** Runs the step on the event thread, as a user's action runs, and passes its failure on. */
    private static void edt(final Step s) throws Exception {
        // A lambda can neither throw a checked exception nor assign a local, so a one-slot array
        // carries any failure out. After onEdt returns it is rethrown on the test thread, and the
        // test fails with it.
        final Exception[] err = new Exception[1];
        TestSupport.onEdt(() -> {
            try {
                s.run();
            } catch (Exception e) {
                err[0] = e;
            }
        });
        if (err[0] != null) {
            throw err[0];
        }
    }

    @Before
    public void setUp() throws Exception {
        // Each test starts a new program; both lists are cleared so message 0 and the first answer
        // belong to this test.
        dp = TestSupport.find(TestSupport.start(), DiaryPanel.class);
        TestSupport.messages.clear();
        TestSupport.answers.clear();
        edt(() -> {
            profile("Ann", 2000, 65.0);
            profile("Bob", 2500, 80.0);
            TestSupport.food("Milk", "1", "Cup(s)", 200, 10.0);
            TestSupport.food("Egg(s)", "1", "Unit(s)", 70, 5.0);
            // The recipe has four servings and one ingredient line worth 400 calories and 20 g
            // carbs. A diary line of 1/4 recipe is later expected to give 100 calories and 5.0 g
            // carbs.
            RecipeObject ro = new RecipeObject("Home", "Pancakes");
            ro.setServCnt(4);
            ro.addIngredient(line("foodDB", "Milk", "4", "Cup(s)", 400, 20.0));
            long fp = Utility.recipeDB.writeObject(ro);
            Utility.recipeIdx.add(new RecipeIndexObj("Pancakes", "Home", "Good", fp));
            MealObject mo = new MealObject();
            mo.setDescr("Brunch");
            mo.setRating("Good");
            // Both meal plan lines carry zero nutrients. Later checks still expect 140 calories
            // for the eggs and 200 for the milk, figures that match the food records rather than
            // these lines.
            mo.addDetail(line("foodDB", "Egg(s)", "2", "", 0, 0));
            mo.addDetail(line("foodDB", "Milk", "1", "Cup", 0, 0));
            // The meal plan's file pointer goes into the Index2Obj, whose other fields are its
            // description and rating.
            brunch = new Index2Obj("Brunch", "Good", Utility.mealDB.writeObject(mo));
            Utility.mealMsIdx.add(brunch);
        });
    }

    private static void profile(String name, int cal, double carb) throws Exception {
        ProfileObject po = new ProfileObject();
        po.setName(name);
        po.setCalories(cal);
        po.setCarbG(carb);
        // Ann's targets are 2000 calories and 65 g carbs, and Bob's are 2500 calories and 80 g
        // carbs. Sorting the index and calling changeList keep the profile lists current.
        Utility.profileIdx.add(new IndexObj(name, Utility.profileDB.writeObject(po)));
        Collections.sort(Utility.profileIdx);
        Utility.proLstModel.changeList(Utility.profileIdx.size(), "");
    }

    /** A recipe ingredient or meal plan line: key 2 is the food's own unit. */
    private static CompItem line(String src, String key1, String units, String uom, int cal, double carb) {
        CompItem ci = new CompItem();
        ci.setSource(src);
        ci.setDescr(key1);
        ci.setUnits(units);
        ci.setUom(uom);
        ci.setKeyValue1(key1);
        // Key 2 is chosen by food name, and every line gets the same key 3.
        ci.setKeyValue2(key1.equals("Milk") ? "Cup(s)" : "Unit(s)");
        ci.setKeyValue3("1100");
        ci.setCalories(cal);
        ci.setCarbG(carb);
        return ci;
    }

    /** Selects the profile and shows the date as a user does: pick, type, Enter. */
    private void show(String name, String date) throws Exception {
        edt(() -> {
            dp.profileBox.setSelectedItem(new IndexObj(name, 0L));
            // Text is typed into the date field and Enter is sent, so the day is loaded just as
            // for a user.
            dp.diaryDateFld.setText(date);
            dp.diaryDateFld.postActionEvent();
        });
    }

    private void addMilk(String mealTime) throws Exception {
        // Always adds one cup of milk from foodDB to the shown day, at the given meal time.
        edt(() -> dp.addDiaryItem("foodDB", "Milk", "1", "Cup(s)", "Milk", "Cup(s)", "1100", mealTime));
    }

    private DiaryItem row(int i) {
        return ((DiaryCompModel) dp.diaryCompTable.getModel()).getObj(i);
    }

    private int rows() {
        return dp.diaryCompTable.getRowCount();
    }

    /** The diary items in the profile's stored record. */
    private static List stored(String name) throws Exception {
        // The record is read back from the file through its index pointer, so the checks see what
        // was saved and not the panel's own objects.
        Utility.profileDB.seek(SearchIndexObj.search(Utility.profileIdx, name));
        return ((ProfileObject) Utility.profileDB.readObject()).getDiaries();
    }

    private static String daysAgo(int n) {
        // Dates are counted back from today, so the purge test keeps the same distances on any run
        // day.
        Calendar c = new GregorianCalendar();
        c.add(Calendar.DAY_OF_MONTH, -n);
        return new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(c.getTime());
    }

    private JButton button(String text) {
        return find(dp, text);
    }

    /**
     * Depth-first search that returns the first JButton whose text matches, or null if there is
     * none.
     */
    private static JButton find(java.awt.Container c, String text) {
        for (Component k : c.getComponents()) {
            if (k instanceof JButton && text.equals(((JButton) k).getText()))
                return (JButton) k;
            if (k instanceof java.awt.Container) {
                JButton b = find((java.awt.Container) k, text);
                if (b != null)
                    return b;
            }
        }
        return null;
    }

    @Test
    public void profileAndDateSelectTheDayShown() throws Exception {
        show("Ann", "03/10/2024");
        addMilk("Lunch");
        assertEquals(1, rows());
        // Items belong to one profile, so Bob shows nothing on the same day that Ann has milk.
        show("Bob", "03/10/2024");
        assertEquals(0, rows());
        show("Ann", "03/11/2024");
        assertEquals("an unrecorded date shows nothing", 0, rows());
        // The < button moves the field back one day and reloads it; > moves it forward again.
        edt(() -> button("<").doClick());
        assertEquals("03/10/2024", dp.diaryDateFld.getText());
        assertEquals("Milk", row(0).getDescr());
        edt(() -> button(">").doClick());
        assertEquals(0, rows());
    }

    @Test
    public void foodRecipeAndMealPlanItemsAreStoredInTheProfile() throws Exception {
        show("Ann", "03/10/2024");
        addMilk("Breakfast");
        edt(() -> dp.addDiaryItem("recipeDB", "Pancakes", "1/4", "Recipe(s)", "Pancakes", "Home", "Good", "Breakfast"));
        edt(() -> dp.addMealPlanItems(brunch, null));
        assertEquals("a cancelled meal time adds nothing", 2, rows());
        edt(() -> dp.addMealPlanItems(brunch, "Lunch"));

        // Restarting reloads everything from the files, so the four rows prove the items were
        // stored.
        dp = TestSupport.find(TestSupport.restart(), DiaryPanel.class);
        show("Ann", "03/10/2024");
        assertEquals(4, rows());
        DiaryItem milk = row(0);
        assertEquals("Breakfast|1|Cup|Milk|foodDB|Cup(s)|1100|1|200|10.0", milk.getMealTime() + "|" + milk.getUnits() + "|"
                + milk.getUom() + "|" + milk.getDescr() + "|" + milk.getSource() + "|" + milk.getKeyValue2() + "|"
                + milk.getKeyValue3() + "|" + milk.getLineNum() + "|" + milk.getCalories() + "|" + milk.getCarbG());
        DiaryItem pan = row(1);
        // A recipe line keeps unit "Recipe", with cookbook and rating as keys 2 and 3, and its
        // share of the recipe: 100 calories and 5.0 g carbs.
        assertEquals("1/4|Recipe|Pancakes|Home|Good|100|5.0", pan.getUnits() + "|" + pan.getUom() + "|" + pan.getDescr()
                + "|" + pan.getKeyValue2() + "|" + pan.getKeyValue3() + "|" + pan.getCalories() + "|" + pan.getCarbG());
        DiaryItem eggs = row(2);
        assertEquals("Lunch|2||Eggs|3|140", eggs.getMealTime() + "|" + eggs.getUnits() + "|" + eggs.getUom() + "|"
                + eggs.getDescr() + "|" + eggs.getLineNum() + "|" + eggs.getCalories());
        assertEquals("Lunch|Cup|4|200", row(3).getMealTime() + "|" + row(3).getUom() + "|" + row(3).getLineNum() + "|" + row(3).getCalories());
    }

    @Test
    public void editsUpdateTheItemAndRecordAndCtrlDeleteRemovesIt() throws Exception {
        show("Ann", "03/10/2024");
        addMilk("Breakfast");
        addMilk("Lunch");
        // After the Breakfast row becomes Dinner it sorts below the Lunch row, so row 0 is now the
        // Lunch milk.
        edt(() -> dp.diaryCompTable.setValueAt("Dinner", 0, 0));
        edt(() -> dp.diaryCompTable.setValueAt("2", 0, 1));
        // Two cups give 400 calories, and the unit is stored as "Cups".
        assertEquals("Lunch|2|Cups|400", row(0).getMealTime() + "|" + row(0).getUnits() + "|" + row(0).getUom() + "|" + row(0).getCalories());
        edt(() -> dp.diaryCompTable.setValueAt("Pint(s)", 0, 2));
        // Switching to pints doubles the calories again, to 800.
        assertEquals("Pints|800", row(0).getUom() + "|" + row(0).getCalories());
        // Text that is neither a decimal nor a fraction is refused with a message, and the units
        // and calories stay as they were.
        edt(() -> dp.diaryCompTable.setValueAt("abc", 0, 1));
        assertEquals("abc is not a valid decimal or fraction...", TestSupport.messages.get(0));
        assertEquals("2|800", row(0).getUnits() + "|" + row(0).getCalories());
        assertEquals("Dinner", row(1).getMealTime());
        assertEquals(2, stored("Ann").size());
        assertTrue(stored("Ann").contains(row(0)));
        // The stored record holds an item equal to row 0, and that item already carries the new
        // 800 calories.
        assertEquals(800, ((DiaryItem) stored("Ann").get(stored("Ann").indexOf(row(0)))).getCalories());

        edt(() -> {
            dp.diaryCompTable.setRowSelectionInterval(1, 1);
            // The key event goes straight to the table's own key listeners with Ctrl held,
            // deleting the selected Dinner row.
            KeyEvent ev = new KeyEvent(dp.diaryCompTable, KeyEvent.KEY_PRESSED, 0L, InputEvent.CTRL_DOWN_MASK,
                    KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED);
            for (KeyListener kl : dp.diaryCompTable.getKeyListeners())
                kl.keyPressed(ev);
        });
        assertEquals(1, rows());
        assertEquals("Lunch", row(0).getMealTime());
        assertEquals(1, stored("Ann").size());
    }

    @Test
    public void totalsTargetsAndOverUnderMatchTheItems() throws Exception {
        show("Ann", "03/10/2024");
        addMilk("Breakfast");
        edt(() -> dp.addDiaryItem("recipeDB", "Pancakes", "1/4", "Recipe(s)", "Pancakes", "Home", "Good", "Dinner"));
        // Calories total 200 for the milk plus 100 for the pancakes, 300 in all. Against the 2000
        // target that is -1700.
        assertEquals(300, dp.diaryTotTable.getValueAt(0, 0));
        assertEquals(2000, dp.diaryTotTable.getValueAt(1, 0));
        assertEquals(-1700, dp.diaryTotTable.getValueAt(2, 0));
        // Column 6 holds carbs: 10 + 5 = 15 against a 65 target gives -50. Column 1 has no values
        // and no target, so its difference is 0.0.
        assertEquals(15.0, dp.diaryTotTable.getValueAt(0, 6));
        assertEquals(65.0, dp.diaryTotTable.getValueAt(1, 6));
        assertEquals(-50.0, dp.diaryTotTable.getValueAt(2, 6));
        assertEquals(0.0, dp.diaryTotTable.getValueAt(2, 1));
    }

    @Test
    public void purgeRemovesOnlyThatProfilesOlderItems() throws Exception {
        // Bob and Ann each get an item 100 days back, and Ann gets another 30 days back; answering
        // 30 to the purge prompt should take only Ann's 100-day item.
        show("Bob", daysAgo(100));
        addMilk("Lunch");
        show("Ann", daysAgo(100));
        addMilk("Lunch");
        show("Ann", daysAgo(30));
        addMilk("Lunch");
        TestSupport.answers.add("30");
        edt(() -> button("Purge").doClick());
        assertTrue(TestSupport.messages.get(0).contains("Ann"));
        assertEquals("the cut-off day is kept", 1, rows());
        assertEquals(1, stored("Ann").size());
        assertEquals(1, stored("Bob").size());
    }

    @Test
    public void addWithNoProfileSelectedAddsNothing() throws Exception {
        // No profile has been picked yet, so the add is refused with a message and neither stored
        // record changes.
        addMilk("Lunch");
        assertEquals(0, rows());
        assertTrue(TestSupport.messages.get(0).contains("select a profile"));
        assertEquals(0, stored("Ann").size() + stored("Bob").size());
    }

    @Test
    public void editOfARepeatedFoodChangesThatLineOnly() throws Exception {
        show("Ann", "03/10/2024");
        addMilk("Lunch");
        addMilk("Lunch");
        edt(() -> dp.diaryCompTable.setValueAt("3", 1, 1));
        assertEquals("1|1", row(0).getUnits() + "|" + row(0).getLineNum());
        assertEquals("3|2", row(1).getUnits() + "|" + row(1).getLineNum());
        assertEquals(2, stored("Ann").size());
    }

    @Test
    public void ctrlDeleteWithNoRowSelectedRemovesNothing() throws Exception {
        show("Ann", "03/10/2024");
        addMilk("Lunch");
        edt(() -> {
            dp.diaryCompTable.clearSelection();
            // Ctrl with Backspace reaches the same delete check, which asks for a selected row and
            // removes nothing.
            KeyEvent ev = new KeyEvent(dp.diaryCompTable, KeyEvent.KEY_PRESSED, 0L, InputEvent.CTRL_DOWN_MASK,
                    KeyEvent.VK_BACK_SPACE, KeyEvent.CHAR_UNDEFINED);
            for (KeyListener kl : dp.diaryCompTable.getKeyListeners())
                kl.keyPressed(ev);
        });
        assertEquals("Select a row before attempting to DELETE", TestSupport.messages.get(0));
        assertEquals(1, stored("Ann").size());
    }
}
