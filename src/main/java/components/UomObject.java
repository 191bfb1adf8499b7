/*
 * Serializable holder of a unit-of-measure description and a status string that starts as "NEW".
 * toString returns only the description, so a display that relies on toString shows just that
 * text.
 */
package components;

import java.io.Serializable;

public class UomObject implements Serializable {
    
    private String uomDesc = "";
    /**
     * The setter stores any string as given, with no check against a fixed set.
     */
    private String uomStatus = "NEW";

    public void setUomDesc(String des) {
       uomDesc = des;
    }
    
    public String getUomDesc() {
        return uomDesc;
    }
            
    public void setUomStatus(String st) {
       uomStatus = st;
    }
    
    public String getUomStatus() {
        return uomStatus;
    }
            
    
   /********************************************************************************
    *  Sets the pretty display
    *   overrides the default toString method
    ********************************************************************************/
    @Override
    public String toString() {
        return uomDesc; 
    }
    
}
