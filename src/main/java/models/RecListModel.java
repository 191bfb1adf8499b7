package models;

import java.util.List;

import javax.swing.AbstractListModel;

/**
 * List model over an index list, kept live: for the cookbook export its elements are the
 * RecipeIndexObj entries of Utility.recipeIdx. The combo box models build on it.
 */
public class RecListModel extends AbstractListModel{
	 protected List data;
     public void setData(List det){
		data = det;
	    // This covers 0 to getSize(), the whole new list.
	    fireContentsChanged(this, 0, getSize());
	}
	 /**
	  * cnt is the index size after the change. The list is live, so notifying the listeners is all
	  * that is needed.
	  */
	 public void changeList(int cnt){
	     fireContentsChanged(this, 0, cnt);
	  }
	  public Object getElementAt(int index){
		return data.get(index);
		}
	  public int  getSize(){
		  // Before setData the list is empty.
		  if(data==null)
				return 0;
		  else
		    return(data.size());
		}
}
