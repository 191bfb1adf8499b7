package utility;

import components.Utility;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows a food group (LookUpObj) in a combo box; the tooltip of each list row comes from
 * Utility.fdGrptooltips, which runs parallel to Utility.fdGrpList.
 */
public class FdGrpComboBoxRenderer extends DefaultListCellRenderer {

	public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {
		// The renderer returns itself for every row, so the tooltip must be set or cleared each
		// time. Otherwise a row keeps the previous row's tooltip. Rows past the end of the tooltip
		// array get none.
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		// index is -1 for the closed combo box, which gets no tooltip.
		if (index > -1 && Utility.fdGrptooltips != null && index < Utility.fdGrptooltips.length) {
			setToolTipText(Utility.fdGrptooltips[index]);
		} else {
			setToolTipText(null);
		}
		return this;
	}
}
