package models;

import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/**
 * Combo box model over the profile index (Utility.profileIdx); its elements are the IndexObj
 * entries, shown by profile name.
 */
public class ProfileComboModel extends AbstractListModel implements ComboBoxModel{
	 private List data;
	 private Object selected;
     public void setData(List det){
		data = det;
		selected = null;
	    fireContentsChanged(this, 0, getSize());
	}
	 /**
	  * Called after a profile is added, saved or deleted. The selection is pointed at the index
	  * entry of the same name, or dropped when that profile is gone.
	  */
	 public void changeList(int cnt){
	     if (selected != null) {
	        int i = data.indexOf(selected);
	        selected = (i == -1) ? null : data.get(i);
	     }
	     fireContentsChanged(this, 0, cnt);
	  }
	  public void setSelectedItem(Object item){
		selected = item;
		fireContentsChanged(this, -1, -1);
		}
	  public Object getSelectedItem(){
		return selected;
		}
	  public Object getElementAt(int index){
		return data.get(index);
		}
	  public int  getSize(){
		  if(data==null)
				return 0;
		  else
		    return(data.size());
		}
}
