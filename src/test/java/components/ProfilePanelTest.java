/*
 * Adds profiles on the profile page by typing into its fields and pressing Calculate and Save,
 * then checks the targets the calculator fills in. Other checks cover the activity level loaded
 * after a restart, the limit of five profiles, the diary's profile list after a delete, and a
 * failed write. addProfile gives every profile a woman of 30, 132 lb, 5 ft 4 in, so only name and
 * activity level differ. Fields are reached by name through field and changed on the event thread.
 */
package components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.Test;

import utility.IndexObj;

/**
 * The profile page: add, calculate, save, reload, the five-profile limit and delete.
 */
public class ProfilePanelTest {

	private ProfilePanel page;

	private Object field(String name) throws Exception {
		return TestSupport.get(page, name);
	}

	/** Adds a profile through the page's buttons, as a user types it in. */
	private void addProfile(final String name, final String activity) throws Exception {
		// ADD comes first so the values typed below belong to a new profile.
		TestSupport.click(page, "ADD");
		TestSupport.onEdt(() -> {
			try {
				((JTextField) field("nameFld")).setText(name);
				((JFormattedTextField) field("ageFld")).setValue(30);
				((JFormattedTextField) field("wghtFld")).setValue(132);
				((JFormattedTextField) field("ftFld")).setValue(5);
				((JFormattedTextField) field("inFld")).setValue(4);
				((JRadioButton) field("femaleRadio")).setSelected(true);
				((JRadioButton) field(activity)).setSelected(true);
				((JCheckBox) field("calorieChk")).setSelected(true);
				((JCheckBox) field("nutrientChk")).setSelected(true);
				((JButton) field("calcBut")).doClick();
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		// Saving comes after the calculation, so the computed targets are saved with the profile.
		TestSupport.click(page, "SAVE");
	}

	private void select(final String name) throws Exception {
		final JList list = (JList) field("profileList");
		// The IndexObj with file pointer 0 finds the list entry by name alone; false leaves the
		// list where it is scrolled.
		TestSupport.onEdt(() -> list.setSelectedValue(new IndexObj(name, 0), false));
	}

	@Test
	public void aLowActiveProfileIsCalculatedSavedAndReloadedAsLowActive() throws Exception {
		page = TestSupport.find(TestSupport.start(), ProfilePanel.class);
		addProfile("Ann", "lactiveRadio");
		addProfile("Bea", "vactiveRadio");
		page = TestSupport.find(TestSupport.restart(), ProfilePanel.class);
		select("Ann");
		assertTrue(((JRadioButton) field("lactiveRadio")).isSelected());
		// Expected calories from the values addProfile types: 132 / 2.2 = 60 kg, 5 ft 4 in = 64 in
		// and 64 / 39.37 ≈ 1.626 m, age 30, factor 1.12, about 2097.5, rounded to 2098.
		long eer = Math.round(354 - 6.91 * 30 + 1.12 * (9.36 * (132 / 2.2) + 726.0 * (64 / 39.37)));
		assertEquals(String.valueOf(eer), ((JFormattedTextField) field("calorieFld")).getText());
		// The fiber target the calculator gives this 30-year-old woman.
		assertEquals("25.0", ((JFormattedTextField) field("fiberFld")).getText());
		select("Bea");
		// Bea loads as very active, so each profile keeps its own activity level.
		assertTrue(((JRadioButton) field("vactiveRadio")).isSelected());
	}

	/** The calculator's fiber target for an active 11-year-old of 80 lb, 4 ft 8 in. */
	private String fiberAt11(final String sex) throws Exception {
		TestSupport.click(page, "ADD");
		TestSupport.onEdt(() -> {
			try {
				((JTextField) field("nameFld")).setText("Kid");
				((JFormattedTextField) field("ageFld")).setValue(11);
				((JFormattedTextField) field("wghtFld")).setValue(80);
				((JFormattedTextField) field("ftFld")).setValue(4);
				((JFormattedTextField) field("inFld")).setValue(8);
				((JRadioButton) field(sex)).setSelected(true);
				((JRadioButton) field("activeRadio")).setSelected(true);
				((JCheckBox) field("calorieChk")).setSelected(true);
				((JCheckBox) field("nutrientChk")).setSelected(true);
				((JButton) field("calcBut")).doClick();
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		return ((JFormattedTextField) field("fiberFld")).getText();
	}

	@Test
	public void fiberForAgesNineToThirteenIs31ForBoysAnd26ForGirls() throws Exception {
		page = TestSupport.find(TestSupport.start(), ProfilePanel.class);
		// The same child twice, with only the sex changed.
		assertEquals("31.0", fiberAt11("maleRadio"));
		assertEquals("26.0", fiberAt11("femaleRadio"));
	}

	@Test
	public void aSixthProfileIsRefusedAndADeletedOneLeavesNoDiarySelection() throws Exception {
		page = TestSupport.find(TestSupport.start(), ProfilePanel.class);
		for (String n : new String[] { "A", "B", "C", "D", "E" })
			addProfile(n, "activeRadio");
		TestSupport.messages.clear();
		// A sixth ADD must give the limit message, and the index stays at five.
		TestSupport.click(page, "ADD");
		assertTrue(TestSupport.messages.get(0).contains("limited to 5 Users"));
		assertEquals(5, Utility.profileIdx.size());

		// Profile C, at index 2, is selected in the diary's list before it is deleted.
		Utility.proDiaryModel.setSelectedItem(Utility.profileIdx.get(2));
		select("C");
		TestSupport.answers.add(JOptionPane.YES_OPTION);
		TestSupport.click(page, "DELETE");
		// The deleted profile leaves the diary's list, and its selection is cleared, not moved to
		// another profile.
		assertEquals(4, Utility.proDiaryModel.getSize());
		assertNull(Utility.proDiaryModel.getSelectedItem());
	}

	@Test
	public void aFailedWriteIsReportedAndLeavesTheProfileUnsaved() throws Exception {
		page = TestSupport.find(TestSupport.start(), ProfilePanel.class);
		// Closing the profile file before adding makes the save's write fail.
		Utility.profileDB.close();
		TestSupport.messages.clear();
		addProfile("Ann", "activeRadio");
		assertTrue(TestSupport.messages.get(0).startsWith("The profile was not saved"));
		// After the failed write the page's editMode must still be 1.
		assertEquals(1, field("editMode"));
	}
}
