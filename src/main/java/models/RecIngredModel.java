/*
 * Table model that shows a list of CompItem as three text columns, with the description read-only.
 * The list is held by reference, so a caller can change or sort it and then call setChange to
 * redraw. Edits to Units and UOM never touch the item; setValueAt only stores the new text in two
 * static Utility fields for the panel to pick up.
 */
package models;

import components.CompItem;
import components.Utility;

import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * Composition rows (CompItem) for editing. Edits are not written to the item but stored in
 * Utility.updUnits and Utility.updUom, from which the panel rebuilds the item.
 */
public class RecIngredModel extends AbstractTableModel {

    final String[] columnNames = { "Item Description", "Units", "UOM" };

    /**
     * The caller's list itself, not a copy; it is null until setData, and getRowCount reports zero
     * rows then.
     */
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

    public Object getValueAt(int row, int col) {

        CompItem item = (CompItem)data.get(row);
                
        if (col == 0 ) {
            // String.valueOf turns a null field into the text "null" rather than throwing.
            return String.valueOf(item.getDescr());
        } else  if ( col == 1) {
            return String.valueOf(item.getUnits());
        } else  if ( col == 2) {
            return String.valueOf(item.getUom());
        } 
        // Any column past the third shows as empty text.
        return "";
            
    }
    
    public void setValueAt(Object value,int row, int col) {

        if (value == null) {
            return;
        }    

        if ( col == 1) {
            // Units are cast, so an editor that hands back anything but a String throws
            // ClassCastException; UOM uses toString and also accepts a combo box entry. Only the
            // latest value of each is kept, and the row is not recorded.
            Utility.updUnits = (String)value;
        } else  if ( col == 2) {
            Utility.updUom = value.toString();
        }
        
        // Listeners are told the cell changed even though the CompItem itself still holds its old
        // value.
        fireTableCellUpdated(row,col);
 
    }

    public CompItem getObj(int row) {

        return (CompItem)data.get(row);
    
    }
   
    /**
     * Every column holds text, so this needs no row.
     */
    public Class getColumnClass(int c) {
    
        return String.class;
   
    }

    public boolean isCellEditable(int row, int col) {
                
        return col != 0;

    }
        
}
