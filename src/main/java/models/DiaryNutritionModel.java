/*
 * Read-only table model over a list of DiaryItem objects, showing the description and twelve
 * nutrient values for each item. Description comes back as a String, calories as an Integer and
 * the rest as Doubles built through DecFormat with 1. Through getColumnClass, the table can then
 * choose renderers and sorting by type. setData replaces the list and setChange signals in-place
 * changes.
 */
package models;

import components.DiaryItem;

import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

import utility.DecFormat;

public class DiaryNutritionModel extends AbstractTableModel {

    /**
     * Column headings; the position of each heading is the column index handled in getValueAt.
     */
    final String[] columnNames = { "Description",
                                    "calories","T Fat g", "S Fat g",
                                    "TrFat g","Chol mg", "Sodi mg",
                                    "Carb g","   Fiber g", "Sugar g",
                                    "Pot mg","Prot g", "Alchl g" };

    List data;
    
    public void setData(List det) {

        data = det;
        fireTableChanged(new TableModelEvent(this));
        
    }
        
    public void setChange() {

            fireTableChanged(new TableModelEvent(this));

    }
   
    public int getColumnCount() {
        
        return columnNames.length;

    }
  
    public int getRowCount() {
        
        if (data == null) {
            return 0;
        }

        return data.size();

    }

    public String getColumnName(int col) {
        
        return columnNames[col];

    }

    /**
     * Each nutrient getter's value becomes text through String.valueOf, goes to DecFormat with 1,
     * and the result is wrapped in a Double.
     */
    public Object getValueAt(int row, int col) {

        DiaryItem diaryO = (DiaryItem)data.get(row);
                
        if (col == 0 ) {
            return String.valueOf(diaryO.getDescr());
        } else  if ( col == 1) {
            return new Integer(diaryO.getCalories());
        } else  if ( col == 2) {
            DecFormat fmtdbl = new DecFormat(String.valueOf(diaryO.getTFatG()),1);
            return new Double(fmtdbl.getValue());
        } else  if ( col == 3) {
            DecFormat fmtdbl = new DecFormat(String.valueOf(diaryO.getSFatG()),1);
            return new Double(fmtdbl.getValue());
        } else  if ( col == 4) {
            DecFormat fmtdbl = new DecFormat(String.valueOf(diaryO.getTrFatG()),1);
            return new Double(fmtdbl.getValue());
        } else  if ( col == 5) {
            DecFormat fmtdbl = new DecFormat(String.valueOf(diaryO.getCholMg()),1);
            return new Double(fmtdbl.getValue());
        } else  if ( col == 6) {
            DecFormat fmtdbl = new DecFormat(String.valueOf(diaryO.getSodiMg()),1);
            return new Double(fmtdbl.getValue());
        } else  if ( col == 7) {
            DecFormat fmtdbl = new DecFormat(String.valueOf(diaryO.getCarbG()),1);
            return new Double(fmtdbl.getValue());
        } else  if ( col == 8) {
            DecFormat fmtdbl = new DecFormat(String.valueOf(diaryO.getFiberG()),1);
            return new Double(fmtdbl.getValue());
        } else  if ( col == 9) {
            DecFormat fmtdbl = new DecFormat(String.valueOf(diaryO.getSugarG()),1);
            return new Double(fmtdbl.getValue());
        } else  if ( col == 10) {
            DecFormat fmtdbl = new DecFormat(String.valueOf(diaryO.getPotMg()),1);
            return new Double(fmtdbl.getValue());
        } else  if ( col == 11) {
            DecFormat fmtdbl = new DecFormat(String.valueOf(diaryO.getProtG()),1);
            return new Double(fmtdbl.getValue());
        } else  if ( col == 12) {
            DecFormat fmtdbl = new DecFormat(String.valueOf(diaryO.getAlchlG()),1);
            return new Double(fmtdbl.getValue());
        } else return "";

    }
   
    /**
     * Column types come from row 0 (String, then Integer, then Double), so the list must hold at
     * least one item when this is called.
     */
    public Class getColumnClass(int c) {
    
        return getValueAt(0, c).getClass();
   
    }

    public boolean isCellEditable(int row, int col) {
                
        return false;

    }
        
}
