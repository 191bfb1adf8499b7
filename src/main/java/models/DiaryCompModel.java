/*
 * Editable table model over a list of DiaryItem objects, showing meal time, units, unit of measure
 * and description as strings. Edits do not change the item. setValueAt copies the new meal time,
 * units or unit into static fields of Utility, where other code can read them, and then fires a
 * cell update.
 */
package models;

import components.DiaryItem;
import components.Utility;

import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class DiaryCompModel extends AbstractTableModel {

    final String[] columnNames = { "Meal Time", "Units", "UOM", "Item Description" };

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
  
    /**
     * A null list shows as an empty table.
     */
    public int getRowCount() {
        
        if (data == null) {
            return 0;
        }

        return data.size();

    }

    public String getColumnName(int col) {
        
        return columnNames[col];

    }

    public Object getValueAt(int row, int col) {

        DiaryItem diaryObj = (DiaryItem)data.get(row);
                
        if (col == 0 ) {
            return String.valueOf(diaryObj.getMealTime());
        } else  if ( col == 1) {
            return String.valueOf(diaryObj.getUnits());
        } else  if ( col == 2) {
            return String.valueOf(diaryObj.getUom());
        } else  if ( col == 3) {
            return String.valueOf(diaryObj.getDescr());
        } 
        return "";
            
    }
    
    /**
     * Null edits are dropped. Columns 0 and 1 must receive String values, while column 2 accepts
     * any object through toString, such as a selected list entry.
     */
    public void setValueAt(Object value,int row, int col) {

        if (value == null) {
            return;
        }    

        if (col == 0 ) {
            Utility.updMealTime = (String)value;
        } else  if ( col == 1) {
            Utility.updUnits = (String)value;
        } else  if ( col == 2) {
            Utility.updUom = value.toString();
        }
        
        fireTableCellUpdated(row,col);
 
    }

    public DiaryItem getObj(int row) {

        return (DiaryItem)data.get(row);
    
    }
   
    /**
     * Every column yields a String from String.valueOf, but this lookup needs at least one row in
     * the list.
     */
    public Class getColumnClass(int c) {
    
        return getValueAt(0, c).getClass();
   
    }

    public boolean isCellEditable(int row, int col) {
                
        if (col == 3) {

            return false;

        }
        
        return true;

    }
        
}
