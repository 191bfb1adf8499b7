/*
 * Renders right-aligned total cells and colours only the third row (index 2). Red marks a value
 * above zero in some columns and below zero in others. In the column order of DiaryTotalModel,
 * calories, the fats, cholesterol, sodium, sugar and alcohol turn red when positive, fiber,
 * potassium and protein turn red when negative, and carbohydrate stays black.
 */
package models;

import components.Utility;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class MFDiaryTotalCellRenderer extends JLabel implements TableCellRenderer {

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        setHorizontalAlignment(JLabel.RIGHT);
        setFont(Utility.lblFont);

        String sText = value.toString();

        setBackground(Color.white);
        setForeground(Color.black);

        String tx = sText;

        // Empty text is parsed as 0 but is still displayed empty.
        if (tx.length() < 1) tx = "0";
        
        if (row == 2) {

            if (column == 0) {
                // Column 0 must hold integer text, as an Integer value gives; "250.0" would throw
                // NumberFormatException.
                int v = Integer.parseInt(tx);
                if (v > 0) setForeground(Color.red); else setForeground(Color.black);
            }

            if ( (column == 1) || (column == 2) || (column == 3) || (column == 4) || (column == 5) || ( column == 8) || ( column == 11) ) {

                double v = Double.parseDouble(tx);
                if (v > 0) setForeground(Color.red); else setForeground(Color.black);

            }
            
            // Example: "-3.5" in column 7 shows red, while "2.0" stays black.
            if ((column == 7) || (column == 9) ||(column == 10)) {

                double v = Double.parseDouble(tx);
                if (v < 0) setForeground(Color.red); else setForeground(Color.black);

            }


        }

        setText(sText);
        
        return this;

    }

}
