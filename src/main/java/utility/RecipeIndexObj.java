/*
 * A sortable index entry naming a recipe by description and cookbook, with a rating and a long
 * file position. Ordering, equality and hashing all ignore surrounding spaces and letter case, so
 * entries sort and compare consistently.
 */
package utility;

public class RecipeIndexObj implements Comparable {
    private String keyValue1;
    private String keyValue2;
    private String rating;
    /**
     * Stored position; it plays no part in ordering, equality or hashing.
     */
    private long filePtr;

    public RecipeIndexObj(String descr, String cookbook, String rt, long fp) {
        keyValue1  = descr;
        keyValue2 = cookbook;
	rating = rt;
        filePtr    = fp;
    }

    public String getKeyValue1() { return keyValue1; }
    public void setKeyValue1(String key) { keyValue1=key; }
    public String getKeyValue2() { return keyValue2; }
    public void setKeyValue2(String key) { keyValue2=key; }
    public String getRating() { return rating; }
    public void setRating(String rt) { rating=rt; }
    public long getFilePtr() { return filePtr; }
    public void setFilePtr(long fp) { filePtr=fp; }

    public int compareTo(Object idxObj) {
        RecipeIndexObj other = (RecipeIndexObj)idxObj;
        // Descriptions decide first, and the cookbook is compared only on a tie; for example "
        // apple pie" against "Apple Pie" ties, so the cookbooks order them. Both key values must
        // be non-null or trim throws NullPointerException, and a non-RecipeIndexObj argument
        // throws ClassCastException.
        int n = keyValue1.trim().toUpperCase().compareTo(other.keyValue1.trim().toUpperCase());
        if (n!=0) return n;
        return keyValue2.trim().toUpperCase().compareTo(other.keyValue2.trim().toUpperCase());
    }

    @Override
    public String toString() {
        return keyValue1+" (cookbook: "+keyValue2+")";
    }

    @Override
    public boolean equals(Object obj) {
        boolean result=false;
        if (obj!=null && obj instanceof RecipeIndexObj) {
            RecipeIndexObj obj2=(RecipeIndexObj)obj;
            // Both sides are trimmed and compared ignoring case, as compareTo does.
            if (keyValue1.trim().equalsIgnoreCase(obj2.keyValue1.trim())
              && keyValue2.trim().equalsIgnoreCase(obj2.keyValue2.trim()))
                result=true;
        }
        return result;
    }

    // normalized like equals so that equal objects share a hash code
    @Override
    public int hashCode() {
        return keyValue1.trim().toUpperCase().hashCode()^keyValue2.trim().toUpperCase().hashCode();
    }

}
