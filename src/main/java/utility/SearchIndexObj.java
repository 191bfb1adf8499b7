/*
 * Binary search over a list of IndexObj entries, returning the file pointer of the entry whose key
 * equals the search value ignoring case, or -1 when none matches. The list must already be sorted
 * in that same case-insensitive order.
 */
package utility;

import java.util.List;

public class SearchIndexObj {

  // don't allow objects of this class to be created.
  private SearchIndexObj() { }

  public static synchronized long search(List lst,String SearchValue) {
    if (lst==null || SearchValue==null)
      throw new IllegalArgumentException("search method cannot accept a null argument");

    int low = 0;
    int high = lst.size() - 1;

    while (low <= high) {
      int mid = (low + high) / 2;
      String midStr = ((IndexObj)lst.get(mid)).getKeyValue();
      int c = SearchValue.compareToIgnoreCase(midStr);

      if (c < 0)
        high = mid - 1;
      else if (c > 0)
        low = mid+1;
      else
        return ((IndexObj)lst.get(mid)).getFilePtr();
    }

    return -1;
  }

}
