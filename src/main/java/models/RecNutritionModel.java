/*
 * Supplies a read-only JTable with recipe ingredients, one CompItem per row, showing a description
 * and twelve nutrient values. The caller hands over its list through setData, which fires a full
 * table change, and calls setChange after altering that list in place. Cells are built on each
 * request, and column types come from row 0.
 */
package models;

import components.CompItem;

import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class RecNutritionModel extends AbstractTableModel {
	
	final String[] columnNames = { "Description", "Calories", "T Fat g", "S Fat g",
							 "TrFat g", "Chol mg", "Sodi mg", "Carb g", "Fiber g", "Sugar g", 
							 "Pot mg", "Prot g", "Alchl g"};
	/**
	 * Raw list cast to CompItem on each access; null means zero rows, but getColumnClass still
	 * needs a first element.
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
	 * Column 0 returns the description text and column 1 the calories as an Integer. For columns 2
	 * to 12 the value's string form goes through utility.DecFormat with argument 1, and getValue()
	 * is wrapped in a Double. A column index past 12 yields an empty string.
	 */
	public Object getValueAt (int row, int col) {
		CompItem rDt = (CompItem)data.get(row);
		if (col == 0){ 
			return(String.valueOf(rDt.getDescr()));
		}else if (col == 1) { 
			return (new Integer(rDt.getCalories()));
		}else if (col == 2) { 
			utility.DecFormat fmtdbl = new utility.DecFormat(String.valueOf(rDt.getTFatG()), 1);
			return (new Double(fmtdbl.getValue()));
		}else if (col == 3) { 
			utility.DecFormat fmtdbl = new utility.DecFormat(String.valueOf(rDt.getSFatG()), 1);
			return (new Double(fmtdbl.getValue()));
		}else if (col == 4) { 
			utility.DecFormat fmtdbl = new utility.DecFormat(String.valueOf(rDt.getTrFatG()), 1);
			return (new Double(fmtdbl.getValue()));
		}else if (col == 5) { 
			utility.DecFormat fmtdbl = new utility.DecFormat(String.valueOf(rDt.getCholMg()), 1);
			return (new Double(fmtdbl.getValue()));
		}else if (col == 6) { 
			utility.DecFormat fmtdbl = new utility.DecFormat(String.valueOf(rDt.getSodiMg()), 1);
			return (new Double(fmtdbl.getValue()));
		}else if (col == 7) { 
			utility.DecFormat fmtdbl = new utility.DecFormat(String.valueOf(rDt.getCarbG()), 1);
			return (new Double(fmtdbl.getValue()));
		}else if (col == 8) { 
			utility.DecFormat fmtdbl = new utility.DecFormat(String.valueOf(rDt.getFiberG()), 1);
			return (new Double(fmtdbl.getValue()));
		}else if (col == 9) { 
			utility.DecFormat fmtdbl = new utility.DecFormat(String.valueOf(rDt.getSugarG()), 1);
			return (new Double(fmtdbl.getValue()));
		}else if (col == 10) { 
			utility.DecFormat fmtdbl = new utility.DecFormat(String.valueOf(rDt.getPotMg()), 1);
			return (new Double(fmtdbl.getValue()));
		}else if (col == 11) { 
			utility.DecFormat fmtdbl = new utility.DecFormat(String.valueOf(rDt.getProtG()), 1);
			return (new Double(fmtdbl.getValue()));
		}else if (col == 12) { 
			utility.DecFormat fmtdbl = new utility.DecFormat(String.valueOf(rDt.getAlchlG()), 1);
			return (new Double(fmtdbl.getValue()));
		}
		 else
			return "";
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
