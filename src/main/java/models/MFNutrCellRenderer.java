/*
 * Renders every cell in Utility.mfGreen on white. It aligns a cell right when its text parses as a
 * double and left otherwise, and it ignores selection and focus.
 */
package models;

import components.Utility;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class MFNutrCellRenderer extends JLabel implements TableCellRenderer {

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        
        setFont(Utility.lblFont);
        String sText = value.toString();
        
        // numbers align right, text aligns left
        try {

            // For example "12.5" aligns right, while "Apple" or an empty cell fails to parse and
            // aligns left.
            Double.parseDouble(sText);
            setHorizontalAlignment(JLabel.RIGHT);

        } catch (NumberFormatException nfe) {

            setHorizontalAlignment(JLabel.LEFT); 

        }
 
        setBackground(Color.white);
        setForeground(Utility.mfGreen);
        setText(sText);
        
        return this;
    }

}
