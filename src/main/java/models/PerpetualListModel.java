package models;

import components.GroceryPanel;
import components.ShoppingObject;
import components.Utility;

import java.util.Collections;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

import utility.Index2Obj;

/**
 * Editable table model over ShoppingObject rows: a select checkbox, the description and the
 * category.
 */
public class PerpetualListModel extends AbstractTableModel{
	
	final String[] columnNames = { "Select", "Description", "Category" };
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
			 
		public Object getValueAt (int row, int col) {
			ShoppingObject sObj = (ShoppingObject)data.get(row);
			if (col == 0) { 
			   // Only "Y" (any case, spaces trimmed) shows as checked; every other value,
			   // including null via "null", shows unchecked.
			   if( String.valueOf(sObj.getSelectOpt()).trim().equalsIgnoreCase("Y")){
				   return (new Boolean("true"));
			   }
			   else
					   return (new Boolean("false"));
		   }else if (col == 1) { 
				return(String.valueOf(sObj.getDescr()));
			}else if (col == 2) { 
				return(String.valueOf(sObj.getCategory()));
			}
			 else
				return "";
		}
			
		// get type of the column
		public Class getColumnClass (int c) {
			return getValueAt(0,c).getClass();
			}
		// let the user edit cells
	    public boolean isCellEditable (int row, int col) {
	    		return true;
	    }
	    
	    /**
	     * The description and select option are read before the change, because the old
	     * description is the key used to find the stored record.
	     */
	    public void setValueAt (Object value, int row, int col) {
			ShoppingObject sObj = (ShoppingObject)data.get(row);
			String shpDesc = String.valueOf(sObj.getDescr()).trim();
			String oldSelOpt = String.valueOf(sObj.getSelectOpt()).trim();
 
			// Anything not marked FOOD is saved as OTHER, so this call also replaces any other
			// food-or-other value with OTHER.
			if(sObj.getFoodOrOther().trim().equalsIgnoreCase("FOOD")){ //it's a food item
			 
			 this.UpdShopObj(value, sObj, shpDesc, oldSelOpt, col, "FOOD");
			}else
			  this.UpdShopObj(value, sObj, shpDesc, oldSelOpt, col, "OTHER");	
		
			fireTableCellUpdated(row, col);
	   	}
	    
	    private void UpdShopObj(Object value, ShoppingObject sObj, String shpDesc, String oldSelOpt, int col, String fdOth){
	    	// setting the select option
			if(col == 0) { // clicked on checkbox - set the select option to Y or N
				// The checkbox column must pass a Boolean here, or the cast throws.
				Boolean val = (Boolean)value;
				if( val.equals(new Boolean(true) )){ // user checked it
					sObj.setSelectOpt("Y");
				}else
					sObj.setSelectOpt("N");
			}
			if(col == 1) {// setting description
			  sObj.setDescr(String.valueOf(value));
			  
			}
			if(col == 2) {// setting category
				sObj.setCategory(String.valueOf(value));
			  
		   }
			sObj.setFoodOrOther(fdOth);
			
			/*we've changed the contents of the bean - that should be reflected in the shopDB, update that */
			Collections.sort(Utility.shopIdx); 
			// The 2L pointer is passed only to build a lookup key, so the match here cannot depend
			// on the pointer.
			int idx = Utility.shopIdx.indexOf(new Index2Obj(shpDesc, fdOth, 2L));// shopIdx is sorted in ascending order
			 if(idx != -1 ){
				Index2Obj i2Obj = (Index2Obj) Utility.shopIdx.get(idx); // get the matching shopping object
				long foundFilePtr = i2Obj.getFilePtr();
				
				try {
					long nfp = Utility.shopDB.updateObject(sObj, foundFilePtr);
					if(Utility.DEBUG)
					System.out.println("updating "+ sObj.getDescr() + " " + foundFilePtr +  " new Location " + nfp);
					
					// The pointer plays no part in this match either; the old entry is removed
					// before the entry for the new location is added.
					int m = Utility.shopIdx.indexOf(new Index2Obj(shpDesc, fdOth , foundFilePtr));
					if(m != -1)
						Utility.shopIdx.remove(m);
					// updateObject may return a new location, so the index entry is rebuilt with
					// the new description and nfp.
					Utility.shopIdx.add(new Index2Obj(sObj.getDescr(), fdOth, nfp));
				    Collections.sort(Utility.shopIdx);
					
					
					GroceryPanel.updatePerpList();
				}catch(Exception exp2){
					JOptionPane.showMessageDialog(null, "The grocery item was not saved: " + exp2.getMessage(), "ERROR", JOptionPane.ERROR_MESSAGE);
				}
			 }
	    }
}
