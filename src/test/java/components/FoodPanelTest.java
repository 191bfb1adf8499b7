/*
 * Drives the food page of a freshly started program through its buttons and fields, then checks
 * what was written to Utility's food and unit files and indexes. Answers queued on
 * TestSupport.answers are taken by the questions and search screens that a later click opens, so
 * each answer must be queued before that click. Messages shown are gathered in
 * TestSupport.messages. Widget changes run inside TestSupport.onEdt, and private fields are read
 * by name through field, so renaming a field in FoodPanel breaks these tests.
 */
package components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.FocusEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.Test;

import utility.DecFracField_AE;
import utility.FoodIndexObj;
import utility.IndexObj;
import utility.LocateFoodScr;
import utility.LookUpObj;
import utility.MFJComboBox;

/**
 * The food page: add with a new unit of measure, change, delete, adjusted serving values, and
 * the food search screen.
 */
public class FoodPanelTest {

	private FoodPanel page;

	/**
	 * Reads the page's private field of this name; page must be set before the first call.
	 */
	private Object field(String name) throws Exception {
		return TestSupport.get(page, name);
	}

	/**
	 * Reads back the first food in the index: it checks that entry's description, seeks the food
	 * file to the entry's file pointer and reads the record there, so it suits a file that holds
	 * one food.
	 */
	private FoodObject stored(String descr) throws Exception {
		FoodIndexObj idx = (FoodIndexObj) Utility.foodIdx.get(0);
		assertEquals(descr, idx.getDescr());
		Utility.foodDB.seek(idx.getFilePtr());
		return (FoodObject) Utility.foodDB.readObject();
	}

