/*
 * Holds an id and two descriptions. Equality and hashing use the trimmed id without regard to
 * case, while ordering uses the trimmed descr1 without regard to case, and toString returns
 * descr1. Sorting therefore orders by description, while equals-based lookups find by id.
 */
package utility;

public class LookUpObj implements Comparable
{
   private String itemId;
   private String descr1;
   private String descr2;

   /**
    * Empty strings give the trim calls in equals, hashCode and compareTo non-null values.
    */
   public LookUpObj()
   {
      itemId = "";
      descr1 = "";
      descr2 = "";
   }

   /**
    * Values are stored as given; equals, hashCode and compareTo call trim on itemId or descr1, so
    * those need non-null values.
    */
   public LookUpObj(String id, String des1, String des2)
   {
      itemId = id;
      descr1 = des1;
      descr2 = des2;
   }

   public String getItemId()
   {
      return itemId;
   }

   public void setItemID(String id)
   {
      itemId = id;
   }

   public String getDescr1()
   {
      return descr1;
   }

   public void setDescr1(String des1)
   {
      descr1 = des1;
   }

   public String getDescr2()
   {
      return descr2;
   }

   public void setDescr2(String des2)
   {
      descr2 = des2;
   }

   /**
    * For example, " apple" against "Banana" compares "APPLE" with "BANANA" and returns a negative
    * number. Two objects with equal descriptions give 0 even when their ids differ.
    */
   public int compareTo(Object idxObj)
   {
      LookUpObj other = (LookUpObj) idxObj;
      return descr1.trim().toUpperCase().compareTo(other.descr1.trim().toUpperCase());
   }

   public boolean equals(Object obj)
   {
      boolean result = false;
      if (obj != null)
      {
         if (obj instanceof LookUpObj)
         {
            LookUpObj obj2 = (LookUpObj) obj;
            // For example, "a1 " and "A1" are equal.
            if (itemId.trim().equalsIgnoreCase(obj2.itemId.trim()))
            {
               result = true;
            }
         }
      }
      return result;
   }

   /**
    * Hashes the same trimmed, upper-case itemId that equals compares.
    */
   public int hashCode()
   {
      return itemId.trim().toUpperCase().hashCode();
   }

   public String toString()
   {
      // Returns descr1 untrimmed.
      return descr1;
   }
}
