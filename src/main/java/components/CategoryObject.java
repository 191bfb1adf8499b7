/*
 * Holds a category's description and status text, both starting empty; toString returns only the
 * description, so anything that renders the object as text shows that description.
 */
package components;

import java.io.Serializable;

public class CategoryObject implements Serializable {

    private String catDesc = "";
    private String catStatus = "";

    public CategoryObject() {
    }

    public void setCatDesc(String des){
        catDesc = des;
    }

    public String getCatDesc(){
        return catDesc;
    }

    public void setCatStatus(String st){
        catStatus = st;
    }

    public String getCatStatus(){
        return catStatus;
    }

    /**
     * Returns the description alone, with no status, so two categories that differ only in status
     * print the same.
     */
    public String toString() {
        return catDesc;
    }
}
