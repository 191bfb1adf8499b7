/*
 * Index entry holding two string keys and a file position. Ordering, equality and hashing use both
 * keys, trimmed and with case ignored, and the first key decides before the second.
 */
package utility;

public class Index2Obj implements Comparable
{

   private String keyValue1;
   private String keyValue2;
   private long   filePtr;

	public Index2Obj(String key1, String key2, long fp)
	{
      keyValue1 = key1;
      keyValue2 = key2;
      filePtr   = fp;
	}

	public String getKeyValue1()
	{
      return keyValue1;
	}

	public void setKeyValue1(String key)
	{
      keyValue1 = key;
	}

	public String getKeyValue2()
	{
      return keyValue2;
	}

	public void setKeyValue2(String key)
	{
      keyValue2 = key;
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
	 * Both keys must be non-null, since they are trimmed. For "abc"/"x" against "ABC"/"y" the
	 * first keys tie, so the second keys decide.
	 */
	public int compareTo(Object idxObj)
	{
      Index2Obj other = (Index2Obj)idxObj;

      int n = keyValue1.trim().toUpperCase().compareTo(other.keyValue1.trim().toUpperCase() );
	  if (n != 0) {return n;}

	  return keyValue2.trim().toUpperCase().compareTo(other.keyValue2.trim().toUpperCase() );

	}

	public String toString() {
		return keyValue1;
	}

	public boolean equals(Object obj)
    {
	  boolean result = false;
	  if(obj != null && obj instanceof Index2Obj)
      {
		Index2Obj obj2 = (Index2Obj)obj;
        if(keyValue1.trim().equalsIgnoreCase(obj2.keyValue1.trim()) &&
		   keyValue2.trim().equalsIgnoreCase(obj2.keyValue2.trim()) )
		{ result = true; }
 	   }

 	  return result;
    }


	/**
	 * Combines the same trimmed, upper-cased keys, so entries that differ only in case or
	 * surrounding spaces hash alike.
	 */
	public int hashCode()
    {
	   return keyValue1.trim().toUpperCase().hashCode() ^ keyValue2.trim().toUpperCase().hashCode();
    }

}
