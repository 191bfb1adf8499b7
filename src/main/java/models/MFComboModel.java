package models;

import javax.swing.ComboBoxModel;

import utility.IndexObj;

/**
 * Combo box model over an index list of IndexObj (Utility.uomIdx, Utility.catIdx). The list is
 * kept live, so entries added to the index show at once; the elements are the index keys.
 */
public class MFComboModel extends RecListModel implements ComboBoxModel{
	 private Object selected;
	  /**
	   * An IndexObj or text that matches an entry (ignoring case and outer blanks) selects that
	   * entry's key; other typed text is kept as it is, and null clears the selection.
	   */
	  public void setSelectedItem(Object item){
		selected = item;
		if (item != null) {
		   // The probe entry is only for indexOf, which goes by IndexObj.equals.
		   int i = data.indexOf(new IndexObj(item.toString(), 2));
		   if (i != -1)
			  selected = getElementAt(i);
		}
		// A -1 to -1 range is the combo box convention for a changed selection rather than changed
		// elements.
		fireContentsChanged(this, -1, -1);
		}
	  public Object getSelectedItem(){
		return selected;
		}
	  /**
	   * The elements are key values, so the box lists and returns keys, not IndexObj entries.
	   */
	  public Object getElementAt(int index){
		return ((IndexObj)data.get(index)).getKeyValue();
		}
}
