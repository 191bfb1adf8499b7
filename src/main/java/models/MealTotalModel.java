/*
 * Backs a one-row, read-only table of meal totals across twelve nutrient columns, taken from a
 * String array the caller supplies through setData. Every read parses the strings again: column 0
 * becomes an Integer and the rest pass through utility.DecFormat into Doubles. setChange fires a
 * full table change again after the caller has rewritten the same array.
 */
package models;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class MealTotalModel extends AbstractTableModel {
	
	final String[] columnNames = { "Calories", "T Fat g", "S Fat g",
							 "TrFat g", "Chol mg", "Sodi mg", "Carb g", "Fiber g", "Sugar g", 
							 "Pot mg", "Prot g", "Alchl g"};
	/**
	 * Entry i feeds column i; the model keeps the caller's array itself, so edits to it appear
	 * after setChange.
	 */
	String[] data;
	public void setData(String[] det){
		data = det;
		fireTableChanged(new TableModelEvent(this));
	}
		
	public void setChange(){
		fireTableChanged(new TableModelEvent(this));
	}
	
	public int getColumnCount () {
		return columnNames.length;
	}
		
	public int getRowCount () {
		// Always one row, even before setData, so drawing the table while data is null fails in
		// getValueAt.
		return 1;	}
		
	public String getColumnName (int col) {
		return columnNames[col];
	}
		 
		/**
		 * data needs at least 12 entries: columnNames has 12 names, so getColumnCount is 12 and
		 * column 12 is never asked for by the table; index 12 is read only if called
		 * directly.
		 */
		public Object getValueAt (int row, int col) {
			if (col == 0) { 
				// new Integer parses the text, so data[0] must be whole-number text such as "450";
				// "450.5" throws NumberFormatException.
				return (new Integer(data[0]));
			}else if (col == 1) { 
				utility.DecFormat fmtdbl = new utility.DecFormat(data[1], 1);
				return (new Double(fmtdbl.getValue()));
			}else if (col == 2) { 
				utility.DecFormat fmtdbl = new utility.DecFormat(data[2], 1);
				return (new Double(fmtdbl.getValue()));
			}else if (col == 3) { 
				utility.DecFormat fmtdbl = new utility.DecFormat(data[3], 1);
				return (new Double(fmtdbl.getValue()));
			}else if (col == 4) { 
				utility.DecFormat fmtdbl = new utility.DecFormat(data[4], 1);
				return (new Double(fmtdbl.getValue()));
			}else if (col == 5) { 
				utility.DecFormat fmtdbl = new utility.DecFormat(data[5], 1);
				return (new Double(fmtdbl.getValue()));
			}else if (col == 6) { 
				utility.DecFormat fmtdbl = new utility.DecFormat(data[6], 1);
				return (new Double(fmtdbl.getValue()));
			}else if (col == 7) { 
				utility.DecFormat fmtdbl = new utility.DecFormat(data[7], 1);
				return (new Double(fmtdbl.getValue()));
			}else if (col == 8) { 
				utility.DecFormat fmtdbl = new utility.DecFormat(data[8], 1);
				return (new Double(fmtdbl.getValue()));
			}else if (col == 9) { 
				utility.DecFormat fmtdbl = new utility.DecFormat(data[9], 1);
				return (new Double(fmtdbl.getValue()));
			}else if (col == 10) { 
				utility.DecFormat fmtdbl = new utility.DecFormat(data[10], 1);
				return (new Double(fmtdbl.getValue()));
			}else if (col == 11) { 
				utility.DecFormat fmtdbl = new utility.DecFormat(data[11], 1);
				return (new Double(fmtdbl.getValue()));
			}else if (col == 12) { 
				utility.DecFormat fmtdbl = new utility.DecFormat(data[12], 1);
				return (new Double(fmtdbl.getValue()));
			}
			 else
				return "";
		}
	        
	      //get the type of the colums
		public Class getColumnClass (int c) {
			// Uses row 0, the only row, so data must be set before the table asks for column
			// types.
			return getValueAt(0,c).getClass();
			}
			// table cells are read-only

		  public boolean isCellEditable (int row, int col) {
		    	return false;
		}
  }
