/*
 * Table model showing three rows of nutrient totals, each row a String array indexed by column.
 * setData swaps in a whole new array and setChange repaints after in-place edits; both fire a full
 * table-changed event. Each cell goes through DecFormat, with 0 for calories and 1 for the other
 * columns, and no cell is editable.
 */
package models;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

import utility.DecFormat;

public class AnalysisTotalModel extends AbstractTableModel {

    final String[] columnNames = { "Calories", "T Fat g", "S Fat g", "TrFat g", 
                                   "Chol mg", "Sodi mg", "Carb g" , "Fiber g",
                                   "Sugar g", "Pot mg","Prot g", "Alchl g" }; 

    /**
     * Row-major strings; the array needs at least three rows because getRowCount is fixed at 3.
     */
    String[][] data;
               
    public void setData(String[][] det) {

        data = det;
        fireTableChanged(new TableModelEvent(this));
        
    }
        
    /**
     * Notifies listeners without replacing data, for callers that edited the array in place.
     */
    public void setChange() {

            fireTableChanged(new TableModelEvent(this));

    }
   
    public int getColumnCount() {
        
        return columnNames.length;

    }
  
    public int getRowCount() {
        
        return 3;

    }

    public String getColumnName(int col) {
        
        return columnNames[col];

    }

    /**
     * Column 0 gives DecFormat a 0 and the other columns give it a 1; the cell shows that
     * formatter's getValue.
     */
    public Object getValueAt(int row, int col) {
        
        if (col == 0) {
            DecFormat fmtdbl = new DecFormat(data[row][0],0);
            return fmtdbl.getValue();
        } else if (col == 1) {
            DecFormat fmtdbl = new DecFormat(data[row][1],1);
            return fmtdbl.getValue();
        } else if (col == 2) { 
            DecFormat fmtdbl = new DecFormat(data[row][2],1);
            return fmtdbl.getValue();
        } else if (col == 3) { 
            DecFormat fmtdbl = new DecFormat(data[row][3],1);
            return fmtdbl.getValue();
        } else if (col == 4) { 
            DecFormat fmtdbl = new DecFormat(data[row][4],1);
            return fmtdbl.getValue();
        } else if (col == 5) { 
            DecFormat fmtdbl = new DecFormat(data[row][5],1);
            return fmtdbl.getValue();
        } else if (col == 6) { 
            DecFormat fmtdbl = new DecFormat(data[row][6],1);
            return fmtdbl.getValue();
        } else if (col == 7) { 
            DecFormat fmtdbl = new DecFormat(data[row][7],1);
            return fmtdbl.getValue();
        } else if (col == 8) { 
            DecFormat fmtdbl = new DecFormat(data[row][8],1);
            return fmtdbl.getValue();
        } else if (col == 9) { 
            DecFormat fmtdbl = new DecFormat(data[row][9],1);
            return fmtdbl.getValue();
        } else if (col == 10) { 
            DecFormat fmtdbl = new DecFormat(data[row][10],1);
            return fmtdbl.getValue();
        } else if (col == 11) { 
            DecFormat fmtdbl = new DecFormat(data[row][11],1);
            return fmtdbl.getValue();
        } else if (col == 12) { 
            DecFormat fmtdbl = new DecFormat(data[row][12],1);
            return fmtdbl.getValue();
        } else {
            return null;
        }
    }

    /**
     * Reports the class of the row-0 value, so setData must have run before the table asks for
     * column classes.
     */
    public Class getColumnClass(int c) {
    
        return getValueAt(0, c).getClass();
   
    }

    public boolean isCellEditable(int row, int col) {
                
        return false;

    }
        
}
