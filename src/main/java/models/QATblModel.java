package models;

import components.QAObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * One read-only column of questions: the QAObjects of a single category, in list order.
 */
public class QATblModel extends AbstractTableModel {

    final String[] columnNames = { "Question" };

    /**
     * Starts empty, so a model that was never set shows no rows.
     */
    List data = new ArrayList();
    
    /**
     * Keeps the entries of qaList whose category matches, ignoring case; qaList is left as it is.
     */
    public void setData(List qaList, String category) {

        // A new list each time, so rows of the previous category never remain.
        data = new ArrayList();
        Iterator it = qaList.iterator();
        while (it.hasNext()) {
            QAObject qa = (QAObject)it.next();
            // A null category matches nothing and gives an empty table.
            if (qa.getCategory().equalsIgnoreCase(category)) {
                data.add(qa);
            }
        }
        fireTableChanged(new TableModelEvent(this));
        
    }
   
    public int getColumnCount() {
        
        return columnNames.length;

    }
  
    public int getRowCount() {
        
        return data.size();

    }

    public String getColumnName(int col) {
        
        return columnNames[col];

    }

    public Object getValueAt(int row, int col) {

        // The row text is the QAObject's string form; col is ignored because there is one column.
        return String.valueOf(data.get(row));
            
    }

    /**
     * row must lie in 0 to getRowCount() - 1 of the current category.
     */
    public String getAnswer(int row) {

        return ((QAObject)data.get(row)).getAnswer();
    
    }

    public boolean isCellEditable(int row, int col) {
                
        return false;

    }
        
}
