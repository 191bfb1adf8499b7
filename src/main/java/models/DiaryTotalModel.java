/*
 * Read-only table model for three rows of daily totals, each row held as a String array.
 * getValueAt turns calories into an Integer and passes the other columns through DecFormat with 1
 * into Doubles, so the table can choose numeric renderers. setData replaces the array and
 * setChange signals edits made in place.
 */
package models;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

import utility.DecFormat;

/**
 * Three fixed rows of diary totals; calories become Integer, so each row's calories string must
 * parse as a whole number.
 */
public class DiaryTotalModel extends AbstractTableModel {

    final String[] columnNames = { "Calories","T Fat g", "S Fat g",
                                   "TrFat g", "Chol mg", "Sodi mg",
                                   "Carb g","Fiber g", "Sugar g", 
                                   "Pot mg","Prot g", "Alchl g" };

    /**
     * Row-major strings with at least three rows, since getRowCount is fixed at 3.
     */
    String[][] data;

    public void setData(String[][] det) {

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
        
        return 3;

    }

    public String getColumnName(int col) {
        
        return columnNames[col];

    }

    /**
     * Calories go through the Integer string constructor: "250" gives 250, while "250.5" or an
     * empty string throws NumberFormatException.
     */
    public Object getValueAt(int row, int col) {

        if (col == 0 ) {
            return new Integer(data[row][0]);
        } else  if ( col == 1) {
            DecFormat fmtdbl = new DecFormat(data[row][1],1);
            return  new Double(fmtdbl.getValue());
        } else  if ( col == 2) {
            DecFormat fmtdbl = new DecFormat(data[row][2],1);
            return new Double(fmtdbl.getValue());
        } else  if ( col == 3) {
            DecFormat fmtdbl = new DecFormat(data[row][3],1);
            return new Double(fmtdbl.getValue());
        } else  if ( col == 4) {
            DecFormat fmtdbl = new DecFormat(data[row][4],1);
            return new Double(fmtdbl.getValue());
        } else  if ( col == 5) {
            DecFormat fmtdbl = new DecFormat(data[row][5],1);
            return new Double(fmtdbl.getValue());
        } else  if ( col == 6) {
            DecFormat fmtdbl = new DecFormat(data[row][6],1);
            return  new Double(fmtdbl.getValue());
        } else  if ( col == 7) {
            DecFormat fmtdbl = new DecFormat(data[row][7],1);
            return  new Double(fmtdbl.getValue());
        } else  if ( col == 8) {
            DecFormat fmtdbl = new DecFormat(data[row][8],1);
            return  new Double(fmtdbl.getValue());
        } else  if ( col == 9) {
            DecFormat fmtdbl = new DecFormat(data[row][9],1);
            return  new Double(fmtdbl.getValue());
        } else  if ( col == 10) {
            DecFormat fmtdbl = new DecFormat(data[row][10],1);
            return  new Double(fmtdbl.getValue());
        } else  if ( col == 11) {
            DecFormat fmtdbl = new DecFormat(data[row][11],1);
            return  new Double(fmtdbl.getValue());
        } else  if ( col == 12) {
            DecFormat fmtdbl = new DecFormat(data[row][12],1);
            return  new Double(fmtdbl.getValue());
        } else return "";

    }
   
    /**
     * Relies on row 0 being set; column 0 reports Integer and the nutrient columns report Double.
     */
    public Class getColumnClass(int c) {
    
        return getValueAt(0, c).getClass();
   
    }

    public boolean isCellEditable(int row, int col) {
                
        return false;

    }
        
}
