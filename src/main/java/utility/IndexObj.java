/*
 * Index entry pairing one string key with a file position. Ordering, equality and hashing ignore
 * case and surrounding spaces in the key, so " pear" and "PEAR" are equal.
 */
package utility;

public class IndexObj implements Comparable
{

   private String keyValue;
   private long   filePtr;

	public IndexObj(String key, long fp)
	{
      keyValue = key;
      filePtr   = fp;
	}

	public String getKeyValue()
	{
      return keyValue;
	}

	public void setKeyValue(String key)
	{
      keyValue = key;
	}
	public long getFilePtr()
	{
      return filePtr;
	}

	public void setFilePtr(long fp)
	{
      filePtr = fp;
	}

	public int compareTo(Object idxObj)
	{
      IndexObj other = (IndexObj)idxObj;

      // The key must be non-null; the file position plays no part in ordering.
      return keyValue.trim().toUpperCase().compareTo(other.keyValue.trim().toUpperCase() );
	}


	public String toString() {
		return keyValue;
	}

	public boolean equals(Object obj)
    {
	  boolean result = false;
	  if(obj != null && obj instanceof IndexObj)
      {
		IndexObj obj2 = (IndexObj)obj;
        if(keyValue.trim().equalsIgnoreCase(obj2.keyValue.trim()))
		{ result = true; }
 	   }

 	  return result;
    }


	public int hashCode()
    {
       return keyValue.trim().toUpperCase().hashCode();
    }

}
