package components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.Test;

import utility.FoodIndexObj;
import utility.IndexObj;
import utility.MFJComboBox;

/**
 * The food page: add with a new unit of measure, change, delete.
 */
public class FoodPanelTest {

	private FoodPanel page;

	private Object field(String name) throws Exception {
		return TestSupport.get(page, name);
	}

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
				throw new AssertionError(e);
			}
		});
		assertEquals("Bushel(s)", uom.getSelectedItem());
		TestSupport.click(page, "SAVE");

		page = TestSupport.find(TestSupport.restart(), FoodPanel.class);
		assertTrue(Utility.uomIdx.contains(new IndexObj("Bushel(s)", 0)));
		assertEquals("Bushel(s)", stored("Oats").getUom());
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
		assertEquals(170, stored("Oats").getCalories());

		TestSupport.answers.add(JOptionPane.YES_OPTION);
		TestSupport.click(page, "Delete");
		TestSupport.restart();
		assertEquals(0, Utility.foodIdx.size());
	}
}
