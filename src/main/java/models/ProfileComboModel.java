package models;

import java.util.List;

import javax.swing.ComboBoxModel;

/**
 * Combo box model over the profile index (Utility.profileIdx); its elements are the IndexObj
 * entries, shown by profile name.
 */
public class ProfileComboModel extends RecListModel implements ComboBoxModel{
	 private Object selected;
     public void setData(List det){
		// Cleared first, so no entry of the old list stays selected.
		selected = null;
		super.setData(det);
	}
	 /**
	  * Called after a profile is added, saved or deleted. The selection is pointed at the index
	  * entry of the same name, or dropped when that profile is gone.
	  */
	 public void changeList(int cnt){
	     if (selected != null) {
	        // The list's own entry replaces the held one, so later reads use the object the index
	        // holds.
	        int i = data.indexOf(selected);
	        selected = (i == -1) ? null : data.get(i);
	     }
	     super.changeList(cnt);
	  }
	  public void setSelectedItem(Object item){
		// No lookup here: the item is kept exactly as given.
		selected = item;
		fireContentsChanged(this, -1, -1);
		}
	  public Object getSelectedItem(){
		return selected;
		}
}
