/*
 * List model for profile names that passes a change count on to the diary, analysis and shopping
 * models held in Utility, and remembers the profile named in the last changeList call.
 */
package models;

import components.Utility;

import java.util.List;

import javax.swing.AbstractListModel;

public class ProfileListModel extends AbstractListModel{
	 private List data;
	 private String profileName;
     public void setData(List det){
		data = det;
	    fireContentsChanged(this, 0, data.size());
	    profileName = "";
	}
	 public void changeList(int cnt, String pName){
	     // Listeners are notified before profileName changes, so during this event getUpdProfile
	     // still returns the previous name; the three linked models are called after it is set.
	     fireContentsChanged(this, 0, cnt);
	     profileName = pName;
	     if (Utility.proDiaryModel != null)
	        Utility.proDiaryModel.changeList(cnt);
	     if (Utility.proAnalysisModel != null)
	        Utility.proAnalysisModel.changeList(cnt);
	     if (Utility.proShoppingModel != null)
	        Utility.proShoppingModel.changeList(cnt);
	  }
	  public String getUpdProfile(){
			if (profileName == null)
				return "";
			else 
				return profileName;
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
