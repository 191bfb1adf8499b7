/*
 * Index entry for a food record. A description and a unit of measure form the key, and a food
 * group and a file position are carried with it. Sorting, equality and hashing all use both keys
 * trimmed and upper-cased or compared ignoring case, so "Apple " and "APPLE" with the same unit
 * match. When the unit is Unit, Units or Unit(s), the constructor fills the singular and plural
 * descriptions from Utility.plurality if it returns three entries; otherwise they stay empty.
 */
package utility;

import components.Utility;

public class FoodIndexObj implements Comparable {


   private String   keyValue1;
   private String   keyValue2;
   private String   foodGroup;
   private String   singleDescr;
   private String   pluralDescr;
   private String 	uom;
   private long     filePtr;

	public FoodIndexObj(String key, String um, String fdGrp, long fp)
	{
    	   singleDescr = "";
    	   pluralDescr = "";
    	   uom = "";

    	 uom = um;
      	 keyValue1 = key;
      	 // keyValue2 holds the unit given at construction; setUom later changes uom only, not the
      	 // compared key.
      	 keyValue2 = um;
         foodGroup = fdGrp;
      	 filePtr   = fp;
      	 // um must not be null, since it is trimmed here.
      	 if ( uom.trim().equalsIgnoreCase("Unit(s)") ||
      	      uom.trim().equalsIgnoreCase("Units")||
      	      uom.trim().equalsIgnoreCase("Unit") ) { // only deal with plurals
      	 								      	  String[] convDesc = Utility.plurality(key);
      	 								      	  if (convDesc.length==3) {
      	 								      	    singleDescr = convDesc[1];
      	 								      	    pluralDescr = convDesc[2];
      	 								      		  }
      	 									}
	}

	public String getDescr()
	{
      	 return keyValue1;
	}

	public void setDescr(String desc)
	{
      	 keyValue1 = desc;
	}
	
	public String getSingleDescr()
	{
      	 return singleDescr;
	}

	public void setSingleDescr(String desc)
	{
      	 singleDescr = desc;
	}
	
	public String getPluralDescr()
	{
      	 return pluralDescr;
	}

	public void setPluralDescr(String desc)
	{
      	 pluralDescr = desc;
	}
	
	public String getUom()
	{
      	 return uom;
	}
	
	public void setUom(String um)
	{
      	 uom = um;
	}
	
	public String getfdGroup()
	{
      	 return foodGroup;
	}

	public void setfdGroup(String fg)
	{
      	 foodGroup = fg;
	}
	
	public long getFilePtr()
	{
      	 return filePtr;
	}

	public void setFilePtr(long fp)
	{
      	 filePtr = fp;
	}

	/**
	 * Orders by description, then by unit; an argument that is not a FoodIndexObj raises
	 * ClassCastException.
	 */
	public int compareTo(Object idxObj)
	{
      FoodIndexObj other = (FoodIndexObj)idxObj;

      int n = keyValue1.trim().toUpperCase().compareTo(other.keyValue1.trim().toUpperCase() );
	  if (n != 0) {return n;}

	  return keyValue2.trim().toUpperCase().compareTo(other.keyValue2.trim().toUpperCase() );

	}

	public boolean equals(Object obj)
    {
	  boolean result = false;
	  if(obj != null && obj instanceof FoodIndexObj)
      {
		FoodIndexObj obj2 = (FoodIndexObj)obj;
        if(keyValue1.trim().equalsIgnoreCase(obj2.keyValue1.trim()) &&
		   keyValue2.trim().equalsIgnoreCase(obj2.keyValue2.trim()) )
		{ result = true; }
 	   }

 	  return result;
    }


	public String toString() {
		return keyValue1;
	}


	public int hashCode()
    {
	   return keyValue1.trim().toUpperCase().hashCode() ^ keyValue2.trim().toUpperCase().hashCode();
    }

}