	@Test
	public void aFoodWithATypedNewUnitIsAddedChangedAndDeleted() throws Exception {
		page = TestSupport.find(TestSupport.start(), FoodPanel.class);
		TestSupport.click(page, "Add");
		final MFJComboBox uom = (MFJComboBox) field("sugUOM");
		final JButton plus = (JButton) field("uomAddBtn");
		// Queued before the edits, for the question the unit button raises during them.
		TestSupport.answers.add(JOptionPane.YES_OPTION);
		TestSupport.onEdt(() -> {
			try {
				((JTextField) field("fdDescFld")).setText("Oats");
				plus.doClick();
				uom.setSelectedItem("Bushel(s)");
				plus.doClick();
				((JComboBox) field("fdGrpBx")).setSelectedIndex(0);
				((JFormattedTextField) field("calorieFld")).setValue(150);
			} catch (Exception e) {
				// Checked exceptions from field cannot leave the Runnable, so they are rethrown as
				// test failures.
				throw new AssertionError(e);
			}
		});
		// The typed unit must still be selected after the button has added it.
		assertEquals("Bushel(s)", uom.getSelectedItem());
		TestSupport.click(page, "SAVE");

		// The restart reloads everything from disk, so the checks below show that the new unit and
		// the food were written to the files and not only held in memory.
		page = TestSupport.find(TestSupport.restart(), FoodPanel.class);
		// Looking up with file pointer 0 relies on IndexObj matching an entry by its text.
		assertTrue(Utility.uomIdx.contains(new IndexObj("Bushel(s)", 0)));
		assertEquals("Bushel(s)", stored("Oats").getUom());
		// The index entry is the choice the search screen returns, which loads Oats back into the
		// page.
		TestSupport.answers.add(Utility.foodIdx.get(0));
		TestSupport.click(page, "Search");
		assertEquals("Bushel(s)", ((MFJComboBox) field("sugUOM")).getSelectedItem());
		TestSupport.onEdt(() -> {
			try {
				((JFormattedTextField) field("calorieFld")).setValue(170);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		TestSupport.click(page, "SAVE");
		// 170 must replace 150 in the same record, since stored still finds Oats as the first and
		// only food.
		assertEquals(170, stored("Oats").getCalories());

		// Yes to the delete question; the food index is then empty after a restart.
		TestSupport.answers.add(JOptionPane.YES_OPTION);
		TestSupport.click(page, "Delete");
		TestSupport.restart();
		assertEquals(0, Utility.foodIdx.size());
	}

	/** Types a serving and leaves the field, as a user does. */
	private void serving(String name, final String text) throws Exception {
		final DecFracField_AE fld = (DecFracField_AE) field(name);
		TestSupport.onEdt(() -> {
			fld.setText(text);
			// focusLost is called directly because no real focus change happens in a test, and the
			// field acts when it is left.
			fld.focusLost(new FocusEvent(fld, FocusEvent.FOCUS_LOST));
		});
	}

	@Test
	public void changingTheSuggestedServingRecomputesTheAdjustedValues() throws Exception {
		page = TestSupport.find(TestSupport.start(), FoodPanel.class);
		TestSupport.click(page, "Add");
		TestSupport.onEdt(() -> {
			try {
				((JTextField) field("fdDescFld")).setText("Rice");
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		serving("sugServFld", "2");
		// With a suggested serving of 2 and an adjusted serving of 4, the 300 calories typed below
		// scale by 4 / 2 to the 600 asserted.
		serving("adjServFld", "4");
		TestSupport.onEdt(() -> {
			try {
				((JFormattedTextField) field("calorieFld")).setValue(300);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		JLabel adjCalories = (JLabel) field("A_CalorieFld");
		assertEquals("600", adjCalories.getText());
		// A new suggested serving resets the adjusted one to the same value, 3, so the ratio
		// becomes 1 and the adjusted calories fall back to 300.
		serving("sugServFld", "3");
		assertEquals("3", ((JTextField) field("adjServFld")).getText());
		assertEquals("300", adjCalories.getText());
	}

	@Test
	public void aSpecificFoodGroupWithNoSearchTextListsThatGroupOnly() throws Exception {
		TestSupport.start();
		TestSupport.food("Carrot", "1", "Cup(s)", 50, 12);
		// Beef Steak goes only into the index, with group "1300" and file pointer 0; the search
		// screen's list is built from index entries like this one.
		Utility.foodIdx.add(new FoodIndexObj("Beef Steak", "Ounce(s)", "1300", 0));
		// The search screen is built on its own here, with no owner dialog.
		final LocateFoodScr scr = new LocateFoodScr((JDialog) null, "SEARCH FOOD ITEM DATABASE");
		TestSupport.onEdt(() -> {
			try {
				((JRadioButton) TestSupport.get(scr, "fdGrpSpecRadio")).setSelected(true);
				((JComboBox) TestSupport.get(scr, "fdGrpCombo")).setSelectedItem(new LookUpObj("1300", "", ""));
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		TestSupport.click(scr, "START");
		JList list = TestSupport.find(scr, JList.class);
		// With the specific-group choice and no search text, only Beef Steak is in group 1300, so
		// Carrot is left out.
		assertEquals(1, list.getModel().getSize());
		assertEquals("Beef Steak", ((FoodIndexObj) list.getModel().getElementAt(0)).getDescr());
		// The screen is not part of the page, so it is disposed here.
		scr.dispose();
	}

	@Test
	public void aClosedDeleteQuestionKeepsTheFoodAndAFailedSaveIsReported() throws Exception {
		page = TestSupport.find(TestSupport.start(), FoodPanel.class);
		TestSupport.food("Carrot", "1", "Cup(s)", 50, 12);
		TestSupport.answers.add(Utility.foodIdx.get(0));
		TestSupport.click(page, "Search");
		TestSupport.click(page, "Delete"); // the question is closed, not answered
		TestSupport.restart();
		// No answer was queued, so the delete question closed unanswered and the food is still
		// there after the restart.
		assertEquals(1, Utility.foodIdx.size());

		page = TestSupport.find(TestSupport.start(), FoodPanel.class);
		TestSupport.click(page, "Add");
		TestSupport.onEdt(() -> {
			try {
				((JTextField) field("fdDescFld")).setText("Oats");
				((MFJComboBox) field("sugUOM")).setSelectedItem("Cup(s)");
				((JComboBox) field("fdGrpBx")).setSelectedIndex(0);
				// Closing the food file inside the edits makes the next save's write fail.
				Utility.foodDB.close();
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		// Earlier messages are cleared so that the first message is the save failure.
		TestSupport.messages.clear();
		TestSupport.click(page, "SAVE");
		assertTrue(TestSupport.messages.get(0).startsWith("The food item was not saved"));
		// After the failed save the page's fdEditMode must still be 1.
		assertEquals(1, field("fdEditMode"));
	}

	@Test
	public void eachLetterTypedLaterInTheUnitBoxStartsANewSearch() throws Exception {
		page = TestSupport.find(TestSupport.start(), FoodPanel.class);
		final MFJComboBox uom = (MFJComboBox) field("sugUOM");
		TestSupport.onEdt(() -> {
			// Each key starts a fresh search from its own letter: 'E' then 'W' finds Wedge(s), not
			// an entry beginning with "EW".
			uom.selectWithKeyChar('E');
			assertEquals("Ear(s)", uom.getSelectedItem().toString());
			uom.selectWithKeyChar('W');
			assertEquals("Wedge(s)", uom.getSelectedItem().toString());
		});
	}
}
