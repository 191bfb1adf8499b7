/*
 * Backs a two-row totals table over a String[][] the caller passes to setData, where
 * data[row][col] feeds each cell. Values are parsed on every read: column 0 becomes an Integer and
 * the other columns pass through utility.DecFormat into Doubles. setChange fires a full table
 * change again after the caller rewrites the same array.
 */
package models;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * Read-only table model with exactly two rows of totals; data must be at least 2 by 12 strings.
 */
public class RecTotalModel extends AbstractTableModel {
	
	final String[] columnNames = { "Calories", "T Fat g", "S Fat g",
							 "TrFat g", "Chol mg", "Sodi mg", "Carb g", "Fiber g", "Sugar g", 
							 "Pot mg", "Prot g", "Alchl g"};
	/**
	 * The outer index is the table row and the inner index the column; the caller's array is kept
	 * as is, not copied.
	 */
	String[][] data;
	public void setData(String[][] det){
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
		return 2;	}
		
	public String getColumnName (int col) {
		return columnNames[col];
	}
		 
		public Object getValueAt (int row, int col) {
			if (col == 0) { 
				// new Integer parses the text, so each row's first entry must be whole-number
				// text; "1200.0" throws NumberFormatException.
				return (new Integer(data[row][0]));
			}else if (col == 1) { 
				utility.DecFormat fmtdbl = new utility.DecFormat(data[row][1], 1);
				return (new Double(fmtdbl.getValue()));
			}else if (col == 2) { 
				utility.DecFormat fmtdbl = new utility.DecFormat(data[row][2], 1);
				return (new Double(fmtdbl.getValue()));
			}else if (col == 3) { 
				utility.DecFormat fmtdbl = new utility.DecFormat(data[row][3], 1);
				return (new Double(fmtdbl.getValue()));
			}else if (col == 4) { 
				utility.DecFormat fmtdbl = new utility.DecFormat(data[row][4], 1);
				return (new Double(fmtdbl.getValue()));
			}else if (col == 5) { 
				utility.DecFormat fmtdbl = new utility.DecFormat(data[row][5], 1);
				return (new Double(fmtdbl.getValue()));
			}else if (col == 6) { 
				utility.DecFormat fmtdbl = new utility.DecFormat(data[row][6], 1);
				return (new Double(fmtdbl.getValue()));
			}else if (col == 7) { 
				utility.DecFormat fmtdbl = new utility.DecFormat(data[row][7], 1);
				return (new Double(fmtdbl.getValue()));
			}else if (col == 8) { 
				utility.DecFormat fmtdbl = new utility.DecFormat(data[row][8], 1);
				return (new Double(fmtdbl.getValue()));
			}else if (col == 9) { 
				utility.DecFormat fmtdbl = new utility.DecFormat(data[row][9], 1);
				return (new Double(fmtdbl.getValue()));
			}else if (col == 10) { 
				utility.DecFormat fmtdbl = new utility.DecFormat(data[row][10], 1);
				return (new Double(fmtdbl.getValue()));
			}else if (col == 11) { 
				utility.DecFormat fmtdbl = new utility.DecFormat(data[row][11], 1);
				return (new Double(fmtdbl.getValue()));
			}else if (col == 12) { 
				// columnNames has 12 names, so the table only asks for columns 0 to 11; this
				// branch runs only on a direct call, and that call needs 13 entries in the row.
				utility.DecFormat fmtdbl = new utility.DecFormat(data[row][12], 1);
				return (new Double(fmtdbl.getValue()));
			}
			 else
				return "";
		}
	        
	      //get the type of the colums
		public Class getColumnClass (int c) {
			// Types come from row 0 only, so data must be set before the table asks for them; with
			// null data this throws NullPointerException.
			return getValueAt(0,c).getClass();
			}
			// table cells are read-only

		  public boolean isCellEditable (int row, int col) {
		    	return false;
		}
  }
