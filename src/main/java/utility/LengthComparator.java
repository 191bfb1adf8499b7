/*
 * Orders objects by the length of their toString text, shorter first; if either object or its text
 * is null, the result is -1.
 */
package utility;

import java.util.Comparator;

public class LengthComparator implements Comparator
{
  public int compare( Object obj1, Object obj2 )
  {
     if( ( obj1 == null )   || ( obj1.toString() == null ) ||
          ( obj2 == null )   || ( obj2.toString() == null )
       )
       return -1;

     String str1 = obj1.toString();
     String str2 = obj2.toString();

     Integer len1 = new Integer( str1.length() );
     Integer len2 = new Integer( str2.length() );

     return len1.compareTo( len2 );
  }
}
