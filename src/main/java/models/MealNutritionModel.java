/*
 * Feeds a read-only JTable that lists meal components, one CompItem per row, with a description
 * column followed by twelve nutrient columns. setData stores the caller's list and fires a full
 * table change, and setChange fires that event again after the caller has altered the same list in
 * place. Each cell is computed when the table asks for it, and getColumnClass takes column types
 * from row 0.
 */
package models;

import components.CompItem;

import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class MealNutritionModel extends AbstractTableModel {
	
	/**
	 * Thirteen headers; each name's position must match the branch in getValueAt that produces
	 * that column's value.
	 */
	final String[] columnNames = { "Description", "Calories", "T Fat g", "S Fat g",
							 "TrFat g", "Chol mg", "Sodi mg", "Carb g", "Fiber g", "Sugar g", 
							 "Pot mg", "Prot g", "Alchl g"};
	/**
	 * Raw list whose elements are cast to CompItem on every read; a null list reads as zero rows.
	 */
	List data;
	public void setData(List det){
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
		if(data==null)
			return 0;//number of records
		else
			return data.size();
	}
		
	public String getColumnName (int col) {
		return columnNames[col];
	}
	
	/**
	 * Column 0 is the description as text and column 1 the calories as an Integer. Columns 2 to 12
	 * each pass the nutrient's string form through utility.DecFormat with the same argument 1 and
	 * return getValue() wrapped in a Double, so the table receives numbers rather than text.
	 */
	public Object getValueAt (int row, int col) {
		CompItem mDt = (CompItem)data.get(row);
		if (col == 0){ 
			return(String.valueOf(mDt.getDescr()));
		}else if (col == 1) { 
			return (new Integer(mDt.getCalories()));
		}else if (col == 2) { 
			utility.DecFormat fmtdbl = new utility.DecFormat(String.valueOf(mDt.getTFatG()), 1);
			return (new Double(fmtdbl.getValue()));
		}else if (col == 3) { 
			utility.DecFormat fmtdbl = new utility.DecFormat(String.valueOf(mDt.getSFatG()), 1);
			return (new Double(fmtdbl.getValue()));
		}else if (col == 4) { 
			utility.DecFormat fmtdbl = new utility.DecFormat(String.valueOf(mDt.getTrFatG()), 1);
			return (new Double(fmtdbl.getValue()));
		}else if (col == 5) { 
			utility.DecFormat fmtdbl = new utility.DecFormat(String.valueOf(mDt.getCholMg()), 1);
			return (new Double(fmtdbl.getValue()));
		}else if (col == 6) { 
			utility.DecFormat fmtdbl = new utility.DecFormat(String.valueOf(mDt.getSodiMg()), 1);
			return (new Double(fmtdbl.getValue()));
		}else if (col == 7) { 
			utility.DecFormat fmtdbl = new utility.DecFormat(String.valueOf(mDt.getCarbG()), 1);
			return (new Double(fmtdbl.getValue()));
		}else if (col == 8) { 
			utility.DecFormat fmtdbl = new utility.DecFormat(String.valueOf(mDt.getFiberG()), 1);
			return (new Double(fmtdbl.getValue()));
		}else if (col == 9) { 
			utility.DecFormat fmtdbl = new utility.DecFormat(String.valueOf(mDt.getSugarG()), 1);
			return (new Double(fmtdbl.getValue()));
		}else if (col == 10) { 
			utility.DecFormat fmtdbl = new utility.DecFormat(String.valueOf(mDt.getPotMg()), 1);
			return (new Double(fmtdbl.getValue()));
		}else if (col == 11) { 
			utility.DecFormat fmtdbl = new utility.DecFormat(String.valueOf(mDt.getProtG()), 1);
			return (new Double(fmtdbl.getValue()));
		}else if (col == 12) { 
			utility.DecFormat fmtdbl = new utility.DecFormat(String.valueOf(mDt.getAlchlG()), 1);
			return (new Double(fmtdbl.getValue()));
		}
		 else
			return "";
	}
	
	/**
	 * Gives callers the CompItem behind a row; the index goes straight to the list with no
	 * conversion.
	 */
	public CompItem getObj (int row) {
		 return (CompItem)data.get(row);
	 }
		//get the type of the colums
	public Class getColumnClass (int c) {
		// Reads row 0 for every column, so an empty list throws IndexOutOfBoundsException and null
		// data throws NullPointerException.
		return getValueAt(0,c).getClass();
		}
		// table cells are read-only

	  public boolean isCellEditable (int row, int col) {
		    	return false;
		}
}
